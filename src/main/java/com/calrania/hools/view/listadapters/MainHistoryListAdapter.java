/*
 * Shows one history entry per row. getView inflates a new main_history2 row for every position and
 * passes it, with the entry, to the static fillRow. fillRow writes the coordinates, a signed
 * damage text whose icon depends on the attack and gained flags, and three cost boxes. The three
 * boxes share one included layout, and each holds a value text and an icon. Because fillRow needs
 * only a view and an entry, any row built from the same layout can be filled by calling it.
 */
package com.calrania.hools.view.listadapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrania.hools.R;
import com.calrania.hools.model.elements.MainHistoryEntry;
import com.calrania.hools.view.HoolActivity;

import java.util.ArrayList;

public class MainHistoryListAdapter extends ArrayAdapter<MainHistoryEntry> {

	protected final HoolActivity context;
	protected final ArrayList<MainHistoryEntry> values;
	/**
	 * The row must contain every id looked up here. If one is missing, findViewById returns null
	 * and the following call on it throws.
	 */
	public static void fillRow(View rowView,MainHistoryEntry value){
		TextView coordinates = (TextView) rowView.findViewById(R.id.MainHistory2TextView1);
		int x =value.getX();
		int y= value.getY();
		int sid = value.getSid();

		// Coordinates print as x:y:sid after a leading space, so x 3, y 7 and sid 12 give "
		// 3:7:12".
		coordinates.setText(" "+x+":"+y+":"+sid);

		//Dmg relatywne
		TextView dmg = (TextView) rowView.findViewById(R.id.MainHistory2TextView02);
		ImageView ikonkaataku = (ImageView) rowView.findViewById(R.id.MainHistory2ImageView2);
		// A wasAttack value of 1 shows the damage negated, so 40 becomes "-40", and the icon from
		// the layout stays. Any other value shows "+40" with the defend icon.
		if(value.getWasAttack() == 1)
		{
			dmg.setText("-"+value.getDmg());
		}
		else
		{
			dmg.setText("+"+value.getDmg());
			ikonkaataku.setImageResource(R.drawable.defend);
		}

		// A gained value of 1 runs after the branch above and overrides both its icon and its
		// sign, so the damage shows unsigned.
		if(value.getGained() == 1)
		{
			ikonkaataku.setImageResource(R.drawable.loading);
			dmg.setText(Integer.toString(value.getDmg()));
		}

		TextView costEngValue;
		TextView costMoneyValue;
		TextView costSuperMoneyValue;
		// All three cost boxes include the same layout, so CostMoney and CostIV are not unique in
		// the row. Each lookup is therefore made inside its own box.
		RelativeLayout costEng=(RelativeLayout) rowView.findViewById(R.id.MainHistory2IncludeCost1);
		costEngValue = (TextView) costEng.findViewById(R.id.CostMoney);
		costEngValue.setText(Integer.toString(value.getCostEnergy()));

		RelativeLayout costSuperMoney=(RelativeLayout) rowView.findViewById(R.id.MainHistory2IncludeCost2);
		costSuperMoneyValue = (TextView) costSuperMoney.findViewById(R.id.CostMoney);
		costSuperMoneyValue.setText(Integer.toString(value.getCostSuperMoney()));

		RelativeLayout costMoney=(RelativeLayout) rowView.findViewById(R.id.MainHistory2IncludeCost3);
		costMoneyValue = (TextView) costMoney.findViewById(R.id.CostMoney);
		costMoneyValue.setText(Integer.toString(value.getCostMoney()));

		ImageView costEngIV = (ImageView) costEng.findViewById(R.id.CostIV);
		costEngIV.setImageResource(R.drawable.lightingbolt);

		ImageView costSuperMoneyIV = (ImageView) costSuperMoney.findViewById(R.id.CostIV);
		costSuperMoneyIV.setImageResource(R.drawable.mic_picoin);

		ImageView costMoneyIV = (ImageView) costMoney.findViewById(R.id.CostIV);
		costMoneyIV.setImageResource(R.drawable.mic_money);
	}

	public MainHistoryListAdapter(HoolActivity context, ArrayList<MainHistoryEntry> values) {
		super(context, R.layout.elem_items, values);
		this.context = context;
		this.values = values;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
		// convertView is ignored and a new row is built each time, so nothing set for an earlier
		// entry carries over.
		View rowView= inflater.inflate(R.layout.main_history2, parent, false);

		fillRow(rowView,values.get(position));

		return rowView;
	}
}
