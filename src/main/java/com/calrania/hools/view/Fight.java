/*
 * Base duel screen. It enables power-up buttons only for items the user owns, picks a random
 * background, and runs a four-button weapon selector. The selector keeps exactly one button
 * selected and copies the choice into both chosenWeapon and Duels.setActiveWeapon. The run button
 * and the back key share one rule that decides between an escape-warning popup and leaving.
 * onDestroy clears static state held by AvatarFactory, Duels and HitTask so it does not outlive
 * the screen.
 */
package com.calrania.hools.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.calrania.hools.R;
import com.calrania.hools.controler.AvatarFactory;
import com.calrania.hools.controler.HitTask;
import com.calrania.hools.model.Duels;
import com.calrania.hools.model.elements.User;
import com.calrania.hools.model.elements.items.Przedmiot;
import com.calrania.solen.Logger;

import java.util.ArrayList;

public class Fight extends HoolActivity {
	/**
	 * Holds this activity so the anonymous listeners can pass it to PopupFactory.
	 */
	Fight context;
	boolean mayLeave = false; // czy uzytkownik ma mozliwosc ucieczki
	ImageButton run;
	
	int activeImage = 1;
	ProgressBar strengthBar;
	ImageButton wFist;
	ImageButton wStreet;
	ImageButton wBlade;
	ImageButton wGun;
	/**
	 * 0 fist, 1 street, 2 blade, 3 gun; always set together with Duels.setActiveWeapon.
	 */
	int chosenWeapon = 0;

	/**
	 * Kept so onDestroy can recycle the decoded background.
	 */
	Bitmap bg;

