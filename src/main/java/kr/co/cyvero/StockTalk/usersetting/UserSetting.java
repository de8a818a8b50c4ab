/*
 * Reads and writes string settings by section and key, always through the same named repository
 * instance and the "SAVE_KEY" group. initSettingKey writes defaults over the login, home, alarm,
 * order and always-on keys without checking them, but sets the chat and access keys only where
 * they are blank. loadSettingKey runs every listed key through that blank-only path, so values
 * that are already saved survive a load.
 */
package kr.co.cyvero.StockTalk.usersetting;

import axis.common.util.axRepository;

/**
 * User Setting 저장 / 조회 Class
 */
public class UserSetting {

    /**
     * User Setting 값 조회
     */
    public static String getValue(String sectionKey, String keyValue) {
        // Whatever the repository returns for a key it does not hold is passed back unchanged;
        // setIntiValue treats a null result and a blank one the same way.
        return axRepository.getInstance("kr.co.cyvero.StockTalk").getValue("SAVE_KEY", sectionKey, keyValue);
    }

    /**
     * User Setting 초기값 설정 (저장된 값이 비어 있을 때만)
     */
    private void setIntiValue(String sectionKey, String keyValue, String value) {
        String reValue = getValue(sectionKey, keyValue);

        // trim() makes a value of only spaces count as empty, so "  " gets overwritten while a
        // stored "0" is kept.
        if (reValue == null || reValue.trim().length() < 1) {
            setValue(sectionKey, keyValue, value);
        }
    }

    /**
     * User Setting 값 저장
     */
    public static void setValue(String sectionKey, String keyValue, String value) {
        // Static, like getValue, so other code can write a setting without creating a UserSetting.
        axRepository.getInstance("kr.co.cyvero.StockTalk").setValue("SAVE_KEY", sectionKey, keyValue, value);
    }

    /**
     * User Setting Info 초기화
     */
    public void initSettingKey() {
        // 로그인 정보
        setValue("LOGIN", "LOGIN_NAME", "");
        setValue("LOGIN", "LOGIN_ID", "");
        setValue("LOGIN", "LOGIN_ID_NO", "");

        // 화면 Setting.
        setValue("HOME", "HOME_VIEW", "Y,N,N,Y,Y");
        setValue("HOME", "HOME_INTEREST_GROUPCODE", "00");
        setValue("HOME", "HOME_INTEREST_POS", "99");
        setValue("HOME", "HOME_INTEREST_NAME", "관심종목1");
        setValue("HOME", "KEY_HOME_JISU1", "1");
        setValue("HOME", "KEY_HOME_JISU2", "201");
        setValue("HOME", "KEY_HOME_JISU3", "NII@NI225");
        setValue("HOME", "KEY_HOME_JISU4", "SHS@000001");
        setValue("HOME", "KEY_HOME_JISU5", "HSI@HSCI");
        setValue("HOME", "KEY_HOME_GLOBAL_JISU1", "NAS@IXIC");
        setValue("HOME", "KEY_HOME_GLOBAL_JISU2", "NAS@IXF");
        setValue("HOME", "KEY_HOME_GLOBAL_JISU3", "CME@ES");
        setValue("HOME", "KEY_HOME_GLOBAL_JISU4", "CME@NQ");
        setValue("HOME", "KEY_HOME_GLOBAL_JISU5", "USI@SOXX");

        // 알람 설정
        setValue("ALRAM", "ALRAM_RECV", "Y");
        setValue("ALRAM", "ALRAM_SET", "1");
        setValue("ALRAM", "ALRAM_MUSIC", "0");
        setValue("ALRAM", "ALRAM_COUNT", "0");

        // 주문 기본 설정
        setValue("ORDER", "ORDER_STOCK", "100");
        setValue("ORDER", "ORDER_LOGIN_TIME", "360");

        // 기타 설정
        setValue("SETTING", "SETTING_ALWAYS_ON", "Y");

        // 채팅 설정
        setIntiValue("USER_INFO", "KEY_CHAT_LOGIN", "N");
        setIntiValue("USER_INFO", "KEY_CHAT_NAME", "");
        setIntiValue("USER_INFO", "KEY_CHAT_FONT", "26");

        setIntiValue("LOGIN", "KEY_ACCESSTEMP", "");
    }

    /**
     * User Setting Info 불러오기 설정
     */
    public void loadSettingKey() {
        // Where a default is "", a key that is still blank is written again with "" on every load,
        // and its stored content does not change.
        setIntiValue("LOGIN", "LOGIN_NAME", "");
        setIntiValue("LOGIN", "LOGIN_ID", "");
        setIntiValue("LOGIN", "LOGIN_ID_NO", "");

        setIntiValue("HOME", "HOME_VIEW", "Y,N,N,Y,Y");
        setIntiValue("HOME", "HOME_INTEREST_GROUPCODE", "00");
        setIntiValue("HOME", "HOME_INTEREST_POS", "99");
        setIntiValue("HOME", "HOME_INTEREST_NAME", "관심종목1");
        setIntiValue("HOME", "KEY_HOME_JISU1", "1");
        setIntiValue("HOME", "KEY_HOME_JISU2", "201");
        setIntiValue("HOME", "KEY_HOME_JISU3", "NII@NI225");
        setIntiValue("HOME", "KEY_HOME_JISU4", "SHS@000001");
        setIntiValue("HOME", "KEY_HOME_JISU5", "HSI@HSCI");
        setIntiValue("HOME", "KEY_HOME_GLOBAL_JISU1", "NAS@IXIC");
        setIntiValue("HOME", "KEY_HOME_GLOBAL_JISU2", "NAS@IXF");
        setIntiValue("HOME", "KEY_HOME_GLOBAL_JISU3", "CME@ES");
        setIntiValue("HOME", "KEY_HOME_GLOBAL_JISU4", "CME@NQ");
        setIntiValue("HOME", "KEY_HOME_GLOBAL_JISU5", "USI@SOXX");

        setIntiValue("ALRAM", "ALRAM_RECV", "Y");
        setIntiValue("ALRAM", "ALRAM_SET", "1");
        setIntiValue("ALRAM", "ALRAM_MUSIC", "0");
        setIntiValue("ALRAM", "ALRAM_COUNT", "0");

        setIntiValue("ORDER", "ORDER_STOCK", "100");
        setIntiValue("ORDER", "ORDER_LOGIN_TIME", "360");

        setIntiValue("SETTING", "SETTING_ALWAYS_ON", "Y");

        // Only loadSettingKey gives WEB_VIEW_ZOOM a default; initSettingKey never touches it, so a
        // reset leaves any saved zoom in place.
        setIntiValue("WEB_VIEW", "WEB_VIEW_ZOOM", "3");

        setIntiValue("USER_INFO", "KEY_CHAT_LOGIN", "N");
        setIntiValue("USER_INFO", "KEY_CHAT_NAME", "");
        setIntiValue("USER_INFO", "KEY_CHAT_FONT", "26");

        setIntiValue("LOGIN", "KEY_ACCESSTEMP", "");
    }
}
