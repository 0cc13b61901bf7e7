/*
 * Feeds a list of TitleInfo items to a ListView, showing each item as a row with its title and its
 * info text.
 */
package com.calrania.solen.view.listadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calrania.hools.R;
import com.calrania.solen.SolenActivity;
import com.calrania.solen.model.TitleInfo;

import java.util.ArrayList;

public class TitleInfoListAdapter extends ArrayAdapter<TitleInfo> {
	private final SolenActivity context;
	private final ArrayList<TitleInfo> values;

	public TitleInfoListAdapter(SolenActivity context, ArrayList<TitleInfo> values) {
		super(context, R.layout.skeldyb_elem_titleinfo1, values);
		this.context = context;
		this.values = values;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row view is inflated for every position and filled from values, the same list
		// passed to the superclass. No previous row state carries over, and a position outside the
		// list throws.
		View rowView = inflater.inflate(R.layout.skeldyb_elem_titleinfo1,
				parent, false);
		TextView textView = (TextView) rowView.findViewById(R.id.elemTitle);
		textView.setText(values.get(position).getTitle());
		textView = (TextView) rowView.findViewById(R.id.elemInfo);
		textView.setText(values.get(position).getInfo());
		return rowView;
	}
}
