package axis.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.common.util.axRepository;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.interest.InterestGroupInfo;
import axis.custom.interest.InterestTileView;
import axis.custom.list.FormItem;
import axis.custom.list.InterestBannerItem;
import axis.custom.list.base.AxListAdapter;
import axis.custom.list.base.ListItemInfo;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axEdit;
import axis.form.objects.axGrid;
import axis.form.objects.axGridEx;
import axis.form.objects.axImageView;
import axis.form.objects.axLabel;
import axis.form.objects.axTab;
import axis.form.util.ObjectUtils;
import java.util.ArrayList;
import java.util.HashMap;

import kr.co.cyvero.StockTalk.configure.info.CodeInfo;
import kr.co.cyvero.StockTalk.main.MainActivity;

/**
 * View.getY(), used to locate the rows, exists only from API level 11.
 */
@TargetApi(11)
public class InterestView implements piAxisFormListener
{
	private AxisFormInterface m_Interface = null;
	
	enum SearchType
	{
		Stock,
		ETF,
		History,
		Interest,
		Konex;
	}
	
	enum InterestType
	{
		Home,
		Interest,
		AddCode,
		CodeEdit,
		GroupEdit,
		GroupList,
		CodeList,
		IndustryList;
	}
	
	enum InterestViewType
	{
		List,
		Tile;
	}
	
	private InterestType m_type = InterestType.Home;
	
	
	private Context m_context = null;
	private ViewGroup m_viewForm = null;
	
	private InterestView m_pFormController = null;
	
	
	/**
	 * These statics are shared by every InterestView, so a group change made by one view is seen
	 * by all of them.
	 */
	private static HashMap<String, InterestGroupInfo> GROUP_INFO = null;
	private static ArrayList<String> GROUP_LIST = null;
	private static ArrayList<InterestView> VIEW_LIST = null;
	private static String RECENT_GROUPCODE = null;
	
	
	// form 1. Home
	private ListView m_listHome = null;
	private axGrid m_grHomeNewsList = null;
	private axButton m_btnGroupCombo = null;
	
	// form 2. Interest
	private ListView m_listInterest = null;
	private InterestTileView m_pInterestTileView = null;
	private axButton m_btInterestType = null;
	private axGrid m_grInterestNewsList = null;
	
	// form 3. AddCode
	private axTab m_tabIndex = null;
	
	private axGridEx m_gxAddCodeSearch;
	private axEdit m_etAddCodeSearch;
	
	private axTab m_tabAddCodeType;
	private axButton m_btAddCodeVoice;
	private axButton m_btAddCodeAdd;
	
	// form 6. CodeList
	private axEdit m_etCodeListSearchedText;
	private axButton m_btCodeListVoice;
	private axImageView m_ivCodeListVoice;
	private axImageView m_ivCodeListArrow;
	private axImageView m_ivCodeListBackground;
	private axImageView m_ivCodeListLine;
	private axLabel m_ivCodeListLabel;
	private axButton m_btCodeListClr;
	private axEdit m_etJGubun;
	
	private axEdit m_etNext;
	private axEdit m_etPage;
	
	private axGridEx m_gxCodeListSearch;
	
	// form 4. Edit
	private axGridEx m_gxCodeEditCode;
	
	// form 5. GroupEdit
	private axGridEx m_gxGroupEditGroup;
	
	// form 7. Group
	private axGrid m_grGroupList;
	
	private boolean m_bGroupListCurrent;
	
	// to know which group requested
	private String m_strRequestedGroupCode;
	// to know what user searched
	private String m_strSearchedText;
	
	// our stock data
	private ArrayList<CodeInfo> m_arrStockList = null;
	/**
	 * These lists are dropped on teardown so the view holds no code data after it closes.
	 */
	private ArrayList<CodeInfo> m_arrETFList = null;
	private ArrayList<CodeInfo> m_arrHistoryList = null;
	private ArrayList<CodeInfo> m_arrInterestList = null;
	private ArrayList<CodeInfo> m_arrIndexList = null;
	private ArrayList<CodeInfo> m_arrForeignList = null;
	private ArrayList<CodeInfo> m_arrExchangeList = null;
	private ArrayList<CodeInfo> m_arrKonexList = null;
	
	private boolean m_bHomeInit;
	private boolean m_bHomeFlicking;
	private boolean m_bInterestFlicking;
	private boolean m_bCreateAlphaGoPopup;
	
	// message handler
	private Handler m_pHandler = null;
	
