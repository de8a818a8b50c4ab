/*
 * Draws a horizontal bar gauge: a red bar whose width is m_fValue as a share of MAX_VALUE, over a
 * nine-patch background image, with the value printed to one decimal and right-aligned near the
 * bar's end. lu_setMaxValue and lu_setValue take their numbers as text, and each lu_setValue call
 * rebuilds the child views through setImageData. When the value equals the maximum exactly, the
 * frame switches to a filled foreground image instead of a red bar. Most AxisForm overrides are
 * empty; setVisible and getView act on the frame.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.common.util.axImageManager;
import axis.form.define.AxisForm;

import java.util.ArrayList;

public class AxConsenseView  extends AxisForm {

    private String TAG = getClass().getName();

    private Context m_pContext = null;
    private boolean m_bVisible = true;

    private FrameLayout m_pSubView = null;
    private Rect m_RectDraw = null;

    private Typeface m_TypeFace = null;
    /**
     * Font family name looked up through AxisFont at construction.
     */
    private final String FONT_NAME = "나눔바른고딕";

    private final int TEXT_COLOR = 1;

    /**
     * Scale for the bar: 5.5 unless lu_setMaxValue replaces it.
     */
    private float MAX_VALUE = 5.5f;
    private float m_fValue = 0.0f;

    /**
     * Gap between the bar's right end and the end of the value text.
     */
    private final int MARGIN_RIGHT = (int) AxisLayout.sharedLayout().convertToWidth(25);

    private int CONTENT_DEFAULT_FONT_SIZE = AxisFont.getInstance().getFontSizePixelsFromPoints(30);

    public AxConsenseView(Context ctx, fmProperties.foLayoutProperties props, Rect rect) {
        super(ctx, props, rect);

        m_pContext = ctx;
        m_RectDraw = rect;

        m_TypeFace = AxisFont.getInstance().getFont(FONT_NAME, 0, Typeface.NORMAL);

        m_pSubView = new FrameLayout(m_pContext);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(m_RectDraw.width(), m_RectDraw.height());

        Drawable img =  axImageManager.getImage(m_pContext, "images/", "img_graphback.9.png");

        m_pSubView.setLayoutParams(lp);

        // setBackground exists only from API 16 (Jelly Bean); older releases need the deprecated
        // setBackgroundDrawable.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            m_pSubView.setBackgroundDrawable(img);
        } else {
            m_pSubView.setBackground(img);
        }

        // 2: visible property flag
        if ((props.m_properties & 2L) > 0) {
            m_bVisible = true;
        } else {
            m_bVisible = false;
        }
    }

    @Override
    public View getView() {
        return m_pSubView;
    }

    /**
     * Does not redraw, so the new maximum shows only after the next lu_setValue; Float.valueOf
     * throws NumberFormatException on non-numeric text.
     */
    public void lu_setMaxValue(String data) {
        if(data != null) {
            MAX_VALUE = Float.valueOf(data.trim());
        }
    }

    public void lu_setValue(String data) {

        if(data != null) {
            m_fValue = Float.valueOf(data.trim());
        }

        // Redraws even when data is null, using the previous value.
        setImageData();
    }

    public void setImageData() {
        // Removing the old children first keeps repeated calls from stacking bars and labels.
        m_pSubView.removeAllViews();
        // horizontal view
        LinearLayout viewImage = new LinearLayout(m_pContext);

        TextView viewText = new TextView(m_pContext);

        // For example, a 300-pixel rect with value 2.2 and max 5.5 gives a weight of 0.4 and a
        // 120-pixel bar; the int cast truncates any fraction.
        double weight = m_fValue / MAX_VALUE;
        int imageWidth = (int) ((double)m_RectDraw.width() * weight);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(imageWidth, m_RectDraw.height());

        viewImage.setLayoutParams(param);
        // Exact float equality: only a value equal to the maximum gets the full foreground image,
        // and the bar itself is made transparent.
        if(m_fValue == MAX_VALUE) {
            Drawable img =  axImageManager.getImage(m_pContext, "images/", "img_graphfront.9.png");
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                m_pSubView.setBackgroundDrawable(img);
            } else {
                m_pSubView.setBackground(img);
            }
            viewImage.setBackgroundColor(Color.TRANSPARENT);
        } else {
            Drawable back =  axImageManager.getImage(m_pContext, "images/", "img_graphback.9.png");
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                m_pSubView.setBackgroundDrawable(back);
            } else {
                m_pSubView.setBackground(back);
            }
            //red
            int red 	= 239;
            int green 	= 84;
            int blue 	= 77;
            viewImage.setBackgroundColor(Color.argb(255, red, green, blue));
        }
        // FrameLayout places children at the top-left by default, so the text added next overlays
        // the bar.
        m_pSubView.addView(viewImage);

        // value 표시
        LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(imageWidth > MARGIN_RIGHT ? imageWidth - MARGIN_RIGHT : LinearLayout.LayoutParams.WRAP_CONTENT, m_RectDraw.height());
        viewText.setLayoutParams(textParam);

        viewText.setTextSize(TypedValue.COMPLEX_UNIT_PX, CONTENT_DEFAULT_FONT_SIZE);
        viewText.setTypeface(m_TypeFace);
        viewText.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
        viewText.setPaintFlags(viewText.getPaintFlags()|Paint.FAKE_BOLD_TEXT_FLAG);
        // Formatted with the default locale, so the decimal separator follows device settings.
        viewText.setText(String.format("%.1f",m_fValue));
        int textColor = (int) AxisColor.getColor(TEXT_COLOR);
        viewText.setTextColor(textColor);

        m_pSubView.addView(viewText);
    }

    @Override
    public void free() {

    }

    @Override
    public void clear() {

    }

    @Override
    public void setGridHeader(String header) {

    }

    @Override
    public int getGridHeaderLength() {
        return 0;
    }

    @Override
    public String getGridHeader() {
        return null;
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
    public void remove(int id) {

    }

    @Override
    public void pushData(String data) {

    }

    @Override
    public void insert(int index, String data) {

    }

    @Override
    public String getItemData(int index, int subIndex) {
        return null;
    }

    @Override
    public void pushItemData(String data, int index, int subIndex) {

    }

    @Override
    public void setItemData(String data, int index, int subIndex, boolean flag) {

    }

    @Override
    public String getData() {
        return null;
    }

    @Override
    public void setData(String strData, boolean bNotify) {

    }

    @Override
    public void setAllData(String data) {

    }

    @Override
    public void setData(byte[] pData, int nLength, int nKey) {

    }

    @Override
    public void setDomino() {

    }

    @Override
    public void setFocus() {

    }

    @Override
    public boolean isEnable() {
        return false;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public void setEnable(boolean bEnable) {

    }

    @Override
    public void setVisible(boolean bVisible) {

        // INVISIBLE hides the frame but keeps its space in the parent layout.
        m_bVisible = bVisible;
        if(m_bVisible){
            m_pSubView.setVisibility(View.VISIBLE);
        }else{
            m_pSubView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public long getTextColor() {
        return 0;
    }

    @Override
    public void setTextColor(long color) {

    }

    @Override
    public Rect getRect(boolean bLayout) {
        return null;
    }

    @Override
    public void setRect(Rect rect) {

    }

    @Override
    public void setLayout(Rect rect, boolean flag) {

    }

    @Override
    public long getBackColor() {
        return 0;
    }

    @Override
    public void setBackColor(long color) {

    }

    @Override
    public void pushObject(String rtsCode, ArrayList<AxisPush> batch, AxisPush latest) {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void timeout(int id) {

    }

    @Override
    public void reload() {

    }
}
