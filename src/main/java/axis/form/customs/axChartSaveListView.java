/*
 * Shows a grid of saved chart files taken from the shared chart and lets the user check rows for
 * deletion, apply a saved chart, or open its detail. The constructor reads the sub-form name from
 * the property string, builds a frame at the draw rectangle and queues a handler message; the
 * handler then runs getObjects, which attaches the sub-form, finds the grid, wires its cell events
 * and fills it. Grid rows are 1-based, so row i+1 always shows infoArray entry i, and selectArray
 * holds checked row numbers shared between the grid listener and lu_deleteIndex. After any change,
 * reloadList refetches the list so rows and indexes line up again.
 */
package axis.form.customs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import axis.common.AxisColor;
import axis.common.AxisEvents;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;
import axis.form.objects.axGridEx;

import app.chart.view.ChartView;
import app.chart.setting.ChartManager;
import app.chart.setting.SavedFileInfo;

import java.util.ArrayList;
import java.util.Collections;

public class axChartSaveListView extends AxisForm{
	/**
	 * Message code the handler uses to run getObjects after the constructor has returned.
	 */
	private static final int HANDLER_KEY_CREATE_VIEW = 1;
	
	/**
	 * Name of the grid object looked up inside the attached sub-form.
	 */
	private static final String OBJ_GRIDEEX = "gdList";
	/**
	 * Method name sent to the sub-form through triggerToFormObject when a Detail cell is tapped.
	 */
	private static final String METHOD_SHOW_DETAIL = "showDetail";
	
	/**
	 * Grid column layout as written by getObjects: checkbox, file name, apply button, detail
	 * button, description.
	 */
	private static final int INDEX_CHECK = 1;
	private static final int INDEX_NAME = 2;
	private static final int INDEX_SELECT = 3;
	private static final int INDEX_DETAIL = 4;
	private static final int INDEX_DATA = 5;
	
	/**
	 * Key in the colon-separated property data whose value names the sub-form map to attach.
	 */
	private static final String FORM_NAME = "FormName";

	/**
	 * Multipliers applied to every pixel size and text size in the detail panel.
	 */
	private float ratioWidth;
	private float ratioHeight;
	/**
	 * Display density divided by a fixed factor; text sizes in the detail panel are divided by it.
	 */
	private float density;
	
	private FrameLayout m_pSubView;
    private Context m_pContext;
    private Rect m_RectDraw;
    private fmProperties.foLayoutProperties m_pProp;
	private ChartView m_pChart;
	/**
	 * Saved file list from the chart; entry i is shown on grid row i+1, and it is replaced on
	 * every reload.
	 */
	private ArrayList<SavedFileInfo> infoArray = null;
	/**
	 * Checked grid row numbers (1-based) in the order they were checked; sorted only just before
	 * deletion.
	 */
	private ArrayList<Integer> selectArray = null;
	/**
	 * Key returned when the sub-form is created, used to attach it and to address it in later
	 * requests.
	 */
	private int m_nFormKey;
	private String m_strMapName;
	private axGridEx m_gridEx = null;
	private axChartSaveListView m_pthis;
	private Handler m_pHandler = null;
	
	private int m_nDetailFormKey;

	//	UI 객체 생성코드 구현
	private void createView(){
		m_pSubView = new FrameLayout(m_pContext);
		FrameLayout.LayoutParams lpRatioBase = new FrameLayout.LayoutParams(m_RectDraw.width(), m_RectDraw.height());
		lpRatioBase.gravity = Gravity.LEFT|Gravity.TOP;
		lpRatioBase.topMargin = m_RectDraw.top;
		lpRatioBase.leftMargin = m_RectDraw.left;
		m_pSubView.setLayoutParams(lpRatioBase);
		m_pHandler.sendEmptyMessage(HANDLER_KEY_CREATE_VIEW);
	}
	
	/**
	 * The call order matters: the handler must exist before createView sends to it, and
	 * setProperties must set m_strMapName before getObjects attaches the form.
	 */
	public axChartSaveListView(Context pContext, fmProperties.foLayoutProperties pProp,
			Rect rcDraw) {
		super(pContext, pProp, rcDraw);
		
		final DisplayMetrics md = pContext.getResources().getDisplayMetrics();
		density = md.density/ (float)1.3312501;
		
		m_pProp = pProp;
		m_pContext = pContext;
		m_RectDraw = rcDraw;// 영역 잡기
		// The chart comes from the axChartView singleton, so this list reads and edits the same
		// saved files that chart uses.
		m_pChart = axChartView.getInstance().getChart();
		selectArray = new ArrayList<>();
		m_pthis = this;
		
		initHandler();
		setProperties();
		createView();
	}
	
