/*
 * A form output control that shows one data string as formatted, translated text over a background
 * color or image, picks the text color from the raw data, and can draw a sign glyph beside or
 * under the text. setData, pushData and the lu_ bridge methods store the raw string in m_strData,
 * derive m_strText, measure text and sign widths, then post a redraw of the inner subView, whose
 * onDraw reads those shared fields. pushData also flashes the background: it sets m_bBlink and
 * posts a message that clears it after BLINK_PERIOD. lu_blink runs a Timer that alternates the
 * background color until it is stopped or free cancels it.
 */
package axis.form.objects;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisImageManager;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.form.objects.base.axBaseObject;
import axis.form.objects.base.axBaseView;
import axis.form.util.ObjectUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @ingroup form
 * @defgroup axOutput axOutput
 */
public class axOutput extends axBaseObject{
    /**
     * Milliseconds. Used both as the Timer period of lu_blink's toggling and as the length of
     * pushData's one-shot flash.
     */
    private static final long BLINK_PERIOD = 250;
    /**
     * Converted through convertToWidth into m_fPadding, which only the centered sign layout in
     * onDraw uses.
     */
    private static final int PADDING = 5;

    /**
     * Display text derived from m_strData by ObjectUtils.setOutput and getTranslate; lu_gettext
     * returns it as is.
     */
    private String      m_strText           = "";
    /**
     * Pixel size. setProperties sets it only when the property size is positive, while refresh
     * recomputes it unconditionally.
     */
    private float       m_fontSize;

    private AxisImageManager m_Imanager     = null;
    private String      m_strBackImage      = null;
    private Drawable    m_drawableImage     = null;

    /**
     * Color actually drawn; data updates may replace it with the result of getOutputColor.
     */
    private int         m_textColor         = 0;        /* 텍스트 색상 */
    private Paint       m_paintText         = null;
    private Paint       m_paintBack         = null;
    private float       m_fPadding          = 0;
    /**
     * Base color passed to getOutputColor, so data-driven coloring starts from it; setTextColor
     * overwrites it.
     */
    private int         m_eqColor           = 0;

    /**
     * Raw data string. It drives the sign glyph and the text color, and may be null until data
     * arrives.
     */
    private String      m_strData           = null;
    /**
     * Cached by setTextWidth; if text or data is null the previous value is kept.
     */
    private float       m_fTextWidth        = 0;
    private float       m_fSignWidth        = 0;

    /**
     * Non-null exactly while an lu_blink cycle runs, which lets lu_blink detect a repeated start
     * or stop.
     */
    private Timer       m_timerBlink        = null;
    /**
     * Set from the paint color in setProperties and replaced by the raw argument of lu_blink. Both
     * the blink task and the style-0 fill in onDraw read it.
     */
    private long        m_lBlinkColor       = 0;
    /**
     * Background color restored when either blink mechanism ends.
     */
    private long        m_lSaveBackColor    = 0;
    /**
     * Taken from bit 0x800 of the properties and passed through to the text-drawing helpers.
     */
    private boolean     m_bResize           = false;
    /**
     * 0 fills the view with the blink color and 1 draws a border; any other value draws nothing
     * extra during the flash.
     */
    private int         m_nBlinkStyle       = 0;
    /**
     * True only between pushData and the handler message that ends the flash.
     */
    private boolean     m_bBlink            = false;
    private Context     m_pContext          = null;

