/*
 * Club relation whose list row reuses the match title field: after the base class fills the row,
 * type 0 shows "Zgoda" and any other value shows "Kosa".
 */
package com.calrania.hools.model.elements;

import android.view.View;
import android.widget.TextView;

import com.calrania.hools.R;

public class Pakt extends ClubsRelation {
	 
	public static Pakt getInstance() {
	    return new Pakt();
	}
	
	int type;

	@Override
	public void fillElemView(View v) {
		super.fillElemView(v);
		TextView title=(TextView)v.findViewById(R.id.matchTitle);
		if(title!=null) {	
			if(type==0) {
				title.setText("Zgoda");
			}
			else {
				title.setText("Kosa");
			}
		}
		
	}

	public int getType() {
	    return type;
	}
	
	
	
}
