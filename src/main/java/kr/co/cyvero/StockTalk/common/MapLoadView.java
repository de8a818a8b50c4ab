/*
 * Hosts one form view inside a FrameLayout, backed by either an AxisForm or an AxisFormInterface,
 * whichever constructor was used. The constructor sizes and places the view from the given Rect.
 * createView registers the view with the backend and stores the returned key in m_nViewKey.
 * attachForm, getObject and runScript then address the backend by that key, so createView has to
 * run first while the key is still -1. closeView and free release the key and the references.
 */
package kr.co.cyvero.StockTalk.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Message;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import axis.common.AxisEvents;
import axis.custom.define.AxisFormInterface;
import axis.form.define.AxisForm;

public class MapLoadView extends FrameLayout {
	private String      m_strFormName   = ""   ;
	/**
	 * -1 means no backend view exists; createView sets the key and closeView resets it.
	 */
	private int         m_nViewKey     = -1   ;
	private AxisForm    m_axisForm     = null ;
	private AxisFormInterface m_formInterface = null;
	private Rect        m_rect         = null ;
	private int			m_type		   = 0;

	/**
	 * Only MAPLOADVIEW_TYPE_LISTCELL changes behaviour; any other type value, including the
	 * default 0, takes the FrameLayout path in initialize.
	 */
	public static int MAPLOADVIEW_TYPE_NORMAL = 0x0001;
	public static int MAPLOADVIEW_TYPE_LISTCELL = 0x0002;
	
	public MapLoadView(Context context, AxisForm axForm, Rect rect, String strFormName, int type) {
		super(context);
		m_axisForm = axForm;
		m_rect     = rect;
		m_strFormName = strFormName;
		m_type = type;
		initialize();
	}
	public MapLoadView(Context context, AxisFormInterface axForm, Rect rect,  String strFormName, int type) {
		super(context);
		m_formInterface = axForm;
		m_rect     = rect;
		m_strFormName = strFormName;
		m_type = type;
		initialize();
	}
	/**
	 * m_rect must be non-null here, because its width and height are read in both branches.
	 */
	private void initialize() {
		setBackgroundColor(Color.TRANSPARENT);
		
		 // resizing
		if (m_type ==  MAPLOADVIEW_TYPE_LISTCELL ) {
			AbsListView.LayoutParams alp = new AbsListView.LayoutParams( m_rect.width(), m_rect.height());
			setLayoutParams(alp);
		}else{
			// Size and offset both come from the rect, e.g. rect (10,20,110,70) gives a 100x50
			// view with left margin 10 and top margin 20.
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams( m_rect.width(), m_rect.height() , Gravity.LEFT | Gravity.TOP);
			lp.topMargin  = m_rect.top; lp.leftMargin = m_rect.left;
			setLayoutParams( lp );					
		}
	}
	
	/**
	 * Returns false when neither backend is set; if both were set, the interface's result would
	 * overwrite the form's.
	 */
	public boolean attachForm() {
		boolean ret = false;
		if (m_axisForm != null) {
			ret = m_axisForm.attachForm( m_nViewKey ,  m_strFormName);
		}
		if (m_formInterface != null) {
			ret = m_formInterface.m_FormInterface.attachForm( m_nViewKey ,  m_strFormName);
		}
		return ret;
	}
	
	public void closeView() {
		// A key of 0 or -1 is never passed to a backend, but the key is still reset below.
		if (m_nViewKey > 0) {
			if (m_axisForm != null) {
				m_axisForm.closeView( m_nViewKey, this);
			}
			if (m_formInterface != null) {
				m_formInterface.m_FormInterface.closeView( m_nViewKey, this);
			}
		} 
		m_nViewKey = -1;

	}
	
	public void createView() {
		// Rebases the rect to the origin, since the view's own position is already in its layout
		// margins, e.g. (10,20,110,70) becomes (0,0,100,50); getRect returns this rebased rect
		// afterwards.
		Rect rcTmp = new Rect( 0, 0, m_rect.width(), m_rect.height() );
		m_rect = rcTmp;
		if (m_axisForm != null) {
			m_nViewKey = m_axisForm.createView( rcTmp, this);
		}
		if (m_formInterface != null) {
			m_nViewKey = m_formInterface.m_FormInterface.createView( m_rect, this);
		}
	}
	
	/**
	 * closeView runs first because it needs the key and backend references cleared below; with
	 * m_rect null afterwards, createView can no longer be called.
	 */
	public void free() {
		closeView();
		m_strFormName   = "";
		m_axisForm     = null;
		m_formInterface = null;
		m_rect         = null;
		m_type = 0;
	}
	
	public String getFormName() {
		return m_strFormName;
	}
	
	/**
	 * Sends message code 133 with the tag and view key, and counts on a backend handler replacing
	 * msg.obj; if msg.obj is still the String tag or anything other than an AxisForm, null is
	 * returned.
	 */
	public Object getObject(String strTag) {
		Message msg = new Message();
		msg.what = 133;
		msg.obj = strTag;
		msg.arg1 = m_nViewKey; 
		if (m_axisForm != null) {
			m_axisForm.OnObjectEvent( msg , m_axisForm );
		}
		if (m_formInterface != null) {
			m_formInterface.m_FormInterface.OnMessage( msg );
		}
		if (msg.obj != null && msg.obj instanceof AxisForm ) 
			return msg.obj;
		else 
			return null;
	}
	
	public Rect getRect() {

		return m_rect;
	}
	
	public int getViewKey() {
		return m_nViewKey;
	}
	
	/**
	 * Packs [view key, tag, argument] under message code 135; unlike getObject, only one backend
	 * receives it, and the AxisForm is preferred when both are set.
	 */
	public void runScript(String strTag, String strArg) {
		Message msg = new Message();
		msg.what = 135;		
		AxisEvents.evArgs args = new AxisEvents.evArgs();       
        args.m_countObj = 3;
        args.m_obj = new Object[3];
        args.m_obj[ 0 ] = m_nViewKey;
        args.m_obj[ 1 ] = strTag;
        args.m_obj[ 2 ] = strArg;
        msg.obj = args;
        if (m_axisForm != null) {
        	m_axisForm.OnObjectEvent( msg , m_axisForm );
        } else if (m_formInterface != null) {
        	m_formInterface.m_FormInterface.OnMessage( msg );
        }
	}

	public MapLoadView getView() {
		return this;
	}
	
}
