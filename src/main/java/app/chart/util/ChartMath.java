package app.chart.util;

import app.chart.model.ChartRect;

/**
 * -1e20 marks a missing value in every input and output series.
 */
public class ChartMath
{

    /**
     * This function returns expoList moving average.
     * 
     * @param values
     * @param period
     * @return
     */
    public static double[] ExpoMoveAverage(double[] values , int period)
    {
        // Only leading -1e20 values are skipped. The seed is the simple average of the first
        // period values, followed by the EMA step with k = 2 / (period + 1). Example: period 3
        // over [-1e20, 1, 2, 3, 4] gives ret[3] = 2, then ret[4] = 4 * 0.5 + 2 * 0.5 = 3.
        int count = values.length;
        double prev_ret = 0;

        double weight = 2.0 / (period + 1.0);

        double[] ret = new double[count];

        int j = 0;

        for (j = 0; j < count; j++)
        {
            ret[j]= -1e20;

            if (values[j] != -1e20)
                break;
        }

        // Null when fewer than period values follow the leading gap.
        if (values.length < (j + period))
        {
            return null;
        }

        int end = j + period;

        double sum = 0;
        for (; j < end; j++)
        {
            ret[j]= -1e20;
            sum += values[j];
        }

        ret[j - 1]= sum / period;

        for (int i = j; i < values.length; i++)
        {
            prev_ret = ret[i - 1];
            ret[i]= values[i] * weight + (1 - weight) * prev_ret;
        }

        return ret;
    }

    /**
     * This function returns moving average.
     * 
     * @param values
     * @param period
     * @return
     */
    public static double[] MoveAverage(double[] values, int period)
    {
        // Each value is the mean of the period values ending at that index, updated with a sliding
        // sum. Example: period 3 over [1, 2, 3, 4] gives [-1e20, -1e20, 2, 3].
        double sum = 0;

        double[] ret = new double[values.length];

        int j = 0;
        for (j = 0; j < values.length; j++)
        {
            ret[j] = -1e20;
            if (values[j] != -1e20)
                break;
        }

        if (values.length < (j + period))
        {
            return null;
        }

        int end = j + period;

        for (; j < end; j++)
        {
            ret[j] = -1e20;
            sum += values[j];
        }

        ret[j - 1]= sum / period;

        for (int i = j; i < values.length; i++)
        {
            sum += values[i];
            sum -= values[i - period];
            ret[i]= sum / period;
        }
        return ret;
    }

    /**
     * This function returns exponential moving average.
     * 
     * @param values
     * @param period
     * @return
     */
    public static double[] CalcEMA(double[] values , int period)
    {
        int count = values.length;
        double[] ret = new double[values.length];

        double k = 2.0 / ((double)period + 1.0); 
        double prev = 0;

        for(int i=0;i<ret.length;i++)
            ret[i]= -1e20;
        
        int j = 0;
        for (j = 0; j < count; j++)
        {
            if (values[j] == -1e20)
                continue;
            else
                break;
        }
        
        // Null when fewer than period values follow the leading gap, including an all -1e20
        // series.
        if ((count - j) < period)
            return null;

        int start = j + period - 1;

        // The seed equals an EMA started at the first valid value and run over period values.
        // Example: period 3 (k 0.5) over [2, 4, 6] gives 0.25 * 2 + 0.25 * 4 + 0.5 * 6 = 4.5, the
        // same as 2, then 3, then 4.5.
        double bval = Math.pow((1 - k), (period - 1)) * values[j];
        for (int i = start; i > start - period + 1; i--)
        {
            bval = bval + Math.pow((1 - k), (start - i)) * k * values[i];
        }

        prev = bval;
        
        ret[start]= prev;

        for (j = start + 1; j < count; j++)
        {
            ret[j]= (k * values[j]) + ((1 - k) * prev);
            prev = ret[j];
        }

        return ret;
    }

