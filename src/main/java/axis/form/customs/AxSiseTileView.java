/*
 * Builds one quote tile: a FrameLayout holding a name, score, current value, diff and rate output,
 * laid out in one of four ways chosen by the "Type" entry of the layout properties' data string.
 * The constructor creates subView, whose setProperties parses that type and posts setType to build
 * the children. The later lu_ calls post to the same view, so they queue behind that setType call.
 * Values arrive as fixed-column TR records through setData(byte[],int,int), as rows of a grid
 * handed over by lu_setgrid and picked by lu_setindex, or as InterestCellInfo objects. Real-time
 * pushes then update the current, diff and rate outputs, but only when the token matches the
 * stored real-time code. Taps are forwarded as event 101, with m_bNewClicked recording whether the
 * new icon was the target.
 */
package axis.form.customs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.custom.interest.InterestCellInfo;
import axis.form.define.AxisForm;
import axis.form.objects.axGrid;
import axis.form.objects.axImageView;
import axis.form.objects.axLabel;
import axis.form.objects.axOutput;
import axis.form.util.ObjectUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import kr.co.cyvero.StockTalk.main.MainActivity;

/**
 * Hosted by the form framework as an AxisForm, but most of the grid and data overrides below are
 * empty or return neutral defaults. Only getView, free, setData(byte[],int,int) and pushObject do
 * real work among them.
 */
public class AxSiseTileView extends AxisForm {
    /**
     * Size of the new icon: 29 design units in each direction, scaled by the shared layout, so
     * these sizes are pixels for the current screen.
     */
    private final int NEW_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(29);
    private final int NEW_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(29);

    /**
     * Key looked up in setProperties among "key=value" pairs separated by ':'; for example
     * "Type=03" selects an Interest tile.
     */
    private final static String PROP_TYPE = "Type";

    /**
     * Passed as the identifier to requestTR; both requests use the same value, so stock and Jisu
     * responses are told apart only by the trKey (1 or 2) that setData(byte[],int,int) switches
     * on.
     */
    private final static String TR_STOCK_SISE = "PIWOCURR";
    private final static String TR_JISU_SISE = "PIWOCURR";

    /**
     * Field keys read from AxisPush.getData in pushObject for the current value, diff and rate.
     */
    private final static int RTSKEY_CURRENT = 23;
    private final static int RTSKEY_DIFF = 24;
    private final static int RTSKEY_RATE = 33;

    /**
     * Sent as trKey by lu_setcode and handed back as dataKey to setData(byte[],int,int), which
     * uses it to choose the parser.
     */
    private final static int TRKEY_STOCK_SISE = 1;
    private final static int TRKEY_JISU_SISE = 2;

    private final static int FONTSIZE_NAME = 22;
    private final static int FONTSIZE_SCORE = 23;
    private final static int FONTSIZE_CURR = 34;
    private final static int FONTSIZE_RATEDIFF = 21;
    private final static int FONTSIZE_ALARMINFO = 18;
    private final static int FONTSIZE_EMPTY = 30;

    /**
     * Colour indices for the three alarm labels; lu_setAlarmFlag switches each label between SEL
     * and UNSEL.
     */
    private final static int FONTCOLOR_ALARM_SEL = 0x0a;
    private final static int FONTCOLOR_ALARM_UNSEL = 0x26;
    private final static int FONTCOLOR_EMPTY = 0x07;

    private final static String INTEREST_BACKIMAGE = "box2.png";
    private final static String RANKING_BACKIMAGE = "box1.png";
    private final static String ALARM_BACKIMAGE = "box3.png";
    private final static String EMPTY_BACKIMAGE = "btn_register_empty.png";
    private final static String SCORE_BACKIMAGE = "icon_box1.9.png";
    private final static String BLANK_IMAGE = "blank.9.png";
    private final static String NEW_BACKIMAGE = "icon_new.png";

    /**
     * In design units the Alarm rows stack as name 0 to 37, current value 37 to 91 and rate/diff
     * 91 to 121. Each step is scaled separately, so the pixel values can be off by a rounding
     * step.
     */
    private final int ALARM_NAME_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(37);
    private final int ALARM_NEW_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(10);
    private final int ALARM_NEW_VMARGIN = (int)AxisLayout.sharedLayout().convertToHeight(4);
    private final int ALARM_SCORE_VMARGIN = (int)AxisLayout.sharedLayout().convertToHeight(5);
    private final String ALARM_SCORE_MARGIN = "4,0,0,0";
    private final int ALARM_SCORE_RIGHT_MARGIN = (int)AxisLayout.sharedLayout().convertToWidth(10);
    private final int ALARM_CURR_TOP = ALARM_NAME_HEIGHT;
    private final int ALARM_CURR_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(54);
    private final String ALARM_CURR_MARGIN = "5,5,5,5";
    private final int ALARM_RATE_TOP = ALARM_CURR_TOP + ALARM_CURR_HEIGHT;
    private final int ALARM_RATE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(30);
	private final int ALARM_SCORE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(29);
	/**
	 * The name spans x 10 to 133. The WITHNEW variant starts at 39, which is ALARM_NEW_LEFT 10
	 * plus the 29-wide icon, so the name clears the new icon when lu_settime shows it.
	 */
	private final Rect ALARM_NAME_RECT = new Rect((int)AxisLayout.sharedLayout().convertToWidth(10), 0,
            (int)AxisLayout.sharedLayout().convertToWidth(133), ALARM_CURR_TOP);
	private final Rect ALARM_NAME_RECT_WITHNEW = new Rect((int)AxisLayout.sharedLayout().convertToWidth(39), 0,
            (int)AxisLayout.sharedLayout().convertToWidth(133), ALARM_CURR_TOP);

    /**
     * Places the price/time/news row 5 units below the rate row, at 121 + 5 = 126 design units,
     * with a height of 20.
     */
    private final int ALARM_TOP = ALARM_RATE_TOP + ALARM_RATE_HEIGHT + (int)AxisLayout.sharedLayout().convertToHeight(5);
    private final int ALARM_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(20);
    private final static String ALARM_MARGIN = "0,20,0,20";
    private final static String ALARM_NAME_MARGIN = "0,0,0,0";

