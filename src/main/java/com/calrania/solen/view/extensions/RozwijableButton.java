/*
 * A custom menu bar made of a main button and up to four sub-buttons, built from a
 * Navigation.MultiPlace where each place's site id picks its button slot. buildFromMultiPlace
 * fills icons and captions, shows the sub-buttons and wires the click listeners; tryActivate or a
 * click then highlights a button and may jump to its place. The field thisPlace is read by setbut,
 * setMenuVisibles and activate, so buildFromMultiPlace must run before the other calls. When there
 * are sub-menus, the main button opens and closes an animated panel and resizes the activity's
 * scroll view to fit it.
 */
package com.calrania.solen.view.extensions;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrania.hools.R;
import com.calrania.hools.view.HoolActivityWithMenu;
import com.calrania.solen.Game;
import com.calrania.solen.Navigation;

public class RozwijableButton extends LinearLayout {
	/**
	 * Slot 0 is the main button and slots 1 to 4 are the sub-menus; resources and bitmaps use the
	 * same first index, with the second index being the icon type 0 or 1.
	 */
	RelativeLayout[] buttons;
	int[][] resources;
	Bitmap[][] bitmaps;
	/**
	 * Minus one means no button is selected; only tryActivate sets it, and the sub-menu listeners
	 * read it to skip reactivating the current button.
	 */
	int activeButton = -1;
	Navigation.MultiPlace thisPlace;
	HoolActivityWithMenu con;
	/**
	 * Number of sub-menus, which is the place count minus one; it bounds the fadeAll loop and
	 * decides the main button's click behaviour.
	 */
	int menuCount;
	Context context;
	String nazwaActivity;

