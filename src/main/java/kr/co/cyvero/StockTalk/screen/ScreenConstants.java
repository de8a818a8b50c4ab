/*
 * Integer codes shared by the screen code: two screen-mode values and the form indexes that Screen
 * passes to its attach and menu calls. Screen also uses literal indexes such as 300 and 500 that
 * have no name here.
 */
package kr.co.cyvero.StockTalk.screen;

public class ScreenConstants {
    public static final int SM_SCREEN_MODE_PORTRAIT = 0;
    public static final int SM_SCREEN_MODE_LANDSCAPE = 1;

    public static final int SI_SCREEN_INDEX_INTRO   = 0;        // 인트로

    public static final int SI_SCREEN_INDEX_TERMS                       = 1;        // 약관동의
    public static final int SI_SCREEN_INDEX_TERMS_COMPLETE         = 2;        // 약관동의완료

    public static final int SI_SCREEN_BLANK                     = 3;        // 공백화면
    public static final int SI_SCREEN_INDEX_PERMISSION                = 4;        // 권한 화면

    public static final int SI_SCREEN_INDEX_DORMANCY = 5;
    public static final int SI_SCREEN_INDEX_BLACK = 6;
    public static final int SI_SCREEN_INDEX_WITHDRAW = 7; // 탈퇴 화면

    /**
     * Screen.OnRecv opens this index as a popup rather than attaching it as a form.
     */
    public static final int SI_SCREEN_INDEX_MENU = 100;

    /**
     * changePrev does nothing while the portrait index equals home.
     */
    public static final int SI_SCREEN_INDEX_HOME = 200;  // 홈화면

    public static final int SI_SCREEN_INDEX_ALARM = 400;
    public static final int SI_SCREEN_INDEX_ORDER = 600;
    public static final int SI_SCREEN_INDEX_SETTING = 1600;
    public static final int SI_SCREEN_INDEX_JISU_CURRENT = 701;
}
