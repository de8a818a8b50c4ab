package axis.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ListView;
import axis.common.AxisLayout;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.interest.InterestCellInfo;
import axis.custom.interest.InterestGroupInfo;
import axis.custom.interest.InterestTileView;
import axis.custom.list.FormItem;
import axis.custom.list.ImageItem;
import axis.custom.list.InterestBannerItem;
import axis.custom.list.InterestHeaxgonSiseItem;
import axis.custom.list.InterestNewsItem;
import axis.custom.list.base.AxListAdapter;
import axis.custom.list.base.ListItemInfo;
import axis.form.objects.axButton;
import axis.form.objects.axEdit;
import axis.form.objects.axGrid;
import axis.form.objects.axGridEx;
import axis.form.objects.axImageView;
import axis.form.objects.axLabel;
import axis.form.objects.axTab;
import axis.form.util.ObjectUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import kr.co.cyvero.StockTalk.main.MainActivity;

//관심
@TargetApi(11)
public class InterestView implements piAxisFormListener {
	private static HashMap<String, InterestGroupInfo>	GROUP_INFO			= null;	// 괸심그룹정보
	private static String 							RECENT_GROUPCODE	= null;	// 최신/선택 관심그룹코드
	
	private int	HOME_WIDTH				= (int)AxisLayout.sharedLayout().convertToWidth(540);
	private final int HOME_RANKING_HEIGHT		= (int)AxisLayout.sharedLayout().convertToHeight(187);
	private final int INTEREST_LIST_TOP			= (int)AxisLayout.sharedLayout().convertToHeight(66);
	private final int INTEREST_LIST_WIDTH		= (int)AxisLayout.sharedLayout().convertToWidth(540);
	private final int INTEREST_LIST_HEIGHT		= (int)AxisLayout.sharedLayout().convertToHeight(779);
	
	private final Rect CODELIST_RECT_GRIDHISTORY = new Rect(0, (int) AxisLayout.sharedLayout().convertToHeight(156), SHOWBODY_WIDTH, SHOWBODY_HEIGHT);
	private final Rect CODELIST_RECT_GRIDOTHER   = new Rect(0, (int) AxisLayout.sharedLayout().convertToHeight(235), SHOWBODY_WIDTH, SHOWBODY_HEIGHT);
	
	private AxisFormInterface m_Interface	= null;
	
	private InterestType	m_type		= InterestType.Home;
	private Context			m_context	= null;
	
	private axButton	m_btnGroupCombo	= null;

	// 홈
	private ListView	m_listHome			= null;
	private axGrid		m_grHomeNewsList	= null;
	
	// 관심
	private ListView			m_listInterest			= null;
	private InterestTileView	m_pInterestTileView		= null;
	private axGrid				m_grInterestNewsList	= null;
	
	private InterestViewType m_viewType;	// 리스트, 타일
	private InterestViewType m_viewType2;	// 리스트, 타일(홈)
	private axTab        m_tbCodeListGubn;
	private axEdit       m_etCodeListSearchedText;
	private axButton     m_btCodeListVoice;
	private axImageView  m_ivCodeListVoice;
	private axImageView  m_ivCodeListArrow;
	private axImageView  m_ivCodeListBackground;
	private axImageView  m_ivCodeListLine;
	private axLabel      m_ivCodeListLabel;
	private axButton     m_btCodeListClr;
	private axEdit       m_etNext;
	private axEdit 		 m_etPage;
	private axButton 	 m_btFirstPage;
	private axButton  	 m_btPrevPage;
	private axButton 	 m_btNextPage;
    private axButton 	 m_btLastPage;
	private axGridEx 	 m_gxCodeListSearch;
	
	private SearchType	m_codeListType;
	// 공통
	private int		m_nNewsDataCount;
	private boolean	m_bWait;
	private boolean	m_bShowNewsList;
	private boolean m_bRankingFromAdd;
	private boolean m_bClickContentImg;
	private int		m_nClickContentIndex;		// 클릭한 컨텐츠 이미지 포지션
	
	private Handler m_pHandler;
	
	private int		m_nSortedColumn;
	private int		m_nSortedAscend;
	
