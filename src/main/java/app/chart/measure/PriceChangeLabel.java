/*
 * Draws a two-point measurement: a bracket that rises from the data value at the first index to
 * the second point's price, runs across to the second index, then drops to the data value there.
 * Two text lines above it give the bar count with the start and end stamps, and the price change
 * with its percentage. drawGraph puts the bracket in the inherited path and, in edit mode, the two
 * top-corner handles in hitPath. isEditTouch tests a touch against hitPath, so it reflects the
 * last draw.
 */
package app.chart.measure;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;

import app.chart.data.UnitData;
import app.chart.estimate.BaseEstimate;
import app.chart.estimate.EstimatePoint;
import app.chart.model.LineStyle;
import app.chart.model.Point2;
import app.chart.storage2.ChartJsonStore;
import app.chart.storage2.ChartNode;
import app.chart.storage2.ChartSettings;
import app.chart.util.CanvasDrawer;
import app.chart.util.ChartColorManager;

import java.util.HashMap;

public class PriceChangeLabel extends BaseEstimate
{
	/**
	 * Holds the edit handles from the latest draw; it is reset each draw and stays empty outside
	 * edit mode, so isEditTouch then finds no hit.
	 */
	private Path hitPath = new Path();
	private HashMap<String, Object> infoBoardHash;

	public PriceChangeLabel(ChartNode node,Paint paint)
	{
		super(node, paint);
		// Set to 1 here and never changed by this class, so a touch on either handle selects the
		// second point.
		selectedIndex = 1;
		infoBoardHash = ChartSettings.getInstance().getInfoBoardHash();
	}

