/*
 * Runs the nickname-and-phone setup form. The constructor looks up the input fields, fills the
 * UUID and registers event 101 on the edit button. A click checks the phone number and the
 * nickname and then runs the changeName script. The script calls back through onRecv with
 * setChatName, setNotWordList or setChatButton. setChatName stores the name, phone and temporary
 * name and then runs pressConfirm with the list map. setNotWordList saves the banned-word grid and
 * runs showChatList.
 */
package axis.custom;

import android.content.Context;
import android.graphics.Rect;
import android.os.Message;

import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.objects.axEdit;
import axis.form.objects.axGrid;
import axis.form.objects.axOutput;

import java.util.ArrayList;
import java.util.regex.Pattern;

import kr.co.cyvero.StockTalk.configure.info.NotChatWord;
import kr.co.cyvero.StockTalk.configure.parser.NotChatWordParser;
import kr.co.cyvero.StockTalk.main.MainActivity;
import kr.co.cyvero.StockTalk.usersetting.UserSetting;

public class ChatLoginView implements piAxisFormListener{
	private String TAG = getClass().getName();
	// 생성자 파라미터
	private Context m_pContext = null;
	private AxisFormInterface m_Interface = null;

	// FormList Map Name
	private static final String CHAT_MAP_LIST = "ST240100"; // 리스트

	private static final String OBJECT_EDIT_NAME = "etName";// 이름
	private static final String OBJECT_EDIT_UUID = "etUUID";// UUID
	private static final String OBJECT_GRID_LIST = "gdNotWordList";// 금지단어 그리드
	private final String OBJECT_EDIT_GUBN = "etGubn";// 중복확인 플래그 값 저장
	private static final String OBJECT_OUTPUT_NAME = "opOriginName";// 초기명
	private static final String OBJECT_OUTPUT_POSS = "opPoss";// 가능여부 플래그 저장
	private static final String OBJECT_BUTTON_CHANGE = "btEdit";
	private static final String OBJECT_PHONE = "etPhone";// 전화번호
	/**
	 * This flag is static, so its value is shared by every instance. A click that sees a generated
	 * name sets it, and setUserChatName clears it.
	 */
	private static boolean m_bCheckModifyName = false;
	
	private axEdit m_phone = null;	//전화번호
	private axGrid m_notWordList = null;
	private axEdit m_uuid = null;
	private axEdit m_name = null;
	private axEdit m_gbn = null;
	private axOutput m_trName = null; //트랜잭션 닉네임
	private axOutput m_poss = null; //가능 여부 

	public ChatLoginView(Context pContext, AxisFormInterface axisInterface) {
		m_pContext = pContext;
		m_Interface = axisInterface;
		m_Interface.m_Listener = this;

		m_Interface.setListener("RUNMETHOD_LISTENER");
		m_Interface.setListener("FMEVENT_LISTENER");

		// get Object
		m_phone = (axEdit) m_Interface.m_FormInterface.getObject(OBJECT_PHONE);
		m_notWordList = (axGrid) m_Interface.m_FormInterface
				.getObject(OBJECT_GRID_LIST);
		m_uuid = (axEdit) m_Interface.m_FormInterface.getObject(OBJECT_EDIT_UUID);
		m_name = (axEdit) m_Interface.m_FormInterface.getObject(OBJECT_EDIT_NAME);
		m_gbn = (axEdit) m_Interface.m_FormInterface.getObject(OBJECT_EDIT_GUBN);
		
		m_trName = (axOutput)m_Interface.m_FormInterface.getObject(OBJECT_OUTPUT_NAME);
		m_poss = (axOutput)m_Interface.m_FormInterface.getObject(OBJECT_OUTPUT_POSS);
		
		// The UUID is filled only when the form has that field.
		if(m_uuid != null){
			String uuid = MainActivity.getMainInterface()
					.getListener().getDeviceUUID();
			m_uuid.lu_setdata(uuid);
		}
		
		// 버튼 클릭 이벤트 등록
		m_Interface.m_FormInterface.setFormEvent(OBJECT_BUTTON_CHANGE, 101);
	}

	private boolean isPhoneNumber(String number){

		// Matches the whole string: "01", then one of 0, 1, 6, 7, 8 or 9, then 3 or 4 digits, then
		// 4 digits. That is 10 or 11 digits in total, so "01012345678" passes.
		String regularExpression = "01[016789]\\d{3,4}\\d{4}";
		return number.matches(regularExpression);
	}

