/*
 * Keeps a list of named settings, each holding the index of a chosen option, in one lazily created
 * shared instance. It stores those indices in the default SharedPreferences and shows them as
 * radio-button rows in an activity. get() builds the list and loads stored values; getOption()
 * reads a value by key; the adapter writes a row's choice straight into the shared Setting
 * objects; the save button commits them and calls applyLanguage(). applyLanguage() switches the
 * app locale, reloads locale-dependent data, rebuilds the list so option labels use the new
 * language, then reloads stored values into it. Building the list reads strings through
 * Game.getContext(), so that context must be set before get() is first called.
 */
package com.calrania.hools.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calrania.hools.IntentFactory;
import com.calrania.hools.R;
import com.calrania.hools.model.Shops;
import com.calrania.solen.Game;
import com.calrania.solen.Games;
import com.calrania.solen.Navigation;

import java.util.ArrayList;
import java.util.Locale;

public class SolenSettings extends HoolActivityWithMenu {

    /**
     * has player settings been already saved? if not saved, show only the language setting
     */
    public static boolean isFirstSetting = false;

    /**
     * Shared instance created by get(); the screen, getOption() and applyLanguage() all read and
     * write this instance's list, not the list of whichever activity object the system creates.
     */
    static SolenSettings instance = null;
    /**
     * Ordered list of settings whose values are indices into each setting's options; the language
     * entry must stay last, because the first-run screen shows only the last element.
     */
    ArrayList<Setting> settings = new ArrayList<SolenSettings.Setting>();

    /**
     * Every construction, including the one Android performs when it starts this activity, builds
     * a full list with default values; only get() and load() bring in the stored ones.
     */
    public SolenSettings() {
        setSettings();
    }

    /**
     * method for filling lists of options with text values (localized if needed)
     */
    private void setSettings() {
        // Cleared first so applyLanguage() can call this again on the shared instance without
        // duplicating entries; this also resets every value to its default, which is why a load
        // must follow.
        settings.clear();
        // Each row is a group of option labels by resource id; the settings below pick rows by
        // index, so reordering rows changes which labels a setting gets.
        int[][] optionsids = {//

                {R.string.on, R.string.off}, //
                {R.string.on, R.string.off}, //
                {R.string.sound_and_vibrate, R.string.sound, R.string.vibrate, R.string.none},//
                {R.string.sound_and_vibrate, R.string.sound, R.string.vibrate, R.string.none},//
                {R.string.yes, R.string.no},//
        };

        // Labels are resolved in the current locale, so after applyLanguage() they follow the
        // newly applied language.
        String[][] options = new String[optionsids.length][];
        for (int i = 0; i < optionsids.length; i++) {
            options[i] = new String[optionsids[i].length];
            for (int j = 0; j < optionsids[i].length; j++) {
                options[i][j] = Game.getContext().getString(optionsids[i][j]);
            }
        }

        // languages reading
        String[] languageEntries = Game.getContext().getResources().getStringArray(R.array.available_languages);
        // The language array holds pairs: an even entry is the label shown, the following odd
        // entry is the locale code read by applyLanguage(). With six entries, langs gets three
        // labels, from indices 0, 2 and 4.
        String[] langs = new String[languageEntries.length / 2];
        for (int i = 0; i < languageEntries.length; i += 2) {
            langs[i / 2] = languageEntries[i];
        }

        // Arguments are label, icon, default option index, preference key suffix and option
        // labels; a default of 1 on a yes/no row selects the second label, no.
        settings.add(new Setting(R.string._3d_effect, R.drawable.speaker_on, 0, "3deffect", options[0]));
        settings.add(new Setting(R.string.vibration_in_game, R.drawable.speaker_on, 0, "gamevibro", options[0]));
        settings.add(new Setting(R.string.automaticly_use_energy_ups, R.drawable.speaker_on, 1, "autodrink",
                options[4]));
        settings.add(new Setting(R.string.always_show_intro, R.drawable.speaker_on, 1, "alwaysintro", options[4]));
        settings.add(new Setting(R.string.sound_efects, R.drawable.speaker_on, 0, "soundefects", options[0]));
        settings.add(new Setting(R.string.music, R.drawable.speaker_on, 0, "music", options[1]));

        settings.add(new Setting(R.string.major_notyfications, R.drawable.speaker_on, 2, "majornotyfications",
                options[2]));
        settings.add(new Setting(R.string.minor_notyfications, R.drawable.speaker_on, 3, "minornotyfications",
                options[3]));
        settings.add(new Setting(R.string.warn_me_before_defending_enemy_district, R.drawable.speaker_on, 1,
                "warnbeforedefendingenemy", options[4]));
        settings.add(new Setting(R.string.hide_logout_button, R.drawable.speaker_on, 0, "hidelogout", options[4]));
        // Kept last for the first-run screen; its value is a pair index into the language array.
        settings.add(new Setting(R.string.language, R.drawable.speaker_on, 0, "language", langs));

    }

