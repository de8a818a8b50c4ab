/*
 * Builds a scrolling list of the chart setups saved on the shared chart channel, with one
 * expandable item per saved file whose body summarises that file's indicators row by row.
 * createView fetches the saved-file list and walks each file's indicator hashes, passing each one
 * to createSubViewwithIndiInfowithYPosition. That method adds the row's views to a FrameLayout and
 * reports the row's height through the shared rowHeight field. Divider flags and positions are
 * collected in two parallel lists during the walk and drawn once it ends. Selecting an item loads
 * that file and closes the settings screen, while deleting one asks for confirmation, removes the
 * entry and rebuilds the whole list through refreshView.
 */
package app.chart.setting2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.chart.indicator5.IndicatorKeyMap;
import app.chart.setting.SavedFileInfo;
import app.chart.settings.ChartSettingView;
import app.chart.settings.ScrollPanel;
import app.chart.setting.ui.ChartSettingItemView;
import app.chart.setting.ui.NinePatchCache;
import app.chart.storage2.ChartSettings;
import app.chart.util.ChartColorManager;
import app.chart.util.ChartUnitManager;
import app.chart.util.ChartUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serves as the listener for its own items. Each ChartSettingItemView built in createView reports
 * select and delete here with the index it was given, which is that file's position in
 * savedFileInfos at build time.
 */
public class SavedChartListView extends ScrollPanel implements ChartSettingItemView.OnListItemActionListener {
	
	//-----------------------------------------------------------------
	// member
	//-----------------------------------------------------------------
	ArrayList<SavedFileInfo> savedFileInfos = null; 	// 저장된 파일 리스트 
	private int itemCounter = 0; 		// 차트 타입 항목 번호 
	private int rowHeight = 0; 			// 현재 항목 바 높이 
	private int fontSizeLevel = 22; 			// 폰트 사이즈
	/**
	 * Holds one flag per row built successfully for the file being laid out, in row order. True
	 * means a divider is drawn at the matching entry of lineYPositions. createView clears the list
	 * at the start of each file, so it only ever describes the current file.
	 */
	private ArrayList<Boolean> lineVisibleFlags = new ArrayList<Boolean>();
	/**
	 * Holds the y coordinate of each row's divider and is kept index-aligned with
	 * lineVisibleFlags, because both lists get exactly one entry per recognised row. Main-chart
	 * rows store 0 with a false flag, so their entry is never drawn.
	 */
	private ArrayList<Integer> lineYPositions = new ArrayList<Integer>();
	/**
	 * Holds the texts for the delete confirmation dialog, read once in the constructor.
	 * onListItemDelete looks up the keys MainTitle, Description, Cancle and Delete here; each
	 * missing key is shown as the text "null" by String.valueOf.
	 */
	private HashMap<String, Object> popupTextHash = null;
	/**
	 * Holds the position of the item whose deletion was last requested, and stays -1 until the
	 * first request. The dialog's delete handler reads this field when the button is clicked
	 * instead of capturing a copy, so the most recent onListItemDelete call decides which entry is
	 * removed.
	 */
	private int pendingDeleteIndex = -1;
	
	//-----------------------------------------------------------------
	// android method
	//-----------------------------------------------------------------
	public SavedChartListView(Context context, ScrollPanel.CompleteListener m_completeListener) {
		// The ScrollPanel superclass must be constructed before any view call, including the
		// background colour and createView, which adds children to the inherited m_loRoot.
		super(context);
		
		// The popup texts are fetched before the list is built, so they are in place before any
		// item can request a deletion. If the "PopUp" entry is absent the field stays null, and
		// the first lookup in onListItemDelete then throws.
		popupTextHash = (HashMap<String, Object>) ChartSettings.getInstance().getSaveListHash().get("PopUp");
		// The listener is stored before createView because it is called right after the list is
		// built. A null listener makes the constructor throw at that call, after all items have
		// already been added.
		this.m_completeListener = m_completeListener;
		// Uses the same base colour that createView gives each file's FrameLayout, so the areas
		// between rows do not contrast with the panel behind them.
		setBackgroundColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_base_background_color", ""));
		// Builds every item synchronously. If the channel is null, createView returns without
		// adding anything, but createComplete is still called on the next step.
		createView();
		// The completion callback fires only after every saved-file item is in m_loRoot, so the
		// listener always sees the finished list.
		this.m_completeListener.createComplete();
	}
	
	//-----------------------------------------------------------------
	// member method
	//-----------------------------------------------------------------
	
	// 지표 정보로 항목 뷰를 생성한다
	// create sub view with indicator info with y position
	public boolean createSubViewwithIndiInfowithYPosition(FrameLayout fLayout, HashMap<String, Object> subInfoHash, int yPosition){
		
		// Stays true for every recognised identifier; only the final else sets it false. On false,
		// createView adds no height, and this method adds no divider entry either, so an unknown
		// indicator takes no space at all.
		boolean returnState = true;
		
		// Each branch assigns the right-hand kind label to this local. It is never read after the
		// branch ends, so it needs no reset between calls.
		TextView yView = null;
		
		// Starts empty, and the final else of the kind chain keeps it empty, so indicators of any
		// other kind get a blank right-hand label.
		String kindString = "";
		
		// 지표 아이디 
		int indicatorIdentifier = ((Number)subInfoHash.get("indicator_id")).intValue();
		// 지표 키 
		String localIdentifier = IndicatorKeyMap.getInstance().getItem(indicatorIdentifier);
		
		
		
		// Right-column labels come from the "SubTitles" map of the save-list hash. A missing key
		// becomes the text "null" through String.valueOf, but a missing map makes the lookups
		// throw. localIdentifier must not be null either, because every branch below calls equals
		// on it.
		HashMap subTitles = (HashMap)ChartSettings.getInstance().getSaveListHash().get("SubTitles");
		
		// 지표 종류별 문자 
		if(IndicatorKeyMap.getInstance().getIndicatorKind(localIdentifier) == 1){
			// 가격차트에 오버레이지표 그룹....
			kindString = String.valueOf(subTitles.get("Overray"));
		}else if(IndicatorKeyMap.getInstance().getIndicatorKind(localIdentifier) == 2){
			// 가격차트에 아래 보조지표....
			kindString = String.valueOf(subTitles.get("SubIndicator"));
		}else if(IndicatorKeyMap.getInstance().getIndicatorKind(localIdentifier) == 0){
			// 차트타입에서
			kindString = String.valueOf(subTitles.get("ChartType"));
		}else{
			// 그 외 항목은 빈 문자 
		}
		
		// 설정 항목 네임 트리 
		HashMap<String, Object> tree = ChartSettings.getInstance().getChartSettingHash();
		
		//
		// 지표별 항목 레이아웃 배치 
		//
		
		if(localIdentifier.equals("MAIN_CANDLE")){
			
			// 바 높이 정의 
			rowHeight = 60;
			
			//
			// 배경이미지 
			//
			
			ImageView imageView = new ImageView(getContext());
			// Main-chart rows get a nine-patch background spanning the full width of 540 and the
			// 60-unit row height. Sub-indicator and overlay rows get no image, so the layout's
			// base colour shows through them.
			imageView.setBackgroundDrawable(NinePatchCache.getInstance().getImage("bg_chart_setting02"));
			fLayout.addView(imageView);
			// Each view is added first and then positioned by setFLayoutAuto at x, y, width,
			// height. With a file description present, the first row arrives with yPosition 80, so
			// the image covers y 80 to 140.
			ChartUtils.setFLayoutAuto(imageView, 0, yPosition, 540, rowHeight);
			
			//
			// 차트 타입 이름 
			//
			
			TextView leftMainView = new TextView(getContext());
			// Unlike sub rows, the main-chart title comes from the setting tree at
			// IndicatorMain/MAIN_CANDLE/TitleText. If that node is missing, the row shows the text
			// "null".
			String tempTextString = String.valueOf(ChartSettings.getInstance().getChildNode(tree, new String[]{"IndicatorMain","MAIN_CANDLE","TitleText"}));
			// itemCounter is pre-incremented, so the first main-chart row in a file reads "1.
			// <title>" and a second reads "2. <title>". Only the five main-chart branches count,
			// and createView resets the counter to 0 for each file.
			leftMainView.setText(String.format("%d. %s", ++itemCounter, tempTextString));
			leftMainView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			// Title and kind labels both pass fontSizeLevel 22 through changeFontSize. Only the
			// parameter lines of sub and overlay rows use the smaller fixed size 16.
			leftMainView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			leftMainView.setTypeface(ChartUnitManager.tfNormal);
			leftMainView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftMainView);
			// The title box starts at x 20 and spans the full row height, so the text sits
			// vertically centred in the 60-unit bar.
			ChartUtils.setFLayoutAuto(leftMainView, 20, yPosition, 480, rowHeight);
			
			//
			// 오른쪽 : 설명 부분 
			//
			
			yView = new TextView(getContext());
			// Shows the kind chosen above from the indicator kind. For a main-chart identifier it
			// is expected to be the ChartType label, although this branch shows whatever
			// kindString holds.
			yView.setText(kindString);
			yView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			yView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			yView.setTypeface(ChartUnitManager.tfNormal);
			yView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(yView);
			// The kind label occupies x 450 to 540 in every branch, so the right-hand column lines
			// up down the whole list whatever the row height.
			ChartUtils.setFLayoutAuto(yView, 450, yPosition, 90, rowHeight);
			
			
			//
			// 하단에 라인 그리기 
			//
			
			if(lineVisibleFlags.size() != 0)
				lineVisibleFlags.set(lineVisibleFlags.size()-1, false);
			
			// Before adding its own entry, the row turns off the flag of the row above, so no
			// divider is drawn directly above a main-chart row; the size check skips this when the
			// main row comes first. Example: a volume row at y 0 records true at 80, and a candle
			// row placed at 80 then flips that flag to false.
			lineVisibleFlags.add(false);
			
			// The placeholder 0 keeps this list the same length as the flag list, and its false
			// flag means the loop in createView never draws it.
			lineYPositions.add(0);
			
			
		}else if(localIdentifier.equals("MAIN_BAR")){

			// 바 높이 정의 
			rowHeight = 60;
			
			//
			// 배경이미지 
			//
			
			ImageView imageView = new ImageView(getContext());
			// Same background image as the candle row, which keeps all five main-chart types
			// visually identical apart from their title text.
			imageView.setBackgroundDrawable(NinePatchCache.getInstance().getImage("bg_chart_setting02"));
			fLayout.addView(imageView);
			ChartUtils.setFLayoutAuto(imageView, 0, yPosition, 540, rowHeight);
			
			//
			// 차트 타입 이름 
			//
			
			TextView leftMainView = new TextView(getContext());
			// The title is read from IndicatorMain/MAIN_BAR/TitleText; everything else about the
			// row matches the candle row.
			String tempTextString = String.valueOf(ChartSettings.getInstance().getChildNode(tree, new String[]{"IndicatorMain","MAIN_BAR","TitleText"}));
			
			// Example: a file holding a candle row and then this bar row labels them "1. " and "2.
			// ", because both main branches share the one counter.
			leftMainView.setText(String.format("%d. %s", ++itemCounter, tempTextString));
			leftMainView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftMainView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			leftMainView.setTypeface(ChartUnitManager.tfNormal);
			leftMainView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftMainView);
			// Starting at x 20 with width 480, the title box runs to x 500 and so reaches into the
			// kind label's box, which starts at 450.
			ChartUtils.setFLayoutAuto(leftMainView, 20, yPosition, 480, rowHeight);
			
			//
			// 오른쪽 : 설명 부분 
			//
			
			yView = new TextView(getContext());
			yView.setText(kindString);
			yView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			yView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			yView.setTypeface(ChartUnitManager.tfNormal);
			yView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(yView);
			// The kind label uses the row's full 60-unit height, so its centred text lines up with
			// the title on the same bar.
			ChartUtils.setFLayoutAuto(yView, 450, yPosition, 90, rowHeight);
			
			//
			// 하단에 라인 그리기 
			//
			
			if(lineVisibleFlags.size() != 0)
				lineVisibleFlags.set(lineVisibleFlags.size()-1, false);
			
			// Example: a SUB_RSI row at y 0 followed by this row at 80 leaves flags [false, false]
			// and positions [80, 0], so neither divider is drawn.
			lineVisibleFlags.add(false);
			
