/*
 * Shows a popup listing the indicators held in a chart node, read with node.getInfoArray(30). Each
 * entry is a map holding an "indicator_id" and an "indicator_index" list of variable values. Each
 * row's title and variable names come from the ChartSettings sub-indicator settings, under a
 * category chosen by the kind IndicatorKeyMap reports for that indicator. Tapping a row opens the
 * matching ChartSettingView page through ChartManager and removes the popup from the activity's
 * WindowManager. The close tile, any key event and a touch outside the bounds remove it the same
 * way; each removal casts the context to Activity, so it must be one.
 */
package app.chart.settings;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.chart.indicator5.IndicatorKeyMap;
import app.chart.setting.ChartManager;
import app.chart.setting.ui.NinePatchCache;
import app.chart.setting.ui.ToggleTile;
import app.chart.storage2.ChartNode;
import app.chart.storage2.ChartSettings;
import app.chart.util.ChartUnitManager;
import app.chart.util.ChartUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class IndicatorPopup extends FrameLayout{
	private Context context;
	private Typeface regularTypeface, boldTypeface;
	
	private FrameLayout contentLayout;
	private ArrayList<Object> indicatorItems;
	
	public IndicatorPopup(Context context, ChartNode node) {
        super(context);
        
        this.context = context;
        // If a font asset fails to load, the code falls back to the platform default (or default
        // bold) typeface.
        try {
			regularTypeface = Typeface.createFromAsset(context.getAssets(), "font/NanumBarunGothic.ttf");
		} catch (Exception e) {
			regularTypeface = Typeface.DEFAULT; 
		}
        
        try {
        	boldTypeface = Typeface.createFromAsset(context.getAssets(), "font/NanumBarunGothicBold.ttf");
		} catch (Exception e) {
			boldTypeface = Typeface.DEFAULT_BOLD; 
		}
        
        // Must be read before buildLayout, because createListView hands this list to the adapter
        // and the click handler indexes into it.
        indicatorItems = node.getInfoArray(30);
        
        buildLayout();
	}
	
	private void createListView(){
		ListView lvIndicators = new ListView(this.context);
		
    	// The list is 430 units wide, with 15- and 20-unit left and top margins inside the content
    	// area.
    	FrameLayout.LayoutParams lparam = new FrameLayout.LayoutParams((int)ChartUnitManager.changeUnit(430.0f, true), FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
    	lparam.setMargins((int)ChartUnitManager.changeUnit(15.0f, true), (int)ChartUnitManager.changeUnit(20.0f, false), 0, 0);
    	lvIndicators.setLayoutParams(lparam);
    	lvIndicators.setSelector(new PaintDrawable(0xFFBDBDBD));
    	lvIndicators.setCacheColorHint(Color.TRANSPARENT);
    	lvIndicators.setAdapter(new IndicatorListAdapter(this.context, indicatorItems));
    	lvIndicators.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// List positions match indicatorItems one to one, including rows the adapter
				// hides, so the clicked position indexes the same entry.
				HashMap<String,Object> hmIndicator = (HashMap<String,Object>)indicatorItems.get(position);
				int indicator_id = ((Number)(hmIndicator.get("indicator_id"))).intValue();
				
				String indicatorKey = IndicatorKeyMap.getInstance().getItem(indicator_id); 
				// Kind 0 opens the chart setup page, and kinds 1 and 2 open the sub-indicator
				// page, both keyed by the indicator key. Any other kind opens no page, but the
				// popup is still removed.
				switch (IndicatorKeyMap.getInstance().getIndicatorKind(indicatorKey)) {
					case 0:
						ChartManager.getInstance().m_pChart.showChartSettingViewbyPageInfo(ChartSettingView.TAG_CHARTSETUP, indicatorKey);
						break;
					case 1:
					case 2:
						ChartManager.getInstance().m_pChart.showChartSettingViewbyPageInfo(ChartSettingView.TAG_SUBINDICATOR, indicatorKey);
						break;
				}
				
				WindowManager wm2 = (WindowManager)((Activity)context).getWindow().getWindowManager();
				wm2.removeView(IndicatorPopup.this);
				
			}
		});
    	contentLayout.addView(lvIndicators);
	}
	
	private void buildLayout(){
		FrameLayout.LayoutParams fLayout;
		FrameLayout flInfo = null;
		
		//[.., 타이틀부분 시작 
		flInfo = new FrameLayout(this.context);
		// The title bar is 62 units high. The content area uses the same 62 as its top margin, so
		// the two stack without overlapping.
		fLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int)ChartUnitManager.changeUnit(62.0f, false), Gravity.LEFT | Gravity.TOP);
		fLayout.setMargins(0, 0, 0, 0);		
		flInfo.setBackgroundDrawable(NinePatchCache.getInstance().getImage(this.context, "image/", "popup_title_bg.9.png"));
		flInfo.setLayoutParams(fLayout);
		
		TextView txtTitle = new TextView(this.context);
    	fLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.LEFT | Gravity.TOP);
    	fLayout.setMargins((int)ChartUnitManager.changeUnit(15.0f, true), 0, 0, 0);
    	txtTitle.setLayoutParams(fLayout);
    	txtTitle.setBackgroundColor(Color.TRANSPARENT);
    	txtTitle.setTextSize(ChartUnitManager.changeFontSize(25.0f));
		txtTitle.setGravity(Gravity.CENTER_VERTICAL);
		txtTitle.setText("\ufffd\ufffd\u317c\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
		txtTitle.setTypeface(boldTypeface);
		txtTitle.setTextColor(0xFFFFFFFF);
    	flInfo.addView(txtTitle);

		FrameLayout	fl1 = new FrameLayout(this.context);
		// A 62-unit square holder pinned to the top right, which hosts the close tile.
		fLayout = new FrameLayout.LayoutParams((int)ChartUnitManager.changeUnit(62.0f, true), (int)ChartUnitManager.changeUnit(62.0f, false), Gravity.RIGHT | Gravity.TOP);
		fLayout.setMargins(0, 0, 0, 0);		
		fl1.setLayoutParams(fLayout);
		fl1.setBackgroundDrawable(NinePatchCache.getInstance().getImage("btn_top_bg_02"));
		
		ToggleTile tile = new ToggleTile(this.context);
		tile.setImgName("btn_close_02");
		fLayout = new FrameLayout.LayoutParams((int)ChartUnitManager.changeUnit(62.0f, true), (int)ChartUnitManager.changeUnit(62.0f, false), Gravity.RIGHT | Gravity.TOP);
		fLayout.setMargins(0,0,0,0);		
		
		tile.m_btSelf.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				WindowManager wm2 = (WindowManager)((Activity)context).getWindow().getWindowManager();
				wm2.removeView(IndicatorPopup.this);
			}
		});
		tile.setLayoutParams(fLayout);
		fl1.addView(tile);

		flInfo.addView(fl1);
		addView(flInfo);
		//타이틀부분 끝 ..]
		
		//[... 내용부분 시작
		contentLayout = new FrameLayout(this.context);
		contentLayout.setBackgroundDrawable(NinePatchCache.getInstance().getImage(this.context, "image/", "popup_content_bg.9.png"));
    	// 490 units high, placed directly below the title bar.
    	fLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int)ChartUnitManager.changeUnit(490.0f, false), Gravity.LEFT | Gravity.TOP);
		fLayout.setMargins(0, (int)ChartUnitManager.changeUnit(62.0f, false), 0, 0);
    	contentLayout.setLayoutParams(fLayout);
    	addView(contentLayout);
    	
    	createListView();
    	//...] 내용부분 끝
	}
	
	
	/**
	 * Every key event that reaches the popup removes it, whatever the key, before the event is
	 * passed on to the default handling.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
	
		WindowManager wm2 = (WindowManager) ((Activity)this.context).getWindow().getWindowManager();
		wm2.removeView(this);
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch outside the popup's own bounds, seen as negative coordinates or ones beyond its
		// width or height, dismisses it. Touches inside are left to the default handling.
		if (event.getX() < 0 || event.getY() < 0 || event.getX() > this.getWidth() || event.getY() > this.getHeight()) {
			WindowManager wm2 = (WindowManager) ((Activity)this.context).getWindow().getWindowManager();
			wm2.removeView(this);
		}
		return super.onTouchEvent(event);
	}

    /**
     * Adapter over the same indicatorItems list. It builds a new row on every call rather than
     * reusing convertView.
     */
    public class IndicatorListAdapter extends BaseAdapter{
    	private Context context;
    	private ArrayList<Object> items;
    	
    	public IndicatorListAdapter(Context context,ArrayList<Object> items){
    		super();
    		this.context = context;
    		this.items = items;
    	}
    	
		@Override
		public int getCount() {
			return items.size();
		}
    	
		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FrameLayout.LayoutParams fLayout;
			FrameLayout secondLayout = new FrameLayout(context);
		    // Rows are 75 units high unless they are hidden further down.
		    AbsListView.LayoutParams abslparam = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)ChartUnitManager.changeUnit(75.0f, false));
		    secondLayout.setLayoutParams(abslparam);
			String category = "";
			String label = "";
		    
		    HashMap<String,Object> hmIndicator = (HashMap<String,Object>)items.get(position);
			int indicator_id = ((Number)(hmIndicator.get("indicator_id"))).intValue();
			HashMap<String, Object> settingHash = ChartSettings.getInstance().getSubIndiSettingHash();
			
			String indicatorKey = IndicatorKeyMap.getInstance().getItem(indicator_id); 
			
			// Kind 2 maps to the "IndicatorSub" settings category and kind 1 to
			// "IndicatorOverray". The category and indicator key together form the path to the
			// row's TitleText.
			switch (IndicatorKeyMap.getInstance().getIndicatorKind(indicatorKey)) {
			case 2:
				category = "IndicatorSub";
				label = "[\u8e42\ub301\u201c\uf9de\ufffd\ufffd\ufffd\ufffd]";
				break;
			case 1:
				category = "IndicatorOverray";
				label = "[\ufffd\ufffd\u317b\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd]";
				break;
			}
			
			String title = (String)ChartSettings.getInstance().getChildNode(settingHash, new String[]{category, indicatorKey, "TitleText"});
			
			//타이틀이 없는 항목은 보이지 않게...
			if(title != null && title.length() >= 1){
				ArrayList<Object> titleTexts = (ArrayList<Object>)ChartSettings.getInstance().getChildNode(settingHash, new String[]{category, indicatorKey, "VariablesSetting","VariableTitleTexts"});
				ArrayList<Object> variables = (ArrayList<Object>)hmIndicator.get("indicator_index");
				
				TextView txtTitle = new TextView(IndicatorPopup.this.context);
			    fLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
			    fLayout.setMargins((int)ChartUnitManager.changeUnit(10.0f, true), (int)ChartUnitManager.changeUnit(10.0f, false), 0, 0);

			    txtTitle.setLayoutParams(fLayout);
			    txtTitle.setTextSize(ChartUnitManager.changeFontSize(20.0f));
			    txtTitle.setText(title);
			    txtTitle.setTextColor(ChartUtils.colorFromString("#423e3e"));
			    txtTitle.setTypeface(boldTypeface);
			    
			    secondLayout.addView(txtTitle);
			    
			    // The variable summary needs both lists. variables must have at least as many
			    // entries as titleTexts, because each is read at the same index.
			    if(variables != null && titleTexts != null){
				    StringBuffer buffer = new StringBuffer();
				    buffer.append("");
				    // Only variables at indices 0 to 2 with a nonzero value are listed, as
				    // Title[value] joined by commas. For example, titles A,B,C,D with values
				    // 5,0,20,9 give "A[5],C[20]": B is skipped for its zero and D for its
				    // position.
				    for(int i=0;i<titleTexts.size();i++){
				    	int index = ((Number)variables.get(i)).intValue();
				    	if(index != 0){
				    		if(i<3){
				    			if(buffer.length() > 0){
				    				buffer.append(",");
				    			}
				    			buffer.append((String)titleTexts.get(i) + "[" + variables.get(i) + "]");
				    		}
				    	}
				    }
				    //변수 제목과 값 표시
				    TextView txtIndiTitle = new TextView(IndicatorPopup.this.context);
				    // The variable summary sits at the bottom left, under the title pinned at the
				    // top left.
				    fLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.BOTTOM);
				    fLayout.setMargins((int)ChartUnitManager.changeUnit(10.0f, true), 0, 0, (int)ChartUnitManager.changeUnit(10.0f, false));
				    txtIndiTitle.setLayoutParams(fLayout);
				    txtIndiTitle.setTextSize(ChartUnitManager.changeFontSize(17.0f));
				    txtIndiTitle.setTextColor(ChartUtils.colorFromString("#423e3e"));
				    txtIndiTitle.setTypeface(regularTypeface);
				    txtIndiTitle.setText(buffer.toString());
				    
				    secondLayout.addView(txtIndiTitle);
			    }
				
				TextView txtCategory = new TextView(IndicatorPopup.this.context);
			    // The category label is pinned to the right edge and centered vertically.
			    fLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			    fLayout.setMargins(0, 0, (int)ChartUnitManager.changeUnit(10.0f, true), 0);
			    txtCategory.setLayoutParams(fLayout);
			    
			    txtCategory.setTextSize(ChartUnitManager.changeFontSize(17.0f));
			    txtCategory.setTextColor(ChartUtils.colorFromString("#888686"));
			    txtCategory.setTypeface(regularTypeface);
			    txtCategory.setText(label);
			    
			    secondLayout.addView(txtCategory);
			}else{
				// The row is kept but given zero height, so list positions still line up with
				// indicatorItems for the click handler.
				abslparam = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0);
				secondLayout.setLayoutParams(abslparam);
			}
			
			return secondLayout;
		}
    }
}
