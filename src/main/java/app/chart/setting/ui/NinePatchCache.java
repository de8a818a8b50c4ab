/*
 * Loads image files as Drawables, turning nine-patch PNGs into NinePatchDrawables with their
 * stored padding, and keeps loaded images in one map keyed only by image name. On a miss, the
 * cached getImage overloads fill that map either through ChartUtils.loadImage, using the context
 * given to setContext, or through loadDrawable, which tries external storage and falls back to
 * assets. getImageVolatile reads the same sources without touching the map. Each cached lookup
 * hands back a new Drawable made from the stored one's constant state. The single instance is
 * created on the first getInstance call.
 */
package app.chart.setting.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Environment;

import app.chart.util.ChartUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;

public class NinePatchCache
{
	private static NinePatchCache instance ;

	/**
	 * Shared by all getImage overloads and loadDrawable; since the key is only the name, the first
	 * load of a name is reused whatever the directory or hdpi flag.
	 */
	private HashMap<String, Drawable> drawableCache = new HashMap<String, Drawable>();
 	
 	/**
 	 * Set by setContext and used only by the getImage overloads that take no Context parameter; it
 	 * stays null until setContext is called.
 	 */
 	private Context context;

	private NinePatchCache()
	{
	}

	/**
	 * SDカードから画像を読み込むメソッド。
	 *
	 * @param dirName
	 *          SDカード直下のアプリケーションディレクトリ。
	 * @param imageName
	 *          画像ファイル名。
	 * @return 読み込んだ画像のDrawableオブェクト。
	 */
	private Drawable loadDrawable(Context context, String dirName, String imageName)
	{
		// キャッシュを見てあれば取り出す
		// （ダミー画像だったらキャッシュを無効化）
		if (drawableCache.containsKey(imageName) && !imageName.contains("default"))
		{
			// Names containing "default" skip this branch and are read again on every call, and
			// each new result overwrites the map entry.
			return drawableCache.get(imageName).mutate().getConstantState().newDrawable();
		}

		// 無ければ読み込む
		Drawable image = null;
		try
		{
			InputStream ins;	// 読み込むファイルのストリーム
			// The external-storage copy at dirName/images/imageName is tried when that directory
			// is writable; a missing file throws IOException so control reaches the asset fallback
			// below.
			File device = Environment.getExternalStorageDirectory();

			if (device.canWrite())	// SDカードがある場合SDカードから読み込む
			{
				// SDカードから読み込み
				File loadFile = new File(device, "/" + dirName + "/images/" + imageName);
				if (loadFile.exists())
				{
					ins = new BufferedInputStream(new FileInputStream(loadFile));

					// ninepatchの作成
					image = getNinePatchDrawable(context, ins, imageName, loadFile);
					ins.close();

					// キャッシュに保存
					drawableCache.put(imageName, image);
				}
				else
				{
					throw new IOException();
				}
			}
			else	// SDカードがない場合assetsから読み込む
			{
				ins = context.getResources().getAssets().open("images");
				// ninepatchの作成
				image = getNinePatchDrawable(context, ins, imageName, null);

				// 読み込んだ画像をキャッシュに保存
				drawableCache.put(imageName, image);
			}
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
			try
			{
				// assetsから画像をダイレクトで読み込む
				InputStream ins = context.getResources().getAssets().open("images/" + imageName);
				image = getNinePatchDrawable(context, ins, imageName, null);
				ins.close();

				// 読み込んだ画像をキャッシュに保存
				drawableCache.put(imageName, image);
			}
			catch(IOException ex2)
			{
				ex2.printStackTrace();
				return null;
			}
		}

		// newDrawable returns a separate Drawable object built from the cached one's constant
		// state, so each caller gets its own instance.
		return image.mutate().getConstantState().newDrawable();
	}

	/**
	 * SDカードから画像をキャッシュ無しで読み込むメソッド。
	 *
	 * @param dirName
	 *          SDカード直下のアプリケーションディレクトリ。
	 * @param imageName
	 *          画像ファイル名。
	 * @return 読み込んだ画像のDrawableオブェクト。
	 */
	
