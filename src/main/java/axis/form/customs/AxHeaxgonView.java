/*
 * Shows a picture chosen by a string value inside a positioned ImageView. The constructor sizes
 * the ImageView from the given rect and places it with left and top margins. lu_setValue trims the
 * value, builds a PNG file name from it, loads that file from the images/ folder through
 * axImageManager, and sets it as the view's background. The other AxisForm methods do nothing or
 * return 0, null or false.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.common.util.axImageManager;
import axis.form.define.AxisForm;

import java.util.ArrayList;

public class AxHeaxgonView extends AxisForm
{

	private String m_strHeaxgonValue = null;	
	private Context m_pContext    = null;
	private String TAG = getClass().getName();
	private Rect m_RectDraw 	   = null;	
	private ImageView m_pImageView  = null;
	
	public AxHeaxgonView(Context context, fmProperties.foLayoutProperties props, Rect objRect) 
	{
		super(context, props, objRect);
		m_pContext = context;
		m_RectDraw = objRect;
		
		m_pImageView = new ImageView(m_pContext);
		FrameLayout.LayoutParams objViewLayout = new FrameLayout.LayoutParams(m_RectDraw.width(),
				m_RectDraw.height(), Gravity.LEFT | Gravity.TOP);

		objViewLayout.topMargin = m_RectDraw.top;
		objViewLayout.leftMargin = m_RectDraw.left;
		m_pImageView.setLayoutParams(objViewLayout);
	}	

	@Override
	public View getView() {		
		return m_pImageView;
	}

	
	/**
	 * A null value is ignored, and the current image and stored value stay unchanged.
	 */
	public void lu_setValue( String strValue )
	{
		if( strValue != null )
		{
			m_strHeaxgonValue = strValue.trim();
			setImageData();
		}
	}
	

	public void setImageData()
	{
		// If this is called before any value is set, the null field is joined into the name as the
		// text null.
		String fileHeaxName  = "img_alpha_heaxgon" + m_strHeaxgonValue + ".png";
		
		Drawable drawable = axImageManager.getImage( m_pContext, "images/", fileHeaxName );

		// When no image is returned, the background already shown stays in place.
		if( drawable == null )
			return;
		
		// setBackground exists only from API level 16 (Jelly Bean); older devices use
		// setBackgroundDrawable, which takes the same drawable.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			m_pImageView.setBackgroundDrawable(drawable);
		else
			m_pImageView.setBackground(drawable);

		
	}	
	
	
	@Override public void clear() {
	}
	
	@Override public void free(){
	}

	@Override public long getBackColor() {
		return 0;
	}

	@Override public int getColCount() {
		return 0;
	}

	@Override public String getData() {
		return null;
	}

	@Override public String getGridHeader() {
		return null;
	}

	@Override public int getGridHeaderLength() {
		return 0;
	}

	@Override public String getItemData(int row, int col) {
		return null;
	}


	/**
	 * No rect is reported here; the layout rect is kept only in m_RectDraw.
	 */
	@Override public Rect getRect(boolean bLayout) {
		return null;
	}

	@Override public int getRowCount() {
		return 0;
	}

	@Override public long getTextColor() {
		return 0;
	}

	@Override public int getValidRowCount(){
		return 0;
	}
	
	@Override public void insert(int index, String data){

	}

	@Override public boolean isEnable() {
		return false;
	}

	/**
	 * Reports false whether or not the ImageView is actually shown, and setVisible does not change
	 * the view either.
	 */
	@Override public boolean isVisible() {
		return false;
	}

	@Override public void pushData(String data){
	}

	@Override public void pushItemData(String data, int row, int col){
	}

	@Override public void pushObject(String obj, ArrayList<AxisPush> arrObj, AxisPush objPush){
	}

	@Override public void refresh() {
	}

	@Override public void reload(){
	}

	@Override public void remove(int row) {
	}

	@Override public void setAllData(String data){
	}

	@Override public void setBackColor(long color) {
	}

	@Override public void setData(String data, boolean clear) {
	}

	@Override public void setData(byte[] pData, int nLength, int nKey){
	} 

	@Override public void setDomino(){
	}

	@Override public void setEnable(boolean enable) {
	}

	@Override public void setFocus() {
	}

	@Override public void setGridHeader(String data) {
	}

	@Override public void setItemData(String data, int row, int col,boolean clear) {
	}	

	@Override public void setLayout(Rect rect, boolean calc) {
	}	

	@Override public void setRect(Rect rect) {
	}

	@Override public void setTextColor(long color) {
	}

	@Override public void setVisible(boolean visible) {
	}

	@Override public void timeout(int nTimerId) {
	}



	

}
