/*
 * Builds a full-screen, non-cancelable translucent dialog. It shows a centered ProgressBar on top
 * of an optional image read from the app assets. On API 21 and later, if the device reports no
 * navigation bar, it also colors the status bar.
 */
package kr.co.cyvero.StockTalk.common;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.IOException;
import java.io.InputStream;

public class axProgressDialog extends Dialog {
    public axProgressDialog(Context context) {
        super(context, android.R.style.Theme_Translucent);
        // With cancel disabled, the default Dialog back handling reached through onBackPressed
        // does not close it, so only code can dismiss it.
        setCancelable(false);
        // Must be requested before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // The status bar is recolored only when both checks pass; otherwise the window keeps its
        // theme flags.
        boolean hasNavBar = hasNavBar(context.getResources());
                if (Build.VERSION.SDK_INT >= 21 && !hasNavBar) {
                    Window window = getWindow();
                      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                      // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS has to be set, and
                      // FLAG_TRANSLUCENT_STATUS cleared, for setStatusBarColor to take effect.
                      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                      window.setStatusBarColor(Color.argb(255, 0x01, 0x78, 0xc8));
                }

        FrameLayout pnlContent = new FrameLayout(getContext());
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.LEFT | Gravity.TOP
        );

        ProgressBar pd = new ProgressBar(getContext());
        FrameLayout.LayoutParams flp2 = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.LEFT | Gravity.TOP
        );
        // flp2 centers whatever uses it and serves both the ProgressBar and the image below, so
        // both are centered in the full-screen frame.
        flp2.gravity = Gravity.CENTER;
        pd.setLayoutParams(flp2);

        // A missing or unreadable asset throws IOException, which is only printed, and the dialog
        // then shows the spinner alone.
        try {
            InputStream is = context.getResources().getAssets().open("images/progress.png");
            if (is != null) {
                Drawable cd = Drawable.createFromStream(is, "progress.png");
                is.close();
                ImageView iv = new ImageView(getContext());
                iv.setBackgroundDrawable(cd);
                // The image is added before the ProgressBar, so the FrameLayout draws the spinner
                // on top of it.
                pnlContent.addView(iv, flp2);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        pd.setIndeterminate(false);

        // A value of 0 means no window animation, so the dialog appears and disappears at once.
        getWindow().setWindowAnimations(0);
        
        pnlContent.setLayoutParams(flp);
        pnlContent.addView(pd);
        setContentView(pnlContent);
    }


    /**
     * Looks up the framework's "config_showNavigationBar" boolean by name. An id of 0 means the
     * resource is missing, and it then returns false without calling getBoolean.
     */
    public boolean hasNavBar (Resources resources)
    {
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
