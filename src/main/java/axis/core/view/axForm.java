/*
 * Builds and runs one form from an axFormMap. load creates each object by reflection and places
 * its view. It records which script functions the map binds to object events, then builds the
 * script, exposing the objects as globals, then the controller, and finally calls onLoad. Events
 * and requests arrive through OnObject or OnMessage at handle; requests are answered there, and
 * other codes go to onObjectEvent. sendLayout packs a TR from the objects' data and remembers its
 * layout by key in m_hashSent, and setData later uses that layout to unpack the reply back into
 * the objects. free tears everything down and sets m_bFreed, which blocks handle and script calls,
 * and lu_changeForm frees the form and reloads it in place.
 */
package axis.core.view;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;

import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import axis.common.AxisEnvironments;
import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.common.util.axRepository;
import axis.core.script.axScript;
import axis.core.script.axSystem;
import axis.custom.define.AxisFormInterface;
import axis.form.define.AxisForm;
import axis.form.customs.AxSiseTileView;
import axis.form.customs.axChartView;
import axis.form.objects.grid.AxGrid;
import axis.services.login.axLogin;

/**
 * A form: the objects of a form map laid out in one view, the map's Lua script and its custom controller
 * (axis.custom.*, built with (Context, AxisFormInterface)). It is every object's OnObjectEventListener and
 * the controller's piAxisFormInterface, so object events and requests (Message.what 101-109/201 events,
 * 129-143 requests, synchronous answers in msg.obj) come here; it is also the script object "axForm".
 * As an object of another form's map (class axForm, m_data = the map to load) it is a sub-form.
 */
public class axForm extends AxisForm implements AxisForm.OnObjectEventListener, AxisFormInterface.piAxisFormInterface {

	public static final String TAG = "axForm";

	/**
	 * Packages are tried in order, and the first one holding a class with the map's class name
	 * wins.
	 */
	private static final String[] OBJECT_PACKAGES = { "axis.form.objects.", "axis.form.customs.", "axis.core.view." };

	private final Context m_pContext;
	private Rect m_rect;
	private final FrameLayout m_pView;
	private axFormManager m_pManager = null;
	private int m_nViewKey = -1;
	private axForm m_pParent = null;
	private axFormMap m_pMap = null;
	/**
	 * Object name to object, kept in map order, so free, refresh and pushObject visit objects in
	 * build order. A repeated name replaces the earlier object.
	 */
	private final LinkedHashMap<String, AxisForm> m_hashObjects = new LinkedHashMap<String, AxisForm>();
	/**
	 * Object name to a map from event code to the script function bound to it.
	 */
	private final HashMap<String, HashMap<Integer, String>> m_hashScriptEvents = new HashMap<String, HashMap<Integer, String>>();
	/**
	 * The event codes per object name that the controller asked for through setFormEvent.
	 */
	private final HashMap<String, HashSet<Integer>> m_hashFormEvents = new HashMap<String, HashSet<Integer>>();
	/**
	 * TR key to the layout of a TR sent and not yet answered. setData takes it out, and getWait
	 * reports whether any remain.
	 */
	private final HashMap<Integer, axFormMap.TrLayout> m_hashSent = new HashMap<Integer, axFormMap.TrLayout>();
	private axScript m_pScript = null;
	private AxisFormInterface m_pFormInterface = null;
	private Object m_pController = null;
	/**
	 * Set by free and reset only by lu_changeForm just before it reloads.
	 */
	private boolean m_bFreed = false;
	/**
	 * Set by the parent in createObject. It makes close hide this form instead of closing its
	 * view.
	 */
	private boolean m_bSubForm = false;
	private boolean m_bRtsOn = false;

