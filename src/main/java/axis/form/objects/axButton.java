/*
 * Draws and drives a form button whose look comes from image files or, when no back image loads,
 * from a filled rectangle in the background color with a border. The outer class holds the state:
 * text, colors, image names, loaded drawables, paints and insets. Its lu_ getters and setters
 * change that state and then invalidate the inner view. The inner view reads the state on each
 * draw, picking the disabled, pressed or normal image, then layering the icon, an optional frame
 * and the text inside the insets. Touches set the pressed flag, time a long tap, and on release
 * inside the bounds fire event 101 through ObjectUtils.
 */
package axis.form.objects;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisImageManager;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.form.objects.base.axBaseObject;
import axis.form.objects.base.axBaseView;
import axis.form.util.ObjectUtils;

public class axButton extends axBaseObject {

	private AxisImageManager m_Imanager = null;

	private String m_strText;
	private int m_nFontSize = 0;
	private long m_textColor = 0;
	/**
	 * Image file names; the down and disabled names are built from the matching normal name in
	 * setProperties and lu_setimage by adding _dn or _ds before the extension.
	 */
	private String m_strBackImage = null, m_strDownImage = null,
			m_strDisableImage = null, m_strIconBackImage = null,
			m_strIconDownImage = null, m_strIconDisableImage = null;
	/**
	 * Drawables loaded from those names; the pressed and disabled ones fall back to the normal
	 * drawable when their own file does not load.
	 */
	private Drawable m_drawableNormal = null, m_drawableHighlight = null,
			m_drawableDisable = null, m_drawableIconNormal = null,
			m_drawableIconHighlight = null, m_drawableIconDisable = null;

	private Paint m_paintBack = null, m_paintBackBtn = null, m_paintText = null;
	/**
	 * True when no normal back image could be loaded; onDraw then paints a solid rectangle from
	 * the background color instead of an image.
	 */
	private boolean m_bDefaultImage = false;
	/**
	 * Icon bounds: the view rect shrunk by m_RectInsets on each side, e.g. a 100x40 button with
	 * insets of 5 gives Rect(5, 5, 95, 35).
	 */
	private Rect m_rectPadding = null;
	private Context m_pContext = null;
	/**
	 * Passed to ObjectUtils.drawTextWithInset as its last argument; setTextAutoResize changes it.
	 */
	private boolean m_bResize = true;
	/**
	 * Border stroke for the image-less look, reset by darkenColor on each such draw: black for a
	 * color with a non-zero alpha byte, transparent otherwise.
	 */
	private int m_nDefaultBtnBorderColor = Color.BLACK;
	/**
	 * Amount subtracted from each 0-255 channel to get the pressed or disabled shade.
	 */
	private final int DEFAULT_BTN_DIFF_COLOR = 0x1f;

	public axButton(Context p_context, fmProperties.foLayoutProperties prop,
			Rect p_rectView) {
		super(p_context, prop, p_rectView);

		m_pContext = p_context;
		m_Imanager = new AxisImageManager();
		// Starts from the layout's default insets for buttons; setProperties replaces them when
		// getRectInset() returns a rect.
		m_RectInsets = AxisLayout.sharedLayout().getInsetsOfObject(
				AxisLayout.AxClassType.axButton);
		m_rectPadding = new Rect(m_RectInsets.left, m_RectInsets.top, m_Rect
				.width()
				- m_RectInsets.right, m_Rect.height() - m_RectInsets.bottom);

		// The subView constructor calls setProperties, so names, paints and the normal drawable
		// are set before the first draw.
		m_pView = new subView(p_context, prop, p_rectView);
	}

	private class subView extends axBaseView {

