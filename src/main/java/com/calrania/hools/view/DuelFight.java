/*
 * Runs a single duel screen on top of Fight. onCreate shows the opponent's nick and makes an
 * opening Duels.jebnijMu(0, 1, 1) call with the active weapon set to 5 only for that call. It then
 * shows the result in a popup and allows leaving when the status is "F". update() redraws the
 * opponent's hp text and bar, picks one of six damage images, restyles the run button and shows or
 * hides the target panel depending on hp, respect and mayLeave.
 */
package com.calrania.hools.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrania.hools.IntentFactory;
import com.calrania.hools.JSONHolder;
import com.calrania.hools.R;
import com.calrania.hools.model.Duels;
import com.calrania.hools.model.elements.User;
import com.calrania.solen.Logger;

public class DuelFight extends Fight
{
	protected RelativeLayout celownikiLL;

	/**
	 * Opens the duel fight through an intent built by IntentFactory for the action string below.
	 */
	public static void openPropperFight(Activity context)
	{
		Intent i = IntentFactory.buildIntent("com.calrania.hools.view.DUEL_FIGHT_NEW", context);
		context.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		this.setContentView(R.layout.duel_fight);
		super.onCreate(savedInstanceState);

		this.celownikiLL = (RelativeLayout) findViewById(R.id.DuelFightCelownikiLL);

		TextView nick = (TextView) this.findViewById(R.id.DuelFightEnemyNickTVV);
		nick.setText(Duels.getFrajernick());
		PreferenceManager.getDefaultSharedPreferences(this);
		// Weapon 5 is set only for the opening call; it is reset to 0 right after.
		Duels.setActiveWeapon(5);

		JSONHolder resp = Duels.jebnijMu(0, 1, 1);
		Duels.setActiveWeapon(0);

		if (resp == null)
		{
			Logger.putLocError("dupsko");
		}

		// Status "F" sets mayLeave, which also keeps the target panel hidden in update().
		if (resp.getString("status").equals("F")) this.mayLeave = true;

		PopupFactory.getPropper(this.context, this.getString(R.string.duelfight), resp).show();

		final ImageButton help = (ImageButton) this.findViewById(R.id.DuelFightButton5);
		// One tap shows four help popups, one after another.
		help.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				PopupFactory.getSimple(context, getString(R.string.duelfight), getString(R.string.balls_normal_decrease_chances_for_counterattack_of_your_opponent_), 0).show();
				PopupFactory.getSimple(context, getString(R.string.duelfight), getString(R.string.parts_of_body_head_normal_the_chance_for_critical_hit), 0).show();
				PopupFactory.getSimple(context, getString(R.string.duelfight), getString(R.string.weapons_bare_hands_the_hit_is_the_weakest_of_all_however_you_), 0).show();
				PopupFactory.getSimple(context, getString(R.string.duelfight), getString(R.string.in_fight_you_can_choose_a_combination_of_two_different), 0).show();
			}
		});

	}

	@Override
	public void update()
	{
		// Navigation is turned off before the inherited update runs.
		this.ableNavigate = false;
		super.update();
		TextView frajerhp = (TextView) this.findViewById(R.id.DuelFightEnemyHpTVV);
		// Nothing below runs until an opponent exists.
		if (Duels.getFrajer() == null) return;
		frajerhp.setText(Integer.toString(Duels.getFrajer().getHp()) + "/" + Integer.toString(Duels.getFrajer().getMaxhp()));
		ProgressBar healthbar = (ProgressBar) this.findViewById(R.id.DuelFightProgressBar1);
		healthbar.setMax(Duels.getFrajer().getMaxhp());
		healthbar.setProgress(Duels.getFrajer().getHp());

		// The run button changes style once the opponent has no hp left or either side has less
		// than 10 respect.
		if (Duels.getFrajer().getHp() <= 0 || Duels.getFrajer().getRespect() < 10 || User.getLoggedUser().getRespect() < 10)
		{
			this.run.setImageResource(R.drawable.left);
			this.run.setBackgroundResource(R.drawable.button_selector_secondary);
		}

		// The image stage is 6 - hp / ((maxhp + 1) / 6). With maxhp 119 the step is 20, so hp 119
		// gives 6 - 5 = 1, hp 50 gives 4 and hp -10 gives 6 - 0 = 6. A result of 0 or the current
		// stage leaves the image unchanged, and results outside 1 to 6 are clamped, so hp -30
		// gives 7, which becomes 6.
		if (Duels.getFrajer() != null && !"Error".equals(Duels.getFrajer().getNick()))
			if (6 - (Duels.getFrajer().getHp() / ((Duels.getFrajer().getMaxhp() + 1) / 6)) != this.activeImage && 6
					- (Duels.getFrajer().getHp() / ((Duels.getFrajer().getMaxhp() + 1) / 6)) != 0)
			{
				this.activeImage = 6 - (Duels.getFrajer().getHp() / ((Duels.getFrajer().getMaxhp() + 1) / 6));
				if (this.activeImage < 1) this.activeImage = 1;
				if (this.activeImage > 6) this.activeImage = 6;
				ImageView frajer = (ImageView) this.findViewById(R.id.DuelFightImageView1);
				frajer.setImageResource(getResources().getIdentifier("com.calrania.hools:drawable/kick_ass_" + this.activeImage, null,
						null));
			}

		// The targets are shown while the user is alive. The check below runs afterwards and hides
		// them again when the fight is over, so it wins when both apply.
		if (User.getLoggedUser().getHp() > 0)
		{
			celownikiLL = (RelativeLayout) this.findViewById(R.id.DuelFightCelownikiLL);
			celownikiLL.setVisibility(View.VISIBLE);
		}

		if (mayLeave || Duels.getFrajer().getHp() <= 0 || User.getLoggedUser().getHp() <= 0 || Duels.getFrajer().getRespect() < 10
				|| User.getLoggedUser().getRespect() < 10)
		{
			celownikiLL = (RelativeLayout) this.findViewById(R.id.DuelFightCelownikiLL);
			celownikiLL.setVisibility(View.GONE);
		}

	}

}