	// event listener
	private AxisForm.OnObjectEventListener m_objectListener = null;
	private AbsListView.OnScrollListener m_listScrollListener = null;
	private AdapterView.OnItemClickListener m_listItemClickListener = null;
	private View.OnTouchListener m_listItemTouchListener = null;
	
	
	/**
	 * Types: 1 is a TR reply, 2 is real-time sise, 3 is code list controls, 4 is a form script
	 * event handled per m_type, and 5 is teardown.
	 */
	@Override
	public void onRecv(int messageType, Message message)
	{
		switch (messageType)
		{
			case 1:
				dispatchTR((byte[])message.obj, message.arg1, message.arg2);
				break;
			case 2:
				pushInterestSiseData((AxisEvents.evArgs)message.obj);
				break;
			case 3:
			{
				AxisEvents.evArgs args = (AxisEvents.evArgs)message.obj;
				
				// m_obj[0] carries the event name; names that are not listed are ignored.
				if (args.m_obj[0].equals("tabGubn"))
				{
					selectCodeListTab();
				}
				else if (args.m_obj[0].equals("etSearchedText"))
				{
					searchCodeList();
				}
				else if (args.m_obj[0].equals("btVoice"))
				{
					MainActivity.getExternal().OnRecv(19, m_etCodeListSearchedText);
				}
			}
			break;
			case 4:
			{
				
				AxisEvents.evArgs args = (AxisEvents.evArgs)message.obj;
				
				switch (m_type)
				{
					case GroupList:
						if (args.m_obj[0].equals("currentMode"))
						{
							m_bGroupListCurrent = true;
						}
						else if (args.m_obj[0].equals("editMode"))
						{
							// Rows whose first column equals group "99"'s name are removed.
							// Nothing is removed when GROUP_INFO has no "99" entry.
							for (int i = 0; i < GROUP_LIST.size(); i++)
							{
								if (GROUP_INFO.containsKey("99") && m_grGroupList.getItemData(i, 0).equals(GROUP_INFO.get("99").m_strGroupName))
								{
									m_grGroupList.remove(i);
								}
							}
						}
						break;
					case Home:
						if (args.m_obj[0].equals("refresh"))
						{
							// Only the first Form row gets "refresh", because the break leaves the
							// loop after it.
							for (ListItemInfo info : ((AxListAdapter)m_listHome.getAdapter()).getList())
							{
								if (info.type == ListItemInfo.ItemType.Form)
								{
									FormItem item = (FormItem)info.getView();
									
									runScriptMethod(item.getViewKey(), "refresh", "");
									
									break;
								}
							}
							
							
							if (m_listHome != null)
								m_listHome.setSelection(0);
							
							// The group data is reloaded here only before the home view has been
							// initialised.
							if (m_bHomeInit == false)
								refreshGroup();
						}
						else if (args.m_obj[0].equals("onFlicking"))
						{
							// The payload is "x1\ty1\tx2\ty2". Only the y values go through
							// convertToHeight. Example: "120\t300\t40\t310" gives x1 120 > x2 40,
							// which moves to the next group.
							String[] arrPosition = ((String)args.m_obj[1]).split("\t");
							
							float x1 = Integer.parseInt(arrPosition[0]);
							float y1 = AxisLayout.sharedLayout().convertToHeight(Integer.parseInt(arrPosition[1]));
							float x2 = Integer.parseInt(arrPosition[2]);
							float y2 = AxisLayout.sharedLayout().convertToHeight(Integer.parseInt(arrPosition[3]));
							
							
							float nTop = 0.0f;
							float nBannerTop = 0.0f;
							float nBannerHeight = 0.0f;
							
							// nTop takes the first Sise row's Y, but any ItemTiles row overrides
							// it, and the last one wins. The banner values also come from the last
							// Banner row.
							for (ListItemInfo info : ((AxListAdapter)m_listHome.getAdapter()).getList())
							{
								if (info.type == ListItemInfo.ItemType.Sise && nTop == 0.0f)
								{
									nTop = info.getView().getY();
								}
								else if (info.type == ListItemInfo.ItemType.ItemTiles)
								{
									nTop = info.getView().getY();
								}
								
								if (info.type == ListItemInfo.ItemType.Banner)
								{
									nBannerTop = info.getView().getY();
									nBannerHeight = info.getView().getHeight();
								}
							}
							
							// if all view was not rendered then
							if (nBannerTop == 0.0f && nBannerHeight == 0.0f)
							{
								nBannerTop = y2;
							}
							
							// This return leaves onRecv entirely, not just this case. A flick
							// counts only when both its start and end lie below the first sise or
							// tile row.
							if (!(nTop < y1 && nTop < y2)) 
								return;
							
							
							// ↓ banner check
							if (y1 > nBannerTop && y1 < (nBannerTop + nBannerHeight))
								break;
								
							if (y2 > nBannerTop && y2 < (nBannerTop + nBannerHeight))
								break;
							// ↑ banner check
							
							
							m_bHomeFlicking = true;
							
							// Example with four groups: "next" from index 3 wraps to 0, and
							// "previous" from index 0 wraps to 3. If RECENT_GROUPCODE is not in
							// GROUP_LIST, indexOf gives -1, so "next" picks 0 and "previous" picks
							// the last group. GROUP_LIST must hold at least one code, or get()
							// throws.
							int nIdx = GROUP_LIST.indexOf(RECENT_GROUPCODE);
							
							if (x1 > x2) // next group, wrapping to the first
							{
								nIdx = (nIdx < GROUP_LIST.size() - 1) ? (nIdx + 1) : 0; 
							}
							else // previous group, wrapping to the last
							{
								nIdx = (nIdx > 0) ? (nIdx - 1) : (GROUP_LIST.size() - 1);
							}
							
							RECENT_GROUPCODE = GROUP_LIST.get(nIdx);
							refreshGroup();
						}
						else if (args.m_obj[0].equals("setNewsList"))
						{
							setNewsList();
						}
						else if (args.m_obj[0].equals("pause"))
						{
							String param1 = (String)args.m_obj[1];
							
							if (m_listHome == null
								|| m_listHome.getAdapter() == null
								|| ((AxListAdapter)m_listHome.getAdapter()).getList() == null)
								return;
							
							for (ListItemInfo itemInfo : ((AxListAdapter)m_listHome.getAdapter()).getList())
							{
								if (itemInfo.type == ListItemInfo.ItemType.Form)
								{
									FormItem item = (FormItem)itemInfo.getView();
									runScriptMethod(item.getViewKey(), "pause", param1);
								}
								
								if (itemInfo.type == ListItemInfo.ItemType.Banner)
								{
									InterestBannerItem item = (InterestBannerItem)itemInfo.getView();
									
									if (item != null)
									{
										// "0" after trimming pauses the banner; any other value
										// resumes it.
										if (param1.trim().equals("0"))
											item.setBannerPause();
										else
											item.setBannerResume();
									}
								}
							}
						}
						else if (args.m_obj[0].equals("closeAlphaGoPopup"))
						{
							m_bCreateAlphaGoPopup = false;
						}
						else if (args.m_obj[0].equals("sendAlphUsed"))
						{
							m_bCreateAlphaGoPopup = false;
						}
						else if (args.m_obj[0].equals("sendUserCheck"))
						{
							// The user check is handed to the handler as message 9 rather than run
							// inline.
							m_pHandler.sendEmptyMessage(9);
						}
						else if (args.m_obj[0].equals("changeLayout"))
						{
							// A height that is not a number is ignored and the layout stays
							// unchanged.
							try
							{
								int nHeight = Integer.parseInt((String)args.m_obj[1]);
								changeLayout(nHeight);
							}
							catch (Exception e)
							{
								
							}
						}
						
						break;
					case Interest:
						if (args.m_obj[0].equals("setNewsList"))
						{
							setNewsList();
						}
						else if (args.m_obj[0].equals("refresh"))
						{
							if (m_listInterest != null)
								m_listInterest.setSelection(0);
							refreshGroup();
						}
						else if (args.m_obj[0].equals("onFlicking"))
						{
							if (m_listInterest == null
								|| m_listInterest.getAdapter() == null
								|| ((AxListAdapter)m_listInterest.getAdapter()).getList() == null)
								return;
							
							float nBannerHeight = 0.0f;
							float nBannerTop = 0.0f;
							
							for (ListItemInfo info : ((AxListAdapter)m_listInterest.getAdapter()).getList())
							{
								if (info.type == ListItemInfo.ItemType.Banner)
								{
									// Unlike Home, the banner top here is offset by the list's own
									// Y, putting it in the same space as the converted flick y
									// values.
									nBannerTop = m_listInterest.getY() + info.getView().getY();
									nBannerHeight = info.getView().getHeight();
								}
							}
							
							String[] arrPosition = ((String)args.m_obj[1]).split("\t");
							
							float x1 = Integer.parseInt(arrPosition[0]);
							float x2 = Integer.parseInt(arrPosition[2]);
							float y1 = AxisLayout.sharedLayout().convertToHeight(Integer.parseInt(arrPosition[1]));
							float y2 = AxisLayout.sharedLayout().convertToHeight(Integer.parseInt(arrPosition[3]));
							
							int nIdx = GROUP_LIST.indexOf(RECENT_GROUPCODE);
							
							// flicks that start or end on the banner do not change the group
							if ((y1 > nBannerTop && y1 < nBannerTop + nBannerHeight) || (y2 > nBannerTop && y2 < nBannerTop + nBannerHeight))
							{
								break;
							}
							else
							{
								m_bInterestFlicking = true;
								
								if (x1 > x2) // next group, wrapping to the first
								{
									nIdx = (nIdx < GROUP_LIST.size() - 1) ? (nIdx + 1) : 0; 
								}
								else // previous group, wrapping to the last
								{
									nIdx = (nIdx > 0) ? (nIdx - 1) : (GROUP_LIST.size() - 1);
								}
								
								RECENT_GROUPCODE = GROUP_LIST.get(nIdx);
								refreshGroup();
							}
						}
						else if (args.m_obj[0].equals("pause"))
						{
							String param1 = (String)args.m_obj[1];
							
							if (m_listInterest == null
								|| m_listInterest.getAdapter() == null
								|| ((AxListAdapter)m_listInterest.getAdapter()).getList() == null)
								return;
							
							for (ListItemInfo info : ((AxListAdapter)m_listInterest.getAdapter()).getList())
							{
								if (info.type == ListItemInfo.ItemType.Banner)
								{
									InterestBannerItem item = (InterestBannerItem)info.getView();
									
									if (item != null)
									{
										if (param1.trim().equals("0"))
											item.setBannerPause();
										else
											item.setBannerResume();
									}
								}
							}
						}
						else if (args.m_obj[0].equals("closeAlphaGoPopup"))
						{
							m_bCreateAlphaGoPopup = false;
						}
						else if (args.m_obj[0].equals("sendAlphUsed"))
						{
							m_bCreateAlphaGoPopup = false;
						}
						break;
					case CodeEdit:
						if (args.m_obj[0].equals("editCode"))
						{
							editCodesToSelectedGroup(m_gxCodeEditCode);
						}
						
						break;
					case GroupEdit:
						if (args.m_obj[0].equals("editGroup"))
						{
							editGroup(m_gxGroupEditGroup);
						}
						else if (args.m_obj[0].equals("editGroupName"))
						{
							editGroupName(m_gxGroupEditGroup, (String)args.m_obj[1]);
						}
						
						break;
					case IndustryList:
						if (args.m_obj[0].equals("refresh"))
						{
							// Changing the feature tab restarts paging at page "001" with next
							// flag "0" before the reload.
							if (!m_etJGubun.getData().equals(popData("STOCK_FEATURE_TAB")))
							{
								m_etPage.setData("001", false);
								m_etNext.setData("0", false);
							}
							
							if (m_listInterest != null)
								m_listInterest.setSelection(0);
							refreshGroup();
						}
						break;
					default:
						break;
				}
				
				break;
			}
			case 5:
			{
				// The current group code is saved first, so the next view opens on the same group.
				axRepository repository = axRepository.getInstance("kr.co.cyvero.StockTalk");
				repository.setValue("SAVE_KEY", "HOME", "HOME_INTEREST_GROUPCODE", RECENT_GROUPCODE);
				
				if (m_type == InterestType.Home)
				{
					if (m_listHome != null && m_listHome.getAdapter() != null)
					{
						for (ListItemInfo info : ((AxListAdapter)m_listHome.getAdapter()).getList())
						{
							if (info.type == ListItemInfo.ItemType.Form)
							{
								FormItem item = (FormItem)info.getView();
								m_Interface.m_FormInterface.closeView(item.getViewKey(), item);
							}
							
							if (info.type == ListItemInfo.ItemType.Banner)
							{
								InterestBannerItem item = (InterestBannerItem)info.getView();
								
								if (item != null)
								{
									item.free();
								}
							}
						}
					}
					else if (m_type == InterestType.AddCode)
					{
						m_arrIndexList = null;
						m_arrForeignList = null;
						m_arrExchangeList = null;
					}
				}
				
				if (m_type == InterestType.Interest)
				{
					if (m_listInterest != null && m_listInterest.getAdapter() != null && ((AxListAdapter)m_listInterest.getAdapter()).getList() != null)
					{
						for (ListItemInfo info : ((AxListAdapter)m_listInterest.getAdapter()).getList())
						{
							if (info.type == ListItemInfo.ItemType.Banner)
							{
								InterestBannerItem item = (InterestBannerItem)info.getView();
								
								if (item != null)
								{
									item.free();
								}
							}
						}
					}
					
				}
				
				// Dropping this view from the shared list comes before the fields are cleared
				// below.
				VIEW_LIST.remove(this);
				
				m_arrETFList = null;
				m_arrHistoryList = null;
				m_arrInterestList = null;
				m_arrStockList = null;
				m_arrKonexList = null;
				
				m_context = null;
				
				try
				{
					if (m_listHome != null) ((AxListAdapter)m_listHome.getAdapter()).getList().clear();
					m_listHome = null;
					
					if (m_listInterest != null) ((AxListAdapter)m_listInterest.getAdapter()).getList().clear();
					
					m_listInterest = null;
				}
				catch (NullPointerException e)
				{
					// the list may have no adapter set
					m_listHome = null;
					m_listInterest = null;
				}
				
				m_btAddCodeAdd = null;
				m_btAddCodeVoice = null;
				m_btCodeListVoice = null;
				m_btnGroupCombo = null;
				m_btInterestType = null;
				
				m_etAddCodeSearch = null;
				m_etCodeListSearchedText = null;
				
				m_grGroupList = null;
				m_grHomeNewsList = null;
				m_grInterestNewsList = null;
				
				m_gxAddCodeSearch = null;
				m_gxCodeEditCode = null;
				m_gxCodeListSearch = null;
				m_gxGroupEditGroup = null;
				
				m_ivCodeListArrow = null;
				m_ivCodeListVoice = null;
				m_ivCodeListBackground = null;
				m_ivCodeListLine = null;
				m_ivCodeListLabel = null;
				m_btCodeListClr = null;
				
				m_Interface = null;
				
				m_listItemClickListener = null;
				m_listItemTouchListener = null;
				m_listScrollListener = null;
				m_objectListener = null;
				
				m_tabAddCodeType = null;
				m_tabIndex = null;
				
				m_pFormController = null;
				m_pHandler = null;
				m_pInterestTileView = null;
				
				m_strRequestedGroupCode = null;
				m_strSearchedText = null;
				
				m_viewForm = null;
			}
			break;
		}
	}
	
