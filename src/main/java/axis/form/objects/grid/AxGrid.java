/*
 * Shows a tab-separated data grid on Android. Cell data lives in m_arrGridInfo as one
 * AxGridCellInfo array per row, while axGridRow views only draw what is stored there. Layout has
 * up to three parts: a head band with fixed rows drawn by the main view, a vertically scrolling
 * container for the other rows, and, when visible column widths exceed the grid width, a
 * horizontally scrolling head and data area for columns past m_nFixedColumn. Data methods change
 * m_arrGridInfo on the calling thread, then queue view work in m_runQueue and post it through
 * m_handler. Touches become selection state plus numbered events sent through
 * ObjectUtils.eventCall. setProperties builds column info, then paints, then calls setRect to
 * rebuild the views.
 */
package axis.form.objects.grid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisImageManager;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;

/**
 * Concrete grid that builds on AxBaseGrid's shared state. Each view it creates is an inner class,
 * so every view reads and writes the same selection, press and scroll flags held by the outer
 * grid.
 */
public class AxGrid extends AxBaseGrid {
	
	/**
	 * Created again on each setProperties call and released in free(). It loads the head, icon and
	 * settings-button images.
	 */
	private AxisImageManager m_Imanager = null;
	
	/**
	 * A settings button is shown only when m_optionType is 1 (left) or 2 (right). Its width is
	 * worked out in setRect from the head height and the image's aspect ratio.
	 */
	private boolean m_bSetting = false;
	private AxGridValue.SettingPos m_settingPosition = AxGridValue.SettingPos.LEFT;
	private float m_fSettingWidth = 0;
	