    /**
     * @ref axOutput::axOutput
     */
    public axOutput(Context context, fmProperties.foLayoutProperties properties, Rect rect) {
        // Java field initializers of this class run after super returns, so the nulls declared
        // above are in place before the subView below creates its paints.
        super(context, properties, rect);
        m_pContext = context;

        // Default insets are set before the subView exists because its setProperties draws on
        // them; it replaces them only when the base view reports its own.
        m_RectInsets = AxisLayout.sharedLayout().getInsetsOfObject(AxisLayout.AxClassType.axOutput);
        m_pView = new subView(context, properties, rect);
    }
    /* private */
    private class subView extends axBaseView {
        /**
         * @ref axOutput::subView::subView
         */
        public subView(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
            super(context, prop, rect);
            setProperties(prop);
        }
        /**
         * @ref axOutput::subView::onDraw
         */
        @SuppressLint("DrawAllocation")
        @Override protected void onDraw(Canvas canvas) {
            if (m_strBackImage == null || !isVisible()) {
                m_paintBack.setColor(getBackARGB());
                canvas.drawRect(0, 0, m_Rect.width(), m_Rect.height(), m_paintBack);
            } else {
                // The drawable is fetched again from the image manager on every draw, so a changed
                // m_strBackImage takes effect on the next redraw.
                m_drawableImage = null;
                m_drawableImage = m_Imanager.getImage(getContext(), m_Prop.m_sdHome,
                        m_strBackImage);
                if (m_drawableImage != null) {
                    m_drawableImage.setBounds(0, 0, m_Rect.width(), m_Rect.height());
                    // Scales a 0–100 alpha onto Drawable's 0–255 range; for example, 40 gives 102.
                    m_drawableImage.setAlpha((int) (m_Prop.m_alpha * 2.55f));
                    m_drawableImage.draw(canvas);
                }
            }

            /* 배경 색상화 */
            if (m_bBlink == true) {
                if (m_nBlinkStyle == 0) {
                    /* Color Fill */
                    m_paintBack.setColor((int) AxisColor.getColor(m_lBlinkColor));
                    canvas.drawRect(0, 0, m_Rect.width(), m_Rect.height(), m_paintBack);
                } else if (m_nBlinkStyle == 1) {
                    /* Border Draw */
                    m_paintBack.setColor((int) AxisColor
                            .getColor(m_textColor, m_Prop.m_alpha));

                    // A stroke of 2 layout units, scaled to the screen width.
                    float lineThick = AxisLayout.sharedLayout().convertToWidth(2);

                    float xs = (float) m_RectInsets.left;
                    float ys = (float) m_RectInsets.top;
                    float xe = (float) m_Rect.width() - (float) m_RectInsets.right;
                    // The bottom edge is pulled up one pixel so the stroke stays inside the view.
                    float ye = (float) m_Rect.height() - (float) m_RectInsets.bottom - 1;

                    m_paintBack.setStrokeWidth(lineThick);
                    m_paintBack.setStyle(Paint.Style.STROKE);

                    canvas.drawRect(xs, ys, xe, ye, m_paintBack);

                    // m_paintBack is shared with the background fill. Without this reset, the next
                    // onDraw would draw only an outline instead of filling the background.
                    m_paintBack.setStrokeWidth(0);
                    m_paintBack.setStyle(Paint.Style.FILL);
                }
            }

            // Border style 5 draws four lines along the edges, offset one pixel so the right and
            // bottom lines fall inside the view.
            if (m_Prop.m_border == 5) {
                m_paintBack.setStrokeWidth(m_Prop.m_lineThick);
                m_paintBack.setColor((int) AxisColor.getColor(m_Prop.m_hPaintColor,
                        m_Prop.m_alpha));
                int rwidth = m_Rect.width() - 1;
                int rheight = m_Rect.height() - 1;

                canvas.drawLine(0, (float) 0, (float) rwidth, (float) 0, m_paintBack);
                canvas.drawLine((float) rwidth, (float) 0, (float) rwidth, (float) rheight,
                        m_paintBack);
                canvas.drawLine((float) rwidth, (float) rheight, (float) 0, (float) rheight,
                        m_paintBack);
                canvas.drawLine((float) 0, (float) rheight, (float) 0, (float) 0, m_paintBack);
            }

            /* 텍스트 색상화 */
            m_paintText.setColor((int) AxisColor.getColor(m_textColor, m_Prop.m_alpha));
            // The full view rectangle handed to the sign helper.
            Rect rtPaint = new Rect(0, 0, m_Rect.width(), m_Rect.height());
            // Bits 0xff0 select the sign layout: 64 or 80 place the sign beside the text and split
            // the width, 112 draws it under full-width text, and any other value draws no sign.
            long lSignStyle = m_Prop.m_subAttribute & 0xff0L;
            if (lSignStyle == 64L || lSignStyle == 80L) {
                switch (m_Prop.m_dataAlignment) {
                    /* 왼쪽 값 정렬 */
                    case 1:
                        // Left alignment: the sign is drawn with the flag false, and the text box
                        // starts after the sign width and is drawn with alignment value 2.
                        ObjectUtils.drawSignWithInset(getContext(), canvas, m_strData, m_strText,
                                false, m_paintText, rtPaint, m_RectInsets, m_fontSize, m_Prop);
                        ObjectUtils.drawTextWithInset(canvas, m_paintText, m_strText, m_fSignWidth,
                                0, (float) getWidth() - m_fSignWidth,
                                (float) getHeight(), m_RectInsets, 2, m_Prop.m_fontStyle,
                                m_bResize);
                        break;
                    /* 중간 값 정렬 */
                    case 0:
                        ObjectUtils.drawSignWithInset(getContext(), canvas, m_strData, m_strText,
                                true, m_paintText, rtPaint, m_RectInsets, m_fontSize, m_Prop);
                        // The third coordinate argument is (view width + sign width + text width +
                        // padding) / 2; for example, 200 + 20 + 60 + 5 gives 142.5.
                        ObjectUtils.drawText(canvas, m_paintText, m_strText, 0, 0,
                                ((float) getWidth() + m_fSignWidth
                                        + m_fTextWidth + m_fPadding) / 2.0f,
                                (float) getHeight(),
                                0, 2, m_Prop.m_fontStyle, m_bResize);
                        break;
                    /* 오른쪽 값 정렬 */
                    case 2:
                        ObjectUtils.drawSignWithInset(getContext(), canvas, m_strData, m_strText,
                                true, m_paintText, rtPaint, m_RectInsets, m_fontSize, m_Prop);
                        // Right alignment: the text box is shifted right by the sign width plus
                        // both horizontal insets and shrunk by the same amount.
                        ObjectUtils.drawTextWithInset(canvas, m_paintText, m_strText,
                                (m_fSignWidth + (float) m_RectInsets.left + (float) m_RectInsets.right),
                                0,
                                (float) getWidth() - m_fSignWidth - m_RectInsets.left - m_RectInsets.right, getHeight(),
                                m_RectInsets, m_Prop.m_dataAlignment, m_Prop.m_fontStyle, m_bResize);
                        break;
                    // Any other alignment with a beside-text sign style draws neither sign nor
                    // text.
                    default:
                        break;
                }
            } else {
                /* sign is drawn under the text for this text alignment */
                if (lSignStyle == 112L) {
                    ObjectUtils.drawSignWithInset(getContext(), canvas, m_strData, m_strText,
                            true, m_paintText, rtPaint, m_RectInsets, m_fontSize, m_Prop);
                }
                ObjectUtils.drawTextWithInset(canvas, m_paintText, m_strText, 0, 0,
                        getWidth(), getHeight(),
                        m_RectInsets, m_Prop.m_dataAlignment, m_Prop.m_fontStyle, m_bResize);
            }
        }

