/*
 * Launch screen that shows either a static background or a bundled intro video, while a worker
 * thread loads login, ranking, match and map data and advances a progress bar. The video plays on
 * first launch or whenever the alwaysintro option is 0. The thread ends by creating the finishing
 * Runnable, which snapshots the top-list views, starts the main screen or settings, and closes
 * this activity. On the plain path finishing runs at once. On the video path it runs when the user
 * taps continue, or when the video ends after loading is done. A failed login sends the user to
 * the login screen instead.
 */
package com.calrania.hools;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.calrania.hools.controler.DataSyncService;
import com.calrania.hools.model.Mapa;
import com.calrania.hools.model.Wall;
import com.calrania.hools.model.elements.User;
import com.calrania.hools.model.lists.MatchList;
import com.calrania.hools.model.lists.PlayersList;
import com.calrania.hools.view.HoolActivityWithMenu;
import com.calrania.hools.view.Login;
import com.calrania.hools.view.SolenSettings;
import com.calrania.hools.view.Startowe;
import com.calrania.hools.view.listadapters.PlayerTopListAdapter;
import com.calrania.solen.Game;
import com.calrania.solen.Logger;
import com.calrania.solen.SolenActivity;

import java.util.ArrayList;

public class Splash extends SolenActivity {

    /**
     * Stays null until the worker thread has finished loading, so the video and button handlers
     * use a non-null value as the sign that they may leave the splash.
     */
    Runnable finishing;
    SolenActivity activity = this;
    Thread logoTimer;
    boolean first = true;
    Bitmap bg;
    ImageView bgv;
    ListView listViewPlayer;
    ListView listViewPlayer2;
    /**
     * firstTiem is true until the promomovieshown preference holds "done"; together with
     * alwaysintro it picks the video or plain path in both onCreate and the worker thread.
     */
    boolean firstTiem = true, loaded = false;
    private SoundPool soundPool;
    private int soundID;
    VideoView video_player_view;
    MediaController media_Controller;
    /**
     * Looper prepared on the worker thread, kept so onDestroy can quit it.
     */
    Looper looper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Cleared before the base onCreate runs, so the value is already in place there.
        musicOn = false;
        setContentView(R.layout.splash);
        super.onCreate(savedInstanceState);
        Logger.sendLastErrorToServer(activity, 0);
        Logger.sendLastErrorToServer(activity, 5);
        DataSyncService.readyToSync = false;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        SolenSettings.applyLanguage(this);

