/*
 * Draws a line chart of percentage values fetched by a TR request. lu_requestTR normalises a code
 * and sends it through OnObjectEvent. The reply arrives in setData(byte[], int, int), which posts
 * it to a Handler so that dispatchTR parses it on the handler's thread. dispatchTR fills m_arrData
 * and then refresh has the inner view recompute the min, max and pixel positions. The view's
 * onDraw fills the background, draws the curve (red above 100, blue below, split where a segment
 * crosses 100), then the border, the 100 line and the min/max labels. The inner view reads the
 * outer fields (size, colours, data, validity flag) directly, and most of the grid-style AxisForm
 * methods do nothing or return 0, false or null.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.AxisEvents;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.common.util.typeChange;
import axis.form.customs.data.ByteUtils;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;

import app.text.format.TrManager;
import app.chart.util.ChartColorManager;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class axChartStrength extends AxisForm{
	/**
	 * Code sent in each request; an empty code stops requestTR, and free sets it to null.
	 */
	private String m_strCode	= "";

	private int m_nBackColor;
	private int m_nLineColor;
	private axChartStrengthSubView m_pView	= null;
	private Rect m_rectSelf	= null;
    private Rect m_rectDraw = null;
	/**
	 * Holds the same Rect object as m_rectDraw; its width is the starting x of the point list
	 * built in the view's setData.
	 */
	private Rect m_pLeftRect	= null;
	private float m_nLeft	= 0;
	private float m_nTop	= 0;
	private float m_nWidth	= 0;
	private float m_nHeight	= 0;
	private boolean m_bVisible	= true;

	private ArrayList<axChartStrengthData> m_arrData = new ArrayList<axChartStrengthData>();

	private int m_nOutLineThick 	= 1;
	/**
	 * Stays true until dispatchTR stores at least one record; while it is true, onDraw skips the
	 * curve but still draws the frame and labels.
	 */
	private boolean m_bInvalidData	= true;
	/**
	 * Created with the no-argument constructor, so it is bound to the Looper of the thread that
	 * builds this form.
	 */
	private Handler m_pHandler 		= null;

	private class axChartStrengthData
	{
		public String m_strTime	= null;
		public double m_fCpow 	= 0;

		public axChartStrengthData(String strTime, double cPow)
		{
			m_strTime	= strTime;
			m_fCpow 	= cPow;
		}
	}


    private final int HANDLER_KEY_TR_RECEIVE	= 100;
    private String TAG							= this.getClass().getName();

    public axChartStrength(Context cx, fmProperties.foLayoutProperties lp, Rect rt)
    {
    	super(cx, lp, rt);

    	ChartColorManager.initChartColorManager(cx);
    	TrManager.getInstance().setContext(cx);

        // m_rectDraw and m_pLeftRect are the same Rect instance, while m_rectSelf comes from the
        // layout properties.
        m_rectDraw  = rt;    	m_pLeftRect = rt;
        m_rectSelf  = lp.m_rect;		m_nLeft	= rt.left;
        m_nTop 		= rt.top;    		m_nWidth= rt.width();
        m_nHeight 	= m_rectDraw.height();
        // The view must exist before setProperties, which sets its layout params and calls its
        // setData.
        m_pView = new axChartStrengthSubView(cx);
        m_pView.setBackgroundColor(Color.TRANSPARENT);

		m_pHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				switch(msg.what)
				{
					case HANDLER_KEY_TR_RECEIVE :
						dispatchTR((byte[])msg.obj);
						break;
				}
			}
		};

        setProperties(lp);
    }

    private void dispatchTR(byte[] trData)
	{
		// At least 4 bytes are needed, a 3-byte count plus some record; a null code means free has
		// already run.
		if(trData == null || trData.length <= 3 || m_strCode == null) return;

		// Each reply replaces earlier data; if the count turns out to be zero or less, the list
		// stays empty and the invalid flag stays true.
		clear();

		String str = null;
		int offset = 0;
		int nCount = 0;
		// The count is a 3-character text field, so "005" gives 5 records.
		str = ByteUtils.getSubByteToString(trData, offset, 3).trim();
		nCount = typeChange.getInt((str!=null)?str.trim():"0");
		offset += 3;

		if(nCount <= 0) return;

		// Each record is 16 bytes: a 6-character time followed by a 10-character value, so record
		// i starts at byte 3 + 16*i (record 2 starts at byte 35).
		for(int i = 0; i < nCount; i++)
		{
			String strTime = "";
			double cPow = 0;

			str = ByteUtils.getSubByteToString(trData, offset, 6).trim();
			if(str != null && str.length() > 0) strTime = str;
			else strTime = "";
			offset += 6;

			str = ByteUtils.getSubByteToString(trData, offset, 10).trim();
			// The value is parsed as a float and widened to double; an empty field leaves 0, and
			// text that is not a number throws NumberFormatException out of the handler.
			if(str != null && str.length() > 0) cPow = Float.parseFloat(str);
			offset += 10;

			axChartStrengthData data = new axChartStrengthData(strTime, cPow);
			m_arrData.add(data);
		}

		// The list cannot be null here, because clear recreates it.
		if(m_arrData != null && m_arrData.size() > 0) m_bInvalidData = false;
        else m_bInvalidData = true;

		// refresh recomputes the view positions from the new list and posts a redraw.
		refresh();
	}

	private void requestTR()
	{
		if(m_strCode.length() == 0) return;

		StringBuffer strBufReq = new StringBuffer();

		String strTrCode = TR_PIWOCPOW;
		// The payload is the code alone, passed to ObjectUtils with width 12.
		strBufReq.append(ObjectUtils.convertStringToNString(m_strCode, 12, true));

		byte[] aInput = null;
		aInput	= strBufReq.toString().getBytes();

		// TR request message
		Message mesg = new Message();
		mesg.what	= 134;

		AxisEvents.evArgs ev		= new AxisEvents.evArgs();
		// Slot 0 is left null; slots 1 to 5 carry the TR key, the TR name, the payload bytes,
		// their length and 0.
		ev.m_countObj	= 6;
		ev.m_obj		= new Object[ev.m_countObj];
		ev.m_obj[1]		= TRKEY_PIWOCPOW;
		ev.m_obj[2]		= strTrCode;
		ev.m_obj[3]		= aInput;
		ev.m_obj[4]		= aInput.length;
		ev.m_obj[5]		= 0;

		mesg.obj		= ev;
		OnObjectEvent(mesg, this);
	}

    private void setProperties(fmProperties.foLayoutProperties lp)
	{
		// Bit value 2 of the layout property flags sets the initial visibility.
		if((lp.m_properties & 2L) > 0L) this.m_bVisible	= true;
		else this.m_bVisible	= false;

		// These default colour keys apply unless the data string overrides them.
		String strBackColorKey 	= "view_manager_boundary_fill_color";
		String strLineColorKey 	= "view_manager_boundary_stroke_line";
		String strData = "";
		if(lp.m_data != null && lp.m_data.length() > 0) strData  = lp.m_data;

		if(strData != null && strData.length() > 0)
		{
			String[] saData	= null;
			// The data string looks like "BackColor=key:LineColor=key". Other names are ignored,
			// and a token with no value after '=' keeps the default.
			saData	= strData.split(":");
			for(int i = 0; i < saData.length; i++)
			{
				String str	= "";
				str	= saData[i];
		
				String[] token	= null;
				token	= str.split("=");
				if(token[0].equals("BackColor"))
				{
					if(token.length > 1) strBackColorKey	= token[1].trim();
				}
				else  if(token[0].equals("LineColor"))
				{
					if(token.length > 1) strLineColorKey	= token[1].trim();
				}
			}
		}

		// The key is resolved through ChartColorManager; an empty key gives colour 0 (fully
		// transparent).
		if(strBackColorKey!= null && strBackColorKey.length() > 0)
			m_nBackColor = ChartColorManager.sharedChartColorManager().getIntColor(strBackColorKey, "");
		else m_nBackColor	= 0;

		if(strLineColorKey!= null && strLineColorKey.length() > 0)
			m_nLineColor = ChartColorManager.sharedChartColorManager().getIntColor(strLineColorKey, "");
		else m_nLineColor	= 0;

		if(m_pView != null)
		{
			// The view sits at rt's left and top offsets with rt's size, inside a FrameLayout
			// parent.
			FrameLayout.LayoutParams lParams = 
				new FrameLayout.LayoutParams((int)m_nWidth, (int)m_nHeight, Gravity.TOP | Gravity.LEFT);
			lParams.leftMargin = (int)m_nLeft;
			lParams.topMargin = (int)m_nTop;
			m_pView.setLayoutParams(lParams);
			// The list is still empty at this point, so this call only builds the paints and posts
			// a redraw.
			m_pView.setData();
		}
	}

	@Override
	public long getBackColor() {
		return 0;
	}

	@Override
	public int getColCount() {
		return 0;
	}

	@Override
	public String getData() {
		return null;
	}

	@Override
	public String getGridHeader() {
		return null;
	}

	@Override
	public int getGridHeaderLength() {
		return 0;
	}

	@Override
	public String getItemData(int nIndex, int nCol) {
		return null;
	}

	@Override
	public int getRowCount() {
		return 0;
	}

	@Override
	public long getTextColor() {
		return 0;
	}

	@Override
	public int getValidRowCount() {
		return 0;
	}

	@Override
	public void insert(int col, String sData) {

	}

	@Override
	public boolean isEnable() {
		return false;
	}

	@Override
	public boolean isVisible() {
		return m_bVisible;
	}

	@Override
	public void pushItemData(String sData, int nIndex, int nCol) {

	}

	@Override
	public void pushObject(String sFormId, ArrayList<AxisPush> arrData,
			AxisPush args) {

	}

	@Override
	public void remove(int nKey) {

	}

	@Override
	public void setAllData(String data) {

	}

	@Override
	public void setData(String data, boolean bRefresh)
    {
    }

	@Override
	public void setDomino() {

	}

	@Override
	public void setEnable(boolean bEnable) {

	}

	@Override
	public void setFocus() {

	}

	@Override
	public void setGridHeader(String sHeader) {

	}

	@Override
	public void setItemData(String sData, int nIndex, int nCol, boolean bRefresh) {

	}

	@Override
	public void setLayout(Rect rt, boolean incx) {

	}

	@Override
	public void setTextColor(long color) {

	}

	@Override
	public void timeout(int nKey) {

	}

	@Override
	public void setBackColor(long color) {
		// Casting to int keeps the low 32 bits, the ARGB value.
		m_nBackColor	= (int)color;
		if(m_pView != null) m_pView.setData();
	}


	@Override
	public void free() {
		// After free, clear still works, because it recreates the list when it is null.
		if(m_pView != null) { m_pView.free(); m_pView = null; }

        m_rectDraw	= null;
        m_rectSelf	= null;
		m_strCode = null;
		
		if(m_arrData != null)
		{
			m_arrData.clear();
			m_arrData = null;
		}
	}

	@Override
	public Rect getRect(boolean bSelf) {
		if(bSelf == true) return m_rectSelf;
        else return m_rectDraw;
	}

	@Override
	public View getView() {
		return m_pView;
	}

	@Override
	public void refresh() {
        if(m_pView != null) m_pView.setData();
	}

	@Override
	public void reload() {
		clear();
		refresh();
	}


	@Override
	public void clear() {
		m_bInvalidData = true;
		if(m_arrData != null) m_arrData.clear();
		else m_arrData = new ArrayList<axChartStrengthData>();
	}

	@Override
	public void pushData(String data) {
		setData(data, true);
	}

	public void lu_requestTR(String code)
	{
		// A null or empty argument keeps the previous code.
		if(code != null && code.length() > 0)m_strCode = code.trim();
		// A 7-character code starting with J or A loses its first character, for example "J123456"
		// becomes "123456".
		if(m_strCode != null && m_strCode.length() == 7)
		{
			if(m_strCode.charAt(0) == 'J') m_strCode = m_strCode.substring(1);
			else if(m_strCode.charAt(0) == 'A') m_strCode = m_strCode.substring(1);
		}
		requestTR();
	}

	@Override
	public void setData(byte[] pData, int nLength, int nKey) {

		// This may be called off the UI thread, so parsing and refresh are moved onto the
		// handler's thread. arg1 carries the key.
		Message mesg = new Message();
		mesg.what = HANDLER_KEY_TR_RECEIVE;
		mesg.arg1 = nKey;
		mesg.obj = pData;
		m_pHandler.sendMessage(mesg);

	}

	@Override
	public void setRect(Rect rt) {
		m_rectSelf = rt;
	}

	@Override
	public void setVisible(boolean bVisible) {
		m_bVisible	= bVisible;
		// This only sets the flag and refreshes; while the flag is false, onDraw returns at once
		// and the view stays blank. lu_setVisible changes the View's visibility instead.
		refresh();
	}

	public void lu_setVisible(boolean bVisible) {

		m_bVisible = bVisible;

		if(m_bVisible == true)
		{
			m_pView.invalidate();
			m_pView.setVisibility(View.VISIBLE);
		}
		else
		{
			m_pView.setVisibility(View.GONE);
		}
	}


	private static final int TRKEY_PIWOCPOW = 1;
	public static final String TR_PIWOCPOW = "PIWOCPOW";

    private class axChartStrengthSubView extends View
    {
    	private Paint m_paintBack	= null;
    	private Paint m_paintLine	= null;
		private Paint m_paintText	= null;
    	private Rect m_rectBack		= null;
		private float m_fLineWidth  = 2.0f;

		private double m_dMin;
		private double m_dMax;
		private ArrayList<Double> m_pYPosition;
		private ArrayList<Double> m_pXPosition;
		/**
		 * Offsets are scaled by AxisLayout into screen pixels.
		 */
		private final int INDICATOR_LEFT	= (int)AxisLayout.sharedLayout().convertToWidth((float)25);
		private final int INDICATOR_LEFT2	= (int)AxisLayout.sharedLayout().convertToWidth((float)3);
		private final int INDICATOR_TOP		= (int)AxisLayout.sharedLayout().convertToHeight((float)5);
		private final int INDICATOR_TOP2	= (int)AxisLayout.sharedLayout().convertToHeight((float)17);
		private final int CHART_LEFT		= (int)AxisLayout.sharedLayout().convertToWidth((float)25);
		private final int CHART_TOP			= (int)AxisLayout.sharedLayout().convertToHeight((float)25);
		private final int FONT_SIZE			= 18;

		/**
		 * getConvertPosition returns this sentinel value unchanged instead of mapping it to a
		 * pixel.
		 */
		private static final double CHART_UNUSED	= -1e20;
		private static final double CHART_UNUSED2	= 1e20;
		/**
		 * Pixel y of the value 100, computed in setData and used by the 100 line and by the split
		 * points of crossing segments.
		 */
		private double m_d100Height;

    	public axChartStrengthSubView(Context context) {
			super(context);
		}

		private void drawOutLine(Canvas canvas)
		{
			// chart border
			canvas.drawLine(0, CHART_TOP, 0, getHeight() - CHART_TOP, m_paintLine);
			// The frame is inset by CHART_TOP at the top and bottom so that the labels fit outside
			// it.
			canvas.drawLine(getWidth() - 1, CHART_TOP, getWidth() - 1, getHeight() - CHART_TOP, m_paintLine);
			canvas.drawLine(0, CHART_TOP, getWidth(), CHART_TOP, m_paintLine);
			canvas.drawLine(0, getHeight() - 1 - CHART_TOP, getWidth(), getHeight() - 1 - CHART_TOP, m_paintLine);

			// 100% line
			int nHeight = (int)m_d100Height;
			// The 100 line is drawn only when it lies below the top border.
			if(nHeight > CHART_TOP) canvas.drawLine(0, nHeight, getWidth(), nHeight, m_paintLine);

			// min / max labels
			DecimalFormat df = new DecimalFormat("##.##");
			canvas.drawText("\ucd5c\uc800: " + df.format(m_dMin) + "%", INDICATOR_LEFT2, getHeight() - INDICATOR_TOP, m_paintText);
			// The max label appears only when the integer part of the max is nonzero.
			if((int)m_dMax != 0)
			{
				canvas.drawText("\ucd5c\uace0: " + df.format(m_dMax) + "%", INDICATOR_LEFT2, INDICATOR_TOP2, m_paintText);
			}
		}

		private void setData()
		{
			// The background covers the whole view size.
			m_rectBack 	= new Rect(0, 0, (int)m_nWidth, (int)m_nHeight);
			if(m_paintBack	== null)  	m_paintBack = new Paint();
			m_paintBack.setAntiAlias(true);
			m_paintBack.setColor(m_nBackColor);

			if(m_paintLine	== null)  	m_paintLine = new Paint();
			m_paintLine.setAntiAlias(true);
			m_paintLine.setColor(m_nLineColor);
			m_paintLine.setStyle(Paint.Style.STROKE);
			m_paintLine.setStrokeWidth(m_nOutLineThick);

			if(m_paintText	== null)  	m_paintText = new Paint();
			m_paintText.setColor(Color.BLACK);
			m_paintText.setStyle(Paint.Style.STROKE);
			m_paintText.setTextSize(AxisFont.getInstance().getFontSizePixelsFromPoints(FONT_SIZE));


			// With no data, only the paints are prepared and the old positions are kept.
			if(m_arrData == null || m_arrData.size() < 1) { postInvalidate(); return; }

			m_dMax = 0; m_dMin = 0;
			// A single pass finds the min and max, seeded from element 0.
			for(int i = 0; i < m_arrData.size(); i++)
			{
				if(i == 0)
				{
					m_dMax = m_arrData.get(0).m_fCpow;
					m_dMin = m_arrData.get(0).m_fCpow;
				}

				if(m_arrData.get(i).m_fCpow > m_dMax)	m_dMax = m_arrData.get(i).m_fCpow;
				if(m_arrData.get(i).m_fCpow < m_dMin)	m_dMin = m_arrData.get(i).m_fCpow;
			}

			// When every value is above 100, the min is forced to 80, so 100 still falls inside
			// the scale; for values from 110 to 150 the scale runs from 80 to 150. The min label
			// then also shows 80.
			if(m_dMin > 100) m_dMin = 80;

			double y_position = 0;

			// y position of each value
			if(m_pYPosition != null) m_pYPosition.clear();
			else m_pYPosition = new ArrayList<Double>();
			for(int i = 0; i < m_arrData.size(); i++)
			{
				// This must follow the min/max scan, because getConvertPosition scales by m_dMin
				// and m_dMax.
				y_position = getConvertPosition(m_arrData.get(i).m_fCpow);
				m_pYPosition.add(new Double(y_position));
			}

			// y position of the 100% line
			y_position = 100;
			m_d100Height = new Double(getConvertPosition(y_position));
			float x_position = m_pLeftRect.width();
			// The usable width minus one scaled unit is split into size-1 gaps; with one point the
			// divisor is 0 and the float division gives infinity.
			float fInterval = (m_rectDraw.width() - AxisLayout.sharedLayout().convertToHeight((float)1)) / (m_pYPosition.size() - 1);

			if(m_pXPosition != null) m_pXPosition.clear();
			else m_pXPosition = new ArrayList<Double>();
			m_pXPosition.add(new Double(x_position));

			for(int i = 1; i < m_pYPosition.size(); i++)
			{
				x_position += fInterval;	
				if(m_pYPosition.get(i - 1) != null) m_pXPosition.add(new Double(x_position));
				else return;
			}

			postInvalidate();
		}


		// draws the curve: red above 100, blue below 100
		public void drawChart(Canvas canvas)
		{
			if(m_pYPosition != null && m_pYPosition.size() >= 1)
			{
				Paint paintA = new Paint();
				paintA.setColor(Color.RED);
				paintA.setStyle(Paint.Style.STROKE);
				paintA.setStrokeWidth(AxisLayout.sharedLayout().convertToWidth(m_fLineWidth));
				Paint paintB = new Paint();
				paintB.setColor(Color.BLUE);				
				paintB.setStyle(Paint.Style.STROKE);				
				paintB.setStrokeWidth(AxisLayout.sharedLayout().convertToWidth(m_fLineWidth));
				Paint paintC = new Paint();
				paintC.setColor(Color.BLACK);
				paintC.setStyle(Paint.Style.STROKE);				
				paintC.setStrokeWidth(AxisLayout.sharedLayout().convertToWidth(m_fLineWidth));

				float x_position = (float)0;
				float fInterval = (m_rectDraw.width() - AxisLayout.sharedLayout().convertToHeight((float)1)) / (m_pYPosition.size() - 1);

				Path p = new Path();
				// The curve starts at x 0, and each later point is one fInterval further right.
				p.moveTo((float)0, m_pYPosition.get(0).floatValue());

				for(int i = 1; i < m_pYPosition.size(); i++)
				{
					float fBaseX = x_position;
					x_position += fInterval;	
					if(m_pYPosition.get(i - 1) == null) return;

					float fBaseY = m_pYPosition.get(i - 1).floatValue();

					float fPositionX = x_position;
					float fPositionY = m_pYPosition.get(i).floatValue();

					// The colour choice uses the raw values against 100, not the pixel positions.
					double dBaseData = m_arrData.get(i - 1).m_fCpow;
					double dPosData = m_arrData.get(i).m_fCpow;

					// both above 100
					if(dBaseData > 100 && dPosData > 100)
					{
						// The control point equals the segment start, so quadTo draws a straight
						// segment.
						p.quadTo(fBaseX, fBaseY, fPositionX, fPositionY);
						canvas.drawPath(p, paintA);
					}
					// both below 100
					else if(dBaseData < 100 && dPosData < 100)
					{
						p.quadTo(fBaseX, fBaseY, fPositionX, fPositionY);
						canvas.drawPath(p, paintB);
					}
					// crossing 100 upwards
					else if(dBaseData < 100 && dPosData > 100)
					{
						// Linear interpolation finds where the segment reaches 100. For 90 at x=0
						// and 110 at x=20: 20 - 20*10/20 gives a split at x=10.
						double fPosX = fPositionX - (double)(fPositionX - fBaseX) *
								(dPosData - 100) / (dPosData - dBaseData);

						// The first part ends on the 100 line, whose y is truncated to int.
						p.quadTo(fBaseX, fBaseY, (float)fPosX, (float)(int)m_d100Height);
						canvas.drawPath(p, paintB);

						p.reset();
						p.moveTo((float)fPosX, (float)(int)m_d100Height);
						p.quadTo((float)fPosX, (float)(int)m_d100Height, fPositionX, fPositionY);
						canvas.drawPath(p, paintA);
					}
					// crossing 100 downwards
					else if(dBaseData > 100 && dPosData < 100)
					{
						double fPosX = fPositionX - (double)(fPositionX - fBaseX) *
								(100 - dPosData) / (dBaseData - dPosData);

						p.quadTo(fBaseX, fBaseY, (float)fPosX, (float)(int)m_d100Height);
						canvas.drawPath(p, paintA);

						p.reset();
						p.moveTo((float)fPosX, (float)(int)m_d100Height);
						p.quadTo((float)fPosX, (float)(int)m_d100Height, fPositionX, fPositionY);
						canvas.drawPath(p, paintB);
					}
					// a value is exactly 100
					else
					{
						// This branch runs when either end is exactly 100; it uses the border
						// paint.
						p.quadTo(fBaseX, fBaseY,fPositionX, fPositionY);
						canvas.drawPath(p, m_paintLine);
					}

					// The path is restarted at the segment's end, so each drawPath call draws only
					// one segment.
					p.reset();
					p.moveTo(fPositionX, fPositionY);

				}
			}
		}

		public void free()
		{
			m_paintBack = null;
			m_paintLine = null;
			m_rectBack = null;
			m_paintText = null;
		}
		
		public double getConvertPosition(double dBaseData)
		{
			if(dBaseData == CHART_UNUSED) return dBaseData;
			int nHeight = m_rectDraw.height();
			// Plot height excludes CHART_TOP at both the top and the bottom.
			nHeight -= CHART_TOP * 2;
			
			// flat data
			if(m_dMax == m_dMin)
			{
				// With flat data, all zeros map to nHeight with no CHART_TOP offset; any other
				// flat value maps to nHeight/2 using integer division.
				if(m_dMax == 0) return nHeight;
				else return nHeight / 2;
			}
			else
			{
				// Both branches use the same formula. With a plot height of 200, min 80, max 120
				// and CHART_TOP of 25 pixels, the value 100 maps to 200 - 20*200/40 + 25 = 125.
				if(dBaseData == (int)0.0)
				{
					return (nHeight - ((dBaseData - m_dMin) * nHeight) / (m_dMax - m_dMin)) + CHART_TOP;
				}
				else
				{
					return (nHeight - ((dBaseData - m_dMin) * nHeight) / (m_dMax - m_dMin)) + CHART_TOP;
				}
			}
		}


    	@Override
		protected void onDraw(Canvas canvas) {
    		if(m_bVisible == false) return;
    		
    		if(m_rectBack != null) canvas.drawRect(m_rectBack, m_paintBack);
    		
    		// The curve is drawn before the outline, so the frame and labels sit on top of it.
    		if(m_bInvalidData == false) drawChart(canvas);

    		drawOutLine(canvas);
		}


		@Override
		protected void onMeasure(int widthMeasureSpec,
				int heightMeasureSpec) {

			// The view always measures to rt's size and ignores the parent's measure specs.
			setMeasuredDimension((int)m_nWidth, (int)m_nHeight);
		}
    }
}