	private static Drawable loadDrawableDirect(Context context, String dirName, String imageName)
	{
		// Tries the same sources in the same order as loadDrawable, but nothing is read from or
		// written to the cache; returns null when both sources fail.
		InputStream ins;	// 読み込むファイルのストリーム
		Drawable img = null;

		try
		{
			File device = Environment.getExternalStorageDirectory();

			// SDカードがある場合SDカードから読み込む
			if (device.canWrite())
			{
				// SDカードから読み込み
				File loadFile = new File(device, "/" + dirName + "/images/" + imageName);

				if (loadFile.exists())
				{
					ins = new BufferedInputStream(new FileInputStream(loadFile));

					// ninepatchの作成
					img = getNinePatchDrawable(context, ins, imageName, loadFile);
					ins.close();
				}
				else
				{
					throw new IOException();
				}
			}
			// SDカードがない場合assetsから読み込む
			else
			{
				ins = context.getResources().getAssets().open("images");

				// ninepatchの作成
				img = getNinePatchDrawable(context, ins, imageName, null);
			}
		}
		// assetsから画像をダイレクトで読み込む
		catch(IOException ex)
		{
			try
			{
				ins = context.getResources().getAssets().open("images/" + imageName);
				img = NinePatchCache.getNinePatchDrawable(context, ins, imageName, null);
				ins.close();
			}
			catch(IOException ex2)
			{
				// 読み込めない場合はnullを返す
			}
			return img;
		}
		return img;
	}

	/**
	 * Loads without the cache and retries once when the first attempt gives null.
	 */
	public static Drawable getImageVolatile(Context context, String dirName, String key)
	{
		// キャッシュを見ないで画像データを取得
		Drawable ret = loadDrawableDirect(context, dirName, key);

		// エラーの場合、もう一度読み込む
		if (ret == null)
		{
			ret = loadDrawableDirect(context, dirName, key);
		}

		return ret;
	}

	/**
	 * シングルトン。
	 *
	 * @return このクラス内の唯一のインスタンス。
	 */
	public static NinePatchCache getInstance()
	{
		// Created lazily on first use; the instance and its cache then live for the rest of the
		// process.
		if (instance == null)
		{	// 無ければ新規作成し、あればそのまま返す。
			instance = new NinePatchCache();
		}
		return instance;
	}

	/**
	 * ストリームからninepatchを取得。
	 *
	 * @param is
	 *          画像のストリーム。
	 * @param src
	 *          画像の名前。
	 * @param chunkf
	 *          読み込んだ画像ファイル（assetsから読み込んだ場合はnull）。
	 * @return 読み込んだninepatchのDrawable。
	 */
	public static Drawable getNinePatchDrawable(Context context, InputStream is, String src, File chunkf)
	{
		// imgを取得
		Bitmap img = BitmapFactory.decodeStream(is);

		// getNinePatchChunk returns data only when the decoded PNG carries a nine-patch chunk;
		// otherwise the image is treated as a plain drawable.
		byte[] chunk = null;

		// ninepatchから取得(9.png用)
		chunk = img.getNinePatchChunk();

		// ninepatchでない場合
		if (NinePatch.isNinePatchChunk(chunk) == false)
		{
			// ファイルから読み込んだ場合はそのパスから作成する
			if (chunkf != null)
			{
				// 通常のDrawableとして作成
				return Drawable.createFromPath(chunkf.getPath());
			}

			// Plain images without a file are reopened from assets/images/src, because
			// decodeStream has already consumed the stream passed in.
			try
			{
				InputStream plain = context.getAssets().open("images/" + src);
				Drawable plainDrawable = NinePatchDrawable.createFromStream(plain, null);
				plain.close();
				return plainDrawable;
			}
			catch(IOException e)
			{
				e.printStackTrace();
				return null;
			}
		}

		NinePatchChunk ninePatchChunk;

		// ninepatchから取得
		ninePatchChunk = NinePatchChunk.deserialize(chunk);
		// Only the padding is taken from the parsed chunk; the raw chunk bytes go to
		// NinePatchDrawable unchanged.
		Rect padding = new Rect(ninePatchChunk.mPaddings);

		// ninepatch設定の作成
		return new NinePatchDrawable(context.getResources(), img, chunk, padding, src);	
	}

	
	/**
	 * キャッシュから画像を取得するめそっど。
	 *
	 * @param key
	 *          画像の名前。
	 * @return キャッシュから取り出した画像。
	 */
	public Drawable getImage(String key)
	{
		Drawable tmp = null;

		// キャッシュを見てあれば取り出す
		tmp = drawableCache.get(key);

		if (tmp == null)
		{
			// キャッシュに読み込んだ画像を追加
			drawableCache.put(key, ChartUtils.loadImage(context, key));
		}

		// 取り出した画像を返す
		return drawableCache.get(key).mutate().getConstantState().newDrawable();
	}

