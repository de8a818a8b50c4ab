/*
 * Draws chart primitives onto an Android Canvas using a Paint passed in by the caller: text,
 * rectangles, circles, ovals, X marks, point polylines, candles, OHLC bars and arcs. Each method
 * that changes the paint's style, color, alignment or stroke width reads those values first and
 * restores them before returning, so the shared Paint leaves in the state it arrived in. Most
 * methods that take a clip rectangle wrap their drawing in canvas save, clipRect and restore, so
 * the clip does not reach later drawing. Methods that take a Path hand back the geometry they
 * drew, either by replacing it with set or by appending with addPath.
 */
package app.chart.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;

import app.chart.model.Candle;
import app.chart.model.ChartRect;
import app.chart.model.Point2;

public class CanvasDrawer {

	/**
	 * Forces FILL style so text comes out solid even when the paint is set to stroke, then
	 * restores the old style and alignment. align decides whether xOrg is the left edge, the
	 * center or the right edge of the text, and yOrg is the baseline.
	 */
	public static void drawText(Canvas canvas,String textString, float xOrg, float yOrg, Paint chartPaint, Paint.Align align)
	{
		Align paintOldAlign = chartPaint.getTextAlign();
		Style s = chartPaint.getStyle();
		chartPaint.setStyle(Style.FILL);
		chartPaint.setTextAlign(align);
		canvas.drawText(textString, xOrg, yOrg,chartPaint);
		chartPaint.setStyle(s);
		chartPaint.setTextAlign(paintOldAlign);
	}
	
	public static void drawRect(Canvas canvas, float xStart, float yStart, float xEnd, float yEnd, ChartRect clipRect, Paint chartPaint)
	{
		Path path = new Path();		
		// Saving before the clip and restoring after the draw keeps the clip confined to this
		// call.
		canvas.save();
		canvas.clipRect(clipRect.convertRect());
		
		// Each quadTo puts its control point on the segment's start, so every side is a straight
		// edge. The four sides close back at (xStart, yStart).
		path.moveTo(xStart, yStart);
		path.quadTo(xStart, yStart, xStart, yEnd);
		path.quadTo(xStart, yEnd, xEnd, yEnd);
		path.quadTo(xEnd, yEnd, xEnd, yStart);
		path.quadTo(xEnd, yStart, xStart, yStart);
		
		canvas.drawPath(path,chartPaint);
		canvas.restore();
	}
	/**
	 * Draws the same outline as the clipped overload, but without a clip. rectPath is overwritten
	 * with a copy of the outline, so its previous contents are lost.
	 */
	public static void drawRect(Canvas canvas, float xStart, float yStart, float xEnd, float yEnd, Path rectPath, Paint chartPaint)
	{
		Path path = new Path();
		
		path.moveTo(xStart, yStart);
		path.quadTo(xStart, yStart, xStart, yEnd);
		path.quadTo(xStart, yEnd, xEnd, yEnd);
		path.quadTo(xEnd, yEnd, xEnd, yStart);
		path.quadTo(xEnd, yStart, xStart, yStart);
		
		canvas.drawPath(path,chartPaint);
		rectPath.set(path);
	}
	
	/**
	 * ChartRect coordinates are cast to float and passed to the float overload.
	 */
	public static void drawRect(Canvas canvas, ChartRect r, ChartRect clipRect, Paint chartPaint)
	{
		drawRect(canvas, (float)r.left, (float)r.top, (float)r.right, (float)r.bottom, clipRect, chartPaint);
	}
	
	public static void drawRect(Canvas canvas, ChartRect r, Path rectPath, Paint chartPaint)
	{
		drawRect(canvas, (float)r.left, (float)r.top, (float)r.right, (float)r.bottom, rectPath, chartPaint);
	}
	
