/*
 * A labelled numeric input that shows a title and a KeyboardEditText framed by left and right edge
 * images in one row. The view registers itself as the field's keyboard-state listener and passes
 * keyboard state changes and dummy-view requests on to valueChangeListener with itself attached.
 * The field's before and after set-value events are passed on with this view or its index.
 * setValuewithKeypadGubn edits the text from a custom keypad, deleting on -1 and appending a digit
 * otherwise, within maxLength and without a leading zero. onKeyboardStateChange and showDummyView
 * do not check for null, so setOnSetValueListener must be called before the field can raise those
 * events.
 */
package app.chart.setting.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import app.chart.util.ChartUnitManager;
import app.chart.util.ChartUtils;

public class InputFieldView extends FrameLayout implements KeyboardEditText.KeyboardStateListener
{

	private final int unusedInt = -1;
	int index = 0;
	/**
	 * This class applies the limit only in setValuewithKeypadGubn; setValueInit can set longer
	 * text.
	 */
	int maxLength = 3;

	private ImageView leftArrow, rightArrow;

	FrameLayout parentFrame = null;

	private TextView titleView;
	ValueChangeListener valueChangeListener;
	private KeyboardEditText valueField;

	public InputFieldView(Context context)
	{
		super(context);

		initViews();
	}

	public boolean getFlag()
	{
		return this.valueField.getFlag();
	}

	public int getIndex()
	{
		return index;
	}

	public KeyboardEditText.KeyboardStateListener getKeyBoardStatechangeListener()
	{
		return this.valueField.mListener;
	}

	public String getValue()
	{
		return valueField.getText().toString();
	}

