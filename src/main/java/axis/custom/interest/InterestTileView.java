/*
 * Lays out a three-column grid of AxHeaxgonSiseTileView tiles built from a list of
 * InterestCellInfo and routes tile events to the owning InterestView. setData rebuilds every tile
 * on the UI thread through post, and pushData then forwards live updates to tiles whose code
 * matches. m_arrSiseTileView is the shared state: it is filled by the posted rebuild and read by
 * pushData, getTileViewHeight and the tile listener, so updates only reach tiles after that
 * rebuild has run. A click on an empty tile opens the add popup through the parent form interface;
 * a click on a filled tile pushes a comma-separated code list to InterestView and switches the
 * main view.
 */
package axis.custom.interest;

import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import axis.common.AxisEnvironments;
import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.custom.InterestView;
import axis.custom.define.AxisFormInterface;
import axis.form.customs.AxCodeObj;
import axis.form.customs.AxHeaxgonSiseTileView;
import axis.form.define.AxisForm;

import java.util.ArrayList;
import java.util.regex.Pattern;

import kr.co.cyvero.StockTalk.main.MainActivity;

public class InterestTileView extends FrameLayout {
	
	private final static String HOME_VITAMIN_URL = "http://cast.banner.example/swmain_banner.html";
	
	private static final String POPUP_CREATE_ALPHAGO = "ST270000";			//알파고 만들기				
	private static final String POPUP_ADD = "ST050001";
	private static final String POPUP_RUN_ALPHAGO = "ST270001";				//알파고 실행
	private static final String PUSHKEY_CODEFILP = "CODE_FLIP_DATA";
	
	private final static int MAX_COLUMN_COUNT = 3;
	
	/**
	 * Sizes are given in design units and scaled to the screen by AxisLayout; width and height
	 * scale separately.
	 */
	private final int INTEREST_ITEM_WIDTH =   (int) AxisLayout.sharedLayout().convertToWidth(540);
	
	private final int WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(540);
	private final int WINDOW_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(923);
	private final int TOTAL_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(540);
	private final int TILE_MARGIN_HORIZONTAL = (int) AxisLayout.sharedLayout().convertToWidth(6);
	private final int TILE_MARGIN_VERTICAL   = (int) AxisLayout.sharedLayout().convertToHeight(6);
	
	private final int TILE_INTERVAL_HORIZONTAL = (int) AxisLayout.sharedLayout().convertToWidth(6);
	private final int TILE_INTERVAL_VERTICAL   = (int) AxisLayout.sharedLayout().convertToHeight(6);
	private final int TILE_WIDTH  = (int) AxisLayout.sharedLayout().convertToWidth(172F);
	private final int TILE_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(120F);
	
	private ArrayList<InterestCellInfo> m_arrCellData = null;
	private ArrayList<AxHeaxgonSiseTileView> m_arrSiseTileView = null;
	
	private InterestView m_pInterestView = null;
	private AxisFormInterface.piAxisFormInterface m_pFormInterface = null;
	
	public InterestTileView(Context context, InterestView parent, AxisFormInterface.piAxisFormInterface parentform) {
		super(context);
		
		m_arrSiseTileView = new ArrayList<AxHeaxgonSiseTileView>();
		
		m_pInterestView = parent;
		m_pFormInterface = parentform;
		
		// The 600 height is a placeholder, because onMeasure replaces the measured size with the
		// grid height.
		setLayoutParams(new AbsListView.LayoutParams(INTEREST_ITEM_WIDTH, 600));
	}
	
