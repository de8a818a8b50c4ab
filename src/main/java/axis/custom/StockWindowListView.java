/*
 * Shows a scrolling list of rows inside the parent of the form box "boxListRect", filled according
 * to a list type that form script picks at run time. Rows reach the list by two paths. For
 * InfoNote, TradeStrategy and CodeOfficial, requestList sends a TR through the form, and onRecv
 * passes the fixed-width MS949 byte reply to a dispatch parser that replaces the adapter contents.
 * For News, InvestStrategy, VOD, NetInfoNote and Official, the class asks the script to run
 * sendList or sendNextList, and a later "setList" call copies the new grid rows into the adapter.
 * Reaching the bottom of the list asks for the next page, gated by m_bWait, and tapping a row
 * either pushes key/value pairs and opens a popup or starts video playback.
 */
package axis.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import axis.common.AxisColor;
import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.list.InfoNoteItem;
import axis.custom.list.InvestStrategyItem;
import axis.custom.list.NetInfoNoteItem;
import axis.custom.list.NewsItem;
import axis.custom.list.TradeStrategyItem;
import axis.custom.list.VODItem;
import axis.custom.list.base.AxListAdapter;
import axis.custom.list.base.ListItemInfo;
import axis.custom.list.base.ListItemInfo.ItemType;
import axis.form.objects.axBox;
import axis.form.objects.axGrid;
import axis.form.util.ObjectUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import kr.co.cyvero.StockTalk.main.MainActivity;

/**
 * Becomes the form's m_Listener and receives FMEVENT, STREAM and RUNMETHOD callbacks in onRecv.
 * Script drives it through the RUNMETHOD commands setListType, setEventCode, requestList, setList,
 * clearList and setVideoView.
 */
public class StockWindowListView implements piAxisFormListener {
	/**
	 * What codes for mHandler, used only inside this class.
	 */
	private static final int HANDLE_MESSAGE_NEXT_TR = 1;
	private static final int HANDLE_MESSAGE_WAIT_OFF = 2;
	private static final int HANDLE_MESSAGE_SEND_LIST = 3;
	private static final int HANDLE_MESSAGE_SET_LIST = 4;
	private static final int HANDLE_MESSAGE_ITEM_CLICK = 5;
	/**
	 * Each TR key is sent in requestTR and comes back as message.arg2 on the stream reply, where
	 * onRecv uses it to pick the parser.
	 */
	private static final int TRKEY_INFONOTE = 144;
	private static final int TRKEY_TRADESTRATEGY = 80;
	private static final int TRKEY_OFFICIAL = 64;
	private static final String TRCODE_INFONOTE = "PIWOINOT";
	private static final String TRCODE_TRADESTRATEGY = "PIWOJMO2";
	private static final String TRCODE_OFFICIAL = "PIWOTITL";
	/**
	 * Names of form objects looked up through getObject.
	 */
	private static final String OBJNAME_BOXLISTRECT = "boxListRect";
	private static final String OBJNAME_GRIDLIST = "grList";
	private static final String OBJNAME_GRIDLIST2 = "grList2";
	/**
	 * Script function names run through runScript.
	 */
	private static final String METHOD_SENDLIST = "sendList";
	private static final String METHOD_SENDNEXT = "sendNextList";
	/**
	 * Values pushed under ITEM_TYPE or ITEM_DATATYPE by pushDataToShowBody before the detail popup
	 * opens.
	 */
	public static final String ITEMTYPE_INFONOTE = "정보노트";
	public static final String ITEMTYPE_CODEOFFICIAL = "종목공시";
	public static final String ITEMTYPE_STRATEGY = "투자전략";
	public static final String ITEMTYPE_NEWS = "뉴스";
	public static final String ITEMTYPE_OFFICIAL = "공시";
	public static final String ITEMTYPE_NETINFONOTE = "알짜정보노트";
	/**
	 * Strings accepted by setListType. Any other string leaves mListType unchanged.
	 */
	public static final String LISTTYPE_INFONOTE = "InfoNote";
	public static final String LISTTYPE_INVESTSTRATEGY = "InvestStrategy";
	public static final String LISTTYPE_TRADESTRATEGY = "TradeStrategy";
	public static final String LISTTYPE_NOTICE = "Notice";
	public static final String LISTTYPE_NEWS = "News";
	public static final String LISTTYPE_VOD = "VOD";
	public static final String LISTTYPE_NETINFONOTE = "NetInfoNote";
	public static final String LISTTYPE_CODEOFFICIAL = "CodeOfficial";
	public static final String LISTTYPE_OFFICIAL = "Official";
	/**
	 * Popup size in screen pixels, converted by the shared layout from a 540 by 923 design size.
	 */
	public final int SHOWBODY_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth((float)540);
	public final int SHOWBODY_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight((float)923);
	private enum ListType {
		InfoNote, InvestStrategy, TradeStrategy, Notice, News, VOD, NetInfoNote, CodeOfficial, Official, 
	}
	public final int LINECOLOR_LISTVIEW = AxisColor.getARGB(9);
	private Context mContext = null;
	private AxisFormInterface mFormInterface = null;
	private ViewGroup mParentView = null;
	private Rect mRect = null;
	private ListView mListView = null;
	private AxListAdapter mAdapter = null;
	/**
	 * Holds firstVisibleItem + visibleItemCount from the last scroll callback, so that staying at
	 * the bottom sends only one next-page request. clearList sets it to -1, a value no sum can
	 * equal, so the next bottom check always fires.
	 */
	private int m_nListLastIndex = 0;
	private ListType mListType = ListType.News;
	private String mEventCode = null;
	/**
	 * Stays null until the first requestList or InfoNote/TradeStrategy parse. requestList advances
	 * mNextPage only while this is non-null.
	 */
	private String mCurrentPage = null;
	private String mNextPage = "0001";
	private String mKeyword = "";
	private Handler mHandler = null;
	/**
	 * True while a list request is outstanding. It blocks next-page requests and sendListTR until
	 * a WAIT_OFF message or a grid copy clears it.
	 */
	private boolean m_bWait = false;
	private axGrid m_grList = null;
	private axGrid m_grList2 = null;
	/**
	 * Number of grid rows already copied into the adapter. The grid readers start from this row,
	 * so only newly added rows are appended.
	 */
	private int m_nListDataCount = 0;
	/**
	 * Set by the script command setVideoView and never reset here. It chooses how VOD and
	 * TradeStrategy clicks start playback.
	 */
	private boolean m_bVideoView = false;