		// 다른 객체의 onDraw에서 처럼 background를 그릴 필요는 없다. 바로 button의 image그면된다.
		@SuppressLint("DrawAllocation")
		@Override
		protected void onDraw(Canvas canvas) {
			// Disabled takes priority over pressed; the disabled image is looked up again on each
			// draw and falls back to the normal drawable if the _ds file is missing.
			if (!isEnable() && isVisible()) {
				if(m_bDefaultImage == false){
					getDrawable(ButtonType.DISABLE, m_strDisableImage);
					m_drawableDisable.setBounds(0, 0, m_Rect.width(), m_Rect.height());
					// m_alpha times 2.55 maps 100 to 255, full Drawable opacity; 50 gives 127.5,
					// cut to 127 by the cast.
					m_drawableDisable.setAlpha((int) (m_Prop.m_alpha * 2.55f));
					m_drawableDisable.draw(canvas);
				}
			} else if (m_bPressed && isVisible()) {
				if(m_bDefaultImage == false){					
					getDrawable(ButtonType.HIGHT, m_strDownImage);
					m_drawableHighlight.setBounds(0, 0, m_Rect.width(), m_Rect
							.height());
					m_drawableHighlight
							.setAlpha((int) (m_Prop.m_alpha * 2.55f));
					m_drawableHighlight.draw(canvas);
				}
			} else if (isVisible()) {
				if(m_bDefaultImage == false){										
					// The normal image is loaded only when not already held, unlike the pressed
					// and disabled ones.
					if (m_drawableNormal == null) {
						getDrawable(ButtonType.DEFAULT, m_strBackImage);
					}
					
					m_drawableNormal.setBounds(0, 0, m_Rect.width(), m_Rect
							.height());
					m_drawableNormal.setAlpha((int) (m_Prop.m_alpha * 2.55f));
					m_drawableNormal.draw(canvas);
				}
			}

			// Image-less look: fill with the back color, darkened when pressed or disabled, then
			// stroke a border with the 1px paint set up in setProperties.
			if (m_bDefaultImage) {
				int width = m_Rect.width();
				int height = m_Rect.height();
				m_paintBackBtn.setStyle(Paint.Style.FILL);
					
				// This must run before the stroke below, because darkenColor also picks
				// m_nDefaultBtnBorderColor from the background's alpha.
				setDefaultBtnColor(getBackARGB());
					
				canvas.drawRect(0, 0, width, height, m_paintBackBtn);
				m_paintBackBtn.setStyle(Paint.Style.STROKE);
				m_paintBackBtn.setColor(m_nDefaultBtnBorderColor);
				canvas.drawRect(0, 0, width, height, m_paintBackBtn);

			}

			// Drawn after the background and before the text, so the text lies over the icon.
			DrawIconImage(canvas);

			// Border style 5 draws a one-pixel frame in m_hPaintColor, ending at width-1 and
			// height-1 so the lines fall inside the canvas; m_paintBack exists because
			// setProperties creates it whenever m_border is above zero.
			if (m_Prop.m_border == 5) {
				int nW = m_Rect.width() - 1;
				int nH = m_Rect.height() - 1;
				m_paintBack.setColor((int) AxisColor.getColor(
						m_Prop.m_hPaintColor, m_Prop.m_alpha));

				// solid line
				canvas.drawLine(0, 0, nW, 0, m_paintBack);
				canvas.drawLine(nW, 0, nW, nH, m_paintBack);
				canvas.drawLine(nW, nH, 0, nH, m_paintBack);
				canvas.drawLine(0, nH, 0, 0, m_paintBack);
			}

			// While pressed, a non-zero m_hTextColor replaces the normal text color.
			if (m_bPressed && m_Prop.m_hTextColor != 0) {
				m_paintText.setColor((int) AxisColor.getColor(
						m_Prop.m_hTextColor, m_Prop.m_alpha));
			} else {
				m_paintText.setColor((int) AxisColor.getColor(m_textColor,
						m_Prop.m_alpha));
			}
			ObjectUtils.drawTextWithInset(canvas, m_paintText, m_strText, 0, 0,  m_Rect
					.width(), m_Rect.height(), m_RectInsets, m_Prop.m_dataAlignment,
					m_Prop.m_fontStyle, m_bResize);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {

			// A disabled button leaves touches to the base view and never shows the pressed state.
			if (!isEnable()) {
				return super.onTouchEvent(event);
			}

			// While this flag is set after a click, every touch is consumed and fires nothing.
			if (m_bClickEventDisable)
				return true;

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (!m_bPressed) {
					m_bPressed = true;
					// Starts a 500 ms message on the long-tap handler; a move out, release or
					// cancel removes it.
					m_handlerLongTab.sendEmptyMessageDelayed(0, 500);
				}
				invalidate();
				return true;

			case MotionEvent.ACTION_MOVE:
				// Dragging outside the view drops the pressed look and the long-tap message;
				// moving back inside does not press it again.
				if (event.getX() < 0 || event.getX() > getWidth()
						|| event.getY() < 0 || event.getY() > getHeight()) {
					m_bPressed = false;
					m_bLongPressed = false;
					m_handlerLongTab.removeMessages(0);
					invalidate();
				}
				break;

			case MotionEvent.ACTION_UP:
				m_bPressed = false;
				m_handlerLongTab.removeMessages(0);

				// A release outside the bounds fires nothing and returns false.
				if (event.getX() < 0 || event.getX() > getWidth()
						|| event.getY() < 0 || event.getY() > getHeight()) {
					return false;
				}
				invalidate();

				// A release after m_bLongPressed was set only clears the flag; otherwise event 101
				// is sent.
				if (m_bLongPressed) {
					m_bLongPressed = false;
				} else {
					ObjectUtils.eventCall(m_pSelf, 101);
					// Unless isPressNodelay() is true, later touches are blocked and a 300 ms
					// message is queued on m_handlerClickDelay.
					if (!isPressNodelay()) {
						m_bClickEventDisable = true;
						m_handlerClickDelay.sendEmptyMessageDelayed(0, 300);
					}
				}
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				m_bPressed = false;
				m_bLongPressed = false;
				m_handlerLongTab.removeMessages(0);
				invalidate();
				break;
			}
			return false;
		}

