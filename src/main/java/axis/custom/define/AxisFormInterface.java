package axis.custom.define;

import java.util.HashSet;

import android.graphics.Rect;
import android.os.Message;
import android.view.ViewGroup;

/**
 * What the form engine hands a custom screen (built with (Context, AxisFormInterface)): the form's
 * services in m_FormInterface, and the screen's receiver in m_Listener, which gets the kinds of
 * delivery it asked for with setListener (the free notice, kind 5, always).
 */
public class AxisFormInterface
{
	/** The services of the form a custom screen runs in. */
	public interface piAxisFormInterface
	{
		/** The form's object of that name (a form object or a sub-form), or null. */
		Object getObject(String name);

		/** Runs a script function of the form. */
		void runScript(String function, String argument);

		/** Delivers object objName's event eventCode to the screen (onRecv kind 3). */
		void setFormEvent(String objName, int eventCode);

		/** A request to the form, as AxisForm.OnObjectEvent (answers come back in msg.obj). */
		void OnMessage(Message msg);

		void closeView(int viewKey, ViewGroup parent);

		int createView(Rect rect, ViewGroup parent);

		boolean attachForm(int viewKey, String formName);

		/** Puts a value in the shared store. */
		void push(String key, String value);

		/** A value of the shared store. */
		Object pop(String key);
	}

	public static final int KIND_STREAM = 1;
	public static final int KIND_PUSH = 2;
	public static final int KIND_FMEVENT = 3;
	public static final int KIND_RUNMETHOD = 4;
	public static final int KIND_FREE = 5;

	public piAxisFormListener m_Listener = null;
	public piAxisFormInterface m_FormInterface = null;

	private final HashSet<Integer> m_setKinds = new HashSet<Integer>();

	public AxisFormInterface(piAxisFormInterface formInterface)
	{
		m_FormInterface = formInterface;
	}

	/** Asks for a kind of delivery: "STREAM_LISTENER", "PUSH_LISTENER", "FMEVENT_LISTENER", "RUNMETHOD_LISTENER". */
	public void setListener(String kind)
	{
		if ("STREAM_LISTENER".equals(kind))
			m_setKinds.add(KIND_STREAM);
		else if ("PUSH_LISTENER".equals(kind))
			m_setKinds.add(KIND_PUSH);
		else if ("FMEVENT_LISTENER".equals(kind))
			m_setKinds.add(KIND_FMEVENT);
		else if ("RUNMETHOD_LISTENER".equals(kind))
			m_setKinds.add(KIND_RUNMETHOD);
	}

	/**
	 * Delivers msg to the screen's receiver when it asked for this kind; false when it did not
	 * (or has no receiver).
	 */
	public boolean onRecv(int kind, Message msg)
	{
		if (m_Listener == null || (kind != KIND_FREE && !m_setKinds.contains(kind)))
			return false;
		m_Listener.onRecv(kind, msg);
		return true;
	}
}
