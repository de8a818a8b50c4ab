/*
 * A chart overlay that holds a toggle strip and a panel with an undo button, a clear button and a
 * scrolling list of 32 keyed tool buttons. The entry point is setToolBoxPositionwithRect: it
 * stores the position and sizes the toggle from a drawable resource or an asset image. It then
 * derives rectTotal, which collapses to the toggle thickness while the box is off, and runs
 * updateToggleLayout and then updateToolBoxLayout. chosenKey is shared by every click handler and
 * holds the one tool in use. All user actions are reported through ToolBoxListener: flag 1 selects
 * a key, flag 0 releases it, and mode 0 or 1 of onRemoveEstimateLinewithMode undoes or clears.
 */
package app.chart.toolbox;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.chart.model.ChartRect;
import app.chart.util.ChartUnitManager;
import app.chart.util.ChartUtils;

import java.io.IOException;
import java.io.InputStream;

public class ToolBoxView extends FrameLayout {

    /**
     * Toolbox의 위치 정의 
     */
    public static final int TOOLBOX_VERTICAL = 1;
    /**
     * Positions are tested with position % 2, so LEFT (1) and RIGHT (3) count as vertical and TOP
     * (2) and BOTTOM (4) as horizontal.
     */
    public static final int TOOLBOX_HORIZONTAL = 0;
    public static final int TOOLBOX_LEFT = 1;
    public static final int TOOLBOX_TOP = 2;
    public static final int TOOLBOX_RIGHT = 3;
    public static final int TOOLBOX_BOTTOM = 4;

    /**
     * Chart이벤트를 보낼 Listener정의 
     */
    public interface ToolBoxListener{
        void onSetEstimatewithID(int flag, int id);
        void onToolBoxToggle(boolean isShow);
        void onRemoveEstimateLinewithMode(int id, int mode);
    }
    /**
     * Called without a null check by every click handler, so it must be set through
     * setOnToolBoxToggleListener before the user can tap.
     */
    ToolBoxListener toggleListener;

    private String toggleButtonName;//버튼 이미지의 이름 
    private String packageName;
    private FrameLayout toggleLayout;	// 버튼을 그리는 레이어
    private FrameLayout backgroundLayout;
    private OnClickListener buttonClickListener;
    private ToolBoxButton undoLastButton;
    private ToolBoxButton clearAllButton;
    private ToolBoxButton[] toolbarButtons;
    private LinearLayout buttonContainer;
    private ScrollView scrollView;
    /**
     * Estimate key of the one pressed tool button, or -1 when none is pressed.
     */
    private int chosenKey = -1;
    private boolean toggleOn = false;
    private int toolBoxPosition = TOOLBOX_HORIZONTAL;
    /**
     * Thickness of the toggle strip; it is replaced by the toggle image's width for vertical
     * positions and by its height for horizontal ones.
     */
    private int toolBoxSize = 45;
    private int toolBoxPadding = 9;
    /**
     * Panel area left over once the toggle strip is taken out of rectTotal; it stays null until
     * updateToggleLayout runs, which keeps the toggle hidden.
     */
    private ChartRect toolBoxRect;
    private ChartRect toggleRect;
    /**
     * Whole area of this view; set by setToolBoxPositionwithRect and replaced by onLayout.
     */
    private ChartRect rectTotal;

    private Context context;
    private Typeface typeface = null;

