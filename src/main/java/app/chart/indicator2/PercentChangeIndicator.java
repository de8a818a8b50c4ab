/*
 * Turns the chart's source rows into a single-line series chosen by the indicator_option
 * attribute: options of 1 or lower give percent change of slot 3 against a base row, option 6
 * copies slot 0, and other options copy slot 3. The constructor sets scaling and number-format
 * flags from the option, and getFormat turns those flags into a format string. drawTick uses the
 * option and two price-tick attributes of an ancestor node to pick which tick labels this instance
 * draws. With option 2, setMax and setMin widen the range by a margin instead of using their
 * argument.
 */
package app.chart.indicator2;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

import app.chart.data.ChartTitle;
import app.chart.data.UnitData;
import app.chart.indicator.LineIndicator;
import app.chart.storage2.ChartNode;

public class PercentChangeIndicator extends LineIndicator
{
    /**
     * Row whose close is the 0 percent base; it is used as an array index, so it must be below the
     * row count when calculate runs.
     */
    private int standardIndex = 0;

    /**
     * Also passed to the base class as its data index; it picks which ticks drawTick handles and
     * feeds getIndicatorID.
     */
    private int tickIndex;

    private int tickCount;

    /**
     * Read once in the constructor; a missing attribute means 0.
     */
    private int indicatorOption = 0;

    /**
     * True only for option 2, where setMax and setMin add a margin.
     */
    private boolean marginMode;

    public PercentChangeIndicator(final ChartNode node, final Paint paint, int tickIndex, final int subIndex,
            final int tickCount)
    {
        super(node, paint, tickIndex, subIndex);
        this.tickIndex = tickIndex;
        this.tickCount = tickCount;

        if (node.getAttribute("indicator_option") == null)
        {
            this.indicatorOption = 0;
        }
        else
        {
            this.indicatorOption = ((Number) node.getAttribute("indicator_option")).intValue();
        }
        // Options 2 and 3 turn off auto scale and select plain number formats, and option 2 also
        // adds the range margin; options of 1 or lower ask for two decimals, and options above 3
        // keep the inherited flags.
        if (this.indicatorOption == 2)
        {
            this.marginMode = true;
            this.autoScale = false;
            this.valueFormat = true;
        }
        else if (this.indicatorOption == 3)
        {
            this.autoScale = false;
            this.valueFormat = true;
        }
        else if (this.indicatorOption <= 1)
        {
            this.twoDecimals = true;
        }

        this.lineScale = 2.f;
        this.initialize();
    }

    @Override
    protected void addDataFormat()
    {
        // One title, from indicator_label when set, else the code name.
        ArrayList<ChartTitle> chartTitles = new ArrayList<ChartTitle>();
        {
            ChartTitle chartTitle = new ChartTitle();
            if (this.chartNode.getAttribute("indicator_label") == null)
            {
                chartTitle.label = this.chartData.getCodeName();
            }
            else
            {
                chartTitle.label = (String) this.chartNode.getAttribute("indicator_label");
            }
            chartTitles.add(chartTitle);
        }

        this.indicatorData.setTitle(chartTitles);
    }

    @Override
    protected void initialize()
    {
        this.addDataFormat();
    }

    @Override
    public void calculate()
    {
        // Rebuilt on each calculation so the title follows a changed label attribute or code.
        this.addDataFormat();

        UnitData[] unitData = this.chartData.getChartDataFormat().getUnitData();

        this.indicatorData.setUnitData(null);
        if (unitData == null)
        {
            return;
        }
        int count = unitData.length;
        if (count == 0)
        {
            this.indicatorData.setUnitData(null);
            return;
        }

        // Only the first row is checked for null.
        if (unitData[0] == null)
        {
            this.indicatorData.setUnitData(null);
            return;
        }

        ArrayList<UnitData> newUnitData = new ArrayList<UnitData>();
        if (this.indicatorOption <= 1)
        {
            double[] percents = new double[count];

            String code = this.chartData.getCode();
            // A four-character code skips the percent conversion and passes the rows on unchanged.
            if (code.length() == 4)
            {
                for (int i = 0; i < count; i++)
                {
                    newUnitData.add(unitData[i]);
                }
            }
            else
            {

                // If the base close is 0 or missing, the first later row with a usable close
                // becomes the base; if there is none, the result is cleared, which also rules out
                // division by zero.
                double startClose = unitData[this.standardIndex].m_arrData[3];
                if (startClose == 0 || startClose == -1E20)
                {
                    for (int i = this.standardIndex + 1; i < count; i++)
                    {
                        double startClose2 = unitData[i].m_arrData[3];
                        if (startClose2 == 0 || startClose2 == -1E20)
                        {
                            continue;
                        }
                        startClose = startClose2;
                        break;
                    }
                }

                if (startClose == 0 || startClose == -1E20)
                {
                    this.indicatorData.setUnitData(null);
                    return;
                }

                // Example: with a base close of 200, a close of 210 gives (210 - 200) / 200 * 100
                // = 5.0 and a close of 190 gives -5.0; a missing close stays -1E20.
                for (int i = 0; i < count; i++)
                {
                    double close = unitData[i].m_arrData[3];
                    if (close == -1E20)
                    {
                        percents[i] = -1E20;
                    }
                    else
                    {
                        percents[i] = (close - startClose) / startClose * 100.f;
                    }
                    UnitData value = new UnitData();
                    value.m_strDate = unitData[i].m_strDate;
                    value.m_strTime = unitData[i].m_strTime;
                    // Each output row holds the percent in slot 0 and the original close in slot
                    // 1.
                    value.m_arrData = new double[] { percents[i], unitData[i].m_arrData[3] };
                    newUnitData.add(value);
                }
            }
        }
        else if (this.indicatorOption == 6)
        {
            for (int i = 0; i < count; i++)
            {
                UnitData data = new UnitData(unitData[i].m_arrData[0]);

                data.m_strDate = unitData[i].m_strDate;
                data.m_strTime = unitData[i].m_strTime;
                newUnitData.add(data);
            }
        }
        else
        {
            // Options 2 to 5 and any above 6 plot slot 3 as it is.
            for (int i = 0; i < count; i++)
            {
                UnitData data = new UnitData(unitData[i].m_arrData[3]);

                data.m_strDate = unitData[i].m_strDate;
                data.m_strTime = unitData[i].m_strTime;
                newUnitData.add(data);
            }
        }
        this.indicatorData.setUnitData(newUnitData.toArray(new UnitData[0]));
    }

