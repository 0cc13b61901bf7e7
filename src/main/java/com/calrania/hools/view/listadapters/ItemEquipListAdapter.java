/*
 * Extends the profile item list by turning each row's EIbutton2 into an equip button. A tap equips
 * that row's item into the slot that Profil reports as active. On failure it shows a popup built
 * from the server response; on success it refreshes this list and the activity.
 */
package com.calrania.hools.view.listadapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.calrania.hools.JSONHolder;
import com.calrania.hools.R;
import com.calrania.hools.model.elements.User;
import com.calrania.hools.model.elements.items.Przedmiot;
import com.calrania.hools.view.HoolActivity;
import com.calrania.hools.view.PopupFactory;
import com.calrania.hools.view.Profil;

import java.util.ArrayList;

public class ItemEquipListAdapter extends ItemProfileListAdapter {

    /**
     * Holds this adapter so the anonymous click listener can call notifyDataSetChanged on it.
     */
    ItemEquipListAdapter self=this;

    public ItemEquipListAdapter(HoolActivity context, ArrayList<Przedmiot> values) {
        super(context, values);

    }

    @Override
    public View getView(final int position,final View convertView, ViewGroup parent) {
        View rowView = super.getView(position,convertView,parent);

        Button buy = (Button) rowView.findViewById(R.id.EIbutton2);
        buy.setText(R.string.equip);
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // values and context are inherited from ItemProfileListAdapter; the item and the
                // slot are both read at click time, not when the row is bound.
                JSONHolder resp=User.getLoggedUser().getEquipment().equip(values.get(position),Profil.getActiveInvSlot());
                // Only status "F" is treated as failure; any other status refreshes the list first
                // and then calls context.update().
                if(resp.getString("status").equals("F")){
                    PopupFactory.getPropper(context,getContext().getString(R.string.inventory), resp).show();
                }else{
                    self.notifyDataSetChanged();
                    context.update();
                }
            }
        });

        // 4. return rowView

        return rowView;

    }
}
