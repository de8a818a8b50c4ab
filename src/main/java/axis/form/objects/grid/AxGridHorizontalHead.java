package axis.form.objects.grid;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.FrameLayout;

/**
 * Head of the columns that scroll sideways; it also holds the fixed rows' sideways parts.
 */
class AxGridHorizontalHead extends FrameLayout
{
	protected AxBaseGrid m_pGrid = null;

	public AxGridHorizontalHead(Context context, AxBaseGrid grid)
	{
		super(context);
		m_pGrid = grid;
		setWillNotDraw(false);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (m_pGrid.m_arrColumnInfo == null) return;
		m_pGrid.drawHead(canvas, true);
	}
}
