/*
 * Variant of the owned-items row whose second button also uses the item. On success it refreshes
 * the amount, drops the item from the list once none remain and updates the activity. On a status
 * of "F" it shows the response in a popup.
 */
package com.calrania.hools.view.listadapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.calrania.hools.JSONHolder;
import com.calrania.hools.R;
import com.calrania.hools.model.elements.User;
import com.calrania.hools.model.elements.items.Przedmiot;
import com.calrania.hools.view.HoolActivity;
import com.calrania.hools.view.PopupFactory;

import java.util.ArrayList;

public class ItemUseListAdapter extends ItemProfileListAdapter {

	public ItemUseListAdapter(HoolActivity context, ArrayList<Przedmiot> values) {
		super(context, values);
	}

	/**
	 * Gives the click listener below a reference to the adapter, since "this" inside the listener
	 * is the listener itself.
	 */
	ItemUseListAdapter adapter = this;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = super.getView(position, convertView, parent);
		final TextView ammount = (TextView) rowView
				.findViewById(R.id.itemAmmount);
		Button buy = (Button) rowView.findViewById(R.id.EIbutton2);
		buy.setText(R.string.use);
		buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JSONHolder resp = User.getLoggedUser().getEquipment()
						.equip(values.get(position), 14);
				// Only status "F" counts as failure here; every other status is treated as
				// success.
				if (resp.getString("status").equals("F")) {
					PopupFactory.getPropper(
							context,
							getContext().getString(R.string.inventory),
							resp).show();
				} else {
					ammount.setText(Integer.toString(values.get(position)
							.getAmmount()));
					if (values.get(position).getAmmount() == 0) {
						adapter.remove(values.get(position));
					}
					adapter.notifyDataSetChanged();
					context.update();

				}

			}
		});
		return rowView;
	}
}
