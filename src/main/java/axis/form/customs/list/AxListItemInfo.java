package axis.form.customs.list;

/**
 * Data of one list cell, and the data of the child row opened under it.
 */
public class AxListItemInfo
{
	public String m_sData = null;
	public String m_sChildData = null;
}
