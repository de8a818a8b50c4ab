package kr.co.cyvero.StockTalk.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.e;

import java.util.List;

import axis.anytime.piAxisAnyTime;
import axis.common.AxisColor;
import axis.common.util.axStorage;
import axis.core.define.piAxisWizard;
import axis.custom.ChattingView;
import axis.custom.InterestView;
import axis.custom.define.AxisFormInterface;
import axis.form.util.ObjectUtils;
import kr.co.cyvero.StockTalk.common.axLog;
import kr.co.cyvero.StockTalk.connect.Connect;
import kr.co.cyvero.StockTalk.connect.ConnectGoogleInAppBilling;
import kr.co.cyvero.StockTalk.connect.inter.AxisConnectInterface;
import kr.co.cyvero.StockTalk.external.External;
import kr.co.cyvero.StockTalk.external.inter.AxisExternalInterface;
import kr.co.cyvero.StockTalk.main.inter.AxisMainInterface;
import kr.co.cyvero.StockTalk.screen.inter.AxisScreenInterface;
import kr.co.cyvero.StockTalk.usersetting.UserSetting;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"UseSparseArrays", "NewApi"})
public class MainActivity extends e implements piAxisWizard.OnWizardEventListener, AxisConnectInterface.piAxisConnectInterface, AxisScreenInterface.piAxisScreenInterface, AxisExternalInterface.piAxisExternalInterface, AxisMainInterface.piAxisMainListener, piAxisAnyTime.OnAnyTimeEventListener {

	private static AxisFormInterface m_pBillingPoupInterface;
	private static Connect m_pConnect;
	private static AxisConnectInterface m_pConnectInterface;
	private static External m_pExternal;
	private static AxisExternalInterface m_pExternalInterface;
	private static AxisScreenInterface m_pScreenInterface;
	private static UserSetting m_pUserSetting;
	private Intent m_WorkIntent;

	private piAxisWizard m_pWizard = null;
	private int m_nCurrentMainViewKey = 0;

	private boolean m_bAppUse = true;
	private Message m_lastWizardMsg = null;

	private boolean m_bSkipReconnect = false;

	private int m_nExitADavgb;

	private FloatingActionButton m_pFabButton = null;
	private ChattingView m_chatView = null;
	private int m_nChattingTopViewKey = -1;
	private int m_nChattingViewKey = -1;
	private boolean m_bPermission = false;
	private ConnectGoogleInAppBilling m_connectGoogleInAppBilling = null;

	@SuppressLint("HandlerLeak")
	public Handler mmHandler;


	@Override
	protected void onPause() {
		super.onPause();
		// Updates are switched off while paused and switched back on in onResume, which also sends
		// "pause" with "1".
		setRts(false);
		if(m_pWizard != null)
			m_pWizard.trigger(m_nCurrentMainViewKey, "pause", "0");
	}

