/*
 * Shows a rotating banner of alert items that arrive as fixed-width server records. lu_requestTR
 * sends a request through the form's event path. The byte reply passed to setData is posted to the
 * Handler, parsed by receiveMainTR into SuddenItemData, then padded and positioned by
 * checkCurrentTimeIndex. setPager builds one AlramView per item inside a ViewPager whose adapter
 * repeats them MAX_COUNT times, and setImageData re-posts itself to advance one page every
 * VIEW_DALAY_SECOND milliseconds. Tapping a page opens a web link, hands the link to the main
 * listener, or launches another app; free sets the indices to -1, which stops the flip loop.
 */
package axis.form.customs;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.PagerAdapter;

import axis.common.AxisEnvironments;
import axis.common.AxisEvents;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.common.util.axImageManager;
import axis.common.util.typeChange;
import axis.custom.chat.TimeUtils;
import axis.custom.define.AxisFormInterface;
import axis.form.customs.data.ByteUtils;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;

import kr.co.cyvero.StockTalk.main.MainActivity;

public class AxSuddenItemView extends AxisForm implements Handler.Callback{
	
	private AxisFormInterface m_Interface = null;
	private String TAG = getClass().getName();
	
	private Context m_pContext = null;
	private Handler m_pHandler = null;
	
	/**
	 * Items in display order; checkCurrentTimeIndex refills it with a padded copy, and each
	 * AlramView's tag indexes into it, so page slot i and m_pData index i describe the same item.
	 */
	private ArrayList<SuddenItemData> m_pData = null;
	
	private RelativeLayout m_pView = null;
	private Rect m_RectDraw = null;
	
	/**
	 * Transaction code and key that requestMainTR passes to requestTR.
	 */
	private static final String TR_MAIN = "PIWOMAI3";
	private static final int TRKEY_MAIN = 1;
	
	/**
	 * Handler message codes: MAIN builds the pager and FLIPPING advances one page;
	 * HANDLER_KEY_TR_RECEIVE below carries a raw reply.
	 */
	private static final int HANDLER_KEY_MAIN = 1;
	private static final int HANDLER_KEY_FLIPPING_IMAGE_VIEW = 2;
	
	private PagerView m_pPagerView = null;
	private ArrayList<AlramView> m_aryLoadView = null;
	private ViewPager m_ViewPager = null;
	private ViewPagerAdapter m_ViewPagerAdapter = null;
	
	/**
	 * Page the next flip will select; onPageSelected also overwrites it, so a manual swipe moves
	 * the rotation to the swiped page.
	 */
	private int m_nImageIndex = 0;
	/**
	 * Wrap bounds for m_nImageIndex; -1 means no data yet or freed, which makes setImageData
	 * return at once.
	 */
	private int m_nStartIndex = -1;
	private int m_nEndIndex = -1;
	/**
	 * Set when the reply's trailing flag byte is "1"; rotation then starts at index 0 instead of
	 * at the current-time item.
	 */
	private boolean m_bCheckOrder = false;
	
	private final int HANDLER_KEY_TR_RECEIVE = 100;
	/**
	 * Adapter page count, equal to the view count times MAX_COUNT, so the pager appears endless;
	 * e.g. 4 views give 400 pages.
	 */
	private int m_nPageCount = 0;
	private final int MAX_COUNT = 100;
	/**
	 * Flip interval in milliseconds: 5000 ms.
	 */
	public static final int VIEW_DALAY_SECOND = 5 * 1000;
	
	/**
	 * The first positioning jumps without animation and later flips scroll smoothly; free sets
	 * this back to true.
	 */
	private boolean m_bInitFirst = true;
	
	public AxSuddenItemView(Context context, fmProperties.foLayoutProperties layout, Rect rect) {
		super(context, layout, rect);
		
		m_pContext = context;
		m_RectDraw = rect;
		
		// The Handler is bound to the constructing thread's looper; setData posts here so parsing
		// and view updates run on that thread.
		m_pHandler = new Handler(this);

		// Outer container returned by getView; setPager replaces its only child with a new
		// PagerView each time data arrives.
		m_pView = new RelativeLayout(m_pContext);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(m_RectDraw.width(), m_RectDraw.height(), Gravity.TOP | Gravity.LEFT);
		m_pView.setLayoutParams(params);
	}
	
