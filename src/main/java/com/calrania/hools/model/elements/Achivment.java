/*
 * Fills an achievement row view with name, level, value, description and bonus text, a progress
 * bar, and an icon looked up by name.
 */
package com.calrania.hools.model.elements;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrania.hools.R;

public class Achivment extends Loadable {
	String name;
	String description;
	String icon;
	int req;
	int level;
	int value;
	int bonus;
	@Override
	public void fillElemView(View achivmentView){
		super.fillElemView(achivmentView);
		((TextView)achivmentView.findViewById(R.id.Achivmentname)).setText(name);
		((TextView)achivmentView.findViewById(R.id.Achivmentlevel)).setText(""+level);
		((TextView)achivmentView.findViewById(R.id.Achivmentvalue)).setText(""+value);
		((TextView)achivmentView.findViewById(R.id.Achivmentdescription)).setText(description);
		((TextView)achivmentView.findViewById(R.id.Achivmentbonus).findViewById(R.id.CostMoney)).setText(""+bonus);
		// The bar runs from 0 to req, so value 3 with req 10 shows it 30 percent full.
		ProgressBar achivmentbar =(ProgressBar)achivmentView.findViewById(R.id.achivmentProgressBar1);
		achivmentbar.setMax(req);
		achivmentbar.setProgress(value);
		// getIdentifier returns 0 when no drawable carries the name in icon, and the row then
		// shows badge_2_1.
		int id=achivmentView.getContext().getResources().getIdentifier("com.calrania.hools:drawable/" + icon, "drawable", achivmentView.getContext().getPackageName());
		if(id==0)			((ImageView)achivmentView.findViewById(R.id.Achivmenticon)).setImageResource(R.drawable.badge_2_1);
		else
			((ImageView)achivmentView.findViewById(R.id.Achivmenticon)).setImageResource(id);
		
	}
}
