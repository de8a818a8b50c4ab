/*
 * Implements a form input field: an Android EditText inside a custom layout that keeps three
 * strings in step as the user types or code sets data: the unformatted value (m_strRawData), the
 * masked value (m_strData) and the shown text (m_strText). subView builds the edit box from layout
 * properties, draws the background image or color and the border, and handles focus and the soft
 * keyboard. The TextWatcher reformats numeric input through a formatter chain, enforces the length
 * limit and raises change events. subDiffView is added only for some color options and paints the
 * value with a sign and output color while the field is unfocused. A static reference marks which
 * instance owns the keyboard, and password values pass through eventEncData whenever they change.
 */
package axis.form.objects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisImageManager;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.common.util.axStorage;
import axis.form.objects.base.axBaseLayout;
import axis.form.objects.base.axBaseObject;
import axis.form.util.ObjectUtils;

import java.util.Timer;
import java.util.TimerTask;

public class axEdit extends axBaseObject {
	/**
	 * In layout units; setProperties converts it to pixels into m_padding, which only the centered
	 * branch of subDiffView uses.
	 */
	private static int PADDING = 8;
	/**
	 * Milliseconds between Timer ticks; each tick flips the background, so one full on/off cycle
	 * takes 500 ms.
	 */
	private static final int BLINK_PERIOD = 250;

	private Context m_pContext = null;

	private axis.common.AxisImageManager m_Imanager = null;
	private String m_strNormalImage = null;
	private String m_strHighlightImage = null;
	private String m_strDisableImage = null;
	private Drawable m_drawableNormal = null;
	private Drawable m_drawableHighlight = null;
	private Drawable m_drawableDisable = null;
	private Paint m_paintBack = null;

	/**
	 * Unformatted value returned by getData; for password fields it holds the output of
	 * eventEncData rather than plain text.
	 */
	private String m_strRawData = "";
	/**
	 * Masked value produced by the formatter chain; subDiffView draws from it and setOutput
	 * formats from it.
	 */
	private String m_strData = "";
	/**
	 * Text currently meant for display, either read back from the edit box or produced by
	 * ObjectUtils.setOutput.
	 */
	private String m_strText = "";
	/**
	 * Snapshot taken in beforeTextChanged; afterTextChanged compares against it and resets it to
	 * "" so the next edit starts from a fresh value.
	 */
	private String m_strTextBefore = "";
	private int m_length;
	private int m_fontColor = 0;
	private int m_fontSize;
	private int m_padding = 0;
	private int m_datakind;
	/**
	 * Set before code writes text, so reaching the length limit from that write does not close the
	 * keyboard; afterTextChanged clears it each time.
	 */
	private boolean m_bSkipEvent = false;
	/**
	 * Raised by setData (unless pushData is calling) and by lu_setdata; the next real text change
	 * then sends event 103 and hides the keyboard instead of sending 104.
	 */
	private boolean m_bSendChangeEvent = false;
	/**
	 * True only while setOutput's posted setText runs, so onTextChanged returns early and does not
	 * reformat that text.
	 */
	private boolean m_bSetOutput = false;
	/**
	 * Set by pushData for one setData call so that call does not raise m_bSendChangeEvent; setData
	 * clears it right away.
	 */
	private boolean m_bSetPushData = false;

	private boolean m_bComma = false;
	private boolean m_bPassword = false;
	private boolean m_bProtected = false;
	private boolean m_bUpper = false;
	private String m_strEditformat = null;

	private subEditText m_pEditText = null;
	private subDiffView m_pDiffView = null;
	/**
	 * -1, 1 or 2, taken from attribute bits in setProperties; values above zero make eventEncData
	 * try evente2eEncData first.
	 */
	private int m_nEncType = -1;
	/**
	 * Records whether the last eventEncData used the evente2eEncData result; getData re-encrypts
	 * when this is false and m_nEncType is above zero.
	 */
	private boolean m_bE2eEncrypted = false;

	private Timer m_timerBlink = null;
	private long m_lBlinkColor = 0;
	private int m_nSaveBackColor = 0;
	/**
	 * Bits 0xff0 of the sub-attribute; any nonzero value makes focus changes hide or show the
	 * overlay and reapply the text color.
	 */
	private int m_nColorOption = 0;

	private boolean m_bFocus = false;

	/**
	 * Static, so shared by all instances: it holds the field whose keyboard is up, and hideKeypad
	 * or hideFocusKeypad on any other instance returns false without acting.
	 */
	private static axEdit EDIT_KEYPAD = null;

	/**
	 * Alternates the background between the saved color and the blink color. The first run sees
	 * m_bBlinkOn false, so it restores the saved color, and the blink color appears on the second
	 * run. It runs on the Timer thread.
	 */
	private class timerTaskBlink extends TimerTask {
		private boolean m_bBlinkOn = false;

		@Override
		public void run() {
			if (m_bBlinkOn) {
				setBackColor(m_lBlinkColor);
				m_bBlinkOn = false;
			} else {
				setBackColor(m_nSaveBackColor);
				m_bBlinkOn = true;
			}
		}
	}

	/**
	 * Selects which drawable getDrawable loads and which fallback applies.
	 */
	private enum EditType {
		DEFAULT, HIGHLIGHT, DISABLE
	}