	/**
	 * Runs from the handler: creates the sub-form over the whole frame at origin (0,0), attaches
	 * it by map name, finds the grid and fills one row per saved file.
	 */
	private void getObjects(){
		m_nFormKey = createView(new Rect(0,0 , m_RectDraw.width(), m_RectDraw.height()), m_pSubView);
	    attachForm(m_nFormKey, m_strMapName);
	    
	    m_gridEx = (axGridEx) axChartSaveListView.getObjectForm(this, m_nFormKey, OBJ_GRIDEEX);
	    // Only OnObject reacts to events; the other listener methods return fixed defaults.
	    m_gridEx.setOnObjectEventListener(new OnObjectEventListener() {
			
			@Override
			public void closeView(int formId, ViewGroup rootView) {
				
				
			}
			
			@Override
			public Object getObject(String objName) {
				return null;
			}
			
			@Override
			public boolean getWait() {
				return false;
			}
			
			@Override
			public int createView(Rect r, ViewGroup parent) {
				return 0;
				
			}

			@Override
			public boolean attachForm(int formID, String objName) {
				return false;
			}

			@Override
			public Message OnObject(Message mess, Object pObject) {
				// On grid code 101, the clicked column decides the action, and the row is the
				// 1-based grid row.
				if(mess.what == 101){
					axGridEx grid = (axGridEx) pObject;
					int nCol = (int)grid.lu_getcolumn();
					int nRow = (int)grid.lu_getrow();
					
					// Checking adds the row number; unchecking removes the first entry equal to
					// it, so selectArray tracks the current checkboxes.
					if(nCol == INDEX_CHECK){
						if(grid.lu_isCellChecked(nRow, nCol)){
							selectArray.add(new Integer(nRow));
						}else{
							for(int i =0 ;i<selectArray.size(); i++){
								if(selectArray.get(i) == nRow){
									selectArray.remove(i);
									break;
								}
							}
						}
					}else if(nCol == INDEX_SELECT){
						// Row n loads entry n-1; for example, tapping Apply on row 3 loads the
						// third saved file.
						m_pChart.loadChart(infoArray.get(nRow - 1).fileName, false);
						
						// After loading, a fresh code 101 message is sent to this form's own
						// OnObjectEvent with the form itself as the object.
						Message message = new Message();
						message.what = 101;
						axChartSaveListView.this.OnObjectEvent(message, axChartSaveListView.this);
						
					}else if(nCol == INDEX_DETAIL){
						// Asks the sub-form to run its showDetail method with empty data.
						triggerToFormObject(m_pthis, m_nFormKey, METHOD_SHOW_DETAIL, "");
					}
					
				}
				return null;
			}
		});
	    
	    // Same fill loop as reloadList; row i+1 gets the name, the two button images and labels,
	    // and the description of entry i.
	    infoArray = m_pChart.getSavedFileInfoList();
	    for(int i =0 ;i<infoArray.size(); i++){
	    	m_gridEx.lu_setGridData(i + 1, INDEX_NAME, infoArray.get(i).fileName);
	    	m_gridEx.lu_setCellImage(i + 1, INDEX_SELECT, "btn_chart_01.9.png");
	    	m_gridEx.lu_setGridData(i + 1, INDEX_SELECT, "적용");
	    	m_gridEx.lu_setCellImage(i + 1, INDEX_DETAIL, "btn_chart_01.9.png");
	    	m_gridEx.lu_setGridData(i + 1, INDEX_DETAIL, "상세");
	    	m_gridEx.lu_setGridData(i + 1, INDEX_DATA, infoArray.get(i).fileDescription);
		}
	}
	
