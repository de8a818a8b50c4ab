/*
 * Button acting as a checkbox: setChosen records the state and swaps between two cached nine-patch
 * backgrounds, and an index lets a caller tell several boxes apart.
 */
package app.chart.setting.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Button;

public class CheckboxButton extends Button
{
	private boolean chosen = false;
	private Drawable uncheckedDrawable = NinePatchCache.getInstance().getImage("checkbox");
	private Drawable checkedDrawable = NinePatchCache.getInstance().getImage("checkbox_dn");
	 
	int index = 0;
	public boolean getChosen() {return chosen;}
	public int getIndex() { return index; }
	
	public void setChosen(boolean chosen)
	{
		this.chosen = chosen;
		if (chosen)
			setBackgroundDrawable(checkedDrawable);
		else
			setBackgroundDrawable(uncheckedDrawable);
	}
	
	public void setIndex(int index) { this.index = index; }
	
	public CheckboxButton(Context context)
	{
		super(context);
		// The drawable fields are already initialised once super returns, so the unchecked image
		// can be applied here.
		setBackgroundDrawable(uncheckedDrawable);		
	}
	
}