    private final static String ALARM_EMPTY_TEXT = "시세알림\n등록";
    private final static String PRICE_TEXT = "가격";
    private final static String TIME_TEXT = "시간";
    private final static String NEWS_TEXT = "뉴스";
    private final static String EMPTY_MARGIN = "20,0,20,0";

    /**
     * Geometry shared by Interest, Ranking and Jisu tiles. It matches the Alarm values except for
     * the score and icon vertical margins (7 and 5 instead of 5 and 4).
     */
    private final int INTEREST_NAME_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(37);
    private final int INTEREST_NEW_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(10);
    private final int INTEREST_NEW_VMARGIN = (int)AxisLayout.sharedLayout().convertToHeight(5);
    private final int INTEREST_SCORE_VMARGIN =(int)AxisLayout.sharedLayout().convertToHeight(7);
    private final int INTEREST_SCORE_RIGHT_MARGIN = (int)AxisLayout.sharedLayout().convertToWidth(10);
    private final int INTEREST_CURR_TOP = INTEREST_NAME_HEIGHT;
    private final int INTEREST_CURR_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(54);
    private final static String INTEREST_CURR_MARGIN = "10,5,5,5";
    private final int INTEREST_RATE_TOP = INTEREST_CURR_TOP + INTEREST_CURR_HEIGHT;
    private final int INTEREST_RATE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(30);
	private final int INTEREST_SCORE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(29);
	private final Rect INTEREST_NAME_RECT = new Rect((int)AxisLayout.sharedLayout().convertToWidth(10), 0,
            (int)AxisLayout.sharedLayout().convertToWidth(133), INTEREST_CURR_TOP);
	private final Rect INTEREST_NAME_RECT_WITHNEW = new Rect((int)AxisLayout.sharedLayout().convertToWidth(39), 0,
            (int)AxisLayout.sharedLayout().convertToWidth(133), INTEREST_CURR_TOP);

    private final static String INTEREST_NAME_MARGIN = "5,0,0,0";

    private final static String INTEREST_EMPTY_TEXT = "관심종목\n등록";

    private axImageView m_ivBackground = null;
    /**
     * Full-tile transparent image drawn above the outputs; it carries m_onObjectEventListener, so
     * tile clicks surface through it.
     */
    private axImageView m_ivCover = null;
	/**
	 * The new icon; lu_settime toggles it, and a tap on it sets m_bNewClicked.
	 */
	private axImageView m_ivNew = null;

    private axOutput m_opName = null;
    private axOutput m_opScore = null;
    private axOutput m_opCurr = null;
    private axOutput m_opDiff = null;
    private axOutput m_opRate = null;

    private axLabel m_lbPrice = null;
    private axLabel m_lbTime = null;
    private axLabel m_lbNews = null;

    /**
     * Full-tile registration label shown instead of the quote when there is no code or data.
     */
    private axLabel m_lbEmpty = null;

    /**
     * Created only for Interest tiles and kept detached until lu_setBanner adds it; lu_setcode and
     * lu_setindex take it off again.
     */
    private AxBannerView m_pBannerView = null;

    public enum TileType
    {
        Interest,
        Ranking,
        Alarm,
        Jisu,
        None
    }

    /**
     * Set while setProperties parses the data string; it stays None when no known Type value is
     * found, and setType then builds nothing.
     */
    private TileType m_type = TileType.None;

    /**
     * Handed to ObjectUtils.eventCall from the inner listener and subView so events are raised on
     * the tile itself.
     */
    private AxSiseTileView m_pSelf = null;
    private subView m_pView = null;
    /**
     * The tile's rect inside its parent. Children are built in local coordinates running from 0 to
     * its width and height.
     */
    private Rect m_rect = null;
    private Context m_context = null;
    /**
     * m_strCode is the code used for queries and the new-key check. m_strRtsCode comes from
     * response bytes or grid column 2 and is what pushObject matches tokens against.
     */
    private String m_strCode = null;
	private String m_strRtsCode = null;
    /**
     * True only when the last click came from the new icon; read by the host through
     * lu_isNewClicked.
     */
    private boolean m_bNewClicked = false;

    /* ranking view only */
    private axGrid m_grRank = null;
    /* /ranking view only */

    private final static int ALARMFLAG_PRICE = 0x0001;
    /**
     * Together with PRICE (0x0001), these bits are tested by lu_setAlarmFlag; for example, flag 5
     * (0x0001 | 0x0004) highlights price and news and dims time.
     */
    private final static int ALARMFLAG_TIME = 0x0002;
    private final static int ALARMFLAG_NEWS = 0x0004;

	private final static int HANDLER_KEY_DISPATCHJISU = 1;

