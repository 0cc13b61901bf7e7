/*
 * Adapts MultiKickass items to the elem_multi_kickass row layout; everything else is inherited
 * from LoadableCollectionListAdapter.
 */
package com.calrania.hools.view.listadapters;

import android.content.Context;

import com.calrania.hools.R;
import com.calrania.hools.model.elements.MultiKickass;

import java.util.ArrayList;

public class MultiKickassListAdapter extends LoadableCollectionListAdapter<MultiKickass> {

	public MultiKickassListAdapter(Context context, ArrayList<MultiKickass> values) {
		super(context, R.layout.elem_multi_kickass, values);
	}
}
