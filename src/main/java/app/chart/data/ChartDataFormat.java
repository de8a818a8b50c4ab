/*
 * Stores a chart's bars as a UnitData array, with a list of ChartTitle entries, and reads bar
 * fields back as plain double arrays. appendUnitData replaces the array with a new one capped at
 * 12000 bars, dropping entries from the front of the combined result.
 */
package app.chart.data;

import java.lang.reflect.Array;
import java.util.ArrayList;

public class ChartDataFormat {

    private UnitData[] unitData;

    private ArrayList<ChartTitle> title = new ArrayList<ChartTitle>();

    /**
     * The current array must be non-null, and a null appendData is ignored. If backward is true,
     * the new bars go after the current ones; otherwise they go before. Example: 11999 bars plus 3
     * gives newLength 12000 and min 2, so two entries are dropped from the front.
     */
    public void appendUnitData(UnitData[] appendData, boolean backward) {
        if (appendData == null)
            return;
        // 최대 12000개까지만 유지
        int newLength = Math.min(this.unitData.length + appendData.length, 12000);
        UnitData[] newData = new UnitData[newLength];
        int min = Math.max(this.unitData.length + appendData.length - newLength, 0);
        if (backward) {
            System.arraycopy(this.unitData, min, newData, 0, this.unitData.length - min);
            System.arraycopy(appendData, 0, newData, this.unitData.length - min, appendData.length);
        } else {
            System.arraycopy(appendData, min, newData, 0, appendData.length - min);
            System.arraycopy(this.unitData, 0, newData, appendData.length - min, this.unitData.length);
        }
        this.unitData = newData;
    }

    public void clearChartData() {
        this.unitData = new UnitData[0];
        this.title.clear();
    }

    /**
     * Transposes the bars into one row per field. The row count comes from the first bar. Returns
     * null when there are no bars.
     */
    public double[][] getMultiRawData() {
        if (this.unitData == null)
            return null;
        int barCount = this.unitData.length;
        if (barCount == 0)
            return null;
        int fieldCount = (this.unitData[0]).m_arrData.length;
        double[][] result = (double[][]) Array.newInstance(double.class, new int[] { fieldCount, barCount });
        for (int k = 0; k < fieldCount; k++) {
            for (int m = 0; m < barCount; m++)
                result[k][m] = (this.unitData[m]).m_arrData[k];
        }
        return result;
    }

    /**
     * Returns field index of every bar, in bar order. Returns an empty array for zero bars and
     * null when the bars were never set.
     */
    public double[] getRawData(int index) {
        if (this.unitData == null)
            return null;
        int barCount = this.unitData.length;
        double[] arrayOfDouble = new double[barCount];
        for (int j = 0; j < barCount; j++)
            arrayOfDouble[j] = (this.unitData[j]).m_arrData[index];
        return arrayOfDouble;
    }

    public ArrayList<ChartTitle> getTitle() {
        return this.title;
    }

    public UnitData[] getUnitData() {
        return this.unitData;
    }

    public void setTitle(ArrayList<ChartTitle> titles) {
        this.title = null;
        this.title = titles;
    }

    public void setUnitData(UnitData[] newUnitData) {
        this.unitData = null;
        this.unitData = newUnitData;
    }
}
