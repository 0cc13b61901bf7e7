/*
 * Compound view that inflates the bonus2 layout and fills its title and description fields with a
 * bonus's prefix, profession, effect and signed value.
 */
package com.calrania.solen.view.extensions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrania.hools.R;
import com.calrania.solen.Logger;

public class Bonus extends RelativeLayout {

	public Bonus(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bonus2, this);
	}

	public Bonus(Context context) {
		super(context);
	}
	
	/**
	 * Same as the five-argument form with an empty suffix.
	 */
	public void setBonus(String prefix, String profession, String effect, int value)
	{
		setBonus(prefix,profession,effect, value, "");
	}

    public void setBonus(String prefix, String profession, String effect, int value, String additionalSign)
    {
        Logger.putLocError("seting bonus)");
        ((TextView)this.findViewById(R.id.newBonusTitle)).setText(prefix);
        ((TextView)this.findViewById(R.id.newBonusTitle2)).setText(profession);
        TextView desc = (TextView)this.findViewById(R.id.newBonusDesc);
        TextView desc2 = (TextView)this.findViewById(R.id.newBonusDesc2);
        desc.setText(effect);
        desc2.setText(value+additionalSign);
        // Zero and positive values get a leading plus and green text, while negative ones are red
        // and take their minus from the number itself; value 5 with suffix % shows +5%.
        if (value>=0)
        {
            desc2.setText("+"+desc2.getText());
            desc2.setTextColor(this.getResources().getColor(R.color.green));
        }
        if (value< 0)
        {
            desc2.setTextColor(this.getResources().getColor(R.color.red));
        }
    }
}