    /**
     * This function returns standard deviation.
     * @param price
     * @param period
     * @return
     */
    public static double[] StandardDeviation(double[] price, int period)
    {
        if (price == null)
            return null;

        double[] Deviation = Variation(price, period);

        if (Deviation == null)
            return null;

        // Results pass through float, so only about 7 significant digits remain.
        for (int i = 0; i < Deviation.length; i++)
            if (Deviation[i] != -1e20)
                Deviation[i] = (float) Math.pow(Deviation[i], 0.5);

        return Deviation;
    }

    /**
     * This function returns degree of deviation.
     * 
     * @param values
     * @param period
     * @return
     */
    public static double[] Variation(double[] values, int period)
    {
        double[] avg = MoveAverage(values, period);

        if (avg == null)
            return null;

        double[] ret = new double[avg.length];

        for (int j = 0; j < ret.length; j++)
        {
            ret[j]= 0;
        }

        for (int i = 0; i < values.length; i++)
        {
            
            // Population variance: the squared deviations from that index's moving average are
            // divided by period. Example: [1, 2, 3] with period 3 gives 2 / 3.
            if (i < period - 1 || avg[i] == -1e20)
                ret[i] = -1e20;
            else
                for (int j = i - (period - 1); j <= i; j++)
                {
                    ret[i] += Math.pow(values[j] - avg[i], 2);
                }
        }

        for (int i = 0; i < ret.length; i++)
        {
            if (ret[i] == -1e20)
                continue;

            ret[i]= ret[i] / period;
        }
        return ret;
    }

    /**
     * This function returns Average value of Float Array
     * 
     * @param values
     * @return
     */
    public static float Average(float[] values)
    {
        // A null array gives 0. An empty array divides 0 by 0 and gives NaN.
        float ret = 0;
        if (values == null)
            return ret;

        for (int i = 0; i < values.length; i++)
            ret += values[i];

        ret = ret / values.length;

        return ret;
    }

    /**
     * This function returns the grid width for the given count.
     * 
     * @param grid_width
     * @param value
     * @return
     */
    public static int getGridWidth(int grid_width, int value)
    {
        if (value == 0)
            return 0;

        int nDefaultVal = 1;

        // Integer division, then 2 is subtracted from quotients of 10 or more and 1 from smaller
        // ones, with a floor of 1. Examples: 300 / 20 gives 13, 50 / 10 gives 4, and 5 / 10 gives
        // 1. A value of 0 returns 0.
        int quotient = grid_width / value;
        int ret = quotient;

        if (ret >= 10)
            ret -= 2;
        else
            ret -= 1;

        if (ret > quotient)
        {
            if (ret >= 10)
                ret = quotient - 2;
            else
                ret = quotient - 1;
        }

        if (ret < nDefaultVal)
            ret = nDefaultVal;

        return ret;
    }

    /**
     * This function returns the grid width for the width of the rect.
     * 
     * @param rect
     * @param value
     * @return
     */
    public static int getGridWidth(ChartRect rect, int value)
    {
        if (rect == null)
            return 0;

        // The rect width is truncated to int. A null rect gives 0.
        return getGridWidth((int) rect.width, value);
    }

    /**
     * This function returns array of MACD.
     * 
     * @param dbPrices
     * @param shortPeriod
     * @param longPeriod
     * @return
     */
    public static double[] getMACD(double[] dbPrices, int shortPeriod, int longPeriod)
    {
        // Each point is the longPeriod EMA minus the shortPeriod EMA, and -1e20 wherever either is
        // undefined. Null when the series is too short for either period.
        double[] EMA_short = CalcEMA(dbPrices, shortPeriod);
        double[] EMA_long = CalcEMA(dbPrices, longPeriod);

        if (EMA_short != null && EMA_long != null)
        {
            double[] MACDArray = new double[dbPrices.length];

            for (int i = 0; i < MACDArray.length; i++)
            {
                if(EMA_short[i] != -1e20 && EMA_long[i] != -1e20)
                    MACDArray[i] = EMA_long[i] - EMA_short[i];
                else
                    MACDArray[i] = -1e20;
            }
            return MACDArray;
        }
        else
            return null;
    }

