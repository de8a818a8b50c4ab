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

	public IlmokFillIndicator(ChartNode chartNode, Paint colorPaint, int width, int style, int shiftMode) {
		super(chartNode, colorPaint, width, style);

		this.hasTitle = true;
		// A non-positive shiftMode is stored as -1, and the index setters check only its sign.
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

		// This runs before the visibility check, so the base drawing happens even when the
		// indicator is hidden.
		super.drawChart(canvas);

		if (!this.visible) {
			return;
		}

		if (this.indicatorData.getMultiRawData() == null) {
			return;
		}

		// Series 0 is span 2 and series 1 is span 1, matching the columns IlmokChangeIndicator
		// fills.
		double data1[] = this.indicatorData.getRawDataAtIndex(0);

		if (data1 == null) {
			return;
		}

		int rawDataSize1 = data1.length;

		if (rawDataSize1 == 0) {
			return;
		}

		int index = getStartPosition(data1);

		if (index >= Math.min(this.endIndex, rawDataSize1)) {
			return;
		}

		int length1 = Math.min(this.endIndex, rawDataSize1) - index;

		Point2[] p1 = new Point2[length1];
		for (int i = 0; i < length1; i++) {
			p1[i] = new Point2(-1E20, -1E20);
		}

		for (int i = 0; i < length1; i++, index++) {
			p1[i].x = getMidPosX(index);
			p1[i].y = getConvertPosition(data1[index]);
		}

		double data2[] = this.indicatorData.getRawDataAtIndex(1);
		int rawDataSize2 = data2.length;

		index = getStartPosition(data2);

		if (index >= Math.min(this.endIndex, rawDataSize2)) {
			return;
		}

		int length2 = Math.min(this.endIndex, rawDataSize2) - index;

		Point2[] p2 = new Point2[length2];
		for (int i = 0; i < length2; i++) {
			p2[i] = new Point2(-1E20, -1E20);
		}

		for (int i = 0; i < length2; i++, index++) {
			p2[i].x = getMidPosX(index);
			p2[i].y = getConvertPosition(data2[index]);
		}

		int overlapIndex = 0;
		int overlapIndex2 = 0;

		// Aligns the two point lists by finding the p1 entry at the x of p2's first point,
		// or else the p2 entry at the x of p1's first point.
		for (int i = 0; i < p1.length; i++) {
			if (p1[i].x == p2[0].x) {
				overlapIndex = i; // first index
				break;
			}
		}
		if (p1[overlapIndex].x != p2[0].x) {
			for (int i = 0; i < p2.length; i++) {
				if (p2[i].x == p1[0].x) {
					overlapIndex2 = i;
					break;
				}
			}
		}
		int overlapLength = Math.min(length1 - overlapIndex, length2 - overlapIndex2);

		Path linePath = new Path();
		// The paint is shared, so its color is saved here and restored after the loop.
		int originalColor = this.paint.getColor(); // 원본 그래프 색 저장

		for (int i = 0; i < overlapLength; i++) {
			int color = ChartUtils.colorFromString(this.colors.get(0));

			// p1은 선행스팬 2, p2는 선행스팬 1
			linePath.moveTo((float) p1[overlapIndex + i].x, (float) p1[overlapIndex + i].y);
			// The control point equals the start point, so each path is a straight stroke from
			// span 2 to span 1 at one bar.
			linePath.quadTo((float) p1[overlapIndex + i].x, (float) p1[overlapIndex + i].y,
			        (float) p2[overlapIndex2 + i].x, (float) p2[overlapIndex2 + i].y);

			if (p1[overlapIndex + i].y > p2[overlapIndex2 + i].y) {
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

		this.offset = this.params.get(3).intValue();
		addDataFormat();
	}

	/**
	 * In positive mode the start moves back by offset, clamped at 0 (start 10 with offset 26 gives
	 * 0). Otherwise the end moves forward by offset.
	 */
	@Override
	public void setBaseEIndex(int baseEndIndex) {

		if (this.shiftMode > 0) {
			super.setBaseEIndex(baseEndIndex);
		} else {
			this.endIndex = baseEndIndex + this.offset;
		}
	}

	@Override
	public void setBaseSIndex(int baseStartIndex) {

		if (this.shiftMode > 0) {
			this.startIndex = Math.max(baseStartIndex - this.offset, 0);
		} else {
			super.setBaseSIndex(baseStartIndex);
		}
	}

	@Override
	public void setIlmokGap(int gap) {
		// The argument is ignored and gap is always 0.
		this.ilmokGap = 0;
	}
}
