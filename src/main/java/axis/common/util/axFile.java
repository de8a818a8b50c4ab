package axis.common.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import android.content.Context;

/**
 * Reads downloaded resource files.
 */
public final class axFile
{
	private axFile()
	{
	}

	/**
	 * The bytes of fileName in the first of the two folders that holds it, or null when neither
	 * does (callers then fall back to the bundled asset).
	 */
	public static byte[] readFile(Context context, String path, String secondPath, String fileName)
	{
		File file = new File(path, fileName);
		if (!file.isFile())
			file = new File(secondPath, fileName);
		if (!file.isFile())
			return null;

		FileInputStream in = null;
		try
		{
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
			return out.toByteArray();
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
