/*
 * Holds the shared constants of the anytime package: string keys for reading and writing JSON
 * fields, byte codes from 1 to 10 that tell kinds of cloud and push work apart, and short request
 * codes for push calls. Nothing here has state or behavior, so both sides of a JSON exchange must
 * use the same spellings, since JSON keys are matched case-sensitively.
 */
package axis.anytime;

public class AxisAnyTimeDefine {
	public static final String jsonClassName		= "className";
	public static final String jsonPackageName		= "packageName";
	public static final String jsonDeviceID         = "deviceID";

	public static final String jsonCount			= "count";
	public static final String jsonOsGubn			= "osGubn";
	public static final String jsonSiga				= "siga";
	public static final String jsonKoga				= "koga";
	public static final String jsonGvol				= "gvol";
	public static final String jsonJega				= "jega";
	public static final String jsonRate				= "rate";
	public static final String jsonHnam				= "hnam";
	public static final String jsonReceiveGubn		= "receiveGubn";
	public static final String jsonDeleteGubn		= "deleteGubn";

	public static final String jsonCurr				= "curr";
	public static final String jsonDiff				= "diff";
	public static final String jsonTime				= "time";
	public static final String jsonDate				= "date";

	public static final String jsonContinueKey		= "continueKey";
	public static final String jsonGridKey			= "gridKey";
	public static final String jsonSearchKey		= "searchKey";
	public static final String jsonGridCount		= "gridCount";
	public static final String jsonGridNext			= "gridNext";
	public static final String jsonGridData			= "gridData";

	public static final String jsonUniqueUserID		= "uniqueUserID";
	public static final String jsonCloudUse			= "cloudUse";
	public static final String jsonAutoCloud		= "autoCloud";
	public static final String jsonRegistrationAlways = "registrationAlways";

	public static final String jsonReceive			= "receive";
	public static final String jsonFilter			= "filter";

	/**
	 * This group and the file group start with a capital letter, unlike most other keys, and the
	 * capital is part of the key, so "downString" would not match jsonDownString.
	 */
	public static final String jsonDownString		= "DownString";
	public static final String jsonUpString			= "UpString";
	public static final String jsonUpString1		= "UpString1";
	public static final String jsonUpString2		= "UpString2";
	public static final String jsonUpString3		= "UpString3";

	public static final String jsonFile				= "File";
	public static final String jsonDownFile			= "DownFile"; // 파일
	public static final String jsonFileCurr			= "FileCurr";
	public static final String jsonFileTotal		= "FileTotal";

	public static final String jsonQTime			= "QTime";
	public static final String jsonQKey				= "QKey";
	public static final String jsonContext			= "context";

	public static final String jsonIp				= "ip";
	public static final String jsonPort				= "port";

	public static final String jsonRegistrationID			= "registrationID";
	public static final String jsonRegistrationInGubn		= "registrationInGubn";
	public static final String jsonRegistrationOutGubn		= "registrationOutGubn";
	public static final String jsonRegistrationInit			= "registrationInit";
	public static final String jsonSenderID					= "senderID";

	public static final String jsonPushData			= "PushData";
	public static final String jsonTitle			= "title";
	public static final String jsonContent			= "content";
	public static final String jsonImageURL			= "imageURL";
	public static final String jsonLinkUrl			= "linkUrl";
	public static final String jsonButton1Text		= "button1Text";
	public static final String jsonButton2Text		= "button2Text";
	public static final String jsonButton1Action	= "button1Action";
	public static final String jsonButton2Action	= "button2Action";
	public static final String jsonNoticeText		= "noticeText";
	public static final String jsonCodeGubn			= "codeGubn";
	public static final String jsonCode				= "code";

	public static final String jsonUserID			= "userID";
	public static final String jsonMsgBody			= "msgBody";
	public static final String jsonMsgSkey			= "msgSkey";
	public static final String jsonMsgGubn			= "msgGubn";

	/**
	 * The what codes are distinct byte values, so each can be a switch label of its own:
	 * whatCloudInit is 1, the push codes run from 2 to 9 and whatError is 10. A new code needs a
	 * value not used yet.
	 */
	public static final byte whatCloudInit			= 1;

	public static final byte whatPushInit			= 2;
	public static final byte whatPushStart			= 3;
	public static final byte whatPushList			= 4;
	public static final byte whatPushDayList		= 5;
	public static final byte whatPushDetail			= 6;
	public static final byte whatPushDelete			= 7;
	public static final byte whatPushLoop			= 8;
	public static final byte whatAlarmDetail		= 9;

	public static final byte whatError				= 10;

	/**
	 * Request codes compare case-sensitively: "L" asks for the full list and "l" for the one-day
	 * list, so changing the case turns one request into the other.
	 */
	public static final String PUSH_GUBN_INIT			= "Q"; // 단어, 초기화
	public static final String PUSH_GUBN_START 			= "R"; // 단어, 시작
	public static final String PUSH_GUBN_LIST			= "L"; // 암호+단어로 목록 조회
	public static final String PUSH_GUBN_DAY_LIST		= "l"; // 암호+단어로 목록 조회(암호제외/하루조회)
	public static final String PUSH_GUBN_MESSAGE 		= "S"; // 암호+단어로 상세
	public static final String PUSH_GUBN_DELETE			= "D"; // 암호+단어로 삭제

	/**
	 * "LOOP" and "SS" are longer than one letter, and "SS" starts with "S", so telling the alarm
	 * detail from the plain detail takes a whole-string comparison, not a check of the first
	 * character.
	 */
	public static final String PUSH_GUBN_LOOP 			= "LOOP"; // 루프시작
	public static final String PUSH_GUBN_ALARM_MESSAGE 	= "SS"; // 암호+단어로 상세(푸시인경우)

	/**
	 * Each error code has the same value as the request code with the same suffix, so an error
	 * code can be matched back to the request it mirrors. INIT and ALARM_MESSAGE have no error
	 * counterpart in this class.
	 */
	public static final String PUSH_ERROR_GUBN_START 	= "R"; // 단어, 시작
	public static final String PUSH_ERROR_GUBN_LIST		= "L"; // 암호+단어로 목록 조회
	public static final String PUSH_ERROR_GUBN_DAY_LIST	= "l"; // 암호+단어로 목록 조회
	public static final String PUSH_ERROR_GUBN_MESSAGE 	= "S"; // 암호+단어로 상세
	public static final String PUSH_ERROR_GUBN_DELETE	= "D"; // 암호+단어로 삭제

	public static final String PUSH_ERROR_GUBN_LOOP 	= "LOOP";
}
