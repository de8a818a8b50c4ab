package kr.co.cyvero.StockTalk.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.Display;
import android.view.WindowManager;

import androidx.appcompat.app.e;

import axis.anytime.piAxisAnyTime;
import axis.anytime.socket.AxisAnyTimeFunction;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.core.define.piAxisWizard;
import axis.form.util.ObjectUtils;
import java.text.DecimalFormat;
import java.util.HashMap;
import kr.co.cyvero.StockTalk.common.axLog;
import kr.co.cyvero.StockTalk.configure.info.ChattingImageUploadInfo;
import kr.co.cyvero.StockTalk.configure.info.ChattingItemInfo;
import kr.co.cyvero.StockTalk.configure.parser.ChatParser;
import kr.co.cyvero.StockTalk.connect.inter.AxisConnectInterface;
import kr.co.cyvero.StockTalk.external.inter.AxisExternalInterface;
import kr.co.cyvero.StockTalk.main.inter.AxisMainInterface;
import kr.co.cyvero.StockTalk.screen.inter.AxisScreenInterface;
import kr.co.cyvero.StockTalk.usersetting.UserSetting;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "UseSparseArrays", "NewApi" })
public class MainActivity extends e
        implements piAxisWizard.OnWizardEventListener, AxisConnectInterface.piAxisConnectInterface,
        AxisScreenInterface.piAxisScreenInterface, AxisExternalInterface.piAxisExternalInterface,
        AxisMainInterface.piAxisMainListener, piAxisAnyTime.OnAnyTimeEventListener {

    private static AxisConnectInterface m_pConnectInterface;


    private static AxisMainInterface m_pMainInterface;
    private piAxisWizard m_pWizard = null;

    private HashMap<Integer, Rect> m_hRectInfo = new HashMap<Integer, Rect>();

    //anytime 푸시 일자 목록 팝업 처리
    private String m_strPushDayList = "";
    private int m_nIndex = 0;


    private ProgressDialog mProgressDialog = null;

    private ChatParser m_pChatParser = null;

    private ChattingImageUploadInfo m_pChatFileInfo = null;
    private byte[] m_byteChatFileArray = null;
    private Bitmap m_pChatFileBitmap = null;

    private String TAG = getClass().getName();

    // Builds the PICO1015 chat message that points at an uploaded image. Image width and height
    // are set only when a bitmap is held.
    private void sendImageMessageTR() {
        // 채팅 이미지 메시지 전송 TR (PICO1015)
        String strChatData = UserSetting.getValue("CHAT", "KEY_CHAT_DATA");

        ChattingItemInfo info = new ChattingItemInfo(strChatData);
        info.setMsgGubn(1);

        if (null != m_pChatFileBitmap) {
            info.setImageWidth(m_pChatFileBitmap.getWidth());
            info.setImageHeight(m_pChatFileBitmap.getHeight());
        }

        String strDate = null;
        if (m_pChatParser != null) {
            // Six digits, two each for year, month and day. strDate stays null when no parser is
            // set.
            strDate = ChatParser.getDateFormat("yyMMdd", 0);
        }

        String tmpSeq = m_pChatFileInfo.getChatSeqeunce();
        DecimalFormat format2 = new DecimalFormat("0000000000");
        String strSeq = format2.format(Integer.parseInt(tmpSeq));

        DecimalFormat format3 = new DecimalFormat("0000");
        // The chat code is sent as 4 zero-padded digits, e.g. "7" becomes "0007". Surrounding
        // spaces are trimmed first so parseInt accepts it.
        String strUserCode = format3.format(Integer.parseInt(info.getChattingCode().trim()));

        if (null == tmpSeq) {
            info.setContents("http://203.0.113.10:15910/image/chat/" + strDate + "_" + strUserCode + "_" + strSeq + ".jpg");
        } else {
            info.setContents("http://203.0.113.10:15910/image/chat/" + m_pChatFileInfo.getChatFileUrl());
        }

        // Counted in bytes, not characters, because multibyte text in the JSON takes more than one
        // byte per character.
        int nJson = info.toServerJson().getBytes().length; //json길이

        // Header layout: flag (1) at 0, chat code (4) at 1, UUID (36) at 5 and flag (1) at 41. The
        // JSON body starts at offset 42.
        byte[] bytePacket = new byte[532];
        bytePacket = SetTRByte(bytePacket, ObjectUtils.convertStringToNString("S", 1, true), 0, 1, false);
        bytePacket = SetTRByte(bytePacket, ObjectUtils.convertStringToNString(info.getChattingCode(), 4, true), 1, 4, false);
        //UUID
        bytePacket = SetTRByte(bytePacket, ObjectUtils.convertStringToNString(info.getUserUUID(), 36, true), 5, 36, false);
        bytePacket = SetTRByte(bytePacket, ObjectUtils.convertStringToNString("T", 1, true), 41, 1, false);

        bytePacket = SetTRByte(bytePacket, ObjectUtils.convertStringToNString(info.toServerJson(), nJson, true), 42, nJson, true);

        if (null != m_pWizard) {
            m_pWizard.sendPacket("PICO1015", 8, bytePacket, bytePacket.length, 0, 0);
        }
    }

    // Sends chunk nPos of m_byteChatFileArray as one PICO2020 packet. Chunks are 61440 bytes
    // except the last. With 150000 bytes there are 3 chunks: 61440, 61440 and 27120 (150000 - 2 *
    // 61440). Calls must come in order from nPos 0, because each offset builds on the one stored
    // by the previous call.
    private void sendImageUploadTR(int nPos) {
        String userCode = UserSetting.getValue("CHAT", "KEY_CHAT_INDEX");
        String imageSeq = m_pChatFileInfo.getChatSeqeunce();

        // With no sequence, a zero sequence is stored so later chunks of the same upload reuse it.
        // Either way it is sent as 10 zero-padded digits, e.g. 42 becomes "0000000042".
        if (null == imageSeq) {
            DecimalFormat format2 = new DecimalFormat("0000000000");
            imageSeq = format2.format(Integer.parseInt("0"));
            m_pChatFileInfo.setChatSeqeunce(imageSeq);
        } else {
            int nSeq = Integer.parseInt(imageSeq);
            DecimalFormat format2 = new DecimalFormat("0000000000");
            imageSeq = format2.format(nSeq);
        }

        int nDefaultUnitimageSize = 61440; // 60k
        int maxSendCnt = m_pChatFileInfo.getMaxSendCnt();

        // The chunk count is worked out once, by ceiling division, and cached on m_pChatFileInfo.
        // Later calls reuse it, so it must be reset before a new file is uploaded.
        if (0 == maxSendCnt) {
            maxSendCnt = m_byteChatFileArray.length / 61440;
            if (0 != m_byteChatFileArray.length % 61440) {
                ++maxSendCnt;
            }
            m_pChatFileInfo.setMaxSendCnt(maxSendCnt);
        }

        int nSplitSize = 0;

        // A single-chunk upload sends the whole array in one packet.
        if (maxSendCnt == 1 && nPos == maxSendCnt - 1) {
            //1. 마지막 1회전
            nSplitSize = m_byteChatFileArray.length;
            nDefaultUnitimageSize = nSplitSize;
        } else if (maxSendCnt != 1 && nPos == maxSendCnt - 1) {
            //2. 마지막 N회전
            nSplitSize = m_byteChatFileArray.length - (nPos * 61440);
            // The offset still advances by a full 61440 here, because the previous chunk was full
            // size.
            nDefaultUnitimageSize = 61440;
        } else {
            //3. 그 외
            if (m_byteChatFileArray.length > (nPos+1) * 61440) {
                nSplitSize = 61440;
                nDefaultUnitimageSize = 61440;
            } else {
                nSplitSize = 0;
                nDefaultUnitimageSize = 0;
            }
        }

        // 서버로 chatting image 업로드 요청을 보낸다. (TR 번호 : PICO2020)
        int nByteSendPos = m_pChatFileInfo.getChatByteSendPos();
        // The state byte is S on the first of several chunks, M on middle chunks, and E on the
        // last or only chunk.
        String strState = "E";  // S(start), M(중간)  E(end)
        if ( nPos == 0 && maxSendCnt == 1) {
            nByteSendPos = 0;
        } else {
            if ( nPos == 0 && maxSendCnt != 1) {
                nByteSendPos = 0;
                strState = "S";
            } else if (nPos == (maxSendCnt -1) && maxSendCnt != 1){
                // The offset moves forward from the value stored by the previous call, not from
                // nPos. Skipping or repeating a call shifts every later chunk.
                nByteSendPos += nDefaultUnitimageSize;
            } else {
                nByteSendPos += nDefaultUnitimageSize;
                strState = "M";
            }
        }

        // Stored before the copy so the next call continues from this offset.
        m_pChatFileInfo.setChatByteSendPos(nByteSendPos);

        byte[] imageByte = new byte[nSplitSize];
        System.arraycopy(m_byteChatFileArray, nByteSendPos, imageByte, 0, nSplitSize);

        // A running total of bytes sent drives the progress bar. For example, 122880 of 150000
        // gives 81, since the fraction is truncated.
        int imageSize = m_pChatFileInfo.getSendImageData();
        imageSize += nSplitSize;
        m_pChatFileInfo.setSendImageData(imageSize);

        int totalImageSize = m_pChatFileInfo.getMaxImageData();

        setImageUploadTR(userCode, imageSeq, strState,  imageByte);

        if (null != mProgressDialog) {
            mProgressDialog.setProgress((int) ((double) imageSize/(double) totalImageSize * 100.0));
        }
    }

    private void setImageUploadTR(String userCode, String imageSeq, String strState, byte[] imageByte) {
        // 헤더 20byte (코드 4, 순번 10, 상태 1, 길이 5) + 이미지 데이터
        byte[] bytePacket = new byte[imageByte.length + 20];
        // The length is written as decimal text in a 5-byte field, so a chunk must stay at 99999
        // bytes or fewer; 61440 fits.
        String strLength = "" + imageByte.length;

        bytePacket = SetTRByte(bytePacket, ObjectUtils.convertStringToNString(userCode, 4, true), 0, 4, false);
        bytePacket = SetTRByte(bytePacket, ObjectUtils.convertStringToNString(imageSeq, 10, true), 4, 10, false);
        bytePacket = SetTRByte(bytePacket, ObjectUtils.convertStringToNString(strState, 1, true), 14, 1, false);
        bytePacket = SetTRByte(bytePacket, ObjectUtils.convertStringToNString(strLength, 5, true), 15, 5, false);
        // Image bytes start right after the 20-byte header.
        System.arraycopy(imageByte, 0, bytePacket, 20, imageByte.length);

        if (null != m_pWizard) {
            m_pWizard.sendPacket("PICO2020", 7, bytePacket, bytePacket.length, 0, 0);
        }
    }

    // Builds the PIWORDER packet: a 4-char code for the package, a 6-char order code, a 1-char
    // view flag and a 36-char device UUID, 47 chars in all.
    private void sendOrderPacket(String sCompanyCode) {

        StringBuffer sb = new StringBuffer();
        String sOrderCode = getPushData("ORDER_CODE").trim();

        // Each branch maps its package to its own 4-char code. It then reads its own push key and
        // values and turns them into view flag 2, 1 or 0.
        if (sCompanyCode.equals("com.miraeasset.trade")) {
            sb.append(ObjectUtils.convertStringToNString("1", 4, true));
            sb.append(ObjectUtils.convertStringToNString(sOrderCode, 6, true));

            String sViewTab = getPushData("ORDER_VIEW_TAB");
            if (sViewTab.equals("0")) {
                sb.append(ObjectUtils.convertStringToNString("2", 1, true));
            } else if (sViewTab.equals("1")) {
                sb.append(ObjectUtils.convertStringToNString("1", 1, true));
            } else {
                sb.append(ObjectUtils.convertStringToNString("0", 1, true));
            }

        } else if (sCompanyCode.equals("com.hanasec.stock")) {
            sb.append(ObjectUtils.convertStringToNString("3", 4, true));
            sb.append(ObjectUtils.convertStringToNString(sOrderCode, 6, true));

            String sViewTab = getPushData("ORDER_VIEW_TAB");
            if (sViewTab.equals("0")) {
                sb.append(ObjectUtils.convertStringToNString("2", 1, true));
            } else if (sViewTab.equals("1")) {
                sb.append(ObjectUtils.convertStringToNString("1", 1, true));
            } else {
                sb.append(ObjectUtils.convertStringToNString("0", 1, true));
            }

        } else if (sCompanyCode.equals("com.daishin.creon")) {
            sb.append(ObjectUtils.convertStringToNString("6", 4, true));
            sb.append(ObjectUtils.convertStringToNString(sOrderCode, 6, true));

            String sViewTab = getPushData("ORDER_VIEW_TAB");
            // This package signals its tabs with different values from the others, so the same
            // flags come from other strings.
            if (sViewTab.equals("4001")) {
                sb.append(ObjectUtils.convertStringToNString("2", 1, true));
            } else if (sViewTab.equals("4002")) {
                sb.append(ObjectUtils.convertStringToNString("1", 1, true));
            } else {
                sb.append(ObjectUtils.convertStringToNString("0", 1, true));
            }

        } else if (sCompanyCode.equals("com.ebest.mine")) {
            sb.append(ObjectUtils.convertStringToNString("7", 4, true));
            sb.append(ObjectUtils.convertStringToNString(sOrderCode, 6, true));

            String sViewTab = getPushData("ORDER_VIEW_TAB");
            // Only these two values append a flag. Any other value leaves the packet at 46 chars,
            // and it is not sent.
            if (sViewTab.equals("&param=2^^")) {
                sb.append(ObjectUtils.convertStringToNString("2", 1, true));
            } else if (sViewTab.equals("&param=1^^")) {
                sb.append(ObjectUtils.convertStringToNString("1", 1, true));
            }

        } else if (sCompanyCode.equals("com.wooriwm.txsmart")) {
            sb.append(ObjectUtils.convertStringToNString("8", 4, true));
            sb.append(ObjectUtils.convertStringToNString(sOrderCode, 6, true));

            String sViewTab = getPushData("ORDER_VIEW");
            if (sViewTab.equals("1")) {
                sb.append(ObjectUtils.convertStringToNString("2", 1, true));
            } else if (sViewTab.equals("0")) {
                sb.append(ObjectUtils.convertStringToNString("1", 1, true));
            } else {
                sb.append(ObjectUtils.convertStringToNString("0", 1, true));
            }

        } else if (sCompanyCode.equals("com.linkzen.app")) {
            sb.append(ObjectUtils.convertStringToNString("4", 4, true));
            sb.append(ObjectUtils.convertStringToNString(sOrderCode, 6, true));

            String sViewTab = getPushData("ORDER_SEND_GBN");
            if (sViewTab.equals("2")) {
                sb.append(ObjectUtils.convertStringToNString("2", 1, true));
            } else if (sViewTab.equals("1")) {
                sb.append(ObjectUtils.convertStringToNString("1", 1, true));
            } else {
                sb.append(ObjectUtils.convertStringToNString("0", 1, true));
            }

        } else if (sCompanyCode.equals("com.eugenefn.smartchampion2")  || sCompanyCode.equals("com.samsungpop.android.mpop")) {
            if (sCompanyCode.equals("com.eugenefn.smartchampion2")) {
                sb.append(ObjectUtils.convertStringToNString("9",  4, true));
            } else {
                sb.append(ObjectUtils.convertStringToNString("10", 4, true));
            }
            sb.append(ObjectUtils.convertStringToNString(sOrderCode, 6, true));

            String sViewTab = getPushData("ORDER_VIEW");
            if (sViewTab.equals("1")) {
                sb.append(ObjectUtils.convertStringToNString("2", 1, true));
            } else if (sViewTab.equals("2")) {
                sb.append(ObjectUtils.convertStringToNString("1", 1, true));
            } else {
                sb.append(ObjectUtils.convertStringToNString("0", 1, true));
            }

        } else if (sCompanyCode.equals("kr.com.wink")) {
            sb.append(ObjectUtils.convertStringToNString("13", 4, true));
            sb.append(ObjectUtils.convertStringToNString(sOrderCode, 6, true));

            String sViewTab = getPushData("ORDER_VIEW");
            if (sViewTab.equals("0")) {
                sb.append(ObjectUtils.convertStringToNString("2", 1, true));
            } else if (sViewTab.equals("1")) {
                sb.append(ObjectUtils.convertStringToNString("1", 1, true));
            } else {
                sb.append(ObjectUtils.convertStringToNString("0", 1, true));
            }

        } else if (sCompanyCode.equals("com.truefriend.smartnewa")) {
            sb.append(ObjectUtils.convertStringToNString("11", 4, true));
            sb.append(ObjectUtils.convertStringToNString(sOrderCode, 6, true));

            String sViewTab = getPushData("ORDER_VIEW");
            if (sViewTab.equals("0")) {
                sb.append(ObjectUtils.convertStringToNString("2", 1, true));
            } else if (sViewTab.equals("1")){
                sb.append(ObjectUtils.convertStringToNString("1", 1, true));
            } else {
                sb.append(ObjectUtils.convertStringToNString("0", 1, true));
            }

        } else if (sCompanyCode.equals("com.sks.android.neojoopasoo")) {
            sb.append(ObjectUtils.convertStringToNString("12", 4, true));
            sb.append(ObjectUtils.convertStringToNString(sOrderCode, 6, true));

            String sViewTab = getPushData("ORDER_VIEW");
            if (sViewTab.equals("0")) {
                sb.append(ObjectUtils.convertStringToNString("2", 1, true));
            } else if (sViewTab.equals("1")){
                sb.append(ObjectUtils.convertStringToNString("1", 1, true));
            } else {
                sb.append(ObjectUtils.convertStringToNString("0", 1, true));
            }

        } else {
            // Only these two packages get a code here. For any other package no 4-char code is
            // appended, the length falls short of 47, and the packet is not sent.
            if (sCompanyCode.equals("kr.co.cyvero.StockWinShinhan")) {
                sb.append(ObjectUtils.convertStringToNString("2", 4, true));
            } else if (sCompanyCode.equals("com.yuanta.tradarm")) {
                sb.append(ObjectUtils.convertStringToNString("5", 4, true));
            }
            sb.append(ObjectUtils.convertStringToNString(sOrderCode, 6, true));

            String sViewTab = getPushData("ORDER_VIEW_TAB");
            // Only this branch trims the tab value before comparing it.
            if (sViewTab.trim().equals("1")) {
                sb.append(ObjectUtils.convertStringToNString("2", 1, true));
            } else if (sViewTab.trim().equals("2")) {
                sb.append(ObjectUtils.convertStringToNString("1", 1, true));
            } else {
                sb.append(ObjectUtils.convertStringToNString("0", 1, true));
            }

        }
        sb.append(ObjectUtils.convertStringToNString(getDeviceUUID(), 36, true));

        axLog.d(TAG, "## sendOrder data : " + sb.toString() + ", length : " + sb.length());

        // A packet whose length is not exactly 47 is dropped without notice. This keeps every
        // field at its fixed offset.
        if (sb.length() != 47) {
            return;
        }

        m_pWizard.sendPacket("PIWORDER", 5, sb.toString().getBytes(), sb.toString().length(), 0, 0);

    }

    // Returns 0 for null or for names of 2 chars or fewer, 1 for names starting with "FO" or "ST",
    // and 2 otherwise. "FO" alone gives 0, because the name must be longer than 2.
    private int typeForFormName(String strName)
    {
        int nType = 0;

        if (strName != null && strName.length() > 2) {
            if (strName.substring(0, 2).equals("FO") || strName.substring(0, 2).equals("ST"))
                nType = 1;
            else
                nType = 2;
        }

        return nType;
    }

    // State is cleared first, so empty or invalid JSON never leaves a stale list behind. A list is
    // kept only when gridData is present, and its first day is shown at once.
    private void setAnyTimePushDayListPopup(String strJson) {
        try {
            m_strPushDayList = "";
            m_nIndex = 0;

            if (strJson == null || strJson.trim().length() < 1) {
                return;
            }

            JSONObject rootObject = new JSONObject(strJson);
            if (rootObject.isNull("gridData")) {
                return;
            }

            m_strPushDayList = strJson;
            m_nIndex = 0;
            showAnyTimePushDayListPopup();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Each call shows one day's popup and moves to the next entry. Once the index passes the end,
    // or the data is missing, the state is cleared and the call does nothing.
    private void showAnyTimePushDayListPopup() {
        try {
            if (m_strPushDayList == null || m_strPushDayList.trim().length() < 1) {
                m_strPushDayList = "";
                m_nIndex = 0;
                return;
            }

            JSONObject rootObject = new JSONObject(m_strPushDayList);
            if (rootObject.isNull("gridData")) {
                m_strPushDayList = "";
                m_nIndex = 0;
                return;
            }

            JSONArray gridData = (JSONArray) rootObject.get("gridData");
            if (m_nIndex >= gridData.length()) {
                m_strPushDayList = "";
                m_nIndex = 0;
                return;
            }

            JSONObject dataObject = new JSONObject(gridData.get(m_nIndex).toString());
            String day = AxisAnyTimeFunction.getJsonString(dataObject, "searchKey");
            sendAnyTimePushPopup(day);
            // Advanced only after the request is sent, so a JSON error keeps the same entry for
            // the next call.
            ++m_nIndex;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //////////////////////////////////////////////////////////////////////////////////////////////
    private void showChatClosePoup(){
        // Confirming leaves the chat and updates the menu bar. Cancelling only closes the dialog.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("알림")
                .setMessage("채팅방을 나가시겠습니까?")
                .setPositiveButton("확인", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        closeChattingView();
                        updateMenuBar(2400, 0);
                    }
                })
                .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void showMsgPopup(String title){
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("알림")
                .setMessage(title)
                .setPositiveButton("확인", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
    //////////////////////////////////////////////////////////////////////////////////////////////
    private void setFont() {
        AxisFont.getInstance(getBaseContext(), "kr.co.cyvero.StockTalk");
        AxisFont.getInstance().setFontBaseSize(0);
        AxisFont.getInstance().setDefaultFont("나눔바른고딕");
    }
    //////////////////////////////////////////////////////////////////////////////////////////////



    private void setRect() {

        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        // Sizes below are in design units scaled by this ratio. With a ratio of 1.5, bottomY is
        // 1384 (923 * 1.5 = 1384.5, truncated) and btnWidth is 120.
        float fPhoneWidthRatio = AxisLayout.sharedLayout().getHeightRatio();
        float fPhoneHeightRatio = AxisLayout.sharedLayout().getWidthRatio();

        int bottomY = (int) (923 * fPhoneWidthRatio);
        int btnWidth = (int) (80 * fPhoneWidthRatio);
        int floatBtnHeight = (int) (120 * fPhoneWidthRatio);

        int floatBtnY = (int) (676 * fPhoneWidthRatio);
        // Centres the button in its slot: with unscaled units that is (120 - 80) / 2 = 20 units
        // down.
        floatBtnY += (floatBtnHeight - btnWidth) / 2;

        // Keeps the floating button this far in from the right edge.
        int marginWidth = (int) (6 * fPhoneHeightRatio);

        // Key 1 is a strip one button high, directly above bottomY across the full width.
        m_hRectInfo.put(1, new Rect(0, bottomY - btnWidth, display.getWidth(), bottomY));
        m_hRectInfo.put(0, new Rect(0, 0, display.getWidth(), bottomY));
        m_hRectInfo.put(2, new Rect(0, 0, 0, 0));
        m_hRectInfo.put(3, new Rect(0, 0, bottomY + btnWidth, display.getWidth()));
        // 채팅 플로팅 버튼 영역
        m_hRectInfo.put(4, new Rect(display.getWidth() - btnWidth - marginWidth, floatBtnY, display.getWidth() - marginWidth, floatBtnY + btnWidth));
    }

    //////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void ActivityStart(Intent intent) {
        startActivity(intent);
    }

    private void showNotRootingDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setTitle("알림");
        alertDialog.setMessage("루팅된 기기에서는 사용할 수 없습니다. 루팅을 해제한 후 사용해주십시요.");
        // Not cancelable, so the only way out is the button, which exits the activity.
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("확인", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                exitActivity();
            }
        });
        alertDialog.show();
    }

    private void startConnect() {
        // The view is switched before the two events are passed to the connect listener, in this
        // order.
        m_pMainInterface.getListener().changeView(0);
        m_pConnectInterface.getListener().OnRecv(49, 0, null);
        m_pConnectInterface.getListener().OnRecv(50, 0, null);
    }
}