	/**
	 * Pads m_pData to at least three entries, picks the start page from the current HHMM time,
	 * sets the wrap bounds and posts HANDLER_KEY_MAIN so setPager builds the views.
	 */
	private void checkCurrentTimeIndex() {
		String sTime = TimeUtils.getCurrentTimeHHMM();
		
		// The copy is taken first because m_pData is cleared and refilled from it below.
		ArrayList<SuddenItemData> clone = new ArrayList<SuddenItemData>();
		for(int i=0;i<m_pData.size();i++) {
			clone.add(m_pData.get(i));
		}
		
		m_pData.clear();
		
		// with only one or two items, repeat them so the pager has at least three pages
		if(clone.size() > 2) {
			m_pData.addAll(clone);
		} else if(clone.size() == 1){
			m_pData.add(clone.get(0));
			m_pData.add(clone.get(0));
			m_pData.add(clone.get(0));
		}else if(clone.size() == 2){
			m_pData.add(clone.get(0));
			m_pData.add(clone.get(1));
			m_pData.add(clone.get(0));
			m_pData.add(clone.get(1));
		}
		
		if(m_bCheckOrder) {
			m_nImageIndex = 0; 
		} else {
			// Keeps the last index whose mOrderTime is at or before now, comparing HHMM values as
			// strings; e.g. times 0900, 1200 and 1500 at 1300 give index 1. If none qualify,
			// m_nImageIndex keeps its previous value.
			for(int i=0;i<m_pData.size();i++) {
				if(sTime.compareTo(m_pData.get(i).mOrderTime) >= 0) {
					m_nImageIndex = i;
				}
			}
		}
		m_nStartIndex = 0;
		// With an empty reply this becomes -1, so setImageData does nothing.
		m_nEndIndex = m_pData.size() - 1;
		
		if(m_pHandler != null) {
			m_pHandler.sendEmptyMessage(HANDLER_KEY_MAIN);
		}
	}
	
