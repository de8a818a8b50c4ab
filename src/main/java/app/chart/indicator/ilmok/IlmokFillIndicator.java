/*
 * Draws a band between the two precede series using the two-column raw data that
 * IlmokChangeIndicator writes, with precede2 in column 0 and precede1 in column 1. drawChart turns
 * the visible range of each column into screen points and aligns the two lists on matching x. For
 * each aligned pair, it strokes one segment from the precede2 point to the precede1 point, and the
 * segment's color depends on which point's y is greater. The start and end index overrides widen
 * the drawn range by offset on the side chosen by shiftMode.
 */
package app.chart.indicator.ilmok;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.chart.indicator.BaseIndicator;
import app.chart.model.Point2;
import app.chart.storage2.ChartNode;
import app.chart.util.ChartUtils;

/**
 * 선행스팬1, 선행스팬2로 만들어진 구름대 (두 선의 위아래 관계에 따라 다른색)
 */
public class IlmokFillIndicator extends BaseIndicator {

	/** shift 방향: 양수 값 또는 -1 */
	private int			shiftMode;

	private int			offset; // 선행스팬1, 2 offset

	public IlmokFillIndicator(ChartNode node, Paint paint, int dataIndex, int subIndex, int shiftMode) {
		super(node, paint, dataIndex, subIndex);

		this.hasTitle = true;
		// Any value of 0 or below becomes -1, so the later checks only need to test whether it is
		// above 0.
		if (shiftMode > 0) {
			this.shiftMode = shiftMode;
		} else {
			this.shiftMode = -1;
		}
		initialize();
	}

	@Override
	public void calculate() {

	}

	@Override
	public void drawChart(Canvas canvas) {

		super.drawChart(canvas);

		if (!this.visible) {
			return;
		}

		if (this.indicatorData.getMultiRawData() == null) {
			return;
		}

		// Column 0 holds precede2, as written by IlmokChangeIndicator.
		double span2Data[] = this.indicatorData.getRawDataAtIndex(0);

		if (span2Data == null) {
			return;
		}

		int span2DataSize = span2Data.length;

		if (span2DataSize == 0) {
			return;
		}

		int index = getStartPosition(span2Data);

		if (index >= Math.min(this.endIndex, span2DataSize)) {
			return;
		}

		// Points run from the start position up to the smaller of endIndex and the array length.
		// For example, a start of 50, an endIndex of 120 and 126 values give 70 points.
		int span2Length = Math.min(this.endIndex, span2DataSize) - index;

		Point2[] span2Points = new Point2[span2Length];
		for (int i = 0; i < span2Length; i++) {
			// These placeholders are overwritten by the next loop.
			span2Points[i] = new Point2(-1E20, -1E20);
		}

		for (int i = 0; i < span2Length; i++, index++) {
			span2Points[i].x = getMidPosX(index);
			span2Points[i].y = getConvertPosition(span2Data[index]);
		}

		double span1Data[] = this.indicatorData.getRawDataAtIndex(1);
		int span1DataSize = span1Data.length;

		index = getStartPosition(span1Data);

		if (index >= Math.min(this.endIndex, span1DataSize)) {
			return;
		}

		int span1Length = Math.min(this.endIndex, span1DataSize) - index;

		Point2[] span1Points = new Point2[span1Length];
		for (int i = 0; i < span1Length; i++) {
			span1Points[i] = new Point2(-1E20, -1E20);
		}

		for (int i = 0; i < span1Length; i++, index++) {
			span1Points[i].x = getMidPosX(index);
			span1Points[i].y = getConvertPosition(span1Data[index]);
		}

		int overlapIndex = 0;
		int overlapIndex2 = 0;

		// Aligns the two point lists by finding the span2Points entry at the x of the first
		// span1Points point, or else the span1Points entry at the x of the first span2Points point.
		for (int i = 0; i < span2Points.length; i++) {
			if (span2Points[i].x == span1Points[0].x) {
				overlapIndex = i; // first index
				break;
			}
		}
		// This check is true only when the first search found no match, in which case overlapIndex
		// is still 0. If span2 starts 10 bars after span1, the second search finds
		// span1Points[10]. If neither search matches, both indexes stay 0.
		if (span2Points[overlapIndex].x != span1Points[0].x) {
			for (int i = 0; i < span1Points.length; i++) {
				if (span1Points[i].x == span2Points[0].x) {
					overlapIndex2 = i;
					break;
				}
			}
		}
		// Counts the aligned pairs. With 70 precede2 points, 80 precede1 points and overlapIndex2
		// at 10, min(70, 70) gives 70.
		int overlapLength = Math.min(span2Length - overlapIndex, span1Length - overlapIndex2);

		Path linePath = new Path();
		// The color is restored after the loop so that later drawing with this paint keeps its
		// color.
		int originalColor = this.paint.getColor(); // 원본 그래프 색 저장

		for (int i = 0; i < overlapLength; i++) {
			int color = ChartUtils.colorFromString(this.colors.get(0));

			// span2Points은 선행스팬 2, span1Points는 선행스팬 1
			linePath.moveTo((float) span2Points[overlapIndex + i].x, (float) span2Points[overlapIndex + i].y);
			// Because the control point equals the start point, the curve is a straight segment
			// between the two spans.
			linePath.quadTo((float) span2Points[overlapIndex + i].x, (float) span2Points[overlapIndex + i].y,
			        (float) span1Points[overlapIndex2 + i].x, (float) span1Points[overlapIndex2 + i].y);

			// When the precede2 point's y is greater than the precede1 point's y, the segment uses
			// colors[1] instead of colors[0].
			if (span2Points[overlapIndex + i].y > span1Points[overlapIndex2 + i].y) {
				color = ChartUtils.colorFromString(this.colors.get(1));
			}

			this.paint.setColor(color);
			this.paint.setStyle(Paint.Style.STROKE);
			canvas.drawPath(linePath, this.paint);

			// addPath copies the segments into chartPath, so resetting linePath afterwards leaves
			// them there.
			this.chartPath.addPath(linePath);
			linePath.reset();
		}
		this.paint.setColor(originalColor); // 원본 그래프 색 사용
	}

	@Override
	protected void addDataFormat() {
	}

	@Override
	public int getIndicatorID() {
		return 2306;
	}

	@Override
	protected void initialize() {

		// Reads params index 3, the slot IlmokChangeIndicator uses as shift.
		this.offset = this.params.get(3).intValue();
		addDataFormat();
	}

	@Override
	public void setBaseEIndex(int baseEndIndex) {

		// In negative mode, the end is extended past the base by offset, for example 100 + 26 =
		// 126, which matches arrays that are shift slots longer.
		if (this.shiftMode > 0) {
			super.setBaseEIndex(baseEndIndex);
		} else {
			this.endIndex = baseEndIndex + this.offset;
		}
	}

	@Override
	public void setBaseSIndex(int baseStartIndex) {

		if (this.shiftMode > 0) {
			// A base start of 10 with an offset of 26 is clamped to 0.
			this.startIndex = Math.max(baseStartIndex - this.offset, 0);
		} else {
			super.setBaseSIndex(baseStartIndex);
		}
	}

	@Override
	public void setIlmokGap(int gap) {
		// The gap is always 0, whatever argument is passed.
		this.ilmokGap = 0;
	}
}
