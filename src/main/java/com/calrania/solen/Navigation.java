/*
 * Keeps a static registry of navigation targets (Place), optional groups of them (MultiPlace), a
 * bounded click history, a live-activity counter and a global block flag. Places become reachable
 * only once registered through Place.getPlace, which keeps one Place per ID. jump finds the target
 * and the current place by ID in registeredPlaces. It then either starts the target's activity
 * through an intent, or switches the current SolenActivity in place by rewriting its extras, site
 * id and active place and calling afterJump. lastJump is written by jump and read by
 * SolenActivity.onCreate, which is how a newly started activity learns which place it shows.
 */
package com.calrania.solen;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.calrania.hools.IntentFactory;
import com.calrania.hools.R;
import com.calrania.hools.view.HoolActivityWithMenu;
import com.calrania.hools.view.PopupFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class Navigation {
	/**
	 * Compares IDs by reference, so the same PlacesIds instance must be used for registration and
	 * lookup. On a miss it returns a new empty Place with null ID rather than null, so callers
	 * cannot detect a miss with a null check.
	 */
	public static Place getPlaceById(PlacesIds id) {
		for (Place p : registeredPlaces) {
			if (p.getID() == id) {
				return p;
			}
		}
		return new Place();

	}

	private static int scrollX;

	private static int clicksHistorySizeLimit = 30;
	/**
	 * The capacity is read from clicksHistorySizeLimit once, during class initialization, so
	 * assigning the limit later does not resize this list.
	 */
	protected static FixedSizeArrayList<Click> cliksHistory = new FixedSizeArrayList<Click>(clicksHistorySizeLimit);

	public static void registerClick(Click c) {
		cliksHistory.add(c);
	}

	/**
	 * With an empty history it returns a sentinel Click with view id -1 and an empty description,
	 * so callers compare the id with -1 instead of checking for null.
	 */
	public static Click getLastClick() {
		if (cliksHistory.size() == 0) {
			return new Click(-1);
		}
		return cliksHistory.get(cliksHistory.size() - 1);
	}

	public static class Click {
		private int viewID;

		public int getViewID() {
			return viewID;
		}

		public void setViewID(int viewID) {
			this.viewID = viewID;
		}

		public Click(int viewID) {
			this(viewID, "");
		}

		private String description;

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public Click(int viewID, String description) {
			this.viewID = viewID;
			this.description = description;
		}

	}

	/**
	 * Shared by every activity: Place.getPlace and MultiPlace.getMultiPlace append here, and jump
	 * searches registeredPlaces.
	 */
	public static ArrayList<Place> registeredPlaces = new ArrayList<Place>();
	public static ArrayList<MultiPlace> registeredMultiPlaces = new ArrayList<MultiPlace>();

	public static boolean isRegistered() {
		return registered;
	}

	public static void setRegistered() {
		registered = true;
	}

	/**
	 * Only setRegistered writes this, and only to true; nothing in this class clears it.
	 */
	private static boolean registered = false;
	/**
	 * SolenActivity.onCreate increments this and onDestroy decrements it, so it counts activities
	 * created but not yet destroyed.
	 */
	private static int activitiesRun = 0;

	public static int getActivitiesRun() {
		return activitiesRun;
	}

	public static PlacesIds getLastJump() {
		return lastJump;
	}

	/**
	 * Set by jump before either branch runs, and read by SolenActivity.onCreate as the new
	 * activity's activePlace.
	 */
	private static PlacesIds lastJump;

	public static class Place {

		public void setAgresiveVisibility(boolean agresiveVisibility) {
			this.agresiveVisibility = agresiveVisibility;
		}

		boolean attention = false;
		/**
		 * When true, jump shows the current activity's loading view and finishes that activity
		 * after starting the target.
		 */
		boolean agresiveVisibility = true;

		public String getBlockCode() {
			return blockCode;
		}

		public void setBlockCode(String blockCode) {
			this.blockCode = blockCode;
		}

		public String getGoneCode() {
			return goneCode;
		}

		public void setGoneCode(String goneCode) {
			this.goneCode = goneCode;
		}

		public String getShadowCode() {
			return shadowCode;
		}

		public void setShadowCode(String shadowCode) {
			this.shadowCode = shadowCode;
		}

		String blockCode, goneCode, shadowCode;

		PlacesIds ID;
		int siteId;
		/**
		 * Passed to IntentFactory.buildIntent; jump treats two places with equal strings as the
		 * same screen and switches between them in place.
		 */
		String activityString;
		int idActiveGraphic;
		int idInActiveGraphic;
		Bitmap bitmapActiveGraphic;
		Bitmap bitmapInActiveGraphic;

		String name;
		String caption;

		public void setJumpAction(JumpAction jumpAction) {
			this.jumpAction = jumpAction;
		}

		JumpAction jumpAction;

		public interface JumpAction {
			public void beforeJump();
		}

		/**
		 * Used for the empty placeholder returned by the lookup methods when nothing matches.
		 */
		private Place() {
			super();
		}

		/**
		 * Reachable only through getPlace, so Places built from resource ids are always
		 * registered.
		 */
		private Place(int siteId, String activityString, boolean attention, int idActiveGraphic, int idInActiveGraphic,
				PlacesIds ID, String caption) {
			super();
			this.ID = ID;
			this.siteId = siteId;
			this.activityString = activityString;
			this.attention = attention;
			this.idActiveGraphic = idActiveGraphic;
			this.idInActiveGraphic = idInActiveGraphic;
			this.caption = caption;
		}

		public Place(int siteId, String activityString, boolean attention, Bitmap bitmapActiveGraphic,
				Bitmap bitmapInActiveGraphic, PlacesIds ID, String caption) {
			super();
			this.ID = ID;
			this.siteId = siteId;
			this.activityString = activityString;
			this.attention = attention;
			this.bitmapActiveGraphic = bitmapActiveGraphic;
			this.bitmapInActiveGraphic = bitmapInActiveGraphic;
			this.caption = caption;
		}

		public Bitmap getBitmapActiveGraphic() {
			return bitmapActiveGraphic;
		}

		public void setBitmapActiveGraphic(Bitmap bitmapActiveGraphic) {
			this.bitmapActiveGraphic = bitmapActiveGraphic;
		}

		public Bitmap getBitmapInActiveGraphic() {
			return bitmapInActiveGraphic;
		}

		public void setBitmapInActiveGraphic(Bitmap bitmapInActiveGraphic) {
			this.bitmapInActiveGraphic = bitmapInActiveGraphic;
		}

		public void setIdInActiveGraphic(int idInActiveGraphic) {
			this.idInActiveGraphic = idInActiveGraphic;
		}

		/**
		 * Uses the same fields as equals, with 1231 and 1237 for the boolean as Boolean.hashCode
		 * does; ID, caption and bitmaps are left out.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((activityString == null) ? 0 : activityString.hashCode());
			result = prime * result + (attention ? 1231 : 1237);
			result = prime * result + idActiveGraphic;
			result = prime * result + idInActiveGraphic;
			result = prime * result + ((name == null) ? 0 : name.hashCode());
			result = prime * result + siteId;
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			if (getClass() != obj.getClass()) {
				return false;
			}
			Place other = (Place) obj;
			if (activityString == null) {
				if (other.activityString != null) {
					return false;
				}
			} else if (!activityString.equals(other.activityString)) {
				return false;
			}
			if (attention != other.attention) {
				return false;
			}
			if (idActiveGraphic != other.idActiveGraphic) {
				return false;
			}
			if (idInActiveGraphic != other.idInActiveGraphic) {
				return false;
			}
			if (name == null) {
				if (other.name != null) {
					return false;
				}
			} else if (!name.equals(other.name)) {
				return false;
			}
			if (siteId != other.siteId) {
				return false;
			}
			return true;
		}

		/**
		 * Get-or-create by ID: if a place with this ID already exists, it is returned unchanged
		 * and every other argument is ignored, so the first registration's values win.
		 */
		public static Place getPlace(int siteId, String activityString, boolean attention, int idActiveGraphic,
				int idInActiveGraphic, PlacesIds ID, String caption) {
			for (Place place : registeredPlaces) {
				if (place.getID() == ID) {
					return place;
				}
			}
			Place ret = new Place(siteId, activityString, attention, idActiveGraphic, idInActiveGraphic, ID, caption);
			registeredPlaces.add(ret);
			return ret;
		}

		public PlacesIds getID() {
			return ID;
		}

		MultiPlace multiPlace;

		public void setMultiPlace(MultiPlace multiPlace) {
			this.multiPlace = multiPlace;
		}

		public MultiPlace getMultiPlace() {
			return multiPlace;
		}

		public int getSiteId() {
			return siteId;
		}

		public String getActivityString() {
			return activityString;
		}

		public void setAttention(boolean attention) {
			this.attention = attention;
		}

		public boolean isAttention() {
			return attention;
		}

		public int getIdActiveGraphic() {
			return idActiveGraphic;
		}

		public int getIdInActiveGraphic() {
			return idInActiveGraphic;
		}

		public String getCaption() {
			return caption;
		}

		/**
		 * The first bitmap becomes the active graphic and the second the inactive one; like the
		 * other overload, an existing ID returns the stored place untouched.
		 */
		public static Place getPlace(int siteId, String activityString, boolean attention, Bitmap grayscale,
				Bitmap clubAvatar, PlacesIds ID, String caption) {
			for (Place place : registeredPlaces) {
				if (place.getID() == ID) {
					return place;
				}
			}
			Place ret = new Place(siteId, activityString, attention, grayscale, clubAvatar, ID, caption);
			registeredPlaces.add(ret);
			return ret;
		}

	}

	/**
	 * A set of places that jump treats as one screen: moving between members switches in place
	 * instead of starting an activity.
	 */
	public static class MultiPlace implements Iterable<Place> {
		Set<Place> places = new HashSet<Place>();

		/**
		 * Only an index below size() returns an existing entry; any other index appends exactly
		 * one new group. For example, with two registered, getMultiPlace(5) appends at index 2 and
		 * a second getMultiPlace(5) appends another at index 3.
		 */
		public static MultiPlace getMultiPlace(int i) {
			MultiPlace ret;

			if (i < registeredMultiPlaces.size()) {
				ret = registeredMultiPlaces.get(i);
			} else {
				ret = new MultiPlace();
				registeredMultiPlaces.add(ret);
			}
			return ret;
		}

		public void add(Place place) {
			// Also points the place back at this group, so a place added to a second group keeps
			// only the last back-reference.
			places.add(place);
			place.setMultiPlace(this);
		}

		@Override
		public Iterator<Place> iterator() {
			return places.iterator();
		}

		public int size() {
			return places.size();
		}

		/**
		 * Matches on siteId, not on ID; HashSet order is unspecified, so which of several places
		 * sharing a siteId is returned is not fixed.
		 */
		public Place getPlace(int num) {
			for (Place p : places) {
				if (p.siteId == num) {
					return p;
				}
			}
			return new Place();
		}

		/**
		 * Empties the set but leaves each former member's multiPlace reference in place.
		 */
		public void clear() {
			places.clear();
		}
	}

	/**
	 * Marker type for place identifiers; the lookups compare them with ==.
	 */
	public interface PlacesIds {

	}

	public static void jump(PlacesIds where, SolenActivity c, boolean jumpNotInPlace, int but) {
		jump(where, c, jumpNotInPlace, but, null);
	}

	@SuppressLint("NewApi")
	public static void jump(PlacesIds where, SolenActivity c, boolean jumpNotInPlace, int but, Extras extras) {
		// With a null activity the call does nothing, and lastJump is left as it was.
		if (c != null) {
			Logger.putLocError("jump");
			// While blocked, every jump only shows a popup with the text given to block; nothing
			// in this class clears the flag.
			if (navigationBlocked) {
				PopupFactory.getSimple(c, c.getString(R.string.action_blocked), navigationBlockedInfo, 2).show();
			} else {

				Place to = null;
				Place from = null;
				// getPlace keeps IDs unique, so this single pass finds at most one target and one
				// current place.
				for (Place p : registeredPlaces) {
					if (p.getID() == where) {
						to = p;
					}
					if (p.getID() == c.activePlace) {
						from = p;
					}
				}
				// An unregistered target is ignored silently and lastJump is left unchanged.
				if (to != null) {
					// Same activity, or a place of the same multi-place: switch in place instead of starting an activity
					if (from != null && from.getActivityString().equals(to.activityString)) {
						jumpNotInPlace = false;
					}
					Logger.putLocError("jump found");
					// Membership of the active place in the target's group also forces the
					// in-place path.
					if (to.getMultiPlace() != null && to.getMultiPlace().places != null) {
						for (Place p : to.getMultiPlace().places) {
							if (p.getID() == c.activePlace) {
								jumpNotInPlace = false;
								break;
							}
						}
					}

					lastJump = to.getID();
					if (jumpNotInPlace) {

						// beforeJump runs only when a new activity is started, never for in-place
						// switches.
						if (to.jumpAction != null) {

							to.jumpAction.beforeJump();
						}

						Intent i = IntentFactory.buildIntent(to.getActivityString(), c);
						// If an instance of the target activity already exists in the task,
						// Android brings it forward rather than creating a new one.
						i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						// Sends the place's siteId minus one, so a place registered with siteId 3
						// arrives as 2; the in-place branch applies the same offset.
						i.putExtra("siteid", to.getSiteId() - 1);
						if (extras != null) {
							for (Extra e : extras.getVals()) {
								i.putExtra(e.key, e.val);
							}
						}
						c.startActivity(i);
						if (to.agresiveVisibility) {
							if (c.loading != null) {
								c.loading.setVisibility(View.VISIBLE);
							}

							c.finish();
						}

					} else {
						// Clears the previous place's extras first, so only the new extras remain
						// on the reused intent.
						c.getIntent().replaceExtras((Bundle) null);
						Logger.putLocError("jump in place");
						if (extras != null) {
							for (Extra e : extras.getVals()) {
								c.getIntent().putExtra(e.key, e.val);
							}
						}
						c.setSiteId(to.getSiteId() - 1);
						c.activePlace = to.getID();
						// afterJump lets the activity refresh for the new place without being
						// recreated.
						c.afterJump();
					}

				}
			}
		}
	}

	public static void jump(HoolActivityWithMenu.HoolPlacesIDs where, SolenActivity c,
			boolean jumpNotInPlace) {
		// Passes -1 for but and no extras.
		jump(where, c, jumpNotInPlace, -1);

	}

	private static String navigationBlockedInfo;

	/**
	 * Turns on the blocked state for every later jump, storing the message shown in its popup.
	 */
	public static void block(String info) {

		navigationBlocked = true;
		navigationBlockedInfo = info;
	}

	private static boolean navigationBlocked = false;

	public static int getScrollX() {
		return scrollX;
	}

	public static void incActivityCount() {
		activitiesRun++;
	}

	public static void descActivityCount() {
		activitiesRun--;
	}
}
