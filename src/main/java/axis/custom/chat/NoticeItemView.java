/*
 * Renders one notice row in a chat list as a horizontal strip with three parts: a marker column (a
 * vertical line image with a focus or non-focus icon over it), a short time label, and a text body
 * on a balloon background. The constructor only creates the empty strip. setData rebuilds all
 * three parts on every call, so calling it again on the same view replaces the children instead of
 * stacking them. The text color and the long-click listener are read while setData runs, so set
 * them first; the join URL is read only when the row is tapped.
 */
package axis.custom.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import axis.common.AxisEnvironments;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.util.axImageManager;
import axis.form.customs.AxBannerView;

import kr.co.cyvero.StockTalk.configure.info.ChattingItemInfo;
import kr.co.cyvero.StockTalk.main.MainActivity;

public class NoticeItemView extends LinearLayout {

    
    private String TAG = this.getClass().getName();
    
    /**
     * Horizontal container that every make* method adds into; it also carries the click listener,
     * the long-click listener and the position tag.
     */
    private LinearLayout m_pParentLayout = null;
    private RelativeLayout m_pImageLayout = null;
    private TextView m_tvContents = null;
    private ImageView m_ivImageLine = null;
    private ImageView m_iconImage = null;
    private TextView m_tvNoticeTimeView = null;
    private Typeface m_pTypeFace = null;
    
    private final String FONT_NAME = "나눔바른고딕";    
    
    private Context m_context = null;
    
    private String IMAGE_FOCUS = "iv_notice_focus.png";
    private String IMAGE_INFOCUS = "iv_notice_infocus.png";
    private String IMAGE_BALLON = "iv_notice_balloon.9.png";
    private String IMAGE_NOTICE_LINE = "iv_notice_line.9.png";
    
    /**
     * Font sizes are converted from points to pixels once per instance, then applied with
     * COMPLEX_UNIT_PX so no further scaling happens.
     */
    private int NOTICE_FONT_SIZE = AxisFont.getInstance().getFontSizePixelsFromPoints(26);
    private int TIME_FONT_SIZE = AxisFont.getInstance().getFontSizePixelsFromPoints(20);
    
    /**
     * Each dimension below is a design value converted to pixels by AxisLayout's width or height
     * conversion, as written, when the view is constructed.
     */
    private final int LINE_BACK_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(10);
    
    private final int FOCUS_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(28);
    private final int FOCUS_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(28);
    
    private final int OBJECT_HEIGHT_MARGIN = (int) AxisLayout.sharedLayout().convertToHeight(12);
    private final int OBJECT_WIDTH_MARGIN = (int) AxisLayout.sharedLayout().convertToWidth(10);
    
    private final int LAYOUT_WIDTH_MARGIN = (int) AxisLayout.sharedLayout().convertToWidth(5);
    private final int LAYOUT_IMAGE_MARGIN = (int) AxisLayout.sharedLayout().convertToWidth(8);
    private final int TOP_TIME_MARGIN = (int) AxisLayout.sharedLayout().convertToWidth(2);

    private final int NOTICE_LAYOUT_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(15);
    private final int NOTICE_LAYOUT_RIGHT = (int) AxisLayout.sharedLayout().convertToWidth(15);
    private final int NOTICE_LAYOUT_TOP = (int) AxisLayout.sharedLayout().convertToWidth(5);

    /**
     * Stays null until setNoticeColor supplies a value; while null, notice text is drawn black.
     */
    private String CONTENT_NOTICE_FONT_COLOR = null;
    
    /**
     * Target opened when the join keyword is tapped; it is read at click time, so it may be set
     * after setData.
     */
    private String m_pJoinUrl = null;
    private View.OnLongClickListener mLongClickListener = null;

    /**
     * The typeface is created after makeLayout, which works because no text view exists until
     * setData runs.
     */
    public NoticeItemView(Context context) {
        super(context);
        m_context = context;
        makeLayout(context);
        setBackgroundColor(Color.rgb(255, 255, 255));
        Typeface type = AxisFont.getInstance().getFont(FONT_NAME, Typeface.NORMAL, Typeface.NORMAL);
        m_pTypeFace = Typeface.create(type, Typeface.NORMAL);
    }