	enum InterestType
	{
		Home,
		Interest,
		AddCode,
		CodeEdit,
		GroupEdit,
		GroupList,
		CodeList,
		IndustryList
	}
	
	enum SearchType 
	{
		Stock,
		ETF,
		History,
		Interest,
		Konex
	};
	
	enum InterestViewType
	{
		List,	// 단축시세 리스트
		Tile,
	}
	
	/**
	 * Switches the code-list search grid between the history layout (tab 3) and the other layout,
	 * then shows or hides the search controls for the chosen tab. The grid rect is only reset when
	 * crossing into or out of History.
	 */
	private void selectCodeListTab()
	{
		// The rect check must run before the switch below, because it compares the previous
		// m_codeListType with the newly selected tab.
		int iPos = (int) m_tbCodeListGubn.lu_getid();
		if (m_codeListType == SearchType.History && iPos != 3) 
			m_gxCodeListSearch.setRect(CODELIST_RECT_GRIDOTHER);
		else if (m_codeListType != SearchType.History && iPos == 3)
			m_gxCodeListSearch.setRect(CODELIST_RECT_GRIDHISTORY);
		switch (iPos) {
		// Tab 0 leaves m_codeListType as it was.
		case 0: break;
		case 1: m_codeListType = SearchType.Stock; break;
		case 2: m_codeListType = SearchType.ETF; break;
		case 3: m_codeListType = SearchType.History; break;
		case 4: m_codeListType = SearchType.Interest; break;
		case 5: m_codeListType = SearchType.Konex;  break;
		}
		
		// Tab 4 shows the group combo and arrow in place of the text search. Label and
		// clear-button visibility are left as the previous tab set them.
		if(m_tbCodeListGubn.lu_getid()==4){
			m_etCodeListSearchedText.lu_setvisible(false);
			m_btCodeListVoice.lu_setvisible(false);
			m_ivCodeListVoice.lu_setvisible(false);
			m_ivCodeListBackground.lu_setvisible(true);
			m_ivCodeListLine.lu_setvisible(true);
			m_btnGroupCombo.lu_setvisible(true);
			m_ivCodeListArrow.lu_setvisible(true);	
		}else if(m_tbCodeListGubn.lu_getid()==3){
			m_ivCodeListBackground.lu_setvisible(false);
			m_ivCodeListLine.lu_setvisible(false);
			m_ivCodeListLabel.lu_setvisible(false);
			m_btCodeListClr.lu_setvisible(false);
			m_etCodeListSearchedText.lu_setvisible(false);
			m_btCodeListVoice.lu_setvisible(false);
			m_ivCodeListVoice.lu_setvisible(false);
			m_btnGroupCombo.lu_setvisible(false);
			m_ivCodeListArrow.lu_setvisible(false);	
		}else{
			m_ivCodeListBackground.lu_setvisible(true);
			m_ivCodeListLine.lu_setvisible(true);
			m_ivCodeListLabel.lu_setvisible(true);
			m_btCodeListClr.lu_setvisible(true);
			m_etCodeListSearchedText.lu_setvisible(true);
			m_btCodeListVoice.lu_setvisible(true);
			m_ivCodeListVoice.lu_setvisible(true);
			m_btnGroupCombo.lu_setvisible(false);
			m_ivCodeListArrow.lu_setvisible(false);	
		}
		initializeDataInGrid();
	}
	
	/**
	 * Requests news for every code in the current group. m_bWait blocks a second request until
	 * setNewsList's posted runnable clears it.
	 */
	private void sendNewsListTR()
	{
		// Reset even when no request is sent, so the next setNewsList re-appends from row 0.
		m_nNewsDataCount	= 0;
		
		if(!m_bWait&&m_bShowNewsList)
		{
			m_bWait = true;
			
			// RECENT_GROUPCODE must be a key of GROUP_INFO here.
			final ArrayList<String> arrCodeList = GROUP_INFO.get(RECENT_GROUPCODE).m_arrCodeList;
			// Codes are joined with ";" and no trailing separator, e.g. [A, B, C] gives "A;B;C".
			// An empty group gives an empty string.
			final StringBuffer sbTemp = new StringBuffer();
			for(int i=0; i<arrCodeList.size(); i++)
			{
				sbTemp.append(arrCodeList.get(i));
				if(i<arrCodeList.size()-1)
				{
					sbTemp.append(";");
				}
			}
			// 관심종목 뉴스 조회 요청
			final Message message = new Message();
			message.what    = 2;
			message.obj     = sbTemp.toString();
			m_pHandler.sendMessage(message);
		}
	}
	
