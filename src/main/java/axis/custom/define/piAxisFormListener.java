package axis.custom.define;

import android.os.Message;

/**
 * A custom screen's receiver. kind: 1 TR reply (obj byte[], arg1 length, arg2 TR key), 2
 * real-time (obj evArgs {rtsCode, batch, latest}), 3 object event (arg1 event code, obj evArgs
 * {object name}), 4 script call (obj evArgs {method, argument}), 5 the form is being freed.
 */
public interface piAxisFormListener
{
	void onRecv(int kind, Message msg);
}