    /**
     * Built last in setData, so the balloon text sits to the right of the time label in the
     * horizontal strip.
     */
    private void makeContentview(String contents) {
        m_tvContents = new TextView(m_context);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        param.setMargins(OBJECT_WIDTH_MARGIN, OBJECT_HEIGHT_MARGIN, OBJECT_WIDTH_MARGIN, OBJECT_HEIGHT_MARGIN);
        m_tvContents.setPadding(NOTICE_LAYOUT_LEFT, NOTICE_LAYOUT_TOP, NOTICE_LAYOUT_RIGHT, 0);
        m_tvContents.setLayoutParams(param);
        
        Drawable drawableBalloon = axImageManager.getImageVolatile(getContext(), AxisEnvironments.sdHomePath, NoticeItemView.this.IMAGE_BALLON);
        // setBackground exists only from API 16 (Jelly Bean), so older devices fall back to the
        // deprecated setBackgroundDrawable.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            m_tvContents.setBackgroundDrawable(drawableBalloon);
        else
            m_tvContents.setBackground(drawableBalloon);
        
        
        m_tvContents.setTypeface(m_pTypeFace);
        m_tvContents.setSingleLine(false);
        m_tvContents.setTextSize(TypedValue.COMPLEX_UNIT_PX, NOTICE_FONT_SIZE);
        // CONTENT_NOTICE_FONT_COLOR already carries the leading '#', so parseColor receives values
        // such as #336699.
        if(CONTENT_NOTICE_FONT_COLOR != null){
            m_tvContents.setTextColor(Color.parseColor(CONTENT_NOTICE_FONT_COLOR));
        }
        else{
            m_tvContents.setTextColor(0xff000000);
        }
        
        // When the text contains the join keyword, only its first occurrence is colored blue, and
        // the whole strip becomes tappable.
        if(contents.contains("가입하기")){
            SpannableStringBuilder builder = new SpannableStringBuilder(contents);
            
            int selStart = contents.indexOf("가입하기");
            // The keyword is four characters long, so a keyword at index 10 gives a span over
            // indexes 10 to 13, with end 14 exclusive.
            int selEnd = selStart + 4;
            builder.setSpan(new ForegroundColorSpan(0xff0000ff), selStart, selEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            
            // The TextView was just created and is empty, so appending gives the same result as
            // setting the spanned text.
            m_tvContents.append(builder);
            
            m_pParentLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping while no URL is set does nothing.
                    if(m_pJoinUrl != null){
                        // Any URL containing "http" (which includes "https") passes through
                        // AxBannerView.onUrlLoading and opens with a VIEW intent. The result is
                        // written back into m_pJoinUrl, so later taps start from the already
                        // processed value.
                        if(m_pJoinUrl.contains("https")
                                || m_pJoinUrl.contains("http")){
                            m_pJoinUrl = AxBannerView.onUrlLoading(m_pJoinUrl);
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(m_pJoinUrl));
                            MainActivity.getMainInterface().getListener().ActivityStart(browserIntent);
                        }
                        else if(m_pJoinUrl.contains("tel:")){
                            Intent callIntent = new Intent(Intent.ACTION_DIAL);
                            callIntent.setData(Uri.parse(m_pJoinUrl));
                            MainActivity.getMainInterface().getListener().ActivityStart(callIntent);
                        }
                        
                    }

                }
            });
        }
        else{
            m_tvContents.setText(contents);
            // Removes a click listener left by an earlier setData call that had keyword text, so
            // plain notices are not tappable.
            m_pParentLayout.setOnClickListener(null);
        }
        // Installs whatever listener was registered before this call; a null listener removes
        // long-click handling.
        m_pParentLayout.setOnLongClickListener(mLongClickListener);
        m_pParentLayout.addView(m_tvContents);
    }

    /**
     * Creates the only direct child of this view at full width. It is built once in the
     * constructor and reused by every setData call.
     */
    private void makeLayout(Context context) {
        m_pParentLayout = new LinearLayout(m_context);
        LinearLayout.LayoutParams parent_param = new LinearLayout.LayoutParams(-1, LayoutParams.WRAP_CONTENT);
        m_pParentLayout.setOrientation(LinearLayout.HORIZONTAL);
        m_pParentLayout.setLayoutParams(parent_param);
        m_pParentLayout.setBackgroundColor(Color.TRANSPARENT);
        addView(m_pParentLayout);
    }

    /**
     * Builds the left marker column: a RelativeLayout FOCUS_WIDTH wide, holding a thin line image
     * offset by LAYOUT_IMAGE_MARGIN with the square icon over it. Both are anchored top-left, and
     * the icon sits OBJECT_HEIGHT_MARGIN below the top.
     */
    private void makeNoticeImageView(boolean isFocus) {
        m_pImageLayout = new RelativeLayout(m_context);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(FOCUS_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT);
        param.setMargins(0, 0, 0, 0);
        m_pImageLayout.setLayoutParams(param);
        
        m_ivImageLine = new ImageView(m_context);
        RelativeLayout.LayoutParams param_back = new RelativeLayout.LayoutParams(LINE_BACK_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT);
        param_back.setMargins(LAYOUT_IMAGE_MARGIN, 0, 0, 0);
        m_ivImageLine.setLayoutParams(param_back);
        
        Drawable drawableNoticeLine = axImageManager.getImageVolatile(getContext(), AxisEnvironments.sdHomePath, IMAGE_NOTICE_LINE);
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            m_ivImageLine.setBackgroundDrawable(drawableNoticeLine);
        else
            m_ivImageLine.setBackground(drawableNoticeLine);
        
        m_iconImage = new ImageView(m_context);
        RelativeLayout.LayoutParams param_Icon = new RelativeLayout.LayoutParams(FOCUS_WIDTH, FOCUS_HEIGHT);
        param_Icon.setMargins(0, OBJECT_HEIGHT_MARGIN, 0, 0);
        m_iconImage.setLayoutParams(param_Icon);
        
        Drawable drawAble = null;
        if(isFocus)
            drawAble = axImageManager.getImageVolatile(getContext(), AxisEnvironments.sdHomePath, IMAGE_FOCUS);
        else
            drawAble = axImageManager.getImageVolatile(getContext(), AxisEnvironments.sdHomePath, IMAGE_INFOCUS);
        
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            m_iconImage.setBackgroundDrawable(drawAble);
        else
            m_iconImage.setBackground(drawAble);
        // The icon is added after the line so it draws on top of it within the RelativeLayout.
        m_pImageLayout.addView(m_ivImageLine);
        m_pImageLayout.addView(m_iconImage);
        m_pParentLayout.addView(m_pImageLayout);
    }

    private void makeNoticeTimeView(String timeStr) {
        m_tvNoticeTimeView = new TextView(m_context);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        param.setMargins(LAYOUT_WIDTH_MARGIN, TOP_TIME_MARGIN, 0, 0);
        m_tvNoticeTimeView.setLayoutParams(param);
        m_tvNoticeTimeView.setBackgroundColor(Color.TRANSPARENT);
        m_tvNoticeTimeView.setTypeface(m_pTypeFace);
        m_tvNoticeTimeView.setSingleLine(true);
        m_tvNoticeTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TIME_FONT_SIZE);
        m_tvNoticeTimeView.setTextColor(Color.BLACK);
        // Keeps only the first five characters, so "14:25:08" shows as "14:25"; null or shorter
        // values are shown unchanged.
        if(timeStr != null && timeStr.length() > 5){
            timeStr = timeStr.substring(0, 5);
        }
        m_tvNoticeTimeView.setText(timeStr);
        m_pParentLayout.addView(m_tvNoticeTimeView);
    }

    /**
     * Rebuilds the row in the order image, time, content. removeAllViews runs first to drop the
     * children from any previous call.
     */
    public void setData(ChattingItemInfo chatInfo, boolean isFocus, int position) {
        
        m_pParentLayout.removeAllViews();
        makeNoticeImageView(isFocus);
        makeNoticeTimeView(chatInfo.getServerTime());
        makeContentview(chatInfo.getContents());
        // The position is stored as a string tag (7 becomes "7") so listeners that receive the
        // strip as their View can read it.
        m_pParentLayout.setTag(position + "");
        m_pParentLayout.setVisibility(View.VISIBLE);
    }
    
    public void setLongClickEventListener(View.OnLongClickListener longClickListener){
        this.mLongClickListener = longClickListener;
    }

    /**
     * Expects a hex color without '#', so ff0000 becomes #ff0000; null keeps the previous color.
     * The change takes effect on the next setData call.
     */
    public void setNoticeColor(String noticeColor){
        if(noticeColor != null)
            CONTENT_NOTICE_FONT_COLOR= "#" + noticeColor;
    }
    
    public void setNoticeURl(String joinUrl){
        m_pJoinUrl = joinUrl;
    }
}
