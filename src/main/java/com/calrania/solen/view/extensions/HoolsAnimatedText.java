package com.calrania.solen.view.extensions;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view whose animateText currently shows the whole text at once
 */
public class HoolsAnimatedText extends TextView {

	public HoolsAnimatedText(Context context) {
		super(context);
	}

	public HoolsAnimatedText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setCharacterDelay(long millis)
	{
		
	}
	
	public void animateText(CharSequence text)
	{
		// The whole text appears in one step, whatever delay was set.
		setText(text);
	}
}
