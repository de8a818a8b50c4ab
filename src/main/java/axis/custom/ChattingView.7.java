package axis.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.custom.chat.ChatImageView;
import axis.custom.define.piAxisFormListener;
import axis.form.objects.axImageView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;
import kr.co.cyvero.StockTalk.common.axLog;
import kr.co.cyvero.StockTalk.configure.info.ChattingItemInfo;
import kr.co.cyvero.StockTalk.configure.parser.ChatParser;
import kr.co.cyvero.StockTalk.image.DataUtils;
import kr.co.cyvero.StockTalk.main.MainActivity;
import kr.co.cyvero.StockTalk.usersetting.UserSetting;

@SuppressLint("NewApi") public class ChattingView implements piAxisFormListener, Handler.Callback
{
	private String TAG = this.getClass().getName();
	private Context m_context = null;
	
	private Handler m_pHandler = null;
	
	private ArrayList<Integer> m_pSearchIdxList;
	
	private TreeMap<String, ChattingItemInfo> chatItemList;
	
	private HashMap<String, ChattingItemInfo> m_hashAllViewData;
	private HashMap<String, Integer> m_hashAllViewPosition;
	
	private String m_pChattingCode;
	private String m_pUserUUID;
	private String m_pUserName;
	private int m_pUserVipu = 0;
	private int m_pShowSearchIdx;

	private boolean m_bStartGalley;
	private boolean m_bSearch;

	public void refreshChattingView()
	{
		// Message 1 goes to m_pHandler, which must be set before this is called.
		m_pHandler.sendEmptyMessage(1);
	}
	
	public void setFileUpload()
	{
		m_bStartGalley = false;
	}
	

	/*
	 *  갤러리 시작
	 */
	public void startGallery()
	{
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
		intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Request code 1000 is passed to ActivityStart and identifies the gallery result.
		MainActivity.getMainInterface().getListener().ActivityStart(intent, 1000);
		
		// 이미지 삽입은 내(본인이 보는 메시지)가 보낸 메시지와, 닉네임/채팅방코드, 시간만 있고, ServerTime과 상태값은 없다. 
		ChattingItemInfo pChatItemInfo = new ChattingItemInfo();
		pChatItemInfo.setChattingCode(m_pChattingCode);
		// User type 2 marks the item as the viewer's own message, which also selects the wider
		// content width and time-first layout.
		pChatItemInfo.setUserType(2);
		pChatItemInfo.setUserVipu(m_pUserVipu);
		pChatItemInfo.setUserUUID(m_pUserUUID);
		pChatItemInfo.setName(m_pUserName);
		pChatItemInfo.setDate(ChatParser.getDateFormat("HHmmss", 0));
		
		// The pending image item is stored in UserSetting so it is still available when the
		// gallery returns to the app.
		UserSetting.setValue("CHAT", "KEY_CHAT_INDEX", m_pChattingCode + ""); 
		UserSetting.setValue("CHAT", "KEY_CHAT_DATA", pChatItemInfo.toString());
		
		hideChattingEditKeypad();
	}

	public ChattingItemInfo getDataByAllViewData(String key)
	{
		return m_hashAllViewData.get(key);
	}
	
	
	public class ChattingItemAdapter extends BaseAdapter
	{
		private int m_nShowIndex = -1;
		
		private String m_nChiefColor = null;
		private String m_nUserColor  = null;
		private String m_nIcon       = null;
		private int    m_nFontSize   = -1;

		private boolean m_bSearch = false;
		private String  m_strSearchData = null;
		
		private int m_nDataCount = 0;
		
		private HashMap<String, ChattingItemView> m_hashChatListView = null;
		
		public ChattingItemAdapter()
		{
			super();
			
			m_hashChatListView = new HashMap<String, ChattingItemView>();
		}

		public void changeDataViewContents(String m_pChattingCode, String itemKey)
		{
			// The item is removed from the view cache, the shared data map and the ordered list
			// together, and the count goes down, so the three collections stay in step.
			if (m_hashChatListView.containsKey(itemKey))
			{
				ChattingItemView chatView = m_hashChatListView.get(itemKey);
				if(itemKey != null && chatView != null)
				{
					m_hashChatListView.remove(itemKey);
					m_hashAllViewData.remove(itemKey);
					chatItemList.remove(itemKey);
					m_nDataCount--;
				}
				notifyDataSetChanged();
			}

		}
		