    /**
     * This function returns max price in period.
     * 
     * @param high
     * @param period
     * @return
     */
    public static double[] ArrMaxPriceForPeriod(double[] high, int period)
    {
        if (high.length < period)
            return null;

        double[] max = new double[high.length];
        
        // Fill first column to -1e20
        for (int j = 0; j < period; j++)
        {
            max[j]= -1e20;
        }
        
        for (int i = period - 1; i < high.length; i++)
        {
            // The running maximum starts at 0, so a window of only negative values yields 0. The
            // first period - 1 entries stay -1e20.
            double Max = 0;
            for (int j = i - period + 1; j <= i; j++)
            {
                Max = Math.max(Max, high[j]);
            }

            max[i] = Max;

        }
        return max;

    }

    /**
     * This function returns min price in period.
     * 
     * @param low
     * @param period
     * @return
     */
    public static double[] ArrMinPriceForPeriod(double[] low, int period)
    {
        if (low.length < period)
            return null;

        double[] min = new double[low.length];
        
        // Fill first column to -1e20
        for (int j = 0; j < period; j++)
        {
            min[j]= -1e20;
        }

        for (int i = period - 1; i < low.length; i++)
        {
            double Min = (double) 1e20f;
            for (int j = i - period + 1; j <= i; j++)
            {
                Min = Math.min(Min, low[j]);
            }

            min[i] = Min;

        }
        return min;

    }
    
    /**
     * This function converts specify time to time of second form.
     * 
     * @param time
     * @return
     */
    public static int ToSecondTime(String time)
    {
        // HHMMSS to seconds since midnight. Example: "093015" gives 9 * 3600 + 30 * 60 + 15 =
        // 34215. Null or empty input gives 0.
        int nTime = 0;
        if (time != null && time.length() != 0)
        {
            nTime = Integer.parseInt(time);
        }
        int hour = nTime / 10000;
        int min = (nTime % 10000) / 100;
        int sec = nTime % 100;
        int retTime = hour * 3600 + min * 60 + sec;

        return retTime;
    }

    /**
     * This function converts specify time to time of hour form.
     * 
     * @param time
     * @return
     */
    public static String ToHourTime(int time)
    {
        int hour = time / 3600;
        int min = (time - (hour * 60 * 60)) / 60;
        int sec = time % 60;

        // Each part is padded to two places and the spaces are turned into zeros. Example: 34215
        // gives "093015".
        return String.format("%2d%2d%2d", hour, min, sec).replace(" ", "0");
    }
    
    /**
     * This function changes rect.
     * 
     * @param nWidth
     * @param nHeight
     * @param rects
     * @return
     */
    public static ChartRect[] convertRect(int nWidth, int nHeight, ChartRect[] rects)
    {
        // Requires at least one rect. All rects are scaled so the largest right and bottom edges
        // reach nWidth and nHeight, then rounded half up. Example: max right 200 and nWidth 400
        // turn left 10 and width 50 into 20 and 100. Values are passed as left, top, width,
        // height.
        ChartRect[] ret = new ChartRect[rects.length];

        float fOrgWidth = nWidth;
        float fOrgHeight = nHeight;

        double fWidthRatio = 1.0;
        double fHeightRatio = 1.0;

        double fMaxWidth = rects[0].right;
        double fMaxHeight = rects[0].bottom;

        for (int i = 1; i < rects.length; i++)
        {
            fMaxWidth = Math.max(fMaxWidth, rects[i].right);
            fMaxHeight = Math.max(fMaxHeight, rects[i].bottom);
        }

        fWidthRatio = ((double) fOrgWidth / fMaxWidth);
        fHeightRatio = ((double) fOrgHeight / fMaxHeight);

        for (int i = 0; i < rects.length; i++)
        {

            double fNewLeft = rects[i].left * fWidthRatio;
            double fNewWidth = rects[i].width * fWidthRatio;
            double fNewTop = rects[i].top * fHeightRatio;
            double fNewHeight = rects[i].height * fHeightRatio;

            ret[i]= new ChartRect((int) (fNewLeft + 0.5), (int) (fNewTop + 0.5), (int) (fNewWidth + 0.5), (int) (fNewHeight + 0.5));
        }

        return ret;

    }

