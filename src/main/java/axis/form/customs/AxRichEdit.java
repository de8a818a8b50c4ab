package axis.form.customs;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;

/**
 * AxRichEdit 컨트롤 (AxisForm 컨트롤)
 *
 * <p>"Editable" 속성값이 true인 경우는 <b>터치시 키패드 표시, [확인] 눌러 키패드 제거 기능</b>만 지원
 *
 * <p>"Editable" 속성값이 false인 경우는 터치해도 키패드가 표시되지 않습니다.
 *
 */
public class AxRichEdit extends AxisForm {
    private final int PADDING_HORIZONTAL = (int) AxisLayout.sharedLayout().convertToWidth(10);
    private final int PADDING_VERTICAL = (int) AxisLayout.sharedLayout().convertToHeight(10);

    private static final int PROP_ALIGN_LEFT = 0;
    private static final int PROP_ALIGN_CENTER = 1;
    private static final int PROP_ALIGN_RIGHT = 2;
    private static final int PROP_ALIGN_VERTICAL_CENTER = 3;
    private static final int PROP_ALIGN_LEFT_VERTICAL_CENTER = 4;
    private static final String PROP_HINT = "Hint";
    private static final String PROP_EDITABLE = "Editable";
    private static final String PROP_LINE_SPACING = "LineSpacing";
    private static final String PROP_USE_MARGIN = "UseMargin";

    private boolean m_bVisible = true;
    private FrameLayout m_pLayout = null;
    private Rect m_Rect = null;
    FrameLayout.LayoutParams m_params = null;
    private Context m_pContext = null;
    private subEditText m_pEditText;
    private AxRichEdit m_pKeypadOwner = null;
    private AxisForm m_pSelf = null;
    private Handler m_pHandler = null;
    int m_length = 512;