		@Override
		public int getCount()
		{
			// An empty or null list leaves the last count in place, and only a non-empty list
			// overwrites it.
			if(chatItemList != null && chatItemList.size() > 0)
				m_nDataCount = chatItemList.size();

			return m_nDataCount;
		}
		
		@Override
		public Object getItem(int position)
		{
			// Positions follow the TreeMap's string order of the keys. The key set is copied to an
			// array on every call, so each lookup costs O(n).
			String itemKey = (String) chatItemList.keySet().toArray()[position];
			ChattingItemInfo itemData = chatItemList.get(itemKey);
			return itemData;
		}
		
		@Override
		public long getItemId(int position)
		{
			return position;
		}
		
		
		public String getItemKey(int position)
		{
			String itemKey = (String) chatItemList.keySet().toArray()[position];
			return itemKey;
		}
		
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ChattingItemView cView;
			// convertView is ignored. Each key keeps its own view in m_hashChatListView, so a view
			// is only ever rebound to the same item.
			String itemKey = getItemKey(position);
			if(m_hashChatListView.containsKey(itemKey))
			{
				cView = m_hashChatListView.get(itemKey);
			}
			else
			{
				cView = new ChattingItemView(m_context);
				m_hashChatListView.put(itemKey, cView);
			}
			
			ChattingItemInfo chatItem = (ChattingItemInfo)getItem(position);

			if (chatItem != null && cView != null)
			{
				cView.setCheifColor(m_nChiefColor);
				cView.setUserColor (m_nUserColor);
				cView.setIcon      (m_nIcon);
				
				if (m_nFontSize > 0) cView.setUserFontSize(m_nFontSize);
				
				if (m_bSearch)
				{
					cView.search(m_strSearchData);
				}
				else
				{
					cView.search(null);
				}
				
				// Image messages (getMsgGubn 1) with no local path are flagged for loading. Those
				// that already have a path are flagged complete before setData reads the flags.
				if (chatItem.getMsgGubn() == 1)
				{
					// 이미지
					if (chatItem.getImagePath() == null)
					{
						chatItem.setImageLoading(true);
					}
					else
					{
						chatItem.setImageLoadingComplete(true);
					}
				}

				cView.setData(chatItem, itemKey);
			}
			else
			{
				if (cView == null) axLog.d(TAG, "@@ ChattingItemAdapter getView view is null");
				if (chatItem == null) axLog.d(TAG, "@@ ChattingItemAdapter getView info is null");
			}
			return cView;
		}

		/**
		 * The hash is copied into a TreeMap, so display order is the keys' sorted string order and
		 * not insertion order.
		 */
		public void setUpdate(HashMap<String, ChattingItemInfo> allViewData)
		{
			if (chatItemList == null)
			{
				chatItemList = new TreeMap<String, ChattingItemInfo>(allViewData);
			}
			else
			{
				chatItemList.clear();
				chatItemList.putAll(allViewData);
			}
			
			if (chatItemList.size() > 0)
			{
				m_nDataCount = chatItemList.size();
			}
			
			notifyDataSetChanged();
		}
		
		public void setChatRessource(String chiefColor, String uesrColor, String icon)
		{
			m_nChiefColor = chiefColor;
			m_nUserColor = uesrColor;
			m_nIcon = icon;
		}

		public void setChatIcon(String icon)
		{
			m_nIcon = icon;
		}
		
		public void setChatFontSize(int fontSize)
		{
			m_nFontSize = fontSize;
		}
		
