package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

// Stand-in for the Facebook SDK LikeView: an empty view, as there is no Facebook to like on.
public class LikeView extends View {
	private String objectId;

	public LikeView(Context context) {
		super(context);
	}

	public LikeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}
}
