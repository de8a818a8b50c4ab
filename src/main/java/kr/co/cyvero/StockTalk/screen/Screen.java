/*
 * Tracks which form is shown in the main content area, in portrait or in landscape, along with the
 * back history between forms. The constructor registers this object as the screen interface's
 * listener and then switches to portrait, which creates the first view. After that, commands
 * arrive through OnRecv and are routed to view creation, mode changes, popups or back navigation.
 * Each form change goes through changeMainView, which picks the form name for the current mode,
 * attaches it to the current view key and pushes successful, history-enabled indexes onto
 * m_stackHistory. changePrev pops that stack to go back, and m_nScreenMode decides which of the
 * paired view-key and index fields is read or written.
 */
package kr.co.cyvero.StockTalk.screen;

import static kr.co.cyvero.StockTalk.screen.ScreenConstants.*;

import android.content.Context;
import android.graphics.Rect;

import java.util.Stack;

import kr.co.cyvero.StockTalk.common.axLog;
import kr.co.cyvero.StockTalk.main.MainActivity;
import kr.co.cyvero.StockTalk.main.inter.AxisMainInterface;
import kr.co.cyvero.StockTalk.screen.inter.AxisScreenInterface;

public class Screen implements AxisScreenInterface.piAxisScreenListener {
    private Context m_pContext = null;

    private AxisMainInterface m_pMainInterface = null;
    private AxisScreenInterface m_pScreenInterface = null;

    /**
     * View keys returned by createView for each mode; -1 means no view has been created for that
     * mode yet.
     */
    private int m_nMainViewKey = -1;
    private int m_nLandViewKey = -1;

    /**
     * Form index currently shown in each mode, -1 until the first change; changeMainView restores
     * the old value when attaching fails.
     */
    private int m_nMainScrIndex = -1;
    private int m_nLandScrIndex = -1;

    /**
     * Stays -1 until initialize sets portrait; getViewKey, changeMainView, createPopup and
     * createScreenView all branch on it.
     */
    private int m_nScreenMode = -1;
    /**
     * Back history of attached form indexes; the top is the current screen, and pushStackHistory
     * keeps the top from repeating.
     */
    private Stack<Integer> m_stackHistory = new Stack<>();
    /**
     * Rectangle for the current mode, refreshed by changeScreenMode and reused as the area of the
     * menu popup.
     */
    private Rect m_mMainRect;

    public Screen(Context pContext, AxisScreenInterface pInterface) {
        m_pContext = pContext;

        m_pMainInterface = MainActivity.getMainInterface();

        m_pScreenInterface = pInterface;
        // Registered before initialize, so this object is already the listener when the first view
        // is created and attached.
        m_pScreenInterface.setListener(this);

        initialize();
    }

