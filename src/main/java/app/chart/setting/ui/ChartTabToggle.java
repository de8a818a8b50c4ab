/*
 * ToggleTile used as a chart control tab. It widens the title and click area for the current
 * orientation, carries an integer view kind for the caller, and recolours its title when chosen.
 */
package app.chart.setting.ui;

import android.content.Context;
import android.content.res.Configuration;

import app.chart.util.ChartColorManager;
import app.chart.util.ChartUtils;

public class ChartTabToggle extends ToggleTile 
{
	private int viewKind = -1;

	public ChartTabToggle(Context context)
	{
		super(context);
		
  	  	// Replaces the 50 by 50 sizes the base constructor applied; any other orientation keeps
  	  	// those.
  	  	if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
  	  	{
  	  		ChartUtils.setFLayoutAuto(m_tvTitle, 0, 0, 135, 56);
  	  		ChartUtils.setFLayoutAuto(m_btSelf, 0, 0, 135, 65);
  	  	}
  	  	else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
  	  	{
  	  		ChartUtils.setFLayoutAuto(m_tvTitle, 0, 0, 230, 56);
  	  		ChartUtils.setFLayoutAuto(m_btSelf, 0, 0, 230, 65);
  	  	}	
	}
  	
	public int getViewKind()
	{
		return viewKind;
	}
	
	@Override
	public void setChosen(boolean chosen)
	{
		// Base setChosen runs first, so its background and typeface change is in place before the
		// title colour is taken from the colour manager.
		super.setChosen(chosen);
		
		if (chosen)
			m_tvTitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_control_tab_chosen_color", ""));
		else
			m_tvTitle.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_control_tab_not_chosen_color", ""));
	}
	
	public void setViewKind(int viewKind)
	{
		this.viewKind = viewKind;
	}
}
