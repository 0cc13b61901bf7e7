/*
 * Message wall screen whose tab, read from siteId, picks which set of messages Wall loads into a
 * shared list shown by the adapter. Opening it stores the current GMT time as buzzRead, shows a
 * one-time tutorial popup and wires a send button that only tabs 2 and 3 show. Every window focus
 * change reruns update, refreshing the list.
 */
package com.calrania.hools.view;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.calrania.hools.R;
import com.calrania.hools.model.Wall;
import com.calrania.hools.model.elements.Message;
import com.calrania.hools.model.elements.User;
import com.calrania.hools.view.listadapters.MessagesListAdapter;
import com.calrania.solen.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class Buzz extends HoolActivityWithMenu {
	ListView lv;
	MessagesListAdapter myarrayAdapter;
	private ArrayList<Message> myList;
	public static Buzz activ = null;
	Button sendMessageButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the parent's setup runs with these views
		// already in place.
		setContentView(R.layout.messages);
		super.onCreate(savedInstanceState);

		sendMessageButton = (Button) findViewById(R.id.buzzShout);

		// jak masz bufz, to już go widziesz
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Formatting in GMT keeps the stored stamp independent of the device's time zone.
		SimpleDateFormat gmtDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		gmtDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		Editor e = preferences.edit();
		e.putString("buzzRead", gmtDateFormat.format(new Date()));
		e.commit();

		lv = (ListView) findViewById(R.id.MesListView1);
		sendMessageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// On tab 2 the message goes to the logged user's club code with the extra flag
				// true; otherwise it goes to system.
				if (siteId == 2) {
					PopupFactory
							.getSendMessage(context,
									User.getLoggedUser().getMyClub().getCode(),
									true).show();
				} else {
					PopupFactory.getSendMessage(context, "system").show();

				}

			}
		});
		String tutorialMess = preferences.getString("tutorialMessage", "n/a");
		// The "n/a" default means the key was never written; storing "done" keeps the popup from
		// showing again.
		if (tutorialMess.equals("n/a")) {
			Editor ed = preferences.edit();
			ed.putString("tutorialMessage", "done");
			ed.commit();
			PopupFactory
					.getSimple(
							this,
							getString(R.string.tutorial),
							getString(R.string.keep_up_to_date_with_the_game_including_attacks_on_you_or_your_district_),
							1).show();
		}

		super.creating();
	}

	@Override
	public void afterJump() {
		super.afterJump();
		Logger.putLocError("buzz" + siteId);
	};

	@Override
	public void update() {
		super.update();
		// The list and adapter are created on the first update and then reused, so later calls
		// only refill myList and notify the adapter.
		if (myarrayAdapter == null || myList == null) {
			myList = new ArrayList<Message>();
			myarrayAdapter = new MessagesListAdapter(context, myList);
			lv.setAdapter(myarrayAdapter);
			lv.setTextFilterEnabled(true);
		}
		// Tabs 0 to 3 ask Wall for 0, 300, 100 and 200 respectively; any other siteId leaves the
		// list and button as they are.
		if (siteId == 0) {
			sendMessageButton.setVisibility(View.GONE);
			Wall.getMessages(0, myList);
			myarrayAdapter.notifyDataSetChanged();
		} else if (siteId == 1) {
			sendMessageButton.setVisibility(View.GONE);
			Wall.getMessages(300, myList);
			myarrayAdapter.notifyDataSetChanged();
		} else if (siteId == 2) {
			sendMessageButton.setVisibility(View.VISIBLE);
			Wall.getMessages(100, myList);
			myarrayAdapter.notifyDataSetChanged();
		} else if (siteId == 3) {
			sendMessageButton.setVisibility(View.VISIBLE);
			Wall.getMessages(200, myList);
			myarrayAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		update();
	};

	@Override
	protected void onDestroy() {
		context = null;
		super.onDestroy();
	}
}
