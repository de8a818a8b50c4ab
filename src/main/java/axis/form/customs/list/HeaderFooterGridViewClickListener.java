package axis.form.customs.list;

/**
 * Receives a click on a data cell of a HeaderFooterGridView; row and column are 1-based.
 */
public interface HeaderFooterGridViewClickListener
{
	public void onCellClick(int row, int col);
}