    /**
     * 생성자
     *
     * @param context      컨텍스트
     * @param props        속성 정보
     * @param frameOriRect Origin 영역
     */
    public AxRichEdit(Context context, fmProperties.foLayoutProperties props, Rect frameOriRect) {
        super(context, props, frameOriRect);
        m_pContext = context;

        m_pSelf = this;

        m_Rect = frameOriRect;
        m_pLayout = new FrameLayout(m_pContext);
        m_pLayout.setFocusable(true);
        m_pLayout.setFocusableInTouchMode(true);

        m_pEditText = new subEditText(context);
        m_pEditText.setSelected(false);
        m_pEditText.setFocusable(true);
        m_pEditText.setFocusableInTouchMode(true);

        // Autofill exists only from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            m_pEditText.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        }

        setProperties(props);


        m_pEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The key is consumed only when hideKeypad acted, that is, when this control owns
                // the keypad.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_ESCAPE || keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_CALL || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)
                    return hideKeypad();
                return false;
            }
        });

        m_pEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && actionId == KeyEvent.KEYCODE_ENTER)) {
                    hideKeypad();
                    return true;
                }
                return false;
            }
        });


        m_pEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    if (hasFocus) {
                        // Gaining focus marks this control as owning the keypad and sends event
                        // 201 with 1. Losing focus sends 201 with 0.
                        m_pKeypadOwner = (AxRichEdit) m_pSelf;
                        ObjectUtils.eventCallWithArguments(m_pSelf, 201, 1, 0);
                    } else {
                        m_pKeypadOwner = null;
                        ObjectUtils.eventCallWithArguments(m_pSelf, 201, 0, 0);
                    }
                } catch (NullPointerException e) {
                }
            }
        });

        // Bound to the looper of the thread running the constructor. handleMessage ignores the
        // message code.
        m_pHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (m_pContext != null && m_pEditText != null) {
                    InputMethodManager imm = (InputMethodManager) m_pContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(m_pEditText, 0);
                }
            }
        };


    }

    private class subEditText extends AppCompatEditText {
        public subEditText(Context context) {
            super(context);

        }

        @Override
        public boolean onKeyPreIme(int keyCode, KeyEvent event) {
            // Back on key-up closes the keypad but returns false, so the event still reaches
            // normal handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                hideKeypad();
                return false;
            }
            return super.onKeyPreIme(keyCode, event);
        }
    }


    private int[] getStartEndIdx(String content, String target, int nFrom) {
        int[] ret = new int[2];
        // Finds where target sits in content when content may hold whitespace that target
        // lacks; both arrive upper-cased from lu_setUnderline. k counts the whitespace characters
        // skipped so far, so i - ret[0] - k is the matching index in target.
        ret[0] = content.indexOf(target.substring(0, 1), nFrom);
        int i = ret[0];
        int k = 0;
        // Example: content "AB C" and target "ABC" give ret {0, 3}. The space at 2 raises k to
        // 1, then 'C' at 3 matches target index 2 and completes the match. ret[1] is inclusive,
        // so the caller adds 1.
        while (i < content.length()) {
            String strContentChar = content.substring(i, i + 1);
            String strTargetChar = target.substring(i - ret[0] - k, i - ret[0] - k + 1);

            if (strContentChar.equals(strTargetChar)) {
                ret[1] = i;
                if (i - ret[0] - k + 1 == target.length()) {
                    break;
                }
            } else {
                if (strContentChar.trim().isEmpty()) {
                    k++;
                } else {
                    // A mismatch on a non-whitespace character restarts the search one past the
                    // previous start, with k back at 0.
                    return getStartEndIdx(content, target, ret[0] + 1);
                }
            }
            i++;
        }
        return ret;
    }

    /**
     * Copies each CharacterStyle span of the current text onto sb with the same start, end and
     * flags. The offsets line up only because sb was built from the same text string.
     */
    private void resetSpans(SpannableString sb) {
        CharacterStyle[] spansToRemove = this.m_pEditText.getText().getSpans(0, this.m_pEditText.getText().length(), CharacterStyle.class);
        for (CharacterStyle span : spansToRemove) {
            sb.setSpan(span, m_pEditText.getText().getSpanStart(span), m_pEditText.getText().getSpanEnd(span), this.m_pEditText.getText().getSpanFlags(span));
        }
    }

    /**
     * 속성 변경
     *
     * @param props 속성 정보
     * @return 없음
     */
    @SuppressWarnings("deprecation")
    private void setProperties(fmProperties.foLayoutProperties props) {
        int lineSpacing = 0;
        String hint = "";
        boolean bEditable = false;
        boolean bMargin = true;
        // m_data holds colon-separated key=value pairs, for example
        // "Hint=abc:Editable=true:LineSpacing=5". Entries without a value are skipped and unknown
        // keys are ignored.
        if (ObjectUtils.isStringExist(props.m_data)) {
            String[] arData = props.m_data.split(":");
            try {
                for (int i = 0; i < arData.length; i++) {
                    String[] temp = arData[i].split("=");

                    if (temp.length > 1) {
                        if (temp[0].equals(PROP_HINT)) {
                            hint = temp[1];
                        } else if (temp[0].equals(PROP_EDITABLE)) {
                            // Only the exact lowercase "true" enables the flag.
                            bEditable = (temp[1].equals("true") ? true : false);
                        } else if (temp[0].equals(PROP_LINE_SPACING)) {
                            // LineSpacing is given in layout units and converted to pixels. A
                            // value that does not parse ends the loop, keeping what was read
                            // before it and the defaults for the rest.
                            lineSpacing = (int) AxisLayout.sharedLayout().convertToHeight(Integer.parseInt(temp[1]));
                        } else if (temp[0].equals(PROP_USE_MARGIN)) {
                            bMargin = (temp[1].equals("true") ? true : false);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        m_pEditText.setHint(hint);
        // The size is given in pixels after converting from points, so no further scaling applies.
        m_pEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AxisFont.getInstance().getFontSizePixelsFromPoints(props.m_fontSize));
        m_pEditText.setTextColor(AxisColor.getARGB((int) props.m_textColor));
        m_pEditText.setGravity(Gravity.TOP);

        m_pEditText.setBackgroundColor(AxisColor.getARGB((int) props.m_paintColor));
        Typeface font = AxisFont.getInstance().getFont(props.m_fontName, props.m_fontStyle, Typeface.NORMAL);
        m_pEditText.setTypeface(font);

        // UseMargin defaults to true, giving 10 converted units of padding on every side.
        if (bMargin) m_pEditText.setPadding(PADDING_HORIZONTAL, PADDING_VERTICAL, PADDING_HORIZONTAL, PADDING_VERTICAL);
        else m_pEditText.setPadding(0, 0, 0, 0);

        m_params = new FrameLayout.LayoutParams(m_Rect.width(), m_Rect.height(), Gravity.LEFT | Gravity.TOP);

        if (lineSpacing != 0) {
            m_pEditText.setLineSpacing(lineSpacing, 1);
        }

        m_params.setMargins(m_Rect.left, m_Rect.top, 0, 0);
        m_pLayout.setLayoutParams(m_params);

        FrameLayout.LayoutParams editParams = new FrameLayout.LayoutParams(m_Rect.width(), m_Rect.height(), Gravity.LEFT | Gravity.TOP);
        m_pEditText.setLayoutParams(editParams);
        // setProperties runs only from the constructor. A second call would add an edit view that
        // already has a parent, which Android rejects.
        m_pLayout.addView(m_pEditText);

        // This must follow the constructor's setFocusable(true). A non-editable control never
        // takes focus, so touching it never opens the keypad.
        if (!bEditable) {
            m_pEditText.setFocusable(false);
        }
    }


    /**
     * 컨트롤 자원 해제
     *
     * @param 없음
     * @return 없음
     */
    public void free() {
        m_pEditText = null;
        m_params = null;
    }

    /**
     * 컨트롤 데이터 리턴
     *
     * @param 없음
     * @return 데이터
     */
    public String getData() {
        // Returns an empty string after free.
        if (m_pEditText == null) return "";
        return m_pEditText.getText().toString();
    }

    /**
     * 컨트롤 위치 리턴
     *
     * @param 컨트롤 레이아웃 영역 반환 시 true, 원 영역일 경우 false
     * @return 컨트롤 위치
     */
    public Rect getRect(boolean useLayoutRect) {
        return useLayoutRect ? m_foLayout.m_rect : m_Rect;
    }

    /**
     * 컨트롤의 View 리턴
     *
     * @param 없음
     * @return View 값
     */
    public View getView() {
        return m_pLayout;
    }

    public boolean hideKeypad() {
        // Only the control that claimed the keypad, through focus or showKeypad, acts here. Other
        // controls return false, so key events pass on unconsumed.
        if (m_pKeypadOwner != m_pSelf) return false;

        // Without focus, event 103 is sent here. With focus, clearFocus triggers the focus
        // listener, which sends event 201 with 0 and clears m_pKeypadOwner.
        if (!m_pEditText.hasFocus()) {
            ObjectUtils.eventCall(m_pSelf, 103);
        } else {
            m_pEditText.clearFocus();
        }

        InputMethodManager imm = (InputMethodManager) m_pContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(m_pEditText.getWindowToken(), 0);

        // Cleared here as well, so a second call returns false.
        m_pKeypadOwner = null;

        return true;
    }

    /**
     * Clear method
     *
     * @param 없음
     * @return 없음
     */
    public void lu_clear() {
        if (m_pEditText == null) return;

        m_pEditText.setText("");
    }

    /**
     * 컨트롤 데이터 리턴 (LuaTable에서 호출되는 메서드)
     *
     * @param 없음
     * @return 내부 EditText 의 텍스트
     */
    public String lu_getdata() {
        return getData();
    }

    /**
     * LuaTable.gettext 에서 Text 값을 가져옴
     *
     * @param 없음
     * @return 내부 EditText 의 텍스트
     */
    public String lu_gettext() {
        return getData();
    }

    /**
     * 내부 EditBox 정렬
     *
     * @param nAlignment 0: LEFT, 1: CENTER, 2: RIGHT, 3: VERTICAL_CENTER, 4: LEFT_VERTICAL_CENTER
     */
    public void lu_setAlignment(int nAlignment) {
        if (m_pEditText == null) return;
        if (nAlignment == PROP_ALIGN_LEFT) m_pEditText.setGravity(Gravity.LEFT);
        else if (nAlignment == PROP_ALIGN_CENTER) m_pEditText.setGravity(Gravity.CENTER);
        else if (nAlignment == PROP_ALIGN_RIGHT) m_pEditText.setGravity(Gravity.RIGHT);
        else if (nAlignment == PROP_ALIGN_RIGHT) m_pEditText.setGravity(Gravity.RIGHT);
        else if (nAlignment == PROP_ALIGN_VERTICAL_CENTER) m_pEditText.setGravity(Gravity.CENTER_VERTICAL);
        else if (nAlignment == PROP_ALIGN_LEFT_VERTICAL_CENTER) m_pEditText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }

    /**
     * 내부 EditBox 의 글자들 간의 라인간격 설정
     *
     * @param value 줄 간격 배수
     */
    public void lu_setLineSpacing(String value) {
        // value is a multiplier of the line height, for example "1.5". Text that is not a number
        // throws.
        float f = Float.valueOf(value);
        m_pEditText.setLineSpacing(0, f);
    }

    /**
     * 내부 EditBox 에서 지정한 string 에 underline 처리하기
     *
     * @param str underline 처리할 string
     */
    public void lu_setUnderline(String str) {
        // Matching ignores case because both the content and str are upper-cased. The offsets
        // found here are applied to the unmodified text.
        String content = this.m_pEditText.getText().toString().toUpperCase();
        String trimContent = content.replaceAll(" ", "");
        String underStr = str.toUpperCase();
        int start, end;
        start = 0;

        // An exact substring match wins. Otherwise a match that ignores ASCII spaces in the
        // content is tried. An empty str matches at 0 with end 0, so the text is left untouched.
        if (content.contains(underStr)) {
            start = content.indexOf(underStr);
            end = start + underStr.length();
        } else if (trimContent.contains(underStr)) {
            // A single character cannot straddle a space, so its first position in content is used
            // directly.
            if (underStr.length() == 1) {
                start = content.indexOf(underStr);
                end = start + 1;
            } else {
                int[] re = getStartEndIdx(content, underStr, 0);
                start = re[0];
                end = re[1] + 1;
            }
        } else end = 0;

        // Start equals end when nothing matched, so no span is added.
        if (start == end) return;

        // Rebuilding the text drops every span, so resetSpans copies the existing ones back first.
        // Earlier underlines therefore accumulate across calls.
        SpannableString sb = new SpannableString(this.m_pEditText.getText().toString());
        resetSpans(sb);
        sb.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.m_pEditText.setText(sb);
    }

    /**
     * 컨트롤 화면 보이기 설정
     *
     * @param bVisible true : visible, false : Invisible
     * @return 없음
     */
    public void lu_setVisible(boolean bVisible) {
        if (m_pLayout == null) return;

        this.m_bVisible = bVisible;

        // INVISIBLE keeps the control's space in the layout.
        if (bVisible == true) m_pLayout.setVisibility(View.VISIBLE);
        else m_pLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 컨트롤 데이터값 설정
     *
     * @param data 해당 컨트롤의 데이터 값 (추가될 내용 데이터)
     * @return 없음
     */
    public void lu_setdata(String data) {
        setData(data, true);
    }

    /**
     * 내부 EditText 의 Text 값을 설정함
     *
     * @param text 설정할 Text 값
     * @return 없음
     */
    public void lu_settext(String text) {
        m_pEditText.setText(text);
    }

    /**
     * 컨트롤 데이터값 설정
     *
     * @param data 해당 컨트롤의 데이터 값
     * @param append 사용하지 않음 (항상 내용을 재설정한다.)
     * @return 없음
     */
    public void setData(final String data, boolean append) {
        // 텍스트 설정은 EditText 의 UI 스레드에서 수행
        try {
            if (m_pEditText == null) return;

            // The text is set later from the view's message queue. A direct lu_settext made after
            // this call can therefore be overwritten when the posted runnable runs.
            m_pEditText.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because free may null the field before the runnable runs.
                    if (m_pEditText != null) {
                        m_pEditText.setText(data);
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 컨트롤 레이아웃 설정
     *
     * @param rect Rect 영역
     * @param bVisible 사용하지 않음
     * @return 없음
     */
    public void setLayout(Rect rect, boolean bVisible) {
        // Unlike setRect, this keeps m_Rect, so getRect(false) still returns the earlier
        // rectangle.
        m_params = new FrameLayout.LayoutParams(rect.width(), rect.height(), Gravity.LEFT | Gravity.TOP);
        m_params.setMargins(rect.left, rect.top, 0, 0);
        m_pLayout.setLayoutParams(m_params);

        FrameLayout.LayoutParams editParams = new FrameLayout.LayoutParams(rect.width(), rect.height(), Gravity.LEFT | Gravity.TOP);
        m_pEditText.setLayoutParams(editParams);
    }

    /**
     * 컨트롤 위치 설정
     *
     * @param rect Rect 영역
     * @return 없음
     */
    @Override
    public void setRect(Rect rect) {
        m_Rect = null;

        // The edit view gets the same size as the outer layout and sits at its top left.
        m_Rect = rect;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rect.width(), rect.height());
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.setMargins(rect.left, rect.top, 0, 0);
        m_pLayout.setLayoutParams(params);


        FrameLayout.LayoutParams editParams = new FrameLayout.LayoutParams(m_Rect.width(), m_Rect.height(), Gravity.LEFT | Gravity.TOP);
        m_pEditText.setLayoutParams(editParams);
    }

    public void showKeypad() {
        // Claims the keypad before the delayed show request, so hideKeypad works during the 50 ms
        // wait.
        m_pKeypadOwner = (AxRichEdit) m_pSelf;
        m_pHandler.sendEmptyMessageDelayed(1, 50);
    }

    /** ------------------------------------------------------------------------------- **
     **	 임시로 해당 override 함수의 구현/호출부를 하나도 추가하지 않은 함수들 묶음 	**
     ** ------------------------------------------------------------------------------- **/
    @Override
    public void clear() { }
    @Override
    public void pushData(String data) { }
    @Override
    public void setAllData(String data) { }
    @Override
    public void setData(byte[] pData, int nLength, int nKey) { }
    @Override
    public void insert(int row, String data) { }
    @Override
    public void remove(int row) { }
    @Override
    public void setVisible(boolean bVisible) { }
    @Override
    public void setEnable(boolean bEnable) { }
    @Override
    public void refresh() { }
    @Override
    public void reload() { }
    @Override
    public void timeout(int timerId) { }
    @Override
    public String getItemData(int row, int col) { return null; }
    @Override
    public void setItemData(String data, int row, int col, boolean refresh) { }
    @Override
    public void pushItemData(String data, int row, int col) { }
    @Override
    public void setGridHeader(String data) { }
    @Override
    public String getGridHeader() { return null; }
    @Override
    public int getRowCount() { return 0; }
    @Override
    public int getValidRowCount() { return 0; }
    @Override
    public int getColCount() { return 0; }
    @Override
    public int getGridHeaderLength() { return 0; }
    @Override
    public void setDomino() { }
    @Override
    public long getBackColor() { return 0; }
    @Override
    public long getTextColor() { return 0; }
    @Override
    public void setBackColor(long lColor) { }
    @Override
    public void setTextColor(long lColor) { }
    @Override
    public boolean isEnable() { return false; }
    @Override
    public boolean isVisible() { return false; }
    @Override
    public void setFocus() { }

    @Override
    public void pushObject(String data, ArrayList<AxisPush> vctPush, AxisPush sPush) { }


    public void lu_onKeypadFree() { }
}
