package kr.co.cyvero.StockTalk.common;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import axis.services.login.axLogin;

import kr.co.cyvero.StockTalk.R;
import kr.co.cyvero.StockTalk.configure.Configure;
import kr.co.cyvero.StockTalk.configure.ConfigureConstants;
import kr.co.cyvero.StockTalk.main.MainActivity;

public class axExitDialog extends Dialog {
	private MainActivity m_pMainActivity = null ; 
	
	private Button m_btOk = null;
	private Button m_btCancel = null;
	private WebView m_wvBanner = null;
	
	public axExitDialog( MainActivity _pMainActivity ) {
		super(_pMainActivity);
		// The layout is set before the findViewById calls, which would otherwise return null.
		this.setContentView(R.layout.exit_dialog);
		
		m_pMainActivity = _pMainActivity;
		// Touching outside the dialog does not close it, so the buttons or the back key are
		// needed.
		setCanceledOnTouchOutside(false);
        setTitle("주식창을 종료하시겠습니까?");
        
        m_btOk = (Button)findViewById(R.id.bt_Ok);
        m_btOk.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// cacheClear runs after dismiss in both buttons, so the banner page is dropped
				// whenever the dialog closes by button.
				dismiss();
				cacheClear();
				if( m_pMainActivity != null ) {
					m_pMainActivity.exitActivity();
				}
			}
		});
        m_btCancel = (Button)findViewById(R.id.bt_Cancel);
        m_btCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				cacheClear();
			}
		});
        m_wvBanner = (WebView)findViewById(R.id.web_banner);
        m_wvBanner.setWebViewClient(new BannerWebViewClient());
        m_wvBanner.setVerticalScrollBarEnabled(false);
        m_wvBanner.setHorizontalScrollBarEnabled(false );
        m_wvBanner.getSettings().setDefaultTextEncodingName("UTF-8");
        m_wvBanner.getSettings().setJavaScriptEnabled(true);
		m_wvBanner.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		m_wvBanner.getSettings().setGeolocationEnabled(false);
		m_wvBanner.getSettings().setBuiltInZoomControls(true);
		m_wvBanner.getSettings().setDomStorageEnabled(true);
		m_wvBanner.loadUrl("http://banner.example/AD/close_banner.asp");
        
	}
	
	class BannerWebViewClient extends WebViewClient {
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
		
		/**
		 * Returning true stops the banner WebView from loading the URL itself.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.equals("move://join")) {
				// 회원가입으로 이동 설정.
				url = "stockwin://com.winix.stockwindow?scrno=1200&tabno=1&etc=2";
				// If no app handles the intent, ActivityNotFoundException is ignored and the tap
				// does nothing, yet the link is still consumed.
				try {
					view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
				}
				return true;
			}
			
			// Matches "http" anywhere in the URL, which includes https links.
			if (url.contains("http")) {
				MainActivity.getMainInterface().getListener().loadUrl( onUrlLoading(url) );
				return true;
			}
			return false;
		}
	}
	static public String onUrlLoading(String url) {
		int			i, idx;
		boolean		bFirst;
		String		sTag, sResult, sTemp;
		String[]	saValues;
		Configure	pConfigure;
		
		sResult = url;

		if (sResult.contains("http") != true)
			return url.trim();
		
		idx = sResult.indexOf("?");
		// Returns the trimmed input when there is no "?", or when "?" is the first character.
		if (idx <= 0)
			return url.trim();
		
		idx++;
		// A "?" as the last character leaves no query to rewrite.
		if (idx >= sResult.length())
			return url.trim();
		
		sTag = sResult.substring(idx);
		// sResult restarts as everything up to and including "?", and the loop appends the
		// parameters to it.
		sTemp = sResult.substring(0, idx);
		sResult = sTemp;
		
		saValues = sTag.split("&");
		// This guard is reachable: a query of only "&" splits into an empty array. Trailing empty
		// parts are dropped by split, so "a=1&" is rebuilt as "a=1".
		if (saValues.length <= 0)
			return url.trim();
		
		// With no Configure available, the UUID, nick and phone placeholders are appended with an
		// empty value.
		pConfigure = MainActivity.getConfigure();
		
		// bFirst keeps "&" off the first parameter written after "?"; empty middle parts such as
		// in "a&&b" still get their separators back.
		bFirst = true;
		for (i = 0; i < saValues.length; i++) {
			if (saValues[i].equals("devk=") || saValues[i].equals("uuid=")) {
				// UUID
				sTemp = "";
				if (pConfigure != null) {
					sTemp = (String)pConfigure.OnRecv(ConfigureConstants.cf_USER_UUID, ConfigureConstants.cf_DATA_GET, null);
				}
				
				if (bFirst == true) {
					sResult = sResult + saValues[i] + sTemp;
					bFirst = false;
				} else
					sResult = sResult + "&" + saValues[i] + sTemp;
				
				continue;
			}
			
			if (saValues[i].equals("nick=")) {
				// 별명
				sTemp = "";
				if (pConfigure != null) {
					sTemp = (String)pConfigure.OnRecv(ConfigureConstants.cf_USER_TEMP_NAME, ConfigureConstants.cf_DATA_GET, null);
				}
				
				if (bFirst == true) {
					sResult = sResult + saValues[i] + sTemp;
					bFirst = false;
				} else
					sResult = sResult + "&" + saValues[i] + sTemp;
				
				continue;
			}
			
			if (saValues[i].equals("phno=")) {
				// 번호
				sTemp = "";
				if (pConfigure != null) {
					sTemp = (String)pConfigure.OnRecv(ConfigureConstants.cf_DEVICE_PHONE_NUMBER, 0, null);
				}
				
				if (bFirst == true) {
					sResult = sResult + saValues[i] + sTemp;
					bFirst = false;
				} else
					sResult = sResult + "&" + saValues[i] + sTemp;
				
				continue;
			}
			
			if (saValues[i].equals("ver=")) {
				sTemp = "";
				// Unlike the other placeholders, this value comes from the login service and not
				// from Configure.
				sTemp = axLogin.sharedService().lu_getidNo();	// 고유번호

				if (bFirst == true) {
					sResult = sResult + saValues[i] + sTemp;
					bFirst = false;
				} else
					sResult = sResult + "&" + saValues[i] + sTemp;
				
				continue;
			}
			
			if (bFirst == true) {
				sResult = sResult + saValues[i];
				bFirst = false;
			} else
				sResult = sResult + "&" + saValues[i];
		}
		
		sResult = sResult.trim();
		
		return sResult;
	}

	/**
	 * Loading about:blank after clearing history and cache leaves the banner showing nothing until
	 * the next dialog is built.
	 */
	public void cacheClear() {
		if( m_wvBanner != null ) {
			m_wvBanner.clearHistory();
			m_wvBanner.clearCache(true);
			m_wvBanner.loadUrl("about:blank");
		}
	}
}
