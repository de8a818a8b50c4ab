/*
 * Holds one chart series: its bars live in a ChartDataFormat and its settings (code, names, kind,
 * realtime period, next-page flags) in a ChartProperty, and most accessors here read or write
 * those two objects. updateData is the entry point for realtime ticks. Periods of 366 and above go
 * to updateTickUnit. Lower periods either seed a first bar or pass each sibling tick to
 * updateUnitData, which sends 361 to 363 to updateDayUnit and the rest to updateMinuteUnit. Each
 * update either merges the tick into the last bar or appends bars through appendUnitData.
 * lastTickData carries the last bar's tick count from one tick-mode call to the next.
 */
package app.chart.data;

import app.chart.util.ChartMath;

public class ChartData {
    /**
     * Count of ticks already folded into the last bar. updateTickUnit uses it to know how many
     * more ticks that bar can take. The first-bar paths set it to 1.
     */
    private int lastTickData;

    private int dataIndex;

    private PriceBar chartSiseData;

    /**
     * Package-private, so classes in this package can assign it without the setter.
     * removeChartData is the only method here that calls it.
     */
    ChartDataListener onAxChartDataEventListener;

    /**
     * True by default. When true, updateMinuteUnit fills a gap of whole periods with flat filler
     * bars. When false, it closes the gap with at most one new bar placed on the period grid.
     */
    private boolean emptyBong = true;

    /**
     * Both objects are created here, so the delegating getters and setters work before any
     * replacing setter runs.
     */
    private ChartProperty chartDataProperty = new ChartProperty();
    private ChartDataFormat chartDataFormat = new ChartDataFormat();
    private boolean hasNext = false;

    /**
     * The format is emptied and the property reset before removeChartData runs. That call tests
     * bBase after the reset, so whether the listener hears of it depends on what
     * clearChartDataProperty leaves in that flag.
     */
    public void clearChartData() {
        this.chartDataFormat.clearChartData();
        this.chartDataProperty.clearChartDataProperty();
        removeChartData();
    }

    public ChartDataFormat getChartDataFormat() {
        return this.chartDataFormat;
    }

    public ChartProperty getChartDataProperty() {
        return this.chartDataProperty;
    }

    public int getChartKind() {
        return this.chartDataProperty.chartKind;
    }

    public PriceBar getChartSiseData() {
        return this.chartSiseData;
    }

    public String getCode() {
        return this.chartDataProperty.code;
    }

    public String getCodeName() {
        return this.chartDataProperty.codeName;
    }

    public int getDataIndex() {
        return this.dataIndex;
    }

    public String getNextKey() {
        return this.chartDataProperty.nextKey;
    }

    public ChartDataListener getOnAxChartDataEventListener() {
        return this.onAxChartDataEventListener;
    }

    public int getRealtimePeriod() {
        return this.chartDataProperty.realTimePeriod;
    }

    public boolean isBaseData() {
        return this.chartDataProperty.bBase;
    }

    public boolean isHasNext() {
        return this.hasNext;
    }

    public boolean isNext() {
        return this.chartDataProperty.bNext;
    }

    /**
     * Base data is never reported, and a null listener makes this do nothing. The listener stays
     * registered afterwards.
     */
    public void removeChartData() {
        if (!this.chartDataProperty.bBase && this.onAxChartDataEventListener != null)
            this.onAxChartDataEventListener.onRemove(this);
    }

    public void setBaseData(boolean isBase) {
        this.chartDataProperty.bBase = isBase;
    }

    /**
     * Writes chartKind, the same field that setChartKind writes.
     */
    public void setChartCountType(int chartKind) {
        this.chartDataProperty.chartKind = chartKind;
    }

    /**
     * Keeps the given object itself, so later bar updates change the caller's instance.
     */
    public void setChartDataFormat(ChartDataFormat format) {
        this.chartDataFormat = format;
    }

    /**
     * Builds a new ChartProperty from the argument instead of keeping the argument itself.
     */
    public void setChartDataProperty(ChartProperty property) {
        this.chartDataProperty = new ChartProperty(property);
    }

    public void setChartKind(int chartKind) {
        this.chartDataProperty.chartKind = chartKind;
    }

    public void setChartSiseData(PriceBar siseData) {
        this.chartSiseData = siseData;
    }

    public void setCode(String code) {
        this.chartDataProperty.code = code;
    }