    /**
     * One row: label and icon resource ids, the chosen option index, the key suffix used in
     * preferences and by getOption(), and the option labels. settingElem is only stored here.
     */
    public static class Setting {

        public View getSettingElem() {
            return settingElem;
        }

        public void setSettingElem(View settingElem) {
            this.settingElem = settingElem;
        }

        View settingElem;
        int nameId;

        public int getNameId() {
            return nameId;
        }

        public void setNameId(int nameId) {
            this.nameId = nameId;
        }

        public int getIconId() {
            return iconId;
        }

        public void setIconId(int iconId) {
            this.iconId = iconId;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String[] getOptions() {
            return options;
        }

        public void setOptions(String[] options) {
            this.options = options;
        }

        int iconId;
        int value;
        String name;
        String[] options;

        public Setting(int nameId, int iconId, int value, String name, String[] options) {
            this.nameId = nameId;
            this.iconId = iconId;
            this.value = value;
            this.name = name;
            this.options = options;
        }
    }

    /**
     * Linear scan by key over the shared instance, which is built and loaded on first use; an
     * unknown key gives -1.
     */
    public static int getOption(String name) {
        for (Setting s : get().settings) {
            if (s.name.equals(name)) {

                return s.value;
            }
        }
        return -1;
    }

    /**
     * On first call builds the list and replaces each default with the int stored under
     * "SkledybSettings-" plus the key, keeping the default when nothing is stored. The inner get()
     * calls return the instance already assigned.
     */
    static SolenSettings get() {
        if (instance == null) {
            instance = new SolenSettings();
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Game.getContext());
            for (int i = 0; i < get().settings.size(); i++) {
                instance.settings.get(i).setValue(
                        preferences.getInt("SkledybSettings-" + instance.settings.get(i).getName(), get().settings.get(i)
                                .getValue()));
            }
        }
        return instance;
    }

