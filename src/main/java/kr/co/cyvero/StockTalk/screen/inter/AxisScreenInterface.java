/*
 * Holds a screen-control callback object that is passed in at construction, plus a message
 * listener that can be set later; callers reach both through the getters. The sc_ integers are the
 * message codes for piAxisScreenListener.OnRecv. The listener stays null until setListener is
 * called, so code that calls getListener must handle null.
 */
package kr.co.cyvero.StockTalk.screen.inter;

import android.graphics.Rect;

@SuppressWarnings("unused")
public class AxisScreenInterface {

    public static final int sc_CHANGEVIEW         = 1;
    public static final int sc_FIRST_FOME_NAME    = 2;
    public static final int sc_PORT_VIEW          = 3;
    public static final int sc_LAND_VIEW          = 4;
    public static final int sc_PREVIOUS           = 5;
    public static final int sc_MENU_VIEW          = 6;
    public static final int sc_SCREEN_MODE        = 7;
    public static final int sc_VIEW_KEY           = 8;
    public static final int sc_GET_MAIN_VIEW      = 9;
    public static final int sc_MENU_HISTROY       = 17;
    public static final int sc_MENU_IS_MENU_BAR   = 18;
    public static final int sc_MENU_USE_MENU_BAR  = 19;

    // Function Interface
    public static interface piAxisScreenInterface {
        /**
         * Callback set that the host supplies for screen work: attaching forms, creating popups
         * and views, closing a view by the key that identifies it, and reading frame rectangles.
         */
        boolean attachForm(int viewKey, int nScreenID, String strFormName, int nScreenMode);
        int createPopup(String strFormName, Rect rect, int popType);
        int createView(Rect rect);
        Object getMenuInfo(int nMenuType, int nScreenIndex);
        void closeView(int viewKey);
        String getFormName(int nScreenIndex, int nViewType);
        void refreshView();

        void updateMenuBar(int nScreenIndex, int nScreenMode);

        Rect getRectInfo(int nFrameType);
    }

    //Event Listener
    public static interface piAxisScreenListener {
        // 'Message => sc_xxx'
        Object OnRecv(int Message, int Param);
    }

    //define private field
    private piAxisScreenInterface   m_Interface = null;
    private piAxisScreenListener    m_Listener  = null;

    /**
     * The given interface is stored as is, with no null check, so getInterface returns exactly
     * what was passed here.
     */
    public AxisScreenInterface(piAxisScreenInterface Interface) {
        m_Interface = Interface;
    }

    public piAxisScreenInterface getInterface() {
        return m_Interface;
    }

    public piAxisScreenListener getListener() {
        return m_Listener;
    }

    /**
     * Replaces any earlier listener, so only one listener is held at a time.
     */
    public void setListener(piAxisScreenListener listener) {
        m_Listener = listener;
    }
}
