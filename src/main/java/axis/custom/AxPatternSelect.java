/*
 * Shows nine pattern thumbnails in a three-column grid laid over the form's "bxBox" area, lets the
 * user mark one by tapping, and then either reports the chosen index to a form script or writes
 * new pattern data into that slot of local storage. The constructor wires the listener, reads or
 * seeds the stored string of nine "|"-separated slots, builds the paints and the nine DrawView
 * cells, and then places the grid. Each cell draws either a built-in curve or its stored curve,
 * depending on the type label's text, plus a circled number. The selection lives in the cells'
 * m_isClick flags, which getCheckIndex reads when onRecv handles a run-method message.
 */
package axis.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import axis.common.AxisColor;
import axis.common.AxisEvents;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.util.axRepository;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.objects.axBox;
import axis.form.objects.axLabel;
import axis.form.objects.base.axBaseObject;

import java.util.ArrayList;

import kr.co.cyvero.StockTalk.main.MainActivity;
import kr.co.cyvero.StockTalk.main.inter.AxisMainInterface;

public class AxPatternSelect implements piAxisFormListener 
{
	/**
	 * Design width that ConvertPixelToLayoutPixel divides the current layout width by.
	 */
	private final int FORM_WIDTH 						= 540;							// 설계된 Form의 폭
		
	private final String LABEL_TYPE 					= "lbType";						// 현재 폼이 위젯인지 어떤 폼인지 판별	
	private final String SAVE_DATA_GROUP_NAME 			= "PATTERN";					// PATTERN 데이터 저장 그룹명
	private final String PATTERN_DATA_KEY_VALUE 		= "PATTERN_DATA";				// PATTERN 데이터 저장 키명
	
	/**
	 * Used in two ways: as a raw pixel inset for the cell frame and background, and as a design
	 * unit passed through convertToWidth/convertToHeight for line coordinates.
	 */
	private final int DRAW_MARGIN 						= 10;							// 그려지는 선의 기본 좌표
	private final int NUMBER_LEFT_MARGIN				= 15;							// 각 아이템의 번호 좌측 좌표
	/**
	 * The number margins are raw pixels and are not scaled to the layout.
	 */
	private final int NUMBER_TOP_MARGIN					= 33;							// 각 아이템의 번호 상단 좌표
	private final int NUMBER_FONTCOLOR					= 48;							// 각 아이템의 번호 폰트 색상
	private final int NUMBER_FONTSIZE					= 15;							// 각 아이템의 번호 폰트 크기
	
	private AxisMainInterface m_pMainInterface 			= null;							//메인 인터페이스
	private AxisFormInterface mFormInterface 			= null;
		
	private GridView m_gvGridView 						= null;							// 전체 아이템 그리드 뷰
	private Context m_context 							= null;							// 메인 컨텍스트
	private axLabel m_lbType 							= null;							// 라벨 컨트롤
	private ArrayList<DrawView> m_aryDrawView 			= null;							// 그리드 뷰에 전달할 그려질 뷰
	private Paint m_paintBackground 					= null;							// 그려진 선이 그려질 배경 페인트
	private Paint m_pResultAddLinePaint 				= null;							// 추가되고난 후의 라인 색상 등의 설정
	private Paint m_pClickPaint 						= null;							// 클릭한 뷰의 외곽 라인이 그려질 페인트
	private Paint m_pNumPaint 							= null;							// 패턴의 번호가 그려질 페인트
	
	/**
	 * Nine slots joined by "|", each "NULL" or a comma-separated value list. initialize and
	 * myPatternSave keep it equal to the repository value.
	 */
	private String m_sLocalData 						= null;							// 로컬에 저장된 데이터
	
	/**
	 * One comma-separated list per cell, picked by the cell tag. Values lie between 2 and 100, and
	 * onDraw plots them as 100 minus the value, so larger values sit higher.
	 */
	private String[] m_aryDefaultPoint =				{								// 디폴트 패턴 데이터
														 "5,10,15,18,27,32,36,40,42,50,54,58,63,67,73,79,86,86,94,98"
														,"7,16,21,26,34,39,47,55,60,63,67,67,67,62,56,51,46,51,56,67"
														,"2,6,12,18,24,33,43,51,60,68,73,75,75,75,72,66,61,59,59,65"
														,"2,6,13,21,31,39,48,55,61,66,70,75,79,84,88,88,88,85,81,75"
														,"97,92,85,80,73,67,62,59,55,50,46,42,37,31,24,17,13,9,6,3"
														,"97,92,85,80,73,67,58,49,41,31,21,14,6,3,6,12,19,26,31,32"
														,"100,95,86,78,68,58,49,39,29,20,11,6,5,5,5,5,6,6,6,6"
														,"100,95,86,78,68,58,49,39,29,20,11,6,5,5,5,5,5,6,11,17"
														,"84,80,73,68,63,53,43,32,22,15,11,7,7,7,17,17,17,10,6,11"
	};
	