        /**
         * @ref axOutput::subView::onTouchEvent
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // A disabled control leaves the event to the base view.
            if (isEnable() == false)
                return super.onTouchEvent(event);

            // While a click's delay is pending, touches are consumed without any action.
            if (m_bClickEventDisable == true)
                return true;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Starts the 500 ms long-press timer once per press. Returning true keeps the
                    // rest of the gesture coming to this view.
                    if (m_bPressed == false) {
                        m_bPressed = true;
                        m_handlerLongTab.sendEmptyMessageDelayed(0, 500L);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    m_bPressed = false;
                    m_handlerLongTab.removeMessages(0);
                    // Lifting the finger outside the view cancels the click.
                    if (event.getX() < 0 || event.getX() > getWidth() || event.getY() < 0 || event.getY() > getHeight()) {
                        break;
                    }
                    // A press already handled as a long press does not also count as a click; the
                    // flag is cleared for the next gesture.
                    if (m_bLongPressed == true) {
                        m_bLongPressed = false;
                        break;
                    }
                    /* 이벤트 함수 호출 */
                    ObjectUtils.eventCall(m_pSelf, 101);
                    m_bClickEventDisable = true;
                    m_handlerClickDelay.sendEmptyMessageDelayed(0, 300L);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Dragging outside the view cancels both the pending long press and the press
                    // state.
                    if (event.getX() < 0 || event.getX() > getWidth() || event.getY() < 0 || event.getY() > getHeight()) {
                        m_bPressed = false;
                        m_bLongPressed = false;
                        m_handlerLongTab.removeMessages(0);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    m_bPressed = false;
                    m_bLongPressed = false;
                    m_handlerLongTab.removeMessages(0);
                    break;
                default:
                    break;
            }
            // Every path except DOWN and the click cooldown ends here unconsumed.
            return false;
        }

