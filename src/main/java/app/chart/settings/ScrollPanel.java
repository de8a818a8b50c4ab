/*
 * Base for scrolling setting panels: a ScrollView without scrollbars or fading edges that wraps
 * one vertical LinearLayout, m_loRoot, which holds the content.
 */
package app.chart.settings;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public abstract class ScrollPanel extends ScrollView {

	public interface CompleteListener {
		void createComplete();
	}

	public CompleteListener m_completeListener;

	public LinearLayout m_loRoot;

	public ScrollPanel(Context context) {
		super(context);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setLayoutParams(lp);

		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);

		// The root matches the panel's width and wraps its content's height, so the view scrolls
		// once the content grows taller than the panel.
		LinearLayout.LayoutParams lpParent = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f);
		m_loRoot = new LinearLayout(getContext());
		m_loRoot.setOrientation(LinearLayout.VERTICAL);
		m_loRoot.setLayoutParams(lpParent);
		addView(m_loRoot);

		setFadingEdgeLength(0);
	}

}
