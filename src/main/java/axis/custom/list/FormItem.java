package axis.custom.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import axis.custom.define.AxisFormInterface;

/**
 * A list row that holds a whole form (a cell map such as ST240101): a view of the parent form made inside
 * this row, with the map attached to it. Scripts of the cell are reached by its view key (message 135);
 * the owner closes it with closeView(getViewKey(), this).
 */
public class FormItem extends FrameLayout {

	private int m_nViewKey = -1;

	public FormItem(Context context, AxisFormInterface.piAxisFormInterface form, String strFormName, int nWidth, int nHeight) {
		super(context);
		setBackgroundColor(Color.TRANSPARENT);
		setLayoutParams(new AbsListView.LayoutParams(nWidth, nHeight));

		m_nViewKey = form.createView(new Rect(0, 0, nWidth, nHeight), this);
		if (m_nViewKey > 0) form.attachForm(m_nViewKey, strFormName);
	}

	public int getViewKey() {
		return m_nViewKey;
	}
}
