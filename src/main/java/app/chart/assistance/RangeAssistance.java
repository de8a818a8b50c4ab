/*
 * Draws a thin vertical bar near the chart's right edge, split at the reference price. The upper
 * part runs from the upper-limit price to the reference price in the first resolved colour. The
 * lower part runs from the reference price to the lower-limit price in the second colour. The
 * paint colour is saved and restored around the drawing.
 */
package app.chart.assistance;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.chart.indicator5.AssistanceTypes;
import app.chart.model.ChartRect;
import app.chart.storage2.ChartNode;
import app.chart.util.ChartColorManager;
import app.chart.util.CanvasDrawer;

public class RangeAssistance extends AssistanceBase {
    public RangeAssistance(ChartNode node, Paint pp) {
        super(node, pp);
    }

    @Override
    public void destroyAssistance() {
        // The name registered in AssistanceTypes for id 100 is the node attribute that gets
        // cleared.
        int assistanceID = this.getAssistanceID();
        String strAssistance = (String) AssistanceTypes.getInstance().getHash().get(assistanceID);

        chartNode.putAttributewithData(strAssistance, null);
    }

    @Override
    public void drawGraph(Canvas canvas) {
        // 범위 바 그리기

        if (chartData.getChartSiseData() == null) {

            return;
        }

        double dblUpperPtr = this.chartData.getChartSiseData().m_dUpper;
        double dblLowerPtr = this.chartData.getChartSiseData().m_dLower;
        double dblMinPtr = this.chartData.getChartSiseData().m_dStanard;

        // The x position is 2.0 left of the right edge, matching the 2.0 passed to each ChartRect
        // below.
        double dblPtX = this.chartRect.right - 2.0;
        double dblTmp = 0;

        // 상한
        dblTmp = getConvertPosition(dblUpperPtr);
        double dblUpperY = dblTmp;

        // 하한
        dblTmp = this.getConvertPosition(dblLowerPtr);
        double dblLowerY = dblTmp;

        // 기준
        dblTmp = this.getConvertPosition(dblMinPtr);
        double dblStdMinY = dblTmp;

        // 백업
        int oldColor = paint.getColor();

        // 상한 평가(상위 부분 색상적용)
        ChartRect rectangles = new ChartRect(dblPtX, dblUpperY, 2.0, dblStdMinY - dblUpperY);
        paint.setColor(ChartColorManager.sharedChartColorManager().getIntColor(colorArray.get(0), ""));

        CanvasDrawer.drawRect(canvas, rectangles, chartRect, paint);

        // 하한 평가(하위 부분 색상적용)
        rectangles = new ChartRect(dblPtX, dblStdMinY, 2.0, dblLowerY - dblStdMinY);
        // A second colour is required; with a one-entry colour list this call fails.
        paint.setColor(ChartColorManager.sharedChartColorManager().getIntColor(colorArray.get(1), ""));
        CanvasDrawer.drawRect(canvas, rectangles, chartRect, paint);

        // 복원
        paint.setColor(oldColor);
    }

    @Override
    public int getAssistanceID() {
        // Fixed at 100 to match the id that AssistanceList maps to this class.
        return 100;
    }
}
