/*
 * Shows one image from the home storage path as a fixed-size list row. The image is stretched to
 * fill a 520 by 130 area, inset by a 10-unit margin, inside a 540 by 150 cell.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import axis.common.AxisEnvironments;
import axis.common.AxisLayout;
import axis.common.util.axImageManager;

public class ImageItem extends FrameLayout {

	private final int MAGIN_LEFT			= (int)AxisLayout.sharedLayout().convertToWidth(10);
	private final int MAGIN_TOP			 	= (int)AxisLayout.sharedLayout().convertToHeight(10);
	private final int MAGIN_BOTTOM			= (int)AxisLayout.sharedLayout().convertToHeight(10);

    private final int ITEM_WIDTH			= (int)AxisLayout.sharedLayout().convertToWidth(520);
    private final int ITEM_HEIGHT			= (int)AxisLayout.sharedLayout().convertToHeight(130);

    private final int VIEW_WIDTH		= (int)AxisLayout.sharedLayout().convertToWidth(540);
	private final int VIEW_HEIGHT		= (int)AxisLayout.sharedLayout().convertToHeight(150);

	private ImageView m_imageView	= null;
	private String m_imageSrc	= null;


	public ImageItem(Context context, String imgSrc)
	{
		super(context);

		// The source must be stored before addImageView runs, because that method loads the
		// drawable from m_imageSrc.
		m_imageSrc = imgSrc;
		setLayoutParams(new AbsListView.LayoutParams(VIEW_WIDTH, VIEW_HEIGHT));

		addImageView();
	}

	private void addImageView()
	{
		m_imageView = new ImageView(getContext());

		// With 10-unit left and top margins, the 520 by 130 image leaves 10 units free on the
		// right and bottom of the 540 by 150 cell.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT, Gravity.TOP | Gravity.LEFT);
		lp.topMargin 		= MAGIN_TOP;
		lp.leftMargin 		= MAGIN_LEFT;
		lp.bottomMargin 	= MAGIN_BOTTOM;

		m_imageView.setLayoutParams(lp);
		// FIT_XY stretches the drawable to the exact box and does not keep its aspect ratio. The
		// white background shows wherever the drawable is transparent.
		m_imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		m_imageView.setVisibility(View.VISIBLE);
		m_imageView.setBackgroundColor(Color.WHITE);

		Drawable image = axImageManager.getImageVolatile(getContext(), AxisEnvironments.sdHomePath, m_imageSrc);
		m_imageView.setImageDrawable(image);

		addView(m_imageView);
	}

	@Override
    protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
