/*
 * Shows a full-screen FAQ list built from a string array in which titles and answers alternate, so
 * each pair becomes one TitleInfo row.
 */
package com.calrania.hools.view;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.calrania.hools.R;
import com.calrania.solen.SolenActivity;
import com.calrania.solen.model.TitleInfo;
import com.calrania.solen.view.listadapters.TitleInfoListAdapter;

import java.util.ArrayList;

public class FAQ extends SolenActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.faq);
		super.onCreate(savedInstanceState);
		ArrayList<TitleInfo> titles = new ArrayList<TitleInfo>();

		// the array holds title/info pairs one after another
		String vals[] = getResources().getStringArray(R.array.faqlist);
		// The array needs an even length; with an odd length, vals[i + 1] runs past the end on the
		// last entry.
		for (int i = 0; i < vals.length; i += 2)
			titles.add(new TitleInfo(vals[i], vals[i + 1]));

		ListView listView = (ListView) findViewById(R.id.listView);

		TitleInfoListAdapter adapter = new TitleInfoListAdapter(this, titles);
		listView.setAdapter(adapter);
		listView.setTextFilterEnabled(true);
	}

}
