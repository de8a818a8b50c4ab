package com.android.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The app's own holder (not part of Volley) of one request queue and one image loader with a small
 * memory cache, shared by every NetworkImageView of the app.
 */
public class VolleySingleton {
	private static final int CACHE_ENTRIES = 40;
	private static VolleySingleton s_pInstance = null;

	private final RequestQueue m_pRequestQueue;
	private final ImageLoader m_pImageLoader;

	private VolleySingleton(Context context) {
		m_pRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
		m_pImageLoader = new ImageLoader(m_pRequestQueue, new ImageLoader.ImageCache() {
			private final LruCache<String, Bitmap> m_pCache = new LruCache<String, Bitmap>(CACHE_ENTRIES);

			@Override
			public Bitmap getBitmap(String url) {
				return m_pCache.get(url);
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				m_pCache.put(url, bitmap);
			}
		});
	}

	public static synchronized void initVolley(Context context) {
		if (s_pInstance == null)
			s_pInstance = new VolleySingleton(context);
	}

	/** Creates the queue on first use when initVolley has not run yet. */
	public static synchronized VolleySingleton getInstance(Context context) {
		initVolley(context);
		return s_pInstance;
	}

	public RequestQueue getRequestQueue() {
		return m_pRequestQueue;
	}

	public ImageLoader getImageLoader() {
		return m_pImageLoader;
	}
}
