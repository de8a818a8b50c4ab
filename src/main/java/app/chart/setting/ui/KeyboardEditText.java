/*
 * Text field that judges whether the soft keyboard is showing by comparing the root view's height
 * with the bottom of the window's visible frame. It reports open or closed, with the keyboard
 * height, to a KeyboardStateListener under its index. Touching it saves the text and asks the
 * listener to show its dummy view; Done notifies the EditDataListener, while Back or
 * IME_ACTION_NONE puts the saved text back when that listener is set. The context must be an
 * Activity, since each window lookup casts it.
 */
package app.chart.setting.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public class KeyboardEditText extends EditText implements TextView.OnEditorActionListener
{
	private int index;
	private InputMethodManager inputMethodManager;
	private String savedText = "";
	/**
	 * Mirrors the view's focus only while mListener is set; layout callbacks are ignored while it
	 * is false.
	 */
	private boolean focused = false;
	/**
	 * Last positive gap seen, updated even when nothing is reported, so a focus gain can pass the
	 * height straight away.
	 */
	private int keyboardHeight = 0;
	/**
	 * Last reported state: a value equal to the root height means closed, anything else is the
	 * keyboard height. It stays 0 until the first layout pass sets it to the root height.
	 */
	private int lastHeight = 0;
	
	public KeyboardEditText(Context context)
	{
		super(context);
		inputMethodManager = (InputMethodManager) getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);
			
		setOnEditorActionListener(this);
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				int action = event.getAction();
				if(action == MotionEvent.ACTION_DOWN)
				{
					final Rect visibleFrame = new Rect();
					((Activity)getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);

					if (mListener != null)
						mListener.showDummyView();
					
					// Snapshot restored if editing is cancelled with Back or IME_ACTION_NONE.
					savedText = getText().toString();
				}
									
				return false;
			}
		});
		
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				final Rect visibleFrame = new Rect();
				((Activity)getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
				if (lastHeight == 0)
					lastHeight = getRootView().getHeight();
				
				if (getRootView().getHeight() - visibleFrame.bottom > 0)
					keyboardHeight = getRootView().getHeight() - visibleFrame.bottom;
				if (mListener == null)
					return;
				
				if (focused == false)
					return;
				
				int currentHeight = getRootView().getHeight() - visibleFrame.bottom;
				
				// Example: root 1920 and visible bottom 1200 give 720; with lastHeight 1920 this
				// reports open with 720 and stores 720, and a repeat pass that still measures 720
				// returns here.
				if (lastHeight == currentHeight)
					return;
				
				if (currentHeight > 0)
				{
					mListener.onKeyboardStateChange(index, true, keyboardHeight);
					lastHeight = keyboardHeight;
				}
				else if(lastHeight != getRootView().getHeight())
				{
					mListener.onKeyboardStateChange(index, false, 0);
					lastHeight = getRootView().getHeight();
				}				
			}
		});
	}
	
	public boolean getFlag()
	{
		return focused;
	}
	
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
	{
		if (actionId == EditorInfo.IME_ACTION_DONE)
		{
			if (editDataListener != null)
				editDataListener.onAfterSetValue();
			
			clearFocus();
			inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
		}
		else if (actionId == EditorInfo.IME_ACTION_NONE)
		{
			if (editDataListener != null)
				setText(savedText);

			clearFocus();
			inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
		}
		
		return false;	
	}
	
	
	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect)
	{
		final Rect visibleFrame = new Rect();
		((Activity)getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
		
		if (mListener == null)
		{
			super.onFocusChanged(focused, direction, previouslyFocusedRect);
			return;
		}
		
		// Reports straight away on a focus change, using the last keyboardHeight measured, without
		// waiting for a layout pass.
		if (focused)
		{
			this.focused = true;
			mListener.onKeyboardStateChange(index, true, keyboardHeight);
		}
		else
		{
			this.focused = false;
			mListener.onKeyboardStateChange(index, false, 0);
		}
				
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}
	
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) 
	{
		if ((keyCode ==  KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP))
		{
			if (editDataListener != null)
				setText(savedText);

			clearFocus();
			inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
		}
		
		// The key still goes on to the default handling after the text is restored and focus is
		// cleared.
		return super.onKeyPreIme(keyCode, event);
	}
	
	public void setIndex(int index) 
	{
		this.index = index;
	}
	
	public void setOnKeyboardStateChangeListener(KeyboardStateListener mListener) {
		this.mListener = mListener;
	}
	
	public KeyboardStateListener mListener;
	
	public interface KeyboardStateListener {
		public void onKeyboardStateChange(int index, boolean isKeyboardOpened, int keyboardHeight);
		public void showDummyView();
	}
	
	interface EditDataListener
	{
		public void onAfterSetValue();
		public void onBeforeSetValue();
	}
	private EditDataListener editDataListener;
	
	public void setEditDataListener(EditDataListener editDataListener)
	{
		this.editDataListener = editDataListener;
	}
}
