/*
 * Draws a check box or radio button as a custom view and toggles its checked state on touch. The
 * inner subView reads layout properties into the outer object's fields and builds the unchecked,
 * checked and disabled image names from one base name. Drawables are loaded through getDrawable,
 * then onDraw paints a background, an icon and the text. The outer object and subView share all of
 * this state. m_pContext, m_Imanager and the insets must be set before subView is built, because
 * its setProperties already loads images and measures the icon.
 */
package axis.form.objects;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisImageManager;
import axis.common.AxisLayout;
import axis.common.fmProperties.foLayoutProperties;
import axis.form.objects.base.axBaseObject;
import axis.form.objects.base.axBaseView;
import axis.form.util.ObjectUtils;

public class axCheck extends axBaseObject {
	/**
	 * Tells getDrawable which drawable field to fill: the back image for three states, or the icon
	 * for three states.
	 */
	private enum ChkType {
		CHK, UNCHK, DISABLE, ICON_UNCHK, ICON_CHK, ICON_DISABLE
	};

	private Context m_pContext;

	/**
	 * Amount subtracted from each color channel by getDiffColor when a default button is drawn
	 * darkened.
	 */
	private final int DEFAULT_BTN_DIFF_COLOR = 31;
	// imageHeight = (nFontSize * IMAGERATIO)
	protected static final float IMAGERATIO = (float) 1.5;
	/**
	 * Resolves image names against m_Prop.m_sdHome. free releases it and sets it to null.
	 */
	protected AxisImageManager m_Imanager;

	/**
	 * Set from the properties bit mask and by lu_setchecked, flipped by a completed tap, and read
	 * on every draw to pick images, text color and button shade.
	 */
	protected boolean m_bCheck;
	protected boolean m_bOverlay;
	protected int m_nFontSize;

	/**
	 * True when no back drawable loaded in overlay icon mode. A filled rectangle then stands in
	 * for the back image.
	 */
	protected boolean m_bDefaultImage;
	protected boolean m_bDefaultIconImage;

	/**
	 * Icon size in pixels. It is computed in setProperties only when not in overlay mode, and it
	 * also offsets the text.
	 */
	protected int m_nImageHeight;
	protected int m_nImageWidth;
	protected Drawable m_drawableUnCheck;
	protected Drawable m_drawableChecked;
	protected Drawable m_drawableDisable;

	protected Drawable m_drawableIconUnCheck;
	protected Drawable m_drawableIconChecked;
	protected Drawable m_drawableIconDisable;

	/**
	 * Holds the unchecked back image name, so lu_getimage returns the name as set rather than a
	 * derived one.
	 */
	private String m_strBackImage;
	protected boolean m_bUseIconImage;

	/**
	 * When true, the icon comes from platform check box or radio resources instead of the named
	 * image files.
	 */
	private boolean m_bUseResourceImage;
	protected boolean m_bIsRadioObj; // false is Check, true is Radio

	private String m_strText;
	/**
	 * Raw color value kept so getTextColor and later alpha changes can recompute the resolved int
	 * color.
	 */
	private long m_textColor;
	private int m_nTextColor = Color.BLACK;
	private int m_nAlignment;

	/**
	 * Content area inside the insets. Overlay mode uses it as the icon bounds over a full-size
	 * back image.
	 */
	protected Rect m_rectPadding;
	protected float m_fContentMargin;
	/**
	 * Set when custom insets exist. The icon then fills the inset height instead of being centered
	 * at 1.5 times the font size.
	 */
	protected boolean m_bIconHeightWithMargin;

	private Paint m_paintBack;
	private Paint m_paintBackBtn;
	private Paint m_paintIconBtn;
	private Paint m_paintText;

	private String m_strUnCheckImage;
	private String m_strCheckImage;
	private String m_strDisableImage;

	private String m_strIconBackImage;
	private String m_strIconDownImage;
	private String m_strIconDisableImage;

	/** define class **/
	private class subView extends axBaseView {

		public subView(Context aContext, foLayoutProperties aProp,
				Rect aBoundary) {
			super(aContext, aProp, aBoundary);
			setProperties(aProp);
		}