	/**
	 * The next key and page id are stored in the edits before message 5 is sent, so its handler
	 * can read them.
	 */
	private void sendNextPage(String strId, String strNext) {
        m_etNext.setData(strNext, false);
        m_etPage.setData(strId, false);
        m_pHandler.sendEmptyMessage(5); 
    }
	
	/**
	 * First/prev are enabled only past page 1. iType 0 or 2 disables next/last, any other value
	 * enables them.
	 */
	private void setIndustryPageButton(int iCurr, int iType) {
        if (iCurr > 1) {
        	m_btFirstPage.lu_setenable(true);
            m_btPrevPage.lu_setenable(true);
        } else {
        	m_btFirstPage.lu_setenable(false);
        	m_btPrevPage.lu_setenable(false);
        }
        if (iType == 0 || iType == 2) {
            m_btNextPage.lu_setenable(false);
            m_btLastPage.lu_setenable(false);
        } else {
            m_btNextPage.lu_setenable(true);
            m_btLastPage.lu_setenable(true);
        }
    }
	
	/**
	 * Appends only news rows not yet added, from m_nNewsDataCount up to the grid's valid row
	 * count. Repeated calls therefore add just the new rows.
	 */
	private void setNewsList()
	{
		if(!m_bShowNewsList)
			return;
		
		final ListView list = m_type == InterestType.Home?m_listHome:m_listInterest;
		
		// Runs on the list's UI thread. The list and grid are chosen again inside, because m_type
		// may change before the runnable runs.
		list.post(new Runnable() {
			@Override
			public void run() {
				axGrid 	news 	= m_type == InterestType.Home?m_grHomeNewsList : m_grInterestNewsList;
				ListView m_list = m_type == InterestType.Home?m_listHome       : m_listInterest;
				
				if(m_list==null || m_list.getAdapter()==null)
					return;
				
				final ArrayList<ListItemInfo> 		arrList = (ArrayList<ListItemInfo>)(((AxListAdapter)m_list.getAdapter()).getList());
				
				if(news==null) return;
				
				for(int i=m_nNewsDataCount; i<news.getValidRowCount(); i++)
				{
					final String[] itemData = {
							news.getItemData(i, 4),	
							news.getItemData(i, 3), 
							news.getItemData(i, 11), 
							news.getItemData(i, 12) 
					};

					final ArrayList<String> extxData = new ArrayList<String>();
					extxData.add(news.getItemData(i, 4));
					extxData.add(news.getItemData(i, 2));
					extxData.add(news.getItemData(i, 7));
					extxData.add(news.getItemData(i, 9));
					extxData.add(news.getItemData(i, 11));
					
					ListItemInfo temp = new ListItemInfo();
					temp.type = ListItemInfo.ItemType.InterestNews;
					temp.setData(itemData);
					temp.setView(new InterestNewsItem(m_context, extxData));
					arrList.add(temp);
				}
				
				m_nNewsDataCount = news.getValidRowCount();
				
				((AxListAdapter)m_list.getAdapter()).updateList(arrList);
				
				// One-shot scroll: the index is set in changeHomeInterestViewType to the list size
				// before the content image is added. The handler gets message 7 after 300 ms, and
				// the index is reset to -1 so this happens once.
				if(m_nClickContentIndex!=-1)
				{
					int position = m_list.getPositionForView(((ListItemInfo)(((AxListAdapter)m_list.getAdapter()).getItem(m_nClickContentIndex-1))).getView());
					m_pHandler.sendMessageDelayed(m_pHandler.obtainMessage(7, position,-1,m_list),300);
					m_nClickContentIndex = -1;
				}
				
				// Releases the guard set in sendNewsListTR. An early return above leaves it set.
				m_bWait = false;
			}
		});
	}
	