    /**
     * Switches the current view to form nScrIndex. When bForward is false, the call returns early
     * if that index is already current; every caller here passes true, so the form is attached
     * again even when it is already shown. The second argument to getFormName selects the variant:
     * 4 for landscape, 3 for portrait.
     */
    private void changeMainView(int nViewKey, int nScrIndex, boolean bForward) {
        axLog.d("screen", "screen changeMainView start[" + nViewKey + "][" + nScrIndex + "][" + bForward + "]");

        String szScrName = "";
        int nPrevIndex = -1;
        boolean bAttachForm = false;

        if (m_nScreenMode == SM_SCREEN_MODE_LANDSCAPE) {
            if (!bForward && m_nLandScrIndex == nScrIndex) return;

            nPrevIndex = m_nLandScrIndex;
            m_nLandScrIndex = nScrIndex;

            szScrName = m_pScreenInterface.getInterface().getFormName(nScrIndex, 4);
        } else {
            if (!bForward && m_nMainScrIndex == nScrIndex) return;

            // Analytics are sent only in portrait and only for the listed indexes, before it is
            // known whether the attach succeeds.
            switch (nScrIndex) {
                case SI_SCREEN_INDEX_HOME:
                    sendAnalytics("홈화면");
                    break;
                case 300:
                    sendAnalytics("현재가");
                    break;
                case SI_SCREEN_INDEX_ALARM:
                    sendAnalytics("알림수신함");
                    break;
                case 500:
                    sendAnalytics("관심종목");
                    break;
                case 900:
                    sendAnalytics("알짜정보");
                    break;
                case 2000:
                    sendAnalytics("특징주");
                    break;
                case 2500:
                    sendAnalytics("매직패턴");
                    break;
                default:
                    break;
            }

            nPrevIndex = m_nMainScrIndex;
            m_nMainScrIndex = nScrIndex;

            szScrName = m_pScreenInterface.getInterface().getFormName(nScrIndex, 3);
        }

        // Whether this index takes part in back history comes from the menu info; it is used only
        // when the attach succeeds.
        boolean bHistory = (boolean) m_pScreenInterface.getInterface().getMenuInfo(AxisScreenInterface.sc_MENU_HISTROY, nScrIndex);

        if (szScrName != null) {
            bAttachForm = m_pScreenInterface.getInterface().attachForm(nViewKey, nScrIndex, szScrName, m_nScreenMode);
            axLog.d("screen", "changeMainView attachForm[" + nViewKey + "][" + nScrIndex + "][" + szScrName + "]");

            if (bAttachForm) {
                if (bHistory) {
                    pushStackHistory(nScrIndex);
                }
            } else {
                // When the history top is 300 and a non-blank push code is stored, the failed
                // change hands that code on through the codeChangeFliping trigger. Example:
                // history [200, 300], a stored code, and attaching 500 fails, so onTrigger
                // receives that code.
                if (!m_stackHistory.empty() && m_stackHistory.peek() == 300) {
                    String szCode = MainActivity.getMainInterface().getListener().getPushData("CURRENT_PUSH_CODE");
                    if (szCode != null && !szCode.trim().isEmpty()) {
                        MainActivity.getMainInterface().getListener().onTrigger("codeChangeFliping", szCode);
                    }
                }

                // 화면전환이 불가능한경우 화면모드에 따라 처리.
                if (m_nScreenMode == SM_SCREEN_MODE_LANDSCAPE) {
                    // The index is rolled back so the state matches the form still on screen;
                    // portrait also redraws the menu bar for the restored index.
                    m_nLandScrIndex = nPrevIndex;
                } else {
                    m_nMainScrIndex = nPrevIndex;
                    m_pScreenInterface.getInterface().updateMenuBar(m_nMainScrIndex, m_nScreenMode);
                }
            }

            // Runs after every attach attempt that had a form name, successful or not, so a stored
            // push code is consumed at most once.
            MainActivity.getMainInterface().getListener().setPushData("CURRENT_PUSH_CODE", "");
        }
    }

    /**
     * Returns 1 when it navigated back and 0 when nothing happened; it needs at least two history
     * entries and a portrait index other than home. Example: [200, 300, 500] pops to [200, 300]
     * and attaches 300; pushing 300 again matches the top, so the stack stays [200, 300].
     */
    private int changePrev() {
        int nResult = 0;    // 진입한 위치로 복귀처리.

        if (m_stackHistory.size() > 1) {
            if(m_nMainScrIndex != SI_SCREEN_INDEX_HOME) {
                m_stackHistory.pop();

                int nPrevIndex = m_stackHistory.peek();

                changeMainView(getViewKey(), nPrevIndex, true);

                nResult = 1;    // 이전 스크린 지원처리
            }
        }

        return nResult;
    }

    /**
     * Sets the mode and its rectangle (kind 4 for landscape, 3 for portrait). Returning to
     * portrait when a main view already exists closes the landscape view and only refreshes,
     * keeping the portrait form. Otherwise a fresh view is created for the mode and
     * m_nMainScrIndex is attached to it, so landscape opens with the portrait's current index.
     */
    private void changeScreenMode(int nScreenMode) {
        axLog.d("screen", "changeScreenMode[" + m_nScreenMode + "][" + nScreenMode + "]");

        m_nScreenMode = nScreenMode;

        if (m_nScreenMode == SM_SCREEN_MODE_LANDSCAPE) {
            m_mMainRect = m_pScreenInterface.getInterface().getRectInfo(4);
        } else {
            m_mMainRect = m_pScreenInterface.getInterface().getRectInfo(3);

            if (m_nMainViewKey > -1) {
                if (m_nLandViewKey > -1) {
                    m_pScreenInterface.getInterface().closeView(m_nLandViewKey);
                }

                m_pScreenInterface.getInterface().updateMenuBar(m_nMainScrIndex, m_nScreenMode);

                m_pScreenInterface.getInterface().refreshView();

                return;
            }
        }

        createScreenView(m_mMainRect);

        changeMainView(getViewKey(), m_nMainScrIndex, true);
    }