		@SuppressLint("DrawAllocation")
		protected void onDraw(Canvas aCanvas) {

			Drawable drawableImage = null;
			Drawable drawableIcon = null;

			// Order matters: the disabled state wins over checked, and checked wins over
			// unchecked. None of the back images load while the default image is in use.
			if (!isEnable() && isVisible() && !m_bDefaultImage) {// Enable =
																	// false
				getDrawable(ChkType.DISABLE, m_strDisableImage);
				drawableImage = m_drawableDisable;
			} else if (m_bCheck && isVisible() && !m_bDefaultImage) {// Down
																		// State
				getDrawable(ChkType.CHK, m_strCheckImage);
				drawableImage = m_drawableChecked;
			} else if (isVisible() && !m_bDefaultImage) {// UnCkecked State
				getDrawable(ChkType.UNCHK, m_strUnCheckImage);
				drawableImage = m_drawableUnCheck;
			}

			// Draw Default BackBtn Image
			if (m_bDefaultImage) {
				int nW = m_Rect.width();
				int nH = m_Rect.height();

				m_paintBackBtn.setStyle(Paint.Style.FILL);
				setDefaultBtnColor(m_paintBackBtn, getBackARGB());

				aCanvas.drawRect(0, 0, nW, nH, m_paintBackBtn);
			}

			// Converts m_alpha to a 0 to 255 drawable alpha. For example, an m_alpha of 100 gives
			// 255 and 40 gives 102.
			if (drawableImage != null)
				drawableImage.setAlpha((int) (m_Prop.m_alpha * 2.55f));

			// An icon is only chosen once an unchecked icon has loaded. With platform resources, a
			// disabled control keeps the checked or unchecked resource.
			if (m_drawableIconUnCheck != null) {
				if (!isEnable() && !m_bUseResourceImage) {
					getDrawable(ChkType.ICON_DISABLE, m_strIconDisableImage);
					drawableIcon = m_drawableIconDisable;
				} else if (m_bCheck) {
					getDrawable(ChkType.ICON_CHK, m_strIconDownImage);
					drawableIcon = m_drawableIconChecked;
				} else {
					getDrawable(ChkType.ICON_UNCHK, m_strIconBackImage);
					drawableIcon = m_drawableIconUnCheck;
				}

				if (drawableIcon != null)
					drawableIcon.setAlpha((int) (m_Prop.m_alpha * 2.55f));
			}

			// Draw Dafault Icon Image
			if (m_bDefaultIconImage) {
				int nW = m_Rect.width();
				int nH = m_Rect.height();

				m_paintIconBtn.setStyle(Paint.Style.FILL);
				setDefaultBtnColor(m_paintIconBtn, getBackARGB());

				aCanvas.drawRect(0, 0, nW, nH, m_paintIconBtn);
			}

			// Overlay draws the back image across the whole view with the icon inside the padding
			// rectangle. Without a usable back image, the icon alone fills the view.
			if (m_bOverlay) {
				if (m_bUseIconImage && drawableImage != null) {
					drawableImage.setBounds(0, 0, m_Rect.width(),
							m_Rect.height());
					drawableImage.draw(aCanvas);

					if (drawableIcon != null) {
						drawableIcon.setBounds(m_rectPadding);
						drawableIcon.draw(aCanvas);
					}
				} else if (drawableIcon != null) {
					drawableIcon.setBounds(0, 0, m_Rect.width(),
							m_Rect.height());
					drawableIcon.draw(aCanvas);
				}
			} else {
				if (drawableImage != null) {
					drawableImage.setBounds(0, 0, getWidth(), getHeight());
					drawableImage.draw(aCanvas);
				} else {
					m_paintBack.setColor(getBackARGB());
					aCanvas.drawRect(0, 0, getWidth(), getHeight(), m_paintBack);
				}

				if (drawableIcon != null) {
					// With insets, the icon is pinned to the top inset. Otherwise it is centered
					// vertically: a 40 px view and a 30 px icon give top 5 and bottom 35.
					if (m_bIconHeightWithMargin) {
						drawableIcon.setBounds(m_RectInsets.left,
								m_RectInsets.top, m_nImageWidth
										+ m_RectInsets.left, m_RectInsets.top
										+ m_nImageHeight);
					} else {
						drawableIcon.setBounds(m_RectInsets.left, (m_Rect
								.height() - m_nImageHeight) / 2, m_nImageWidth
								+ m_RectInsets.left,
								(m_Rect.height() + m_nImageHeight) / 2);
					}
					drawableIcon.draw(aCanvas);
				}
			}

			// Shifts the text right past the icon. A 30 px icon with an 8 px margin starts the
			// text at 38.
			float fAddMargin = m_nImageWidth + m_fContentMargin;

			// overlay일 경우 margin을 주지 않는다.
			if (m_bOverlay)
				fAddMargin = 0;

			// A checked control uses m_hTextColor when it is positive, otherwise the normal text
			// color, both with the current alpha.
			if (m_bCheck && 0 < m_Prop.m_hTextColor) {
				m_paintText.setColor((int) AxisColor.getColor(
						m_Prop.m_hTextColor, m_Prop.m_alpha));
			} else
				m_paintText.setColor((int) AxisColor.getColor(m_textColor,
						m_Prop.m_alpha));

			ObjectUtils.drawTextWithInset(aCanvas, m_paintText, m_strText,
					fAddMargin, 0, m_Rect.width() - fAddMargin,
					m_Rect.height(), m_RectInsets, m_nAlignment,
					m_Prop.m_fontStyle, true);
		}

