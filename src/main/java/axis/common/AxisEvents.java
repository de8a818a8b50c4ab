package axis.common;

/**
 * Carriers for the arguments of framework messages. Event codes themselves are plain literals at
 * the call sites (101 click, 103 change, 104 edit, 201 keypad, 13x requests).
 */
public class AxisEvents
{
	/** A variable argument list placed in Message.obj: m_countObj entries in m_obj. */
	public static class evArgs
	{
		public int m_countObj = 0;
		public Object[] m_obj = null;
	}
}