    /**
     * This function returns the count of all chart data.
     * 
     * @param period
     * @param opentime
     * @param closetime
     * @return
     */
    public static int getChartDataCountwithStartTimewithEndTime(int period, String opentime, String closetime)
    {
        int start = 0;
        int end = 0;

        // Convert string form to decimal form
        if (opentime != null)
            start = Integer.parseInt(opentime);

        int startHour = start / 10000;
        int startMin = (start % 10000) / 100;

        // Convert string form to decimal form
        if (closetime != null)
            end = Integer.parseInt(closetime);

        int endHour = end / 10000;
        int endMin = (end % 10000) / 100;

        // Hour and minute differences are divided by the period separately
        int dataCount = (endHour - startHour) * 60 / period + (endMin - startMin) / period + 1;

        // Example: period 5, open "090000", close "153000" give 6 * 60 / 5 + 30 / 5 + 1 = 79.
        // Seconds are ignored.
        return dataCount;
    }

    /**
     * This function returns strings table.
     * 
     * @param open
     * @param close
     * @param period
     * @return
     */
    public static String[] getExtendCandleInterval(String open, String close, int period)
    {
        int opentime = 0;
        int closetime = 0;

        // Convert string form to decimal form
        if (close != null)
            closetime = Integer.parseInt(close);

        // Convert decimal form to minute form
        int closeMinutes = (closetime / 10000) * 60 + (closetime % 10000) / 100;

        // Convert string form to decimal form
        if (open != null)
            opentime = Integer.parseInt(open);

        // Convert decimal form to minute form
        int openMinutes = (opentime / 10000) * 60 + (opentime % 10000) / 100;

        // The count is the absolute minute gap divided by period, truncated.
        int array_count = Math.abs(closeMinutes - openMinutes) / period;
        String[] extendTimes = new String[array_count];

        // Convert period to hour form
        int periodHours = period / 60;
        // Remaining minutes of the period
        int periodMinutes = period % 60;

        for (int i = 0; i < array_count; i++)
        {
            // Each entry adds the period to opentime in HHMMSS digit positions. Example: open
            // "090000" with period 90 (periodHours 1, periodMinutes 30) gives "103000". Leading
            // zeros are dropped.
            extendTimes[i]= new StringBuilder(String.valueOf(periodHours * 10000 + opentime + periodMinutes * 100)).toString();
        }

        return extendTimes;
    }

    /**
     * This function returns index of the current time.
     * 
     * @param curtime
     * @param opentime
     * @param closetime
     * @param period
     * @return
     */
    public static int getTickTimeIndex(String curtime, String opentime, String closetime, int period)
    {
        // Each time is first parsed as an HHMMSS integer, then converted to minutes in place. A
        // null close time falls back to the open time, and a null current time falls back to the
        // close time.
        int dataCount = getChartDataCountwithStartTimewithEndTime(period, opentime, closetime);

        int openMinutes = 0;
        int currentMinutes = 0;
        int closeMinutes = 0;

        if (opentime != null)
            openMinutes = Integer.parseInt(opentime);

        // A missing time keeps the previous time's value
        closeMinutes = openMinutes;

        openMinutes = (openMinutes / 10000) * 60 + (openMinutes % 10000) / 100;

        if (closetime != null)
            closeMinutes = Integer.parseInt(closetime);

        currentMinutes = closeMinutes;

        closeMinutes = (closeMinutes / 10000) * 60 + (closeMinutes % 10000) / 100;

        if (curtime != null)
            currentMinutes = Integer.parseInt(curtime);

        currentMinutes = (currentMinutes / 10000) * 60 + (currentMinutes % 10000) / 100;

        // Example: open 0900, close 1530, period 5 (79 points) and current 1000 give ceil(79 * 60
        // / 390) = 13. With equal open and close the divisor is 0: a current time equal to the
        // open time gives 0, and any other gives Integer.MAX_VALUE or MIN_VALUE.
        int curIndex = (int) Math.ceil((double) (dataCount * (currentMinutes - openMinutes)) / (double) (closeMinutes - openMinutes));
        
        return curIndex;
    }

}
