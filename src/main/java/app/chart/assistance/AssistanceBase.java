/*
 * Base class for chart overlay drawings whose style lives in attributes of a ChartNode. Reading
 * copies those attributes into a PlotStyle and resolves a colour list through ChartColorManager.
 * Writing stores a PlotStyle back into the node and then re-resolves the colours. Subclasses draw
 * with the shared Paint and bracket dashed strokes with setDashOption and restoreDashOption.
 */
package app.chart.assistance;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import app.chart.data.ChartData;
import app.chart.data.PlotStyle;
import app.chart.indicator.ChartCoordinate;
import app.chart.storage2.ChartNode;
import app.chart.util.ChartColorManager;
import app.chart.view.ChartView;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class AssistanceBase extends ChartCoordinate {
    protected PlotStyle assistanceProperty;
    protected HashMap<String, Object> attributeMap;
    /**
     * Resolved colours; subclasses index it directly (0 for one colour, 0 and 1 for two), so it
     * must hold enough entries for the subclass.
     */
    ArrayList<String> colorArray;

    public AssistanceBase(ChartNode node, Paint pp) {
        super(node, pp);
        // The PlotStyle must exist before setAssistanceProperty(true) fills it from the node.
        this.assistanceProperty = new PlotStyle();
        this.colorArray = new ArrayList<String>();
        this.setAssistanceProperty(true);
    }

    public abstract void drawGraph(Canvas canvas);

    public PlotStyle getAssistancePropertyData() {
        return assistanceProperty;
    }

    public abstract int getAssistanceID();

    public abstract void destroyAssistance();

    /**
     * A null argument keeps the current data. Otherwise the new object takes over the data index
     * and base-data flag of the old one, so the drawing keeps pointing at the same series slot.
     */
    public void receiveChartData(ChartData chartData) {
        if (chartData == null) {
            return;
        }

        int tempDataIndex = this.chartData.getDataIndex();
        boolean tempIsBase = this.chartData.isBaseData();

        ChartData.ChartDataListener tempEventListener = chartData
                .getOnAxChartDataEventListener();
        this.chartData = null;
        this.chartData = chartData;
        this.chartData.setOnAxChartDataEventListener(tempEventListener);

        this.chartData.setDataIndex(tempDataIndex);
        this.chartData.setBaseData(tempIsBase);
    }

    /**
     * The Paint is handed in by the owner and may be shared, so a dash effect left set would carry
     * over to every later stroke or text drawn with it.
     */
    public void restoreDashOption() {
        paint.setPathEffect(null);
    }

    /**
     * With true, the style fields are reloaded from the node; with false, only the colour list is
     * rebuilt. In both cases the colours are read from the node attributes, not from
     * assistanceProperty.
     */
    public void setAssistanceProperty(boolean bNodeData) {
        if (bNodeData == true) {
            assistanceProperty.m_strLabel = (String) chartNode
                    .getAttribute("assistance_label");
            assistanceProperty.color = (ArrayList<String>) chartNode
                    .getAttribute("assistance_custom_color");
            assistanceProperty.colorDefault = (ArrayList<String>) chartNode
                    .getAttribute("assistance_color");

            // A missing width or font size becomes 0.0 in the property object; the node attribute
            // itself stays absent.
            if (chartNode.getAttribute("assistance_line_width") != null) {
                assistanceProperty.lineWidth = ((Number) chartNode
                        .getAttribute("assistance_line_width")).doubleValue();
            } else
                assistanceProperty.lineWidth = 0.0;

            if (chartNode.getAttribute("assistance_font_size") != null) {
                assistanceProperty.fontSize = ((Number) chartNode
                        .getAttribute("assistance_font_size")).doubleValue();
            } else {
                assistanceProperty.fontSize = 0.0;
            }

            assistanceProperty.dashOption = (ArrayList<Double>) chartNode
                    .getAttribute("assistance_line_dash_option");
        }

        colorArray = null;
        colorArray = ChartColorManager
                .sharedChartColorManager()
                .getColorArray(
                        (ArrayList<String>) chartNode.getAttribute("assistance_color"),
                        (ArrayList<String>) chartNode.getAttribute("assistance_custom_color"));
    }

    /**
     * The node is written first because setAssistanceProperty(false) rebuilds colorArray from the
     * node, which must already hold the new colours.
     */
    public void setAssistancePropertyData(PlotStyle properties) {
        chartNode.putAttributewithData("assistance_custom_color", properties.color);
        chartNode.putAttributewithData("assistance_color", properties.colorDefault);
        chartNode.putAttributewithData("assistance_line_width", properties.lineWidth);
        chartNode.putAttributewithData("assistance_font_size", properties.fontSize);
        chartNode.putAttributewithData("assistance_line_dash_option", properties.dashOption);
        chartNode.putAttributewithData("assistance_label", properties.m_strLabel);

        assistanceProperty = null;
        // The caller's object is kept by reference, so later changes to it are visible here.
        assistanceProperty = properties;
        this.setAssistanceProperty(false);
    }

    /**
     * Without a dash attribute the stroke is solid. An empty list yields four zero intervals.
     */
    public void setDashOption() {
        if (chartNode.getAttribute("assistance_line_dash_option") == null) {
            paint.setPathEffect(null);
            return;
        }

        ArrayList<Number> tempDash = (ArrayList<Number>) chartNode
                .getAttribute("assistance_line_dash_option");

        float[] dashCount = new float[4];

        if (tempDash.size() == 0) {
            for (int i = 0; i < 4; i++)
                dashCount[i] = 0;
        } else {
            // Values are scaled to pixels by screen density. For example, [4, 2] at density 2.0
            // gives {8, 4, 0, 0}, and the unused slots stay 0.
            for (int j = 0; j < tempDash.size(); j++)
                dashCount[j] = tempDash.get(j).floatValue() * ChartView.density;
        }

        DashPathEffect dash = new DashPathEffect(dashCount, 0);
        paint.setPathEffect(dash);
    }
}