	public RozwijableButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		buttons = new RelativeLayout[5];
		resources = new int[5][2];
		bitmaps = new Bitmap[5][2];
		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.menu_rozw, this);
		this.context = context;
		buttons[0] = (RelativeLayout) findViewById(R.id.przycisk_glowny);
		buttons[1] = (RelativeLayout) findViewById(R.id.subMenu1);
		buttons[2] = (RelativeLayout) findViewById(R.id.subMenu2);
		buttons[3] = (RelativeLayout) findViewById(R.id.subMenu3);
		buttons[4] = (RelativeLayout) findViewById(R.id.subMenu4);
	}

	public RelativeLayout[] getButtons() {
		return buttons;
	}

	public int getActiveButton() {
		return activeButton;
	}

	/**
	 * type must be 0 or 1 or the icon lookup throws; an out-of-range num falls back to the main
	 * button.
	 */
	public void setbut(int num, int type) {
		if (num < 0 || num >= buttons.length) {
			num = 0;
		}
		if (thisPlace != null && thisPlace.getPlace(num) != null
				&& thisPlace.getPlace(num).isAttention()) {
			buttons[num].findViewById(R.id.m2iv2).setVisibility(
					View.INVISIBLE);
			buttons[num].findViewById(R.id.m2iv1).setVisibility(
					View.VISIBLE);
			// blinking exclamation mark
			Animation migaj = null;
			// The view's own context is used when set, otherwise the game's global context; if
			// neither exists, the marker is shown without blinking.
			if (context == null) {
				if (Game.getContext() != null)
					migaj = AnimationUtils.loadAnimation(Game.getContext(),
							R.anim.menu_wyk);
			} else
				migaj = AnimationUtils.loadAnimation(context,
						R.anim.menu_wyk);
			if (migaj != null) {
				View wykrzyknikJasny = buttons[num].findViewById(R.id.m2iv2);
				wykrzyknikJasny.startAnimation(migaj);
			}
		} else {
			buttons[num].findViewById(R.id.m2iv2).setVisibility(
					View.INVISIBLE);
			buttons[num].findViewById(R.id.m2iv1).setVisibility(View.GONE);
		}
		// A resource id takes priority over a bitmap; if neither was set for this slot and type,
		// the current icon stays.
		if (resources[num][type] != 0) {
			((ImageView) buttons[num].findViewById(R.id.buttonIcon))
					.setImageResource(resources[num][type]);
		} else if (bitmaps[num][type] != null) {
			((ImageView) buttons[num].findViewById(R.id.buttonIcon))
					.setImageBitmap(bitmaps[num][type]);
		}
	}

	public void activate(int but) {
		activate(but, true);
	}

	public void activate(int but, boolean push) {
		findViewById(R.id.przycisk_rozwijable)
				.setVisibility(View.GONE);
		if (but < 0 || but >= 5) {
			but = 0;
		}
		// Everything except the main button is reset to type 0 first, so only the main button and
		// the chosen one end up with type 1; with but 0 both calls touch slot 0.
		fadeAll(1);
		setbut(0, 1);
		setbut(but, 1);
		// Jumping needs thisPlace to hold a place for this slot.
		if (push)
			Navigation.jump(thisPlace.getPlace(but).getID(), con, true, but);
	}

	public void fadeAll() {
		fadeAll(0);
	}

	public void fadeAll(int start) {
		// Inclusive bound: with menuCount 3 and start 1, slots 1, 2 and 3 are reset.
		for (int i = start; i < menuCount + 1; i++)
			setbut(i, 0);
	}

	public void zwin(final View aktView, final Context con,
			final View menuView, final boolean isLastRozwinienty) {
		Animation zwin = AnimationUtils.loadAnimation(con,
				R.anim.rozw_but_in);
		zwin.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				aktView.setVisibility(View.GONE);
				// Only the collapse that closes this menu shrinks the scroll view, to 64 dp; at
				// density 2.0 that gives (int)(128 + 0.5) = 128 px. Collapses of other menus pass
				// false so the height set for the opening menu is kept.
				if (isLastRozwinienty) {
					float scale = getContext().getResources()
							.getDisplayMetrics().density;
					int pixels = (int) (64 * scale + 0.5f);
					RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) menuView
							.getLayoutParams();
					rlp.height = pixels;
					menuView.setLayoutParams(rlp);
				}
			}
		});
		zwin.setZAdjustment(Animation.ZORDER_BOTTOM);
		aktView.startAnimation(zwin);
	}

	public void rozwin(final View aktView, Context con) {
		// The animation is loaded from the activity stored by setNavigation, so that call must
		// come first.
		Animation rozwin = AnimationUtils.loadAnimation(this.con,
				R.anim.rozw_but_out);
		rozwin.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// The panel is made visible as the animation starts, because the click handler
				// sets it INVISIBLE just before.
				aktView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		rozwin.setZAdjustment(Animation.ZORDER_BOTTOM);
		aktView.startAnimation(rozwin);
	}

	public void setNavigation(String nazwa, final HoolActivityWithMenu context) {
		con = context;
		nazwaActivity = nazwa;
		final HorizontalScrollView mSV = (HorizontalScrollView) context
				.findViewById(R.id.menuscrollview);
		// Reads menuCount, so setMenuVisibles must already have run; with no sub-menus the main
		// button simply selects itself.
		if (menuCount == 0) {
			findViewById(R.id.przycisk_glowny).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							RozwijableButton.this.activate(0);
						}
					});
		} else
			findViewById(R.id.przycisk_glowny).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							RelativeLayout mainbut = (RelativeLayout) RozwijableButton.this
									.findViewById(R.id.przycisk_rozwijable);
							// GONE means closed; an INVISIBLE panel, which is mid-animation, falls
							// to the collapse branch.
							if (mainbut.getVisibility() == GONE) {
								// collapse every other expanded menu first
								for (RozwijableButton b : context.buttons)
									if (!(b.findViewById(
											R.id.przycisk_rozwijable)
											.getVisibility() == GONE || b
											.findViewById(
													R.id.przycisk_rozwijable)
											.getVisibility() == INVISIBLE))
										RozwijableButton.this.zwin(b
												.findViewById(R.id.przycisk_rozwijable),
												context, mSV, false);
								float scale = getContext().getResources()
										.getDisplayMetrics().density;
								// The scroll view is enlarged to 304 dp so the opened panel fits,
								// for example 608 px at density 2.0.
								int pixels = (int) (304 * scale + 0.5f);
								RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mSV
										.getLayoutParams();
								rlp.height = pixels;
								mSV.setLayoutParams(rlp);
								mainbut.setVisibility(View.INVISIBLE);
								RozwijableButton.this.rozwin(mainbut, context);
							} else {
								mainbut.setVisibility(View.INVISIBLE);
								RozwijableButton.this.zwin(mainbut, context,
										mSV, true);
							}
						}
					});
		findViewById(R.id.subMenu1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clicking the already-selected button does nothing, so no repeated jump.
				if (activeButton != 1)
					activate(1);
			}
		});
		findViewById(R.id.subMenu2).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (activeButton != 2)
					activate(2);
			}
		});
		findViewById(R.id.subMenu3).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (activeButton != 3)
					activate(3);
			}
		});
		findViewById(R.id.subMenu4).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (activeButton != 4)
					activate(4);
			}
		});
	}

	public void setMenuVisibles(int c) {
		menuCount = c;
		// Sub-menus are only ever shown here, never hidden; a place with a gone code stays in its
		// layout's default state. Places 1 to c must exist in thisPlace.
		if (c >= 1 && thisPlace.getPlace(1).getGoneCode() == null)
			findViewById(R.id.subMenu1).setVisibility(View.VISIBLE);
		if (c >= 2 && thisPlace.getPlace(2).getGoneCode() == null)
			findViewById(R.id.subMenu2).setVisibility(View.VISIBLE);
		if (c >= 3 && thisPlace.getPlace(3).getGoneCode() == null)
			findViewById(R.id.subMenu3).setVisibility(View.VISIBLE);
		if (c >= 4 && thisPlace.getPlace(4).getGoneCode() == null)
			findViewById(R.id.subMenu4).setVisibility(View.VISIBLE);
	}

	public void setIcon(int num, int icona1, int icona2, String napis) {
		// num is not clamped here, so it must be 0 to 4.
		resources[num][0] = icona1;
		resources[num][1] = icona2;
		AutoResizeTextView text;
		text = (AutoResizeTextView) buttons[num]
				.findViewById(R.id.buttonPodpis);
		// Draws the type-0 icon right away, which also refreshes the attention marker.
		setbut(num, 0);
		text.setText(napis);
	}

	public void setIcon(int num, Bitmap bm1, Bitmap bm2, String napis) {
		bitmaps[num][0] = bm1;
		bitmaps[num][1] = bm2;
		TextView text;
		text = (TextView) buttons[num].findViewById(R.id.buttonPodpis);
		setbut(num, 0);
		text.setText(napis);
	}

	public void buildFromMultiPlace(Navigation.MultiPlace p, HoolActivityWithMenu context) {
		// Assigned before the icons are set because setIcon calls setbut, which reads thisPlace
		// for attention markers.
		thisPlace = p;
		activeButton = -1;
		for (Navigation.Place p2 : p) {
			// A place with a bitmap uses the bitmap overload; otherwise its resource ids are used.
			if (p2.getBitmapActiveGraphic() == null) {
				setIcon(p2.getSiteId(), p2.getIdActiveGraphic(),
						p2.getIdInActiveGraphic(), p2.getCaption());
			} else
				setIcon(p2.getSiteId(), p2.getBitmapActiveGraphic(),
						p2.getBitmapInActiveGraphic(), p2.getCaption());
		}
		// The first place is the main button, so four places give three sub-menus, subMenu1 to
		// subMenu3.
		setMenuVisibles(p.size() - 1);
		// The activity name is taken from the first place the MultiPlace yields, and an empty
		// MultiPlace would throw here.
		setNavigation(p.iterator().next().getActivityString(), context);
	}
	
	/**
	 * Returns false and changes nothing when no place has the given id; on a match, it selects
	 * that button without jumping.
	 */
	public boolean tryActivate(Navigation.PlacesIds activeID) {
		boolean ret = false;
		for (Navigation.Place p : thisPlace) {
			if (p.getID() == activeID) {
				activeButton = p.getSiteId();
				activate(p.getSiteId(), false);
				ret = true;
				break;
			}
		}
		return ret;
	}
}