	/**
	 * The command and body are joined with a tab into one message. Nothing is sent when there is
	 * no form interface.
	 */
	public void pushData(String strCommand, String strBody)
	{
		if (m_Interface == null)
			return;
		
		if (m_Interface.m_FormInterface != null)
		{
			Message message = new Message();
			message.what = 130;
			message.obj = strCommand + "\t" + strBody;
			
			m_Interface.m_FormInterface.OnMessage(message);
		}
	}
	
	/**
	 * Slot 0 is left empty. Slot 4 carries the real byte length, and slot 5 the caller's nDataLen.
	 */
	public void requestTR(int nIdx, String strName, byte[] dataBytes, int nDataLen)
	{
		Message mRequestMessage = new Message();
		mRequestMessage.what = 134;
		AxisEvents.evArgs args = new AxisEvents.evArgs();
		args.m_countObj = 6;
		args.m_obj = new Object[6];
		args.m_obj[1] = nIdx;
		args.m_obj[2] = strName;
		args.m_obj[3] = dataBytes;
		args.m_obj[4] = dataBytes.length;
		args.m_obj[5] = nDataLen;
		mRequestMessage.obj = args;
		
		// Once teardown has cleared the handler, requests are dropped silently.
		if (m_pHandler != null)
		{
			m_pHandler.sendMessage(mRequestMessage);
		}
	}
	