	/**
	 * Clicking the same column again flips the direction. A new column keeps the current
	 * direction. m_nSortedAscend > 0 means ascending.
	 */
	private void sortInterestData(final int col)
	{
		if(m_nSortedColumn==col)
			m_nSortedAscend = m_nSortedAscend==0?1:0;
		m_nSortedColumn = col;
		
		Comparator<InterestCellInfo> comparator =  new Comparator<InterestCellInfo>() {
            @Override
            public int compare(InterestCellInfo info1, InterestCellInfo info2) {
            	// Column 1 strips both signs, so prices sort by magnitude. Column 2 keeps a
            	// leading minus, e.g. "+1.5" becomes "1.5" and "-2.3" stays "-2.3".
            	if(info1==null || info2==null)
            		return 0;
            	
            	String o1 = null;
            	String o2 = null;
            	
        		switch(col)
        		{
        		case 0:
        			o1 = info1.m_strCodeName;
        			o2 = info2.m_strCodeName;
        			break;
        		case 1:
        			o1 = info1.m_strCurrent.trim().replace("-", "").replace("+", "").trim();
        			o2 = info2.m_strCurrent.trim().replace("-", "").replace("+", "").trim();
        			break;
        		case 2:
        			o1 = info1.m_strRate.trim().replace("-", "").replace("+", "").trim();
        			if(info1.m_strRate.trim().charAt(0)=='-')
        				o1 = "-"+o1;
        			o2 = info2.m_strRate.trim().replace("-", "").replace("+", "").trim();
        			if(info2.m_strRate.trim().charAt(0)=='-')
        				o2 = "-"+o2;
        			break;
        		case 3:
        			o1 = info1.m_strVolume.trim();
        			o2 = info2.m_strVolume.trim();
        			break;
        		}	
        		
            	// Numeric compare only when both values parse as floats. Otherwise it falls
            	// through to string compare.
            	if(ObjectUtils.isFloat(o1)&&ObjectUtils.isFloat(o2))
            	{
            		float temp1 = Float.parseFloat(o1);
                	float temp2 = Float.parseFloat(o2);
                	
                	if(temp1==temp2)
                		return 0;
                	else if(m_nSortedAscend>0)
                		return (temp1-temp2)>0?1:-1;
                	else
                		return (temp2-temp1)>0?1:-1;
            	}

            	// Empty values go last in both directions.
            	if(ObjectUtils.isEmpty(o1))
            		return 1;
            	if(ObjectUtils.isEmpty(o2))
            		return -1;
            	if(m_nSortedAscend>0)
            		return o1.compareTo(o2);
            	else
            		return o2.compareTo(o1);
            }
        };
		
		final ArrayList<InterestCellInfo> arrInfo = new ArrayList<InterestCellInfo>();
		for(ListItemInfo tempItem: ((AxListAdapter)m_listInterest.getAdapter()).getList())
			if(tempItem.type== ListItemInfo.ItemType.Sise)
				arrInfo.add(((InterestHeaxgonSiseItem)tempItem.getView()).getInfo());
		
		InterestCellInfo[] array = new InterestCellInfo[arrInfo.size()];
        for(int i=0; i<arrInfo.size(); i++)
        	array[i] = arrInfo.get(i);
		
        Arrays.sort(array, comparator);
        
        // Sorted cells are written back by list index. This relies on the Sise items sitting at
        // positions 0..n-1 of the adapter list.
        for(int i=0; i<arrInfo.size(); i++)
        {
        	final String[] itemData = {""+i, array[i].m_strCode};
			((ListItemInfo)(((AxListAdapter)m_listInterest.getAdapter()).getList().get(i))).setData(itemData);
			((InterestHeaxgonSiseItem)((ListItemInfo)(((AxListAdapter)m_listInterest.getAdapter()).getList().get(i))).getView()).updateInfo(array[i], false);
        }
	}
	