		public void setShowIndex(int scrollIndex)
		{
			m_nShowIndex = scrollIndex;

			if (m_nShowIndex != -1) // 읽지 않은 메시지...인덱스 처리.
			{
				ChattingItemInfo showIndexItem = new ChattingItemInfo();
				
				// The marker is built from the item before scrollIndex, so scrollIndex must be
				// between 1 and the current count. With -1 nothing is inserted, and the adapter
				// only refreshes.
				ChattingItemInfo item = (ChattingItemInfo) getItem(m_nShowIndex - 1);
				
				showIndexItem.setContents("읽지않은 메시지");
				showIndexItem.setDate(item.getDate());
				showIndexItem.setServerTime(item.getServerTime());
				showIndexItem.IS_SHOW_INDEX_ITEM = true;
				
				// With no server time, the "HHmmss" date becomes "HH:mm:ss", so the key has the
				// same shape as a server time. For example, "143015" becomes "14:30:15".
				String serverTime = item.getServerTime();
				if (serverTime == null)
				{
					String time = item.getDate();
					serverTime = time.substring(0, 2) + ":" + time.substring(2, 4) + ":" + time.substring(4, 6);
				}
				
				// Adding "U" makes the key sort just after a key equal to that time string in the
				// TreeMap, so the unread marker lands next to the item it was built from.
				String itemKey = serverTime + "U";
				
				chatItemList.put(itemKey, showIndexItem);
				m_hashAllViewData.put(itemKey, showIndexItem);

				m_nDataCount++;
			}
			
			notifyDataSetChanged();
		}
		
		
		public void setSearchList(boolean isSearch, String search)
		{
			m_bSearch = isSearch;
			
			if (isSearch)
			{
				m_strSearchData = search;
				
				m_pSearchIdxList = new ArrayList<Integer>();
				// Each key's current position is recorded. These positions only hold until the
				// list is next changed by setUpdate, setShowIndex or changeDataViewContents.
				m_hashAllViewPosition.clear();
				
				if(chatItemList != null && chatItemList.size() > 0)
				{
					for (int i = 0; i < chatItemList.size(); i++)
					{
						String itemKey = getItemKey(i); 
						
						m_hashAllViewPosition.put(itemKey, i);
					}
				}
				
			}
			else
			{
				m_strSearchData = null;
				m_pSearchIdxList = null;
				m_pShowSearchIdx = -1;
				
			}
			
			notifyDataSetChanged();
		}

	}

	@SuppressLint("NewApi")
	public class ChattingItemView extends LinearLayout implements ChatImageView.ImageReceiveListener
	{
		private LinearLayout m_pParentLayout = null;
		private LinearLayout m_pShowIndexLayout = null;
		private LinearLayout m_pChatLayout = null;
		private LinearLayout m_pFrontLayout = null;
		private LinearLayout m_pContentLayout = null;
		private LinearLayout m_pSideLayout = null;
		
		private TextView m_tvContents = null;
		private TextView m_tvUserName = null;
		private ImageView m_ivStartRead = null;
		private TextView m_tvMessage = null;
		private TextView m_tvDate = null;
		
		private Typeface m_pTypeFace = null;
		
		private final String FONT_NAME = "나눔바른고딕";
		
		private Context m_context = null;

		private axImageView m_UserProfileImageView = null;
		private ChatImageView m_ImageView = null;
		private String IMAGE_USER_CHIEF = "icon_chat_chief.png";
		private String IMAGE_USER_VICE_CHIEF = "icon_chat_vice_chief.png";
		private String IMAGE_USER_FREE = "icon_chat_free.png";
		private String IMAGE_USER_PAID = "icon_chat_paid.png";
		
		private String IMAGE_TEXT_BG_OTHER = "box.9.png";
		private String IMAGE_TEXT_BG_ME = "box2.9.png";
		
		private final int CHAT_LAYOUT_BACKCOLOR = Color.rgb(193, 210, 222);
		
		private final int SIDE_FONT_SIZE = (int) AxisFont.getInstance().getFontSizePixelsFromPoints(20);
		private final int SIDE_FONT_SIZE_IMG = (int) AxisFont.getInstance().getFontSizePixelsFromPoints(17);
		private final int SHOW_TEXT_FONT_SIZE = (int) AxisFont.getInstance().getFontSizePixelsFromPoints(15);
		private final int SIDE_TIME_COLOR = Color.rgb(28, 28, 28);
		
		private int NAME_FONT_SIZE = (int) AxisFont.getInstance().getFontSizePixelsFromPoints(18);
		private int CONTENT_DEFAULT_FONT_SIZE = (int) AxisFont.getInstance().getFontSizePixelsFromPoints(26);
		
		private String CONTENT_CHEIF_FONT_COLOR = null;
		private String CONTENT_USER_FONT_COLOR = null;
		private int CONTENT_USER_FONT_SIZE = -1;
		private String m_pSearchData = null;
		private boolean showIcon = false;
		
		private final int PROFILE_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(40.0f);
		private final int PROFILE_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(40.0f);
		
		private final int SHOW_INDEX_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(510.0f);
		private final int SHOW_INDEX_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(21.0f);
		
		private final int SHOW_INDEX_IMG_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(17.0f);
		private final int SHOW_INDEX_IMG_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(17.0f);
		
		private final int OBJECT_MARGIN = (int) AxisLayout.sharedLayout().convertToWidth(5.0f);
		private final int OBJECT_TOP_MARGIN = (int) AxisLayout.sharedLayout().convertToHeight(15.0f);
		
		private final int CONTENT_MAX_WIDTH_ME = (int) AxisLayout.sharedLayout().convertToWidth(400.0f);
		private final int CONTENT_MAX_WIDTH_OTHER = (int) AxisLayout.sharedLayout().convertToWidth(330.0f);
		private final int IMAGE_DEFAULT_WIDTH = 360;
		private final int IMAGE_DEFAULT_HEIGHT = 300;
		private final int IMAGE_MAX_WIDTH = 720;
		
		private final int DATE_MAX_WIDTH_OTHER = (int) AxisLayout.sharedLayout().convertToWidth(100.0f);
		
		private Handler mmHandler;
		
		public ChattingItemView(Context context)
		{
			super(context);
			
			this.m_context = context;

			// This Handler binds to the Looper of the thread that builds the view. Item views must
			// be built on the UI thread so that setBitmap runs there.
			mmHandler = new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					if (msg.what == 10)
					{
						Bitmap imageBitmap = (Bitmap) msg.obj;
						try
						{
							if (m_ImageView != null)
							{
								m_ImageView.setBitmap(imageBitmap);
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}
			}; 
			makeLayout(context);
			setBackgroundColor(CHAT_LAYOUT_BACKCOLOR);
			
			m_pTypeFace = AxisFont.getInstance().getFont(FONT_NAME, Typeface.NORMAL,  0);
			m_pTypeFace = Typeface.create(m_pTypeFace, Typeface.NORMAL);
		}

		private void makeBottomView(Context context, ChattingItemInfo chatItem)
		{
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			m_tvDate = new TextView(context);
			String serverTime = null;
			// Server time is read as "HH:mm…" and hour 12 counts as 오전. For example, "14:05:33"
			// shows as "오후 2:05" and "09:30:00" as "오전 09:30".
			if (chatItem.getServerTime() != null && chatItem.getServerTime().length() > 0)
			{
				int time_arr = Integer.parseInt(chatItem.getServerTime().substring(0, 2));
				if (time_arr <= 12)
				{
					serverTime = "오전 " + chatItem.getServerTime().substring(0, 5);
				}
				else
				{
					serverTime = "오후 " + (time_arr - 12) + chatItem.getServerTime().substring(2, 5);
				}
			}
			else if (chatItem.getDate() != null && chatItem.getDate().length() > 0)
			{
				// The fallback date is "HHmmss". For example, "143015" shows as "오후 2:30".
				int time_arr = Integer.parseInt(chatItem.getDate().substring(0, 2));
				if (time_arr <= 12)
				{
					serverTime = "오전 " + chatItem.getDate().substring(0, 2) + ":" + chatItem.getDate().substring(2, 4);	
				}
				else
				{
					serverTime = "오후 " + (time_arr - 12) + ":"  + chatItem.getDate().substring(2, 4);	
				}
			}
			else
			{
				serverTime = "";
			}
			
			m_tvDate.setText(serverTime);
			
			m_tvDate.setLayoutParams(params);
			m_tvDate.setBackgroundColor(0);
			m_tvDate.setTextColor(SIDE_TIME_COLOR);
			m_tvDate.setTypeface(m_pTypeFace);
			m_tvDate.setSingleLine(true);
			
			// Image messages from user type 1 use the smaller side font.
			if ((chatItem.getUserType() == 1) && (chatItem.getMsgGubn() == 1))
			{
				m_tvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, SIDE_FONT_SIZE_IMG);
			}
			else
			{
				m_tvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, SIDE_FONT_SIZE);
			}
			
			// The time view is added to the chat layout when this method runs. The call order in
			// makeContentview therefore decides which side of the bubble the time sits on.
			m_pSideLayout.addView(m_tvDate);
			m_pChatLayout.addView(m_pSideLayout);
		}
		
		private void makeContentInnerView(Context context, ChattingItemInfo chatItem, String itemKey)
		{
			m_tvContents = new TextView(context);
			
			// With null contents, nothing is added to the chat layout and the row shows no bubble.
			if (chatItem.getContents() == null)
			{
				axLog.d(TAG, "@@ chatting contents is null data : " + chatItem);
				return;
			}

			// Color.parseColor throws on a null or malformed string, so setChatRessource must
			// supply valid colors before rows are built. Vipu 2 and 3 use the chief color.
			if (chatItem.getUserVipu() == 3 || chatItem.getUserVipu() == 2)
			{
				m_tvContents.setTextColor(Color.parseColor(CONTENT_CHEIF_FONT_COLOR));
			}
			else
			{
				m_tvContents.setTextColor(Color.parseColor(CONTENT_USER_FONT_COLOR));
			}
			
			if (m_pSearchData != null && chatItem.getContents().contains(m_pSearchData))
			{
				ArrayList<Integer> searchIdxList = new ArrayList<Integer>();
				int startIndex = -1;
				// HighLighting 추가
				SpannableStringBuilder b = new SpannableStringBuilder(chatItem.getContents());
				// The search restarts one character past each match, so overlapping hits are all
				// found. For example, "aa" in "aaa" marks 0 and 1.
				while ((startIndex = chatItem.getContents().indexOf(m_pSearchData, startIndex + 1)) != -1)
				{
					searchIdxList.add(startIndex);
				}

				// 해당 키워드 높라이팅
				for (int i = 0; i < searchIdxList.size(); i++)
				{
					b.setSpan(new BackgroundColorSpan(Color.GREEN), searchIdxList.get(i), searchIdxList.get(i) + m_pSearchData.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					b.setSpan(new ForegroundColorSpan(Color.WHITE), searchIdxList.get(i), searchIdxList.get(i) + m_pSearchData.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

				m_tvContents.append(b);
			}
			else
			{
				m_tvContents.setText(chatItem.getContents());					
			}
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(OBJECT_MARGIN, 0, OBJECT_MARGIN, 0);

			m_tvContents.setLayoutParams(params);
			m_tvContents.setBackgroundColor(0);
			
			if (chatItem.getUserType() == 2)
				m_tvContents.setMaxWidth(CONTENT_MAX_WIDTH_ME);
			else
				m_tvContents.setMaxWidth(CONTENT_MAX_WIDTH_OTHER);

			m_tvContents.setTypeface(m_pTypeFace);
			m_tvContents.setSingleLine(false);

			if (CONTENT_USER_FONT_SIZE > 0)
			{
				int fontSize = CONTENT_USER_FONT_SIZE;
				m_tvContents.setTextSize(TypedValue.COMPLEX_UNIT_PX, AxisFont.getInstance().getFontSizePixelsFromPoints(fontSize));
			}
			else
			{
				m_tvContents.setTextSize(TypedValue.COMPLEX_UNIT_PX, CONTENT_DEFAULT_FONT_SIZE);
			}
			// This runs after the vipu color is set, so type 2 messages are always blue.
			if (chatItem.getMsgGubn() == 2)
			{
				m_tvContents.setTextColor(Color.BLUE);
			}

			m_pContentLayout.addView(m_tvContents);
			m_pContentLayout.setTag(itemKey);
			
			m_pChatLayout.addView(m_pContentLayout);
		}

		
		
		private void makeContentview(Context context, ChattingItemInfo chatItem, String itemKey)
		{
			makeUserNameTextview(context, chatItem);
			
			// Own messages (user type 2) add the time before the bubble, and others add it after.
			if (chatItem.getUserType() == 2)
			{
				makeBottomView(m_context, chatItem);
				makeContentInnerView(m_context, chatItem, itemKey);
			}
			else
			{
				makeContentInnerView(m_context, chatItem, itemKey);
				makeBottomView(m_context, chatItem);
			}
		}
		
		
		private void makeImageInnerView(Context context, ChattingItemInfo chatItem, String itemKey)
		{
			String bitmapPath = chatItem.getThumbImagePath();
			
			if (chatItem.getContents() == null)
			{
				axLog.d(TAG, "@@ chatting contents is null data : " + chatItem);
				return;
			}
			
			Rect pImageRect = null;
			
			if (chatItem.getImageWidth() > 0)
			{
				// 가로 360 * 가로 비율을 채팅 이미지 사이즈로 한다.
				// imageWidth(원본)에 해당하는 resize 되기전 세로 사이즈를 구한다.
				double originalWidth = (double) chatItem.getImageWidth();
				double originalHeight = (double) chatItem.getImageHeight();
				// resizeRatio is the image height scaled to a 360-wide baseline: a 1080 x 720
				// original gives 720 / (1080 / 360) = 240. The name says ratio, but the value is a
				// height in baseline units, which the layout height ratio then scales.
				double resizeRatio = originalHeight / (originalWidth/IMAGE_DEFAULT_WIDTH);
				// 위에서 구한 resizeHeight를 비율로 전환한다.
				int resizeWidth = (int) (IMAGE_DEFAULT_WIDTH * AxisLayout.sharedLayout().getWidthRatio());
				int resizeHeight = (int) (resizeRatio * AxisLayout.sharedLayout().getHeightRatio());
				// Rect 사이즈는 비율적용된 resizeWidth, resizeHeight 값을 이용한다.
				Rect rectSize = new Rect(0, 0, resizeWidth, resizeHeight);
				pImageRect = rectSize;
			}
			else
			{
				int resizeWidth = (int)(IMAGE_DEFAULT_WIDTH * AxisLayout.sharedLayout().getWidthRatio());
				int resizeHeight = (int)(IMAGE_DEFAULT_HEIGHT * AxisLayout.sharedLayout().getHeightRatio());
				pImageRect = new Rect(0, 0, resizeWidth, resizeHeight);
			}
			
			fmProperties.foLayoutProperties pTextLayoutProperty = new fmProperties.foLayoutProperties();

			// The image view is created once per item view and reused on later binds, so the rect
			// computed above only takes effect on the first bind.
			if(m_ImageView == null)
			{
				m_ImageView = new ChatImageView(context, pTextLayoutProperty, pImageRect);
				m_ImageView.setImageReceiveListener(this);
			}

			// A known thumbnail path is decoded off the UI thread. The bitmap comes back through
			// mmHandler as what 10, and a null decode is dropped.
			if (bitmapPath != null)
			{
				final String imgPath = bitmapPath;
				Runnable bitmapRunnable = new Runnable()
				{

					@Override
					public void run()
					{
						try
						{
							final Bitmap bitmap = DataUtils.getBitmapFromFile(imgPath, 1);
							if (bitmap == null)
							{
								return;
							}
							Message m = new Message();
							m.what = 10;
							m.obj = bitmap;
							mmHandler.sendMessage(m);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				};
				Thread thread = new Thread(bitmapRunnable);
				thread.start();
			}
			else if(chatItem.getImageLoading())
			{
				chatItem.setImageLoadingComplete(false);
				
				String imgName = DataUtils.getNewFileName();
				chatItem.setImagePath(imgName);
				
				m_ImageView.setDataIndex(itemKey);
				
				m_ImageView.setImageLoad(chatItem.getContents(), imgName);
			}
				
			m_pContentLayout.addView(m_ImageView.getView());
			m_pContentLayout.setTag(itemKey);
			m_pChatLayout.addView(m_pContentLayout);
		}

	}
}
