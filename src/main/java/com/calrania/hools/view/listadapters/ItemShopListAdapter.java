/*
 * Shows shop items with a buy button and a buy-and-equip button, and hides the condition bar.
 * Items limited to one supporter type are locked for other users and get a note saying who may buy
 * them.
 */
package com.calrania.hools.view.listadapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrania.hools.JSONHolder;
import com.calrania.hools.R;
import com.calrania.hools.model.Shops;
import com.calrania.hools.model.elements.User;
import com.calrania.hools.model.elements.items.Przedmiot;
import com.calrania.hools.view.HoolActivity;
import com.calrania.hools.view.PopupFactory;

import java.util.ArrayList;

public class ItemShopListAdapter extends ItemListAdapter {

	/**
	 * Holds the same activity as the parent's field.
	 */
	HoolActivity context;

	public ItemShopListAdapter(HoolActivity context,
			ArrayList<Przedmiot> values) {
		super(context, values);
		this.context = context;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = super.getView(position, convertView, parent);
		ProgressBar status = (ProgressBar) rowView
				.findViewById(R.id.itemStatusBar);
		status.setVisibility(View.GONE);
		final TextView ammount = (TextView) rowView
				.findViewById(R.id.itemAmmount);

		Button buy = (Button) rowView.findViewById(R.id.EIbutton2);
		final Button buyequip = (Button) rowView.findViewById(R.id.EIbutton3);
		// An only_for of 0 means anyone may buy; otherwise the item is open only to users whose
		// supporter type equals only_for minus 1, so an only_for of 2 allows type 1.
		if (values.get(position).getOnly_for() != 0
				&& values.get(position).getOnly_for() - 1 != User
						.getLoggedUser().getSupporter_type()) {
			TextView desc = (TextView) rowView
					.findViewById(R.id.itemDescription);
			if (User.getLoggedUser().getSupporter_type() == 0) {
				desc.setText(desc.getText() + "\n"
						+ context.getString(R.string.only_for_hools));
			}
			if (User.getLoggedUser().getSupporter_type() == 1) {
				desc.setText(desc.getText() + "\n"
						+ context.getString(R.string.only_for_ultras));
			}
			buy.setEnabled(false);
			buyequip.setEnabled(false);
		}
		else{
			// Buttons are re-enabled here because a recycled row may have been locked for an
			// earlier item.
			buy.setEnabled(true);
			buyequip.setEnabled(true);
		}
		// The buy-and-equip button is shown only for items that have a default slot.
		if (values.get(position).getDefaultSlot() != 0)
			buyequip.setVisibility(View.VISIBLE);

		buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Status "S" marks a successful purchase; the new amount is then read back from
				// the item.
				JSONHolder resp = Shops.buyItem(values.get(position));
				if (resp.getString("status").equals("S")) {
					ammount.setText(Integer.toString(values.get(position)
							.getAmmount()));
					context.update();
				} else {
					PopupFactory.getPropper(
							context,
							getContext().getString(R.string.item_buy),
							resp).show();

				}

			}
		});
		buyequip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Buys the item and equips it into its default slot in a single call.
				User.getLoggedUser()
						.getEquipment()
						.buyequip(1, values.get(position),
								values.get(position).getDefaultSlot(),context);

			}
		});
		return rowView;
	}

}
