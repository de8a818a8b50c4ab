package app.chart.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * This class manages variance that problemed changeable.
 */
public class ChartUnitManager
{
    /**
     * This function initializes UnitManager class.
     * 
     * @param context
     */
    public static void initChartUnitManager(Context context)
    {
        // Must run before any static accessor, since all of them dereference instance. The fonts
        // are static, so every caller shares them.
        instance = new ChartUnitManager(context);
        
        try
        {
            // createFromAsset throws when the font asset is missing. In that case the platform
            // default face is used instead.
            tfNormal = Typeface.createFromAsset(context.getAssets(), "font/NanumBarunGothic.ttf");
        }
        catch(Exception e)
        {
            tfNormal = Typeface.DEFAULT;
        }

        try
        {
            tfBold = Typeface.createFromAsset(context.getAssets(), "font/NanumBarunGothicBold.ttf");
        }
        catch(Exception e)
        {
            tfBold = Typeface.DEFAULT_BOLD;
        }
        

    }

    /**
     * Prevent external access to initialization of the instance
     */
    private ChartUnitManager(Context context)
    {
        // Field initializers have already run here, so the content size is 540 x 923 when the
        // ratios below are computed.
        this.context = context;

        // Example: display density 2.0 gives 0.6 / 2.0 = 0.3.
        density = 0.6 / ((double)context.getResources().getDisplayMetrics().density);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        
        // The int pixel size is divided by a float. Example: a 1080 x 1920 display gives
        // widthRatio 2.0 and heightRatio about 2.08.
        heightRatio = display.getHeight() / contentHeight;
        widthRatio = display.getWidth() / contentWidth;
    }


    /**
     * This is shared unit manager.
     */
    private static ChartUnitManager instance;

    /**
     * This is context;
     */
    private Context context = null;

    /**
     * This is root width.
     */
    private float rootWidth = 540;

    /**
     * This is root height.
     */
    private float rootHeight = 923;

    /**
     * This is content width.
     */
    private float contentWidth = 540;

    /**
     * This is content height.
     */
    private float contentHeight = 923;

    /**
     * This is orientation mode.
     */
    public static int m_nOrientaion = Configuration.ORIENTATION_PORTRAIT;
    
    /**
     * This function change screen size, which setted current orientation
     */
    private void updateOrientationRatios()
    {
        // Requires the stored context to be an Activity; otherwise the cast throws
        // ClassCastException. The root rect is the visible window frame. An orientation value
        // other than portrait or landscape updates only the root rect.
        Window window = ((Activity)context).getWindow();
        
        Rect rect = new Rect();
        View view = window.getDecorView();
        view.getWindowVisibleDisplayFrame(rect);
        
        ChartUnitManager.setRootRect(rect.width(), rect.height());
        
        if(ChartUnitManager.m_nOrientaion == Configuration.ORIENTATION_PORTRAIT)
        {
            // Portrait mode
            ChartUnitManager.setContentRect(540, 923);
            
            heightRatio = rect.height() / contentHeight;
            widthRatio = rect.width() / contentWidth;
        }
        else if(ChartUnitManager.m_nOrientaion == Configuration.ORIENTATION_LANDSCAPE)
        {
            // Landscape mode
            ChartUnitManager.setContentRect(923, contentWidth);
            
            // The call above made contentWidth 923 and set the content height to the previous
            // content width, which is 540 after portrait.
            heightRatio = rect.height() / contentHeight;
            widthRatio = rect.width() / 923.0f;
        }
    }

    /**
     * This function change screen size.
     * 
     * @param w
     * @param h
     */
    private void applyContentRect(float w, float h)
    {
        contentWidth = w;
        contentHeight = h;
    }
    
    /**
     * This function scales the font size to the current resolution.
     * 
     * @param fontsize
     * @return  int
     */
    private int scaleFontSize(float fontsize)
    {

        // (fontsize * rootWidth / contentWidth + addFontSize) * 0.9 / density, truncated toward
        // zero. Example: font 12, root 1080, content 540, density 3.0 give (24 + 0) * 0.3 = 7.2,
        // so 7.
        return (int) (((fontsize * this.rootWidth / this.contentWidth) + addFontSize) * ChartUnitManager.getDensityRation(this.context));

    }
    
    /**
     * This function return real Font size depended current resolution.
     * 
     * @param fontSize
     * @return
     */
    public static int changeFontSize(float fontSize)
    {
        return instance.scaleFontSize(fontSize);
    }


    /**
     * This function returns value of real device.
     * 
     * @param value
     * @return float
     */
    public static float changeInverseUnit(float value, boolean isCX)
    {
        return instance.inverseConvertUnit(value, isCX);
    }


    /**
     * This function returns value of virtual device.
     * 
     * @param value
     * @return float
     */
    public static float changeUnit(float value, boolean isCX)
    {
        return instance.convertUnit(value, isCX);
    }


