package kr.co.cyvero.StockTalk.connect.inter;

import android.os.Message;

/**
 * Holds the connection step codes and the interface/listener pair. The interface is fixed at
 * construction; the listener stays null until setListener is called.
 */
public class AxisConnectInterface {
    /**
     * The codes here and in the groups below are compared by value, so every value must stay
     * unique across all groups. They are not in numeric order: cn_LOGINASSET is 3 and cn_CLOSEAXIS
     * is 2.
     */
    public static final int cn_LOGINAXIS = 1;
    public static final int cn_LOGINASSET = 3;
    public static final int cn_CLOSEAXIS = 2;
    public static final int cn_CLOSEASSET = 4;
    public static final int cn_VERSION = 5;
    public static final int cn_CHECKKEY = 6;
    public static final int cn_LOGIN = 7;
    public static final int cn_ANYTIME_CLOUD = 8;
    public static final int cn_ANYTIME_PUSH = 9;

    public static final int cn_CONNECT = 50;
    public static final int cn_RECONNECT = 51;
    public static final int cn_RECONNECTUSER = 52;
    public static final int cn_CLOSECONNECT = 53;
    public static final int cn_CREATEKEY = 54;

    /**
     * cn_INIT is 49, just below cn_CONNECT (50), not inside the 16 to 25 group listed next to it.
     */
    public static final int cn_INIT = 49;
    public static final int cn_COMPLETE = 16;
    public static final int cn_RECOMPLETE = 17;
    public static final int cn_CONNECTDIALOG = 18;
    public static final int cn_NOTICE = 19;
    public static final int cn_NOTICEPOPUP = 20;
    public static final int cn_CONNECTAFTER = 21;
    public static final int cn_CONNECT1SEC = 22;
    public static final int cn_CONNECTPLUS = 23;
    public static final int cn_IOEXCEPTION = 24;
    public static final int cn_EXITAD = 25;


    public static final int cn_USER_UUID = 81;
    public static final int cn_USER_TEMP_NAME = 82;
    public static final int cn_USER_UPDATE_URL = 83;

    public static final int cn_CLOUD = 36;
    public static final int cn_SEVER = 33;
    public static final int cn_ASSET = 34;
    public static final int cn_GLB = 35;
    public static final int cn_PUSH = 37;

    /**
     * 98, 99 and 100 are the three outcomes of a version check: pass, update, cancel.
     */
    public static final int cn_VERSION_CHECK_UPDATE_PASS = 98;

    public static final int cn_VERSION_CHECK_UPDATE = 99;

    public static final int cn_VERSION_CHECK_CANCEL = 100;

    public static final int cn_DEVICE_PHONE_NUMBER = 65;
    public static final int cn_DEVICE_MAC_ADDRESS = 66;
    public static final int cn_DEVICE_DEVICE_ID 	= 67;
    public static final int cn_DEVICE_EMAIL = 68;
    public static final int cn_DEVICE_UUID = 69;

    public interface piAxisConnectInterface{
        /**
         * 접속
         * @param nType			아비획이종류
         * @param strIP			아비획 혹은 로컬 아스크 서버 아이피
         * @param nPort			아비획 혹은 로컬 아스크 서버 포드
         * @param handler		진행 상태 받을 핸들러
         */
        void connect(int nType, String strIP, int nPort, Message handler);
        /**
         * 접속차단
         * @param nType			아비획이종류
         * @param strIP			아비획 혹은 로컬 아스크 서버 아이피
         * @param nPort			아비획 혹은 로컬 아스크 서버 포드
         */
        void close(int nType, String strIP, int nPort);
        /**
         * 버전 체크
         * @param nType		화면종류
         */
        void versionCheck(int nType);
        /**
         * 화면 변경
         * 새로운 화면의 번호로 변경
         * @param nType		새로운 화면의 번호
         */
        void changeView(int nType);
        /**
         * 푸시 키 얻기
         */
        String getPushKey();
        /**
         * 버전 업데이트 체크 이미 프로그래매에서 버전 업데이트를 실행했는지
         */
        boolean getVersionChanged();
        /**
         * 버전 업데이트 체크 이미 프로그래매에서 버전 업데이트를 실행했는지 설정
         * @param changed
         */
        void setVersionChanged(boolean changed);
        /**
         * 버전 정보 저장
         */
        void saveVersion();
        /**
         * 버전 건너뛰기 여부
         */
        boolean getSkipVersion();
        /**
         * share에 유저 정보를 가지고 온다
         * @param nType 0 : 문자열, 1:  정수, 2 : BOOLEAN
         * @param nFind 유저 정보의 첨자
         * @param Default 기본값
         */
        String getUserInfo(int nType, int nFind, Object Default);
        /**
         * 아비획 정보를 요청한다.
         */
        String getIP(int nType);
        int getPort(int nType);
        String getDevice(int nType);
    }

    public interface piAxisConnectListener{
        /**
         * 로드맵 진행을 조정
         * @param nStep		로드맵 진행 상태
         * @param pData		다른 정보
         */
        void OnRecv(int nStep, int nType, Message pData);
        /**
         * 광고 창을 보여준다.
         */
        void requestNotice();
        /**
         * 접속 단계를 처음으로 설정한다.
         */
        void setNextStep();
    }

    /**
     * Null until setListener runs, so getListener can return null before then.
     */
    private piAxisConnectInterface m_Interface = null;
    private piAxisConnectListener m_Listener = null;

    public AxisConnectInterface(piAxisConnectInterface pInterface){
        m_Interface = pInterface;

    }
    public piAxisConnectInterface getInterface(){
        return m_Interface;
    }
    public piAxisConnectListener getListener(){
        return m_Listener;
    }
    /**
     * Only one listener is kept; a second call replaces the first.
     */
    public void setListener(piAxisConnectListener pListener){
        m_Listener = pListener;
    }
}
