package axis.custom.header;

/**
 * Paging header sent in front of a grid TR request, in the layout AxBaseGrid.getGridHeader writes:
 * visible rows (2), rows wanted (4), "1", direction (1), sort (1), sort column (16), key (1),
 * page (4), save (80): 110 characters. Each field is padded with spaces or cut to its width.
 */
public class gridHIn
{
	/** Rows shown at once. */
	public String vrow = "00";
	/** Rows wanted; 0 lets the server choose. */
	public String nrow = "0000";
	/** Where the rows go: "1" above, "2" below. */
	public String dir = "2";
	/** Sort direction, "0" none. */
	public String sort = "0";
	public String sortColumn = "";
	/** "0" first page, "3" previous, "4" next, "6" sort. */
	public String key = "0";
	/** Page and save area, handed back as the reply's gridHOut gave them. */
	public String page = "";
	public String save = "";

	public String getGridHi()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(fit(vrow, 2));
		sb.append(fit(nrow, 4));
		sb.append("1");
		sb.append(fit(dir, 1));
		sb.append(fit(sort, 1));
		sb.append(fit(sortColumn, 16));
		sb.append(fit(key, 1));
		sb.append(fit(page, 4));
		sb.append(fit(save, 80));
		return sb.toString();
	}

	private static String fit(String str, int nWidth)
	{
		StringBuilder sb = new StringBuilder(str == null ? "" : str);
		if (sb.length() > nWidth) sb.setLength(nWidth);
		while (sb.length() < nWidth) sb.append(' ');
		return sb.toString();
	}
}