	public axForm(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context, prop, rect);
		m_pContext = context;
		// Copied, so later changes to the caller's Rect do not move this form.
		m_rect = new Rect(rect);
		final GestureDetector flick = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent down, MotionEvent up, float vx, float vy) {
				return flicked(down, up);
			}
		});
		m_pView = new FrameLayout(context) {
			@Override
			public boolean dispatchTouchEvent(MotionEvent ev) {
				// The detector sees every touch before the children do, so a fling is noticed even
				// when a child consumes the touch. The fling result does not change dispatch.
				flick.onTouchEvent(ev);
				return super.dispatchTouchEvent(ev);
			}
		};
		m_pView.setLayoutParams(axFormManager.params(rect));
		m_pView.setClipChildren(true);
	}

	// ---- building -----------------------------------------------------------------------------------------

	/**
	 * Builds the map in this form: its objects, then its script, then its controller. False (with the
	 * reason logged) when the controller could not be built.
	 */
	boolean load(axFormManager manager, int nViewKey, axForm parent, axFormMap map) {
		// These are set before the objects are built, because createObject logs with m_pMap and
		// loads sub-forms through m_pManager.
		m_pManager = manager;
		m_nViewKey = nViewKey;
		m_pParent = parent;
		m_pMap = map;
		for (axFormMap.ObjectInfo info : map.m_arrObjects) {
			AxisForm object = createObject(info);
			// An object that could not be built is skipped, so it gets no entry, no events and no
			// script global.
			if (object == null) continue;
			m_hashObjects.put(info.m_prop.m_name, object);
			if (!info.m_hashEvents.isEmpty()) m_hashScriptEvents.put(info.m_prop.m_name, info.m_hashEvents);
		}
		if (map.m_strScript != null) {
			m_pScript = new axScript(map.m_strName);
			// The fixed globals are set before the objects' globals, and setObject keeps the first
			// value, so an object named "axForm" cannot replace them.
			m_pScript.setObject("axForm", this);
			m_pScript.setObject("axSystem", new axSystem(this));
			m_pScript.setObject("axLogin", axLogin.sharedService());
			for (String name : m_hashObjects.keySet()) {
				// Only names that are valid Lua identifiers become globals. An object named
				// "btn-1" is reached through getObject only.
				if (name.matches("[A-Za-z_][A-Za-z0-9_]*")) m_pScript.setObject(name, m_hashObjects.get(name));
			}
			// A failing script is only logged, and loading goes on to the controller.
			m_pScript.load(map.m_strScript);
		}
		if (map.m_strController != null) {
			m_pFormInterface = new AxisFormInterface(this);
			try {
				Class<?> cls = Class.forName(map.m_strController);
				// The controller class needs a public constructor taking (Context,
				// AxisFormInterface).
				m_pController = cls.getConstructor(Context.class, AxisFormInterface.class).newInstance(m_pContext, m_pFormInterface);
			} catch (InvocationTargetException e) {
				Log.e(TAG, "controller " + map.m_strController + " of " + map.m_strName + " failed", e.getCause());
			} catch (ReflectiveOperationException e) {
				Log.e(TAG, "controller " + map.m_strController + " of " + map.m_strName + " cannot be built", e);
			}
			if (m_pController == null) {
				// Without its controller the whole form is freed, its objects and script too.
				free();
				return false;
			}
		}
		// onLoad runs last, after the controller exists, so it can call lu_runCustomMethod. It
		// receives the map name.
		if (m_pScript != null && m_pScript.hasFunction("onLoad")) runScriptFunction("onLoad", map.m_strName);
		return true;
	}

	/**
	 * A sideways flick over the form (its objects and lists keep the touches) runs the script's onFlicking with
	 * "x1\ty1\tx2\ty2", where the finger went down and up in design units from the form's top left.
	 */
	private boolean flicked(MotionEvent down, MotionEvent up) {
		if (down == null || m_pScript == null || m_bFreed || !m_pScript.hasFunction("onFlicking")) return false;
		// Only mostly horizontal flings count: from (100,50) to (300,80), dx 200 is greater than
		// dy 30.
		if (Math.abs(up.getX() - down.getX()) <= Math.abs(up.getY() - down.getY())) return false;
		AxisLayout layout = AxisLayout.sharedLayout();
		// Pixels are divided by the layout ratios, so with a width ratio of 2.0, x = 300 px
		// becomes 150.
		runScriptFunction("onFlicking", Math.round(down.getX() / layout.getWidthRatio()) + "\t" + Math.round(down.getY() / layout.getHeightRatio())
				+ "\t" + Math.round(up.getX() / layout.getWidthRatio()) + "\t" + Math.round(up.getY() / layout.getHeightRatio()));
		return true;
	}

	private AxisForm createObject(axFormMap.ObjectInfo info) {
		Class<?> cls = null;
		for (String pkg : OBJECT_PACKAGES) {
			try {
				cls = Class.forName(pkg + info.m_strClass);
				break;
			} catch (ClassNotFoundException e) {
				// next package
			}
		}
		// A class found under the name but not extending AxisForm is refused like a missing one.
		if (cls == null || !AxisForm.class.isAssignableFrom(cls)) {
			Log.e(TAG, m_pMap.m_strName + ": no object class " + info.m_strClass + " for " + info.m_prop.m_name);
			return null;
		}
		// The map holds design units, which are converted to pixels for the constructor and for
		// placement.
		Rect rect = AxisLayout.sharedLayout().convertToRect(info.m_prop.m_rect);
		AxisForm object;
		try {
			Constructor<?> c = cls.getConstructor(Context.class, fmProperties.foLayoutProperties.class, Rect.class);
			object = (AxisForm) c.newInstance(m_pContext, info.m_prop, rect);
		} catch (InvocationTargetException e) {
			Log.e(TAG, m_pMap.m_strName + ": object " + info.m_prop.m_name + " failed", e.getCause());
			return null;
		} catch (ReflectiveOperationException e) {
			Log.e(TAG, m_pMap.m_strName + ": object " + info.m_prop.m_name + " cannot be built", e);
			return null;
		}
		// The listener is set before a sub-form loads, so its events reach this form.
		object.setOnObjectEventListener(this);
		if (object instanceof axForm) {
			axForm sub = (axForm) object;
			sub.m_bSubForm = true;
			axFormMap subMap = null;
			try {
				subMap = axFormMap.load(m_pContext, info.m_prop.m_data);
			} catch (IllegalArgumentException e) {
				Log.e(TAG, e.getMessage());
			}
			// The manager gives the sub-form its view key. When loading fails, the sub-form object
			// is still kept and returned, just without content.
			if (subMap == null || !sub.load(m_pManager, m_pManager.registerForm(sub, this), this, subMap)) {
				Log.e(TAG, m_pMap.m_strName + ": sub-form " + info.m_prop.m_name + " (" + info.m_prop.m_data + ") not loaded");
			}
		}
		View view = object.getView();
		// A view that already has a parent is left where it is.
		if (view != null && view.getParent() == null) {
			if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
				// an object whose view sits at the top left without a place of its own stands at its rect
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
				// -1 is the gravity FrameLayout.LayoutParams has when none is set.
				if (lp.leftMargin == 0 && lp.topMargin == 0 && (lp.gravity == -1 || lp.gravity == (Gravity.TOP | Gravity.LEFT))) {
					lp.leftMargin = rect.left;
					lp.topMargin = rect.top;
				}
				m_pView.addView(view);
			} else m_pView.addView(view, axFormManager.params(rect));
		}
		return object;
	}

	public String getFormName() {
		return m_pMap == null ? null : m_pMap.m_strName;
	}

	public int getViewKey() {
		return m_nViewKey;
	}

	/** Runs a function of this form's script with one argument; false if there is no script or it failed. */
	public boolean runScriptFunction(String strFunction, String strArg) {
		// Script calls are also refused after free.
		if (m_pScript == null || m_bFreed) {
			Log.w(TAG, getFormName() + ": no script for " + strFunction);
			return false;
		}
		return m_pScript.runScript(strFunction, strArg);
	}

	// ---- events and requests ------------------------------------------------------------------------------

	@Override
	public Message OnObject(Message msg, Object sender) {
		handle(msg, sender);
		// The same Message comes back, so a synchronous answer written to msg.obj reaches the
		// caller.
		return msg;
	}

	@Override
	public void OnMessage(Message msg) {
		// Requests from the controller are handled with its interface as the sender.
		handle(msg, m_pFormInterface);
	}

	private void handle(Message msg, Object sender) {
		// Every event and request is ignored once the form is freed.
		if (m_bFreed) return;
		switch (msg.what) {
		case 129:
			close();
			break;
		case 130:
			// The text is "key\tvalue", as push and axSystem.lu_push build it.
			if (msg.obj instanceof String) m_pManager.setPushData((String) msg.obj);
			break;
		case 131:
			// A non-text key is answered with null.
			msg.obj = msg.obj instanceof String ? m_pManager.getPushData((String) msg.obj) : null;
			break;
		case 132: {
			Object[] a = ((AxisEvents.evArgs) msg.obj).m_obj;
			// a[0] is the form name, a[1] to a[3] the view type, position code and form type, and
			// a[4] to a[7] x, y, width and height, turned here into a Rect.
			int x = intOf(a[4]), y = intOf(a[5]);
			m_pManager.createWindow(this, intOf(a[1]), intOf(a[2]), intOf(a[3]), (String) a[0],
					new Rect(x, y, x + intOf(a[6]), y + intOf(a[7])));
			break;
		}
		case 133: {
			// A positive arg1 is the view key of another form; otherwise the object is looked up
			// in this form. When nothing is found, msg.obj keeps the name.
			axForm form = msg.arg1 > 0 ? m_pManager.getForm(msg.arg1) : this;
			Object object = form == null ? null : form.getObject((String) msg.obj);
			if (object != null) msg.obj = object;
			break;
		}
		case 134: {
			Object[] a = ((AxisEvents.evArgs) msg.obj).m_obj;
			// The option in a[5] may be absent, and then it is 0.
			m_pManager.sendTR(sender, intOf(a[1]), (String) a[2], (byte[]) a[3], intOf(a[4]), a.length > 5 ? intOf(a[5]) : 0);
			break;
		}
		case 135: {
			Object[] a = ((AxisEvents.evArgs) msg.obj).m_obj;
			m_pManager.trigger(intOf(a[0]), (String) a[1], (String) a[2]);
			break;
		}
		case 140: {
			Object[] a = ((AxisEvents.evArgs) msg.obj).m_obj;
			// The repository values start at index 1: file, group, key and value.
			axRepository.getInstance(m_pContext.getPackageName()).setValue((String) a[1], (String) a[2], (String) a[3], (String) a[4]);
			break;
		}
		case 141: {
			Object[] a = ((AxisEvents.evArgs) msg.obj).m_obj;
			String value = axRepository.getInstance(m_pContext.getPackageName()).getValue((String) a[1], (String) a[2], (String) a[3]);
			// With no value, msg.obj keeps the request arguments, so axSystem.lu_getValue returns
			// "".
			if (value != null) msg.obj = value;
			break;
		}
		case 143:
			msg.obj = getFormName();
			break;
		case 144:	// an object learned other real-time codes (a chart after its history reply): ask again
			if (msg.obj instanceof java.util.Collection) m_pManager.setRealtime(m_pFormInterface, new HashSet<String>((java.util.Collection<String>) msg.obj));	// the controller's codes, for its onRecv kind 2
			else if (m_bRtsOn) registerRealtime();
			break;
		default:
			onObjectEvent(msg, sender);
			break;
		}
	}

	private static int intOf(Object o) {
		// Numbers give intValue, and anything else is parsed as trimmed text, so " 12 " gives 12.
		// Text that is not a number throws NumberFormatException.
		return o instanceof Number ? ((Number) o).intValue() : Integer.parseInt(String.valueOf(o).trim());
	}

	/** An object's event: to the controller if it asked for it (setFormEvent), and to the script function the map binds. */
	private void onObjectEvent(Message msg, Object sender) {
		// Only objects that carry a layout have a name to bind events to.
		if (!(sender instanceof AxisForm) || ((AxisForm) sender).m_foLayout == null) return;
		String name = ((AxisForm) sender).m_foLayout.m_name;
		HashSet<Integer> codes = m_hashFormEvents.get(name);
		if (m_pFormInterface != null && codes != null && codes.contains(msg.what)) {
			Message m = Message.obtain();
			// The controller gets the event code in both what and arg1, the sender's arg2, and the
			// object name as its only argument.
			m.what = msg.what;
			m.arg1 = msg.what;
			m.arg2 = msg.arg2;
			AxisEvents.evArgs args = new AxisEvents.evArgs();
			args.m_countObj = 1;
			args.m_obj = new Object[] { name };
			m.obj = args;
			m_pFormInterface.onRecv(AxisFormInterface.KIND_FMEVENT, m);
		}
		HashMap<Integer, String> events = m_hashScriptEvents.get(name);
		String function = events == null ? null : events.get(msg.what);
		// The bound script function receives the object name.
		if (function != null) runScriptFunction(function, name);
	}

	// ---- OnObjectEventListener / piAxisFormInterface ------------------------------------------------------

	@Override
	public Object getObject(String name) {
		return m_hashObjects.get(name);
	}

	@Override
	public int createView(Rect rect, ViewGroup parent) {
		return m_pManager.createView(rect, parent, this);
	}

	@Override
	public boolean attachForm(int viewKey, String formName) {
		return m_pManager.attachForm(viewKey, formName, axFormManager.BUILDERFORM);
	}

	@Override
	public void closeView(int viewKey, ViewGroup parent) {
		m_pManager.closeView(viewKey);
	}

	/** True while a TR the script sent awaits its reply. */
	@Override
	public boolean getWait() {
		// A non-empty m_hashSent means at least one reply is still outstanding.
		return !m_hashSent.isEmpty();
	}

	@Override
	public void runScript(String function, String argument) {
		runScriptFunction(function, argument);
	}

	@Override
	public void setFormEvent(String objName, int eventCode) {
		HashSet<Integer> codes = m_hashFormEvents.get(objName);
		// Codes pile up per object, and repeating a code has no further effect.
		if (codes == null) m_hashFormEvents.put(objName, codes = new HashSet<Integer>());
		codes.add(eventCode);
	}

	@Override
	public void push(String key, String value) {
		// This builds the same "key\tvalue" text that request 130 expects.
		m_pManager.setPushData(key + "\t" + (value == null ? "" : value));
	}

	@Override
	public Object pop(String key) {
		return m_pManager.getPushData(key);
	}

	/** Closes this form's view; a sub-form, which belongs to its parent's map, hides instead. */
	public void close() {
		// A sub-form belongs to its parent's map, so closing it only hides it.
		if (m_bSubForm) setVisible(false);
		else m_pManager.closeView(m_nViewKey);
	}

	// ---- TRs of the script --------------------------------------------------------------------------------

	/** Sends TR strTrCode with the request its layout builds from this form's objects. */
	private void sendLayout(int nKey, String strTrCode, int nOption) {
		axFormMap.TrLayout tr = m_pMap.m_hashTr.get(strTrCode);
		if (tr == null) {
			Log.e(TAG, getFormName() + ": no tr layout " + strTrCode);
			return;
		}
		Charset cs = Charset.forName(AxisEnvironments.getCharset());
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		for (axFormMap.TrField f : tr.m_arrIn) {
			// A field takes its literal unless it names an object. A named object that is missing
			// gives an empty value, so the field is all blanks.
			String value = f.m_strLiteral;
			if (f.m_strName != null) {
				AxisForm object = m_hashObjects.get(f.m_strName);
				value = object == null ? null : object.getData();
			}
			byte[] b = (value == null ? "" : value).getBytes(cs);
			byte[] field = new byte[f.m_nWidth];
			java.util.Arrays.fill(field, (byte) ' ');
			// Each field is exactly m_nWidth bytes in the configured charset, padded with spaces
			// or cut short. With width 6, "AB" becomes "AB    " and "ABCDEFGH" becomes "ABCDEF".
			System.arraycopy(b, 0, field, 0, Math.min(b.length, field.length));
			out.write(field, 0, field.length);
		}
		byte[] body = out.toByteArray();
		// The layout is remembered only when sendTR succeeds. Sending again with the same key
		// replaces the layout still waiting under it.
		if (m_pManager.sendTR(this, nKey, strTrCode, body, body.length, nOption)) m_hashSent.put(nKey, tr);
	}

	/** A reply to a TR the script sent: its layout's outputs fill the objects, then its function runs. */
	@Override
	public void setData(byte[] pData, int nLength, int nKey) {
		// Removing first means each reply is handled once, and a key that was never recorded is
		// ignored.
		axFormMap.TrLayout tr = m_hashSent.remove(nKey);
		if (tr == null || m_bFreed) return;
		Charset cs = Charset.forName(AxisEnvironments.getCharset());
		int off = 0;
		// Reading is bounded by both nLength and the array's size.
		int len = Math.min(nLength, pData.length);
		for (axFormMap.TrField f : tr.m_arrOut) {
			if (f.m_arrColumns == null) {
				// A plain field is read at its width and the offset moves on, even when no object
				// takes the value.
				String value = text(pData, off, f.m_nWidth, len, cs);
				off += f.m_nWidth;
				AxisForm object = f.m_strName == null ? null : m_hashObjects.get(f.m_strName);
				if (object != null) object.setData(value, true);
				continue;
			}
			int count = 0;
			try {
				// A field with columns starts with a count. A count that is not a number gives
				// zero rows, but its width is still skipped.
				count = Integer.parseInt(text(pData, off, f.m_nWidth, len, cs));
			} catch (NumberFormatException e) {
				Log.e(TAG, getFormName() + ": " + tr.m_strCode + " row count is not a number");
			}
			off += f.m_nWidth;
			StringBuilder rows = new StringBuilder();
			// Rows stop at the count or at the end of the data. With columns {6,10} and a count of
			// 2, the result looks like "a1\tb1\na2\tb2".
			for (int r = 0; r < count && off < len; r++) {
				if (r > 0) rows.append('\n');
				for (int c = 0; c < f.m_arrColumns.length; c++) {
					if (c > 0) rows.append('\t');
					rows.append(text(pData, off, f.m_arrColumns[c], len, cs));
					off += f.m_arrColumns[c];
				}
			}
			AxisForm object = f.m_strName == null ? null : m_hashObjects.get(f.m_strName);
			if (object != null) object.setAllData(rows.toString());
		}
		// New rows may carry new codes, so while real-time is on the codes are registered again.
		if (m_bRtsOn) registerRealtime();
		// The layout's function receives the TR key as text.
		if (tr.m_strFunction != null) runScriptFunction(tr.m_strFunction, String.valueOf(nKey));
	}

	/** Asks for the real-time codes of this form's grids (RtsKey cells), charts and tiles while real-time is on, else for none. */
	private void registerRealtime() {
		// While real-time is off, the set stays empty.
		HashSet<String> codes = new HashSet<String>();
		for (AxisForm object : m_hashObjects.values()) {
			if (m_bRtsOn && object instanceof AxGrid) codes.addAll(((AxGrid) object).getRtsCodes());
			if (m_bRtsOn && object instanceof axChartView) codes.addAll(((axChartView) object).getRtsCodes());
			if (m_bRtsOn && object instanceof AxSiseTileView) codes.addAll(((AxSiseTileView) object).getRtsCodes());
		}
		m_pManager.setRealtime(this, codes);
	}

	private static String text(byte[] data, int off, int width, int len, Charset cs) {
		// An offset past the data gives "". Otherwise the width is clipped to what remains and the
		// text is trimmed.
		if (off >= len) return "";
		return new String(data, off, Math.min(width, len - off), cs).trim();
	}

	// ---- script methods (method["axForm"] of LuaBridgeScript) ---------------------------------------------

	public void lu_close() {
		close();
	}

	public void lu_runScript(String strFunction, String strArg) {
		runScriptFunction(strFunction, strArg);
	}

	public Object lu_getObject(String strName) {
		return getObject(strName);
	}

	public void lu_send(long nKey, String strTrCode) {
		// The key is narrowed to int, and the script's TRs always use option 0.
		sendLayout((int) nKey, strTrCode, 0);
	}

	/** Real-time on: the form's grids take the records of their rows' codes (asked again after each TR reply). */
	public void lu_setRtsOn(boolean bOn) {
		m_bRtsOn = bOn;
		// The codes are registered when switched on, and an empty set is sent when switched off.
		registerRealtime();
	}

	/** The script calls its controller: onRecv kind 4 with {method, argument}. */
	public void lu_runCustomMethod(String strMethod, String strArg) {
		// A form without a controller ignores the call.
		if (m_pFormInterface == null) return;
		Message m = Message.obtain();
		AxisEvents.evArgs args = new AxisEvents.evArgs();
		args.m_countObj = 2;
		args.m_obj = new Object[] { strMethod, strArg };
		m.obj = args;
		m_pFormInterface.onRecv(AxisFormInterface.KIND_RUNMETHOD, m);
	}

	/** The script calls the controller of the form it sits in (a list cell or sub-form reaching its screen). */
	public void lu_runParentObjectMethod(String strMethod, String strArg) {
		// A top-level form has no parent, so the call does nothing.
		if (m_pParent != null) m_pParent.lu_runCustomMethod(strMethod, strArg);
	}

	/** The form loads map strForm in its place: objects, script and controller anew, and the map's onLoad runs. */
	public void lu_changeForm(String strForm) {
		axFormMap map = null;
		try {
			// The new map is loaded first, so a map that fails to load leaves the current form
			// untouched.
			map = axFormMap.load(m_pContext, strForm);
		} catch (IllegalArgumentException e) {
			Log.e(TAG, e.getMessage());
		}
		if (map == null) return;
		free();
		// free sets m_bFreed and leaves the event maps alone, so both are reset here before load.
		// The view key and the parent stay the same.
		m_bFreed = false;
		m_hashScriptEvents.clear();
		m_hashFormEvents.clear();
		load(m_pManager, m_nViewKey, m_pParent, map);
	}

	public boolean lu_getvisible() {
		return isVisible();
	}

	public void lu_setvisible(boolean bVisible) {
		setVisible(bVisible);
	}

	axFormManager getManager() {
		return m_pManager;
	}

	// ---- AxisForm -------------------------------------------------------------------------------------------

	/** Frees the form: the controller gets onRecv kind 5, then the objects and the script go. */
	@Override
	public void free() {
		// A second free returns at once.
		if (m_bFreed) return;
		m_bFreed = true;
		if (m_pFormInterface != null) {
			// The controller hears kind 5 first, while the objects still exist.
			m_pFormInterface.onRecv(AxisFormInterface.KIND_FREE, Message.obtain());
			if (m_pManager != null) m_pManager.removeRequester(m_pFormInterface);
			m_pFormInterface = null;
		}
		if (m_pManager != null) m_pManager.removeRequester(this);
		for (AxisForm object : m_hashObjects.values()) {
			if (m_pManager != null) m_pManager.removeRequester(object);
			// A sub-form's view is closed through the manager before the object frees itself.
			if (object instanceof axForm && m_pManager != null) m_pManager.closeView(((axForm) object).m_nViewKey);
			object.free();
		}
		m_hashObjects.clear();
		m_hashSent.clear();
		m_pScript = null;
		m_pController = null;
		// The emptied FrameLayout can be filled again by a later load.
		m_pView.removeAllViews();
	}

	@Override
	public void clear() {
		for (AxisForm object : m_hashObjects.values()) object.clear();
	}

	@Override
	public View getView() {
		return m_pView;
	}

	@Override
	public void refresh() {
		// refresh, reload, clear, setEnable and pushObject are passed on to every object.
		for (AxisForm object : m_hashObjects.values()) object.refresh();
	}

	@Override
	public void reload() {
		for (AxisForm object : m_hashObjects.values()) object.reload();
	}

	@Override
	public void setData(String strData, boolean bNotify) {
	}

	@Override
	public String getData() {
		// A form's data is its map name.
		return getFormName();
	}

	@Override
	public void pushData(String value) {
	}

	@Override
	public void pushObject(String rtsCode, ArrayList<AxisPush> batch, AxisPush latest) {
		for (AxisForm object : m_hashObjects.values()) object.pushObject(rtsCode, batch, latest);
	}

	@Override
	public void insert(int nIndex, String strItem) {
	}

	@Override
	public void remove(int nIndex) {
	}

	@Override
	public int getRowCount() {
		return 0;
	}

	@Override
	public int getValidRowCount() {
		return 0;
	}

	@Override
	public int getColCount() {
		return 0;
	}

	@Override
	public String getItemData(int nIndex, int nCol) {
		return null;
	}

	@Override
	public void setItemData(String strData, int nIndex, int nCol, boolean bChanged) {
	}

	@Override
	public void setAllData(String strData) {
	}

	@Override
	public void setDomino() {
	}

	@Override
	public void setFocus() {
		m_pView.requestFocus();
	}

	@Override
	public int getGridHeaderLength() {
		return 0;
	}

	@Override
	public String getGridHeader() {
		return null;
	}

	@Override
	public void setGridHeader(String strHeader) {
	}

	@Override
	public boolean isEnable() {
		return m_pView.isEnabled();
	}

	@Override
	public void setEnable(boolean bEnable) {
		m_pView.setEnabled(bEnable);
		for (AxisForm object : m_hashObjects.values()) object.setEnable(bEnable);
	}

	@Override
	public boolean isVisible() {
		return m_pView.getVisibility() == View.VISIBLE;
	}

	@Override
	public void setVisible(boolean bVisible) {
		// Hiding uses GONE, so the view takes no space in its parent.
		m_pView.setVisibility(bVisible ? View.VISIBLE : View.GONE);
	}

	@Override
	public long getTextColor() {
		return 0;
	}

	@Override
	public void setTextColor(long color) {
	}

	@Override
	public long getBackColor() {
		return 0;
	}

	@Override
	public void setBackColor(long color) {
	}

	@Override
	public Rect getRect(boolean bLayout) {
		// true gives the design-unit rect from the layout when there is one, and false gives the
		// pixel rect.
		return bLayout && m_foLayout != null ? m_foLayout.m_rect : m_rect;
	}

	@Override
	public void setRect(Rect rect) {
		m_rect = new Rect(rect);
		m_pView.setLayoutParams(axFormManager.params(rect));
	}

	@Override
	public void setLayout(Rect rect, boolean bAnimation) {
		// Unlike setRect, this moves the view without updating m_rect.
		m_pView.setLayoutParams(axFormManager.params(rect));
	}

	@Override
	public void timeout(int nTimerId) {
	}
}
