/*
 * Base adapter for user lists that are never shown empty. notifyDataSetChanged keeps at least one
 * dummy user, and getView inflates elem_dummy for it. Real users get the layout passed to the
 * constructor, reused from convertView when possible. getView sets the nick and, if the layout has
 * a flag view, colors the flag with the three colors of the user's club. Subclasses call getView
 * first and then add to the row it returns.
 */
package com.calrania.hools.view.listadapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calrania.hools.R;
import com.calrania.hools.model.elements.User;
import com.calrania.solen.Logger;
import com.calrania.solen.SolenActivity;
import com.calrania.solen.view.extensions.Flag;

import java.util.ArrayList;

public class PlayerListAdapter extends ArrayAdapter<User> {
	protected SolenActivity context;
	protected ArrayList<User> values;
	/**
	 * Layout for real rows, given to the constructor so one base class can serve different row
	 * designs.
	 */
	private int layoutID;

	public PlayerListAdapter(SolenActivity context,int layoutid,ArrayList<User> values) {
		super(context, layoutid, values);
		layoutID=layoutid;
		this.context =  context;
		this.values = values;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
		View rowView; 
		if (values.get(position).isDummy()) {
			rowView= inflater.inflate(R.layout.elem_dummy, parent, false);
			Logger.putLocError("dummy");
		}else{
			if(convertView==null)
			{
				rowView= inflater.inflate(layoutID, parent, false);
			}
			else
				rowView= convertView;

			TextView frajerName = (TextView) rowView.findViewById(R.id.ElemPlayerName);
			// A recycled view from the dummy layout has no ElemPlayerName, so a null result means
			// a fresh row is inflated.
			if (frajerName==null) {
				rowView= inflater.inflate(layoutID, parent, false);
				frajerName = (TextView) rowView.findViewById(R.id.ElemPlayerName);
			}
			
			// Only layouts that contain elemPlayerFlag get a flag, and each branch logs which case
			// applied.
			if(rowView.findViewById(R.id.elemPlayerFlag)!=null){
				Logger.putLocError("jest flaga");
				((Flag)rowView.findViewById(R.id.elemPlayerFlag)).setFlag(values.get(position).getMyClub().getColor1(), values.get(position).getMyClub().getColor2(), values.get(position).getMyClub().getColor3());
			}else
				Logger.putLocError("nie ma flaga");

			// This check still matters if layoutID itself has no ElemPlayerName, since the lookup
			// then stays null after re-inflating.
			if(frajerName!=null)
				frajerName.setText(values.get(position).getNick());
		}
		return rowView;
	}
	@Override
	public void notifyDataSetChanged(){
		// Removes at most one dummy, unless it is the only entry, and breaks right away to avoid a
		// ConcurrentModificationException. An empty list gets exactly one dummy.
		if(values.size()!=0){
			for (User u:values) {
				if(u.isDummy() && values.size()>1){
					values.remove(u);
					break;
				}
			}
		}else{
			User t= new User("dummy");
			t.setDummy(true);
			values.add(t);
		}

		super.notifyDataSetChanged();
	}
}
