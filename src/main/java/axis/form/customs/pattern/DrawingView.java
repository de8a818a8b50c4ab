package axis.form.customs.pattern;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import axis.common.AxisLayout;
import axis.custom.AxPatternSearchView;
import axis.form.define.AxisForm;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

// 그림판을 만들기 위한 View Class 
public class DrawingView extends FrameLayout{
	final private int FLAG = 12345;
	private Context m_Context;
	
	/**
	 * DRAW_MARGIN is the gap between the view edge and the grid frame on every side; the capture
	 * crops exactly this much off each edge before sampling.
	 */
	final private int DRAW_MARGIN = 20;
	/**
	 * Captures are scaled to DRAWING_WIDTH x DRAWING_HEIGHT for sampling, so a sampled value is a
	 * row index from 0 (top) to 99.
	 */
	final private int DRAWING_WIDTH = 200;
	final private int DRAWING_HEIGHT = 100;
	private DrawView m_drawView = null;		//  그림이 그려질 View
	
	private Paint m_LinePaint;
	private Paint m_pResultAddLinePaint;
	private Paint m_MarginPaint;
	
	private ArrayList<String> m_arrayYData = new ArrayList<String>();
	
	private int m_cBackColor = Color.argb(255, 36, 69, 136);			// 배경 컬러
	private String m_strBitmap = "";
	private String m_strYData ="";
	private String m_strDate ="";
	
	private String m_strPatternData = "";
	
	private String m_strSaveData = "";

	private boolean m_bDrawingComplete = false;
	private boolean m_isSelectPattern = false;		// 차트 그려주기위한 flag 변수
	private boolean m_isMySelectPattern = false; 
	private boolean m_isSimilartPattern = false;
	private boolean m_bdrawCapture = false;			// 차트 다시 그려주기위한 flag 변수
	private boolean m_bEndDraw = false;  			// 터치종료 Flag 
	
	private AxPatternSearchView m_axPatternSearchView = null;
	
	private AxisForm	m_pParentform;
	
	private int m_nPTPeriod = 20; // 패턴사용자조건
 
	private String TAG = getClass().getName();
	
	/**
	 * Points of the current stroke. getArrayPoint returns this same list, and it is cleared when a
	 * new stroke starts.
	 */
	private ArrayList<Point> m_arrayPoint = new ArrayList<Point>();
	
	private boolean bIsDrawing = false;
	private boolean bBackMove = false;
	
