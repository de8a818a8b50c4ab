/*
 * Draws a horizontal line across the chart at one price taken from the current PriceBar, with a
 * label right-aligned above it. The id stored in the node picks both the price field and the
 * info-board title key. Ids outside 0 and 20–23 leave the sentinel in place and nothing is drawn.
 * The line and the label use the first resolved colour.
 */
package app.chart.assistance;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.chart.data.PriceBar;
import app.chart.model.FontStyle;
import app.chart.model.Point2;
import app.chart.storage2.ChartNode;
import app.chart.storage2.ChartSettings;
import app.chart.util.CanvasDrawer;
import app.chart.util.ChartUtils;
import app.chart.view.ChartView;

import java.util.HashMap;

public class PriceLineAssistance extends AssistanceBase {
    private int assistanceId;
    private HashMap<String, Object> infoBoardHash;

    public PriceLineAssistance(ChartNode node, Paint pp) {
        super(node, pp);

        // The node must carry a numeric assistance_id. AssistanceList only creates this class for
        // children that have one.
        assistanceId = ((Number) chartNode.getAttribute("assistance_id"))
                .intValue();

        infoBoardHash = ChartSettings.getInstance().getInfoBoardHash();
    }

    @Override
    public void destroyAssistance() {

    }

    @Override
    public void drawGraph(Canvas canvas) {
        PriceBar priceBarChartInfo = chartData
                .getChartSiseData();

        // No price data means no line, so nothing is drawn before data arrives.
        if (priceBarChartInfo == null) return;

        // -1E20 marks "no matching id"; the check further down relies on this exact value.
        double axis = -1E20;
        String strLabel = "";

        // 전일 종가
        if (assistanceId == 0) {
            // Prices are taken as absolute values, so a sign carried in the stored value does not
            // move the line. For example, -5300 is drawn at 5300.
            axis = Math.abs(priceBarChartInfo.m_dStanard);

            strLabel = (String) ChartSettings.getInstance().getChildNode(infoBoardHash,
                    new String[]{"ASSISTANCE_YESTERDAY_CLOSE",
                            "TitleText"});
        }

        if (assistanceId == 23) {
            axis = Math.abs(priceBarChartInfo.m_dClose);

            strLabel = (String) ChartSettings.getInstance().getChildNode(infoBoardHash,
                    new String[]{"ASSISTANCE_TODAY_CLOSE",
                            "TitleText"});
        }

        if (assistanceId == 20) {
            axis = Math.abs(priceBarChartInfo.m_dOpen);

            strLabel = (String) ChartSettings.getInstance().getChildNode(infoBoardHash,
                    new String[]{"ASSISTANCE_TODAY_OPEN",
                            "TitleText"});
        }

        if (assistanceId == 21) {
            axis = Math.abs(priceBarChartInfo.m_dHigh);

            strLabel = (String) ChartSettings.getInstance().getChildNode(infoBoardHash,
                    new String[]{"ASSISTANCE_TODAY_HIGH",
                            "TitleText"});
        }

        if (assistanceId == 22) {
            axis = Math.abs(priceBarChartInfo.m_dLow);

            strLabel = (String) ChartSettings.getInstance().getChildNode(infoBoardHash,
                    new String[]{"ASSISTANCE_TODAY_LOW",
                            "TitleText"});
        }

        if (axis == -1E20)
            return;

        // Converts the price to a vertical pixel position using the range and rectangles pushed in
        // by the owning list.
        double currentPointAxis = getConvertPosition(axis);

        // Width is read from the node rather than from assistanceProperty, so the attribute must
        // be present. It is used as-is, without density scaling.
        float lineWidth = ((Number) chartNode.getAttribute("assistance_line_width"))
                .floatValue();

        paint.setStrokeWidth(lineWidth);
        paint.setColor(ChartUtils.colorFromString(colorArray.get(0)));
        paint.setStyle(Paint.Style.STROKE);

        setDashOption();

        // The line spans the full chart width at the converted y.
        Point2 lineRegion[] = new Point2[]{
                new Point2(chartRect.left, currentPointAxis),
                new Point2(chartRect.right, currentPointAxis)};

        Path linePath = new Path();

        CanvasDrawer.drawPath(canvas, chartRect, lineRegion, linePath, paint);

        // 문자열 표시 FontStyle 설정
        FontStyle fptyStyle = new FontStyle();
        // The font size is scaled by density. For example, 12 at density 2.0 gives 24.
        fptyStyle.fontSize = assistanceProperty.fontSize * ChartView.density;
        fptyStyle.fontColor = ChartUtils.colorFromString(colorArray.get(0));

        // The dash pattern is cleared before the text so that it affects only the line.
        restoreDashOption();

        int fontHeight = (int) paint.getFontSpacing();

        paint.setColor(fptyStyle.fontColor);
        paint.setStyle(Paint.Style.FILL);
        fptyStyle.setPaint(paint);

        // The label baseline sits one font spacing above the line, with its right end at the
        // chart's right edge.
        CanvasDrawer.drawText(canvas, strLabel, (float) chartRect.right, (float) (currentPointAxis - fontHeight), paint, Paint.Align.RIGHT);
    }

    @Override
    public int getAssistanceID() {
        return assistanceId;
    }
}