	public void requestUserPaidTR()
	{
		StringBuffer sb = new StringBuffer();
		String strSend = "";
		
		// The body is positional: the UUID field is sized to 36 and the saved search data to 12,
		// so field order and widths must stay as they are.
		sb.append(ObjectUtils.convertStringToNString(MainActivity.getMainInterface().getListener().getDeviceUUID(), 36, true));
		sb.append(ObjectUtils.convertStringToNString(MainActivity.getMainInterface().getListener().getPushData("SEARCH_ALPHAGO_DATA"), 12, true));
		strSend = sb.toString();
		
		// getBytes() uses the platform default charset.
		requestTR(128, "PIFOPAID", strSend.getBytes(), 0);
	}
	
	/*
	 * Asks the form to run the named script method on the given view.
	 */
	public void runScriptMethod(int nViewKey, String pMethodName, String eType)
	{
		Message mRuntimeMessage = new Message();
		mRuntimeMessage.what = 135;
		AxisEvents.evArgs args = new AxisEvents.evArgs();
		args.m_countObj = 3;
		args.m_obj = new Object[3];
		args.m_obj[0] = nViewKey;
		args.m_obj[1] = pMethodName;
		args.m_obj[2] = eType;
		mRuntimeMessage.obj = args;
		
		// This needs m_Interface. After message type 5 clears it, calling this throws.
		m_Interface.m_FormInterface.OnMessage(mRuntimeMessage);
	}
}