	@Override
	public void onBackPressed() {
		// The warning appears only if mayLeave is false, both fighters have HP above 0 and both
		// have at least 10 respect. Otherwise the screen closes; for example, a defeated opponent
		// (HP 0) lets the user leave at once. The run button repeats this condition.
		if(!mayLeave && Duels.getFrajer().getHp()>0 && User.getLoggedUser().getHp() > 0 && Duels.getFrajer().getRespect()>=10 && User.getLoggedUser().getRespect()>=10){
				PopupFactory.getEscape(context,getString(R.string.if_you_run_away_you_will_lose_much_of_your_respect_)).show();
		}else{
			this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		ImageButton ups1 = (ImageButton) findViewById(R.id.DuelFightButton3);
		ImageButton ups2 = (ImageButton) findViewById(R.id.ImageButton03);
		ImageButton ups3 = (ImageButton) findViewById(R.id.ImageButton04);

		// adding ups
		ups1.setEnabled(false);
		ups2.setEnabled(false);
		ups3.setEnabled(false);

		ArrayList<Przedmiot> myList = new ArrayList<Przedmiot>();
		// Fills myList from the equipment; the loop then matches those items by code.
		User.getLoggedUser().getEquipment().addItems(15, myList);
		for (int i = 0; i < myList.size(); i++) {
			Logger.putLocError("ups code is-" + myList.get(i).getCode());
			// Each fixed code enables one button; if the same code appears twice, the later item's
			// listener replaces the earlier one.
			if (myList.get(i).getCode().equals("#2kzwtywayy8z4dg")) {
				ups1.setEnabled(true);
				ups1.setOnClickListener(PopupFactory.getUpsClickListener(this,myList.get(i),null,15));
			}
			if (myList.get(i).getCode().equals("#d99eiguqyekduse")) {
				ups2.setEnabled(true);
				ups2.setOnClickListener(PopupFactory.getUpsClickListener(this,myList.get(i),null,15));
			}
			if (myList.get(i).getCode().equals("#du7e94lkd7ru45i")) {
				ups3.setEnabled(true);
				ups3.setOnClickListener(PopupFactory.getUpsClickListener(this,myList.get(i),null,15));
			}
		}
		
		ImageView tlo = (ImageView) findViewById(R.id.duelFightBackground);
		BitmapFactory.Options  opts = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel instead of 4, halving the memory for this full-screen
		// image.
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		// Math.random()*11 lies in [0, 11), so tloid runs from 1 to 11; ids below 10 get a leading
		// zero, so 5 becomes "tlo05" and 11 stays "tlo11".
		int tloid=(int)(Math.random()*11)+1;
		bg = android.graphics.BitmapFactory.decodeResource(getResources(),context.getResources().getIdentifier("com.calrania.hools:drawable/tlo"+(tloid<10 ? "0":"")+tloid,null,null),opts);
		tlo.setImageBitmap(bg);
		 
		wFist = (ImageButton) findViewById(R.id.duelButton1);
		wStreet = (ImageButton) findViewById(R.id.duelButton2);
		wBlade = (ImageButton) findViewById(R.id.duelButton3);
		wGun = (ImageButton) findViewById(R.id.duelButton4);

		// Fist is the default, so Duels is set to weapon 0 before any tap to keep it in step with
		// the UI.
		wFist.setSelected(true);
		Duels.setActiveWeapon(0);
		wFist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				wFist.setSelected(true);
				wStreet.setSelected(false);
				wBlade.setSelected(false);
				wGun.setSelected(false);
				chosenWeapon = 0;
				Duels.setActiveWeapon(0);
			}
		});

		// substring(1) drops the first character of the slot code; a remainder of "none" means an
		// empty slot and disables the button, otherwise the remainder names the "item_" icon.
		if (!User.getLoggedUser().getEquipment().getSlot(1).getCode()
				.substring(1).equals("none")) {
			wStreet.setImageBitmap(AvatarFactory.getIcon(context,
					"item_"
							+ User.getLoggedUser().getEquipment().getSlot(1)
									.getCode().substring(1)));
			// I do not check if slot is not empty this has to be done befor
			// starting duel
		} else {
			wStreet.setEnabled(false);
		}
		// Attached whatever the slot holds; a disabled button never delivers the click.
		wStreet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				wFist.setSelected(false);
				wStreet.setSelected(true);
				wBlade.setSelected(false);
				wGun.setSelected(false);
				chosenWeapon = 1;
				Duels.setActiveWeapon(1);
			}
		});

		if (!User.getLoggedUser().getEquipment().getSlot(2).getCode()
				.substring(1).equals("none")) {
			wBlade.setImageBitmap(AvatarFactory.getIcon(context,
					"item_"
							+ User.getLoggedUser().getEquipment().getSlot(2)
									.getCode().substring(1)));
			// I do not check if slot is not empty this has to be done befor
			// starting duel
		} else {
			wBlade.setEnabled(false);
		}
		wBlade.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				wFist.setSelected(false);
				wStreet.setSelected(false);
				wBlade.setSelected(true);
				wGun.setSelected(false);
				chosenWeapon = 2;
				Duels.setActiveWeapon(2);
			}
		});

		if (!User.getLoggedUser().getEquipment().getSlot(3).getCode()
				.substring(1).equals("none")) {
			wGun.setImageBitmap(AvatarFactory.getIcon(context,
					"item_"
							+ User.getLoggedUser().getEquipment().getSlot(3)
									.getCode().substring(1)));
			// I do not check if slot is not empty this has to be done befor
			// starting duel
		} else {
			wGun.setEnabled(false);
		}

		wGun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				wFist.setSelected(false);
				wStreet.setSelected(false);
				wBlade.setSelected(false);
				wGun.setSelected(true);
				chosenWeapon = 3;
				Duels.setActiveWeapon(3);
			}
		});

		run = (ImageButton) findViewById(R.id.DuelFightButton1);
		run.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same rule as onBackPressed; change both together.
				if(!mayLeave && Duels.getFrajer().getHp()>0 && User.getLoggedUser().getHp() > 0 && Duels.getFrajer().getRespect()>=10 && User.getLoggedUser().getRespect()>=10){
					PopupFactory.getEscape(context,getString(R.string.if_you_run_away_you_will_lose_much_of_your_respect_)).show();
				}else{
					finish();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// These are static, so clearing them here stops another screen from seeing this duel's
		// icons, list or adapter.
		AvatarFactory.items.clear();
		Duels.clearList();
		HitTask.myarrayAdapter = null;
		// The bitmap is recycled before super.onDestroy and after the views stop needing it.
		if(bg!=null)bg.recycle();
		super.onDestroy();
	}

	@Override
	public void update() {
		super.update();
		// Once leaving is allowed or the user is down, the run button takes the secondary look
		// with a back arrow.
		if (mayLeave || User.getLoggedUser().getHp() <= 0) {
			run.setImageResource(R.drawable.left);
			run.setBackgroundResource(R.drawable.button_selector_secondary);
		}
	}
}
