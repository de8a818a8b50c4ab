/*
 * Draws a fan of nine rays from the second point, each with its own slope, plus a single handle at
 * that point in edit mode. The rays accumulate in the inherited path and the handle in hitPath,
 * which isEditTouch tests.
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

public class DownFanLines extends BaseEstimate
{
	private Path hitPath = new Path();

	public DownFanLines(ChartNode node,Paint paint)
	{
		super(node, paint);
		selectedIndex = 1;
	}

	@Override
	public void drawGraph(Canvas canvas)
	{
		if (estimateData.m_arrData.size() != 2)
			return;

		super.drawGraph(canvas);
		
		hitPath.reset();

		EstimatePoint point = estimateData.m_arrData.get(1);
		LineStyle currentLine = estimateData.line;
		currentLine.setPaint(paint2);

		Path line_path = new Path();
		Point2 mypoint = new Point2();
		mypoint.x = getMidPosX(point.index);
		mypoint.y = getConvertPosition(point.price);

		double[] valueArray ={0.125,0.25,0.333,0.5,1,2,3,4,8};

		for (int i=0; i<valueArray.length; ++i)
		{
			// Each ray aims from the anchor toward a point one unit right and valueArray[i] units
			// up, since screen y grows downward, so the slopes run from 0.125 to 8.
			Point2 tmp = clipToBounds(mypoint, new Point2(mypoint.x+1,mypoint.y-valueArray[i]));

			Point2[] points = new Point2[2];
			points[0] = mypoint;
			points[1] = tmp;
			CanvasDrawer.drawPath(canvas, chartRect, points, line_path, paint2);
			// Adds a 10 pixel drop at the ray's end before the ray joins the inherited path; the
			// reset clears it for the next ray.
			line_path.lineTo((float)points[1].x,(float)points[1].y+10);
			path.addPath(line_path);
			line_path.reset();
		}

		// 그린후 점위치 표시하자.
		if (editMode)
		{
			Paint.Style savedStyle = paint2.getStyle();
			paint2.setStyle(Paint.Style.FILL);

			CanvasDrawer.drawCircle(canvas, chartRect, mypoint, pointRadius, hitPath, paint2);
			paint2.setStyle(savedStyle);
		}

		currentLine.restore(paint2);
	}

	@Override
	public boolean isEditTouch(Region r)
	{
		Region rf = new Region();
		rf.setPath(hitPath, new Region(chartRect.convertRect()));
		if (!r.quickReject(rf) && new Region(r).op(rf, Region.Op.INTERSECT))
		{
			return true;
		}

		return false;
	}

	@Override
	public int getEstimateID()
	{
		return 70;
	}
}
