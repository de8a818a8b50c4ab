package axis.common;

import java.util.ArrayList;

import android.content.Context;
import android.graphics.drawable.Drawable;

import axis.common.util.axImageManager;

/**
 * The image loader one form object owns: loads through axImageManager and lets the object drop
 * every drawable it got with release() when it is freed.
 */
public class AxisImageManager
{
	private ArrayList<Drawable> m_arrImages = new ArrayList<Drawable>();

	public AxisImageManager()
	{
	}

	/** The image name under home (see axImageManager), or null when it cannot be found. */
	public Drawable getImage(Context context, String home, String name)
	{
		Drawable image = axImageManager.getImage(context, home, name);
		if (image != null)
			m_arrImages.add(image);
		return image;
	}

	public void release()
	{
		for (Drawable image : m_arrImages)
			image.setCallback(null);
		m_arrImages.clear();
	}
}
