package axis.form.objects.grid;

import android.content.Context;
import android.graphics.Rect;

import java.util.ArrayList;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.form.objects.axImageView;
import axis.form.objects.base.axBaseLayout;
import axis.form.util.ObjectUtils;

/**
 * The view of a grid. It holds the head, the fixed rows and the scrollers, and sets the grid up
 * from its properties. Grid options come from the grid's m_data as "Key=Value:Key=Value" (sizes
 * in design units, switches 0/1):
 * Rows (rows kept, 1000), RowHeight (60), HeadHeight (0), FixedRow (0), FixedColumn (0: leading
 * columns that stay while the others scroll sideways), Stripe (0), StripeRows (1), VerLine (1),
 * HorLine (1), LineOption (0), Selection (0 none, 1 fill, 2 outline), InsertTop (1: real-time rows
 * go on top), Blink (0: real-time changes blink), Bounce (1).
 * Colours: m_paintColor back, m_hPaintColor lines, m_sPaintColor selection, m_sTextColor and
 * m_textColor the two stripe colours, m_bPaintColor blink (0: no blink), m_blinkStyle 0 fill, 1
 * outline. Each column item gives head (m_head), name, width (m_rect), colours, alignment, flags
 * (m_properties 0x2 visible, 0x40 sortable; m_attribute 8 takes no touch) and kind (1 check box).
 */
class AxGridView extends axBaseLayout
{
	protected AxBaseGrid m_pGrid = null;

	public AxGridView(Context context, fmProperties.foLayoutProperties prop, Rect rect, AxBaseGrid grid)
	{
		super(context, prop, rect);
		m_pGrid = grid;
		setProperties(prop);
		// The order the map gives is the initial order, kept to tell a saved order still fits.
		if (m_pGrid.m_strInitialInfo == null) m_pGrid.m_strInitialInfo = m_pGrid.m_strGridOrderInfo;
	}

	@Override
	public void setProperties(fmProperties.foLayoutProperties Prop)
	{
		super.setProperties(Prop);

		AxBaseGrid grid = m_pGrid;
		AxisLayout layout = AxisLayout.sharedLayout();

		// The original column items, in map order. The grid reorders Prop.m_item in place, so
		// it never holds the list kept here.
		if (grid.m_arrOriginItems == null)
		{
			grid.m_arrOriginItems = new ArrayList<fmProperties.foLayoutProperties>(Prop.m_item);
			for (int i = 0; i < Prop.m_item.size(); i++) grid.m_hashColumnOrderIndex.put(i, i);
		}
		else if (Prop.m_item == grid.m_arrOriginItems)
		{
			Prop.m_item = new ArrayList<fmProperties.foLayoutProperties>(grid.m_arrOriginItems);
		}

		int nColumnCount = Prop.m_item.size();
		grid.m_nColumnCount = nColumnCount;
		if (grid.m_arrColumnInfo == null || grid.m_arrColumnInfo.length != nColumnCount) grid.m_arrColumnInfo = new AxGridColumnInfo[nColumnCount];
		grid.m_arrSort = new int[nColumnCount];
		grid.m_arrHeaderSort = new char[nColumnCount];
		if (grid.m_arrGridInfo == null) grid.m_arrGridInfo = new ArrayList<AxGridCellInfo[]>();
		// Rebuilt column by column from the current order.
		grid.m_strGridOrderInfo = "";

		grid.m_nRowCount = parseInt(getOption(Prop.m_data, "Rows"), 1000);
		grid.m_nRowTotalHeight = (int)layout.convertToHeight(parseInt(getOption(Prop.m_data, "RowHeight"), 60));
		grid.m_nHeadTotalHeight = (int)layout.convertToHeight(parseInt(getOption(Prop.m_data, "HeadHeight"), 0));
		grid.m_nFixedRow = parseInt(getOption(Prop.m_data, "FixedRow"), 0);
		grid.m_nFixedColumn = parseInt(getOption(Prop.m_data, "FixedColumn"), 0);
		grid.m_bStripe = parseInt(getOption(Prop.m_data, "Stripe"), 0) != 0;
		grid.m_nStripeRows = parseInt(getOption(Prop.m_data, "StripeRows"), 1);
		grid.m_bVerLine = parseInt(getOption(Prop.m_data, "VerLine"), 1) != 0;
		grid.m_bHorLine = parseInt(getOption(Prop.m_data, "HorLine"), 1) != 0;
		grid.m_nVerticalLineOption = parseInt(getOption(Prop.m_data, "LineOption"), 0);
		grid.m_nSelectionStyle = parseInt(getOption(Prop.m_data, "Selection"), 0);
		grid.m_bInsertTop = parseInt(getOption(Prop.m_data, "InsertTop"), 1) != 0;
		grid.m_bBlinkOn = parseInt(getOption(Prop.m_data, "Blink"), 0) != 0;
		grid.m_strRtsKey = getOption(Prop.m_data, "RtsKey");
		grid.m_bRtsInsert = parseInt(getOption(Prop.m_data, "RtsInsert"), 0) != 0;
		grid.m_bScrollBounceEffect = parseInt(getOption(Prop.m_data, "Bounce"), 1) != 0;

		if (grid.m_nRowTotalHeight > 0)
			grid.m_nVisibleRowCount = ((int)layout.convertToHeight(Prop.m_rect.height()) - grid.m_nHeadTotalHeight) / grid.m_nRowTotalHeight;

		grid.m_nLineColor = (int)AxisColor.getColor(Prop.m_hPaintColor, Prop.m_alpha);
		if (grid.m_lHeadLineColor == 0)
		{
			grid.m_lHeadLineColor = Prop.m_hPaintColor;
			grid.m_nHeadLineColor = grid.m_nLineColor;
		}
		grid.m_nBlinkColor = Prop.m_bPaintColor != 0 ? (int)AxisColor.getColor(Prop.m_bPaintColor, Prop.m_alpha) : 0;
		grid.m_nBlinkStyle = Prop.m_blinkStyle;
		grid.m_fFontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(Prop.m_fontSize);

		// The arrows every grid starts with (AxGrid.setArrowImage); lu_setArrowImage changes them.
		if (grid.m_strArrowLeft == null && grid.m_strArrowRight == null)
		{
			grid.m_strArrowLeft = AxGridValue.GRID_ARROW_LEFT;
			grid.m_strArrowRight = AxGridValue.GRID_ARROW_RIGHT;
			grid.m_nArrowPadding = (int)layout.convertToWidth(AxGridValue.GRID_ARROW_PADDING);
			grid.m_nArrowWidth = (int)layout.convertToWidth(AxGridValue.GRID_ARROW_WIDTH);
			grid.m_nArrowHeight = (int)layout.convertToHeight(AxGridValue.GRID_ARROW_HEIGHT);
		}
	}

