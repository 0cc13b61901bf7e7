/*
 * Plans and sends a batch of attacks or defences on a group of map districts, then applies the
 * server's answers to the logged-in user and the views. A group is built around a center district
 * with reGroup, and repeated times rounds. atakdzielni queues one AtackDzielniRequest per district
 * per round in a DzielniaAttackMultiRequest, optionally with energy items first and a map-box
 * refresh after each round. Each piece's processResponse updates user stats and walls as answers
 * arrive. The after-finish runnable then merges all answers into the popups, sounds and saved
 * counts.
 */
package com.calrania.hools.model;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.calrania.hools.JSONHolder;
import com.calrania.hools.R;
import com.calrania.hools.controler.DzielniaAttackMultiRequest;
import com.calrania.hools.controler.HoolsSoundPlayer;
import com.calrania.hools.controler.MultiRequest;
import com.calrania.hools.model.elements.Dzielnia;
import com.calrania.hools.model.elements.MainHistoryEntry;
import com.calrania.hools.model.elements.User;
import com.calrania.hools.model.elements.items.Przedmiot;
import com.calrania.hools.view.HoolActivityWithMenu;
import com.calrania.hools.view.HoolMap;
import com.calrania.hools.view.MainMapView;
import com.calrania.hools.view.PopupFactory;
import com.calrania.solen.Game;
import com.calrania.solen.Games;
import com.calrania.solen.Logger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Klasa przechowywująca grupe dzielni do ataku
 *         Obsluguje nie tylko pojedyncze dzielnie ale tez duplikaty oraz grupy sasiednich dzielni
 * 
 */
public class GroupOfDzielnia {
	/**
	 * Live list of the districts in the group; reGroup rebuilds it and getDzielnie hands it out
	 * without copying.
	 */
	ArrayList<Dzielnia> dzielnie = new ArrayList<Dzielnia>(); // lista dzielni
	/**
	 * Starts at -1 so the first reGroup call always rebuilds the list unless -1 itself is passed.
	 */
	int range = -1; // wielkosc grupy
	int x, y; // indexy srodka grupy
	/**
	 * Number of rounds; every district is requested once per round, and every cost getter
	 * multiplies by it.
	 */
	int times = 1; // wielokrotnosc grupy (np. jak chcemy zaatakowac bardzo wiele dzialek)
	Dzielnia center; // dzielnia w srodku grupy
	/**
	 * Group whose districts are added to the user's list after a won attack; the constructor
	 * points it at this group.
	 */
	GroupOfDzielnia hitGroup;

	public GroupOfDzielnia(Dzielnia center, int range) {
		super();
		this.center = center;
		this.hitGroup = this;
		// Builds the district list right away, because center is already set.
		reGroup(range);
	}

	// zwraca koszt atakow
	public int getEngCost() {
		// The energy sum is multiplied by times, then increments are added that grow with the
		// request count. Example: two districts costing 5 each with times 2 give 10*2=20, plus
		// 2*2-1=3, plus 1*2*2=4, so 27.
		int val = 0;
		for (Dzielnia dzielnia : dzielnie)
			val += dzielnia.getEngCost();

		val *= times; // myltiplować przez wielokrotnosc
		val += times * dzielnie.size() - 1;
		val += (times - 1) * times * dzielnie.size();
		return val;
	}

	public int getMoneyCost() {
		int val = 0;
		for (Dzielnia dzielnia : dzielnie)
			val += dzielnia.getMoneyCost();
		// Money and super money are plain per-round sums times the round count, with no extra
		// increments.
		return times * val;
	}

	public int getSuperMoneyCost() {
		int val = 0;
		for (Dzielnia dzielnia : dzielnie)
			val += dzielnia.getSuperMoneyCost();
		return times * val;
	}

	// komunikuje wszystkim w grupie aby zablokowaly zmianę swoich kosztów
	public void blockCosts(boolean block) {
		// Forwards the flag to every district so their costs are held fixed, or released, while
		// the group is priced or attacked.
		for (Dzielnia dzielnia : dzielnie)
			dzielnia.blockCosts(block);
	}

	// ustawia wielokrotnosc naszej macierzy akcji
	public void setTimes(int times) {
		this.times = times;
	}

	public ArrayList<Dzielnia> getDzielnie() {
		return dzielnie;
	}

