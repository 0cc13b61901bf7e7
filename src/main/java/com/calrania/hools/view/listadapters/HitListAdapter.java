/*
 * Shows a list of plain strings, one per row, in the single text view of the fight-history row
 * layout. A recycled row is reused when one is given; otherwise a new one is inflated. Only the
 * text is rebound, so no per-position state is left behind on reused rows.
 */
package com.calrania.hools.view.listadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calrania.hools.R;

import java.util.ArrayList;

public class HitListAdapter extends ArrayAdapter<String> {
        private final Context context;
        private final ArrayList<String> values;

    public HitListAdapter(Context context, ArrayList<String> values) {
                super(context, R.layout.elem_fight_history, values);
                this.context = context;
                this.values = values;
        }

        @Override
        public View getView(final int position,final View convertView, ViewGroup parent) {
                // 1. Create inflater
                View rowView;
                if(convertView == null) {
                    LayoutInflater inflater = (LayoutInflater) context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    // 2. Get rowView from inflater
                    rowView = inflater.inflate(R.layout.elem_fight_history, parent, false);
                }else{
                    rowView=convertView;
                }
                // 3. Get  views from the rowView
                TextView mess = (TextView) rowView.findViewById(R.id.EMTextView2);
                // The string at this position is set as is; a null entry goes straight to setText.
                mess.setText(values.get(position));


                return rowView;
        }
}