		@Override
		public void setBackColor(long p_nbgColor) {
			super.setBackColor(p_nbgColor);
		}

		@Override
		public void setProperties(fmProperties.foLayoutProperties p_prop) {
			super.setProperties(p_prop);

			// Text is reset first, so properties without m_data leave the button blank instead of
			// keeping the old text.
			m_strText = null;
			if (p_prop.m_data != null) {
				m_strText = getTranslate(m_pContext, p_prop.m_data);
			}

			// Names of four characters or fewer after trimming are skipped and the previous names
			// stay; 'ok.png' gives 'ok_dn.png' and 'ok_ds.png', 'ok.9.png' keeps the nine-patch
			// suffix as 'ok_dn.9.png', and 'ok.jpg' also gives 'ok_dn.png' because the last four
			// characters are cut whatever they are.
			if( !(p_prop.m_backImage == null  ||  p_prop.m_backImage.trim().length() <= 4)){
				m_strBackImage = p_prop.m_backImage.trim();
				
				if( m_strBackImage.contains(".9.png") && m_strBackImage.length() > 6){
					m_strDownImage = m_strBackImage.substring(0, m_strBackImage.length() - 6) + "_dn.9.png";
					m_strDisableImage = m_strBackImage.substring(0, m_strBackImage.length() - 6) + "_ds.9.png";
				}else{
					m_strDownImage = m_strBackImage.substring(0, m_strBackImage.length() - 4) + "_dn.png";
					m_strDisableImage = m_strBackImage.substring(0,m_strBackImage.length() - 4) + "_ds.png";
				}
			}
			
			// The icon name is taken even when short, but only names longer than four characters
			// get _dn and _ds variants.
			m_strIconBackImage = p_prop.m_optionImage;
			if (m_strIconBackImage != null) {
				m_strIconBackImage = m_strIconBackImage.trim();
			}
			
			if( !(m_strIconBackImage == null || m_strIconBackImage.trim().length() <= 4)){
				
				if( m_strIconBackImage.contains(".9.png") && m_strIconBackImage.length() > 6){
					m_strIconDownImage = m_strIconBackImage.substring(0, m_strIconBackImage.length() - 6) + "_dn.9.png";
					m_strIconDisableImage = m_strIconBackImage.substring(0, m_strIconBackImage.length() - 6) + "_ds.9.png";
				}else{
				m_strIconDownImage = m_strIconBackImage.substring(0, m_strIconBackImage.length() - 4) + "_dn.png";
				m_strIconDisableImage = m_strIconBackImage.substring(0,m_strIconBackImage.length() - 4) + "_ds.png";
				}
			}
			
			// Font size keeps its previous pixel value when m_fontSize is zero or below.
			if (p_prop.m_fontSize > 0)
				m_nFontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(
						p_prop.m_fontSize);
			
			// The cast keeps only the low 32 bits of the long color, which are then sign-extended
			// back to long.
			m_textColor = (int) p_prop.m_textColor;

			Typeface tf = AxisFont.getInstance().getFont(p_prop.m_fontName,
					p_prop.m_fontStyle, 0);

			if (m_paintText == null)
				m_paintText = new Paint();
			m_paintText.setTextSize(m_nFontSize);
			m_paintText.setAntiAlias(true);
			m_paintText.setTypeface(tf);

			// The border paint is created only for a non-zero border and kept across later calls.
			if (m_paintBack == null && p_prop.m_border > 0)
				m_paintBack = new Paint();

			if (m_paintBackBtn == null) {
				m_paintBackBtn = new Paint();
				m_paintBackBtn.setStrokeWidth(1.0f);
				m_paintBackBtn.setAntiAlias(true);
			}
					
			// Loading the normal image here decides the look: if m_drawableNormal is still null
			// afterwards, m_bDefaultImage switches onDraw to the color rectangle.
			if( m_strBackImage != null  &&  !m_strBackImage.isEmpty() ){
				getDrawable(ButtonType.DEFAULT, m_strBackImage);
			}
					
			if (m_drawableNormal== null) {
				m_bDefaultImage = true;
			} else {
				if (p_prop.m_backImage != null)
					m_strBackImage = p_prop.m_backImage.trim();
				m_bDefaultImage = false;
			}
				
			// ICON_DEFAULT loads only when no icon is held, so a changed icon name does not
			// replace an icon already loaded.
			if (m_strIconBackImage != null
					&& m_strIconBackImage.length() > 0 ) {
				getDrawable(ButtonType.ICON_DEFAULT, m_strIconBackImage);
			}
			// Insets from the properties override the layout defaults, and the padding is rebuilt
			// from them.
			if (getRectInset() != null) {
				m_RectInsets = getRectInset();
				m_rectPadding = new Rect(m_RectInsets.left, m_RectInsets.top,
						m_Rect.width() - m_RectInsets.right, m_Rect.height()
								- m_RectInsets.bottom);
			}

			setRect(m_Rect);
		}

