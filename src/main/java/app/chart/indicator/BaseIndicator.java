package app.chart.indicator;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import app.chart.data.ChartData;
import app.chart.data.ChartDataFormat2;
import app.chart.data.ChartTitle;
import app.chart.data.LineStyle;
import app.chart.model.FontStyle;
import app.chart.storage2.ChartJsonStore;
import app.chart.storage2.ChartNode;
import app.chart.storage2.ChartSettings;
import app.chart.util.ChartColorManager;
import app.chart.util.ChartUtils;
import app.chart.view.ChartView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 지표 차트의 기본 클래스. One indicator line of an indicator node: it reads its source series from
 * chartData, writes its result rows into indicatorData and draws them into chartRect.
 *
 * The node keeps the settings of the whole indicator. When the node has an indicator_array, the
 * entry at this line's position (subIndex) holds the line's own style (colours, visibility, label,
 * dash), as IndicatorManager.setIndividualIndicatorPropertywithData writes it; keys missing from
 * the entry are read from the node.
 */
public abstract class BaseIndicator extends ChartCoordinate {
    /**
     * Callbacks to the indicator manager.
     */
    public interface OnIndicatorEditListener {
        void onIndicatorEdit();
        void onIndicatorRemove(BaseIndicator indicator);
        void onSetBaseSIndexwithEIndexwithCount(int baseSIndex, int baseEIndex, int viewingCount);
    }

    /**
     * Board texts of every indicator, keyed by the indicator id rounded down to tens ("2000") and
     * then by "DataText", "LabelText", "InforBoardText" or "SignalText".
     */
    protected HashMap<String, Object> settingsNode;
    /** indicator_index: the parameters (periods, rates) of the node. */
    protected ArrayList<Number> params;
    /** Colour strings of this line, from indicator_color and indicator_custom_color. */
    protected ArrayList<String> colors = new ArrayList<String>();
    /** What the last draw painted. */
    protected Path chartPath = new Path();
    protected ArrayList<String> dataText;
    protected ArrayList<String> labelText;
    protected ArrayList<String> boardTexts;
    protected boolean visible = true;
    protected OnIndicatorEditListener editListener;
    /**
     * The node's own (first or only) line. A region whose primary indicators are all removed is
     * removed too; derived lines such as signal lines do not keep it.
     */
    public boolean isPrimary;

    /** Set by subclasses whose titles name their lines. */
    protected boolean hasTitle;
    /** Set by the overlays that list their lines on the information board. */
    protected boolean showInformationBoard;
    /** Cleared by the main charts when their parameters have been read. */
    protected boolean needsRefresh = true;
    protected boolean rawDataEnabled;
    protected boolean baseDataEnabled;
    /** The x axis counts the result rows (P&F, Renko) rather than the source bars. */
    protected boolean useSubArea;
    /** False hides the current-price marker on the price scale. */
    protected boolean showPriceLine = true;
    protected boolean autoScale = true;
    /** Values print as plain numbers (see getFormat). */
    protected boolean valueFormat;
    protected boolean twoDecimals;
    protected float lineScale = 1f;

    /** Position of this line in the node's indicator_array; -1 for the node itself. */
    private int subIndex;

    public BaseIndicator(ChartNode node, Paint paint, int dataIndex, int subIndex) {
        super(node, paint);
        this.subIndex = subIndex;
        isPrimary = subIndex <= 0;
        chartData.setDataIndex(dataIndex);
        settingsNode = ChartSettings.getInstance().getInfoBoardHash();
        readNode();
    }

    private void readNode() {
        params = (ArrayList<Number>) chartNode.getAttribute("indicator_index");
        if (params == null)
            params = new ArrayList<Number>();
        Object value = getLineAttribute("indicator_visible");
        visible = value == null || (Boolean) value;
        setIndicatorColor();
    }

    /**
     * The indicator_array entry of this line, or null.
     */
    private HashMap<String, Object> getLineEntry() {
        Object array = chartNode.getAttribute("indicator_array");
        if (!(array instanceof ArrayList) || subIndex < 0 || subIndex >= ((ArrayList<?>) array).size())
            return null;
        Object entry = ((ArrayList<?>) array).get(subIndex);
        return entry instanceof HashMap ? (HashMap<String, Object>) entry : null;
    }

    protected Object getLineAttribute(String key) {
        HashMap<String, Object> entry = getLineEntry();
        if (entry != null && entry.get(key) != null)
            return entry.get(key);
        return chartNode.getAttribute(key);
    }

