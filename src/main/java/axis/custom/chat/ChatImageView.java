/*
 * Shows a chat image in an ImageView inside a positioned FrameLayout and fills it from a
 * downloaded file. The constructor reads a FullSize flag and margins from the layout properties,
 * then builds the views for the given rectangle. setImageLoad starts a download into a local path;
 * on success onHttpReceive posts an empty message to a Handler, whose handleMessage decodes that
 * saved file into the image view. The optional listener is told the outcome with the string data
 * index on both success and failure. free drops the context and view references, after which
 * getView returns null and handleMessage skips the decode.
 */
package axis.custom.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import axis.common.fmProperties;

import kr.co.cyvero.StockTalk.R;
import kr.co.cyvero.StockTalk.image.DataUtils;
import kr.co.cyvero.StockTalk.image.HttpUrlFileDownloadManager;
import kr.co.cyvero.StockTalk.image.IHttpReceive;

public class ChatImageView implements IHttpReceive, Handler.Callback {
	
	public interface ImageReceiveListener {
		
		/**
		 * Values passed as the errorCode argument of onImageReceiveCompleted.
		 */
		final int IMAGE_DOWNLOAD_SUCCESS = 2000;
		final int IMAGE_DOWNLOAD_FAIL = 2001;
		final int IMAGE_NOT_FOUND = 2002;
		
		public void onImageReceiveCompleted(boolean isSuccess, int errorCode, Object dataIndex);
	}
	
	private Context m_pContext = null;
	private Rect m_Rect = null;

	private FrameLayout m_pFrameView = null;
	private ImageView m_pImageView = null;

	private String m_strUrl = "";
	private boolean m_bFullSize = true;
	
	private int m_nMarginLeft = 0;
	private int m_nMarginTop = 0;
	private int m_nMarginRight = 0;
	private int m_nMarginBottom = 0;

	private String m_strSaveFilePath = null;
	
	private Handler m_pHandler = null;
	
	private ImageReceiveListener m_pImageReceiveListener = null;
	
	private int m_nDataIndex = -1;
	private String m_strDataIndex = "";
	
	/**
	 * setProperties must run before setRect, because setRect reads m_bFullSize to choose the scale
	 * type.
	 */
	public ChatImageView(Context context, fmProperties.foLayoutProperties properties, Rect rcItem) {
		m_pContext = context;

		m_Rect = rcItem;

		// A Handler built without a Looper uses the constructing thread's Looper, so this object
		// must be created on a Looper thread, normally the UI thread, for handleMessage to touch
		// the views.
		m_pHandler = new Handler(this);
		
		setProperties(properties);

		setRect(m_Rect);
	}

