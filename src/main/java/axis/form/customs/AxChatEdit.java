/*
 * Wraps an EditText in a FrameLayout to act as a chat input form, configured from a
 * colon-separated list of key=value pairs. As the line count changes, the edit field switches
 * between a fixed single-line height and wrap-content, up to five lines. Focus changes and
 * keyboard-height updates send event 201 through ObjectUtils with the keyboard height minus the
 * status bar height. A static field records which instance currently owns the soft keypad.
 * showKeypad opens the input method through a delayed handler message, and hideKeypad, certain
 * keys and editor actions close it; most other form overrides do nothing.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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
import axis.common.AxisEnvironments;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.common.util.axImageManager;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;

/**
 * <p>
 * 채팅 폼 에디트 클래스.
 *
 */
public class AxChatEdit extends AxisForm {
	
	private String TAG = getClass().getName();
	private static final String PROP_HINT = "Hint";
	private static final String PROP_LINE_SPACING = "LineSpacing";
	private static final String PROP_EDITABLE = "Editable";
	
	/**
	 * Computed once per instance from the shared layout's width and height conversions of 10, and
	 * applied on all four sides in setProperties.
	 */
	private final int PADDING_HORIZONTAL = (int) AxisLayout.sharedLayout()
			.convertToWidth(10);
	private final int PADDING_VERTICAL = (int) AxisLayout.sharedLayout()
			.convertToHeight(10);

	/**
	 * Records the last value passed to lu_setVisible.
	 */
	private boolean m_bVisible = true;
	private subEditText m_pEditText;

	private FrameLayout m_pLayout = null;
	private Rect m_Rect = null;
	/**
	 * Layout params for the outer frame, built in setProperties and cleared by free.
	 */
	FrameLayout.LayoutParams m_params = null;
	private Context m_pContext = null;
	private AxisForm m_pSelf = null;
	private Handler m_pHandler = null;
	/**
	 * Last line count seen by the text watcher; it starts at 1 to match the single-line height set
	 * in setProperties, so the first line typed causes no relayout.
	 */
	private int m_nLines = 1;

	/**
	 * 키패드 객체.
	 * 키패드가 올라 와 있는 에디터를 나타냄.
	 */
	private static AxChatEdit EDIT_KEYPAD = null;

	/**
	 * Nine-patch background name, loaded from sdHomePath in setProperties.
	 */
	private String IMAGE_TEXT_BG = "chat_input.9.png";

	/**
	 * Stays zero until setKeyboardHeight is called, and while it is zero, gaining focus sends no
	 * 201 event.
	 */
	private int m_nKeyboardHeight = 0;
	private int m_nStatusBarHeight = 0;
	/**
	 * Set only by setKeyboardUp; setKeyboardHeight re-sends the keyboard event only while this is
	 * true.
	 */
	private boolean m_bKeyboardUp = false;

	/**
	 * 생성자.
	 * @param context	문맥
	 * @param properties foLayoutProperties
	 * @param rect		렉트
	 */
	public AxChatEdit(Context context, fmProperties.foLayoutProperties properties, Rect rect) {
		super(context, properties, rect);
		m_pContext = context;
		// Lets the anonymous listeners and the handler pass this instance as an AxisForm to event
		// calls and compare it with EDIT_KEYPAD.
		m_pSelf = this;
		m_Rect = rect;

		m_pLayout = new FrameLayout(m_pContext);
		m_pLayout.setFocusable(true);
		m_pLayout.setFocusableInTouchMode(true);

		m_pEditText = new subEditText(context);
		m_pEditText.setSelected(false);
		m_pEditText.setFocusable(true);
		m_pEditText.setFocusableInTouchMode(true);
		// The autofill flag exists only from API 26, so older platforms skip it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			m_pEditText.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
		}
		// Must run after m_Rect, m_pLayout and m_pEditText are assigned, because it sizes both
		// views from m_Rect and adds the edit text to the layout.
		setProperties(properties);

