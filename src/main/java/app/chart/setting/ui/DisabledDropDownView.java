/*
 * Makes a drop-down that looks like DropDownView but never opens: showing and closing the panel do
 * nothing. Each item it builds is a bare EmptyDropDownItem with no background image, item text or
 * index set.
 */
package app.chart.setting.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class DisabledDropDownView extends DropDownView {
	
	public DisabledDropDownView(Context ctx){
		super(ctx);
	}
	
	EmptyDropDownPanel emptyPanel;
	
	public class EmptyDropDownPanel extends DropDownPanel{

		public EmptyDropDownPanel(Context context) {
			super(context);
		}
		
		public void addDropDownButton(ArrayList<View> views){
		}
		
		public void setXPositionwithYPositionwithHeight(int x, int y, int w){
		}
		
	}
	
	public class EmptyDropDownItem extends DropDownView.DropDownItem{
		
		public EmptyDropDownItem(Context ctx){
			super(ctx);
		}
		
	}
	
	@Override
	public EmptyDropDownItem makeDropDownButtonwithItemTitlewithIndex(int type, String text, int index){
		return new EmptyDropDownItem(getContext());
	}
	
	public void setXPositionwithYPosition(int x, int y){
	}
	
	/**
	 * This method takes four arguments, so it overloads rather than overrides the five-argument
	 * base method. Calling it leaves parentFrame null, which makes the base tap handler return
	 * early.
	 */
	public void setListItemwithParentFramewithXPositionwithYPosition(ArrayList<String> list, FrameLayout parentFrame, int x, int y){
		return;
	}
	
	@Override
	public void showAppendedView(){
		
	}
	
	@Override
	public void closeAppendedView(){
	}
}