	public AxPatternSelect(Context m_context, AxisFormInterface p_pFormInterface) 
	{		
		mFormInterface = p_pFormInterface;
		this.m_context = m_context;
		
		// initialize must run first, because createView adds the grid that initialize creates.
		initialize();
		createView();
		
		if(m_lbType.lu_gettext().equals("DefaultPattern"))
		{
			
		}
		else if(m_lbType.lu_gettext().equals("MyPattern"))
		{
			
		}
		else if(m_lbType.lu_gettext().equals("SavePattern"))
		{
			
		}
	}
	
	// bxBox 객체의 위치와 크기로 그리드 뷰를 배치하여 부모 뷰에 추가
	private void createView()
	{
		// The grid copies the box's size and its left and top offsets, and is added beside the box
		// in the box's parent.
		axBaseObject objResize = (axBox) mFormInterface.m_FormInterface.getObject( "bxBox" );
		ViewGroup parentViewGroup = ((ViewGroup) objResize.getView().getParent());
		
		Rect objResizeRect = objResize.getRect(false);	
		
		FrameLayout.LayoutParams lpResizeParams = new FrameLayout.LayoutParams(objResizeRect.width(), objResizeRect.height(), Gravity.LEFT | Gravity.TOP );
		lpResizeParams.setMargins(objResizeRect.left, objResizeRect.top, 0, 0);
		m_gvGridView.setLayoutParams(lpResizeParams);	
		parentViewGroup.addView(m_gvGridView);
	}
	
	// 체크한 인덱스를 리턴, 아무것도 선택 안했을 경우 10을 리턴
	private int getCheckIndex()
	{
		// onTouchEvent leaves at most one flag set, so this yields that cell's index from 0 to 8,
		// or the sentinel 10 when none is marked.
		for(int i = 0; i < m_aryDrawView.size(); i++)
		{
			if(m_aryDrawView.get(i).isCheckClick())
			{
				return i;
			}
		}
		return 10;
	}
	
	private void initialize()
	{		
		mFormInterface.m_Listener = this;
		m_pMainInterface = MainActivity.getMainInterface();
		// onRecv only acts on KIND_RUNMETHOD messages.
		mFormInterface.setListener("FMEVENT_LISTENER"	);mFormInterface.setListener("STREAM_LISTENER"	);mFormInterface.setListener("RUNMETHOD_LISTENER");
        		
        // 전역 변수들 초기화
		m_sLocalData = axRepository.getInstance("kr.co.cyvero.StockTalk").getValue("SAVE_KEY", SAVE_DATA_GROUP_NAME, PATTERN_DATA_KEY_VALUE);			
		
		// 로컬 데이터가 없는 경우는 "NULL"로 채워준다.
		if(m_sLocalData == null || m_sLocalData.equals(""))
		{
			// Nine "NULL" slots make the split in onDraw yield an entry for every cell index from
			// 0 to 8.
			axRepository.getInstance("kr.co.cyvero.StockTalk").setValue("SAVE_KEY", SAVE_DATA_GROUP_NAME, PATTERN_DATA_KEY_VALUE
																				, "NULL|NULL|NULL|NULL|NULL|NULL|NULL|NULL|NULL");
			
			m_sLocalData = "NULL|NULL|NULL|NULL|NULL|NULL|NULL|NULL|NULL";
		}
		
		// Must be set before any cell draws, because onDraw branches on this label's text.
		m_lbType = (axLabel) mFormInterface.m_FormInterface.getObject(LABEL_TYPE);
		
		// 배경을 그리 페인트 생성
		m_paintBackground = new Paint();
		m_paintBackground.setColor(Color.argb(255, 36, 69, 136));
		m_paintBackground.setStyle(Paint.Style.FILL);
		
		// 추가된 이후의 선 색상 등의 설정
		m_pResultAddLinePaint = new Paint();
		m_pResultAddLinePaint.setColor(Color.argb(255, 6, 219, 36));
		m_pResultAddLinePaint.setStrokeWidth(3);
		m_pResultAddLinePaint.setAntiAlias(true);
		m_pResultAddLinePaint.setStrokeJoin(Paint.Join.ROUND);
		m_pResultAddLinePaint.setStrokeCap(Paint.Cap.ROUND);

		// 클릭된 이후의 외곽선 색상 등의 설정
		m_pClickPaint = new Paint();
		m_pClickPaint.setColor(Color.RED);
		m_pClickPaint.setStrokeWidth(20);
		m_pClickPaint.setStyle(Paint.Style.STROKE);
		m_pClickPaint.setAntiAlias(true);
		
		// 번호가 그려질 페인트 설정
		m_pNumPaint = new Paint();
		m_pNumPaint.setColor(AxisColor.getARGB(NUMBER_FONTCOLOR));
		m_pNumPaint.setTypeface(AxisFont.getInstance().getFont("나눔바른고딕", 3, 0));
		m_pNumPaint.setAntiAlias(true);
		m_pNumPaint.setTextSize(ConvertPixelToLayoutPixel(NUMBER_FONTSIZE));
		
		// 그려질 뷰로 설정
		m_aryDrawView = new ArrayList<DrawView>();
		// Nine cells of 170x90 design units. Each tag holds its index, which selects its data and
		// its number.
		for(int i = 0; i < 9; i++)
		{
			DrawView view = new DrawView(m_context);
			view.setLayoutParams(new GridView.LayoutParams( (int) AxisLayout.sharedLayout().convertToWidth(170)
           		 				 , (int) AxisLayout.sharedLayout().convertToHeight(90)	 ) );
			view.setTag(i);
			
			m_aryDrawView.add(view);
		}
		
		m_gvGridView = new GridView(m_context);
		m_gvGridView.setNumColumns(3);						
		m_gvGridView.setBackgroundColor(Color.WHITE);
		m_gvGridView.setAdapter(new ImageAdapter(m_context));	
	}
	
