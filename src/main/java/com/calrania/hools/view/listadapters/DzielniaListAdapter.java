/*
 * Adapts Dzielnia items to the elem_district row layout; everything else is inherited from
 * LoadableCollectionListAdapter.
 */
package com.calrania.hools.view.listadapters;

import android.content.Context;

import com.calrania.hools.R;
import com.calrania.hools.model.elements.Dzielnia;

import java.util.ArrayList;

public class DzielniaListAdapter extends LoadableCollectionListAdapter<Dzielnia> {

	public DzielniaListAdapter(Context context, ArrayList<Dzielnia> values) {
		super(context, R.layout.elem_district, values);
	}
}
