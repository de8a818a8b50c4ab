package axis.common;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import android.content.Context;
import android.os.Environment;

/**
 * The colour palette. Colours in form properties and scripts are palette indexes (0-255) or, above
 * that, ARGB values (an RGB value without alpha is taken as opaque).
 *
 * The palette is a section of an INI file, one "index=R,G,B" or "index=A,R,G,B" line per entry,
 * read from the downloaded resources (external storage/package/tab/file) or, when absent there,
 * from the bundled asset tab/file.
 */
public final class AxisColor
{
	private static final int PALETTE_SIZE = 256;
	/** Colour of an index the palette does not define, and of every index before loadPalette. */
	private static final int UNDEFINED_COLOR = 0xFF000000;

	private static HashMap<Integer, Integer> m_hashPalette = new HashMap<Integer, Integer>();

	private AxisColor()
	{
	}

	public static void loadPalette(Context context, String pkg, String fileName, String section)
	{
		InputStream in = null;
		try
		{
			File file = new File(Environment.getExternalStorageDirectory(), pkg + "/tab/" + fileName);
			if (file.isFile())
				in = new FileInputStream(file);
			else
				in = context.getAssets().open("tab/" + fileName);

			m_hashPalette = readSection(new BufferedReader(new InputStreamReader(in, "UTF-8")), section);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (in != null)
			{
				try { in.close(); } catch (IOException e) { }
			}
		}
	}

	private static HashMap<Integer, Integer> readSection(BufferedReader reader, String section) throws IOException
	{
		HashMap<Integer, Integer> palette = new HashMap<Integer, Integer>();
		boolean bInSection = false;
		String line;
		while ((line = reader.readLine()) != null)
		{
			line = line.trim();
			if (line.length() == 0 || line.startsWith(";") || line.startsWith("#"))
				continue;
			if (line.startsWith("["))
			{
				bInSection = line.equals("[" + section + "]");
				continue;
			}
			int eq = line.indexOf('=');
			if (!bInSection || eq < 0)
				continue;

			String[] parts = line.substring(eq + 1).split(",");
			int a = 255, n = 0;
			int[] rgb = new int[3];
			if (parts.length == 4)
				a = Integer.parseInt(parts[n++].trim());
			for (int i = 0; i < 3; i++)
				rgb[i] = Integer.parseInt(parts[n++].trim());
			palette.put(Integer.parseInt(line.substring(0, eq).trim()), (a << 24) | (rgb[0] << 16) | (rgb[1] << 8) | rgb[2]);
		}
		return palette;
	}

	/** The ARGB value of a palette index or colour value. */
	public static long getColor(long color)
	{
		return getARGB(color) & 0xFFFFFFFFL;
	}

	/** As getColor, with the alpha scaled by alpha percent (0-100). */
	public static long getColor(long color, int alpha)
	{
		int argb = getARGB(color);
		int a = ((argb >>> 24) * alpha) / 100;
		return ((a << 24) | (argb & 0x00FFFFFF)) & 0xFFFFFFFFL;
	}

	public static int getARGB(int color)
	{
		return getARGB((long) color);
	}

	private static int getARGB(long color)
	{
		if (color >= 0 && color < PALETTE_SIZE)
		{
			Integer value = m_hashPalette.get((int) color);
			return (value != null) ? value : UNDEFINED_COLOR;
		}
		if ((color & 0xFF000000L) == 0)
			return (int) (0xFF000000L | color);
		return (int) color;
	}
}