	/**
	 * Parses a reply made of a 4-character count, that many 595-byte records, then one
	 * order-control byte; fields are read at fixed offsets and trimmed, and some are skipped by
	 * only advancing the offset.
	 */
	private void receiveMainTR(byte[] data, int nLength) {
		if(data != null && nLength > 4) {
			String sSize = ByteUtils.getSubByteToString(data, 0, 4).trim();
			int iSize = typeChange.getInt(sSize);
			// A fresh list replaces the old one even when the count is zero, leaving no items.
			m_pData = new ArrayList<SuddenItemData>();
			
			if(iSize <= 0) return;
			
			// Rejects a reply shorter than 4 count bytes plus 595 per record plus 1 flag byte;
			// e.g. 2 records need 1195 bytes.
			if(((iSize * 595) + 5) > nLength) return;
			
			String strContent = "";
			String strLink = "";
			String strImage = "";
			int nLinkType = 0;
			String strStartTime = "";
			String strEndTime = "";
			String strOrderTime = "";
			String strUpdateTime = "";
			
			int nStartIndex = 4;
			int nFieldLength = 0;
			// Record layout in bytes: content 120, link 256, link type 1, key 3, image 32, then
			// 1+32+32 skipped, start time 32, end time 32, 32+1+1 skipped, order time 4, update
			// time 16, for a total of 595.
			for(int i=0;i<iSize;i++) {
				nFieldLength = 120;
				strContent = ByteUtils.getSubByteToString(data, nStartIndex, nFieldLength).trim();
				if(strContent == null || strContent.length() <= 0) strContent = "";
				
				nStartIndex += nFieldLength;
				nFieldLength = 256;
				strLink = ByteUtils.getSubByteToString(data, nStartIndex, nFieldLength).trim();
				if(strLink == null || strLink.length() <= 0) strLink = "";
				
				nStartIndex += nFieldLength;
				nFieldLength = 1;
				String sLinkType = ByteUtils.getSubByteToString(data, nStartIndex, nFieldLength).trim();
				// Link type "1" maps to LINK_WEBPAGE; any other value, or a blank, maps to
				// LINK_CHNAGE_VIEW.
				if(sLinkType != null && sLinkType.length() > 0) {
					nLinkType = SuddenItemData.LINK_CHNAGE_VIEW;
					
					if(sLinkType.equals("1")) {
						nLinkType = SuddenItemData.LINK_WEBPAGE;
					}
				} else {
					sLinkType = "";
					nLinkType = SuddenItemData.LINK_CHNAGE_VIEW;
				}
				
				nStartIndex += nFieldLength;
				nFieldLength = 3;
				
				// For type "2", a non-blank 3-byte key replaces the link text; the offset moves
				// past the key for every type.
				if(sLinkType != null && sLinkType.equals("2")) {
					String strKey = ByteUtils.getSubByteToString(data, nStartIndex, nFieldLength).trim();
					if(strKey != null && strKey.length() > 0) {
						strLink = strKey;
					}
				} 
				
				nStartIndex += nFieldLength;
				nFieldLength = 32;
				strImage = ByteUtils.getSubByteToString(data, nStartIndex, nFieldLength).trim();
				if(strImage == null || strImage.length() <= 0) strImage = "";
				
				nStartIndex += nFieldLength;
				nFieldLength = 1;
				nStartIndex += nFieldLength;
				nFieldLength = 32;
				nStartIndex += nFieldLength;
				nFieldLength = 32;
				nStartIndex += nFieldLength;
				nFieldLength = 32;
				strStartTime = ByteUtils.getSubByteToString(data, nStartIndex, nFieldLength).trim();
				if(strStartTime == null || strStartTime.length() <= 0) strStartTime = "";
				
				nStartIndex += nFieldLength;
				nFieldLength = 32;
				strEndTime = ByteUtils.getSubByteToString(data, nStartIndex, nFieldLength).trim();
				if(strEndTime == null || strEndTime.length() <= 0) strEndTime = "";
				
				nStartIndex += nFieldLength;
				nFieldLength = 32;
				nStartIndex += nFieldLength;
				nFieldLength = 1;
				nStartIndex += nFieldLength;
				nFieldLength = 1;
				nStartIndex += nFieldLength;
				nFieldLength = 4;
				// Four characters that checkCurrentTimeIndex compares with
				// TimeUtils.getCurrentTimeHHMM.
				strOrderTime = ByteUtils.getSubByteToString(data, nStartIndex, nFieldLength).trim();
				if(strOrderTime == null || strOrderTime.length() <= 0) strOrderTime = "";
				
				nStartIndex += nFieldLength;
				nFieldLength = 16;
				strUpdateTime = ByteUtils.getSubByteToString(data, nStartIndex, nFieldLength).trim();
				if(strUpdateTime == null || strUpdateTime.length() <= 0) strUpdateTime = "";
				
				nStartIndex += nFieldLength;
				
				SuddenItemData dto = new SuddenItemData(strContent, strLink, strImage, nLinkType, strStartTime, strEndTime, strOrderTime, strUpdateTime);
				m_pData.add(dto);
			}
			
			// 순서제어 계산
			nFieldLength = 1;
			// This is the byte after the last record, which the length check above places within
			// nLength.
			String sOrderFormCheck = ByteUtils.getSubByteToString(data, nStartIndex, nFieldLength).trim();
			if(sOrderFormCheck != null && sOrderFormCheck.length() > 0) {
				if(sOrderFormCheck.equals("1")) {
					m_bCheckOrder = true;
				}
			}
			
			// Runs on the handler thread, so the HANDLER_KEY_MAIN message it posts is handled
			// after the current message finishes.
			checkCurrentTimeIndex();
		}
	}
	
	/**
	 * One parsed record; as built by receiveMainTR, blank fields hold empty strings.
	 */
	public class SuddenItemData{
		/**
		 * Link action codes stored in mLinkType and switched on in AlramView.onClick.
		 */
		public static final int LINK_WEBPAGE = 0;
		public static final int LINK_CHNAGE_VIEW = 1;
		public static final int LINK_AICHART_APP = 2;
		
		public String mContent = "";			// 알람 내용
		public String mLink = "";				// 링크 주소
		public String mImage = "";				// 이미지 주소
		public String mStartTime = "";			// 팝업 시작 시간
		public String mEndTime = "";			// 팝업 종료 시간
		public String mOrderTime = "";			// 팝업 순서정렬 시간
		public String mUpdateTime = "";			// 업데이트 시간
		public int mLinkType = 0;				// 링크 액션 타입
		