	public DrawingView(Context context, AxPatternSearchView AxPatternSearchView) {
		super(context);
		m_axPatternSearchView = AxPatternSearchView;
		
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));// LayoutParameter 에 가로 세로 크기 설정

		//패턴 context 변수에 저장
		m_Context = context; 

		// Paint 객체 셋팅
		setPaint();

		m_drawView = new DrawView(m_Context);
		
		// 만들어진 View를 첫번째 Layout 에 추가		
		addView(m_drawView);
	}
	
	// 그려진 bitmap에서 Y 데이터를 추출하여 저장한다.
	private void getInputData(Bitmap bitmap)
	{
		// The same bitmap is sampled twice: setSaveData fills m_strSaveData, and this method fills
		// m_strYData.
		setSaveData(bitmap);
		
		float x = 0; 		//그려진 bitmap x좌표
		int y = 0; 			//그려진 bitmap y좌표
		
		double dOffSetX = 0; 		// x좌표 오프셋값
		
		boolean bFlag;
		
		// The step works out to (int)(200/19*10)/10.0 = 10.5, so x takes 20 positions: 200, 189.5,
		// ... down to 0.5. That matches the 20 values read by arraySum.
		dOffSetX = (int)((float)DRAWING_WIDTH/19*10)/10.0;
		
		x = DRAWING_WIDTH;
		
		while(x>0)
		{
			y=0;
			bFlag = true;
	
			while(y < DRAWING_HEIGHT)
			{
				// The last position, 0.5, is raised to 2 so that column x-1 = 1 is read. After
				// that, x - 10.5 drops below zero and the loop ends.
				if(x<=1){
					x=2;	
				}
				
				// Scanning goes top-down, so the value kept is the topmost pixel that is neither
				// exactly the grid colour nor exactly the background colour.
				if(bitmap.getPixel((int)x-1, y) != Color.argb(255, 148, 164, 186) && bitmap.getPixel((int)x-1, y) != Color.argb(255, 36, 69, 136))
				{
					m_arrayYData.add(y+"");
					bFlag = false;
					break;
				}
				
				y+=1;
			}
			
			// 칠해진 점이 없는 열은 -1로 저장한다.
			if(bFlag)
			{
				m_arrayYData.add("-1");
			}
			
			x-=dOffSetX;
		}
		
		// 0으로 표현된 값은 앞뒤 값의 평균으로 바꾼다.
		for(int i=1; i < m_arrayYData.size()-1 ; i++)
		{
			// The update is in place, so a run of zeros uses the value already replaced before it,
			// e.g. 40,0,0 gives 40,20,... The first and last entries are never replaced, and a -1
			// neighbour is averaged in as is.
			if(m_arrayYData.get(i).equals("0"))
			{
				int nAverage = (Integer.parseInt(m_arrayYData.get(i-1))+Integer.parseInt(m_arrayYData.get(i+1)))/2;
				m_arrayYData.set(i, Integer.toString(nAverage));
			}
		}
		
		setYData(arraySum(m_arrayYData,20));
		
		// m_bEndDraw is set only by a finished touch stroke. A capture triggered by a pattern
		// redraw keeps the pattern string as the Y data.
		if(m_bEndDraw)
		{
			m_bEndDraw = false;
			setYData(arraySum(m_arrayYData,20));
		}
		else
		{
			m_strYData = m_strPatternData;
		}
		
		// Cleared so the next capture starts empty; otherwise arraySum would read stale first
		// entries.
		m_arrayYData.clear();
	}
	
	private void setPaint(){
		
		//실제 그려지는 선 정보를 담은 Paint객체
		m_pResultAddLinePaint = new Paint();
		m_pResultAddLinePaint.setColor(Color.argb(255, 6, 219, 36));		// 녹색라인
		m_pResultAddLinePaint.setStrokeWidth(10F);		// 선 굵기결정
		m_pResultAddLinePaint.setAntiAlias(true);
		m_pResultAddLinePaint.setStrokeJoin(Paint.Join.ROUND);
		m_pResultAddLinePaint.setStrokeCap(Paint.Cap.ROUND);
		
		//그림판의 테두리 색을 설정한다.
		m_MarginPaint = new Paint();
		m_MarginPaint.setColor(Color.argb(255, 148, 164, 186));		// 회색라인
		m_MarginPaint.setStyle(Paint.Style.STROKE); 
		m_MarginPaint.setStrokeWidth(1F);		// 선 굵기결정
		m_MarginPaint.setAntiAlias(false);	// getInputData tells the board from the line by its exact colours

		//배경 grid 를 그리기 위한 Paint객체
		m_LinePaint = new Paint();
		m_LinePaint.setColor(Color.argb(255, 148, 164, 186));		// 회색라인
		m_LinePaint.setStyle(Paint.Style.FILL); 
		m_LinePaint.setStrokeWidth(1F);		// 선 굵기결정
		m_LinePaint.setAntiAlias(false);
	}
	
	private void setSaveData(Bitmap bitmap)
	{
		float x = 0; 		//그려진 bitmap x좌표
		int y = 0; 			//그려진 bitmap y좌표
		
		double dOffSetX = 0; 		// x좌표 오프셋값
		
		ArrayList<String> arrayYData = new ArrayList<String>();			// 저장용 배열 선언

		boolean bFlag;

		// x의 간격은 그림판의 가로크기를 19등분한 값(소수 첫째자리까지)으로 결정된다.
		dOffSetX = (int)((float)DRAWING_WIDTH/19*10)/10.0;
		
		// x 좌표 시작 값 설정
		x = DRAWING_WIDTH;
		
		// bitmap 크기만큼 for문을 돌려서 터치로 칠해진 색과 그렇지 않은 색깔을 비교하여 값을 저장한다.
		while(x>0)
		{
			y=0;
			bFlag = true;
	
			while(y < DRAWING_HEIGHT)
			{
				if(x<=1){
					x=2;	
				}
				
				if(bitmap.getPixel((int)x-1, y) != Color.argb(255, 148, 164, 186) && bitmap.getPixel((int)x-1, y) != Color.argb(255, 36, 69, 136))
				{
					arrayYData.add(y+"");
					bFlag = false;
					break;
				}
				
				y+=1;
			}
	
			// 칠해진 점이 하나도 없었을 경우 -1로 저장한다.
			if(bFlag)
			{
				arrayYData.add("-1");
			}
			
			x-=dOffSetX;
		}
		
		// 저장된 0으로 표현된 값들의 평균치를 구해서 넣기 위해 for문을 돌린다.
		// 첫 데이터 값이 0일 경우에는 평균을 구할 수 없기 때문에 배열길이의 -1 한값까지 for문을 돌린다.
		for(int i=1; i < arrayYData.size()-1 ; i++)
		{
			if(arrayYData.get(i).equals("0"))
			{
				int nAverage = (Integer.parseInt(arrayYData.get(i-1))+Integer.parseInt(arrayYData.get(i+1)))/2;
				arrayYData.set(i, Integer.toString(nAverage));
			}
		}
		m_strSaveData = arraySum(arrayYData,20);
		arrayYData.clear();
	}
	
	public String arraySum(ArrayList<String> arrayData, int nDataPos)
	{
		StringBuffer strbData = new StringBuffer();
		strbData.append("");
		// Reading from index nDataPos-1 down to 0 reverses the right-to-left scan, so the text
		// runs from left to right.
		for(int i = (nDataPos-1) ; i >= 0 ; i--)
		{
			strbData.append(arrayData.get(i)+",");
		}
		
		// This drops the trailing comma. nDataPos must be at least 1 and no larger than the list
		// size, or this throws.
		return strbData.substring(0, strbData.length()-1);
	}
	
	/**
	 * Resetting m_bdrawCapture lets the next pattern set trigger one new capture. m_strYData and
	 * m_strBitmap keep their last values.
	 */
	public void drawClear()
	{
		m_isSelectPattern = false;
		m_isMySelectPattern = false; 
		m_isSimilartPattern = false;
		m_bdrawCapture = false;
		m_strSaveData = "";
		m_arrayYData.clear();
		m_arrayPoint.clear();
		m_drawView.invalidate();
	}
	
	public ArrayList<Point> getArrayPoint()
	{
		return m_arrayPoint;
	}
	
	public String getDate(String strDataStr)
	{
		return m_strDate;
	}
	
	public int getPTPeriod()
	{
		return m_nPTPeriod;
	}
	
	public String getSaveData()
	{
		return m_strSaveData;
	}

	public String getStrBitmap()
	{
		return m_strBitmap;
	}
	
	public void getViewToBitmap()
	{
		Bitmap returnedBitmap = null;
		Bitmap resizeBitmap = null;
		ByteArrayOutputStream baos = null;
		
		try
		{
			m_drawView.buildDrawingCache();
			Bitmap bitmap = m_drawView.getDrawingCache();

			if(bitmap != null){
				// getDrawingCache() 시 외곽 여백이 포함되기 때문에 DRAW_MARGIN 씩 뺀후 처리
				returnedBitmap = Bitmap.createBitmap(bitmap, DRAW_MARGIN, DRAW_MARGIN, bitmap.getWidth()-(DRAW_MARGIN*2), bitmap.getHeight()-(DRAW_MARGIN*2));
				// The 200x100 copy is sampled for Y data, unfiltered so that the board keeps its exact
				// colours; the square 200x200 copy below is what becomes the PNG text.
				resizeBitmap = Bitmap.createScaledBitmap(returnedBitmap, DRAWING_WIDTH, DRAWING_HEIGHT , false);
				getInputData(resizeBitmap);
				
				baos = new ByteArrayOutputStream();
				resizeBitmap = Bitmap.createScaledBitmap(returnedBitmap, DRAWING_WIDTH, DRAWING_WIDTH , true);
				resizeBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
	
				byte[] bytes = baos.toByteArray();
				String encoding = Base64.encodeToString(bytes, FLAG);
				m_strBitmap = encoding;
			}
		}
		catch(Exception ex)
		{
			// On failure, m_strBitmap and the Y data keep their previous values.
			ex.printStackTrace();
		}
	}
	
	public String getYData()
	{
		return m_strYData;
	}
	
	// 내 패턴 라인 추가
	public void setMyPatternData(String strYData)
	{
		// m_bdrawCapture is left as is, so a capture happens only if none has happened since the
		// last drawClear.
		m_isSelectPattern = false;
		m_isMySelectPattern = true; 
		m_isSimilartPattern = false;
		
		m_strPatternData = strYData;
		m_drawView.invalidate();
	}
	
	public void setPTPeriod(int nPTPeriod)
	{
		m_nPTPeriod = nPTPeriod;
	}

	// 선택 패턴 라인 추가
	public void setPatternData(String strYData)
	{
		m_isSelectPattern = true;
		m_isMySelectPattern = false;
		m_isSimilartPattern = false;
		
		m_strPatternData = strYData;
		m_drawView.invalidate();
	}
	
	// 패턴검색 이미지 추가
	public void setSimilarPatternData(String strYData)
	{
		m_isSelectPattern = false;
		m_isMySelectPattern = false;
		m_isSimilartPattern = true;
		
		m_strPatternData = strYData;
		m_drawView.invalidate();
	}
	
	public void setYData(String strYData)
	{
		m_strYData = strYData;
	}
	
		
	// 입력된 터치 좌표를 이용하여 차트를 그리기 위한 View Class
	public class DrawView extends View{
		
		public DrawView(Context context) {
			super(context);
		}	

		@Override
		public void onDraw(Canvas canvas)
		{ 		
			canvas.drawColor(m_cBackColor);
			canvas.drawRect(DRAW_MARGIN,DRAW_MARGIN,(this.getWidth()-DRAW_MARGIN),(this.getHeight()-DRAW_MARGIN),m_MarginPaint);

			
			// Each axis is split into 20 cells, so 19 inner lines are drawn.
			float Yoffset = (float)(this.getHeight() - (DRAW_MARGIN*2))/20;
			float Xoffset = (float)(this.getWidth() - (DRAW_MARGIN*2))/20;
			
			
			for(int i = 1; i <= 19; i++) {
				canvas.drawLine(0f + DRAW_MARGIN, 0f+(Yoffset*i) + DRAW_MARGIN, this.getWidth()-DRAW_MARGIN, 0f+(Yoffset*i) + DRAW_MARGIN, m_LinePaint);
				canvas.drawLine(0f+(Xoffset*i) + DRAW_MARGIN, 0f + DRAW_MARGIN, 0f+(Xoffset*i) + DRAW_MARGIN, this.getHeight()-DRAW_MARGIN, m_LinePaint);
			}
			
			//캔버스를 그려주기 위한 if 문
			if(m_isSelectPattern)
			{
				// Selected patterns are drawn inverted: (100 - v) * 2.35 + 14 layout units, so v =
				// 100 lands at 14 and v = 0 at 249.
				String[] arrYData = m_strPatternData.split(",");
				
				if(arrYData.length > 1)
				{
					float x = AxisLayout.sharedLayout().convertToWidth(16.0f); 		// 시작 x좌표
					// 400 layout units are shared across length-1 segments, e.g. 20 values give 19
					// segments of about 21.05 each.
					float offsetX = AxisLayout.sharedLayout().convertToWidth(400.0f) / (arrYData.length-1);			// x좌표 오프셋값
					
					for(int i=0; i < arrYData.length-1; i++)
					{
						canvas.drawLine(x+(offsetX*i),
								AxisLayout.sharedLayout().convertToHeight((100 - Integer.parseInt(arrYData[i])) * 2.35f + 20.0f - 6.0f),
								x+(offsetX*(i+1)),
								AxisLayout.sharedLayout().convertToHeight((100 - Integer.parseInt(arrYData[i+1])) * 2.35f + 20.0f - 6.0f),
								m_pResultAddLinePaint);
					}
				}
				// 첫 패턴설정시 
				if(!m_bdrawCapture)
				{
					// The flag is set before the capture, so the redraw done while building the
					// drawing cache does not capture again.
					m_bdrawCapture = true;
					getViewToBitmap();	
				}
			}
			// 내 패턴
			else if(m_isMySelectPattern) {
				String[] arrYData = m_strPatternData.split(",");
				
				if(arrYData.length > 1)
				{	
					float x = AxisLayout.sharedLayout().convertToWidth(16.0f); 		// 시작 x좌표
					float offsetX = AxisLayout.sharedLayout().convertToWidth(400.0f) / (arrYData.length-1);			// x좌표 오프셋값
					
					for(int i=0; i < arrYData.length-1; i++)
					{
						// Segments touching a -1 (empty column) are skipped, leaving gaps.
						if(!(arrYData[i].equals("-1")) && !(arrYData[i+1].equals("-1")))
							canvas.drawLine(x+(offsetX*i),
									AxisLayout.sharedLayout().convertToHeight(Integer.parseInt(arrYData[i]) * 2.35f + 20.0f - 3.0f),
									x+(offsetX*(i+1)),
									AxisLayout.sharedLayout().convertToHeight(Integer.parseInt(arrYData[i+1]) * 2.35f + 20.0f - 3.0f),
									m_pResultAddLinePaint);
					}
				}
				// 첫 패턴설정시 
				if(!m_bdrawCapture)
				{
					m_bdrawCapture = true;
					getViewToBitmap();	
				}
			}
			//유사패턴 검색
			else if(m_isSimilartPattern) {
				String[] arrYData = m_strPatternData.split(",");
				
				if(arrYData.length > 1)
				{	
					float x = AxisLayout.sharedLayout().convertToWidth(16.0f); 		// 시작 x좌표
					float offsetX = AxisLayout.sharedLayout().convertToWidth(400.0f) / (arrYData.length-1);			// x좌표 오프셋값
					
					for(int i=0; i < arrYData.length-1; i++)
					{
							// There is no -1 check here, so -1 is drawn as a row value. Any
							// non-integer entry throws from onDraw.
							canvas.drawLine(x+(offsetX*i),
									AxisLayout.sharedLayout().convertToHeight(Integer.parseInt(arrYData[i]) * 2.35f + 20.0f - 3.0f),
									x+(offsetX*(i+1)),
									AxisLayout.sharedLayout().convertToHeight(Integer.parseInt(arrYData[i+1]) * 2.35f + 20.0f - 3.0f),
									m_pResultAddLinePaint);
					}
				}
				// 첫 패턴설정시 
				if(!m_bdrawCapture)
				{
					m_bdrawCapture = true;
					getViewToBitmap();	
				}
			}

			else {
				if(m_arrayPoint.size() > 1){
					for(int i=0; i < m_arrayPoint.size()-1; i++)
					{
						canvas.drawLine(m_arrayPoint.get(i).x,m_arrayPoint.get(i).y,m_arrayPoint.get(i+1).x, m_arrayPoint.get(i+1).y, m_pResultAddLinePaint);
					}
				};
			}
			
			
		}
		
		// 차트에 터치된 좌표를 저장하는데 필요한 메소드
		public boolean onTouchEvent(MotionEvent event) {
			
			int x = (int)event.getX();
			int y = (int)event.getY();
			
			// 유저패턴 마우스 다운시
			if(event.getAction() == MotionEvent.ACTION_DOWN)
			{
				// Clearing the pattern flags makes onDraw fall back to the user stroke. The old
				// points stay until the first move.
				m_isSelectPattern = false;
				m_isMySelectPattern = false;
				m_isSimilartPattern = false;
				
				m_axPatternSearchView.m_lbUserPattern.lu_setvisible(true);
				m_axPatternSearchView.m_lbSimilarChartSearch.lu_setvisible(false);
				
				return true;
			}

			
			else if(event.getAction() == MotionEvent.ACTION_MOVE && !bBackMove)
			{
				//체크하기위한 시작포인트
				if(!bIsDrawing)
				{
					m_arrayPoint.clear();
				}
				
				// 왼쪽 방향으로 이동하면 더 이상 그리지 않는다.
				if(m_arrayPoint.size() > 2 && m_arrayPoint.get(m_arrayPoint.size()-1).x > x) {
					bBackMove = true;
					Toast.makeText(m_Context,"왼쪽 방향으로는 이동하 실수 없습니다.",Toast.LENGTH_LONG).show();
					return true;
				}

				bIsDrawing = true;
				m_arrayPoint.add(new Point(x,y));
				this.invalidate();
				return true;
			} 
			
			// 터치가 종료되었을 경우
			else if(event.getAction() == MotionEvent.ACTION_UP)
			{
				bIsDrawing = false;
				
				bBackMove = false;
				// BitMap으로 전환
				this.invalidate();
				// This must be set before getViewToBitmap, so getInputData keeps the drawn Y data
				// instead of the pattern string.
				m_bEndDraw = true;
				getViewToBitmap(); 
				return true;
			}
			
			else if(event.getAction() == MotionEvent.ACTION_CANCEL)
			{
				bIsDrawing = false;
				bBackMove = false;
				return true;
			}
			
			// Moves after a leftward step also land here, since the move branch is then skipped.
			return false;
		}

		
	}

}
