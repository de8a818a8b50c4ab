package axis.core.view;

import java.util.ArrayList;
import java.util.HashMap;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import axis.common.AxisLayout;

/**
 * The views and forms of a wizard: the portrait and landscape wizard layouts inside the activity's root,
 * the views made in them (or inside another view: list cells, sub-forms) under a view key, the form each
 * view holds, and popups. AxisWizard hands its createWizard / createLandscapeWizard / deleteWizard /
 * setWizardLayout / createView / attachForm / createPopup / closeView / trigger to this class and gives it,
 * as OnFormHostListener, what forms need from the runtime: sending TRs and the shared push-data store.
 */
public class axFormManager {

	public static final String TAG = "axForm";

	public static final int BUILDERFORM = 1;
	public static final int CUSTOMFORM = 2;

	// position codes of createPopup / axSystem.createWindow (LuaBridgeScript constants)
	public static final int USERPOS = -2;
	public static final int FULLPOS = -1;
	public static final int CENTERPOS = 0;
	public static final int LEFTPOS = 1;
	public static final int RIGHTPOS = 2;
	public static final int TOPPOS = 4;
	public static final int BOTTOMPOS = 8;
	public static final int XCENTERPOS = 16;
	public static final int YCENTERPOS = 32;

	/**
	 * What forms need from the runtime (AxisWizard): sending a TR for a requester, whose reply comes back to
	 * it on the main thread with the key it gave (AxisForm.setData, AxisFormInterface.onRecv kind 1);
	 * dropping a closed requester; real-time codes; the shared push-data store ("KEY\tVALUE").
	 */
	public interface OnFormHostListener {
		boolean sendTR(Object pRequester, int nKey, String strTrCode, byte[] data, int nLen, int nOpt);

		void removeRequester(Object pRequester);

		/** The real-time codes pRequester wants (none: it wants no more); records come to its pushObject. */
		void setRealtime(Object pRequester, java.util.Set<String> codes);

		void setPushData(String strKeyValue);

		String getPushData(String strKey);
	}

	private static class ViewEntry {
		FrameLayout m_pContainer;
		ViewGroup m_pParent;
		axForm m_pForm;
		axForm m_pOwner;
	}

	private final Context m_pContext;
	private final OnFormHostListener m_pHost;
	private final FrameLayout[] m_arrLayout = new FrameLayout[2];
	private int m_nLayout = 0;
	private final HashMap<Integer, ViewEntry> m_hashViews = new HashMap<Integer, ViewEntry>();
	private int m_nNextKey = 1;

	public axFormManager(Context context, OnFormHostListener host) {
		m_pContext = context;
		m_pHost = host;
	}

	public Context getContext() {
		return m_pContext;
	}

	// ---- wizard layouts --------------------------------------------------------------------------------

	public void createWizard(ViewGroup root, Rect rect) {
		createLayout(0, root, rect);
	}

	public void createLandscapeWizard(ViewGroup root, Rect rect) {
		createLayout(1, root, rect);
	}

	private void createLayout(int n, ViewGroup root, Rect rect) {
		deleteLayout(n);
		FrameLayout layout = new FrameLayout(m_pContext);
		layout.setLayoutParams(rect == null
				? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
				: params(rect));
		layout.setVisibility(n == m_nLayout ? View.VISIBLE : View.GONE);
		if (root != null) root.addView(layout);
		m_arrLayout[n] = layout;
	}

	public void deleteWizard() {
		deleteLayout(0);
	}

	public void deleteLandscapeWizard() {
		deleteLayout(1);
	}

	private void deleteLayout(int n) {
		FrameLayout layout = m_arrLayout[n];
		if (layout == null) return;
		for (Integer key : new ArrayList<Integer>(m_hashViews.keySet())) {
			ViewEntry e = m_hashViews.get(key);
			if (e != null && e.m_pParent == layout) closeView(key);
		}
		if (layout.getParent() instanceof ViewGroup) ((ViewGroup) layout.getParent()).removeView(layout);
		m_arrLayout[n] = null;
	}

	/** 0 portrait, 1 landscape: shows that wizard layout; new views go into it. */
	public void setWizardLayout(int nMode) {
		m_nLayout = nMode == 1 ? 1 : 0;
		for (int i = 0; i < 2; i++) {
			if (m_arrLayout[i] != null) m_arrLayout[i].setVisibility(i == m_nLayout ? View.VISIBLE : View.GONE);
		}
	}

