package axis.core.script;

import android.graphics.Rect;
import android.os.Message;

import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.form.customs.AxCodeObj;
import axis.form.define.AxisForm;

/**
 * The script object "axSystem" of a form (method["axSystem"] of LuaBridgeScript): windows, the shared
 * push-data store and the app's repository, through the form's requests (Message.what 132, 130, 131, 140, 141).
 */
public class axSystem {

	private final AxisForm.OnObjectEventListener m_pForm;

	public axSystem(AxisForm.OnObjectEventListener form) {
		m_pForm = form;
	}

	/**
	 * Opens form strForm as a window: view type (POPUPVIEW...), position code (USERPOS, CENTERPOS...), form
	 * type (BUILDERFORM...), then x, y, width, height in design units.
	 */
	public void lu_createWindow(String strForm, long nViewType, long nPos, long nFormType, long x, long y, long cx, long cy) {
		AxisLayout layout = AxisLayout.sharedLayout();
		Rect r = layout.convertToRect(new Rect((int) x, (int) y, (int) (x + cx), (int) (y + cy)));
		Message msg = Message.obtain();
		msg.what = 132;
		AxisEvents.evArgs args = new AxisEvents.evArgs();
		args.m_countObj = 8;
		args.m_obj = new Object[] { strForm, (int) nViewType, (int) nPos, (int) nFormType, r.left, r.top, r.width(), r.height() };
		msg.obj = args;
		m_pForm.OnObject(msg, this);
	}

	public void lu_push(String strKey, String strValue) {
		Message msg = Message.obtain();
		msg.what = 130;
		msg.obj = strKey + "\t" + (strValue == null ? "" : strValue);
		m_pForm.OnObject(msg, this);
	}

	/** Saves a value of the app's repository (file, group, key), through the form (Message.what 140). */
	public void lu_setValue(String strFile, String strGroup, String strKey, String strValue) {
		Message msg = Message.obtain();
		msg.what = 140;
		AxisEvents.evArgs args = new AxisEvents.evArgs();
		args.m_countObj = 5;
		args.m_obj = new Object[] { null, strFile, strGroup, strKey, strValue };
		msg.obj = args;
		m_pForm.OnObject(msg, this);
	}

	/** A value of the app's repository (file, group, key), through the form (Message.what 141); "" when none. */
	public String lu_getValue(String strFile, String strGroup, String strKey) {
		Message msg = Message.obtain();
		msg.what = 141;
		AxisEvents.evArgs args = new AxisEvents.evArgs();
		args.m_countObj = 4;
		args.m_obj = new Object[] { null, strFile, strGroup, strKey };
		msg.obj = args;
		m_pForm.OnObject(msg, this);
		return msg.obj instanceof String ? (String) msg.obj : "";
	}

	/** Puts a stock code first in the code history (the runtime's code service), as a code viewed. */
	public void lu_addHistory(String code) {
		AxCodeObj.getInstance().addHistory(code);
	}

	public String lu_pop(String strKey) {
		Message msg = Message.obtain();
		msg.what = 131;
		msg.obj = strKey;
		m_pForm.OnObject(msg, this);
		return msg.obj instanceof String ? (String) msg.obj : "";
	}
}
