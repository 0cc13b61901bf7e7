/*
 * Holds six int flags for music, sound and notification options and persists them by reflection.
 * load and save walk getDeclaredFields and map each field to an int preference whose key is a
 * prefix plus the field name. Any int field added here is therefore stored automatically, while
 * renaming a field changes its key and loses its saved value. Fields that are not int, such as
 * instance, make getInt or setInt throw IllegalArgumentException; the exception is caught and
 * printed, and the loop moves on.
 */
package com.calrania.solen;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.lang.reflect.Field;

public class Settings
{

	Settings instance;

	public Settings()
	{
		super();

	}

	int musicOn, soundOn, notyficationSound, notyficationVibrate, notyficationSoundImportant,
			notyficationVibrateImportant;

	{
		musicOn = 1;
		soundOn = 1;
		notyficationSound = 0;
		notyficationVibrate = 0;
		notyficationSoundImportant = 0;
		notyficationVibrateImportant = 1;
	}

	/**
	 * Returns this object's instance field, creating a Settings with default values the first
	 * time.
	 */
	Settings get()
	{
		if (instance == null)
		{
			instance = new Settings();
		}
		return instance;
	}

	// Reads every declared field from the default preferences under the "SkledybSettings-" prefix
	void load(Activity c)
	{
		SharedPreferences old = PreferenceManager.getDefaultSharedPreferences(c);
		for (Field f : getClass().getDeclaredFields())
		{
			try
			{
				// A missing key keeps the default above.
				f.setInt(this, old.getInt("SkledybSettings-" + f.getName(), f.getInt(this)));

			} catch (IllegalArgumentException e)
			{

				e.printStackTrace();
			} catch (IllegalAccessException e)
			{

				e.printStackTrace();
			}
		}
	}

	void save(Activity c)
	{
		SharedPreferences old = PreferenceManager.getDefaultSharedPreferences(c);
		SharedPreferences.Editor e = old.edit();
		for (Field f : getClass().getDeclaredFields())
		{
			try
			{
				// Writes only into the editor; nothing is stored until commit below.
				e.putInt("SkledybSettings-" + f.getName(), f.getInt(this));
			} catch (IllegalArgumentException e1)
			{

				e1.printStackTrace();
			} catch (IllegalAccessException e1)
			{
				e1.printStackTrace();
			}
		}
		// commit writes the whole batch synchronously on the calling thread.
		e.commit();

	}

	public Settings getInstance()
	{
		return instance;
	}

	public void setInstance(Settings instance)
	{
		this.instance = instance;
	}

	public int getMusicOn()
	{
		return musicOn;
	}

	public void setMusicOn(int musicOn)
	{
		this.musicOn = musicOn;
	}

	public int getSoundOn()
	{
		return soundOn;
	}

	public void setSoundOn(int soundOn)
	{
		this.soundOn = soundOn;
	}

	public int getNotyficationSound()
	{
		return notyficationSound;
	}

	public void setNotyficationSound(int notyficationSound)
	{
		this.notyficationSound = notyficationSound;
	}

	public int getNotyficationVibrate()
	{
		return notyficationVibrate;
	}

	public void setNotyficationVibrate(int notyficationVibrate)
	{
		this.notyficationVibrate = notyficationVibrate;
	}

	public int getNotyficationSoundImportant()
	{
		return notyficationSoundImportant;
	}

	public void setNotyficationSoundImportant(int notyficationSoundImportant)
	{
		this.notyficationSoundImportant = notyficationSoundImportant;
	}

	public int getNotyficationVibrateImportant()
	{
		return notyficationVibrateImportant;
	}

	public void setNotyficationVibrateImportant(int notyficationVibrateImportant)
	{
		this.notyficationVibrateImportant = notyficationVibrateImportant;
	}

}
