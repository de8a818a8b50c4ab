/*
 * Provides a date input form control that draws the chosen date as formatted text in a box, opens
 * a DatePickerDialog when tapped, and raises event 103 through OnObjectEvent when the date
 * changes. The constructor calls setProperties, which reads layout flags, images, font and the
 * colon-separated m_data options (iconUse, mode, displaymode). It then builds the digit mask in
 * m_strFormat and creates the dialog with today's date. Year, 0-based month and day are kept in
 * m_nYear/m_nMonth/m_nDay; getDate turns them into a digit string, and stringWithFormat fills the
 * mask to give m_strText, which subView.onDraw paints. In mode, the box starts empty and shows
 * DEFAULT_STRING, and the icon area becomes a clear button. A touch-up is ignored for CLICK_DELAY
 * ms after the previous one.
 */
package axis.form.customs;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisEnvironments;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.common.util.axImageManager;
import axis.common.util.axString;
import axis.form.define.AxisForm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;

public class AxDateObj extends AxisForm {
	/**
	 * Debounce window in milliseconds. touchDeleay posts the handler message with this delay, and
	 * the handler then clears m_bClickEventDisable.
	 */
	public final long CLICK_DELAY = 300;
	private String USE_ICON = "iconUse";
	private String MODE = "mode";
	private String DISPLAY_MODE = "displaymode";
	private String DEFAULT_STRING = "날짜로 검색";
	/**
	 * Stays -1 unless m_data has an iconUse entry. A bare "iconUse" sets 1, and any value above 0
	 * makes onDraw paint an icon inside m_rectIcon.
	 */
	private int m_strIconUse = -1;
	private String m_strIconImage;
	// 뷰변수 선언
	private Rect m_rectDraw = null;
	private subView m_pView = null;
	private DatePickerDialog m_dialogDate = null;
	/**
	 * Read once in setProperties to give the control today's date as its starting value.
	 */
	private final Calendar m_calendar = Calendar.getInstance();
	private int m_nTop = 0;
	private int m_nLeft = 0;
	private int m_nHeight = 0;
	private int m_nWidth = 0;
	/**
	 * Drawn height divided by the layout height, used to scale the font size. For example, drawn
	 * 60 and layout 40 give 1.5, so font size 12 becomes 18.
	 */
	private float m_fYRatio = 1.0f;
	private boolean m_bVisible = true;
	private boolean m_bEnable = true;
	/**
	 * Mask in which each '9' takes the next digit from getDate and every other character is copied
	 * as is.
	 */
	private String m_strFormat = null;
	private String m_strText = null;
	private int m_nAlignment = 0;
	private String m_strFont = null;
	private int m_nFontSize = 0;
	private int m_nFontStyle = 0;
	private int m_nTextColor = Color.BLACK;
	private int m_nBackColor = Color.BLACK;
	private String m_strBackImage = null;
	private String m_strDownImage = null;
	private String m_strDisableImage = null;
	private Rect m_rectIcon = null;
	private Drawable m_drawableImage = null;
	private Drawable m_drawableIconImage = null;
	private Paint m_paintBack = null;
	private Paint m_paintText = null;
	private int m_nPadding = 10;
	private boolean m_bPressed = false;
	/**
	 * Set on ACTION_DOWN when the press lands in the clear area, and consumed on the following
	 * ACTION_UP.
	 */
	private boolean m_bClearDate = false;
	private fmProperties.foLayoutProperties m_pProp = null;
	/**
	 * Comes from "mode=true" in m_data. When true, the text starts empty, the icon turns into a
	 * clear button once text exists, and lu_DATEgetDate returns "" until a date is set.
	 */
	private boolean m_bMode = false;

	private boolean m_bDisplayYear = true;
	private boolean m_bDisplayMonth = true;
	private boolean m_bDisplayDay = true;
	/**
	 * Set by the dialog and by lu_DATEsetDate, and reset by the clear tap. lu_DATEaddDayDate
	 * leaves it unchanged.
	 */
	private boolean m_bDateSet = false;
	private int m_nYear;
	/**
	 * 0-based like Calendar.MONTH; getDate adds 1 when building the string.
	 */
	private int m_nMonth;
	private int m_nDay;

	// 처리기
	protected boolean m_bClickEventDisable = false;

