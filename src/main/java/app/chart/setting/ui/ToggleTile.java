/*
 * Tile made of a title TextView covered by a transparent button that receives its clicks, with a
 * background that switches between a normal and a pressed image on setChosen. Images come either
 * from setImgName, as nine-patch cache names where the pressed name is the normal one plus "_dn",
 * or from setImgsName, as files loaded from "images/". setChosen tells the two apart by whether
 * imageName contains ".png", so one of these setters must run before it.
 */
package app.chart.setting.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.chart.util.ChartUnitManager;
import app.chart.util.ChartUtils;

public class ToggleTile extends FrameLayout
  {
	  private Context context;
	  
	  private boolean chosen = false;
	  private String imageName = null;
	  private String pressedImageName = null;
	  private Drawable normalDrawable = null;
	  private Drawable pressedDrawable = null;
	  
  	public TextView m_tvTitle;
  	public Button m_btSelf;
  	
  	public ToggleTile(Context context)
  	{
  		super(context);
  		this.context = context;
  		
  		m_tvTitle = new TextView(getContext());
		  m_tvTitle.setTypeface(ChartUnitManager.tfNormal);
		  addView(m_tvTitle);    
  		
	  	m_btSelf = new Button(getContext());
	  	m_btSelf.setVisibility(View.VISIBLE);
	  	m_btSelf.setBackgroundColor(Color.TRANSPARENT);
	  	// Added after the title, so it sits on top and clicks reach it rather than the text.
	  	addView(m_btSelf);
	  	
  	  	// Both orientations use 50 by 50 here; subclasses such as ChartTabToggle resize
  	  	// afterwards.
  	  	if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
  	  	{
  	  		ChartUtils.setFLayoutAuto(m_tvTitle, 0, 0, 50, 50);
  	  		ChartUtils.setFLayoutAuto(m_btSelf, 0, 0, 50, 50);
  	  	}
  	  	else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
  	  	{
  	  		ChartUtils.setFLayoutAuto(m_tvTitle, 0, 0, 50, 50);
  	  		ChartUtils.setFLayoutAuto(m_btSelf, 0, 0, 50, 50);
  	  	}
  	}
  	
  	public void forceClick()
  	{
  		// Runs whatever listener setClickListener installed on the covering button.
  		m_btSelf.performClick();
  	}
  	
  	public boolean getChosen()
  	{
  		return chosen;
  	}
  	public void setChosen(boolean chosen)
  	{
  		this.chosen = chosen;
  		
  		// Nine-patch mode: after setImgName("tab"), for example, a chosen tile gets "tab_dn" from
  		// the cache, and the title typeface is left as it is.
  		if (imageName.contains(".png") == false)
  		{
  			if (chosen)
  	  			setBackgroundDrawable(NinePatchCache.getInstance().getImage(pressedImageName));
  			else
  				setBackgroundDrawable(NinePatchCache.getInstance().getImage(imageName));
  			return;
  		}
  		
  		// Image-file mode also switches the title between ChartUnitManager.tfBold and tfNormal.
  		if (chosen)
  		{
  			m_tvTitle.setTypeface(ChartUnitManager.tfBold);
  			setBackgroundDrawable(pressedDrawable);
  		}
  		else
  		{
  			m_tvTitle.setTypeface(ChartUnitManager.tfNormal);
  			setBackgroundDrawable(normalDrawable);
  		}
  	}
  	
  	public void setClickListener(OnClickListener listener)
  	{
  		m_btSelf.setOnClickListener(listener);
  	}
  	
  	public void setImgName(String imageName)
  	{
  		this.imageName = imageName;
  		this.pressedImageName = String.format("%s_dn", this.imageName);
  		setBackgroundDrawable(NinePatchCache.getInstance().getImage(this.imageName));
  	}
  	
  	public void setImgsName(String normalImage, String pressedImage)
  	{  
  		// Each drawable is loaded only once; later calls ignore the new names and just reset the
  		// background to the normal image without changing chosen.
  		if (normalDrawable == null)
  		{
  			this.imageName = normalImage;
  			this.normalDrawable = NinePatchCache.getInstance().getImage(context, "images/", this.imageName);
  		}
  		
  		if (pressedDrawable == null)
  		{
  			this.pressedImageName = pressedImage;
  			this.pressedDrawable = NinePatchCache.getInstance().getImage(context, "images/", this.pressedImageName);
  		}
  		
  		setBackgroundDrawable(this.normalDrawable);
  	}
  	public void setTitleGravity(int gravity)
  	{
  		m_tvTitle.setGravity(gravity);
  	}
  	
  	public void setTitleText(String text)
  	{
  		m_tvTitle.setText(text);
  	}
  	
  	public void setTitleTextColor(int color)
  	{
  		m_tvTitle.setTextColor(color);
  	}
  	
  	public void setTitleTextSize(int size)
  	{
  		m_tvTitle.setTextSize(size);
  	}
  	
  	public void setTitleTypeface(Typeface typeface)
  	{
  		m_tvTitle.setTypeface(typeface);
  	}
  }