	/**
	 * Draws the rectangle twice from one path: first filled with fillColor, then outlined in
	 * boundColor with a 2-pixel stroke, so the border sits on top of the fill. The paint's color,
	 * style and stroke width are read first and restored at the end.
	 */
	public static void drawRect(Canvas canvas, float xStart, float yStart, float xEnd, float yEnd, Paint chartPaint, int fillColor, int boundColor)
	{
		int color = chartPaint.getColor();
		Style style = chartPaint.getStyle();
		float boundWidth = chartPaint.getStrokeWidth();
		
		Path path = new Path();
		
		path.moveTo(xStart, yStart);
		path.quadTo(xStart, yStart, xStart, yEnd);
		path.quadTo(xStart, yEnd, xEnd, yEnd);
		path.quadTo(xEnd, yEnd, xEnd, yStart);
		path.quadTo(xEnd, yStart, xStart, yStart);
		
		//fill
		chartPaint.setColor(fillColor);
		chartPaint.setStyle(Style.FILL);
		canvas.drawPath(path,chartPaint);
		
		//stroke
		chartPaint.setStrokeWidth(2.0f);
		chartPaint.setColor(boundColor);
		chartPaint.setStyle(Style.STROKE);
		canvas.drawPath(path,chartPaint);
		
		chartPaint.setColor(color);
		chartPaint.setStyle(style);
		chartPaint.setStrokeWidth(boundWidth);
		path.reset();
	}
	
	/**
	 * Works like the overload above but draws a 1-pixel border. When rectPath is not null, it
	 * receives the drawn path.
	 */
	public static void drawRect(Canvas canvas, float xStart, float yStart, float xEnd, float yEnd, Path rectPath, Paint chartPaint, int fillColor, int boundColor)
	{
		int color = chartPaint.getColor();
		Style style = chartPaint.getStyle();
		float boundWidth = chartPaint.getStrokeWidth();
		
		Path path = new Path();
		
		path.moveTo(xStart, yStart);
		path.quadTo(xStart, yStart, xStart, yEnd);
		path.quadTo(xStart, yEnd, xEnd, yEnd);
		path.quadTo(xEnd, yEnd, xEnd, yStart);
		path.quadTo(xEnd, yStart, xStart, yStart);
		
		//fill
		chartPaint.setColor(fillColor);
		chartPaint.setStyle(Style.FILL);
		canvas.drawPath(path,chartPaint);
		
		//stroke
		chartPaint.setStrokeWidth(1.0f);
		chartPaint.setColor(boundColor);
		chartPaint.setStyle(Style.STROKE);
		// The outline is appended to the same path a second time, so the stroke pass and rectPath
		// both carry two identical closed contours.
		path.moveTo(xStart, yStart);
		path.quadTo(xStart, yStart, xStart, yEnd);
		path.quadTo(xStart, yEnd, xEnd, yEnd);
		path.quadTo(xEnd, yEnd, xEnd, yStart);
		path.quadTo(xEnd, yStart, xStart, yStart);
		canvas.drawPath(path,chartPaint);
		
		
		if (rectPath != null)
		{
			rectPath.set(path);
		}

		chartPaint.setColor(color);
		chartPaint.setStyle(style);
		chartPaint.setStrokeWidth(boundWidth);
	}
	
	public static void drawRect(Canvas canvas, ChartRect r, Paint chartPaint, int fillColor, int boundColor)
	{
		drawRect(canvas, (float)r.left, (float)r.top, (float)r.right, (float)r.bottom, chartPaint, fillColor, boundColor);
	}
	
	public static void drawRect(Canvas canvas, ChartRect r, Path rectPath, Paint chartPaint, int fillColor, int boundColor)
	{
		drawRect(canvas, (float)r.left, (float)r.top, (float)r.right, (float)r.bottom, rectPath, chartPaint, fillColor, boundColor);
	}
	
