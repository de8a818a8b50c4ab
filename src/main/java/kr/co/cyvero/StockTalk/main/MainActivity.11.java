package kr.co.cyvero.StockTalk.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.e;

import axis.anytime.piAxisAnyTime;
import axis.core.define.piAxisWizard;

import java.io.File;
import java.util.ArrayList;
import kr.co.cyvero.StockTalk.billing.VoucherBilling;
import kr.co.cyvero.StockTalk.common.axLog;
import kr.co.cyvero.StockTalk.common.axProgressDialog;
import kr.co.cyvero.StockTalk.configure.Configure;
import kr.co.cyvero.StockTalk.connect.ConnectGoogleInAppBilling;
import kr.co.cyvero.StockTalk.connect.inter.AxisConnectInterface;
import kr.co.cyvero.StockTalk.external.FireBaseAnalytics;
import kr.co.cyvero.StockTalk.external.inter.AxisExternalInterface;
import kr.co.cyvero.StockTalk.frame.Frame;
import kr.co.cyvero.StockTalk.main.inter.AxisMainInterface;
import kr.co.cyvero.StockTalk.screen.inter.AxisScreenInterface;
import kr.co.cyvero.StockTalk.usersetting.UserSetting;

/***
 * Main Activity 처리
 * 
 * 
 */