	/**
	 * bListType true stores 0 (list), false stores 1 (tile). The flag is the inverse of
	 * changeInterestViewType's.
	 */
	public void changeHomeInterestViewType(boolean bListType)
	{
		m_viewType2 = bListType?InterestViewType.List:InterestViewType.Tile;
		
		if(m_viewType2==InterestViewType.List)
		{
			MainActivity.getMainInterface().getListener().setIntSaveData("HOME_VIEW_TYPE", 0);
			MainActivity.getMainInterface().getListener().setHomeInterestViewType(0);
		}
		else
		{
			MainActivity.getMainInterface().getListener().setIntSaveData("HOME_VIEW_TYPE", 1);
			MainActivity.getMainInterface().getListener().setHomeInterestViewType(1);
		}
		
		final ArrayList<InterestCellInfo> arrInfo 	= new ArrayList<InterestCellInfo>(); 
		final ArrayList<ListItemInfo> arrList = (ArrayList<ListItemInfo>)(((AxListAdapter)m_listHome.getAdapter()).getList());
		// Drops everything after the last InterestHead item, scanning from the end. With no
		// InterestHead the whole list is emptied.
		for(int i=arrList.size()-1; i>=0; i--)
		{
			if(arrList.get(i).type==ListItemInfo.ItemType.InterestHead)
				break;
			arrList.remove(i);
		}
			
		m_nNewsDataCount = 0;
		// Iterates a snapshot copy, so changes to m_arrRTSCodeList during the loop do not affect
		// it.
		final CopyOnWriteArrayList<String> arrCodeList = new CopyOnWriteArrayList<String>(GROUP_INFO.get(RECENT_GROUPCODE).m_arrRTSCodeList);
		int i = 0;
		for(String code:arrCodeList) 
		{
			final String code_temp = code.toString();
			InterestCellInfo info = GROUP_INFO.get(RECENT_GROUPCODE).m_hashCellData.get(code_temp);
			
			// Stops at the first code with no cell data. Later codes are not shown.
			if(info==null)
				break;
			
			arrInfo.add(info);
			
			final ListItemInfo itemInfo = new ListItemInfo();
			itemInfo.type = ListItemInfo.ItemType.Sise;
			itemInfo.setData(new String[]{""+i,info.m_strCode});
			itemInfo.setView(new InterestHeaxgonSiseItem(m_context, info));
			arrList.add(itemInfo);
			
			i++;
		}
		arrCodeList.clear();
		
		if(m_viewType2 == InterestViewType.Tile)
		{
			m_pInterestTileView.setData(arrInfo);
			
			// In tile mode the Sise rows just added are removed again and replaced by the single
			// tile item, while arrInfo keeps the cells.
			for(i=arrList.size()-1; i>=0; i--)
			{
				if(arrList.get(i).type==ListItemInfo.ItemType.InterestHead)
					break;
				arrList.remove(i);
			}
			final ListItemInfo itemInfo = new ListItemInfo();
			itemInfo.setView(m_pInterestTileView);
			itemInfo.type = ListItemInfo.ItemType.ItemTiles;
			arrList.add(itemInfo);
			
			m_pInterestTileView.setData(arrInfo);
		}
		
		// Items after the rows keep this order: ranking form (only after an add), banner, then the
		// content image when news is shown.
		if(m_bRankingFromAdd){ //추가후
			final ListItemInfo itemInfo = new ListItemInfo();
			itemInfo.setView(new FormItem(m_context , m_Interface.m_FormInterface,"ST020120" , HOME_WIDTH , HOME_RANKING_HEIGHT));
			itemInfo.type = ListItemInfo.ItemType.Form;
			arrList.add(itemInfo);
		}
		
		final InterestBannerItem bannerItem = new InterestBannerItem(m_context, "http://cast.banner.example/swmain_banner3.html");
		final ListItemInfo itemInfo = new ListItemInfo();
		itemInfo.type = ListItemInfo.ItemType.Banner;
		itemInfo.setView(bannerItem);
		arrList.add(itemInfo);
		
		if(m_bShowNewsList)
		{
			m_bClickContentImg   = false;
			// Records the image's position before it is appended, for the one-shot scroll in
			// setNewsList.
			m_nClickContentIndex = arrList.size();
			final ImageItem tempView = new ImageItem(m_context, "img_content.png");
			final ListItemInfo info = new ListItemInfo();
			info.type = ListItemInfo.ItemType.Image;
			info.setView(tempView);
			arrList.add(info);
		}
		
		((AxListAdapter)m_listHome.getAdapter()).updateList(arrList);
	}
	/**
	 * bTileType true stores 1 (tile), false stores 0 (list).
	 */
	public void changeInterestViewType(boolean bTileType) {
		m_viewType = bTileType?InterestViewType.Tile:InterestViewType.List;
		
		if(m_viewType==InterestViewType.List)
		{
			MainActivity.getMainInterface().getListener().setIntSaveData("INTEREST_VIEW_TYPE", 0);
			MainActivity.getMainInterface().getListener().setInterestViewType(0);
		}
		else
		{
			MainActivity.getMainInterface().getListener().setIntSaveData("INTEREST_VIEW_TYPE", 1);
			MainActivity.getMainInterface().getListener().setInterestViewType(1);
		}
		
		final ArrayList<ListItemInfo> list = new ArrayList<ListItemInfo>();
		final ArrayList<InterestCellInfo> arrInfo = new ArrayList<InterestCellInfo>();
		
		final CopyOnWriteArrayList<String> arrCodeList = new CopyOnWriteArrayList<String>(GROUP_INFO.get(RECENT_GROUPCODE).m_arrRTSCodeList);
		for(String code:arrCodeList)
		{
			final InterestCellInfo info = GROUP_INFO.get(RECENT_GROUPCODE).m_hashCellData.get(code);
			if(info==null)
				break;
			arrInfo.add(info);
			
			final ListItemInfo itemInfo = new ListItemInfo();
			itemInfo.type = ListItemInfo.ItemType.Sise;
			// The first data field is the 0-based row position, taken from the list size before
			// adding.
			itemInfo.setData(new String[]{""+list.size(), info.m_strCode});
			itemInfo.setView(new InterestHeaxgonSiseItem(m_context, info));
			list.add(itemInfo);
		}
		arrCodeList.clear();
		
		switch(m_viewType)
		{
		case List:
			FrameLayout.LayoutParams layoutListParam = new FrameLayout.LayoutParams(INTEREST_LIST_WIDTH, INTEREST_LIST_HEIGHT, Gravity.TOP | Gravity.LEFT);
			layoutListParam.topMargin = INTEREST_LIST_TOP;
			m_listInterest.setLayoutParams(layoutListParam); //<-설정할 레이아웃 파라미터
			break;
		case Tile:
			FrameLayout.LayoutParams layoutTileParam = new FrameLayout.LayoutParams(INTEREST_LIST_WIDTH, INTEREST_LIST_HEIGHT, Gravity.TOP | Gravity.LEFT);
			layoutTileParam.topMargin = INTEREST_LIST_TOP;
			m_listInterest.setLayoutParams(layoutTileParam); //<-설정할 레이아웃 파라미터
			
			m_pInterestTileView.setData(arrInfo);
			
			// In tile mode the per-code rows are replaced by one tile item, so the adapter ends as
			// [tiles, banner].
			list.clear();
			final ListItemInfo itemInfo = new ListItemInfo();
			itemInfo.type = ListItemInfo.ItemType.ItemTiles;
			itemInfo.setView(m_pInterestTileView);
			list.add(itemInfo);
			break;
		}
		
		final InterestBannerItem bannerItem = new InterestBannerItem(m_context, "http://cast.banner.example/swmain_banner3.html");
		final ListItemInfo itemInfo = new ListItemInfo();
		itemInfo.type = ListItemInfo.ItemType.Banner;
		itemInfo.setView(bannerItem);
		list.add(itemInfo);
		
		((AxListAdapter)m_listInterest.getAdapter()).updateList(list);
		
		// Refreshes news for the group. This also resets m_nNewsDataCount, so the news rows are
		// rebuilt from 0.
		sendNewsListTR();
	}
    
	/**
	 * True when the saved interest view type is 1 (tile).
	 */
	public boolean getInterestViewListTileType(){
    	return (MainActivity.getMainInterface().getListener().getInterestViewType() == 1);
    }
}