	/**
	 * Draws the outline with the paint exactly as configured. Whether it is filled or outlined
	 * depends on the paint's current style.
	 */
	public static void drawRect(Canvas canvas, float xStart, float yStart, float xEnd, float yEnd, Paint paint)
	{
		Path path = new Path();
		
		path.moveTo(xStart, yStart);
		path.quadTo(xStart, yStart, xStart, yEnd);
		path.quadTo(xStart, yEnd, xEnd, yEnd);
		path.quadTo(xEnd, yEnd, xEnd, yStart);
		path.quadTo(xEnd, yStart, xStart, yStart);
		
		canvas.drawPath(path,paint);
	}
	
	public static void drawRect(Canvas canvas, ChartRect r, Paint paint)
	{
		drawRect(canvas, (float)r.left, (float)r.top, (float)r.right, (float)r.bottom, paint);
	}
	
	/**
	 * Clips to clipRect and draws a clockwise circle of radius r around center, in the same units
	 * as center. circlePath is then replaced with that circle.
	 */
	public static void drawCircle(Canvas canvas, ChartRect clipRect, Point2 center, double r, Path circlePath, Paint chartPaint)
	{
		canvas.save();
		canvas.clipRect(clipRect.convertRect());
		Path path = new Path();
		path.addCircle((float)center.x, (float)center.y, (float)r, Path.Direction.CW);
		
		canvas.drawPath(path, chartPaint);
		circlePath.set(path);
		canvas.restore();
	}

	/**
	 * ovalRect, converted with convertRectF, bounds the ellipse, while clipRect only limits what
	 * is visible. ovalPath is replaced with the drawn oval.
	 */
	public static void drawOval(Canvas canvas, ChartRect clipRect, ChartRect ovalRect, Path ovalPath, Paint chartPaint)
	{
		canvas.save();
		canvas.clipRect(clipRect.convertRect());
		Path path = new Path();
		path.addOval(ovalRect.convertRectF(), Path.Direction.CW);
		
		canvas.drawPath(path, chartPaint);
		ovalPath.set(path);
		canvas.restore();
	}
	
	/**
	 * Draws the two diagonals of the rectangle with no clip. valuePath is first set to the
	 * top-left to bottom-right diagonal; after the second diagonal is added to the same path, that
	 * path is appended to valuePath.
	 */
	public static void drawX(Canvas canvas, ChartRect axisValueRectRegion, Path valuePath, Paint chartPaint)
	{
		Path path = new Path();
		
		path.moveTo((float)axisValueRectRegion.left, (float)axisValueRectRegion.top);
		path.lineTo((float)axisValueRectRegion.right, (float)axisValueRectRegion.bottom);
		canvas.drawPath(path, chartPaint);
		valuePath.set(path);
		

		path.moveTo((float)axisValueRectRegion.right, (float)axisValueRectRegion.top);
		path.lineTo((float)axisValueRectRegion.left, (float)axisValueRectRegion.bottom);
		canvas.drawPath(path, chartPaint);
		valuePath.addPath(path);			
	}
	
	/**
	 * Appends to the caller's path rather than to a fresh one, so anything the path already held
	 * is drawn too. points must hold at least one element. Segments stop before the first point
	 * whose y equals -1e20: for points (0,0), (10,5), (20,-1e20), only the segment from (0,0) to
	 * (10,5) is added.
	 */
	public static void drawPath(Canvas canvas, ChartRect clipRect, Point2[] points, Path path, Paint chartPaint)
	{
		path.moveTo((float)points[0].x, (float)points[0].y);
		for (int i = 1; i < points.length && points[i].y != -1e20; i++)
		{
			// Using the previous point as the control point makes each quadTo a straight segment
			// from that point.
			path.quadTo((float)points[i - 1].x, (float)points[i - 1].y,
					(float)points[i].x, (float)points[i].y);
		}
		
		canvas.save();
		canvas.clipRect(clipRect.convertRect());
		canvas.drawPath(path, chartPaint);
		canvas.restore();
	}
	
