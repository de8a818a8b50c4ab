/*
 * Places one image button on the main view group, at a rectangle supplied by the main interface's
 * listener. On click it builds a URL from the configured user UUID and device phone number and
 * loads it through the same listener. The constructor fetches the view group and rectangle before
 * calling initialize, which needs both. updateShortCut then toggles the button's visibility by
 * screen index.
 */
package kr.co.cyvero.StockTalk.main;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import axis.common.util.axImageManager;

import kr.co.cyvero.StockTalk.configure.Configure;
import kr.co.cyvero.StockTalk.configure.ConfigureConstants;
import kr.co.cyvero.StockTalk.main.inter.AxisMainInterface;

public class ShortCut {
	private AxisMainInterface m_pMainInterface = null;
	private ViewGroup m_ViewGroup;
	private Context	m_pContext = null;
	private Button m_pButton = null;
	/**
	 * The rectangle's left and top become the button's margins, and its width and height become
	 * the layout size.
	 */
	private Rect m_rcShort = null;
	
	public ShortCut(Context context, AxisMainInterface pInterface){
		this.m_pMainInterface = pInterface;
		m_pContext = context;
		m_ViewGroup = m_pMainInterface.getListener().getView();
		m_rcShort = m_pMainInterface.getListener().getShortCutRect();
		
		initialize();
	}
	
	/**
	 * Each call adds another button to the view group and replaces the reference that
	 * updateShortCut toggles.
	 */
	public void initialize(){
		Drawable drawable = axImageManager.getImage(m_pContext, "images/", "icon_hidden.png");
		
		
		m_pButton = new Button(m_pContext);
		// Top-left gravity plus left and top margins pins the button at the rectangle's corner.
		// For example, a rect of (10,20)-(110,70) gives a 100x50 button shifted 10 right and 20
		// down.
		FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(m_rcShort.width(), m_rcShort.height(), Gravity.LEFT | Gravity.TOP);
		layout.setMargins(m_rcShort.left, m_rcShort.top, 0, 0);
		m_pButton.setLayoutParams(layout);
		m_pButton.setBackgroundDrawable(drawable);
		m_ViewGroup.addView(m_pButton);
		
		m_pButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Configure configure = MainActivity.getConfigure();
				// device key and phone number from the configuration
				String devk = (String)configure.OnRecv(ConfigureConstants.cf_USER_UUID, ConfigureConstants.cf_DATA_GET, null);
				// This query passes 0 as its action code, while the UUID query passes cf_DATA_GET.
				String phoneNum = (String)configure.OnRecv(ConfigureConstants.cf_DEVICE_PHONE_NUMBER, 0, null);
				
				// Both values go through %s, so a null from the configuration appears as the text
				// "null" in the query.
				String url = String.format("https://www.stocktalk.example/mobile/include/stockWindow_event_20150811.asp?devk=%s&phno=%s",
						devk, phoneNum);
				
				m_pMainInterface.getListener().loadUrl(url);
			}
		});
	}
	
	/**
	 * Only 200 shows the button; any other screen index hides it and frees its space.
	 */
	public void updateShortCut(int nScreenIndex){
		if(nScreenIndex == 200){
			m_pButton.setVisibility(View.VISIBLE);
		}else{
			m_pButton.setVisibility(View.GONE);
		}
	}
}