		@Override
		public void setBackColor(long aColor) {
			super.setBackColor(aColor);

			/** refresh default image **/
			if (m_bDefaultImage)
				getDrawable(ChkType.UNCHK, m_strUnCheckImage);

			postInvalidate();
		}

		public void setProperties(foLayoutProperties aProp) {
			super.setProperties(aProp);

			// Insets from the properties replace the layout defaults and rebuild the padding
			// rectangle from the current view size.
			if (getRectInset() != null) {
				m_RectInsets = getRectInset();
				m_rectPadding = new Rect(m_RectInsets.left, m_RectInsets.top,
						m_Rect.width() - m_RectInsets.right, m_Rect.height()
								- m_RectInsets.bottom);

				m_bIconHeightWithMargin = true;
			}

			// Bit 4 of m_properties gives the initial checked state, and bit 0x800 turns on
			// overlay mode.
			m_bCheck = ((aProp.m_properties & 4L) > 0) ? true
					: false;
			m_bOverlay = ((aProp.m_properties & 0x800L) > 0) ? true
					: false;

			// Icon Image(UnChecked)
			m_bUseIconImage = (aProp.m_optionImage != null
					&& 0 < aProp.m_optionImage.trim().length() ? true : false);

			if (m_bUseIconImage) {
				// Back Image
				if (aProp.m_backImage != null && 4 < aProp.m_backImage.length()) {
					m_strUnCheckImage = aProp.m_backImage.trim();

					if (m_strUnCheckImage.contains(".9.png")
							&& 6 < m_strUnCheckImage.length()) {
						m_strCheckImage = m_strUnCheckImage.substring(0,
								m_strUnCheckImage.length() - 6)
								+ "_dn.9.png";
						m_strDisableImage = m_strUnCheckImage.substring(0,
								m_strUnCheckImage.length() - 6)
								+ "_ds.9.png";
					} else {
						m_strCheckImage = m_strUnCheckImage.substring(0,
								m_strUnCheckImage.length() - 4)
								+ "_dn.png";
						m_strDisableImage = m_strUnCheckImage.substring(0,
								m_strUnCheckImage.length() - 4)
								+ "_ds.png";
					}
				}
			}

			// Without an option image, the back image name serves as the icon instead.
			m_strIconBackImage = (m_bUseIconImage == false) ? aProp.m_backImage
					: aProp.m_optionImage; // icon image가 있으면 option Image를
											// 사용하고 아닐경우는 Back Image를 사용

			if(m_strIconBackImage != null)
				m_strIconBackImage= m_strIconBackImage.trim();
			
			// Derives the checked and disabled icon names with the same suffix rules as the back
			// image, cutting 6 characters for nine-patch names and 4 otherwise.
			if (m_strIconBackImage != null
					&& 4 < m_strIconBackImage.trim().length()) {
				if (m_strIconBackImage.contains(".9.png")
						&& 6 < m_strIconBackImage.length()) {
					m_strIconDownImage = m_strIconBackImage.substring(0,
							m_strIconBackImage.length() - 6)
							+ "_dn.9.png";
					m_strIconDisableImage = m_strIconBackImage.substring(0,
							m_strIconBackImage.length() - 6)
							+ "_ds.9.png";
				} else {
					m_strIconDownImage = m_strIconBackImage.substring(0,
							m_strIconBackImage.length() - 4)
							+ "_dn.png";
					m_strIconDisableImage = m_strIconBackImage.substring(0,
							m_strIconBackImage.length() - 4)
							+ "_ds.png";
				}
			}

			// Text is only replaced when the properties carry data, so earlier text survives a
			// call without it.
			if (aProp.m_data != null) {
				m_strText = null;
				m_strText = getTranslate(m_pContext, aProp.m_data);
			}

			// Overlay mode uses alignment 0, and all other modes use 1, for drawTextWithInset.
			m_nAlignment = 1;
			if (m_bOverlay)
				m_nAlignment = 0;

			// Font points are converted to pixels here and again in refresh. Both the text size
			// and the default icon height depend on this value.
			m_nFontSize = AxisFont.getInstance()
					.getFontSizePixelsFromPoints(aProp.m_fontSize);

			// Text
			m_textColor = aProp.m_textColor;
			m_nTextColor = (int) AxisColor.getColor(aProp.m_textColor,
					aProp.m_alpha);

			// Paints are created once and reused when setProperties runs again.
			if (m_paintBack == null)
				m_paintBack = new Paint();

			if (m_paintBackBtn == null)
				m_paintBackBtn = new Paint();

			if (m_paintIconBtn == null)
				m_paintIconBtn = new Paint();

			m_paintBack.setColor(getBackARGB());

			Typeface aFont = AxisFont.getInstance().getFont(
					aProp.m_fontName, aProp.m_fontStyle, 0);

			if (m_paintText == null)
				m_paintText = new Paint();

			m_paintText.setTextSize(m_nFontSize);
			m_paintText.setColor(m_nTextColor);
			m_paintText.setTypeface(aFont);
			m_paintText.setAntiAlias(true);

			m_strBackImage = m_strUnCheckImage;
			if (m_strUnCheckImage != null)
				getDrawable(ChkType.UNCHK, m_strUnCheckImage);

			// Cleared before loading so the named icon file is tried first. setSubProperties
			// switches to platform resources only if that load yields nothing.
			m_bUseResourceImage = false;
			if (m_strIconBackImage != null)
				getDrawable(ChkType.ICON_UNCHK, m_strIconBackImage);
			// Default Img 사용 여부를 결정한다.
			setSubProperties(getContext(), aProp, getBackARGB());

			// overlay가 아닐 경우 icon 크기를 계산한다.
			if (!m_bOverlay) {
				// With custom insets, a 48 px view with 6 px top and bottom insets gives a 36 px
				// icon. Otherwise a 20 px font gives 30 px.
				if (m_bIconHeightWithMargin) {
					m_nImageHeight = m_Rect.height()
							- (m_RectInsets.top + m_RectInsets.bottom);
				} else {
					m_nImageHeight = (int) (m_nFontSize * IMAGERATIO);
				}

				// Width keeps the drawable's aspect ratio: a 30 px height with a 32 by 16 minimum
				// size gives 60 px.
				m_nImageWidth = m_nImageHeight
						* m_drawableIconUnCheck.getMinimumWidth()
						/ m_drawableIconUnCheck.getMinimumHeight();
			}
			setBackgroundColor(Color.TRANSPARENT);

			// Reapplies the boundary after all size-dependent fields have been computed.
			setRect(m_Rect);
		}

