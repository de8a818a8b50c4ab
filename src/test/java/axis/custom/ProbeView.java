package axis.custom;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Message;

import axis.common.AxisEvents;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;

/**
 * A custom controller as the app's are (built by the form engine with (Context, AxisFormInterface)), which notes
 * what it receives. Its constructor throws a checked exception in a form with an object "btFail".
 */
public class ProbeView implements piAxisFormListener {

	public static final List<String> received = new ArrayList<String>();
	public static AxisFormInterface form = null;

	public ProbeView(Context context, AxisFormInterface formInterface) throws IOException {
		if (formInterface.m_FormInterface.getObject("btFail") != null)
			throw new IOException("no reader for this form");
		form = formInterface;
		formInterface.m_Listener = this;
		formInterface.setListener("STREAM_LISTENER");
		formInterface.setListener("FMEVENT_LISTENER");
		formInterface.m_FormInterface.setFormEvent("btFind", 101);

		// the post-login notice TR, as a screen asks for it (message 134)
		Message msg = new Message();
		msg.what = 134;
		AxisEvents.evArgs args = new AxisEvents.evArgs();
		args.m_countObj = 6;
		args.m_obj = new Object[] { null, 4, "PIWOMPO2", " ".getBytes(), 1, 0 };
		msg.obj = args;
		formInterface.m_FormInterface.OnMessage(msg);
	}

	@Override
	public void onRecv(int kind, Message msg) {
		if (kind == 1)
			received.add("1:" + msg.arg2 + ":" + msg.arg1);
		else if (kind == 3)
			received.add("3:" + ((AxisEvents.evArgs) msg.obj).m_obj[0] + ":" + msg.arg1);
		else
			received.add(String.valueOf(kind));
	}
}