	@Override
	public void drawGraph(Canvas canvas)
	{
		if (chartData.getChartDataFormat().getUnitData().length == 0)
			return;

		if (estimateData.m_arrData.size() != 2)
			return;

		super.drawGraph(canvas);
		
		hitPath.reset();

		canvas.save();
		canvas.clipRect(chartRect.convertRect());		

		EstimatePoint fpoint = estimateData.m_arrData.get(0);
		EstimatePoint lpoint = estimateData.m_arrData.get(1);
		Point2[] points = null;
		double[] dTempArr = indicatorData.getRawDataAtIndex(1);
		// The bracket's end heights come from series 0 when the first multi raw data entry has
		// length 1, and from series 1 in every other case.
		if (indicatorData.getMultiRawData()[0].length == 1) {
			dTempArr = indicatorData.getRawDataAtIndex(0);
		} else if (indicatorData.getMultiRawData()[0].length <4)
			dTempArr = indicatorData.getRawDataAtIndex(1);
		else
		{
			dTempArr = indicatorData.getRawDataAtIndex(1);
		}
		// Values 100 and 120 at indices 5 and 9, with a point price of 130, give the corners
		// (5,100), (5,130), (9,130), (9,120) before conversion to pixels.
		points = new Point2[4];

		int fx = fpoint.index;
		points[0] = new Point2();
		points[0].x = getMidPosX(fx);
		points[0].y = getConvertPosition(dTempArr[fx]);
		
		points[1] = new Point2();
		points[1].x = getMidPosX(fx);
		points[1].y = getConvertPosition(lpoint.price);

		fx = lpoint.index;
		points[2] = new Point2();
		points[2].x = getMidPosX(fx);
		points[2].y = getConvertPosition(lpoint.price);

		points[3] = new Point2();
		points[3].x = getMidPosX(fx);
		points[3].y = getConvertPosition(dTempArr[fx]);
		LineStyle currentLine = estimateData.line;
		currentLine.setPaint(paint2);

		Path line_path = new Path();

		CanvasDrawer.drawPath(canvas, chartRect, points, line_path, paint2);
		path.set(line_path);
		line_path.reset();

		currentLine.restore(paint2);

		ChartJsonStore.getInstance().convertHashtoChartFont((HashMap<String, Object>)chartNode.getAttributeFromParent("view_manager_bottom_tick_font")).setPaint(paint2);
		paint2.setColor(labelColor);
		// Android's ascent is negative, so ascent -11.2 and descent 2.9 give a basediff of -11 and
		// a lineHeight of 3 - (-11) = 14.
		int basediff = (int)Math.ceil(paint2.ascent());
		int lineHeight = (int)Math.ceil(paint2.descent())-basediff;

		int fxIndex = fpoint.index;
		int lxIndex = lpoint.index;

		// Open and close come from series 3 when the first multi raw data entry has four or more
		// values, from series 1 for two or three, and from series 0 for one.
		dTempArr = indicatorData.getRawDataAtIndex(3);
		if (indicatorData.getMultiRawData()[0].length == 1) {
			dTempArr = indicatorData.getRawDataAtIndex(0);
		} else if (indicatorData.getMultiRawData()[0].length <4)
		{
			dTempArr = indicatorData.getRawDataAtIndex(1);
		}
		double open = dTempArr[fxIndex];
		double close = dTempArr[lxIndex];

		String szInterval = (String) ChartSettings.getInstance().getChildNode(infoBoardHash, new String[]{"ESTIMATE_INTERVAL", "DataText"});

		String startdate;
		String enddate;
		String diffstr;

		// Periods outside 361 to 365 split time stamps 2+2+rest, so 123456 becomes 12/34/56. Those
		// periods instead split date stamps from the third character, so 12345678 becomes
		// 34/56/78. The indicator's own stamps are used before the unit data when present.
		if((chartData.getRealtimePeriod() < 361 || chartData.getRealtimePeriod() >= 366) ) {

			String[] szTime = indicatorData.getTime();
			String strStartDate;
			String strLastDate;

			if( szTime == null ) {
				UnitData[] unitData = chartData.getChartDataFormat().getUnitData();
				strStartDate = unitData[fxIndex].m_strTime;
				strLastDate = unitData[lxIndex].m_strTime;

			} else {
				strStartDate = szTime[fxIndex];
				strLastDate = szTime[lxIndex];

			}

			startdate =  strStartDate.substring(0, 2)
					+ "/"
					+ strStartDate.substring(2, 4)
					+ "/"
					+ strStartDate.substring(4);

			enddate =  strLastDate.substring(0, 2)
					+ "/"
					+ strLastDate.substring(2, 4)
					+ "/"
					+ strLastDate.substring(4);


			String HyphenOrArrow = "";
            if(fxIndex < lxIndex){
                HyphenOrArrow = "->";
            } else {
                HyphenOrArrow = "<-";
            }

			// The count is the absolute index distance, so indices 15 and 10 with interval text D
			// give 5D(start<-end); equal indices give 0 and the left arrow.
			diffstr = String.format("%d%s(%s%s%s)", Math.abs(lxIndex-fxIndex), szInterval, startdate, HyphenOrArrow, enddate);

		} else {

			String[] szDate = indicatorData.getDate();
			String strStartDate;
			String strLastDate;
			if( szDate == null ) {
				UnitData[] unitData = chartData.getChartDataFormat().getUnitData();
				strStartDate = unitData[fxIndex].m_strDate;
				strLastDate = unitData[lxIndex].m_strDate;

			} else {
				strStartDate = szDate[fxIndex];
				strLastDate = szDate[lxIndex];

			}

			startdate =  strStartDate.substring(2, 4)
					+ "/"
					+ strStartDate.substring(4, 6)
					+ "/"
					+ strStartDate.substring(6);

			enddate =  strLastDate.substring(2, 4)
					+ "/"
					+ strLastDate.substring(4, 6)
					+ "/"
					+ strLastDate.substring(6);


			String HyphenOrArrow = "";
            if(fxIndex < lxIndex){
                HyphenOrArrow = "->";
            } else {
                HyphenOrArrow = "<-";
            }

			diffstr = String.format("%d%s(%s%s%s)", Math.abs(lxIndex-fxIndex), szInterval, startdate, HyphenOrArrow, enddate);

		}

		// Both lines start at the smaller index. With the price at y 200, lineHeight 14 and
		// basediff -11, this text draws at y 197 and the change text at y 186, higher on screen.
		CanvasDrawer.drawText(canvas, diffstr , (float)getMidPosX(Math.min(fxIndex, lxIndex))  , (float)(getConvertPosition(lpoint.price) - lineHeight - basediff ), paint2, Paint.Align.LEFT);

		double change = close - open;
		// A close of 2150 against an open of 2000 gives 150(7.50%), with grouping separators on
		// larger values.
		String changestr = String.format("%,.0f(%,.2f%%)", change, change * 100 / open);

		if (change > 0) {
			paint2.setColor(ChartColorManager.sharedChartColorManager().getIntColor("UPPER", ""));
		} else if (change < 0) {
			paint2.setColor(ChartColorManager.sharedChartColorManager().getIntColor("LOWER", ""));
		}else {
			paint2.setColor(ChartColorManager.sharedChartColorManager().getIntColor("STEADY", ""));
		}

		CanvasDrawer.drawText(canvas, changestr, (float)getMidPosX(Math.min(fxIndex, lxIndex))  , (float)(getConvertPosition(lpoint.price) - lineHeight)  , paint2, Paint.Align.LEFT);


		// 그린후 점위치 표시하자.
		if (editMode)
		{
			Paint.Style savedStyle = paint2.getStyle();
			paint2.setStyle(Paint.Style.FILL);

			CanvasDrawer.drawCircle(canvas, chartRect, points[1], pointRadius, hitPath, paint2);
			CanvasDrawer.drawCircle(canvas, chartRect, points[2], pointRadius, hitPath, paint2);
			paint2.setStyle(savedStyle);
		}

		canvas.restore();
	}

	@Override
	public boolean isEditTouch(Region r)
	{
		Region rf = new Region();
		rf.setPath(hitPath, new Region(chartRect.convertRect()));
		if (!r.quickReject(rf) && rf.op(r, Region.Op.INTERSECT))
		{
			return true;
		}
		return false;
	}

	@Override
	public int getEstimateID()
	{
		return 50;
	}
}