    private void putLineAttribute(String key, Object value) {
        HashMap<String, Object> entry = getLineEntry();
        if (entry != null)
            entry.put(key, value);
        else
            chartNode.putAttributewithData(key, value);
    }

    public abstract void calculate();

    public abstract int getIndicatorID();

    /** Builds the titles of indicatorData. */
    protected abstract void addDataFormat();

    /**
     * Reads the parameters and rebuilds the titles. Subclasses call it from their constructor once
     * their texts are set; the base calls it again whenever the parameters or the node change.
     */
    protected void initialize() {
        addDataFormat();
    }

    public void setOnIndicatorEditListener(OnIndicatorEditListener listener) {
        editListener = listener;
    }

    /**
     * Resets the range and limits startIndex..endIndex to the rows there are, so the overrides can
     * read every row of that span.
     */
    public void calculateMaxMin() {
        max = -1e20;
        min = 1e20;
        int count = indicatorData.getDataCount();
        if (endIndex > count)
            endIndex = count;
        if (startIndex < 0)
            startIndex = 0;
        if (startIndex > endIndex)
            startIndex = endIndex;
    }

    @Override
    public void setBaseSIndex(int baseSIndex) {
        super.setBaseSIndex(baseSIndex);
        startIndex = baseSIndex;
    }

    @Override
    public void setBaseEIndex(int baseEIndex) {
        super.setBaseEIndex(baseEIndex);
        endIndex = baseEIndex;
    }

    /**
     * The first row at or after baseSIndex whose first value is not empty, capped at
     * min(baseEIndex, rows).
     */
    public int getStartPosition(ChartDataFormat2 data) {
        double[][] rows = data.getMultiRawData();
        if (rows == null)
            return baseSIndex;
        int i = baseSIndex;
        int end = Math.min(baseEIndex, rows.length);
        while (i < end && (rows[i] == null || rows[i].length == 0 || rows[i][0] == -1e20))
            i++;
        return i;
    }

    /** Entry point of IndicatorManager. */
    public void drawGraph(Canvas canvas) {
        drawChart(canvas);
    }

    /** Common start of every drawing: clears the drawn path and re-reads the visibility. */
    public void drawChart(Canvas canvas) {
        chartPath.reset();
        Object value = getLineAttribute("indicator_visible");
        visible = value == null || (Boolean) value;
    }

    @Override
    public void receiveChartData(ChartData chartData) {
        super.receiveChartData(chartData);
        calculate();
    }

    @Override
    public void updateNode(ChartNode node) {
        super.updateNode(node);
        readNode();
        initialize();
        calculate();
    }

    public boolean isVisible() {
        return visible;
    }

    public ArrayList<Number> getIndicatorIndex() {
        return params;
    }

    public void setIndicatorIndex(ArrayList<Number> indicatorIndex) {
        params = indicatorIndex == null ? new ArrayList<Number>() : indicatorIndex;
        initialize();
        calculate();
    }

    public ChartDataFormat2 getIndicatorData() {
        return indicatorData;
    }

    /** Row position of the result, or null outside the rows. */
    public double[] getData(int position) {
        double[][] rows = indicatorData.getMultiRawData();
        if (rows == null || position < 0 || position >= rows.length)
            return null;
        return rows[position];
    }

    /** Legend text: the indicator_label set by the user for this line, else the first title. */
    public String getLabel() {
        HashMap<String, Object> entry = getLineEntry();
        Object label = entry != null ? entry.get("indicator_label") : chartNode.getAttribute("indicator_label");
        if (label instanceof String && ((String) label).length() != 0 && !label.equals("null"))
            return (String) label;
        ArrayList<ChartTitle> titles = indicatorData.getTitle();
        if (titles == null || titles.size() == 0)
            return null;
        return titles.get(0).label;
    }

    /** Legend colour: indicator_label_color, else the first colour; 0 leaves no legend entry. */
    public int getLabelColor() {
        Object labelColor = chartNode.getAttribute("indicator_label_color");
        if (labelColor instanceof String)
            return ChartColorManager.sharedChartColorManager().getIntColor((String) labelColor, "");
        if (colors == null || colors.size() == 0)
            return 0;
        return ChartUtils.colorFromString(colors.get(0));
    }

    public String[] getInformationBoardTitle() {
        ArrayList<ChartTitle> titles = indicatorData.getTitle();
        if (titles == null)
            return new String[0];
        String[] result = new String[titles.size()];
        for (int i = 0; i < result.length; i++)
            result[i] = titles.get(i).label;
        return result;
    }

