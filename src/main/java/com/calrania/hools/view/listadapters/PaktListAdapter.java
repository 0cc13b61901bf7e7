/*
 * Shows pacts through the loadable collection adapter and gives type-0 pacts the peace icon.
 */
package com.calrania.hools.view.listadapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrania.hools.R;
import com.calrania.hools.model.elements.Pakt;

import java.util.ArrayList;

public class PaktListAdapter extends LoadableCollectionListAdapter<Pakt> {

	private final Context context;
	private final ArrayList<Pakt> values;

	public PaktListAdapter(Context context, ArrayList<Pakt> values) {
		super(context, R.layout.elem_pact, values);
		this.context =  context;
		this.values = values;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = super.getView(position, convertView, parent);
		
		// The icon is set only when the list is non-empty and its first entry is not a dummy. Type
		// 0 gets the peace icon, and any other type keeps the icon the row already has.
		if(values.size()!=0&&(!values.get(0).isDummy())){
			ImageView icon = (ImageView) rowView.findViewById(R.id.eDIV);
			if(values.get(position).getType() == 0)
			{
				icon.setImageResource(R.drawable.peace);
			}
		}
		return rowView;
	}


}
