/*
 * Draws vertical lines spaced by the index distance between the two points and in step with both
 * of them. Each line is labelled at the chart bottom with hour:minute or month/day text. Strips
 * around the lines accumulate in the inherited path, while the two handles go into firstPath and
 * secondPath. isEditTouch tests those two paths to choose which point moves.
 */
package app.chart.measure;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;

import app.chart.estimate.BaseEstimate;
import app.chart.estimate.EstimatePoint;
import app.chart.model.LineStyle;
import app.chart.model.Point2;
import app.chart.storage2.ChartJsonStore;
import app.chart.storage2.ChartNode;
import app.chart.util.CanvasDrawer;

import java.util.HashMap;

public class TimeTickLines extends BaseEstimate
{
	private Path firstPath = new Path();
	private Path secondPath = new Path();

	public TimeTickLines(ChartNode node,Paint paint){ super(node, paint); selectedIndex = 1;}  
	
	@Override
	public void drawGraph(Canvas canvas)
	{
		if (chartData.getChartDataFormat().getUnitData()==null)
			return;

		if (estimateData.m_arrData.size() != 2)
			return;

		super.drawGraph(canvas);
		
		firstPath.reset();
		secondPath.reset();

		canvas.save();
		canvas.clipRect(chartRect.convertRect());		

		EstimatePoint fpoint = estimateData.m_arrData.get(0);
		EstimatePoint lpoint = estimateData.m_arrData.get(1);
		int size = Math.abs(fpoint.index - lpoint.index);

		// Equal indices would make the modulo below divide by zero and the loop never advance, so
		// nothing is drawn.
		if (size == 0)
		{
			canvas.restore();
			return;
		}
		
		// Starts at the earliest index in step with both points. Indices 7 and 12 give size 5 and
		// a start of 2, so lines fall at 2, 7, 12, 17 and on, stopping before baseEIndex or the
		// bar count, whichever is smaller.
		int i = Math.min(fpoint.index, lpoint.index) % size;

		LineStyle currentLine = estimateData.line;

		for ( ; i < Math.min(baseEIndex, chartData.getChartDataFormat().getUnitData().length); i += size)
		{
			// Reapplied on each pass because the label steps below overwrite paint2's font and
			// color.
			currentLine.setPaint(paint2);

			Point2[] points = new Point2[2];
			points[0] = new Point2();
			points[0].x = getMidPosX(i);
			points[0].y = chartRect.top;
			points[1] = new Point2();
			points[1].x = getMidPosX(i);
			points[1].y = chartRect.bottom;
			
			Path line_path = new Path();
			
			CanvasDrawer.drawPath(canvas, chartRect, points, line_path, paint2);
			// Closes the drawn segment into a strip 10 pixels wide to its right before adding it
			// to the inherited path.
			line_path.lineTo((float)points[1].x+10,(float)points[1].y );
			line_path.lineTo((float)points[0].x+10, (float)points[0].y);
			line_path.close();
			path.addPath(line_path);

			ChartJsonStore.getInstance().convertHashtoChartFont((HashMap<String, Object>)chartNode.getAttributeFromParent("view_manager_bottom_tick_font")).setPaint(paint2);
			paint2.setColor(labelColor);

			String strTmp;

			// periods 361..365 are labelled with MM/DD, all others with HH:MM
			if((chartData.getRealtimePeriod() >= 361 && chartData.getRealtimePeriod() < 366) ) {
				String strDate = chartData.getChartDataFormat().getUnitData()[i].m_strDate;
				// A date of 12345678 becomes 56/78; a time of 123456 becomes 12:34.
				strTmp = strDate.substring(4, 6) + "/" + strDate.substring(6);
			}
			else
			{
				String strTime = chartData.getChartDataFormat().getUnitData()[i].m_strTime;
				strTmp = strTime.substring(0, 2) + ":" + strTime.substring(2, 4);
			}


			float titleWidth = paint2.measureText(strTmp);
			// Subtracting half the measured width centres the label on its line.
			CanvasDrawer.drawText(canvas, strTmp, (float)getMidPosX(i) - titleWidth/2, (float)chartRect.bottom,
					paint2, Paint.Align.LEFT);
		}

		// 그린후 점위치 표시하자.
		if (editMode)
		{
			Paint.Style savedStyle = paint2.getStyle();
			paint2.setStyle(Paint.Style.FILL);

			Point2 mypoint = new Point2();
			mypoint.x = getMidPosX(fpoint.index);
			mypoint.y = (chartRect.top + chartRect.bottom) / 2;
			CanvasDrawer.drawCircle(canvas, chartRect, mypoint, pointRadius, firstPath, paint2);
			
			mypoint.x = getMidPosX(lpoint.index);
			mypoint.y = (chartRect.top + chartRect.bottom) / 2;
			CanvasDrawer.drawCircle(canvas, chartRect, mypoint, pointRadius, secondPath, paint2);

			paint2.setStyle(savedStyle);
		}

		currentLine.restore(paint2);
		canvas.restore();
	}
	
	@Override
	public boolean isEditTouch(Region r)
	{
		Region rf = new Region();
		rf.setPath(firstPath, new Region(chartRect.convertRect()));
		// The touch region is copied so r stays unchanged; the first handle is tried first and
		// wins when both overlap.
		if (!r.quickReject(rf) && new Region(r).op(rf, Region.Op.INTERSECT))
		{
			selectedIndex = 0;
			return true;
		}
		rf.setPath(secondPath, new Region(chartRect.convertRect()));
		if (!r.quickReject(rf) && new Region(r).op(rf, Region.Op.INTERSECT))
		{
			selectedIndex = 1;
			return true;
		}

		return false;
	}
	
	@Override
	public int getEstimateID()
	{
		return 51;
	}
}
