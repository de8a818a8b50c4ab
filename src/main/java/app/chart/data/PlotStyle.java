/*
 * Plain holder of plot display settings: colors, dash pattern, font size, line width and label, in
 * public fields set directly.
 */
package app.chart.data;

import java.util.ArrayList;

public class PlotStyle
{
    public PlotStyle() {}

    public ArrayList<String> color;

    public ArrayList<String> colorDefault;    // Default Color

    public ArrayList<Double> dashOption;      // DashStyle

    public double fontSize;                   // 폰트사이즈

    public double lineWidth;                  // LineWidth

    public String m_strLabel;                 // 차트 LabelText
}
