/*
 * Shows a banner inside an AxisForm either as a web page or as one downloaded image, with both
 * views stacked in a single fixed-size frame. The constructor calls setProperties, which parses
 * the layout data, builds the FrameLayout, RelativeLayout, WebView and ImageView tree, and loads
 * the configured URL. After that, lu_loadUrl and lu_setContents send strings ending in .bmp, .jpg
 * or .png to the ImageView and other URLs or HTML fragments to the WebView. Image downloads run on
 * worker threads and report back through m_pHandler, which also receives reload and navigate
 * requests that page script sends through the Bridge interface. BannerWebViewClient passes most
 * link taps to the main activity's listener instead of navigating inside the banner, and the text
 * size index is stored in UserSetting so it can be read back on the next construction.
 */
package axis.form.customs;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import axis.common.AxisColor;
import axis.common.AxisEvents;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;
import axis.services.login.axLogin;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import kr.co.cyvero.StockTalk.configure.Configure;
import kr.co.cyvero.StockTalk.main.MainActivity;
import kr.co.cyvero.StockTalk.usersetting.UserSetting;

public class AxBannerView extends AxisForm{
    /**
     * Message codes for m_pHandler: download failed (retry), bitmap ready, page reload and
     * navigate. The loadImage worker sends the first two and fromJS sends the last two.
     */
    private static final int    HM_LOADBITMAP   = 0;
    private static final int    HM_SETBITMAP    = 1;
    private static final int    HM_RELOAD       = 2;
    private static final int    HM_MOV          = 3;

    private Context             m_pContext      = null;
	private Rect 				m_Rect		    = null;
	private boolean             m_bVisible      = true;	

	private FrameLayout         m_pFrameView    = null;
    private RelativeLayout      m_pLayoutView   = null;
	private WebView             m_pWebView      = null;
    private ImageView           m_pImageView    = null;
    /**
     * The banner URL, first taken from the Url layout property and then replaced with the trimmed
     * argument of each lu_loadUrl call.
     */
    private String              m_strUrl        = "";
    /**
     * The last downloaded bitmap. The loadImage worker thread writes it, and the handler reads it
     * when HM_SETBITMAP arrives.
     */
    private Bitmap              m_bitmap        = null;
    private String              m_strImgUrl     = "";

    private Handler             m_pHandler      = null;
    /**
     * Counts failed download attempts for m_strImgUrl. loadImage resets it only when the URL
     * changes, and HM_SETBITMAP resets it on success.
     */
    private int                 m_nRetryCount   = 0;

    /**
     * With a limit of 5, a failing URL is fetched at most five times: the first load, then retries
     * at counts 1 through 4. When the count reaches 5, no further loadImage call is made.
     */
    private final static int                    MAX_RETRYCOUNT = 5;
    private static final WebSettings.TextSize[] TEXT_SIZE   = {WebSettings.TextSize.SMALLEST, WebSettings.TextSize.SMALLER, WebSettings.TextSize.NORMAL, WebSettings.TextSize.LARGER, WebSettings.TextSize.LARGEST};
    /**
     * Index into TEXT_SIZE. The default is (5 / 2) + 1 = 3, which is LARGER rather than the middle
     * NORMAL entry. A saved WEB_VIEW_ZOOM value overrides it in setProperties.
     */
    private int                 m_nTextSizeIndex= (TEXT_SIZE.length / 2) + 1;
    /**
     * Set from the HWACC layout property. When false, the WebView is forced onto a software layer.
     */
    private boolean             m_bHWACC        = false;
    private final static String PROP_HWACC      = "HWACC";
    private final static String PROP_URL        = "Url";