    /**
     * Number format of the values: prices as the series gives them (decimals for float-type
     * series), volumes whole, other values with two decimals.
     */
    public String getFormat() {
        int id = getIndicatorID();
        if (valueFormat && !twoDecimals || id >= 6000 && id < 6020)
            return "%,.0f";
        if (twoDecimals || id >= 4000 && id < 9000)
            return "%,.2f";
        return chartData.getChartDataProperty().m_isJisuType ? "%,.2f" : "%,.0f";
    }

    /** Rebuilds colors from indicator_color (colour ids) and indicator_custom_color. */
    public void setIndicatorColor() {
        colors = ChartColorManager.sharedChartColorManager().getColorArray(
                (ArrayList<String>) getLineAttribute("indicator_color"),
                (ArrayList<String>) getLineAttribute("indicator_custom_color"));
    }

    public LineStyle getIndicatorPropertyData() {
        LineStyle style = new LineStyle();
        Object value = getLineAttribute("indicator_label");
        style.label = value == null ? "" : String.valueOf(value);
        value = getLineAttribute("indicator_line_width");
        style.width = value instanceof Number ? ((Number) value).floatValue() : 0;
        value = getLineAttribute("indicator_custom_color");
        if (value != null)
            style.color = new ArrayList<String>((ArrayList<String>) value);
        value = getLineAttribute("indicator_color");
        if (value != null)
            style.colorDefault = new ArrayList<String>((ArrayList<String>) value);
        value = getLineAttribute("indicator_option");
        style.option = value instanceof Number ? ((Number) value).intValue() : 0;
        style.visible = visible;
        value = getLineAttribute("indicator_line_dash_option");
        if (value != null)
            for (Object dash : (ArrayList<?>) value)
                style.dashOption.add(((Number) dash).floatValue());
        value = getLineAttribute("indicator_color_fill_option");
        if (value != null)
            style.fillOption = new ArrayList<Boolean>((ArrayList<Boolean>) value);
        return style;
    }

    /** Stores the style on this line's entry (or the node) and takes its colours and visibility. */
    public void setIndicatorPropertyData(LineStyle style) {
        putLineAttribute("indicator_label", style.label);
        putLineAttribute("indicator_visible", style.visible);
        putLineAttribute("indicator_line_width", style.width);
        putLineAttribute("indicator_option", style.option);
        putLineAttribute("indicator_custom_color", style.color);
        if (style.colorDefault != null && style.colorDefault.size() != 0)
            putLineAttribute("indicator_color", style.colorDefault);
        putLineAttribute("indicator_line_dash_option", style.dashOption);
        if (style.fillOption != null && style.fillOption.size() != 0)
            putLineAttribute("indicator_color_fill_option", style.fillOption);
        visible = style.visible;
        colors = ChartColorManager.sharedChartColorManager().getColorArray(
                (ArrayList<String>) getLineAttribute("indicator_color"),
                (ArrayList<String>) getLineAttribute("indicator_custom_color"));
        initialize();
    }

    /** Removes this indicator's node from its list and tells the manager. */
    public void removeIndicator() {
        ChartNode parent = chartNode.getParentNode();
        if (parent != null)
            parent.removeChildNode(chartNode);
        if (editListener != null)
            editListener.onIndicatorRemove(this);
    }

    /** Dash pattern of this line (indicator_line_dash_option, scaled by the display density). */
    protected void setDashOption() {
        applyDash(getLineAttribute("indicator_line_dash_option"));
    }

    /** Dash pattern of another indicator node. */
    protected void setDashOption(ChartNode node) {
        applyDash(node.getAttribute("indicator_line_dash_option"));
    }

    private void applyDash(Object option) {
        if (!(option instanceof ArrayList) || ((ArrayList<?>) option).size() == 0) {
            paint.setPathEffect(null);
            return;
        }
        ArrayList<?> dash = (ArrayList<?>) option;
        // DashPathEffect needs an even count of intervals.
        float[] intervals = new float[dash.size() + dash.size() % 2];
        for (int i = 0; i < dash.size(); i++)
            intervals[i] = ((Number) dash.get(i)).floatValue() * ChartView.density;
        if (dash.size() % 2 != 0)
            intervals[dash.size()] = intervals[dash.size() - 1];
        paint.setPathEffect(new DashPathEffect(intervals, 0));
    }

    protected void restoreDashOption() {
        paint.setPathEffect(null);
    }

    /** The view-manager attribute above this indicator's region. */
    private Object getViewAttribute(String key) {
        return chartNode.getAttributeFromParent(key);
    }

