/*
 * Maps each chart indicator to an integer key and a string id, in both directions, through one
 * shared instance whose HashMap is filled once in the private constructor. Keys follow a numeric
 * layout: a base indicator sits on a multiple of 10, its component lines take base+1 upward, and
 * its signal line takes base+9, while the key's range decides whether it counts as main chart,
 * overlay or sub chart. getKey turns an id, optionally suffixed with "/SIGNAL" or "+n", into a key
 * by scanning the map's values, and getItem goes the other way by rounding a key down to its base.
 * getOriginalKey strips any suffix before looking up, and getIndicatorKind classifies an id by the
 * range of its key.
 */
package app.chart.indicator5;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class IndicatorKeyMap {
    /**
     * 900 is below 1000, so getIndicatorKind reports this key as a main chart.
     */
    public static final int MAIN_COMPARE_CHART = 900;
    /**
     * KEY_INDI_MAIN, KEY_INDI_OVERRAY and KEY_INDI_SUB (0, 1, 2) are the kind codes
     * getIndicatorKind returns, not indicator keys. KEY_INDI_LIST (-1) is also stored in the name
     * map and, being below 1000, classifies as main.
     */
    public static final int KEY_INDI_LIST = -1;
    public static final int KEY_INDI_MAIN = 0;
    public static final int KEY_INDI_OVERRAY = 1;
    public static final int KEY_INDI_SUB = 2;

    /**
     * Main chart styles all stay below 1000 and on multiples of 10, so getItem returns them
     * through its remainder-0 branch.
     */
    public static final int MAIN_CANDLE = 10;
    public static final int MAIN_LINE = 20;
    public static final int MAIN_BAR = 30;
    public static final int MAIN_PNF = 100;
    public static final int MAIN_SAMSUN = 110;
    public static final int MAIN_RENKO = 120;
    public static final int MAIN_SWING = 130;
    public static final int MAIN_CLOSE_SHADE = 40;
    public static final int MAIN_KAGI = 140;
    public static final int MAIN_REVERSE_CLOCK = 710;
    public static final int MAIN_CANDLE_VOLUME = 60;
    public static final int MAIN_FLOW = 50;
    public static final int MAIN_STAIR = 70;
    public static final int MAIN_VARIANCE = 700;

    /**
     * 6000 is at or above 4000, so the volume chart is classified as a sub chart.
     */
    public static final int SUB_VOLUME = 6000;

    /**
     * 1010 lies in the 1000 to 3999 band, which getIndicatorKind treats as overlay.
     */
    public static final int OVERRAY_SELLING_BAR = 1010;

    /**
     * From here the overlay bases are multiples of 100 between 2000 and 3300, which leaves base+1
     * to base+9 free for component and signal lines.
     */
    public static final int OVERRAY_MA = 2000;
    public static final int OVERRAY_PARABOLIC_SAR = 2100;
    public static final int OVERRAY_NET = 2200;
    public static final int OVERRAY_ILMOK = 2300;
    /**
     * Component lines number base+1 upward from their indicator, here 2300. getKey finds them by
     * their full "/" id, while getItem rounds them back down to the base name.
     */
    public static final int OVERRAY_ILMOK_BASE = 2301;
    public static final int OVERRAY_ILMOK_CHANGE = 2302;
    public static final int OVERRAY_ILMOK_ESCORT = 2303;
    public static final int OVERRAY_ILMOK_PRECEDE1 = 2304;
    public static final int OVERRAY_ILMOK_PRECEDE2 = 2305;
    public static final int OVERRAY_ILMOK_INTERSECTION = 2306;
    public static final int OVERRAY_ENVELOPE = 3000;
    public static final int OVERRAY_ENVELOPE_UPPER = 3001;
    public static final int OVERRAY_ENVELOPE_LOWER = 3002;
    public static final int OVERRAY_BOLLINGER_BAND = 3100;
    public static final int OVERRAY_BOLLINGER_BAND_UPPER = 3101;
    public static final int OVERRAY_BOLLINGER_BAND_LOWER = 3102;
    public static final int OVERRAY_PIVOT = 3200;
    public static final int OVERRAY_PIVOT_RESIST1 = 3201;
    public static final int OVERRAY_PIVOT_RESIST2 = 3202;
    public static final int OVERRAY_PIVOT_SUPPORT1 = 3203;
    public static final int OVERRAY_PIVOT_SUPPORT2 = 3204;
    public static final int OVERRAY_PRICECHANNEL = 3300;
    public static final int OVERRAY_PRICECHANNEL_UPPER = 3301;
    public static final int OVERRAY_PRICECHANNEL_LOWER = 3302;
    public static final int OVERRAY_DEMARK = 2400;
    public static final int OVERRAY_DEMARK_UPPER = 2401;
    public static final int OVERRAY_DEMARK_LOWER = 2402;
    public static final int OVERRAY_ZIGZAG = 2500;

    /**
     * Offset added to a base key to form its signal-line key, and the remainder getItem uses to
     * recognise one: SUB_MACD 4000 becomes 4009. It is also stored in the map itself, as key 9
     * with value "/SIGNAL".
     */
    public static final int KEY_SIGNAL = 9;

    /**
     * Sub indicators start at 4000, the lower bound of the sub kind in getIndicatorKind. Their
     * bases step by 10, so each keeps room for lines base+1 to base+9.
     */
    public static final int SUB_MACD = 4000;
    public static final int SUB_MACD_OSC = 4010;
    public static final int SUB_RSI = 4020;
    public static final int SUB_CCI = 4030;
    public static final int SUB_TRIX = 4040;
    public static final int SUB_ADX = 4050;
    /**
     * These ADX component keys, 4051 and 4052, have ids with a "/" suffix, so getOriginalKey
     * reduces them to SUB_ADX (4050).
     */
    public static final int SUB_ADX_DMI_PLUS = 4051;
    public static final int SUB_ADX_DMI_MINUS = 4052;
    public static final int SUB_DMI = 4060;
    public static final int SUB_DMI_PLUS = 4061;
    public static final int SUB_DMI_MINUS = 4062;
    public static final int SUB_REVERSE = 4070;
    public static final int SUB_STDEV = 4080;
    public static final int SUB_ADLINE = 4090;
    public static final int SUB_PRICE_OSC = 4100;
    // 투자심리도
    public static final int SUB_PSYCHOLOGY = 7000;
    public static final int SUB_NVI = 7010;

    public static final int SUB_DISPARITY = 5000;
    public static final int SUB_SFAST = 5100;
    public static final int SUB_SSLOW = 5110;
    public static final int SUB_ABRATIO = 5120;
    public static final int SUB_ABRATIO_A = 5121;
    public static final int SUB_ABRATIO_B = 5122;
    public static final int SUB_WILLIAMSR = 5130;
    public static final int SUB_CHAIKINS_OSC = 5140;
    public static final int SUB_MOMENTUM = 5150;
    public static final int SUB_SONAR = 5160;
    public static final int SUB_SONAMOMENTUM = 5170;
    public static final int SUB_PRICE_ROC = 5180;
    public static final int SUB_STOCHASTIC_OSC = 5190;

    public static final int SUB_VOLUME_MA = 6010;
    public static final int SUB_OBV = 6200;
    public static final int SUB_MFI = 6210;
    public static final int SUB_VR = 6220;
    public static final int SUB_VOLUME_OSC = 6230;
    public static final int SUB_MASS_INDEX = 6240;
    public static final int SUB_STRAIGHT_PURCHASE = 6300;

    /**
     * Keys from 9000 up also count as sub charts, because getIndicatorKind has no upper bound.
     */
    public static final int SUB_PERSONAL = 9010;
    public static final int SUB_FOREIGN = 9020;
    public static final int SUB_ORGANIZATION = 9030;

    /**
     * String ids are the values in the name map. getKey compares them by exact equals, so changing
     * one changes the id string callers must pass.
     */
    public static final String STR_MAIN_CANDLE = "MAIN_CANDLE";
    public static final String STR_MAIN_LINE = "MAIN_LINE";
    public static final String STR_MAIN_BAR = "MAIN_BAR";
    public static final String STR_MAIN_PNF = "MAIN_PNF";
    public static final String STR_MAIN_SAMSUN = "MAIN_SAMSUN";
    public static final String STR_MAIN_RENKO = "MAIN_RENKO";
    public static final String STR_MAIN_SWING = "MAIN_SWING";
    public static final String STR_MAIN_CLOSE_SHADE = "MAIN_CLOSE_SHADE";
    public static final String STR_MAIN_KAGI = "MAIN_KAGI";
    public static final String STR_MAIN_REVERSE_CLOCK = "MAIN_REVERSE_CLOCK";
    public static final String STR_MAIN_CANDLE_VOLUME = "MAIN_CANDLE_VOLUME";
    public static final String STR_MAIN_FLOW = "MAIN_FLOW";
    public static final String STR_MAIN_STAIR = "MAIN_STAIR";
    public static final String STR_MAIN_VARIANCE = "MAIN_VARIANCE";
    public static final String STR_MAIN_COMPARE_CHART = "MAIN_COMPARE_CHART";
    public static final String STR_KEY_INDI_LIST = "KEY_INDI_LIST";

    public static final String STR_SUB_VOLUME = "SUB_VOLUME";
    public static final String STR_OVERRAY_SELLING_BAR = "OVERRAY_SELLING_BAR";
    public static final String STR_OVERRAY_MA = "OVERRAY_MA";
    public static final String STR_OVERRAY_PARABOLIC_SAR = "OVERRAY_PARABOLIC_SAR";
    public static final String STR_OVERRAY_NET = "OVERRAY_NET";
    public static final String STR_OVERRAY_ILMOK = "OVERRAY_ILMOK";
    /**
     * The part before "/" is the parent's id: getOriginalKey cuts at the first "/" and looks that
     * prefix up, turning "OVERRAY_ILMOK/BASE" into 2300.
     */
    public static final String STR_OVERRAY_ILMOK_BASE = "OVERRAY_ILMOK/BASE";
    public static final String STR_OVERRAY_ILMOK_CHANGE = "OVERRAY_ILMOK/CHANGE";
    public static final String STR_OVERRAY_ILMOK_ESCORT = "OVERRAY_ILMOK/ESCORT";
    public static final String STR_OVERRAY_ILMOK_PRECEDE1 = "OVERRAY_ILMOK/PRECEDE1";
    public static final String STR_OVERRAY_ILMOK_PRECEDE2 = "OVERRAY_ILMOK/PRECEDE2";
    public static final String STR_OVERRAY_ILMOK_INTERSECTION = "OVERRAY_ILMOK/INTERSECTION";
    public static final String STR_OVERRAY_ENVELOPE = "OVERRAY_ENVELOPE";
    public static final String STR_OVERRAY_ENVELOPE_UPPER = "OVERRAY_ENVELOPE/UPPER";
    public static final String STR_OVERRAY_ENVELOPE_LOWER = "OVERRAY_ENVELOPE/LOWER";
    public static final String STR_OVERRAY_BOLLINGER_BAND = "OVERRAY_BOLLINGER_BAND";
    public static final String STR_OVERRAY_BOLLINGER_BAND_UPPER = "OVERRAY_BOLLINGER_BAND/UPPER";
    public static final String STR_OVERRAY_BOLLINGER_BAND_LOWER = "OVERRAY_BOLLINGER_BAND/LOWER";
    public static final String STR_OVERRAY_PIVOT = "OVERRAY_PIVOT";
    public static final String STR_OVERRAY_PIVOT_RESIST1 = "OVERRAY_PIVOT/RESIST1";
    public static final String STR_OVERRAY_PIVOT_RESIST2 = "OVERRAY_PIVOT/RESIST2";
    public static final String STR_OVERRAY_PIVOT_SUPPORT1 = "OVERRAY_PIVOT/SUPPORT1";
    public static final String STR_OVERRAY_PIVOT_SUPPORT2 = "OVERRAY_PIVOT/SUPPORT2";
    public static final String STR_OVERRAY_PRICECHANNEL = "OVERRAY_PRICECHANNEL";
    public static final String STR_OVERRAY_PRICECHANNEL_UPPER = "OVERRAY_PRICECHANNEL/UPPER";
    public static final String STR_OVERRAY_PRICECHANNEL_LOWER = "OVERRAY_PRICECHANNEL/LOWER";
    public static final String STR_OVERRAY_DEMARK = "OVERRAY_DEMARK";
    public static final String STR_OVERRAY_DEMARK_UPPER = "OVERRAY_DEMARK/UPPER";
    public static final String STR_OVERRAY_DEMARK_LOWER = "OVERRAY_DEMARK/LOWER";
    public static final String STR_OVERRAY_ZIGZAG = "OVERRAY_ZIGZAG";

    /**
     * A suffix, not a full id. getItem appends it to a base id, and getKey strips every occurrence
     * before matching, so "SUB_RSI/SIGNAL" maps to 4020 + 9 = 4029.
     */
    public static final String STR_KEY_SIGNAL = "/SIGNAL";

    public static final String STR_SUB_MACD = "SUB_MACD";
    public static final String STR_SUB_MACD_OSC = "SUB_MACD_OSC";
    public static final String STR_SUB_RSI = "SUB_RSI";
    public static final String STR_SUB_CCI = "SUB_CCI";
    public static final String STR_SUB_TRIX = "SUB_TRIX";
    public static final String STR_SUB_ADX = "SUB_ADX";
    public static final String STR_SUB_ADX_DMI_PLUS = "SUB_ADX/DMI_PLUS";
    public static final String STR_SUB_ADX_DMI_MINUS = "SUB_ADX/DMI_MINUS";
    public static final String STR_SUB_DMI = "SUB_DMI";
    public static final String STR_SUB_DMI_PLUS = "SUB_DMI/PLUS";
    public static final String STR_SUB_DMI_MINUS = "SUB_DMI/MINUS";
    public static final String STR_SUB_REVERSE = "SUB_REVERSE";
    public static final String STR_SUB_STDEV = "SUB_STDEV";
    public static final String STR_SUB_ADLINE = "SUB_ADLINE";
    public static final String STR_SUB_PRICE_OSC = "SUB_PRICE_OSC";
    public static final String STR_SUB_VOLUME_MA = "SUB_VOLUME_MA";
    // 투자심리도
    public static final String STR_SUB_PSYCHOLOGY = "SUB_PSYCHOLOGY";
    public static final String STR_SUB_NVI = "SUB_NVI";

    public static final String STR_SUB_DISPARITY = "SUB_DISPARITY";
    public static final String STR_SUB_SFAST = "SUB_SFAST";
    public static final String STR_SUB_SSLOW = "SUB_SSLOW";
    public static final String STR_SUB_ABRATIO = "SUB_ABRATIO";
    public static final String STR_SUB_ABRATIO_A = "SUB_ABRATIO/A";
    public static final String STR_SUB_ABRATIO_B = "SUB_ABRATIO/B";
    public static final String STR_SUB_WILLIAMSR = "SUB_WILLIAMSR";
    public static final String STR_SUB_CHAIKINS_OSC = "SUB_CHAIKINS_OSC";
    public static final String STR_SUB_MOMENTUM = "SUB_MOMENTUM";
    public static final String STR_SUB_SONAR = "SUB_SONAR";
    public static final String STR_SUB_SONAMOMENTUM = "SUB_SONAMOMENTUM";
    public static final String STR_SUB_PRICE_ROC = "SUB_PRICE_ROC";
    public static final String STR_SUB_STOCHASTIC_OSC = "SUB_STOCHASTIC_OSC";

    public static final String STR_SUB_OBV = "SUB_OBV";
    public static final String STR_SUB_MFI = "SUB_MFI";
    public static final String STR_SUB_VR = "SUB_VR";
    public static final String STR_SUB_VOLUME_OSC = "SUB_VOLUME_OSC";
    public static final String STR_SUB_MASS_INDEX = "SUB_MASS_INDEX";
    public static final String STR_SUB_STRAIGHT_PURCHASE = "SUB_STRAIGHT_PURCHASE";

    public static final String STR_SUB_PERSONAL = "SUB_PERSONAL";
    public static final String STR_SUB_FOREIGN = "SUB_FOREIGN";
    public static final String STR_SUB_ORGANIZATION = "SUB_ORGANIZATION";

    /**
     * Maps each integer key to its string id, and is written only in the constructor. No two
     * values are equal, so each value scan in getKey finds at most one match whatever the HashMap
     * iteration order.
     */
    private HashMap<Integer, String> names;

    /**
     * Created on the first getInstance call and kept for the life of the class.
     */
    private static IndicatorKeyMap instance = null;

    /**
     * Private, so the table is built only through getInstance. The put order has no effect,
     * because the map is unordered and no key is put twice.
     */
    private IndicatorKeyMap () {
        names = new HashMap<>();
        names.put(MAIN_COMPARE_CHART, STR_MAIN_COMPARE_CHART);
        names.put(KEY_INDI_LIST, STR_KEY_INDI_LIST);
        names.put(MAIN_CANDLE, STR_MAIN_CANDLE);
        names.put(MAIN_LINE, STR_MAIN_LINE);
        names.put(MAIN_BAR, STR_MAIN_BAR);
        names.put(MAIN_PNF, STR_MAIN_PNF);
        names.put(MAIN_SAMSUN, STR_MAIN_SAMSUN);
        names.put(MAIN_RENKO, STR_MAIN_RENKO);
        names.put(MAIN_SWING, STR_MAIN_SWING);
        names.put(MAIN_CLOSE_SHADE, STR_MAIN_CLOSE_SHADE);
        names.put(MAIN_KAGI, STR_MAIN_KAGI);
        names.put(MAIN_REVERSE_CLOCK, STR_MAIN_REVERSE_CLOCK);
        names.put(MAIN_CANDLE_VOLUME, STR_MAIN_CANDLE_VOLUME);
        names.put(MAIN_FLOW, STR_MAIN_FLOW);
        names.put(MAIN_STAIR, STR_MAIN_STAIR);
        names.put(MAIN_VARIANCE, STR_MAIN_VARIANCE);

        names.put(SUB_VOLUME, STR_SUB_VOLUME);

        names.put(OVERRAY_SELLING_BAR, STR_OVERRAY_SELLING_BAR);

        names.put(OVERRAY_MA, STR_OVERRAY_MA);
        names.put(OVERRAY_PARABOLIC_SAR, STR_OVERRAY_PARABOLIC_SAR);
        names.put(OVERRAY_NET, STR_OVERRAY_NET);
        names.put(OVERRAY_ILMOK, STR_OVERRAY_ILMOK);
        names.put(OVERRAY_ILMOK_BASE, STR_OVERRAY_ILMOK_BASE);
        names.put(OVERRAY_ILMOK_CHANGE, STR_OVERRAY_ILMOK_CHANGE);
        names.put(OVERRAY_ILMOK_ESCORT, STR_OVERRAY_ILMOK_ESCORT);
        names.put(OVERRAY_ILMOK_PRECEDE1, STR_OVERRAY_ILMOK_PRECEDE1);
        names.put(OVERRAY_ILMOK_PRECEDE2, STR_OVERRAY_ILMOK_PRECEDE2);
        names.put(OVERRAY_ILMOK_INTERSECTION, STR_OVERRAY_ILMOK_INTERSECTION);
        names.put(OVERRAY_ENVELOPE, STR_OVERRAY_ENVELOPE);
        names.put(OVERRAY_ENVELOPE_LOWER, STR_OVERRAY_ENVELOPE_LOWER);
        names.put(OVERRAY_ENVELOPE_UPPER, STR_OVERRAY_ENVELOPE_UPPER);
        names.put(OVERRAY_BOLLINGER_BAND, STR_OVERRAY_BOLLINGER_BAND);
        names.put(OVERRAY_BOLLINGER_BAND_LOWER, STR_OVERRAY_BOLLINGER_BAND_LOWER);
        names.put(OVERRAY_BOLLINGER_BAND_UPPER, STR_OVERRAY_BOLLINGER_BAND_UPPER);
        names.put(OVERRAY_PIVOT, STR_OVERRAY_PIVOT);
        names.put(OVERRAY_PIVOT_RESIST1, STR_OVERRAY_PIVOT_RESIST1);
        names.put(OVERRAY_PIVOT_RESIST2, STR_OVERRAY_PIVOT_RESIST2);
        names.put(OVERRAY_PIVOT_SUPPORT1, STR_OVERRAY_PIVOT_SUPPORT1);
        names.put(OVERRAY_PIVOT_SUPPORT2, STR_OVERRAY_PIVOT_SUPPORT2);
        names.put(OVERRAY_PRICECHANNEL, STR_OVERRAY_PRICECHANNEL);
        names.put(OVERRAY_PRICECHANNEL_UPPER, STR_OVERRAY_PRICECHANNEL_UPPER);
        names.put(OVERRAY_PRICECHANNEL_LOWER, STR_OVERRAY_PRICECHANNEL_LOWER);
        names.put(OVERRAY_DEMARK, STR_OVERRAY_DEMARK);
        names.put(OVERRAY_DEMARK_UPPER, STR_OVERRAY_DEMARK_UPPER);
        names.put(OVERRAY_DEMARK_LOWER, STR_OVERRAY_DEMARK_LOWER);
        names.put(OVERRAY_ZIGZAG, STR_OVERRAY_ZIGZAG);

        names.put(KEY_SIGNAL, STR_KEY_SIGNAL);

        names.put(SUB_MACD, STR_SUB_MACD);
        names.put(SUB_MACD_OSC, STR_SUB_MACD_OSC);
        names.put(SUB_RSI, STR_SUB_RSI);
        names.put(SUB_CCI, STR_SUB_CCI);
        names.put(SUB_TRIX, STR_SUB_TRIX);
        names.put(SUB_ADX, STR_SUB_ADX);
        names.put(SUB_ADX_DMI_PLUS, STR_SUB_ADX_DMI_PLUS);
        names.put(SUB_ADX_DMI_MINUS, STR_SUB_ADX_DMI_MINUS);
        names.put(SUB_DMI, STR_SUB_DMI);
        names.put(SUB_DMI_PLUS, STR_SUB_DMI_PLUS);
        names.put(SUB_DMI_MINUS, STR_SUB_DMI_MINUS);
        names.put(SUB_REVERSE, STR_SUB_REVERSE);
        names.put(SUB_STDEV, STR_SUB_STDEV);
        names.put(SUB_ADLINE, STR_SUB_ADLINE);
        names.put(SUB_PRICE_OSC, STR_SUB_PRICE_OSC);

        // 투자심리도
        names.put(SUB_PSYCHOLOGY, STR_SUB_PSYCHOLOGY);
        names.put(SUB_NVI, STR_SUB_NVI);


        names.put(SUB_DISPARITY, STR_SUB_DISPARITY);
        names.put(SUB_SFAST, STR_SUB_SFAST);
        names.put(SUB_SSLOW, STR_SUB_SSLOW);
        names.put(SUB_ABRATIO, STR_SUB_ABRATIO);
        names.put(SUB_ABRATIO_A, STR_SUB_ABRATIO_A);
        names.put(SUB_ABRATIO_B, STR_SUB_ABRATIO_B);
        names.put(SUB_WILLIAMSR, STR_SUB_WILLIAMSR);
        names.put(SUB_CHAIKINS_OSC, STR_SUB_CHAIKINS_OSC);
        names.put(SUB_MOMENTUM, STR_SUB_MOMENTUM);
        names.put(SUB_SONAR, STR_SUB_SONAR);
        names.put(SUB_SONAMOMENTUM, STR_SUB_SONAMOMENTUM);
        names.put(SUB_PRICE_ROC, STR_SUB_PRICE_ROC);
        names.put(SUB_STOCHASTIC_OSC, STR_SUB_STOCHASTIC_OSC);

        names.put(SUB_VOLUME_MA, STR_SUB_VOLUME_MA);
        names.put(SUB_OBV, STR_SUB_OBV);
        names.put(SUB_MFI, STR_SUB_MFI);
        names.put(SUB_VR, STR_SUB_VR);
        names.put(SUB_VOLUME_OSC, STR_SUB_VOLUME_OSC);
        names.put(SUB_MASS_INDEX, STR_SUB_MASS_INDEX);

        names.put(SUB_PERSONAL, STR_SUB_PERSONAL);
        names.put(SUB_FOREIGN, STR_SUB_FOREIGN);
        names.put(SUB_ORGANIZATION, STR_SUB_ORGANIZATION);
    }

    /**
     * Builds the table the first time and returns that same object on every later call.
     */
    public static IndicatorKeyMap getInstance () {
        if (null == instance) {
            instance = new IndicatorKeyMap();
        }

        return instance;
    }

    /**
     * Looks the id up with getKey and classifies it by range: below 1000 is main, below 4000 is
     * overlay, and anything else is sub. An id getKey cannot match yields 0 and therefore main,
     * while "OVERRAY_MA+5" gives 2005 and therefore overlay.
     */
    public int getIndicatorKind(String id) {
        int key = getKey(id);
        if (key < 1000) {
            return KEY_INDI_MAIN;
        } else if (key < 4000) {
            return KEY_INDI_OVERRAY;
        } else {
            return KEY_INDI_SUB;
        }
    }

    /**
     * Returns the string id for a key. The last decimal digit picks the branch, and any key not on
     * a multiple of 10 is looked up by its base, key / 10 * 10.
     */
    public String getItem(int key) {
        int qKey = key % 10;
        String id;
        int fKey;
        switch(qKey) {
            // Remainder 9 marks a signal line: 4029 rounds to 4020, "SUB_RSI", and comes back as
            // "SUB_RSI/SIGNAL".
            case KEY_SIGNAL :
                fKey = key / 10 * 10;
                id = names.get(fKey);
                return id + STR_KEY_SIGNAL;
            // Base keys are looked up directly, so 3100 gives "OVERRAY_BOLLINGER_BAND".
            case 0 :
                return names.get(key);
            // Component keys return the parent's id, not their own. 3101 rounds to 3100 and yields
            // "OVERRAY_BOLLINGER_BAND", even though the map also holds
            // "OVERRAY_BOLLINGER_BAND/UPPER" under 3101.
            default:
                fKey = key / 10 * 10;
                return names.get(fKey);
        }
    }

    /**
     * Converts a string id to its key by a linear scan over the map's values. It tries the signal
     * suffix first, then a "+n" offset, then an exact match, and each branch returns 0 when no
     * value matches. The id must not be null, since contains is called on it first.
     */
    public int getKey(String strKey) {
        if (strKey.contains(STR_KEY_SIGNAL)) {
            // replace drops every "/SIGNAL" in the string, leaving the base id to match.
            strKey = strKey.replace(STR_KEY_SIGNAL, "");
            Iterator<Integer> iter = names.keySet().iterator();
            while (iter.hasNext()) {
                Integer nKey = iter.next();
                if (names.get(nKey).equals(strKey)) {
                    // The signal key is base + 9, the form getItem recognises by its remainder.
                    return nKey + KEY_SIGNAL;
                }
            }
            return 0;
        } else if (strKey.contains("+")) {
            int digit = strKey.indexOf("+");
            // The text after the first "+" must be a whole number. It is parsed before the name
            // search, so a non-numeric suffix throws NumberFormatException even when the name is
            // unknown.
            int add = Integer.parseInt(strKey.substring(digit + 1));

            Iterator<Integer> iter = names.keySet().iterator();
            while (iter.hasNext()) {
                Integer nKey = iter.next();
                if (names.get(nKey).equals(strKey.substring(0, digit))) {
                    // "OVERRAY_MA+3" matches OVERRAY_MA and returns 2000 + 3 = 2003.
                    return nKey + add;
                }
            }
            return 0;
        } else {
            // Plain ids, including "/" component ids such as "SUB_DMI/PLUS" (4061), match only by
            // exact equality.
            Set<Integer> keys = names.keySet();
            for (Integer key : keys) {
                if (names.get(key).equals(strKey)) {
                    return key;
                }
            }
            return 0;
        }
    }

    /**
     * Returns the key of the indicator an id belongs to. It cuts the id at the first "/", or
     * failing that at the first "+", and looks up the rest with getKey.
     */
    public int getOriginalKey(String id) {
        // "/" is tested first, so "SUB_MACD/SIGNAL" and "SUB_ADX/DMI_PLUS" reduce to their
        // parents, 4000 and 4050.
        if (id.contains("/")) {
            int fDash = id.indexOf("/");
            id = id.substring(0, fDash);
        } else if (id.contains("+")) {
            id = id.substring(0, id.indexOf("+"));
        }
        return getKey(id);
    }
}