    @SuppressLint("SetJavaScriptEnabled")
	public AxBannerView(Context pContext, fmProperties.foLayoutProperties pProperty, Rect pRect)
	{	
		super(pContext, pProperty, pRect);
		
	    m_pContext  = pContext;
	    m_Rect      = pRect;
	    
	    // setProperties uses m_pContext and m_Rect, so they must be assigned before it runs. It
	    // also builds every child view and starts the first load.
	    setProperties(pProperty);

        // The Handler is bound to the looper of the constructing thread. Worker downloads and
        // script callbacks post here, so view changes run on that thread.
        m_pHandler  = new Handler() {
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                switch(msg.what) {
                    case HM_LOADBITMAP:
                        // Each failed download increases the count. The retry passes the same
                        // m_strImgUrl, so loadImage keeps the count instead of resetting it.
                        m_nRetryCount++;
                        if (m_nRetryCount < MAX_RETRYCOUNT) {
                            loadImage(m_strImgUrl);
                        }
                        break;
                    case HM_SETBITMAP:
                        // Clearing the count on success gives a later failure of the same URL a
                        // fresh set of attempts.
                        m_nRetryCount   = 0;
                        if (m_pImageView != null && m_bitmap != null) {
                            m_pImageView.setImageBitmap(m_bitmap);
                        }
                        break;
                    case HM_RELOAD:
                        m_pWebView.reload();
                        break;
                    case HM_MOV:
                        // msg.obj carries the URL string from a PAGE_MOV request. A blank value
                        // makes setLoadUrl show an empty page instead.
                        setLoadUrl((String)msg.obj);
                        break;
                }
            }
        };
	}

	/**
	 * WebView.pauseTimers acts on every WebView in the process, not just this banner; resumeTimer
	 * undoes it.
	 */
	public void pauseTimer() {
	    if (m_pWebView != null)
	        m_pWebView.pauseTimers();
    }

	public void resumeTimer() {
        if (m_pWebView != null)
	        m_pWebView.resumeTimers();
    }

    public void resizeContents() {
        // An out-of-range index, for example a saved 7, is reset to 3 (LARGER) before use. Within
        // this class, this method runs after lu_zoomIn, lu_zoomOut and HTML loading in
        // lu_setContents.
        if (m_nTextSizeIndex < 0 || m_nTextSizeIndex >= TEXT_SIZE.length) {
            m_nTextSizeIndex = (TEXT_SIZE.length / 2) + 1;
        }

        m_pWebView.getSettings().setTextSize(TEXT_SIZE[m_nTextSizeIndex]);
    }

    /**
     * Below API 14 there is no setTextZoom, so the percentage is mapped onto the five TextSize
     * steps; for example, 85 falls in the <=100 range and gives NORMAL. From API 14 on, the
     * percentage goes straight to setTextZoom.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void setZoomwithPercent(WebView pWebView, int nZoomValue) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            WebSettings.TextSize textSize = null;

            if (nZoomValue <= 40)       textSize = WebSettings.TextSize.SMALLEST;
            else if (nZoomValue <= 70)  textSize = WebSettings.TextSize.SMALLER;
            else if (nZoomValue <= 100) textSize = WebSettings.TextSize.NORMAL;
            else if (nZoomValue <= 130) textSize = WebSettings.TextSize.LARGER;
            else if (nZoomValue <= 160) textSize = WebSettings.TextSize.LARGEST;

            pWebView.getSettings().setTextSize(textSize);
        } else {
            pWebView.getSettings().setTextZoom(nZoomValue);
        }
    }

    // Turns null bytes into line breaks and adds a blank line after a sentence ending (MS949 bytes B4 D9 followed by '.')
    private String convertNull(byte[] byteData) {
        // Expands bytes into mData as the comment above describes; for example, the bytes for 'A',
        // 0 and 'B' become A<br />B. The filled part is then decoded as MS949, and an empty input
        // returns null from getSubByteToString.
        int nIndex      = 0;
        byte[] mData    = new byte[byteData.length * 6];

        for (int nCnt = 0; nCnt < byteData.length; nCnt++) {
            if (byteData[nCnt] == 0) {
                mData[nIndex++] = (byte)'<';
                mData[nIndex++] = (byte)'b';
                mData[nIndex++] = (byte)'r';
                mData[nIndex++] = (byte)' ';
                mData[nIndex++] = (byte)'/';
                mData[nIndex++] = (byte)'>';
            } else if (byteData[nCnt] == '.') {
                // The nCnt >= 2 check keeps the look-back inside the array, so a '.' at index 0 or
                // 1 is copied unchanged.
                if (nCnt >= 2 && byteData[nCnt-2] == (byte)0xB4 && byteData[nCnt-1] == (byte)0xD9) {
                    mData[nIndex++] = '.';
                    mData[nIndex++] = '<';
                    mData[nIndex++] = 'b';
                    mData[nIndex++] = 'r';
                    mData[nIndex++] = ' ';
                    mData[nIndex++] = '/';
                    mData[nIndex++] = '>';
                    mData[nIndex++] = '<';
                    mData[nIndex++] = 'b';
                    mData[nIndex++] = 'r';
                    mData[nIndex++] = ' ';
                    mData[nIndex++] = '/';
                    mData[nIndex++] = '>';
                } else {
                    mData[nIndex++] = byteData[nCnt];
                }
            } else {
                mData[nIndex++] = byteData[nCnt];
            }
        }

        // Only the first nIndex bytes of the larger buffer were written, so only that prefix is
        // decoded.
        return getSubByteToString(mData, 0, nIndex);
    }

    /**
     * Copies nLength bytes starting at nOffSet and decodes them as MS949. It returns null when
     * nLength is below 1, when the range runs past the array, or when the charset is unavailable.
     * For example, with an array length of 10 and an offset of 4, nLength 6 is accepted but 7 is
     * not.
     */
    public static String getSubByteToString(byte[] bData, int nOffSet, int nLength) {
        String strRet = null;

        if (bData.length >= (nOffSet + nLength) && nLength >= 1) {
            byte[] bSub = new byte[nLength];

            for (int nCnt = nOffSet; nCnt < (nOffSet + nLength); nCnt++) {
                bSub[nCnt - nOffSet] = bData[nCnt];
            }

            try {
                strRet = new String(bSub, "MS949");
            } catch(UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return strRet;
    }

    /**
     * A blocking HTTP fetch, which loadImage runs on a worker thread. The stream buffer is sized
     * to Content-Length when that is positive; otherwise the default size is used. Any exception
     * is printed and yields null, as does a body BitmapFactory cannot decode. The stream and
     * connection are closed in finally in every case.
     */
    public static Bitmap getImageFromURL(String strImgUrl) {
        BufferedInputStream bis     = null;
        Bitmap              bitmap  = null;
        URL                 url     = null;
        HttpURLConnection   urlConn = null;
        int                 nSize   = 0;

        try {
            url     = new URL(strImgUrl);
            urlConn = (HttpURLConnection) url.openConnection();
            urlConn.connect();

            nSize   = urlConn.getContentLength();
            bis     = nSize > 0 ? new BufferedInputStream(urlConn.getInputStream(), nSize) : new BufferedInputStream(urlConn.getInputStream());
            bitmap  = BitmapFactory.decodeStream(bis);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (urlConn != null) {
                urlConn.disconnect();
            }
        }

        return bitmap;
    }

    private void loadImage(final String strImgUrl) {
        // A new URL starts a fresh retry budget, while a same-URL retry from the handler keeps the
        // running count.
        if (!strImgUrl.equals(m_strImgUrl)) m_nRetryCount = 0;
        m_strImgUrl = strImgUrl;

        // Each call starts its own thread. The result is passed back through the shared m_bitmap
        // field plus a message delayed by 10 ms: HM_SETBITMAP when a bitmap arrived, or
        // HM_LOADBITMAP to count the failure and possibly retry.
        new Thread(new Runnable() {
            public void run() {
                try {
                    m_bitmap = getImageFromURL(m_strImgUrl);
                } catch (Exception e) {

                } finally {
                    if (m_pHandler != null) {
                        if(m_bitmap != null) {
                            m_pHandler.sendEmptyMessageDelayed(HM_SETBITMAP, 10);
                        } else {
                            m_pHandler.sendEmptyMessageDelayed(HM_LOADBITMAP, 10);
                        }
                    }
                }
            }
        }).start();
    }
	
	/**
	 * Registered for page script under the name Bridge in setProperties, so a page calls
	 * Bridge.jsToNative(type, code, data).
	 */
	private class AndroidBridge {
		@JavascriptInterface
		public void jsToNative(final String type, final String code, final String data) {
			// Posts fromJS to a Handler created on the calling thread, so it runs later from that
			// thread's looper rather than inside the script call.
			Handler h = new Handler();

			h.post(new Runnable() {
				@Override
				public void run() {
					fromJS(type, code, data);
				}
			});
		}
	}
	
	/**
	 * Turns script requests into m_pHandler messages: PAGE_RELOAD reloads the WebView, and
	 * PAGE_MOV navigates to the URL in data. Other types send nothing.
	 */
	public void fromJS(String type, String code, String data) {
        if (type.equals("PAGE_RELOAD")) {
            m_pHandler.sendEmptyMessage(HM_RELOAD);
        } else if (type.equals("PAGE_MOV")) {
            Message message = Message.obtain();
            message.obj     = data;
            message.what    = HM_MOV;
            m_pHandler.sendMessage(message);
        }
	}
	
	public long getBackColor()
	{
		return 0;
	}

	public boolean isEnable()
	{
		return false;
	}
	
	public static String onUrlLoading(String url) {
        if (url.contains("http")) {
            int nIndexOf = url.indexOf("?");
            // Requires a '?' after the first character with at least one character after it. The
            // pre-increment moves the cut point past '?', so the '?' stays in strOrgUrl.
            if (nIndexOf > 0 && ++nIndexOf < url.length()) {
                String strOrgUrl  = url.substring(0, nIndexOf);
                String strQueryVar = url.substring(nIndexOf);
                String[] arrVar   = strQueryVar.split("&");

                if (arrVar.length > 0) {
                    String strNewUrl = strOrgUrl;
                    // When MainActivity has no Configure, the Configure-backed parameters are
                    // written with an empty value rather than dropped.
                    Configure config = MainActivity.getConfigure();
                    for (int nIndex = 0; nIndex < arrVar.length; nIndex++) {
                        String strVar  = arrVar[nIndex];
                        String strAcc  = "";
                        if (strVar.equals("devk=") || strVar.equals("uuid=")) {
                            if (config != null) strAcc = (String)config.OnRecv(82, 130, null);
                            // For the entry at nIndex 0 no '&' is added, so the first parameter
                            // follows the '?' directly.
                            strNewUrl   += ((nIndex == 0 ? "" : "&") + strVar + strAcc);
                        } else if (strVar.equals("nick=")) {
                            if (config != null) strAcc = (String)config.OnRecv(83, 130, null);
                            strNewUrl   += ((nIndex == 0 ? "" : "&") + strVar + strAcc);
                        } else if (strVar.equals("phno=")) {
                            if (config != null) strAcc = (String)config.OnRecv(113, 0, null);
                            strNewUrl   += ((nIndex == 0 ? "" : "&") + strVar + strAcc);
                        } else if (strVar.equals("ver=")) {
                            // ver= is filled from the login service rather than Configure, so it
                            // gets a value even when config is null.
                            strAcc      = axLogin.sharedService().lu_getidNo();
                            strNewUrl   += ((nIndex == 0 ? "" : "&") + strVar + strAcc);
                        } else {
                            strNewUrl   += ((nIndex == 0 ? "" : "&") + strVar);
                        }
                    }
                    return strNewUrl.trim();
                }
            }
        }
	    
        // URLs without http, or without a usable query part, are only trimmed.
        return url.trim();
	}
	
	class BannerWebViewClient extends WebViewClient {
        
		@Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String userUrl = url;
            if(userUrl.equals("move://join"))
                userUrl   = "stockwin://com.winix.stockwindow?scrno=1200&tabno=1&etc=2";

            // http links go to the main listener's loadUrl after onUrlLoading fills their
            // parameters. Links containing one fixed bottom-banner address are excluded from this
            // branch.
            if ((userUrl.contains("http")) && !(userUrl.contains("http://cast.banner-host.example/swbottom")))  {

                MainActivity.getMainInterface().getListener().loadUrl(onUrlLoading(userUrl));

                return true;
            } else if (userUrl.startsWith("stockwin://com.winix.stockwindow")) {
                // Custom-scheme links become an explicit ACTION_VIEW intent for this package's
                // main.MainActivity. SINGLE_TOP reuses an instance already on top, and NEW_TASK
                // permits a start from a non-activity context.
                Intent it    = new Intent();
                it.setAction(Intent.ACTION_VIEW);
                it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                String strPackName = m_pContext.getPackageName();
                it.setClassName(strPackName, strPackName + ".main.MainActivity");
                // Only the query part is carried over; for example, ...?scrno=1200&tabno=1&etc=2
                // puts scrno=1200&tabno=1&etc=2 after the activity name in the data URI. Without a
                // query, the data ends in '?'.
                int nIndex = userUrl.indexOf("?");
                String strQueryVar = "";
                if (nIndex > 0 && ++nIndex < userUrl.length()) {
                    strQueryVar = userUrl.substring(nIndex);
                }
                it.setData(Uri.parse(strPackName + ".main.MainActivity?" + strQueryVar));

                MainActivity.getMainInterface().getListener().ActivityStart(it);
                return true;
            } else if (userUrl.startsWith("tel:")) {
                // tel: links go to the listener's checkTelCall instead of being opened by the
                // WebView.
                MainActivity.getMainInterface().getListener().checkTelCall(userUrl);return true;

            }

            // Any other link, including the excluded bottom-banner address, loads normally inside
            // this WebView.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // m_contentShowing is a static handshake flag. The first finished page after it is set
            // calls changeView(200) and clears the flag, so later page loads do not repeat the
            // call.
            if (MainActivity.m_contentShowing) {
                MainActivity.getMainInterface().getListener().changeView(200);
                MainActivity.m_contentShowing = false;
            }
        }
    }

    /**
     * Checks the untrimmed string for a .bmp, .jpg or .png ending; for example, a.png has length 5
     * and lastIndexOf 1 = 5 - 4. Matching URLs go to the ImageView and other URLs load in the
     * WebView, while m_strUrl always keeps the trimmed form.
     */
    public void lu_loadUrl(String strUrl) {
        m_strUrl = strUrl.trim();

        if (strUrl.lastIndexOf(".bmp") == strUrl.length() - 4 ||
                strUrl.lastIndexOf(".jpg") == strUrl.length() - 4 ||
                strUrl.lastIndexOf(".png") == strUrl.length() - 4) {
            if (m_pWebView != null) {
                m_pWebView.setVisibility(View.GONE);
            }

            if (m_pImageView != null) {
                loadImage(strUrl);

                m_pImageView.setVisibility(View.VISIBLE);
            }

            // An image banner never triggers onPageFinished, so the m_contentShowing handshake is
            // completed here instead.
            if (MainActivity.m_contentShowing) {
                MainActivity.getMainInterface().getListener().changeView(200);
                MainActivity.m_contentShowing = false;
            }
        } else {
            if (m_pWebView != null) {
                m_pWebView.loadUrl(m_strUrl);
                m_pWebView.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * Steps up one TextSize, capped at LARGEST (index 4). It saves the index under WEB_VIEW_ZOOM
     * even when capped, so the next setProperties reads it back, and then applies it.
     */
    public void lu_zoomIn() {        
        if (m_nTextSizeIndex < TEXT_SIZE.length - 1) {
            m_nTextSizeIndex++;
        }
        
        UserSetting.setValue("WEB_VIEW", "WEB_VIEW_ZOOM", String.format("%d", m_nTextSizeIndex));
        
        resizeContents();
    }
    
    /**
     * Mirror of lu_zoomIn, floored at SMALLEST (index 0).
     */
    public void lu_zoomOut() {
        if (m_nTextSizeIndex > 0) {
            m_nTextSizeIndex--;
        }
        
        UserSetting.setValue("WEB_VIEW", "WEB_VIEW_ZOOM", String.format("%d", m_nTextSizeIndex));
        
        resizeContents();
    }
    
    public void lu_setvisible(boolean bVisible) {
        // Affects only the ImageView and does nothing once free has cleared it. The WebView's
        // visibility is left to the loading methods.
        if (m_pImageView == null) return;
        
        m_bVisible = bVisible;
        
        if (m_bVisible) {
            m_pImageView.invalidate();
            m_pImageView.setVisibility(View.VISIBLE);
        } else {
            m_pImageView.setVisibility(View.GONE);
        }
    }
    
    public void lu_setNoticeNo(String noticeNo) {
        
    }

    public void lu_setContents(String strContents, int nMode) {
        String strTemp = null;

        // Null or blank content returns with no change to either view.
        if (strContents == null || strContents.trim().length() < 1) {
            return;
        }

        strTemp = strContents.trim();

        // A trimmed string ending in .bmp, .jpg or .png is downloaded into the ImageView. Any
        // other text is treated as an HTML fragment for the WebView.
        if (strTemp.lastIndexOf(".bmp") == strTemp.length() - 4 ||
                strTemp.lastIndexOf(".jpg") == strTemp.length() - 4 ||
                strTemp.lastIndexOf(".png") == strTemp.length() - 4) {
            if (m_pWebView != null) {
                m_pWebView.setVisibility(View.GONE);
            }

            if (m_pImageView != null) {
                loadImage(strTemp);
                m_pImageView.setVisibility(View.VISIBLE);
            }
        } else {
            if (m_pWebView != null) {
                m_pWebView.setVisibility(View.VISIBLE);
            }

            if (m_pImageView != null) {
                m_pImageView.setVisibility(View.GONE);
            }

            byte[] byteCont = null;

            try {
                // The text is encoded as KSC5601 so convertNull can scan raw bytes, and it comes
                // back decoded as MS949 with the break tags inserted. If KSC5601 is unsupported,
                // strTemp keeps the trimmed text.
                byteCont  = strTemp.getBytes("KSC5601");
                strTemp = convertNull(byteCont);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Timers may have been paused by setLoadUrl or pauseTimer, so they are resumed before
            // the new content loads.
            m_pWebView.resumeTimers();
            String strHtmlTag = "";

            try {
                // The wrapper zeroes the body margin and forces images and iframes to the full
                // view width, so the fragment fits the fixed-size banner.
                strHtmlTag += "<html><head>";
                strHtmlTag += "<meta http-equiv='Content-Type' content='text/html; charset=utf-8' />";
                strHtmlTag += "<style>\n";
                strHtmlTag += "body{margin:0 !important;}\n";
                strHtmlTag += "body img {width:100% !important; height:auto !important;}\n";
                strHtmlTag += "body a img {width:100% !important; height:auto !important;}\n";
                strHtmlTag += "body iframe {width:100% !important;}\n";
                strHtmlTag += "</style></head><body>";
                strHtmlTag += strTemp + "</body></html>";
                m_pWebView.loadDataWithBaseURL("http:// .banner-host.example", strHtmlTag, "text/html", "CP949", null);
            } catch (Exception e) {
                // If building or loading the page throws, a fixed placeholder page declared as
                // UTF-8 is loaded instead.
                strHtmlTag  = "";
                strHtmlTag += "<html><head>";
                strHtmlTag += "<meta http-equiv='Content-Type' content='text/html; charset=utf-8' />";
                strHtmlTag += "<style>\n";
                strHtmlTag += "body{margin:0 !important;}\n";
                strHtmlTag += "body img {width:100% !important; height:auto !important;}\n";
                strHtmlTag += "body a img {width:100% !important; height:auto !important;}\n";
                strHtmlTag += "body iframe {width:100% !important;}\n";
                strHtmlTag += "</style></head><body>";
                strHtmlTag += "내용이 없습니다.</body></html>";
                m_pWebView.loadDataWithBaseURL("http://www.banner-host.example", strHtmlTag, "text/html", "UTF-8", null);
                e.printStackTrace();
            }

            // Applies the saved text size to the newly loaded content.
            resizeContents();
        }
    }

        
    /**
     * A blank or whitespace-only URL pauses WebView timers and shows about:blank; any other URL
     * resumes timers and then loads. Does nothing after free.
     */
    public void setLoadUrl(String strUrl) {
        if (m_pWebView != null) {
            if (strUrl.trim().length() == 0) {
                m_pWebView.pauseTimers();
                m_pWebView.loadUrl("about:blank");
            } else {
                m_pWebView.resumeTimers();
                m_pWebView.loadUrl(strUrl);
            }
        }
    }

    /**
     * Packs the popup request into an eight-slot evArgs and raises it as event 132 through the
     * inherited OnObjectEvent. The slot order is URL, 1, x, 1, y, cx, cy, uistate.
     */
    public void createPopup(String strUrl, int x, int y, int cx, int cy, int uistate) {
        Message message = new Message();
        message.what    = 132;
        
        AxisEvents.evArgs arg = new AxisEvents.evArgs();
        
        arg.m_countObj      = 8;
        arg.m_obj           = new Object [arg.m_countObj];

        arg.m_obj[0]        = strUrl;
        arg.m_obj[1]        = 1;
        arg.m_obj[2]        = x;
        arg.m_obj[3]        = 1;
        arg.m_obj[4]        = y;
        arg.m_obj[5]        = cx;
        arg.m_obj[6]        = cy;
        arg.m_obj[7]        = uistate;
        
        message.obj         = arg;
        
        OnObjectEvent(message, this);
    }

	public void setData(String data, boolean block)
	{
	}

	public String getData()
	{
		return null;
	}

	public void pushData(String data)
	{
	}

	public void clear()
	{
	}

	public void remove(int row)
	{
	}

	public void insert(int row, String data)
	{
		
	}

	public void setData(byte [] pData, int nLength, int nKey)
	{
	}
	
	public int getColCount()
	{
		return 0;
	}

	public int getRowCount()
	{
		return 0;
	}

	public int getValidRowCount()
	{
		return 0;
	}
	
	public String getGridHeader()
	{
		return null;
	}

	public int getGridHeaderLength()
	{
		return 0;
	}

	public void setGridHeader(String gh)
	{
	}	

	public String getItemData(int nIndex, int nCol)
	{
		return null;
	}

	public void setItemData(String data, int nIndex, int nCol, boolean block)
	{
	}

	public void pushItemData(String data, int nIndex, int nCol)
	{
	}

	public void setAllData(String data)
	{
	}

	public void pushObject(String rtsCode, ArrayList<AxisPush> batch, AxisPush latest)
	{
	}

	public void reload()
	{
	}

	public void free()
	{
        // The WebView is removed from m_pLayoutView first, because a WebView has to leave the view
        // hierarchy before destroy. About:blank and onPause then stop the current page before
        // destruction.
        if (m_pWebView != null) {
            m_pLayoutView.removeAllViews();
            m_pWebView.clearHistory();
            m_pWebView.clearCache(true);
            m_pWebView.loadUrl("about:blank");
            m_pWebView.onPause();

			m_pWebView.removeAllViews();
			m_pWebView.destroyDrawingCache();
			m_pWebView.destroy();
        }

		// Dropping all view and context references makes the later methods that null-check the
		// views do nothing.
		m_pContext      = null;
		m_Rect 			= null;
		m_pFrameView 	= null;
        m_pLayoutView   = null;
		m_pWebView 		= null;	
        m_pImageView    = null;
	}

	/**
	 * Parses property.m_data as key=value entries separated by ':'; for example, HWACC=true:Url=x
	 * sets m_bHWACC and m_strUrl. HWACC is compared case-insensitively with true, and any other
	 * value clears it. Entries without '=' or with other keys are skipped.
	 */
	private void setProperties(fmProperties.foLayoutProperties property)
	{
	    String  strHWACC= "";

		if (ObjectUtils.isStringExist(property.m_data) == true)
		{
			try
			{
				String [] value = property.m_data.split(":");
				String [] param;

				for (int i = 0; i < value.length; i++)
				{
					param = value[i].split("=");

					if (param.length > 1)
					{
					    if (param[0].equals(PROP_URL) == true) {
					        m_strUrl    = param[1]; 
                        } else if (param[0].equals(PROP_HWACC) == true) {
                            strHWACC    = param[1];
                            if (strHWACC != null && strHWACC.toLowerCase().equals("true"))   m_bHWACC = true;
                            else                                                    m_bHWACC = false;
                        }

					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		// The FrameLayout takes the exact pixel size in m_Rect and is what getView returns. The
		// RelativeLayout inside it fills the frame and carries the background color.
		m_pFrameView = new FrameLayout(m_pContext);
        FrameLayout.LayoutParams clpFrame= new FrameLayout.LayoutParams(m_Rect.width(), m_Rect.height(), Gravity.TOP | Gravity.LEFT);
        clpFrame.setMargins(0, 0, 0, 0);
        m_pFrameView.setLayoutParams(clpFrame);

        m_pLayoutView = new RelativeLayout(m_pContext);
        RelativeLayout.LayoutParams clpLayout= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        clpLayout.setMargins(0, 0, 0, 0);
        m_pLayoutView.setLayoutParams(clpLayout);
        m_pLayoutView.setGravity(Gravity.TOP | Gravity.LEFT);
        m_pLayoutView.setBackgroundColor(AxisColor.getARGB((int)property.m_paintColor));

        // A saved index from lu_zoomIn or lu_zoomOut replaces the default. It is not applied here;
        // resizeContents applies it later.
        String strMapping = UserSetting.getValue("WEB_VIEW", "WEB_VIEW_ZOOM");
        if (strMapping != null && strMapping.trim().length() > 0) {
            m_nTextSizeIndex = Integer.parseInt(strMapping);
        }

        m_pWebView = new WebView(m_pContext);
        FrameLayout.LayoutParams clpWeb= new FrameLayout.LayoutParams(m_Rect.width(), m_Rect.height(), Gravity.TOP | Gravity.LEFT);
        clpWeb.setMargins(0, 0, 0, 0);
        m_pWebView.setLayoutParams(clpWeb);
	    m_pWebView.setVerticalScrollBarEnabled(false);
        m_pWebView.setHorizontalScrollBarEnabled(false);
        m_pWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        // JavaScript and DOM storage are enabled for banner pages, and zoom is supported without
        // on-screen controls.
        m_pWebView.getSettings().setJavaScriptEnabled(true);
        m_pWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        m_pWebView.getSettings().setGeolocationEnabled(false);
        m_pWebView.getSettings().setBuiltInZoomControls(true);
        m_pWebView.getSettings().setDomStorageEnabled(true);
        m_pWebView.getSettings().setSupportZoom(true);
        m_pWebView.getSettings().setDisplayZoomControls(false);
        m_pWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        m_pWebView.addJavascriptInterface(new AndroidBridge(), "Bridge");

        // Software rendering is used unless HWACC=true was configured.
        if (m_bHWACC == false)
            m_pWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        m_pWebView.setWebViewClient(new BannerWebViewClient());
        m_pWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Script alerts appear as a native AlertDialog. result.cancel() completes the
                // JsResult at once, and returning true suppresses the WebView's own alert.
                new AlertDialog.Builder(m_pContext)
                        .setMessage(message)
                        .setNeutralButton("OK", new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();

                result.cancel();

                return true;
            }
        });

        m_pLayoutView.addView(m_pWebView);

        m_pImageView = new ImageView(m_pContext);
        RelativeLayout.LayoutParams clpImage = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        clpImage.setMargins(0, 0, 0, 0);
        clpImage.addRule(RelativeLayout.CENTER_IN_PARENT);
        m_pImageView.setLayoutParams(clpImage);
        // FIT_XY stretches the bitmap to the full view without keeping the aspect ratio.
        m_pImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        // The ImageView is added after the WebView, so it draws on top within the RelativeLayout.
        // The loading methods switch their visibility.
        m_pLayoutView.addView(m_pImageView);

        m_pFrameView.addView(m_pLayoutView);

        // This must run after both child views exist, because lu_loadUrl chooses between them.
        lu_loadUrl(m_strUrl);
	}

	public Rect getRect(boolean window) 
	{
		return null;
	}	
	
	public boolean isVisible() 
	{
		return false;
	}

	public void timeout(int flag)
	{
	}	

	public void setFocus()
	{
	}	
	
	public View getView() 
	{
		// This is the outer FrameLayout built in setProperties; it is null after free.
		return m_pFrameView;
	}

	public void refresh()
	{
	}

	public void setDomino()
	{
	}	

	public void setBackColor(long color) 
	{
	}

	public void setEnable(boolean enable) 
	{
	}

	public void setRect(Rect rect)
	{
	}	

	public void setLayout(Rect rect, boolean window)
	{
	}

	public void setVisible(boolean visible)
	{
	}	

	public void setTextColor(long textColor) 
	{
	}

    public long getTextColor()
    {
        return 0;
    }
}
