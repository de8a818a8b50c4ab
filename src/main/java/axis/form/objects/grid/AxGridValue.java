package axis.form.objects.grid;

/**
 * Enums and shared defaults of the grid family.
 */
public class AxGridValue
{
	/** How the head and the rows are drawn; COMBINE draws the head on the grid view itself. */
	public enum GridStyle { COMBINE }

	/** Where received rows go: CLEAR replaces the rows, TOP inserts above, BOTTOM appends. */
	public enum InsertType { CLEAR, TOP, BOTTOM }

	/** Side of the head that holds the setting button. */
	public enum SettingPos { LEFT, RIGHT }

	/** VERTICAL rows hold the fixed columns, HORIZONTAL rows the columns that scroll sideways. */
	public enum DataType { VERTICAL, HORIZONTAL }

	public enum GridType { Grid }

	/** The sideways scroller of the head or of the rows. */
	public enum HorScrollType { HEAD, DATA }

	/*
	 * Arrow images shown while columns are hidden to the left or right, set for every grid by
	 * AxGrid.setArrowImage. Sizes and padding are in design units.
	 */
	public static String GRID_ARROW_LEFT = null;
	public static String GRID_ARROW_RIGHT = null;
	public static int GRID_ARROW_PADDING = 0;
	public static int GRID_ARROW_WIDTH = 0;
	public static int GRID_ARROW_HEIGHT = 0;
}