	public ViewGroup getWizardLayout() {
		return m_arrLayout[m_nLayout];
	}

	// ---- views -----------------------------------------------------------------------------------------

	static FrameLayout.LayoutParams params(Rect rect) {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(rect.width(), rect.height());
		lp.leftMargin = rect.left;
		lp.topMargin = rect.top;
		return lp;
	}

	/** An empty view at rect (pixels) in the current wizard layout; its view key, or -1 without a layout. */
	public int createView(Rect rect) {
		return createView(rect, getWizardLayout(), null);
	}

	/** An empty view at rect (pixels) inside parent, made for owner (closed with it); its view key. */
	public int createView(Rect rect, ViewGroup parent, axForm owner) {
		if (parent == null || rect == null) return -1;
		ViewEntry e = new ViewEntry();
		e.m_pContainer = new FrameLayout(m_pContext);
		e.m_pParent = parent;
		e.m_pOwner = owner;
		if (parent instanceof FrameLayout) {
			parent.addView(e.m_pContainer, params(rect));
		} else {
			parent.addView(e.m_pContainer, new ViewGroup.LayoutParams(rect.width(), rect.height()));
		}
		int key = m_nNextKey++;
		m_hashViews.put(key, e);
		return key;
	}

	/** Loads form strFormName into the view of nViewKey (replacing its form); false if it could not be built. */
	public boolean attachForm(int nViewKey, String strFormName, int nFormType) {
		ViewEntry e = m_hashViews.get(nViewKey);
		if (e == null || e.m_pContainer == null || strFormName == null) return false;
		axFormMap map;
		try {
			map = axFormMap.load(m_pContext, strFormName);
		} catch (IllegalArgumentException ex) {
			Log.e(TAG, "form map " + strFormName + " does not parse: " + ex.getMessage());
			return false;
		}
		if (map == null && nFormType == CUSTOMFORM) {
			// a custom form without a map: its controller alone
			map = new axFormMap();
			map.m_strName = strFormName;
			map.m_strController = strFormName.contains(".") ? strFormName : "axis.custom." + strFormName;
		}
		if (map == null) {
			Log.e(TAG, "no form map " + strFormName);
			return false;
		}
		if (e.m_pForm != null) {
			e.m_pForm.free();
			closeOwned(e.m_pForm);
			e.m_pContainer.removeAllViews();
			e.m_pForm = null;
		}
		ViewGroup.LayoutParams lp = e.m_pContainer.getLayoutParams();
		Rect rect = new Rect(0, 0, lp.width, lp.height);
		axForm form = new axForm(m_pContext, null, rect);
		e.m_pForm = form;
		e.m_pContainer.addView(form.getView());
		if (!form.load(this, nViewKey, e.m_pOwner, map)) {
			e.m_pForm = null;
			e.m_pContainer.removeAllViews();
			return false;
		}
		return true;
	}

	/** Registers a sub-form built as an object of another form; its view key. */
	int registerForm(axForm form, axForm owner) {
		ViewEntry e = new ViewEntry();
		e.m_pForm = form;
		e.m_pOwner = owner;
		int key = m_nNextKey++;
		m_hashViews.put(key, e);
		return key;
	}

	/**
	 * A popup: a view over the current wizard layout holding form strFormName. nPos: USERPOS takes rect as
	 * it is, FULLPOS the whole layout, otherwise the size of rect placed by the LEFT/RIGHT/TOP/BOTTOM/CENTER
	 * bits (CENTERPOS centres). Its view key, or -1.
	 */
	public int createPopup(int nViewType, int nPos, int nFormType, String strFormName, Rect rect) {
		ViewGroup layout = getWizardLayout();
		if (layout == null) return -1;
		Rect r = popupRect(layout, nPos, rect);
		int key = createView(r, layout, null);
		if (key < 0) return -1;
		m_hashViews.get(key).m_pContainer.setClickable(true);	// touches do not reach the views below
		if (!attachForm(key, strFormName, nFormType)) {
			closeView(key);
			return -1;
		}
		return key;
	}