	/** The value of key in "Key=Value:Key=Value", or null. */
	private static String getOption(String strData, String strKey)
	{
		if (ObjectUtils.isEmpty(strData)) return null;
		for (String strEntry : strData.split(":"))
		{
			String[] arr = strEntry.split("=");
			if (arr.length > 1 && arr[0].trim().equals(strKey)) return arr[1].trim();
		}
		return null;
	}

	private static int parseInt(String str, int nDefault)
	{
		if (ObjectUtils.isEmpty(str)) return nDefault;
		try
		{
			return Integer.parseInt(str.trim());
		}
		catch (NumberFormatException e)
		{
			return nDefault;
		}
	}

	/**
	 * Shows the arrows over the head of the sideways part: the left one while columns are hidden
	 * to the left, the right one while columns are hidden to the right.
	 */
	public void addArrowImageView()
	{
		AxBaseGrid grid = m_pGrid;
		if (!grid.m_bHorScroll) return;

		int nAreaHeight = grid.m_nHeadTotalHeight > 0 ? grid.m_nHeadTotalHeight : grid.m_nHeight;
		int nTop = (nAreaHeight - grid.m_nArrowHeight) / 2;

		if (ObjectUtils.isStringExist(grid.m_strArrowLeft))
		{
			int nLeft = grid.m_nHorScrollStartX + grid.m_nArrowPadding;
			grid.m_imageArrowLeft = makeArrow(grid.m_strArrowLeft, new Rect(nLeft, nTop, nLeft + grid.m_nArrowWidth, nTop + grid.m_nArrowHeight));
			grid.m_imageArrowLeft.setVisible(grid.m_pHorScrollHead != null && grid.m_pHorScrollHead.getScrollX() > 0);
		}
		if (ObjectUtils.isStringExist(grid.m_strArrowRight))
		{
			int nRight = grid.m_nWidth - grid.m_nArrowPadding;
			grid.m_imageArrowRight = makeArrow(grid.m_strArrowRight, new Rect(nRight - grid.m_nArrowWidth, nTop, nRight, nTop + grid.m_nArrowHeight));
			grid.m_imageArrowRight.setVisible(grid.m_nHorScrollStartX + grid.m_nHorScrollContainerWidth > grid.m_nWidth);
		}
	}

	private axImageView makeArrow(String strImage, Rect rect)
	{
		fmProperties.foLayoutProperties prop = new fmProperties.foLayoutProperties();
		prop.m_properties = 3L;
		prop.m_backImage = strImage;
		prop.m_rect = rect;
		axImageView arrow = new axImageView(getContext(), prop, rect);
		addView(arrow.getView());
		return arrow;
	}

	public void removeArrowImageView()
	{
		AxBaseGrid grid = m_pGrid;
		if (grid.m_imageArrowLeft != null)
		{
			grid.m_imageArrowLeft.free();
			grid.m_imageArrowLeft = null;
		}
		if (grid.m_imageArrowRight != null)
		{
			grid.m_imageArrowRight.free();
			grid.m_imageArrowRight = null;
		}
	}
}