	/**
	 * Clears the grid and refetches the list, so after a delete or rename the row numbers again
	 * match infoArray positions.
	 */
	private void reloadList(){
		m_gridEx.lu_clear();
		
		infoArray = m_pChart.getSavedFileInfoList();
	    for(int i =0 ;i<infoArray.size(); i++){
	    	m_gridEx.lu_setGridData(i + 1, INDEX_NAME, infoArray.get(i).fileName);
	    	m_gridEx.lu_setCellImage(i + 1, INDEX_SELECT, "btn_chart_01.9.png");
	    	m_gridEx.lu_setGridData(i + 1, INDEX_SELECT, "적용");
	    	m_gridEx.lu_setCellImage(i + 1, INDEX_DETAIL, "btn_chart_01.9.png");
	    	m_gridEx.lu_setGridData(i + 1, INDEX_DETAIL, "상세");
	    	m_gridEx.lu_setGridData(i + 1, INDEX_DATA, infoArray.get(i).fileDescription);
		}
	}
	
	/**
	 * Sends code 133 with the object name in obj and the form key in arg1. The receiver is
	 * expected to swap mess.obj for the found object; if obj is not an AxisForm afterwards, for
	 * example still the name string, null is returned.
	 */
	public static AxisForm getObjectForm(AxisForm page, int indexKey, String name){
		Message mess = new Message();
		mess.what = 133;
		mess.obj = name;
		mess.arg1 = indexKey;
		page.OnObjectEvent(mess, page);
		if(mess.obj instanceof AxisForm)return (AxisForm)mess.obj;
		return null;
	}
	
	/**
	 * Packs form key, method name and data into a three-slot argument set and sends it as code 135
	 * through the page's OnObjectEvent.
	 */
	public static void triggerToFormObject(AxisForm page, int indexKey, String name, String strData){
		Message mess = new Message();
		mess.what = 135;
		AxisEvents.evArgs pArs = new AxisEvents.evArgs();
		pArs.m_countObj = 3;
		pArs.m_obj = new Object[pArs.m_countObj];
		pArs.m_obj[0] = indexKey;
		pArs.m_obj[1] = name;
		
		pArs.m_obj[2] = strData;
		mess.obj = pArs;
		page.OnObjectEvent(mess, page);
	}
	

