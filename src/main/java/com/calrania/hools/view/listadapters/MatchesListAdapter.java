/*
 * Adapts Match items to the elem_match_info row layout; everything else is inherited from
 * LoadableCollectionListAdapter.
 */
package com.calrania.hools.view.listadapters;

import android.content.Context;

import com.calrania.hools.R;
import com.calrania.hools.model.elements.Match;

import java.util.ArrayList;

public class MatchesListAdapter extends LoadableCollectionListAdapter<Match> {

	public MatchesListAdapter(Context context, ArrayList<Match> values) {
		super(context, R.layout.elem_match_info, values);
	}
}
