/*
 * Drives the stadium screen for the logged player's current match, choosing one of four layouts
 * from the active place and the match's seconds: match list, last matches, the incoming-match
 * panel, or the live stadium map. afterJump() picks the layout and starts this activity's single
 * countdown. Each tick formats the clock and clears crime at every fifteen-minute mark; the finish
 * either shows time's up or jumps into the stadium and restarts. districtAttackDefence() moves a
 * state-0 match to state 2 when districts 1 and 28 share an owner name, stopping the countdown.
 * onDestroy() cancels the countdown so it stops writing to views.
 */
package com.calrania.hools.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.calrania.hools.R;
import com.calrania.hools.controler.HoolsSoundPlayer;
import com.calrania.hools.model.Mapa;
import com.calrania.hools.model.elements.Match;
import com.calrania.hools.model.elements.User;
import com.calrania.hools.model.lists.MatchList;
import com.calrania.hools.view.listadapters.MatchesListAdapter;
import com.calrania.solen.Game;
import com.calrania.solen.Logger;
import com.calrania.solen.Navigation;
import com.calrania.solen.view.SolenGoogleMap;
import com.calrania.solen.view.SolenMap;

public class Stadion extends MainMapView {
    /**
     * Created once in afterJump(); cancelled on destroy or when districts 1 and 28 share an owner.
     */
    CountDownTimer CDtimer;
    /**
     * timer points at whichever clock view the countdown currently writes to and is reassigned
     * when the countdown switches views.
     */
    TextView timer, timerreset;

    @Override
    protected void onDestroy() {
        // Cancelled so pending ticks do not write to views of a destroyed activity.
        if (CDtimer != null) {
            CDtimer.cancel();
        }
        super.onDestroy();
    }

    RelativeLayout marginBottom;
    Match match;

