/*
 * Shows an image fetched from a URL inside a transparent frame placed at a fixed rectangle, as one
 * grid item. The constructor parses the layout properties first, so the full-size flag and the
 * four margins are set before setRect builds the frame and its NetworkImageView child from them.
 * lu_loadUrl, also reached through setData, normalizes the URL and passes it to the image view
 * together with the ImageLoader from VolleySingleton. getData and lu_getUrl return the stored URL
 * string. free drops the views and the context, and the remaining grid overrides do nothing or
 * return false, zero or null.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.objects.grid.AxCustomGridItem;

import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

public class AxNetworkImageView extends AxCustomGridItem
{
	private Context m_pContext = null;
	private Rect m_Rect = null;
	
	private FrameLayout m_pFrameView = null;			// 이미지뷰 감싸고 있는 프레임뷰
	private NetworkImageView m_pImageView = null;		// 이미지뷰
	
	private String m_strUrl = "";
	private boolean m_bFullSize = true;
	private int m_nMarginLeft = 0;						// 이미지뷰 왼쪽 마진
	private int m_nMarginTop = 0;						// 이미지뷰 위쪽 마진
	private int m_nMarginRight = 0;						// 이미지뷰 오른쪽 마진
	private int m_nMarginBottom = 0;					// 이미지뷰 아래쪽 마진
	
	// 생성자
	public AxNetworkImageView(Context context, fmProperties.foLayoutProperties properties, Rect rect)
	{
		super(context, properties, rect);
		m_pContext = context;
		m_Rect = rect;
		// setProperties must run before setRect, since setRect reads m_bFullSize and the margin
		// fields when it creates the views.
		setProperties(properties);
		setRect(rect);
	}
	
	// 생성된 이미지뷰의 Property를 적용한다.
	private void setProperties(fmProperties.foLayoutProperties properties)
	{
		// properties의 data는 각각 속성에 따른 값으로 구성되어 있음
		// (ex. FullSize=(0:1))
		
		// 이미지뷰를 영역에 꽉 채울 것인지 지정한다.
		// (0일 때는 이미지뷰의 크기 유지)
		if (properties.m_data != null && properties.m_data.length() > 0)
		{
			// m_data holds key=value pairs joined by ':', e.g. "FullSize=0" sets m_bFullSize to
			// false. Pairs without '=' are skipped. A non-numeric FullSize value throws
			// NumberFormatException, which ends the loop here, so later pairs stay unread and the
			// flag keeps its previous value.
			try
			{
				String strTemp = "";
				String[] split = properties.m_data.split(":");
				
				for (int i = 0; i < split.length; i++)
				{
					String[] split_sub = split[i].split("=");
					
					if (split_sub.length > 1)
					{
						strTemp = split_sub[0];
						if (strTemp.equals("FullSize"))
						{
							// Any positive number turns full size on, while zero or a negative
							// number turns it off.
							if (Integer.parseInt(split_sub[1]) > 0) m_bFullSize = true;
							else m_bFullSize = false;
							continue;
						}
					}
				}
			}
			catch (NumberFormatException e) { e.printStackTrace(); }
		}
		
		// m_Margin is read as four comma-separated integers in left, top, right, bottom order,
		// e.g. "4,2,4,2". Fewer than four entries or a non-number throws here, because this
		// parsing is outside any try block.
		if (properties.m_Margin != null && properties.m_Margin.length() > 0)
		{
			String[] arrMargin = properties.m_Margin.split(",");
			m_nMarginLeft = Integer.parseInt(arrMargin[0]);
			m_nMarginTop = Integer.parseInt(arrMargin[1]);
			m_nMarginRight = Integer.parseInt(arrMargin[2]);
			m_nMarginBottom = Integer.parseInt(arrMargin[3]);
		}
		else
		{
			m_nMarginLeft = 0;
			m_nMarginTop = 0;
			m_nMarginRight = 0;
			m_nMarginBottom = 0;
		}
	}
	
	
	//**********************************************************************************************
	// Override Methods
	//**********************************************************************************************
	@Override
	public void free()
	{
		m_pContext = null;
		m_Rect = null;
		m_pFrameView = null;
		m_pImageView = null;
	}
	
	@Override
	public String getData()
	{
		return m_strUrl;
	}
	
	@Override
	public View getView()
	{
		return m_pFrameView;
	}
	
	/**
	 * 이미지뷰의 이미지 URL을 반환한다.
	 * @return
	 */
	public String lu_getUrl()
	{
		return m_strUrl;
	}
	
	/**
	 * 이미지뷰에 이미지를 할당한다.
	 * @param data
	 */
	public void lu_loadUrl(String data)
	{
		// Null or blank input becomes the empty string, so m_strUrl is never null.
		if (data != null && data.trim().length() > 0)
			m_strUrl = data.trim();
		else m_strUrl = "";
		
		// Only the first ".gif" counts: "img/a.gif?v=2" becomes "img/a.gif", with everything after
		// it dropped, the query included.
		if (m_strUrl.contains(".gif"))
		{
			// Cut off everything after the first ".gif"
			int nIdxOf = m_strUrl.indexOf(".gif");
			m_strUrl = m_strUrl.substring(0, nIdxOf + ".gif".length());
		}
		
		// Before setRect has run or after free, the URL is only stored and no image request is
		// made.
		if (m_pImageView != null)
		{
			m_pImageView.setImageUrl(m_strUrl, VolleySingleton.getInstance(m_pContext).getImageLoader());
		}
	}
	
	/**
	 * 이미지뷰에 이미지를 할당한다.
	 * @param data <String> url
	 * @param bNotify <Boolean> 
	 */
	@Override
	public void setData(String data, boolean bNotify)
	{
		lu_loadUrl(data);
	}
	
	/**
	 * 이미지뷰 및 감싸고 있는 프레임뷰의 위치를 설정한다.
	 * @param rect : 설정할 위치정보
	 */
	@Override
	public void setRect(Rect rect)
	{
		// Each call builds a new frame and image view, so getView returns the latest pair. A URL
		// loaded earlier is not applied to the new image view until lu_loadUrl runs again.
		m_pFrameView = new FrameLayout(m_pContext);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(rect.width(),
				rect.height(), Gravity.LEFT | Gravity.TOP);
		layoutParams.topMargin = rect.top;
		layoutParams.leftMargin = rect.left;
		m_pFrameView.setLayoutParams(layoutParams);
		m_pFrameView.setBackgroundColor(Color.TRANSPARENT);
		
		m_pImageView = new NetworkImageView(m_pContext);
		LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		// The stored margins go through convertToRect, and its result, not the raw property
		// values, is applied to the image view.
		Rect margins = AxisLayout.sharedLayout().convertToRect(new Rect(m_nMarginLeft, m_nMarginTop, m_nMarginRight, m_nMarginBottom));
		imageLayoutParams.setMargins(margins.left, margins.top, margins.right, margins.bottom);
		m_pImageView.setLayoutParams(imageLayoutParams);
		m_pImageView.setBackgroundColor(Color.TRANSPARENT);
		m_pImageView.setVisibility(View.VISIBLE);
		// Without full size, the image view keeps its default scale type instead of stretching to
		// fill the frame.
		if (m_bFullSize) m_pImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		
		m_pFrameView.addView(m_pImageView);
	}
	
	
	
	
	//**********************************************************************************************
	// Reserved
	//**********************************************************************************************
	@Override
	public void pushData(String value) {}

	/**
	 * From here on the overrides do nothing or return false, zero or null, so callers get no rows,
	 * columns, rect or colors from this item.
	 */
	@Override
	public void pushObject(String rtsCode, ArrayList<AxisPush> pushList, AxisPush push) {}

	@Override
	public void refresh() {}

	@Override
	public void reload() {}

	@Override
	public void setData(byte[] pData, int nLength, int nKey) {}

	@Override
	public void setDomino() {}

	@Override
	public void setEnable(boolean bEnable) {}

	@Override
	public void setFocus() {}

	@Override
	public void setLayout(Rect rect, boolean bAnimation) {}

	@Override
	public void setVisible(boolean bVisible) {}

	@Override
	public boolean isEnable() { return false; }

	@Override
	public boolean isVisible() { return false; }

	@Override
	public int getGridHeaderLength() { return 0; }

	@Override
	public void clear() {}

	@Override
	public int getColCount() { return 0; }

	@Override
	public String getGridHeader() { return null; }

	@Override
	public void insert(int index, String value) {}

	@Override
	public String getItemData(int rowIndex, int columnIndex) { return null; }

	@Override
	public Rect getRect(boolean bLayout) { return null; }

	@Override
	public int getRowCount() { return 0; }

	@Override
	public void setItemData(String value, int rowIndex, int colIndex, boolean repaintEvent) {}

	@Override
	public void pushItemData(String value, int nIndex, int nCol) {}

	@Override
	public void remove(int index) {}

	@Override
	public void setAllData(String data) {}

	@Override
	public void setGridHeader(String header) {}

	@Override
	public void timeout(int time) {}

	@Override
	public int getValidRowCount() { return 0; }

	@Override
	public long getBackColor() { return 0; }

	@Override
	public long getTextColor() { return 0; }

	@Override
	public void setBackColor(long color) {}

	@Override
	public void setTextColor(long color) {}
}