		public SuddenItemData(String mContent, String mLink, String mImage, int mLinkType, String mStartTime, String mEndTime, String mOrderTime, String mUpdateTime) {
			this.mContent = mContent;
			this.mLink = mLink;
			this.mImage = mImage;
			this.mLinkType = mLinkType;
			this.mStartTime = mStartTime;
			this.mEndTime = mEndTime;
			this.mOrderTime = mOrderTime;
			this.mUpdateTime = mUpdateTime;
		}
		
		public String toString() {
			return "mContent [" + mContent + "] " + 
					"mLink [" + mLink + "] " + 
					"mImage [" + mImage + "] " + 
					"mLinkType [" + mLinkType + "] " + 
					"mStartTime [" + mStartTime + "] " +
					"mEndTime[" + mEndTime + "] " +
					"mOrderTime [" + mOrderTime + "] " +
					"mUpdateTime[" + mUpdateTime + "]";
		}
	} 
	
	/**
	 * Sends a one-field request whose only value is "1", formatted to width 1 by ObjectUtils.
	 */
	private void requestMainTR() {
		int nReqIdx = 0;
		
		StringBuffer sbSend = new StringBuffer();
		sbSend.append(ObjectUtils.convertStringToNString("1", 1, true));
		
		String format = sbSend.toString();
		// The request string is encoded with the platform default charset.
		requestTR(TRKEY_MAIN, TR_MAIN, format.getBytes(), nReqIdx);
	}
	
	/**
	 * Packs the key, code, bytes, length and index into slots 1 to 5 of an evArgs, leaving slot 0
	 * null, and hands it to the inherited OnObjectEvent with message code 134.
	 */
	private void requestTR(int key, String trCode, byte[] req, int reqIdx) {
		Message msg = new Message();
		msg.what = 134;
		
		AxisEvents.evArgs args = new AxisEvents.evArgs();
		args.m_countObj = 6;
		args.m_obj = new Object[args.m_countObj];
		args.m_obj[1] = key;			// tr key id
		args.m_obj[2] = trCode;			// tr code
		args.m_obj[3] = req;			// input (request) data
		args.m_obj[4] = req.length;		// request data size
		args.m_obj[5] = reqIdx;			// request index
		
		msg.obj = args;
		
		OnObjectEvent(msg, this);
	}
	
	/**
	 * Public entry point that starts the fetch; the reply is processed when setData(byte[], int,
	 * int) is called.
	 */
	public void lu_requestTR(){
		requestMainTR();
	}
	
