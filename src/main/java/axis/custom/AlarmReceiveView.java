/*
 * Drives an alarm-history screen. The constructor registers this object as the form's listener,
 * binds an adapter to the list object named by OBJNAME_LIST_LIST, clears any notification and
 * sends the first list request. Requests go out as JSON through the main listener's onAnyTimeSend.
 * Replies come back later through onRecv as run-method events, which clear the in-flight flag and
 * then refresh the list, release the popup lock or reload after a delete. Rows live in the shared
 * AlarmReceiveList singleton: the adapter reads it directly, and drawing the last row queues a
 * next-page request through the handler.
 */
package axis.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import axis.anytime.piAxisAnyTime;
import axis.common.AxisColor;
import axis.common.AxisEnvironments;
import axis.common.AxisEvents;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.common.util.axImageManager;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.customs.AxListView;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.services.login.axLogin;

import kr.co.cyvero.StockTalk.R;
import kr.co.cyvero.StockTalk.configure.info.AlarmReceiveInfo;
import kr.co.cyvero.StockTalk.configure.info.AlarmReceiveList;
import kr.co.cyvero.StockTalk.main.MainActivity;
import kr.co.cyvero.StockTalk.main.inter.AxisMainInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmReceiveView implements piAxisFormListener {
    private final static int FONT_SIZE_BIG      	= 24;
    private final static int FONT_SIZE_SMALL    	= 20;
    
    public final static String OBJNAME_LIST_LIST  	= "ctList";
    
    private final static String FONT_NAME 			= "나눔바른고딕";
    
    private final static int HANDLER_KEY_CREATE_VIEW            = 1;                   // 화면 구성 
    private final static int HANDLER_KEY_LIST_SEARCH_FIRST_SEND = 2;                   // 알림내역 최초 TR 발송
    private final static int HANDLER_KEY_LIST_SEARCH_NEXT_SEND  = 3;                   // 알림내역 NEXT TR 발송
    private final static int HANDLER_KEY_POPUP            		= 5;                   // 알림 상세조회 TR
    private final static int HANDLER_KEY_POPUP_COMPLETE     	= 6;                   // 알림 상세조회 TR 완료 후 타이머
    private final static int HANDLER_KEY_DELETE          		= 7;

    
    /**
     * Pixel sizes scaled by the shared layout from fixed design units, computed once per instance
     * when it is constructed.
     */
    private final int DATE_LAYOUT_HEIGHT   			= (int) AxisLayout.sharedLayout().convertToHeight(52);
    private final int DATE_LINE_HEIGHT     			= (int) AxisLayout.sharedLayout().convertToHeight(1);
    private final int NAME_LAYOUT_HEIGHT   			= (int) AxisLayout.sharedLayout().convertToHeight(60);
    private final int NAME_LAYOUT_LEFT     			= (int) AxisLayout.sharedLayout().convertToWidth(15);
    private final int NAME_LAYOUT_RIGHT    			= (int) AxisLayout.sharedLayout().convertToWidth(15);
    private final int DATE_LEFT     	   			= (int) AxisLayout.sharedLayout().convertToWidth(15);
    private final int DATE_RIGHT    	   			= (int) AxisLayout.sharedLayout().convertToWidth(15);
    private final int NAME_LINE_HEIGHT     			= (int) AxisLayout.sharedLayout().convertToHeight(1);
    
    private final int GUBN_WIDTH             		= (int) AxisLayout.sharedLayout().convertToWidth(42);
    private final int GUBN_HEIGHT            		= (int) AxisLayout.sharedLayout().convertToHeight(42);
    private final int ICON_SISE_WIDTH    	  		= (int) AxisLayout.sharedLayout().convertToWidth(27);
    private final int ICON_SISE_HEIGHT   	  		= (int) AxisLayout.sharedLayout().convertToHeight(27);
    private final int ICON_VITAMIN_WIDTH    	  	= (int) AxisLayout.sharedLayout().convertToWidth(18);
    private final int ICON_VITAMIN_HEIGHT   	  	= (int) AxisLayout.sharedLayout().convertToHeight(48);
    private final int NAME_LEFT           			= (int) AxisLayout.sharedLayout().convertToWidth(10);
    private final int NAME_RIGHT          			= (int) AxisLayout.sharedLayout().convertToWidth(10);
    private final int NAME_WIDTH          			= (int) AxisLayout.sharedLayout().convertToWidth(280);
    private final int TIME_WIDTH          			= (int) AxisLayout.sharedLayout().convertToWidth(60);
    
    /**
     * Context passed in by the form; item views and buttons are created with it, and it is set to
     * null on KIND_FREE.
     */
    private Context m_pContext = null;
    
    private AxisMainInterface m_pMainInterface = null;
    
    private AxisFormInterface m_pFormInterface = null;
	
	private AxListView m_pList = null;
	
	private AlarmReceiveAdapter m_pAdapter = null;
	
	/**
	 * Point sizes converted to pixels, so the text views set them with COMPLEX_UNIT_PX rather than
	 * the default unit.
	 */
	private final int  FONT_SIZE_DATE = AxisFont.getInstance().getFontSizePixelsFromPoints(FONT_SIZE_BIG);
	private final int  FONT_SIZE_NAME = AxisFont.getInstance().getFontSizePixelsFromPoints(FONT_SIZE_BIG);
	private final int  FONT_SIZE_NAME_TIME = AxisFont.getInstance().getFontSizePixelsFromPoints(FONT_SIZE_SMALL);
    
    private Typeface m_pTypeFace = null;
    
    /**
     * Created in initialize. All deferred work (paging, delete, popup unlock) is posted through
     * it, and it is set to null on KIND_FREE after its pending messages are removed.
     */
    private Handler m_pHandler = null;
    
    /**
     * Set true just before a list or delete request is sent, and cleared by any onAnyTime reply.
     * While it is true, first-page and next-page requests return without sending.
     */
    private boolean m_bSend = false;                // 데이터 전송 중 여부(전송후 수신까지)
    /**
     * Blocks repeated detail requests from taps. onPopup sets it; it is cleared one second later
     * by HANDLER_KEY_POPUP_COMPLETE, or sooner by a detail reply.
     */
    private boolean m_bPopup = false;
    /**
     * Empty for the first page; before each next-page request it is loaded from the list
     * singleton's continue key.
     */
    private String  m_strContinueKey = "";          // 연속 데이터 Key
    
    
    /**
     * One list row. From top to bottom it holds a date header band, a thin divider, the message
     * row and a bottom divider. Its tag holds the AlarmReceiveInfo it shows, which onCheck and
     * onPopup read back.
     */
    public class AlarmReceiveItemView extends LinearLayout {
        
    	public LinearLayout m_pDateLayout       = null;
    	public LinearLayout m_pDateLineLayout	= null;
    	public LinearLayout m_pNameLayout       = null;
    	public LinearLayout m_pNameLineLayout   = null;
    	
    	private TextView  m_tvDateHeader      = null;           // 날짜 헤더 텍스트뷰
    	private ImageView m_ivSiseIcon     = null;           // 시세 알림 아이콘 이미지뷰
    	private ImageView m_ivVitaminIcon    = null;           // 비타민 아이콘 이미지뷰
    	private TextView  m_tvName        = null;           // 알림 메시지 텍스트뷰
    	private TextView  m_tvTime        = null;           // 알림 시간 텍스트뷰
    	
    	private axButton m_btDel          = null;
    	
    	private String SISEIMG   	= "icon_sise.png";
    	private String VITAMINIMG   = "icon_vitamin.png";
    	
    	/**
    	 * Packs the image and event name into fmProperties layout properties and passes them, with
    	 * the rectangle, to axButton.
    	 */
    	private axButton makeButton(int x, int y, int width, int height, String strImage, String strUpImage, String strEvent, String strHint) {
    		fmProperties.foLayoutProperties flp = new fmProperties.foLayoutProperties();
    		
    		Rect rect = new Rect(x, y, x+width, height);
    		
    		flp.m_alpha = 100;
    		flp.m_sdHome = AxisEnvironments.sdHomePath;
    		flp.m_properties = 0x03;
    		flp.m_rect = rect;
    		flp.m_backImage = strImage;
    		flp.m_name = strEvent;
    		flp.m_Margin = "0,0,0,0";
    		
    		return new axButton(m_pContext, flp, rect);
    	}

        public AlarmReceiveItemView(Context context, int nPos) {
            super(context);
            setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT, Gravity.LEFT|Gravity.TOP));
            setBackgroundColor(Color.TRANSPARENT);
            setOrientation(LinearLayout.VERTICAL);
            
            // The containers must exist before the children, because each make method for a child
            // adds it to m_pDateLayout or m_pNameLayout. The call order below also sets the
            // left-to-right order in the message row: sise icon, vitamin icon, message, time,
            // delete button.
            makeDateLayout(context);
            makeDateLineLayout(context);
            makeNameLayout(context);
            makeNameLineLayout(context);
            
            makeDateHeader(context);
            makeSiseIcon(context);
            makeVitaminIcon(context);
            makeName(context);
            makeTime(context);
            makeDel(context);
            
            // Fills the new row from the list singleton at nPos and stores its info as the tag.
            setData(nPos);
            
        }
        
        /**
         * Fills the date band that makeDateLayout created; its text is set or cleared per row in
         * setData.
         */
        private void makeDateHeader(final Context context) {
        	m_tvDateHeader = new TextView(context);
        	LinearLayout.LayoutParams lp = new LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 19);
        	lp.setMargins(DATE_LEFT, 0, DATE_RIGHT, 0);
        	m_tvDateHeader.setLayoutParams(lp);
        	m_tvDateHeader.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        	m_tvDateHeader.setBackgroundColor(Color.TRANSPARENT);
        	m_tvDateHeader.setBackgroundColor(Color.rgb(245, 245, 245));
        	m_tvDateHeader.setTypeface(m_pTypeFace);
        	m_tvDateHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, FONT_SIZE_DATE);

        	m_tvDateHeader.setTextColor((int) AxisColor.getColor(3L));
        	m_pDateLayout.addView(m_tvDateHeader);
        }
        
        /**
         * Fixed-height band that setData hides (GONE) when the row has no date header, so the row
         * then collapses to the message part.
         */
        private void makeDateLayout(final Context context) {
        	m_pDateLayout = new LinearLayout(context);
        	LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, DATE_LAYOUT_HEIGHT, 19);
        	m_pDateLayout.setLayoutParams(lp);
        	m_pDateLayout.setPadding(0, 0, 0, 0);
        	m_pDateLayout.setGravity(Gravity.CENTER);
        	m_pDateLayout.setBackgroundColor(Color.TRANSPARENT);
        	m_pDateLayout.setBackgroundColor(Color.rgb(245, 245, 245)); 
        	addView(m_pDateLayout);
        }
        
        private void makeDateLineLayout(final Context context) {
        	m_pDateLineLayout = new LinearLayout(context);
        	LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, DATE_LINE_HEIGHT, 19);
        	lp.setMargins(0, 0, 0, 0);
        	m_pDateLineLayout.setLayoutParams(lp);
        	m_pDateLineLayout.setBackgroundColor(Color.rgb(181, 188, 178));
        	addView(m_pDateLineLayout);
        }
        
        /**
         * The delete icon button, added last so it sits at the right end of the message row.
         */
        private void makeDel(final Context context) {
    		m_btDel = makeButton(0, 0, GUBN_WIDTH, GUBN_HEIGHT, "icon_x3.png","","","");
    		
    		m_btDel.setOnObjectEventListener(new AxisForm.OnObjectEventListener() {
    			public Message OnObject(Message msg, Object obj) {

    				// Only event code 101 from the button starts a delete; every other message is
    				// ignored and null is returned.
    				if(msg.what == 101) {
    					
    					Message pMsg = new Message();
    					pMsg.what = HANDLER_KEY_DELETE;
    					
    		        	// 삭제 대상으로 선택
    					onCheck(true);
    					
    					
    					m_pHandler.sendMessageDelayed(pMsg, 100);
    					
    				}
    				
    				return null;
    			}

    			public Object getObject(String name) {return null;}
    			public int createView(Rect rect, ViewGroup parent) {return 0;}
    			public void closeView(int viewKey, ViewGroup parent) {}
    			public boolean getWait() {return false;}
    			public boolean attachForm(int viewKey, String formName) {return false;}
    		 });
    		
    		m_pNameLayout.addView(m_btDel.getView());
        }
        
        //===========================================================================================
        // 이미지뷰 생성
        //===========================================================================================
        private ImageView makeImageView(final Context context, int nX, int nY, int nWidth, int nHeight) {
        	ImageView pImageView = new ImageView(context);
        	FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(nWidth, nHeight);
        	lp.setMargins(0, 0, 0, 0);
        	pImageView.setLayoutParams(lp);
        	pImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        	return pImageView;
        }
        
        /**
         * The width is fixed and the text is one line ellipsized at the end, so long messages are
         * cut off instead of pushing the time and the delete button out of the row.
         */
        private void makeName(final Context context) {
        	m_tvName = new TextView(context);
        	LinearLayout.LayoutParams lp = new LayoutParams(NAME_WIDTH, LinearLayout.LayoutParams.FILL_PARENT, 19);
        	lp.setMargins(NAME_LEFT, 0, NAME_RIGHT, 0);
        	m_tvName.setLayoutParams(lp);
        	m_tvName.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        	m_tvName.setBackgroundColor(Color.TRANSPARENT);
        	m_tvName.setTypeface(m_pTypeFace);
        	m_tvName.setEllipsize(TextUtils.TruncateAt.END);
        	m_tvName.setSingleLine();
        	m_tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, FONT_SIZE_NAME);

        	m_tvName.setTextColor((int) AxisColor.getColor(3L));
        	m_pNameLayout.addView(m_tvName);
        }
        
        /**
         * Tapping anywhere in the message row calls onPopup; the item_selector background gives
         * the pressed-state feedback.
         */
        private void makeNameLayout(final Context context) {
        	m_pNameLayout = new LinearLayout(context);
        	LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, NAME_LAYOUT_HEIGHT, 19);
        	m_pNameLayout.setLayoutParams(lp);
        	m_pNameLayout.setPadding(NAME_LAYOUT_LEFT, 0, NAME_LAYOUT_RIGHT, 0);
        	m_pNameLayout.setGravity(Gravity.CENTER);
        	m_pNameLayout.setBackgroundResource(R.drawable.item_selector);
            // Opens the row's detail through onPopup, which applies the popup lock and ignores
            // rows whose tag is not set yet.
            m_pNameLayout.setOnClickListener(new View.OnClickListener() {
                // 항목을 클릭하면 상세조회 TR요청
                @Override
                public void onClick(View v) {
                	onPopup();
                }
            });

        	addView(m_pNameLayout);
        }
        
        /**
         * Bottom divider; it is always visible, unlike the date divider.
         */
        private void makeNameLineLayout(final Context context) {
        	m_pNameLineLayout = new LinearLayout(context);
        	LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, NAME_LINE_HEIGHT, 19);
        	lp.setMargins(0, 0, 0, 0);
        	m_pNameLineLayout.setLayoutParams(lp);
        	m_pNameLineLayout.setBackgroundColor(Color.rgb(204, 204, 204));
        	addView(m_pNameLineLayout);
        }
        
        /**
         * Starts hidden; setData shows exactly one of the two icons for each row.
         */
        private void makeSiseIcon(final Context context) {
        	m_ivSiseIcon = makeImageView(context, 0, 0, ICON_SISE_WIDTH, ICON_SISE_HEIGHT);
        	m_ivSiseIcon.setVisibility(GONE);
        	Drawable img = axImageManager.getImageVolatile(getContext(), AxisEnvironments.sdHomePath, SISEIMG);
        	m_ivSiseIcon.setImageDrawable(img);
        	
        	m_pNameLayout.addView(m_ivSiseIcon);
        }
        
        private void makeTime(final Context context) {
        	m_tvTime = new TextView(context);
        	LinearLayout.LayoutParams lp = new LayoutParams(TIME_WIDTH, LinearLayout.LayoutParams.FILL_PARENT, 19);
        	lp.setMargins(0, 0, 0, 0);
        	m_tvTime.setLayoutParams(lp);
        	m_tvTime.setGravity(Gravity.CENTER);
        	m_tvTime.setBackgroundColor(Color.TRANSPARENT);
        	m_tvTime.setTypeface(m_pTypeFace);
        	m_tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, FONT_SIZE_NAME_TIME);

        	m_tvTime.setTextColor((int) AxisColor.getColor(3L));
        	m_pNameLayout.addView(m_tvTime);
        }
        
        /**
         * Shown for every row whose icon name is not SISEIMG.
         */
        private void makeVitaminIcon(final Context context) {
        	m_ivVitaminIcon = makeImageView(context, 0, 0, ICON_VITAMIN_WIDTH, ICON_VITAMIN_HEIGHT);
        	m_ivVitaminIcon.setVisibility(GONE);
        	
        	Drawable img = axImageManager.getImageVolatile(getContext(), AxisEnvironments.sdHomePath, VITAMINIMG);
        	m_ivVitaminIcon.setImageDrawable(img);
        	
        	m_pNameLayout.addView(m_ivVitaminIcon);
        }
        
        /**
         * Does nothing if no info is attached yet. Otherwise it sets the check flag on the shared
         * AlarmReceiveInfo object, which lu_requestTR_Delete later scans.
         */
        public void onCheck(boolean bSelect) {
        	AlarmReceiveInfo alarmReceiveInfo = (AlarmReceiveInfo)getTag();
        	if(alarmReceiveInfo == null) return;
        	alarmReceiveInfo.setCheck(bSelect);
        }
        
        /**
         * Sends at most one detail request at a time. HANDLER_KEY_POPUP schedules the lock release
         * one second later through dispatchTR_Popup, so further taps are ignored for up to about a
         * second unless a detail reply clears the lock sooner.
         */
        public void onPopup() {
        	if(m_bPopup) return;
        	AlarmReceiveInfo alarmReceiveInfo = (AlarmReceiveInfo)getTag();
        	if(alarmReceiveInfo == null) return;
        	m_bPopup = true;
        	lu_requestTR_Popup(alarmReceiveInfo.getSearchKey());
        	m_pHandler.sendEmptyMessage(HANDLER_KEY_POPUP);
        	
        }

        /**
         * Used both for new rows and for recycled ones. If the position has no entry, the view
         * keeps its previous content and tag.
         */
        public void setData(int nPos) {
        	AlarmReceiveInfo alarmReceiveInfo = AlarmReceiveList.getInstance().get(nPos);
        	if(alarmReceiveInfo == null) return;
        	
        	
        	// The date band and its divider appear only when the header text is non-blank;
        	// otherwise both are GONE and the text is cleared.
        	if((alarmReceiveInfo.getDateHeader()!= null) && (alarmReceiveInfo.getDateHeader().trim().length() > 0)) {
        		m_pDateLayout.setVisibility(VISIBLE);
        		m_pDateLineLayout.setVisibility(VISIBLE);
        		m_tvDateHeader.setText(alarmReceiveInfo.getDateHeader());
        	} else {
        		m_pDateLayout.setVisibility(GONE);
        		m_pDateLineLayout.setVisibility(GONE);
        		m_tvDateHeader.setText("");
        	}
        	m_tvName.setText(alarmReceiveInfo.getMessage());
        	if(alarmReceiveInfo.getTime().trim().length() > 0) {
        		// Joins the first two characters and the next two with a colon, so a time of
        		// "0930" is shown as "09:30". A blank time leaves the field empty.
        		m_tvTime.setText(String.format("%s:%s", alarmReceiveInfo.getTime().substring(0, 2), alarmReceiveInfo.getTime().substring(2, 4)));
        	} else {
        		m_tvTime.setText("");
        	}
        	// Any icon name other than SISEIMG, including an unexpected one, shows the vitamin
        	// icon.
        	if(alarmReceiveInfo.getIconImage().equals(SISEIMG)) {
        		m_ivSiseIcon.setVisibility(VISIBLE);
        		m_ivVitaminIcon.setVisibility(GONE);
        	} else {
        		m_ivVitaminIcon.setVisibility(VISIBLE);
        		m_ivSiseIcon.setVisibility(GONE);
        	}
        	// Keeps the tag in step with the displayed entry, so a tap on a recycled row acts on
        	// the right alarm.
        	setTag(alarmReceiveInfo);
        }
        
    }
    
    /**
     * Reads the AlarmReceiveList singleton on every call, so any change to that list must be
     * followed by notifyDataSetChanged (lu_refresh or lu_clear) to keep the ListView consistent.
     */
    public class AlarmReceiveAdapter extends BaseAdapter {
    	
    	public AlarmReceiveAdapter() {}
    	
    	public int getCount() {
    		return AlarmReceiveList.getInstance().size();
    	}
    	
    	public Object getItem(int nPos) {
    		return AlarmReceiveList.getInstance().get(nPos);
    	}
    	
    	public long getItemId(int nPos) {
    		return nPos;
    	}
    	
    	/**
    	 * Builds a new item view when nothing is recycled; otherwise it refills the recycled view
    	 * for nPos.
    	 */
    	public View getView(int nPos, View pView, ViewGroup pParent) {
    		
    		if(pView == null) {
    			AlarmReceiveInfo alarmReceiveInfo = AlarmReceiveList.getInstance().get(nPos);
    			if(alarmReceiveInfo != null) {
    				pView = new AlarmReceiveItemView(m_pContext, nPos);
    				pView.setTag(alarmReceiveInfo);
    			}
    		} else ((AlarmReceiveItemView)pView).setData(nPos);

			// 마지막 리스트이면서 다음페이지 내역이 존재하면 다음 데이터 요청
			// 끝까지 올렸을 때 다음 데이터 요청
			if((nPos > 0) && (nPos == (AlarmReceiveList.getInstance().size() - 1))) {
				if(AlarmReceiveList.getInstance().isNext()) m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_LIST_SEARCH_NEXT_SEND, 100);
			}

    		return pView;
    	}
    }
    
    /**
     * The form's list object may be missing; m_pAdapter then stays null, and lu_clear and
     * lu_refresh skip the adapter.
     */
    public AlarmReceiveView(Context pContext, AxisFormInterface pFormInterface) {
    	
        m_pContext = pContext;
        m_pMainInterface = MainActivity.getMainInterface();
        m_pFormInterface = pFormInterface;
        
        // Registers for three listener kinds; onRecv acts only on run-method and free events.
        m_pFormInterface.m_Listener = this;
        m_pFormInterface.setListener("FMEVENT_LISTENER");
        m_pFormInterface.setListener("STREAM_LISTENER");
        m_pFormInterface.setListener("RUNMETHOD_LISTENER");
        
        
        m_pList = (AxListView)m_pFormInterface.m_FormInterface.getObject(OBJNAME_LIST_LIST);
        if(m_pList != null) {
        	m_pAdapter = new AlarmReceiveAdapter();
        	m_pList.lu_setAdapter(m_pAdapter);
        }
        
        // 노티피케이션 삭제
        if((MainActivity.getMainInterface() != null) && (MainActivity.getMainInterface().getListener() != null)) {
            MainActivity.getMainInterface().getListener().deleteNotification();
        }
        // Must run before anything posts to m_pHandler, because drawing rows can queue paging
        // messages.
        initialize();
        
        // 최초 조회
        lu_requestTR_ListSearchFirst();
    }

    /**
     * Only schedules the popup lock release one second later; the payload argument is not read.
     */
    private void dispatchTR_Popup(byte [] pData) {
    	m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_POPUP_COMPLETE, 1000);
    }
    
    /**
     * Loads the named font and forces NORMAL style. It then creates the handler, which is bound to
     * the calling thread's looper, so every message it handles runs on that thread.
     */
    private void initialize() {
    	m_pTypeFace = AxisFont.getInstance().getFont(FONT_NAME, 0, 0);
    	m_pTypeFace = Typeface.create(m_pTypeFace, Typeface.NORMAL);
    	
    	m_pHandler = new Handler() {
    		public void handleMessage(Message msg) {
    			
    			switch(msg.what) {
    			case HANDLER_KEY_CREATE_VIEW:
    				getObjects();
    				break;
    				
    			// Clears m_bSend first, so this forces a fresh first-page request even while
    			// another request is in flight.
    			case HANDLER_KEY_LIST_SEARCH_FIRST_SEND:
    				m_bSend = false;
    				lu_requestTR_ListSearchFirst();
                    break;
                    
                case HANDLER_KEY_LIST_SEARCH_NEXT_SEND:
                    lu_requestTR_ListSearchNext();
                    break;
                    
                case HANDLER_KEY_POPUP:
                    dispatchTR_Popup((byte [])msg.obj);
                    break;
                
                case HANDLER_KEY_POPUP_COMPLETE:
                    m_bPopup = false;
                    break;
                    
                case HANDLER_KEY_DELETE:
                	lu_requestTR_Delete();
                	break;
    			}
    		}
    	};
    }
    
    // 삭제하기 TR요청
  	private void lu_requestTR_Delete() {
  		try {
  			
  			
						int nCount = 0;
						
						for(int i=0; i<AlarmReceiveList.getInstance().size(); i++) {
							// The count only has to show that at least one row is checked, so the
							// scan stops once it reaches 100.
							if(nCount >= 100) break;
							if(AlarmReceiveList.getInstance().get(i).getCheck()) nCount +=1;
						}
						
						if(nCount < 1) {
							m_bSend = false;
							return;
						}
	  			
	  			m_bSend = true;
	  			JSONObject json = new JSONObject();
	  			json.put("registrationInGubn", "D");
		        json.put("userID", axLogin.sharedService().m_user);
		        json.put("uniqueUserID", m_pMainInterface.getListener().getDeviceUUID());
		        
		        
		        JSONArray jsonSearchKey = new JSONArray();
		        for(int i = 0; i<AlarmReceiveList.getInstance().size(); i++) {
		        	// At most 100 searchKeys are sent, taken from checked rows in list order; any
		        	// further checked rows stay checked and are not included.
		        	if(jsonSearchKey.length() >= 100) break;
		        	
		        	AlarmReceiveInfo alarmReceiveInfo = AlarmReceiveList.getInstance().get(i);
		        	if((alarmReceiveInfo == null) || (alarmReceiveInfo.getCheck() == false)) continue;
		        	jsonSearchKey.put(alarmReceiveInfo.getSearchKey());
		        }
		        
		        json.put("searchKey", jsonSearchKey);
		        
		        // The delete is sent under id whatPushDelete, and its reply comes back under the
		        // same kind.
		        m_pMainInterface.getListener().onAnyTimeSend(piAxisAnyTime.whatPushDelete, json.toString(), "");
		        
		    } catch(JSONException e) {
		    	e.printStackTrace();
		    }
  	}
  	
    /**
     * Shared body of the first-page and next-page requests; only m_strContinueKey differs between
     * them. m_bSend is set before sending, and the whatPushList reply refreshes the adapter.
     */
    private void lu_requestTR_ListSearch() {
        try {
        	
        	m_bSend = true;
            JSONObject json = new JSONObject();
            
            json.put("registrationInGubn", "L");
            json.put("userID", axLogin.sharedService().m_user);
            json.put("uniqueUserID", m_pMainInterface.getListener().getDeviceUUID());
            
            json.put("continueKey", m_strContinueKey);
            
            m_pMainInterface.getListener().onAnyTimeSend(piAxisAnyTime.whatPushList, json.toString(), "");
        } catch(JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns if a request is in flight. Otherwise it empties both the view and the data and
     * resets the key, so the list restarts from the top.
     */
    private void lu_requestTR_ListSearchFirst() {
    	if(m_bSend) {
		return;
    	}
    	lu_clear();
        m_strContinueKey = "";
        lu_requestTR_ListSearch();
    }
    
    /**
     * Continues from the key stored in the list singleton. The rows already loaded are kept.
     */
    private void lu_requestTR_ListSearchNext() {
        if(m_bSend) {
    		return;
        }
        m_strContinueKey = AlarmReceiveList.getInstance().getContinueKey();
        lu_requestTR_ListSearch();
    }
    
    // 알림 상세조회 TR요청
    private void lu_requestTR_Popup(String strSearchKey) {
    	try {
    		
    		JSONObject json = new JSONObject();
    		
    		json.put("registrationInGubn", "S"); 
    		json.put("uniqueUserID", m_pMainInterface.getListener().getDeviceUUID());
    		json.put("searchKey", strSearchKey); 
    		
    		m_pMainInterface.getListener().onAnyTimeSend(piAxisAnyTime.whatAlarmDetail, json.toString(), strSearchKey);
    	} catch(JSONException e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * Clears the list widget and the shared data, then notifies the adapter so getCount
     * immediately reports zero.
     */
    public void lu_clear() {
    	if(m_pList != null) {
    		m_pList.clear();
    	}
    	AlarmReceiveList.getInstance().clear();
    	if(m_pAdapter != null) {
    		m_pAdapter.notifyDataSetChanged();
    	}
    }
    
    public void lu_refresh() {
    	if(m_pAdapter != null) {
    		m_pAdapter.notifyDataSetChanged();
    	}
    }

	@Override
	public void onRecv(int kind, Message msg) {
		switch(kind) {
			case AxisFormInterface.KIND_RUNMETHOD:
				AxisEvents.evArgs args = (AxisEvents.evArgs)msg.obj;
				
				if(args.m_obj[0].equals("refresh")) {
					lu_refresh();
					
				} else if(args.m_obj[0].equals("onAnyTime")) {
					
					// Every onAnyTime reply, including whatError, ends the in-flight state, so
					// paging and reloads can resume.
					m_bSend = false;
					
					if(args.m_obj[1].equals("whatPushList") == true) 			{           // 리스트 조회
						lu_refresh();
						
					} else if(args.m_obj[1].equals("whatPushListDetail") == true) 	{           // 상세조회
						m_bPopup = false;
					} else if(args.m_obj[1].equals("whatPushDetail") == true) 	{           // 상세조회
						m_bPopup = false;
					} else if(args.m_obj[1].equals("whatPushDelete") == true) 	{           // 삭제
						// A finished delete reloads from the first page; this clears the list,
						// including the checked rows.
						lu_requestTR_ListSearchFirst();
					} else if(args.m_obj[1].equals("whatError") == true) 		{
						
					}
				}
			
				break;
			
			// Removing all pending callbacks first keeps delayed paging, delete or unlock messages
			// from running after the references below are set to null.
			case AxisFormInterface.KIND_FREE:
			    // 객체 해제
				if(m_pHandler != null) m_pHandler.removeCallbacksAndMessages(null);
				m_pContext  = null;
				m_pMainInterface = null;
			    m_pFormInterface = null;
			    m_pList          = null;
			    m_pAdapter       = null;
			    m_pTypeFace      = null;
			    m_pHandler       = null;
				break;
		}
	}
	
	/**
	 * Runs when HANDLER_KEY_CREATE_VIEW is handled.
	 */
	private void getObjects()
	{
	}

}
