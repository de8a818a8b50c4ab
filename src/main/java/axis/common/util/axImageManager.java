package axis.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Environment;

/**
 * Loads the images forms use: images/<name> under the resource folder home (a folder under
 * external storage, or an absolute path), or else the bundled asset images/<name>. A compiled
 * nine-patch (".9.png") becomes a NinePatchDrawable. Null when the image is in neither place.
 */
public final class axImageManager
{
	private static final HashMap<String, Drawable.ConstantState> m_hashCache = new HashMap<String, Drawable.ConstantState>();

	private axImageManager()
	{
	}

	/** A new drawable of the image, shared state cached by home and name. */
	public static Drawable getImage(Context context, String home, String name)
	{
		if (name == null || name.length() == 0)
			return null;

		String key = home + "/" + name;
		Drawable.ConstantState state;
		synchronized (m_hashCache)
		{
			state = m_hashCache.get(key);
		}
		if (state == null)
		{
			Drawable image = loadImage(context, home, name);
			if (image == null)
				return null;
			state = image.getConstantState();
			synchronized (m_hashCache)
			{
				m_hashCache.put(key, state);
			}
		}
		return state.newDrawable(context.getResources()).mutate();
	}

	/** The image read anew, without the cache (for drawables the caller changes). */
	public static Drawable getImageVolatile(Context context, String home, String name)
	{
		if (name == null || name.length() == 0)
			return null;
		return loadImage(context, home, name);
	}

	private static Drawable loadImage(Context context, String home, String name)
	{
		InputStream in = null;
		try
		{
			File file = null;
			if (home != null)
			{
				File folder = home.startsWith("/") ? new File(home) : new File(Environment.getExternalStorageDirectory(), home);
				file = new File(folder, "images/" + name);
			}
			if (file != null && file.isFile())
				in = new FileInputStream(file);
			else
				in = context.getAssets().open("images/" + name);

			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null)
				return null;

			byte[] chunk = bitmap.getNinePatchChunk();
			if (chunk != null && NinePatch.isNinePatchChunk(chunk))
				return new NinePatchDrawable(context.getResources(), bitmap, chunk, new Rect(), name);
			return new BitmapDrawable(context.getResources(), bitmap);
		}
		catch (IOException e)
		{
			return null;
		}
		finally
		{
			if (in != null)
			{
				try { in.close(); } catch (IOException e) { }
			}
		}
	}
}