		@Override
		public boolean onTouchEvent(MotionEvent aEvent) {
			// A disabled control passes touches to the base view and never toggles.
			if (!isEnable())
				return super.onTouchEvent(aEvent);

			// While the post-click delay is active, every event is consumed without effect.
			if (m_bClickEventDisable)
				return true;

			switch (aEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Starts the 500 ms long-tap timer once per press. Returning true keeps the
				// gesture coming to this view.
				if (!m_bPressed) {
					m_bPressed = true;
					m_handlerLongTab.sendEmptyMessageDelayed(0, 500);
				}
				return true;
			case MotionEvent.ACTION_CANCEL:
				m_bPressed = false;
				m_bLongPressed = false;
				m_handlerLongTab.removeMessages(0);
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				m_bPressed = false;
				m_handlerLongTab.removeMessages(0);

				// Releasing outside the view's bounds cancels the tap without toggling.
				if (aEvent.getX() < 0
						|| aEvent.getX() > (getWidth())
						|| (aEvent.getY() < 0 || aEvent.getY() > (getHeight()))) {
					invalidate();
					break;
				}

				// A release after a long tap only clears the flag, so a long press never toggles
				// the state.
				if (m_bLongPressed) // LongClick event 인경우
				{
					m_bLongPressed = false;
				} else {
					/** update check state **/
					changeCheckState();

					/* event call */
					ObjectUtils.eventCall(m_pSelf, 101);

					// Blocks further taps and posts a message after 300 ms through
					// m_handlerClickDelay. This prevents double toggles from quick repeated taps.
					m_bClickEventDisable = true;
					m_handlerClickDelay.sendEmptyMessageDelayed(0, 300);
				}

				invalidate();
				break;
			case MotionEvent.ACTION_OUTSIDE:
				m_bPressed = false;
				m_bLongPressed = false;
				m_handlerLongTab.removeMessages(0);
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				if (aEvent.getX() < 0 || aEvent.getX() > (getWidth())
						|| aEvent.getY() < 0 || aEvent.getY() > (getHeight())) {
					m_bPressed = false;
					m_bLongPressed = false;
					m_handlerLongTab.removeMessages(0);
					invalidate();
				}
				break;
			}
			// Cancel, move, outside and out-of-bounds release events return false after updating
			// the press state.
			return false;
		}
	}