	private void initViews()
	{

		titleView = new TextView(getContext());
		titleView.setTypeface(ChartUnitManager.tfNormal);
		this.addView(titleView);

		leftArrow = new ImageView(getContext());
		leftArrow.setBackgroundDrawable(NinePatchCache.getInstance().getImage("input_left"));
		this.addView(leftArrow);

		rightArrow = new ImageView(getContext());
		rightArrow.setBackgroundDrawable(NinePatchCache.getInstance().getImage("input_right"));
		this.addView(rightArrow);

		valueField = new KeyboardEditText(this.getContext());
		valueField.setTypeface(ChartUnitManager.tfBold);
		valueField.setTextSize(ChartUnitManager.changeFontSize(18));
		valueField.setTextColor(ChartUtils.colorFromString("0xff423e3e"));
		// This view is the field's default listener, which is how keyboard events reach
		// onKeyboardStateChange.
		valueField.setOnKeyboardStateChangeListener(this);
		valueField.setEditDataListener(new KeyboardEditText.EditDataListener()
		{
			public void onAfterSetValue()
			{
				if (InputFieldView.this.valueChangeListener != null)
				{
					InputFieldView.this.valueChangeListener.onAfterSetValue(InputFieldView.this.index);
				}
			}

			public void onBeforeSetValue()
			{
				if (InputFieldView.this.valueChangeListener != null)
				{
					InputFieldView.this.valueChangeListener.onBeforeSetValue(InputFieldView.this);
				}
			}
		});

		valueField.setBackgroundDrawable(NinePatchCache.getInstance().getImage("input_center"));

		valueField.setImeOptions(EditorInfo.IME_ACTION_DONE);

		this.addView(valueField);

		// Title spans 0–120, left edge image 120–130, field 130–230 and right edge image from 229,
		// all 60 units high.
		ChartUtils.setFLayoutAuto(titleView, 0, 0, 120, 60);
		ChartUtils.setFLayoutAuto(valueField, 130, 0, 100, 60);
		ChartUtils.setFLayoutAuto(leftArrow, 120, 0, 10, 60);
		ChartUtils.setFLayoutAuto(rightArrow, 229, 0, 10, 60);
	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{

		return this.valueField.onEditorAction(v, actionId, event);
	}

	@Override
	public void onKeyboardStateChange(int state, boolean intoState, int keyGubn)
	{
		// This is called without a null check, so a null valueChangeListener throws here.
		this.valueChangeListener.onKeyboardStateChange(state, this, intoState, keyGubn);
	}

	public void setIndex(int index)
	{
		this.index = index;
		// The index is also passed to the field so that the field's own events carry the same
		// position.
		this.valueField.setIndex(index);
	}

	public void setInputType(int inputType)
	{
		valueField.setInputType(inputType);
	}

	public void setMaxLength(int ml)
	{
		this.maxLength = ml;
	}

	/**
	 * This replaces this view as the field's listener, so onKeyboardStateChange and showDummyView
	 * stop being forwarded.
	 */
	public void setOnKeyboardStateChangeListener(KeyboardEditText.KeyboardStateListener listener)
	{
		this.valueField.setOnKeyboardStateChangeListener(listener);
	}

	public void setOnSetValueListener(ValueChangeListener listener)
	{
		this.valueChangeListener = listener;
	}

	public void setParentFrameLayout(FrameLayout framelayout)
	{
		this.parentFrame = framelayout;
	}

	public void setTitleGravity(int g)
	{
		this.titleView.setGravity(g);
	}

	public void setTitleText(String text)
	{
		titleView.setText(text);
	}

	public void setTitleTextColor(int color)
	{
		titleView.setTextColor(color);
	}

	public void setTitleTextSize(int size)
	{
		titleView.setTextSize(size);
	}

	public void setTitleTypeface(Typeface typeface)
	{
		titleView.setTypeface(typeface);
	}

	public void setValueGravity(int g)
	{
		valueField.setGravity(g);
	}

	public void setValueInit(String text)
	{
		valueField.setText(text);
	}

	public void setValueTextColor(int color)
	{
		valueField.setTextColor(color);
	}

	public void setValueTextSize(int size)
	{
		valueField.setTextSize(size);
	}

	public void setValueTypeface(Typeface typeface)
	{
		valueField.setTypeface(typeface);
	}

	/**
	 * With maxLength 3: "12" plus 5 gives "125", "125" plus 7 is ignored, "0" plus 4 gives "4",
	 * and "" or "0" plus 0 gives "0". -1 on "" leaves the text unchanged.
	 */
	public void setValuewithKeypadGubn(int keyPadGubn)
	{
		String data = valueField.getText().toString();

		// -1 removes the last digit, any other key appends its digit
		if (keyPadGubn == -1)
		{
			if (data.equals(""))
			{
			}
			else
			{
				data = data.substring(0, data.length() - 1);
				valueField.setText(data);
			}

		}
		else
		{
			// A full field normally ignores the key. With maxLength 1 the single digit is replaced
			// instead, e.g. "3" plus 7 gives "7".
			if (data.length() >= this.maxLength)
			{
				if (this.maxLength == 1)
				{
					data = String.format("%d", keyPadGubn);
					valueField.setText(data);
				}
			}
			else
			{
				if (keyPadGubn == 0)
				{
					if (data.equals(""))
					{
						data = "0";
					}
					else if (data.equals("0"))
					{
						data = "0";
					}
					else
					{
						data = String.format("%s%d", data, keyPadGubn);
					}
				}
				else
				{
					// A lone "0" is replaced rather than extended, so the value never gets a
					// leading zero.
					if (data.equals("0"))
					{
						data = String.format("%d", keyPadGubn);
					}
					else
					{
						data = String.format("%s%d", data, keyPadGubn);
					}
				}

				valueField.setText(data);
			}

		}

	}

	@Override
	public void showDummyView()
	{
		// Like onKeyboardStateChange, this throws if setOnSetValueListener was never called.
		this.valueChangeListener.showDummyView();
	}

	/**
	 * Set-value and keyboard events carry either this view or its index.
	 */
	public interface ValueChangeListener
	{
		public void onAfterSetValue(int position);

		public void onBeforeSetValue(InputFieldView inputField);

		public void onKeyboardStateChange(int state, InputFieldView inputField, boolean intoState, int keyGubn);

		public void showDummyView();
	}

}
