/*
 * A button that holds an integer key and a chosen flag, and shows one of two background images
 * from NinePatchCache under chart_toolbox_image/: the name given to setImgName when not chosen, or
 * that name with _dn appended while chosen.
 */
package app.chart.toolbox;

import android.content.Context;
import android.widget.Button;

import app.chart.setting.ui.NinePatchCache;

public class ToolBoxButton extends Button {
    private int estimateKey = -1;
    private boolean chosen = false;
    private String imgName = null;
    private String pressedImgName = null;
    public ToolBoxButton(Context context) {
        super(context);
    }
    public boolean getChosen() {
        return chosen;
    }
    public int getEstimateKey() {
        return estimateKey;
    }
    /**
     * Only swaps the background image and never notifies anyone, so callers must keep their own
     * record of the chosen key in step; it uses the names stored by setImgName.
     */
    public void setChosen(boolean aChosen) {
        chosen = aChosen;
        if(chosen) {
            setBackgroundDrawable(NinePatchCache.getInstance().getImage("chart_toolbox_image/" + pressedImgName, false));
        } else {
            setBackgroundDrawable(NinePatchCache.getInstance().getImage("chart_toolbox_image/" + imgName, false));
        }
    }
    public void setEstimateKey(int aEstimateKey) {
        estimateKey = aEstimateKey;
    }
    public void setImgName(String aimgName) {
        imgName = aimgName;
        // For example, toolbar_03 gives toolbar_03_dn as the chosen image.
        pressedImgName = String.format("%s_dn", aimgName);
        setBackgroundDrawable(NinePatchCache.getInstance().getImage("chart_toolbox_image/" + imgName, false));
    }
}