	/**
	 * Bound to the looper of the thread that constructs the tile; it is used only to re-run
	 * dispatchJisuTR 100 ms later when a record arrives before the outputs exist.
	 */
	private Handler m_pHandler = new Handler(new Handler.Callback() {
		@Override public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_KEY_DISPATCHJISU :
				// The same byte array is retried unchanged.
				dispatchJisuTR((byte[]) msg.obj);
				break;
			}
			return false;
		}
	});

    /**
     * The host must create the tile with properties whose m_data holds the Type entry; without it
     * setType is never posted and the tile stays empty.
     */
    public AxSiseTileView(Context context, final fmProperties.foLayoutProperties properties, final Rect rect) {
        super(context, properties, rect);

        m_pSelf = this;

        // m_rect and m_context must be set before subView is built, because subView.setProperties
        // sizes the layout params from m_rect.
        m_rect = rect;
        m_context = context;

        m_pView = new subView(context, properties, rect);
    }

    /**
     * The bitmask, background image and rect are the only properties set; the caller's type value
     * goes straight into m_properties.
     */
    private axImageView makeImageView(Rect rect, String imgName, int type) {
        fmProperties.foLayoutProperties properties = new fmProperties.foLayoutProperties();

        properties.m_properties = type;
        properties.m_backImage = imgName;
        properties.m_rect = rect;

        return new axImageView(m_context, properties, rect);
    }

    private axLabel makeLabel(Rect rect, String data, int fontSize, int textColor, int dataAlignment,
                              String margin, String imgName, int type)
    {
        fmProperties.foLayoutProperties properties = new fmProperties.foLayoutProperties();

        // Labels always get the 0x800 bit, which makeOutput adds only when visible is true.
        properties.m_properties = type | 0x800;
        properties.m_rect = rect;
        properties.m_fontSize = fontSize;
        properties.m_fontStyle = 3;
        properties.m_dataAlignment = dataAlignment;
        properties.m_textColor = textColor;
        properties.m_data = data;
        properties.m_Margin = margin;
        properties.m_backImage = imgName;

        return new axLabel(m_context, properties, rect);
    }

    /**
     * When isNegative is true, the up and down colours both equal the text colour 45, so the score
     * keeps one colour whatever its sign. blink turns on blink style 1 with paint colour 5 for the
     * current value.
     */
    private axOutput makeOutput(Rect rect, int fontSize, long type, long keyword,
                                int dataAlignment, String dataFormat, String margin, String imgName,
				boolean visible, boolean blink, boolean isNegative) {
        fmProperties.foLayoutProperties properties = new fmProperties.foLayoutProperties();

        properties.m_properties = 2L;
		// The name outputs pass visible = false and so are built without the 0x800 bit.
		if (visible) properties.m_properties = 2L | 0x800L;
        properties.m_rect = rect;
        properties.m_fontSize = fontSize;
        properties.m_subAttribute = 65536L;

		if (blink) {
			properties.m_blinkStyle = 1;
			properties.m_bPaintColor = 5L;
		}

        properties.m_fontStyle = 3;
        properties.m_fontName = "나눔바른고딕";
        properties.m_attribute = type;
        properties.m_subAttribute = keyword;
        properties.m_editFormat = dataFormat;
        properties.m_dataAlignment = dataAlignment;

        properties.m_textColor = 45L;
        properties.m_upColor = isNegative ? 45L : 43L;
        properties.m_downColor = isNegative ? 45L : 44L;
        properties.m_paintColor = 0L;
        properties.m_backImage = imgName;
        properties.m_Margin = margin;

        return new axOutput(m_context, properties, rect);
    }

    /**
     * Builds the children for the given type and adds them in z-order: background first, then
     * outputs, then the empty label, the cover, and last the new icon, which therefore draws above
     * the cover. Any exception is swallowed, leaving whatever children were already added.
     */
    public void setType(TileType type) {
	try {
        m_type = type;

        switch (m_type) {
            case Interest:
            case Ranking: {
                    if (m_type == TileType.Interest) {
                        m_ivBackground = makeImageView(
                            new Rect(0, 0, m_rect.width(), m_rect.height()),
                            INTEREST_BACKIMAGE,
                            3);
                    } else if (m_type == TileType.Ranking) {
                        m_ivBackground = makeImageView(
                            new Rect(0, 0, m_rect.width(), m_rect.height()),
                            RANKING_BACKIMAGE,
                            3);
					}

                    // Starts in the plain name rect; lu_settime moves it to the WITHNEW rect when
                    // the new icon is shown.
                    m_opName = makeOutput(INTEREST_NAME_RECT,
                        FONTSIZE_NAME, 0L, 0L, 0,
                        null, INTEREST_NAME_MARGIN, null, false, false, false);

                    // Right-aligned square in the name row. For example, if the width and right
                    // margin scale to 29 and 10 px, a 200 px tile puts it at x 161 to 190 and y 7
                    // to 30 in design units.
                    m_opScore = makeOutput(new Rect(
                            m_rect.width() - INTEREST_SCORE_WIDTH - INTEREST_SCORE_RIGHT_MARGIN, INTEREST_SCORE_VMARGIN,
                            m_rect.width() - INTEREST_SCORE_RIGHT_MARGIN, INTEREST_NAME_HEIGHT - INTEREST_SCORE_VMARGIN),
                        FONTSIZE_SCORE, 64L, 32L,
                        0, null, ALARM_SCORE_MARGIN, SCORE_BACKIMAGE, true, false, true);

                    // The current value spans the full width and is the only output built with
                    // blinking on.
                    m_opCurr = makeOutput(new Rect(0, INTEREST_CURR_TOP, m_rect.width(),
                        INTEREST_CURR_TOP + INTEREST_CURR_HEIGHT), FONTSIZE_CURR,
                        65L, 32L,
                        0, null, INTEREST_CURR_MARGIN, null, true, true, false);

                    // Diff fills the left half and rate the right half of the same row; only rate
                    // carries the "0%" edit format.
                    m_opDiff = makeOutput(new Rect(0, INTEREST_RATE_TOP, m_rect.width() / 2,
                                    INTEREST_RATE_TOP + INTEREST_RATE_HEIGHT), FONTSIZE_RATEDIFF,
                            65L, 64L,
                            1, null, "0,10,0,10", null, true, false, false);

                    m_opRate = makeOutput(new Rect(m_rect.width() / 2, INTEREST_RATE_TOP, m_rect.width(),
                                    INTEREST_RATE_TOP + INTEREST_RATE_HEIGHT), FONTSIZE_RATEDIFF, 65L,
                            16L,
                            2, "0%", "0,10,0,10", null, true, false, false);

                    // The cover spans the whole tile, so clicks anywhere on it reach
                    // m_onObjectEventListener.
                    m_ivCover = makeImageView(
                            new Rect(0, 0, m_rect.width(), m_rect.height()),
                            BLANK_IMAGE, 3);
                    m_ivCover.setOnObjectEventListener(m_onObjectEventListener);

					m_ivNew = makeImageView(
						new Rect(INTEREST_NEW_LEFT, INTEREST_NEW_VMARGIN, INTEREST_NEW_LEFT + NEW_WIDTH, INTEREST_NEW_VMARGIN + NEW_HEIGHT),
						NEW_BACKIMAGE, 1);

					// Built with property type 1 here, while the Alarm case uses 3.
					m_lbEmpty = makeLabel(new Rect(0, 0, m_rect.width(), m_rect.height()), INTEREST_EMPTY_TEXT,
							FONTSIZE_EMPTY, FONTCOLOR_EMPTY, 0, EMPTY_MARGIN, EMPTY_BACKIMAGE,
							1);

                    m_pView.addView(m_ivBackground.getView());
                    m_pView.addView(m_opName.getView());
                    m_pView.addView(m_opScore.getView());
                    m_pView.addView(m_opCurr.getView());
                    m_pView.addView(m_opDiff.getView());
                    m_pView.addView(m_opRate.getView());
                    m_pView.addView(m_lbEmpty.getView());
                    m_pView.addView(m_ivCover.getView());
					m_pView.addView(m_ivNew.getView());

                    // Only Interest tiles get a banner; it is built here but not added until
                    // lu_setBanner runs.
                    if (m_type == TileType.Interest) {
						Rect rect = new Rect(0, 0, m_rect.width(), m_rect.height());

						fmProperties.foLayoutProperties properties = new fmProperties.foLayoutProperties();
						properties.m_rect = rect;

						m_pBannerView = new AxBannerView(m_context, properties, properties.m_rect);
                    }
                }
                break;
            // Same outputs as Interest with the Alarm geometry, plus the price/time/news labels
            // and a background built with type 1 instead of 3.
            case Alarm:
                m_ivBackground = makeImageView(
                    new Rect(0, 0, m_rect.width(), m_rect.height()),
                    ALARM_BACKIMAGE,
                    1);

                m_opName = makeOutput(ALARM_NAME_RECT,
                    FONTSIZE_NAME, 0L, 0L, 0,
                    null, ALARM_NAME_MARGIN, null, false, false, false);

                m_opScore = makeOutput(new Rect(
                        m_rect.width() - ALARM_SCORE_WIDTH - ALARM_SCORE_RIGHT_MARGIN, ALARM_SCORE_VMARGIN,
                        m_rect.width() - ALARM_SCORE_RIGHT_MARGIN, ALARM_NAME_HEIGHT - ALARM_SCORE_VMARGIN),
                    FONTSIZE_SCORE, 64L, 32L,
                    0, null, ALARM_SCORE_MARGIN, SCORE_BACKIMAGE, true, false, true);

                m_opCurr = makeOutput(new Rect(0, ALARM_CURR_TOP, m_rect.width(),
                                ALARM_CURR_TOP + ALARM_CURR_HEIGHT), FONTSIZE_CURR,
                        65L, 32L,
                        0, null, ALARM_CURR_MARGIN, null, true, true, false);

                m_opDiff = makeOutput(new Rect(0, ALARM_RATE_TOP, m_rect.width() / 2,
                                ALARM_RATE_TOP + ALARM_RATE_HEIGHT), FONTSIZE_RATEDIFF,
                        65L, 64L,
                        1, null, "0,10,0,10", null, true, false, false);

                m_opRate = makeOutput(new Rect(m_rect.width() / 2, ALARM_RATE_TOP, m_rect.width(),
                                ALARM_RATE_TOP + ALARM_RATE_HEIGHT), FONTSIZE_RATEDIFF, 65L,
                        16L,
                        2, "0%", "0,10,0,10", null, true, false, false);

                m_ivCover = makeImageView(
                    new Rect(0, 0, m_rect.width(), m_rect.height()),
                    BLANK_IMAGE, 3);
                m_ivCover.setOnObjectEventListener(m_onObjectEventListener);

				m_ivNew = makeImageView(
					new Rect(ALARM_NEW_LEFT, ALARM_NEW_VMARGIN, ALARM_NEW_LEFT + NEW_WIDTH, ALARM_NEW_VMARGIN + NEW_HEIGHT),
					NEW_BACKIMAGE, 1);

                // the three alarm labels share one rect and differ only in alignment
                Rect alarmRect = new Rect(0, ALARM_TOP, m_rect.width(), ALARM_TOP + ALARM_HEIGHT);

                // The alignment values 1, 0 and 2 are the only difference between the three labels
                // on their shared row.
                m_lbPrice = makeLabel(alarmRect, PRICE_TEXT,
                        FONTSIZE_ALARMINFO, FONTCOLOR_ALARM_UNSEL, 1,
                        ALARM_MARGIN, null, 2);

                m_lbTime = makeLabel(alarmRect, TIME_TEXT,
                        FONTSIZE_ALARMINFO, FONTCOLOR_ALARM_UNSEL, 0,
                        ALARM_MARGIN, null, 2);

                m_lbNews = makeLabel(alarmRect, NEWS_TEXT,
                        FONTSIZE_ALARMINFO, FONTCOLOR_ALARM_UNSEL, 2,
                        ALARM_MARGIN, null, 2);

                m_lbEmpty = makeLabel(new Rect(0, 0, m_rect.width(), m_rect.height()), ALARM_EMPTY_TEXT,
                        FONTSIZE_EMPTY, FONTCOLOR_EMPTY, 0, EMPTY_MARGIN, EMPTY_BACKIMAGE,
                        3);

                m_pView.addView(m_ivBackground.getView());
                m_pView.addView(m_opName.getView());
                m_pView.addView(m_opScore.getView());
                m_pView.addView(m_opCurr.getView());
                m_pView.addView(m_opDiff.getView());
                m_pView.addView(m_opRate.getView());
                m_pView.addView(m_lbPrice.getView());
                m_pView.addView(m_lbTime.getView());
                m_pView.addView(m_lbNews.getView());
                m_pView.addView(m_lbEmpty.getView());
                m_pView.addView(m_ivCover.getView());
				m_pView.addView(m_ivNew.getView());
                break;
            // Jisu tiles get no score, new icon or empty label, and the name spans the full width
            // with no margin; calls that touch those members fall into their catch blocks on this
            // type.
            case Jisu:
                m_ivBackground = makeImageView(
                    new Rect(0, 0, m_rect.width(), m_rect.height()),
                    INTEREST_BACKIMAGE,
                    3);

                m_opName = makeOutput(new Rect(0, 0, m_rect.width(), INTEREST_NAME_HEIGHT),
                        FONTSIZE_NAME, 0L, 0L, 0,
                        null, null, null, false, false, false);

                m_opCurr = makeOutput(new Rect(0, INTEREST_CURR_TOP, m_rect.width(),
                                INTEREST_CURR_TOP + INTEREST_CURR_HEIGHT), FONTSIZE_CURR,
                        65L, 32L,
                        0, null, "5,5,5,5", null, true, true, false);

                m_opDiff = makeOutput(new Rect(0, INTEREST_RATE_TOP, m_rect.width() / 2,
                                INTEREST_RATE_TOP + INTEREST_RATE_HEIGHT), FONTSIZE_RATEDIFF,
                        65L, 64L,
                        1, null, "0,10,0,10", null, true, false, false);

                m_opRate = makeOutput(new Rect(m_rect.width() / 2, INTEREST_RATE_TOP, m_rect.width(),
                                INTEREST_RATE_TOP + INTEREST_RATE_HEIGHT), FONTSIZE_RATEDIFF, 65L,
                        16L,
                        2, "0%", "0,10,0,10", null, true, false, false);

                m_ivCover = makeImageView(
                    new Rect(0, 0, m_rect.width(), m_rect.height()),
                    BLANK_IMAGE, 3);
                m_ivCover.setOnObjectEventListener(m_onObjectEventListener);

                m_pView.addView(m_ivBackground.getView());
                m_pView.addView(m_opName.getView());
                m_pView.addView(m_opCurr.getView());
                m_pView.addView(m_opDiff.getView());
                m_pView.addView(m_opRate.getView());
                m_pView.addView(m_ivCover.getView());
                break;
            default:
                break;
        }
	} catch (Exception e) {
	}
    }

    /**
     * Only OnObject acts; the other callbacks return 0, false or null.
     */
    private OnObjectEventListener m_onObjectEventListener = new OnObjectEventListener() {
        @Override
        public int createView(final Rect rect, final ViewGroup viewGroup) {
            return 0;
        }

        @Override
        public void closeView(final int wait, final ViewGroup viewGroup) {
        }

        @Override
                public Message OnObject(final Message message, final Object object) {
                    // 101: object click
                    if (message.what == 101) {
                        // A click on the cover or the empty label clears the new flag before
                        // raising event 101, so the host reads lu_isNewClicked as false for an
                        // ordinary tap.
                        if (object == m_ivCover || object == m_lbEmpty) {
                            m_bNewClicked = false;
                            ObjectUtils.eventCall(m_pSelf, 101);
				} else if (object == m_ivNew) {
					// The flag is set before eventCall so the host can query it while handling
					// event 101.
					m_bNewClicked = true;
					ObjectUtils.eventCall(m_pSelf, 101);
                    }
                }
            return null;
        }

        @Override
                public boolean attachForm(int wait, String objectId) {
            return false;
        }

        @Override public Object getObject(String objectId) {
            return null;
        }

        @Override public boolean getWait() {
            return false;
        }
    };

    /**
     * Root view of the tile, returned by getView; the host attaches it.
     */
    private class subView extends FrameLayout {
        public subView(Context context, final fmProperties.foLayoutProperties properties, final Rect rect) {
            super(context);

            setProperties(properties);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // A release anywhere on the frame raises event 101 with the new flag cleared; the
            // FrameLayout default result is returned unchanged.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                m_bNewClicked = false;

                ObjectUtils.eventCall(m_pSelf, 101);
            }

            return super.onTouchEvent(event);
        }

        /**
         * Positions the frame at m_rect's left/top through margins, with m_rect's width and
         * height. The Type entry is then parsed: "01" Alarm, "02" Ranking, "03" Interest, "10"
         * Jisu. For example, "X=1:Type=10" gives Jisu; an unknown value leaves None; when several
         * Type entries appear, the last known one wins.
         */
        public void setProperties(fmProperties.foLayoutProperties properties) {
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                    m_rect.width(), m_rect.height(), Gravity.TOP | Gravity.LEFT);
            param.leftMargin = m_rect.left;
            param.topMargin = m_rect.top;
            setLayoutParams(param);

            setBackgroundColor(Color.TRANSPARENT);

            try {
                // An empty data string jumps to the catch, so neither type parsing nor setType
                // happens.
                if (ObjectUtils.isEmpty(properties.m_data)) {
                    throw new Exception();
                }

                String strProp[] = properties.m_data.split(":");

                m_type = TileType.None;

                for (int i = 0; i < strProp.length; i++) {
                    String value[] = strProp[i].split("=");
                    if (value == null) continue;
                    if (value.length < 2) continue;

                    if (value[0].equals(PROP_TYPE)) {
                        if (value[1] == null) continue;

                        if (value[1].equals("01")) {
                            m_type = TileType.Alarm;
                        } else if (value[1].equals("02")) {
                            m_type = TileType.Ranking;
                        } else if (value[1].equals("03")) {
                            m_type = TileType.Interest;
                        } else if (value[1].equals("10")) {
                            m_type = TileType.Jisu;
                        }
                    }
                }

                // setType is deferred to the view's queue rather than run inside the constructor.
                post(new Runnable() {
                    @Override
                    public void run() {
                        setType(m_type);
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns the subView frame, not a child.
     */
    @Override
    public View getView() {
        return m_pView;
    }

    /**
     * Reads a fixed-column record: bytes 0 to 11 real-time code, 13 to 52 name, 53 to 61 current,
     * 62 to 70 diff, 71 to 79 rate, 188 to 191 score. A short record makes getSubByteToString
     * return null and trim throw. For example, a 100-byte record sets everything up to rate and
     * then stops at the score, and the error is only printed.
     */
    private void dispatchStockTR(byte[] data) {
		try {
		    m_strRtsCode = getSubByteToString(data, 0, 12).trim();

	            m_opName.setData(getSubByteToString(data, 13, 40).trim(), true);
	            m_opCurr.setData(getSubByteToString(data, 53, 9).trim(), true);
	            m_opDiff.setData(getSubByteToString(data, 62, 9).trim(), true);
	            m_opRate.setData(getSubByteToString(data, 71, 9).trim(), true);
	            m_opScore.setData(getSubByteToString(data, 188, 4).trim(), true);
		} catch(Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * Uses the stock columns without the score. While the outputs are not built yet (m_opRate
     * null), each failure reschedules itself through m_pHandler every 100 ms.
     */
    private void dispatchJisuTR(byte[] data) {
		try {
			m_strRtsCode = getSubByteToString(data, 0, 12).trim();

			m_opName.setData(getSubByteToString(data, 13, 40).trim(), true);
			m_opCurr.setData(getSubByteToString(data, 53, 9).trim(), true);
			m_opDiff.setData(getSubByteToString(data, 62, 9).trim(), true);
			m_opRate.setData(getSubByteToString(data, 71, 9).trim(), true);
		} catch (Exception e) {
			// views may not be ready yet; retry shortly. Once they exist, a failure is only logged.
			if (m_opRate != null) {
				e.printStackTrace();
				return;
			}
			Message msg = new Message();

			msg.what = HANDLER_KEY_DISPATCHJISU;
			msg.obj = data;

			m_pHandler.sendMessageDelayed(msg, 100);
		}
        }

    /**
     * Returns null when the range runs past the array or colLength is below 1. For example, with
     * an 80-byte array, start 71 and length 9 fits exactly (71 + 9 = 80), but start 188 returns
     * null. Otherwise the slice is decoded as MS949.
     */
    private String getSubByteToString(byte[] original, int colStart, int colLength) {
        if (original.length < colStart + colLength || colLength < 1)
            return null;
        byte[] dummyByte = new byte[colLength];
        for (int i = colStart; i < colStart + colLength; i++)
            dummyByte[i - colStart] = original[i];
        try
        {
            String strSub = new String(dummyByte, "MS949");
            return strSub;
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Frees every child that exists and drops the references.
     */
    @Override
    public void free() {
        m_context = null;

        if (m_ivBackground != null) {
            m_ivBackground.free();
        }
        m_ivBackground = null;

        if (m_ivCover != null) {
            m_ivCover.free();
        }
        m_ivCover = null;

		if (m_ivNew != null) {
			m_ivNew.free();
		}
		m_ivNew = null;

        if (m_lbEmpty != null) {
            m_lbEmpty.free();
        }
        m_lbEmpty = null;

        if (m_lbNews != null) {
            m_lbNews.free();
        }
        m_lbNews = null;

        if (m_lbPrice != null) {
            m_lbPrice.free();
        }
        m_lbPrice = null;

        if (m_lbTime != null) {
            m_lbTime.free();
        }
        m_lbTime = null;

        if (m_opCurr != null) {
            m_opCurr.free();
        }
        m_opCurr = null;

        if (m_opDiff != null) {
            m_opDiff.free();
        }
        m_opDiff = null;

        if (m_opName != null) {
            m_opName.free();
        }
        m_opName = null;

        if (m_opRate != null) {
            m_opRate.free();
        }
        m_opRate = null;

        if (m_opScore != null) {
            m_opScore.free();
        }
        m_opScore = null;
		m_pBannerView = null;

		// Pending retries are removed before the handler is dropped, so a queued dispatchJisuTR
		// cannot run on the freed outputs.
		if (m_pHandler != null) m_pHandler.removeMessages(HANDLER_KEY_DISPATCHJISU);
		m_pHandler = null;
        m_pSelf = null;
        m_pView = null;
        m_onObjectEventListener = null;
        m_rect = null;

        m_strCode = null;
		m_strRtsCode = null;
    }

    @Override
    public boolean isEnable() {
        return false;
    }

    @Override
    public void setEnable(boolean enable) {
    }

    @Override
    public void setFocus() {
    }

    @Override
    public Rect getRect(boolean absolute) {
        return null;
    }

    @Override
    public void setRect(Rect rect) {
    }

    @Override
    public void setLayout(Rect rect, boolean eventFlag) {
    }

    @Override
    public String getGridHeader() {
        return null;
    }

    @Override
    public int getGridHeaderLength() {
        return 0;
    }

    @Override
    public void setGridHeader(String value) {
    }

    @Override
    public int getRowCount() {
        return 0;
    }

    @Override
    public int getColCount() {
        return 0;
    }

    @Override
    public int getValidRowCount() {
        return 0;
    }

    @Override
    public String getItemData(int row, int column) {
        return null;
    }

    @Override
    public void pushItemData(String value, int row, int column) {
    }

    @Override
    public void setItemData(String value, int row, int column, boolean realtime) {
    }

    @Override
    public void setData(String data, boolean realtime) {
    }

    @Override
    public void setAllData(String data) {
    }

    @Override
    public String getData() {
        return null;
    }

    @Override
    public void timeout(int tokenId) {
    }

    /**
     * length is not used; the parsers bound their reads by the array's own size. An unknown
     * dataKey skips parsing but still raises event 144.
     */
    @Override
    public void setData(byte[] data, int length, int dataKey) {
		switch (dataKey) {
			case TRKEY_STOCK_SISE :
				dispatchStockTR(data);
				break;
			case TRKEY_JISU_SISE :
				dispatchJisuTR(data);
				break;
		}

		// the form asks the wizard for this tile's real-time code again
		Message oRts = new Message();
		oRts.what = 144;
		OnObjectEvent(oRts, this);
    }

	/**
	 * The real-time code of the last record (the form asks the wizard for it while real-time is on).
	 */
	public java.util.Collection<String> getRtsCodes() {
		// Holds at most one code and is empty until a record or grid row has supplied a non-empty
		// real-time code.
		ArrayList<String> codes = new ArrayList<String>();
		if (ObjectUtils.isStringExist(m_strRtsCode)) codes.add(m_strRtsCode);
		return codes;
	}

    @Override
    public void refresh() {
    }

    @Override
    public void pushData(String value) {
    }

    @Override
    public void reload() {
    }

    @Override
    public void insert(int rowIndex, String data) {
    }

    @Override
    public void remove(int rowIndex) {
    }

    @Override
    public void clear() {
    }

    @Override
    public void setDomino() {
    }

    @Override
    public void setVisible(boolean visible) {
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public void setBackColor(long color) {
    }

    @Override
    public long getBackColor() {
        return 0;
    }

    @Override
    public void setTextColor(long color) {
    }

    @Override
    public long getTextColor() {
        return 0;
    }

    @Override
    public void pushObject(String tokenId, ArrayList<AxisPush> pushList, AxisPush rts) {
        // The token is trimmed before comparison; while m_strRtsCode is null, no token matches.
        if (tokenId != null && tokenId.trim().equals(m_strRtsCode)) {
            // Fields missing or empty in the push are skipped, so a partial push updates only the
            // outputs it carries.
            if (ObjectUtils.isStringExist(rts.getData(RTSKEY_CURRENT))) {
                m_opCurr.pushData(rts.getData(RTSKEY_CURRENT));
            }

            if (ObjectUtils.isStringExist(rts.getData(RTSKEY_DIFF))) {
                m_opDiff.pushData(rts.getData(RTSKEY_DIFF));
            }

            if (ObjectUtils.isStringExist(rts.getData(RTSKEY_RATE))) {
                m_opRate.pushData(rts.getData(RTSKEY_RATE));
            }
        }
    }

	/**
	 * The instanceof test also rejects null; anything other than an axGrid leaves the previous
	 * grid in place.
	 */
	public void lu_setgrid(Object data) {
        if (data != null && data instanceof axGrid) m_grRank = (axGrid)data;
	}

    /**
     * Set by lu_setcode, setData, pushData and lu_setindex, and cleared by lu_setBanner.
     */
    public String getCode() {
        return m_strCode;
    }

	public String lu_getcode() {
		return getCode();
	}

	/**
	 * A null record switches the tile to its empty label. Otherwise the tile shows the record's
	 * fields and passes the news time to lu_settime to decide on the new icon.
	 */
	public void setData(final InterestCellInfo data) {
        if (data == null) {
            m_ivBackground.setVisible(false);
            m_lbEmpty.setVisible(true);

            return;
        }

        m_strCode = data.m_strCode;

        if (m_ivBackground != null) m_ivBackground.setVisible(true);
        if (m_lbEmpty != null) m_lbEmpty.setVisible(false);

        if (m_opName != null) m_opName.setData(data.m_strCodeName, true);
        if (m_opCurr != null) m_opCurr.setData(data.m_strCurrent, true);
        if (m_opDiff != null) m_opDiff.setData(data.m_strDiff, true);
        if (m_opRate != null) m_opRate.setData(data.m_strRate, true);
        if (m_opScore != null) m_opScore.setData(data.m_strScore, true);

        lu_settime(data.m_strNewsTime);
    }

    /**
     * Same switching as setData but goes through each output's pushData path, and does not call
     * lu_settime, so the new icon is left as it was.
     */
    public void pushData(InterestCellInfo data) {
        if (data == null) {
            m_ivBackground.setVisible(false);
            m_lbEmpty.setVisible(true);

            return;
        }

        m_strCode = data.m_strCode;

        if (m_ivBackground != null) m_ivBackground.setVisible(true);
        if (m_lbEmpty != null) m_lbEmpty.setVisible(false);

        if (m_opName != null) m_opName.pushData(data.m_strCodeName);
        if (m_opCurr != null) m_opCurr.pushData(data.m_strCurrent);
        if (m_opDiff != null) m_opDiff.pushData(data.m_strDiff);
        if (m_opRate != null) m_opRate.pushData(data.m_strRate);
        if (m_opScore != null) m_opScore.pushData(data.m_strScore);
    }

    /**
     * Applied on the view's queue. On tiles other than Alarm the labels are null, and the
     * resulting exception is swallowed, so nothing changes.
     */
    public void lu_setAlarmFlag(final int flag) {
        m_pView.post(new Runnable() {
            @Override
            public void run() {
		try {
                if ((flag & ALARMFLAG_PRICE) > 0) m_lbPrice.lu_settextColor(FONTCOLOR_ALARM_SEL);
                else m_lbPrice.lu_settextColor(FONTCOLOR_ALARM_UNSEL);

                if ((flag & ALARMFLAG_NEWS) > 0) m_lbNews.lu_settextColor(FONTCOLOR_ALARM_SEL);
                else m_lbNews.lu_settextColor(FONTCOLOR_ALARM_UNSEL);

                if ((flag & ALARMFLAG_TIME) > 0) m_lbTime.lu_settextColor(FONTCOLOR_ALARM_SEL);
                else m_lbTime.lu_settextColor(FONTCOLOR_ALARM_UNSEL);
		} catch (NullPointerException e) {
		}
            }
        });
    }

    /**
     * Meaningful right after event 101 from this tile; subView and the listener set it just before
     * raising that event.
     */
    public boolean lu_isNewClicked() {
        return m_bNewClicked;
    }

	/**
	 * Opens a view intent on a fixed web address with m_strCode appended; it needs m_context,
	 * which free clears.
	 */
	public void lu_intentUrl() {
		String target = "https://partners-web-nh.upbit.com/exchange?code=CRIX.UPBIT.KRW-" +m_strCode;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
        m_context.startActivity(intent);
	}

    /**
     * Raises event 134 with a six-slot argument array: slot 0 is left empty, then trKey,
     * identifier, query bytes, query length and result type.
     */
    public void requestTR(int trKey, String identifier, byte[] query, int resultType) {
        Message msg = new Message();
        msg.what = 134;

        AxisEvents.evArgs args = new AxisEvents.evArgs();
        args.m_countObj = 6;
        args.m_obj = new Object[6];
        args.m_obj[1] = trKey;
        args.m_obj[2] = identifier;
        args.m_obj[3] = query;
        args.m_obj[4] = query.length;
        args.m_obj[5] = resultType;

        msg.obj = args;
        this.OnObjectEvent(msg, this);
    }

    /**
     * The code is stored at once, while the request runs on the view's queue after setType. The
     * query is m_strCode at width 12 followed by "0" at width 1. Interest tiles fall to default
     * and send nothing.
     */
    public void lu_setcode(final String code) {
        m_strCode = code;

        m_pView.post(new Runnable() {
            @Override
            public void run() {
		try {
                switch (m_type) {
		    case Alarm : 
                        // An Alarm tile with a blank code shows the empty label and sends no
                        // request.
                        if (m_strCode != null && m_strCode.trim().length() > 0) {
                            m_ivBackground.setVisible(true);
                            m_lbEmpty.setVisible(false);

                            String query = ObjectUtils.convertStringToNString(m_strCode, 12, true)
                                + ObjectUtils.convertStringToNString("0", 1, true);

                            requestTR(TRKEY_STOCK_SISE, TR_STOCK_SISE, query.getBytes(), 0);
                        } else {
                            m_ivBackground.setVisible(false);
                            m_lbEmpty.setVisible(true);
                        }

			break;
		    // Ranking tiles request unconditionally, take off any banner, and reveal the outputs
		    // it may have hidden.
		    case Ranking : {
                        String query = ObjectUtils.convertStringToNString(m_strCode, 12, true)
                            + ObjectUtils.convertStringToNString("0", 1, true);

                        requestTR(TRKEY_STOCK_SISE, TR_STOCK_SISE, query.getBytes(), 0);
						if (m_pBannerView != null && m_pBannerView.getView().getParent() == m_pView) {
							m_pView.removeView(m_pBannerView.getView());
						}

						m_opCurr.setVisible(true);
						m_opDiff.setVisible(true);
						m_opName.setVisible(true);
						m_opRate.setVisible(true);
						m_opScore.setVisible(true);
						m_ivBackground.setVisible(true);

		    break;
		    }
                    case Jisu : {
                        String query = ObjectUtils.convertStringToNString(m_strCode, 12, true)
                            + ObjectUtils.convertStringToNString("0", 1, true);

                        // Uses trKey 2 so the response goes to dispatchJisuTR.
                        requestTR(TRKEY_JISU_SISE, TR_JISU_SISE, query.getBytes(), 0);

                        break;
                    }
                    default:
                        break;
                }
		} catch (Exception e) {
		}
            }
        });
    }

	/**
	 * index is 1-based, so index 1 reads grid row 0. Nothing happens before lu_setgrid has
	 * supplied a grid.
	 */
	public void lu_setindex(final int index) {
		if (m_grRank == null) return;

		final int rowIndex = index - 1;
		int delayMs = 0;

		// A null cover means setType has not run yet, so the read is pushed 50 ms later to give
		// the outputs time to exist.
		if (m_ivCover == null) delayMs = 50;

		m_pView.postDelayed(new Runnable() {
            @Override
            public void run() {
		try {
			// Grid columns used: 0 code, 2 real-time code, 3 name, 4 score, 5 current, 6 diff, 7
			// rate. A null cell leaves that output's previous text.
			m_strCode = m_grRank.getItemData(rowIndex, 0) != null ? m_grRank.getItemData(rowIndex, 0).trim() : null;
			m_strRtsCode = m_grRank.getItemData(rowIndex, 2) != null ? m_grRank.getItemData(rowIndex, 2).trim() : null;

                if (m_opName != null && m_grRank.getItemData(rowIndex, 3) != null)
                    m_opName.setData(m_grRank.getItemData(rowIndex, 3).trim(), true);

                if (m_opScore != null && m_grRank.getItemData(rowIndex, 4) != null)
                    m_opScore.setData(m_grRank.getItemData(rowIndex, 4).trim(), true);

                if (m_opCurr != null && m_grRank.getItemData(rowIndex, 5) != null)
                    m_opCurr.setData(m_grRank.getItemData(rowIndex, 5).trim(), true);

                if (m_opDiff != null && m_grRank.getItemData(rowIndex, 6) != null)
                    m_opDiff.setData(m_grRank.getItemData(rowIndex, 6).trim(), true);

                if (m_opRate != null && m_grRank.getItemData(rowIndex, 7) != null)
                    m_opRate.setData(m_grRank.getItemData(rowIndex, 7).trim(), true);

						if (m_pBannerView != null && m_pBannerView.getView().getParent() == m_pView) {
							m_pView.removeView(m_pBannerView.getView());
						}

						m_opCurr.setVisible(true);
						m_opDiff.setVisible(true);
						m_opName.setVisible(true);
						m_opRate.setVisible(true);
						m_opScore.setVisible(true);
						m_ivBackground.setVisible(true);
		} catch (Exception e) {
		}
            }
		}, delayMs);
	}

    /**
     * m_strCode is cleared before the banner check, so even a tile without a banner loses its
     * code.
     */
    public void lu_setBanner(final String url) {
        m_pView.post(new Runnable() {
            @Override
            public void run() {
		try {
                m_strCode = null;

				if (m_pBannerView == null) return;

                m_pBannerView.lu_loadUrl(url);

                    // Added only when detached; being added last, the banner sits above every
                    // other child. The outputs and background are hidden beneath it.
                    if (m_pBannerView.getView().getParent() == null) m_pView.addView(m_pBannerView.getView());

                    m_opCurr.setVisible(false);
                    m_opDiff.setVisible(false);
                    m_opName.setVisible(false);
                    m_opRate.setVisible(false);
                    m_opScore.setVisible(false);
                    m_ivBackground.setVisible(false);
		} catch (Exception e) {
		}
            }
        });
    }

	/**
	 * Asks the main activity's new-key list whether this code and time are new. If so, it shows
	 * the icon and moves the name to the rect starting 29 units further right; otherwise it
	 * restores the plain rect. Jisu tiles have no icon, so the call ends in the catch.
	 */
	public void lu_settime(final String time) {
        m_pView.post(new Runnable() {
            @Override public void run() {
		try {
                    if (MainActivity.getMainInterface().getListener().getNewKeyList().isNewKey(m_strCode, time)) {
					m_ivNew.setVisible(true);

                        switch (m_type) {
                            case Interest :
							case Ranking :
                                m_opName.setRect(INTEREST_NAME_RECT_WITHNEW);
                                break;
                            case Alarm :
                                m_opName.setRect(ALARM_NAME_RECT_WITHNEW);
                                break;
                            default:
                                break;
                        }
				} else {
					m_ivNew.setVisible(false);

                        switch (m_type) {
                            case Interest :
							case Ranking :
                                m_opName.setRect(INTEREST_NAME_RECT);
                                break;
                            case Alarm :
                                m_opName.setRect(ALARM_NAME_RECT);
                                break;
                            default:
                                break;
                        }
                    }
		} catch (Exception e) {
		}
            }
        });
    }
}