	/**
	 * One listener instance is shared by every tile created in setData, so it tells tiles apart
	 * only through the src argument.
	 */
	private AxisForm.OnObjectEventListener m_onObjectEventListener = new AxisForm.OnObjectEventListener() {		
		@SuppressWarnings("unchecked")
		@Override
		public Message OnObject(Message msg, Object src) {			
			if(src instanceof AxHeaxgonSiseTileView) {
				AxHeaxgonSiseTileView view = null;
				
				switch(msg.what) {

				case 103 : 
					 String baseCode = "";
					 String heaxgonName = "";
					 
					 AxHeaxgonSiseTileView obj = (AxHeaxgonSiseTileView)src;
					 baseCode = obj.lu_getcode();				
					 heaxgonName = obj.getHeaxgon();
					 
					 // A tile with a blank hexagon name does nothing and returns null at once.
					 if(heaxgonName.trim().equals("") == true) {
						 return null;
					 } 
					 else {
						 //기존에 알파고가 있던 경우
						 MainActivity.getMainInterface().getListener().setPushData("SEARCH_ALPHAGO_DATA", baseCode);
						 
						 m_pInterestView.requestUserPaidTR();
					 }
					
					 break;
				case 101 : 
					 view = (AxHeaxgonSiseTileView)src;
					 
					 // A null or blank getCode marks one of the padding tiles that setData fills
					 // with null data.
					 if(view.getCode() == null || view.getCode().trim().length() <= 0)
						{
							//종목이 없는 타일이면 종목 추가 팝업을 띄운다.
							createPopUp(POPUP_ADD);
							break;
						}
					 else {
						 StringBuffer saCode = new StringBuffer();
						 int nIndex = 0, nSelectTab = 0;
						 
						 String strCode = view.lu_getcode();
						 ArrayList<String> arrCode = new ArrayList<String>();
						 
						 int nCodeType = AxCodeObj.getInstance().getCodeType(strCode);
						 // A negative code type is treated as type 7, so unknown codes join the
						 // same group as type-7 codes.
						 if(nCodeType < 0) nCodeType = 7;
						 boolean bETF = (nCodeType == 7);
						 
						 // Short numeric codes are zero-padded to three characters: "12" becomes
						 // "012" and "7" becomes "007".
						 if(isNumber(strCode) && bETF == true && strCode.length() <= 2) {
							 strCode = ((strCode.length() == 2) ? "0" : "00") + strCode;
						 }
						 
						 // Collects the codes of all tiles in the same group as the clicked one,
						 // skipping tiles with a null code and padding them the same way so they
						 // compare equal to strCode.
						 for(int i=0; i<m_arrSiseTileView.size(); i++) {
							 String str = m_arrSiseTileView.get(i).lu_getcode();
							
							 if(str != null) {
								 nCodeType = AxCodeObj.getInstance().getCodeType(str);
								 if(nCodeType < 0) nCodeType = 7;
								 boolean bTileETF = (nCodeType == 7);
								 
								 if(bETF == bTileETF) {
									 if(isNumber(str) && bTileETF == true && str.length() <= 2) {
										 str = ((str.length() == 2) ? "0" : "00") + str;
									 }								
									 arrCode.add(str);									
								 }
							 }
						 }
						 
						 // Joins the codes with commas and records the position of the clicked
						 // code. For example, ["005","010","020"] with strCode "010" gives
						 // "005,010,020" and nSelectTab 1. If nothing matches, nSelectTab stays 0.
						 for(String str : arrCode ) {
							 if(str.equals(strCode)) {
								 nSelectTab = nIndex;
							 }
							 
							 if(nIndex++ > 0) {
								 saCode.append(",");
							 }
							 saCode.append(str);
						 }
						 
						 if(view.lu_isNewClicked() == true) {
							 m_pInterestView.pushData("STOCK_CURRENT_TAB", "4");							
						 }						 
						
						 MainActivity.getConfigure().OnRecv(145, 0, strCode);					
						 // The pushed value has the form group/codes/index, for example
						 // "1/005,010,020/1", where the group is 4 for type-7 codes and 1
						 // otherwise. It is pushed before changeView so the next view can read it.
						 m_pInterestView.pushData(PUSHKEY_CODEFILP, String.format("%d", bETF == true ? 4 : 1) + "/" + saCode + "/" + nSelectTab);
						 MainActivity.getMainInterface().getListener().changeView(bETF == true ? 701 : 300);
					 }			
					 break;
				}
			}
			return null;
		}
		@Override
		public boolean getWait()
		{
			return false;
		}
		@Override
		public boolean attachForm(int viewKey, String formName) {
			return false;
		}
		@Override
		public int createView(Rect rect, ViewGroup parent) {
			return 0;
		}
		@Override
		public void closeView(int viewKey, ViewGroup parent) {		
		}
		@Override
		public Object getObject(String name) {	
			return null;
		}
	};
	
	/**
	 * Sends message 132 to the parent form with eight arguments: the popup key, four fixed values,
	 * and this view's scaled width and window height.
	 */
	private void createPopUp(String strPopupKey) {
		Message msg = new Message();
		msg.what = 132;
		
		AxisEvents.evArgs evArg = new AxisEvents.evArgs();
		evArg.m_countObj = 8;
		evArg.m_obj = new Object[8];
		evArg.m_obj[0] = strPopupKey;
		evArg.m_obj[1] = 1;
		evArg.m_obj[2] = 0;
		evArg.m_obj[3] = 1;
		evArg.m_obj[4] = 0;
		evArg.m_obj[5] = 0;
		evArg.m_obj[6] = WIDTH;
		evArg.m_obj[7] = WINDOW_HEIGHT;
		msg.obj = evArg;
		m_pFormInterface.OnMessage(msg);
	}	
	
	
	/**
	 * Checks every character except the last, so "12A" counts as a number and a one-character
	 * string is checked as "".
	 */
	private boolean isNumber(String str) {
		String strCode = str.substring(0, str.length() - 1);
		return Pattern.matches("^[0-9]*$", strCode);
	}
	