        @Override
        public void setProperties(fmProperties.foLayoutProperties prop) {
            super.setProperties(prop);
            // Insets reported by the base view override the defaults set in the constructor.
            if (getRectInset() != null)
                m_RectInsets = getRectInset();

            // Paints and the image manager are created only once, so later calls reuse them.
            if (m_paintText == null)
                m_paintText = new Paint();
            if (m_paintBack == null)
                m_paintBack = new Paint();
            if (m_Imanager == null)
                m_Imanager = new AxisImageManager();

            // Truncated to whole pixels before being stored as a float.
            m_fPadding = (int) AxisLayout.sharedLayout().convertToWidth(PADDING);

            // data
            m_strData = null;
            m_strData = prop.m_data;

            // back image
            m_strBackImage = null;
            m_strBackImage = prop.m_backImage;

            // A name that is blank after trimming counts as no image, so onDraw falls back to the
            // color fill.
            if (m_strBackImage != null) {
                m_strBackImage = m_strBackImage.trim();
                if (m_strBackImage.length() < 1)
                    m_strBackImage = null;
            }

            //foreground, background color
            m_eqColor = (int) prop.m_textColor;
            // The text color resets to the base color; when data is present, the block below may
            // override it.
            m_textColor = m_eqColor;
            m_lBlinkColor = (int) AxisColor.getColor(prop.m_bPaintColor);
            m_nBlinkStyle = prop.m_blinkStyle;
            // Captures the current background so blink and flash can restore it.
            m_lSaveBackColor = this.getBackColor();

            if (prop.m_fontSize > 0) {
                m_fontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(prop.m_fontSize);
            }
            // Bit 0x800 of the property flags turns on resizing for the text helpers.
            m_bResize = (prop.m_properties & 0x800L) > 0L;
            //font
            Typeface font = AxisFont.getInstance().getFont(prop.m_fontName, prop.m_fontStyle, 0);

            //text alignment
            if (m_Prop.m_dataAlignment == 2) {
                // Paint alignment follows the data alignment: 2 means right, 1 means left, and
                // anything else means center.
                m_paintText.setTextAlign(Paint.Align.RIGHT);
            } else if (m_Prop.m_dataAlignment == 1) {
                m_paintText.setTextAlign(Paint.Align.LEFT);
            } else {
                m_paintText.setTextAlign(Paint.Align.CENTER);
            }

            m_paintText.setTypeface(font);
            m_paintText.setTextSize(m_fontSize);
            m_paintText.setAntiAlias(true);

            // Without data, the text and widths keep their current values.
            if (m_strData != null) {
                m_strText = null;
                m_strText = ObjectUtils.setOutput(m_strData, m_Prop);
                m_strText = axOutput.this.getTranslate(m_pContext, m_strText);
                setTextWidth(m_strText, m_strData);
                // If the limit-color fields are absent at run time, the resulting NoSuchFieldError
                // is caught and the up and down colors are passed in their place.
                try {
                    m_textColor = (int) ObjectUtils.getOutputColor(m_strData, m_Prop, m_eqColor, m_Prop.m_upColor, m_Prop.m_downColor, m_Prop.m_upLimitColor, m_Prop.m_downLimitColor);
                } catch (NoSuchFieldError e) {
                    m_textColor = (int) ObjectUtils.getOutputColor(m_strData, m_Prop, m_eqColor, m_Prop.m_upColor, m_Prop.m_downColor, m_Prop.m_upColor, m_Prop.m_downColor);
                }
            }

            // Re-applies the current rectangle after the properties change.
            setRect(m_Rect);
        }
    }

    /**
     * @ref axOutput::setTextWidth
     */
    private void setTextWidth(String strText, String strSign) {
        // Either argument being null leaves both cached widths unchanged.
        if (strText == null || strSign == null)
            return;

        /* 텍스트 너비 저장 */
        m_fTextWidth = ObjectUtils.getTextWidth(strText, m_paintText);
        // The sign width is measured from the raw data, not from the display text.
        m_fSignWidth = ObjectUtils.getSignWidth(m_pContext, strSign, m_fontSize, m_Prop.m_sdHome);
    }
    /* TimerTask Class */
    private class TimerTaskBlink extends TimerTask {
        /**
         * Phase flag. The first run, with no delay, sets it true and applies the saved color;
         * later runs alternate every BLINK_PERIOD on the Timer's thread.
         */
        private boolean m_bBlinkOn = false;
        /**
         * @ref axOutput::TimerTaskBlink::run
         */
        @Override public void	run() {
            if (m_bBlinkOn) {
                m_bBlinkOn = false;
                // The blink color is passed to setBackColor unconverted, unlike the AxisColor
                // conversion in onDraw.
                setBackColor(m_lBlinkColor);
            } else {
                m_bBlinkOn = true;
                setBackColor(m_lSaveBackColor);
            }
        }

    }
	/* bridge function */
    /**
     * @ref axOutput::lu_clear
     */
    public void lu_clear() {
        clear();
    }
    /**
     * @ref axOutput::lu_refresh
     */
    public void lu_refresh() {
        refresh();
    }
    /**
     * @ref axOutput::lu_setdata
     */
    public void lu_setdata(String strData) {
        setData(strData, true);
    }
    /**
     * @ref axOutput::lu_getdata
     * @return : String
     */
    public String lu_getdata() {
        return getData();
    }
    /**
     * @ref axOutput::lu_settextColor
     */
    public void lu_settextColor(long textColor) {
        setTextColor(textColor);
    }
    /**
     * @ref axOutput::lu_gettextColor
     * @return : long
     */
    public long lu_gettextColor() {
        return getTextColor();
    }
    /**
     * @ref axOutput::lu_setbackgroundColor
     */
    public void lu_setbackgroundColor(long bkColor) {
        setBackColor(bkColor);
        // Keeps the saved color in step, so a later blink or flash restores this color and not an
        // older one.
        m_lSaveBackColor = bkColor;
    }
    /**
     * @ref axOutput::lu_getbackgroundColor
     * @return : long
     */
    public long lu_getbackgroundColor() {
        return getBackColor();
    }

    /**
     * @ref axOutput::lu_getenable
     * @return : boolean
     */
    public boolean lu_getenable() {
        return isEnable();
    }

    /**
     * @ref axOutput::lu_setenable
     */
    public void lu_setenable(boolean enable) {
        setEnable(enable);
    }

    /**
     * @ref axOutput::lu_getvisible
     * @return : boolean
     */
    public boolean lu_getvisible() {
        return isVisible();
    }

    /**
     * @ref axOutput::lu_setvisible
     */
    public void lu_setvisible(boolean visible) {
        setVisible(visible);
    }

    /**
     * @ref axOutput::lu_gettext
     * @return : String
     */
    public String lu_gettext() {
        return m_strText;
    }

    /**
     * @ref axOutput::clear
     */
    @Override public void clear() {
        // Data and text become empty strings rather than null, and the text color is recomputed
        // for empty data; the cached widths are left unchanged.
        if (m_pView != null) {
            m_strData = null;
            m_strData = "";
            m_strText = null;
            m_strText = "";
            /* 텍스트 색상화 설정 */
            try {
                setTextColor(ObjectUtils.getOutputColor("", m_Prop, m_eqColor, m_Prop.m_upColor, m_Prop.m_downColor, m_Prop.m_upLimitColor, m_Prop.m_downLimitColor));
            } catch (NoSuchFieldError e) {
                // m_strData is already the empty string here, so both branches color the same
                // input.
                setTextColor(ObjectUtils.getOutputColor(m_strData, m_Prop, m_eqColor, m_Prop.m_upColor, m_Prop.m_downColor, m_Prop.m_upColor, m_Prop.m_downColor));
            }
            ((subView) m_pView).postInvalidate();
        }
    }
    /**
     * @ref axOutput::free
     */
    @Override public void free() {
        // The timer is cancelled first so no further toggles are scheduled once the paints and
        // image manager are released.
        if (m_timerBlink != null) {
            m_timerBlink.cancel();
            m_timerBlink = null;
        }
        super.free();
        m_paintText = null;
        m_paintBack = null;
        if (m_Imanager != null) {
            m_Imanager.release();
            m_Imanager = null;
        }
        m_strBackImage = null;

        m_strText = null;
        m_strData = null;
    }

    /**
     * @ref axOutput::getData
     * @return : String
     */
    @Override public String getData() {
        return m_strData;
    }

    /**
     * @ref axOutput::pushData
     */
    @Override public void pushData(String strData) {
        // Stores the data and redraws with the flash on. The handler message after BLINK_PERIOD
        // restores the background and ends the flash, and each push queues its own message.
        setData(strData, true);
        m_bBlink = true;
        ((subView) m_pView).postInvalidate();
        m_handlerBlink.sendEmptyMessageDelayed(0, BLINK_PERIOD);
    }

    /**
     * @ref axOutput::refresh
     */
    @Override public void refresh() {
        // Clears any pending press or long-press state before recomputing.
        m_bPressed = false;
        m_bLongPressed = false;
        m_handlerLongTab.removeMessages(0);

        // Recomputed from points even when the property size is zero, unlike in setProperties.
        m_fontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(m_Prop.m_fontSize);
        m_paintText.setTextSize(m_fontSize);
        if (m_pView != null) {
            m_strText = null;

            m_strText = ObjectUtils.setOutput(m_strData, m_Prop);
            m_strText = getTranslate(m_pContext, m_strText);
            setTextWidth(m_strText, m_strData);

            /* 텍스트 색상화 */
            try {
                m_textColor = (int) ObjectUtils.getOutputColor(m_strData, m_Prop, m_eqColor, m_Prop.m_upColor,
                        m_Prop.m_downColor, m_Prop.m_upLimitColor, m_Prop.m_downLimitColor);
            } catch (NoSuchFieldError e) {
                m_textColor = (int) ObjectUtils.getOutputColor(m_strData, m_Prop, m_eqColor, m_Prop.m_upColor,
                        m_Prop.m_downColor, m_Prop.m_upColor, m_Prop.m_downColor);
            }

            ((subView) m_pView).postInvalidate();
        }
    }

    /**
     * @ref axOutput::setData
     */
    @Override public void setData(String strData, boolean bUpdate) {
        if (m_pView == null)
            return;
        /* 최대 길이로 자름 */
        if (strData != null)
        {
        	// Trims to the configured length when it is positive; for example, length 5 turns
        	// "123456" into "12345", and 0 means no limit.
        	if(strData.length() > m_Prop.m_length && m_Prop.m_length > 0)
        	{
        		strData = strData.substring(0, m_Prop.m_length);
        	}
        }

        m_strData = null;
        m_strData = strData;
        m_strText = null;

        // setOutput receives the possibly null data directly.
        m_strText = ObjectUtils.setOutput(strData, m_Prop);
        m_strText = getTranslate(m_pContext, m_strText);

        if (m_Prop == null)
            return;
        /* 텍스트 색상화 설정 */
        try {
            m_textColor = (int) ObjectUtils.getOutputColor(m_strData, m_Prop, m_eqColor, m_Prop.m_upColor, m_Prop.m_downColor, m_Prop.m_upLimitColor, m_Prop.m_downLimitColor);
        } catch (NoSuchFieldError e) {
            /* limit colors unavailable: fall back to up/down colors */
            m_textColor = (int) ObjectUtils.getOutputColor(m_strData, m_Prop, m_eqColor, m_Prop.m_upColor, m_Prop.m_downColor, m_Prop.m_upColor, m_Prop.m_downColor);
        }

        // Widths are remeasured after the text has changed so onDraw lays out the new value.
        setTextWidth(m_strText, m_strData);
        if (m_pView == null)
            return;
        // With bUpdate false the new value is stored but not drawn until something else redraws
        // the view.
        if (bUpdate) {
            ((subView) m_pView).postInvalidate();
        }
    }

    /**
     * @ref axOutput::getTextColor
     * @return : long
     */
    @Override public long getTextColor() {
        return m_textColor;
    }

    /**
     * @ref axOutput::setTextColor
     */
    @Override public void setTextColor(long textColor) {
        if (m_pView == null)
            return;

        /* 텍스트 색상화 설정 */
        m_textColor = (int) textColor;
        // The base color is also replaced, so later data coloring starts from this color.
        m_eqColor = m_textColor;
        ((subView) m_pView).postInvalidate();
    }

    /**
     * @ref axOutput::lu_blink
     */
    public void lu_blink(boolean bBlink, long blinkColor) {
        if (bBlink) {
            // A second start while blinking is ignored, so the first blink color stays in effect.
            if (m_timerBlink != null)
                return;
            m_lBlinkColor = blinkColor;
            // The color to restore is read from the view at the moment blinking starts.
            m_lSaveBackColor = m_pView.getBackColor();
            m_timerBlink = new Timer();
            // A zero delay makes the first toggle run immediately.
            m_timerBlink.schedule(new TimerTaskBlink(), 0, BLINK_PERIOD);
        } else {
            if (m_timerBlink == null)
                return;
            m_timerBlink.cancel();
            m_timerBlink = null;
            // Stopping restores the saved background, whatever phase the task was in.
            setBackColor(m_lSaveBackColor);
        }

    }
    /**
     * This Handler is created without an explicit Looper, so it binds to the looper of the thread
     * that constructs the control. It ends only the flash started by pushData.
     */
    private Handler m_handlerBlink = new Handler() {
        @Override public void handleMessage(Message msg) {
            try {
                setBackColor(m_lSaveBackColor);
                m_bBlink = false;
            } catch (NullPointerException e) {
                return;
            }
        }
    };

}