		/**
		 * Loads one state's drawable through m_Imanager from m_sdHome; when a pressed or disabled
		 * file is missing, the normal drawable (or normal icon) is reused, so states may share one
		 * Drawable and its alpha and filter; with m_bDefaultImage set, those two are tinted by
		 * multiplying with the back color.
		 */
		private void getDrawable(ButtonType p_Type, String p_name) {

			if (p_Type == ButtonType.DEFAULT) {
				m_drawableNormal = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, p_name );
			} else if (p_Type == ButtonType.HIGHT) {
				m_drawableHighlight = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, p_name );
				if (m_drawableHighlight == null) {
					m_drawableHighlight = m_drawableNormal;
				}

				if(m_bDefaultImage) {
					m_drawableHighlight.setColorFilter(getBackARGB(),
							PorterDuff.Mode.MULTIPLY);
					m_drawableHighlight.setAlpha((int) (m_Prop.m_alpha * 2.55f));
				}
			} else if (p_Type == ButtonType.DISABLE) {
				m_drawableDisable = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, p_name );
				if (m_drawableDisable == null) {
					m_drawableDisable = m_drawableNormal;
				}

				if(m_bDefaultImage) {
					m_drawableDisable.setColorFilter(getBackARGB(),
							PorterDuff.Mode.MULTIPLY);
					m_drawableDisable.setAlpha((int) (m_Prop.m_alpha * 2.55f));
				}
			} else if (p_Type == ButtonType.ICON_DEFAULT) {
				
				if( m_drawableIconNormal  == null ){
					m_drawableIconNormal = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, p_name);
				}
			} else if (p_Type == ButtonType.ICON_HIGHT) {
				m_drawableIconHighlight = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, p_name);
				if (m_drawableIconHighlight == null) {
					m_drawableIconHighlight = m_drawableIconNormal;
				}
			} else if (p_Type == ButtonType.ICON_DISABLE) {
				m_drawableIconDisable = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, p_name);
				if (m_drawableIconDisable == null) {
					m_drawableIconDisable = m_drawableIconNormal;
				}
			}
		}

		// darkens each channel of the given color by DEFAULT_BTN_DIFF_COLOR
		private int darkenColor(int backgroundColor) {
			int nAlpha = 0, nR = 0, nG = 0, nB = 0;
			// Works on the hex text: 0xFF3366CC becomes 'ff3366cc' and each pair drops by 0x1f to
			// E0, 14, 47, AD; a color whose top byte is zero prints six or fewer digits and takes
			// the else branch, leaving alpha at 0.
			String strHex = Integer.toHexString(backgroundColor);
			if (strHex.equals("0")) {
				strHex = "000000";
			}
			// left-pad so every channel has two hex digits
			int nDigits = strHex.length() > 6 ? 8 : 6;
			while (strHex.length() < nDigits) {
				strHex = "0" + strHex;
			}
			if (strHex.length() > 6) {
				nAlpha = getDiffColor(Integer.parseInt(strHex.substring(0, 2),
						16));
				nR = getDiffColor(Integer
						.parseInt(strHex.substring(2, 4), 16));
				nG = getDiffColor(Integer
						.parseInt(strHex.substring(4, 6), 16));
				nB = getDiffColor(Integer
						.parseInt(strHex.substring(6, 8), 16));

				// A color with alpha gets a black border; one without gets a transparent border,
				// so no frame shows.
				m_nDefaultBtnBorderColor = Color.BLACK;
			} else {
				nR = getDiffColor(Integer
						.parseInt(strHex.substring(0, 2), 16));
				nG = getDiffColor(Integer
						.parseInt(strHex.substring(2, 4), 16));
				nB = getDiffColor(Integer
						.parseInt(strHex.substring(4, 6), 16));

				m_nDefaultBtnBorderColor = Color.TRANSPARENT;
			}
			int nColor = Color.argb(nAlpha, nR, nG, nB);

			return nColor;
		}

		/**
		 * Pressed or disabled shows the darkened shade; an enabled, unpressed button uses the
		 * color unchanged.
		 */
		private void setDefaultBtnColor(int nColor) {
			int ndiffColor = darkenColor(nColor);
			if(m_bPressed){
				m_paintBackBtn.setColor(ndiffColor);
			}else {
				if (!isEnable()) {
					m_paintBackBtn.setColor(ndiffColor);
				}else {
					m_paintBackBtn.setColor(nColor);
				}
			}
		}

		/**
		 * Clamps at zero, so a channel of 0x10 gives 0 rather than a negative value.
		 */
		private int getDiffColor(int nColor) {
			int ndiffColorHex = nColor - DEFAULT_BTN_DIFF_COLOR;
			if (ndiffColorHex <= 0) {
				ndiffColorHex = 0;
			}
			return ndiffColorHex;
		}

		public subView(Context context, fmProperties.foLayoutProperties properties,
				Rect p_rectView) {
			super(context, properties, p_rectView);

			setProperties(properties);
		}

		/**
		 * Same state order as the background: disabled, then pressed, then normal; each icon is
		 * drawn inside m_rectPadding and skipped if no image loaded.
		 */
		private void DrawIconImage(Canvas canvas) {

			if (!isEnable() && isVisible()) {
				getDrawable(ButtonType.ICON_DISABLE, m_strIconDisableImage);
				if (m_drawableIconDisable != null) {
					m_drawableIconDisable.setBounds(m_rectPadding);
					m_drawableIconDisable
							.setAlpha((int) (m_Prop.m_alpha * 2.55f));
					m_drawableIconDisable.draw(canvas);
				}
			} else if (m_bPressed && isVisible()) {
				getDrawable(ButtonType.ICON_HIGHT, m_strIconDownImage);
				if (m_drawableIconHighlight != null) {
					m_drawableIconHighlight.setBounds(m_rectPadding);
					m_drawableIconHighlight.setAlpha((int) (m_Prop.m_alpha * 2.55f));
					m_drawableIconHighlight.draw(canvas);
				}
			} else if (isVisible()) {
				if (m_drawableIconNormal == null) {
					getDrawable(ButtonType.ICON_DEFAULT, m_strIconBackImage);
				}
				if (m_drawableIconNormal != null) {
					m_drawableIconNormal.setBounds(m_rectPadding);
					m_drawableIconNormal
							.setAlpha((int) (m_Prop.m_alpha * 2.55f));
					m_drawableIconNormal.draw(canvas);

				}
			}
		}
	}

	@Override
	public void setTextColor(long p_colorText) {
		// Stores the full long value, while setProperties passes the color through an int cast.
		m_textColor = p_colorText;
		((subView) m_pView).invalidate();
	}

	@Override
	public long getTextColor() {
		return m_textColor;
	}

	/////// start member property ////////////
	public String lu_gettext() {
		return m_strText;
	}

	public void lu_settext(String p_strText) {
		m_strText = null;
		// postInvalidate lets this setter be called from a thread other than the UI thread.
		m_strText = getTranslate(m_pContext, p_strText);
		((subView) m_pView).postInvalidate();
	}

	public String lu_getimage() {
		return m_strBackImage;
	}

	/**
	 * A null name changes nothing; a name that fails to load switches to the color rectangle but
	 * keeps the previous names and normal drawable.
	 */
	public void lu_setimage(String p_image) {
		if (p_image == null)
			return;

		Drawable drawable = m_Imanager.getImage(m_pContext, m_Prop.m_sdHome, p_image.trim() );
				
		if (drawable== null) {
			m_bDefaultImage = true;
			return;
		}

		m_bDefaultImage = false;
		
		// Only the normal drawable is replaced here; onDraw loads the pressed and disabled images
		// from the new names when it next draws those states.
		m_drawableNormal= drawable; 
		m_strBackImage = null;
		m_strBackImage = p_image.trim();

		if( m_strBackImage.contains(".9.png") && m_strBackImage.length() > 6){
			m_strDownImage = m_strBackImage.substring(0, m_strBackImage.length() - 6) + "_dn.9.png";
			m_strDisableImage = m_strBackImage.substring(0, m_strBackImage.length() - 6) + "_ds.9.png";
		}else{		
			m_strDownImage = m_strBackImage.substring(0, m_strBackImage.length() - 4) + "_dn.png";
			m_strDisableImage = m_strBackImage.substring(0,m_strBackImage.length() - 4) + "_ds.png";
		}
		
		((subView) m_pView).postInvalidate();
	}

	public long lu_gettextColor() {
		return getTextColor();
	}

	public void lu_settextColor(long p_nTextColor) {
		setTextColor(p_nTextColor);
	}

	/**
	 * Parameters come in top, left, bottom, right order and are rearranged into Rect's left, top,
	 * right, bottom before the layout converts them.
	 */
	public void lu_setInsets(int top, int left, int bottom, int right) {
		m_RectInsets = null;

		m_RectInsets = AxisLayout.sharedLayout().convertToRect(
				new Rect(left, top, right, bottom));
		m_rectPadding = new Rect(m_RectInsets.left, m_RectInsets.top, m_Rect
				.width()
				- m_RectInsets.right, m_Rect.height() - m_RectInsets.bottom);
		((subView) m_pView).postInvalidate();
	}

	public long lu_getbackgroundColor() {
		return getBackColor();
	}

	public void lu_setbackgroundColor(long p_nbgColor) {
		setBackColor(p_nbgColor);
	}

	public boolean lu_getvisible() {
		return isVisible();
	}

	public void lu_setvisible(boolean p_bVisible) {
		setVisible(p_bVisible);
	}

	public boolean lu_getenable() {
		return isEnable();
	}

	public void lu_setenable(boolean p_bEnable) {
		setEnable(p_bEnable);
	}

	public void lu_refresh() {
		this.refresh();
	}

	/**
	 * HIGHT is the pressed state; the ICON_ values select the icon drawables in getDrawable.
	 */
	private enum ButtonType {
		DEFAULT, HIGHT, DISABLE, ICON_DEFAULT, ICON_HIGHT, ICON_DISABLE
	}

	@Override
	public void refresh() {
		// Clears any press in progress and pending long-tap and click-delay messages before
		// redrawing.
		m_bPressed = false;
		m_bLongPressed = false;
		m_handlerLongTab.removeMessages(0);
		m_handlerClickDelay.removeMessages(0);
		// Unlike setProperties, the size is recomputed even when m_fontSize is zero or below;
		// m_paintText must exist, so this cannot run after free().
		m_nFontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(
				m_Prop.m_fontSize);
		m_paintText.setTextSize(m_nFontSize);

		super.refresh();
	}

	public void setTextAutoResize(boolean p_bResize) {
		m_bResize = p_bResize;
		// Runs refresh so the text is redrawn with the new setting.
		refresh();
	}
	
	@Override
	public void free() {
		// After this the paints and image manager are null, so the button can no longer draw or
		// refresh.
		super.free();
		
		if( m_Imanager != null ){
			m_Imanager.release();
			m_Imanager = null;
		}
		
		m_drawableNormal = null;
		m_drawableHighlight = null;
		m_drawableDisable = null;
		m_paintText = null;
		m_paintBack = null;
		m_paintBackBtn = null;
		m_strText = null;
		m_strBackImage = null;
		m_strDownImage = null;
		m_strDisableImage = null;
		m_strIconBackImage = null;
		m_strIconDownImage = null;
		m_strIconDisableImage = null;
	}
}