    /**
     * Both branches call onPackageRun on the same package, differing only in the message chosen by
     * onPackageCheck; afterwards the menu bar is redrawn for the current main index.
     */
    private void createOrderView() {
        if (m_pMainInterface.getListener().onPackageCheck("kr.co.cyvero.StockWin_hana")) {
            m_pMainInterface.getListener().onPackageRun("kr.co.cyvero.StockWin_hana", "주식창 이용 고객님께 불편을 드려 죄송합니다.\n안정화까지는 주문창 이용에 불편하시\n더라도 주식창플러스 주문을 이용해 주십시오.", true);
        } else {
            m_pMainInterface.getListener().onPackageRun("kr.co.cyvero.StockWin_hana", "주식창 플러스 앱을 설치하셔야 합니다.", true);
        }

        m_pScreenInterface.getInterface().updateMenuBar(m_nMainScrIndex, m_nScreenMode);
    }

    private void createPopup(int nScrIndex, Rect mRect, int nPopupType) {
        String Name = "";
        if (m_nScreenMode == SM_SCREEN_MODE_LANDSCAPE) {
            Name = m_pScreenInterface.getInterface().getFormName(nScrIndex, 4);
        } else {
            Name = m_pScreenInterface.getInterface().getFormName(nScrIndex, 3);
        }

        m_pScreenInterface.getInterface().createPopup(Name, mRect, nPopupType);
    }

    /**
     * Any view already held for the current mode is closed before a new one replaces its key, so
     * each mode holds one view.
     */
    private void createScreenView(Rect mRect) {
        int nViewKey = getViewKey();

        if (nViewKey > -1) {
            m_pScreenInterface.getInterface().closeView(nViewKey);
        }

        if (m_nScreenMode == SM_SCREEN_MODE_LANDSCAPE) {
            m_nLandViewKey = m_pScreenInterface.getInterface().createView(mRect);
        } else {
            m_nMainViewKey = m_pScreenInterface.getInterface().createView(mRect);
        }
    }

    /**
     * Top of the history stack, or -1 when it is empty; OnRecv returns it boxed as an Integer.
     */
    private int getMainView() {
        if (m_stackHistory.size() > 0) {
            return (int) m_stackHistory.get(m_stackHistory.size() - 1);
        }

        return -1;
    }

    private int getViewKey() {
        if (m_nScreenMode == SM_SCREEN_MODE_LANDSCAPE) {
            return m_nLandViewKey;
        }

        return m_nMainViewKey;
    }

    private void initialize() {
        changeScreenMode(SM_SCREEN_MODE_PORTRAIT);
    }

    /**
     * Example: with [200, 300], pushing 300 removes the 300 on top and pushes it again,
     * giving [200, 300] rather than [200, 300, 300].
     */
    private void pushStackHistory(int nScrIndex) {
        boolean bFind = false;

        // Only the top is compared, so repeats that are not adjacent stay: [300, 200] plus 300
        // gives [300, 200, 300].
        if (m_stackHistory.size() > 0 && m_stackHistory.peek() == nScrIndex) {
            bFind = true;
        }
        if (bFind)
            m_stackHistory.pop();

        m_stackHistory.push(nScrIndex);
    }

    /**
     * The view name is passed as both the name and the title.
     */
    private void sendAnalytics(String szViewName) {
        m_pMainInterface.getListener().sendAnalytics(szViewName, szViewName);
    }

    @Override
    public Object OnRecv(int nKey, int nData) {
        switch (nKey) {
            case AxisScreenInterface.sc_CHANGEVIEW: // change form
                // The menu index opens a popup of type -2 over the mode's rectangle instead of
                // replacing the current form.
                if (nData == SI_SCREEN_INDEX_MENU) {
                    createPopup(nData, m_mMainRect, -2);
                } else {
                    changeMainView(getViewKey(), nData, true);
                }
                break;

            case AxisScreenInterface.sc_PORT_VIEW: // portrait view
                changeScreenMode(SM_SCREEN_MODE_PORTRAIT);
                return null;

            case AxisScreenInterface.sc_LAND_VIEW: // landscape view
                changeScreenMode(SM_SCREEN_MODE_LANDSCAPE);
                break;

            // Replies "1" in portrait and null in landscape.
            case AxisScreenInterface.sc_SCREEN_MODE: // rotation check
                if (m_nScreenMode == SM_SCREEN_MODE_PORTRAIT) {
                    return "1";
                }
                break;

            // The 0 or 1 from changePrev is returned as a string, as is the view key below, while
            // the main view comes back as an Integer.
            case AxisScreenInterface.sc_PREVIOUS: // previous screen
                return "" + changePrev();

            case AxisScreenInterface.sc_VIEW_KEY: // view key
                return "" + getViewKey();

            case AxisScreenInterface.sc_GET_MAIN_VIEW: // main view
                return getMainView();
        }

        return null;
    }
}
