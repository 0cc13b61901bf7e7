/*
 * Generic row adapter for loadable elements: each real element fills a row inflated from the
 * layout given to the constructor, while dummy elements get a fixed dummy row. A recycled view is
 * reused only for a real element, and only when it is not a dummy row.
 */
package com.calrania.hools.view.listadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.calrania.hools.R;
import com.calrania.hools.model.elements.Loadable;
import com.calrania.solen.Logger;

import java.util.ArrayList;

public class LoadableCollectionListAdapter<T extends Loadable> extends ArrayAdapter<T> {
	private final Context context;
	private final ArrayList<T> values;
	private int layoutId = R.layout.elem_fight_history;

	public LoadableCollectionListAdapter(Context context, int layoutId, ArrayList<T> values) {
		super(context, layoutId, values);
		this.layoutId = layoutId;
		this.context = context;
		this.values = values;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Dummy rows are inflated fresh each time, so a recycled view is never used for them.
		if ((values.get(position)).isDummy()) {
			rowView = inflater.inflate(R.layout.elem_dummy, parent, false);
		}
		else {
			if (convertView == null) {
				// Real rows use the layout id passed to the constructor, which replaces the
				// default elem_fight_history.
				rowView = inflater.inflate(layoutId, parent, false);
			}
			else
				rowView = convertView;
			// a recycled dummy row can't be reused for a real element
			if (rowView.findViewById(R.id.dummyText) != null) {
				rowView = inflater.inflate(layoutId, parent, false);
			}

			(values.get(position)).fillElemView(rowView);
			Logger.putLocError("Not a dummy");

		}
		return rowView;
	}

}