	/**
	 * A Handler built with no arguments binds to the looper of the thread constructing the form,
	 * so getObjects runs later on that same thread.
	 */
	private void initHandler(){
		m_pHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				case HANDLER_KEY_CREATE_VIEW:
					getObjects();
					break;
				}
			}
		};
	   }
	   //엑시스 파일에서 넘어온 속성 데이터를 설정하는 부분

	private void setProperties(){
		try{
			String data = m_pProp.m_data;
			String[] datas = data.split(":");

			String[] spec;
			for(int i=0; i<datas.length; i++){
	             spec = datas[i].split("=");
	             if(spec[0].equals(FORM_NAME) && spec.length > 1){
	            	 m_strMapName = spec[1];
	             }
			}
		}catch(NumberFormatException nfe){
			nfe.printStackTrace();
		}
	}
	/**
	 * With no checked rows only a notice is shown. The removal runs in the negative-button
	 * callback, whose label is the confirm text, while the positive button, labelled cancel, just
	 * dismisses.
	 */
	public void lu_deleteIndex(){
		if(selectArray.size() > 0){
			AlertDialog.Builder builder = new AlertDialog.Builder(m_pContext);
			builder.setTitle("알림");
			builder.setMessage("정말로 삭제하시겠습니까?");
			builder.setPositiveButton("취소", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.setNegativeButton("확인", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					if(m_pChart == null) return;
					
					// Each earlier removal shifts later entries down by one, so the offset is i +
					// 1 rather than 1. For checked rows 2 then 5, this removes index 1 and then
					// index 3, the former index 4. The rows are sorted first, so earlier entries
					// are lower rows.
					Collections.sort(selectArray);
					for(int i = 0; i<selectArray.size(); i++){
						int inx = selectArray.get(i);
						m_pChart.removeSavedFileInfo(inx - (i + 1));
					}
					// Removal renumbers the rows, so the grid is rebuilt and the old row numbers
					// are cleared instead of being reused.
					reloadList();
					selectArray.clear();
				}
			});
			
			builder.show();
			
		}else{
			AlertDialog.Builder builder = new AlertDialog.Builder(m_pContext);
			builder.setTitle("알림");
			builder.setMessage("목록을 선택해주세요.");
			builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			
			builder.show();
		}
	}
	
	/**
	 * index is the 1-based grid row, hence index - 1 for the chart's list. The default chart node
	 * for the new name is loaded before the entry is rewritten, and the grid is then rebuilt.
	 */
	public void lu_saveData(int index, String fileName, String strDetail){
		ChartManager.getInstance().loadDefaultChartNode(fileName);
		m_pChart.modifySavedFileNamewithFileDescription(index - 1, fileName, strDetail);

		reloadList();
	}
	

	@Override
	public void setFocus() {
		
	}

	@Override
	public void setEnable(boolean bEnable) {
		
	}

	@Override
	public void setVisible(boolean m_bVisible) {
		
	}

	@Override
	public void setLayout(Rect pt, boolean bFirst) {
		
	}

	@Override
	public Rect getRect(boolean bObjectRegion) {
		return null;
	}

	@Override
	public void setGridHeader(String data) {
		
	}

	@Override
	public String getGridHeader() {
		return null;
	}

	@Override
	public void setData(String data, boolean event) {
		
	}

	@Override
	public String getData() {
		return null;
	}

	@Override
	public void pushData(String data) {
		
	}

	@Override
	public void setData(byte[] pData, int nLength, int nKey) {
		
	}

	@Override
	public void reload() {
		
	}

	@Override
	public void refresh() {
		
	}

	@Override
	public void clear() {
		
	}

	@Override
	public void setItemData(String data, int row, int col, boolean event) {
		
	}

	@Override
	public String getItemData(int row, int col) {
		return null;
	}

	@Override
	public int getColCount() {
		return 0;
	}

	@Override
	public int getRowCount() {
		return 0;
	}

	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public boolean isEnable() {
		return false;
	}

	@Override
	public int getGridHeaderLength() {
		return 0;
	}

	@Override
	public void insert(int idx, String args) {
		
	}

	@Override
	public void remove(int idx) {
		
	}

	@Override
	public void timeout(int timerKey) {
		
	}

	/**
	 * The frame built in createView; null after free.
	 */
	@Override
	public View getView() {
		return m_pSubView;
	}

	/**
	 * Drops references so the form can be collected. m_pthis is this form, so the clear call
	 * reaches this class's own clear override.
	 */
	@Override
	public void free() {
		m_pChart = null;
		m_pSubView = null;
		m_RectDraw = null;
		m_pContext = null;
		if(infoArray != null){
			infoArray.clear();
			infoArray = null;
		}
		if(selectArray != null){
			selectArray.clear();
			selectArray = null;
		}
		
		m_gridEx = null;
		m_pProp = null;
		
		if(m_pthis != null)m_pthis.clear();
		m_pthis = null;
		m_pHandler = null;;
	}
	
	

	@Override
	public void pushObject(String srcObject, ArrayList<AxisPush> pushDatas, AxisPush rtnData) {
		
	}

	@Override
	public void setDomino() {
		
	}

	@Override
	public void setRect(Rect pt) {
		
	}

	@Override
	public void setAllData(String data) {
		
	}

	@Override
	public void setBackColor(long color) {
		
	}

	@Override
	public long getBackColor() {
		return 0L;
	}

	@Override
	public void setTextColor(long color) {
		
	}

	@Override
	public long getTextColor() {
		return 0L;
	}

	@Override
	public int getValidRowCount() {
		return 0;
	}

	//상세보기 화면
	private class axSaveDetailView extends FrameLayout{
		private EditText etTitle;
		private EditText etDetail;
		
		private Context m_Context;
		private Rect  m_rect;
		private String m_strTitle;
		private String m_strDetail;
		private int infoIndex;
		
		/**
		 * index is a 1-based grid row; 0 or a row past the list makes infoArray.get throw.
		 */
		public axSaveDetailView(Context context, Rect rct, int index) {
			super(context);
			m_rect = rct;
			m_Context = context;
			infoIndex = index;
			// The name at construction time is kept; the save handler uses this stored name, not
			// the field text.
			m_strTitle = infoArray.get(infoIndex - 1).fileName;
			m_strDetail = infoArray.get(infoIndex - 1).fileDescription;
			FrameLayout.LayoutParams lpThis = new FrameLayout.LayoutParams( m_rect.width(), m_rect.height());
			lpThis.gravity = Gravity.LEFT|Gravity.TOP;
			lpThis.setMargins(0, 0, 0, 0);
			setLayoutParams(lpThis);
			setBackgroundColor(Color.WHITE);
			
			createDetailView();
		}
		//	UI 객체 생성코드 구현
		private void createDetailView(){
			FrameLayout flDetail = new FrameLayout(m_Context);
			FrameLayout.LayoutParams lpFlDetail = new FrameLayout.LayoutParams(m_rect.width(), (int)(100 * ratioHeight));
			flDetail.setLayoutParams(lpFlDetail);
			flDetail.setBackgroundColor(AxisColor.getARGB(35));
			
			TextView tvTitle = new TextView(m_Context);
			FrameLayout.LayoutParams lpTitle = new FrameLayout.LayoutParams(m_rect.width() - (int)(100 * ratioWidth), (int)(100 * ratioHeight), Gravity.LEFT|Gravity.TOP);
			tvTitle.setLayoutParams(lpTitle);
			// The font is loaded from assets each time a panel is built and shared by the title
			// and the header buttons.
			Typeface modeFont = Typeface.createFromAsset(m_pContext.getAssets(), "font/YoonGothic760.ttf");
			tvTitle.setTypeface(modeFont);
			tvTitle.setTextSize(25 / density * ratioWidth);
			tvTitle.setText("상세보기");
			tvTitle.setPadding((int)(20 * ratioWidth), 0, 0, 0);
			tvTitle.setTextColor(AxisColor.getARGB(1));
			tvTitle.setGravity(Gravity.CENTER_VERTICAL);

			flDetail.addView(tvTitle);
			
			Button btnDetailRefresh = new Button(m_Context);
			// The right margin of 130 places the reset button to the left of the 100-wide close
			// button.
			FrameLayout.LayoutParams lpDetailRefresh = new FrameLayout.LayoutParams( (int)(100 * ratioWidth), (int)(80 * ratioHeight), Gravity.RIGHT|Gravity.TOP);
			lpDetailRefresh.setMargins(0, (int)(10 * ratioHeight), (int)(130 * ratioWidth), (int)(10 * ratioHeight));
			btnDetailRefresh.setLayoutParams(lpDetailRefresh);
			btnDetailRefresh.setBackgroundColor(AxisColor.getARGB(27));
			btnDetailRefresh.setTextSize((int)(15 * ratioWidth / density));
			btnDetailRefresh.setTypeface(modeFont);
			btnDetailRefresh.setText("초기화");
			btnDetailRefresh.setTextColor(AxisColor.getARGB(14));
			
			flDetail.addView(btnDetailRefresh);
			
			Button btnLastDetailClose = new Button(m_Context);
			FrameLayout.LayoutParams lpLastDetailClose = new FrameLayout.LayoutParams( (int)(100 * ratioWidth), (int)(100 * ratioHeight), Gravity.RIGHT|Gravity.TOP);
			lpLastDetailClose.setMargins(0, 0, (int)(10 / density * ratioWidth), 0);
			btnLastDetailClose.setLayoutParams(lpLastDetailClose);
			btnLastDetailClose.setBackgroundColor(AxisColor.getARGB(27));
			btnLastDetailClose.setTextSize( (int)(25 / density * ratioWidth));
			btnLastDetailClose.setTypeface(modeFont);
			btnLastDetailClose.setText("X");
			btnLastDetailClose.setTextColor(AxisColor.getARGB(14));
			
			flDetail.addView(btnLastDetailClose);
			
			btnDetailRefresh.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Reset reads infoArray at click time, so it shows the entry currently at that
					// index.
					etTitle.setText(infoArray.get(infoIndex - 1).fileName);
					etDetail.setText(infoArray.get(infoIndex - 1).fileDescription);
				}
			});
			btnLastDetailClose.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					m_pSubView.removeView(axSaveDetailView.this);
					
				}
			});
			
			addView(flDetail);	
			
			// The body starts below the 100-high header and is inset 10 on each side, hence the
			// width minus 20.
			LinearLayout linePlus = new LinearLayout(m_Context);
			FrameLayout.LayoutParams lpLinePlus = new FrameLayout.LayoutParams(m_rect.width() - (int)(20 * ratioWidth), m_rect.height() - (int)(100 * ratioHeight), Gravity.LEFT|Gravity.TOP);
			lpLinePlus.setMargins((int)(10 * ratioWidth), (int)(100 * ratioHeight), 0, 0);
			linePlus.setLayoutParams(lpLinePlus);
			linePlus.setOrientation(LinearLayout.VERTICAL);
			linePlus.setBackgroundColor(AxisColor.getARGB(21));
			
			addView(linePlus);
			
			TextView tvTitlePlus = new TextView(m_Context);
			LinearLayout.LayoutParams lpTitlePlus = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			tvTitlePlus.setLayoutParams(lpTitlePlus);
			tvTitlePlus.setTextSize((int)(15 * ratioWidth / density));
			tvTitlePlus.setTextColor(AxisColor.getARGB(2));
			tvTitlePlus.setText("저장명");
			
			TextView tvDetailPlus = new TextView(m_Context);
			LinearLayout.LayoutParams lpDetailPlus = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			tvDetailPlus.setLayoutParams(lpDetailPlus);
			tvDetailPlus.setTextSize((int)(15 * ratioWidth / density));
			tvDetailPlus.setTextColor(AxisColor.getARGB(2));
			tvDetailPlus.setText("상세설명");
			
			etTitle = new EditText(m_Context);
			LinearLayout.LayoutParams lpEtTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(70 * ratioHeight));
			etTitle.setLayoutParams(lpEtTitle);
			
			// setImportantForAutofill exists only from API 26, so older devices skip it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				etTitle.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
			}
			
			etDetail = new EditText(m_Context);
			LinearLayout.LayoutParams lpEtDetail = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(250 * ratioHeight));
			etDetail.setLayoutParams(lpEtDetail);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				etDetail.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
			}

			linePlus.addView(tvTitlePlus);
			linePlus.addView(etTitle);
			linePlus.addView(tvDetailPlus);
			linePlus.addView(etDetail);
			
			String strTitle = infoArray.get(infoIndex - 1).fileName;
			String strDetail = infoArray.get(infoIndex - 1).fileDescription;
			
			etTitle.setText(strTitle);
			etDetail.setText(strDetail);
			
			FrameLayout flDetailSave = new FrameLayout(m_Context);
			// The third argument is the layout weight; the height stays fixed at 100 scaled units.
			LinearLayout.LayoutParams lpDetailSave = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(100 * ratioHeight), 80);
			lpDetailSave.setMargins(0, 0, 0, 0);
			flDetailSave.setLayoutParams(lpDetailSave);
			
			linePlus.addView(flDetailSave);
			
			Button btnDetailSaveCancel = new Button(m_Context);
			FrameLayout.LayoutParams lpDetailSaveCancel = new FrameLayout.LayoutParams((int)(150 * ratioWidth), (int)(60 * ratioHeight), Gravity.LEFT|Gravity.TOP);
			// The top margin of 20 is raw pixels and is not scaled by ratioHeight.
			lpDetailSaveCancel.setMargins(0, 20, 0, 0);
			btnDetailSaveCancel.setBackgroundColor(AxisColor.getARGB(29));
			btnDetailSaveCancel.setTextColor(AxisColor.getARGB(3));
			btnDetailSaveCancel.setLayoutParams(lpDetailSaveCancel);
			btnDetailSaveCancel.setTextSize((int)(15 * ratioWidth / density));
			btnDetailSaveCancel.setText("취소");
			
			btnDetailSaveCancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					m_pSubView.removeView(axSaveDetailView.this);
				}
			});
			
			flDetailSave.addView(btnDetailSaveCancel);
			
			Button btnDetailSave = new Button(m_Context);
			FrameLayout.LayoutParams lpDetailSave2 = new FrameLayout.LayoutParams((int)(150 * ratioWidth), (int)(60 * ratioHeight), Gravity.RIGHT|Gravity.TOP);
			lpDetailSave2.setMargins(0, 20, 0, 0);
			btnDetailSave.setBackgroundColor(AxisColor.getARGB(27));
			btnDetailSave.setTextColor(AxisColor.getARGB(1));
			btnDetailSave.setLayoutParams(lpDetailSave2);
			btnDetailSave.setTextSize((int)(15 * ratioWidth / density));
			btnDetailSave.setText("저장하기");
			
			btnDetailSave.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Save loads the default chart node under the original name and closes the
					// panel; the edited name and description are not read here.
					ChartManager cm = ChartManager.getInstance();
					cm.loadDefaultChartNode(m_strTitle);
					m_pSubView.removeView(axSaveDetailView.this);
				}
			});
			
			flDetailSave.addView(btnDetailSave);
		}
	}
}