    LinearLayout matchTimer, timers;
    RelativeLayout stadionMain, stadionMain2, stadionIncom;
    ListView matchesShedule;
    ImageButton stadionUps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.stadion);
        super.onCreate(savedInstanceState);
        timers = (LinearLayout) findViewById(R.id.timmersLL);
        stadionUps = (ImageButton) findViewById(R.id.MainButtonUps);

        // Read once here; afterJump() uses this copy to choose the layout, while the timer and
        // district code read the current match from the list again.
        match = MatchList.getLoggedPlayerList().getAktMatch();

        stadionMain = (RelativeLayout) findViewById(R.id.mainmap);
        stadionMain2 = (RelativeLayout) findViewById(R.id.mainmap2);
        stadionIncom = (RelativeLayout) findViewById(R.id.stadionIncom);
        matchesShedule = (ListView) findViewById(R.id.matchesShedule);
        marginBottom = (RelativeLayout) findViewById(R.id.mainBottomMarign);
        matchTimer = (LinearLayout) findViewById(R.id.matchTimer);
        Logger.putLocError("to mecz" + match.getC1_name());
        // Fills the incoming-match panel with this match's data before any layout is chosen.
        match.fillElemView(stadionIncom);
        Logger.putLocError("tyle sekund" + match.getSecodns());

        MatchList lista = MatchList.getLoggedPlayerList();

        for (Match m : lista.getMatches()) {
            Logger.putLocError(m.toString());
        }

        loading = (RelativeLayout) findViewById(R.id.loadingLayout);
        loading.setVisibility(View.GONE);
    }

    @Override
    void districtAttackDefence(boolean isAttack) {
        super.districtAttackDefence(isAttack);

        Logger.putLocError("attacking"
                + MatchList.getLoggedPlayerList().getAktMatch().getState()
                + " "
                + Mapa.getStadium(MatchList.getLoggedPlayerList().getAktMatch()).getDzielnia(1).getOwner_id()
                + " "
                + Mapa.getStadium(MatchList.getLoggedPlayerList().getAktMatch()).getDzielnia(28).getOwner_id());

        // Only a state-0 match whose districts 1 and 28 now have the same owner name is closed: it
        // moves to state 2, and the side owning district 1 gets a district count of 3.
        if (MatchList.getLoggedPlayerList().getAktMatch().getState() == 0
                && Mapa.getStadium(MatchList.getLoggedPlayerList().getAktMatch()).getDzielnia(1).getOwner_name()
                        .equals(Mapa.getStadium(MatchList.getLoggedPlayerList().getAktMatch()).getDzielnia(28).getOwner_name())) {

            HoolsSoundPlayer.play(this, R.raw.dwizdek_koniec);

            MatchList.getLoggedPlayerList().getAktMatch().setState(2);

            if (Mapa.getStadium(MatchList.getLoggedPlayerList().getAktMatch()).getDzielnia(1).getOwner_name()
                    .equals(MatchList.getLoggedPlayerList().getAktMatch().getC1_name())) {

                MatchList.getLoggedPlayerList().getAktMatch().setHome_districts(3);
            } else {
                MatchList.getLoggedPlayerList().getAktMatch().setAway_districts(3);
            }

            timerreset = (TextView) findViewById(R.id.TimerResetTime);

            // The countdown is stopped and both clocks show dashes, so the closed match no longer
            // counts down.
            if (CDtimer != null) {
                CDtimer.cancel();
            }

            timer = (TextView) stadionIncom.findViewById(R.id.matchTimer);
            timerreset.setText("-");
            timer.setText("-");
        }

    }

    /**
     * True until the camera has been placed once on a ready map, so later jumps keep the player's
     * own camera position.
     */
    private boolean newstadion = true;

    @Override
    public void afterJump() {
        // siteId is set before super.afterJump() runs.
        siteId = 2;
        super.afterJump();

        findViewById(R.id.mainMapSetAction).setVisibility(View.GONE);

        long timeCounter = 0;
        timerreset = (TextView) findViewById(R.id.TimerResetTime);
        // Seconds above -10802 count down on the live clock: -3600 gives 3,600,000 ms. At or below
        // it, 10800 is added and the incoming panel's clock is used: -14400 also gives 3,600,000
        // ms. A positive seconds value yields a negative length, which CountDownTimer finishes at
        // once.
        if (MatchList.getLoggedPlayerList().getAktMatch().getSecodns() > -10802) {
            timeCounter = -1 * MatchList.getLoggedPlayerList().getAktMatch().getSecodns() * 1000;
            timer = (TextView) findViewById(R.id.TimerActTime);
        } else {
            timeCounter = -1 * (MatchList.getLoggedPlayerList().getAktMatch().getSecodns() + 10800) * 1000;
            timer = (TextView) stadionIncom.findViewById(R.id.matchTimer);
        }

        // When districts 1 and 28 share an owner no countdown starts and both clocks show dashes;
        // otherwise one starts only if none exists, so repeated jumps do not stack timers.
        if (Mapa.getStadium(MatchList.getLoggedPlayerList().getAktMatch()).getDzielnia(1).getOwner_name()
                .equals(Mapa.getStadium(MatchList.getLoggedPlayerList().getAktMatch()).getDzielnia(28).getOwner_name())) {
            timerreset.setText("-");
            timer.setText("-");
        } else if (CDtimer == null) {

            CDtimer = new CountDownTimer(timeCounter, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Formats h:mm:ss with zero-padded minutes and seconds: 3,725,000 ms shows
                    // 1:02:05.
                    timer.setText(String.valueOf((millisUntilFinished / (1000 * 60 * 60)) + ":"
                            + ((millisUntilFinished / (1000 * 60)) % 60 < 10 ? "0" : "")
                            + ((millisUntilFinished / (1000 * 60)) % 60) + ":"
                            + ((millisUntilFinished / 1000) % 60 < 10 ? "0" : "") + ((millisUntilFinished / 1000) % 60)));
                    // crime is reset every 15 minutes of the match
                    long resetmils = millisUntilFinished % (15 * 60 * 1000);
                    // resetmils is the time left within the current 15-minute block. Below 14:57
                    // it shows as mm:ss: 2,000,000 ms leaves 200,000 and shows 03:20. The top
                    // three seconds of a block, such as 2,699,000 ms leaving 899,000, show the
                    // resetting text and clear crime, so the reset can run on up to three ticks.
                    if (resetmils < 14 * 60 * 1000 + 57 * 1000) {
                        timerreset.setText(String.valueOf(((resetmils / (1000 * 60)) % 60 < 10 ? "0" : "")
                                + ((resetmils / (1000 * 60)) % 60) + ":" + ((resetmils / 1000) % 60 < 10 ? "0" : "")
                                + ((resetmils / 1000) % 60)));

                    } else {
                        timerreset.setText(R.string.reseting);

                        User.getLoggedUser().setStadium_crime_rate(0);

                        Mapa.getStadium(MatchList.getLoggedPlayerList().getAktMatch()).resetCrime();

                    }

                }

                @Override
                public void onFinish() {
                    // Seconds are read again at finish time. Above -300, a player with more than
                    // one match gets the time's-up popup, sound and dashes. At -300 or below, the
                    // screen jumps to the stadium and the countdown restarts on the live clock.
                    if (MatchList.getLoggedPlayerList().getAktMatch().getSecodns() > -300) {

                        if (MatchList.getLoggedPlayerList().getMatches().size() > 1) {
                            timer.setText(R.string.time_s_up);
                            PopupFactory.getSimple(c, getString(R.string.time_s_up),
                                    getString(R.string.time_s_up), 1).show();

                            HoolsSoundPlayer.play(c, R.raw.dwizdek_koniec);

                            timerreset.setText("-");
                            timer.setText("-");
                        }
                    } else {
                        Navigation.jump(HoolPlacesIDs.MATCH_STADIUM, c, true);
                        HoolsSoundPlayer.play(c, R.raw.dwizdek_poczatek);
                        // Switched before the restart so the restarted ticks write to the live
                        // clock.
                        timer = (TextView) findViewById(R.id.TimerActTime);
                        // start() runs the same countdown again from its full length, timeCounter,
                        // now shown on the live timer.
                        CDtimer.start();
                    }

                }
            }.start();
        }

        // Both list places show the schedule and hide every stadium view; they differ only in
        // which match list feeds the adapter.
        if (activePlace == HoolPlacesIDs.MATCH_LIST) {
            matchesShedule.setVisibility(View.VISIBLE);
            stadionMain.setVisibility(View.GONE);
            stadionMain2.setVisibility(View.GONE);
            stadionIncom.setVisibility(View.GONE);
            marginBottom.setVisibility(View.GONE);
            matchTimer.setVisibility(View.GONE);
            timers.setVisibility(View.GONE);
            stadionUps.setVisibility(View.GONE);

            MatchesListAdapter myarrayAdapter = new MatchesListAdapter(context, MatchList.getLoggedPlayerList()
                    .getMatches());

            matchesShedule.setAdapter(myarrayAdapter);
            matchesShedule.setTextFilterEnabled(true);
            myarrayAdapter.notifyDataSetChanged();
        } else if (activePlace == HoolPlacesIDs.MATCH_LAST_MATCHES) {
            matchesShedule.setVisibility(View.VISIBLE);
            stadionMain.setVisibility(View.GONE);
            stadionMain2.setVisibility(View.GONE);
            stadionIncom.setVisibility(View.GONE);
            marginBottom.setVisibility(View.GONE);
            matchTimer.setVisibility(View.GONE);
            timers.setVisibility(View.GONE);
            stadionUps.setVisibility(View.GONE);

            MatchesListAdapter myarrayAdapter = new MatchesListAdapter(context, MatchList.getLastMatches()
                    .getMatches());

            matchesShedule.setAdapter(myarrayAdapter);
            matchesShedule.setTextFilterEnabled(true);
            myarrayAdapter.notifyDataSetChanged();
        } else if (match.getSecodns() < -10800 || match.getSecodns() > 0) {

            // Seconds below -10800 or above 0 show the incoming-match panel with its entry
            // animations; seconds from -10800 to 0 fall through to the live stadium branch below.
            stadionIncom.setVisibility(View.VISIBLE);
            RelativeLayout daneMeczul = (RelativeLayout) findViewById(R.id.stadinIncomLeftRL);
            RelativeLayout daneMeczur = (RelativeLayout) findViewById(R.id.stadinIncomRightRL);

            RelativeLayout vsRL = (RelativeLayout) findViewById(R.id.stadionIncom).findViewById(R.id.vsRL);
            ImageView vs = (ImageView) findViewById(R.id.stadionIncom).findViewById(R.id.imageView5);
            ImageView vs1 = (ImageView) findViewById(R.id.stadionIncom).findViewById(R.id.imageView7);
            Animation teamLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.match_team_left);
            Animation teamRightAnimation = AnimationUtils.loadAnimation(this, R.anim.match_team_right);
            Animation electricAnimation = AnimationUtils.loadAnimation(this, R.anim.match_electric);
            Animation electric2Animation = AnimationUtils.loadAnimation(this, R.anim.match_electric2);
            Animation show = AnimationUtils.loadAnimation(this, R.anim.match_vs_show);

            vs.startAnimation(electricAnimation);
            vs1.startAnimation(electric2Animation);

            vsRL.startAnimation(show);
            daneMeczur.startAnimation(teamLeftAnimation);
            daneMeczul.startAnimation(teamRightAnimation);
            vs.startAnimation(electricAnimation);
            vs1.startAnimation(electric2Animation);

            stadionMain.setVisibility(View.GONE);
            stadionMain2.setVisibility(View.GONE);
            matchesShedule.setVisibility(View.GONE);

            marginBottom.setVisibility(View.GONE);
            matchTimer.setVisibility(View.GONE);
            timers.setVisibility(View.GONE);
            stadionUps.setVisibility(View.GONE);

        } else {
            stadionIncom.setVisibility(View.GONE);
            timers.setVisibility(View.VISIBLE);
            stadionMain.setVisibility(View.VISIBLE);
            stadionMain2.setVisibility(View.VISIBLE);
            matchesShedule.setVisibility(View.GONE);
            marginBottom.setVisibility(View.VISIBLE);
            matchTimer.setVisibility(View.VISIBLE);
            stadionUps.setVisibility(View.VISIBLE);
            // The tutorial popup appears once: the missing key reads as "n/a", and "done" is
            // stored before the popup shows.
            String tutek = preferences.getString("tutorialStadium", "n/a");
            if (tutek.equals("n/a")) {
                SharedPreferences.Editor edit = preferences.edit();
                edit.putString("tutorialStadium", "done");
                edit.commit();
                PopupFactory.getSimple(c, c.getString(R.string.tutorial),
                        getString(R.string.this_is_stadium_game_already_began), 1).show();
            }

            // create the map view if needed
            if (mapView == null) {
                // With the MapBox type no map view is made and the Google map fragment is hidden,
                // so every map step below is skipped; otherwise the Google map is wrapped and the
                // MapBox view hidden.
                if (Game.mapType == SolenMap.MapTypes.MAPBOX_MAP) {
                    mapView = null;
                    findViewById(R.id.mapGoogleMap).setVisibility(View.GONE);
                } else {
                    mapView = new HoolMap(new SolenGoogleMap(((SupportMapFragment) getSupportFragmentManager()
                            .findFragmentById(R.id.mapGoogleMap)).getMap()), this);
                    findViewById(R.id.mapMapBox).setVisibility(View.GONE);
                }
            }

            if (mapView != null) {
                mapView.setMapType(4);
                mapView.activateMap(3);
                mapView.setUpMapIfNeeded();
            }

            trybGry = 1;
            // If the map is still missing, setup is tried once more; a second failure shows an
            // error popup and logs it, and the map is activated again either way.
            if (mapView != null && mapView.getmMap() == null) {
                mapView.setUpMapIfNeeded();
                if (mapView.getmMap() == null) {
                    PopupFactory.getSimple(this, getString(R.string.google_map_error),
                            getString(R.string.error_with_creating_google_map_try_restart_application_),
                            1).show();
                    Logger.putGlobalError("google set_map_map error 1");
                }
                mapView.activateMap(3);
            }

            loading = (RelativeLayout) findViewById(R.id.loadingLayout);
            loading.setVisibility(View.GONE);

            if (mapView != null && mapView.getmMap() != null) {
                // move the camera to the stadium only on its first display
                if (newstadion) {
                    // The camera goes to a fixed target at zoom 15; with 3deffect at index 0, its
                    // first option (on), it gets bearing 30 and tilt 60, otherwise it looks
                    // straight down.
                    mapView.getmMap()
                            .moveCamera(
                                    CameraUpdateFactory.newCameraPosition(CameraPosition.builder()
                                            .target(new LatLng(0.010d, -179.979d))
                                            .bearing(SolenSettings.getOption("3deffect") == 0 ? 30 : 0)
                                            .tilt(SolenSettings.getOption("3deffect") == 0 ? 60 : 0).zoom(15.0f)
                                            .build()));
                }

                // Cleared only once a map exists, so a jump whose map was not ready still moves
                // the camera next time.
                newstadion = false;
                mapView.repaint(true, false);

            }

        }
    }
}