    public void setCodeName(String codeName) {
        this.chartDataProperty.codeName = codeName;
    }

    public void setDataIndex(int dataIndex) {
        this.dataIndex = dataIndex;
    }

    public void setEmptyBong(boolean emptyBong) {
        this.emptyBong = emptyBong;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setLastTickData(int lastTickData) {
        this.lastTickData = lastTickData;
    }

    /**
     * Turning the flag off also sets nextKey to a single space rather than null.
     */
    public void setNext(boolean next) {
        this.chartDataProperty.bNext = next;
        if (!next)
            this.chartDataProperty.nextKey = " ";
    }

    public void setNextKey(String nextKey) {
        this.chartDataProperty.nextKey = nextKey;
    }

    public void setOnAxChartDataEventListener(ChartDataListener listener) {
        this.onAxChartDataEventListener = listener;
    }

    public void setRealTimePeriod(int realTimePeriod) {
        this.chartDataProperty.realTimePeriod = realTimePeriod;
    }

    public void setUnitData() {

    }

    /**
     * For tick periods, the whole RealtimeData goes to updateTickUnit, which reads its sibling
     * list. For lower periods, an empty or null bar list is seeded from realtimeData's own fields,
     * not its siblings, and the call ends there. Every later call feeds each sibling in list order
     * to updateUnitData.
     */
    public void updateData(RealtimeData realtimeData) {
        // tick, sec 실시간 데이터일 때,
        if (this.chartDataProperty.realTimePeriod >= 366) {
            updateTickUnit(realtimeData);
            return;
        } else {
            // tick,sec이 아닌 unit데이터에 처음 실시간 데이터가 붙을 때
            if(chartDataFormat.getUnitData() == null || chartDataFormat.getUnitData().length == 0) {
                // The seed bar uses the price for open, high, low and close, in slots 0 to 3.
                // Volume and volumePrice go into slots 4 and 5 as given. lastTickData is set to 1
                // to count this bar.
                UnitData[] firstBar = new UnitData[1];
                UnitData unitData = new UnitData();
                unitData.m_strDate = realtimeData.date;
                unitData.m_strTime = realtimeData.time;
                double[] values = new double[6];
                double price = realtimeData.price;
                values[0] = price;
                values[1] = price;
                values[2] = price;
                values[3] = price;
                values[4] = realtimeData.volume;
                values[5] = realtimeData.volumePrice;
                unitData.m_arrData = values;
                firstBar[0] = unitData;
                chartDataFormat.setUnitData(firstBar);
                lastTickData = 1;
                return;
            } else {
                // tick,sec이 아닌 unit데이터에 실시간 데이터가 붙을 때
                for (int i = 0; i < realtimeData.m_arrSibling.size(); i++)
                    updateUnitData(realtimeData.m_arrSibling.get(i));
            }

        }
    }

    /**
     * Values 361, 362 and 363 return after updateDayUnit. Every other value falls out of the
     * switch into updateMinuteUnit.
     */
    public void updateUnitData(RealtimeData realtimeData) {
        switch (this.chartDataProperty.realTimePeriod) {
            case 361:
            case 362:
            case 363:
                updateDayUnit(realtimeData);
                return;
        }
        updateMinuteUnit(realtimeData);
    }

    /**
     * Needs a non-empty bar array. Dates are compared after trimming both sides. A matching date
     * merges the tick into the last bar. A different date appends a new bar only for period 361.
     * Periods 362 and 363 keep merging into the last bar and overwrite its time.
     */
    private void updateDayUnit(RealtimeData realtimeData) {
        UnitData[] bars = this.chartDataFormat.getUnitData();
        UnitData unitData = bars[bars.length - 1];
        if (unitData.m_strDate.trim().equals(realtimeData.date.trim())) {
            unitData.m_strTime = realtimeData.time;
            // Merge rule used in every branch: the tick becomes the close, raises the high or
            // lowers the low when it passes them, and adds its volume and value.
            unitData.m_arrData[3] = realtimeData.price;
            if (realtimeData.price > unitData.m_arrData[1])
                unitData.m_arrData[1] = realtimeData.price;
            if (realtimeData.price < unitData.m_arrData[2])
                unitData.m_arrData[2] = realtimeData.price;
            // A negative volume or value is skipped rather than subtracted.
            if (realtimeData.volume >= 0.0D)
                unitData.m_arrData[4] += realtimeData.volume;
            if (realtimeData.volumePrice >= 0.0D)
                unitData.m_arrData[5] += realtimeData.volumePrice;
        } else if (this.chartDataProperty.realTimePeriod == 361) {
            // The new bar starts with all four prices at the tick price and zero volume and value.
            // It then adds the tick's volume and value when they are not negative.
            UnitData[] newBar = new UnitData[1];
            newBar[0] = new UnitData();
            newBar[0].m_strDate = realtimeData.date;
            newBar[0].m_strTime = realtimeData.time;
            newBar[0].m_arrData = new double[6];
            newBar[0].m_arrData[3] = realtimeData.price;
            newBar[0].m_arrData[0] = realtimeData.price;
            newBar[0].m_arrData[1] = realtimeData.price;
            newBar[0].m_arrData[2] = realtimeData.price;
            newBar[0].m_arrData[4] = 0.0D;
            newBar[0].m_arrData[5] = 0.0D;
            if (realtimeData.price > unitData.m_arrData[1])
                newBar[0].m_arrData[1] = realtimeData.price;
            if (realtimeData.price < unitData.m_arrData[2])
                newBar[0].m_arrData[2] = realtimeData.price;
            if (realtimeData.volume >= 0.0D)
                newBar[0].m_arrData[4] += realtimeData.volume;
            if (realtimeData.volumePrice >= 0.0D)
                newBar[0].m_arrData[5] += realtimeData.volumePrice;
            // Passing true places the new bar after the existing ones.
            this.chartDataFormat.appendUnitData(newBar, true);
        } else {
            unitData.m_strTime = realtimeData.time;
            unitData.m_arrData[3] = realtimeData.price;
            if (realtimeData.price > unitData.m_arrData[1])
                unitData.m_arrData[1] = realtimeData.price;
            if (realtimeData.price < unitData.m_arrData[2])
                unitData.m_arrData[2] = realtimeData.price;
            if (realtimeData.volume >= 0.0D)
                unitData.m_arrData[4] += realtimeData.volume;
            if (realtimeData.volumePrice >= 0.0D)
                unitData.m_arrData[5] += realtimeData.volumePrice;
        }
    }

    /**
     * A null bar list is ignored. On the same date, baseTime is the reference time for the last bar,
     * elapsedSeconds is the time from baseTime to the tick, and n is the period as
     * realTimePeriod * 60 (5 gives 300). A new date always appends one bar.
     */
    private void updateMinuteUnit(RealtimeData realtimeData) {
        UnitData[] unitDatas = this.chartDataFormat.getUnitData();

        if (unitDatas == null)
            return;

        // Needs at least one bar. barCount below decides which earlier bar serves as the time
        // reference.
        UnitData unitData = unitDatas[unitDatas.length - 1];

        int barCount = unitDatas.length;

        String baseTime = null;
        String lastBarDate = unitData.m_strDate;

        // ★ 마지막 unitdata날짜와 실시간데이터 날짜
        if (lastBarDate.equals(realtimeData.date)) {

            // Choosing baseTime. With a single bar, the fixed string 090000 is used. If the
            // previous bar has another date, the last bar's own time is used, moved back one
            // period for period 1. Otherwise the previous bar's time is used.
            if (barCount < 2) {
                // 지난 unitdate가 없는 경우는 090000
                baseTime = "090000";
            } else if (!unitDatas[barCount - 2].m_strDate.equals(realtimeData.date)) {
                // 지난 unitdate가 일자가 없는 경우는 지난 unitdate
                baseTime = unitDatas[barCount - 1].m_strTime;

                // 그 외의 경우 지난 unitdate 의 전 타임인 경우
                if (this.chartDataProperty.realTimePeriod == 1)
                    baseTime = ChartMath.ToHourTime(ChartMath.ToSecondTime(baseTime) - this.chartDataProperty.realTimePeriod * 60);
            } else {
                // Example with period 5, so 300 seconds: previous bar at second 36000 and last bar
                // at 36600. The 600-second gap exceeds 300, so baseTime moves back to 35700.
                baseTime = unitDatas[barCount - 2].m_strTime;
                int periodSeconds = this.chartDataProperty.realTimePeriod * 60;

                // ★ 현재 unit 이랑 지난 unit 이랑 시간차이가 주기를 벗어나버린 경우
                if (ChartMath.ToSecondTime(unitDatas[barCount - 1].m_strTime) - ChartMath.ToSecondTime(baseTime) > periodSeconds)
                    baseTime = ChartMath.ToHourTime(ChartMath.ToSecondTime(baseTime) - periodSeconds);
            }

            // Can be negative when the tick's time is before baseTime. The n > elapsedSeconds test
            // below then merges the tick into the last bar.
            int elapsedSeconds = ChartMath.ToSecondTime(realtimeData.time) - ChartMath.ToSecondTime(baseTime);

            int n = this.chartDataProperty.realTimePeriod * 60;
            // Period 365 overrides n to 30 seconds in this branch instead of 365 * 60.
            if(this.chartDataProperty.realTimePeriod == 365)
                n = 30;

            // With period 1 (n = 60), a tick 100 after baseTime gives elapsedSeconds = 40 and stays
            // in the last bar.
            if(this.chartDataProperty.realTimePeriod == 1)
                elapsedSeconds -= n;

            // Within the period, the last bar is updated in place by the merge rule. Volume and
            // value are added only when they are not negative.
            if (n > elapsedSeconds) {

                unitDatas = this.chartDataFormat.getUnitData();
                unitDatas[unitDatas.length-1].m_arrData[3] = realtimeData.price;
                if(unitDatas[unitDatas.length-1].m_arrData[3] > unitData.m_arrData[1])
                    unitDatas[unitDatas.length-1].m_arrData[1] = realtimeData.price;
                if(realtimeData.price < unitData.m_arrData[2])
                    unitDatas[unitDatas.length-1].m_arrData[2] = realtimeData.price;
                if(realtimeData.volume >= 0.0)
                    unitDatas[unitDatas.length-1].m_arrData[4] += realtimeData.volume;
                if(realtimeData.volumePrice >= 0.0)
                    unitDatas[unitDatas.length-1].m_arrData[5] += realtimeData.volumePrice;
            } else {
                // 주기가 넘어감.
                if(this.emptyBong) {
                    // Reached only with elapsedSeconds >= n, so newBarCount is at least 1, and n must
                    // be nonzero. Example: n = 300, elapsedSeconds = 950 gives newBarCount = 3. The
                    // last bar is restamped baseTime+300. Two fillers at baseTime+600 and
                    // baseTime+900 repeat its close with zero volume. The tick's own bar is stamped
                    // baseTime+1200.
                    int newBarCount = elapsedSeconds / n;
                    // Allocated with newBarCount slots. Step 0 fills no slot, so each slot from 0
                    // to newBarCount-1 is filled by step slot+1.
                    UnitData[] newBars = new UnitData[newBarCount];
                    double lastClose = 0.0D;
                    int step = 0;
                    // step runs one past newBarCount. Step 0 only restamps the existing last bar and
                    // captures its close. Steps 1 to newBarCount fill slot step-1, each stamped n
                    // after the one before.
                    while (step < newBarCount + 1) {
                        if (step < newBarCount)
                            newBars[step] = new UnitData();
                        // Recomputed from the unchanged baseTime on each step. Stamps therefore
                        // grow by exactly n per step and do not depend on earlier stamps.
                        int baseSeconds = ChartMath.ToSecondTime(baseTime);
                        int nextStep = step + 1;
                        String stepTime = ChartMath.ToHourTime(baseSeconds + n * nextStep);
                        if (step == 0) {
                            this.chartDataFormat.getUnitData()[this.chartDataFormat.getUnitData().length - 1].m_strTime = stepTime;
                            lastClose = this.chartDataFormat.getUnitData()[this.chartDataFormat.getUnitData().length - 1].m_arrData[3];
                        } else {
                            // Only the last slot carries the tick's price, plus its volume and
                            // value when positive, else 0. Earlier slots repeat lastClose with
                            // zero volume.
                            if (newBarCount == step) {
                                newBars[step - 1].m_strTime = stepTime;
                                // Each new bar copies the date of the current last bar, which in
                                // this branch equals the tick's date.
                                newBars[step - 1].m_strDate = this.chartDataFormat.getUnitData()[this.chartDataFormat.getUnitData().length - 1].m_strDate;
                                newBars[step - 1].m_arrData = new double[6];
                                newBars[step - 1].m_arrData[0] = realtimeData.price;
                                newBars[step - 1].m_arrData[1] = realtimeData.price;
                                newBars[step - 1].m_arrData[2] = realtimeData.price;
                                newBars[step - 1].m_arrData[3] = realtimeData.price;
                                if (realtimeData.volume > 0.0D) {
                                    newBars[step - 1].m_arrData[4] = realtimeData.volume;
                                } else {
                                    newBars[step - 1].m_arrData[4] = 0.0D;
                                }
                                if (realtimeData.volumePrice > 0.0D) {
                                    newBars[step - 1].m_arrData[5] = realtimeData.volumePrice;
                                } else {
                                    newBars[step - 1].m_arrData[5] = 0.0D;
                                }

                            } else {
                                newBars[step - 1].m_strTime = stepTime;
                                newBars[step - 1].m_strDate = this.chartDataFormat.getUnitData()[this.chartDataFormat.getUnitData().length - 1].m_strDate;
                                newBars[step - 1].m_arrData = new double[6];
                                newBars[step - 1].m_arrData[0] = lastClose;
                                newBars[step - 1].m_arrData[1] = lastClose;
                                newBars[step - 1].m_arrData[2] = lastClose;
                                newBars[step - 1].m_arrData[3] = lastClose;
                                newBars[step - 1].m_arrData[4] = 0.0D;
                                newBars[step - 1].m_arrData[5] = 0.0D;
                            }
                        }
                        step = nextStep;
                    }
                    // All new bars are appended together after the loop. The step-0 writes
                    // therefore go to the bar that was last before the append.
                    this.chartDataFormat.appendUnitData(newBars, true);

                    return;
                }

                // Without filler bars, a gap is closed by at most one new bar, stamped from the
                // tick's own time.
                int tickSeconds = ChartMath.ToSecondTime(realtimeData.time);
                String snappedLastTime;

                // For period 1, the last bar's time is first floored to a multiple of n. With n =
                // 60, second 36125 becomes 36120.
                if (this.chartDataProperty.realTimePeriod == 1) {
                    String lastBarTime = this.chartDataFormat.getUnitData()[this.chartDataFormat.getUnitData().length - 1].m_strTime;
                    int lastBarSeconds = ChartMath.ToSecondTime(lastBarTime);
                    snappedLastTime = ChartMath.ToHourTime(lastBarSeconds - lastBarSeconds % n);
                    this.chartDataFormat.getUnitData()[this.chartDataFormat.getUnitData().length - 1].m_strTime = snappedLastTime;
                }

                // 떨어진 간격만큼 몇개를 이어붙일 것인가
                String newBarTime = ChartMath.ToHourTime(tickSeconds - tickSeconds % n);
                // Period 1 stamps the new bar at the floored tick time. Other periods stamp it at
                // the end of that slot: with n = 300, tick second 36125 floors to 36000 and
                // becomes 36300.
                if(this.chartDataProperty.realTimePeriod != 1)
                    newBarTime = ChartMath.ToHourTime(tickSeconds - tickSeconds % n + n);

                // Period 1 measures from the last bar. Other periods measure from the bar before
                // it, or from the only bar when there is just one.
                int refIndex = (this.chartDataProperty.realTimePeriod == 1) ? this.chartDataFormat.getUnitData().length-1 : Math.max(this.chartDataFormat.getUnitData().length-2, 0);

                // 그냥 붙임
                if (ChartMath.ToSecondTime(realtimeData.time) - ChartMath.ToSecondTime(this.chartDataFormat.getUnitData()[refIndex].m_strTime) < n) {
                    // Less than n seconds after the reference bar, the tick merges into the last
                    // bar. Here volume and value are added only when strictly positive.
                    this.chartDataFormat.getUnitData()[this.chartDataFormat.getUnitData().length-1].m_arrData[3] = realtimeData.price;
                    if (this.chartDataFormat.getUnitData()[this.chartDataFormat.getUnitData().length-1].m_arrData[1] < realtimeData.price)
                        this.chartDataFormat.getUnitData()[this.chartDataFormat.getUnitData().length-1].m_arrData[1] = realtimeData.price;
                    if (this.chartDataFormat.getUnitData()[this.chartDataFormat.getUnitData().length-1].m_arrData[2] > realtimeData.price)
                        this.chartDataFormat.getUnitData()[this.chartDataFormat.getUnitData().length-1].m_arrData[2] = realtimeData.price;
                    if (realtimeData.volume > 0.0D)
                        this.chartDataFormat.getUnitData()[this.chartDataFormat.getUnitData().length-1].m_arrData[4] += realtimeData.volume;
                    if (realtimeData.volumePrice > 0.0D)
                        this.chartDataFormat.getUnitData()[this.chartDataFormat.getUnitData().length-1].m_arrData[5] += realtimeData.volumePrice;
                } else {
                    // Otherwise one new bar is appended at newBarTime on the last bar's date. It
                    // starts at the tick price, with volume and value kept only when positive.
                    UnitData[] newBar = new UnitData[1];
                    newBar[0] = new UnitData();
                    newBar[0].m_strTime = newBarTime;
                    newBar[0].m_strDate = this.chartDataFormat.getUnitData()[this.chartDataFormat.getUnitData().length - 1].m_strDate;
                    double[] arrayOfDouble = new double[6];
                    arrayOfDouble[0] = realtimeData.price;
                    arrayOfDouble[1] = realtimeData.price;
                    arrayOfDouble[2] = realtimeData.price;
                    arrayOfDouble[3] = realtimeData.price;
                    if (realtimeData.volume > 0.0D) {
                        arrayOfDouble[4] = realtimeData.volume;
                    } else {
                        arrayOfDouble[4] = 0.0D;
                    }
                    if (realtimeData.volumePrice > 0.0D) {
                        arrayOfDouble[5] = realtimeData.volumePrice;
                    } else {
                        arrayOfDouble[5] = 0.0D;
                    }
                    newBar[0].m_arrData = arrayOfDouble;
                    this.chartDataFormat.appendUnitData(newBar, true);
                }
            }
        } else {

            // A tick on a new date always appends one bar, timed as above: floored for period 1,
            // end of slot otherwise. Here n is always realTimePeriod * 60, with no 30-second case
            // for 365.
            int n = this.chartDataProperty.realTimePeriod * 60;
            int tickSeconds = ChartMath.ToSecondTime(realtimeData.time);
            String newBarTime = ChartMath.ToHourTime(tickSeconds - tickSeconds % n);
            if(this.chartDataProperty.realTimePeriod != 1)
                newBarTime = ChartMath.ToHourTime(tickSeconds - tickSeconds % n + n);

            UnitData[] newBar = new UnitData[1];
            newBar[0] = new UnitData();
            newBar[0].m_strTime = newBarTime;
            newBar[0].m_strDate = realtimeData.date;
            double[] arrayOfDouble = new double[6];
            arrayOfDouble[0] = realtimeData.price;
            arrayOfDouble[1] = realtimeData.price;
            arrayOfDouble[2] = realtimeData.price;
            arrayOfDouble[3] = realtimeData.price;
            if (realtimeData.volume > 0.0D) {
                arrayOfDouble[4] = realtimeData.volume;
            } else {
                arrayOfDouble[4] = 0.0D;
            }
            if (realtimeData.volumePrice > 0.0D) {
                arrayOfDouble[5] = realtimeData.volumePrice;
            } else {
                arrayOfDouble[5] = 0.0D;
            }
            newBar[0].m_arrData = arrayOfDouble;
            this.chartDataFormat.appendUnitData(newBar, true);
        }
    }

    /**
     * Each bar holds ticksPerBar = realTimePeriod - 365 ticks, so 366 is one tick per bar and 370
     * is five. Ticks first top up the last bar, then form full bars, then a partial bar whose tick
     * count becomes lastTickData.
     */
    private void updateTickUnit(RealtimeData realtimeData) {
        double tmphigh,tmplow,tmpclose,tmpvolume,tmpvalue;
        int fullBarCount;
        int i,j;
        int idx = 0;
        
        UnitData[] unitDatas = this.chartDataFormat.getUnitData();
        // A null bar list is ignored. An empty one is seeded from the first sibling. That sibling
        // is then removed from realtimeData's list, so the rest of the method does not count it
        // again.
        if(unitDatas == null)return;
        if (unitDatas.length == 0){
            UnitData[] firstBar= new UnitData[1];
            firstBar[0] = new UnitData();
            firstBar[0].m_strDate = realtimeData.m_arrSibling.get(0).date;
            firstBar[0].m_strTime = realtimeData.m_arrSibling.get(0).time;
            firstBar[0].m_arrData = new double[6];
            firstBar[0].m_arrData[0] = realtimeData.m_arrSibling.get(0).price;
            firstBar[0].m_arrData[1] = realtimeData.m_arrSibling.get(0).price;
            firstBar[0].m_arrData[2] = realtimeData.m_arrSibling.get(0).price;
            firstBar[0].m_arrData[3] = realtimeData.m_arrSibling.get(0).price;
            firstBar[0].m_arrData[4] = realtimeData.m_arrSibling.get(0).volume;
            firstBar[0].m_arrData[5] = realtimeData.m_arrSibling.get(0).volumePrice;
            this.lastTickData = 1;

            this.chartDataFormat.setUnitData(firstBar);

            unitDatas = this.chartDataFormat.getUnitData();

            realtimeData.m_arrSibling.remove(0);
        }

                UnitData unitData = unitDatas[unitDatas.length - 1];

                int ticksPerBar = this.chartDataProperty.realTimePeriod - 366 + 1;

                int n = realtimeData.m_arrSibling.size();

                // 현재 봉을 채우기 위해 남은 틱 개수
                int tickGap = ticksPerBar - this.lastTickData;

                // Topping up the last bar. Example: ticksPerBar = 5, lastTickData = 3 and 4
                // siblings give tickGap = 2. Siblings 0 and 1 join the last bar, lastTickData
                // becomes 5, n becomes 2 and idx ends at 2.
                if (tickGap > 0 && n > 0){

			// 틱,분 데이터의 이전 누적된 틱 개수를 빼서 들어온 실데이터에서 모자란 데이터를 채운다.
			// 처리전 값으로 초기화해준다.
			tmpvolume = unitData.m_arrData[4];
			tmpvalue = unitData.m_arrData[5];
			tmphigh = unitData.m_arrData[1];
			tmplow = unitData.m_arrData[2];
                        for(j=0;j<Math.min(tickGap,n);j++, idx++){	/*# 한 번에 Min(tick수, 데이터수) 만큼 처리합니다.*/
                            if(tmphigh<realtimeData.m_arrSibling.get(idx).price)
                                tmphigh = realtimeData.m_arrSibling.get(idx).price;
                            if(tmplow>realtimeData.m_arrSibling.get(idx).price)
                                tmplow = realtimeData.m_arrSibling.get(idx).price;
                            tmpvolume = tmpvolume + realtimeData.m_arrSibling.get(idx).volume;
                            tmpvalue = tmpvalue + realtimeData.m_arrSibling.get(idx).volumePrice;
                        }
                        // idx is stepped back to the last folded tick, to read its close and time,
                        // and is moved forward again after the bar is written.
                        if(idx!=0)
                            idx--;

			/*# 보정 작업이 끝난 후 작성했던 데이터를 다시 산출합니다.(주기가 넘어가지 않을 때)*/
                        tmpclose = realtimeData.m_arrSibling.get(idx).price;	/*# 작업중이던 차트의 데이터를 갱신하기 위해 종가는 rt Data를 참조해야 합니다.*/
                        unitData.m_strTime =  realtimeData.m_arrSibling.get(idx).time;
                        unitData.m_arrData[1] = tmphigh;
                        unitData.m_arrData[2] = tmplow;
                        unitData.m_arrData[3] = tmpclose;
                        unitData.m_arrData[4] = tmpvolume;
                        unitData.m_arrData[5] = tmpvalue;

                        this.lastTickData = this.lastTickData + Math.min(tickGap, n);
                        n -= Math.min(tickGap, n);
                        idx++;
                }else{
                    // When the last bar is already full, new bars start at sibling 0.
                    idx=0;
                }

		// 분,틱 모든 보정이 끝난 후에도 추가적으로 그려야 할 데이터가 있는지 판별.
                if (tickGap > 0 && n == 0){
                    // No ticks remain after topping up the last bar. Otherwise new bars start at
                    // sibling idx, the first tick not folded into the last bar.
                    return;
                }

                // Example with ticksPerBar = 5 and 13 ticks: fullBarCount = 2 full bars and n = 3
                // for a partial bar. lastTickData ends at 1 + 3 - 1 = 3.
                this.lastTickData = 1;

                fullBarCount = n/ticksPerBar;
                n = n % ticksPerBar;

                // unitDatas is reused for the new bars, while unitData still refers to the old
                // last bar. Every new bar copies that bar's date.
                unitDatas = new UnitData[fullBarCount];

                for(i=0;i<fullBarCount;i++){

                    unitDatas[i] = new UnitData();

                    unitDatas[i].m_strDate = unitData.m_strDate;
                    //# 데이터 들어오는 주기만큼 시가, 고가, 저가, 종가, 거래량, 거래대금을 저장하는 임시변수입니다.
                    double open = realtimeData.m_arrSibling.get(idx).price;
                    // High and low start at plus or minus 1.0E20, so the first tick always
                    // replaces them.
                    double high = -1.0E20;
                    double low = 1.0E20;
                    double close;
                    double volume = 0;
                    double value = 0;

                    // Each full bar uses exactly ticksPerBar siblings starting at idx. The first
                    // gives the open; the last gives the close and time.
                    for(j=0;j<ticksPerBar;j++, idx++){
                        high = high>realtimeData.m_arrSibling.get(idx).price?high:realtimeData.m_arrSibling.get(idx).price;
                        low = low<realtimeData.m_arrSibling.get(idx).price?low:realtimeData.m_arrSibling.get(idx).price;
                        volume += realtimeData.m_arrSibling.get(idx).volume;
                        value += realtimeData.m_arrSibling.get(idx).volumePrice;
                    }
                    idx--;

                    close = realtimeData.m_arrSibling.get(idx).price;
                    unitDatas[i].m_strTime = realtimeData.m_arrSibling.get(idx).time;
                    idx++;

                    unitDatas[i].m_arrData = new double[6];
                    unitDatas[i].m_arrData[0] = open;
                    unitDatas[i].m_arrData[1] = high;
                    unitDatas[i].m_arrData[2] = low;
                    unitDatas[i].m_arrData[3] = close;
                    // Volume and value are clamped at zero after summing, so negative tick volumes
                    // cannot leave a negative total.
                    unitDatas[i].m_arrData[4] = Math.max(volume, 0);
                    unitDatas[i].m_arrData[5] = Math.max(value, 0);
                }

                // Runs even when fullBarCount is 0. An empty array leaves the bar contents
                // unchanged.
                this.chartDataFormat.appendUnitData(unitDatas, true);

                //# 분,틱 주기 빼기 후 남은 데이터에 대해 따로 처리를 해줍니다.
                if(n>0){

                    // The leftover n ticks form one partial bar, built the same way as a full bar.
                    unitDatas = new UnitData[1];
                    unitDatas[0] = new UnitData();

                    unitDatas[0].m_strDate = unitData.m_strDate;
                    double open = realtimeData.m_arrSibling.get(idx).price;
                    double high = -1.0E20;
                    double low = 1.0E20;
                    double close;
                    double volume = 0;
                    double value = 0;

                    for(j=0;j<n;j++, idx++){
                        high = high>realtimeData.m_arrSibling.get(idx).price?high:realtimeData.m_arrSibling.get(idx).price;
                        low = low<realtimeData.m_arrSibling.get(idx).price?low:realtimeData.m_arrSibling.get(idx).price;
                        volume += realtimeData.m_arrSibling.get(idx).volume;
                        value += realtimeData.m_arrSibling.get(idx).volumePrice;
                    }
                    idx--;

                    close = realtimeData.m_arrSibling.get(idx).price;
                    unitDatas[0].m_strTime = realtimeData.m_arrSibling.get(idx).time;
                    idx++;

                    unitDatas[0].m_arrData = new double[6];
                    unitDatas[0].m_arrData[0] = open;
                    unitDatas[0].m_arrData[1] = high;
                    unitDatas[0].m_arrData[2] = low;
                    unitDatas[0].m_arrData[3] = close;
                    unitDatas[0].m_arrData[4] = Math.max(volume, 0);
                    unitDatas[0].m_arrData[5] =Math.max(value, 0);

                    // n is reduced by one before it is added to lastTickData, which was reset to
                    // 1. The partial bar's count therefore ends as n.
                    n--;

                    this.chartDataFormat.appendUnitData(unitDatas, true);
                }

                // With no partial bar, n is 0 and lastTickData stays 1.
                this.lastTickData = this.lastTickData + n;
    }


    public void setBeforeUnitData() {
    }

    /**
     * Callback used by removeChartData. It receives the ChartData that is being removed.
     */
    public static interface ChartDataListener {
        public void onRemove(ChartData chartData);
    }
}