@SuppressLint({ "UseSparseArrays", "NewApi" })
public class MainActivity extends e implements piAxisWizard.OnWizardEventListener, AxisConnectInterface.piAxisConnectInterface,
        AxisScreenInterface.piAxisScreenInterface, AxisExternalInterface.piAxisExternalInterface, AxisMainInterface.piAxisMainListener,
        piAxisAnyTime.OnAnyTimeEventListener {

    private piAxisWizard m_pWizard = null; // Wizard 객체
    private axProgressDialog m_pProgressDialog = null; // Progress Dialog
    private int m_nProgressCount = 0; // Progress Count
    public Handler m_pHandler;

    private static Frame m_pFrame;

    private static Configure m_pConfigure;
    private static AxisConnectInterface m_pConnectInterface;
    private static AxisMainInterface m_pMainInterface;
    private static ShortCut m_pShortCut;
    private static AxisExternalInterface m_pExternalInterface;
    private ArrayList<Object> m_arrVideoData = new ArrayList<Object>();

    private AlertDialog m_pDlg_Notconnect = null;

    private int m_nAnyTimeType = 0;

    private boolean m_bVersionChanged = false;

    private VoucherBilling m_pVoucherBilling = null;
    private String m_strVoucherBillingCode = "";
    private ConnectGoogleInAppBilling m_connectGoogleInAppBilling = null;

    private int m_nShowExitPopup = 0;
    private int m_nExitADavgb = 0;
    private boolean m_bExitAD = false;
    
    // firebase analytics
  	private FireBaseAnalytics mFireAnalytics = null;

    /**
     * Soft key board 입력 모드를 설정한다.
     * 
     * @param arg_bType
     *            : true 화면 크기 조정, false 화면 이동 및 Soft key board hide
     */
    @Override
    public void setSoftKeyBoard(boolean arg_bType) {
        // true resizes the layout for the keyboard; false pans the window and keeps the keyboard
        // hidden.
        if (arg_bType == true)
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        else
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * 값을 저장한다.
     * 
     * @param arg_strKey
     *            : 검색 데이터
     * @param arg_strValue
     *            : 변경값
     */
	public void setStringSaveData(String arg_strKey, String arg_strValue) {
		// The key names both the preferences file and the entry in it, so each key is stored in
		// its own file. commit() writes synchronously before returning.
		SharedPreferences pref = getSharedPreferences(arg_strKey, Context.MODE_PRIVATE);
		if (pref != null) {
			SharedPreferences.Editor editor = pref.edit();
			if (editor != null) {
				editor.putString(arg_strKey, arg_strValue);
				editor.commit();
			}
		}
	}

	/**
     * 버전이 변경되었는지 확인
     * 
     * @param arg_bChanged
     *            : true 변경 false 변경전
     */
    @Override
    public void setVersionChanged(boolean arg_bChanged) {
        m_bVersionChanged = arg_bChanged;
    }

    /**
     * Any Time 팝업
     * 
     * @param arg_nType
     *            : Any Time type
     * @param arg_strUrl
     *            : Url
     * @param arg_strData
     *            : Data
     */
    @Override
    public void showAlarmPopup(int arg_nType, String arg_strUrl, String arg_strData) {
        m_nAnyTimeType = arg_nType;

        // The progress dialog is put up before the request is sent, so it is visible while the
        // reply is pending.
        showProgressDialog();
        // Any Time 요청 인자 : URL
        m_pExternalInterface.getListener().onAnyTimeSend(m_nAnyTimeType, arg_strUrl);
    }

    /**
     * 알림메시지수신 팝업 보여주기
     */
    @Override
    public void showAlarmRecvView() {
        String strRecvAlram = UserSetting.getValue("ALRAM", "ALRAM_RECV");
        // Only the exact value "Y" counts as enabled; null or any other value shows the prompt.
        if (strRecvAlram == null || !strRecvAlram.equals("Y")) {
            AlertDialog.Builder oBuilder = new AlertDialog.Builder(this);
            oBuilder.setTitle("알림");
            oBuilder.setMessage("좌측 하단 메뉴에서 설정으로 들어가셔서 알림메시지 수신을 ON으로 변경해주세요.");
            oBuilder.setPositiveButton("변경하기", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    m_pMainInterface.getListener().changeView(1600);
                }
            });

            oBuilder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            oBuilder.show();
        }
    }

    /**
     * 채팅 화면을 show 한다.
     * 
     * @param arg_bType
     *            : true show
     */
    @Override
    public void showChattingView(boolean arg_bType) {
        // false does nothing and leaves the chat view as it is.
        if (arg_bType)
            m_pHandler.sendEmptyMessage(1005);
    }

    /**
     * 전화연결을 한다.
     * 
     * @param arg_strNumber
     *            : 연결 하려는 전화번호
     */
    @Override
    public void showDial(String arg_strNumber) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call is placed
        // without the user.
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + arg_strNumber));
        startActivity(callIntent);
    }
    
    /**
     * 종료시 광고띄우기
     * 
     */
    public void showExitAD(){
    	m_bExitAD = false;
    	Rect rcRect = getRectInfo(3);
        m_nShowExitPopup = m_pWizard.createView(rcRect);
        m_pWizard.attachForm(m_nShowExitPopup, "ST170003", 1);
    }

    /**
     * 종료 체크 Dialog
     * 
     */
    public void showExitDialog() {
    	// A value of -1 means no exit popup has been created yet; any other value skips the popup
    	// and goes straight to the exit check.
    	if( m_nShowExitPopup == -1){
    		// The draw is 0 to 99. The else branch runs when it is at most m_nExitADavgb, so a
    		// value of 30 takes it for 31 of the 100 draws, and any value of 99 or more always
    		// takes it.
    		int nADavg =  (int)(Math.random() * 100);
    		if( nADavg > m_nExitADavgb ){
	            Rect rcRect = getRectInfo(3);
	            m_nShowExitPopup = m_pWizard.createView(rcRect);
	            m_pWizard.attachForm(m_nShowExitPopup, "ST170003", 1);
    		}
    		else{
    			m_nShowExitPopup = 1;
    			m_bExitAD = true;
    			
    			showExitAD();
    		}
    	}
    	else{
    		checkExitActivity();
    	}
    }

    /**
     * 힌트 번호를 구한다.
     * 
     * @return : 번호
     */
    @Override
    public String showHintNumber() {
        return getDevice(65);
    }

	/**
	 * 동영상을 show 한다.
	 * 
	 * @param arg_strVideoUrl
	 *            : 동영상 주소
	 * @param arg_strImageUrl
	 *            : 이미지 주소
	 * @param arg_bRecordType
	 *            : 레코딩 type
	 * @param arg_bMobileData
	 *            : 모바일 데이터인가?
	 */
	@Override
	public void showLandViedoView(String arg_strVideoUrl, String arg_strImageUrl, boolean arg_bRecordType, boolean arg_bMobileData) {
	    axLog.d("main", "showLandViedoView[" + arg_strVideoUrl + "][" + arg_strImageUrl + "][" + arg_bRecordType +"]" );
	    
	    if( arg_strVideoUrl != null ) {
            arg_strVideoUrl = arg_strVideoUrl.trim();
            axLog.d("main", "strVideoUrl[" + arg_strVideoUrl + "]" );
            
	    }
        if (arg_strImageUrl != null) {
            arg_strImageUrl = arg_strImageUrl.trim();
            axLog.d("main", "strImageUrl[" + arg_strImageUrl + "]");
        }
	    
	    // The same list is reused on every call and filled in a fixed order: video URL, image URL,
	    // record flag. A null URL stays null in its slot. If the mobile data dialog is still open
	    // when another call comes in, its confirm button sends the newer contents.
	    m_arrVideoData.clear();
	    m_arrVideoData.add(arg_strVideoUrl);
	    m_arrVideoData.add(arg_strImageUrl);
	    m_arrVideoData.add(arg_bRecordType);

	    if (arg_bMobileData) {
	        new AlertDialog.Builder(this).setTitle("알림").setMessage("와이파이 연결이 아닌 경우 별도의 데이터 이용료가 부과될 수 있습니다.").setPositiveButton("실행", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	                dialog.dismiss();
	                m_pExternalInterface.getListener().OnRecv(22, m_arrVideoData);
	            }
	        }).setNegativeButton("중지", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	                dialog.dismiss();
	            }
	        }).setCancelable(false).show();
	    }
	    else {
	        m_pExternalInterface.getListener().OnRecv(22, m_arrVideoData);
	    }
	}

	/**
     * 동영상을 show 한다.
     */
    @Override
    public void showLandYoutube() {
        m_pExternalInterface.getListener().OnRecv(37, null);
    }
    
    /**
     * 접속 하여 있지 않다.
     * 
     */
    public void showNotConnectDialog() {
        // Any earlier dialog is dismissed first so that only one stays open. It cannot be
        // cancelled, and its only button exits the app.
        if (m_pDlg_Notconnect != null) {
            m_pDlg_Notconnect.dismiss();
            m_pDlg_Notconnect = null;
        }

        AlertDialog.Builder oBuilder = new AlertDialog.Builder(this);
        oBuilder.setCancelable(false);
        oBuilder.setTitle("알림");
        oBuilder.setMessage("Network 연결이 되어 있지 않아 어플리케이션을 종료합니다.");
        oBuilder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                exitActivity();
            }
        });
        m_pDlg_Notconnect = oBuilder.show();
    }

    /**
     * pdf 파일을 연다.
     * 
     * @param arg_strFileName
     *            : pdf 파일명
     */
    @Override
    public void showPdfFile(String arg_strFileName) {
        // Failures such as having no PDF viewer are only printed, and the user sees nothing.
        try {
            // The file is looked up under the resource path's "tab" folder; for example, "a.pdf"
            // becomes <resource path>/tab/a.pdf.
            Uri uriIntentUri = Uri.fromFile(new File(MainConstants.getStrResourcePath() + "/tab/" + arg_strFileName));
            Intent viewIntent = new Intent(Intent.ACTION_VIEW);
            viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            viewIntent.addCategory(Intent.CATEGORY_DEFAULT);
            viewIntent.setDataAndType(uriIntentUri, "application/pdf");
            startActivity(viewIntent);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * progressDialog 를 show 한다.
     * 
     */
    @Override
    public void showProgressDialog() {
        axLog.d("main", "showProgressDialog " + m_nProgressCount);

        if (m_pProgressDialog == null && isFinishing() == false) {
            m_pProgressDialog = new axProgressDialog(this);
        }

        // The count rises only when the dialog is actually shown, so repeated calls while it is
        // visible are not counted. No dialog is created or shown once the activity is finishing,
        // because its window would already be going away.
        if (m_pProgressDialog != null && m_pProgressDialog.isShowing() == false && isFinishing() == false) {
            m_nProgressCount++;
            m_pProgressDialog.show();
        }
    }

    /**
     * Bottom menu 를 표시한다.
     * 
     * @param arg_nIndex
     *            : index
     * @param arg_nMenu
     *            : 메뉴
     */
    @Override
    public void updateMenuBar(int arg_nIndex, int arg_nMenu) {
        // The wizard is told only when the frame reports that the menu bar changed. The index is
        // passed as decimal text, so 3 becomes "3". The shortcut is updated whatever the frame
        // returns.
        if (m_pFrame != null && m_pFrame.updateMenuBar(arg_nIndex, arg_nMenu) == true) {
            if (m_pWizard != null) {
                m_pWizard.trigger(m_pFrame.getMenuKey(), "updateMenuBar", String.format("%d", arg_nIndex));
            }
        }

        if (m_pShortCut != null) {
            m_pShortCut.updateShortCut(arg_nIndex);
        }
    }

    /**
     * 메뉴바 사용 여부를 구한다.
     * 
     * @param arg_nIndex
     *            : 메뉴 인덱스
     * @return : [true], [false]
     */
    @Override
    public boolean useMenuBar(int arg_nIndex) {
        // getMenuInfo must return a Boolean here. Any other object throws ClassCastException, and
        // null throws NullPointerException on unboxing.
        Object pRet = getMenuInfo(19, arg_nIndex);
        return ((Boolean) pRet).booleanValue();
    }

    /**
     * 버전 체크
     * 
     * @param arg_nType
     *            98 : 업데이트 선택 99 : 업데이트 필수 100 : 업데이트 오류
     * 
     */
    @Override
    public void versionCheck(int arg_nType) {
        // 98 lets the user either update or continue startup, 99 offers only the update, and 100
        // only exits. None of these dialogs can be cancelled, and any other value does nothing.
        switch (arg_nType) {
        case 98: {
            AlertDialog.Builder oBuilder = new AlertDialog.Builder(this);
            oBuilder.setTitle("알림");
            oBuilder.setMessage("업데이트 버전이있습니다.");
            oBuilder.setPositiveButton("업데이트", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    // Both update buttons open the URL from the configuration and then close the
                    // app, so the user returns through the store.
                    String strURL = (String) m_pConfigure.OnRecv(84, 130, "");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strURL));
                    startActivity(intent);

                    exitActivity();
                }
            }).setNegativeButton("확인", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    // Continuing startup from here is only possible for the optional update; the
                    // other cases end in exitActivity().
                    m_pConnectInterface.getListener().setNextStep();
                    m_pConnectInterface.getListener().OnRecv(50, 0, null);
                }
            }).setCancelable(false).show();
            break;
        }
        case 99: {
            new AlertDialog.Builder(this).setTitle("알림").setMessage("업데이트 버전이있습니다.").setPositiveButton("업데이트", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    String strURL = (String) m_pConfigure.OnRecv(84, 130, "");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strURL));
                    startActivity(intent);

                    exitActivity();
                }

            }).setCancelable(false).show();
            break;
        }
        case 100: {
            new AlertDialog.Builder(this).setTitle("알림").setMessage("업데이트 오류입니다.").setPositiveButton("확인", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    exitActivity();
                }
            }).setCancelable(false).show();

            break;
        }
        default:
            break;
        }
    }

    /**
     * 결과를 받는 Activity 를 시작한다.
     */
    @Override
    public void ActivityStart(Intent arg_oIntent, int arg_nRequestCode) {
        startActivityForResult(arg_oIntent, arg_nRequestCode);
    }

    // 결제 목록 요청
    @Override
	public void requestPurchaseDataList() {
		m_connectGoogleInAppBilling.requestPurchaseDataList(m_pWizard);
    }
    
    // firebase analytics
 	@Override
	public void sendAnalytics(String arg_strKey, String arg_strContent) {
 		// Created on the first event and reused afterwards.
 		if( mFireAnalytics == null ){
			mFireAnalytics = new FireBaseAnalytics(this);
		}
		mFireAnalytics.sendEvent(arg_strKey, arg_strContent);
		
	}
 	
   // The argument is ignored; this does the same thing as the overload without parameters.
   public void requestPurchaseDataList(String tmp) {
		m_connectGoogleInAppBilling.requestPurchaseDataList(m_pWizard);
   }

    /**
     * 이용권 구매
     * 
     * @param arg_strCode
     *            : 이용권 코드
     * @param arg_strData
     *            : 구매 데이터
     */
    @Override
    public void buyingVoucher(String arg_strCode, String arg_strData) {
        m_strVoucherBillingCode = arg_strCode;
        // The first call only creates the billing object and buys nothing; a later call with the
        // object in place is what starts the purchase. The code is stored either way, so the
        // latest code is always the one kept.
        if (m_pVoucherBilling != null) {
            m_pVoucherBilling.BuyVoucher(arg_strCode, arg_strData);
        } else {
            // 첫 호출 시 결제 객체만 생성한다.
            m_pVoucherBilling = new VoucherBilling(this);
        }
    }

}
