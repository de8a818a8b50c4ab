/*
 * Draws a grid of diagonal lines across the chart, spaced by the pixel distance between the two
 * points. One family falls to the lower left from the top edge, and the other rises to the upper
 * left from the bottom edge. The first point's price and the bar in step with both points set the
 * grid's offset. In edit mode, handles at both points go into firstPath and secondPath, which
 * isEditTouch tests to set selectedIndex.
 */
package app.chart.trend;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;

import app.chart.estimate.BaseEstimate;
import app.chart.estimate.EstimatePoint;
import app.chart.model.LineStyle;
import app.chart.model.Point2;
import app.chart.storage2.ChartNode;
import app.chart.util.CanvasDrawer;

public class PeriodicLines extends BaseEstimate
{
	private Path firstPath = new Path();
	private Path secondPath = new Path();

	public PeriodicLines(ChartNode node,Paint paint){ super(node, paint); }  
	
	@Override
	public void drawGraph(Canvas canvas)
	{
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

		// Equal indices would make the modulo below divide by zero.
		if (size == 0)
		{
			canvas.restore();
			return;
		}
		
		// Indices 7 and 12 give size 5 and step 2, the earliest bar in step with both points.
		int step = Math.min(fpoint.index, lpoint.index) % size;

		LineStyle currentLine = estimateData.line;
		currentLine.setPaint(paint2);

		Point2[] points;
		Path line_path = new Path();
		
		int gap = Math.abs( (int)(getMidPosX(lpoint.index) - getMidPosX(fpoint.index)) );
		// Lines less than one pixel apart cannot be drawn apart, so draw nothing and restore the clip.
		if (gap == 0)
		{
			currentLine.restore(paint2);
			canvas.restore();
			return;
		}
		Point2 point = new Point2(getMidPosX(step),getConvertPosition(fpoint.price));
		
		// diagonal lines starting at the top edge, one every gap
		Point2 tmp = clipToBounds(point, new Point2(point.x+1, point.y-1));
		// The remainder sets where the first line starts: with a gap of 40 and tmp.x of 130, lines
		// start at x 10, 50, 90, 130 and on, so one of them starts at tmp.x.
		double firstGap = tmp.x %  (double)gap;
		
		for (double x = firstGap; ; x += gap)
		{
			points = new Point2[2];
			points[0] = new Point2();
			points[0].x = x;
			
			points[0].y = chartRect.top;
			points[1] = clipToBounds(points[0], new Point2(points[0].x-1,points[0].y+1));
			// Each line aims one unit down-left per unit across. The loop ends only once the start
			// lies past the right edge and the clipped end lies more than a chart width below the
			// bottom.
			if ((points[0].x > chartRect.right) && (points[1].y > (chartRect.bottom+chartRect.width))) break;
			
			CanvasDrawer.drawPath(canvas, chartRect, points, line_path, paint2);
			line_path.reset();
		}
		
		// crossing diagonal lines starting at the bottom edge
		tmp = clipToBounds(point, new Point2(point.x+1, point.y+1));
		firstGap = tmp.x %  (double)gap;
		
		Point2[] rePoints;
		
		for (double x = firstGap; ; x += gap)
		{
			rePoints = new Point2[2];
			rePoints[0] = new Point2();
			rePoints[0].x = x;
			
			rePoints[0].y = chartRect.bottom;
			// The mirrored family aims one unit up-left per unit across, and its exit test checks
			// the end against a chart width above the top.
			rePoints[1] = clipToBounds(rePoints[0], new Point2(rePoints[0].x-1,rePoints[0].y-1));
			if ((rePoints[0].x > chartRect.right) && (rePoints[1].y < (chartRect.top-chartRect.width))) break;
			
			CanvasDrawer.drawPath(canvas, chartRect, rePoints, line_path, paint2);
			line_path.reset();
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
		// Checks the first handle before the second, and works on a copy of r so the caller's
		// region is kept.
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
		return 73;
	}
}