    /**
     * Re-reads stored values into the shared list rather than this object's own list, keeping the
     * value currently held when a key is missing.
     */
    void load(Context c) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(c);
        for (int i = 0; i < get().settings.size(); i++) {
            get().settings.get(i).setValue(
                    preferences.getInt("SkledybSettings-" + get().settings.get(i).getName(), get().settings.get(i)
                            .getValue()));
        }
    }

    /**
     * Writes every value under the keys get() reads, commits synchronously, then applies the
     * language; the commit must come first because applyLanguage() rebuilds the list with defaults
     * and restores values from preferences.
     */
    void save(Context c) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor editor = preferences.edit();
        for (int i = 0; i < get().settings.size(); i++) {
            editor.putInt("SkledybSettings-" + get().settings.get(i).getName(), get().settings.get(i).getValue());
        }
        editor.commit();
        applyLanguage(c);
    }

    /**
     * apply language from settings
     * 
     * @param c context used for reloading shop items and settings
     */
    public static void applyLanguage(Context c) {
        // For the Hools game type the stored language index i selects the locale code at 2*i+1, so
        // index 1 reads entry 3; other game types use a fixed code and ignore the setting.
        Locale locale = new Locale(Game.gameType == Games.Hools ? Game.getContext().getResources()
                .getStringArray(R.array.available_languages)[SolenSettings.getOption("language") * 2 + 1]
                : Game.gameType == Games.Skeldyb ? "sw" : "cs");

        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        Game.getContext().getResources()
                .updateConfiguration(config, Game.getContext().getResources().getDisplayMetrics());

        // Data and registrations built under the old locale are reloaded or cleared and the menu
        // is re-registered; then the list is rebuilt for new labels and refilled from preferences.
        Shops.loadItems(c);
        Navigation.registeredPlaces.clear();
        Navigation.registeredMultiPlaces.clear();
        checkRegisterMenu();
        get().setSettings();
        get().load(c);
    }

    /**
     * Reloads the shared values from preferences before building rows, so choices changed but
     * never saved on an earlier visit are discarded; the rows then edit the shared Setting objects
     * in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.settings);
        super.onCreate(savedInstanceState);

        get().load(this);
        ListView lv = (ListView) findViewById(R.id.settingsListView);
        SettingListAdapter adapter;
        // On the first run only the last setting, language, is listed, and the panel and menu are
        // hidden.
        if (isFirstSetting) {

            ArrayList<Setting> singleSetting = new ArrayList<SolenSettings.Setting>();
            singleSetting.add(get().settings.get(get().settings.size() - 1));

            adapter = new SettingListAdapter(this, singleSetting);
            findViewById(R.id.IncludePanel).setVisibility(View.GONE);
            findViewById(R.id.IncludeMenu).setVisibility(View.GONE);
        } else {
            adapter = new SettingListAdapter(this, get().settings);
        }
        lv.setAdapter(adapter);
        lv.setTextFilterEnabled(true);

        Button save = (Button) findViewById(R.id.saveSettings);
        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                get().save(context);

                // After a first-run save the tutorial screen is started and the flag cleared, so
                // later visits list every setting.
                if (isFirstSetting) {
                    context.startActivity(IntentFactory.buildIntent("com.calrania.hools.view.TUTORIAL_FIRST",
                            context));
                    isFirstSetting = false;
                }
                context.finish();
            }
        });

    }

    /**
     * Adapter whose rows edit the given Setting objects in place, so a later save stores whatever
     * the user picked.
     */
    public static class SettingListAdapter extends ArrayAdapter<Setting> {
        private final HoolActivity context;
        private final ArrayList<Setting> values;

        public SettingListAdapter(HoolActivity context, ArrayList<Setting> values) {
            super(context, R.layout.elem_setting, values);
            this.context = context;
            this.values = values;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call instead of reusing convertView, so each row's
            // listener is bound to its own position.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View rowView = inflater.inflate(R.layout.elem_setting, parent, false);
            TextView textView = (TextView) rowView.findViewById(R.id.title);
            textView.setText(context.getString(values.get(position).nameId));
            ImageView imageView = (ImageView) rowView.findViewById(R.id.settingIco);
            imageView.setImageResource(values.get(position).iconId);
            // Each row has seven radio buttons, so a setting may have at most seven options;
            // buttons past the option count keep the layout's own visibility.
            final int[] radioIds = {R.id.radio0, R.id.radio1, R.id.radio2, R.id.radio3, R.id.radio4, R.id.radio5,
                    R.id.radio6};

            for (int i = 0; i < values.get(position).options.length; i++) {
                RadioButton buton = (RadioButton) rowView.findViewById(radioIds[i]);
                buton.setText(values.get(position).options[i]);
                buton.setVisibility(View.VISIBLE);
                // The button at the stored index starts checked; a value of -1 or one past the
                // option count leaves all unchecked.
                if (values.get(position).value == i) {
                    buton.setChecked(true);
                } else {
                    buton.setChecked(false);
                }
            }
            RadioGroup radioGroup = (RadioGroup) rowView.findViewById(R.id.radioGroup1);
            // On any change, scans the shown buttons and stores the index of the checked one as
            // the setting's value.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    for (int i = 0; i < values.get(position).options.length; i++) {
                        RadioButton buton = (RadioButton) rowView.findViewById(radioIds[i]);
                        if (buton.isChecked()) {
                            values.get(position).value = i;
                        }
                    }

                }
            });
            return rowView;
        }
    }

}
