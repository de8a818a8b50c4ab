/*
 * Shows an EditText inside a FrameLayout as a form control. The control is set up from a
 * colon-separated "key=value" property string and placed by margins taken from a Rect. Hardware
 * keys, soft-keyboard actions and a back press before the IME all go to hideKeypad, which acts
 * only while EDIT_KEYPAD points at this instance. Focus gain and loss set or clear EDIT_KEYPAD and
 * send event 201. showKeypad posts a delayed message to the handler, which opens the soft input.
 * Text is written through posted setData calls and read through getData.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;

public class AxResizingEdit extends AxisForm {

    /**
     * Keys are matched with case-sensitive equals against the left side of each "key=value" pair
     * in properties.m_data.
     */
    private static final String PROP_HINT = "Hint";
    private static final String PROP_EDITABLE = "Editable";

    private static final String PROP_LINE_SPACING = "LineSpacing";

    // 텍스트 상하좌우 패딩을 지정해 준다.
    private final int PADDING_HORIZONTAL = (int) AxisLayout.sharedLayout().convertToWidth(10);
    /**
     * Both paddings are scaled once per instance through the shared layout and applied on all four
     * sides in setProperties.
     */
    private final int PADDING_VERTICAL = (int) AxisLayout.sharedLayout().convertToHeight(10);


    ///////////////////////////////////////////////////////
    // 클라스의 property
    ///////////////////////////////////////////////////////

    private boolean m_bVisible = true;

    /**
     * The layout is what getView returns, and the edit text is the only child added to it in
     * setProperties.
     */
    private FrameLayout m_pLayout = null;
    /**
     * This is the Rect given at construction. Its width sizes both views, and its left and top
     * become margins. setLayout does not replace it, so getRect and getTextLines keep using it.
     */
    private Rect m_Rect = null;
    FrameLayout.LayoutParams m_params = null;// 현 폼의 레이아웃

    private Context m_pContext = null;
    private subEditText m_pEditText = null;
    /**
     * This holds this instance while it owns the keypad and null otherwise. hideKeypad does
     * nothing and returns false unless it equals m_pSelf.
     */
    private AxResizingEdit EDIT_KEYPAD = null;

    /**
     * This is the same object as this, kept so the anonymous listeners and the handler can refer
     * to the form rather than to themselves.
     */
    private AxisForm m_pSelf = null;

    /**
     * The no-argument Handler below binds to the constructing thread's Looper, so the constructor
     * must run on a thread that has one.
     */
    private Handler m_pHandler = null;


    // 로깅을 위한 태그
    private final String TAG = this.getClass().getName();

    /**
     * m_pContext, m_Rect, m_pLayout and m_pEditText must all be assigned before setProperties
     * runs, because it uses each of them.
     */
    public AxResizingEdit(Context context, fmProperties.foLayoutProperties properties, Rect r) {
        super(context, properties, r);

        m_pContext = context;
        m_pSelf = this;


        m_Rect = r;


        m_pLayout = new FrameLayout(m_pContext);
        m_pLayout.setFocusable(true);
        m_pLayout.setFocusableInTouchMode(true);

        m_pEditText = new subEditText(context);
        m_pEditText.setSelected(false);
        m_pEditText.setFocusable(true);
        m_pEditText.setFocusableInTouchMode(true);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            m_pEditText.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        }

        // This runs after the edit text is marked focusable, so a non-editable setting can still
        // turn focus off at the end of setProperties.
        setProperties(properties);


        // 키보드 완료 이벤트 처리
        m_pEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // 하드웨어 기반의 키보드에서 작동한다.
                if (keyCode == KeyEvent.KEYCODE_ENTER  // Enter key
                        || keyCode == KeyEvent.KEYCODE_ESCAPE
                        || keyCode == KeyEvent.KEYCODE_BACK
                        || keyCode == KeyEvent.KEYCODE_CALL
                        || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER
                ) {

                    // 값 사용없이 키패드만 집어 넣는다.
                    return hideKeypad();
                }

                return false;
            }
        });


        // 소프트키보드 완료버튼 처리
        m_pEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done, Search and Next close the keypad, and the action is reported as handled
                // whatever hideKeypad returns.
                if (actionId == EditorInfo.IME_ACTION_DONE
                    || actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_NEXT
                    || ((event != null && (event.getAction() == KeyEvent.ACTION_DOWN) && (actionId == KeyEvent.KEYCODE_ENTER))) ) {

                    // 값 사용없이 키패드만 집어 넣는다.
                    hideKeypad();

                    return true;
                }
                return false;
            }
        });


        // 입력 포커스 반응 이벤트
        m_pEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean haveFocus) {
                try {
                    // On gain, this instance becomes the keypad owner and event 201 is sent with
                    // arguments 1,0. On loss, ownership is cleared and 201 is sent with 0,0. A
                    // NullPointerException from the event call is swallowed so focus handling
                    // continues.
                    if (haveFocus) {
                        // 키패드를 입력가능한 상태로 변경하고 포커스 이벤트를 보낸다.
                        EDIT_KEYPAD = (AxResizingEdit) m_pSelf;
                        ObjectUtils.eventCallWithArguments(m_pSelf,
                                201,
                                1, 0);

                    }
                    else {
                        EDIT_KEYPAD = null;
                        // 키패드 상태를 해제하고 포커스 해제 이벤트를 보낸다.
                        ObjectUtils.eventCallWithArguments(m_pSelf,
                                201,
                                0, 0);
                    }
                } catch (NullPointerException e) {

                }
            }
        });

        // message handler 생성
        m_pHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // The message code is ignored. The null checks cover a message that arrives after
                // free() has cleared the edit text.
                if (m_pContext != null && m_pEditText != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) m_pContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(m_pEditText, 0);
                }
            }
        };
    }


    /**
     * The defaults are an empty hint, not editable and no extra spacing. For example,
     * "Hint=Name:Editable=true:LineSpacing=4" gives hint "Name", editing on and spacing
     * convertToHeight(4). A pair without "=" is skipped. A non-numeric LineSpacing throws, ends
     * the loop and keeps only the values parsed before it.
     */
    private void setProperties(fmProperties.foLayoutProperties properties) {

        /**
         * 속성 -
         * Hint,
         * Editable,
         * LineSpacing
         */

        String strHint = "";
        boolean bEdit = false;
        int nLineSpacing = 0;

        if (ObjectUtils.isStringExist(properties.m_data)) {
            try {
                String[] elements = properties.m_data.split(":");
                for (int i = 0; i < elements.length; i++) {
                    String[] attrs = elements[i].split("=");
                    if (attrs.length > 1) {
                        if (attrs[0].equals(PROP_HINT)) {
                            strHint = attrs[1];
                        }
                        else if (attrs[0].equals(PROP_EDITABLE)) {
                            // Only the exact text "true" enables editing, so "TRUE" or "1" leave
                            // it off.
                            bEdit = (attrs[1].equals("true")) ? true : false;
                        }
                        else if (attrs[0].equals(PROP_LINE_SPACING)) {
                            nLineSpacing = (int) AxisLayout.sharedLayout().convertToHeight(Integer.parseInt(attrs[1]));
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        //////////////////////////////////////////////////////////////////////////////////
        /// 3. 나머지 세부 설정을 한다.
        //////////////////////////////////////////////////////////////////////////////////

        m_pEditText.setHint(strHint);
        // The point size is converted to pixels here, which is why the unit is COMPLEX_UNIT_PX.
        m_pEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AxisFont.getInstance().getFontSizePixelsFromPoints(properties.m_fontSize));
        m_pEditText.setTextColor(AxisColor.getARGB((int) properties.m_textColor));
        m_pEditText.setGravity(Gravity.TOP);
        m_pEditText.setBackgroundColor(AxisColor.getARGB((int)properties.m_paintColor));


        // 폰트 설정
        Typeface tf = AxisFont.getInstance().getFont(properties.m_fontName, properties.m_fontStyle, 0);
        m_pEditText.setTypeface(tf);

        m_pEditText.setPadding(PADDING_HORIZONTAL, PADDING_VERTICAL
                ,PADDING_HORIZONTAL, PADDING_VERTICAL);

        //////////////////////////////////////////////////////////////////////////////////
        /// 4. Layout을 구성한다
        //////////////////////////////////////////////////////////////////////////////////

        m_params = new FrameLayout.LayoutParams(m_Rect.width(), FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP|Gravity.LEFT);

        // The extra spacing is added in pixels per line with a multiplier of 1.0. Zero leaves the
        // font's default spacing.
        if (nLineSpacing != 0) {
            m_pEditText.setLineSpacing(nLineSpacing, 1.0f);
        }

        m_params.setMargins(m_Rect.left, m_Rect.top, 0, 0);
        m_pLayout.setLayoutParams(m_params);
        FrameLayout.LayoutParams SubParams = new FrameLayout.LayoutParams(m_Rect.width(), FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP|Gravity.LEFT);

        m_pEditText.setLayoutParams(SubParams);
        m_pLayout.addView(m_pEditText);


        // setFocusable(false) also clears focus in touch mode, so a non-editable field never gains
        // focus or ownership through touch. Its text can still be set in code.
        if (bEdit == false) {
            m_pEditText.setFocusable(false);
        }


    }


    @Override
    public void setData(String data, boolean needRefresh) {
        try {
            if (m_pEditText == null) {
                return;
            }
            // PostRunnable: 뷰의 메시지 큐에서 실행한다.
            m_pEditText.post(new Runnable() {

                @Override
                public void run() {

                    if (m_pEditText != null) {
                        m_pEditText.setText(data);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void lu_setdata(String sData) {
        setData(sData, true);
    }


    /**
     * Unlike setProperties, this uses the rect's fixed height instead of wrap content. m_Rect is
     * not updated, and isVisible is not used.
     */
    @Override
    public void setLayout(Rect r, boolean isVisible) {
        m_params = new FrameLayout.LayoutParams(r.width(), r.height(), Gravity.TOP|Gravity.LEFT);

        m_params.setMargins(r.left, r.top, 0, 0);
        m_pLayout.setLayoutParams(m_params);
        FrameLayout.LayoutParams SubParams = new FrameLayout.LayoutParams(r.width(), r.height(), Gravity.TOP|Gravity.LEFT);

        m_pEditText.setLayoutParams(SubParams);

    }


    /**
     * The show request is delayed by 50 ms. This method does not request focus itself.
     */
    public void showKeypad() {
        EDIT_KEYPAD = (AxResizingEdit) m_pSelf;

        m_pHandler.sendEmptyMessageDelayed(1, 50);

    }


    /**
     * If the edit text lacks focus, event 103 is sent. Otherwise clearFocus triggers the focus
     * listener, which sends 201 with 0,0 and clears ownership. In both cases the soft input is
     * then hidden.
     */
    public boolean hideKeypad() {
        if (EDIT_KEYPAD != m_pSelf) {
            return false;
        }

        if (m_pEditText.hasFocus() == false) {
            ObjectUtils.eventCall(m_pSelf, 103);
        }
        else {
            m_pEditText.clearFocus();
        }

        InputMethodManager imm = (InputMethodManager) m_pContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(m_pEditText.getWindowToken(), 0);

        EDIT_KEYPAD = null;
        return true;
    }


    public void lu_onKeypadFree() {
    }


    /**
     * This subclass sees the back key before the IME handles it, so the form can release the
     * keypad when the user dismisses it with back.
     */
    private class subEditText extends EditText {
        public subEditText(Context context) {
            super(context);
        }

        @Override
        public boolean onKeyPreIme(int keyCode, KeyEvent event) {
            int sKeyAction = event.getAction();
            // Only the release of back is handled here. Returning false lets the default handling
            // still close the IME.
            if (keyCode == KeyEvent.KEYCODE_BACK && sKeyAction == KeyEvent.ACTION_UP) {
                hideKeypad();
                return false;
            }
            return super.onKeyPreIme(keyCode, event);
        }
    }


    /**
     * After this call, getData returns an empty string, while setData, lu_clear and getViewPaint
     * return early.
     */
    @Override
    public void free() {
        m_pEditText = null;
        m_params = null;
    }

    public void lu_clear() {
        if (m_pEditText == null)
            return;
        m_pEditText.setText("");
    }

    @Override
    public void clear() {

    }

    /**
     * Null or empty input leaves the current text unchanged. Input of only spaces, such as "   ",
     * trims to an empty string and clears the field.
     */
    public void lu_settext(String strText) {
        if (strText != null && strText.length() > 0) {
            strText = strText.trim();
            m_pEditText.setText(strText);
        }
    }


    @Override
    public void setBackColor(long lColor) {
    }

    @Override
    public long getBackColor() {
        return 0;
    }

    @Override
    public void pushData(String strdata) {

    }

    @Override
    public void setTextColor(long lColor) {
    }

    @Override
    public long getTextColor() {
        return 0;
    }

    @Override
    public void setGridHeader(String strGridHeader) {
    }

    @Override
    public void setItemData(String strData, int nRow, int nCol, boolean needRefresh) {
    }

    @Override
    public String getItemData(int nRow, int nCol) {
        return null;
    }

    @Override
    public void pushItemData(String strData, int nRow, int nCol) {
    }

    @Override
    public void refresh() {

    }

    @Override
    public void timeout(int nID) {
    }

    @Override
    public void setFocus() {
    }

    @Override
    public void insert(int nRow, String strItemData) {
    }

    @Override
    public void remove(int nRow) {
    }

    @Override
    public void reload() {
    }

    @Override
    public void setDomino() {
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
    public int getValidRowCount() {
        return 0;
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
    public void setVisible(boolean bVisible) {

    }

    /**
     * INVISIBLE hides the control but keeps its space in the parent layout.
     */
    public void lu_setVisible(boolean bVisible) {
        if (m_pLayout == null)
            return;

        m_bVisible = bVisible;

        if (bVisible) {
            m_pLayout.setVisibility(View.VISIBLE);
        }
        else {
            m_pLayout.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public Rect getRect(boolean isResponsive) {
        return m_Rect;
    }

    @Override
    public void setRect(Rect r) {

    }


    @Override
    public View getView() {
        return m_pLayout;
    }

    @Override
    public void setEnable(boolean bEnable) {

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
    public String getData() {

        if (m_pEditText == null) {
            return "";
        }
        return m_pEditText.getText().toString();
    }

    public String lu_getdata() {
        return getData();
    }

    public String lu_gettext() {
        return getData();
    }

    @Override
    public void setAllData(String allData) {

    }

    @Override
    public void setData(byte[] pData, int nLength, int nKey) {

    }

    /**
     * The line height reflects the font metrics plus any spacing set by setProperties or
     * lu_setLineSpacing.
     */
    public int getEditLineHeight() {
        return m_pEditText.getLineHeight();
    }

    /**
     * The string is parsed as a multiplier and the additive spacing is reset to 0, so "1.5" gives
     * 1.5 times the normal line height. Text that is not a number throws NumberFormatException to
     * the caller.
     */
    public void lu_setLineSpacing(String sLineSpace) {
        float lineSpace = Float.valueOf(sLineSpace);

        m_pEditText.setLineSpacing(0, lineSpace);
    }


    /**
     * Callers can use the returned paint to measure text in the edit's current font. It returns
     * null after free().
     */
    public TextPaint getViewPaint() {
        if (m_pEditText == null) {
            return null;
        }

        return m_pEditText.getPaint();

    }
    /**
     * The edit text is measured with at most the construction rect's width and an unspecified
     * height, so wrapping is computed for the whole text. The line count is read from the layout
     * built during that measure.
     */
    public int getTextLines() {
        int width = View.MeasureSpec.makeMeasureSpec(m_Rect.width(), View.MeasureSpec.AT_MOST);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        m_pEditText.measure(width, height);

        return m_pEditText.getLineCount();

    }

    @Override
    public void pushObject(String strObject, ArrayList<AxisPush> arPush, AxisPush sPush) { }
}