	/**
	 * The form must hold an axBox named boxListRect. Its parent view receives the ListView, and
	 * its layout rect gives the list's size and top margin.
	 */
	public StockWindowListView(Context context, AxisFormInterface formInterface) {
		this.mContext = context;
		this.mFormInterface = formInterface;

		// The listener is assigned before the setListener calls, so the callbacks they enable
		// reach this object.
		this.mFormInterface.m_Listener = this;
		this.mFormInterface.setListener("FMEVENT_LISTENER");
		this.mFormInterface.setListener("STREAM_LISTENER");
		this.mFormInterface.setListener("RUNMETHOD_LISTENER");

		this.mParentView = (ViewGroup)((axBox)this.mFormInterface.m_FormInterface.getObject(OBJNAME_BOXLISTRECT)).getView().getParent();
		this.mRect = ((axBox)this.mFormInterface.m_FormInterface.getObject(OBJNAME_BOXLISTRECT)).m_foLayout.m_rect;

		// The handler must exist before initializeObjects, because the scroll and click listeners
		// it installs send messages to mHandler.
		initializeHandler();
		initializeObjects();
	}

	/**
	 * Empties the adapter's own list in place, or hands it a new empty list when it has none.
	 * Resetting m_nListDataCount to 0 makes the next grid copy start again from row 0.
	 */
	private void clearList() {
		m_nListDataCount = 0;
		m_nListLastIndex = -1;
		ArrayList<ListItemInfo> itemInfos = (ArrayList<ListItemInfo>)((AxListAdapter)this.mListView.getAdapter()).getList();
		if(itemInfos == null) {
			itemInfos = new ArrayList<ListItemInfo>(); 
		} else {
			itemInfos.clear();
		}
		((AxListAdapter)this.mListView.getAdapter()).updateList(itemInfos);
	}

	/**
	 * Sends an eight-slot event of kind 132 to the form. Slot 0 is a screen id chosen by list
	 * type, and it stays null for TradeStrategy, VOD and Notice, which have no case here. Slots 1
	 * to 5 are fixed values, and slots 6 and 7 carry the popup size.
	 */
	private void createBodyShowPopUp() {
		Message message = new Message();
		message.what = 132;
		AxisEvents.evArgs eventArgs = new AxisEvents.evArgs();
		eventArgs.m_countObj = 8;
		eventArgs.m_obj = new Object[eventArgs.m_countObj];
		switch(this.mListType) {
		case InfoNote:
		case NetInfoNote:
			eventArgs.m_obj[0] = "ST170100";
			break;
		case InvestStrategy:
			eventArgs.m_obj[0] = "ST170300";
			break;
		case News:
			eventArgs.m_obj[0] = "ST170400";
			break;
		case Official:
			eventArgs.m_obj[0] = "ST170200";
			break;
		case CodeOfficial:
			eventArgs.m_obj[0] = "ST170500";
			break;
		}
		eventArgs.m_obj[1] = 1;
		eventArgs.m_obj[2] = -1;
		eventArgs.m_obj[3] = 1;
		eventArgs.m_obj[4] = 0;
		eventArgs.m_obj[5] = 0;
		eventArgs.m_obj[6] = SHOWBODY_WIDTH;
		eventArgs.m_obj[7] = SHOWBODY_HEIGHT;
		message.obj = eventArgs;
		this.mFormInterface.m_FormInterface.OnMessage(message);
	}