    @Override
    public void drawTick(Canvas canvas, int value, boolean inner)
    {
        // Both attributes are read three parents up and are cast to Boolean; if one is missing,
        // unboxing throws NullPointerException.
        boolean leftPriceMode = (Boolean) this.chartNode.getParentNode().getParentNode().getParentNode()
                .getAttribute("view_manager_left_price_tick_width");
        boolean rightPriceMode = (Boolean) this.chartNode.getParentNode().getParentNode().getParentNode()
                .getAttribute("view_manager_right_price_tick_width");
        // The value argument is not used; each branch passes 0 or 1 and an inner flag to the base
        // method. Option 2 handles only the first and last tick index, and the first draws 0 only
        // when the right mode is on.
        if (this.indicatorOption == 2)
        {
            if (this.tickIndex != 0 && this.tickIndex != (this.tickCount - 1))
            {
                return;
            }

            if (this.tickIndex == 0 && rightPriceMode)
            {
                super.drawTick(canvas, 0, true);
            }
            else if (this.tickIndex == this.tickCount - 1)
            {
                // Value 1 is drawn with inner false when both sides are on, with inner true when
                // only the left side is on, and not at all otherwise.
                if (rightPriceMode && leftPriceMode)
                {
                    super.drawTick(canvas, 1, false);
                }
                else if (!rightPriceMode && leftPriceMode)
                {
                    super.drawTick(canvas, 1, true);
                }
            }
        }
        else
        {
            // Odd options draw on every instance; even options other than 2 (0, 4, 6) draw only on
            // the last tick index.
            if (this.indicatorOption % 2 != 0)
            {
                if (rightPriceMode)
                {
                    super.drawTick(canvas, 0, true);
                }

                if (rightPriceMode && leftPriceMode)
                {
                    super.drawTick(canvas, 1, false);
                }
                else if (!rightPriceMode && leftPriceMode)
                {
                    super.drawTick(canvas, 1, true);
                }
            }
            else
            {
                if (this.tickIndex != this.tickCount - 1)
                {
                    return;
                }

                if (rightPriceMode)
                {
                    super.drawTick(canvas, 0, true);
                }
                if (rightPriceMode && leftPriceMode)
                {
                    super.drawTick(canvas, 1, false);
                }
                else if (!rightPriceMode && leftPriceMode)
                {
                    super.drawTick(canvas, 1, true);
                }
            }
        }
    }

    @Override
    public String getFormat()
    {
        // Options 2 and 3 set valueFormat and get "%,.2f" or "%,.0f" by twoDecimals; when
        // valueFormat is false the percent format applies, so 12345.678 shows as 12,345.68%.
        if (this.valueFormat)
        {
            if (this.twoDecimals)
            {
                return "%,.2f";
            }
            else
            {
                return "%,.0f";
            }
        }
        else
        {
            return "%,.2f%%";
        }

    }

    @Override
    public int getIndicatorID()
    {
        // Example: tickIndex 2 gives 903.
        return 900 + this.tickIndex + 1;
    }

    @Override
    public void setMax(double max)
    {
        if (!this.marginMode)
        {
            super.setMax(max);
        }
        else
        {
            // In margin mode the argument is ignored and the current range grows by at most its
            // own size, because the ratio is capped at 1. Example: max 110, min 90 and ratio 0.1
            // give dl 20 and a new max of 112.
            double marginRatio = Math.min(1.f, this.getMaxMarginRatio());
            double dl = this.max - this.min;
            this.max += dl * marginRatio;
            super.setMax(this.max);
        }
    }

    @Override
    public void setMin(double min)
    {
        if (!this.marginMode)
        {
            super.setMin(min);
        }
        else
        {
            double marginRatio = Math.min(1.f, this.getMaxMarginRatio());
            // dl uses the current max, so call order matters: after setMax has raised max to 112,
            // dl is 22 and a min of 90 becomes 87.8; if setMin runs first, min becomes 88.
            double dl = this.max - this.min;
            this.min -= dl * marginRatio;
            super.setMin(this.min);
        }
    }

    /**
     * Takes effect on the next calculate; the value is not range-checked here.
     */
    public void setStandardIndex(int standardIndex)
    {
        this.standardIndex = standardIndex;
    }
}