	/**
	 * A popup a form's script opens (axSystem:createWindow): it belongs to the screen that form is on (the form
	 * at the root of its owners), closing with it, and takes the back key, which closes it.
	 */
	public int createWindow(axForm opener, int nViewType, int nPos, int nFormType, String strFormName, Rect rect) {
		final int key = createPopup(nViewType, nPos, nFormType, strFormName, rect);
		ViewEntry e = m_hashViews.get(key);
		if (e == null) return key;
		axForm owner = opener;
		for (ViewEntry o = m_hashViews.get(getViewKey(owner)); o != null && o.m_pOwner != null; o = m_hashViews.get(getViewKey(owner)))
			owner = o.m_pOwner;
		e.m_pOwner = owner;
		e.m_pContainer.setFocusableInTouchMode(true);
		e.m_pContainer.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode != KeyEvent.KEYCODE_BACK) return false;
				if (event.getAction() == KeyEvent.ACTION_UP) closeView(key);
				return true;
			}
		});
		e.m_pContainer.requestFocus();
		return key;
	}

	private Rect popupRect(ViewGroup layout, int nPos, Rect rect) {
		int w = layout.getLayoutParams() != null && layout.getLayoutParams().width > 0 ? layout.getLayoutParams().width
				: (int) AxisLayout.sharedLayout().getWidth();
		int h = layout.getLayoutParams() != null && layout.getLayoutParams().height > 0 ? layout.getLayoutParams().height
				: (int) AxisLayout.sharedLayout().convertToHeight(axFormMap.DESIGN_HEIGHT);
		if (nPos == FULLPOS || rect == null) return new Rect(0, 0, w, h);
		if (nPos == USERPOS) return new Rect(rect);
		int cx = rect.width(), cy = rect.height();
		int x = rect.left, y = rect.top;
		if (nPos == CENTERPOS || (nPos & XCENTERPOS) != 0) x = (w - cx) / 2;
		if (nPos == CENTERPOS || (nPos & YCENTERPOS) != 0) y = (h - cy) / 2;
		if ((nPos & LEFTPOS) != 0) x = 0;
		if ((nPos & RIGHTPOS) != 0) x = w - cx;
		if ((nPos & TOPPOS) != 0) y = 0;
		if ((nPos & BOTTOMPOS) != 0) y = h - cy;
		return new Rect(x, y, x + cx, y + cy);
	}

	/** Closes the view: its form is freed (with the views and sub-forms it made) and the view removed. */
	public void closeView(int nViewKey) {
		ViewEntry e = m_hashViews.remove(nViewKey);
		if (e == null) return;
		if (e.m_pForm != null) e.m_pForm.free();
		closeOwned(e.m_pForm);
		if (e.m_pContainer != null && e.m_pParent != null) e.m_pParent.removeView(e.m_pContainer);
	}

	/** Closes the views made for form (its sub-forms, list cells and popups). */
	private void closeOwned(axForm form) {
		for (Integer key : new ArrayList<Integer>(m_hashViews.keySet())) {
			ViewEntry child = m_hashViews.get(key);
			if (child != null && form != null && child.m_pOwner == form) closeView(key);
		}
	}

	public axForm getForm(int nViewKey) {
		ViewEntry e = m_hashViews.get(nViewKey);
		return e == null ? null : e.m_pForm;
	}

	public int getViewKey(axForm form) {
		for (java.util.Map.Entry<Integer, ViewEntry> e : m_hashViews.entrySet()) {
			if (e.getValue().m_pForm == form) return e.getKey();
		}
		return -1;
	}

	/** Runs a script function of the form in the view of nViewKey. */
	public void trigger(int nViewKey, String strFunction, String strArg) {
		axForm form = getForm(nViewKey);
		if (form == null) {
			Log.w(TAG, "trigger " + strFunction + ": no form in view " + nViewKey);
			return;
		}
		form.runScript(strFunction, strArg);
	}

	// ---- runtime services --------------------------------------------------------------------------------

	/** Sends a TR for pRequester; false when it could not go out. */
	boolean sendTR(Object pRequester, int nKey, String strTrCode, byte[] data, int nLength, int nOption) {
		if (m_pHost == null) {
			Log.e(TAG, "no runtime to send " + strTrCode);
			return false;
		}
		return m_pHost.sendTR(pRequester, nKey, strTrCode, data, nLength, nOption);
	}

	void removeRequester(Object pRequester) {
		if (m_pHost != null) m_pHost.removeRequester(pRequester);
	}

	void setRealtime(Object pRequester, java.util.Set<String> codes) {
		if (m_pHost != null) m_pHost.setRealtime(pRequester, codes);
	}

	void setPushData(String strKeyValue) {
		if (m_pHost != null) m_pHost.setPushData(strKeyValue);
	}

	String getPushData(String strKey) {
		return m_pHost == null ? null : m_pHost.getPushData(strKey);
	}
}