	/**
	 * Reply layout: the page is at bytes 1 to 4, the record count at bytes 103 to 106, and records
	 * start at byte 107. Each record is 100 bytes (16-byte key, 1-byte flag, 64-byte field,
	 * 19-byte field), so three records run from byte 107 to byte 407. The adapter contents are
	 * replaced, not appended. A short buffer makes getSubByteToString return null, and the
	 * following trim throws, which the catch prints after the list may already have been cleared.
	 */
	private void dispatchInfoNoteTR(byte[] recvData, int size) {
		try {
			this.mCurrentPage = getSubByteToString(recvData, 1, 4);
			int nRecordCnt = Integer.parseInt(getSubByteToString(recvData, 103, 4).trim());
			int offSet = 107;
			ArrayList<ListItemInfo> itemInfos = (ArrayList<ListItemInfo>)this.mAdapter.getList();
			if(itemInfos == null) itemInfos = new ArrayList<ListItemInfo>();
			else itemInfos.clear();
			for(int i=0;i<nRecordCnt;i++) {
				ListItemInfo itemInfo = new ListItemInfo();
				itemInfo.type = ItemType.InfoNote;
				ArrayList<String> arr = new ArrayList<String>();
				String[] data = new String[2];
				String column = getSubByteToString(recvData, offSet, 16).trim();
				offSet += 16;
				data[0] = column;
				// The flag goes into data[1], where pushDataToShowBody compares it with "1" to
				// choose the item type.
				data[1] = getSubByteToString(recvData, offSet, 1).trim();
				arr.add(getSubByteToString(recvData, offSet, 1).trim());
				offSet += 1;
				arr.add(getSubByteToString(recvData, offSet, 64).trim());
				offSet += 64;
				arr.add(getSubByteToString(recvData, offSet, 19).trim());
				offSet += 19;
				// Only the first record is used here. Its last field, with '-', ':' and spaces
				// removed (for example "a-b:c d" becomes "abcd"), is stored as the new key for
				// mEventCode.
				if(i==0) {
					MainActivity.getMainInterface().getListener().getNewKeyList().setNewKey(this.mEventCode, arr.get(arr.size()-1).replace("-", "").replace(":", "").replace(" ", ""));
				}
				itemInfo.setView(new InfoNoteItem(mContext, arr));
				itemInfo.setData(data);
				itemInfos.add(itemInfo);
			}
			mAdapter.updateList(itemInfos);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reply layout: a 4-byte count at offset 0, then 179-byte records from byte 4 (9-byte key,
	 * 100-byte title, 50 skipped bytes, 12-byte code, 8-byte date). Two records therefore span
	 * bytes 4 to 362. The size argument is not consulted.
	 */
	private void dispatchOfficialTR(byte[] recvData, int size) {
		try {
			int offSet = 0;
			int nRecordCnt = Integer.parseInt(getSubByteToString(recvData, offSet, 4).trim());
			offSet += 4;
			ArrayList<ListItemInfo> itemInfos = (ArrayList<ListItemInfo>)this.mAdapter.getList();
			if(itemInfos == null) itemInfos = new ArrayList<ListItemInfo>();
			else itemInfos.clear();
			String[] data = null;
			for(int i=0;i<nRecordCnt;i++) {
				ListItemInfo itemInfo = new ListItemInfo();
				itemInfo.type = ItemType.News;
				ArrayList<String> arr = new ArrayList<String>();
				data = new String[3];
				data[0] = getSubByteToString(recvData, offSet, 9).trim();
				offSet += 9;
				arr.add(getSubByteToString(recvData, offSet, 100).trim());
				offSet += 100;
				// These 50 bytes are skipped without being read.
				offSet += 50;
				data[1] = getSubByteToString(recvData, offSet, 12).trim();
				offSet += 12;
				arr.add("");
				// data holds the key, code and raw date in the order pushDataToShowBody reads for
				// the Official types. The row shows the date through the mask "9999-99-99" and
				// leaves the middle column blank.
				data[2] = getSubByteToString(recvData, offSet, 8).trim();
				arr.add(ObjectUtils.stringWithFormat("9999-99-99", getSubByteToString(recvData, offSet, 8).trim()));
				offSet += 8;
				itemInfo.setView(new NewsItem(mContext, arr));
				itemInfo.setData(data);
				itemInfos.add(itemInfo);
			}
			mAdapter.updateList(itemInfos);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same header as the InfoNote reply: page at bytes 1 to 4, count at bytes 103 to 106,
	 * records from byte 107. Each record is 595 bytes (256 + 64 + 11 + 8 + 256).
	 */
	private void dispatchTradeStrategyTR(byte[] recvData, int size) {
		try {
			this.mCurrentPage = getSubByteToString(recvData, 1, 4);
			int nRecordCnt = Integer.parseInt(getSubByteToString(recvData, 103, 4).trim());
			int offSet = 107;
			ArrayList<ListItemInfo> itemInfos = (ArrayList<ListItemInfo>)this.mAdapter.getList();
			if(itemInfos == null) itemInfos = new ArrayList<ListItemInfo>();
			else itemInfos.clear();
			for(int i=0;i<nRecordCnt;i++) {
				ListItemInfo itemInfo = new ListItemInfo();
				itemInfo.type = ItemType.TradeStrategy;
				ArrayList<String> arr = new ArrayList<String>();
				String[] data = new String[2];
				arr.add(getSubByteToString(recvData, offSet, 256).trim());
				// The first 256-byte field is both the row's title and data[0]. The last field
				// becomes data[1], and a click passes data[1] then data[0] to video playback.
				data[0] = getSubByteToString(recvData, offSet, 256).trim();
				offSet += 256;
				arr.add(getSubByteToString(recvData, offSet, 64).trim());
				offSet += 64;
				arr.add(getSubByteToString(recvData, offSet, 11).trim());
				offSet += 11;
				arr.add(getSubByteToString(recvData, offSet, 8).trim());
				offSet += 8;
				data[1] = getSubByteToString(recvData, offSet, 256).trim();
				offSet += 256;
				itemInfo.setView(new TradeStrategyItem(mContext, arr));
				itemInfo.setData(data);
				itemInfos.add(itemInfo);
			}
			mAdapter.updateList(itemInfos);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies length bytes starting at startpoint and decodes them as MS949. It returns null when
	 * the range runs past the array or length is below 1. For example, start 8 and length 4 on a
	 * 10-byte array gives 12 > 10, so the result is null.
	 */
	private String getSubByteToString(byte[] totalbyte, int startpoint, int length) {
		if (totalbyte.length < startpoint + length || length < 1 ) 
			return null;
		byte[] subbyte = new byte[length];
		for(int i=startpoint ; i<length+startpoint ; i++) subbyte[i-startpoint] = totalbyte[i];
		try {
			return new String(subbyte, "MS949");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}

	private void initializeHandler() {
		// The Handler is made with no Looper argument, so it runs on the looper of the thread that
		// built this object. Scroll, click and setList work are all serialised through it.
		this.mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch(msg.what) {
				// Sent 100 ms after every stream reply is handled, which reopens next-page
				// requests.
				case HANDLE_MESSAGE_WAIT_OFF:
					m_bWait = false;
					break;
				case HANDLE_MESSAGE_NEXT_TR:
					// TR-backed types re-run requestList with the saved keyword. Grid-backed types
					// ask the script for the next page instead. Both skip while a request is
					// pending.
					switch(mListType) {
					case InfoNote:
					case CodeOfficial:
					case TradeStrategy:
					case Notice:
						if(m_bWait) break;
						requestList(mKeyword);
						break;
					case News:
					case VOD:
					case NetInfoNote:
					case Official:
					case InvestStrategy:
						if(m_bWait) break;
						if(mFormInterface != null && mFormInterface.m_FormInterface != null) {
							mFormInterface.m_FormInterface.runScript(METHOD_SENDNEXT, "");
						}
						break;
					}
					break;
				case HANDLE_MESSAGE_SEND_LIST:
					{
						// Resetting the count makes the following setList copy the grid from row
						// 0. The adapter list itself is not cleared here.
						m_nListDataCount = 0;
						if(mFormInterface != null && mFormInterface.m_FormInterface != null) {
							mFormInterface.m_FormInterface.runScript(METHOD_SENDLIST, (String)msg.obj);
						}
					}
					break;
				case HANDLE_MESSAGE_SET_LIST:
					{
						// The TR-backed types ignore setList, because their rows arrive through
						// stream replies. For VOD, setVODList first raises m_nListDataCount to the
						// grid's row count, so the following setInvestStrategyList appends no
						// rows.
						switch(mListType) {
						case InfoNote:
						case Notice:
						case TradeStrategy:
							break;
						case InvestStrategy:
							setInvestStrategyList();
							break;
						case News:
							setNewsList();
							break;
						case VOD:
							setVODList();
							setInvestStrategyList();
							break;
						case NetInfoNote:
							setNetInfoNoteList();
							break;
						case CodeOfficial:
						case Official:
							// msg.obj is the argument given to the setList command.
							// setOfficialList uses it to pick which grid to read.
							setOfficialList((String)msg.obj);
							break;
						}
					}
					break;
				case HANDLE_MESSAGE_ITEM_CLICK:
					createBodyShowPopUp();
					break;
				}
			}
		};
	}

	private void initializeObjects() {
		mAdapter = new AxListAdapter();
		// mRect is in design units and is converted to screen pixels. Only the top margin is set,
		// so the list is placed at the box's vertical position in the parent.
		int width = (int)AxisLayout.sharedLayout().convertToWidth(mRect.width());
		int height = (int)AxisLayout.sharedLayout().convertToHeight(mRect.height());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
		params.topMargin = (int)AxisLayout.sharedLayout().convertToHeight(mRect.top);
		mListView = new ListView(mContext);
		mListView.setAdapter(mAdapter);
		mListView.setDivider(new ColorDrawable(LINECOLOR_LISTVIEW));
		mListView.setDividerHeight(1);
		mListView.setBackgroundColor(Color.WHITE);
		mListView.setLayoutParams(params);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The last row is visible when first + visible equals total. For example, 10 + 5
				// == 15 sends a request if the previous sum was 14. A later callback with the same
				// sum finds m_nListLastIndex already at 15 and sends nothing.
				if(firstVisibleItem + visibleItemCount == totalItemCount) {
					if(m_nListLastIndex != firstVisibleItem + visibleItemCount) {
						if(m_bWait == false) {
							mHandler.sendEmptyMessage(HANDLE_MESSAGE_NEXT_TR);
						}
					}
				}
				if(m_nListLastIndex != firstVisibleItem + visibleItemCount) {
					m_nListLastIndex = firstVisibleItem + visibleItemCount;
				}
			}});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// These types push the row's data and open the popup through the handler. VOD and
				// TradeStrategy start playback instead, and Notice does nothing.
				switch(mListType) {
				case InfoNote:
				case CodeOfficial:
				case Official:
				case InvestStrategy:
				case News:
				case NetInfoNote:
					pushDataToShowBody(pos);
					mHandler.sendEmptyMessage(HANDLE_MESSAGE_ITEM_CLICK);
					break;
				case VOD:
				case TradeStrategy:
					{
						ArrayList<ListItemInfo> itemInfos = (ArrayList<ListItemInfo>)mAdapter.getList();
						// data[1] and data[0] come from setVODList or dispatchTradeStrategyTR,
						// where data[1] is the last field read.
						String[] data = itemInfos.get(pos).getData();
						if(m_bVideoView) {
							// The trigger argument is "data1,data0", with both values trimmed. The
							// other branch passes them untrimmed as separate arguments.
							String value = String.format("%s,%s", data[1].trim(), data[0].trim());
							MainActivity.getMainInterface().getListener().onTrigger("onVideoPlay", value);
						} else {
							MainActivity.getMainInterface().getListener().showLandViedoView(data[1], data[0], false, true);
						}
					}
					break;
				}
			}});
		this.mParentView.addView(mListView);
	}

	/**
	 * Sends a kind-130 message to the form whose text is the key and value joined by a tab.
	 */
	private void pushData(String key, String data) {
		Message message = new Message();
		message.what = 130;
		message.obj = key + "\t" + data;
		mFormInterface.m_FormInterface.OnMessage(message);
	}

	/**
	 * The layout of data depends on the type that built the row: one slot for News, InvestStrategy
	 * and NetInfoNote, two for InfoNote, and three for the Official types. Every case ends by
	 * pushing data[0] as ITEM_SKEY.
	 */
	private void pushDataToShowBody(int itemIndex) {
		ArrayList<ListItemInfo> itemInfos = (ArrayList<ListItemInfo>)this.mAdapter.getList();
		String[] data = itemInfos.get(itemIndex).getData();
		switch(this.mListType) {
		case InfoNote:
			// "1" selects the info-note item type. Any other flag is sent as a news item whose
			// data type is info note.
			if(data[1].equals("1")) {
				pushData("ITEM_TYPE", ITEMTYPE_INFONOTE);
			} else {
				pushData("ITEM_TYPE", ITEMTYPE_NEWS);
				pushData("ITEM_DATATYPE", ITEMTYPE_INFONOTE);
			}
			break;
		case NetInfoNote:
			pushData("ITEM_TYPE", ITEMTYPE_NETINFONOTE);
			break;
		case Official:
			pushData("ITEM_TYPE", ITEMTYPE_OFFICIAL);
			pushData("ITEM_OFFICIAL_CODE", data[1]);
			pushData("ITEM_OFFICIAL_DATE", data[2]);
			break;
		case CodeOfficial:
			pushData("ITEM_TYPE", ITEMTYPE_CODEOFFICIAL);
			pushData("ITEM_OFFICIAL_CODE", data[1]);
			pushData("ITEM_OFFICIAL_DATE", data[2]);
			break;
		case InvestStrategy:
			pushData("ITEM_TYPE", ITEMTYPE_STRATEGY);
			break;
		case News:
			pushData("ITEM_TYPE", ITEMTYPE_NEWS);
			break;
		}
	
		pushData("ITEM_SKEY", data[0]);
	}

	/**
	 * Sends nothing while mEventCode is empty. The body is the event code passed through
	 * convertStringToNString with width 6, and the reply is parsed by dispatchOfficialTR.
	 */
	private void requestCodeOfficialTR(String sCodeOfficialStart) {
		if(ObjectUtils.isEmpty(this.mEventCode)) return;
		StringBuffer buffer = new StringBuffer();
		buffer.append(ObjectUtils.convertStringToNString(this.mEventCode, 6, true));
		requestTR(TRKEY_OFFICIAL, TRCODE_OFFICIAL, buffer.toString().getBytes(), 0);
	}

	/**
	 * Sends nothing while mEventCode is empty. The body is "T" at width 1 followed by the event
	 * code at width 6.
	 */
	private void requestInfoNoteTR() {
		if(ObjectUtils.isEmpty(this.mEventCode)) return;
		StringBuffer buffer = new StringBuffer();
		buffer.append(ObjectUtils.convertStringToNString("T", 1, true));
		buffer.append(ObjectUtils.convertStringToNString(this.mEventCode, 6, true));
		requestTR(TRKEY_INFONOTE, TRCODE_INFONOTE, buffer.toString().getBytes(), 0);
	}

	/**
	 * Unlike the other two requests, this one has no empty check on mEventCode.
	 */
	private void requestTradeStrategyTR() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(ObjectUtils.convertStringToNString(this.mEventCode, 6, true));
		requestTR(TRKEY_TRADESTRATEGY, TRCODE_TRADESTRATEGY, buffer.toString().getBytes(), 0);
	}

	/**
	 * Only the grid-backed types call this. The flag set here is cleared by the grid reader that
	 * handles the later setList.
	 */
	private void sendListTR() {
		if(m_bWait) return;
		m_bWait = true;
		Message message = new Message();
		message.what = HANDLE_MESSAGE_SEND_LIST;
		mHandler.sendMessage(message);
	}

	/**
	 * Appends rows from m_nListDataCount up to the grid's valid row count, with column 0 as the
	 * key and columns 1 to 4 as display text. A row whose read throws is skipped, yet it still
	 * counts as copied, because the count jumps to the row count. If m_grList is null it returns
	 * before m_bWait is cleared.
	 */
	private void setInvestStrategyList() {
		if(this.mListView == null || this.mListView.getAdapter() == null) return;
		ArrayList<ListItemInfo> itemInfos = (ArrayList<ListItemInfo>)((AxListAdapter)this.mListView.getAdapter()).getList();
		if(itemInfos == null) itemInfos = new ArrayList<ListItemInfo>();
		if(m_grList == null) return;
		for(int i=this.m_nListDataCount;i<m_grList.getValidRowCount();i++) {
			try {
				String[] data = new String[1];
				data[0] = m_grList.getItemData(i, 0);
				ArrayList<String> arr = new ArrayList<String>();
				arr.add(m_grList.getItemData(i, 1).trim());
				arr.add(m_grList.getItemData(i, 2).trim());
				arr.add(m_grList.getItemData(i, 3).trim());
				arr.add(m_grList.getItemData(i, 4).trim());
				ListItemInfo itemInfo = new ListItemInfo();
				itemInfo.type = ItemType.InvestStrategy;
				itemInfo.setData(data);
				itemInfo.setView(new InvestStrategyItem(mContext, arr));
				itemInfos.add(itemInfo);
			} catch(Exception e) {
			}
		}
		this.m_nListDataCount = m_grList.getValidRowCount();
		((AxListAdapter)this.mListView.getAdapter()).updateList(itemInfos);
		m_bWait = false;
	}

	/**
	 * Goes through the handler so that grids are read in order with the other list work.
	 */
	private void setList(String data) {
		Message message = new Message();
		message.what = HANDLE_MESSAGE_SET_LIST;
		message.obj = data;
		mHandler.sendMessage(message);
	}

	/**
	 * Column 3 is the key, and columns 0 to 2 are shown untrimmed. There is no per-row catch here,
	 * so a failing read aborts the whole copy before the count and m_bWait are updated.
	 */
	private void setNetInfoNoteList() {
		ArrayList<ListItemInfo> itemInfos = (ArrayList<ListItemInfo>)((AxListAdapter)this.mListView.getAdapter()).getList();
		if(itemInfos == null) itemInfos = new ArrayList<ListItemInfo>();
		if(m_grList == null) return;
		for(int i=this.m_nListDataCount;i<m_grList.getValidRowCount();i++) {
			String[] data = new String[1];
			data[0] = m_grList.getItemData(i, 3);
			ArrayList<String> arr = new ArrayList<String>();
			arr.add(m_grList.getItemData(i, 0));
			arr.add(m_grList.getItemData(i, 1));
			arr.add(m_grList.getItemData(i, 2));
			ListItemInfo itemInfo = new ListItemInfo();
			itemInfo.type = ItemType.NetInfoNote;
			itemInfo.setData(data);
			itemInfo.setView(new NetInfoNoteItem(mContext, arr));
			itemInfos.add(itemInfo);
		}
		this.m_nListDataCount = m_grList.getValidRowCount();
		((AxListAdapter)this.mListView.getAdapter()).updateList(itemInfos);
		m_bWait = false;
	}

	/**
	 * The outer catch also swallows a null mListView or adapter. In that case m_bWait stays set.
	 */
	private void setNewsList() {
		try {
			ArrayList<ListItemInfo> itemInfos = (ArrayList<ListItemInfo>)((AxListAdapter)this.mListView.getAdapter()).getList();
			if(itemInfos == null) itemInfos = new ArrayList<ListItemInfo>();
			if(m_grList == null) return;
			for(int i=this.m_nListDataCount;i<m_grList.getValidRowCount();i++) {
				try {
					String[] data = new String[1];
					data[0] = m_grList.getItemData(i, 0);
					ArrayList<String> arr = new ArrayList<String>();
					arr.add(m_grList.getItemData(i, 1).trim());
					arr.add(m_grList.getItemData(i, 2).trim());
					arr.add(m_grList.getItemData(i, 3).trim());
					ListItemInfo itemInfo = new ListItemInfo();
					itemInfo.type = ItemType.News;
					itemInfo.setData(data);
					itemInfo.setView(new NewsItem(mContext, arr));
					itemInfos.add(itemInfo);
				} catch(Exception e) {
				}
			}
			this.m_nListDataCount = m_grList.getValidRowCount();
			((AxListAdapter)this.mListView.getAdapter()).updateList(itemInfos);
			m_bWait = false;
		} catch(NullPointerException e) {
		}
	}

	/**
	 * A method argument equal to TRCODE_OFFICIAL reads grList2, and any other value reads grList.
	 * Both grids share m_nListDataCount. Rows with a null column 1 are skipped but still counted.
	 */
	private void setOfficialList(String method) {
		ArrayList<ListItemInfo> itemInfos = (ArrayList<ListItemInfo>)((AxListAdapter)this.mListView.getAdapter()).getList();
		if(itemInfos == null) itemInfos = new ArrayList<ListItemInfo>();
		axGrid grList = null;
		if(method.equals(TRCODE_OFFICIAL)) {
			grList = m_grList2;
		} else {
			grList = m_grList;
		}
		if(grList == null) return;
		for(int i=this.m_nListDataCount;i<grList.getValidRowCount();i++) {
			String[] data = new String[3];
			data[0] = grList.getItemData(i, 0);
			data[1] = grList.getItemData(i, 2);
			data[2] = grList.getItemData(i, 3);
			ArrayList<String> arr = new ArrayList<String>();
			if(grList.getItemData(i, 1) == null) continue;
			arr.add(grList.getItemData(i, 1).trim());
			arr.add("");
			arr.add(ObjectUtils.stringWithFormat("9999-99-99", grList.getItemData(i, 3)));
			ListItemInfo itemInfo = new ListItemInfo();
			itemInfo.type = ItemType.News;
			itemInfo.setData(data);
			itemInfo.setView(new NewsItem(mContext, arr));
			itemInfos.add(itemInfo);
		}
		this.m_nListDataCount = grList.getValidRowCount();
		((AxListAdapter)this.mListView.getAdapter()).updateList(itemInfos);
		m_bWait = false;
	}

	/**
	 * data[0] is column 1 and data[1] is column 5, the two values a VOD click passes to playback.
	 * Columns 1 to 5 are all shown.
	 */
	private void setVODList() {
		if(this.mListView == null || this.mListView.getAdapter() == null) return;
		ArrayList<ListItemInfo> itemInfos = (ArrayList<ListItemInfo>)((AxListAdapter)this.mListView.getAdapter()).getList();
		if(itemInfos == null) itemInfos = new ArrayList<ListItemInfo>();
		if(m_grList == null) return;
		for(int i=this.m_nListDataCount;i<m_grList.getValidRowCount();i++) {
			try {
				String[] data = new String[2];
				data[0] = m_grList.getItemData(i, 1);
				data[1] = m_grList.getItemData(i, 5);
				ArrayList<String> arr = new ArrayList<String>();
				arr.add(m_grList.getItemData(i, 1).trim());
				arr.add(m_grList.getItemData(i, 2).trim());
				arr.add(m_grList.getItemData(i, 3).trim());
				arr.add(m_grList.getItemData(i, 4).trim());
				arr.add(m_grList.getItemData(i, 5).trim());
				ListItemInfo itemInfo = new ListItemInfo();
				itemInfo.type = ItemType.VOD;
				itemInfo.setData(data);
				itemInfo.setView(new VODItem(mContext, arr));
				itemInfos.add(itemInfo);
			} catch(Exception e) {
			}
		}
		this.m_nListDataCount = m_grList.getValidRowCount();
		((AxListAdapter)this.mListView.getAdapter()).updateList(itemInfos);
		m_bWait = false;
	}

	@Override
	public void onRecv(int code, final Message message) {
		switch(code) {
		case AxisFormInterface.KIND_STREAM:
			this.mListView.post(new Runnable() {
				@Override
				public void run() {
					// After KIND_FREE, mHandler is null, so a reply that arrives later is dropped.
					if(mHandler == null) return;
					switch(message.arg2) {
					case TRKEY_INFONOTE:
						dispatchInfoNoteTR((byte[])message.obj, message.arg1);
						break;
					case TRKEY_TRADESTRATEGY: 
						dispatchTradeStrategyTR((byte[])message.obj, message.arg1);
						break;
					case TRKEY_OFFICIAL:
						dispatchOfficialTR((byte[])message.obj, message.arg1);
						break;
					}
					// 연속조회 대기 시간을 두기 위한 타이머
					mHandler.sendEmptyMessageDelayed(HANDLE_MESSAGE_WAIT_OFF, 100);
				}});
			break;
		case AxisFormInterface.KIND_RUNMETHOD:
			{
				// m_obj[0] holds the command name and m_obj[1] its single string argument. Unknown
				// names are ignored.
				AxisEvents.evArgs evArgs = (AxisEvents.evArgs)message.obj;
				if(evArgs.m_obj[0].equals("setListType")) {
					setListType((String)evArgs.m_obj[1]);
				}
				else if(evArgs.m_obj[0].equals("setEventCode")) {
					setEventCode((String)evArgs.m_obj[1]);
				}
				else if(evArgs.m_obj[0].equals("requestList")) {
					requestList((String)evArgs.m_obj[1]);
				}
				else if(evArgs.m_obj[0].equals("setList")) {
					setList((String)evArgs.m_obj[1]);
				}
				else if(evArgs.m_obj[0].equals("clearList")) {
					clearList();
				}
				else if(evArgs.m_obj[0].equals("setVideoView")) {
					m_bVideoView = true;
				}
			}
			break;
		case AxisFormInterface.KIND_FREE:
			{
				// Detaches scrolling and drops every reference. After this the object cannot be
				// used, since most methods dereference these fields.
				if(mListView != null) mListView.setOnScrollListener(null);
				m_grList = null;
				mContext = null;
				mFormInterface = null;
				mParentView = null;
				mRect = null;
				mListView = null;
				mAdapter = null;
				mEventCode = null;
				mCurrentPage = null;
				mNextPage = null;
				mKeyword = null;
				mHandler = null;
			}
			break;
		}
	}

	/**
	 * The keyword is saved only so that next-page calls can repeat it. No request body includes
	 * it.
	 */
	public void requestList(String keyword) {
		this.mKeyword = keyword;
		// m_bWait is set only in the cases that send a TR, so a reply will later clear it. Notice
		// and the grid types only advance the page counter.
		if(this.mListType == ListType.TradeStrategy || ((this.mListType == ListType.InfoNote || this.mListType == ListType.CodeOfficial) && !ObjectUtils.isEmpty(this.mEventCode))) m_bWait = true;
		// The first call leaves mNextPage at "0001". The next call parses it and stores "2",
		// without zero padding.
		if(this.mCurrentPage != null) this.mNextPage = String.valueOf(Integer.parseInt(this.mNextPage) + 1);
		this.mCurrentPage = this.mNextPage;
		switch(this.mListType) {
		case InfoNote:
			requestInfoNoteTR();
			break;
		case CodeOfficial:
			requestCodeOfficialTR("");
			break;
		case TradeStrategy:
			requestTradeStrategyTR();
			break;
		}
	}

	/**
	 * m_obj[0] is left null. Every caller in this class passes nOption 0.
	 */
	void requestTR(int trkey, String trCode, byte[] body, int nOption) {
		Message message = new Message();
		message.what = 134;
		AxisEvents.evArgs eventArgs = new AxisEvents.evArgs();
		eventArgs.m_countObj = 6;
		eventArgs.m_obj = new Object[eventArgs.m_countObj];
		eventArgs.m_obj[1] = trkey;
		eventArgs.m_obj[2] = trCode;
		eventArgs.m_obj[3] = body;
		eventArgs.m_obj[4] = body.length;
		eventArgs.m_obj[5] = nOption;
		message.obj = eventArgs;
		mFormInterface.m_FormInterface.OnMessage(message);
	}

	/**
	 * Used in the request bodies and as the key for the new-key record. Setting it sends nothing.
	 */
	public void setEventCode(String eventCode) {
		this.mEventCode = eventCode;
	}

	/**
	 * InvestStrategy, News, VOD and Official load their grid and ask for the list at once.
	 * NetInfoNote loads its grid but waits. The TR-backed types only change the type until
	 * requestList is called. The adapter list and m_nListDataCount are left as they were.
	 */
	public void setListType(String type) {
		if(type.equals(LISTTYPE_INFONOTE)) {
			this.mListType = ListType.InfoNote;
		} else if(type.equals(LISTTYPE_INVESTSTRATEGY)) {
			this.mListType = ListType.InvestStrategy;
			m_grList = (axGrid)this.mFormInterface.m_FormInterface.getObject(OBJNAME_GRIDLIST);
			sendListTR();
		} else if(type.equals(LISTTYPE_NEWS)) {
			this.mListType = ListType.News;
			m_grList = (axGrid)this.mFormInterface.m_FormInterface.getObject(OBJNAME_GRIDLIST);
			sendListTR();
		} else if(type.equals(LISTTYPE_NOTICE)) {
			this.mListType = ListType.Notice;
		} else if(type.equals(LISTTYPE_VOD)) {
			this.mListType = ListType.VOD;
			m_grList = (axGrid)this.mFormInterface.m_FormInterface.getObject(OBJNAME_GRIDLIST);
			sendListTR();
		} else if(type.equals(LISTTYPE_TRADESTRATEGY)) {
			this.mListType = ListType.TradeStrategy;
		} else if(type.equals(LISTTYPE_NETINFONOTE)) {
			this.mListType = ListType.NetInfoNote;
			m_grList = (axGrid)this.mFormInterface.m_FormInterface.getObject(OBJNAME_GRIDLIST);
		} else if(type.equals(LISTTYPE_CODEOFFICIAL)) {
			this.mListType = ListType.CodeOfficial;
		} else if(type.equals(LISTTYPE_OFFICIAL)) {
			this.mListType = ListType.Official;
			m_grList = (axGrid)this.mFormInterface.m_FormInterface.getObject(OBJNAME_GRIDLIST);
			m_grList2 = (axGrid)this.mFormInterface.m_FormInterface.getObject(OBJNAME_GRIDLIST2);
			sendListTR();
		}
	}
}
