package axis.common;

import java.util.HashMap;

/**
 * One real-time (RTS) record as the wizard delivers it to form objects (pushObject) and to custom
 * screens (onRecv kind 2): the field values of one tick, keyed by field id (23 price, 24 diff,
 * 33 rate, 34 time, 39 sign, ...). Not the AnyTime push manager axis.anytime.push.AxisPush.
 *
 * The real-time decoder builds it empty and fills it field by field with setData.
 */
public class AxisPush
{
	private HashMap<Integer, String> m_hashData = new HashMap<Integer, String>();

	public void setData(int fieldId, String value)
	{
		m_hashData.put(fieldId, value);
	}

	/** The field's value, or null when the record does not carry the field. */
	public String getData(int fieldId)
	{
		return m_hashData.get(fieldId);
	}
}
