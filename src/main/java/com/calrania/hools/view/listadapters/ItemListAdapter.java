/*
 * Renders each item as a list row with its icon, name, description, amount, price, condition bar,
 * modifier stats and equipped mark. While the list has no real items, it keeps a single
 * placeholder item in it. getView reuses a recycled row when it gets one and overwrites its
 * content for the new item. notifyDataSetChanged adds or drops the placeholder before the list
 * refreshes.
 */
package com.calrania.hools.view.listadapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrania.hools.R;
import com.calrania.hools.controler.AvatarFactory;
import com.calrania.hools.model.elements.User;
import com.calrania.hools.model.elements.items.Przedmiot;
import com.calrania.hools.view.HoolActivity;
import com.calrania.solen.Logger;

import java.util.ArrayList;
import java.util.Locale;

public class ItemListAdapter extends ArrayAdapter<Przedmiot> {

	/**
	 * Typed as HoolActivity so that subclasses can call update() on it after buying or using an
	 * item.
	 */
	protected HoolActivity context;
	/**
	 * The same list handed to the ArrayAdapter; notifyDataSetChanged edits it directly to add or
	 * drop the placeholder.
	 */
	protected ArrayList<Przedmiot> values;

	public ItemListAdapter(HoolActivity context, ArrayList<Przedmiot> values) {
		super(context, R.layout.elem_items, values);
		this.context = context;
		this.values = values;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView;
		// A row is inflated only when no recycled view is offered; the steps below overwrite
		// whatever the recycled row showed.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			rowView = inflater.inflate(R.layout.elem_items, parent, false);
		}
		else
			rowView = convertView;
		TextView name = (TextView) rowView.findViewById(R.id.itemName);
		TextView description = (TextView) rowView
				.findViewById(R.id.itemDescription);
		RelativeLayout costRL = (RelativeLayout) rowView
				.findViewById(R.id.EITIncludeCost);
		ImageView priceIcon = (ImageView) costRL.findViewById(R.id.CostIV);
		TextView price = (TextView) costRL.findViewById(R.id.CostMoney);
		TextView ammount = (TextView) rowView.findViewById(R.id.itemAmmount);
		ImageView icon = (ImageView) rowView.findViewById(R.id.itemIcon);
		ProgressBar status = (ProgressBar) rowView
				.findViewById(R.id.itemStatusBar);
		status.setProgress(values.get(position).getState());
		Resources res = context.getResources();
		// The old bounds are saved and copied onto whichever drawable ends up on the bar, so a
		// swapped-in drawable covers the same area.
		Rect bounds = status.getProgressDrawable().getBounds();
		// Above 75 the bar uses bar_exp and below 25 bar_health; from 25 to 75 it keeps the
		// drawable it already had.
		if (values.get(position).getState() > 75) {
			status.setProgressDrawable(res.getDrawable(R.drawable.bar_exp));
		}
		if (values.get(position).getState() < 25) {
			status.setProgressDrawable(res.getDrawable(R.drawable.bar_health));
		}
		status.getProgressDrawable().setBounds(bounds);
		// The first character of the code is cut off, so a code of "#sword" looks up the icon
		// "item_sword".
		icon.setImageBitmap(AvatarFactory.getIcon(context, "item_"
				+ values.get(position).getCode().substring(1)));
		name.setText(values.get(position).getName());
		description.setText(values.get(position).getDescription());
		ammount.setText(Integer.toString(values.get(position).getAmmount()));
		// A price of 0 means the item is sold for the other currency, so the super price is shown
		// with its own icon instead.
		if (values.get(position).getPrice() != 0) {
			priceIcon.setImageResource(R.drawable.mic_money);
			price.setText(Integer.toString(values.get(position).getPrice()));
		}
		else {
			priceIcon.setImageResource(R.drawable.mic_picoin);
			price.setText(Integer.toString(values.get(position).getSuper_price()));
		}
		LinearLayout descript = (LinearLayout) rowView
				.findViewById(R.id.EIStats1LL);
		LinearLayout line = null;
		View itemView = LayoutInflater.from(context).inflate(
				R.layout.item_stat, null, false);
		ImageView logo = (ImageView) itemView
				.findViewById(R.id.ItemStatImageView1);
		logo.setImageBitmap(AvatarFactory.getIcon(context, "skill_"
				+ "district_defence"));
		TextView value = (TextView) itemView
				.findViewById(R.id.ItemStatTextView2);
		value.setText(Integer.toString(100));
		Logger.putLocError(descript.getWidth() + " " + itemView.getWidth());
		// Stat views left from a recycled row are cleared before this item's modifiers are added.
		descript.removeAllViews();
		// For example, 5 modifiers give one line with modifiers 0 and 1 and a second line with 2,
		// 3 and 4, while 4 modifiers all share a single line.
		for (int i = 0; i < values.get(position).getMods().size(); i++) {
			// a new stat line starts with the first modifier and, for five or more, again at the third
			if (i == 0 || i == 2
					&& values.get(position).getMods().size() >= 5) {

				line = (LinearLayout) LayoutInflater.from(context).inflate(
						R.layout.item_description_line, null, false);
				descript.addView(line);
				line.setGravity(Gravity.CENTER_HORIZONTAL);
			}

			itemView = LayoutInflater.from(context).inflate(
					R.layout.item_stat, null, false);
			logo = (ImageView) itemView.findViewById(R.id.ItemStatImageView1);
			// A modifier name such as "Street Fight" becomes the icon name "skill_street_fight".
			logo.setImageBitmap(AvatarFactory.getIcon(context, "skill_"
					+ values
							.get(position).getMods().get(i).getName()
							.replace(' ', '_').toLowerCase(Locale.getDefault())));
			value = (TextView) itemView.findViewById(R.id.ItemStatTextView2);
			value.setText(Integer.toString(values.get(position).getMods()
					.get(i).getValue()));
			line.addView(itemView);

		}
		// Both branches set the visibility, so a recycled row never keeps the mark of the item it
		// showed before.
		if (User.getLoggedUser().getEquipment().isEquiped(values.get(position))) {
			ImageView equ = (ImageView) rowView.findViewById(R.id.ItemEquipped);
			equ.setVisibility(View.VISIBLE);
		} else
			rowView.findViewById(R.id.ItemEquipped).setVisibility(View.GONE);
		// The placeholder item has the code "#empty"; its row hides the normal content and shows
		// only its name as a message.
		if (values.get(position).getCode().equals("#empty")) {
			LinearLayout allLL = (LinearLayout) rowView.findViewById(R.id.AllLL);
			allLL.setVisibility(View.GONE);
			TextView empty=(TextView) rowView.findViewById(R.id.elemItemEmptyT);
			empty.setVisibility(View.VISIBLE);
			empty.setText(values.get(position).getName());
			
		} else {
			rowView.findViewById(R.id.AllLL).setVisibility(View.VISIBLE);
			rowView.findViewById(R.id.elemItemEmptyT).setVisibility(View.GONE);
		}
		
		return rowView;
	}

	@Override
	public void notifyDataSetChanged() {
		if (values.size() == 0) {
			values.add(Przedmiot.emptyList);
		}
		else if (values.size() > 1)
			values.remove(Przedmiot.emptyList);

		super.notifyDataSetChanged();
	}

}