	public float getTileViewHeight() {
		 // The row count is the number of tiles divided by three, rounded up, with at least one
		 // row. For 7 tiles, (7+2)/3 gives 3 rows: two margins, three tile heights and two
		 // intervals.
		 int nCount = m_arrSiseTileView.size() == 0 ? 1 : (m_arrSiseTileView.size() + 2)/ 3;	
		 return TILE_MARGIN_VERTICAL*2 + TILE_HEIGHT * nCount + TILE_INTERVAL_VERTICAL * (nCount - 1);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The width is fixed at TOTAL_WIDTH whatever the parent's spec says, while children are
		// still measured against the incoming specs.
		setMeasuredDimension(this.TOTAL_WIDTH, (int) getTileViewHeight());

		final int count = getChildCount();
		for (int i = 0; i < count; i++)
		{
			final View child = getChildAt(i);
			if (child.getVisibility() != GONE)
			{
				measureChild(child, widthMeasureSpec, heightMeasureSpec);
			}
		}
	}
	
	public void pushData(String strTicker, InterestCellInfo info) {
		// Every tile whose code equals strTicker is updated, so duplicate codes all get the same
		// info. A ticker that matches no tile is ignored.
		for (AxHeaxgonSiseTileView view : m_arrSiseTileView)
		{
			if (view.getCode() != null && view.getCode().equals(strTicker))
			{
				view.pushData(info);
			}
		}
	}
	
	public  void setData(ArrayList<InterestCellInfo> in) {
		m_arrCellData = null;
		
		m_arrCellData = in;
		// The rebuild is posted to the UI thread, and the runnable reads m_arrCellData when it
		// runs, so it always uses the latest list set.
		post(new Runnable() {					
			@Override
			public void run() {	
				removeAllViews();
				m_arrSiseTileView.clear();
				
				int col = 0;
				int left = TILE_MARGIN_HORIZONTAL;
				int top = TILE_MARGIN_VERTICAL;
				// The tile count is always a multiple of three and at least three, with spare
				// tiles left empty. For example, 4 cells give 6 tiles, 3 cells give 6 tiles (a
				// full empty row), and 0 cells give 3 tiles.
				int nCount = (m_arrCellData.size() / 3) * 3 + 3;	
				
				for(int i = 0; i < nCount; i++ ) {					
					fmProperties.foLayoutProperties lp = new fmProperties.foLayoutProperties();
					lp.m_alpha = 100;
					lp.m_sdHome = AxisEnvironments.sdHomePath;
					lp.m_rect = new Rect(left, top, left + TILE_WIDTH, top + TILE_HEIGHT);
					lp.m_properties = 0x02;				
					
					AxHeaxgonSiseTileView tview = new AxHeaxgonSiseTileView(getContext(), lp, lp.m_rect);
					tview.setOnObjectEventListener(m_onObjectEventListener);
					tview.setType(AxHeaxgonSiseTileView.TileType.Interest);

					if(i >=0 && i < m_arrCellData.size()) {
						tview.setData(m_arrCellData.get(i));	
					}
					else {
						tview.setData(null);
					}
					
					addView(tview.getView());
					
					// The check is made before col increments, so after the third tile in a row
					// the position wraps to the left margin of the next row. Otherwise it moves
					// one tile plus interval to the right.
					if(col++ % 3 == 2) {
						col = 0;
						left = TILE_MARGIN_HORIZONTAL;
						top += TILE_HEIGHT + TILE_INTERVAL_VERTICAL;
					}
					else {
						left += TILE_WIDTH + TILE_INTERVAL_HORIZONTAL;
					}	
					
					m_arrSiseTileView.add(tview);
				}	
				
				
				// Because the tile count is a multiple of three, left and top point at the first
				// column of the row below the grid when this extra hidden banner tile is built.
				fmProperties.foLayoutProperties lp = new fmProperties.foLayoutProperties();
				lp.m_alpha = 100;
				lp.m_sdHome = AxisEnvironments.sdHomePath;
				lp.m_rect = new Rect(left, top, left + TILE_WIDTH, top + TILE_HEIGHT);
				AxHeaxgonSiseTileView tview = new AxHeaxgonSiseTileView(getContext(), lp, lp.m_rect);
				tview.setOnObjectEventListener(m_onObjectEventListener);
				tview.setType(AxHeaxgonSiseTileView.TileType.Interest);	
				tview.setVisible(false);
				tview.lu_setBanner(HOME_VITAMIN_URL);
			}
		});	
	}		
	
}
