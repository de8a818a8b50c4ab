/*
 * Shows a transparent, full-size touch surface that steps through a list of stock codes, keeping a
 * current position in mCodeList. Swipes and taps call lu_codeFlicking, which moves the position
 * with wrap-around and reports the change as event 103. The script-facing lu_ methods then read
 * the current code and the names of its neighbours. The list comes either from the main
 * interface's history for m_nCodeType or from an explicit code list given to lu_setListType. The
 * code type is read from the layout properties at construction, before any list is loaded, and
 * most AxisForm overrides are empty or return fixed values.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.common.util.axStorage;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;

import kr.co.cyvero.StockTalk.configure.info.CodeInfo;
import kr.co.cyvero.StockTalk.main.MainActivity;
import kr.co.cyvero.StockTalk.main.inter.AxisMainInterface;

public class AxCodeFlip extends AxisForm {

    public final static String OBJNAME_LBWIDTH = "lbWidth";
    public final static String OBJNAME_LBHEIGHT = "lbHeight";
    public final static String OBJNAME_CODE_TYPE = "CodeType";

    public final static int LIST_TYPE_HISTORY = 0;
    public final static int LIST_TYPE_INTEREST = 1;
    public final static int LIST_TYPE_ALARM = 2;
    public final static int LIST_TYPE_RANKING = 3;
    public final static int LIST_TYPE_JISU = 4;

    public final int SIDEMARGIN_LABEL = (int) AxisLayout.sharedLayout().convertToWidth(15);
    public final int BOTTOMMARGIN_LABEL = (int) AxisLayout.sharedLayout().convertToWidth(10);

    /**
     * Externals
     */
    private Context mContext = null;
    private fmProperties.foLayoutProperties mProps = null;
    private Rect mRect = null;

    private int m_nLeftArea = 0;
    private int m_nRightArea = 0;
    /**
     * Replaced as a whole by lu_codeChanged and by the history fallback of lu_setListType;
     * m_nCurrentIndex indexes into it and is not clamped when the list changes.
     */
    private ArrayList<CodeInfo> mCodeList = null;   // 히스토리 종목 리스트
    private FrameLayout mLayout = null;
    private AxisMainInterface mMainInterface = null;

    /**
     * Stays 8 unless a CodeType layout property supplies another value; every history and code
     * lookup below passes it.
     */
    private int m_nCodeType = 8;		// 종목타입
    private int m_nListType = LIST_TYPE_HISTORY;
    private String m_strCodeList = "";
    /**
     * Position in mCodeList; lu_codeFlicking wraps it, and the getters tolerate values outside the
     * list.
     */
    private int m_nCurrentIndex = 0;

    public AxCodeFlip(Context ctx, fmProperties.foLayoutProperties props, Rect rect) {
        super(ctx, props, rect);
        mContext   = ctx;
        mProps     = props;
        mRect      = rect;
        // The width is split into thirds for taps: with a 300-pixel rect, taps left of x=100 go
        // back, taps right of x=200 go forward, and the middle third does nothing.
        m_nLeftArea = rect.width()/3;
        m_nRightArea = m_nLeftArea * 2;
        mMainInterface = MainActivity.getMainInterface();

        mLayout = new FrameLayout(mContext);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mRect.width(), mRect.height());
        mLayout.setBackgroundColor(Color.TRANSPARENT);
        mLayout.setLayoutParams(params);
        mLayout.setOnTouchListener(new View.OnTouchListener() {
            // Down position of the current gesture, held by the listener until the matching
            // ACTION_UP.
            float startPos = 0;
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    startPos = event.getX();
                }

                if(event.getAction() == MotionEvent.ACTION_UP) {
                    // A horizontal travel of at least 100 pixels counts as a swipe, so dragging
                    // leftward advances and dragging rightward goes back. For example, a press at
                    // 250 released at 120 travels 130 pixels left and selects the next code.
                    if(Math.abs(event.getX() - startPos) >= 100) {
                        if(startPos >= event.getX()) {
                            lu_codeFlicking(true); // next
                        } else if(startPos < event.getX()) {
                            lu_codeFlicking(false);	// prev
                        }
                    } else {
                        // Shorter movement is a tap, judged only by the release x against the
                        // thirds set in the constructor.
                        if(event.getX() < m_nLeftArea) {
                            lu_codeFlicking(false);
                        } else if(event.getX() > m_nRightArea) {
                            lu_codeFlicking(true);
                        }
                    }
                }

                // Consuming every event, including ACTION_DOWN, keeps ACTION_UP coming to this
                // listener.
                return true;
            }});
        // Creates the empty mCodeList that lu_setListType refills, so it has to run before any lu_
        // call.
        initializeObjects();
    }

    private void initializeObjects() {
        //초기화
        String[] props = mProps.m_data.split(":");
        for (String prop : props) {
            String sub_prop[] = prop.split("=");

            if (sub_prop[0].equals(OBJNAME_LBWIDTH)) {
                if (sub_prop.length > 1 && sub_prop[1].equals("") != true && sub_prop[1] != null) {
                    Integer.parseInt(sub_prop[1].trim());
                }
            } else if (sub_prop[0].equals(OBJNAME_LBHEIGHT)) {
                if (sub_prop.length > 1 && sub_prop[1].equals("") != true && sub_prop[1] != null) {
                    Integer.parseInt(sub_prop[1].trim());
                }
            } else if (sub_prop[0].equals(OBJNAME_CODE_TYPE)) {
                if (sub_prop.length > 1 && sub_prop[1].equals("") != true && sub_prop[1] != null) {
                    // "CodeType=1" sets m_nCodeType to 1 for all later list and code lookups.
                    m_nCodeType = Integer.parseInt(sub_prop[1].trim());
                }
            }
        }
        mCodeList = new ArrayList<CodeInfo>();
    }

    private void onChange() {
        ObjectUtils.eventCall(AxCodeFlip.this, 103);
    }

    @Override
    public void clear() {
    }

    @Override
    public void free() {
        mContext = null;
        mProps = null;
        mRect = null;

        if (mCodeList != null) {
            mCodeList.clear();
            mCodeList = null;
        }

        mLayout = null;
        mMainInterface = null;
    }

    @Override
    public int getColCount() {
        return 0;
    }

    @Override
    public String getData() {
        axStorage.getValue("PARENTSVIEW_FLIP", "");
        return null;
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
    public int getValidRowCount() {
        return 0;
    }

    @Override
    public String getItemData(int nIndex, int nCol) {
        return null;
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
    public long getTextColor() {
        return 0;
    }

    @Override
    public long getBackColor() {
        return 0;
    }

    @Override
    public View getView() {
        return mLayout;
    }

    @Override
    public Rect getRect(boolean addOffset) {
        return null;
    }

    @Override
    public void refresh() {
    }

    @Override
    public void reload() {
    }

    @Override
    public void pushData(String code) {
    }

    @Override
    public void pushItemData(String itemData, int nIndex, int nCol) {
    }

    @Override
    public void pushObject(String function, ArrayList<AxisPush> list, AxisPush push) {
    }

    @Override
    public void setGridHeader(String header) {
    }

    @Override
    public void setAllData(String allData) {
    }

    @Override
    public void setData(String data, boolean bVisible) {
    }

    @Override
    public void setDomino() {
    }

    @Override
    public void setFocus() {
    }

    @Override
    public void setEnable(boolean bEnable) {
    }

    @Override
    public void setVisible(boolean bVisible) {
    }

    @Override
    public void setTextColor(long nData) {
    }

    @Override
    public void setRect(Rect rect) {
    }

    @Override
    public void setBackColor(long nData) {
    }

    @Override
    public void setData(byte[] pData, int nLength, int nKey) {
    }

    @Override
    public void setItemData(String data, int nIndex, int nCol, boolean bComplete) {
    }

    @Override
    public void setLayout(Rect newRect, boolean bLayoutTag) {
    }

    @Override
    public void timeout(int id) {
    }

    @Override
    public void insert(int row, String item) {
    }

    @Override
    public void remove(int row) {
    }

    /**
     * Reloads the history list for m_nCodeType and moves to the last entry whose code equals the
     * argument. If nothing matches, m_nCurrentIndex keeps its old value even though the list was
     * replaced.
     */
    public void lu_codeChanged(String code) {
        mCodeList = mMainInterface.getListener().getHistroyList(m_nCodeType);
        for(int i=0; i<mCodeList.size(); i++) {
            if((mCodeList.get(i).strCode).equals(code)) {
                m_nCurrentIndex = i;
            }
        }
    }

    /**
     * Wraps at both ends: with 4 entries, next from index 3 goes to 0 and previous from index 0
     * goes to 3. The event fires even when the index stays put, as with a one-entry list.
     */
    public void lu_codeFlicking(boolean bNext) {	// true : 다음 종목, false : 이전 종목코드
        if(bNext) {
            if(m_nCurrentIndex == mCodeList.size()-1) {
                m_nCurrentIndex = 0;
            } else {
                m_nCurrentIndex++;
            }
        } else {
            if(m_nCurrentIndex == 0) {
                m_nCurrentIndex = mCodeList.size()-1;
            } else {
                m_nCurrentIndex--;
            }
        }
        onChange();
    }

    /**
     * Returns "" when m_nCurrentIndex is outside the list, for example when the list is empty.
     */
    public String lu_getCurrentCode() {
        if(m_nCurrentIndex >= 0 && m_nCurrentIndex < mCodeList.size()) {
            return mCodeList.get(m_nCurrentIndex).strCode;
        } else {
            return "";
        }
    }

    /**
     * Name of the entry before the current one, wrapping to the last entry. For example, with 4
     * entries and m_nCurrentIndex 0, index 3 is used. Returns null when the list is null or empty.
     */
    public String lu_getLeftCodeName() {	// 이전 종목명 반환
        String strResult = null;

        if(mCodeList != null && mCodeList.size() > 0) {
            // An index above the list size is treated like 0 and wraps to the last entry; an index
            // equal to the size also yields the last entry after the decrement.
            int nLeftCodeIndex = (m_nCurrentIndex <= 0 || m_nCurrentIndex > mCodeList.size()) ? mCodeList.size() : m_nCurrentIndex;
            --nLeftCodeIndex;
            strResult = mCodeList.get(nLeftCodeIndex).strCodeName;
        }

        return strResult;
    }

    public String lu_getRightCodeName() {	// 다음 종목명 반환
        String strResult = null;

        if(mCodeList != null && mCodeList.size() > 0) {
            // Wraps to the first entry when the index is the last one or out of range: with 4
            // entries, index 3 or -1 gives entry 0, and index 1 gives entry 2. Null when the list
            // is null or empty.
            int nRightCodeIndex = (m_nCurrentIndex >= mCodeList.size() - 1 || m_nCurrentIndex < 0) ? 0 : m_nCurrentIndex + 1;
            strResult = mCodeList.get(nRightCodeIndex).strCodeName;
        }

        return strResult;
    }


    /**
     * keyString has the form type/codes/index, e.g. "1/A123456,000001/1" for list type 1, two
     * codes and current index 1. Null, blank or "nil" input, or a missing or blank code list,
     * reaches the history fallback at the end, which overrides any parsed type and index;
     * Integer.parseInt throws on a non-numeric type or index.
     */
    public void lu_setListType(String keyString) {
        // 리스트 타입 / 종목코드 목록 / 선택 인덱스
        if (keyString != null && keyString.trim().length() > 0 && !keyString.trim().equals("nil")) {
            String applyData[] = keyString.split("/");

            if (applyData != null && applyData.length > 0) {
                String strListType = applyData[0];
                if (strListType != null && strListType.trim().length() > 0) {
                    m_nListType = Integer.parseInt(strListType);
                } else {
                    m_nListType = LIST_TYPE_HISTORY;
                }

                m_strCodeList = applyData.length > 1 ? applyData[1] : "";

                String strIndex = applyData.length > 2 ? applyData[2] : "";
                if (strIndex != null && strIndex.trim().length() > 0) {
                    // The index is not checked against the list size; lu_getCurrentCode returns ""
                    // while it is out of range.
                    m_nCurrentIndex = Integer.parseInt(strIndex);
                } else {
                    m_nCurrentIndex = 0;
                }

                if (m_strCodeList != null && m_strCodeList.trim().length() > 0) {
                    String[] itemCodeList = m_strCodeList.split(",");

                    if (itemCodeList != null && itemCodeList.length > 0) {
                        mCodeList.clear();
                        for (int n = 0; n < itemCodeList.length; n++) {
                            String code = itemCodeList[n];

                            // Seven-character codes prefixed with 'A' or 'J' lose the prefix, e.g.
                            // "A123456" becomes "123456"; other codes are looked up as given.
                            if (code.trim().length() == 7 && code.charAt(0) == 'A') {
                                code = code.substring(1);
                            } else if (code.trim().length() == 7 && code.charAt(0) == 'J') {
                                code = code.substring(1);
                            }

                            CodeInfo codeInfo = mMainInterface.getListener().getCodeInfo(m_nCodeType, code);
                            // Codes that getCodeInfo cannot resolve are dropped, so list positions
                            // may not match positions in the input string.
                            if (codeInfo != null) {
                                mCodeList.add(codeInfo);
                            }

                        }
                        // Returning here keeps the parsed type and index; every other path reaches
                        // the history fallback below.
                        return;
                    }
                }
            }
        }

        // Fallback: the history list for m_nCodeType, starting at its first entry.
        m_nListType = LIST_TYPE_HISTORY;
        mCodeList = mMainInterface.getListener().getHistroyList(m_nCodeType);
        m_nCurrentIndex = 0;
    }
}