    /**
     * Price scale labels of this indicator's range on the right (side 0) or left (side 1) scale.
     * With grid set, the horizontal grid lines are drawn across the plot too.
     */
    public void drawTick(Canvas canvas, int side, boolean grid) {
        if (chartRect == null || rectTotal == null || max == -1e20 || min == 1e20 || max <= min)
            return;
        int oldColor = paint.getColor();
        float oldSize = paint.getTextSize();
        Paint.Align oldAlign = paint.getTextAlign();
        Paint.Style oldStyle = paint.getStyle();

        FontStyle font = ChartJsonStore.getInstance().convertHashtoChartFont((HashMap<String, Object>) getViewAttribute("view_manager_price_tick_font"));
        if (font != null) {
            paint.setTextSize((float) font.fontSize);
            paint.setColor(font.fontColor);
        }
        paint.setStyle(Paint.Style.FILL);
        float textHeight = Math.max(paint.descent() - paint.ascent(), paint.getTextSize());
        // About one label per two and a half lines of text, at most 50.
        double step = getTickStep((max - min) / Math.max(1, Math.min(50, (int) (chartRect.height / (textHeight * 2.5)))));
        String format = getFormat();

        for (double value = Math.ceil(min / step) * step; value <= max; value += step) {
            float y = (float) getConvertPosition(value);
            if (y < chartRect.top + textHeight / 2 || y > chartRect.bottom - textHeight / 2)
                continue;
            if (grid) {
                app.chart.model.LineStyle line = ChartJsonStore.getInstance().convertHashtoChartLine((HashMap<String, Object>) getViewAttribute("view_manager_price_tick_grid_line"));
                if (line == null)
                    line = ChartJsonStore.getInstance().convertHashtoChartLine((HashMap<String, Object>) getViewAttribute("view_manager_time_grid_line"));
                if (line != null) {
                    line.setPaint(paint);
                    canvas.drawLine((float) chartRect.left, y, (float) chartRect.right, y, paint);
                    line.restore(paint);
                }
            }
            String label = String.format(format, value);
            if (side == 0) {
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(label, (float) chartRect.right + 4, y - (paint.ascent() + paint.descent()) / 2, paint);
            } else {
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(label, (float) chartRect.left - 4, y - (paint.ascent() + paint.descent()) / 2, paint);
            }
        }
        paint.setTextAlign(oldAlign);
        paint.setTextSize(oldSize);
        paint.setColor(oldColor);
        paint.setStyle(oldStyle);
    }

    /** The smallest 1, 2 or 5 times a power of ten not under rough. */
    static double getTickStep(double rough) {
        if (rough <= 0)
            return 1;
        double power = Math.pow(10, Math.floor(Math.log10(rough)));
        double[] factors = {1, 2, 5, 10};
        for (double factor : factors) {
            if (factor * power >= rough)
                return factor * power;
        }
        return 10 * power;
    }

    /**
     * Marks the last value (the close of price rows) on the price scale of the given side, in the
     * indicator's first colour, when the region shows current prices.
     */
    public void drawCurrentPriceTickBar(Canvas canvas, int side) {
        if (!showPriceLine || chartRect == null || rectTotal == null)
            return;
        Object show = chartNode.getAttributeFromParent("chart_region_current_price");
        if (show != null && !(Boolean) show)
            return;
        double[][] rows = indicatorData.getMultiRawData();
        if (rows == null || rows.length == 0 || colors.size() == 0)
            return;
        double[] last = rows[rows.length - 1];
        double value = last.length >= 4 ? last[3] : last[0];
        if (value == -1e20)
            return;
        float y = (float) getConvertPosition(value);
        if (y < chartRect.top || y > chartRect.bottom)
            return;
        int oldColor = paint.getColor();
        Paint.Style oldStyle = paint.getStyle();
        Paint.Align oldAlign = paint.getTextAlign();
        float half = (paint.descent() - paint.ascent()) / 2 + 2;
        float left = (float) (side == 0 ? chartRect.right : rectTotal.left);
        float right = (float) (side == 0 ? rectTotal.right : chartRect.left);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ChartUtils.colorFromString(colors.get(0)));
        canvas.drawRect(left, y - half, right, y + half, paint);
        paint.setColor(0xFFFFFFFF);
        paint.setTextAlign(side == 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
        canvas.drawText(String.format(getFormat(), value), side == 0 ? left + 4 : right - 4, y - (paint.ascent() + paint.descent()) / 2, paint);
        paint.setTextAlign(oldAlign);
        paint.setStyle(oldStyle);
        paint.setColor(oldColor);
    }
}