	/**
	 * Draws one candlestick clipped to clipRect with a 1-pixel stroke. The wick is two vertical
	 * segments at candle.x: one from high to the smaller of open and close, the other from low to
	 * the larger. Nothing is stroked across the body between them.
	 */
	public static void drawCandle(Canvas canvas, ChartRect clipRect, Candle candle, Path valuePath, Paint chartPaint, Style style) 
	{
		Path path = new Path();
		
		int color = chartPaint.getColor();
		float linewidth = chartPaint.getStrokeWidth();
		Style oldStyle = chartPaint.getStyle();
		chartPaint.setStrokeWidth(1.0f);
		chartPaint.setStyle(Style.STROKE);
		
				
		path.moveTo((float)candle.x, (float)candle.high);
		path.lineTo((float)candle.x, (float)Math.min(candle.open, candle.close));
		path.moveTo((float)candle.x, (float)candle.low);
		path.lineTo((float)candle.x, (float)Math.max(candle.open, candle.close));
		
		canvas.save();
		canvas.clipRect(clipRect.convertRect());
		canvas.drawPath(path, chartPaint);
		
		// When open equals close, the body has no height. A horizontal line candle.width wide,
		// centered on x, is drawn at that price instead; because path is not reset, the wick is
		// stroked again with it.
		if (candle.open == candle.close)
		{
			path.moveTo((float)candle.x - (float)candle.width/2, (float)candle.close);
			path.lineTo((float)candle.x + (float)candle.width/2, (float)candle.close);
			canvas.drawPath(path, chartPaint);
		}
		else
		{
			// The body uses the caller's style, so FILL gives a solid body and STROKE a hollow
			// one. It is drawn from convertToChartRect and is not added to valuePath.
			chartPaint.setStyle(style);
			drawRect(canvas, candle.convertToChartRect(), chartPaint);			
		}
					
		// valuePath may be null. When it is given, it gains the wick and, for an equal open and
		// close, the flat line.
		if (valuePath != null)
		{
			valuePath.addPath(path);
		}
	
		chartPaint.setStrokeWidth(linewidth);
		chartPaint.setColor(color);
		chartPaint.setStyle(oldStyle);
		
		canvas.restore();
	}
	
	/**
	 * Draws an OHLC bar clipped to clipRect: a vertical line from high to low plus one, a tick to
	 * the right at close and a tick to the left at open, each tick half of candle.width long.
	 * Unlike in drawCandle, valuePath must not be null here. The stroke width is left as the
	 * caller set it.
	 */
	public static void drawBar(Canvas canvas, ChartRect clipRect, Candle candle, Path valuePath, Paint chartPaint) 
	{
		Path path = new Path();
		
		
		Style oldStyle = chartPaint.getStyle();
		int color = chartPaint.getColor();
		chartPaint.setStyle(Style.STROKE);
		
		path.moveTo((float)candle.x, (float)candle.high);
		path.lineTo((float)candle.x, (float)candle.low + 1.0f);
		
		canvas.save();
		canvas.clipRect(clipRect.convertRect());
		canvas.drawPath(path, chartPaint);
		valuePath.addPath(path);
		
		path.moveTo((float)candle.x, (float)candle.close);
		path.lineTo((float)candle.x + (float)candle.width/2, (float)candle.close);
		canvas.drawPath(path, chartPaint);
		valuePath.addPath(path);
		
		path.moveTo((float)candle.x, (float)candle.open);
		path.lineTo((float)candle.x - (float)candle.width/2, (float)candle.open);
		canvas.drawPath(path, chartPaint);
		valuePath.addPath(path);
		
		chartPaint.setStyle(oldStyle);
		chartPaint.setColor(color);
		canvas.restore();
	}
	
	/**
	 * clipRect is not used as a clip here. It is the bounding oval of the arc, and addArc takes x
	 * and y as start angle and sweep angle in degrees. The arc is appended to valuePath and all of
	 * valuePath is drawn, so anything already in it is drawn again.
	 */
	public static void drawArc(Canvas canvas, ChartRect clipRect, float x, float y, Paint chartPaint, Path valuePath) 
	{
		valuePath.addArc(clipRect.convertRectF(), x, y);
		canvas.drawPath(valuePath, chartPaint);
	}

}