	/** define method */
	public axCheck(Context aContext, foLayoutProperties aProp, Rect aBoundary) {
		// Context, image manager, insets, padding and content margin must be ready before subView
		// is created, since its constructor reads them.
		super(aContext, aProp, aBoundary);
		m_pContext = aContext;
		m_Imanager = new AxisImageManager();

		m_RectInsets = AxisLayout.sharedLayout().getInsetsOfObject(
				AxisLayout.AxClassType.axCheck);

		m_rectPadding = new Rect(m_RectInsets.left, m_RectInsets.top,
				m_Rect.width() - m_RectInsets.right, m_Rect.height()
						- m_RectInsets.bottom);

		m_fContentMargin = AxisLayout
				.sharedLayout()
				.convertToWidth(
						AxisLayout.sharedLayout().getContentMargin(
								AxisLayout.AxClassType.axCheck));

		m_pView = new subView(aContext, aProp, aBoundary);
	}

	/**
	 * Loads the drawable for one state into its field. Missing checked or disabled images fall
	 * back to the unchecked one, so CHK and DISABLE assume UNCHK was loaded first.
	 */
	private void getDrawable(ChkType aType, String aImage) {

		if (aType == ChkType.UNCHK) {
			m_drawableUnCheck = m_Imanager.getImage(m_pContext,
					m_Prop.m_sdHome, aImage);
		} else if (aType == ChkType.CHK) {
			m_drawableChecked = m_Imanager.getImage(m_pContext,
					m_Prop.m_sdHome, aImage);

			if (m_drawableChecked == null) { // File이 없을경우 unchecked image를
												// 사용
				m_drawableChecked = m_drawableUnCheck;
			}
		} else if (aType == ChkType.DISABLE) {
			m_drawableDisable = m_Imanager.getImage(m_pContext, m_Prop.m_sdHome,
					aImage);

			// m_drawableDisable == null 일 경우 UnPressed Image를 사용한다.
			if (m_drawableDisable == null) {
				m_drawableDisable = m_drawableUnCheck;
			}
		} else if (aType == ChkType.ICON_UNCHK) {
			// Platform drawables are used for both check and radio modes and get the control's
			// alpha right away.
			if (m_bUseResourceImage) {
				if (m_bIsRadioObj == false) { // Check Button
					m_drawableIconUnCheck = m_pContext
							.getResources()
							.getDrawable(
									android.R.drawable.checkbox_off_background);
				} else { // Radio Button
					m_drawableIconUnCheck = m_pContext
							.getResources()
							.getDrawable(
									android.R.drawable.radiobutton_off_background);
				}
				m_drawableIconUnCheck.setAlpha((int) (m_Prop.m_alpha * 2.55f));
			} else {
				/** change image **/
				m_drawableIconUnCheck = m_Imanager.getImage(m_pContext,
						m_Prop.m_sdHome, aImage);
			}
		} else if (aType == ChkType.ICON_CHK) {
			if (m_bUseResourceImage) {
				if (m_bIsRadioObj == false) { // Check Button
					m_drawableIconChecked = m_pContext
							.getResources()
							.getDrawable(
									android.R.drawable.checkbox_on_background);
				} else { // Radio Button
					m_drawableIconChecked = m_pContext
							.getResources()
							.getDrawable(
									android.R.drawable.radiobutton_on_background);
				}
				m_drawableIconChecked.setAlpha((int) (m_Prop.m_alpha * 2.55f));
			} else {
				m_drawableIconChecked = m_Imanager.getImage(m_pContext,
						m_Prop.m_sdHome, aImage);

				// m_drawableIconChecked == null 일 경우 UnPressed Image를 사용한다.
				if (m_drawableIconChecked == null) {
					m_drawableIconChecked = m_drawableIconUnCheck;
				}
			}
		} else if (aType == ChkType.ICON_DISABLE) {
			m_drawableIconDisable = m_Imanager.getImage(m_pContext,
					m_Prop.m_sdHome, aImage);

			// m_drawableIconDisable == null 일 경우 UnPressed Image를 사용한다.
			if (m_drawableIconDisable == null) {
				m_drawableIconDisable = m_drawableIconUnCheck;
			}
		}
	}

