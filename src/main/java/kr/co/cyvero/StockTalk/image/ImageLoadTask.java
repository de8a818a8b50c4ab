/*
 * Downloads one image from the URL given at construction on a background thread, decodes it at
 * half resolution and saves it under a new timestamped path. The saved path, or null on any
 * failure, then goes to the listener on the UI thread. The listener must be set before execute,
 * since onPostExecute calls it without a null check.
 */
package kr.co.cyvero.StockTalk.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
    private imageReceiveListener m_imageListener = null;
    private String m_sUrl = null;
    private String m_sSaveFilePath = null;
    public ImageLoadTask(String urlStr) {
        m_sUrl = urlStr;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public void setImageReceiveListener(imageReceiveListener listener) {
        this.m_imageListener = listener;
    }
    @Override
    protected Bitmap doInBackground(String... params) {
        URL myFileUrl;
        Bitmap bmImg = null;
        HttpURLConnection conn = null;
        BufferedInputStream bis = null;
        try {
            myFileUrl = new URL(m_sUrl);
            conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.connect();
            int nSize = conn.getContentLength();
            // getContentLength is -1 when the length is unknown; BufferedInputStream rejects a
            // size <= 0, so the default buffer size is used then.
            bis = nSize > 0 ? new BufferedInputStream(conn.getInputStream(), nSize) : new BufferedInputStream(conn.getInputStream());
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 2 halves width and height, so a 1000x800 image decodes as 500x400;
            // RGB_565 uses 2 bytes per pixel instead of 4.
            options.inSampleSize = 2;
            options.inJustDecodeBounds=false;
            options.inPreferredConfig=Bitmap.Config.RGB_565;
            options.inDither=true;//optional
            bmImg = BitmapFactory.decodeStream(bis, null, options);
            // Creates the image folders and their .nomedia entries if missing, then returns a name
            // built from the current time in milliseconds.
            m_sSaveFilePath = DataUtils.getNewFileName();
            File file = new File(m_sSaveFilePath);
            FileOutputStream out = new FileOutputStream(file);
            // If decoding returned null, compress throws a NullPointerException; the stream is
            // closed and the new file deleted before rethrowing, and the outer catch turns that
            // into a null result.
            try {
                bmImg.compress(Bitmap.CompressFormat.PNG, 95, out);
            } catch (RuntimeException e) {
                out.close();
                file.delete();
                throw e;
            }
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            bmImg = null;
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bmImg;
    }
    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        // A null bitmap means the download or save failed, so null is reported even if
        // m_sSaveFilePath was already set.
        if ( result != null) {
            m_imageListener.onImageReceiveCompleted(m_sSaveFilePath);
        } else {
            m_imageListener.onImageReceiveCompleted(null);
        }
    }
    public interface imageReceiveListener {
        public void onImageReceiveCompleted(String filePath);
    }
}