	private Thread m_thread;
	protected Handler m_handlerClickDelay;

	/**
	 * The fields are stored before event 103 fires, so a handler that calls lu_DATEgetDate already
	 * sees the new date. m_strText is refreshed only after the event.
	 */
	private DatePickerDialog.OnDateSetListener m_DateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker dp, int year, int monthOfYear,
				int dayOfMonth) {
			m_bDateSet = true;
			m_nYear = year;
			m_nMonth = monthOfYear;
			m_nDay = dayOfMonth;
			eventCall(103);
			if (m_strFormat != null) {
				m_strText = stringWithFormat(m_strFormat, getDate());
			} else {
				m_strText = getDate();
			}
			m_bPressed = false;
			m_pView.invalidate();
		}
	};

	private String FONT_NAME = "나눔바른고딕";

	// 생성자
	public AxDateObj(Context context, fmProperties.foLayoutProperties prop, Rect r) {
		super(context, prop, r);
		m_pView = new subView(context);
		m_rectDraw = r;

		// Icon box in view-local pixels: from 32 to 10 layout units in from the right edge, 22
		// units tall and centred vertically.
		float x1 = m_rectDraw.width() - AxisLayout.sharedLayout().convertToWidth(32);
		float y1 = m_rectDraw.height() / 2 - AxisLayout.sharedLayout().convertToWidth(11);
		float x2 = m_rectDraw.width() - AxisLayout.sharedLayout().convertToWidth(10);
		float y2 = m_rectDraw.height() / 2 + AxisLayout.sharedLayout().convertToWidth(11);
		m_rectIcon = new Rect((int) x1, (int) y1, (int) x2, (int) y2);
		m_pProp = prop;

		// Turns the 10-unit default padding into pixels with the same width conversion used for
		// the icon box.
		m_nPadding = (int) AxisLayout.sharedLayout().convertToWidth(m_nPadding);
		if (prop.m_rect != null) {
			m_fYRatio = (float) m_rectDraw.height() / prop.m_rect.height();
		} else {
			m_fYRatio = 1.0f;
		}

		// 설정
		setProperties(prop);
		try {
			// 连拍处理
			m_handlerClickDelay = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (m_bClickEventDisable)
						m_bClickEventDisable = false;
				}
			};
		} catch (Exception e) {
		}
	}

	@Override
	public void free() {
		m_dialogDate = null;
		m_drawableIconImage = null;
		m_drawableImage = null;
		m_paintBack = null;
		m_paintText = null;
	}

	@Override
	public View getView() {
		return m_pView;
	}

	@Override
	public void clear() {
	}

	@Override
	public String getData() {
		return null;
	}

	@Override
	public void pushItemData(String field, int row, int col) {
	}

	@Override
	public void pushObject(String field, ArrayList<AxisPush> list, AxisPush push) {
	}

	@Override
	public String getItemData(int row, int col) {
		return null;
	}

	@Override
	public void setItemData(String data, int row, int col, boolean bUpdate) {
	}

	@Override
	public void setAllData(String data) {
	}

	@Override
	public int getRowCount() {
		return 0;
	}

	@Override
	public int getValidRowCount() {
		return 0;
	}

	@Override
	public int getColCount() {
		return 0;
	}

	@Override
	public void insert(int row, String value) {
	}

	@Override
	public void remove(int row) {
	}

	@Override
	public void setVisible(boolean bVisible) {
	}

	@Override
	public boolean isVisible() {
		return m_bVisible;
	}

	@Override
	public void setEnable(boolean bEnable) {
	}

	@Override
	public boolean isEnable() {
		return false;
	}

	@Override
	public void setBackColor(long color) {
	}

	@Override
	public long getBackColor() {
		return 0;
	}

	@Override
	public void setTextColor(long color) {
	}

	@Override
	public long getTextColor() {
		return 0;
	}

	@Override
	public void refresh() {
	}

	@Override
	public Rect getRect(boolean bLayout) {
		return null;
	}

	@Override
	public void setLayout(Rect rect, boolean bnit) {
	}

	@Override
	public String getGridHeader() {
		return null;
	}

	@Override
	public void setGridHeader(String strHeader) {
	}

	@Override
	public int getGridHeaderLength() {
		return 0;
	}

	@Override
	public void pushData(String field) {
	}

	@Override
	public void setData(String field, boolean bUpdate) {
	}

	@Override
	public void setData(byte[] pData, int nLength, int nKey) {
	}

	@Override
	public void setFocus() {
	}

	@Override
	public void timeout(int timer) {
	}

	@Override
	public void reload() {
	}

	/**
	 * Example: fmt "9999/99/99" with cstr "12345678" gives "1234/56/78". Copying stops at the
	 * first '9' with no digit left, so cstr "123456" gives "1234/56/". Literal characters never
	 * use up digits.
	 */
	public String stringWithFormat(String fmt, String cstr) {
		int i = 0, j = 0;
		StringBuffer szRet = new StringBuffer();
		szRet.append("");
		for (i = 0; i < fmt.length(); i++) {
			if (fmt.charAt(i) == '9') {
				if (j >= cstr.length())
					break;
				szRet.append(cstr.charAt(j));
				j++;
			} else {
				szRet.append(fmt.charAt(i));
			}
		}
		return szRet.toString();
	}

	@Override
	public void setRect(Rect rect) {
		// Position and size come from m_rectDraw set in the constructor; the view is placed in its
		// FrameLayout through top and left margins.
		m_nTop = m_rectDraw.top;
		m_nLeft = m_rectDraw.left;
		m_nHeight = m_rectDraw.height();
		m_nWidth = m_rectDraw.width();

		FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(m_nWidth, m_nHeight, Gravity.TOP | Gravity.LEFT);
		layout.topMargin = m_nTop;
		layout.leftMargin = m_nLeft;
		m_pView.setLayoutParams(layout);
	}

	@Override
	public void setDomino() {
	}

	/**
	 * Must run after m_pView exists, since it sets the view background, creates the dialog with
	 * the view's context and ends by laying out the view.
	 */
	public void setProperties(fmProperties.foLayoutProperties prop) {
		Typeface type = null;
		String szText = null;
		String[] szList = null;
		String[] mList = null;
		String gList = null;

		m_nAlignment = prop.m_dataAlignment;

		// Bit value 2 of m_properties controls visibility and bit value 1 controls the enabled
		// state.
		if ((prop.m_properties & 2L) == 0) {
			m_bVisible = false;
		} else {
			m_bVisible = true;
		}

		if ((prop.m_properties & 1L) == 0) {
			m_bEnable = false;
		} else {
			m_bEnable = true;
		}

		// Drops the last four characters (the extension) to derive the pressed and disabled image
		// names. For example, "btn_x.png" gives "btn_x_dn.png" and "btn_x_ds.png".
		if (prop.m_backImage != null && prop.m_backImage.length() > 5) {
			m_strBackImage = prop.m_backImage;
			m_strDownImage = m_strBackImage.substring(0, m_strBackImage.length() - 4) + "_dn.png";
			m_strDisableImage = m_strBackImage.substring(0, m_strBackImage.length() - 4) + "_ds.png";
		}
		m_nBackColor = (int) AxisColor.getColor(prop.m_paintColor);

		if (prop.m_fontSize > 0) {
			m_nFontSize = (int) (prop.m_fontSize * m_fYRatio);
		}
		// A text colour of 0 keeps the black default.
		if (prop.m_textColor != 0) {
			m_nTextColor = (int) AxisColor.getColor(prop.m_textColor);
		}
		m_nFontStyle = prop.m_fontStyle;
		m_strFont = prop.m_fontName;
		m_pView.setBackgroundColor(Color.TRANSPARENT);

		// 폰트스타일
		switch (m_nFontStyle) {
		default:
			type = Typeface.create(m_strFont, Typeface.NORMAL);
			break;
		case 2:
			type = Typeface.create(m_strFont, Typeface.ITALIC);
			break;
		case 3:
			type = Typeface.create(m_strFont, Typeface.BOLD);
			break;
		case 4:
			type = Typeface.create(m_strFont, Typeface.BOLD_ITALIC);
			break;
		}

		// m_pProp is the same object passed as prop from the constructor. Keys not listed below
		// are ignored. For example, "iconUse:mode=true:displaymode=year,month,x" enables the icon,
		// turns on mode and hides the day.
		szList = m_pProp.m_data.split(":");

		for (int i = 0; i < szList.length; i++) {

			mList = szList[i].split("=");

			if (mList[0].equals(USE_ICON)) {
				if (mList.length > 1 && mList[1] != null) {
					m_strIconUse = Integer.parseInt(mList[1]);
				} else {
					m_strIconUse = 1;
				}
				continue;
			}

			if (mList[0].equals(MODE)) {
				if (mList.length > 1 && mList[1] != null && mList[1].equals("true")) {
					m_bMode = true;
				}
				continue;
			}

			if (mList[0].equals(DISPLAY_MODE)) {
				if (mList.length > 1 && mList[1] != null) {
					gList = mList[1];
					mList = gList.split(",");
					// An empty displaymode value shows all three parts.
					if (gList.equals("") == true) {
						m_bDisplayYear = true;
						m_bDisplayMonth = true;
						m_bDisplayDay = true;
						continue;
					}
					// Each position needs its exact word, in the fixed order year, month, day; any
					// other word hides that part.
					if (mList[0] != null && mList[0].equals("year")) {
						m_bDisplayYear = true;
					} else {
						m_bDisplayYear = false;
					}
					if (mList[1] != null && mList[1].equals("month")) {
						m_bDisplayMonth = true;
					} else {
						m_bDisplayMonth = false;
					}
					if (mList[2] != null && mList[2].equals("day")) {
						m_bDisplayDay = true;
					} else {
						m_bDisplayDay = false;
					}
				}
				continue;
			}
		}

		// Builds the default mask from the shown parts. Year and month alone give "9999/99"; a
		// non-empty m_editFormat overrides it.
		szText = "";
		if (m_bDisplayYear) {
			szText += "9999";
		}
		if (m_bDisplayMonth) {
			szText += "/99";
		}
		if (m_bDisplayDay) {
			szText += "/99";
		}
		if (prop.m_editFormat != null && prop.m_editFormat.length() > 0) {
			m_strFormat = prop.m_editFormat;
		} else {
			m_strFormat = szText;
		}

		// 텍스트 페인트 설정
		if (m_paintText == null) {
			m_paintText = new Paint();
		}
		m_paintText.setTextSize(m_nFontSize);
		m_paintText.setColor(m_nTextColor);
		m_paintText.setTypeface(type);
		m_paintText.setAntiAlias(true);

		// 배경 페인트 설정
		if (m_paintBack == null) {
			m_paintBack = new Paint();
		}
		m_paintBack.setColor(m_nBackColor);

		// DatePickerDialog 설정
		m_nYear = m_calendar.get(Calendar.YEAR);
		m_nMonth = m_calendar.get(Calendar.MONTH);
		m_nDay = m_calendar.get(Calendar.DAY_OF_MONTH);

		m_dialogDate = new DatePickerDialog(m_pView.getContext(),
				m_DateSetListener, m_nYear, m_nMonth, m_nDay);
		/* 년월일 중 일만 없애기 */
		if (m_bDisplayDay != true) {
			try {
				Field[] ff = m_dialogDate.getClass().getDeclaredFields();
				for (Field f : ff) {
					if ( f.getName().equals("mDatePicker") ) {
						f.setAccessible(true);
						DatePicker datePicker = (DatePicker) f.get(m_dialogDate);
						Field[] dateField = (Field[]) f.getType().getDeclaredFields();
						for(Field datef : dateField) {
							if ("mDayPicker".equals(datef.getName()) || "mDaySpinner".equals(datef.getName())) {
								datef.setAccessible(true);
								Object dayPicker = new Object();
								dayPicker = datef.get(datePicker);
								try {
									((View) dayPicker).setVisibility(View.GONE);
								} catch (ClassCastException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		// Outside mode the initial date is shown at once; in mode the empty text makes onDraw show
		// DEFAULT_STRING.
		if(!m_bMode)
			m_strText = axString.stringWithFormat(m_strFormat, getDate());
		else
			m_strText = "";
		setRect(prop.m_rect);
	}

	/**
	 * value is read by position: characters 0–4 hold the year, 4–6 the 1-based month and 6–8 the
	 * day. Only the parts being shown are parsed. Unlike the dialog and lu_DATEaddDayDate, this
	 * does not raise event 103.
	 */
	public void lu_DATEsetDate(String value) {
		Calendar cal = Calendar.getInstance();
		m_bDateSet = true;

		if (m_bDisplayYear) {
			m_nYear = Integer.parseInt(value.substring(0, 4));
		}
		if (m_bDisplayMonth) {
			m_nMonth = Integer.parseInt(value.substring(4, 6)) - 1;
		}
		if (m_bDisplayDay) {
			m_nDay = Integer.parseInt(value.substring(6, 8));
		}
		if (m_strFormat != null) {
			m_strText = stringWithFormat(m_strFormat, getDate());
		} else {
			m_strText = getDate();
		}

		m_pView.invalidate();
	}

	/**
	 * In mode this returns "" until a date is picked or set, and again after a clear tap.
	 */
	public String lu_DATEgetDate() {
		if (m_bMode == false) {
			return getDate();
		} else {
			return (m_bDateSet == true) ? getDate() : "";
		}
	}

	/**
	 * With today true the offset starts from the current date, otherwise from the stored date.
	 * Calendar.add carries across month and year ends, so adding 1 to the 31st of a 31-day month
	 * gives the 1st of the next month. Only the shown parts are overwritten.
	 */
	public void lu_DATEaddDayDate(int value, boolean today) {
		Calendar cal = Calendar.getInstance();

		if (today == true) {
			cal = Calendar.getInstance();
			cal.add(Calendar.DAY_OF_MONTH, value);
			if (m_bDisplayYear) {
				m_nYear = cal.get(Calendar.YEAR);
			}
			if (m_bDisplayMonth) {
				m_nMonth = cal.get(Calendar.MONTH);
			}
			if (m_bDisplayDay) {
				m_nDay = cal.get(Calendar.DAY_OF_MONTH);
			}
		} else {
			// cal still holds the current time of day; only its date fields are replaced.
			cal.set(Calendar.YEAR, m_nYear);
			cal.set(Calendar.MONTH, m_nMonth);
			cal.set(Calendar.DAY_OF_MONTH, m_nDay);
			cal.add(Calendar.DAY_OF_MONTH, value);

			if (m_bDisplayYear) {
				m_nYear = cal.get(Calendar.YEAR);
			}
			if (m_bDisplayMonth) {
				m_nMonth = cal.get(Calendar.MONTH);
			}
			if (m_bDisplayDay) {
				m_nDay = cal.get(Calendar.DAY_OF_MONTH);
			}
		}
		eventCall(103);
		if (m_strFormat != null) {
			m_strText = stringWithFormat(m_strFormat, getDate());
		} else {
			m_strText = getDate();
		}
		m_pView.invalidate();
	}

	/**
	 * value uses the same 8-digit layout as lu_DATEsetDate. The stored date is used whole,
	 * whatever parts are shown.
	 */
	public int lu_DATEgetCheckDay(String value, int nDays) {
		long lBaseMillis = 0;
		long lValueMillis = 0;
		Calendar baseCal = Calendar.getInstance();
		Calendar valueCal = Calendar.getInstance();
		int nRet = 0;

		baseCal.set(Calendar.YEAR, m_nYear);
		baseCal.set(Calendar.MONTH, m_nMonth);
		baseCal.set(Calendar.DAY_OF_MONTH, m_nDay);

		valueCal.set(Calendar.YEAR, Integer.parseInt(value.substring(0, 4)));
		valueCal.set(Calendar.MONTH, Integer.parseInt(value.substring(4, 6)) - 1);
		valueCal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(value.substring(6, 8)));

		lBaseMillis = baseCal.getTimeInMillis();
		lValueMillis = valueCal.getTimeInMillis();
		// Both calendars come from getInstance and keep the current time of day, so only the date
		// fields differ. Dividing by 86400000 ms per day and rounding gives whole days. The result is -1
		// when value is earlier than the stored date, 1 when it is 0 to nDays-1 days ahead, and 0
		// otherwise. For example, a gap of 3 with nDays 7 gives 1, and a gap of 7 gives 0.
		int gap = (int) Math.round((lValueMillis - lBaseMillis) / 86400000.0);

		if (gap < 0) {
			nRet = -1;
		} else if (gap < nDays) {
			nRet = 1;
		} else {
			nRet = 0;
		}

		return nRet;
	}

	public void lu_DATEsetVisible(boolean bVisible) {
		m_bVisible = bVisible;

		// Invalidates before making the view visible so it redraws with the current text.
		if (bVisible) {
			m_pView.invalidate();
			m_pView.setVisibility(View.VISIBLE);
		} else {
			m_pView.setVisibility(View.GONE);
		}
	}

	/**
	 * Does not check m_bDateSet, so after a clear tap it still returns the last stored date.
	 */
	public String lu_DATEgetFormatDate() {
		return stringWithFormat(m_strFormat, getDate());
	}

	/**
	 * Joins the shown parts. The year is appended unpadded, while the month (plus 1) and the day
	 * are padded to two digits. For example, m_nMonth 2 and m_nDay 7 add "03" and "07".
	 */
	private String getDate() {
		String szRet = "";

		if (m_bDisplayYear) {
			szRet += m_nYear;
		}
		if (m_bDisplayMonth) {
			if (m_nMonth + 1 > 9)
				szRet += (m_nMonth + 1);
			else
				szRet += ("0" + (m_nMonth + 1));
		}
		if (m_bDisplayDay) {
			if (m_nDay > 9)
				szRet += m_nDay;
			else
				szRet += ("0" + m_nDay);
		}
		return szRet;
	}

	private void eventCall(int nEvent) {
		// While getWait() is true the event is dropped; otherwise OnObjectEvent receives a Message
		// whose what is nEvent, with this control as the source.
		if (getWait()) {
			return;
		}
		Message message = new Message();
		message.what = nEvent;
		OnObjectEvent(message, this);
	}

	/**
	 * The thread only posts the delayed message; the handler clears m_bClickEventDisable 300 ms
	 * later on its own thread.
	 */
	private void touchDeleay() {
		m_bClickEventDisable = true;
		m_thread = new Thread(new Runnable() {
			public void run() {
				m_handlerClickDelay.sendEmptyMessageDelayed(0, CLICK_DELAY);
			}
		});
		m_thread.start();
	}

	/**
	 * Draws the box and handles touches using the outer control's fields; it is the view returned
	 * by getView.
	 */
	private class subView extends View {
		public subView(Context context) {
			super(context);

		}

		@Override
		protected void onDraw(Canvas canvas) {
			float x = 0, y = 0;
			int sdkVersion = Build.VERSION.SDK_INT;

			if (m_bVisible != true) {
				return;
			}

			// Image choice: disabled uses the _ds image, falling back to the back image. Pressed
			// uses the _dn image with the same fallback, or a focused nine-patch when there is no
			// back image. Otherwise the back image or the plain nine-patch is used. Without a back
			// image, m_nBackColor tints the view background through a MULTIPLY filter.
			if (m_bEnable != true) {
				m_drawableImage = axImageManager.getImage(getContext(), AxisEnvironments.sdHomePath, m_strDisableImage);
				if (m_drawableImage == null) {
					m_drawableImage = axImageManager.getImage(getContext(),AxisEnvironments.sdHomePath, m_strBackImage);
				}
			} else if (m_bPressed) {
				if (m_strBackImage != null) {
					m_drawableImage = axImageManager.getImage(getContext(),AxisEnvironments.sdHomePath, m_strDownImage);
					if (m_drawableImage == null) {
						m_drawableImage = axImageManager.getImage(getContext(),AxisEnvironments.sdHomePath, m_strBackImage);
					}
				} else {
					if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
						m_drawableImage = axImageManager.getImage(getContext(), AxisEnvironments.sdHomePath, "inputbox_bg_f.9.png");
					} else {
						m_drawableImage = axImageManager.getImage(getContext(), AxisEnvironments.sdHomePath, "inputbox_bg_f.9.png");
					}
					m_pView.getBackground().setColorFilter(m_nBackColor, PorterDuff.Mode.MULTIPLY);
				}
			} else {
				m_paintText.setColor(m_nTextColor);
				if (m_strBackImage != null) {
					m_drawableImage = axImageManager.getImage(getContext(),AxisEnvironments.sdHomePath, m_strBackImage);
					if (m_drawableImage == null) {
						m_drawableImage = axImageManager.getImage(getContext(),AxisEnvironments.sdHomePath, m_strBackImage);
					}
				} else {
					if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
						m_drawableImage = axImageManager.getImage(getContext(), AxisEnvironments.sdHomePath, "inputbox_bg.9.png");
					} else {
						m_drawableImage = axImageManager.getImage(getContext(), AxisEnvironments.sdHomePath, "inputbox_bg.9.png");
					}
					m_pView.getBackground().setColorFilter(m_nBackColor, PorterDuff.Mode.MULTIPLY);
				}
			}

			// 아이콘 이미지를 다르게 설정한 경우
			if (m_strIconUse > 0) {
				if (m_strIconImage != null) {
					m_drawableIconImage = axImageManager.getImage(getContext(),AxisEnvironments.sdHomePath, m_strIconImage);
					if (m_drawableIconImage == null) {
						m_drawableIconImage = axImageManager.getImage(getContext(),AxisEnvironments.sdHomePath, "btn_calender.png");
					}
				} else {
					m_drawableIconImage = axImageManager.getImage(getContext(),AxisEnvironments.sdHomePath, "btn_calender.png");
				}
				if ((m_bMode) && !m_strText.equals("")) {
					m_drawableIconImage = axImageManager.getImage(getContext(),AxisEnvironments.sdHomePath, "btn_inputbox_clear.png");
				}
			}

			if (m_drawableImage != null) {
				m_drawableImage.setBounds(0, 0, m_nWidth, m_nHeight);
				m_drawableImage.draw(canvas);
			}
			if (m_drawableIconImage != null) {
				m_drawableIconImage.setBounds(m_rectIcon);
				m_drawableIconImage.draw(canvas);
				// Drawing an icon switches the text to left alignment, and that setting is kept
				// for later draws.
				m_nAlignment = 1;
			}
			
			x = m_nPadding;
			// Centres the baseline vertically, with ascent negative. For example, height 40,
			// ascent -14 and descent 4 give 20 - (-10/2) = 25.
			y = (m_nHeight / 2) - ((m_paintText.descent() + m_paintText.ascent()) / 2);
			
			// 0 centres the text, 1 aligns it left and 2 aligns it right. Any other value draws
			// from x 0 with the previous alignment.
			switch (m_nAlignment) {
			case 0:
				x = (int) (m_nWidth / 2);
				m_paintText.setTextAlign(Paint.Align.CENTER);
				break;
			case 1:
				x = m_nPadding;
				m_paintText.setTextAlign(Paint.Align.LEFT);
				break;
			case 2:
				x = (int) (m_nWidth - m_nPadding);
				m_paintText.setTextAlign(Paint.Align.RIGHT);
				break;
			default:
				x = 0;
				break;
			}
			
			// Text is drawn only when the view is wider than twice the padding.
			if ((m_strText != null) && (m_nWidth > (m_nPadding * 2))) {
				String szText = m_strText;
				if((m_bMode) && m_strText.equals(""))
					szText = DEFAULT_STRING;
				canvas.drawText(szText, x, y, m_paintText);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);
			if (!m_bEnable || !m_bVisible)
				return false;

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The clear area is the rightmost 43 layout units. It counts only in mode and only
				// when the text is not blank.
				int touchClearArea = (int) (getWidth() - AxisLayout.sharedLayout().convertToWidth(43));
				m_bClearDate = false;
				if (m_bMode&& !m_strText.trim().equals("")&& touchClearArea < event.getX() && event.getX() < getWidth()) {
					m_bClearDate = true;
				}
				if (!m_bPressed) {
					m_bPressed = true;
				}
				invalidate();
				return true;
			case MotionEvent.ACTION_UP:
				// Inside the debounce window the release only ends the press, with no clear and no
				// dialog.
				if(m_bClickEventDisable) {
					m_bPressed = false;
					invalidate();
					return false;
				}
				touchDeleay();

				// The action runs only if the release is inside the view, so dragging off cancels
				// the tap.
				if ((0 < event.getX() && event.getX() < getWidth()) && (0 < event.getY() && event.getY() < getHeight())) {
					if (m_bPressed) {
						// A clear tap empties the text and raises event 103, but leaves the stored
						// year, month and day in place.
						if (m_bClearDate) {
							m_strText = "";
							m_bClearDate = false;
							m_bDateSet = false;
							eventCall(103);
						} else {
							m_dialogDate.show();
						}
					}
				}
				invalidate();
				m_bPressed = false;
				return false;
			}
			return false;
		}
	}
}