			lineYPositions.add(0);
			
			
		}else if(localIdentifier.equals("MAIN_LINE")){
			
			// 바 높이 정의 
			rowHeight = 60;
			
			//
			// 배경이미지 
			//
			
			ImageView imageView = new ImageView(getContext());
			// The image comes from the single-argument NinePatchCache lookup by name, unlike the
			// description background in createView, which passes a folder and a file name.
			imageView.setBackgroundDrawable(NinePatchCache.getInstance().getImage("bg_chart_setting02"));
			fLayout.addView(imageView);
			// Example: with a description (80) and one earlier main row (60), this row's yPosition
			// is 140, so its background covers y 140 to 200.
			ChartUtils.setFLayoutAuto(imageView, 0, yPosition, 540, rowHeight);
			
			//
			// 차트 타입 이름 
			//
			
			TextView leftMainView = new TextView(getContext());
			// The title is read from IndicatorMain/MAIN_LINE/TitleText in the setting tree fetched
			// once near the top of this method.
			String tempTextString = String.valueOf(ChartSettings.getInstance().getChildNode(tree, new String[]{"IndicatorMain","MAIN_LINE","TitleText"}));
			// The numbering depends only on how many main-chart rows came earlier in the same
			// file, not on how many rows of any kind precede this one.
			leftMainView.setText(String.format("%d. %s", ++itemCounter, tempTextString));
			leftMainView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftMainView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			leftMainView.setTypeface(ChartUnitManager.tfNormal);
			leftMainView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftMainView);
			ChartUtils.setFLayoutAuto(leftMainView, 20, yPosition, 480, rowHeight);
			
			//
			// 오른쪽 : 설명 부분 
			//
			
			yView = new TextView(getContext());
			yView.setText(kindString);
			yView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			yView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			yView.setTypeface(ChartUnitManager.tfNormal);
			yView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(yView);
			ChartUtils.setFLayoutAuto(yView, 450, yPosition, 90, rowHeight);
			
			//
			// 하단에 라인 그리기 
			//
			
			if(lineVisibleFlags.size() != 0)
				lineVisibleFlags.set(lineVisibleFlags.size()-1, false);
			
			// This row records no divider, so the next row drawn below it starts directly under
			// the 60-unit bar with no line between them.
			lineVisibleFlags.add(false);
			
			lineYPositions.add(0);
			
			
		}else if(localIdentifier.equals("MAIN_PNF")){
			
			// 바 높이 정의 
			rowHeight = 60;
			
			//
			// 배경이미지 
			//
			
			ImageView imageView = new ImageView(getContext());
			// As with the other main-chart types, the background fills the whole bar, from x 0 to
			// 540 and from yPosition down 60 units.
			imageView.setBackgroundDrawable(NinePatchCache.getInstance().getImage("bg_chart_setting02"));
			fLayout.addView(imageView);
			ChartUtils.setFLayoutAuto(imageView, 0, yPosition, 540, rowHeight);
			
			//
			// 차트 타입 이름 
			//
			
			TextView leftMainView = new TextView(getContext());
			// The title is read from IndicatorMain/MAIN_PNF/TitleText; the identifier check above
			// is an exact, case-sensitive string comparison.
			String tempTextString = String.valueOf(ChartSettings.getInstance().getChildNode(tree, new String[]{"IndicatorMain","MAIN_PNF","TitleText"}));
			leftMainView.setText(String.format("%d. %s", ++itemCounter, tempTextString));
			leftMainView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftMainView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			leftMainView.setTypeface(ChartUnitManager.tfNormal);
			leftMainView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftMainView);
			ChartUtils.setFLayoutAuto(leftMainView, 20, yPosition, 480, rowHeight);
			
			//
			// 오른쪽 : 설명 부분 
			//
			
			yView = new TextView(getContext());
			yView.setText(kindString);
			yView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			yView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			yView.setTypeface(ChartUnitManager.tfNormal);
			yView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(yView);
			ChartUtils.setFLayoutAuto(yView, 450, yPosition, 90, rowHeight);
			
			//
			// 하단에 라인 그리기 
			//
			
			if(lineVisibleFlags.size() != 0)
				lineVisibleFlags.set(lineVisibleFlags.size()-1, false);
			
			// If this is the first row of the file, the size check above skips the flip, so the
			// list simply starts with a false flag at index 0.
			lineVisibleFlags.add(false);
			
			lineYPositions.add(0);
			
			
		}else if(localIdentifier.equals("MAIN_SAMSUN")){
			
			// 바 높이 정의 
			rowHeight = 60;
			
			//
			// 배경이미지 
			//
			
			ImageView imageView = new ImageView(getContext());
			// The background makes a main-chart bar stand out from the unimaged sub and overlay
			// rows around it, since those rows only show the FrameLayout's base colour.
			imageView.setBackgroundDrawable(NinePatchCache.getInstance().getImage("bg_chart_setting02"));
			fLayout.addView(imageView);
			ChartUtils.setFLayoutAuto(imageView, 0, yPosition, 540, rowHeight);
			
			//
			// 차트 타입 이름 
			//
			
			TextView leftMainView = new TextView(getContext());
			// The title is read from IndicatorMain/MAIN_SAMSUN/TitleText, the last of the five
			// main-chart tree paths this method reads.
			String tempTextString = String.valueOf(ChartSettings.getInstance().getChildNode(tree, new String[]{"IndicatorMain","MAIN_SAMSUN","TitleText"}));
			leftMainView.setText(String.format("%d. %s", ++itemCounter, tempTextString));
			leftMainView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftMainView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			leftMainView.setTypeface(ChartUnitManager.tfNormal);
			leftMainView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftMainView);
			ChartUtils.setFLayoutAuto(leftMainView, 20, yPosition, 480, rowHeight);
			
			//
			// 오른쪽 : 설명 부분 
			//
			
			yView = new TextView(getContext());
			yView.setText(kindString);
			yView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			yView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			yView.setTypeface(ChartUnitManager.tfNormal);
			yView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(yView);
			ChartUtils.setFLayoutAuto(yView, 450, yPosition, 90, rowHeight);
			
			//
			// 하단에 라인 그리기 
			//
			
			if(lineVisibleFlags.size() != 0)
				lineVisibleFlags.set(lineVisibleFlags.size()-1, false);
			
			// This is the last main-chart branch. Every later branch records a visible divider at
			// its own bottom edge instead of clearing the previous one.
			lineVisibleFlags.add(false);
			
			lineYPositions.add(0);
			
			
		}else if(localIdentifier.equals("SUB_VOLUME")){

			// 바 높이 정의 
			rowHeight = 80;
			
			//
			// 지표명 
			//
			
			TextView leftSubTitleView = new TextView(getContext());
			// Sub-indicator rows take their display name from ChartSettingView.subIndexNameFromKey
			// instead of the setting tree, and carry neither a row number nor a background image.
			leftSubTitleView.setText(ChartSettingView.subIndexNameFromKey(localIdentifier));
			leftSubTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubTitleView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			leftSubTitleView.setTypeface(ChartUnitManager.tfNormal);
			leftSubTitleView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubTitleView);
			// The name occupies the top 50 of the row's 80 units, from x 20 with width 480,
			// leaving room for the parameter line below it.
			ChartUtils.setFLayoutAuto(leftSubTitleView, 20, yPosition, 480, 50);
			
			//
			// 지표 옵션  
			//
			
			TextView leftSubIndexView = new TextView(getContext());
			// The second line lists the saved parameter values through
			// getIndexStringwithIndexArray. For example, indicator_index [5, 20] gives "<name> (5,
			// 20)", and a missing list gives the bare name.
			leftSubIndexView.setText(getIndexStringwithIndexArray(ChartSettingView.subIndexNameFromKey(localIdentifier), (ArrayList<Object>)subInfoHash.get("indicator_index")));
			leftSubIndexView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			// The parameter line uses the fixed size 16 rather than fontSizeLevel, so it stays
			// smaller than the name above it.
			leftSubIndexView.setTextSize(ChartUnitManager.changeFontSize(16));
			leftSubIndexView.setTypeface(ChartUnitManager.tfNormal);
			leftSubIndexView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubIndexView);
			// The parameter line starts at yPosition + 40 with height 40, so it ends exactly at
			// the row's bottom edge. With yPosition 0, the name spans 0 to 50 and the parameters
			// 40 to 80.
			ChartUtils.setFLayoutAuto(leftSubIndexView, 20, yPosition + 40, 480, 40);
			
			//
			// 오른쪽 텍스트 표시 부분  
			//
			
			yView = new TextView(getContext());
			yView.setText(kindString);
			yView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			yView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			yView.setTypeface(ChartUnitManager.tfNormal);
			yView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(yView);
			// The kind label spans all 80 units at x 450, so it is centred against the pair of
			// text lines on the left.
			ChartUtils.setFLayoutAuto(yView, 450, yPosition, 90, rowHeight);
			
			//
			// 하단에 라인 그리기 
			//
			
			lineVisibleFlags.add(true);
			// The divider goes at the row's bottom edge. With yPosition 60 after a main-chart row,
			// it is drawn at 140, unless a following main-chart row flips this flag off.
			lineYPositions.add(yPosition + rowHeight);
			
			
		}else if(localIdentifier.equals("SUB_MACD")){
			
			// 바 높이 정의 
			rowHeight = 80;
			
			//
			// 지표명 
			//
			
			TextView leftSubTitleView = new TextView(getContext());
			// The name comes from the same subIndexNameFromKey lookup, and the parameter line
			// below passes that name again as its prefix.
			leftSubTitleView.setText(ChartSettingView.subIndexNameFromKey(localIdentifier));
			leftSubTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubTitleView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			leftSubTitleView.setTypeface(ChartUnitManager.tfNormal);
			leftSubTitleView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubTitleView);
			// Example: as the second sub row after a description, yPosition is 80 + 80 = 160, so
			// the name box covers 160 to 210.
			ChartUtils.setFLayoutAuto(leftSubTitleView, 20, yPosition, 480, 50);
			
			//
			// 지표 옵션  
			//
			
			TextView leftSubIndexView = new TextView(getContext());
			// With indicator_index [12, 26, 9], the parameter line reads "<name> (12, 26, 9)",
			// listing the values in stored order.
			leftSubIndexView.setText(getIndexStringwithIndexArray(ChartSettingView.subIndexNameFromKey(localIdentifier), (ArrayList<Object>)subInfoHash.get("indicator_index")));
			leftSubIndexView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubIndexView.setTextSize(ChartUnitManager.changeFontSize(16));
			leftSubIndexView.setTypeface(ChartUnitManager.tfNormal);
			leftSubIndexView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubIndexView);
			// Continuing the example at yPosition 160, the parameter line covers 200 to 240, which
			// matches the row's bottom edge.
			ChartUtils.setFLayoutAuto(leftSubIndexView, 20, yPosition + 40, 480, 40);
			
			//
			// 오른쪽 텍스트 표시 부분  
			//
			
			yView = new TextView(getContext());
			yView.setText(kindString);
			yView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			yView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			yView.setTypeface(ChartUnitManager.tfNormal);
			yView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(yView);
			// The kind label is positioned with rowHeight, which this branch has just set to 80,
			// rather than with the 50 and 40 used for the left-hand lines.
			ChartUtils.setFLayoutAuto(yView, 450, yPosition, 90, rowHeight);
			
			//
			// 하단에 라인 그리기 
			//
			
			lineVisibleFlags.add(true);
			// This appends the row's bottom edge, 240 in the running example, as the divider
			// position matching the true flag.
			lineYPositions.add(yPosition + rowHeight);
			
		}else if(localIdentifier.equals("SUB_MACD_OSC")){
			
			// 바 높이 정의 
			rowHeight = 80;
			
			//
			// 지표명 
			//
			
			TextView leftSubTitleView = new TextView(getContext());
			// The oscillator row is laid out exactly like the other sub rows; only the identifier,
			// and so the looked-up name, differs.
			leftSubTitleView.setText(ChartSettingView.subIndexNameFromKey(localIdentifier));
			leftSubTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubTitleView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			leftSubTitleView.setTypeface(ChartUnitManager.tfNormal);
			leftSubTitleView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubTitleView);
			ChartUtils.setFLayoutAuto(leftSubTitleView, 20, yPosition, 480, 50);
			
			//
			// 지표 옵션  
			//
			
			TextView leftSubIndexView = new TextView(getContext());
			// getIndexStringwithIndexArray lists every value, because it reads no visibility
			// flags; only the moving-average overlay filters its list.
			leftSubIndexView.setText(getIndexStringwithIndexArray(ChartSettingView.subIndexNameFromKey(localIdentifier), (ArrayList<Object>)subInfoHash.get("indicator_index")));
			leftSubIndexView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubIndexView.setTextSize(ChartUnitManager.changeFontSize(16));
			leftSubIndexView.setTypeface(ChartUnitManager.tfNormal);
			leftSubIndexView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubIndexView);
			// The x offset of 20 lines this text up under the name, leaving a small left margin
			// inside the 540-wide row.
			ChartUtils.setFLayoutAuto(leftSubIndexView, 20, yPosition + 40, 480, 40);
			
			//
			// 오른쪽 텍스트 표시 부분  
			//
			
			yView = new TextView(getContext());
			yView.setText(kindString);
			yView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			yView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			yView.setTypeface(ChartUnitManager.tfNormal);
			yView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(yView);
			ChartUtils.setFLayoutAuto(yView, 450, yPosition, 90, rowHeight);
			
			//
			// 하단에 라인 그리기 
			//
			
			lineVisibleFlags.add(true);
			// The recorded y is the absolute position inside the file's FrameLayout, since
			// yPosition already includes the heights of all earlier rows and any description.
			lineYPositions.add(yPosition + rowHeight);
			
		}else if(localIdentifier.equals("SUB_SFAST")){
			
			// 바 높이 정의 
			rowHeight = 80;
			
			//
			// 지표명 
			//
			
			TextView leftSubTitleView = new TextView(getContext());
			// A stored indicator_id that maps to this key produces this layout; IndicatorKeyMap
			// supplies the key from the numeric id.
			leftSubTitleView.setText(ChartSettingView.subIndexNameFromKey(localIdentifier));
			leftSubTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubTitleView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			leftSubTitleView.setTypeface(ChartUnitManager.tfNormal);
			leftSubTitleView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubTitleView);
			ChartUtils.setFLayoutAuto(leftSubTitleView, 20, yPosition, 480, 50);
			
			//
			// 지표 옵션  
			//
			
			TextView leftSubIndexView = new TextView(getContext());
			// The value cast to ArrayList must hold Number elements. A non-numeric element makes
			// the cast inside getIndexStringwithIndexArray throw.
			leftSubIndexView.setText(getIndexStringwithIndexArray(ChartSettingView.subIndexNameFromKey(localIdentifier), (ArrayList<Object>)subInfoHash.get("indicator_index")));
			leftSubIndexView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubIndexView.setTextSize(ChartUnitManager.changeFontSize(16));
			leftSubIndexView.setTypeface(ChartUnitManager.tfNormal);
			leftSubIndexView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubIndexView);
			// The parameter text sits at yPosition + 40, so each new sub row adds 80 to the
			// running y in createView.
			ChartUtils.setFLayoutAuto(leftSubIndexView, 20, yPosition + 40, 480, 40);
			
			//
			// 오른쪽 텍스트 표시 부분  
			//
			
			yView = new TextView(getContext());
			yView.setText(kindString);
			yView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			yView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			yView.setTypeface(ChartUnitManager.tfNormal);
			yView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(yView);
			ChartUtils.setFLayoutAuto(yView, 450, yPosition, 90, rowHeight);
			
			//
			// 하단에 라인 그리기 
			//
			
			lineVisibleFlags.add(true);
			// Example: three consecutive sub rows starting at 0 record dividers at 80, 160 and
			// 240; the last one sits on the FrameLayout's bottom edge.
			lineYPositions.add(yPosition + rowHeight);
			
		}else if(localIdentifier.equals("SUB_SSLOW")){
			
			// 바 높이 정의 
			rowHeight = 80;
			
			//
			// 지표명 
			//
			
			TextView leftSubTitleView = new TextView(getContext());
			// The slow variant shares the name lookup with every other sub row, which keeps the
			// column text consistent across identifiers.
			leftSubTitleView.setText(ChartSettingView.subIndexNameFromKey(localIdentifier));
			leftSubTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubTitleView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			leftSubTitleView.setTypeface(ChartUnitManager.tfNormal);
			leftSubTitleView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubTitleView);
			ChartUtils.setFLayoutAuto(leftSubTitleView, 20, yPosition, 480, 50);
			
			//
			// 지표 옵션  
			//
			
			TextView leftSubIndexView = new TextView(getContext());
			// For an empty indicator_index list, the line reads "<name> ()", because the brackets
			// are added whenever the list is not null.
			leftSubIndexView.setText(getIndexStringwithIndexArray(ChartSettingView.subIndexNameFromKey(localIdentifier), (ArrayList<Object>)subInfoHash.get("indicator_index")));
			leftSubIndexView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubIndexView.setTextSize(ChartUnitManager.changeFontSize(16));
			leftSubIndexView.setTypeface(ChartUnitManager.tfNormal);
			leftSubIndexView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubIndexView);
			// The left text boxes are 480 wide, so a long parameter list wraps or is cut at the
			// TextView's default behaviour within a height of 40.
			ChartUtils.setFLayoutAuto(leftSubIndexView, 20, yPosition + 40, 480, 40);
			
			//
			// 오른쪽 텍스트 표시 부분  
			//
			
			yView = new TextView(getContext());
			yView.setText(kindString);
			yView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			yView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			yView.setTypeface(ChartUnitManager.tfNormal);
			yView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(yView);
			ChartUtils.setFLayoutAuto(yView, 450, yPosition, 90, rowHeight);
			
			//
			// 하단에 라인 그리기 
			//
			
			lineVisibleFlags.add(true);
			// The true flag here can still be cleared later, but only by a main-chart row that
			// comes directly after this one in the same file.
			lineYPositions.add(yPosition + rowHeight);
			
			
		}else if(localIdentifier.equals("SUB_CCI")){

			// 바 높이 정의 
			rowHeight = 80;
			
			//
			// 지표명 
			//
			
			TextView leftSubTitleView = new TextView(getContext());
			// From here on, each sub branch repeats the same four-part layout: name, parameter
			// line, kind label and bottom divider.
			leftSubTitleView.setText(ChartSettingView.subIndexNameFromKey(localIdentifier));
			leftSubTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubTitleView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			leftSubTitleView.setTypeface(ChartUnitManager.tfNormal);
			leftSubTitleView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubTitleView);
			ChartUtils.setFLayoutAuto(leftSubTitleView, 20, yPosition, 480, 50);
			
			//
			// 지표 옵션  
			//
			
			TextView leftSubIndexView = new TextView(getContext());
			// The stored index list is passed as is. The helper only reads it, so the saved file
			// info is left unchanged.
			leftSubIndexView.setText(getIndexStringwithIndexArray(ChartSettingView.subIndexNameFromKey(localIdentifier), (ArrayList<Object>)subInfoHash.get("indicator_index")));
			leftSubIndexView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubIndexView.setTextSize(ChartUnitManager.changeFontSize(16));
			leftSubIndexView.setTypeface(ChartUnitManager.tfNormal);
			leftSubIndexView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubIndexView);
			// With yPosition 320, the parameter line covers 360 to 400, and this row adds 80 to
			// the running y.
			ChartUtils.setFLayoutAuto(leftSubIndexView, 20, yPosition + 40, 480, 40);
			
			//
			// 오른쪽 텍스트 표시 부분  
			//
			
			yView = new TextView(getContext());
			yView.setText(kindString);
			yView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			yView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			yView.setTypeface(ChartUnitManager.tfNormal);
			yView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(yView);
			ChartUtils.setFLayoutAuto(yView, 450, yPosition, 90, rowHeight);
			
			//
			// 하단에 라인 그리기 
			//
			
			lineVisibleFlags.add(true);
			// The divider's entry position matches the flag's, because both lists receive exactly
			// one element in this branch.
			lineYPositions.add(yPosition + rowHeight);
			
		}else if(localIdentifier.equals("SUB_ABRATIO")){

			// 바 높이 정의 
			rowHeight = 80;
			
			//
			// 지표명 
			//
			
			TextView leftSubTitleView = new TextView(getContext());
			// The name comes from subIndexNameFromKey with this row's identifier as the key.
			leftSubTitleView.setText(ChartSettingView.subIndexNameFromKey(localIdentifier));
			leftSubTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubTitleView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			leftSubTitleView.setTypeface(ChartUnitManager.tfNormal);
			leftSubTitleView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubTitleView);
			ChartUtils.setFLayoutAuto(leftSubTitleView, 20, yPosition, 480, 50);
			
			//
			// 지표 옵션  
			//
			
			TextView leftSubIndexView = new TextView(getContext());
			// Example: indicator_index [10] yields "<name> (10)", with no separator because there
			// is only one value.
			leftSubIndexView.setText(getIndexStringwithIndexArray(ChartSettingView.subIndexNameFromKey(localIdentifier), (ArrayList<Object>)subInfoHash.get("indicator_index")));
			leftSubIndexView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubIndexView.setTextSize(ChartUnitManager.changeFontSize(16));
			leftSubIndexView.setTypeface(ChartUnitManager.tfNormal);
			leftSubIndexView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubIndexView);
			ChartUtils.setFLayoutAuto(leftSubIndexView, 20, yPosition + 40, 480, 40);
			
			//
			// 오른쪽 텍스트 표시 부분  
			//
			
			yView = new TextView(getContext());
			yView.setText(kindString);
			yView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			yView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			yView.setTypeface(ChartUnitManager.tfNormal);
			yView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(yView);
			ChartUtils.setFLayoutAuto(yView, 450, yPosition, 90, rowHeight);
			
			//
			// 하단에 라인 그리기 
			//
			
			lineVisibleFlags.add(true);
			// The divider position is computed from this call's yPosition, so a row's line moves
			// automatically if earlier rows change height.
			lineYPositions.add(yPosition + rowHeight);
			
			
		}else if(localIdentifier.equals("SUB_DMI")){

			// 바 높이 정의 
			rowHeight = 80;
			
			//
			// 지표명 
			//
			
			TextView leftSubTitleView = new TextView(getContext());
			// The name for this identifier is looked up, not hard-coded, so renaming it only
			// touches ChartSettingView.
			leftSubTitleView.setText(ChartSettingView.subIndexNameFromKey(localIdentifier));
			leftSubTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubTitleView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			leftSubTitleView.setTypeface(ChartUnitManager.tfNormal);
			leftSubTitleView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubTitleView);
			ChartUtils.setFLayoutAuto(leftSubTitleView, 20, yPosition, 480, 50);
			
			//
			// 지표 옵션  
			//
			
			TextView leftSubIndexView = new TextView(getContext());
			// Values are printed through Number.intValue, so a stored 14.0 appears as "14".
			leftSubIndexView.setText(getIndexStringwithIndexArray(ChartSettingView.subIndexNameFromKey(localIdentifier), (ArrayList<Object>)subInfoHash.get("indicator_index")));
			leftSubIndexView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubIndexView.setTextSize(ChartUnitManager.changeFontSize(16));
			leftSubIndexView.setTypeface(ChartUnitManager.tfNormal);
			leftSubIndexView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubIndexView);
			ChartUtils.setFLayoutAuto(leftSubIndexView, 20, yPosition + 40, 480, 40);
			
			//
			// 오른쪽 텍스트 표시 부분  
			//
			
			yView = new TextView(getContext());
			yView.setText(kindString);
			yView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			yView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			yView.setTypeface(ChartUnitManager.tfNormal);
			yView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(yView);
			ChartUtils.setFLayoutAuto(yView, 450, yPosition, 90, rowHeight);
			
			//
			// 하단에 라인 그리기 
			//
			
			lineVisibleFlags.add(true);
			// Example: at yPosition 80 below a description, this row's divider is drawn at 160.
			lineYPositions.add(yPosition + rowHeight);
			
		}else if(localIdentifier.equals("SUB_MOMENTUM")){
			// 바 높이 정의 
			rowHeight = 80;
			
			//
			// 지표명 
			//
			
			TextView leftSubTitleView = new TextView(getContext());
			// Follows the shared sub-row layout, with the name on top and the parameter line
			// starting 40 units lower.
			leftSubTitleView.setText(ChartSettingView.subIndexNameFromKey(localIdentifier));
			leftSubTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubTitleView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			leftSubTitleView.setTypeface(ChartUnitManager.tfNormal);
			leftSubTitleView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubTitleView);
			ChartUtils.setFLayoutAuto(leftSubTitleView, 20, yPosition, 480, 50);
			
			//
			// 지표 옵션  
			//
			
			TextView leftSubIndexView = new TextView(getContext());
			// A null indicator_index gives only the name on the second line, repeating the title
			// text shown above it.
			leftSubIndexView.setText(getIndexStringwithIndexArray(ChartSettingView.subIndexNameFromKey(localIdentifier), (ArrayList<Object>)subInfoHash.get("indicator_index")));
			leftSubIndexView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubIndexView.setTextSize(ChartUnitManager.changeFontSize(16));
			leftSubIndexView.setTypeface(ChartUnitManager.tfNormal);
			leftSubIndexView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubIndexView);
			ChartUtils.setFLayoutAuto(leftSubIndexView, 20, yPosition + 40, 480, 40);
			
			//
			// 오른쪽 텍스트 표시 부분  
			//
			
			yView = new TextView(getContext());
			yView.setText(kindString);
			yView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			yView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			yView.setTypeface(ChartUnitManager.tfNormal);
			yView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(yView);
			ChartUtils.setFLayoutAuto(yView, 450, yPosition, 90, rowHeight);
			
			//
			// 하단에 라인 그리기 
			//
			
			lineVisibleFlags.add(true);
			// The true flag is added before the position, but the order does not matter as long as
			// both appends happen together.
			lineYPositions.add(yPosition + rowHeight);
			
			
		}else if(localIdentifier.equals("SUB_NVI")){
			// 바 높이 정의 
			rowHeight = 80;
			
			//
			// 지표명 
			//
			
			TextView leftSubTitleView = new TextView(getContext());
			// The name is placed at the row's top edge, y equal to yPosition, with no top padding.
			leftSubTitleView.setText(ChartSettingView.subIndexNameFromKey(localIdentifier));
			leftSubTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubTitleView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			leftSubTitleView.setTypeface(ChartUnitManager.tfNormal);
			leftSubTitleView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubTitleView);
			ChartUtils.setFLayoutAuto(leftSubTitleView, 20, yPosition, 480, 50);
			
			//
			// 지표 옵션  
			//
			
			TextView leftSubIndexView = new TextView(getContext());
			// The parameter line's prefix is the sub-index name, so the row shows that name twice:
			// once large and once in the smaller text.
			leftSubIndexView.setText(getIndexStringwithIndexArray(ChartSettingView.subIndexNameFromKey(localIdentifier), (ArrayList<Object>)subInfoHash.get("indicator_index")));
			leftSubIndexView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubIndexView.setTextSize(ChartUnitManager.changeFontSize(16));
			leftSubIndexView.setTypeface(ChartUnitManager.tfNormal);
			leftSubIndexView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubIndexView);
			ChartUtils.setFLayoutAuto(leftSubIndexView, 20, yPosition + 40, 480, 40);
			
			//
			// 오른쪽 텍스트 표시 부분  
			//
			
			yView = new TextView(getContext());
			yView.setText(kindString);
			yView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			yView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			yView.setTypeface(ChartUnitManager.tfNormal);
			yView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(yView);
			ChartUtils.setFLayoutAuto(yView, 450, yPosition, 90, rowHeight);
			
			//
			// 하단에 라인 그리기 
			//
			
			lineVisibleFlags.add(true);
			// The line is recorded here but drawn only after every row of the file is built, so it
			// lands on top of the row views added earlier.
			lineYPositions.add(yPosition + rowHeight);
			
			
		}else if(localIdentifier.equals("SUB_OBV")){
			// 바 높이 정의 
			rowHeight = 80;
			
			//
			// 지표명 
			//
			
			TextView leftSubTitleView = new TextView(getContext());
			// This layout is identical to the other sub rows; only the identifier and its
			// looked-up name differ.
			leftSubTitleView.setText(ChartSettingView.subIndexNameFromKey(localIdentifier));
			leftSubTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubTitleView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			leftSubTitleView.setTypeface(ChartUnitManager.tfNormal);
			leftSubTitleView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubTitleView);
			ChartUtils.setFLayoutAuto(leftSubTitleView, 20, yPosition, 480, 50);
			
			//
			// 지표 옵션  
			//
			
			TextView leftSubIndexView = new TextView(getContext());
			// Example: indicator_index [20, 9] gives "<name> (20, 9)", with each value printed
			// using the %d format.
			leftSubIndexView.setText(getIndexStringwithIndexArray(ChartSettingView.subIndexNameFromKey(localIdentifier), (ArrayList<Object>)subInfoHash.get("indicator_index")));
			leftSubIndexView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubIndexView.setTextSize(ChartUnitManager.changeFontSize(16));
			leftSubIndexView.setTypeface(ChartUnitManager.tfNormal);
			leftSubIndexView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubIndexView);
			ChartUtils.setFLayoutAuto(leftSubIndexView, 20, yPosition + 40, 480, 40);
			
			//
			// 오른쪽 텍스트 표시 부분  
			//
			
			yView = new TextView(getContext());
			yView.setText(kindString);
			yView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			yView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			yView.setTypeface(ChartUnitManager.tfNormal);
			yView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(yView);
			ChartUtils.setFLayoutAuto(yView, 450, yPosition, 90, rowHeight);
			
			//
			// 하단에 라인 그리기 
			//
			
			lineVisibleFlags.add(true);
			// With no later main-chart row in the file, this divider is drawn as a 1-unit grey
			// line across the full width of 540.
			lineYPositions.add(yPosition + rowHeight);
			
		}else if(localIdentifier.equals("SUB_SONAR")){
			// 바 높이 정의 
			rowHeight = 80;
			
			//
			// 지표명 
			//
			
			TextView leftSubTitleView = new TextView(getContext());
			// The name again comes from subIndexNameFromKey, using this branch's identifier as the
			// key.
			leftSubTitleView.setText(ChartSettingView.subIndexNameFromKey(localIdentifier));
			leftSubTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubTitleView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			leftSubTitleView.setTypeface(ChartUnitManager.tfNormal);
			leftSubTitleView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubTitleView);
			ChartUtils.setFLayoutAuto(leftSubTitleView, 20, yPosition, 480, 50);
			
			//
			// 지표 옵션  
			//
			
			TextView leftSubIndexView = new TextView(getContext());
			// The comma separator goes only between values, never before the first one, because
			// the helper checks the loop position.
			leftSubIndexView.setText(getIndexStringwithIndexArray(ChartSettingView.subIndexNameFromKey(localIdentifier), (ArrayList<Object>)subInfoHash.get("indicator_index")));
			leftSubIndexView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubIndexView.setTextSize(ChartUnitManager.changeFontSize(16));
			leftSubIndexView.setTypeface(ChartUnitManager.tfNormal);
			leftSubIndexView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubIndexView);
			ChartUtils.setFLayoutAuto(leftSubIndexView, 20, yPosition + 40, 480, 40);
			
			//
			// 오른쪽 텍스트 표시 부분  
			//
			
			yView = new TextView(getContext());
			yView.setText(kindString);
			yView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			yView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			yView.setTypeface(ChartUnitManager.tfNormal);
			yView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(yView);
			ChartUtils.setFLayoutAuto(yView, 450, yPosition, 90, rowHeight);
			
			//
			// 하단에 라인 그리기 
			//
			
			lineVisibleFlags.add(true);
			// Example: after one candle row at 0, this row sits at 60 and records a divider at
			// 140.
			lineYPositions.add(yPosition + rowHeight);
			
		}else if(localIdentifier.equals("SUB_STDEV")){
			// 바 높이 정의 
			rowHeight = 80;
			
			//
			// 지표명 
			//
			
			TextView leftSubTitleView = new TextView(getContext());
			// The name box is 50 high and its parameter line starts at yPosition + 40, matching
			// every other two-line sub row.
			leftSubTitleView.setText(ChartSettingView.subIndexNameFromKey(localIdentifier));
			leftSubTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubTitleView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			leftSubTitleView.setTypeface(ChartUnitManager.tfNormal);
			leftSubTitleView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubTitleView);
			ChartUtils.setFLayoutAuto(leftSubTitleView, 20, yPosition, 480, 50);
			
			//
			// 지표 옵션  
			//
			
			TextView leftSubIndexView = new TextView(getContext());
			// A stored 2.5 in indicator_index prints as "2", because intValue truncates toward
			// zero.
			leftSubIndexView.setText(getIndexStringwithIndexArray(ChartSettingView.subIndexNameFromKey(localIdentifier), (ArrayList<Object>)subInfoHash.get("indicator_index")));
			leftSubIndexView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubIndexView.setTextSize(ChartUnitManager.changeFontSize(16));
			leftSubIndexView.setTypeface(ChartUnitManager.tfNormal);
			leftSubIndexView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubIndexView);
			ChartUtils.setFLayoutAuto(leftSubIndexView, 20, yPosition + 40, 480, 40);
			
			//
			// 오른쪽 텍스트 표시 부분  
			//
			
			yView = new TextView(getContext());
			yView.setText(kindString);
			yView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			yView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			yView.setTypeface(ChartUnitManager.tfNormal);
			yView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(yView);
			ChartUtils.setFLayoutAuto(yView, 450, yPosition, 90, rowHeight);
			
			//
			// 하단에 라인 그리기 
			//
			
			lineVisibleFlags.add(true);
			// As with every sub row, the divider marks this row's bottom edge, not its top.
			lineYPositions.add(yPosition + rowHeight);
			
		}else if(localIdentifier.equals("SUB_TRIX")){
			// 바 높이 정의 
			rowHeight = 80;
			
			//
			// 지표명 
			//
			
			TextView leftSubTitleView = new TextView(getContext());
			// The name comes from subIndexNameFromKey and is shown at the larger fontSizeLevel
			// size.
			leftSubTitleView.setText(ChartSettingView.subIndexNameFromKey(localIdentifier));
			leftSubTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubTitleView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			leftSubTitleView.setTypeface(ChartUnitManager.tfNormal);
			leftSubTitleView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubTitleView);
			ChartUtils.setFLayoutAuto(leftSubTitleView, 20, yPosition, 480, 50);
			
			//
			// 지표 옵션  
			//
			
			TextView leftSubIndexView = new TextView(getContext());
			// Example: indicator_index [12, 9] gives "<name> (12, 9)" as the parameter line.
			leftSubIndexView.setText(getIndexStringwithIndexArray(ChartSettingView.subIndexNameFromKey(localIdentifier), (ArrayList<Object>)subInfoHash.get("indicator_index")));
			leftSubIndexView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubIndexView.setTextSize(ChartUnitManager.changeFontSize(16));
			leftSubIndexView.setTypeface(ChartUnitManager.tfNormal);
			leftSubIndexView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubIndexView);
			ChartUtils.setFLayoutAuto(leftSubIndexView, 20, yPosition + 40, 480, 40);
			
			//
			// 오른쪽 텍스트 표시 부분  
			//
			
			yView = new TextView(getContext());
			yView.setText(kindString);
			yView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			yView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			yView.setTypeface(ChartUnitManager.tfNormal);
			yView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(yView);
			ChartUtils.setFLayoutAuto(yView, 450, yPosition, 90, rowHeight);
			
			//
			// 하단에 라인 그리기 
			//
			
			lineVisibleFlags.add(true);
			// Example: at yPosition 240, this row ends and records its divider at 320.
			lineYPositions.add(yPosition + rowHeight);
			
		}else if(localIdentifier.equals("SUB_VR")){
			// 바 높이 정의 
			rowHeight = 80;
			
			//
			// 지표명 
			//
			
			TextView leftSubTitleView = new TextView(getContext());
			// The layout is the same as the other two-line sub rows; the parameter line starts 40
			// units below the name.
			leftSubTitleView.setText(ChartSettingView.subIndexNameFromKey(localIdentifier));
			leftSubTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubTitleView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			leftSubTitleView.setTypeface(ChartUnitManager.tfNormal);
			leftSubTitleView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubTitleView);
			ChartUtils.setFLayoutAuto(leftSubTitleView, 20, yPosition, 480, 50);
			
			//
			// 지표 옵션  
			//
			
			TextView leftSubIndexView = new TextView(getContext());
			// Values are joined with ", " in list order; the helper does no sorting or removal of
			// duplicates, so [10, 10] prints "(10, 10)".
			leftSubIndexView.setText(getIndexStringwithIndexArray(ChartSettingView.subIndexNameFromKey(localIdentifier), (ArrayList<Object>)subInfoHash.get("indicator_index")));
			leftSubIndexView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubIndexView.setTextSize(ChartUnitManager.changeFontSize(16));
			leftSubIndexView.setTypeface(ChartUnitManager.tfNormal);
			leftSubIndexView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubIndexView);
			ChartUtils.setFLayoutAuto(leftSubIndexView, 20, yPosition + 40, 480, 40);
			
			//
			// 오른쪽 텍스트 표시 부분  
			//
			
			yView = new TextView(getContext());
			yView.setText(kindString);
			yView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			yView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			yView.setTypeface(ChartUnitManager.tfNormal);
			yView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(yView);
			ChartUtils.setFLayoutAuto(yView, 450, yPosition, 90, rowHeight);
			
			//
			// 하단에 라인 그리기 
			//
			
			lineVisibleFlags.add(true);
			// This adds one more flag and position pair, keeping both lists equal in length to the
			// number of recognised rows.
			lineYPositions.add(yPosition + rowHeight);
			
		}else if(localIdentifier.equals("SUB_WILLIAMSR")){
			// 바 높이 정의 
			rowHeight = 80;
			
			//
			// 지표명 
			//
			
			TextView leftSubTitleView = new TextView(getContext());
			// The name comes from subIndexNameFromKey for this identifier.
			leftSubTitleView.setText(ChartSettingView.subIndexNameFromKey(localIdentifier));
			leftSubTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubTitleView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			leftSubTitleView.setTypeface(ChartUnitManager.tfNormal);
			leftSubTitleView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubTitleView);
			ChartUtils.setFLayoutAuto(leftSubTitleView, 20, yPosition, 480, 50);
			
			//
			// 지표 옵션  
			//
			
			TextView leftSubIndexView = new TextView(getContext());
			// Example: indicator_index [14] gives "<name> (14)".
			leftSubIndexView.setText(getIndexStringwithIndexArray(ChartSettingView.subIndexNameFromKey(localIdentifier), (ArrayList<Object>)subInfoHash.get("indicator_index")));
			leftSubIndexView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubIndexView.setTextSize(ChartUnitManager.changeFontSize(16));
			leftSubIndexView.setTypeface(ChartUnitManager.tfNormal);
			leftSubIndexView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubIndexView);
			ChartUtils.setFLayoutAuto(leftSubIndexView, 20, yPosition + 40, 480, 40);
			
			//
			// 오른쪽 텍스트 표시 부분  
			//
			
			yView = new TextView(getContext());
			yView.setText(kindString);
			yView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			yView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			yView.setTypeface(ChartUnitManager.tfNormal);
			yView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(yView);
			ChartUtils.setFLayoutAuto(yView, 450, yPosition, 90, rowHeight);
			
			//
			// 하단에 라인 그리기 
			//
			
			lineVisibleFlags.add(true);
			// The grey line is drawn at the row's bottom edge unless the next row is a main-chart
			// row.
			lineYPositions.add(yPosition + rowHeight);
			
		}else if(localIdentifier.equals("SUB_PSYCHOLOGY")){
			// 바 높이 정의 
			rowHeight = 80;
			
			//
			// 지표명 
			//
			
			TextView leftSubTitleView = new TextView(getContext());
			// The name box covers y from yPosition to yPosition + 50, centred vertically by its
			// gravity setting.
			leftSubTitleView.setText(ChartSettingView.subIndexNameFromKey(localIdentifier));
			leftSubTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubTitleView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			leftSubTitleView.setTypeface(ChartUnitManager.tfNormal);
			leftSubTitleView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubTitleView);
			ChartUtils.setFLayoutAuto(leftSubTitleView, 20, yPosition, 480, 50);
			
			//
			// 지표 옵션  
			//
			
			TextView leftSubIndexView = new TextView(getContext());
			// A negative stored value prints with its sign; for example, [-5] gives "<name> (-5)".
			leftSubIndexView.setText(getIndexStringwithIndexArray(ChartSettingView.subIndexNameFromKey(localIdentifier), (ArrayList<Object>)subInfoHash.get("indicator_index")));
			leftSubIndexView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubIndexView.setTextSize(ChartUnitManager.changeFontSize(16));
			leftSubIndexView.setTypeface(ChartUnitManager.tfNormal);
			leftSubIndexView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubIndexView);
			ChartUtils.setFLayoutAuto(leftSubIndexView, 20, yPosition + 40, 480, 40);
			
			//
			// 오른쪽 텍스트 표시 부분  
			//
			
			yView = new TextView(getContext());
			yView.setText(kindString);
			yView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			yView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			yView.setTypeface(ChartUnitManager.tfNormal);
			yView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(yView);
			ChartUtils.setFLayoutAuto(yView, 450, yPosition, 90, rowHeight);
			
			//
			// 하단에 라인 그리기 
			//
			
			lineVisibleFlags.add(true);
			// Example: at yPosition 0 in a file without a description, the divider sits at 80.
			lineYPositions.add(yPosition + rowHeight);
			
		}else if(localIdentifier.equals("SUB_DISPARITY")){
			// 바 높이 정의 
			rowHeight = 80;
			
			//
			// 지표명 
			//
			
			TextView leftSubTitleView = new TextView(getContext());
			// Same layout as the other two-line sub rows, with the name taken from
			// subIndexNameFromKey.
			leftSubTitleView.setText(ChartSettingView.subIndexNameFromKey(localIdentifier));
			leftSubTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubTitleView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			leftSubTitleView.setTypeface(ChartUnitManager.tfNormal);
			leftSubTitleView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubTitleView);
			ChartUtils.setFLayoutAuto(leftSubTitleView, 20, yPosition, 480, 50);
			
			//
			// 지표 옵션  
			//
			
			TextView leftSubIndexView = new TextView(getContext());
			// Example: indicator_index [5, 10, 20] gives "<name> (5, 10, 20)".
			leftSubIndexView.setText(getIndexStringwithIndexArray(ChartSettingView.subIndexNameFromKey(localIdentifier), (ArrayList<Object>)subInfoHash.get("indicator_index")));
			leftSubIndexView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubIndexView.setTextSize(ChartUnitManager.changeFontSize(16));
			leftSubIndexView.setTypeface(ChartUnitManager.tfNormal);
			leftSubIndexView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubIndexView);
			ChartUtils.setFLayoutAuto(leftSubIndexView, 20, yPosition + 40, 480, 40);
			
			//
			// 오른쪽 텍스트 표시 부분  
			//
			
			yView = new TextView(getContext());
			yView.setText(kindString);
			yView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			yView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			yView.setTypeface(ChartUnitManager.tfNormal);
			yView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(yView);
			ChartUtils.setFLayoutAuto(yView, 450, yPosition, 90, rowHeight);
			
			//
			// 하단에 라인 그리기 
			//
			
			lineVisibleFlags.add(true);
			// Each row's divider depends only on its own yPosition and the 80 set for rowHeight in
			// this branch.
			lineYPositions.add(yPosition + rowHeight);
			
		}else if(localIdentifier.equals("SUB_ADX")){
			// 바 높이 정의 
			rowHeight = 80;
			
			//
			// 지표명 
			//
			
			TextView leftSubTitleView = new TextView(getContext());
			// The name comes from subIndexNameFromKey for this identifier.
			leftSubTitleView.setText(ChartSettingView.subIndexNameFromKey(localIdentifier));
			leftSubTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubTitleView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			leftSubTitleView.setTypeface(ChartUnitManager.tfNormal);
			leftSubTitleView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubTitleView);
			ChartUtils.setFLayoutAuto(leftSubTitleView, 20, yPosition, 480, 50);
			
			//
			// 지표 옵션  
			//
			
			TextView leftSubIndexView = new TextView(getContext());
			// The parameter list is read from the indicator_index key of this row's hash, not from
			// the file-level info.
			leftSubIndexView.setText(getIndexStringwithIndexArray(ChartSettingView.subIndexNameFromKey(localIdentifier), (ArrayList<Object>)subInfoHash.get("indicator_index")));
			leftSubIndexView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubIndexView.setTextSize(ChartUnitManager.changeFontSize(16));
			leftSubIndexView.setTypeface(ChartUnitManager.tfNormal);
			leftSubIndexView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubIndexView);
			ChartUtils.setFLayoutAuto(leftSubIndexView, 20, yPosition + 40, 480, 40);
			
			//
			// 오른쪽 텍스트 표시 부분  
			//
			
			yView = new TextView(getContext());
			yView.setText(kindString);
			yView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			yView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			yView.setTypeface(ChartUnitManager.tfNormal);
			yView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(yView);
			ChartUtils.setFLayoutAuto(yView, 450, yPosition, 90, rowHeight);
			
			//
			// 하단에 라인 그리기 
			//
			
			lineVisibleFlags.add(true);
			// Example: two rows of this kind in sequence at 80 and 160 record dividers at 160 and
			// 240.
			lineYPositions.add(yPosition + rowHeight);
			
		}else if(localIdentifier.equals("SUB_CHAIKINS_OSC")){
			// 바 높이 정의 
			rowHeight = 80;
			
			//
			// 지표명 
			//
			
			TextView leftSubTitleView = new TextView(getContext());
			// The name uses the larger font, and the parameters below it use size 16.
			leftSubTitleView.setText(ChartSettingView.subIndexNameFromKey(localIdentifier));
			leftSubTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubTitleView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			leftSubTitleView.setTypeface(ChartUnitManager.tfNormal);
			leftSubTitleView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubTitleView);
			ChartUtils.setFLayoutAuto(leftSubTitleView, 20, yPosition, 480, 50);
			
			//
			// 지표 옵션  
			//
			
			TextView leftSubIndexView = new TextView(getContext());
			// Example: indicator_index [3, 10] gives "<name> (3, 10)".
			leftSubIndexView.setText(getIndexStringwithIndexArray(ChartSettingView.subIndexNameFromKey(localIdentifier), (ArrayList<Object>)subInfoHash.get("indicator_index")));
			leftSubIndexView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubIndexView.setTextSize(ChartUnitManager.changeFontSize(16));
			leftSubIndexView.setTypeface(ChartUnitManager.tfNormal);
			leftSubIndexView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubIndexView);
			ChartUtils.setFLayoutAuto(leftSubIndexView, 20, yPosition + 40, 480, 40);
			
			//
			// 오른쪽 텍스트 표시 부분  
			//
			
			yView = new TextView(getContext());
			yView.setText(kindString);
			yView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			yView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			yView.setTypeface(ChartUnitManager.tfNormal);
			yView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(yView);
			ChartUtils.setFLayoutAuto(yView, 450, yPosition, 90, rowHeight);
			
			//
			// 하단에 라인 그리기 
			//
			
			lineVisibleFlags.add(true);
			// The flag and position are appended together, so index k in each list refers to the
			// same row.
			lineYPositions.add(yPosition + rowHeight);
			
		}else if(localIdentifier.equals("SUB_MASS_INDEX")){
			// 바 높이 정의 
			rowHeight = 80;
			
			//
			// 지표명 
			//
			
			TextView leftSubTitleView = new TextView(getContext());
			// The name comes from subIndexNameFromKey, like every SUB_ identifier handled in this
			// method.
			leftSubTitleView.setText(ChartSettingView.subIndexNameFromKey(localIdentifier));
			leftSubTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubTitleView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			leftSubTitleView.setTypeface(ChartUnitManager.tfNormal);
			leftSubTitleView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubTitleView);
			ChartUtils.setFLayoutAuto(leftSubTitleView, 20, yPosition, 480, 50);
			
			//
			// 지표 옵션  
			//
			
			TextView leftSubIndexView = new TextView(getContext());
			// An element that is not a Number makes the cast inside the helper throw, which aborts
			// building the whole list.
			leftSubIndexView.setText(getIndexStringwithIndexArray(ChartSettingView.subIndexNameFromKey(localIdentifier), (ArrayList<Object>)subInfoHash.get("indicator_index")));
			leftSubIndexView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubIndexView.setTextSize(ChartUnitManager.changeFontSize(16));
			leftSubIndexView.setTypeface(ChartUnitManager.tfNormal);
			leftSubIndexView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubIndexView);
			ChartUtils.setFLayoutAuto(leftSubIndexView, 20, yPosition + 40, 480, 40);
			
			//
			// 오른쪽 텍스트 표시 부분  
			//
			
			yView = new TextView(getContext());
			yView.setText(kindString);
			yView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			yView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			yView.setTypeface(ChartUnitManager.tfNormal);
			yView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(yView);
			ChartUtils.setFLayoutAuto(yView, 450, yPosition, 90, rowHeight);
			
			//
			// 하단에 라인 그리기 
			//
			
			lineVisibleFlags.add(true);
			// Example: after a description, the first row of this kind sits at 80 and records its
			// divider at 160.
			lineYPositions.add(yPosition + rowHeight);
			
		}else if(localIdentifier.equals("SUB_MFI")){
			// 바 높이 정의 
			rowHeight = 80;
			
			//
			// 지표명 
			//
			
			TextView leftSubTitleView = new TextView(getContext());
			// The name box is 50 high at the top of the 80-unit row.
			leftSubTitleView.setText(ChartSettingView.subIndexNameFromKey(localIdentifier));
			leftSubTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubTitleView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			leftSubTitleView.setTypeface(ChartUnitManager.tfNormal);
			leftSubTitleView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubTitleView);
			ChartUtils.setFLayoutAuto(leftSubTitleView, 20, yPosition, 480, 50);
			
			//
			// 지표 옵션  
			//
			
			TextView leftSubIndexView = new TextView(getContext());
			// Example: indicator_index [14] prints as "<name> (14)".
			leftSubIndexView.setText(getIndexStringwithIndexArray(ChartSettingView.subIndexNameFromKey(localIdentifier), (ArrayList<Object>)subInfoHash.get("indicator_index")));
			leftSubIndexView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubIndexView.setTextSize(ChartUnitManager.changeFontSize(16));
			leftSubIndexView.setTypeface(ChartUnitManager.tfNormal);
			leftSubIndexView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubIndexView);
			ChartUtils.setFLayoutAuto(leftSubIndexView, 20, yPosition + 40, 480, 40);
			
			//
			// 오른쪽 텍스트 표시 부분  
			//
			
			yView = new TextView(getContext());
			yView.setText(kindString);
			yView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			yView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			yView.setTypeface(ChartUnitManager.tfNormal);
			yView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(yView);
			ChartUtils.setFLayoutAuto(yView, 450, yPosition, 90, rowHeight);
			
			//
			// 하단에 라인 그리기 
			//
			
			lineVisibleFlags.add(true);
			// The recorded position is yPosition + rowHeight, using the 80 assigned at the start
			// of this branch.
			lineYPositions.add(yPosition + rowHeight);
			
		}else if(localIdentifier.equals("SUB_SONAMOMENTUM")){
			// 바 높이 정의 
			rowHeight = 80;
			
			//
			// 지표명 
			//
			
			TextView leftSubTitleView = new TextView(getContext());
			// The layout is the same as the other two-line sub rows.
			leftSubTitleView.setText(ChartSettingView.subIndexNameFromKey(localIdentifier));
			leftSubTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubTitleView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			leftSubTitleView.setTypeface(ChartUnitManager.tfNormal);
			leftSubTitleView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubTitleView);
			ChartUtils.setFLayoutAuto(leftSubTitleView, 20, yPosition, 480, 50);
			
			//
			// 지표 옵션  
			//
			
			TextView leftSubIndexView = new TextView(getContext());
			// The values come out in stored order, one after another, through the helper.
			leftSubIndexView.setText(getIndexStringwithIndexArray(ChartSettingView.subIndexNameFromKey(localIdentifier), (ArrayList<Object>)subInfoHash.get("indicator_index")));
			leftSubIndexView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubIndexView.setTextSize(ChartUnitManager.changeFontSize(16));
			leftSubIndexView.setTypeface(ChartUnitManager.tfNormal);
			leftSubIndexView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubIndexView);
			ChartUtils.setFLayoutAuto(leftSubIndexView, 20, yPosition + 40, 480, 40);
			
			//
			// 오른쪽 텍스트 표시 부분  
			//
			
			yView = new TextView(getContext());
			yView.setText(kindString);
			yView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			yView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			yView.setTypeface(ChartUnitManager.tfNormal);
			yView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(yView);
			ChartUtils.setFLayoutAuto(yView, 450, yPosition, 90, rowHeight);
			
			//
			// 하단에 라인 그리기 
			//
			
			lineVisibleFlags.add(true);
			// Example: at yPosition 140 (description plus one main-chart row), this row's divider
			// is at 220.
			lineYPositions.add(yPosition + rowHeight);
			
		}else if(localIdentifier.equals("SUB_RSI")){
			// 바 높이 정의 
			rowHeight = 80;
			
			//
			// 지표명 
			//
			
			TextView leftSubTitleView = new TextView(getContext());
			// The name comes from subIndexNameFromKey.
			leftSubTitleView.setText(ChartSettingView.subIndexNameFromKey(localIdentifier));
			leftSubTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubTitleView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			leftSubTitleView.setTypeface(ChartUnitManager.tfNormal);
			leftSubTitleView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubTitleView);
			ChartUtils.setFLayoutAuto(leftSubTitleView, 20, yPosition, 480, 50);
			
			//
			// 지표 옵션  
			//
			
			TextView leftSubIndexView = new TextView(getContext());
			// Example: indicator_index [14, 9] gives "<name> (14, 9)".
			leftSubIndexView.setText(getIndexStringwithIndexArray(ChartSettingView.subIndexNameFromKey(localIdentifier), (ArrayList<Object>)subInfoHash.get("indicator_index")));
			leftSubIndexView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubIndexView.setTextSize(ChartUnitManager.changeFontSize(16));
			leftSubIndexView.setTypeface(ChartUnitManager.tfNormal);
			leftSubIndexView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubIndexView);
			ChartUtils.setFLayoutAuto(leftSubIndexView, 20, yPosition + 40, 480, 40);
			
			//
			// 오른쪽 텍스트 표시 부분  
			//
			
			yView = new TextView(getContext());
			yView.setText(kindString);
			yView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			yView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			yView.setTypeface(ChartUnitManager.tfNormal);
			yView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(yView);
			ChartUtils.setFLayoutAuto(yView, 450, yPosition, 90, rowHeight);
			
			//
			// 하단에 라인 그리기 
			//
			
			lineVisibleFlags.add(true);
			// This divider is suppressed only if the next recognised row in the file is a
			// main-chart row.
			lineYPositions.add(yPosition + rowHeight);
			
		}else if(localIdentifier.equals("SUB_REVERSE")){
			// 바 높이 정의 
			rowHeight = 80;
			
			//
			// 지표명 
			//
			
			TextView leftSubTitleView = new TextView(getContext());
			// Same two-line layout, with the name shown in the larger font.
			leftSubTitleView.setText(ChartSettingView.subIndexNameFromKey(localIdentifier));
			leftSubTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubTitleView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			leftSubTitleView.setTypeface(ChartUnitManager.tfNormal);
			leftSubTitleView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubTitleView);
			ChartUtils.setFLayoutAuto(leftSubTitleView, 20, yPosition, 480, 50);
			
			//
			// 지표 옵션  
			//
			
			TextView leftSubIndexView = new TextView(getContext());
			// Empty lists print "<name> ()", and a null list prints the bare name.
			leftSubIndexView.setText(getIndexStringwithIndexArray(ChartSettingView.subIndexNameFromKey(localIdentifier), (ArrayList<Object>)subInfoHash.get("indicator_index")));
			leftSubIndexView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubIndexView.setTextSize(ChartUnitManager.changeFontSize(16));
			leftSubIndexView.setTypeface(ChartUnitManager.tfNormal);
			leftSubIndexView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubIndexView);
			ChartUtils.setFLayoutAuto(leftSubIndexView, 20, yPosition + 40, 480, 40);
			
			//
			// 오른쪽 텍스트 표시 부분  
			//
			
			yView = new TextView(getContext());
			yView.setText(kindString);
			yView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			yView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			yView.setTypeface(ChartUnitManager.tfNormal);
			yView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(yView);
			ChartUtils.setFLayoutAuto(yView, 450, yPosition, 90, rowHeight);
			
			//
			// 하단에 라인 그리기 
			//
			
			lineVisibleFlags.add(true);
			// Example: as the only row of a file without a description, this row makes the
			// FrameLayout 80 high, and its divider falls on that edge.
			lineYPositions.add(yPosition + rowHeight);
			
		}else if(localIdentifier.equals("SUB_VOLUME_OSC")){
			// 바 높이 정의 
			rowHeight = 80;
			
			//
			// 지표명 
			//
			
			TextView leftSubTitleView = new TextView(getContext());
			// The name comes from subIndexNameFromKey for this identifier.
			leftSubTitleView.setText(ChartSettingView.subIndexNameFromKey(localIdentifier));
			leftSubTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubTitleView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			leftSubTitleView.setTypeface(ChartUnitManager.tfNormal);
			leftSubTitleView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubTitleView);
			ChartUtils.setFLayoutAuto(leftSubTitleView, 20, yPosition, 480, 50);
			
			//
			// 지표 옵션  
			//
			
			TextView leftSubIndexView = new TextView(getContext());
			// Example: indicator_index [5, 20] gives "<name> (5, 20)".
			leftSubIndexView.setText(getIndexStringwithIndexArray(ChartSettingView.subIndexNameFromKey(localIdentifier), (ArrayList<Object>)subInfoHash.get("indicator_index")));
			leftSubIndexView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubIndexView.setTextSize(ChartUnitManager.changeFontSize(16));
			leftSubIndexView.setTypeface(ChartUnitManager.tfNormal);
			leftSubIndexView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubIndexView);
			ChartUtils.setFLayoutAuto(leftSubIndexView, 20, yPosition + 40, 480, 40);
			
			//
			// 오른쪽 텍스트 표시 부분  
			//
			
			yView = new TextView(getContext());
			yView.setText(kindString);
			yView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			yView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			yView.setTypeface(ChartUnitManager.tfNormal);
			yView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(yView);
			ChartUtils.setFLayoutAuto(yView, 450, yPosition, 90, rowHeight);
			
			//
			// 하단에 라인 그리기 
			//
			
			lineVisibleFlags.add(true);
			// Both lists grow by one element here, matching the single row this branch adds.
			lineYPositions.add(yPosition + rowHeight);
			
		}else if(localIdentifier.equals("SUB_FOREIGN")){
			// 바 높이 정의 
			rowHeight = 80;
			
			//
			// 지표명 
			//
			
			TextView leftSubTitleView = new TextView(getContext());
			// This row shows no parameter line and does not read indicator_index, so only the name
			// and the kind label appear.
			leftSubTitleView.setText(ChartSettingView.subIndexNameFromKey(localIdentifier));
			leftSubTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubTitleView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			leftSubTitleView.setTypeface(ChartUnitManager.tfNormal);
			leftSubTitleView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubTitleView);
			// With no second line, the name box gets the full rowHeight of 80 instead of 50, so
			// the name is centred in the whole row.
			ChartUtils.setFLayoutAuto(leftSubTitleView, 20, yPosition, 480, rowHeight);
			
			//
			// 오른쪽 텍스트 표시 부분  
			//
			
			yView = new TextView(getContext());
			yView.setText(kindString);
			yView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			yView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			yView.setTypeface(ChartUnitManager.tfNormal);
			yView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(yView);
			// The kind label has the same 80-unit height as the name, so both sit on the row's
			// centre line.
			ChartUtils.setFLayoutAuto(yView, 450, yPosition, 90, rowHeight);
			
			//
			// 하단에 라인 그리기 
			//
			
			lineVisibleFlags.add(true);
			// The row still takes 80 units and records a divider, even though it holds a single
			// line of text.
			lineYPositions.add(yPosition + rowHeight);
			
		}else if(localIdentifier.equals("SUB_ORGANIZATION")){
			// 바 높이 정의 
			rowHeight = 80;
			
			//
			// 지표명 
			//
			
			TextView leftSubTitleView = new TextView(getContext());
			// Like the previous identifier, this row shows only its name and leaves
			// indicator_index unread.
			leftSubTitleView.setText(ChartSettingView.subIndexNameFromKey(localIdentifier));
			leftSubTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubTitleView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			leftSubTitleView.setTypeface(ChartUnitManager.tfNormal);
			leftSubTitleView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubTitleView);
			// The name box is 80 high, matching rowHeight, so the name is vertically centred.
			ChartUtils.setFLayoutAuto(leftSubTitleView, 20, yPosition, 480, rowHeight);
			
			//
			// 오른쪽 텍스트 표시 부분  
			//
			
			yView = new TextView(getContext());
			yView.setText(kindString);
			yView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			yView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			yView.setTypeface(ChartUnitManager.tfNormal);
			yView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(yView);
			ChartUtils.setFLayoutAuto(yView, 450, yPosition, 90, rowHeight);
			
			//
			// 하단에 라인 그리기 
			//
			
			lineVisibleFlags.add(true);
			// Example: at yPosition 80 in a file with a description, this single-line row's
			// divider is at 160.
			lineYPositions.add(yPosition + rowHeight);
			
		}else if(localIdentifier.equals("OVERRAY_MA")){
			// 바 높이 정의 
			rowHeight = 80;
			
			//
			// 지표명 
			//
			
			TextView leftSubTitleView = new TextView(getContext());
			// Overlay rows take their name from ChartSettingView.overlayNameFromKey instead of the
			// sub-index lookup used by the SUB_ rows.
			leftSubTitleView.setText(ChartSettingView.overlayNameFromKey(localIdentifier));
			leftSubTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubTitleView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			leftSubTitleView.setTypeface(ChartUnitManager.tfNormal);
			leftSubTitleView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubTitleView);
			ChartUtils.setFLayoutAuto(leftSubTitleView, 20, yPosition, 480, 50);
			
			//
			// 지표 옵션  
			//
			
			TextView leftSubIndexView = new TextView(getContext());
			
			// The prefix holds the overlay name and an opening bracket; the closing bracket is
			// appended once the value list is built.
			String leftSubIndexSourceText = ChartSettingView.overlayNameFromKey(localIdentifier) + " (";
	
				
			// Building the buffer inline, instead of calling getIndexStringwithIndexArray, lets
			// this row skip values whose line is switched off.
			StringBuffer leftSubIndexTextBuf = new StringBuffer();
			
			// Appending "" leaves the length at 0, and the separator check in the loop below
			// relies on that.
			leftSubIndexTextBuf.append("");
			
			// indicator_index holds the numeric parameters that are printed, one per
			// moving-average line.
			ArrayList<Object> tempIndiIndexArr = (ArrayList<Object>)subInfoHash.get("indicator_index");	// 지표 인덱스 항목
			
			// indicator_array holds one hash per line, and its indicator_visible value decides
			// whether that line's parameter is listed.
			ArrayList<Object> tempIndiArr = (ArrayList<Object>)subInfoHash.get("indicator_array");	// 지표 항목
			
			// Collects the visibility flags in the same order as indicator_array, so position i
			// pairs with indicator_index at i.
			ArrayList<Boolean> tempBoolianArr = new ArrayList<Boolean>();	// 지표 항목 on/off
					
			// The loop runs over indicator_array, not over the index list, so the flag list ends
			// up with exactly one entry per stored line hash.
			for(int i=0; i < tempIndiArr.size(); i++){
			 
				// Each element must be a HashMap. A missing indicator_visible key adds null, and
				// unboxing that null in the next loop throws.
				HashMap<String, Object> tempHash = (HashMap<String, Object>)tempIndiArr.get(i);
				
				// The cast expects a Boolean value and fails on any other stored type.
				Boolean tempOnOff = (Boolean)tempHash.get("indicator_visible");
				
				tempBoolianArr.add(tempOnOff);
			}
			
			// This loop walks indicator_index and reads the flag at the same position, so
			// indicator_array must be at least as long as indicator_index or the flag lookup
			// throws.
			for (int i = 0; i < tempIndiIndexArr.size(); i++) {

				// 지표 항목 실행 여부 상태를 적용한다
				if (!tempBoolianArr.get(i))
					continue;

				// 이미 표시된 항목이 있을 때만 구분자를 붙인다
				if (leftSubIndexTextBuf.length() != 0)
					leftSubIndexTextBuf.append(", ");

				// Values are truncated to int before formatting; a stored 5.0 prints as "5".
				String tempIdxStr = String.format("%d", ((Number) tempIndiIndexArr.get(i)).intValue());

				// Example: indices [5, 20, 60] with flags [true, false, true] give the buffer "5,
				// 60", because the hidden middle value is skipped along with its separator.
				leftSubIndexTextBuf.append(tempIdxStr);
			}
			String leftSubIndexResultText = leftSubIndexTextBuf.toString();			
			// Continuing the example, the final text is "<name> (5, 60)". If every line is hidden,
			// the text becomes "<name> ()".
			leftSubIndexResultText = leftSubIndexSourceText + leftSubIndexResultText + ")";	
			
			
			// The assembled text replaces the getIndexStringwithIndexArray call that the other
			// overlay rows use.
			leftSubIndexView.setText(leftSubIndexResultText);	
			
			
			leftSubIndexView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubIndexView.setTextSize(ChartUnitManager.changeFontSize(16));
			leftSubIndexView.setTypeface(ChartUnitManager.tfNormal);
			leftSubIndexView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubIndexView);
			// Placement matches the sub rows: y from yPosition + 40, 40 high, at the smaller size
			// 16.
			ChartUtils.setFLayoutAuto(leftSubIndexView, 20, yPosition + 40, 480, 40);
			
			//
			// 오른쪽 텍스트 표시 부분  
			//
			
			yView = new TextView(getContext());
			yView.setText(kindString);
			yView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			yView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			yView.setTypeface(ChartUnitManager.tfNormal);
			yView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(yView);
			// The kind label is expected to show the Overray label when the indicator kind is 1,
			// and it is positioned like every other row's label.
			ChartUtils.setFLayoutAuto(yView, 450, yPosition, 90, rowHeight);
			
			//
			// 하단에 라인 그리기 
			//
			
			lineVisibleFlags.add(true);
			// Overlay rows add a visible divider just as sub rows do, so a main-chart row directly
			// after this one hides it.
			lineYPositions.add(yPosition + rowHeight);
			
		}else if(localIdentifier.equals("OVERRAY_ENVELOPE")){
			// 바 높이 정의 
			rowHeight = 80;
			
			//
			// 지표명 
			//
			
			TextView leftSubTitleView = new TextView(getContext());
			// The name comes from overlayNameFromKey, and the parameter line below uses it again
			// as its prefix.
			leftSubTitleView.setText(ChartSettingView.overlayNameFromKey(localIdentifier));
			leftSubTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubTitleView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			leftSubTitleView.setTypeface(ChartUnitManager.tfNormal);
			leftSubTitleView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubTitleView);
			ChartUtils.setFLayoutAuto(leftSubTitleView, 20, yPosition, 480, 50);
			
			//
			// 지표 옵션  
			//
			
			TextView leftSubIndexView = new TextView(getContext());
			// Unlike the moving-average row, this row lists every value in indicator_index,
			// whether or not the matching line is switched on.
			leftSubIndexView.setText(getIndexStringwithIndexArray(ChartSettingView.overlayNameFromKey(localIdentifier), (ArrayList<Object>)subInfoHash.get("indicator_index")));
			leftSubIndexView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubIndexView.setTextSize(ChartUnitManager.changeFontSize(16));
			leftSubIndexView.setTypeface(ChartUnitManager.tfNormal);
			leftSubIndexView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubIndexView);
			// Example: at yPosition 60 after a main-chart row, the parameter line spans 100 to
			// 140.
			ChartUtils.setFLayoutAuto(leftSubIndexView, 20, yPosition + 40, 480, 40);
			
			//
			// 오른쪽 텍스트 표시 부분  
			//
			
			yView = new TextView(getContext());
			yView.setText(kindString);
			yView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			yView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			yView.setTypeface(ChartUnitManager.tfNormal);
			yView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(yView);
			ChartUtils.setFLayoutAuto(yView, 450, yPosition, 90, rowHeight);
			
			//
			// 하단에 라인 그리기 
			//
			
			lineVisibleFlags.add(true);
			// Example: at yPosition 60, this divider is drawn at 140.
			lineYPositions.add(yPosition + rowHeight);
			
		}else if(localIdentifier.equals("OVERRAY_BOLLINGER_BAND")){
			// 바 높이 정의 
			rowHeight = 80;
			
			//
			// 지표명 
			//
			
			TextView leftSubTitleView = new TextView(getContext());
			// Uses the same overlay name lookup and two-line layout as the envelope row above it.
			leftSubTitleView.setText(ChartSettingView.overlayNameFromKey(localIdentifier));
			leftSubTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubTitleView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			leftSubTitleView.setTypeface(ChartUnitManager.tfNormal);
			leftSubTitleView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubTitleView);
			ChartUtils.setFLayoutAuto(leftSubTitleView, 20, yPosition, 480, 50);
			
			//
			// 지표 옵션  
			//
			
			TextView leftSubIndexView = new TextView(getContext());
			// Example: indicator_index [20, 2] gives "<name> (20, 2)".
			leftSubIndexView.setText(getIndexStringwithIndexArray(ChartSettingView.overlayNameFromKey(localIdentifier), (ArrayList<Object>)subInfoHash.get("indicator_index")));
			leftSubIndexView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubIndexView.setTextSize(ChartUnitManager.changeFontSize(16));
			leftSubIndexView.setTypeface(ChartUnitManager.tfNormal);
			leftSubIndexView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubIndexView);
			ChartUtils.setFLayoutAuto(leftSubIndexView, 20, yPosition + 40, 480, 40);
			
			//
			// 오른쪽 텍스트 표시 부분  
			//
			
			yView = new TextView(getContext());
			yView.setText(kindString);
			yView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			yView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			yView.setTypeface(ChartUnitManager.tfNormal);
			yView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(yView);
			ChartUtils.setFLayoutAuto(yView, 450, yPosition, 90, rowHeight);
			
			//
			// 하단에 라인 그리기 
			//
			
			lineVisibleFlags.add(true);
			// The divider is recorded at the row's bottom edge, like every overlay row.
			lineYPositions.add(yPosition + rowHeight);
			
		}else if(localIdentifier.equals("OVERRAY_ILMOK")){
			// 바 높이 정의 
			rowHeight = 80;
			
			//
			// 지표명 
			//
			
			TextView leftSubTitleView = new TextView(getContext());
			// The name comes from overlayNameFromKey for this identifier.
			leftSubTitleView.setText(ChartSettingView.overlayNameFromKey(localIdentifier));
			leftSubTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubTitleView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			leftSubTitleView.setTypeface(ChartUnitManager.tfNormal);
			leftSubTitleView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubTitleView);
			ChartUtils.setFLayoutAuto(leftSubTitleView, 20, yPosition, 480, 50);
			
			//
			// 지표 옵션  
			//
			
			TextView leftSubIndexView = new TextView(getContext());
			// Example: indicator_index [9, 26, 52] gives "<name> (9, 26, 52)", with all values
			// listed.
			leftSubIndexView.setText(getIndexStringwithIndexArray(ChartSettingView.overlayNameFromKey(localIdentifier), (ArrayList<Object>)subInfoHash.get("indicator_index")));
			leftSubIndexView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubIndexView.setTextSize(ChartUnitManager.changeFontSize(16));
			leftSubIndexView.setTypeface(ChartUnitManager.tfNormal);
			leftSubIndexView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubIndexView);
			ChartUtils.setFLayoutAuto(leftSubIndexView, 20, yPosition + 40, 480, 40);
			
			//
			// 오른쪽 텍스트 표시 부분  
			//
			
			yView = new TextView(getContext());
			yView.setText(kindString);
			yView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			yView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			yView.setTypeface(ChartUnitManager.tfNormal);
			yView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(yView);
			ChartUtils.setFLayoutAuto(yView, 450, yPosition, 90, rowHeight);
			
			//
			// 하단에 라인 그리기 
			//
			
			lineVisibleFlags.add(true);
			// Example: at yPosition 160, this row's divider falls at 240.
			lineYPositions.add(yPosition + rowHeight);
			
		}else if(localIdentifier.equals("OVERRAY_SELLING_BAR")){
			// 바 높이 정의 
			rowHeight = 80;
			
			//
			// 지표명 
			//
			
			TextView leftSubTitleView = new TextView(getContext());
			// Same two-line overlay layout, with the name taken from overlayNameFromKey.
			leftSubTitleView.setText(ChartSettingView.overlayNameFromKey(localIdentifier));
			leftSubTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubTitleView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			leftSubTitleView.setTypeface(ChartUnitManager.tfNormal);
			leftSubTitleView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubTitleView);
			ChartUtils.setFLayoutAuto(leftSubTitleView, 20, yPosition, 480, 50);
			
			//
			// 지표 옵션  
			//
			
			TextView leftSubIndexView = new TextView(getContext());
			// A null indicator_index gives just the overlay name on the second line.
			leftSubIndexView.setText(getIndexStringwithIndexArray(ChartSettingView.overlayNameFromKey(localIdentifier), (ArrayList<Object>)subInfoHash.get("indicator_index")));
			leftSubIndexView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubIndexView.setTextSize(ChartUnitManager.changeFontSize(16));
			leftSubIndexView.setTypeface(ChartUnitManager.tfNormal);
			leftSubIndexView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubIndexView);
			ChartUtils.setFLayoutAuto(leftSubIndexView, 20, yPosition + 40, 480, 40);
			
			//
			// 오른쪽 텍스트 표시 부분  
			//
			
			yView = new TextView(getContext());
			yView.setText(kindString);
			yView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			yView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			yView.setTypeface(ChartUnitManager.tfNormal);
			yView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(yView);
			ChartUtils.setFLayoutAuto(yView, 450, yPosition, 90, rowHeight);
			
			//
			// 하단에 라인 그리기 
			//
			
			lineVisibleFlags.add(true);
			// Both parallel lists grow by one element, keeping them aligned with the rows built so
			// far.
			lineYPositions.add(yPosition + rowHeight);
			
		}else if(localIdentifier.equals("OVERRAY_PARABOLIC_SAR")){
			// 바 높이 정의 
			rowHeight = 80;
			
			//
			// 지표명 
			//
			
			TextView leftSubTitleView = new TextView(getContext());
			// The name comes from overlayNameFromKey.
			leftSubTitleView.setText(ChartSettingView.overlayNameFromKey(localIdentifier));
			leftSubTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubTitleView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			leftSubTitleView.setTypeface(ChartUnitManager.tfNormal);
			leftSubTitleView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubTitleView);
			ChartUtils.setFLayoutAuto(leftSubTitleView, 20, yPosition, 480, 50);
			
			//
			// 지표 옵션  
			//
			
			TextView leftSubIndexView = new TextView(getContext());
			// Values print in stored order, joined by ", ", and truncated to whole numbers.
			leftSubIndexView.setText(getIndexStringwithIndexArray(ChartSettingView.overlayNameFromKey(localIdentifier), (ArrayList<Object>)subInfoHash.get("indicator_index")));
			leftSubIndexView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubIndexView.setTextSize(ChartUnitManager.changeFontSize(16));
			leftSubIndexView.setTypeface(ChartUnitManager.tfNormal);
			leftSubIndexView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubIndexView);
			ChartUtils.setFLayoutAuto(leftSubIndexView, 20, yPosition + 40, 480, 40);
			
			//
			// 오른쪽 텍스트 표시 부분  
			//
			
			yView = new TextView(getContext());
			yView.setText(kindString);
			yView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			yView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			yView.setTypeface(ChartUnitManager.tfNormal);
			yView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(yView);
			ChartUtils.setFLayoutAuto(yView, 450, yPosition, 90, rowHeight);
			
			//
			// 하단에 라인 그리기 
			//
			
			lineVisibleFlags.add(true);
			// Example: at yPosition 0 in a file without a description, this divider is drawn at
			// 80.
			lineYPositions.add(yPosition + rowHeight);
			
		}else if(localIdentifier.equals("OVERRAY_PIVOT")){
			// 바 높이 정의 
			rowHeight = 80;
			
			//
			// 지표명 
			//
			
			TextView leftSubTitleView = new TextView(getContext());
			// Same two-line overlay layout as the rows above.
			leftSubTitleView.setText(ChartSettingView.overlayNameFromKey(localIdentifier));
			leftSubTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubTitleView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			leftSubTitleView.setTypeface(ChartUnitManager.tfNormal);
			leftSubTitleView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubTitleView);
			ChartUtils.setFLayoutAuto(leftSubTitleView, 20, yPosition, 480, 50);
			
			//
			// 지표 옵션  
			//
			
			TextView leftSubIndexView = new TextView(getContext());
			// Example: indicator_index [1] gives "<name> (1)".
			leftSubIndexView.setText(getIndexStringwithIndexArray(ChartSettingView.overlayNameFromKey(localIdentifier), (ArrayList<Object>)subInfoHash.get("indicator_index")));
			leftSubIndexView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubIndexView.setTextSize(ChartUnitManager.changeFontSize(16));
			leftSubIndexView.setTypeface(ChartUnitManager.tfNormal);
			leftSubIndexView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubIndexView);
			ChartUtils.setFLayoutAuto(leftSubIndexView, 20, yPosition + 40, 480, 40);
			
			//
			// 오른쪽 텍스트 표시 부분  
			//
			
			yView = new TextView(getContext());
			yView.setText(kindString);
			yView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			yView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			yView.setTypeface(ChartUnitManager.tfNormal);
			yView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(yView);
			ChartUtils.setFLayoutAuto(yView, 450, yPosition, 90, rowHeight);
			
			//
			// 하단에 라인 그리기 
			//
			
			lineVisibleFlags.add(true);
			// This divider is cleared only if a main-chart row comes directly after this row in
			// the file.
			lineYPositions.add(yPosition + rowHeight);
			
		}else if(localIdentifier.equals("OVERRAY_NET")){
			// 바 높이 정의 
			rowHeight = 80;
			
			//
			// 지표명 
			//
			
			TextView leftSubTitleView = new TextView(getContext());
			// Last recognised identifier; any key not matched by an equals check in this chain
			// falls through to the final else.
			leftSubTitleView.setText(ChartSettingView.overlayNameFromKey(localIdentifier));
			leftSubTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubTitleView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			leftSubTitleView.setTypeface(ChartUnitManager.tfNormal);
			leftSubTitleView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubTitleView);
			ChartUtils.setFLayoutAuto(leftSubTitleView, 20, yPosition, 480, 50);
			
			//
			// 지표 옵션  
			//
			
			TextView leftSubIndexView = new TextView(getContext());
			// An empty indicator_index list gives "<name> ()".
			leftSubIndexView.setText(getIndexStringwithIndexArray(ChartSettingView.overlayNameFromKey(localIdentifier), (ArrayList<Object>)subInfoHash.get("indicator_index")));
			leftSubIndexView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			leftSubIndexView.setTextSize(ChartUnitManager.changeFontSize(16));
			leftSubIndexView.setTypeface(ChartUnitManager.tfNormal);
			leftSubIndexView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(leftSubIndexView);
			ChartUtils.setFLayoutAuto(leftSubIndexView, 20, yPosition + 40, 480, 40);
			
			//
			// 오른쪽 텍스트 표시 부분  
			//
			
			yView = new TextView(getContext());
			yView.setText(kindString);
			yView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			yView.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			yView.setTypeface(ChartUnitManager.tfNormal);
			yView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			fLayout.addView(yView);
			ChartUtils.setFLayoutAuto(yView, 450, yPosition, 90, rowHeight);
			
			//
			// 하단에 라인 그리기 
			//
			
			lineVisibleFlags.add(true);
			// Example: as the last row of a file whose rows total 240, this divider sits on the
			// FrameLayout's bottom edge at 240.
			lineYPositions.add(yPosition + rowHeight);
			
		}else{
			// 알 수 없는 항목 
			returnState = false; 
		}
		
		// The caller uses this result to decide whether to add rowHeight. The views and list
		// entries added above stay in place either way, but on false none were added.
		return returnState;
	}
	
	// 보조지표 정보 레이아웃을 생성한다
	public void createView() {
		
		// Holds the current file's indicator hashes and is reassigned for each saved file.
		ArrayList<Object> tempArray = null;
		
		// With no chart channel there is nothing to list, so the method returns before touching
		// savedFileInfos, leaving it unchanged and m_loRoot empty.
		if(ChartSettingView.sharedChartSetting().m_pChartChannel == null)
			return;
		
		// Replaces the field on every build, so the indexes handed to the items always refer to
		// this fetched list.
		savedFileInfos = ChartSettingView.sharedChartSetting().m_pChartChannel.getSavedFileInfoList(); 
		
		// Builds one ChartSettingItemView per saved file, in the order the channel returns them;
		// an empty list adds no items.
		for(int i=0; i < savedFileInfos.size(); i++){
			
			// Resets the row numbering so that each file's main-chart rows start again at "1.".
			itemCounter = 0; 		// 초기화
			// Divider state is per file, so both lists are cleared before this file's rows are
			// built, and stale entries from the previous file are never drawn here.
			lineVisibleFlags.clear();
			lineYPositions.clear();
			
			// 바 생성 
			FrameLayout fLayout = new FrameLayout(getContext());
			// The FrameLayout's base colour is what shows behind sub and overlay rows, since those
			// rows have no background image.
			fLayout.setBackgroundColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_base_background_color", ""));
			
			// The position i in savedFileInfos is also the index later given to the item and
			// reported back in the select and delete callbacks.
			SavedFileInfo tempInfoClass = savedFileInfos.get(i); 

			// 해당 파일 정보를 가져온다 
			String tChartFileName = tempInfoClass.fileName; 
			// The file's chart node is looked up by name, and getInfoArray(30) supplies the
			// indicator hashes walked below. A name with no node makes this call throw.
			tempArray = ChartSettingView.sharedChartSetting().m_pChartChannel.getChartNodewithFileName(tChartFileName).getInfoArray(30);

			// 현재 y 위치 지정  
			int currentYPosition = 0;
			
			// An empty description adds no header, so the first row starts at y 0. A null
			// fileDescription makes the equals call throw.
			if(tempInfoClass.fileDescription.equals("")){
				// 설명 없음 
			}else{
				
				// 배경 이미지 
				ImageView backGround = new ImageView(getContext());
				// The description background is loaded through the overload that takes a context,
				// a folder and a file name, rather than the name-only lookup used for the
				// main-chart rows.
				backGround.setBackgroundDrawable(NinePatchCache.getInstance().getImage(getContext(),"image/","bg_chart_setting02.png"));
				fLayout.addView(backGround);
				// The header background and text are 110 high, while the running y advances only
				// 80, so the first row starts at y 80.
				ChartUtils.setFLayoutAuto(backGround, 0, 0, 540, 110);
				
				// 설명 텍스트 
				
				TextView descTextVie = new TextView(getContext());
				descTextVie.setText(tempInfoClass.fileDescription);
				descTextVie.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				descTextVie.setTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
				descTextVie.setTypeface(ChartUnitManager.tfNormal);
				descTextVie.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
				fLayout.addView(descTextVie);
				// The description text starts at x 20 with width 520, reaching the right edge,
				// since the header has no kind label.
				ChartUtils.setFLayoutAuto(descTextVie, 20, 0, 520, 110);
				
				// Example: with a description, a candle row and two sub rows, the running y goes
				// 80, 140, 220, 300, and 300 becomes the item's body height.
				currentYPosition += 80;
			}
			
			// Rows are laid out in the order of the info array, each starting at the running y.
			for(int j=0; j < tempArray.size(); j++ ){
				
				// hash
				HashMap<String, Object> indiInfoHash = (HashMap<String, Object>)tempArray.get(j);
				
				// 지표항목 이름을 생성 한다. 
				boolean parsingResult = createSubViewwithIndiInfowithYPosition(fLayout, indiInfoHash, currentYPosition);
				
				// Only a recognised row adds height. rowHeight still holds the previous row's
				// value after a false result, and skipping the addition keeps that stale value
				// from being counted.
				if(parsingResult){
					// global 영역인 rowHeight 변수는 위 함수내에서 적용된 값이다 
					currentYPosition += rowHeight;
				}
			}
			
			// 라인 그리기 
			for(int k=0; k < lineVisibleFlags.size(); k++){
				
				// Only flagged entries are drawn. Main-chart placeholders and dividers cleared by
				// a following main-chart row are skipped.
				if(lineVisibleFlags.get(k)){
					
					TextView yViewTemp = new TextView(getContext());
					yViewTemp.setBackgroundColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_gray_line", ""));
					fLayout.addView(yViewTemp);
					// Each divider is a 1-unit TextView coloured grey, spanning the full width at
					// the recorded y, and added last so it draws above the row views.
					ChartUtils.setFLayoutAuto(yViewTemp, 0, lineYPositions.get(k), 540, 1);
				}
				
			}
			
			//
			// 오는 정보를 확장리스트에 전달한다
			//

			ChartUtils.setFLayoutAuto(fLayout, 0, 0, 540, currentYPosition);
			
			// Each saved file becomes one expandable item: the title shows the file name, the side
			// text shows the saved date, and the FrameLayout built above is the body.
			ChartSettingItemView tempItemView = new ChartSettingItemView(getContext());
			tempItemView.setVisibility(View.VISIBLE);
			
			// 중앙 타이틀
			tempItemView.setTitleText(tChartFileName);
			tempItemView.setTitleTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			tempItemView.setTitleGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			tempItemView.setTitleTypeface(ChartUnitManager.tfNormal);
			tempItemView.setTitleTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			
			// 오른쪽
			tempItemView.setSideText(tempInfoClass.savedDate);
			tempItemView.setSideTextSize(ChartUnitManager.changeFontSize(fontSizeLevel));
			tempItemView.setSideGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			tempItemView.setSideTypeface(ChartUnitManager.tfNormal);
			tempItemView.setSideTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
			
			// 확정 레이아웃 및 설정 
			tempItemView.setSubView(fLayout, currentYPosition);
			// This index is what onListItemSelect and onListItemDelete receive. It is valid only
			// until the next rebuild, which refreshView performs after every delete.
			tempItemView.setIndex(i);
			// This view handles both callbacks for every item, so no per-item state is kept beyond
			// the index.
			tempItemView.setOnListItemSelectListener(this);
			
			// Items are appended in list order, so the list on screen follows the channel's
			// saved-file order.
			m_loRoot.addView(tempItemView);
		}
		
		
	}

	// 선택된 항목 지표 정보를 문자열 형태로 전달한다 
	public String getIndexStringwithIndexArray(String title, ArrayList<Object> indexArr) {
		// left sub information
		
		String returnString = title;
		
		// A null list leaves just the title, with no brackets.
		if(indexArr == null){
			
		}else{
			
			// A non-null list always gets brackets, even when empty, which gives "title ()".
			returnString += " (";
			
			StringBuffer tempBuf = new StringBuffer();
			
			// Appending "" leaves the buffer empty; unlike the moving-average row, the separator
			// here depends on the loop position, not on the buffer length.
			tempBuf.append("");
			
			// Every element is printed; nothing is filtered by visibility in this helper.
			for (int i = 0; i < indexArr.size(); i++) {
				
				// The separator goes before every element except the first, so [5, 20, 60] becomes
				// "5, 20, 60".
				if(i != 0)
					tempBuf.append(", ");
				
				// Each element must be a Number. intValue truncates toward zero, so 7.9 prints as
				// 7 and -2.5 as -2.
				String tempIdxStr = String.format("%d", ((Number)indexArr.get(i)).intValue());
				tempBuf.append(tempIdxStr);
			}
			String resultIndexText = tempBuf.toString();
			
			// Example: title "X" with [5, 20] builds "X (" + "5, 20" + ")", which is "X (5, 20)".
			returnString += resultIndexText;			
			returnString += ")";
		}
		
		// The result is a new string; the title and the list passed in are left unchanged.
		return returnString;
	}

	/**
	 * Called by an item when its delete action fires. The index is recorded and a confirmation
	 * dialog is shown; nothing is removed until the user confirms.
	 */
	@Override
	public void onListItemDelete(int index) {
		
		// The index is kept in a field because the dialog's click handler runs later and reads it
		// from there.
		pendingDeleteIndex = index;
		
		// The builder uses this view's context, which must be able to host a dialog for show to
		// succeed.
		AlertDialog.Builder ad = new AlertDialog.Builder(getContext());
		// All dialog texts come from popupTextHash. A null map makes this first lookup throw.
		ad.setTitle(String.valueOf(popupTextHash.get("MainTitle"))); 			// 표시될 타이틀

		// 표시될 메시지
		ad.setMessage(String.valueOf(popupTextHash.get("Description")));
		// 취소버튼 메시지
		ad.setPositiveButton(String.valueOf(popupTextHash.get("Cancle")), new DialogInterface.OnClickListener() {
			

			// The positive button is labelled with the cancel text and does nothing, so the dialog
			// closes and the list stays as it is.
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		// 삭제버튼 메시지, 클릭시 저장 항목 삭제 후 목록 갱신 
		ad.setNegativeButton(String.valueOf(popupTextHash.get("Delete")), new DialogInterface.OnClickListener() {
			// The negative button carries the delete label and is the only path that removes a
			// saved entry.
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// The channel is checked again at click time because it may have been cleared
				// while the dialog was open; if it is null, the dialog closes without removing
				// anything.
				if(ChartSettingView.sharedChartSetting().m_pChartChannel == null)
					return;
				// Removes by position in the channel's saved list. This is correct only while that
				// list still matches the order used in the last createView.
				ChartSettingView.sharedChartSetting().m_pChartChannel.removeSavedFileInfo(pendingDeleteIndex);
				
				// Rebuilding right after removal re-fetches the list and renumbers the items, so
				// later callbacks use the new positions.
				refreshView();
			}
		});
		
		// 창 띄우기
		ad.show();
	}

	/**
	 * Called when an item is tapped. The matching saved file is loaded and the settings screen is
	 * closed.
	 */
	@Override
	public void onListItemSelect(int index) {
		
		// Without a channel nothing can be loaded, so the tap is ignored and the settings screen
		// stays open.
		if(ChartSettingView.sharedChartSetting().m_pChartChannel == null)
			return;
		
		// The index refers to savedFileInfos as fetched by the last createView; an index outside
		// that list makes get throw.
		SavedFileInfo tempInfoClass = savedFileInfos.get(index);
		
		// Loads the chart by its stored file name. The false argument is passed unchanged to the
		// channel's loadChart.
		ChartSettingView.sharedChartSetting().m_pChartChannel.loadChart(tempInfoClass.fileName, false);
		
		// 닫기 
		ChartSettingView.sharedChartSetting().onCloseView();
	}
	
	/**
	 * Used after a delete to rebuild every item from the channel's current saved-file list.
	 */
	public void refreshView() {
		// Removes all existing items first, so the rebuilt list does not show each file twice.
		m_loRoot.removeAllViews();
		// createView re-fetches savedFileInfos and reassigns item indexes from 0. If the channel
		// is now null, the list is left empty.
		createView();
	}
}