    /**
     * This function returns value of virtual device.
     * 
     * @param fontsize
     * @return float
     */
    private float inverseConvertUnit(float fontsize, boolean isCX)
    {
        // Reverses convertUnit, mapping root units back to content units. Example: root 1080 and
        // content 540 turn 20 into 10. Returns -1 when no context is set.
        float ret = -1;

        if (this.context == null)
        {
            return ret;
        }

        if (isCX == true)
        {
            ret = fontsize * this.contentWidth / this.rootWidth;
        }
        else
        {
            ret = fontsize * this.contentHeight / this.rootHeight;
        }

        return ret;

    }


    /**
     * This function change screen size.
     * 
     * @param w
     * @param h
     */
    private void applyRootRect(float w, float h)
    {
        this.rootWidth = w;
        this.rootHeight = h;
    }


    /**
     * This function returns value of virtual device.
     * 
     * @param value
     * @return float
     */
    private float convertUnit(float value, boolean isCX)
    {
        // Maps content units to root units on the x axis when isCX is true, else on the y axis.
        // Example: content 540 and root 1080 turn 10 into 20. Returns -1 when no context is set.
        float ret = -1;

        if (this.context == null)
        {
            return ret;
        }

        if (isCX == true)
        {
            ret = value * this.rootWidth / this.contentWidth;
        }
        else
        {
            ret = value * this.rootHeight / this.contentHeight;
        }
        return ret;
    }


    /**
     * This is extra font size;
     */
    private float extraFontSize;

    /**
     * This function set extra font size.
     * 
     * @param sz
     */
    private void applyExtraFontSize(float sz)
    {
        this.extraFontSize = sz;
    }


    /**
     * This function return density multiple by context;
     * 
     * @param pContext
     * @return float
     */
    public static float getDensityRation(Context pContext)
    {
        // Example: density 3.0 gives 0.3, and 2.0 gives 0.45. This factor uses 0.9, while the
        // density field uses 0.6.
        float fDencityMultiple = (float) (0.9 / (double) pContext.getResources().getDisplayMetrics().density);
        return fDencityMultiple;
    }


    /**
     * This is add font size;
     */
    private float addFontSize = 0;
    
    /**
     * This function set default add font size.
     * 
     * @param sz
     */
    private void applyAddFontSize(float sz)
    {
        addFontSize = sz;
    }

    
    /**
     * This function set default context.
     * 
     * @param ctx
     */
    private void applyContext(Context ctx)
    {
        this.context = ctx;
    }

    
    /**
     * Density multiple and screen ratios.
     */
    public double density;
    public double heightRatio;
    public double widthRatio;

    
    /**
     * This function set default ratio of virtual device.
     *   
     * @param rootWidth
     * @param rootHeight
     */
    public static void setRootRect(float rootWidth, float rootHeight)
    {
        instance.applyRootRect(rootWidth, rootHeight);
    }
    
    public static void setContentRect(float w, float h)
    {
        instance.applyContentRect(w, h);
    }
    
    public static void setAddFontSize(float add_fontsize)
    {
        instance.applyAddFontSize(add_fontsize);
    }
    
    public static void setContext(Context pContext)
    {
        instance.applyContext(pContext);
    }
    
    /**
     * Only the first value feeds scaleFontSize. The second is stored in extraFontSize.
     */
    public static void setAddFontSize(float add_fontsize_untype_off, float add_fontsize_untype_on)
    {
        instance.applyAddFontSize(add_fontsize_untype_off);
        instance.applyExtraFontSize(add_fontsize_untype_on);
    }
    
    public static ChartUnitManager sharedChartUnitManager()
    {
        return instance;
    }
    
    public static void reInitChartUnitManager(Context context)
    {
        // Resets the root rect and ratios only. The fonts and the content rect are kept. These
        // ratios are taken against 640 x 920, not the 540 x 923 used in the constructor.
        ChartUnitManager.setRootRect(app.chart.util.ChartUtils.getDeviceSize(context, true, true, true), app.chart.util.ChartUtils.getDeviceSize(context, true, true, false));
        
        instance.density = 0.6 / ((double)context.getResources().getDisplayMetrics().density);
        
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        
        instance.heightRatio = display.getHeight() / 920.0f;
        instance.widthRatio = display.getWidth() / 640.0f;
    }
    
    public static void orientationChange(Configuration newConfig)
    {
        // If orientation is not changed, return;
        if(m_nOrientaion == newConfig.orientation)
        {
            // The initial value is portrait, so a first portrait configuration causes no update.
            return;
        }
        
        // Must be stored before updateOrientationRatios, which reads the static field to choose
        // the branch.
        m_nOrientaion = newConfig.orientation;
        
        // update ratio of virtual device
        instance.updateOrientationRatios();
    }
    
    public static Typeface tfNormal = null;
    public static Typeface tfBold = null;
}