    public ToolBoxView(Context context, View view) {
        super(context);
        this.context = context;

        // 폰트 설정
        if(typeface == null){
            try{ 
                typeface = Typeface.createFromAsset(context.getAssets(), "font/NanumBarunGothic.ttf");
            }
            catch(Exception e){
                typeface = Typeface.DEFAULT; 
            }
        }

        /**
         * Toogle버튼 생성 
         * click하면 리스너에 현재 상태 리턴 
         */
        toggleLayout = new FrameLayout(context);
        toggleLayout.setVisibility(VISIBLE);
        addView(toggleLayout);
        toggleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only flips the state and reports it. The panel's visibility changes the next
                // time updateToolBoxLayout runs, for example through setToolBoxPositionwithRect.
                toggleOn = !toggleOn;
                toggleListener.onToolBoxToggle(toggleOn);
                // A tool still pressed when the box toggles is released with flag 0, so the
                // listener never keeps a selection whose button is no longer shown pressed.
                if(chosenKey != -1){//toooBox 버튼 선택시 
                    setToolBoxButtonUnPressed();
                    toggleListener.onSetEstimatewithID(0, chosenKey);
                    chosenKey = -1;
                }
            }
        });

        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false means this listener never consumes a touch, so normal touch
                // handling goes on.
                return false;
            }
        });

        // Must run here, because the layout methods and setToolBoxButtonUnPressed use the views it
        // creates.
        createToolBoxButton();
    }

    /**
     * Toggle버튼 위치와 Toolbox 영역 계산 
     */
    private void updateToggleLayout() {
        int width = 0;
        int height = 0;
        double left = 0.0;
        double top = 0.0;
        double boxWidth = 0.0;
        double boxHeight = 0.0;
        double boxLeft = 0.0;
        double boxTop = 0.0;

        if (toggleButtonName != null) {
            // getIdentifier takes a resource name without an extension, so a trailing .png is
            // removed first.
            toggleButtonName = toggleButtonName.replace(".png", "");
            Resources res = context.getResources();
            int imageid = res.getIdentifier(toggleButtonName,"drawable",packageName);
            toggleLayout.setBackgroundResource(imageid);

            BitmapFactory.Options dimensions = new BitmapFactory.Options(); 
            // The decode is used only to fill outWidth and outHeight in the options.
            BitmapFactory.decodeResource(res, imageid, dimensions);

            DisplayMetrics dm = new DisplayMetrics(); 
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            manager.getDefaultDisplay().getMetrics(dm);

            // densityDpi divided by 160 gives the dp scale, for example 480 dpi gives 3.0. The
            // width is then scaled further by the ChartUnitManager ratios.
            float dpValue = dm.densityDpi / 160.0f; 
            width = (int) (dimensions.outWidth * dpValue * ChartUnitManager.sharedChartUnitManager().widthRatio);
            height = (int) (dimensions.outHeight * dpValue * ChartUnitManager.sharedChartUnitManager().heightRatio);
            left = rectTotal.left;
            top = rectTotal.top;
            boxWidth = rectTotal.width;
            boxHeight = rectTotal.height;

            if (toolBoxPosition % 2 == TOOLBOX_VERTICAL) {
                toolBoxSize = width;
                // For LEFT the toggle sits at the far edge of the strip and the panel starts at 0.
                // For example, with left 0, right 300 and width 45, boxLeft is 255. For RIGHT the
                // toggle is at 0 and the panel starts after it.
                if(toolBoxPosition == TOOLBOX_LEFT) {
                    boxLeft = rectTotal.right - width - left; 
                    left = 0;
                } else {
                    left = width;
                    boxLeft = 0;
                }
                // The toggle is centred on the midpoint of the rectTotal height. For example,
                // with top 100, bottom 500 and height 45, this gives 200 - 22 = 178, since height
                // / 2 is integer division.
                boxTop = (rectTotal.bottom - top) / 2.0 - height / 2;
                // The panel is narrower than the strip by the toggle's width.
                boxWidth -= width;
            } else {
                toolBoxSize = height;
                if(toolBoxPosition == TOOLBOX_TOP) {
                    boxTop = rectTotal.bottom - height - top; 
                    top = 0;
                } else {
                    top = height;
                    boxTop = 0;
                }
                // The toggle is centred across the width. For example, with left 0, right 400 and
                // width 60, boxLeft is 170.
                boxLeft = (rectTotal.right - left) / 2.0 - width / 2;
                boxHeight -= height;
            }
            toggleRect = new ChartRect(boxLeft, boxTop, width, height);
            // The rect is applied twice, through layout() at once and through margins in the
            // layout params, so the toggle is placed before and after the next layout pass.
            LayoutParams lp = new LayoutParams(width, height, Gravity.TOP);
            lp.setMargins((int)toggleRect.left, (int)toggleRect.top, 0, 0);

            toggleLayout.measure(width, height);
            toggleLayout.layout((int)toggleRect.left, (int)toggleRect.top, (int)toggleRect.right, (int)toggleRect.bottom);
            toggleLayout.setLayoutParams(lp);

            toolBoxRect = new ChartRect(left, top, boxWidth, boxHeight);
        } else {
            width = toolBoxSize;
            height = toolBoxSize;
            // If the asset cannot be opened, the toggle stays a square of the current toolBoxSize;
            // btn_toolbar01 is chosen while the box is on.
            try {
                InputStream is = getContext().getAssets().open((toggleOn) ? "chart_toolbox_image/btn_toolbar01.png" : "chart_toolbox_image/btn_toolbar.png");
                Bitmap bimg = BitmapFactory.decodeStream(is);
                is.close();
                width = bimg.getWidth();
                height = bimg.getHeight();
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            left = rectTotal.left;
            top = rectTotal.top;
            boxWidth = rectTotal.width;
            boxHeight = rectTotal.height;

            if (toolBoxPosition % 2 == TOOLBOX_VERTICAL) {
                toolBoxSize = width;
                if(toolBoxPosition == TOOLBOX_LEFT) {
                    boxLeft = rectTotal.right - width - left; 
                    left = 0;
                } else {
                    left = width;
                    boxLeft = 0;
                }
                boxTop = (rectTotal.bottom - top) / 2.0 - height / 2;
                boxWidth -= width;
            } else {
                toolBoxSize = height;
                if(toolBoxPosition == TOOLBOX_TOP) {
                    boxTop = rectTotal.bottom - height - top; 
                    top = 0;
                } else {
                    top = height;
                    boxTop = 0;
                }
                boxLeft = (rectTotal.right - left) / 2.0 - width / 2;
                boxHeight -= height;
            }
            toggleRect = new ChartRect(boxLeft, boxTop, width, height);
            LayoutParams lp = new LayoutParams(width, height, Gravity.TOP);
            lp.setMargins((int)toggleRect.left, (int)toggleRect.top, 0, 0);

            toggleLayout.measure(width, height);
            toggleLayout.layout((int)toggleRect.left, (int)toggleRect.top, (int)toggleRect.right, (int)toggleRect.bottom);
            toggleLayout.setLayoutParams(lp);

            toolBoxRect = new ChartRect(left, top, boxWidth, boxHeight);
        }
    }

    /**
     * Toolbox 영역에 맞춰 배경, 스크롤, 버튼 배치 
     */
    private void updateToolBoxLayout() {
        LayoutParams lp;
        lp = new LayoutParams((int)toolBoxRect.width, (int)toolBoxRect.height, Gravity.TOP);
        // A vertical box offsets the panel only horizontally, and a horizontal box only
        // vertically.
        lp.setMargins((toolBoxPosition % 2 == TOOLBOX_VERTICAL) ? (int)toolBoxRect.left : 0, (toolBoxPosition % 2 == TOOLBOX_VERTICAL) ? 0 : (int)toolBoxRect.top, 0, 0);
        backgroundLayout.setLayoutParams(lp);

        lp = new LayoutParams((int)toolBoxRect.width, (int)(toolBoxRect.height * 10.0/12.0), Gravity.TOP);
        // For example, a panel 600 high gives a scroll view 500 high starting at 100, below the
        // two 50-high buttons.
        lp.setMargins(0, (int)(toolBoxRect.height * 2.0/12.0), 0, 0);
        scrollView.setLayoutParams(lp);

        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonContainer.setLayoutParams(lp);

        lp = new LayoutParams((int)toolBoxRect.width, (int)toolBoxRect.height / 12, Gravity.TOP);
        undoLastButton.setLayoutParams(lp);
        lp = new LayoutParams((int)toolBoxRect.width, (int)toolBoxRect.height / 12, Gravity.TOP);
        lp.setMargins(0, (int)(toolBoxRect.height / 12.0), 0, 0);
        clearAllButton.setLayoutParams(lp);

        // One params object is shared by all 32 list buttons, so each is one twelfth of the panel
        // tall.
        LinearLayout.LayoutParams buttonLp = new LinearLayout.LayoutParams((int)toolBoxRect.width, (int)(toolBoxRect.height / 12.0), 48.0f);
        buttonLp.setMargins(0, 0, 0, 0);
        for (int i = 0; i < toolbarButtons.length; i++) {
            toolbarButtons[i].setLayoutParams(buttonLp);
        }

        // Visibility follows toggleOn as it is at the time of this call.
        if (toggleOn) {
            backgroundLayout.setVisibility(VISIBLE);
        } else{
            backgroundLayout.setVisibility(GONE);
        }
    }

    /**
     * 각버튼 설정 
     */
    public void createToolBoxButton() {
        backgroundLayout = new FrameLayout(getContext());
        addView(backgroundLayout);
        /*
         *  이미지 설정 
         */
        try {
            InputStream is = getContext().getAssets().open("chart_toolbox_image/toolbar_bg.png");
            Bitmap backImage = BitmapFactory.decodeStream(is);
            is.close();
            BitmapDrawable bg = new BitmapDrawable(getResources(), backImage);
            backgroundLayout.setBackgroundDrawable(bg);
        } catch (Exception ex) {
            // An opaque grey is used when the background asset cannot be loaded.
            backgroundLayout.setBackgroundColor(0xff545454);
        }
        scrollView = new ScrollView(getContext());
        scrollView.setFillViewport(true);
        scrollView.setVerticalScrollBarEnabled(false);
        buttonContainer = new LinearLayout(getContext());
        buttonContainer.setOrientation(LinearLayout.VERTICAL);

        // 버튼 클릭하면 리스너 설정 
        buttonClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolBoxButton button = (ToolBoxButton)v;
                if(button.getChosen() == true) {//선택됬을때 
                    button.setChosen(false);
                    chosenKey = -1;
                    toggleListener.onSetEstimatewithID(0, button.getEstimateKey());
                } else {
                    setToolBoxButtonUnPressed();
                    button.setChosen(true);
                    chosenKey = button.getEstimateKey();
                    toggleListener.onSetEstimatewithID(1, button.getEstimateKey());
                }
            }
        };
        
        // 버튼 01 리스너 설정 
        undoLastButton = new ToolBoxButton(getContext());
        undoLastButton.setImgName("toolbar_01");
        undoLastButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pressed tool is released, and reported with flag 0, before the removal
                // request with mode 0 is sent.
                setToolBoxButtonUnPressed();
                if (chosenKey != -1) {
                    toggleListener.onSetEstimatewithID(0, chosenKey);
                    chosenKey = -1;
                }
                toggleListener.onRemoveEstimateLinewithMode(-2, 0);
            }
        });

        // 버튼 02 리스너 설정 
        clearAllButton = new ToolBoxButton(getContext());
        clearAllButton.setImgName("toolbar_02");
        clearAllButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as undo, but the removal request uses mode 1.
                setToolBoxButtonUnPressed();
                if (chosenKey != -1) {
                    toggleListener.onSetEstimatewithID(0, chosenKey);
                    chosenKey = -1;
                }
                toggleListener.onRemoveEstimateLinewithMode(-2, 1);
            }
        });

        // Parallel to keyList: the button at index i gets image i and key i. For example, index 5
        // pairs toolbar_11 with key 32. The list order is also the on-screen order.
        String[] imgList = {
                "toolbar_03",
                "toolbar_04",
                "toolbar_05",
                "toolbar_06",
                "toolbar_08",
                "toolbar_11",
                "toolbar_10",
                "toolbar_09",
                "toolbar_12",
                "toolbar_13",
                "toolbar_14",
                "toolbar_15",
                "toolbar_16",
                "toolbar_17",
                "toolbar_18",
                "toolbar_19",
                "toolbar_20",
                "toolbar_21",
                "toolbar_22",
                "toolbar_23",
                "toolbar_24",
                "toolbar_25",
                "toolbar_26",
                "toolbar_27",
                "toolbar_28",
                "toolbar_29",
                "toolbar_30",
                "toolbar_31",
                "toolbar_33",
                "toolbar_34",
                "toolbar_35",
                "toolbar_36",
        };
        int[] keyList = {
                10, 11, 20, 21, 22, 32, 31, 30, 40, 41, 43, 42, 50, 51, 60, 61,
                62, 63, 64, 70, 71, 72, 80, 81, 82, 83, 84, 90, 100, 110, 111, 73
        };

        // The count is fixed at 32, so imgList and keyList each need at least 32 entries or the
        // loop throws.
        toolbarButtons = new ToolBoxButton[32];
        for (int i = 0; i < toolbarButtons.length; i++) {
            toolbarButtons[i] = new ToolBoxButton(getContext());
            toolbarButtons[i].setImgName(imgList[i]);
            toolbarButtons[i].setEstimateKey(keyList[i]);
            toolbarButtons[i].setOnClickListener(buttonClickListener);
            buttonContainer.addView(toolbarButtons[i]);
        }
        scrollView.addView(buttonContainer);
        backgroundLayout.addView(undoLastButton);
        backgroundLayout.addView(clearAllButton);
        backgroundLayout.addView(scrollView);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // The toggle stays hidden until updateToggleLayout has produced toolBoxRect.
        if (toolBoxRect == null) {
            toggleLayout.setVisibility(GONE);
        } else {
            toggleLayout.setVisibility(VISIBLE);
        }
    }

    public ChartRect getRectTotal() {
        return rectTotal;
    }

    public boolean isToggleOn() {
        return toggleOn;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Replaces rectTotal with a rect at origin 0,0 of the laid-out size, so a later
        // updateToggleLayout works in local coordinates. The call inside
        // setToolBoxPositionwithRect instead uses the parent-based rect set just before it.
        this.rectTotal = new ChartRect(new Rect(0, 0, right - left, bottom - top));
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mheight = 0;
        int mwidth = 0;

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        switch (heightMode)
        {
            case MeasureSpec.AT_MOST:
                mheight = MeasureSpec.getSize(heightMeasureSpec);
                break;

            case MeasureSpec.EXACTLY:
                mheight = MeasureSpec.getSize(heightMeasureSpec);
                break;

            case MeasureSpec.UNSPECIFIED:
                // In UNSPECIFIED mode the mode bits are zero, so the raw spec equals its size.
                mheight = heightMeasureSpec;
                break;
        }

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        switch (widthMode)
        {
            case MeasureSpec.AT_MOST:
                mwidth = MeasureSpec.getSize(widthMeasureSpec);
                break;

            case MeasureSpec.EXACTLY:
                mwidth = MeasureSpec.getSize(widthMeasureSpec);
                break;

            case MeasureSpec.UNSPECIFIED:
                mwidth = widthMeasureSpec;
                break;
        }

        // super measures the children first, then the view's own size is set to the spec sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        super.setMeasuredDimension(mwidth, mheight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setOnToolBoxToggleListener(ToolBoxListener listener) {
        toggleListener = listener;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setToggleButtonName(String buttonName) {
        this.toggleButtonName = buttonName;
    }

    /**
     * Only resets the 32 list buttons; callers must clear chosenKey and notify the listener
     * themselves.
     */
    public void setToolBoxButtonUnPressed() {
        for (int i = 0; i < toolbarButtons.length; i++) {
            toolbarButtons[i].setChosen(false);
        }
    }

    /**
     * 위치와 영역으로 전체 영역을 계산한 뒤 레이아웃 갱신 
     */
    public void setToolBoxPositionwithRect(int position, ChartRect rect) {
        this.toolBoxPosition = position;

        int boxWidth = (int)rect.width;
        int boxHeight = (int)rect.height;
        double left = rect.left;
        double top = rect.top;

        if (toggleButtonName != null) {
            toggleButtonName = toggleButtonName.replace(".png", "");
            Resources res = context.getResources();
            int imageid = res.getIdentifier(toggleButtonName,"drawable",packageName);
            toggleLayout.setBackgroundResource(imageid);

            BitmapFactory.Options dimensions = new BitmapFactory.Options(); 
            BitmapFactory.decodeResource(res, imageid, dimensions);

            DisplayMetrics dm = new DisplayMetrics(); 
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            manager.getDefaultDisplay().getMetrics(dm);

            float dpValue = dm.densityDpi / 160.0f; 
            // This branch divides by the dp scale, for example 135 px at 480 dpi gives 45.
            // updateToggleLayout later recomputes toolBoxSize with its own scaling.
            int width = (int) (dimensions.outWidth / dpValue);
            int height = (int) (dimensions.outHeight /dpValue);

            if (toolBoxPosition % 2 == TOOLBOX_VERTICAL) {
                toolBoxSize = width;
            } else {
                toolBoxSize = height;
            }
        } else {
            try {
                InputStream is = getContext().getAssets().open((toggleOn) ? "chart_toolbox_image/btn_toolbar01.png" : "chart_toolbox_image/btn_toolbar.png");
                Bitmap bimg = BitmapFactory.decodeStream(is);
                is.close();
                BitmapDrawable bg = new BitmapDrawable(getResources(), bimg);
                // The toggle background switches between the on and off asset images here.
                toggleLayout.setBackgroundDrawable(bg);

                int width = bimg.getWidth();
                int height = bimg.getHeight();

                if (toolBoxPosition % 2 == TOOLBOX_VERTICAL) {
                    toolBoxSize = width;
                } else {
                    toolBoxSize = height;
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        // While the box is off, only the toggle strip is kept. For example, with RIGHT, rect right
        // 1080 and toolBoxSize 45, rectTotal becomes 45 wide starting at 1035. While on, the
        // toggle thickness is added to the full rect size.
        if (!toggleOn) {
            if (position % 2 == TOOLBOX_VERTICAL) {
                boxWidth = 0;
            } else {
                boxHeight = 0;
            }
        }

        if (position % 2 == TOOLBOX_VERTICAL) {
            boxWidth += toolBoxSize;
            left = (position == TOOLBOX_LEFT) ? rect.left : rect.right - boxWidth; 
        } else {
            boxHeight += toolBoxSize;
            top = (position == TOOLBOX_TOP) ? rect.top : rect.bottom - boxHeight;
        }
        rectTotal = new ChartRect(left, top, boxWidth, boxHeight);
        ChartUtils.setRect(this, rectTotal);

        // Order matters, because updateToolBoxLayout reads the toolBoxRect that updateToggleLayout
        // builds. Calling this method again after a toggle click applies the new toggleOn state.
        updateToggleLayout();
        updateToolBoxLayout();
    }
}
