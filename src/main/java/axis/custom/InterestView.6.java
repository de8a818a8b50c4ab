package axis.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import axis.common.AxisColor;
import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.interest.InterestEditGroupCodeInfo;
import axis.custom.interest.InterestGroupInfo;
import axis.custom.interest.InterestTileView;
import axis.custom.list.HomeInterestHead;
import axis.custom.list.InterestHeaxgonSiseItem;
import axis.custom.list.InterestSiseItem;
import axis.custom.list.base.AxListAdapter;
import axis.custom.list.base.ListItemInfo;
import axis.form.objects.axButton;
import axis.form.objects.axEdit;
import axis.form.objects.axGridEx;
import axis.form.util.ObjectUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.regex.Pattern;

import kr.co.cyvero.StockTalk.configure.info.CodeInfo;
import kr.co.cyvero.StockTalk.main.MainActivity;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class InterestView implements piAxisFormListener
{
    /**
     * Sizes are given in design units and converted to screen pixels through AxisLayout once per
     * instance.
     */
    private final int INTEREST_LIST_TOP = (int) AxisLayout.sharedLayout().convertToHeight(66);
    private final int INTEREST_LIST_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(540);
    private final int INTEREST_LIST_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(779);
    public final int INDUSTRY_LIST_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(637);

    /**
     * These statics are shared by every InterestView, so a change to the current group or group
     * data made through one view affects all of them.
     */
    private static final InterestGroupInfo industryListInfo = new InterestGroupInfo();
    private static HashMap<String, InterestGroupInfo> GROUP_INFO = null;
    private static HashMap<String, InterestEditGroupCodeInfo> EDIT_GROUP_INFO = null;
    private static ArrayList<InterestView> VIEW_LIST = null;
    private static String RECENT_GROUPCODE = null;

    enum InterestType {
        Home,
        Interest,
        AddCode,
        CodeEdit,
        GroupEdit,
        GroupList,
        CodeList,
        IndustryList
    }


    private AxisFormInterface m_Interface = null;
    private InterestType m_type = InterestType.Home;
    private Context m_context;
    private ViewGroup m_viewForm;
    private InterestView m_pFormController;

    private axButton m_btnGroupCombo;
    private ListView m_listHome;
    private ListView m_listInterest;
    private InterestTileView m_pInterestTileView;
    private axButton m_btnInterestAdd;
    private axButton m_btnInterestEdit;

    private axGridEx m_gxAddCodeSearch;
    private axEdit m_etCodeListSearchedText;
    private axEdit m_etGubun;
    private axEdit m_etJGubun;
    private axEdit m_etCode;
    private axEdit m_etNext;
    private axEdit m_etPage;

    private axGridEx m_gxCodeListSearch;
    private SearchType m_codeListType;
    private axGridEx m_gxCodeEditCode;
    private String m_strRequestedGroupCode;
    private int m_nIndustryListType;

    private String m_strSearchedText;
    private int m_nSearchedType;

    private ArrayList<CodeInfo> m_arrStockList;
    private ArrayList<CodeInfo> m_arrETFList;
    private ArrayList<CodeInfo> m_arrHistoryList;
    private ArrayList<CodeInfo> m_arrInterestList;
    private ArrayList<CodeInfo> m_arrIndexList;
    private ArrayList<CodeInfo> m_arrForeignList;
    private ArrayList<CodeInfo> m_arrExchangeList;
    private ArrayList<CodeInfo> m_arrKonexList;

    private Handler m_pHandler;
    private AbsListView.OnScrollListener m_listScrollListener;
    private AdapterView.OnItemClickListener m_listItemClickListener;
    private View.OnTouchListener m_listItemTouchListener;

    private void initializeInterest(boolean isFromPush)
    {
        FrameLayout.LayoutParams poList;
        // The industry list is shorter than the other lists, 637 design units high against 779,
        // and both sit 66 units from the top.
        if(m_type == InterestType.IndustryList)
            poList = new FrameLayout.LayoutParams(INTEREST_LIST_WIDTH,
                    INDUSTRY_LIST_HEIGHT, Gravity.TOP | Gravity.LEFT);
        else
            poList = new FrameLayout.LayoutParams(INTEREST_LIST_WIDTH,
                INTEREST_LIST_HEIGHT, Gravity.TOP | Gravity.LEFT);
        poList.topMargin = INTEREST_LIST_TOP;
        AxListAdapter adInterest = new AxListAdapter();
        m_listInterest = new ListView(m_context);
        m_listInterest.setAdapter(adInterest);
        m_listInterest.setOnScrollListener(m_listScrollListener);

        m_listInterest.setLayoutParams(poList);
        m_listInterest.setBackgroundColor(Color.WHITE);
        m_listInterest.setDivider(new ColorDrawable(AxisColor.getARGB(0x43)));
        m_listInterest.setDividerHeight(1);
        m_listInterest.setSmoothScrollbarEnabled(true);
        m_viewForm.addView(m_listInterest);

        m_pInterestTileView = new InterestTileView(m_context, m_pFormController, m_Interface.m_FormInterface);

        // Coming from a push on the industry screen, the list is requested straight away, and the
        // group checks below are skipped.
        if(isFromPush && m_type == InterestType.IndustryList) {
            requestIndustryListTR();
        } else {
            if (isFromPush && RECENT_GROUPCODE != null) {
                // A delay of 0 queues message 1 on the handler instead of running it inline, so it
                // runs only after this initialization has returned.
                m_pHandler.sendEmptyMessageDelayed(1, 0);
            }

            // Group "99" hides the add and edit buttons. refreshGroup applies the same rule when
            // the group changes.
            if(RECENT_GROUPCODE.equals("99")) {
                m_btnInterestAdd.setVisible(false);
                m_btnInterestEdit.setVisible(false);
            }
        }

        // The click and touch listeners are attached only after the list and tile view exist.
        m_listInterest.setOnItemClickListener(m_listItemClickListener);
        m_listInterest.setOnTouchListener(m_listItemTouchListener);
    }

    private boolean isNumber(String code)
    {
        // The last character is left out of the test, so "12" tests "1", and a one-character code
        // tests "" and matches because the pattern allows zero digits.
        String compString = code.substring(0, code.length() - 1);
        String pattern = "^[0-9]*$";
        return Pattern.matches(pattern, compString);
    }
    private String popData(String query)
    {
        // The result comes back in msg.obj, which OnMessage is expected to replace. If it is left
        // as is, the query string itself is returned.
        Message msg = new Message();
        msg.what = 131;
        msg.obj = query;
        m_Interface.m_FormInterface.OnMessage(msg);
        return (String) msg.obj;
    }
    private void pushDataToShowBody(String code)
    {
        pushData("ITEM_TYPE", "뉴스");
        pushData("ITEM_DATATYPE", "관심종목");
        pushData("ITEM_SKEY", code);
    }

    private void pushInterestCellData(InterestGroupInfo info, String rtsCode, AxisPush push)
    {
        info.m_hashCellData.get(rtsCode).pushData(push);
        if(m_type == InterestType.Interest)
        {
            for(ListItemInfo item : ((AxListAdapter)m_listInterest.getAdapter()).getList()) {
                if (item.type == ListItemInfo.ItemType.Sise) {
                    InterestHeaxgonSiseItem view = (InterestHeaxgonSiseItem) item.getView();
                    if(info.m_hashCellData.get(rtsCode).m_strCode.equals(view.getCode()))
                        view.updateInfo(info.m_hashCellData.get(rtsCode), true);
                }
            }
        }
        else if(m_type == InterestType.Home) {
            for(ListItemInfo item : ((AxListAdapter)m_listHome.getAdapter()).getList()) {
                if(item.type == ListItemInfo.ItemType.Sise) {
                    InterestHeaxgonSiseItem view = (InterestHeaxgonSiseItem) item.getView();
                    if(info.m_hashCellData.get(rtsCode).m_strCode.equals(view.getCode()))
                        view.updateInfo(info.m_hashCellData.get(rtsCode), true);
                }
            }
        }
        else if(m_type == InterestType.IndustryList) {
            // Industry rows are InterestSiseItem, while Home and Interest rows are
            // InterestHeaxgonSiseItem, so the cast depends on m_type.
            for(ListItemInfo item : ((AxListAdapter)m_listInterest.getAdapter()).getList()) {
                if(item.type == ListItemInfo.ItemType.Sise) {
                    InterestSiseItem view = (InterestSiseItem) item.getView();
                    if(info.m_hashCellData.get(rtsCode).m_strCode.equals(view.getCode()))
                        view.updateInfo(info.m_hashCellData.get(rtsCode), true);
                }
            }
        }

        // The tile view gets every update for a watched code, whatever the list type, even when no
        // list row matched.
        m_pInterestTileView.pushData(info.m_hashCellData.get(rtsCode).m_strCode,
                info.m_hashCellData.get(rtsCode));
    }

    private void pushInterestSiseData(AxisEvents.evArgs args)
    {
        try {
            if(m_type == InterestType.IndustryList) {
                for (String rtsCode : industryListInfo.m_arrRTSCodeList) {
                    if (args.m_obj[0].equals(rtsCode)) {
                        // Only the last push in a batch is applied, and the earlier ones are
                        // skipped. Without a batch, the single push in m_obj[2] is used.
                        ArrayList<AxisPush> arrBatchPush = (args.m_obj[1] != null)
                                ? (ArrayList<AxisPush>) args.m_obj[1] : null;
                        if (arrBatchPush != null && arrBatchPush.size() > 0) {
                            AxisPush push = arrBatchPush.get(arrBatchPush.size() - 1);
                            pushInterestCellData(industryListInfo, rtsCode, push);
                        }
                        else
                            pushInterestCellData(industryListInfo, rtsCode, (AxisPush)args.m_obj[2]);
                    }
                }
            }
            else {
                // Every non-industry view reads the group named by the static RECENT_GROUPCODE, so
                // all views follow the same current group.
                InterestGroupInfo info = GROUP_INFO.get(RECENT_GROUPCODE);
                for(String rtsCode : info.m_arrRTSCodeList) {
                    if (args.m_obj[0].equals(rtsCode)) {
                        ArrayList<AxisPush> arrBatchPush = (args.m_obj[1] != null)
                                ? (ArrayList<AxisPush>) args.m_obj[1] : null;
                        if (arrBatchPush != null && arrBatchPush.size() > 0) {
                            AxisPush push = arrBatchPush.get(arrBatchPush.size() - 1);
                            pushInterestCellData(info, rtsCode, push);
                        }
                        else
                            pushInterestCellData(info, rtsCode, (AxisPush)args.m_obj[2]);
                    }
                }
            }
        } catch(Exception e) {}
    }

    private void refreshCodeList()
    {
        switch (m_type) {
            case CodeList:
                if(m_gxCodeListSearch == null)
                    break;

                // The code list grid is cleared even when there is no data for the group, while
                // the edit grid below is cleared only when data exists.
                m_gxCodeListSearch.clear();
                InterestEditGroupCodeInfo info2 = EDIT_GROUP_INFO.get(RECENT_GROUPCODE);
                if (info2 != null && info2.m_arrCodeList != null) {
                    for (int i = 0; i < info2.m_arrCodeList.size(); i++) {
                        String code = info2.m_arrCodeList.get(i);
                        m_gxCodeListSearch.setItemData(info2.m_hashCodeName.get(code), i, 1, false);
                        // Short numeric codes are zero-padded to three digits for display only, so
                        // "7" shows as "007" and "12" as "012". The raw code is still used for the
                        // name lookup above.
                        if(isNumber(code) && code.length() < 3)
                            code = String.format("%03d", Integer.parseInt(code));
                        m_gxCodeListSearch.setItemData(code, i, 0, false);
                    }
                    m_gxCodeListSearch.refresh();
                }
                break;
            case CodeEdit:
                if(m_gxCodeEditCode == null)
                    break;

                InterestEditGroupCodeInfo info = EDIT_GROUP_INFO.get(RECENT_GROUPCODE);
                if (info != null && info.m_arrCodeList != null) {
                    m_gxCodeEditCode.clear();
                    for (int i = 0; i < info.m_arrCodeList.size(); i++) {
                        String code = info.m_arrCodeList.get(i);
                        m_gxCodeEditCode.setItemData(info.m_hashCodeName.get(code), i, 1, false);
                        // The edit grid keeps the raw code in column 2, with no zero-padding.
                        m_gxCodeEditCode.setItemData(code, i, 2, false);
                    }
                    m_gxCodeEditCode.refresh();
                }
                break;
        }
    }
    private void refreshGroup()
    {
        switch (m_type) {
            case Home:
            case Interest:
                requestCodeListTR(RECENT_GROUPCODE, 150);

                m_btnGroupCombo.lu_settext(GROUP_INFO.get(RECENT_GROUPCODE).m_strGroupName);
                if(RECENT_GROUPCODE.equals("99")) {
                    if(m_type == InterestType.Interest) {
                        m_btnInterestAdd.setVisible(false);
                        m_btnInterestEdit.setVisible(false);
                    }
                    else {
                        // On Home the edit buttons live in the InterestHead row of the home list,
                        // not on the buttons Interest uses.
                        for(ListItemInfo item : ((AxListAdapter)m_listHome.getAdapter()).getList()) {
                            if(item.type == ListItemInfo.ItemType.InterestHead)
                                ((HomeInterestHead)item.getView()).setEditButtonsVisible(false);
                        }
                    }
                }
                else {
                    if(m_type == InterestType.Interest) {
                        m_btnInterestAdd.setVisible(true);
                        m_btnInterestEdit.setVisible(true);
                    }
                    else {
                        for(ListItemInfo item : ((AxListAdapter)m_listHome.getAdapter()).getList()) {
                            if(item.type == ListItemInfo.ItemType.InterestHead)
                                ((HomeInterestHead)item.getView()).setEditButtonsVisible(true);
                        }
                    }
                }
                break;
            case CodeList:
                m_btnGroupCombo.lu_settext(GROUP_INFO.get(RECENT_GROUPCODE).m_strGroupName);
                refreshCodeList();
                break;
            // There is no break here: CodeEdit refreshes its grid and then falls through to set
            // the group combo text with AddCode.
            case CodeEdit:
                refreshCodeList();
            case AddCode:
                m_btnGroupCombo.lu_settext(GROUP_INFO.get(RECENT_GROUPCODE).m_strGroupName);
                break;
            case IndustryList:
                // The tab value is stored into m_etJGubun before the request, because
                // requestIndustryListTR reads that field.
                String propertyTab = popData("STOCK_FEATURE_TAB");
                m_etJGubun.setData(propertyTab, false);
                requestIndustryListTR();
                break;
        }
    }
    private void requestCodeListTR(String groupCode, int trNum)
    {
        // Records which group the pending code list request is for.
        m_strRequestedGroupCode = groupCode;
        StringBuffer buffer = new StringBuffer();
        buffer.append(ObjectUtils.convertStringToNString(MainActivity.getMainInterface().getListener().getDeviceUUID(),
                36, true));
        buffer.append(ObjectUtils.convertStringToNString(groupCode, 2, true));
        requestTR(trNum, "PIWO2007", buffer.toString().getBytes(), 0);
    }
    private void requestEditGroupCodeListTR(int trNum)
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append(ObjectUtils.convertStringToNString(MainActivity.getMainInterface().getListener().getDeviceUUID(), 36, true));
        requestTR(trNum, "PIWO2010", buffer.toString().getBytes(), 0);
    }
    private void requestGroupCodeUpdateTR(String[] codeList)
    {
        ArrayList<String> list = new ArrayList<String>(Arrays.asList(codeList));
        // At most 30 codes go into the request, and the extra ones are dropped from the end. The
        // copy made from the array is what gets trimmed, so the caller's array is left unchanged.
        while(list.size() > 30)
            list.remove(list.size() - 1);

        // Fixed-width request body of 63 header bytes (36 UUID, 1 mode, 2 group, 20 name, 4 count)
        // plus 30 bytes per code (12 code, 18 blank). For 3 codes that is 63 + 90 = 153 bytes; at
        // the 30-code cap it is 963.
        int size = 36 + 1 + 2 + 20 + 4 + (12 + 18) * list.size();
        byte[] buffer = new byte[size];

        int offset = 0;
        String uuid = MainActivity.getMainInterface().getListener().getDeviceUUID();
        buffer = SetTRByte(buffer, ObjectUtils.convertStringToNString(uuid, 36, true), offset, 36, false);
        offset += 36;
        buffer = SetTRByte(buffer, ObjectUtils.convertStringToNString("U", 1, true), offset, 1, false);
        offset += 1;
        buffer = SetTRByte(buffer, ObjectUtils.convertStringToNString(RECENT_GROUPCODE, 2, true), offset, 2, false);
        offset += 2;
        String groupName = GROUP_INFO.get(RECENT_GROUPCODE).m_strGroupName;
        // The name is padded only to its own length, but it is written into a 20-byte field, so
        // the 20-byte slot is always reserved whatever the name's length.
        buffer = SetTRByte(buffer, ObjectUtils.convertStringToNString(groupName, groupName.length(), true), offset, 20, true);
        offset += 20;
        buffer = SetTRByte(buffer, ObjectUtils.convertStringToNString(list.size()+"", 4, true), offset, 4, false);
        offset += 4;
        for(String code : list) {
            buffer = SetTRByte(buffer, ObjectUtils.convertStringToNString(code, 12, true), offset, 12, false);
            offset += 12;
            buffer = SetTRByte(buffer, ObjectUtils.convertStringToNString("", 18, true), offset, 18, false);
            offset += 18;
        }
        requestTR(151, "PIWO2001", buffer, 0);
    }
    private void requestGroupEditTR(String[] codeList, boolean newGroup)
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append(ObjectUtils.convertStringToNString(MainActivity.getMainInterface().getListener().getDeviceUUID(), 36, true));
        // Each group code takes a 2-character field, in the order given.
        for(int i = 0; i < codeList.length; i++) {
            buffer.append(ObjectUtils.convertStringToNString(codeList[i], 2, true));
        }
        // A new group is requested by adding "99" after the existing group codes.
        if(newGroup)
            buffer.append(ObjectUtils.convertStringToNString("99", 2, true));

        // only the first Interest/Home view sends the request
        for(InterestView view : VIEW_LIST) {
            // If no view is of type Interest or Home, the request is not sent.
            if(view.m_type == InterestType.Interest || view.m_type == InterestType.Home) {
                view.requestTR(148, "PIWO2003", buffer.toString().getBytes(), 0);
                break;
            }
        }
    }
    private void requestGroupNameUpdateTR(String groupCode, String groupName)
    {
        // The shared current group is switched before the empty check below, so it changes even
        // when no request is sent.
        RECENT_GROUPCODE = groupCode;
        InterestGroupInfo info = GROUP_INFO.get(groupCode);
        ArrayList<String> list = info.m_arrCodeList;
        // A group with a null or empty code list sends nothing.
        if(list == null || list.size() < 1)
            return;

        // This trims the group's own m_arrCodeList, because list is that same object, so the
        // stored group keeps at most its first 30 codes after this call.
        while(list.size() > 30)
            list.remove(list.size() - 1);

        // Same layout as the group code update request: 63 header bytes plus 30 per code.
        int size = 36 + 1 + 2 + 20 + 4 + (12 + 18) * list.size();
        byte[] buffer = new byte[size];

        int offset = 0;
        String uuid = MainActivity.getMainInterface().getListener().getDeviceUUID();
        buffer = SetTRByte(buffer, ObjectUtils.convertStringToNString(uuid, 36, true), offset, 36, false);
        offset += 36;
        buffer = SetTRByte(buffer, ObjectUtils.convertStringToNString("U", 1, true), offset, 1, false);
        offset += 1;
        buffer = SetTRByte(buffer, ObjectUtils.convertStringToNString(groupCode, 2, true), offset, 2, false);
        offset += 2;
        buffer = SetTRByte(buffer, ObjectUtils.convertStringToNString(groupName, groupName.length(), true), offset, 20, true);
        offset += 20;
        buffer = SetTRByte(buffer, ObjectUtils.convertStringToNString(list.size()+"", 4, true), offset, 4, false);
        offset += 4;
        for(String code : list) {
            buffer = SetTRByte(buffer, ObjectUtils.convertStringToNString(code, 12, true), offset, 12, false);
            offset += 12;
            buffer = SetTRByte(buffer, ObjectUtils.convertStringToNString("", 18, true), offset, 18, false);
            offset += 18;
        }
        requestTR(149, "PIWO2001", buffer, 0);
    }
    private void requestGroupTR()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append(ObjectUtils.convertStringToNString(MainActivity.getMainInterface().getListener().getDeviceUUID(), 36, true));
        // Same 63-character header as the update request, but with an empty name, a count of
        // "0000" and no code entries.
        buffer.append(ObjectUtils.convertStringToNString("L", 1, true));
        buffer.append(ObjectUtils.convertStringToNString("00", 2, true));
        buffer.append(ObjectUtils.convertStringToNString("", 20, true));
        buffer.append(ObjectUtils.convertStringToNString("0000", 4, true));
        requestTR(153, "PIWO2001", buffer.toString().getBytes(), 0);
    }
    private void requestIndustryListTR()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(ObjectUtils.convertStringToNString(m_etGubun.getData(), 1, true));
        sb.append(ObjectUtils.convertStringToNString(m_etJGubun.getData(), 1, true));
        String szTR = "";
        // The list type picks both the TR and the width of the code field: 0 uses 12, 1 uses 4, 2
        // uses 1, and any other type sends no code. For type 1 the body is 1+1+4+1+3 = 10
        // characters.
        if (m_nIndustryListType == 0) {
            sb.append(ObjectUtils.convertStringToNString(m_etCode.getData(), 12, false));
            szTR = "PIWOCH01";
        } else if (m_nIndustryListType == 1) {
            sb.append(ObjectUtils.convertStringToNString(m_etCode.getData(), 4, false));
            szTR = "PIWOCH02";
        } else if (m_nIndustryListType == 2) {
            sb.append(ObjectUtils.convertStringToNString(m_etCode.getData(), 1, false));
            szTR = "PIWOCH10";
        } else {
            szTR = "PIWOCH08";
        }

        sb.append(ObjectUtils.convertStringToNString(m_etNext.getData(), 1, true));
        sb.append(ObjectUtils.convertStringToNString(m_etPage.getData(), 3, true));

        requestTR(147, szTR, sb.toString().getBytes(), 0);
    }

    private void searchCode(int type, String searchCode)
    {
        // A repeat search with the same text and type returns early, leaving the grid as it is.
        if(m_strSearchedText != null && m_strSearchedText.equals(searchCode) && m_nSearchedType == type)
            return;
        m_strSearchedText = searchCode;
        m_nSearchedType = type;
        m_gxAddCodeSearch.clear();
        String strFind = m_strSearchedText.trim().toUpperCase();
        ArrayList<CodeInfo> arrFindList;

        if(type == 0) { // 종목
            arrFindList = m_arrStockList;
        } else if(type == 1) { // ETF
            arrFindList = m_arrETFList;
        } else if(type == 2) { // 이력
            arrFindList = m_arrHistoryList;
        } else if(type == 3) { // 지수
            arrFindList = m_arrIndexList;
        } else if(type == 4) { // 해외
            arrFindList = m_arrForeignList;
        } else if(type == 5) {
            arrFindList = m_arrExchangeList;
        } else if(type == 6) { // KONEX
            arrFindList = m_arrKonexList;
        } else { // 종목
            arrFindList = m_arrStockList;
        }

        int nRow = 0;
        for(CodeInfo info : arrFindList) {
            //전체검색이거나 전체길이가 더 크거나, 같을경우에만
            //ex) code는 Z168, input으로 9999가 잘못 입력되면 안됨.
            if(strFind == null || strFind.trim().length() == 0 || ((strFind.length() <= info.strCode.length() && strFind.equals(info.strCode.toUpperCase().substring(0, strFind.length()))) ||
                    info.strCodeName.toUpperCase().contains(strFind) || info.strInitial.toUpperCase().contains(strFind))) {
                // In the add-code grid the name goes to column 2 and the code to column 1, which
                // is not the layout of the code list grid.
                m_gxAddCodeSearch.setItemData(info.strCodeName, nRow, 2, false);
                m_gxAddCodeSearch.setItemData(info.strCode, nRow, 1, false);
                nRow++;
            }
        }
        m_gxAddCodeSearch.refresh();
    }

    private void searchCodeList()
    {
        m_gxCodeListSearch.clear();
        // Unlike searchCode, the text is not trimmed, and the code matches anywhere in it, not
        // only as a prefix.
        String strFind = m_etCodeListSearchedText.getData().toUpperCase();
        ArrayList<CodeInfo> arrFindList;

        switch (m_codeListType) {
            case Stock:
                arrFindList = m_arrStockList;
                break;
            case ETF:
                arrFindList = m_arrETFList;
                break;
            case History:
                arrFindList = m_arrHistoryList;
                break;
            case Interest:
                arrFindList = m_arrInterestList;
                break;
            case Konex:
                arrFindList = m_arrKonexList;
                break;
            default:
                arrFindList = null;
                break;
        }

        int nRow = 0;
        for(CodeInfo info : arrFindList) {
            if(info.strCode.toUpperCase().contains(strFind) ||
                    info.strCodeName.toUpperCase().contains(strFind) ||
                    info.strInitial.toUpperCase().contains(strFind)) {
                // The code list grid takes the code in column 0 and the name in column 1.
                m_gxCodeListSearch.setItemData(info.strCode, nRow, 0, false);
                m_gxCodeListSearch.setItemData(info.strCodeName, nRow, 1, false);
                nRow++;
            }
        }
        m_gxCodeListSearch.refresh();
    }
}
