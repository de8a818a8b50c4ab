/*
 * Callback interface for received HTTP results, with constants for two request ids and two status
 * codes passed through onHttpReceive.
 */
package kr.co.cyvero.StockTalk.image;

/**
 * http 통신 수신 리스너
 */

public interface IHttpReceive {
	public static final int UPLOAD_IMAGE = 1001;
	public static final int DOWNLOAD_IMAGE = 1002;

	public static final int HTTP_OK = 0;
	public static final int HTTP_FAIL = -1;
	
	public abstract void onHttpReceive(int iCode, int iHttpId, Object obj);
}