	public void setContext(Context c)
	{
		context = c;
	}

	/**
	 * キャッシュを使って画像を読み込むメソッド。
	 *
	 * @param key
	 *          画像の名前。
	 * @param hdpi 
	 *          HDPIかどうか
	 * @return キャッシュから取り出した画像。
	 */
	public Drawable getImage(String key, boolean hdpi)
	{
		Drawable tmp = null;
		// キャッシュを見てあれば取り出す
		tmp = drawableCache.get(key);
		if (tmp == null)
		{
			// キャッシュに読み込んだ画像を追加
			drawableCache.put(key, ChartUtils.loadImage(this.context, key, hdpi));
		}
		// 取り出した画像を返す
		return drawableCache.get(key).mutate().getConstantState().newDrawable();
	}

	/**
	 * キャッシュから画像を取得するメソッド
	 *
	 * @return キャッシュから取り出した画像。
	 */
	public Drawable getImage(Context context, String dir, String key)
	{
		// 画像データを取得
		Drawable ret = loadDrawable(context, dir, key);

		// エラーの場合、もう一度読み込む
		if (ret == null)
		{
			ret = loadDrawable(context, dir, key);
		}

		// 読み込んだ画像を返す
		return ret;
	}

	private static class NinePatchChunk
	{
		public int mDivX[];
		public int mDivY[];
		public int mColor[];
		public Rect mPaddings = new Rect();

		private static void checkDivCount(int length)
		{
			// Divider counts must be non-zero and even: 2 passes, while 0 or 3 throws.
			if (length == 0 || (length & 0x01) != 0)
			{
				throw new RuntimeException("invalid nine-patch: " + length);
			}
		}

		private static void readIntArray(int[] data, ByteBuffer buffer)
		{
			for (int i = 0, n = data.length; i < n; ++i)
			{
				data[i] = buffer.getInt();
			}
		}

		public static NinePatchChunk deserialize(byte[] data)
		{
			// Integers are read in the device's native byte order.
			ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
			// A zero first byte marks the data as not serialized and yields null.
			byte wasSerialized = buffer.get();
			if (wasSerialized == 0)
				return null;
			NinePatchChunk chunk = new NinePatchChunk();
			// Three single-byte counts size the x-divider, y-divider and colour arrays, which are
			// read at the end.
			chunk.mDivX = new int[buffer.get()];
			chunk.mDivY = new int[buffer.get()];
			chunk.mColor = new int[buffer.get()];
			checkDivCount(chunk.mDivX.length);
			checkDivCount(chunk.mDivY.length);
			// Two ints are skipped before the padding and one after it; only the padding and the
			// three arrays are kept.
			buffer.getInt();
			buffer.getInt();
			chunk.mPaddings.left = buffer.getInt();
			chunk.mPaddings.right = buffer.getInt();
			chunk.mPaddings.top = buffer.getInt();
			chunk.mPaddings.bottom = buffer.getInt();
			buffer.getInt();
			readIntArray(chunk.mDivX, buffer);
			readIntArray(chunk.mDivY, buffer);
			readIntArray(chunk.mColor, buffer);
			return chunk;
		}
	}
}
