/*
 * An EditText that shows a delete icon at its right end while it holds text, and clears the text
 * when a tap ends near that end. Each constructor stores the context before init, which loads the
 * icon and registers a text watcher that calls updateDrawable after every edit. Init also calls it
 * once, so the starting state is right. Clearing the text fires the watcher again, which takes the
 * icon away.
 */
package com.mirino.sdk.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.EditText;

import com.mirino.sdk.utils.ResourceUtils;
import com.mirino.sdk.utils.ScreenUtils;

/**
 * The type Edit text with del.
 */
public class EditTextWithDel extends EditText {
	private static final String TAG = "EditTextWithDel";
	private Drawable leftDrawable;
	private Drawable closeDrawable;
	private Context context;

	/**
	 * Instantiates a new Edit text with del.
	 * @param context the context
	 */
	public EditTextWithDel(Context context) {
		super(context);
		this.context = context;
		init();
	}

	/**
	 * Update drawable.
	 */
	final void updateDrawable() {
		// Only the right compound drawable changes; the left, top and bottom ones are read back
		// and kept as they are.
		if (length() < 1) {
			setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0], getCompoundDrawables()[1], null, getCompoundDrawables()[3]);
		} else {
			// This also sets the left, top and bottom padding to zero, keeping 10 dp on the right
			// only.
			setPadding(0, 0, ScreenUtils.dpToPx(10), 0);//paddingRight must remain enough width
			setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0], getCompoundDrawables()[1],closeDrawable, getCompoundDrawables()[3]);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (closeDrawable != null && event.getAction() == MotionEvent.ACTION_UP) {
			int eventX = (int) event.getRawX();
			int eventY = (int) event.getRawY();
			Log.e(TAG, "eventX = " + eventX + "; eventY = " + eventY);
			Rect rect = new Rect();
			getGlobalVisibleRect(rect);
			// The hit area is the rightmost 50 pixels of the visible rect, a fixed pixel width
			// that does not scale with screen density.
			rect.left = rect.right - 50;
			if (rect.contains(eventX, eventY)) {
				if (!TextUtils.isEmpty(getText())) {
					setText("");
				}
			}
		}
		// The event still reaches EditText after a clear, so its own cursor and focus handling run
		// as usual.
		return super.onTouchEvent(event);
	}

	private void init() {
		closeDrawable = context.getResources().getDrawable(ResourceUtils.getDrawableId(context, "bssdk_close_fork"));
		this.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateDrawable();
			}
		});
		updateDrawable();
	}

	public EditTextWithDel(Context context, final AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();

	}

	/**
	 * Instantiates a new Edit text with del.
	 * @param context the context
	 * @param attrs   the attrs
	 */
	public EditTextWithDel(Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}


}