	/**
	 * for default icon image
	 */
	private int darkenColor(int aColor) {

		// zero-padded so that alpha, red, green and blue always sit at fixed positions
		String strColor = String.format("%08x", aColor);

		int nAlpha = 0;
		int nRed = 0;
		int nGreen = 0;
		int nBlue = 0;

		// Each of the four channels is reduced by 31 and clamped at zero. For example, 0xFF808080
		// becomes alpha 224 and red, green and blue 97.
		if (strColor.length() > 6) {
			nAlpha = getDiffColor(Integer.parseInt(
					strColor.substring(0, 2), 16));
			nRed = getDiffColor(Integer.parseInt(strColor.substring(2, 4), 16));
			nGreen = getDiffColor(Integer.parseInt(strColor.substring(4, 6), 16));
			nBlue = getDiffColor(Integer.parseInt(strColor.substring(6, 8), 16));
		} else {
			nRed = getDiffColor(Integer.parseInt(strColor.substring(0, 2), 16));
			nGreen = getDiffColor(Integer.parseInt(strColor.substring(2, 4), 16));
			nBlue = getDiffColor(Integer.parseInt(strColor.substring(4, 6), 16));
		}

		return Color.argb(nAlpha, nRed, nGreen, nBlue);
	}

	/**
	 * Set BackBtn color
	 */
	private void setDefaultBtnColor(Paint aPaint, int aColor) {
		// Checked or disabled controls get the darkened color, and enabled unchecked ones keep the
		// background color.
		int nDiffColor = darkenColor(aColor);

		if (m_bCheck)
			aPaint.setColor(nDiffColor);
		else if (!isEnable())
			aPaint.setColor(nDiffColor);
		else
			aPaint.setColor(aColor);
	}

	protected void changeCheckState() {
		m_bCheck = m_bCheck ? false : true;
	}

	/**
	 * override Method
	 */
	@Override
	public void clear() {
		// Empties the text and runs refresh to reset the press state and font size.
		m_strText = null;
		m_strText = "";
		refresh();
	}

	@Override
	public void free() {
		super.free();

		// Releases the image manager and drops every paint and drawable reference.
		if (m_Imanager != null) {
			m_Imanager.release();
			m_Imanager = null;
		}

		m_paintBack = null;
		m_paintText = null;
		m_drawableUnCheck = null;
		m_drawableChecked = null;
		m_drawableDisable = null;
		m_drawableIconUnCheck = null;
		m_drawableIconChecked = null;
		m_drawableIconDisable = null;
		m_strText = null;
	}

	@Override
	public long getTextColor() {
		return m_textColor;
	}

	/**
	 * Script-facing accessors that pass straight through to the base object or the stored fields.
	 */
	public long lu_getbackgroundColor() {
		return getBackColor();
	}

	public boolean lu_getchecked() {
		return m_bCheck;
	}

	public boolean lu_getenable() {
		return isEnable();
	}

	public String lu_getimage() {
		return m_strBackImage;
	}

	public String lu_gettext() {
		return m_strText;
	}

	public long lu_gettextColor() {
		return getTextColor();
	}

	public boolean lu_getvisible() {
		return isVisible();
	}

	public void lu_refresh() {
		refresh();
	}