		// 리스너
		// android qwerty edit keypad에서 enter key listener.
		m_pEditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// The key is consumed only when hideKeypad returns true, meaning this instance
				// owned the keypad; otherwise the key passes on.
				if (keyCode == KeyEvent.KEYCODE_ESCAPE || keyCode == KeyEvent.KEYCODE_BACK
						|| keyCode == KeyEvent.KEYCODE_CALL || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
					return hideKeypad();
				}
				return false;
			}
		});

		// 다른 3자판 키패드는 onKey 안 탐. 그래서 따로 붙임
		m_pEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// These three actions close the keypad and are always consumed, whether or not
				// this instance owned it.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
						|| actionId == EditorInfo.IME_ACTION_NEXT) {
					hideKeypad();
					return true;
				}
				return false;
			}

		});

		m_pEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean focus) {
				// A NullPointerException during event dispatch is swallowed, so a focus change
				// never crashes the view.
				try {
					if (focus) {
						// Example: keyboard height 800 and status bar 60 send event 201 with
						// arguments 2 and 740.
						if (m_nKeyboardHeight > 0) {
							AxChatEdit.EDIT_KEYPAD = (AxChatEdit) m_pSelf;
							ObjectUtils.eventCallWithArguments(m_pSelf, 201, 2, m_nKeyboardHeight - m_nStatusBarHeight);
						}
					} else {
						// On focus loss, ownership is released and event 201 is sent with zeros.
						AxChatEdit.EDIT_KEYPAD = null;
						ObjectUtils.eventCallWithArguments(m_pSelf, 201, 0, 0);
					}
				} catch (NullPointerException e) {
				}
			}
		});

		m_pEditText.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// textView의 line수가 변경된 경우에만 처리.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int nCurrentTextLines = m_pEditText.getLineCount();
				// Relayout happens only when the line count changes, not on every keystroke.
				if (m_nLines != nCurrentTextLines) {
					m_nLines = nCurrentTextLines;
					// One line is budgeted a fifth of the form rect height; for example, a rect
					// height of 500 gives 100 px.
					int nVisibleLineHeight = m_Rect.height() / 5;

					if (nCurrentTextLines == 1) {
						// 1줄일 때는 고정 높이로 다시 레이아웃
						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(m_Rect.width(), nVisibleLineHeight, Gravity.BOTTOM | Gravity.LEFT);
						m_pEditText.setLayoutParams(params);
					} else {
						// 2줄 이상일 때는 내용에 맞춤
						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(m_Rect.width(), FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT);
						m_pEditText.setLayoutParams(params);
					}
				}
			}
		});

		// A Handler built without a looper binds to the constructing thread; any message it
		// receives opens the soft input, without checking the message code.
		m_pHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (m_pContext != null && m_pEditText != null) {
					InputMethodManager imm = (InputMethodManager) m_pContext.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(m_pEditText, 0);
				}
			}
		};
	}

	@Override
	public void refresh() {
	}

	@Override
	public void reload() {
	}

	@Override
	public void clear() {
	}

	@Override
	public String getGridHeader() {
		return null;
	}

	@Override
	public int getGridHeaderLength() {
		return 0;
	}

	private class subEditText extends EditText {
		public subEditText(Context context) {
			super(context);
		}

		@Override
		public boolean onKeyPreIme(int keyCode, KeyEvent event) {
			// On back-key release, the keypad is closed here, but false is returned so the input
			// method still handles the back key itself.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
				hideKeypad();

				// 가상키패드 백키를 Consuming하지 않는다.
				return false;
			}
			return super.onKeyPreIme(keyCode, event);
		}
	}

	private void setProperties(fmProperties.foLayoutProperties properties) {
		String szHint = "";
		boolean bEditable = false;

		// Example: "Hint=Message:Editable=true" gives hint "Message" and an editable field. Pairs
		// without "=" and unknown keys are skipped, a later duplicate key overrides an earlier
		// one, and only the exact text "true" enables editing. On any exception the defaults stay:
		// an empty hint and no editing.
		if (ObjectUtils.isStringExist(properties.m_data)) {
			try {
				String splitProp[] = properties.m_data.split(":");
				for (int i = 0; i < splitProp.length; i++) {
					String value[] = splitProp[i].split("=");
					if (value.length > 1) {
						if (value[0].equals(PROP_HINT))
							szHint = value[1];
						else if (value[0].equals(PROP_EDITABLE))
							bEditable = value[1].equals("true") ? true : false;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Hint Text
		m_pEditText.setHint(szHint);
		// EditText 입력 시 커서가 위로 움직임
		m_pEditText.setGravity(Gravity.BOTTOM);
		// Background
		m_pEditText.setBackgroundColor(AxisColor.getARGB((int) properties.m_paintColor));
		// Font
		Typeface font = AxisFont.getInstance().getFont(properties.m_fontName, properties.m_fontStyle, 0);
		m_pEditText.setTypeface(font);
		// Font Size
		m_pEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				AxisFont.getInstance().getFontSizePixelsFromPoints(properties.m_fontSize));
		// Font Color
		m_pEditText.setTextColor(AxisColor.getARGB((int) properties.m_textColor));

		// Location, Size
		m_params = new FrameLayout.LayoutParams(m_Rect.width(), FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT);
		m_params.setMargins(m_Rect.left, m_Rect.top, 0, 0);
		m_pLayout.setLayoutParams(m_params);

		// 1줄일 때의 TextView높이를 기준으로 라인수 계산. (여기서의 height가 결국 bolder를 포함한다)
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(m_Rect.width(), m_Rect.height() / 5, Gravity.BOTTOM | Gravity.LEFT);
		m_pEditText.setLayoutParams(params);

		m_pEditText.setPadding(PADDING_HORIZONTAL, PADDING_VERTICAL, PADDING_HORIZONTAL, PADDING_VERTICAL);

		// Caps the growth that the text watcher allows at five lines.
		m_pEditText.setMaxLines(5);
		Drawable bg = axImageManager.getImageVolatile(m_pContext, AxisEnvironments.sdHomePath, IMAGE_TEXT_BG);
		// This drawable replaces the background color set earlier in this method.
		m_pEditText.setBackgroundDrawable(bg);

		m_pLayout.addView(m_pEditText);

		// A non-editable field cannot take focus, so the focus listener never sends its keyboard
		// events for it.
		if (bEditable == false) {
			m_pEditText.setFocusable(false);
		}
	}

	@Override
	public void setBackColor(long color) {
	}

	@Override
	public void setTextColor(long color) {
	}

	@Override
	public void setEnable(boolean enable) {
		// editText 에서 필요 없음 
	}

	@Override
	public void timeout(int timeout) {
	}

	@Override
	public void setFocus() {
	}

	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public void setVisible(boolean visible) {
	}

	@Override
	public void setLayout(Rect pRect, boolean bAnimation) {
	}

	@Override
	public Rect getRect(boolean bLayout) {
		return m_Rect;
	}

	@Override
	public void setRect(Rect pRect) {
	}

	@Override
	public void pushData(String szLiData) {
	}

	@Override
	public void setData(String szData, boolean bDomain) {
		try {
			if (m_pEditText == null)
				return;

			// The text is posted to the view's queue so this can be called from any thread. The
			// inner null check covers a free that runs before the post executes. bDomain is
			// ignored.
			m_pEditText.post(new Runnable() {
				@Override
				public void run() {
					if (m_pEditText != null) {
						m_pEditText.setText(szData);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setData(byte[] pData, int nLength, int nKey) {
	}

	@Override
	public String getData() {
		// After free this returns an empty string instead of reading the field.
		if (m_pEditText == null)
			return "";

		return m_pEditText.getText().toString();
	}

	@Override
	public int getRowCount() {
		return 0;
	}

	@Override
	public int getColCount() {
		return 0;
	}

	public void setMaxLength(int nLength) {
	}

	@Override
	public String getItemData(int nIndex, int nColumn) {
		return null;
	}

	@Override
	public void pushItemData(String szLiData, int nRow, int nCol) {
	}

	@Override
	public void setItemData(String someData, int type, int len, boolean bPaint) {
	}

	@Override
	public void setGridHeader(String szHeader) {
	}

	@Override
	public int getValidRowCount() {
		return 0;
	}

	@Override
	public long getBackColor() {
		return 0;
	}

	@Override
	public void pushObject(String szText, ArrayList<AxisPush> arrPairs, AxisPush axisPush) {
	}

	@Override
	public void insert(int start, String someData) {
	}

	@Override
	public void remove(int start) {
	}

	@Override
	public long getTextColor() {
		return 0;
	}

	@Override
	public void setDomino() {
	}

	@Override
	public boolean isEnable() {
		return false;
	}

	@Override
	public View getView() {
		return m_pLayout;
	}

	@Override
	public void setAllData(String szData) {
	}

	public void setKeyboardHeight(int keyboardHeight) {
		m_nKeyboardHeight = keyboardHeight;
		// Re-sends the event whenever the height changes while the keyboard is up, with the
		// status bar subtracted as on focus.
		if (m_nKeyboardHeight > 0 && m_bKeyboardUp == true) {
			AxisForm child = m_pSelf;
			AxChatEdit.EDIT_KEYPAD = (AxChatEdit) child;
			ObjectUtils.eventCallWithArguments(child, 201, 2, keyboardHeight - m_nStatusBarHeight);
		}
	}

	public int getKeyboardHeight() {
		return m_nKeyboardHeight;
	}

	public void setStatusBarHeight(int statusBarHeight) {
		m_nStatusBarHeight = statusBarHeight;
	}

	public int getStatusBarHeight() {
		return m_nStatusBarHeight;
	}

	public int getCurrentLines() {
		return m_pEditText.getLineCount();
	}

	public int getCurrentHeight() {
		// Returns how much taller the field is than its single-line height; for example, rect
		// height 500 and field height 260 give 260 - 100 = 160, and one line gives zero.
		int nCount = m_pEditText.getLineCount();
		int nHeight = m_pEditText.getHeight();

		int h = m_Rect.height() / 5;
		int nVisibleLineHeight = m_pEditText.getHeight() - h;
		return nVisibleLineHeight;
	}

	public void setKeyboardUp(boolean bKeyboardUp) {
		m_bKeyboardUp = bKeyboardUp;
	}

	public boolean getKeyboardUp() {
		return m_bKeyboardUp;
	}

	public void lu_setVisible(final boolean visible) {
		if (m_pLayout == null)
			return;
		m_bVisible = visible;

		// INVISIBLE hides the frame but keeps its space in the parent.
		if (visible)
			m_pLayout.setVisibility(View.VISIBLE);
		else
			m_pLayout.setVisibility(View.INVISIBLE);
	}

	public String lu_getdata() {
		return getData();
	}

	public void lu_setdata(final String data) {
		// Goes through setData, so the text is applied asynchronously.
		setData(data, true);
	}

	public String lu_gettext() {
		return getData();
	}

	public void lu_settext(final String data) {
		// Unlike lu_setdata, this sets the text immediately on the calling thread with no null
		// check, so it must run on the UI thread before free.
		m_pEditText.setText(data);
	}

	public void lu_clear() {
		if (m_pEditText == null)
			return;

		m_pEditText.setText("");
	}

	public void lu_onKeypadFree() {
	}

	///////////////////// 키패드 영역.
	public void showKeypad() {
		// Ownership is claimed at once, before the soft input opens 50 ms later, so a hideKeypad
		// call in between still closes it.
		EDIT_KEYPAD = (AxChatEdit) m_pSelf;
		m_pHandler.sendEmptyMessageDelayed(1, 50);
	}

	public boolean hideKeypad() {
		// Only the owning instance closes the keypad; others return false so their key listener
		// does not consume the key.
		if (EDIT_KEYPAD != m_pSelf)
			return false;

		// Without focus, event 103 is sent directly. With focus, clearing it triggers the focus
		// listener, which sends event 201 with zeros.
		if (!m_pEditText.hasFocus()) {
			ObjectUtils.eventCall(m_pSelf, 103);
		} else // 포커스 강제로 해제
		{
			m_pEditText.clearFocus();
		}

		// CloseKeypad --------------------------------------------------------
		InputMethodManager imm = (InputMethodManager) m_pContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window token of the edit text identifies which window's soft input to hide.
		imm.hideSoftInputFromWindow(m_pEditText.getWindowToken(), 0);
		// --------------------------------------------------------------------

		EDIT_KEYPAD = null;

		return true;
	}

	public boolean isShowKeyPad() {
		// True when any instance owns the keypad, not only this one.
		return EDIT_KEYPAD != null;
	}

	@Override
	public void free() {
		// Releases static ownership so the static field does not keep a freed form. Afterwards,
		// methods that read m_pEditText without a null check, such as getCurrentLines and
		// lu_settext, must not be called.
		if (EDIT_KEYPAD == m_pSelf)
			EDIT_KEYPAD = null;
		m_pEditText = null;
		m_params = null;
	}
}
