package kr.co.cyvero.StockTalk.image;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one URL into the file named by execute's first parameter and reports the result to
 * the receiver: onHttpReceive(HTTP_OK or HTTP_FAIL, the id given here, the file path).
 */
public class HttpUrlFileDownloadManager extends AsyncTask<String, Void, Integer> {
	private static final int TIMEOUT = 10000;

	private String m_strUrl = null;
	private IHttpReceive m_pReceiver = null;
	private int m_nHttpId = 0;
	private String m_strSavePath = null;

	public HttpUrlFileDownloadManager(String strUrl, IHttpReceive pReceiver, int nHttpId) {
		m_strUrl = strUrl;
		m_pReceiver = pReceiver;
		m_nHttpId = nHttpId;
	}

	@Override
	protected Integer doInBackground(String... params) {
		if (params == null || params.length < 1 || params[0] == null || m_strUrl == null)
			return IHttpReceive.HTTP_FAIL;

		m_strSavePath = params[0];
		File file = new File(m_strSavePath);
		File part = new File(m_strSavePath + ".part");
		HttpURLConnection conn = null;
		try {
			if (file.getParentFile() != null)
				file.getParentFile().mkdirs();

			conn = (HttpURLConnection) new URL(m_strUrl).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return IHttpReceive.HTTP_FAIL;

			// Written to a side file first, so a broken download never leaves a half image under
			// the name the reader decodes.
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1)
					out.write(buffer, 0, n);
			} finally {
				out.close();
				in.close();
			}
			if (file.exists())
				file.delete();
			return part.renameTo(file) ? IHttpReceive.HTTP_OK : IHttpReceive.HTTP_FAIL;
		} catch (IOException e) {
			ErrorLogUtils.saveFileEror("HttpUrlFileDownloadManager " + m_strUrl + " " + e);
			part.delete();
			return IHttpReceive.HTTP_FAIL;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (m_pReceiver != null)
			m_pReceiver.onHttpReceive(result, m_nHttpId, m_strSavePath);
	}
}