	public void atakdzielni(int isAtack, HoolActivityWithMenu hoolActivityWithMenu, boolean autoDrink) {
		// Single-attack entry point: always passes range 1 and no after-finish action.
		atakdzielni(isAtack, 1, null, hoolActivityWithMenu, autoDrink);
	}

	// generuje zapytanie do serwera
	private static JSONObject getAtakDzielniRequest(Dzielnia dzielnia, int isAtack, int times) {
		// The request string joins position, sid, value, base energy cost, both money costs, the
		// attack flag and the user's code and hashpass with spaces. On a JSONException the partly
		// filled object is still returned.
		JSONObject object = new JSONObject();
		try {
			object.put("oldrequest",
					"AT " + Integer.toString(dzielnia.getLongitude()) + ' ' + Integer.toString(dzielnia.getLatitude())
							+ ' ' + dzielnia.getSid() + ' ' + dzielnia.getValue() + ' ' + dzielnia.getBaseEngCost()
							+ ' ' + dzielnia.getMoneyCost() + ' ' + dzielnia.getSuperMoneyCost() + ' ' + isAtack + ' '
							+ User.getLoggedUser().getCode() + ' ' + User.getLoggedUser().getHashpass());
			object.put("times", times);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	void atakdzielni(final int isAttack, int range, final Runnable afterFinish, final HoolActivityWithMenu context,
			boolean autoDrink) {
		// The loading indicator starts before the login check, so it starts even when no request
		// is sent.
		context.startNonInvasionLoading();
		ArrayList<Przedmiot> myList;
		// Counts, per slot of the first three energy items, how many uses were queued during the
		// whole batch. This keeps a slot from being queued more times than its amount.
		int usedUps[] = new int[3];

		if (User.getLoggedUser() != null) {

			// tworzy grupe zapytań
			DzielniaAttackMultiRequest request = new DzielniaAttackMultiRequest();
			// Local energy estimate used only to decide on auto-drinking; the user's real energy
			// is changed in processResponse.
			int energyState = User.getLoggedUser().getEnergy();
			// For times 2 and three districts this queues six attack pieces, each carrying times
			// 2, plus one box refresh per round on the main map.
			for (int i = 0; i < times; i++) {
				for (int ii = 0; ii < getDzielnie().size(); ii++) {
					// jeśli potrzebujemy sie wspomówc i mamy taka opcje
					if (autoDrink) {
						// sprawdzamy czy wystarczy energii na atak
						if (energyState - getDzielnie().get(ii).getEngCost() * times < 0) {
							// bierzemy liste energii
							myList = new ArrayList<Przedmiot>();
							// The equipment fills myList, and only its first three entries are
							// considered.
							User.getLoggedUser().getEquipment()
									.addItems(14, myList);

							// korzystamy z maksymalnie trzech przedmiotow i dodajemy je do naszego zapytania
							if (myList.size() != 0)
								for (int yy = 0; yy < myList.size() && yy < 3; yy++)
									if (usedUps[yy] < myList.get(yy).getAmmount()) {
										final Przedmiot item = myList.get(yy);
										// The item piece goes into the batch before the attack it
										// funds, so it is processed first.
										request.addRequest(new MultiRequest.MultiRequestPiece() {

											@Override
											public JSONObject getRequest() {
												return User.getLoggedUser().getEquipment()
														.getEquipRequest(item, 14);
											}

											// jezeli sie udało to ubywa produktu z wglądu
											@Override
											public void processResponse(JSONHolder response) {
												// The local amount drops only when the server
												// reports status S.
												if (response.getString("status").equals("S"))
													item.setAmmount(item.getAmmount() - 1);
											}
										});
										usedUps[yy]++;
										// Adds the item's first modifier value to the estimate,
										// capped at the user's max energy.
										energyState = Math.min(
												item.getMods().get(0).getValue() + energyState,
												User.getLoggedUser().getMax_energy());
									}
						}
						// odejmujemy szacowany koszt energii ataku
						energyState -= getDzielnie().get(ii).getEngCost() * times + (ii + 1) * times + (times - 1) * 2;
					}
					// Only the main map view gets the view reference; other screens get attack
					// pieces without history updates.
					AtackDzielniRequest singleRequest = new AtackDzielniRequest(isAttack, times, getDzielnie().get(ii));
					if (context instanceof MainMapView)
						singleRequest.setMapView((MainMapView) context);
					request.addRequest(singleRequest);
				}

				// po kazdej serii dodaje zapytanie o pełny kwadrat mapy
				if (context instanceof MainMapView) {
					// Passes a null district, which is safe only because both methods are
					// overridden here and never read it.
					AtackDzielniRequest singleRequest = new AtackDzielniRequest(isAttack, times, null) {
						// wczytuje pelny kwadrat z odpowiedzi serwera
						@Override
						public void processResponse(JSONHolder response) {
							if (view != null && view.getMapView() != null)
								view.getMapView().getPropperMap().getBox().loadFullBox(response, 0, 0);
						}

						// zapytanie o aktualny kwadrat mapy
						@Override
						public JSONObject getRequest() {
							if (view == null || view.getMapView() == null)
								return new JSONObject();
							// Picks the box class of the running game, because each game builds
							// its full-box request differently.
							return (Game.gameType == Games.Hools ? new BoxOfDzielnia() : (Game.gameType == Games.Skeldyb
									? new com.calrania.skeldyb.model.BoxOfDzielnia()
									: new com.calrania.skeldybstories.model.BoxOfDzielnia())).loadFullBoxRequest(view
									.getMapView().getPropperMap().getBox().x, view.getMapView().getPropperMap().getBox().y);
						}
					};
					singleRequest.setMapView((MainMapView) context);
					request.addRequest(singleRequest);
				}
			}

			// tworze obiekt wykonywany dopiero po skonczonych żądaniach
			MultiRequest.AfterFinishRunnable finishRunnable = new MultiRequest.AfterFinishRunnable() {
				@Override
				public void run() {
					String title;
					if (isAttack == 1)
						title = context.getString(R.string.district_attack);
					else
						title = context.getString(R.string.district_defence);

					int oldLevel = User.getLoggedUser().getLevel();

					int bounty = 0;
					int rep = 0;
					// lacze odpowiedzi i tworze z nich obiekt JSONHolder
					JSONHolder s;
					// When a multi-request is present its responses are merged by agregateResponse
					// into one holder; otherwise resp is wrapped directly.
					if (request != null)
						s = new JSONHolder(request.agregateResponse(resp));
					else
						s = new JSONHolder(resp);

					// sprawdzam jak wygrałem
					try {
						// Status F reloads the user from the server instead of trusting the local
						// updates made by the pieces.
						if (s.getString("status").equals("F"))
							User.getLoggedUser().loadUser();
						else {
							if (s.getString("bounty").length() != 0)
								bounty = Integer.parseInt(s.getString("bounty"));
							// Only a nonzero bounty triggers the award popup, the sound, the
							// district count and the saved preferences.
							if (bounty != 0) {
								if (s.getString("respectGained").length() != 0)
									rep = Integer.parseInt(s.getString("respectGained"));
								PopupFactory.Award[] awards;
								if (bounty == 0 && rep == 0)
									awards = null;
								else
									awards = new PopupFactory.Award[] { new PopupFactory.Award(bounty, R.drawable.mic_money),
											new PopupFactory.Award(rep, R.drawable.mic_respect) };

								PopupFactory.getMagic(context, title, s.getString("communication"),
										s.getString("facemsg"), false, awards).show();

								// dzwiek sprejowania
								if (!hitGroup.isStadium()) {
									HoolsSoundPlayer.play(context, R.raw.spray1);
									User.getLoggedUser().getDzielnie().getDzielnias().addAll(hitGroup.getDzielnie());
								} else {
									if (Math.random() < 0.5)
										HoolsSoundPlayer.play(context, R.raw.okrzyki_stadion);
									else
										HoolsSoundPlayer.play(context, R.raw.okrzyki_stadion2);
								}

								// dodaje mi dzialek i zapisuje nowe wartosci
								User.getLoggedUser().getMyClub()
										.setDistrict_count(User.getLoggedUser().getMyClub().getDistrict_count() + 1);

								// Stores the club and fan district counts in the default shared
								// preferences under fixed keys.
								SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
								SharedPreferences.Editor ed = sp.edit();
								ed.putInt("lastClubsDistCount", User.getLoggedUser().getMyClub().getDistrict_count());
								ed.putInt("lastFansDistCount", User.getLoggedUser().getDistricts_have());
								ed.commit();
							}
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

					// jezeli jest adapter listy moich dzielni to ja odswiezam
					if (context instanceof HoolActivityWithMenu)
						if (((HoolActivityWithMenu) context).dzielniaAdapter != null)
							((HoolActivityWithMenu) context).dzielniaAdapter.notifyDataSetChanged();

					Logger.putLocError("dupeczka bladziudka" + s.toString());
					// wyswietlam informacje z odpowiedzi
					PopupFactory.getPropper(context, title, s).show();

					// jak sie podniosłem lvl to pokazuje info o levelowaniu
					if (oldLevel != User.getLoggedUser().getLevel() && User.getLoggedUser().getLevel() > 2
							&& !context.isTutorial()) {

						PopupFactory.getLevelUp(
								context,
								context.getString(R.string.you_leveled_up_to_level_)
										+ User.getLoggedUser().getLevel()
										+ context.getString(R.string._do_you_want_to_allocate_points_now_),
								User.getLoggedUser().getNick() + context.getString(R.string._reached_)
										+ User.getLoggedUser().getLevel()
										+ context.getString(R.string._level_by_supporting_)
										+ User.getLoggedUser().getMyClub().getName()).show();
						User.getLoggedUser().getLevel();
					}
					// po wszystkim wykonuje domyslna akcje
					super.run();
				};
			};
			// Context and request are set on the runnable before it is attached and before
			// processRequests starts, so it has both when the batch ends.
			finishRunnable.setContext(context);
			// wykonuje nasze zapytanie (wczesniej je ustawiam)
			finishRunnable.setRequest(request);
			request.setAfterFinish(finishRunnable);
			try {
				request.processRequests(false, false, null);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// Without a logged-in user nothing is sent; an error popup built from a local F status
			// is shown instead.
			JSONHolder resp = new JSONHolder();
			resp.put("status", "F");
			resp.put("message", Game.getString(R.string.error_user_not_logged));
			PopupFactory.getPropper(context, context.getString(R.string.error), resp).show();
			Logger.putLocError("Użytkownik niezalogowany");
		}
	}

	// zwraca czy nasza dzielnia jest stadionem
	public boolean isStadium() {
		// A negative latitude on the first district marks a stadium; an empty group is never one.
		if (dzielnie.size() != 0)
			return dzielnie.get(0).getLatitude() < 0;
		return false;
	}

	// przelicza skale grupy
	public void reGroup(int range) {
		if (center != null) {
			// Rebuilds only when the range changes, so repeated calls with the same range keep the
			// list.
			if (GroupOfDzielnia.this.range != range) {
				GroupOfDzielnia.this.range = range;
				dzielnie.clear();
				// Range 1 gives just the center; a range of 0 or less leaves the list empty.
				if (range == 1)
					dzielnie.add(center);
				if (range > 1) {
					// Districts come from the center's box; if it has none, the list stays empty
					// for range above 1.
					BoxOfDzielnia box = center.getBoxOfDzielnia();
					if (box != null) {
						// dodaje dzielnie z kwadratu blizsze srodkowi niz range
						for (int i = 0; i < box.dzielnie.length; i++)
							if (box.dzielnie[i] != null
									&& Math.abs((center.getSid() - 1) / 16 - (box.dzielnie[i].getSid() - 1) / 16)
											+ Math.abs((center.getSid() - 1) % 16 - (box.dzielnie[i].getSid() - 1) % 16) < range)
								dzielnie.add(box.dzielnie[i]);
					}
				}
			}
		}
	}

	// wykorzystywanca do wykonywania pojedynczych ataków (wszystkie zapytanie polaczynie sa z tym obiektem)
	static class AtackDzielniRequest implements MultiRequest.MultiRequestPiece {
		/**
		 * One piece per district and round; isAtack and times are copied into the request JSON.
		 */
		int isAtack, times;

		Dzielnia dzielnia;
		/**
		 * Set only on the main map; it enables history updates and box refreshes.
		 */
		MainMapView view;

		public void setMapView(MainMapView view) {
			this.view = view;
		}

		public AtackDzielniRequest(int isAtack, int times, Dzielnia dzielnia) {
			super();
			this.isAtack = isAtack;
			this.times = times;
			this.dzielnia = dzielnia;
		}

		@Override
		public JSONObject getRequest() {
			return getAtakDzielniRequest(dzielnia, isAtack, times);
		}

		@Override
		public void processResponse(JSONHolder resp) {
			int rep = 0, bounty = 0, moneyCost, superCost;
			// An F status leaves the user and the district untouched.
			if (!resp.getString("status").equals("F")) {
				if (resp.getString("respectgained").length() != 0)
					rep = Integer.parseInt(resp.getString("respectgained"));
				User.getLoggedUser().setEnergy(User.getLoggedUser().getEnergy() - dzielnia.getEngCost());
				// Costs are released before they are read, so the amounts charged below come from
				// the district after unblocking.
				dzielnia.blockCosts(false);
				moneyCost = dzielnia.getMoneyCost();
				superCost = dzielnia.getSuperMoneyCost();
				// Each success adds 1 respect, or 2 while the fourth bonus timer is running.
				int newResp = User.getLoggedUser().getRespect() + 1;
				if (User.getLoggedUser().getBonusesMinutes()[3] > 0)
					newResp += 1;
				User.getLoggedUser().setRespect(newResp);
				// The answer drops its first character and splits on "!": field 0 is the value
				// gained, field 1 sets the sign, field 2 equal to 1 skips the wall update. Field 0
				// is doubled while the third bonus timer runs.
				int newExp = Integer.parseInt(resp.getString("oldresponse").substring(1).split("!")[0]);
				if (User.getLoggedUser().getBonusesMinutes()[2] > 0)
					newExp *= 2;
				newExp += User.getLoggedUser().getExpirience();
				User.getLoggedUser().setExpirience(newExp);

				// Positive longitude counts toward the normal crime rate; otherwise the stadium
				// one.
				if (dzielnia.getLongitude() > 0)
					User.getLoggedUser().setCrime_rate(User.getLoggedUser().getCrime_rate() + 1);
				else
					User.getLoggedUser().setStadium_crime_rate(User.getLoggedUser().getStadium_crime_rate() + 1);

				if (Integer.parseInt(resp.getString("oldresponse").substring(1).split("!")[2]) == 1) {

				} else {
					// Field 1 of 0 adds field 0 to the wall and 1 subtracts it. Example: wall 10,
					// fields 5 and 0 give 15, so the server's newwall is applied and the attack
					// count rises.
					int wall = dzielnia.getWall()
							+ (-2 * Integer.parseInt(resp.getString("oldresponse").substring(1).split("!")[1]) + 1)
							* Integer.parseInt(resp.getString("oldresponse").substring(1).split("!")[0]);
					if (wall <= 0) {

					} else {
						dzielnia.setWall(Integer.parseInt(resp.getString("newwall")));
						dzielnia.setAttacks_taken(dzielnia.getAttacks_taken() + 1);
						HoolMap.mojaDzielniaStaticChange(Integer.parseInt(resp.getString("newwall")));
					}
				}
				// bounty is never set in this method, so money only drops by the district's money
				// cost.
				User.getLoggedUser().setMoney(User.getLoggedUser().getMoney() + bounty - moneyCost);
				User.getLoggedUser().setSupermoney(User.getLoggedUser().getSupermoney() - superCost);
				User.getLoggedUser().setRespect(User.getLoggedUser().getRespect() + rep);

				// jezeli mam otwarta liste historii to ja uaktualniam
				MainHistoryEntry mainHistoryEntry = new MainHistoryEntry(dzielnia.getLongitude(),
						dzielnia.getLatitude(), dzielnia.getSid(), Integer.parseInt(resp
								.getString("oldresponse").substring(1).split("!")[0]), dzielnia.getMoneyCost(),
						dzielnia.getSuperMoneyCost(), dzielnia.getEngCost(), Integer.parseInt(resp
								.getString("oldresponse").substring(1).split("!")[2]), dzielnia.originType(),
						Integer.parseInt(resp.getString("oldresponse").substring(1).split("!")[1]));
				// The history entry is added only when the view, its hit list and that list's
				// adapter all exist.
				if (view != null)
					if (view.hitList != null)
						if (view.hitListAdapter != null) {
							view.hitList.add(mainHistoryEntry);
							view.hitListAdapter.notifyDataSetChanged();
						}
			}
		}
	}
}
