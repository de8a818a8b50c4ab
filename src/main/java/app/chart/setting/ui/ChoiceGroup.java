/*
 * Keeps a list of ChoiceButtons. selectButton marks one of them chosen, clears all others and
 * records its position; the no-argument selectButton and selectedIndex read that result back.
 */
package app.chart.setting.ui;

import java.util.ArrayList;

public class ChoiceGroup {
	int groupId;
	int selectedPos;
	ArrayList<ChoiceButton> buttons;
	public ChoiceGroup() {
		buttons = new ArrayList<ChoiceButton>();
		groupId = -1;
		selectedPos = -1;
	}
	public void addRadioButton(ChoiceButton button){
		buttons.add(button);
	}
	public ChoiceButton findButtonWithTitle(String title){
		for(ChoiceButton button : buttons){
			if(button.getTitleText().equals(title))
				return button;
		}
		return null;
	}
	public int getID(){
		return groupId;
	}
	public void selectButton(ChoiceButton button){		
        int nSize = buttons.size();
        for ( int i = 0 ; i < nSize ; i++ ){
            ChoiceButton b = buttons.get(i);
            // Matching uses equals. If the button is not in the list, every entry is cleared and
            // selectedPos keeps its previous value.
            if( b.equals( button ) ){
                b.setChosen(true);
				selectedPos = i;
            }else
                b.setChosen(false);
        }
	}
	public void selectIndex(int index){
		// An index outside the list makes ArrayList.get throw.
		ChoiceButton button = buttons.get(index);
		selectButton(button);
	}
	public int selectedIndex(){
		return selectedPos;
	}
	public void setID(int _id){
		groupId = _id;
	}
	public ChoiceButton selectButton(){
		for(ChoiceButton button : buttons){
			if(button.getChosen())
				return button;
		}
		return null;
	}
}
