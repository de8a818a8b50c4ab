package axis.form.customs.list;

import java.util.ArrayList;

/**
 * Cell data of an AxList, by 1-based row and column; row 0 is the header row. The adapter asks
 * by position, which counts the data cells row by row from 0.
 */
public class AxListItemMng
{
	public int		m_nColCnt		= 1;
	public boolean	m_bHeaderUse	= false;
	public boolean	m_bFooterUse	= false;
	public String	m_strOddCell	= null;
	public String	m_strEvenCell	= null;
	public String	m_strChildCell	= null;

	// Index 0 is the header row; rows are grown as data arrives.
	private ArrayList<AxListItemInfo[]> m_arrRows = new ArrayList<AxListItemInfo[]>();

	public AxListItemMng(int nColCnt, boolean bHeaderUse, boolean bFooterUse, String strOddCell, String strEvenCell, String strChildCell)
	{
		m_nColCnt = nColCnt > 0 ? nColCnt : 1;
		m_bHeaderUse = bHeaderUse;
		m_bFooterUse = bFooterUse;
		m_strOddCell = strOddCell;
		// Without an even cell every line uses the odd cell.
		m_strEvenCell = (strEvenCell != null && strEvenCell.trim().length() > 0) ? strEvenCell : strOddCell;
		m_strChildCell = strChildCell;
	}

	public AxListItemInfo getItemInfo(int nPosition)
	{
		if (nPosition < 0) return null;
		return getItemInfo(nPosition / m_nColCnt + 1, nPosition % m_nColCnt + 1);
	}

	public AxListItemInfo getItemInfo(int nRow, int nCol)
	{
		if (nRow < 0 || nRow >= m_arrRows.size() || nCol < 1 || nCol > m_nColCnt) return null;
		return m_arrRows.get(nRow)[nCol - 1];
	}

	/** Data rows, the header row not counted. */
	public int getRows()
	{
		return m_arrRows.size() > 0 ? m_arrRows.size() - 1 : 0;
	}

	public void insertData(int nRow, int nCol, String strData)
	{
		AxListItemInfo info = makeItemInfo(nRow, nCol);
		if (info != null) info.m_sData = strData;
	}

	public void insertChildData(int nRow, int nCol, String strData)
	{
		AxListItemInfo info = makeItemInfo(nRow, nCol);
		if (info != null) info.m_sChildData = strData;
	}

	private AxListItemInfo makeItemInfo(int nRow, int nCol)
	{
		if (nRow < 0 || nCol < 1 || nCol > m_nColCnt) return null;
		while (m_arrRows.size() <= nRow)
		{
			m_arrRows.add(new AxListItemInfo[m_nColCnt]);
		}
		AxListItemInfo[] arrRow = m_arrRows.get(nRow);
		if (arrRow[nCol - 1] == null) arrRow[nCol - 1] = new AxListItemInfo();
		return arrRow[nCol - 1];
	}

	public void setHeaderUse(boolean bUse)
	{
		m_bHeaderUse = bUse;
	}

	public void setFooterUse(boolean bUse)
	{
		m_bFooterUse = bUse;
	}

	public void clear()
	{
		m_arrRows.clear();
	}
}