	private void showDialog(String str){
		// The message is passed to the popup through the NOTI_CHECK push data, and the popup is
		// then opened at 540 by 923 converted layout units.
		MainActivity.getMainInterface().getListener().setPushData("NOTI_CHECK", str);
		
		int nWidth = (int) AxisLayout.sharedLayout().convertToWidth(540);
		int nHeight = (int)AxisLayout.sharedLayout().convertToHeight(923);
		Rect displayRect = new Rect(0, 0, nWidth, nHeight);
		
		MainActivity.getScreenInterface().getInterface().createPopup("ST160002", displayRect, -2);	
	}
	// 이름변경 버튼 클릭시(저장하기 버튼으로 사용함..)
	private void onRecvFMEVENT(Message message) {
		AxisEvents.evArgs args = (AxisEvents.evArgs)message.obj;

		boolean bName = false;//이름일 때는 true
		if( args.m_obj[0].equals(OBJECT_BUTTON_CHANGE)){
			// 101 is the event code registered for btEdit in the constructor.
			if( message.arg1 == 101 ){//버튼 클릭
				
				String phone = m_phone.lu_getdata();
				String name = m_name.lu_getdata().trim();
				String oName = m_trName.lu_getdata().trim();
				String poss = m_poss.lu_getdata().trim();
				// The duplicate-check state comes from push data. Only the value "0" blocks
				// saving.
				String dupflag = MainActivity.getMainInterface().getListener().getPushData("CHAT_NAME_CHECK_FLAG");
				
				// Uses the same test checkFirst applies: a 12- or 13-character name whose last 10
				// characters are all digits.
				if(name.length() == 12){
					bName = Pattern.matches("^[0-9]*$", name.substring(2, 12));
				}else if(name.length() == 13){
					bName = Pattern.matches("^[0-9]*$", name.substring(3, 13));
				}
				
				//전화번호 체크
				boolean bPhone = false;
				// Reports an empty number first, then one that fails the pattern. bPhone stays
				// true only when both checks pass.
				if(phone != null) phone = phone.trim();
				if(phone == null || phone.length() < 1){
					showDialog("'전화번호'을 입력해주세요");
				}else if (!isPhoneNumber(phone) || phone.length() < 9){
					showDialog("유효한 전화번호가 아닙니다.\n(숫자만 입력 가능합니다.)\n다시 입력해 주십시오.");
				}else
					bPhone = true;
				
				// An empty or generated name shows a prompt and sets m_bCheckModifyName. Otherwise
				// changeName runs, with a valid phone, unless the duplicate-check flag is "0", and a
				// null flag also lets it run.
				if((name == null || name.length() == 0 || (name != null && bName && (((name.startsWith("SW") || name.startsWith("WS")|| name.startsWith("FS") || name.startsWith("TM")) && name.length() == 12) || (name.startsWith("WOW") && name.length() == 13))))){
					showDialog("초기 필명을 수정해 주세요");
					m_bCheckModifyName = true;
				}else{
					// This return skips changeName even when the phone number is valid.
					if (dupflag != null && dupflag.equals("0")) {
						showDialog("'중복확인'을 체크해 주세요.");
						return;
					}
					// An invalid phone number already showed its own dialog above, so nothing
					// further runs here.
					if(bPhone) m_Interface.m_FormInterface.runScript("changeName", "");
				}
			}
		}
	}


	private void setNotWordList(){
		
		// When the grid is empty, nothing is saved, but showChatList still runs.
		long rows = m_notWordList.lu_getrows();
		if(rows > 0){
			ArrayList<NotChatWord> arrList = new ArrayList<NotChatWord>();
			for(int i=0; i<rows; i++){
				NotChatWord word = new NotChatWord();
				String content = m_notWordList.getItemData(i, 0);
				// Each cell is expected to contain a ";", and everything from the last one onward
				// is dropped. For example, "abc;1" becomes "abc".
				word.content = content.substring(0, content.lastIndexOf(";"));
				word.date = m_notWordList.getItemData(i, 1);
				
				arrList.add(word);
			}	
			NotChatWordParser.saveNotChatWordList(arrList);
		}
		
		m_Interface.m_FormInterface.runScript("showChatList", "");
	}
	
	//이름설정 버튼 클릭
	private void setUserChatName(String name){
		//1. 아이디 설정
		UserSetting.setValue("USER_INFO", "KEY_CHAT_NAME", name);
		
		//2. 전화번호 설정
		setHintNumber(m_phone.lu_getdata());
		
		//3. 닉네임 저장.
		MainActivity.getMainInterface().getListener().saveUserTempName(name);
		
		// Clears the static prompt flag once a name has been saved.
		if(m_bCheckModifyName) m_bCheckModifyName = false;
		m_Interface.m_FormInterface.runScript("pressConfirm", CHAT_MAP_LIST);
	}
	
	//채팅방 활성화 버튼 상태 설정
	private void setChatButton(Boolean enable){
		MainActivity.getMainInterface().getListener().setChatButton(enable);
	}
	
	//9.1 최근 사용자 전화번호 저장
	private void setHintNumber(String phoneNumber){
		// The number is stored only when its trimmed length is at least 9, so an empty value
		// leaves the saved number unchanged.
		if (phoneNumber.trim().length() >= 9) {
			UserSetting.setValue("USER_INFO", "KEY_USER_PHONE", phoneNumber.trim());
		}
	}


	@Override
	public void onRecv(int nMsg, Message msg) {
		switch (nMsg) {
		case AxisFormInterface.KIND_RUNMETHOD://스크립트 메소드 호출
			
			AxisEvents.evArgs args = (AxisEvents.evArgs)msg.obj;
			// The first argument names the script method. Any other name is ignored.
			if( args.m_obj[0].equals("setNotWordList") ){
				setNotWordList();
			} else if (args.m_obj[0].equals("setChatButton")) {
				// Boolean.parseBoolean returns true only for "true" in any case. Any other text,
				// or null, disables the button.
				setChatButton(Boolean.parseBoolean((String)args.m_obj[1]));
			} else if (args.m_obj[0].equals("setChatName")) {
				setUserChatName((String)args.m_obj[1]);
			}
			break;
		case AxisFormInterface.KIND_FMEVENT://폼 이벤트
			onRecvFMEVENT(msg);
			break;
		}
	}
}
