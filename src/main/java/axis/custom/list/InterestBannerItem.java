/*
 * Wraps one AxBannerView as a full-width list row 540 wide and 90 high, loading the URL it is
 * given. The other methods pass control calls to the banner only while it still exists, so after
 * free they do nothing.
 */
package axis.custom.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.form.customs.AxBannerView;

public class InterestBannerItem extends FrameLayout {
	
	public final int INTEREST_ITEM_WIDTH				= (int) AxisLayout.sharedLayout().convertToWidth(540);
	public final int BANNER_ITEM_HEIGHT				= (int) AxisLayout.sharedLayout().convertToHeight(90);
	
	AxBannerView			m_pBannerView				= null;
	
	@SuppressLint("SetJavaScriptEnabled")
	public InterestBannerItem(Context context, String urlstr)
	{
		super(context);
		setLayoutParams(new AbsListView.LayoutParams(INTEREST_ITEM_WIDTH, BANNER_ITEM_HEIGHT));
		
		Rect rc 								= new Rect(0, 0, INTEREST_ITEM_WIDTH, BANNER_ITEM_HEIGHT);

		fmProperties.foLayoutProperties lp	= new fmProperties.foLayoutProperties();
		lp.m_rect = rc;
		
		m_pBannerView = new AxBannerView(context, lp, lp.m_rect);
		m_pBannerView.lu_loadUrl(urlstr);
		
		addView(m_pBannerView.getView());		
	}
	
	/**
	 * Releases the banner and clears the field, so the null checks in the other methods turn them
	 * into no-ops from then on. A second call does nothing.
	 */
	public void free()
	{
		if(m_pBannerView != null)
		{
			m_pBannerView.free();
			m_pBannerView = null;
		}
	}
	
	public void setBannerPause()
	{
		if(m_pBannerView != null)
			m_pBannerView.pauseTimer();
	}
	public void setBannerResume()
	{
		if(m_pBannerView != null)
			m_pBannerView.resumeTimer();
	}
	public void setLoadUrl(String urlStr)
	{
		if(m_pBannerView != null)
			m_pBannerView.setLoadUrl(urlStr);
	}
}