	public void lu_setInsets(int top, int left, int bottom, int right) {
		// Insets given as top, left, bottom, right are reordered into a Rect and converted by the
		// layout. Padding is rebuilt from the current size, but the icon size is not recomputed.
		m_RectInsets = null;

		m_RectInsets = AxisLayout.sharedLayout().convertToRect(
				new Rect(left, top, right, bottom));

		m_rectPadding = new Rect(m_RectInsets.left, m_RectInsets.top,
				m_Rect.width() - m_RectInsets.right, m_Rect.height()
						- m_RectInsets.bottom);

		((subView) m_pView).postInvalidate();
	}

	public void lu_setbackgroundColor(long color) {
		setBackColor(color);
	}

	/**
	 * Sets the state without firing the click event, then schedules a redraw.
	 */
	public void lu_setchecked(boolean checked) {
		m_bCheck = checked;
		((subView) m_pView).postInvalidate();
	}

	public void lu_setenable(boolean enable) {
		setEnable(enable);
	}

	/**
	 * Derives the checked and disabled names with the same suffix rules, for example "ok.png"
	 * gives "ok_dn.png". Only the unchecked drawable loads here, and the others load during
	 * drawing.
	 */
	public void lu_setimage(String image) {
		if (image != null) {
			m_strBackImage = null;
			m_strBackImage = image.trim();
			m_strUnCheckImage = m_strBackImage;

			if (m_strBackImage.contains(".9.png")
					&& 6 < m_strBackImage.length()) {
				m_strCheckImage = m_strBackImage.substring(0,
						m_strBackImage.length() - 6)
						+ "_dn.9.png";
				m_strDisableImage = m_strBackImage.substring(0,
						m_strBackImage.length() - 6)
						+ "_ds.9.png";
			} else {
				m_strCheckImage = m_strBackImage.substring(0,
						m_strBackImage.length() - 4)
						+ "_dn.png";
				m_strDisableImage = m_strBackImage.substring(0,
						m_strBackImage.length() - 4)
						+ "_ds.png";
			}

			getDrawable(ChkType.UNCHK, m_strUnCheckImage);
			((subView) m_pView).postInvalidate();
		}
	}

	/**
	 * Text passes through getTranslate before it is stored.
	 */
	public void lu_settext(String text) {
		m_strText = null;
		m_strText = getTranslate(m_pContext, text);
		((subView) m_pView).postInvalidate();
	}

	public void lu_settextColor(long color) {
		setTextColor(color);
	}

	public void lu_setvisible(boolean visible) {
		setVisible(visible);
	}

	@Override
	public void refresh() {
		// Clears any pending press or long tap before the base refresh, so a refresh in the middle
		// of a gesture leaves no press state behind.
		m_bPressed = false;
		m_bLongPressed = false;
		m_handlerLongTab.removeMessages(0);

		m_nFontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(
				m_Prop.m_fontSize);
		// text font
		m_paintText.setTextSize(m_nFontSize);

		super.refresh();
	}

	protected void setSubProperties(Context aContext, foLayoutProperties aProp,
			int aColor) {
		// Recomputed on every setProperties call, so the flags depend on which drawables the
		// latest load produced.
		m_bDefaultImage = false;
		m_bDefaultIconImage = false;

		// The default back rectangle only applies in overlay icon mode when the unchecked back
		// image failed to load.
		if (m_drawableUnCheck == null && m_bUseIconImage && m_bOverlay) {
			m_bDefaultImage = true;
		}

		// With no icon image, overlay mode draws a default rectangle. Other modes load the
		// platform check or radio drawable instead.
		if (m_drawableIconUnCheck == null) {
			if (m_bOverlay) {
				m_bDefaultIconImage = true;
			} else {
				// icon image가 없을 경우 resource를 불러와서 사용한다.
				m_bUseResourceImage = true;
				getDrawable(ChkType.ICON_UNCHK, m_strIconBackImage);
			}
		}
	};

	@Override
	public void setTextColor(long textColor) {
		// Stores the raw color and applies it together with the current alpha to the text paint at
		// once.
		m_textColor = textColor;
		m_nTextColor = (int) AxisColor.getColor(m_textColor, m_Prop.m_alpha);
		m_paintText.setColor(m_nTextColor);
		((subView) m_pView).invalidate();
	}

	/**
	 * define private method
	 */
	private int getDiffColor(int aColor) {
		// Subtracts 31 and clamps at zero: 200 becomes 169, and 20 becomes 0.
		aColor -= DEFAULT_BTN_DIFF_COLOR;

		if (aColor <= 0)
			aColor = 0;

		return aColor;
	}
}
