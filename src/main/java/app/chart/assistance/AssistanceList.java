/*
 * Builds one overlay drawing for each child of a chart node that carries an assistance_id, and
 * keeps that list. It fans out layout, value range, index range and data to every drawing.
 * setChartNode rebuilds the list from scratch. Setters called earlier reach the new drawings only
 * in part: max, min and the two rectangles are copied in, while indices, viewing count and
 * indicator data arrive only on the next call of their setters.
 * setIndividualAssistancePropertywithData updates the style of matching drawings and of the
 * matching child nodes.
 */
package app.chart.assistance;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import app.chart.data.ChartData;
import app.chart.data.ChartDataFormat2;
import app.chart.data.ChartDataManager;
import app.chart.data.PlotStyle;
import app.chart.indicator5.AssistanceTypes;
import app.chart.model.ChartRect;
import app.chart.storage2.ChartNode;

import java.util.ArrayList;

public class AssistanceList {
    private ArrayList<AssistanceBase> assistances;
    private ChartDataManager chartData;
    private ChartNode chartNode;
    private Paint paint;
    private Context context;

    private ChartRect rectTotal;
    private ChartRect rectRegion;

    private int baseSIndex = 0; // BaseDataCount 보유의 화면의 시작 Index
    private int baseEIndex; // BaseDataCount 보유의 화면의 끝 Index
    private int viewingCount = 0;

    /**
     * Start values make an inverted range (max below min) until setMaxMin is called.
     */
    private double maxValue = (double) -1E20;
    private double minValue = (double) 1E20;

    public AssistanceList(Context context, Paint pp) {
        paint = pp;
        this.context = context;
        assistances = new ArrayList<AssistanceBase>();
        rectRegion = new ChartRect();
        rectTotal = new ChartRect();
    }

    /**
     * An id of 100 gives a range bar, and any id below 100 gives a price line. For example, 23
     * creates a PriceLineAssistance, while 150 returns null and setChartNode skips it.
     */
    private AssistanceBase createAssistance(int id, ChartNode chartNode) {
        AssistanceBase assistance = null;

        if (id == 100) {
            assistance = new RangeAssistance(chartNode, paint);
        } else if (id < 100)
            assistance = new PriceLineAssistance(chartNode, paint);
        return assistance;
    }

    public void drawGraph(Canvas canvas) {
        for (int i = 0; i < assistances.size(); i++) {
            assistances.get(i).drawGraph(canvas);
        }
    }

    public AssistanceBase get(int index) {
        return assistances.get(index);
    }

    public int getBaseEIndex() {
        return baseEIndex;
    }

    public int getBaseSIndex() {
        return baseSIndex;
    }

    public ChartRect getRectRegion() {
        return rectRegion;
    }

    /**
     * Each drawing is given the ChartData that matches the index and base flag of the data it
     * already holds. This requires each drawing's current data to be non-null.
     */
    public void receiveChartData(ChartDataManager chartData) {
        this.chartData = chartData;
        for (AssistanceBase each : assistances) {
            ChartData indiChartData = each.getChartData();
            int tempDataIndex = indiChartData.getDataIndex();
            boolean tempIsBase = indiChartData.isBaseData();

            each.receiveChartData(chartData.getChartData(tempIsBase, tempDataIndex));
        }
    }

    public void setBaseEIndex(int index) {
        baseEIndex = index;
        for (int i = 0; i < assistances.size(); i++) {
            assistances.get(i).setBaseEIndex(baseEIndex);
        }
    }

    public void setBaseSIndex(int index) {
        baseSIndex = index;
        for (int i = 0; i < assistances.size(); i++) {
            assistances.get(i).setBaseSIndex(baseSIndex);
        }
    }

    public void setIndicatorData(ChartDataFormat2 indicatorData) {
        for (int i = 0; i < assistances.size(); i++)
            assistances.get(i).setIndicatorData(indicatorData);
    }

    /**
     * All drawings with the matching id receive the same PlotStyle instance. The child nodes are
     * then written as well, including nodes with ids that createAssistance turns into no drawing.
     */
    public void setIndividualAssistancePropertywithData(
            String strAssistanceName, PlotStyle properties) {
        int assistanceID = AssistanceTypes.getInstance().getKey(strAssistanceName);

        for (int i = 0; i < assistances.size(); i++) {
            if (assistances.get(i).getAssistanceID() == assistanceID) {
                (assistances.get(i)).setAssistancePropertyData(properties);
            }
        }

        // Without a node only the live drawings change, so the style is not kept in the node tree.
        if (chartNode == null) {
            Log.d("chart", "asssitancelist childnode null");
        }
        if (chartNode != null) {
            for (int j = 0; j < chartNode.getChildCount(); j++) {
                ChartNode node = chartNode.getChildNode(j);

                if (node.getAttribute("assistance_id") != null
                        && assistanceID == ((Number) node.getAttribute("assistance_id"))
                        .intValue()) {
                    node.putAttributewithData("assistance_custom_color",
                            properties.color);

                    node.putAttributewithData("assistance_color",
                            properties.colorDefault);

                    node.putAttributewithData("assistance_line_width",
                            properties.lineWidth);
                    node.putAttributewithData("assistance_line_dash_option",
                            properties.dashOption);
                    node.putAttributewithData("assistance_font_size",
                            properties.fontSize);

                    node.putAttributewithData("assistance_label",
                            properties.m_strLabel);
                }
            }
        }
    }

    /**
     * Stored as well as pushed out, so that drawings created later by setChartNode start with the
     * same range.
     */
    public void setMaxMin(double max, double min) {
        maxValue = max;
        minValue = min;

        for (int i = 0; i < assistances.size(); i++) {
            assistances.get(i).setMax(max);
            assistances.get(i).setMin(min);
        }
    }

    public void setRectRegion(ChartRect rect) {
        // The rectangle is shared by reference with every drawing, so changing it later moves them
        // all.
        rectRegion = rect;
        for (int i = 0; i < assistances.size(); i++)
            assistances.get(i).setRectRegion(rectRegion);
    }

    public void setRectTotal(ChartRect rect) {
        rectTotal = rect;
        for (int i = 0; i < assistances.size(); i++)
            assistances.get(i).setRectTotal(rectTotal);
    }

    public void setViewingCount(int count) {
        viewingCount = count;

        for (int i = 0; i < assistances.size(); i++)
            assistances.get(i).setViewingCount(viewingCount);
    }

    public int size() {
        return assistances.size();
    }

    /**
     * The list is cleared before the null check, so passing null leaves no drawings. Children
     * without an assistance_id are ignored.
     */
    public void setChartNode(ChartNode node) {
        assistances.clear();
        chartNode = node;
        if (chartNode == null)
            return;

        int assistanceCount = chartNode.getChildCount();

        for (int i = 0; i < assistanceCount; i++) {
            ChartNode assisNode = chartNode.getChildNode(i);

            if (assisNode.getAttribute("assistance_id") != null) {
                int id = ((Number) assisNode.getAttribute("assistance_id"))
                        .intValue();

                // The child node, not the parent, becomes the drawing's own node, so its style
                // attributes are read per child.
                AssistanceBase assistance = createAssistance(id, assisNode);

                if (assistance != null) {
                    assistance.setMax(maxValue);
                    assistance.setMin(minValue);
                    assistance.setRectRegion(rectRegion);
                    assistance.setRectTotal(rectTotal);
                    assistances.add(assistance);
                }
            }
        }
    }

    public void updateNode(ChartNode targetnode) {

    }
}