	/**
	 * The insets are set before the view is built, because setColumnInfo falls back to
	 * m_RectInsets for any column whose own margin gives no insets.
	 */
	public AxGrid(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context, prop, rect);
		this.m_RectInsets = AxisLayout.sharedLayout().getInsetsOfObject(AxisLayout.AxClassType.axGrid);
		m_pView = new axGridView(context, prop, rect);
	}

	/**
	 * Writes static fields in AxGridValue, so the arrow images and sizes apply to every grid made
	 * after the call, not just to one instance.
	 */
	public static void setArrowImage(String imgLeft, String imgRight, int nWidth, int nHeight, int padding){
		AxGridValue.GRID_ARROW_LEFT = imgLeft;
		AxGridValue.GRID_ARROW_RIGHT = imgRight;
		AxGridValue.GRID_ARROW_PADDING = padding;
		AxGridValue.GRID_ARROW_WIDTH = nWidth;
		AxGridValue.GRID_ARROW_HEIGHT = nHeight;
	}

	@Override
	protected void drawHead(Canvas canvas, boolean isHor){
		
		float fWidth;
		float fLeft;
		float fRight;
		float fTop = 0;
		float fBottom = m_nHeadTotalHeight;
		
		// The shared line paint is switched to the head line colour here and set back to
		// m_nLineColor at the end, so row drawing that follows keeps its own colour.
		m_paintLine.setColor(m_nHeadLineColor);
		
		for(int i = 0; i < m_nColumnCount; i++){
			if(!m_arrColumnInfo[i].bVisible || m_arrColumnInfo[i].bHorizontalScroll != isHor) continue;
			
			fWidth = m_arrColumnInfo[i].fWidth;
			fLeft = m_arrColumnInfo[i].fLeft;
			
			m_paintBack.setColor(m_arrColumnInfo[i].nHeadBackColor);
			fRight = fLeft + fWidth;
			canvas.drawRect(fLeft, fTop, fRight, fBottom, m_paintBack);
			
			if(m_arrColumnInfo[i].drawableHeadImage != null){
				m_arrColumnInfo[i].drawableHeadImage.setBounds((int)fLeft, (int)fTop, (int)fRight, (int)fBottom);
				m_arrColumnInfo[i].drawableHeadImage.draw(canvas);
			}
			
			if(m_arrColumnInfo[i].drawableHeadIconImage != null){
				m_arrColumnInfo[i].drawableHeadIconImage.setBounds
					((int)(m_arrColumnInfo[i].fHeadIconLeft + fLeft), (int)fTop, (int)fRight, (int)fBottom);
				m_arrColumnInfo[i].drawableHeadIconImage.draw(canvas);
			}
			
			String strHead = "";
			if(m_arrColumnInfo[i].prop.m_head != null) strHead = m_arrColumnInfo[i].strHead;
			
			if(m_arrSort[i] == 0) strHead = strHead + "";
			else if(m_arrSort[i] == 1) strHead = strHead + "";
			
			m_arrColumnInfo[i].paintHeadText.setColor(m_arrColumnInfo[i].nHeadTextColor);
			ObjectUtils.drawText(canvas, 
					m_arrColumnInfo[i].paintHeadText, 
					strHead, 
					fLeft, fTop, 
					fWidth, fBottom-fTop, 
					0,
					m_arrColumnInfo[i].prop.m_headAlignment, 
					m_arrColumnInfo[i].nHeadFontStyle, 
					m_arrColumnInfo[i].bResize);
		}
		
		// Vertical separators go at each column's right edge. A separator at or past the section's
		// right edge is skipped, since the outer border already covers that spot.
		if(m_bVerLine){
			for(int i = 0; i < m_nColumnCount; i++){
				if(!m_arrColumnInfo[i].bVisible || m_arrColumnInfo[i].bHorizontalScroll != isHor) continue;
				
				float fCurrentRight =  m_arrColumnInfo[i].fLeft + m_arrColumnInfo[i].fWidth;
				if(!isHor && fCurrentRight >= m_nWidth) continue;
				if(isHor && fCurrentRight >= m_nHorScrollContainerWidth) continue;
				
				// The last fixed column ends exactly at m_nHorScrollStartX, where the horizontal
				// scroll view begins. Moving that line one pixel left keeps it inside the fixed
				// part.
				if(m_bHorScroll && !isHor && i < m_nColumnCount - 1){
					if(m_arrColumnInfo[i+1].bHorizontalScroll){
						fCurrentRight--;
					}
				}
				
				canvas.drawLine(fCurrentRight, fTop, fCurrentRight, fBottom - 1, m_paintLine);
			}
		}
		
		m_paintLine.setColor(m_nLineColor);
	}
	
	@Override
	public void free(){
		// Column order is saved first, because the clear() and super.free() calls below release
		// the state the saved order is built from.
		if(m_bOrderInfoChanged){
			saveGridOrderInfo();
		}
		clear();
		super.free();
		m_Imanager.release();

		if(m_arrOriginItems != null) m_arrOriginItems.clear(); 
		m_arrOriginItems = null;
		m_strGridOutHeader = null;
		m_arrGridInfo = null;
		m_arrRowMain = null;
		m_arrHeaderSort= null;
		m_arrSort= null;
		m_strGridOrderInfo= null;
		m_strInitialInfo= null;
		m_paintBack= null;
		m_paintLine = null;
		// These views and lists are only created by addHorizontalScroll, so they are cleared only
		// when horizontal scrolling was on.
		if(m_bHorScroll){
			m_arrRowHor= null;
			m_pHorHead= null;
			m_pContainerHorData= null;
			m_pHorScrollData= null;
			m_pHorScrollHead= null;
		}
		m_pContainerMain= null;
		m_pScrollMain= null;
	}
	
	@Override
	protected int insertData(int row, String strData, boolean bBlink, boolean bSortRun){
		
		// A blink colour of 0 means no blinking, whatever the caller asked for.
		if(m_nBlinkColor == 0) bBlink = false;
		if(strData == null) return -1;
		else if(strData.trim().length() < 1 && !strData.contains("\t")) return 0;
		if(row > m_arrGridInfo.size()) return -1;
		
		String[] arrLines= strData.split("\n");
		arrLines = filterRows(arrLines);
		
		m_nValidRowCount = m_arrGridInfo.size();
		
		fmProperties.foLayoutProperties columnProp;
		String[] arrFields;
		int nInsertedRow = 0;
		int nInsertedColumn = 0;
		
		for(int i = 0; i < arrLines.length; i++){
			AxGridCellInfo[] arr = new AxGridCellInfo[m_nColumnCount];
			arrFields = arrLines[i].split("\t");
			arrLines[i] = null;
			
			// Every line gets a full column-sized array, even when it has fewer fields than
			// columns. Cells past the last field are created empty, without data or colours.
			if(row < 0){
				m_arrGridInfo.add(arr);
				nInsertedRow = m_arrGridInfo.size() - 1;
			} else{
				nInsertedRow = row + i;
				if(nInsertedRow > m_arrGridInfo.size()) return -1;
				m_arrGridInfo.add(nInsertedRow, arr);
			}
			for(int j = 0; j < m_nColumnCount; j++){
				nInsertedColumn = -1;
				
				// During a sort run, field j goes to the column that m_hashColumnOrderIndex maps j
				// to. A field with no mapping is dropped for this row and its cell stays null.
				if(bSortRun) {
					if(m_hashColumnOrderIndex.get(j) != null){
						nInsertedColumn = m_hashColumnOrderIndex.get(j);
					}
				} else {
					nInsertedColumn = j;
				}
				if(nInsertedColumn < 0) continue;
		
				columnProp = m_arrColumnInfo[nInsertedColumn].prop;
				arr[nInsertedColumn] = new AxGridCellInfo();
				
				if(j < arrFields.length){
					arr[nInsertedColumn].strData = arrFields[j];
					arr[nInsertedColumn].strText = ObjectUtils.setOutput(getTranslate(arrFields[j]), columnProp);
					setItemColor(arr[nInsertedColumn], nInsertedRow, nInsertedColumn);
					// Inserting a row shifts the index of every later row, so their background
					// colours are set again by index to keep the stripes alternating.
					if(m_bStripe){
						for(int k = nInsertedRow+1; k < m_arrGridInfo.size(); k++){
							setItemBackColor(m_arrGridInfo.get(k)[nInsertedColumn], k, nInsertedColumn);
						}
					}
					// The cell's own background is saved and replaced by the blink colour. A
					// message with what 1, carrying the row array, is sent to m_handlerBlink after
					// 500 ms.
					if(bBlink){
						if(!arr[nInsertedColumn].bBlink){
							arr[nInsertedColumn].nSaveBackColor = arr[nInsertedColumn].nBackColor;
							arr[nInsertedColumn].nBackColor = m_nBlinkColor;
							arr[nInsertedColumn].bBlink = true;
						}
					}
				}
			}
			
			if(bBlink){
				Message msg = new Message();
				msg.what = 1;
				if(row < 0){
					msg.arg1 = m_arrGridInfo.size() - 1;
				} else{
					msg.arg1 = row + i;
				}
				msg.obj = m_arrGridInfo.get(msg.arg1);
				m_handlerBlink.sendMessageDelayed(msg, 500);
			}
		}
		
		nInsertedRow = arrLines.length;
		
		m_nValidRowCount = m_arrGridInfo.size();
		// The grid holds at most m_nRowCount rows. Appends drop the oldest rows from the top, and
		// positional inserts drop rows from the bottom. Example: limit 100, 98 rows stored, 5
		// appended gives 103, so 3 are removed from the front and 5 - 3 = 2 is returned.
		if(m_nValidRowCount > m_nRowCount){
			
			//버퍼 크기가 초과되면 line 수동 삭제
			for(int i = m_nRowCount; i < m_nValidRowCount; i++){
				if(row < 0){
					m_arrGridInfo.remove(0);
				} else{
					m_arrGridInfo.remove(m_arrGridInfo.size() - 1);
				}
			}
			nInsertedRow -= m_nValidRowCount - m_nRowCount;
			m_nValidRowCount = m_nRowCount;
		}
		
		return nInsertedRow;
	}
	
	@Override
	protected void insertWithBlink(final int row, final String strData, final boolean bBlink, final boolean bSortRun) {
		// The data is changed right away; only the view work below is deferred. Negative results
		// are clamped to 0, so a failed insert creates no row views.
		final int addRowCount = Math.max(insertData(row, strData, bBlink, bSortRun), 0);
		
		m_runQueue.queue(new Runnable() {
			public void run() {			
				try{
					if(m_pView == null) return;

					//Data 초기화를 해야 한다면
					if(m_bDataClean){
						// Fixed rows sit directly on m_pView or m_pHorHead and the others in the
						// containers, so each row view is removed from the parent it was added to.
						for(int i=0;i<m_arrRowMain.size(); i++){
							if(i < m_nFixedRow){
								m_pView.removeView(m_arrRowMain.get(i));
								if(m_bHorScroll) m_pHorHead.removeView(m_arrRowHor.get(i));
							} else{
								m_pContainerMain.removeView(m_arrRowMain.get(i));
								if(m_bHorScroll && i < m_arrRowHor.size()) m_pContainerHorData.removeView(m_arrRowHor.get(i));
							}
						}
						m_arrRowMain.clear();
						if(m_bHorScroll) m_arrRowHor.clear();
						
						m_bDataClean = false;
					}
					
					int nOldValidRowCount = m_arrRowMain.size();
					
					if(addRowCount > 0){
						axGridRow row0 = null;
						axGridRow row1 = null;
						for(int i = 0; i < addRowCount; i++){
							// Row views are created in the same positions as the cells inserted by
							// insertData: appended at the end, or inserted at row+i.
							if(row < 0){
								row0 = new axGridRow(m_context, m_arrRowMain.size(), AxGridValue.DataType.VERTICAL);
								m_arrRowMain.add(row0);
								if(m_bHorScroll){
									row1 = new axGridRow(m_context, m_arrRowHor.size(), AxGridValue.DataType.HORIZONTAL);
									m_arrRowHor.add(row1);
								}
							} else{
								row0 = new axGridRow(m_context, row+i, AxGridValue.DataType.VERTICAL);
								m_arrRowMain.add(row+i, row0);
								if(m_bHorScroll){
									row1 = new axGridRow(m_context, row+i, AxGridValue.DataType.HORIZONTAL);
									m_arrRowHor.add(row+i, row1);
								}
							}
							
							// 고정 행이면 m_pView에, 아니면 container에 붙인다
							if(m_nFixedRow > 0
									&& (row >= 0 && row+i < m_nFixedRow
											|| row < 0 && m_arrRowMain.size() <= m_nFixedRow)) {
								m_pView.addView(row0);
								if(m_bHorScroll){
									m_pHorHead.addView(row1);
								}
							} else{
								m_pContainerMain.addView(row0);
								if(m_bHorScroll){
									m_pContainerHorData.addView(row1);
								}
							}
						}
					} else{
						if(addRowCount < 0){
							for(int i = addRowCount; i < 0; i++){
								m_arrRowMain.remove(m_arrRowMain.size() - 1);
								if(m_bHorScroll){
									m_arrRowHor.remove(m_arrRowHor.size() - 1);
								}
							}
						}
						updateGridLayout();
					}
					
					// Rows are drawn up to 50 rows past the first row on screen.
					m_nDrawEndIndex = m_pScrollMain.getDisplayTopRowIndex() + 50;
					
					// Row views at and after this index have had their position shifted, so they
					// are renumbered. Example: inserting 2 rows at row 3 starts at 5. When
					// appending, the start is the new row count, so the loop does nothing.
					int nDrawStartIndex = row;
					if(nDrawStartIndex >= 0){
						nDrawStartIndex += addRowCount;
					} else{
						nDrawStartIndex = nOldValidRowCount + addRowCount;
					}
					nDrawStartIndex = nDrawStartIndex < 0 ? 0 : nDrawStartIndex;
					int m = nDrawStartIndex;
					
					while(m < m_nValidRowCount && m < m_arrRowMain.size()){
						if(m_nFixedRow > 0){
							// A row pushed from the fixed band into the scrolling band moves to
							// the container. Example with 2 fixed rows and one row inserted at 0:
							// the old row 1 is now at index 2, and 2 - 1 < 2, so it moves.
							if(m >= m_nFixedRow && m - addRowCount < m_nFixedRow){
								((ViewGroup)m_arrRowMain.get(m).getParent()).removeView(m_arrRowMain.get(m));
								m_pContainerMain.addView(m_arrRowMain.get(m));
								if(m_bHorScroll){
									((ViewGroup)m_arrRowHor.get(m).getParent()).removeView(m_arrRowHor.get(m));
									m_pContainerHorData.addView(m_arrRowHor.get(m));
								}
							}
						}
						
						m_arrRowMain.get(m).setRow(m);
						m_arrRowMain.get(m).invalidate();
						if(m_bHorScroll){
							m_arrRowHor.get(m).setRow(m);
							m_arrRowHor.get(m).invalidate();
						}
						
						m++;
					}
					
				} catch(IllegalStateException ex){
					Log.w("Axis", "axGrid insert IllegalStateException");
				} catch(IndexOutOfBoundsException ex){
					Log.w("Axis", "axGrid insert IndexOutOfBoundsException");
					ex.printStackTrace();
				}
			}
		});

		m_handler.post(m_runQueue);
	}

	/**
	 * Main grid view. It holds the fixed head, the vertical scroll view for rows and, when needed,
	 * the horizontal scroll parts. It also handles touches that land outside the row views.
	 */
	private class axGridView extends AxGridView{
		
		public axGridView(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
			super(context, prop, rect, (AxBaseGrid)AxGrid.this.m_pSelf);
		}
		
		/**
		 * nHeight is the head height plus the fixed rows. Both scroll views start at
		 * m_nHorScrollStartX, and their content is m_nHorScrollContainerWidth wide. The data
		 * scroll view goes inside m_pContainerMain so it scrolls vertically with the main rows,
		 * while the head scroll view is added straight to this view so it stays at the top.
		 */
		private void addHorizontalScroll(int nHeight){
			
			// 헤더 가로 스크롤
			m_pHorScrollHead = null;
			m_pHorScrollHead = new AxGridHorizontalScrollView(m_context, AxGridValue.HorScrollType.HEAD, (AxBaseGrid)m_pSelf);
			FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(m_nWidth - m_nHorScrollStartX - 2, nHeight, Gravity.TOP|Gravity.LEFT);
			layoutParam.leftMargin = m_nHorScrollStartX;
			m_pHorScrollHead.setLayoutParams(layoutParam);

			m_pHorHead = null;
			m_pHorHead = new axGridHorHead(m_context);
			layoutParam = new FrameLayout.LayoutParams(m_nHorScrollContainerWidth, nHeight, Gravity.TOP|Gravity.LEFT);
			m_pHorHead.setLayoutParams(layoutParam);
			m_pHorHead.setBackgroundColor(Color.TRANSPARENT);
			
			// 내용 가로 스크롤
			m_pHorScrollData = null;
			m_pHorScrollData = new AxGridHorizontalScrollView(m_context, AxGridValue.HorScrollType.DATA, (AxBaseGrid)m_pSelf);
			layoutParam = new FrameLayout.LayoutParams(m_nWidth - m_nHorScrollStartX - 2, m_nHeight - nHeight, Gravity.TOP|Gravity.LEFT);
			layoutParam.leftMargin = m_nHorScrollStartX;
			m_pHorScrollData.setLayoutParams(layoutParam);

			m_pContainerHorData = null;
			m_pContainerHorData = new AxGridContainer(m_context, (AxBaseGrid)m_pSelf, AxGridValue.DataType.HORIZONTAL, AxGridValue.GridType.Grid);
			layoutParam = new FrameLayout.LayoutParams(m_nHorScrollContainerWidth, m_nHeight - nHeight, Gravity.TOP|Gravity.LEFT);
			m_pContainerHorData.setLayoutParams(layoutParam);
			m_pContainerHorData.setBackgroundColor(Color.TRANSPARENT);
			m_pHorScrollData.addView(m_pContainerHorData);
			
			m_pHorScrollHead.addView(m_pHorHead);
			m_pContainerMain.addView(m_pHorScrollData);
			this.addView(m_pHorScrollHead);
			addArrowImageView();
		}
		
		@Override
		public boolean dispatchTouchEvent(MotionEvent ev){
			
			// 가로 스크롤이 끝났으면 부모에게 이벤트를 넘긴다
			if(m_bHorScrollEnd){
				m_bHorScrollEnd = false;
				// After a horizontal scroll has finished, the next event goes to the parent's
				// intercept check and this view returns that result. The flag is cleared first, so
				// only that one event goes this way.
				return ((ViewGroup)this.getParent()).onInterceptTouchEvent(ev);
			}
			
			return super.dispatchTouchEvent(ev);
		}
		
		@Override
		protected void onDraw(Canvas canvas){
			// In the COMBINE style this view paints the fixed head and the outer border. Rows and
			// the scrolling head draw themselves.
			int nColor = (int)AxisColor.getColor(AxGrid.this.m_Prop.m_paintColor, AxGrid.this.m_Prop.m_alpha);
			canvas.drawColor(nColor);
			
			if(m_style == AxGridValue.GridStyle.COMBINE){
				
				drawHead(canvas, false);
				canvas.drawLine(0, m_nHeadTotalHeight - 1, m_nWidth, m_nHeadTotalHeight - 1, m_paintLine);	// 그리드 headrow 아래선
				canvas.drawLine(0, 0, m_nWidth - 1, 0, m_paintLine);	// 그리드 위쪽의 선
				canvas.drawLine(0, 0, 0, m_nHeight - 1, m_paintLine);	// 그리드 왼쪽의 선
				canvas.drawLine(m_nWidth -1 , 0, m_nWidth - 1, m_nHeight, m_paintLine);	// 그리드 오른쪽의 선
				canvas.drawLine(0, m_nHeight - 1, m_nWidth, m_nHeight - 1, m_paintLine);	// 그리드 아래선
			}
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			// Touches are ignored while either scroll is moving, so a drag does not end up as a
			// click.
			if(m_bHorScrolling) return false;
			if(m_bVerScrolling) return false;

			switch(ev.getAction()){
			case MotionEvent.ACTION_DOWN:
				if(!m_bPressed){
					m_bPressed = true;
					m_fPressX = ev.getX();
					m_fPressY = ev.getY();
				}
				
				// Rows are counted from the bottom of the head. Example: head 40, row height 30, y
				// = 100 gives (100 - 40) / 30 = row 2. Hit position 3 marks data and 4 marks the
				// head.
				if(m_fPressY > m_nHeadTotalHeight){
					m_nHitPos = 3;
					m_nScriptRow = m_nSelectedRow = (int)((m_fPressY - m_nHeadTotalHeight) / m_nRowTotalHeight); 
				} else{
					// 머리행 선택
					m_nHitPos = 4;
				}
				
				int nTotalWidth = 0;
				int nLoopCount = m_nColumnCount;
				// With horizontal scrolling, only fixed columns lie under this view, so the search
				// stops at m_nFixedColumn. If x lands on no column, column 0 is used.
				if(m_bHorScroll)
					nLoopCount = m_nFixedColumn;
				
				// 해당 열이 없으면 0번 열로 설정
				int nSelectedColumn = 0;
				for(int i = 0; i < nLoopCount; i++){
					if(!m_arrColumnInfo[i].bVisible) continue; 
					
					int nCurrentWidth = (int)m_arrColumnInfo[i].fWidth;
					
					if(m_fPressX >= nTotalWidth && m_fPressX < nTotalWidth + nCurrentWidth){
						nSelectedColumn = i;
						break;
					}
					
					nTotalWidth += nCurrentWidth;
				}
				
				m_nSelectedColumn = nSelectedColumn;
				m_nScriptColumn = m_nSelectedColumn;
				
				// 500ms longtap 처리
				m_handlerLongTab.sendEmptyMessageDelayed(0, 500); 

				return true;
				
			case MotionEvent.ACTION_MOVE:
				return true;
				
			case MotionEvent.ACTION_CANCEL:
				m_bPressed = false;
				m_fPressX = m_fPressY = -1;
				m_nSelectedColumn = m_nSelectedRow = -1;
				m_nHeaderKey = 0;
				
				invalidate();
				break;
				
			case MotionEvent.ACTION_UP:
				m_handlerLongTab.removeMessages(0); // 예약된 longtap 취소
				
				if(!m_bPressed)
					return false;
				
				// The release is handled only inside the head or the fixed rows. A release further
				// down is left to the row views, and the press state is just reset.
				if(m_fPressY <= m_nFixedRow * m_nRowTotalHeight + m_nHeadTotalHeight){
					if(m_fPressY <= m_nHeadTotalHeight){
						// Bit 0x40 makes a column sortable by tapping its head. Each tap flips
						// m_arrSort between 0 and 1 and sorts to match; a fresh -1 counts as not
						// positive, so the first tap gives 1. With m_bNoLocalSort set, the arrow
						// flag and the header event data still change but no sort runs.
						if((m_arrColumnInfo[m_nSelectedColumn].prop.m_properties & 0x40L) > 0){
							//local 정렬을 안할경우
							if(!m_bNoLocalSort){
								//정렬을 한다
								if(m_arrSort[m_nSelectedColumn] > 0){
									sort(m_nSelectedColumn, false, 0);
									m_arrSort[m_nSelectedColumn] = 0;
								}
								else{
									sort(m_nSelectedColumn, false, 1);
									m_arrSort[m_nSelectedColumn] = 1;
								}
							}
							//정렬 화살표 표시
							if(m_arrHeaderSort[m_nSelectedColumn] == '1')
								m_arrHeaderSort[m_nSelectedColumn] = '2';
							else
								m_arrHeaderSort[m_nSelectedColumn] = '1';
							
							m_nHeaderKey =  6;
							m_nHeaderColumn = m_nSelectedColumn;
							m_strHeaderSortColumn = m_arrColumnInfo[m_nSelectedColumn].prop.m_name;
						}
					}
					// A long press that already fired takes up this release, so no click is sent.
					// Otherwise event 101 is sent and clicks are blocked for 300 ms.
					if(m_bLongPressed){
						m_bLongPressed = false;
					}
					else{	
						// click event 전송
						ObjectUtils.eventCall(m_pSelf, 101);
						
						m_bClickEventDisable = true;	// click event 연속 발생 제한
						m_handlerClickDelay.sendEmptyMessageDelayed(0, 300);
					}
				}
				
				m_bPressed = false;
				m_fPressX = m_fPressY = -1;
				m_nSelectedRow = m_nSelectedColumn = -1;
				m_nHeaderKey = 0;
				
				invalidate();

				break;
			}
			
			return false;
		}
		
		
		@Override
		public void setProperties(fmProperties.foLayoutProperties Prop){
			if(getRectInset() != null) {
				m_RectInsets = getRectInset();
			}

			super.setProperties(Prop);
			
			// header width 중 visible인 항목만 width 를 구한다. 
			int nHeaderRealWidth = 0;
			// Sums the design widths of columns with bit 2 set. Bit 2 is the visibility bit that
			// setColumnInfo also reads. When scrolling is not needed, every column counts as
			// fixed.
			for(int i = 0; i < m_nColumnCount; i++){
				if((Prop.m_item.get(i).m_properties & 2L) > 0){
					nHeaderRealWidth += AxGrid.this.m_Prop.m_item.get(i).m_rect.width();
				}
			}
		
			// 구한 header width가 grid 현재 width 보다 크면 Horizontal Scrolling 수행
			if(nHeaderRealWidth > AxGrid.this.m_Prop.m_rect.width()){
				m_bHorScroll = true;
			} else{
				m_bHorScroll = false;
				m_nFixedColumn = m_nColumnCount;
			}
			
			m_Imanager = new AxisImageManager();

			setColumnInfo(Prop);
			
			switch (Prop.m_optionType) {
			case 1:
				m_bSetting = true;
				m_settingPosition = AxGridValue.SettingPos.LEFT;
				break;

			case 2:
				m_bSetting = true;
				m_settingPosition = AxGridValue.SettingPos.RIGHT;
				break;

			default:
				m_bSetting = false;
			}
			
			// A new button replaces any old one. The old button's view is removed from its parent
			// first, so a later addView does not fail because the view already has a parent.
			if (m_bSetting) {
				fmProperties.foLayoutProperties setting = new fmProperties.foLayoutProperties();
				setting.m_properties = 3L;
				setting.m_backImage = Prop.m_optionImage;
				setting.m_rect = new Rect(0, 0, 0, 0);

				if (m_btSetting != null) {
					if (m_btSetting.getView() != null && m_btSetting.getView().getParent() != null) ((ViewGroup)m_btSetting.getView().getParent()).removeView(m_btSetting.getView());
					m_btSetting = null;
				}
				
				m_btSetting = new axButton(m_context, setting, setting.m_rect);

				m_btSetting.setOnObjectEventListener(new AxisForm.OnObjectEventListener() {
					public Message OnObject(Message message, Object sender) {
						switch(message.what){
						// A tap on the settings button is reported as a grid click with hit
						// position 8, so listeners can tell it apart from head (4) and data (3)
						// taps.
						case 101:
							// 설정 버튼 위치로 hit 설정
							m_nHitPos = 8;			
							// click event 전송
							ObjectUtils.eventCall(m_pSelf, 101);
							
							// click event 연속 발생 제한
							m_bClickEventDisable = true;
							m_handlerClickDelay.sendEmptyMessageDelayed(0, 300);	
							break;
						}

						return null;
					}

					public Object getObject(String strName) { return null; }
					
					public int createView(Rect r, ViewGroup parent) { return 0; }

					public boolean attachForm(int viewKey, String formName){ return false; }

					public void closeView(int viewKey, ViewGroup parent) { }

					public boolean getWait() { return false;}
				});
		
			}
			
			initPaint();
			
			setRect(AxGrid.this.m_Rect);
		}

		@Override
		public void setRect(Rect rect) {
			AxGrid.this.m_Rect = null;
			AxGrid.this.m_Rect = rect;
			m_nHeight = rect.height();
			m_nWidth = rect.width();

			this.removeAllViews();
			this.setBackgroundColor(Color.TRANSPARENT);

			FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(m_nWidth, m_nHeight, Gravity.TOP | Gravity.LEFT);
			layoutParam.topMargin = rect.top;
			layoutParam.leftMargin = rect.left;
			this.setLayoutParams(layoutParam);
			
			// The vertical scroll view starts below the head and the fixed rows. Example: head 40,
			// row height 30, 2 fixed rows gives a top margin of 100 and a scroll height of
			// m_nHeight - 100.
			int nTopMargin = m_nHeadTotalHeight + m_nRowTotalHeight * m_nFixedRow;
			m_nVScrollHeight = m_nHeight - nTopMargin;
			
			if(m_pScrollMain == null) 
				m_pScrollMain = new AxGridScrollView(m_context, (AxBaseGrid)m_pSelf);
			
			layoutParam = new FrameLayout.LayoutParams(m_nWidth, m_nVScrollHeight, Gravity.TOP | Gravity.LEFT);
			layoutParam.topMargin = nTopMargin;
			m_pScrollMain.setLayoutParams(layoutParam);
			m_pScrollMain.setVerticalFadingEdgeEnabled(false);
			
			if(m_pContainerMain == null) {
				m_pContainerMain = new AxGridContainer(m_context, (AxBaseGrid)m_pSelf, AxGridValue.DataType.VERTICAL, AxGridValue.GridType.Grid);
			}
			layoutParam = new FrameLayout.LayoutParams(m_nWidth, m_nVScrollHeight, Gravity.TOP | Gravity.LEFT);
			m_pContainerMain.setLayoutParams(layoutParam);
			m_pContainerMain.setBackgroundColor(Color.TRANSPARENT);
			
			this.removeAllViews();
			m_pScrollMain.removeAllViews();
			m_pContainerMain.removeAllViews();
			m_arrRowMain = null;
			m_arrRowMain = new ArrayList<AxGridRow>();
			m_arrRowHor = null;
			m_arrRowHor = new ArrayList<AxGridRow>();
			
			if(m_bHorScroll){
				addHorizontalScroll(nTopMargin);
			} else{
				// With no horizontal scroll, the scroll region starts at the far right, so the
				// later x-range checks cover the whole width.
				m_nHorScrollStartX = m_nWidth;
			}
			
			m_pScrollMain.addView(m_pContainerMain);
			this.addView(m_pScrollMain);

			if (m_bSetting) {
				Drawable[] arrDraw = new Drawable[2];
				String strImage = AxGrid.this.m_Prop.m_optionImage;

				arrDraw[0] = m_Imanager.getImage(m_context, AxGrid.this.m_Prop.m_sdHome, strImage);
				if (arrDraw[0] == null) {
					strImage = "btn_default.9.png";
					arrDraw[0] = m_Imanager.getImage(m_context, AxGrid.this.m_Prop.m_sdHome, strImage);
				}

				// The pressed image name adds "_dn" before the extension: 6 characters are removed
				// for ".9.png" and 4 for other names. So "opt.png" becomes "opt_dn.png" and
				// "opt.9.png" becomes "opt_dn.9.png". If that image is missing, the normal image
				// is used.
				if(strImage.contains(".9.png")){
					arrDraw[1] = m_Imanager.getImage(m_context, AxGrid.this.m_Prop.m_sdHome, strImage.substring(0, strImage.length() - 6) + "_dn.9.png");	
				} else{
					arrDraw[1] = m_Imanager.getImage(m_context, AxGrid.this.m_Prop.m_sdHome, strImage.substring(0, strImage.length() - 4) + "_dn.png");
				}
				
				if (arrDraw[1] == null) {
					arrDraw[1] = m_Imanager.getImage(m_context, AxGrid.this.m_Prop.m_sdHome, strImage);	
				}
				
				// The button is as tall as the head and keeps the image's aspect ratio. The
				// product and division are done in int before becoming a float, so head 40 with a
				// 50×30 image gives 2000 / 30 = 66.
				m_fSettingWidth = m_nHeadTotalHeight * arrDraw[0].getMinimumWidth()
						/ arrDraw[0].getMinimumHeight() ;

				Rect rt;
				if (m_bHorScroll
						&& m_settingPosition == AxGridValue.SettingPos.RIGHT) {
					rt = new Rect((int)(m_nHorScrollContainerWidth - m_fSettingWidth), 0, m_nHorScrollContainerWidth, m_nHeadTotalHeight);
				}
				else if (m_settingPosition == AxGridValue.SettingPos.RIGHT) {
					rt = new Rect((int)(m_nWidth - m_fSettingWidth), 0, m_nWidth, m_nHeadTotalHeight);
				}
				else {
					rt = new Rect(0, 0, (int)m_fSettingWidth, m_nHeadTotalHeight);
				}				

				m_btSetting.setRect(rt);

				// The button goes into the scrolling head when it sits on the right, or on the
				// left with no fixed columns, since the scroll area then owns that edge. Otherwise
				// it is placed on this view.
				if(m_bHorScroll
						&& (m_settingPosition == AxGridValue.SettingPos.LEFT && m_nFixedColumn == 0 || m_settingPosition == AxGridValue.SettingPos.RIGHT)){
					m_pHorHead.addView(m_btSetting.getView());
				}
				else{
					this.addView(m_btSetting.getView());
				}
			}
			
			if(m_arrRowMain != null && m_arrRowMain.size() > 0){
				updateGridLayout();
			}
		}
		
		/**
		 * Rebuilds each column's info from the items in Prop, in list order. Fixed columns get
		 * fLeft measured from the view, and scrolling columns get fLeft measured from the scroll
		 * container.
		 */
		private void setColumnInfo(fmProperties.foLayoutProperties Prop){
			int nLeft = 0;
			int nStart = 0;
			m_nHorScrollStartX = 0;
			
			for(int i = 0; i < m_nColumnCount; i++){
				m_arrColumnInfo[i] = null;
				m_arrColumnInfo[i] = new AxGridColumnInfo();
			}
			
			for(int i = 0; i < m_nColumnCount; i++){
				m_arrColumnInfo[i].prop = Prop.m_item.get(i);
				m_arrColumnInfo[i].strHead = getTranslate(Prop.m_item.get(i).m_head);
				
				m_arrColumnInfo[i].nHeadBackColor = (int)AxisColor.getColor(Prop.m_item.get(i).m_hPaintColor, Prop.m_alpha);
				m_arrColumnInfo[i].nHeadTextColor = (int)AxisColor.getColor(Prop.m_item.get(i).m_hTextColor, Prop.m_alpha);
				
				// visible 설정
				m_arrColumnInfo[i].bVisible = (Prop.m_item.get(i).m_properties & 2L) > 0;
				m_arrColumnInfo[i].bResize = (Prop.m_item.get(i).m_properties & 0x800L) > 0;
				// 글자 style 설정
				m_arrColumnInfo[i].nDataFontStyle = m_arrColumnInfo[i].nHeadFontStyle = Prop.m_fontStyle;
	
				m_arrColumnInfo[i].strHeadImage = Prop.m_item.get(i).m_optionImage;
				m_arrColumnInfo[i].drawableHeadImage = m_Imanager.getImage(m_context, Prop.m_sdHome, m_arrColumnInfo[i].strHeadImage);
	
				//inset 설정. (column inset 설정)
				m_arrColumnInfo[i].rectInset = ObjectUtils.getInsets(Prop.m_item.get(i).m_Margin);
				//inset 값이 비정상이면 m_RectInsets 설정
				if(m_arrColumnInfo[i].rectInset == null){
					m_arrColumnInfo[i].rectInset = m_RectInsets;
				}
				
				// m_domino names another column. The first other column with that name is linked
				// both ways: nDominoFrom on this column and nDominoTo on the other one.
				String strDomino = Prop.m_item.get(i).m_domino;
				if(!ObjectUtils.isEmpty(strDomino)) {
					for(int j=0; j<m_nColumnCount; j++){
						if(i != j && strDomino.equals(Prop.m_item.get(j).m_name)){
							m_arrColumnInfo[j].nDominoTo = i;
							m_arrColumnInfo[i].nDominoFrom = j;
							break;
						}
					}
				}
				
				// nStart counts the visible columns already placed, so hidden columns never use up
				// a fixed slot.
				if(nStart >= m_nFixedColumn){
					m_arrColumnInfo[i].bHorizontalScroll = true;
				} else{
					m_arrColumnInfo[i].bHorizontalScroll = false;
				}
				
				m_arrColumnInfo[i].fWidth = AxisLayout.sharedLayout().convertToWidth(m_arrColumnInfo[i].prop.m_rect.width());
				
				if(m_arrColumnInfo[i].fWidth == 0) m_arrColumnInfo[i].bVisible = false;
				
				// At the first visible scrolling column, the width so far becomes the scroll start
				// X and nLeft goes back to 0. Example with 1 fixed column and widths 100, 80, 60:
				// the start X comes from 100, and the later fLefts come from 0 and 80.
				if(nStart == m_nFixedColumn && m_arrColumnInfo[i].bVisible){
					m_nHorScrollStartX = (int)AxisLayout.sharedLayout().convertToWidth(nLeft);
					nLeft = 0;
				}
				
				m_arrColumnInfo[i].fLeft = AxisLayout.sharedLayout().convertToWidth(nLeft);
				
				if(m_arrColumnInfo[i].bVisible){
					nLeft += m_arrColumnInfo[i].prop.m_rect.width();
					nStart++;
				}
				
				//정렬정보 설정
				m_strGridOrderInfo = m_strGridOrderInfo  + m_hashColumnOrderIndex.get(i) + ":";
				m_strGridOrderInfo = m_strGridOrderInfo  + Prop.m_item.get(i).m_head + ":";
				if(m_arrColumnInfo[i].bVisible)
					m_strGridOrderInfo = m_strGridOrderInfo + 1;
				else
					m_strGridOrderInfo = m_strGridOrderInfo + 0;
				if (i < m_nColumnCount - 1)
					m_strGridOrderInfo = m_strGridOrderInfo + ",";
				// 정렬 기본값 설정
				m_arrSort[i] = -1;
				m_arrHeaderSort[i] = '2';
				if(ObjectUtils.isStringExist(m_arrColumnInfo[i].strHeadImage)){
					String strIcon = "";
					// The icon name replaces the extension with "_icon.png": "head.9.png" and
					// "head.png" both become "head_icon.png". A name of 4 characters or fewer
					// after trimming gives an empty icon name.
					if(m_arrColumnInfo[i].strHeadImage.contains(".9.png")){
						strIcon = m_arrColumnInfo[i].strHeadImage.substring(0, m_arrColumnInfo[i].strHeadImage.length() - 6)
								+ "_icon.png";
					}
					else if(m_arrColumnInfo[i].strHeadImage.trim().length() > 4){
						strIcon = m_arrColumnInfo[i].strHeadImage.substring(0, m_arrColumnInfo[i].strHeadImage.length() - 4)
								+ "_icon.png";
					}
					
					m_arrColumnInfo[i].drawableHeadIconImage = m_Imanager.getImage(m_context, Prop.m_sdHome, strIcon);
					
					if(m_arrColumnInfo[i].drawableHeadIconImage != null){
						// The icon is as tall as the head and keeps its aspect ratio, and it sits
						// on the column's right edge. Example: head 40, a 20×40 icon and width 100
						// give an icon 20 wide with fHeadIconLeft 80.
						float fHeadIconWidth = m_nHeadTotalHeight 
								* m_arrColumnInfo[i].drawableHeadIconImage.getMinimumWidth() 
								/ m_arrColumnInfo[i].drawableHeadIconImage.getMinimumHeight();
						m_arrColumnInfo[i].fHeadIconLeft = m_arrColumnInfo[i].fWidth - fHeadIconWidth;  
					}
				}
			}
			
			// The last column's left plus its width if visible. For a scrolling grid this is
			// measured from the scroll start; otherwise it is the full width of all columns.
			m_nHorScrollContainerWidth = (int)m_arrColumnInfo[m_nColumnCount - 1].fLeft;
			m_nHorScrollContainerWidth += m_arrColumnInfo[m_nColumnCount - 1].bVisible ? m_arrColumnInfo[m_nColumnCount - 1].fWidth : 0;
		}
		
		/**
		 * Creates paints only where they are missing and sets them up again on every call. Text
		 * paints get the current font size and the column font style; setColumnInfo gives the head
		 * and data styles the same value.
		 */
		private void initPaint(){
			if( m_paintLine == null )
				m_paintLine = new Paint();

			m_paintLine.setColor(m_nLineColor); // line color
			m_paintLine.setStyle(Paint.Style.STROKE);

			if( m_paintBack == null )
				m_paintBack = new Paint();

			//paint text
			for(int i = 0; i < m_nColumnCount; i++){
				if(m_arrColumnInfo[i].paintHeadText == null)
					m_arrColumnInfo[i].paintHeadText = new Paint();		
				m_arrColumnInfo[i].paintHeadText.setTextSize(m_fFontSize);
				m_arrColumnInfo[i].paintHeadText.setAntiAlias(true);
				Typeface font = AxisFont.getInstance().getFont(AxGrid.this.m_Prop.m_fontName, m_arrColumnInfo[i].nDataFontStyle, 0);
				m_arrColumnInfo[i].paintHeadText.setTypeface(font);
			}
			for(int i = 0; i < m_nColumnCount; i++){
				if(m_arrColumnInfo[i].paintDataText == null)
					m_arrColumnInfo[i].paintDataText = new Paint();			
				m_arrColumnInfo[i].paintDataText.setTextSize(m_fFontSize);
				m_arrColumnInfo[i].paintDataText.setAntiAlias(true);
				Typeface font = AxisFont.getInstance().getFont(AxGrid.this.m_Prop.m_fontName, m_arrColumnInfo[i].nHeadFontStyle, 0);
				m_arrColumnInfo[i].paintDataText.setTypeface(font);
			}
		}
	}

	@Override
	public void refresh() {

		// Font size is read again from the property point size. Text for every cell is then
		// rebuilt through getTranslate, so a language or size change takes effect without
		// reloading the data.
		m_fFontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(m_Prop.m_fontSize);
		for(int i=0; i < m_nColumnCount; i++){
			m_arrColumnInfo[i].paintDataText.setTextSize(m_fFontSize);
			m_arrColumnInfo[i].paintHeadText.setTextSize(m_fFontSize);
		}
		
		for(int i=0; i< m_arrGridInfo.size(); i++){
			for(int j=0; j<m_nColumnCount; j++){
				// 벌써 삭제 되어있으면 잘못된 index이다.
				if(m_arrGridInfo.get(i)[j] == null) m_arrGridInfo.get(i)[j] = new AxGridCellInfo();
				
				//다시 외국어 get 하여 업데이트한다.
				m_arrGridInfo.get(i)[j].strText = ObjectUtils.setOutput(getTranslate(m_arrGridInfo.get(i)[j].strData), m_arrColumnInfo[j].prop);
				
				setItemColor(m_arrGridInfo.get(i)[j], i, j);
			}
		}
		
		// Resetting the draw range to -1 leaves the range for drawRows to work out from scratch.
		m_nDrawStartIndex = -1;
		m_nDrawEndIndex = -1;
		
		m_runQueue.queue(new Runnable(){
			public void run(){
				try{
					if(m_pView == null) return;
					
					// Data added without views, for example by setItemDataWithBlink with no
					// update, gets row views here. Rows below m_nFixedRow go on m_pView and the
					// others into the container.
					if(m_nValidRowCount < m_arrGridInfo.size()){
						m_nValidRowCount = m_arrGridInfo.size();
						
						if(m_arrRowMain.size() < m_nValidRowCount){
							for(int i = m_arrRowMain.size(); i < m_nValidRowCount; i++){
								axGridRow row = new axGridRow(m_context, i, AxGridValue.DataType.VERTICAL);
								m_arrRowMain.add(row);
								if(m_bHorScroll){
									axGridRow row2 = new axGridRow(m_context, i, AxGridValue.DataType.HORIZONTAL);
									m_arrRowHor.add(row2);
								}
								
								// fixed row 처리
								if(i < m_nFixedRow){
									m_pView.addView(m_arrRowMain.get(i));
									if(m_bHorScroll){
										m_pHorHead.addView(m_arrRowHor.get(i));
									}
								}
								else{
									m_pContainerMain.addView(m_arrRowMain.get(i));
									if(m_bHorScroll){
										m_pContainerHorData.addView(m_arrRowHor.get(i));
									}
								}
							}
						}
					}
					
					drawRows();
				} catch(Exception ex){
					Log.w("Axis", "axGrid refresh Exception");
				}
			}
		});
		
		m_handler.post(m_runQueue);
	}

	@Override
	public void reload(){
		// Puts back the original column items, throwing away any order applied by
		// setGridOrderInfo, then rebuilds the properties and redraws.
		if(m_Prop == null ||  m_pView == null) return;

		m_Prop.m_item = null;
		m_Prop.m_item = m_arrOriginItems;
		m_pView.setProperties(m_Prop); 
		refresh();
	}

	
	@Override
	protected boolean setGridOrderInfo(String strOrderInfo, boolean bInitial){
		if(!super.setGridOrderInfo(strOrderInfo, bInitial)) return false;

		//grid index 별 header value 저장하고 있음.
		//header value 정보 추출
		String[] strOrderArr = strOrderInfo.split(",");
		ArrayList<fmProperties.foLayoutProperties> arrOrderProp = new ArrayList<fmProperties.foLayoutProperties>();
		ArrayList<AxGridCellInfo[]> arrGridInfo = new ArrayList<AxGridCellInfo[]>();
		AxGridColumnInfo[] arrInfo = new AxGridColumnInfo[m_nColumnCount]; 
		
		for(int i = 0; i < this.m_arrGridInfo.size(); i++){
			arrGridInfo.add(new AxGridCellInfo[this.m_nColumnCount]);
		}
		
		try{
			int nIdx = 0;
			int nPrevPosition = 0;
			String strName;
			int nVisible;
			ArrayList<Integer> arrRestIndex = new ArrayList<Integer>();
			//먼저 추가 되지 않은 항목을 추출
			for(int i = 0; i < m_nColumnCount; i++)
				arrRestIndex.add(0, i);

			//이전 property의 order 정보를 추출한다.
			for(int i = 0; i < strOrderArr.length && i < m_nColumnCount; i++){
				strOrderInfo = strOrderArr[i];
				//이전 column정보 index : column property 명 : visible
				//별도 배열로 정리한다
				String[] strInfoArr= strOrderInfo.split(":");				
				nIdx = -1;
				nPrevPosition = -1;
				strName = strInfoArr[1];
				nVisible =  Integer.parseInt(strInfoArr[2]);
				
				//이전 column index를 찾는다.	
				for(int j = 0; j<m_nColumnCount; j++){
					if(m_arrOriginItems.get(j).m_head.equals(strName)){
						nIdx = j;
						break;
					}
				}
				
				if(nIdx >= 0){
					//새로운 column index(i)에 대한 이전 column index
					nPrevPosition = m_hashColumnOrderIndex.get(nIdx);
					//현재 index 저장 
					m_hashColumnOrderIndex.put(nIdx, i);
	
					//column property 정보 셋팅
					arrOrderProp.add(m_arrOriginItems.get(nIdx));
					arrRestIndex.remove((Integer)nIdx);
					
					arrInfo[i] = m_arrColumnInfo[nPrevPosition];
					
					for(int j = 0; j < m_arrGridInfo.size(); j++){
						arrGridInfo.get(j)[i] = m_arrGridInfo.get(j)[nPrevPosition];					
					}
					
					nIdx = arrOrderProp.size() - 1;
					//visible flag 설정
					if(nVisible > 0) arrOrderProp.get(nIdx).m_properties |= 2L;
					else arrOrderProp.get(nIdx).m_properties &= arrOrderProp.get(nIdx).m_properties ^ 2L;
				}
			}
			//남아 있는 column에 대한 정보 추출
			for(int i = 0; i < arrRestIndex.size(); i++){
				//이전 index와 현재 index 연결, 현재 index 저장 
				m_hashColumnOrderIndex.put(arrRestIndex.get(i), arrOrderProp.size());
			
				arrOrderProp.add(m_Prop.m_item.get(arrRestIndex.get(i)));
				arrInfo[m_nColumnCount + i - arrRestIndex.size()] = m_arrColumnInfo[arrRestIndex.get(i)];
				
				for(int j = 0; j < m_arrGridInfo.size(); j++){
					arrGridInfo.get(j)[m_nColumnCount + i - arrRestIndex.size()] = 
							m_arrGridInfo.get(j)[arrRestIndex.get(i)];					
				}
			}
			
			//이전 기록 삭제
			if(m_Prop.m_item != null) m_Prop.m_item.clear();
			m_Prop.m_item = null;
			//새 배열 설정
			m_Prop.m_item = arrOrderProp;
			
			//row data array 세팅
			if(this.m_arrGridInfo != null) m_arrGridInfo.clear();
			m_arrGridInfo = null;
			m_arrGridInfo = arrGridInfo;
			
			//header value 배열 셋팅
			m_arrColumnInfo = null;
			m_arrColumnInfo = arrInfo;
			
			//수정 되었다는 flag 셋팅
			m_bOrderInfoChanged = true;
			
			// translate 목적
			if(m_pView != null){
				m_pView.setProperties(m_Prop);
				refresh();
			}
				
		} catch(NumberFormatException ex){
			// A visible field that is not a number stops the whole change. Nothing has been
			// swapped in yet, so the current order stays as it is.
			Log.w("Axis", "axGrid setGridOrderInfo NumberFormatException");
			arrOrderProp.clear();
			return false;
		}

		return true;
	}

	@Override
	protected void setItemDataWithBlink(final String strNewData, final int row, final int column, final boolean bUpdate, boolean bBlink) {
		if(!(row < m_nRowCount && column < m_nColumnCount)) return;
		
		//행과 열이 유효하면
		final int nNewColumn = m_hashColumnOrderIndex.get(column);
		
		//블링크 컬러가 없으면 블링크 동작이 없다.
		if(m_nBlinkColor == 0) bBlink = false;
		
		//Data invalid를 고려해서 뺀다. 앞부분 파트 remove의 경우는 고려할 필요가 없다.
		//이전이 10개 뿐이고, 5개를 넣는다면 Data invalid 상황..
		//위치덕에 뒷부분이므로 섞일수 없다.
		if(m_arrGridInfo.size() <= row){
			for(int i=m_arrGridInfo.size(); i<=row; i++){
				AxGridCellInfo cur_row[] = new AxGridCellInfo[m_nColumnCount];
				
				for(int j=0; j<m_nColumnCount; j++){
					cur_row[j] = new AxGridCellInfo();
					setItemBackColor(cur_row[j], i, j);
				}
				m_arrGridInfo.add(cur_row);
			}
		}
		
		//Grid 데이타 값이 변하지 않는다면 setItem하지 않는다
		if(m_arrGridInfo.get(row)[nNewColumn].strData != null 
				&& m_arrGridInfo.get(row)[nNewColumn].strData.equals(strNewData)) return;

		m_arrGridInfo.get(row)[nNewColumn].strData = strNewData;
		m_arrGridInfo.get(row)[nNewColumn].strText = ObjectUtils.setOutput(getTranslate(strNewData), m_arrColumnInfo[nNewColumn].prop);
		setItemColor(m_arrGridInfo.get(row)[nNewColumn], row, nNewColumn);
		
		//blink, fade event 처리 
		if(bBlink){
			if(!m_arrGridInfo.get(row)[nNewColumn].bBlink){
				m_arrGridInfo.get(row)[nNewColumn].nSaveBackColor = m_arrGridInfo.get(row)[nNewColumn].nBackColor;
				m_arrGridInfo.get(row)[nNewColumn].nBackColor = m_nBlinkColor;
				m_arrGridInfo.get(row)[nNewColumn].bBlink = true;
			}
			Message msg = new Message();
			msg.what = 2;
			msg.arg1 = row;
			msg.arg2 = nNewColumn;
			msg.obj = m_arrGridInfo.get(row);
			m_handlerBlink.sendMessageDelayed(msg, 500);
		}
		
		//스레드 동기화 처리를 위해 runnable 작업 대기열 처리
		m_runQueue.queue(new Runnable(){
			public void run(){
				if(m_pView == null) return;
				
				//Runnable이 돌때 row가 없으면(datavalid때문에) 그냥 add하고
				//다시 연결하여 거기서 그리도록 한다. 다른 예외사항은 없다.
				if(m_nValidRowCount <= row){
					//해당위치 포함하여 row가 없을 수 있다.
					//값을 넣어주고 overcount 를 유지하도록 하자.
					int i = m_nValidRowCount;
					
					//row에 값 설정
					for(;i<=row; i++){
						//추가
						m_arrRowMain.add(new axGridRow(m_context, row, AxGridValue.DataType.VERTICAL));
						if(m_bHorScroll){
							m_arrRowHor.add(new axGridRow(m_context, row, AxGridValue.DataType.HORIZONTAL));
						}
						removeViewFromParent(m_arrRowMain.get(i));
						if(m_bHorScroll){
							removeViewFromParent(m_arrRowHor.get(i));
						}

						// fixed row 처리
						if(i < m_nFixedRow){
							m_pView.addView(m_arrRowMain.get(i));
							if(m_bHorScroll){
								m_pHorHead.addView(m_arrRowHor.get(i));
							}
						}
						else{
							m_pContainerMain.addView(m_arrRowMain.get(i));
							if(m_bHorScroll){
								m_pContainerHorData.addView(m_arrRowHor.get(i));
							}
						}
						
						m_arrRowMain.get(i).setRow(i);
						if(m_bHorScroll){
							m_arrRowHor.get(i).setRow(i);
						}
						m_nValidRowCount++;
					}
					
					m_nDrawEndIndex = m_nValidRowCount-1;
					updateGridLayout();
				} else
				drawRow(row);
			}
		});

		// Without bUpdate the view work is queued but not posted here. It runs only when
		// m_runQueue is posted by some other call, which lets many cell updates share one UI pass.
		if(bUpdate) m_handler.post(m_runQueue);
	}
	
	/**
	 * Head of the horizontally scrolling columns. Touch x is relative to the scroll content, so
	 * hit tests start at m_nFixedColumn with a running width of 0.
	 */
	private class axGridHorHead extends AxGridHorizontalHead{
		public axGridHorHead(Context context) {
			super(context, (AxBaseGrid)AxGrid.this.m_pSelf);
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			if(m_bHorScrolling) return false;

			switch(ev.getAction()){
			case MotionEvent.ACTION_DOWN:
				if(!m_bPressed){
					m_bPressed = true;
					m_fPressX = ev.getX();
					m_fPressY = ev.getY();
					
					// 가로 스크롤 영역의 열만 검사한다
					int nTotalWidth = 0;
					// If x is over no scrolling column, m_nSelectedColumn keeps its old value,
					// which is -1 after the last reset. The head check on release then needs it to
					// be 0 or more.
					for(int i = m_nFixedColumn; i < m_nColumnCount; i++){
						int nCurrentWidth = (int)m_arrColumnInfo[i].fWidth;
						if(!m_arrColumnInfo[i].bVisible) continue;
						
						if(m_fPressX >= nTotalWidth && m_fPressX < nTotalWidth + nCurrentWidth){
							m_nSelectedColumn = i;
							break;
						}
						
						nTotalWidth += nCurrentWidth;
					}
					
					m_nScriptColumn = m_nSelectedColumn;
					
					// A row is worked out only when fixed rows exist. Otherwise any tap here
					// counts as a head tap.
					if(m_nFixedRow != 0 && m_fPressY > m_nHeadTotalHeight){
						m_nSelectedRow = (int)((m_fPressY - m_nHeadTotalHeight) / m_nRowTotalHeight);
						m_nHitPos = 3;
					} else{
						m_nHitPos = 4;
					}
					
					// 500ms longtap 처리
					m_handlerLongTab.sendEmptyMessageDelayed(0, 500);
				}
				return true;
				
			case MotionEvent.ACTION_MOVE:
				return true;
				
			case MotionEvent.ACTION_UP:
				m_handlerLongTab.removeMessages(0); // 예약된 longtap 취소
				
				if(!m_bPressed) return false;
				
				if(m_nSelectedColumn >= 0 && m_fPressY <= m_nHeadTotalHeight){
					// Sortable columns sort without checking m_bNoLocalSort and reset every arrow
					// flag to '2'. Columns that cannot be sorted only record header key 6 for
					// their column.
					if((m_arrColumnInfo[m_nSelectedColumn].prop.m_properties & 0x40L) > 0){
						//정렬을 한다
						if(m_arrSort[m_nSelectedColumn] > 0){
							sort(m_nSelectedColumn, false, 0);
							m_arrSort[m_nSelectedColumn] = 0;
						}
						else{
							sort(m_nSelectedColumn, false, 1);
							m_arrSort[m_nSelectedColumn] = 1;
						}
						for(int i = 0; i < m_nColumnCount; i++){
							m_arrHeaderSort[i] = '2';
						}
					} else{
						if(m_nHeaderColumn != m_nSelectedColumn){
							m_arrHeaderSort[m_nSelectedColumn] = '2';
						}
						m_nHeaderKey = 6;
						m_nHeaderColumn = m_nSelectedColumn;
					}
				}
				
				if(m_bLongPressed){
					m_bLongPressed = false;
				}
				else{
					// click event 전송
					ObjectUtils.eventCall(m_pSelf, 101);
					
					m_bClickEventDisable = true;	// click event 연속 발생 제한
					m_handlerClickDelay.sendEmptyMessageDelayed(0, 300);
				}
				break;
			}
			
			// Press state is reset after ACTION_UP and after any action not handled above. DOWN
			// and MOVE return before reaching this point.
			m_bPressed = false;
			m_fPressX = m_fPressY = -1;
			m_nSelectedColumn = -1;
			m_nSelectedRow = -1;
			
			// && binds tighter than ||, so this redraws when a selection style is set with a data
			// hit, or whenever the settings button was hit.
			if(m_nSelectionStyle != 0 && m_nHitPos == 3 || m_nHitPos == 8){
				invalidate();
			}
			
			return false;
		}
	}
	
	/**
	 * One row, either the fixed-column half (VERTICAL) or the scrolling half (HORIZONTAL). When
	 * horizontal scrolling is on, the two halves with the same index are redrawn together so a
	 * selection covers both.
	 */
	private class axGridRow extends AxGridRow{
		public axGridRow(Context context, int position, AxGridValue.DataType type) {
			super(context, (AxBaseGrid)AxGrid.this.m_pSelf, position, type);
		}

		private boolean touchRowDown(MotionEvent ev) {
			// m_bTouchCancelCalled is cleared only when a different row is touched, so a cancel
			// recorded on this row lasts across presses on it.
			if(m_pTouchedRow != this) m_bTouchCancelCalled = false;
			m_pTouchedRow = this;
			if(!m_bPressed){
				m_bPressed = true;
				m_fPressX = ev.getX();

				// Limits the hit test to the columns this half shows. x is relative to the row
				// view, so widths add up from 0 at m_nStartColumn.
				switch(m_type){
				case VERTICAL:
					m_nStartColumn = 0;
					if(m_bHorScroll) m_nEndColumn = m_nFixedColumn;
					else m_nEndColumn = m_nColumnCount;
					break;

				case HORIZONTAL:
					m_nStartColumn = m_nFixedColumn;
					m_nEndColumn = m_nColumnCount;
					break;
				}
				
				int nSelectedColumn = -1;
				int nTotalWidth = 0;
				
				for(int i = m_nStartColumn; i < m_nEndColumn; i++){
					if(!m_arrColumnInfo[i].bVisible) continue; 
					
					int nCurrentWidth = (int)m_arrColumnInfo[i].fWidth;
					if(m_fPressX >= nTotalWidth && m_fPressX < nTotalWidth + nCurrentWidth){
						nSelectedColumn = i;
						break;
					}
					
					nTotalWidth += nCurrentWidth;
				}

				// 선택된 열의 cell 속성에 따라 터치를 받지 않는다
				if(nSelectedColumn >= 0 
						&& (m_arrColumnInfo[nSelectedColumn].prop.m_attribute & 8L) > 0){
					m_bPressed = false;
					m_fPressX = m_fPressY = -1;
					return false;
				}
				
				m_nSelectedColumn = nSelectedColumn;
				m_nScriptColumn = m_nSelectedColumn;
				m_nScriptRow = m_nSelectedRow = m_nRow;
				
				if(m_nSelectionStyle != 0){
					switch(m_type){
					case VERTICAL:
						invalidate();
						if(m_bHorScroll){
							//선택하는 Cell의 속성을 새로 헤더 부분에 업데이트한다.
							m_arrRowHor.get(m_nRow).invalidate();	
						}
						break;
						
					case HORIZONTAL:
						invalidate();
						m_arrRowMain.get(m_nRow).invalidate();	
						break;
					}
				}

				m_nHitPos = 3;

				// 500ms longtap 처리
				m_handlerLongTab.sendEmptyMessageDelayed(0, 500); 

				return true;
			}
			
			return true;
		}
		
		/**
		 * Tracks a drag across cells. The first move before any cancel records the start y and,
		 * for scrolling rows, the scroll position. Each move then works out the row and column
		 * under the finger.
		 */
		private void touchRowMove(MotionEvent ev) {
			if (m_bSendCancelEvent)	return;
			if (!m_bTouchCancelCalled) {
				m_fTouchBeforeCancelY = ev.getY();

				if (m_nRow >= m_nFixedRow) {
					m_fScrollPosYBeforeCancel = m_pScrollMain.getScrollY();
				}
			}
			
			float fRowHeight = m_nRowTotalHeight * 1;
			int nRow = m_nRow;
			int nColumn = m_nScriptColumn;

			float fCurY = ev.getY() / 2;

			if (fCurY < 0) {
				// The offset from the pressed row is found from half the drag distance. With row
				// height 30: y = -70 gives fCurY -35, so 35 / 30 = 1, plus 1, means 2 rows up. y =
				// 130 gives 65 / 30 = 2 rows down.
				int nChange = (int) (fCurY * (-1) / fRowHeight) + 1;
				nRow = nRow - nChange;

				// Going past either end clamps the row and sets the cancel flag. Event 109 is then
				// sent once, and later moves return early until ACTION_UP clears the flag.
				if (nRow < 0) {
					nRow = 0;
					m_bSendCancelEvent = true;
				}
			} else if (fCurY > fRowHeight) {
				int nChange = (int) (fCurY / fRowHeight);
				nRow = nRow + nChange;

				if (nRow >= m_arrRowMain.size()) {
					nRow = m_arrRowMain.size() - 1;
					m_bSendCancelEvent = true;
				}
			}

			float fCurX = ev.getX();

			// Only columns in this half are checked, against absolute fLeft. If none contains x,
			// the last script column stays.
			for (int i = 0; i < m_nColumnCount; i++) {
				if (!m_arrColumnInfo[i].bVisible)
					continue;
				
				if(m_arrColumnInfo[i].bHorizontalScroll && 
						m_type == AxGridValue.DataType.VERTICAL)
					continue;
				
				if(!m_arrColumnInfo[i].bHorizontalScroll && 
						m_type == AxGridValue.DataType.HORIZONTAL)
					continue;

				if (fCurX < (int) m_arrColumnInfo[i].fLeft
						|| fCurX >= (int) m_arrColumnInfo[i].fLeft + (int) m_arrColumnInfo[i].fWidth)
					continue;

				nColumn = i;
				break;
			}
			
			if (fCurX < 0 || fCurX > m_nHorScrollStartX + m_nHorScrollContainerWidth)
				m_bSendCancelEvent = true;

			if (m_bSendCancelEvent) {
				m_nScriptColumn = nColumn;
				m_nScriptRow = nRow;
				ObjectUtils.eventCall(m_pSelf, 109);
			
			} else if ((m_nScriptColumn != nColumn || m_nScriptRow != nRow) && !m_bVerScrolling && !m_bHorScrolling) {
				m_nScriptColumn = nColumn;
				m_nScriptRow = nRow;
				ObjectUtils.eventCall(m_pSelf, 108);
			}
		}	
		
		/**
		 * Returns false when no press was recorded. A long press that already fired takes up this
		 * release; otherwise the row is recorded and event 101 is sent, with clicks blocked for
		 * 300 ms.
		 */
		private boolean touchRowUp(){
			m_handlerLongTab.removeMessages(0); // 예약된 longtap 취소
			
			if(!m_bPressed) return false;

			if(m_bLongPressed){
				m_bLongPressed = false;
			}
			else{					
				m_nScriptRow = m_nSelectedRow = m_nRow;
				
				// click event 전송
				ObjectUtils.eventCall(m_pSelf, 101);
				
				// click event 연속 발생 제한
				m_bClickEventDisable = true;	
				m_handlerClickDelay.sendEmptyMessageDelayed(0, 300);	
			}

			m_nSelectedRow = -1;
			m_pTouchedRow = null;
			
			return true;
		}
		
		@Override
		protected void drawRow(Canvas canvas){
			
			float fHeight = m_nRowTotalHeight;
			
			boolean bHor = this.m_type == AxGridValue.DataType.HORIZONTAL;
			boolean bSkipSelectStyle = false;

			// Selection style 1 fills the whole row with the selection colour and skips the cell
			// backgrounds, so the highlight is not painted over.
			if(this.m_nRow == m_nSelectedRow 
				&& m_nSelectionStyle == 1){
				bSkipSelectStyle = true;
				m_paintBack.setColor((int)AxisColor.getColor(AxGrid.this.m_Prop.m_sPaintColor, AxGrid.this.m_Prop.m_alpha));
				canvas.drawRect(0, 0, getWidth(), getHeight(), m_paintBack);
			}
			
			for(int i = 0; i < m_nColumnCount ; i++){
				float fCurrentTop = 0f;
				float fCurrentLeft = m_arrColumnInfo[i].fLeft;
				float fCurrentWidth = m_arrColumnInfo[i].fWidth;

				if(m_arrGridInfo.get(m_nRow)[i] == null) continue;
				if(!m_arrColumnInfo[i].bVisible) continue;
				if(bHor != m_arrColumnInfo[i].bHorizontalScroll) continue;
				
				if(!bSkipSelectStyle){	// select style fill mode 이면 배경 처리 skip
					// 블링크 처리
					if(m_arrGridInfo.get(m_nRow)[i].bBlink && m_nBlinkStyle == 1){
						m_paintBack.setColor(m_arrGridInfo.get(m_nRow)[i].nSaveBackColor);
						canvas.drawRect(fCurrentLeft, fCurrentTop, fCurrentLeft + fCurrentWidth, fCurrentTop + fHeight, m_paintBack);

						// fade의 경우 clear후 color의 테두리를 그린다.
						m_paintBack.setColor(m_arrGridInfo.get(m_nRow)[i].nTextColor);
						float fStrokeWidth = AxisLayout.sharedLayout().convertToWidth(2);
						m_paintBack.setStrokeWidth(fStrokeWidth);
						m_paintBack.setStyle(Paint.Style.STROKE);
						canvas.drawRect(
								fCurrentLeft + fStrokeWidth, 
								fCurrentTop +  fStrokeWidth, 
								fCurrentLeft + fCurrentWidth -  fStrokeWidth, 
								fCurrentTop + fHeight -  fStrokeWidth, 
								m_paintBack);
						m_paintBack.setStrokeWidth(0);
						m_paintBack.setStyle(Paint.Style.FILL);
					}
					else{
						m_paintBack.setColor(m_arrGridInfo.get(m_nRow)[i].nBackColor);
						canvas.drawRect(fCurrentLeft, fCurrentTop, fCurrentLeft + fCurrentWidth, fCurrentTop + fHeight, m_paintBack);
					}
				}
				
				// 별도 배경 이미지 처리가 필요하면 배경 처리를 한다..ex)sign style
				int nSubAttribute = 
						(int)(m_arrColumnInfo[i].prop.m_subAttribute & 0xff0L);
				if(
						nSubAttribute == 64 ||
						nSubAttribute == 80 ||
						nSubAttribute == 112 ){
					ObjectUtils.drawSignWithInset(getContext(), canvas, m_arrGridInfo.get(m_nRow)[i].strData,
							m_arrGridInfo.get(m_nRow)[i].strText,
							false,
							m_arrColumnInfo[i].paintDataText, new Rect((int)fCurrentLeft, (int)fCurrentTop,
									(int)(fCurrentLeft + fCurrentWidth), (int)fHeight), m_arrColumnInfo[i].rectInset, m_fFontSize, m_arrColumnInfo[i].prop);
				}
				
				m_arrColumnInfo[i].paintDataText.setColor(m_arrGridInfo.get(m_nRow)[i].nTextColor);
				ObjectUtils.drawTextWithInset(
						canvas, 
						m_arrColumnInfo[i].paintDataText, 
						m_arrGridInfo.get(m_nRow)[i].strText, 
						fCurrentLeft, 
						fCurrentTop, 
						fCurrentWidth, 
						fHeight,
						m_arrColumnInfo[i].rectInset,
						m_arrColumnInfo[i].prop.m_dataAlignment,
						m_arrColumnInfo[i].nDataFontStyle,
						m_arrColumnInfo[i].bResize);
			}
			
			// Separators are drawn only when m_nVerticalLineOption is 0. A line at the section's
			// right edge is skipped. The main half adds a second line one pixel left when
			// scrolling, matching the head's offset line.
			if(m_bVerLine && m_nVerticalLineOption == 0) {
				for(int i = 0; i < m_nColumnCount ; i++){
					if(!m_arrColumnInfo[i].bVisible || m_arrColumnInfo[i].bHorizontalScroll != bHor) continue;
					float fCurrentRight = (int)(m_arrColumnInfo[i].fLeft + m_arrColumnInfo[i].fWidth);
					if(m_type == AxGridValue.DataType.VERTICAL && fCurrentRight >= m_nWidth) continue;
					if(m_type == AxGridValue.DataType.HORIZONTAL && fCurrentRight >= m_nHorScrollContainerWidth) continue;

					canvas.drawLine(fCurrentRight, 0, fCurrentRight, getHeight(), m_paintLine);	// 각 cell 사이의 세로선
					canvas.drawLine(0, 0, 0, getHeight(), m_paintLine);	// 왼쪽 세로선
					if(m_bHorScroll && this.m_type == AxGridValue.DataType.VERTICAL){
						canvas.drawLine(fCurrentRight - 1, 0, fCurrentRight - 1, getHeight(), m_paintLine);	// 각 cell 사이의 세로선
					}
				}
			}
			
			// The bottom line sits one pixel up, or two on the last valid row, so it stays inside
			// the view next to the grid's bottom border.
			int nHeight = getHeight() - 1;
			if(m_nRow == m_nValidRowCount-1){
				nHeight = getHeight() - 2;
			}

			if(m_nRow == m_nSelectedRow 
					&& m_nSelectionStyle == 2){
				m_paintBack.setColor((int)AxisColor.getColor(AxGrid.this.m_Prop.m_sPaintColor, AxGrid.this.m_Prop.m_alpha));

				if(m_type == AxGridValue.DataType.VERTICAL){
					canvas.drawLine(1, 1, getWidth() - 1, 1, m_paintBack); // 위쪽 가로선
					canvas.drawLine(1, nHeight, getWidth() - 1, nHeight, m_paintBack); // 아래쪽 가로선
					canvas.drawLine(1, 1, 1, nHeight, m_paintBack); // 왼쪽 세로선
					if(!m_bHorScroll){
						canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, nHeight, m_paintBack); // 오른쪽 세로선
					}
				} else{
					// For the scrolling half, the right edge of the selection outline follows the
					// current scroll offset plus the visible scroll width, so the border stays at
					// the visible right edge.
					int right = m_pHorScrollData.getScrollX() + m_nWidth - m_nHorScrollStartX - 2;
					if(m_nFixedColumn == 0){
						canvas.drawLine(1, 1, 1, nHeight, m_paintBack); // 왼쪽 세로선
					}
					canvas.drawLine(1, 1, getWidth() - 1, 1, m_paintBack); // 위쪽 가로선
					canvas.drawLine(1, nHeight, getWidth() - 1, nHeight, m_paintBack); // 아래쪽 가로선
					canvas.drawLine(right, 1, right, nHeight, m_paintBack); // 오른쪽 세로선
				}
			} else if(m_bHorLine){
				canvas.drawLine(0, nHeight, getWidth(), nHeight, m_paintLine);	// 그리드 row 라인
			}
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			int action = ev.getAction();

			switch(action){
			case MotionEvent.ACTION_DOWN:
				boolean bDown = touchRowDown(ev);
				// Event 106 is sent on every press, even when touchRowDown turns the touch down.
				ObjectUtils.eventCall(m_pSelf, 106);
				return bDown;

			case MotionEvent.ACTION_MOVE:
				touchRowMove(ev);
				return true;

			case MotionEvent.ACTION_CANCEL:
				// A cancel only records the flag and y and then goes on to the shared reset.
				// touchRowMove uses these values to rebuild the drag position.
				m_bTouchCancelCalled = true;
				m_fTouchCancelY = ev.getY();
				break;

			case MotionEvent.ACTION_UP:
				boolean bUp = touchRowUp();
				// After a cancel event has been sent, the release clears the flag and sends no
				// event 107.
				if(m_bSendCancelEvent){
					m_bSendCancelEvent = false;
				} else{
					ObjectUtils.eventCall(m_pSelf, 107);
				}

				if(!bUp) return false;
				
				break;
			}

			m_bPressed = false;
			m_fPressX = -1;
			m_nSelectedColumn = -1;
			m_nSelectedRow = -1;

			// Both halves of the row are redrawn so a selection drawn across them is cleared
			// together.
			if(m_nSelectionStyle != 0){
				switch(m_type){
				case VERTICAL:
					invalidate();
					if(m_bHorScroll){
						//선택하는 Cell의 속성을 새로 헤더 부분에 업데이트한다.
						m_arrRowHor.get(m_nRow).invalidate();	
					}
					break;
					
				case HORIZONTAL:
					invalidate();
					m_arrRowMain.get(m_nRow).invalidate();	
					break;
				}
			}
			
			return false;
		}
	}
}
