package axis.custom.header;

import java.io.UnsupportedEncodingException;

/**
 * Paging header in front of a grid TR reply, in the layout AxBaseGrid.setGridHeader reads:
 * direction (1), sort (1), sort column (16), flag (1), page (4), save (80): LENGTH bytes.
 * Flag bit 2 means more rows below, bit 1 more rows above, bit 4 no local sort.
 */
public class gridHOut
{
	public static final int LENGTH = 103;

	public String dir;
	public String sort;
	public String sortColumn;
	public int flag;
	public String page;
	public String save;

	public gridHOut(byte[] header)
	{
		dir = field(header, 0, 1);
		sort = field(header, 1, 1);
		sortColumn = field(header, 2, 16).trim();
		flag = header.length > 18 ? header[18] & 0x7 : 0;
		page = field(header, 19, 4);
		save = field(header, 23, 80);
	}

	private static String field(byte[] data, int nOffset, int nLength)
	{
		// A short header gives empty trailing fields.
		int nOff = Math.min(nOffset, data.length);
		int nLen = Math.min(nLength, data.length - nOff);
		try
		{
			return new String(data, nOff, nLen, "MS949");
		}
		catch (UnsupportedEncodingException e)
		{
			return new String(data, nOff, nLen);
		}
	}
}