	// 나의 패턴 보기 혹은 나의패턴 변경에서 저장시에 발생하는 액션
	private void myPatternSave()
	{
		// The popped value becomes the new content of the selected slot.
		int nCheckIndex = getCheckIndex();
		
		// 전체 데이터를 "|"을 기준으로 분리
		String sAllLocalData[] = m_sLocalData.split("[|]");
		// This pop happens before the selection check, so it also runs when no slot is chosen.
		String sChangeData = (String)mFormInterface.m_FormInterface.pop("SAVE_PATTERN_DATA");
		
		// 체크된 인덱스가 10이면 아무것도 선택되지 않은 경우
		if(nCheckIndex != 10)
		{
			String sSaveData = "";
			
			// Rebuilds one segment per split entry. Because split drops trailing empty strings, a
			// selected index at or past the segment count is not written. Example:
			// "NULL|NULL|NULL|…" with index 2 and data "5,9" gives "NULL|NULL|5,9|NULL|…".
			for(int i = 0; i < sAllLocalData.length; i++)
			{
				// 전체 데이터중 선택한 부분
				if(i == nCheckIndex)
				{
					sSaveData += sChangeData + "|";
				}
				else
				{
					sSaveData += sAllLocalData[i] + "|";
				}
			}
			// 데이터 로컬에 저장
			m_sLocalData = sSaveData.substring(0, sSaveData.length()-1);
			axRepository.getInstance("kr.co.cyvero.StockTalk").setValue("SAVE_KEY", SAVE_DATA_GROUP_NAME, PATTERN_DATA_KEY_VALUE
																									, m_sLocalData );
			// The script is told only after the new string is stored.
			mFormInterface.m_FormInterface.runScript("saveComplete", "");
		}
		else
		{
			Toast.makeText(m_context, "저장할 위치를 선택해 주세요.", Toast.LENGTH_SHORT).show();
		}
	}
	
