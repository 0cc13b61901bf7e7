/*
 * Adapts Achivment items to the elem_achivment row layout; everything else is inherited from
 * LoadableCollectionListAdapter.
 */
package com.calrania.hools.view.listadapters;

import android.content.Context;

import com.calrania.hools.R;
import com.calrania.hools.model.elements.Achivment;

import java.util.ArrayList;

public class AchivmentListAdapter extends LoadableCollectionListAdapter<Achivment> {

	public AchivmentListAdapter(Context context, ArrayList<Achivment> values) {
		super(context, R.layout.elem_achivment, values);
	}
}
