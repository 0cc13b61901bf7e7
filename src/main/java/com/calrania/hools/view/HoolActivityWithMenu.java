package com.calrania.hools.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrania.hools.IntentFactory;
import com.calrania.hools.MiscHelpers;
import com.calrania.hools.R;
import com.calrania.hools.controler.AvatarFactory;
import com.calrania.hools.model.Duels;
import com.calrania.hools.model.GroupOfDzielnia;
import com.calrania.hools.model.Wall;
import com.calrania.hools.model.elements.Message;
import com.calrania.hools.model.elements.User;
import com.calrania.hools.view.listadapters.DzielniaListAdapter;
import com.calrania.solen.Game;
import com.calrania.solen.Games;
import com.calrania.solen.Logger;
import com.calrania.solen.Navigation;
import com.calrania.solen.view.extensions.RozwijableButton;

import java.sql.Timestamp;
import java.util.ArrayList;

public class HoolActivityWithMenu extends HoolActivity {
	RelativeLayout menu;
	ImageView hood;
	ImageView profil;
	public HorizontalScrollView hsv; 
	public RelativeLayout przykrywacz;
	private View load;
	private View glownyLoad;
	private View nonInv;
	private ImageView loadImage;
	private int menuColored;
	
	/**
	 * Shows the small loading indicator inside the loading layout instead of the main one. The
	 * icon depends on tryb.
	 */
	public void startNonInvasionLoading() {
		animateingnoninvasion = true;
		load  = findViewById(R.id.loadingLayout);
		glownyLoad = loading.findViewById(R.id.mainLoading);
		nonInv = loading.findViewById(R.id.nonInvasionLoading);
		loadImage = (ImageView) nonInv.findViewById(R.id.nonInvImage);
		// The image is chosen from tryb when the loading starts. Changing tryb afterwards does not
		// update an image already shown.
		if (tryb==0)
			loadImage.setImageResource(R.drawable.loading);
		else if (tryb==1)
			loadImage.setImageResource(R.drawable.attack);
		else 			
			loadImage.setImageResource(R.drawable.defend);
		
		
		// The main loading view is hidden so that only the small indicator shows inside the
		// loading layout.
		glownyLoad.setVisibility(View.INVISIBLE);
		nonInv.setVisibility(View.VISIBLE);
		load.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Hides the loading layout and restores the main loading view for the next full load.
	 */
	public void stopNonInvasionLoading() {
		animateingnoninvasion = false;
		load  = findViewById(R.id.loadingLayout);
		glownyLoad = loading.findViewById(R.id.mainLoading);
		nonInv = loading.findViewById(R.id.nonInvasionLoading);
		
		loading.setVisibility(View.GONE);
		// The main loading view is made visible again, so the next full loading screen shows it
		// instead of the small indicator.
		glownyLoad.setVisibility(View.VISIBLE);
		nonInv.setVisibility(View.INVISIBLE);
		Logger.putLocError("stopped noninvasion loading");
	}
	
	protected void hider() {
		super.hider();	
	}

	/** Identifiers of the places shown in the menu. */
	public enum HoolPlacesIDs implements Navigation.PlacesIds {
		HOOD, HOOD_GPS, HOOD_CHAMPIONSHIP, HOOD_DIDSTRICT_LIST, HOOD_FOCUS, HOOD_WORLD,HOOD_TUTORIAL, HOOD_GPS_TUTORIAL, HOOD_CHAMPIONSHIP_TUTORIAL,
		STORIES,STORIES_QUESTS, STORIES_GAME, STORIES_MAP,
		MATCH, MATCH_STADIUM,MATCH_LIST, MATCH_LAST_MATCHES, 
		KICKASS, KICKASS_ALL, KICKASS_CLUB, KICKASS_RETALIATE, KICKASS_THUGS, KICKASSFIRMS, KICKASS_ONLINE,
		KICKASS_MULTI,KICKASS_MULTI_PLAYERS,KICKASS_MULTI_QUICK, KICKASS_MULTI_EPIC,
		PROFIL, PROFIL_INWENTORY, PROFIL_TRAIN,   PROFIL_ADVANCMENT,PROFIL_INFO,PROFIL_TUTORIAL, PROFIL_INWENTORY_TUTORIAL,
		PROFIL_TRAIN_TUTORIAL,  PROFIL_ADVANCMENT_TUTORIAL, PROFIL_INFO_TUTORIAL,
		BUZZ,BUZZ_MESSAGES, BUZZ_FEED, BUZZ_GAMESHOUTS, BUZZ_CLUBSHOUTS,
		CLUB, CLUB_INFO,CLUB_MEMBERS,CLUB_DISTRICT_LIST,CLUB_PACTS,
		MARKET, MARKET_KANTOR, MARKET_UPS, MARKET_WEAPONS, MAREKT_CLOTHES,
		STATISTICS, STATISTICS_FANS, STATISTICS_CLUBS,
		MORE
	};
	
	/** Registers all menu places, unless they are registered already. */
	public static void checkRegisterMenu() {
		// There are fourteen groups, indices 0 to 13: 0 hood, 1 match, 2 kickass, 3 profile, 4
		// buzz, 5 club, 6 market, 7 statistics, 8 more, 9 hood tutorial, 10 profile tutorial, 11
		// firms and clubs kickass, 12 stories, 13 multi kickass. The arrays of accepted groups in
		// afterJump refer to these indices. The club entry builds its icons from the logged user's
		// club code, so the first registration needs a logged user with a club.
		Navigation.MultiPlace[] menuPlaces = new Navigation.MultiPlace[14];
		for (int i=0; i<menuPlaces.length; i++) {
			menuPlaces[i] = Navigation.MultiPlace.getMultiPlace(i);
		}
		
		// The whole table is registered only while group 0 is still empty, so this check is the
		// only guard against adding every place twice. All fourteen groups are filled in this one
		// block, so a group added outside it would get no such check.
		if (menuPlaces[0].size() == 0) { //HOOD
			// Within each group the first argument is the position, starting at 0. The entry at
			// position 0 is the group's own top-level place. Each entry passes its black-and-white
			// icon first and its colour icon second.
			menuPlaces[0].add(	Navigation.Place.getPlace(0, "com.calrania.hools.view.MAIN_ACTIVITY", false,
								R.drawable.icon_menu_hood_bw, R.drawable.icon_menu_hood,
								HoolPlacesIDs.HOOD, Game.getContext().getString(R.string.hood)
								));
			Navigation.Place p = Navigation.Place.getPlace(1, "com.calrania.hools.view.MAIN_ACTIVITY", false,
								R.drawable.icon_menu_gps_bw, R.drawable.icon_menu_gps,
								HoolPlacesIDs.HOOD_WORLD, Game.getContext().getString(R.string.world)
								);
			// This place is registered with the gone code "#alwaysgone". HOOD_GPS, at position 2,
			// uses the same icons.
			p.setGoneCode("#alwaysgone");
			menuPlaces[0].add(	p);
			menuPlaces[0].add(	Navigation.Place.getPlace(2, "com.calrania.hools.view.MAIN_ACTIVITY", false,
								R.drawable.icon_menu_gps_bw, R.drawable.icon_menu_gps,
								HoolPlacesIDs.HOOD_GPS, Game.getContext().getString(R.string.hood)
								));
			menuPlaces[0].add(	Navigation.Place.getPlace(3, "com.calrania.hools.view.MAIN_ACTIVITY", false,
								R.drawable.icon_menu_champ_bw, R.drawable.icon_menu_champ,
								HoolPlacesIDs.HOOD_CHAMPIONSHIP, Game.getContext().getString(R.string.championship)
								));
			menuPlaces[0].add(	Navigation.Place.getPlace(4, "com.calrania.hools.view.MAIN_ACTIVITY", false,
								R.drawable.icon_menu_hood_dist_bw, R.drawable.icon_menu_hood_dist,
								HoolPlacesIDs.HOOD_DIDSTRICT_LIST, Game.getContext().getString(R.string.districts_list)
								));
			menuPlaces[12].add(Navigation.Place.getPlace(0, "com.calrania.hools.view.STORIES", false,
								R.drawable.icon_menu_duel_clubs_bw, R.drawable.icon_menu_duel_clubs,
								HoolPlacesIDs.STORIES, Game.getContext().getString(R.string.Stories)
								));
			
			menuPlaces[12].add(Navigation.Place.getPlace(1, "com.calrania.hools.view.STORIES", false,
								R.drawable.icon_menu_duel_clubs_bw, R.drawable.icon_menu_duel_clubs,
								HoolPlacesIDs.STORIES_GAME, "Game"
								));
			
			menuPlaces[12].add(Navigation.Place.getPlace(2, "com.calrania.hools.view.STORIES", false,
					R.drawable.icon_menu_duel_clubs_bw, R.drawable.icon_menu_duel_clubs,
					HoolPlacesIDs.STORIES_MAP, "Map"
					));
			
			//MATCH
			menuPlaces[1].add(	Navigation.Place.getPlace(0, "com.calrania.hools.view.STADION", false,
								R.drawable.icon_menu_match_bw, R.drawable.icon_menu_match,
								HoolPlacesIDs.MATCH, Game.getContext().getString(R.string.stadium)
								));
			menuPlaces[1].add(	Navigation.Place.getPlace(1, "com.calrania.hools.view.STADION", false,
								R.drawable.icon_menu_match_world_bw, R.drawable.icon_menu_match_world,
								HoolPlacesIDs.MATCH_LAST_MATCHES, Game.getContext().getString(R.string.last_matches)
								));
			menuPlaces[1].add(	Navigation.Place.getPlace(2, "com.calrania.hools.view.STADION", false,
								R.drawable.icon_menu_match_field_bw, R.drawable.icon_menu_match_field,
								HoolPlacesIDs.MATCH_STADIUM, Game.getContext().getString(R.string.match)
								));
			menuPlaces[1].add(	Navigation.Place.getPlace(3, "com.calrania.hools.view.STADION", false,
								R.drawable.icon_menu_match_calendar_bw, R.drawable.icon_menu_match_calendar,
								HoolPlacesIDs.MATCH_LIST, Game.getContext().getString(R.string.schedule)
								));
			
			menuPlaces[9].add(	Navigation.Place.getPlace(0, "com.calrania.hools.view.TUTORIAL_MAIN", false,
								R.drawable.icon_menu_hood_bw, R.drawable.icon_menu_hood,
								HoolPlacesIDs.HOOD_TUTORIAL, Game.getContext().getString(R.string.hood)
								));
			menuPlaces[9].add(	Navigation.Place.getPlace(1, "com.calrania.hools.view.TUTORIAL_MAIN", false,
								R.drawable.icon_menu_gps_bw, R.drawable.icon_menu_gps,
								HoolPlacesIDs.HOOD_GPS_TUTORIAL, Game.getContext().getString(R.string.hood)
								));
			menuPlaces[9].add(	Navigation.Place.getPlace(2, "com.calrania.hools.view.TUTORIAL_MAIN", false,
								R.drawable.icon_menu_champ_bw, R.drawable.icon_menu_champ,
								HoolPlacesIDs.HOOD_CHAMPIONSHIP_TUTORIAL, Game.getContext().getString(R.string.championship)
								));
			
			
			menuPlaces[2].add(  Navigation.Place.getPlace(0, "com.calrania.hools.view.DUEL", false,
								R.drawable.icon_menu_duel_bw, R.drawable.icon_menu_duel,
								HoolPlacesIDs.KICKASS, Game.getContext().getString(R.string.kick_ass)
								));
			menuPlaces[2].add(  Navigation.Place.getPlace(1, "com.calrania.hools.view.DUEL", false,
								R.drawable.icon_menu_duel_all_bw, R.drawable.icon_menu_duel_all,
								HoolPlacesIDs.KICKASS_ALL, Game.getContext().getString(R.string.everyone)
								));
			menuPlaces[2].add(  Navigation.Place.getPlace(2, "com.calrania.hools.view.DUEL", false,
								R.drawable.icon_menu_duel_ret_bw, R.drawable.icon_menu_duel_ret,
								HoolPlacesIDs.KICKASS_RETALIATE, Game.getContext().getString(R.string.retaliation)
								));
			menuPlaces[2].add(  Navigation.Place.getPlace(3, "com.calrania.hools.view.DUEL", false,
								R.drawable.icon_menu_duel_ap_bw, R.drawable.icon_menu_duel_ap,
								HoolPlacesIDs.KICKASS_ONLINE, Game.getContext().getString(R.string.online)
								));
			menuPlaces[11].add( Navigation.Place.getPlace(0, "com.calrania.hools.view.DUEL", false,
								R.drawable.icon_menu_duel_clubs_bw, R.drawable.icon_menu_duel_clubs,
								HoolPlacesIDs.KICKASSFIRMS, Game.getContext().getString(R.string.firms)
								));
			menuPlaces[11].add( Navigation.Place.getPlace(1, "com.calrania.hools.view.DUEL", false,
								R.drawable.icon_menu_duel_clubs_bw, R.drawable.icon_menu_duel_clubs,
								HoolPlacesIDs.KICKASS_CLUB, Game.getContext().getString(R.string.clubs)
								));
			menuPlaces[11].add( Navigation.Place.getPlace(2, "com.calrania.hools.view.DUEL", false,
								R.drawable.icon_menu_duel_villan_bw, R.drawable.icon_menu_duel_villan,
								HoolPlacesIDs.KICKASS_THUGS, Game.getContext().getString(R.string.thugs)
								));
			menuPlaces[13].add( Navigation.Place.getPlace(0, "com.calrania.hools.view.DUEL", false,
								R.drawable.icon_menu_mf_bw, R.drawable.icon_menu_mf,
								HoolPlacesIDs.KICKASS_MULTI, Game.getContext().getString(R.string.multi_kickass)
								));
			menuPlaces[13].add( Navigation.Place.getPlace(1, "com.calrania.hools.view.DUEL", false,
								R.drawable.icon_menu_mf_wypas_bw, R.drawable.icon_menu_mf_wypas,
								HoolPlacesIDs.KICKASS_MULTI_EPIC, Game.getContext().getString(R.string.multi_kickass)
								));
			menuPlaces[13].add( Navigation.Place.getPlace(2, "com.calrania.hools.view.DUEL", false,
								R.drawable.icon_menu_mf_timer_bw, R.drawable.icon_menu_mf_timer,
								HoolPlacesIDs.KICKASS_MULTI_QUICK, Game.getContext().getString(R.string.quick_fight)
								));
			p = Navigation.Place.getPlace(3, "com.calrania.hools.view.DUEL", false,
					R.drawable.icon_menu_duel_clubs_bw, R.drawable.icon_menu_duel_clubs,
					HoolPlacesIDs.KICKASS_MULTI_PLAYERS, Game.getContext().getString(R.string.aktywni_ustawkowicze)
					);
			p.setGoneCode("#alwaysgone");
			menuPlaces[13].add( p);
			
			//PROFIL
			menuPlaces[3].add(  Navigation.Place.getPlace(0, "com.calrania.hools.view.PROFIL3", false,
								R.drawable.icon_menu_profil_bw, R.drawable.icon_menu_profil,
								HoolPlacesIDs.PROFIL, Game.getContext().getString(R.string.profile)
								));
			menuPlaces[3].add(  Navigation.Place.getPlace(1, "com.calrania.hools.view.PROFIL3", false,
								R.drawable.icon_menu_profil_inv_bw, R.drawable.icon_menu_profil_inv,
								HoolPlacesIDs.PROFIL_INWENTORY, Game.getContext().getString(R.string.inventory)
								));
			menuPlaces[3].add(  Navigation.Place.getPlace(2, "com.calrania.hools.view.PROFIL3", false,
								R.drawable.icon_menu_profil_train_bw, R.drawable.icon_menu_profil_train,
								HoolPlacesIDs.PROFIL_TRAIN, Game.getContext().getString(R.string.training)
								));
			menuPlaces[3].add(  Navigation.Place.getPlace(3, "com.calrania.hools.view.PROFIL3", false,
								R.drawable.icon_menu_profil_bw, R.drawable.icon_menu_profil,
								HoolPlacesIDs.PROFIL_ADVANCMENT, Game.getContext().getString(R.string.advancement)
								));
			menuPlaces[3].add(  Navigation.Place.getPlace(4, "com.calrania.hools.view.PROFIL3", false,
								R.drawable.icon_menu_profile_info_bw, R.drawable.icon_menu_profile_info,
								HoolPlacesIDs.PROFIL_INFO, Game.getContext().getString(R.string.info)
								));
			menuPlaces[10].add( Navigation.Place.getPlace(0, "com.calrania.hools.view.TUTORIAL_PROFIL", false,
								R.drawable.icon_menu_profil_bw, R.drawable.icon_menu_profil,
								HoolPlacesIDs.PROFIL_TUTORIAL, Game.getContext().getString(R.string.profile)
								  ));
			menuPlaces[10].add( Navigation.Place.getPlace(1, "com.calrania.hools.view.TUTORIAL_PROFIL", false,
								R.drawable.icon_menu_profil_inv_bw, R.drawable.icon_menu_profil_inv,
								HoolPlacesIDs.PROFIL_INWENTORY_TUTORIAL, Game.getContext().getString(R.string.inventory)
								  ));
			menuPlaces[10].add( Navigation.Place.getPlace(2, "com.calrania.hools.view.TUTORIAL_PROFIL", false,
								R.drawable.icon_menu_profil_train_bw, R.drawable.icon_menu_profil_train,
								HoolPlacesIDs.PROFIL_TRAIN_TUTORIAL, Game.getContext().getString(R.string.training)
								  ));
			menuPlaces[10].add( Navigation.Place.getPlace(3, "com.calrania.hools.view.TUTORIAL_PROFIL", false,
								R.drawable.icon_menu_profil_bw, R.drawable.icon_menu_profil,
								HoolPlacesIDs.PROFIL_ADVANCMENT_TUTORIAL, Game.getContext().getString(R.string.advancement)
								  ));
			menuPlaces[10].add( Navigation.Place.getPlace(4, "com.calrania.hools.view.TUTORIAL_PROFIL", false,
								R.drawable.icon_menu_profile_info_bw, R.drawable.icon_menu_profile_info,
								HoolPlacesIDs.PROFIL_INFO_TUTORIAL, Game.getContext().getString(R.string.info)
								  ));
			
			//MESSAGE
			menuPlaces[4].add(  Navigation.Place.getPlace(0, "com.calrania.hools.view.MESSAGES", false,
								R.drawable.icon_menu_mes_bw, R.drawable.icon_menu_mes,
								HoolPlacesIDs.BUZZ, Game.getContext().getString(R.string.buzz)
								));
			menuPlaces[4].add(  Navigation.Place.getPlace(1, "com.calrania.hools.view.MESSAGES", false,
								R.drawable.icon_menu_mes_info_bw, R.drawable.icon_menu_mes_info,
								HoolPlacesIDs.BUZZ_FEED, Game.getContext().getString(R.string.game_feed)
								));
			menuPlaces[4].add(  Navigation.Place.getPlace(2, "com.calrania.hools.view.MESSAGES", false,
								R.drawable.icon_menu_mes_priv_bw, R.drawable.icon_menu_mes_priv,
								HoolPlacesIDs.BUZZ_MESSAGES, Game.getContext().getString(R.string.messages)
								));
			menuPlaces[4].add(  Navigation.Place.getPlace(3, "com.calrania.hools.view.MESSAGES", false,
								R.drawable.icon_menu_mes_club_bw, R.drawable.icon_menu_mes_club,
								HoolPlacesIDs.BUZZ_CLUBSHOUTS, Game.getContext().getString(R.string.firm_shouts)
								));
			menuPlaces[4].add(  Navigation.Place.getPlace(4, "com.calrania.hools.view.MESSAGES", false,
								R.drawable.icon_menu_mes_shout_bw, R.drawable.icon_menu_mes_shout,
								HoolPlacesIDs.BUZZ_GAMESHOUTS, Game.getContext().getString(R.string.game_shouts)
								));
			
			//CLUB
			menuPlaces[5].add(Navigation.Place.getPlace(0, "com.calrania.hools.view.CLUB", false,
								MiscHelpers.toGrayscale(AvatarFactory.getClubAvatar(User.getLoggedUser().getMyClub().getCode(), null)), AvatarFactory.getClubAvatar(User.getLoggedUser().getMyClub().getCode(), null),
								HoolPlacesIDs.CLUB, Game.getContext().getString(R.string.club)
								));
			menuPlaces[5].add(Navigation.Place.getPlace(1, "com.calrania.hools.view.CLUB", false,
								R.drawable.icon_menu_club_pacts_bw, R.drawable.icon_menu_club_pacts,
								HoolPlacesIDs.CLUB_PACTS, Game.getContext().getString(R.string.pacts)
								));
			menuPlaces[5].add(Navigation.Place.getPlace(2, "com.calrania.hools.view.CLUB", false,
								R.drawable.icon_menu_club_dist_bw, R.drawable.icon_menu_club_dist,
								HoolPlacesIDs.CLUB_DISTRICT_LIST, Game.getContext().getString(R.string.districts_list)
								));
			menuPlaces[5].add(Navigation.Place.getPlace(3, "com.calrania.hools.view.CLUB", false ,
								R.drawable.icon_menu_profile_info_bw, R.drawable.icon_menu_profile_info,
								HoolPlacesIDs.CLUB_INFO, Game.getContext().getString(R.string.info)
								));
			menuPlaces[5].add(Navigation.Place.getPlace(4, "com.calrania.hools.view.CLUB", false,
								R.drawable.icon_menu_club_members_bw, R.drawable.icon_menu_club_members,
								HoolPlacesIDs.CLUB_MEMBERS, Game.getContext().getString(R.string.members)
								));
							
			//MARKET
			menuPlaces[6].add(	Navigation.Place.getPlace(0, "com.calrania.hools.view.SHOP", false,
								R.drawable.icon_menu_market_bw, R.drawable.icon_menu_market,
								HoolPlacesIDs.MARKET, Game.getContext().getString(R.string.market)
								));
			menuPlaces[6].add(	Navigation.Place.getPlace(1, "com.calrania.hools.view.SHOP", false,
								R.drawable.icon_menu_kantor_bw, R.drawable.icon_menu_kantor,
								HoolPlacesIDs.MARKET_KANTOR, Game.getContext().getString(R.string.kantor)
								));
			menuPlaces[6].add(	Navigation.Place.getPlace(2, "com.calrania.hools.view.SHOP", false,
								R.drawable.icon_menu_market_ups_bw, R.drawable.icon_menu_market_ups,
								HoolPlacesIDs.MARKET_UPS, Game.getContext().getString(R.string.ups)
								));
			menuPlaces[6].add(	Navigation.Place.getPlace(3, "com.calrania.hools.view.SHOP", false,
								R.drawable.icon_menu_market_weapons_bw, R.drawable.icon_menu_market_weapons,
								HoolPlacesIDs.MARKET_WEAPONS, Game.getContext().getString(R.string.weapons)
								));
			menuPlaces[6].add(	Navigation.Place.getPlace(4, "com.calrania.hools.view.SHOP", false,
								R.drawable.icon_menu_market_clothes_bw, R.drawable.icon_menu_market_clothes,
								HoolPlacesIDs.MAREKT_CLOTHES, Game.getContext().getString(R.string.clothes)
								));
			
			// STATYSTYKI
			menuPlaces[7].add(  Navigation.Place.getPlace(0, "com.calrania.hools.view.STRONA", false,
								R.drawable.icon_menu_statistics_bw, R.drawable.icon_menu_statistics,
								HoolPlacesIDs.STATISTICS, Game.getContext().getString(R.string.statistics)
								));
			Navigation.Place buff = Navigation.Place.getPlace(1, "com.calrania.hools.view.STRONA", false,
					R.drawable.icon_menu_statistics_profile_bw, R.drawable.icon_menu_statistics_profile,
					HoolPlacesIDs.STATISTICS_FANS, Game.getContext().getString(R.string.players)
					);
			// Both statistics places open the same STRONA activity. They differ only in the
			// sub-page that the jump action sets just before the jump.
			buff.setJumpAction(
					new Navigation.Place.JumpAction() {
						public void beforeJump() {
							Strona.setSubPage("/stats/fans?mobile=1");
						}
					}
			);
			buff.setAgresiveVisibility(false);
			menuPlaces[7].add(  buff);
			
			buff = Navigation.Place.getPlace(2, "com.calrania.hools.view.STRONA", false,
					R.drawable.icon_menu_stat_clubs_bw, R.drawable.icon_menu_stat_clubs,
					HoolPlacesIDs.STATISTICS_CLUBS, Game.getContext().getString(R.string.clubs)
					);
			buff.setJumpAction(
					new Navigation.Place.JumpAction() {
						public void beforeJump() {
							Strona.setSubPage("/stats/clubs?mobile=1");
						}
					}
			);
			buff.setAgresiveVisibility(false);
			menuPlaces[7].add(  buff);
			
			//MORE
			menuPlaces[8].add(  Navigation.Place.getPlace(0, "com.calrania.hools.view.MORE", false,
								R.drawable.icon_menu_more_bw, R.drawable.icon_menu_more,
								HoolPlacesIDs.MORE, Game.getContext().getString(R.string.more)
								));
			
			// Called only after every group has been filled, and only on the run that actually
			// registered them.
			Navigation.setRegistered();															
		}
		
		
	}
	@Override
	public void afterJump(){
		super.afterJump();
		checkRegisterMenu();
		preferences = PreferenceManager.getDefaultSharedPreferences(this); 

		menu = (RelativeLayout) findViewById(R.id.Menu);
		hsv = (HorizontalScrollView) findViewById(R.id.menuscrollview); 
		
		//dynamiczne zmienianie wysokosci hsv wg wielkosci ekranu
		float scale = getResources().getDisplayMetrics().density;
		// Converts 64 dp to pixels, rounding to the nearest pixel. At density 1.5 this gives 64 ×
		// 1.5 + 0.5 = 96.5, which becomes 96. At density 2.0 it gives 128.5, which becomes 128.
		int pixels = (int) (64 * scale + 0.5f);
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) hsv.getLayoutParams(); 
		params.height = pixels;		
		hsv.setLayoutParams(params);

		Logger.putLocError("beforelevel"+beforeLevel+" "+User.getLoggedUser().getLevel());
		// -1 means no level has been recorded yet. The first call only stores the current level,
		// so no popup appears at start-up.
		if (beforeLevel == -1) {
			beforeLevel = User.getLoggedUser().getLevel();
		} 
		// The level-up popup appears only when the level has changed since the last record, the
		// new level is above 2, and this is not a tutorial. The level is stored again right after,
		// so the same change does not trigger the same popup from onResume.
		if(beforeLevel!=User.getLoggedUser().getLevel() && User.getLoggedUser().getLevel() > 2 && !isTutorial()){
			Logger.putLocError("w srodku "+User.getLoggedUser().getLevel());
			PopupFactory.getLevelUp(
					this,
					getString(R.string.you_leveled_up_to_level_)+User.getLoggedUser().getLevel()+getString(R.string._do_you_want_to_allocate_points_now_), 
					User.getLoggedUser().getNick()+getString(R.string._reached_)+User.getLoggedUser().getLevel()+getString(R.string._level_by_supporting_)+User.getLoggedUser().getMyClub().getName()
					).show();
			beforeLevel = User.getLoggedUser().getLevel();
		}

		final Navigation.MultiPlace[] menuPlaces = new Navigation.MultiPlace[14];
		for (int i=0; i<menuPlaces.length; i++) {
			menuPlaces[i] = Navigation.MultiPlace.getMultiPlace(i);
		}

		
		
		//generuje buzzy
		boolean hasAttentioner = false;
		
		// The training place is flagged while nothing has been trained today. The advancement
		// place is flagged while skill points are left. PROFIL is flagged if either holds, even
		// when one of the child places is not registered.
		Navigation.Place buf = Navigation.getPlaceById(HoolPlacesIDs.PROFIL_TRAIN);
		if (User.getLoggedUser().getTrained_today()==0) {
			if (buf!=null)
				buf.setAttention(true);
			hasAttentioner = true;
		} else {
			if (buf!=null) 
				buf.setAttention(false);
		}
		
		buf = 	Navigation.getPlaceById(HoolPlacesIDs.PROFIL_ADVANCMENT);
		if (User.getLoggedUser().getSkillPointsLeft()==0) {
			if (buf!=null) 
				buf.setAttention(false);
		} else {
			hasAttentioner = true;
			if (buf!=null) 
				buf.setAttention(true);
		}
		buf  = Navigation.getPlaceById(HoolPlacesIDs.PROFIL);
		if (buf!=null) 
			buf.setAttention(hasAttentioner);
		
		
		// Each array lists group indices in button order: entry i is shown on MenuButt(i+1). The
		// Hools and Skeldyb lists are identical. Any other game type falls through to the stories
		// list.
		int[] akceptableHools = {0,1,2,11,13,3,4,5,6,7,8};
		int[] akceptableHoolsTutorial = {9,2,10};
		
		int[] akceptableSkeldyb = {0,1,2,11,13,3,4,5,6,7,8};
		int[] akceptableSkeldybTutorial = {9,2,10};
		
		int[] akceptableSkeldybStories = {12,2,13,3,4,5,6,7,8};
		int[] akceptable; 
		if (Game.gameType == Games.Hools) {
			if (!isTutorial())
				akceptable = akceptableHools;
			else
				akceptable = akceptableHoolsTutorial;
		}
		else if (Game.gameType == Games.Skeldyb) 
		{
			if (!isTutorial())
				akceptable = akceptableSkeldyb;
			else 
				akceptable = akceptableSkeldybTutorial;
		} else {
			akceptable = akceptableSkeldybStories;
		}
		// Every MenuButt1 up to MenuButtN, where N is the length of the chosen array, must exist
		// in the layout. This loop, unlike the next one, does no id or null check.
		for (int i=0; i<akceptable.length; i++) {
			int id = getResources().getIdentifier(
					"MenuButt"+(i+1), "id",
							 context.getPackageName());
			final RozwijableButton buff = (RozwijableButton)findViewById(id);
			buff.buildFromMultiPlace(menuPlaces[akceptable[i]], this);
			this.buttons.add(buff);	
		}

		// Buttons after the chosen list, up to MenuButt13, are hidden. Ids missing from this
		// layout are skipped.
		for (int i=akceptable.length; i<13; i++) {
			int id = getResources().getIdentifier(
					"MenuButt"+(i+1), "id",
							 context.getPackageName());
			if (id!=0) {  //przypadek ze nie ma takiego id
				final RozwijableButton buff = (RozwijableButton)findViewById(id);
				if (buff!=null) 
					buff.setVisibility(View.GONE);			
			}
		}

		LinearLayout scrollview = (LinearLayout) findViewById(R.id.menuscrolllayout);
		// Tapping the menu strip itself collapses every button whose expandable part is currently
		// shown.
		scrollview.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				for (RozwijableButton b: buttons) {

					if (!(	b.findViewById(R.id.przycisk_rozwijable).getVisibility()==View.GONE 
							|| b.findViewById(R.id.przycisk_rozwijable).getVisibility()==View.INVISIBLE 
							)
						)
						b.zwin(b.findViewById(R.id.przycisk_rozwijable) , context, findViewById(R.id.menuscrollview), true);
				}
			}
		});



		// Only the first button that accepts the active place is activated.
		if (activePlace!=null) {
			for (RozwijableButton b: buttons) {
				if(b.tryActivate(activePlace))
					break;
			}
		}
	}

	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	

	/**
	 * Selects the image in startNonInvasionLoading: 0 shows loading, 1 shows attack, and any other
	 * value shows defend.
	 */
	public int tryb= 0;


 
	protected void onResume() {
		// Menu places are registered before super.onResume runs, so they already exist during it.
		HoolActivityWithMenu.checkRegisterMenu();
		super.onResume();
		Logger.putLocError("beforelevel in resume"+beforeLevel+" "+User.getLoggedUser().getLevel());
		if (beforeLevel == -1) {
			beforeLevel = User.getLoggedUser().getLevel();
		} 
		if(beforeLevel!=User.getLoggedUser().getLevel() && !isTutorial() && User.getLoggedUser().getLevel() > 2 && !isTutorial()){
			Logger.putLocError("w on resume "+User.getLoggedUser().getLevel());
			PopupFactory.getLevelUp(
					this,
					getString(R.string.you_leveled_up_to_level_)+User.getLoggedUser().getLevel()+getString(R.string._do_you_want_to_allocate_points_now_), 
					User.getLoggedUser().getNick()+getString(R.string._reached_)+User.getLoggedUser().getLevel()+getString(R.string._level_by_supporting_)+User.getLoggedUser().getMyClub().getName()
					).show();
		
			beforeLevel = User.getLoggedUser().getLevel();
		}
	}
	
	
	
	public ArrayList<RozwijableButton> buttons =new ArrayList<RozwijableButton>();
	SharedPreferences preferences;




	HoolActivityWithMenu context = this;




	public ListView dzielnie = null;

	public DzielniaListAdapter dzielniaAdapter = null; 

	protected void onDestroy() {
		super.onDestroy();
	}
	
	protected boolean animateingnoninvasion = false;

	
	public void districtAttackDefence(boolean isAttack, GroupOfDzielnia hitdzielnia, View dzielniaView, int times){
		// Auto-drink is on when the "autodrink" option equals 0.
		districtAttackDefence(isAttack, hitdzielnia, dzielniaView, times, (SolenSettings.getOption("autodrink") == 0));
	}
	
	/**
	 * The checks run in a fixed order, and the first failing check shows its popup and stops: mock
	 * location, missing district, energy, health, then money.
	 */
	private void districtAttackDefence(boolean isAttack, GroupOfDzielnia hitdzielnia, View dzielniaView, int times, boolean autoDrink){
		String title;
		if (isAttack) title = getString(R.string.district_attack); 
		else title = getString(R.string.district_defence);
		// Any value of the mock-location setting other than "0" blocks both attack and defence.
		if (!android.provider.Settings.Secure.getString(getContentResolver(), 
				android.provider.Settings.Secure.ALLOW_MOCK_LOCATION).equals("0")){
			
			
			PopupFactory.getSimple(this.context, getString(R.string.mock_location), getString(R.string._you_have_enabled_mock_location_option_in_your_settings_you_won_t), 2).show();
		} else {
			Logger.putLocError("atakujemy sobie");
			if (hitdzielnia == null) PopupFactory.getSimple(this.context, title, "fatall error fight_hit is null",1).show();
			else if (!autoDrink && hitdzielnia.getEngCost() > User.getLoggedUser().getEnergy()) {
				Logger.putLocError("no energy");
				if (hitdzielnia.getEngCost() > User.getLoggedUser().getMax_energy()) {
					PopupFactory.getSimple(this.context, title, getString(R.string.this_attack_cost_more_energy_than_you_can_have_rise_your_maximum_energy_or_change_autodrinking_option_on), 2).show();
				} else {
					PopupFactory.getUps(context, title, getString(R.string.you_don_t_have_enough_energy_wait_a_while_or_use_energy_drink_), 14).show();
				}
			
			} else if (User.getLoggedUser().getHp()<=0) {
				PopupFactory.getUps(context, title, getString(R.string.you_have_to_heal_first_use_medic_kit_or_wait_about)+User.getLoggedUser().getHp()/10*10+getString(R.string._minutes_), 15).show();
			
			} else if (hitdzielnia.getMoneyCost()>User.getLoggedUser().getMoney() || hitdzielnia.getSuperMoneyCost()>User.getLoggedUser().getSupermoney()) {
				PopupFactory.getGoingToMarket(context, title, getString(R.string.you_don_t_have_enough_money_wait_until_next_takings_or_exchange_some_pi_coins_), 1).show();
			} else {
				// 1 starts an attack and 0 a defence. This is reached only after all the checks
				// above have passed.
				if (isAttack) hitdzielnia.atakdzielni(1,this, autoDrink);
				else hitdzielnia.atakdzielni(0,this, autoDrink);
			}
		}
	}
	

	/**
	 * super.update runs first. After it, this method refreshes the plecy count and the buzz
	 * attention flags, and may show the message panel.
	 */
	public void update() {
		Logger.putLocError("doing update");
		super.update();

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// "n/a" means nothing has been marked read, so each channel count below starts from no
		// timestamp. Any other stored value must be in the format Timestamp.valueOf accepts. Here
		// a value in another format throws IllegalArgumentException, which is not caught.
		String czas = preferences.getString("buzzRead", "n/a");

		TextView plecyCount = (TextView) findViewById(R.id.plecyCount);

		plecyCount.setText(""+User.getLoggedUser().getPlecys().size());

		RelativeLayout plecyLay = (RelativeLayout) findViewById(R.id.menuPlecyLay);
		// Tutorial mode hides the plecy panel and the dummy button. The click listener below is
		// still attached.
		if (isTutorial()) { //tutorial hides plecy
			plecyLay.setVisibility(View.GONE);
			View dum = findViewById(R.id.MenuButtDummy);
			if (dum!=null)
				dum.setVisibility(View.GONE);
		}

		plecyLay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String comm = "";
				if (User.getLoggedUser().getPlecys().size() > 0) {
					comm += getString(R.string._aktualnie_twoje_plecy_to_) ;
					comm += "\n\n";
					comm += getString(R.string._s_to_)  ;
					
					// Nicks are joined with ", " and have no separator before the first one.
					for (int i=0; i<User.getLoggedUser().getPlecys().size(); i++) {
						if (i!=0) comm+=", ";
						comm += User.getLoggedUser().getPlecys().get(i).getNick();
					}
					comm+="\n\n";
				} else {
					comm = comm +  getString(R.string.aktualnie_jeste_sam_jak_ko_ek_w_gnoju) ;
					comm += "\n\n";
				}

				// The explanation of plecy is added to the popup on its first three openings. The
				// stored count goes 1, 2, 3, and it stops being added once the count reaches 3.
				int tutInfoCount = preferences.getInt("plecyTutInfo", 0);
				if (tutInfoCount  < 3) {
					comm += getString(R.string.twoimi_plecami_jest_ka_dy_ziomek_kt_ry_wskaza_ciebie_przy_rejestracji_i_jest_teraz_w_grze_i_nie_le_y_w_szpitalu) ;
					comm += "\n\n";
					SharedPreferences.Editor e = preferences.edit();
					e.putInt("plecyTutInfo", tutInfoCount+1);
					e.commit();
				}


				if (User.getLoggedUser().getPlecysbonus() == 0) {
					comm += getString(R.string.nie_masz_plec_w_wi_c_nie_masz_bonusowych_obra_e_) ;
				} else {
					comm += getString(R.string.dzi_ki_plecom_zadajesz_dodatkowo_) ;
					comm+=(User.getLoggedUser().getPlecysbonus()+"%");
					comm+=getString(R.string._obra_e_);
				}
				comm+="\n\n";
				comm+=getString(R.string.zapro_znajomych_do_gry_aby_mie_wi_ksze_plecy);
				// The invite popup and the achievements popup are both shown on every tap.
				PopupFactory.getInvite(context, getString(R.string.plecy), comm).show();
				PopupFactory.getAchivments(context).show();

			}
		});


		// Set when any of the four buzz channels has unread entries, and drives the flag on BUZZ.
		boolean hasUnread = false;
		Logger.putLocError("updejtuje wykrzykniki");
		int val;			
		int showChlopek = 0;

		// The count for channel 0 drives BUZZ_FEED. Below, 300 drives BUZZ_MESSAGES, 100 drives
		// BUZZ_CLUBSHOUTS and 200 drives BUZZ_GAMESHOUTS.
		if (czas.equals("n/a")) val = Wall.countNotRead(0,null);
		else val = Wall.countNotRead(0,Timestamp.valueOf(czas));
		if (val!=0) {
			hasUnread=true;
			Navigation.getPlaceById(HoolPlacesIDs.BUZZ_FEED).setAttention(true);
		} else
			Navigation.getPlaceById(HoolPlacesIDs.BUZZ_FEED).setAttention(false);

		if (czas.equals("n/a"))	val = Wall.countNotRead(300,null);
		else val = Wall.countNotRead(300,Timestamp.valueOf(czas));
		if (val!=0){
			hasUnread=true;
			Navigation.getPlaceById(HoolPlacesIDs.BUZZ_MESSAGES).setAttention(true);
		} else
			Navigation.getPlaceById(HoolPlacesIDs.BUZZ_MESSAGES).setAttention(false);

		if (czas.equals("n/a")) val = Wall.countNotRead(100, null);
		else val = Wall.countNotRead(100,Timestamp.valueOf(czas));
		if (val!=0){
			hasUnread=true;
			Navigation.getPlaceById(HoolPlacesIDs.BUZZ_CLUBSHOUTS).setAttention(true);
		} else
			Navigation.getPlaceById(HoolPlacesIDs.BUZZ_CLUBSHOUTS).setAttention(false);

		if (czas.equals("n/a"))	val = Wall.countNotRead(200, null);
		else val = Wall.countNotRead(200,Timestamp.valueOf(czas));
		if (val!=0){
			hasUnread=true;
			Navigation.getPlaceById(HoolPlacesIDs.BUZZ_GAMESHOUTS).setAttention(true);
		} else
			Navigation.getPlaceById(HoolPlacesIDs.BUZZ_GAMESHOUTS).setAttention(false);
		
		// BUZZ is flagged if any of the four channels has unread entries.
		Navigation.getPlaceById(HoolPlacesIDs.BUZZ).setAttention(hasUnread);

		///////////////////// tu logika do obslugi komentarzy kumpla 

		czas = preferences.getString("buzzReadForChlopek", "n/a");

		// This read uses its own timestamp, the postdate of the last message shown in the panel. A
		// value that does not parse falls back to counting from no timestamp.
		try {
			val = Wall.countNotRead(101,Timestamp.valueOf(czas));
		} catch  (IllegalArgumentException e) {
			val = Wall.countNotRead(101,null);
		}
		if (val != 0) {
			showChlopek = 2 ;
		}
		

		// Runs after the channel 101 check, so unread entries on channel 300 take priority:
		// showChlopek becomes 1 even when 101 set it to 2.
		try {
			val = Wall.countNotRead(300,Timestamp.valueOf(czas));
		} catch  (IllegalArgumentException e) {
			val = Wall.countNotRead(300,null);
		}
		if (val != 0) {
			showChlopek = 1;
		}


		// A blank last message cancels the panel. This call also runs when showChlopek is 0, so it
		// must return a message in that case too.
		if (Wall.getLastCommForChlopek(showChlopek).getMess().trim().length() == 0) {
			showChlopek = 0;
		}

		if (showChlopek > 0) {
			final View ChlopZMazur = findViewById(R.id.panelChlopek);
			// The panel stays invisible until the show animation ends, then the hide animation
			// takes over.
			ChlopZMazur.setVisibility(View.INVISIBLE);
			final Animation bubleShow = AnimationUtils.loadAnimation(this,
					R.anim.tut_popup_bg);
			final Animation bubleHide = AnimationUtils.loadAnimation(this,
					R.anim.tut_popup_bg_hide);

			bubleShow.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					 
					ChlopZMazur.setVisibility(View.VISIBLE);
					// The bubble stays readable for 5000 ms before the hide animation starts. It
					// ends with the panel GONE.
					bubleHide.setStartOffset(5000);
					ChlopZMazur.startAnimation(bubleHide);
				}

			});

			bubleHide.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					ChlopZMazur.setVisibility(View.GONE);
				}

			});
			final Message showingmsg = (Wall.getLastCommForChlopek(showChlopek));

			((TextView) findViewById(R.id.panelTutTextView2)).setText(showingmsg
					.getMess().replace("\n", " "));
			ChlopZMazur.startAnimation(bubleShow);

			SharedPreferences.Editor e  = preferences.edit();
			// Storing the shown message's postdate means the next update counts only entries after
			// it, so the same message is not shown again.
			e.putString("buzzReadForChlopek", showingmsg.getPostdate());
			e.commit();


			((TextView) findViewById(R.id.panelTutTextView2))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Tapping the text opens the duel profile only when a nick can be read
						// from the message. The loading view is shown before the new activity
						// starts.
						if (!Wall.interpetNick(showingmsg.getMess()).equals("")) {
							context.loading.setVisibility(View.VISIBLE);
							Duels.setFrajer(Wall.interpetNick(showingmsg.getMess()));
							context.startActivity(IntentFactory.buildIntent("com.calrania.hools.view.DUEL_PROFILE", context));
						}
					}
				});
		}

	}

}
