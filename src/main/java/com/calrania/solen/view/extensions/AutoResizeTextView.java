/*
 * Fits the text by lowering its pixel size one step at a time, starting from the size it had at
 * construction, until it fits or is no longer above 8. This runs each time the view is resized or
 * its text changes. Because it always starts from that size, shorter text can grow back.
 */
package com.calrania.solen.view.extensions;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Single-line text view that shrinks its text size until the text fits its bounds.
 */
public class AutoResizeTextView extends TextView {
	private static final float MIN_SIZE = 8;
	private float maxSize;

	public AutoResizeTextView(Context context) {
		super(context);
		maxSize = getTextSize();
	}

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maxSize = getTextSize();
	}

	public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		maxSize = getTextSize();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit(w, h);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
		fit(getWidth(), getHeight());
	}

	private void fit(int w, int h) {
		int aw = w - getCompoundPaddingLeft() - getCompoundPaddingRight();
		int ah = h - getCompoundPaddingTop() - getCompoundPaddingBottom();
		// maxSize is 0 until the constructor body sets it, and this guard skips fitting until
		// then, as well as while the view has no room.
		if (aw <= 0 || ah <= 0 || maxSize <= 0)
			return;
		TextPaint p = new TextPaint(getPaint());
		String s = getText().toString();
		float size = maxSize;
		p.setTextSize(size);
		// Example: starting at 20 px, text whose width and line height both fit at 14 px ends at
		// 14.
		while (size > MIN_SIZE && (p.measureText(s) > aw || p.descent() - p.ascent() > ah)) {
			size--;
			p.setTextSize(size);
		}
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
}