	private void setProperties(fmProperties.foLayoutProperties properties) {
		String strSize = properties.m_data;
		if (strSize != null && strSize.length() > 0) {
			try {
				// m_data is a colon-separated list of key=value pairs: "FullSize=0" turns full
				// size off, "FullSize=3" keeps it on, and other keys are ignored. A non-numeric
				// value ends the loop through the catch, leaving the flag as last set, true by
				// default.
				String[] split = properties.m_data.split(":");
				for (int i = 0; i < split.length; i++) {
					String[] square = split[i].split("=");
					if (square.length > 1 && square[0].equals("FullSize")) {
						if (Integer.parseInt(square[1]) > 0) {
							m_bFullSize = true;
						} else {
							m_bFullSize = false;
						}
					}
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		
		String strMargin = properties.m_Margin;
		if (strMargin != null && strMargin.length() > 0) {
			// m_Margin must hold four comma-separated integers in left, top, right, bottom order,
			// such as "4,2,4,2"; no catch surrounds these parses, so a shorter or non-numeric list
			// throws out of the constructor.
			String[] strMarginSize = properties.m_Margin.split(",");
			m_nMarginLeft = Integer.parseInt(strMarginSize[0]);
			m_nMarginTop = Integer.parseInt(strMarginSize[1]);
			m_nMarginRight = Integer.parseInt(strMarginSize[2]);
			m_nMarginBottom = Integer.parseInt(strMarginSize[3]);
		} else {
			m_nMarginLeft = 0;
			m_nMarginTop = 0;
			m_nMarginRight = 0;
			m_nMarginBottom = 0;
		}
	}

	public void free() {
		m_pContext = null;
		m_Rect = null;
		m_pFrameView = null;
		m_pImageView = null;
	}
	
	public BitmapDrawable getBitmap() {
		// The cast holds once a bitmap has been set through setImage or setBitmap; until then the
		// image view may have no drawable and null is returned.
		return (BitmapDrawable) m_pImageView.getDrawable();
	}

	public String getData() {
		return m_strUrl;
	}

	public View getView() {
		return m_pFrameView;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (m_pImageView != null) {
			// Runs on the handler's thread, so the file decode and view update happen where the
			// view may be touched; the null check skips the work after free.
			setImage(m_strSaveFilePath);
		}
		return false;
	}

	public String lu_getUrl() {
		return m_strUrl;
	}

	public void lu_loadUrl(String strURL) {
	}

	@Override
	public void onHttpReceive(int httpState, int transID, Object obj) {
		// 1002: file download transaction, 0: success
		if(transID == DOWNLOAD_IMAGE) {
			if(httpState == HTTP_OK) {
				// Only the view update goes through the handler; the listener is called directly
				// on whichever thread delivered the result, possibly before the image is shown.
				m_pHandler.sendEmptyMessage(0);
				if(m_pImageReceiveListener != null) {
					m_pImageReceiveListener.onImageReceiveCompleted(true, ImageReceiveListener.IMAGE_DOWNLOAD_SUCCESS, m_strDataIndex);
				}
			} else {
				if(m_pImageReceiveListener != null) {
					// Failure passes m_strDataIndex as the data index, as success does.
					m_pImageReceiveListener.onImageReceiveCompleted(false, ImageReceiveListener.IMAGE_DOWNLOAD_FAIL, m_strDataIndex);
				}
			}
		}
	}
	
	@SuppressLint("NewApi")
	public void setBackgroundImage(Drawable d) {
		// Below API 16 only setBackgroundDrawable exists; the SuppressLint covers the newer
		// setBackground call.
		if (Build.VERSION.SDK_INT < 16) {
			m_pFrameView.setBackgroundDrawable(d);
		} else {
			m_pFrameView.setBackground(d);
		}
	}

	public void setBitmap(Bitmap bitmap) {
		m_pImageView.setImageBitmap(bitmap);
	}

	public void setData(String strURL, boolean bOnlyText) {
		lu_loadUrl(strURL);
	}
	
	public void setDataIndex(int index) {
		m_nDataIndex = index;
	}
	
	public void setImage(String filePath) {
		Bitmap bmp = DataUtils.getBitmapFromFile(filePath);
		m_pImageView.setImageBitmap(bmp);
	}
	
	public void setImageLoad(String strURL, String strPath) {
		// The path is kept so handleMessage can decode the same file when the download ends; a
		// second call before the first finishes overwrites it, and both completions then show the
		// later file.
		m_strSaveFilePath = strPath;
		HttpUrlFileDownloadManager downloaderMgr = new HttpUrlFileDownloadManager(strURL, this, DOWNLOAD_IMAGE);
		downloaderMgr.execute(m_strSaveFilePath);
	}
	
	public void setImageReceiveListener(ImageReceiveListener listener) {
		m_pImageReceiveListener = listener;
	}

	public void setRect(Rect rect) {

		// Each call builds a fresh frame and image view, so a view obtained earlier from getView
		// no longer receives image updates.
		m_pFrameView = new FrameLayout(m_pContext);

		// The rectangle sets both size and position: a Rect of (10, 20, 110, 80) gives a 100 by 60
		// frame with left margin 10 and top margin 20.
		FrameLayout.LayoutParams frameLp = new FrameLayout.LayoutParams(rect.width(), rect.height(), Gravity.LEFT | Gravity.TOP);
		frameLp.topMargin = rect.top;
		frameLp.leftMargin = rect.left;
		m_pFrameView.setLayoutParams(frameLp);
		m_pFrameView.setBackgroundColor(0x00000000);

		m_pImageView = new ImageView(m_pContext);

		LinearLayout.LayoutParams ivLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		ivLp.setMargins(0, 0, 0, 0);
		m_pImageView.setLayoutParams(ivLp);
		m_pImageView.setBackgroundColor(Color.TRANSPARENT);
		// The loading drawable is the background, so it stays behind the bitmap that setImage
		// later draws on top.
		m_pImageView.setBackgroundResource(R.drawable.loading_image);
		m_pImageView.setVisibility(View.VISIBLE);
		
		// When full size is off, the ImageView keeps its default FIT_CENTER scaling and preserves
		// the aspect ratio.
		if (m_bFullSize) {
			m_pImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		
		m_pFrameView.addView(m_pImageView);

	}

	/**
	 * This string, not the int index, is what the listener receives as dataIndex.
	 */
	public void setDataIndex(String strIndex) {
		m_strDataIndex = strIndex;
	}
	
}
