/*
 * Compound view that inflates a three-stripe colour layout and tints each stripe with the colour
 * Game.getColor returns for the matching string.
 */
package com.calrania.solen.view.extensions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calrania.hools.R;
import com.calrania.solen.Game;

public class Flag extends RelativeLayout {

	public Flag(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.club_colours_horizontal, this);
	}

	public Flag(Context context) {
		super(context);
	}

    public void setFlag(String c1, String c2, String c3)
    {
        setFlag(c1,c2,c3, 0);
    }

	public void setFlag(String c1, String c2, String c3, int type)
	{
		ImageView color1 = (ImageView)this.findViewById(R.id.color1);
		ImageView color2 = (ImageView)this.findViewById(R.id.color2);
		ImageView color3 = (ImageView)this.findViewById(R.id.color3);
		
		// Each stripe keeps its drawable and is tinted through setColorFilter, so c1, c2 and c3
		// map one to one onto color1, color2 and color3.
		color1.setColorFilter(Game.getColor(c1, 255));
		color2.setColorFilter(Game.getColor(c2, 255));
		color3.setColorFilter(Game.getColor(c3, 255));
	}
}