	// 나의패턴 선택하기 혹은 기본패턴선택에서 액션이 발생시에 발생하는 액션
	private void patternSelect()
	{
		int nCheckIndex = getCheckIndex();
		
		// 체크된 인덱스가 10이면 아무것도 선택되지 않은 경우
		if(nCheckIndex != 10)
		{
			// The script receives the index as text, "0" through "8".
			mFormInterface.m_FormInterface.runScript("patternSelect", Integer.toString(nCheckIndex));
		}
		else
		{
			Toast.makeText(m_context, "패턴을 선택해 주세요.", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * [설명] 픽셀값을 비율을 적용시켜 리턴함
	 *  
	 * @param  a_nPixelValue : 텍스트의 기준 크기
	 * @return 화면 폭 비율이 적용된 크기
	 */
	public float ConvertPixelToLayoutPixel( int a_nPixelValue ) 
	{
		float ResultValue;
		// Example: a layout width of 1080 and an input of 15 give 15 × (1080 / 540) = 30, then ×
		// 1.2 = 36.
		ResultValue = a_nPixelValue * (AxisLayout.sharedLayout().getWidth() / (float)FORM_WIDTH);
		return ResultValue*1.2f;
	}

	@Override
	public void onRecv(int nMsg, Message msg) 
	{		
		switch(nMsg)
		{
			case AxisFormInterface.KIND_RUNMETHOD:
			{
				// The first argument is the method name and the second its parameter string.
				AxisEvents.evArgs evObj = (AxisEvents.evArgs)msg.obj;
				Object[] argsObj = (Object[]) evObj.m_obj;
				
				String sName 		= (String) argsObj[0];
				String sParams 		= (String) argsObj[1];
				
				// "patternSelect" and "MyPatternSelect" share one handler. Any other name is
				// ignored.
				if(sName.equals("patternSelect"))
				{
					patternSelect();
				}
				else if(sName.equals("MyPatternSelect"))
				{
					patternSelect();
				}
				else if(sName.equals("patternSave"))
				{
					myPatternSave();
				}
				break;
			}
		}
	}
	

		
	/**
	 * Returns the pre-built cells and ignores convertView, so each cell keeps its tag and click
	 * flag whatever the grid does. The count of 9 matches m_aryDrawView.
	 */
	public class ImageAdapter extends BaseAdapter 
	{
		private Context mContext;
		public ImageAdapter(Context context) 
		{
			this.mContext = context;
		}

		public int getCount() 
		{
			return 9;
		}
		public Object getItem(int position) 
		{
			return m_aryDrawView.get(position);
		}
		public long getItemId(int position) 
		{
			return position;
		}

		// 미리 만들어 둔 뷰를 그대로 돌려준다
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			DrawView view = m_aryDrawView.get(position);
			return view;
		}
	}
	
	// 그려질 패턴의 뷰의 정보를 전달하기 위한 클래스
	private class DrawView extends View 
	{
		/**
		 * Set only through setCheckClick from onTouchEvent.
		 */
		private Boolean m_isClick 						= false;									// 클릭 되어졌는지 아닌지 판별
		
		public DrawView(Context context) 
		{
			super(context);
		}
		
		public Boolean isCheckClick()
		{
			return m_isClick;
		}

		@Override
		protected void onDraw(Canvas canvas) 
		{
			super.onDraw(canvas);
			
			// The same index picks both the default list and the stored slot.
			int nPointIndex = (Integer) getTag();
			String[] aryPoint = m_aryDefaultPoint[nPointIndex].split(",");
			
			// 클릭이 되었을 경우 그려주는 빨간선의 감옥
			if(m_isClick)
			{
				// Drawn before the background, so the inset background fill covers the inner part
				// and only the outer band of the 20-pixel red stroke stays visible.
				canvas.drawRect(0, 0, getWidth()-DRAW_MARGIN-DRAW_MARGIN, getHeight()-DRAW_MARGIN, m_pClickPaint);
			}
			
			// 그려지는 부분의 배경색
			canvas.drawRect(DRAW_MARGIN, DRAW_MARGIN, getWidth()-DRAW_MARGIN-DRAW_MARGIN, getHeight()-DRAW_MARGIN, m_paintBackground);

			if(m_lbType.lu_gettext().equals("DefaultPattern"))
			{
				// 디폴트 패턴인 경우 디폴트 패턴에서 선을 그려줌
				if(aryPoint.length > 1)
				{
					for(int i = 0; i < aryPoint.length-1; i++)
					{
						// With n points, x steps by scaled 150/n, so 20 points give 7.5 design
						// units per step, and the last point ends at 142.5. y is 0.7 × (100 − v) +
						// 10, so v = 100 lands at 10 and v = 2 lands at 78.6.
						canvas.drawLine( i * (AxisLayout.sharedLayout().convertToWidth(150)/(float)aryPoint.length)+AxisLayout.sharedLayout().convertToWidth(DRAW_MARGIN)
								, AxisLayout.sharedLayout().convertToHeight(0.7f * (100-Integer.parseInt(aryPoint[i]))+DRAW_MARGIN)
								, (i+1) * (AxisLayout.sharedLayout().convertToWidth(150)/(float)aryPoint.length)+AxisLayout.sharedLayout().convertToWidth(DRAW_MARGIN)
								, AxisLayout.sharedLayout().convertToHeight(0.7f * (100-Integer.parseInt(aryPoint[i+1]))+DRAW_MARGIN)
										            , m_pResultAddLinePaint );
					}
				}
			}
			else if(m_lbType.lu_gettext().equals("MyPattern") || m_lbType.lu_gettext().equals("SavePattern"))
			{
				// 나의 패턴으로 들어온 부분은 로컬에 저장된 데이터를 뽑아 뿌려준다.
				axRepository pRepository = axRepository.getInstance("kr.co.cyvero.StockTalk");
				String sAllLocalData = pRepository.getValue("SAVE_KEY", SAVE_DATA_GROUP_NAME, PATTERN_DATA_KEY_VALUE);
				// The repository is read again on every draw, so a saved slot appears once the
				// cell is invalidated.
				String[] aryAllLocalData = sAllLocalData.split("[|]");
				
				String sUserLocalData = aryAllLocalData[nPointIndex];
				
				// 만일 데이터가 없는 경우 번호를 포함해 아무것도 그리지 않는다.
				if(sUserLocalData == null || sUserLocalData.equals("NULL") || sUserLocalData.equals(""))
				{
					return;
				}				
				else
				{
					String[] aryUserLocalData = aryAllLocalData[nPointIndex].split(",");
					
					for(int i = 0; i < aryUserLocalData.length-1; i++)
					{
						
						// "-1" marks a gap: any segment with a "-1" end is skipped. Stored values
						// are plotted as 0.7 × v + 10 without the 100 − v inversion used for
						// defaults.
						if(!aryUserLocalData[i].equals("-1") && !aryUserLocalData[i+1].equals("-1"))
						{
							canvas.drawLine( i * (AxisLayout.sharedLayout().convertToWidth(150)/(float)aryUserLocalData.length)+AxisLayout.sharedLayout().convertToWidth(DRAW_MARGIN)
									, AxisLayout.sharedLayout().convertToHeight(0.7f * Integer.parseInt(aryUserLocalData[i])+DRAW_MARGIN)
									, (i+1) * (AxisLayout.sharedLayout().convertToWidth(150)/(float)aryUserLocalData.length)+AxisLayout.sharedLayout().convertToWidth(DRAW_MARGIN)
									, AxisLayout.sharedLayout().convertToHeight(0.7f * Integer.parseInt(aryUserLocalData[i+1])+DRAW_MARGIN)
							            , m_pResultAddLinePaint );
						}
					}
				}
			}
			
			// 전체 패턴 아이템에서 각각의 번호 부분을 그린다.
			canvas.drawText(getNumberSign(Integer.parseInt(getTag().toString())+1), NUMBER_LEFT_MARGIN, NUMBER_TOP_MARGIN, m_pNumPaint);
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event) 
		{
			int nTouchPointX = (int)event.getX();
			int nTouchPointY = (int)event.getY();
			
			// Returning true on DOWN and MOVE keeps the gesture coming to this view so that UP
			// arrives here.
			if(event.getAction() == MotionEvent.ACTION_DOWN)
			{
				return true;
			}
			else if(event.getAction() == MotionEvent.ACTION_MOVE)
			{
				return true;
			}
			else if(event.getAction() == MotionEvent.ACTION_UP)
			{
				// Marks only this cell, clears the other eight, and invalidates all nine so the
				// old red frame disappears.
				int nClickViewTag = (Integer)getTag();	// 현재 뷰 태그는 인덱스명이므로 태그값으로 설정
				
				for(int i = 0; i < 9; i++)
				{
					if(i == nClickViewTag)
					{
						m_aryDrawView.get(i).setCheckClick(true);
					}
					else
					{
						m_aryDrawView.get(i).setCheckClick(false);
					}
					
					m_aryDrawView.get(i).invalidate();
				}
				return true;
			}
			return false;
		}
		
		public void setCheckClick(Boolean isCheck)
		{
			this.m_isClick = isCheck;
		}
		
		/**
		 * Maps 1 to 9 to circled digits. Any other value yields an empty string.
		 */
		private String getNumberSign(int nIndex)
		{
			String sReturnValue = "";
			
			switch(nIndex)
			{
			
			case 1:
				sReturnValue =  "①";
				break;
			case 2:
				sReturnValue =  "②";
				break;
			case 3:
				sReturnValue =  "③";
				break;
			case 4:
				sReturnValue =  "④";
				break;
			case 5:
				sReturnValue =  "⑤";
				break;
			case 6:
				sReturnValue =  "⑥";
				break;
			case 7:
				sReturnValue =  "⑦";
				break;
			case 8:
				sReturnValue =  "⑧";
				break;
			case 9:
				sReturnValue =  "⑨";
				break;
			default:
				sReturnValue =  "";
			}
			
			return sReturnValue;
		}
	}
}