	/**
	 * m_pContext must be set before subView is built, because the subView constructor runs
	 * setProperties, which passes m_pContext to getTranslate and creates m_pEditText.
	 */
	public axEdit(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context, prop, rect);
		m_pContext = context;
		m_pView = new subView(context, prop, rect);
	}

	/**
	 * Overlay added after the edit box. It fills itself with the layout background to hide the
	 * EditText text, then draws the sign and value in the output color; the focus listener hides
	 * it while editing.
	 */
	private class subDiffView extends View {
		private Paint m_paintText = null;
		private Rect m_rectDraw = null;

		public subDiffView(Context context) {
			super(context);
			m_paintText = new Paint();
			Typeface typeface = AxisFont.getInstance().getFont(m_Prop.m_fontName, m_Prop.m_fontStyle, 0);
			m_paintText.setTypeface(typeface);
			m_rectDraw = new Rect(0, 0, m_Rect.width(), m_Rect.height());
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// Text size follows the edit box so both render at the same size; it is set before the
			// early return.
			m_paintText.setTextSize(m_pEditText.getTextSize());

			// With empty data nothing is drawn, so the overlay stays transparent over the (empty)
			// edit box.
			if (m_strData == null || m_strData.length() < 1) return;

			m_paintText.setColor((int) AxisColor.getColor(ObjectUtils.getOutputColor(m_strData, m_Prop), m_Prop.m_alpha));

			float textWidth = ObjectUtils.getTextWidth(m_strText, m_paintText);
			float signWidth = ObjectUtils.getSignWidth(getContext(), m_strData, m_fontSize, m_Prop.m_sdHome);
			m_paintBack.setColor(m_pView.getBackARGB());
			canvas.drawRect(m_rectDraw, m_paintBack);

			ObjectUtils.drawSignWithInset(getContext(), canvas, m_strData, m_strText, true, m_paintText, m_rectDraw, m_RectInsets, m_fontSize, m_Prop);

			// 0, 1 and 2 map to center, left and right, matching setEditTextInsets.
			switch (m_Prop.m_dataAlignment) {
			case 0:
				// The centered case passes (width + signWidth + textWidth + m_padding) / 2 as the
				// width bound; a width of 200, sign 10, text 60 and padding 8 give 139.
				ObjectUtils.drawText(canvas, m_paintText, m_strText, 0, 0, (this.getWidth() + signWidth + textWidth + m_padding) / 2, this.getHeight(), 0,
						2, m_Prop.m_fontStyle, true);
				break;
			case 1:
				// Left-aligned text starts after signWidth so it does not overlap the sign drawn
				// by drawSignWithInset.
				ObjectUtils.drawTextWithInset(canvas, m_paintText, m_strText, signWidth, 0, this.getWidth() - signWidth, this.getHeight(), m_RectInsets,
						m_Prop.m_dataAlignment, m_Prop.m_fontStyle, true);
				break;
			case 2:
				ObjectUtils.drawTextWithInset(canvas, m_paintText, m_strText, 0, 0, this.getWidth(), this.getHeight(), m_RectInsets, m_Prop.m_dataAlignment,
						m_Prop.m_fontStyle, true);
				break;
			}

			// The border is drawn last so it sits on top of the filled background and the text.
			DrawBDLine(canvas);
		}
	}

	/**
	 * Only border style 5 draws. Lines run at width-1 and height-1 so the stroke stays inside the
	 * view. It reuses m_paintBack and changes its stroke and color, which is why each caller sets
	 * the fill color again before filling.
	 */
	private void DrawBDLine(Canvas canvas) {
		if (m_Prop.m_border == 5) {
			m_paintBack.setStrokeWidth(m_Prop.m_lineThick);
			m_paintBack.setColor((int) AxisColor.getColor(m_Prop.m_hPaintColor, m_Prop.m_alpha));
			int right = m_Rect.width() - 1;
			int bottom = m_Rect.height() - 1;
			canvas.drawLine(0, 0, right, 0, m_paintBack);
			canvas.drawLine(right, 0, right, bottom, m_paintBack);
			canvas.drawLine(right, bottom, 0, bottom, m_paintBack);
			canvas.drawLine(0, bottom, 0, 0, m_paintBack);
		}
	}

	/**
	 * Container holding the edit box and the optional overlay; it owns setup, background drawing,
	 * focus and keyboard handling.
	 */
	private class subView extends axBaseLayout {

		public subView(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
			super(context, prop, rect);
			setProperties(prop);
		}

		/**
		 * The null checks mean the image manager, edit box, overlay and paint are created only on
		 * the first call, while every call reapplies the property values.
		 */
		@Override
		public void setProperties(fmProperties.foLayoutProperties prop) {
			super.setProperties(prop);

			m_RectInsets = AxisLayout.sharedLayout().getInsetsOfObject(AxisLayout.AxClassType.axEdit);
			// An inset set on this object overrides the shared default for the edit class.
			if (getRectInset() != null) m_RectInsets = getRectInset();
			this.setFocusable(true);
			this.setFocusableInTouchMode(true);

			if (m_Imanager == null) m_Imanager = new AxisImageManager();
			if (m_pEditText == null) {
				m_pEditText = new subEditText(getContext());
				m_pEditText.setBackgroundColor(Color.TRANSPARENT);
				m_pEditText.setSelected(false);
				m_pEditText.setFocusable(true);
				m_pEditText.setFocusableInTouchMode(true);

				// setImportantForAutofill exists only from API 26.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					m_pEditText.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_AUTO);
				}
				
				// These hardware keys close the keyboard; the event is consumed only when this
				// instance owns the keyboard, because hideKeypad returns false otherwise.
				m_pEditText.setOnKeyListener(new View.OnKeyListener() {
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_ESCAPE || keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_CALL
								|| keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
							return hideKeypad();
						}

						return false;
					}
				});
				this.addView(m_pEditText);
			}

			// Color options that draw the value through the separate sign/color view
			m_nColorOption = (int) (m_Prop.m_subAttribute & 0xff0L);
			// Only these four option values create the overlay, but the focus listener acts on any
			// nonzero value; with other values m_pDiffView stays null and only the text color and
			// reformat steps run.
			if (m_nColorOption == 80 || m_nColorOption == 64 ||
				m_nColorOption == 96 || m_nColorOption == 112) {

				if (m_pDiffView == null) {
					m_pDiffView = new subDiffView(getContext());
					this.addView(m_pDiffView);
				}
			}

			setBackgroundColor(Color.TRANSPARENT);
			m_padding = (int) AxisLayout.sharedLayout().convertToWidth(PADDING);

			if (m_paintBack == null) m_paintBack = new Paint();

			m_datakind = prop.m_kind;
			m_length = prop.m_length;
			final long nOption = prop.m_attribute;
			// Bit 0x400000 is tested first, so if both bits are set the type is 1.
			if ((nOption & 0x400000L) == 0x400000L) {
				m_nEncType = 1;
			} else if ((nOption & 0x800000L) == 0x800000L) {
				m_nEncType = 2;
			} else {
				m_nEncType = -1;
			}
			m_strEditformat = null;
			m_strEditformat = prop.m_editFormat;
			if (m_strEditformat != null) m_strEditformat = m_strEditformat.trim();

			m_strData = null;
			m_strData = prop.m_data;
			// Data of only blanks becomes "", so the setOutput step below is skipped and
			// m_strRawData also starts empty.
			if (m_strData != null && m_strData.trim().length() <= 0) m_strData = null;
			if (m_strData == null) m_strData = "";
			m_strRawData = m_strData;

			// Single-line mode and end ellipsis are set only when a hint exists.
			if (prop.m_hint != null && prop.m_hint.length() > 0) {
				m_pEditText.setHint(getTranslate(m_pContext, prop.m_hint));
				m_pEditText.setSingleLine(true);
				m_pEditText.setEllipsize(TextUtils.TruncateAt.END);
				if (prop.m_hTextColor != 0) {
					m_pEditText.setHintTextColor((int) AxisColor.getColor(prop.m_hTextColor));
				}
			}

			// Requires more than 4 characters because the suffix strip removes 4 or 6. "edit.png"
			// gives "edit_dn.png" and "edit_ds.png"; "box.9.png" gives "box_dn.9.png" and
			// "box_ds.9.png".
			if (prop.m_backImage != null && prop.m_backImage.trim().length() > 4) {
				m_strNormalImage = prop.m_backImage.trim();
				if (m_strNormalImage.contains(".9.png") && m_strNormalImage.length() > 6) {
					m_strHighlightImage = m_strNormalImage.substring(0, m_strNormalImage.length() - 6) + "_dn.9.png";
					m_strDisableImage = m_strNormalImage.substring(0, m_strNormalImage.length() - 6) + "_ds.9.png";
				} else {
					m_strHighlightImage = m_strNormalImage.substring(0, m_strNormalImage.length() - 4) + "_dn.png";
					m_strDisableImage = m_strNormalImage.substring(0, m_strNormalImage.length() - 4) + "_ds.png";
				}
			}
			// Only the normal image loads now; onDraw loads the highlight or disabled image when
			// that state is drawn.
			if (m_strNormalImage != null) getDrawable(EditType.DEFAULT, m_strNormalImage);

			m_fontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(prop.m_fontSize);
			m_pEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_fontSize);
			m_fontColor = (int) prop.m_textColor;

			// Bit 0x1 adds the comma formatter, 0x2 the password handling, 0x8 blocks focus below,
			// and 0x800 installs the all-caps filter.
			m_bComma = (prop.m_attribute & 1L) == 1L;
			m_bPassword = (prop.m_attribute & 2L) == 2L;
			m_bProtected = (prop.m_attribute & 8L) == 8L;
			m_bUpper = (prop.m_attribute & 0x800L) == 0x800L;

			if (m_bUpper) {
				// setFilters replaces the whole filter list; the length limit is kept in
				// onTextChanged, not by a filter.
				InputFilter[] filterArray = new InputFilter[1];
				filterArray[0] = new InputFilter.AllCaps();
				m_pEditText.setFilters(filterArray);
			}

			// Sets padding, gravity and input class; it must come before the password block, whose
			// setInputType replaces the class set here.
			setEditTextInsets();

			Typeface typeface = AxisFont.getInstance().getFont(prop.m_fontName, prop.m_fontStyle, 0);
			m_pEditText.setTypeface(typeface);
			// When the loaded face lacks a bold style, bold-italic is approximated with fake bold.
			if (prop.m_fontStyle == Typeface.BOLD_ITALIC && !typeface.isBold()) m_pEditText.getPaint().setFakeBoldText(true);
			m_pEditText.setTextColor((int) AxisColor.getColor(m_fontColor, m_Prop.m_alpha));

			if (m_strData != null && m_strData.trim().length() > 0) {
				// setOutput posts its setText; onTextChanged skips it through m_bSetOutput, but
				// afterTextChanged still runs and must not close the keyboard at the length limit.
				m_bSkipEvent = true;
				setOutput(m_strData);
			}

			if (m_bPassword) {
				PasswordTransformationMethod passwordTransMethod = new PasswordTransformationMethod();
				m_pEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				m_pEditText.setTransformationMethod(passwordTransMethod);

				// With the stored SecurityKeypad flag on, the edit box cannot take focus, so the
				// system keyboard does not open; a click raises event 138 through eventSecKeypad.
				boolean bSecKeypad = (Boolean) axStorage.getValue("SecurityKeypad", false);

				if (bSecKeypad) {
					m_pEditText.setFocusable(false);
					m_pEditText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							eventSecKeypad();
						}
					});
				}
			}

			// Protected or disabled fields cannot take focus; setEnable later restores focus only
			// for unprotected fields.
			if (m_bProtected || !isEnable()) {
				m_pEditText.setFocusable(false);
			}

			m_pEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// Search, done and next actions, or a key-down Enter event, close the keyboard
					// and are consumed.
					if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT ||
				       (event != null && event.getAction() == KeyEvent.ACTION_DOWN && actionId == KeyEvent.KEYCODE_ENTER)) {
						hideKeypad();
						return true;
					}
					return false;
				}
			});

			m_pEditText.setOnFocusChangeListener(new EditText.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					try {
						if (hasFocus) {
							// Focus gain claims keyboard ownership, clears the hint, hides the
							// overlay so the raw text is edited, and sends events 101 and 201 with
							// argument 1.
							EDIT_KEYPAD = (axEdit)m_pSelf;
							if (ObjectUtils.isStringExist(m_Prop.m_hint)) m_pEditText.setHint("");
							m_bFocus = true;
							if (m_nColorOption > 0) {
								if (m_pDiffView != null) m_pDiffView.setVisibility(View.INVISIBLE);
								axEdit.this.setTextColor(m_Prop.m_textColor);
							}
							ObjectUtils.eventCall(m_pSelf, 101);
							ObjectUtils.eventCallWithArguments(m_pSelf, 201, 1, 0);
						} else {
							// Must run before EDIT_KEYPAD is cleared, because hideFocusKeypad acts
							// only while this instance is the owner.
							hideFocusKeypad();
							EDIT_KEYPAD = null;
							if (ObjectUtils.isStringExist(m_Prop.m_hint)) m_pEditText.setHint(getTranslate(m_pContext, m_Prop.m_hint));
							m_bFocus = false;
							if (m_nColorOption > 0) {
								if (m_pDiffView != null) m_pDiffView.setVisibility(View.VISIBLE);
								// On blur the typed text goes through setOutput so the overlay
								// shows the formatted value again.
								m_strText = null;
								m_strText = m_pEditText.getText().toString();
								setOutput(m_strText);
							}
							((subView) m_pView).postInvalidate();
							m_strTextBefore = "";
							ObjectUtils.eventCall(m_pSelf, 103);
							ObjectUtils.eventCallWithArguments(m_pSelf, 201, 0, 0);
						}
					} catch (NullPointerException e) {
						// object already released
					}
				}
			});

			// Attached after setOutput above; that setText is posted, so it reaches this watcher,
			// and m_bSkipEvent guards it.
			m_pEditText.addTextChangedListener(twWatcher);
			// Applies the same size to both children so the overlay lines up with the edit box.
			setRect(m_Rect);
		}

		/**
		 * Fetches from the image manager on every call; a missing highlight or disabled image
		 * falls back to the normal drawable.
		 */
		private void getDrawable(final EditType type, final String source) {
			if (type == EditType.DEFAULT) {
				m_drawableNormal = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, m_strNormalImage);
			} else if (type == EditType.HIGHLIGHT) {
				m_drawableHighlight = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, m_strHighlightImage);
				if (m_drawableHighlight == null) m_drawableHighlight = m_drawableNormal;
			} else if (type == EditType.DISABLE) {
				m_drawableDisable = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, m_strDisableImage);
				if (m_drawableDisable == null) m_drawableDisable = m_drawableNormal;
			}
		}

		public void setFocus() {
			
			// The focus request runs 50 ms later through a Handler on the calling thread's looper.
			Handler hdl = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					m_pEditText.requestFocus();
				}
			};
			hdl.sendEmptyMessageDelayed(1, 50);
		}

		public void showKeypad() {
			// Ownership is claimed at once, while the keyboard opens 50 ms later so focus can
			// settle first.
			EDIT_KEYPAD = (axEdit) m_pSelf;

			Handler hdl = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					InputMethodManager imm = (InputMethodManager) (getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
					imm.showSoftInput(m_pEditText, 0);
				}
			};
			hdl.sendEmptyMessageDelayed(1, 50);
		}

		public boolean hideKeypad() {
			// Returning false lets key listeners leave the event unhandled when another field owns
			// the keyboard.
			if (EDIT_KEYPAD != m_pSelf) return false;

			// Without focus, no focus-loss callback will follow, so event 103 is sent here; with
			// focus, clearFocus triggers onFocusChange, which sends it.
			if (!m_pEditText.hasFocus()) {
				m_strTextBefore = "";
				ObjectUtils.eventCall(m_pSelf, 103);
			} else {
				m_pEditText.clearFocus();
			}
			
			InputMethodManager imm = (InputMethodManager) (getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
			imm.hideSoftInputFromWindow(m_pEditText.getWindowToken(), 0);
			EDIT_KEYPAD = null;
			return true;
		}

		
		/**
		 * Hides the keyboard but keeps ownership; the focus listener clears EDIT_KEYPAD right
		 * after calling this.
		 */
		public boolean hideFocusKeypad() {
			if (EDIT_KEYPAD != m_pSelf) return false;

			InputMethodManager imm = (InputMethodManager) (getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
			if(imm.isActive()) imm.hideSoftInputFromWindow(m_pEditText.getWindowToken(), 0);

			return true;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// The image is chosen in order focus, enabled, disabled, and reloaded on each draw.
			// Alpha is scaled by 2.55, so 100 gives 255 and 50 gives 127.
			if (m_drawableNormal != null && isVisible()) {

				Drawable drawable = null;
				if (m_bFocus) {
					getDrawable(EditType.HIGHLIGHT, m_strHighlightImage);
					drawable = m_drawableHighlight;
				} else if (isEnable()) {
					getDrawable(EditType.DEFAULT, m_strNormalImage);
					drawable = m_drawableNormal;
				} else {
					getDrawable(EditType.DISABLE, m_strDisableImage);
					drawable = m_drawableDisable;
				}

				drawable.setBounds(0, 0, m_Rect.width(), m_Rect.height());
				drawable.setAlpha((int) (m_Prop.m_alpha * 2.55F));
				drawable.draw(canvas);
			} else {
				// Without an image the whole view is filled with the layout background color.
				m_paintBack.setColor(m_pView.getBackARGB());
				canvas.drawRect(0, 0, m_Rect.width(), m_Rect.height(), m_paintBack);
			}

			DrawBDLine(canvas);
		}

		@Override
		public void setRect(Rect rect) {
			super.setRect(rect);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rect.width(), rect.height(), Gravity.LEFT | Gravity.TOP);
			m_pEditText.setLayoutParams(params);
			if (m_pDiffView != null) m_pDiffView.setLayoutParams(params);
		}

		/**
		 * Focusability is restored only for fields that are neither protected nor secure-keypad
		 * passwords, so those stay unfocusable after re-enabling.
		 */
		public void setEnable(boolean enable) {
			super.setEnable(enable);
			m_pEditText.setEnabled(enable);

			boolean bSecKeypad = (Boolean) axStorage.getValue("SecurityKeypad", false);

			if (!m_bProtected && !(bSecKeypad && m_bPassword)) {
				m_pEditText.setFocusable(enable);
				m_pEditText.setFocusableInTouchMode(true);
			}
		}
	}

	/**
	 * Catches the Back key release before the input method, closes the keyboard, and returns false
	 * so the input method still handles the key.
	 */
	private class subEditText extends EditText {
		public subEditText(Context context) {
			super(context);
		}

		@Override
		public boolean onKeyPreIme(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
				hideKeypad();
				return false;
			}
			return super.onKeyPreIme(keyCode, event);
		}
	}

	/**
	 * Builds the chain base, then comma, then edit format. When an edit format exists it is the
	 * outermost wrapper, which the cast in onTextChanged depends on.
	 */
	private axis.form.objects.formatter.AxStrFormatter SetAxStrFormatter() {
		axis.form.objects.formatter.AxStrFormatter fmt = new axis.form.objects.formatter.AxStrFormatter();

		if (m_bComma) fmt = new axis.form.objects.formatter.AxCommaFormatter(fmt);
		if (m_strEditformat != null && m_strEditformat.length() > 0) fmt = new axis.form.objects.formatter.AxEditFormatter(fmt, m_strEditformat);

		return fmt;
	}

	/**
	 * "0" and "00" become "0". If the previous text began with '0' and the new value is longer
	 * than one character, leading zeros are stripped: previous "0" and new "05" give "5", and
	 * "000" gives "". Without a leading zero before, "05" is kept.
	 */
	private String ZeroIntialize(String strValue, String strPrevText) {
		String strAfter = strValue;
		if (strValue.equals("0") || strValue.equals("00"))
			strAfter = "0";
		else if (strPrevText.length() > 0 && strPrevText.charAt(0) == '0' && strAfter.length() > 1) {
			int ii = 0;
			while (ii < strAfter.length()) {
				if (strAfter.charAt(ii) == '0')
					ii++;
				else
					break;
			}
			strAfter = strAfter.substring(ii, strAfter.length());
		}
		return strAfter;
	}

	private TextWatcher twWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			if (m_pEditText == null || m_pEditText.getText() == null) {
				m_bSendChangeEvent = false;
				return;
			}

			// Unchanged text sends no event and clears the pending change flag.
			if (m_strTextBefore.equals(s.toString())) {
				m_bSendChangeEvent = false;
				return;

			}

			// The pending change flag wins: it sends 103 and hides the keyboard. Otherwise filling
			// the field closes the keyboard (length 6, typing the sixth character), unless the
			// text came from code. Any other change sends 104.
			if (m_bSendChangeEvent) {
				m_strTextBefore = "";
				ObjectUtils.eventCallNoWait(m_pSelf, 103);
				hideKeypad();
				m_bSendChangeEvent = false;
			} else if (m_length > 0 && m_length == s.length()) {
				if (!m_bSkipEvent) {
					hideKeypad();
				}
			} else if (m_strTextBefore == null || s == null || !m_strTextBefore.equals(s.toString())) {
				ObjectUtils.eventCallNoWait(m_pSelf, 104);
			}

			m_strTextBefore = "";
			m_bSkipEvent = false;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Captured before every edit; the numeric path uses it to undo an over-length edit and
			// to strip leading zeros.
			m_strTextBefore = null;
			m_strTextBefore = s.toString();
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String strBuffer = s.toString();

			// Text written by setOutput is already formatted, so it is not reformatted.
			if (m_bSetOutput) return;

			if (m_datakind == 1) {
				String strTmp = strBuffer;

				axis.form.objects.formatter.AxStrFormatter axStrFmt = SetAxStrFormatter();
				if (m_strEditformat != null && m_strEditformat.length() > 0) {
					axis.form.objects.formatter.AxEditFormatter axEdtFmt = (axis.form.objects.formatter.AxEditFormatter) axStrFmt;
					// A single-character delete asks the edit formatter to rebuild the text from
					// the pre-edit text and cursor position; a null result keeps the buffer as
					// typed.
					if (before == 1 && count == 0) {
						String strAfterDelete = axEdtFmt.removeCharacterOnEditText(m_strEditformat, m_strTextBefore, start);
						if (strAfterDelete != null) strTmp = strAfterDelete;
					}
				}

				String strUnformatted = axStrFmt.RemoveFormat(strTmp);
				String strRaw = ZeroIntialize(strUnformatted, m_strTextBefore);

				// Over-length input falls back to the unformatted previous text: with length 5,
				// "12345" followed by a sixth digit gives a raw length of 6, so raw returns to
				// "12345".
				if (strRaw.length() > m_length) strRaw = axStrFmt.RemoveFormat(m_strTextBefore);

				String strMasked = axStrFmt.MaskingFormat(strRaw);

				m_strRawData = strRaw;
				m_strData = strMasked;

				// Blank text is left as typed, so clearing the field does not write a mask back.
				if (strBuffer != null && strBuffer.trim().length() > 0 && strMasked != null && strMasked.trim().length() >= 0) {
					if (!strBuffer.equals(strMasked)) {
						// This setText re-enters the watcher. The strBuffer.equals(strMasked) check
						// above is what stops a second setText once the text is already masked.
						m_pEditText.setText(strMasked);
						Editable editable = m_pEditText.getEditableText();
						int selection = 0;
						// When the format has '0' digits, what remains after removing them and
						// trimming is taken as a literal suffix, and the caret goes before it.
						// Format "000 kg" gives "kg", so text "123 kg" puts the caret at 4. If the
						// text lacks that suffix, the caret stays at 0.
						if (m_strEditformat != null && m_strEditformat.length() > 0) {
							if (m_strEditformat.contains("0")) {
								String editText = m_strEditformat.replace("0", "").trim();
								if (editable.toString().contains(editText)) {
									selection = editable.length() - editText.length();
									if (selection < 0) selection = editable.length();
								}
							} else {
								selection = editable.length();
							}
						} else {
							selection = editable.length();
						}

						m_pEditText.setSelection(selection);
					}
				}
			} else {
				// Non-numeric kinds accept text up to m_length; longer text is replaced by the
				// last accepted value.
				if (m_strData != null && !m_strData.equals(strBuffer)) {
					if (strBuffer.length() <= m_length) {
						m_strData = strBuffer;
						m_strRawData = strBuffer;
					} else {
						m_strRawData = m_strData;
						// This setText re-enters the watcher; the second pass sees text equal to
						// m_strData and changes nothing.
						m_pEditText.setText(m_strData);
					}
				}
			}

			m_strText = null;
			m_strText = m_pEditText.getText().toString();

			if (m_pDiffView != null) m_pDiffView.invalidate();

			// Each change re-encrypts the value. When the text is unchanged, raw is first reset to
			// the plain buffer, so a value that is already encrypted is not encrypted again.
			if (m_bPassword && m_strRawData.length() > 0) {
				if (m_strTextBefore.equals(strBuffer)) m_strRawData = strBuffer;
				eventEncData(m_strRawData, m_nEncType);
			}
		}
	};

	/**
	 * Runs the end-to-end step first, and uses its result only when the option is positive and the
	 * result is non-null. Either way the single-argument eventEncData produces the stored
	 * m_strRawData.
	 */
	public void eventEncData(final String strData, int option) {
		String strRet = null;
		strRet = evente2eEncData(strData, option);
		if (strRet != null && option > 0) {
			m_bE2eEncrypted = true;
			m_strRawData = eventEncData(strRet);
		} else {
			m_bE2eEncrypted = false;
			m_strRawData = eventEncData(strData);
		}
	}

	/**
	 * Raises event 138 through the object event path.
	 */
	private void eventSecKeypad() {
		Message msg = new Message();
		msg.what = 138;
		OnObjectEvent(msg, this);
	}

	private void setEditTextInsets() {
		m_pEditText.setPadding(m_RectInsets.left, m_RectInsets.top, m_RectInsets.right, m_RectInsets.bottom);

		int nAlign = 0;
		// An unknown alignment leaves horizontal gravity 0, so only vertical centering applies.
		switch (m_Prop.m_dataAlignment) {
		case 0:
			nAlign = Gravity.CENTER;
			break;
		case 1:
			nAlign = Gravity.LEFT;
			break;
		case 2:
			nAlign = Gravity.RIGHT;
			break;
		default:
			nAlign = 0;
			break;
		}

		// Kinds 1 and 5 get the number keyboard; every other kind gets plain text.
		if (m_datakind == 1 || m_datakind == 5) {
			m_pEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else {
			m_pEditText.setInputType(InputType.TYPE_CLASS_TEXT);
		}

		m_pEditText.setGravity(nAlign | Gravity.CENTER_VERTICAL);
	}

	/**
	 * m_strText is computed at once, so callers can read it immediately, while setText is posted
	 * to the edit box's queue. With a color option and no password, the box shows m_strData and
	 * the overlay draws the formatted output. Null input is ignored.
	 */
	private void setOutput(final String sstrInText) {
		if (sstrInText == null) return;
		m_strText = null;
		m_strText = ObjectUtils.setOutput(sstrInText, m_Prop);
		if (m_pEditText != null) {
			m_pEditText.post(new Runnable() {
				@Override
				public void run() {
					m_bSetOutput = true;
					if (m_pEditText == null) return;

					if (m_nColorOption > 0 && !m_bPassword) m_pEditText.setText(m_strData);
					else m_pEditText.setText(m_strText);
					m_bSetOutput = false;

					if (m_pDiffView != null) m_pDiffView.invalidate();
				}
			});
		}
	}

	public void hideKeypad() {
		if (m_pView != null) ((subView) m_pView).hideKeypad();
	}

	public void showKeypad() {
		if (m_pView != null) ((subView) m_pView).showKeypad();
	}

	@Override
	public void refresh() {
		m_fontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(m_Prop.m_fontSize);
		m_pEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_fontSize);
		setOutput(m_strData);
	}

	@Override
	public void free() {
		// The timer is cancelled first so its task stops setting the background during teardown,
		// and the keyboard is hidden before super.free runs.
		if (m_timerBlink != null) {
			m_timerBlink.cancel();
			m_timerBlink = null;
		}
		hideKeypad();
		m_paintBack = null;
		m_strData = null;
		m_strTextBefore = null;
		m_strEditformat = null;
		if (m_Imanager != null) {
			m_Imanager.release();
			m_Imanager = null;
		}

		m_drawableNormal = null;
		m_drawableHighlight = null;
		m_drawableDisable = null;
		super.free();
	}

	@Override
	public void clear() {
		m_strData = null;
		m_strData = "";
		m_strRawData = null;
		m_strRawData = "";

		// The posted hideKeypad checks m_pView again because the object may be freed before the
		// runnable runs.
		setOutput("");

		if (m_pView != null) {
			((subView)m_pView).post(new Runnable() {
				public void run() {
					if (m_pView == null) return;

					hideKeypad();
				}
			});
		}
	}

	@Override
	public void setData(String str, boolean bPaint) {

		// Every setData raises the change flag unless pushData set m_bSetPushData, which is
		// consumed here whatever the outcome.
		if(!m_bSetPushData && !m_bSendChangeEvent) m_bSendChangeEvent = true;
		m_bSetPushData = false;

		// Input longer than m_length is cut: length 4 and "123456" give "1234". Null input returns
		// after the flags are updated.
		if (str != null && str.length() > m_length) str = str.substring(0, m_length);
		if (m_pView == null || str == null) return;

		m_strData = null;
		m_strData = str;
		m_strRawData = null;
		m_strRawData = m_strData;

		if (bPaint) {
			if (m_bPassword) {
				// At full length the skip flag is cleared, so the resulting afterTextChanged can
				// close the keyboard.
				if (str.trim().length() == m_length) m_bSkipEvent = false;
			}

			setOutput(m_strData);

			if (m_pEditText != null) {
				// Posted after setOutput's runnable on the same view, so the caret moves to the
				// end of the new text.
				m_pEditText.post(new Runnable() {
					@Override
					public void run() {
						if (m_pView == null) return;

						if (m_pEditText != null && m_strData != null && m_strData.trim().length() > 0 && m_pEditText.getText().length() > 0) {
							m_pEditText.setSelection(m_pEditText.getText().length());
						}

						if (m_pDiffView != null) m_pDiffView.invalidate();
					}
				});
			}
		}

		// Password values are encrypted here whether or not bPaint is set.
		if (m_bPassword && m_strRawData.length() > 0) eventEncData(m_strRawData, m_nEncType);

		hideKeypad();
	}

	@Override
	public void pushData(String str) {
		// Marks this call so setData does not raise the change event.
		m_bSetPushData = true;
		setData(str, true);
	}

	@Override
	public void setTextColor(long color) {
		if (m_pView != null) {
			// The color is stored without alpha; alpha is applied only when passed to the edit
			// box.
			m_fontColor = (int) color;
			m_pEditText.setTextColor((int) AxisColor.getColor(m_fontColor, m_Prop.m_alpha));
		}
	}

	@Override
	public long getTextColor() {
		if (m_pView != null) return m_fontColor;
		return 0;
	}

	@Override
	public void setFocus() {
		if (m_pView != null) ((subView) m_pView).setFocus();
	}

	@Override
	public String getData() {
		// Decrypts the stored value. When the end-to-end step was not used but an encryption type
		// is set, it encrypts again with that type and decrypts the new value. Non-numeric kinds
		// then lose their formatting; the non-password path also overwrites m_strRawData with the
		// unformatted value.
		if (m_bPassword) {
			String strRet = eventDecData(m_strRawData);
			if (!m_bE2eEncrypted && m_nEncType > 0) {
				eventEncData(strRet, m_nEncType);
				strRet = eventDecData(m_strRawData);
			}
			if (m_datakind != 1) {
				axis.form.objects.formatter.AxStrFormatter axStrFmt = SetAxStrFormatter();
				strRet = axStrFmt.RemoveFormat(strRet);
			}
			return strRet;
		} else {
			if (m_datakind != 1) {
				axis.form.objects.formatter.AxStrFormatter axStrFmt = SetAxStrFormatter();
				m_strRawData = axStrFmt.RemoveFormat(m_strRawData);
			}
			return m_strRawData;
		}
	}

	@Override
	public String getData(int nType) {
		// Same decoding as getData, then convertStringToNString with nType; numeric kind 1 passes
		// false and a "0" default, and other kinds pass true. A negative nType returns the raw
		// value only on the non-password path.
		if (m_bPassword) {
			String strRet = eventDecData(m_strRawData);
			if (!m_bE2eEncrypted && m_nEncType > 0) {
				eventEncData(strRet, m_nEncType);
				strRet = eventDecData(m_strRawData);
			}

			if (m_datakind != 1) {
				axis.form.objects.formatter.AxStrFormatter axStrFmt = SetAxStrFormatter();
				strRet = axStrFmt.RemoveFormat(strRet);
			}

			if (m_datakind == 1) return ObjectUtils.convertStringToNString(strRet, nType, false, "0");
			return ObjectUtils.convertStringToNString(strRet, nType, true);
		} else {
			if (m_datakind != 1) {
				axis.form.objects.formatter.AxStrFormatter axStrFmt = SetAxStrFormatter();
				m_strRawData = axStrFmt.RemoveFormat(m_strRawData);
			}

			if (nType < 0) return m_strRawData;

			if (m_datakind == 1)
				return ObjectUtils.convertStringToNString(m_strRawData, nType, false, "0");
			return ObjectUtils.convertStringToNString(m_strRawData, nType, true);
		}
	}

	public void lu_setenable(boolean bEnable) {
		setEnable(bEnable);
	}

	public void lu_setvisible(boolean bVisible) {
		setVisible(bVisible);
	}

	public boolean lu_getenable() {
		return isEnable();
	}

	public boolean lu_getvisible() {
		return isVisible();
	}

	public String lu_getdata() {
		return getData();
	}

	public void lu_setdata(String str) {
		// Setting the flag here ensures event 103 follows even if a pushData flag was left set.
		m_bSendChangeEvent = true;
		setData(str, true);
	}

	public void lu_setbackgroundColor(long color) {
		setBackColor(color);
	}

	public long lu_getbackgroundColor() {
		return getBackColor();
	}

	public void lu_refresh() {
		refresh();
	}

	public void lu_setFocus() {
		// Both the focus request and the keyboard open run after a 50 ms delay.
		setFocus();
		showKeypad();
	}

	public String lu_getimage() {
		return m_strNormalImage;
	}

	/**
	 * Nothing changes unless the image loads; the highlight and disabled names are then derived
	 * the same way as in setProperties.
	 */
	public void lu_setimage(String imagePath) {

		if (imagePath != null) {
			Drawable temp = m_Imanager.getImage(m_pContext, m_Prop.m_sdHome, imagePath.trim());
			if (temp == null) return;

			m_drawableNormal = temp;
			m_strNormalImage = null;
			m_strNormalImage = imagePath.trim();
			if (m_strNormalImage.contains(".9.png") && m_strNormalImage.length() > 6) {
				m_strHighlightImage = m_strNormalImage.substring(0, m_strNormalImage.length() - 6) + "_dn.9.png";
				m_strDisableImage = m_strNormalImage.substring(0, m_strNormalImage.length() - 6) + "_ds.9.png";
			} else {
				m_strHighlightImage = m_strNormalImage.substring(0, m_strNormalImage.length() - 4) + "_dn.png";
				m_strDisableImage = m_strNormalImage.substring(0, m_strNormalImage.length() - 4) + "_ds.png";
			}
			((subView) m_pView).postInvalidate();
		}
	}

	public void lu_settextColor(long color) {
		setTextColor(color);
	}

	public void lu_clear() {
		clear();
	}

	public long lu_gettextColor() {
		return getTextColor();
	}

	public void lu_setInsets(int top, int left, int bottom, int right) {
		m_RectInsets = null;
		// Arguments arrive as top, left, bottom, right and are reordered into Rect(left, top,
		// right, bottom) before conversion to pixels.
		m_RectInsets = AxisLayout.sharedLayout().convertToRect(new Rect(left, top, right, bottom));
		setEditTextInsets();

		if (m_pDiffView != null) m_pDiffView.postInvalidate();
	}

	public void lu_clearFocus() {
		hideKeypad();
	}

	public String lu_gettext() {
		// Password fields return the decrypted value, since m_strText holds only the masked
		// display.
		if (m_bPassword) return eventDecData(m_strRawData);
		return m_strText;
	}

	/**
	 * A second enable is ignored while blinking, so the saved color from the first call is kept;
	 * disabling restores it.
	 */
	public void lu_blink(boolean bEnable, long color) {
		if (bEnable) {
			if (m_timerBlink != null) return;

			m_lBlinkColor = color;
			m_nSaveBackColor = (int) getBackColor();
			m_timerBlink = new Timer();
			m_timerBlink.schedule(new timerTaskBlink(), 0, BLINK_PERIOD);
		} else {
			if (m_timerBlink == null) return;
			m_timerBlink.cancel();
			m_timerBlink = null;
			setBackColor(m_nSaveBackColor);
		}
	}
}