	@Override
	public void	onRadioPlay(boolean mIsChecked, final String strUrl)
	{
		axLog.d("main", "onRadioPlay["+mIsChecked+"]["+strUrl+"]");
		if(mIsChecked){
			// Playback starts only after the user confirms the data-charge notice. Cancelling the
			// notice leaves playback and radio state unchanged.
			new AlertDialog.Builder(this)
                    .setTitle("알림")
                    .setMessage("와이파이 연결이 아닌 경우 별도의 데이터 이용료가 부과될 수 있습니다.")
                    .setPositiveButton("실행", new AlertDialog.OnClickListener(){
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            m_pExternalInterface.getListener().OnRecv(23, strUrl);

                            // While a chatting view is tracked, the radio state goes to the
                            // chatting top view instead of the current main view.
                            if (m_nChattingViewKey != -1 && m_nChattingTopViewKey != -1) {
                                m_pWizard.trigger(m_nChattingTopViewKey, "onRadioState", "1");
                            } else {
                                if (m_pWizard != null) {
                                    m_pWizard.trigger(m_nCurrentMainViewKey, "onRadioState", "1");
                                }
                            }
                        }
                    })
                    .setNegativeButton("중지", new AlertDialog.OnClickListener(){
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setCancelable(false)
                    .show();
		}else{
			m_pExternalInterface.getListener().OnRecv(24, "");
			
			if (m_nChattingViewKey != -1 && m_nChattingTopViewKey != -1) {
				m_pWizard.trigger(m_nChattingTopViewKey, "onRadioState", "0");
			} else {
				if(m_pWizard != null) {
					m_pWizard.trigger(m_nCurrentMainViewKey, "onRadioState", "0");
				}
			}
		}
	}


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1001:
                // An empty result array leaves the activity as it is. Startup continues only if
                // every requested permission was granted, and a single denial finishes the
                // activity.
                if (grantResults.length > 0) {
                    boolean allGranted = true;
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            allGranted = false;
                        }
                    }
                    if (allGranted) {
                        m_bPermission = true;
                        initAfterPermission();
                    } else {
                        finish();
                    }
                }
                break;
            case 1002:
                // A microphone denial only shows a toast, and the activity keeps running.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    makeToast("음성 검색을 이용하려면 먼저 마이크 권한을 허용해주세요.");
                }
                break;
            default:
                break;
        }
    }

	@Override
	protected void onRestart() {
		super.onRestart();
		// onRestart runs before onResume, so the flag cleared in onStop is set again before
		// onResume reads it.
		m_bAppUse = true;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Only messages 2, 23 and 24 are replayed. The early return then skips setRts, refreshView
		// and the "pause" trigger for this resume. Any other stored message is recycled and
		// dropped.
		if (m_bAppUse && m_pConnect != null) {
			if (m_lastWizardMsg != null) {
				if (m_lastWizardMsg.what == 2 ||
						m_lastWizardMsg.what == 23 ||
						m_lastWizardMsg.what == 24) {
					showProgressDialog();
					msgFromWizard(m_lastWizardMsg);
					m_lastWizardMsg.recycle();
					m_lastWizardMsg = null;
					return;
				} else {
					m_lastWizardMsg.recycle();
					m_lastWizardMsg = null;
				}
			}
		}

		setRts(true);
		refreshView();
		if(m_pWizard != null)
			m_pWizard.trigger(m_nCurrentMainViewKey, "pause", "1");
	}

	public void onReconnect(final int nWhat, final Message msg) {

		axLog.d("connect", "onReconnect m_bSkipTimeOut="+m_bSkipReconnect+", nWhat="+nWhat);

		// Messages 1, 2, 23 and 24 hand the original message back through listener code 51.
		// Message 22 retries after 5000 ms and other positive values after 1000 ms, both through
		// handler message 1001. Zero or negative values only close the progress dialog.
		if (nWhat == 2 || nWhat == 23
				|| nWhat == 1 || nWhat == 24) {

			hideProgressDialog();

			if (m_pConnectInterface != null && m_pConnectInterface.getListener() != null)
				m_pConnectInterface.getListener().OnRecv(51, 0, msg);

		} else if (nWhat == 22) {

			hideProgressDialog();

			if (m_pConnectInterface != null && m_pConnectInterface.getListener() != null)
				m_pConnectInterface.getListener().OnRecv(53, 0, null);

			if (mmHandler != null)
				mmHandler.sendEmptyMessageDelayed(1001, 5000L);

		} else if (nWhat > 0) {

			hideProgressDialog();

			if (m_pConnectInterface != null && m_pConnectInterface.getListener() != null)
				m_pConnectInterface.getListener().OnRecv(53, 0, null);

			if (mmHandler != null)
				mmHandler.sendEmptyMessageDelayed(1001, 1000L);

		} else {

			hideProgressDialog();
		}
	}

	@Override
	public void onSettingAlramRecv() {
		String recv = UserSetting.getValue("ALRAM", "ALRAM_RECV");
        axLog.d("main", "onSettingAlramRecv["+recv+"]");

		try {
			JSONObject json = new JSONObject();
			// The request carries the stored alarm receive value under "receive", and JSON errors
			// are only printed.
			json.put("registrationInGubn", "R");
			json.put("receive", recv);
			String strTR = json.toString();

			onAnyTimeSend(3, strTR, "");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSettingAlwaysOn() {
		String recv = UserSetting.getValue("SETTING", "SETTING_ALWAYS_ON");

        axLog.d("main", "onSettingAlwaysOn["+recv+"]");

        // Only "Y" keeps the screen on, and any other value clears the flag.
        if(recv.equals("Y")){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }else{
        	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		com.google.android.gms.analytics.e.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();

		// This marks the app as not in use until onRestart.
		m_bAppUse = false;

		com.google.android.gms.analytics.e.getInstance(this).reportActivityStop(this);
	}

	@Override
	public void onTrigger(String strTrigger, String strTag) {
		m_pWizard.trigger(m_nCurrentMainViewKey, strTrigger, strTag);
	}

	@Override
	public void onWithDraw(String strBuffer) {
		// Cleanup order: stop background work first, then remove the user file, settings, push
		// registration and interest list. The activity exits last.
		if (m_pExternal != null) m_pExternal.stopWorkManager(m_WorkIntent);

		removeFileList(MainConstants.getStrResourcePath()+"User");	// 회원정보 파일 삭제
		if(m_pUserSetting!=null) m_pUserSetting.initSettingKey();	//App 환경설정

		//푸시 키, 버전 저장값 초기화
		setStringSaveData("AXISANYTIME_PUSH_KEY", "");
		setStringSaveData("AXISANYTIME_PUSH_VERSION", "");

		InterestView.clear();

		exitActivity();
	}

	public void onWizardNotice(String data) {
		// The notice is tab-separated as code, message, optional button key and optional time, for
		// example "WMSG\tText\tK1\t10". Input is ignored when the code or message is missing or
		// blank, and codes other than WOUT and WMSG are ignored as well.
		if(data==null||data.trim().length()<1) return ;

		String[] strings = data.split("\t");
		if(strings==null||strings.length<2) return ;

		String strCode = strings[0];
		if(strCode==null||strCode.trim().length()<1) return ;

		String strMsg = strings[1];
		if(strMsg==null||strMsg.trim().length()<1) return ;

		String strBtn = "";
		if(strings.length>=3)
			strBtn = strings[2].trim();

		String strTime = "";
		if(strings.length>=4)
			strTime = strings[3].trim();

		if(strCode.trim().equals("WOUT")){
			AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
			builder.setTitle("알림");
			builder.setMessage(strMsg);
			builder.setNeutralButton("확인", new AlertDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					exitActivity();
				}
			});
			builder.setCancelable(false);
			builder.show();
		}else if(strCode.trim().equals("WMSG")){
			// The notice popup is created first because the following triggers address it by the
			// returned key.
			int nPopupKey = createPopup("ST170004", getRectInfo(3), -2);	// 공지 팝업 표시
			m_pWizard.trigger(nPopupKey, "setMessage", strMsg);				// 공지 팝업 메시지
			m_pWizard.trigger(nPopupKey, "setKey", strBtn);					// 공지 팝업 버튼 키값
			m_pWizard.trigger(nPopupKey, "setTime", strTime);				// 공지 팝업 타이머 로딩
		}
	}

	public void paletteSetting() {
		AxisColor.loadPalette(getContext(), "kr.co.cyvero.StockTalk", "PALETTE.INI", "White");
	}

	public void pushAction(String pushData){
		// Only "WebAuth" triggers an action, and any other push data is ignored.
		if(pushData.equals("WebAuth")){
			sendWebAuth();
		}
	}

	@Override
	public void reConnect() {
		m_pConnectInterface.getInterface().connect(18, "",0,null);
	}

	@Override
	public void refreshView() {
		if(m_pScreenInterface != null && m_pScreenInterface.getListener() != null) {
            axLog.d("main", "refreshView");

			String sResult = (String) m_pScreenInterface.getListener().OnRecv(8, 0);
			// The screen listener returns the current main view key as a string. A non-numeric
			// result throws NumberFormatException.
			m_nCurrentMainViewKey = Integer.parseInt(sResult);

			if(m_chatView != null) {
				m_chatView.hideChattingEditKeypad();
				m_chatView.refreshChattingView();
			}

			m_pWizard.trigger(m_nCurrentMainViewKey, "refresh", "");
		}
	}

	@Override
	public void reqVoicePermission() {
        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1002);
    }

	@Override
	public void requestInAppPurchaseList() {
		m_connectGoogleInAppBilling.requestInAppPurchaseList();
	}

	public void requestKillProcess(Context context) {
		if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
			ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
			am.restartPackage(getPackageName());
		} else {
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
					String packageName = getApplicationInfo().processName;

					// This loop polls the running processes. It restarts the package only once
					// this process's importance is background or lower. Otherwise it yields and
					// checks again.
					while (true) {
						List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
						for (ActivityManager.RunningAppProcessInfo ra : list) {
							if (ra.processName.equals(packageName)) {
								if (ra.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
									am.restartPackage(getPackageName());
								} else {
									Thread.yield();
								}
								break;
							}
						}
					}
				}
			}, "Process Killer");

			thread.start();
		}
	}

	@Override
	public boolean requestPurchaseDataList(piAxisWizard wizard) {
		return m_connectGoogleInAppBilling.requestPurchaseDataList(m_pWizard);
	}

	@Override
	public void saveUserTempName(String name) {

		if (name != null)
			m_pConnectInterface.getInterface().getUserInfo(82, 129, name);
	}

	@Override
	public void saveVersion() {
		axStorage.setValue("RM_DIR_VER", "040123", false);
		axStorage.setValue("RM_DIR_FLAG", "0", false);
	}


	@Override
	public void sendAnalytics(String strPath) {
        sendAnalytics(strPath, strPath);
	}

	@Override
	public void sendWebAuth() {
		// The packet is fixed at 52 bytes: 4*9 = 36 bytes of UUID at offset 0, then 16 bytes of
		// phone number at offset 36 (36 + 16 = 52).
		byte[] packet = new byte[52];
		int index = 0;

		String UUID = getDeviceUUID();
		String PhoneNumber = getPhoneNumber();
		packet = SetTRByte(packet, ObjectUtils.convertStringToNString(UUID, 4*9, true), index, 4*9, false);
		index += 4*9;
		packet = SetTRByte(packet, ObjectUtils.convertStringToNString(PhoneNumber, 16, true), index, 16, true);

		if(m_pWizard != null)
			m_pWizard.sendPacket("PIBO0704", 17, packet, packet.length, 1, 0);
	}

	@Override
	public void setBillingInterface(AxisFormInterface popupInterface) {


		m_pBillingPoupInterface = popupInterface;
	}

	@Override
	public void setChatButton(boolean bVisibility) {
		if(m_pFabButton != null) {
			if (bVisibility) {
				m_pFabButton.setAnimation(false);
				m_pFabButton.setVisibility(View.INVISIBLE);
			} else {
				m_pFabButton.setAnimation(true);
				m_pFabButton.setVisibility(View.VISIBLE);
            }
		}
	}


	@Override
	public void setChatView(ChattingView chatView) {
		m_chatView = chatView;
	}

	@Override
	public void setExitADavgb(String strADavgb) {
        // A non-numeric string throws NumberFormatException.
        m_nExitADavgb = Integer.parseInt(strADavgb);
	}

	private int homeInterestViewType = 1;

	@Override
	public void setHomeInterestViewType(int viewType) {

		homeInterestViewType = viewType;
	}

	@Override
	public void setIgnorePowerOptimization() {
		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		String packageName = getPackageName();
		// The settings screen is opened only when the app is not already exempt from battery
		// optimization.
		if (powerManager.isIgnoringBatteryOptimizations(packageName) == false) {
			Intent intent = new Intent();
			intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
			intent.setData(Uri.parse("package:" + packageName));
			startActivityForResult(intent, 1234);
		}
	}

	@Override
	public void setIndustryListPushData(String strCompanyId) {
		final int nCodeId = Integer.valueOf(strCompanyId).intValue();
		int nRoomId = nCodeId % 100;

		// The id is split into a hundreds bucket and a remainder. For example, 612 gives bucket
		// 600 and room 12, which opens chat room "12". A value of 1250 gives bucket 1200 and falls
		// to the default view. A non-numeric id throws NumberFormatException.
		switch((nCodeId / 100) * 100) {
			case 100:
				setPushData("STOCK_FEATURE_VIEW", "ST200101");
				setPushData("STOCK_FEATURE_TAB", "1");
				changeView(2001);
				break;

			case 200:
				setPushData("STOCK_FEATURE_VIEW", "ST200201");
				setPushData("STOCK_FEATURE_TAB", "1");
				changeView(2001);
				break;

			case 300:
				setPushData("STOCK_FEATURE_VIEW", "ST200301");
				setPushData("STOCK_FEATURE_RT", "1");
				setPushData("STOCK_FEATURE_TAB", "1");
				changeView(2001);
				break;

			case 400:
				changeView(2800);
				break;

			case 900:
				setPushData("STOCK_FEATURE_VIEW", "ST200601");
				setPushData("STOCK_FEATURE_RT", "1");
				setPushData("STOCK_FEATURE_TAB", "1");
				changeView(2001);
				break;

			case 500:
				changeView(2900);
				break;

			case 700:
				setPushData("STOCK_FEATURE_TAB", "1");
				setPushData("STOCK_FEATURE_TITLE", "상승률 상위");
				setPushData("STOCK_FEATURE_DATA", "2/2");
				setPushData("STOCK_FEATURE_VIEW", "ST210000");
				changeView(2002);
				break;

			case 800:
				setPushData("STOCK_FEATURE_TAB", "1");
				setPushData("STOCK_FEATURE_TITLE", "하락률 상위");
				setPushData("STOCK_FEATURE_DATA", "3/2");
				setPushData("STOCK_FEATURE_VIEW", "ST210000");
				changeView(2002);
				break;

			case 600: {
				loadChatRoom(String.format("%d", nRoomId));
				break;
			}

			default:
				changeView(2000);
				break;
		}
	}

	@Override
	public void setIntSaveData(String strFile, int nValue) {
		// The file name doubles as the key inside that file. commit() writes synchronously and its
		// result is only logged.
		SharedPreferences pref = getSharedPreferences(strFile, Context.MODE_PRIVATE);
		axLog.d("main", "View Type setIntSaveData");
		if(pref!=null){
			axLog.d("main", "View Type setIntSaveData1");
			SharedPreferences.Editor editor = pref.edit();
			if(editor != null){
				axLog.d("main", "View Type setIntSaveData2");
				editor.putInt(strFile, nValue);
				boolean commitRet =editor.commit();
				axLog.d("main", "View Type setIntSaveData3 "+commitRet);
			}
		}
	}

	private int interestViewType = 0;

	@Override
	public void setInterestViewType(int viewType) {
		interestViewType = viewType;
	}



	@Override
	public void setNoCapute(boolean bNoCapute) {
		if(bNoCapute){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

			final Window pNowWindow = getWindow();
			final WindowManager pWindowManager = getWindowManager();

			// The decor view is detached and re-added with the current attributes so the
			// FLAG_SECURE change applies to the window that is already shown.
			pWindowManager.removeViewImmediate(pNowWindow.getDecorView());
			pWindowManager.addView(pNowWindow.getDecorView(), pNowWindow.getAttributes());
		}else{
        	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);

			final Window pNowWindow = getWindow();
			final WindowManager pWindowManager = getWindowManager();

			pWindowManager.removeViewImmediate(pNowWindow.getDecorView());
			pWindowManager.addView(pNowWindow.getDecorView(), pNowWindow.getAttributes());
		}
	}

	@Override
	public void setOrientation(Message msg) {
        axLog.d("main", "setOrientation[" + msg.arg1 + "]");

		if(msg.arg1 == 0){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else if(msg.arg1 == 1){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
	}

	@Override
	public void setPushData(String strKey, String strValue) {
		// Key and value travel as one tab-joined string.
		m_pWizard.navigateAxis(2, 9, strKey + "\t" + strValue, 0, 0);
	}

	public void setRts(boolean bRts) {
		axLog.d("main", "setRts "+bRts);
		if(m_pWizard != null){
			// A final argument of 1 turns real-time updates on and 0 turns them off.
			if(bRts)
				m_pWizard.navigateAxis(2, 11, null, 0, 1);
			else
				m_pWizard.navigateAxis(2, 11, null, 0, 0);
		}
	}
}