	/**
	 * Shows page m_nImageIndex, advances the index with wrap-around from m_nEndIndex to
	 * m_nStartIndex, and re-posts itself to form the rotation loop; e.g. with 300 pages, the flip
	 * after page 299 goes to page 0.
	 */
	private void setImageData() {
		// The -1 markers come from free or from a missing load; returning here ends the loop
		// because nothing re-posts the message.
		if(m_nImageIndex == -1 || m_nStartIndex == -1 || m_nEndIndex == -1) return;
		
		if(m_pPagerView != null) {
			if(m_bInitFirst) {
				m_pPagerView.setCurrentItem(m_nImageIndex, false);
				m_bInitFirst = false;
			} else {
				m_pPagerView.setCurrentItem(m_nImageIndex, true);
			}
		}

		m_nImageIndex++;
		if(m_nImageIndex > m_nEndIndex) {
			m_nImageIndex = m_nStartIndex;
		}
		
		if(m_pHandler != null) {
			m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_FLIPPING_IMAGE_VIEW, VIEW_DALAY_SECOND);
		}
	}
	
	/**
	 * Rebuilds the whole pager: a new PagerView that creates the adapter and sets m_ViewPager, one
	 * AlramView per m_pData item, the page count and end index, then a restarted flip loop.
	 */
	private void setPager() {
		m_pPagerView = new PagerView(m_pContext);
		m_pPagerView.setBackgroundColor(Color.argb(0xff, 0x40, 0x41, 0x43));
		m_aryLoadView = new ArrayList<AxSuddenItemView.AlramView>();
		
		// Replaces ViewPager's private mScroller through reflection so page changes animate over
		// FixedSpeedScroller's fixed duration; if that fails, the default scroller stays.
		try {
            // view 전환 효과
          final AccelerateInterpolator sInterpolator = new AccelerateInterpolator();
          
          mScroller = ViewPager.class.getDeclaredField("mScroller"); //NoSuchFieldException
          mScroller.setAccessible(true);
          FixedSpeedScroller scroller = new FixedSpeedScroller(
                  m_ViewPager.getContext(), sInterpolator);
          mScroller.set(m_ViewPager, scroller); //IllegalArgumentException, IllegalAccessException
          } catch (NoSuchFieldException e) {
          } catch (IllegalArgumentException e) {
          } catch (IllegalAccessException e) {
          }
		
		if(m_pData != null && m_pData.size() > 0) {
			for(int i=0;i<m_pData.size();i++) {
				AlramView itemView = new AlramView(m_pContext);
				// Position i becomes the page's tag, which onClick uses to index m_pData.
				itemView.setData(m_pData.get(i).mImage, m_pData.get(i).mContent, i, m_pData.get(i).mUpdateTime);
				m_aryLoadView.add(itemView);
			}
			
			m_nPageCount = m_aryLoadView.size() * MAX_COUNT;
			// Overrides the end index set in checkCurrentTimeIndex so the rotation covers every
			// repeated page; e.g. 3 items give end index 299.
			m_nEndIndex = (m_aryLoadView.size() * MAX_COUNT) - 1;
			m_pView.removeAllViews();
			m_pView.addView(m_pPagerView);
			m_ViewPager.invalidate();
			// The adapter was attached while m_nPageCount still held its previous value, so it
			// must be told that the count changed.
			m_ViewPagerAdapter.notifyDataSetChanged();
			
			// Drops any pending flip so that only one loop runs, then starts the new loop at once.
			m_pHandler.removeMessages(HANDLER_KEY_FLIPPING_IMAGE_VIEW);
			m_pHandler.sendEmptyMessage(HANDLER_KEY_FLIPPING_IMAGE_VIEW);
		}
	}
	
	private Field mScroller;

	
	@Override
	public void setData(byte[] pData, int nLength, int nKey) {
		Message msg = new Message();
		msg.what = HANDLER_KEY_TR_RECEIVE;
		msg.arg1 = nLength;
		msg.obj = pData;
		m_pHandler.sendMessage(msg);
	}

	
	/**
	 * Orders items by mOrderTime as plain strings, e.g. 0930 before 1400.
	 */
	private Comparator<SuddenItemData> sort = new Comparator<SuddenItemData>() {

		@Override
		public int compare(SuddenItemData lhs, SuddenItemData rhs) {
			return (lhs.mOrderTime).compareTo(rhs.mOrderTime);
		}
	};

	
	@Override
	public void free() {
		m_pHandler = null;
		
		if(m_pData != null) {
			m_pData.clear();
			m_pData = null;
		}
		
		if(m_aryLoadView != null) {
			m_aryLoadView.clear();
			m_aryLoadView = null;
		}
		
		m_pPagerView = null;
		m_pView = null;
		m_ViewPager = null;
		m_ViewPagerAdapter = null;
		m_nPageCount = 0;
		m_nImageIndex = -1;
		m_nStartIndex = -1;
		m_nEndIndex = -1;
		m_bInitFirst = true;
	}

	
	@Override
	public boolean isEnable() {
		// These report false whatever setEnable and setVisible receive, since those methods have
		// empty bodies.
		return false;
	}

	
	@Override
	public boolean isVisible() {
		return false;
	}

	
	@Override
	public void setEnable(boolean bEnable) {
		
	}

	
	@Override
	public void setVisible(boolean bVisible) {
		
	}

	
	@Override
	public void setLayout(Rect rtLayout, boolean bReDraw) {
		
	}

	
	@Override
	public View getView() {
		return m_pView;
	}

	
	@Override
	public void clear() {
		
	}

	
	@Override
	public void setFocus() {
		
	}

	
	@Override
	public boolean handleMessage(Message msg) {
		int what = msg.what;
		
		switch(what){
			case HANDLER_KEY_MAIN:
				setPager();
				break;
			case HANDLER_KEY_FLIPPING_IMAGE_VIEW:
				setImageData();
				break;
			case HANDLER_KEY_TR_RECEIVE:
				// arg1 carries the reply length set by setData.
				int nTrKey = msg.arg1;
				byte[] data = (byte[]) msg.obj;
				receiveMainTR(data, nTrKey);
				break;
		}
		return false;
	}
	
	/**
	 * One banner page: a background image, centered white content text and a yellow update-time
	 * label stacked in a RelativeLayout sized to the form's rect.
	 */
	private class AlramView extends LinearLayout implements View.OnClickListener{
		
		private RelativeLayout m_pAlramView = null;
		private TextView m_pTextView = null;
		private TextView m_pUpdateTimeView = null;
		private ImageView m_pImageView = null;
		
		/**
		 * Sizes are scaled from design units by AxisLayout for the current screen.
		 */
		private final int IMG_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(154);
		private final int IMG_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(36);
		private final int IMG_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(193);
		private final int IMG_TOP = (int) AxisLayout.sharedLayout().convertToHeight(95);
		private final int TEXT_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(136);
		private final int TEXT_TOP = (int) AxisLayout.sharedLayout().convertToHeight(10);
		private final int FONT_SIZE = 35;
		
		private final int UPDATE_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(200);
		private final int UPDATE_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(50);
		private final int UPDATE_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(400);
		private final int UPDATE_LEFT2 = (int) AxisLayout.sharedLayout().convertToWidth(450);
		private final int UPDATE_TOP = (int) AxisLayout.sharedLayout().convertToHeight(5);
		private final int UPDATE_FONT_SIZE = 20;

		public AlramView(Context context) {
			super(context);
			initialize();
		}
		
		/**
		 * Turns a 14-character yyyyMMddHHmmss-style string into MM.dd HH:mm using fixed
		 * substrings, e.g. 00001122334455 gives 11.22 33:44; other lengths and null come back
		 * unchanged.
		 */
		private String getFormatTime(String sDate) {
			if (sDate != null && sDate.length() == 14) {
				String sThisDate = sDate.substring(4, 6) + "."
						+ sDate.substring(6, 8) + " "
						+ sDate.substring(8, 10) + ":"
						+ sDate.substring(10, 12);

				return sThisDate;
			}
			return sDate;
		}
		
		private void initialize() {
			m_pAlramView = new RelativeLayout(m_pContext);
			LinearLayout.LayoutParams params = new LayoutParams(m_RectDraw.width(), m_RectDraw.height(), Gravity.TOP | Gravity.LEFT);
			m_pAlramView.setLayoutParams(params);
			
			m_pImageView = new ImageView(m_pContext);
			m_pTextView = new TextView(m_pContext);
			m_pTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AxisFont.getInstance().getFontSizePixelsFromPoints(FONT_SIZE));
			m_pTextView.setTextColor(Color.WHITE);
			
			m_pUpdateTimeView = new TextView(m_pContext);
			m_pUpdateTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AxisFont.getInstance().getFontSizePixelsFromPoints(UPDATE_FONT_SIZE));
			m_pUpdateTimeView.setTextColor(0xFFFFFF00);
			
			LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(m_RectDraw.width(), m_RectDraw.height(), Gravity.TOP | Gravity.LEFT);
			m_pImageView.setLayoutParams(imageParams);
			
			RelativeLayout.LayoutParams textParams =  new RelativeLayout.LayoutParams(m_RectDraw.width(), m_RectDraw.height());
			m_pTextView.setGravity(Gravity.CENTER);
			m_pTextView.setLayoutParams(textParams);
			
			RelativeLayout.LayoutParams timeParams =  new RelativeLayout.LayoutParams(UPDATE_WIDTH, UPDATE_HEIGHT);
			timeParams.setMargins(UPDATE_LEFT, UPDATE_TOP, 0, 0);
			m_pUpdateTimeView.setLayoutParams(timeParams);
			
			// Adding order sets the stacking, so the image is drawn beneath the text and the time
			// label.
			m_pAlramView.addView(m_pImageView);
			m_pAlramView.addView(m_pTextView);
			m_pAlramView.addView(m_pUpdateTimeView);
			addView(m_pAlramView);
			
			// The listener sits on the inner layout, which is also the view whose tag setData
			// sets.
			m_pAlramView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			int nIndex = (Integer) v.getTag();
			
			if(m_pData != null) {
				String sLink = m_pData.get(nIndex).mLink;
				
				if(sLink == null) return;
				int nLinkType = m_pData.get(nIndex).mLinkType;
				
				// An analytics event is sent for every tap with a non-null link, before the link
				// type is checked.
				MainActivity.getMainInterface().getListener().sendAnalytics("메인알림콘텐츠");
				switch(nLinkType) {
				case SuddenItemData.LINK_WEBPAGE:
				{
					if(sLink != null && sLink.length() > 0) {
						// Only links containing an http or https scheme are rewritten by
						// AxBannerView.onUrlLoading and opened with ACTION_VIEW in a new task;
						// other links are ignored.
						if(sLink.contains("http://") || sLink.contains("https://")) {
							sLink = AxBannerView.onUrlLoading(sLink);
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sLink));
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							MainActivity.getMainInterface().getListener().ActivityStart(intent);
						}
					}
					break;
				}
				case SuddenItemData.LINK_CHNAGE_VIEW:
				{
					// Listener -> IndustryList -> Change Push data
					MainActivity.getMainInterface().getListener().setIndustryListPushData(sLink);
					break;
				}
				case SuddenItemData.LINK_AICHART_APP:
					
					PackageManager pManager = m_pContext.getPackageManager();
					// This returns null when the package is not installed or has no launcher
					// activity, in which case a toast is shown instead.
					Intent i = pManager.getLaunchIntentForPackage("kr.co.cyvero.aichart");
					
					if(i == null) {
						MainActivity.getMainInterface().getListener().makeToast("홍길동 앱을 설치 후 이용 가능합니다.");
					} else {
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						MainActivity.getMainInterface().getListener().ActivityStart(i);
					}
					
					break;
				}
			}
			
		}
		
		/**
		 * Update time "1" shows a realtime label shifted to UPDATE_LEFT2; any other value shows
		 * the getFormatTime output at UPDATE_LEFT.
		 */
		public void setData(String sImg, String sContent, int nPosition, String sUpdateTime) {
			
			Drawable drawable  = axImageManager.getImage(m_pContext, AxisEnvironments.sdHomePath, sImg);
			if(drawable != null) {
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					m_pImageView.setBackgroundDrawable(drawable);
				} else {
					m_pImageView.setBackground(drawable);
				}
			}
			if(sContent != null) {
				m_pTextView.setText(sContent);
			}
			
			if(sUpdateTime != null) {
				if(sUpdateTime.equals("1")) {
					RelativeLayout.LayoutParams params3 =  new RelativeLayout.LayoutParams(UPDATE_WIDTH, UPDATE_HEIGHT);
					params3.setMargins(UPDATE_LEFT2, UPDATE_TOP, 0, 0);
					m_pUpdateTimeView.setLayoutParams(params3);
					m_pUpdateTimeView.setText("실시간");
				} else {
					RelativeLayout.LayoutParams params3 =  new RelativeLayout.LayoutParams(UPDATE_WIDTH, UPDATE_HEIGHT);
					params3.setMargins(UPDATE_LEFT, UPDATE_TOP, 0, 0);
					m_pUpdateTimeView.setLayoutParams(params3);
					m_pUpdateTimeView.setText(getFormatTime(sUpdateTime));
				}
			}
			
			m_pAlramView.setTag(nPosition);
		}
		
	}
	
	/**
	 * Serves pages from the fixed AlramView list by taking the position modulo the item count, so
	 * m_nPageCount positions reuse a few views.
	 */
	private class ViewPagerAdapter extends PagerAdapter {
		
		public ViewPagerAdapter() {
			super();
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Keeps the view when its slot equals the slot of m_nImageIndex or is slot 0; e.g.
			// with 4 items and m_nImageIndex 6, destroying position 10 (slot 2) keeps the view.
			int nEndPosition = position % m_pData.size();
			if((m_nImageIndex % m_pData.size()) != nEndPosition && nEndPosition != 0) {
				((ViewPager)container).removeView((View)object);
			}
		}

		@Override
		public int getCount() {
			return m_nPageCount;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Neighbouring positions p-1, p and p+1 map to distinct views only when there are at
			// least three items, which the padding in checkCurrentTimeIndex ensures.
			position = position % m_pData.size();
			// The view is detached before it is added because a View can have only one parent, and
			// the same view may still be attached for another position.
			AlramView view = m_aryLoadView.get(position);
			((ViewPager)container).removeView(view);
			((ViewPager)container).addView(view);
			
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return (view == object);
		}
		
	}
	
	/**
	 *   1. viewPager 자동 슬라이드 flicking 실행한다.
	 *   2. 5초 간격으로 이미지가 변환이 되도록 한다.
	 */
	private class PagerView extends ViewPager {
		
		private boolean m_bVisible = true;
		private boolean m_bDrag = false;

		/**
		 * Each new PagerView rebinds the outer m_pContext and m_ViewPager and installs a new
		 * adapter in m_ViewPagerAdapter.
		 */
		public PagerView(Context context) {
			super(context);
			m_pContext = context;
			init();
		}
		
		private void init() {
			m_ViewPager = this;
			
			createViewPager();
		}
		
		private void createViewPager() {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(m_RectDraw.width(), m_RectDraw.height());
			setLayoutParams(params);
			setBackColor(Color.RED);
			
			m_ViewPagerAdapter = new ViewPagerAdapter();
			setAdapter(m_ViewPagerAdapter);
			setOnPageChangeListener(new OnPageChangeListener() {
				
				@Override
				public void onPageScrollStateChanged(int state) {
					
				}
				
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					
				}
				
				@Override
				public void onPageSelected(int position) {
					// Keeps the rotation in step with the shown page; setCurrentItem calls made by
					// setImageData land here before its increment.
					m_nImageIndex = position;
				}
			});
		}
	}


	/**
	 * Scroller that makes every scroll last mDuration (750 ms), whatever duration ViewPager
	 * requests.
	 */
	public class FixedSpeedScroller extends Scroller {

		private int mDuration = 750;

		public FixedSpeedScroller(Context context) {
			super(context);
		}

		public FixedSpeedScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		public FixedSpeedScroller(Context context, Interpolator interpolator,
				boolean flywheel) {
			super(context, interpolator, flywheel);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy,
				int duration) {
			// Ignore received duration, use fixed one instead
			super.startScroll(startX, startY, dx, dy, mDuration);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
			// Ignore received duration, use fixed one instead
			super.startScroll(startX, startY, dx, dy, mDuration);
		}

	}

	/**
	 * The remaining AxisForm hooks have empty bodies or return null or 0; this form gets its
	 * content only through setData(byte[], int, int).
	 */
	@Override
	public void setData(String sData, boolean bAppend) {
		
	}

	@Override
	public void setDomino() {
		
	}

	@Override
	public void insert(int nRow, String sChar) {
		
	}

	@Override
	public void reload() {
		
	}

	@Override
	public void refresh() {
		
	}

	@Override
	public void remove(int nRow) {
		
	}

	@Override
	public void setAllData(String sChar) {
		
	}

	@Override
	public void setItemData(String sChar, int nRow, int nCol, boolean bInvalidate) {
		
	}

	@Override
	public String getData() {
		return null;
	}

	@Override
	public String getItemData(int nRow, int nCol) {
		return null;
	}

	@Override
	public void setBackColor(long lBackColor) {
		
	}

	@Override
	public void setTextColor(long lFontColor) {
		
	}

	@Override
	public long getBackColor() {
		return 0;
	}

	@Override
	public long getTextColor() {
		return 0;
	}

	@Override
	public String getGridHeader() {
		return null;
	}

	@Override
	public void setGridHeader(String sData) {
		
	}

	@Override
	public int getRowCount() {
		return 0;
	}

	@Override
	public int getColCount() {
		return 0;
	}

	@Override
	public int getValidRowCount() {
		return 0;
	}

	@Override
	public int getGridHeaderLength() {
		return 0;
	}

	@Override
	public void setRect(Rect rect) {
		
	}

	@Override
	public Rect getRect(boolean bResized) {
		return null;
	}

	@Override
	public void timeout(int keyID) {
		
	}

	@Override
	public void pushData(String sData) {
		
	}

	@Override
	public void pushItemData(String sData, int nIndex, int nCol) {
		
	}

	@Override
	public void pushObject(String sObject, ArrayList<AxisPush> aryPush,
			AxisPush focusPush) {
		
	}
}