        // ustaw podstawowe ustawienia
        android.graphics.BitmapFactory.Options opts = new android.graphics.BitmapFactory.Options();

        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving memory for these
        // full-screen backgrounds, which need no alpha.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        bgv = ((ImageView) findViewById(R.id.imageViewSplash));

        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        String wychMovieShown = preferences.getString("promomovieshown",
                "n/a");
        // Any stored value other than "done", including the "n/a" default, counts as a first
        // launch.
        if (wychMovieShown.equals("done")) {
            firstTiem = false;
        } else {
            firstTiem = true;
        }
        // Plain path, taken only when the video has been shown before and alwaysintro is non-zero.
        if (firstTiem == false && SolenSettings.getOption("alwaysintro") != 0) {
            // wyswietlenie zwyklej startowki
            bg = BitmapFactory.decodeResource(getResources(),
                    R.drawable.startowa, opts);
            ImageView bgv = ((ImageView) findViewById(R.id.imageViewSplash));
            bgv.setImageBitmap(bg);

        } else {

            // info, ze film byl wyswietlony zeby dwa razy nie startowal.
            SharedPreferences.Editor prefedit = preferences.edit();
            // Marked done before playback starts, so closing the app mid-video still skips the
            // video on the next launch unless alwaysintro is 0; commit writes synchronously.
            prefedit.putString("promomovieshown", "done");
            prefedit.commit();
            // wyswietlanie filmu

            (findViewById(R.id.startingMovie)).setVisibility(View.VISIBLE);
            video_player_view = (VideoView) findViewById(R.id.videoView1);

            // establish a MediaController
            media_Controller = new MediaController(this);

            video_player_view.setMediaController(media_Controller);

            // Builds an android.resource URI from the package name and the raw resource id of the
            // bundled video.
            Uri video = Uri.parse("android.resource://" + getPackageName()
                    + "/" + R.raw.startowe_converted);
            video_player_view.setVideoURI(video);
            video_player_view
                    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        public void onCompletion(MediaPlayer mp) {
                            android.graphics.BitmapFactory.Options opts = new android.graphics.BitmapFactory.Options();

                            opts.inPreferredConfig = Bitmap.Config.RGB_565;
                            // Recycles the background_metal bitmap shown during playback before
                            // replacing it with the regular splash image.
                            bg.recycle();
                            bg = BitmapFactory.decodeResource(getResources(),
                                    R.drawable.startowa, opts);
                            ImageView bgv = ((ImageView) findViewById(R.id.imageViewSplash));
                            bgv.setImageBitmap(bg);
                            video_player_view.setVisibility(View.GONE);
                            // Leaving here needs finishing to exist; if loading is still running,
                            // only the loading text shows and the worker thread later reveals the
                            // continue button.
                            if (bgv.getVisibility() == View.VISIBLE) {

                                if (finishing != null) {
                                    activity.runOnUiThread(finishing);
                                }

                                (activity.findViewById(R.id.loadingtext))
                                        .setVisibility(View.VISIBLE);
                                (activity.findViewById(R.id.continueWithGame))
                                        .setVisibility(View.GONE);
                            }

                        }
                    });
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // ustawiamy rozmiar ekranu stosownie do rozmiaru rozdzielczosci
            // urzadzenia
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) video_player_view
                    .getLayoutParams();

            // The video is sized to the full screen and pushed down by a quarter of the width,
            // e.g. 1080 px wide gives a 270 px top margin.
            params.width = metrics.widthPixels;
            params.height = metrics.heightPixels;
            params.leftMargin = 0;
            params.topMargin = metrics.widthPixels / 4;
            video_player_view.setLayoutParams(params);
            video_player_view.start();

            // Placed behind the video while it plays; the completion listener swaps it for the
            // regular splash image.
            bg = BitmapFactory.decodeResource(getResources(),
                    R.drawable.background_metal, opts);
            bgv.setImageBitmap(bg);

            ((Button) findViewById(R.id.continueWithGame))
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {

                            // Checks activity because onDestroy nulls it; finishing is null if the
                            // tap comes before loading is done.
                            if (activity != null && finishing != null) {
                                activity.runOnUiThread(finishing);
                            }

                            if (activity != null) {
                                (activity.findViewById(R.id.loadingtext))
                                        .setVisibility(View.VISIBLE);
                                (activity.findViewById(R.id.continueWithGame))
                                        .setVisibility(View.GONE);

                            }

                        }
                    });
        }

        final ProgressBar proggres = (ProgressBar) findViewById(R.id.loadingProgress);

        // All loading runs off the UI thread; view changes are posted back through runOnUiThread,
        // while progress steps from 10 to 100 are set directly.
        logoTimer = new Thread() {
            public void run() {

                // Gives the worker thread its own Looper, whose reference is stored in the looper
                // field so onDestroy can quit it.
                Looper.prepare();
                proggres.setProgress(10);
                SharedPreferences preferences = PreferenceManager
                        .getDefaultSharedPreferences(activity);
                Login.login = preferences.getString("username", "n/a");
                // "n/a" is the default for a missing preference and becomes null, which means no
                // saved login and skips the whole per-user block below.
                if (Login.login.equals("n/a")) {
                    Login.login = null;

                }
                User.setLoggedUser(null);
                Game.initialize(activity);

                if (Login.login != null) {
                    PlayersList.top = new PlayersList(User.getLoggedUser()
                            .getCode(), "0", "toplistday");
                    PlayersList.top.loadFrajers();
                    listViewPlayer = (ListView) findViewById(R.id.topList);
                    listViewPlayer2 = (ListView) findViewById(R.id.topList2);
                    // Runs on the UI thread because it touches the list views. getFrajers is
                    // called with bounds 0–5 and 5–10, splitting the top list across the two
                    // ListViews. Each view's drawing cache is then built so finishing can snapshot
                    // it later.
                    final Runnable createTopCashe = new Runnable() {
                        public void run() {
                            ArrayList<User> topf = new ArrayList<User>();
                            ArrayList<User> topd = new ArrayList<User>();

                            PlayerTopListAdapter playerAdapter = new PlayerTopListAdapter(
                                    activity, topf);
                            PlayerTopListAdapter playerAdapter2 = new PlayerTopListAdapter(
                                    activity, topd);
                            listViewPlayer.setAdapter(playerAdapter);
                            listViewPlayer.setTextFilterEnabled(true);
                            listViewPlayer2.setAdapter(playerAdapter2);
                            listViewPlayer2.setTextFilterEnabled(true);

                            proggres.setProgress(20);

                            PlayersList.top.getFrajers(topf, 0, 5);
                            PlayersList.top.getFrajers(topd, 5, 10);

                            playerAdapter.notifyDataSetChanged();
                            playerAdapter2.notifyDataSetChanged();
                            listViewPlayer.setDrawingCacheEnabled(true);
                            listViewPlayer.buildDrawingCache();
                            proggres.setProgress(30);
                            listViewPlayer2.setDrawingCacheEnabled(true);
                            listViewPlayer2.buildDrawingCache();

                        }
                    };
                    if (activity != null && createTopCashe != null) {
                        // Posted without waiting, so the login below can run while the UI thread
                        // fills the lists.
                        activity.runOnUiThread(createTopCashe);
                    }
                    proggres.setProgress(40);
                    // zaloguj sie

                    String user = preferences.getString("username", "n/a");
                    String pass = preferences.getString("pass", "n/a");

                    // The stored credentials are copied into User's static fields before logging
                    // in with them.
                    User.preferencePass = pass;
                    User.preferenceUser = user;
                    User.login(user, pass);
                    proggres.setProgress(45);

                    // Any of these results sends the user to the login screen; return ends the
                    // thread, so finishing is never created and the video handlers cannot leave
                    // through it.
                    if (User.getLoggedUser() == null || User.getLoggedUser().getNick().equals("Error") || User.getLoggedUser().isAuthorized() == false
                            || User.getLoggedUser().getClub_name().equals("Error") || User.getLoggedUser().getClub_name().equals("")) {

                        startActivity(IntentFactory.buildIntent("com.calrania.hools.view.LOGIN", activity));
                        finish();
                        return;
                    }
                    Logger.putLocError("load -1");
                    Wall.loadMessages(-1);
                    proggres.setProgress(50);

                    MatchList.getLoggedPlayerList();
                    proggres.setProgress(55);

                    // pobierz stadion aktualnego meczu
                    if (MatchList.getLoggedPlayerList().getAktMatch().getSecodns() < -21602L) {
                        Mapa.getStadium(MatchList.getLoggedPlayerList()
                                .getAktMatch());
                    }
                    proggres.setProgress(60);

                    DataSyncService.syncRareData();
                    proggres.setProgress(65);

                    proggres.setProgress(75);

                    //preload dzielni data
                    User.getLoggedUser().loadDzielnie();

                }
                proggres.setProgress(80);

                Mapa.getAktMapa();

                proggres.setProgress(85);

                Mapa.getChampMapa();

                proggres.setProgress(90);
                // Built from the logged user's code for every run, after the per-user block.
                PlayersList.basic = new PlayersList(User.getLoggedUser()
                        .getCode());
                PlayersList.basic.loadFrajers();
                looper = Looper.myLooper();
                proggres.setProgress(95);
                // Created last, so a non-null value means every load step above has completed.
                finishing = new Runnable() {
                    public void run() {
                        if (Login.login != null) {
                            // Stores bitmaps made from the two lists' drawing caches in Startowe's
                            // static fields, skipping any list whose cache is null.
                            if (listViewPlayer.getDrawingCache() != null) {
                                Startowe.topCashe = Bitmap
                                        .createBitmap(listViewPlayer
                                                .getDrawingCache());

                            }

                            if (listViewPlayer2.getDrawingCache() != null) {

                                Startowe.topCashe2 = Bitmap
                                        .createBitmap(listViewPlayer2
                                                .getDrawingCache());
                            }

                        }
                        HoolActivityWithMenu.checkRegisterMenu();

                        System.gc();

                        // A saved login opens the main screen; otherwise settings open in
                        // first-setup mode, with FLAG_ACTIVITY_CLEAR_TOP set on the intent.
                        if (Login.login != null && !Login.login.equals("n/a")) {

                            startActivity(IntentFactory.buildIntent("com.calrania.hools.view.STARTOWE", activity));

                        } else {
                            SolenSettings.isFirstSetting = true;

                            Intent i = IntentFactory.buildIntent("com.calrania.hools.view.SETTINGS", activity);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);

                        }
                        finish();
                    }
                };

                // Same test as in onCreate: the plain path leaves as soon as loading ends, while
                // the video path waits for the user or the video.
                if (firstTiem == false && SolenSettings.getOption("alwaysintro") != 0) {
                    // wyswietlenie zwyklej startowki
                    if (activity != null && finishing != null) {
                        activity.runOnUiThread(finishing);
                    }
                } else {
                    // Video path: fills the progress bar and replaces the loading text with the
                    // continue button, whose handler runs finishing.
                    proggres.setProgress(100);
                    Runnable allwoEnd = new Runnable() {
                        public void run() {
                            (findViewById(R.id.loadingtext))
                                    .setVisibility(View.GONE);
                            (findViewById(R.id.continueWithGame))
                                    .setVisibility(View.VISIBLE);
                        }
                    };
                    if (activity != null) {
                        activity.runOnUiThread(allwoEnd);
                    }
                }
            }
        };
        logoTimer.start();
    }

    protected void onStart() {
        super.onStart();
    }

    public void onWindowFocusChanged(boolean b) {
    }

    protected void onDestroy() {

        // Nulling activity makes the button handler and the worker thread's null checks skip
        // posting work after destruction.
        activity = null;
        if (bg != null) {
            bg.recycle();
        }
        Logger.putLocError("Destroy");
        if (looper != null) {
            // Quits the worker thread's Looper if it was prepared.
            looper.quit();
        }
        super.onDestroy();
    }

}
