/*
 * An Android profile screen for the logged-in user that holds four panels (inventory, training,
 * advancement and info) and shows one of them in update() according to siteId. onCreate inflates
 * the layout, finds the panels and then calls creating(), which wires the skill-point buttons, the
 * inventory slot and category buttons, and the training list. Points the player assigns are held
 * in statsPlused and are only committed to the user when the accept button calls levelUp. The
 * static fields pageView and inventoryStartSlot are set before the screen opens and are read once,
 * then reset. loadEqSlot fills the item list for slot numbers 1 to 15, with 14 and 15 using a
 * separate adapter.
 */
package com.calrania.hools.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calrania.hools.IntentFactory;
import com.calrania.hools.R;
import com.calrania.hools.controler.AvatarFactory;
import com.calrania.hools.model.elements.Achivment;
import com.calrania.hools.model.elements.User;
import com.calrania.hools.model.elements.items.Przedmiot;
import com.calrania.hools.view.listadapters.ItemEquipListAdapter;
import com.calrania.hools.view.listadapters.ItemListAdapter;
import com.calrania.hools.view.listadapters.ItemUseListAdapter;
import com.calrania.hools.view.listadapters.TrainigListAdapter;
import com.calrania.hools.view.listadapters.Trening;
import com.calrania.solen.Logger;
import com.calrania.solen.Navigation;
import com.calrania.solen.SolenActivity;

import java.util.ArrayList;

/**
 * Profil extends WithUserInfo; the info panel, infoUser, context, loading and siteId used below
 * come from that base class, not from this file.
 */
public class Profil extends WithUserInfo{
	
	/**
	 * Button that commits the pending points; statsRecheck shows it only while at least one point
	 * is pending.
	 */
	protected Button acceptLevel;
	private RelativeLayout advance;
	RelativeLayout inventory;
	private RelativeLayout picking;
	/**
	 * Training panel, shown only when siteId is 1.
	 */
	private RelativeLayout Includetrainning;

	/**
	 * Both animations are loaded again on every setActiveV call, so each call attaches fresh
	 * listeners.
	 */
	Animation slotsShow;
	Animation slotsHide;
	
	private LinearLayout attackBox;
	private LinearLayout defenceBox;
	private LinearLayout maxEnergyBox;
	private LinearLayout maxHpBox;
	
	// Variables 
	public static int pageView = 0;
	/**
	 * A value of -1 means no slot is requested; update() consumes any other value when the
	 * inventory panel (siteId 0) is shown and then sets it back to -1.
	 */
	private static int inventoryStartSlot = -1;
	
	/**
	 * Pending allocation per stat: index 0 is attack, 1 is defence, 2 is max energy and 3 is max
	 * health; indices 2 and 3 move in steps of 10 per point, so a value of 30 costs 3 points.
	 */
	int[] statsPlused = new int[4];
	int[][] resource = new int[5][2];

	Bitmap empty = null;


	/**
	 * Stays null until the first loadEqSlot call, and onResume and onNewIntent use that to decide
	 * whether to reload a slot list.
	 */
	private ItemListAdapter myarrayAdapter = null;
	private ArrayList<Achivment>myList;
	/**
	 * Built once by trainingRecheck; later calls only notify the adapter.
	 */
	TrainigListAdapter trainArrayAdapter;
	ArrayList <Trening>treningi;

		
	/**
	 * slotsRL is the container that is animated out and in; the four scroll views are the slot
	 * groups for each category, and only one is visible at a time.
	 */
	RelativeLayout slotsRL;
	ScrollView usableSV;
	ScrollView weaponSV;
	ScrollView clothesSV;
	ScrollView apparanceSV;
	
	/**
	 * The selected state of these switchers records the active category, and the shop button reads
	 * it to pick a market.
	 */
	ImageButton weaponSwitcher;
	ImageButton usableSwitcher;
	ImageButton clothesSwitcher;
	ImageButton apparanceSwitcher;
	
	Button advanceButton;
	Button inventoryButton;
	Button infoButton;
	Button trainningButton;
	Button shop;
	
	/**
	 * Kept so that anonymous listeners can pass this activity to Navigation.jump.
	 */
	SolenActivity activity;
	
	/**
	 * Switches the visible slot group in two steps. When the hide animation starts, the switcher
	 * highlight moves to activebutton. When it ends, the container and all four groups are hidden,
	 * the chosen group is shown, and the show animation starts. The container is made visible
	 * again only after the show animation finishes.
	 */
	private void setActiveV(final ScrollView active, final ImageButton activebutton)
	{
		slotsShow = AnimationUtils.loadAnimation(this, R.anim.p_inv_slot_in);
		slotsHide = AnimationUtils.loadAnimation(this, R.anim.p_inv_slot_out);
		slotsHide.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationEnd(Animation arg0) {
				slotsRL.setVisibility(View.INVISIBLE);
				usableSV.setVisibility(View.INVISIBLE);
				weaponSV.setVisibility(View.INVISIBLE);
				clothesSV.setVisibility(View.INVISIBLE);
				apparanceSV.setVisibility(View.INVISIBLE);
				
				active.setVisibility(View.VISIBLE);
				slotsShow.setAnimationListener(new Animation.AnimationListener(){

					@Override
					public void onAnimationEnd(Animation arg0) {
						slotsRL.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAnimationRepeat(Animation arg0) {
					}

					@Override
					public void onAnimationStart(Animation arg0) {
					}
				});
				slotsRL.startAnimation(slotsShow);

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationStart(Animation arg0) {
				usableSwitcher.setSelected(false);
				weaponSwitcher.setSelected(false);
				clothesSwitcher.setSelected(false);
				apparanceSwitcher.setSelected(false);
				activebutton.setSelected(true);
			}
		});
		slotsRL.startAnimation(slotsHide);
	}
	
	/**
	 * Wires every control on the screen, so it must run after onCreate has found advance,
	 * inventory and picking. It ends with super.creating().
	 */
	@Override
	protected void creating()
	{
		PreferenceManager.getDefaultSharedPreferences(this);	
		activity=this;
		context=this;
		final TextView expActMax = (TextView)(advance.findViewById(R.id.PAdvExpVal));
		ProgressBar expPB = (ProgressBar)(advance.findViewById(R.id.pAdvExpPB));
		// Level L needs 50*L^3 total experience, and the bar shows progress between the previous
		// and the current threshold. Example: at level 3 the thresholds are 400 and 1350, so 875
		// exp gives (875-400)/950 = 50%. At level 1 the previous threshold is 0.
		int staryexp = (User.getLoggedUser().getLevel()-1);
		staryexp = staryexp*staryexp*staryexp*50;
		int nowyexp = (User.getLoggedUser().getLevel());
		nowyexp = nowyexp*nowyexp*nowyexp*50;
		expPB.setProgress((int)(100f*( (float)(User.getLoggedUser().getExpirience()-staryexp)/(float)(nowyexp-staryexp))));
		// The label shows total experience over the next threshold, not the progress within the
		// level.
		expActMax.setText(Integer.toString(User.getLoggedUser().getExpirience())+
				"/"+Integer.toString(nowyexp));

		TextView title = (TextView)advance.findViewById(R.id.advancmentLevel).findViewById(R.id.title);
		title.setText(getString(R.string.level)+" "+Integer.toString(User.getLoggedUser().getLevel()));

		TextView pointsLeftV = (TextView)advance.findViewById(R.id.pointsLeftV);
		pointsLeftV.setText(Integer.toString(User.getLoggedUser().getSkillPointsLeft()));		
		acceptLevel=(Button)(advance.findViewById(R.id.LevelAccept));
		acceptLevel.setOnClickListener(new View.OnClickListener() {	     		
			
			@Override
			public void onClick(View arg0) {
				// The level from before levelUp is stored in HoolActivity.beforeLevel so that it
				// can be compared after the level changes.
				HoolActivity.beforeLevel=User.getLoggedUser().getLevel();
				Logger.putLocError("akcept");
				// Energy and health are divided by 10 to turn the pending values back into point
				// counts, for example 30 becomes 3.
				User.getLoggedUser().levelUp(
						statsPlused[0], statsPlused[1], statsPlused[2]/10, statsPlused[3]/10);
				// The user is reloaded after levelUp so that getSkillPointsLeft below reads the
				// updated count.
				User.getLoggedUser().loadUser();
				// Clears the pending allocation so the next round starts from zero.
				statsPlused = new int[4];
				if(User.getLoggedUser().getSkillPointsLeft()<=0)
					arg0.setVisibility(View.GONE);
				TutorialProfil.hit(2);
				update();

				//spec offers
				if (	(User.getLoggedUser().getLevel()==4 ||
						(User.getLoggedUser().getLevel()%4==2 && User.getLoggedUser().getLevel()>8)) && 
						User.getLoggedUser().getFacebook_bonus_taken()==0){
					PopupFactory.getShareOnFejs(context).show();
				}
				if(User.getLoggedUser().getLevel()==6){
					(PopupFactory.getGrade(context)).show();
				}
				if(User.getLoggedUser().getLevel()==8){
					(PopupFactory.getInvite(context)).show();
				}
			}
		}); 
		
		//rozdzielanie staty
		//Atak
		//atakplus
		attackBox=(LinearLayout)advance.findViewById(R.id.includeAttack);
		TextView attackTitle = (TextView)attackBox.findViewById(R.id.statName);
		ImageView attackIcon=(ImageView)attackBox.findViewById(R.id.statIcon);
		attackIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.attack));
		attackTitle.setText(R.string.attack);
		ImageButton attackPlus = (ImageButton)attackBox.findViewById(R.id.levelPlus);
		attackPlus.setOnClickListener(new View.OnClickListener(){
				
			@Override
			public void onClick(View v) {
				// Adding is allowed only while the points spent are below the points left, and
				// each press costs exactly one point even for energy and health, which add 10.
				if(plusedSum()<User.getLoggedUser().getSkillPointsLeft()){
					statsPlused[0]++;
					statsRecheck();
					}
				
			}
	        });
		//atakminus
		ImageButton attackMinus = (ImageButton)attackBox.findViewById(R.id.levelMinus);
		attackMinus.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				// Removing stops at zero, so a pending value never goes negative.
				if(statsPlused[0]>0){
					statsPlused[0]--;
					statsRecheck();
					}
				
			}
	        });
		// With no points left, accept is hidden and the attack buttons are disabled; the block
		// further down repeats this for all four stats.
		if(User.getLoggedUser().getSkillPointsLeft()==0){
			acceptLevel.setVisibility(View.INVISIBLE);
			attackPlus.setEnabled(false);
			attackMinus.setEnabled(false);
		}
		//obrona- prosta
		defenceBox=(LinearLayout)advance.findViewById(R.id.includeDefence);
		TextView defenceTitle = (TextView)defenceBox.findViewById(R.id.statName);
		ImageView defenceIcon=(ImageView)defenceBox.findViewById(R.id.statIcon);
		defenceIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.defend));
		defenceTitle.setText(R.string.defence);
		//plus
		defencePlus = (ImageButton)defenceBox.findViewById(R.id.levelPlus);
		defencePlus.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				if(plusedSum()<User.getLoggedUser().getSkillPointsLeft()){
					statsPlused[1]++;
					statsRecheck();
				}
				
			}
	        });
		//minus
		defenceMinus = (ImageButton)defenceBox.findViewById(R.id.levelMinus);
		defenceMinus.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				if(statsPlused[1]>0){
					statsPlused[1]--;
					statsRecheck();
		}}});

		//enegia
		//plus
		maxEnergyBox=(LinearLayout)advance.findViewById(R.id.includeEnergy);
		TextView maxEnergyTitle = (TextView)maxEnergyBox.findViewById(R.id.statName);
		ImageView maxEnergyIcon=(ImageView)maxEnergyBox.findViewById(R.id.statIcon);				
		maxEnergyIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.lightingbolt));
		maxEnergyTitle.setText(R.string.max_energy);
		ImageButton maxEnergyPlus = (ImageButton)maxEnergyBox.findViewById(R.id.levelPlus);
		maxEnergyPlus.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				if(plusedSum()<User.getLoggedUser().getSkillPointsLeft())
				{
					// One point of max energy is shown as +10; plusedSum divides by 10 to count it
					// as one point.
					statsPlused[2]=statsPlused[2]+10;
					statsRecheck();
				}
				
			}
	        });
		//minus
		ImageButton maxEnergyMinus = (ImageButton)maxEnergyBox.findViewById(R.id.levelMinus);
		maxEnergyMinus.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if (statsPlused[2]>0){
					statsPlused[2]=statsPlused[2]-10;
					statsRecheck();
		}}});

		//zdrowie
		//plus
		maxHpBox=(LinearLayout)advance.findViewById(R.id.includeHealth);
		TextView maxHpTitle = (TextView)maxHpBox.findViewById(R.id.statName);
		ImageView maxHpIcon=(ImageView)maxHpBox.findViewById(R.id.statIcon);
		maxHpIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.mic_health));
		maxHpTitle.setText(R.string.max_health);
		ImageButton maxHpPlus = (ImageButton)maxHpBox.findViewById(R.id.levelPlus);
		maxHpPlus.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				if(plusedSum()<User.getLoggedUser().getSkillPointsLeft())
				{
					statsPlused[3]=statsPlused[3]+10;
					statsRecheck();
				}
				
			}
	        });
		//minus
		ImageButton maxHpMinus = (ImageButton)maxHpBox.findViewById(R.id.levelMinus);
		maxHpMinus.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if (statsPlused[3]>0){
					statsPlused[3]=statsPlused[3]-10;
					statsRecheck();
		}}});
		      
		// With zero points left, every plus and minus button is disabled, so statsPlused stays at
		// zero.
		if(User.getLoggedUser().getSkillPointsLeft()==0) {
			acceptLevel.setVisibility(View.INVISIBLE);
			attackPlus.setEnabled(false);
			attackMinus.setEnabled(false);
			defencePlus.setEnabled(false);
			defenceMinus.setEnabled(false);
			maxEnergyPlus.setEnabled(false);
			maxEnergyMinus.setEnabled(false);	    	 	
			maxHpPlus.setEnabled(false);
			maxHpMinus.setEnabled(false);

		}
		
		statsRecheck(); //ja tylko sprawde czy sa jeszcze punkty
		trainingRecheck();//za to wyliczam trainingi - poziomy się zmieniły
		
		// Sets the slot icons before the slot buttons are looked up and wired.
		updateInventoryImages();
		// Slot buttons map to slot numbers as follows: buttons 6, 7, 8 and 5 load slots 1 to 4,
		// buttons 1 to 4 load slots 5 to 8, and buttons 9 to 13 load slots 9 to 13. This is the
		// same order as the array in updateInventoryImages.
		street = (ImageButton) inventory.findViewById(R.id.PInvImageButton6);
		white = (ImageButton) inventory.findViewById(R.id.PInvImageButton7);
		ImageButton gun = (ImageButton) inventory.findViewById(R.id.PInvImageButton8);
		district = (ImageButton) inventory.findViewById(R.id.PInvImageButton5);
		ImageButton head = (ImageButton) inventory.findViewById(R.id.PInvImageButton1);
		ImageButton torso = (ImageButton) inventory.findViewById(R.id.PInvImageButton2);
		ImageButton legs = (ImageButton) inventory.findViewById(R.id.PInvImageButton3);
		ImageButton shoes = (ImageButton) inventory.findViewById(R.id.PInvImageButton4);
		ImageButton apparance1 = (ImageButton) inventory.findViewById(R.id.PInvImageButton9);
		ImageButton apparance2 = (ImageButton) inventory.findViewById(R.id.PInvImageButton10);
		ImageButton apparance3 = (ImageButton) inventory.findViewById(R.id.PInvImageButton11);
		ImageButton apparance4 = (ImageButton) inventory.findViewById(R.id.PInvImageButton12);
		ImageButton apparance5 = (ImageButton) inventory.findViewById(R.id.PInvImageButton13);
		usableSwitcher = (ImageButton) inventory.findViewById(R.id.PInvButAid);
		weaponSwitcher = (ImageButton) inventory.findViewById(R.id.PInvButWeaponSwitcher);
		clothesSwitcher = (ImageButton) inventory.findViewById(R.id.PInvButClothesSwitcher);
		apparanceSwitcher = (ImageButton) inventory.findViewById(R.id.PInvButApparanceSwitcher);
		slotsRL = (RelativeLayout) inventory.findViewById(R.id.PInvSlotsRL);
		usableSV = (ScrollView) inventory.findViewById(R.id.PInvScrollView4);
		weaponSV = (ScrollView) inventory.findViewById(R.id.PInvScrollView3);
		clothesSV = (ScrollView) inventory.findViewById(R.id.PInvScrollView2);
		apparanceSV = (ScrollView) inventory.findViewById(R.id.PInvScrollView1);
		aid = (ImageButton) inventory.findViewById(R.id.PInvIBUsable1);
		energy = (ImageButton) inventory.findViewById(R.id.PInvIBUsable2);
		
		// The usable category starts selected, which also sends the shop button to the
		// usable-items market by default.
		usableSwitcher.setSelected(true);
        usableSwitcher.setOnClickListener(new View.OnClickListener ()
        {

			@Override
			public void onClick(View v) {
				setActiveV(usableSV, usableSwitcher);
			}
        });
        weaponSwitcher.setOnClickListener(new View.OnClickListener ()
        {

			@Override
			public void onClick(View v) {
				setActiveV(weaponSV, weaponSwitcher);
				TutorialProfil.hit(6);
			}
        });
        clothesSwitcher.setOnClickListener(new View.OnClickListener ()
        {

			@Override
			public void onClick(View v) {
				setActiveV(clothesSV, clothesSwitcher);
			}
        });
        apparanceSwitcher.setOnClickListener(new View.OnClickListener ()
        {

			@Override
			public void onClick(View v) {
				setActiveV(apparanceSV, apparanceSwitcher);
			}
        });
		
		Button cancelPicking = (Button)inventory.findViewById(R.id.PInvButton2);
		shop = (Button)inventory.findViewById(R.id.PInvButton1);

        // The aid button loads slot 15 and the energy button loads slot 14; selection is exclusive
        // between these two buttons.
        aid.setOnClickListener(new View.OnClickListener ()
        {

			@Override
			public void onClick(View v) { 
				loadEqSlot(15); 
				aid.setSelected(true);
				energy.setSelected(false);
			}
         });
        
        energy.setOnClickListener(new View.OnClickListener ()
       	{
		    @Override
			public void onClick(View v) { 
				loadEqSlot(14); 
				energy.setSelected(true); 
				aid.setSelected(false);
		    }
       	});
        
        // Each slot button loads its slot and highlights only itself within its own group;
        // highlights in other groups stay until cancel clears them.
        street.setOnClickListener(new View.OnClickListener ()
       	{

				@Override
				public void onClick(View v) { 
					loadEqSlot(1); 
					street.setSelected(true);
					white.setSelected(false);
					gun.setSelected(false);
					district.setSelected(false);
					TutorialProfil.hit(7);
				}
        	}
        );
        
        white.setOnClickListener(new View.OnClickListener ()
       	{
				@Override
				public void onClick(View v) { 
					loadEqSlot(2); 
					street.setSelected(false);
					white.setSelected(true);
					gun.setSelected(false);
					district.setSelected(false);
				}
          	}
        );
        
        gun.setOnClickListener(new View.OnClickListener ()
       	{
				@Override
				public void onClick(View v) { 
					loadEqSlot(3); 
					street.setSelected(false);
					white.setSelected(false);
					gun.setSelected(true);
					district.setSelected(false);
				}
           }
        );
        
        district.setOnClickListener(new View.OnClickListener ()
       	{
				@Override
				public void onClick(View v) { 
					loadEqSlot(4); 
					street.setSelected(false);
					white.setSelected(false);
					gun.setSelected(false);
					district.setSelected(true);
				}
           }
        );
        
        head.setOnClickListener(new View.OnClickListener ()
       	{
				@Override
				public void onClick(View v) { 
					loadEqSlot(5); 
					head.setSelected(true);
					torso.setSelected(false);
					legs.setSelected(false);
					shoes.setSelected(false);
				}
           }
        );
        
        
        torso.setOnClickListener(new View.OnClickListener ()
       	{
				@Override
				public void onClick(View v) { 
					loadEqSlot(6); 
					head.setSelected(false);
					torso.setSelected(true);
					legs.setSelected(false);
					shoes.setSelected(false);
				}
            }
        );
        
        legs.setOnClickListener(new View.OnClickListener ()
		    	{
						@Override
						public void onClick(View v) { 
							loadEqSlot(7); 
							head.setSelected(false);
							torso.setSelected(false);
							legs.setSelected(true);
							shoes.setSelected(false);
						}
		    }
        );
        
        shoes.setOnClickListener(new View.OnClickListener ()
        {
				@Override
				public void onClick(View v) { 
					loadEqSlot(8); 
					head.setSelected(false);
					torso.setSelected(false);
					legs.setSelected(false);
					shoes.setSelected(true);
				}
        	}
        );
        
        apparance1.setOnClickListener(new View.OnClickListener ()
        {
        	@Override
            public void onClick(View v) { 
               loadEqSlot(9);
               apparance1.setSelected(true);
               apparance2.setSelected(false);
               apparance3.setSelected(false);
               apparance4.setSelected(false);
               apparance5.setSelected(false);
        	}
        }
        );
        apparance2.setOnClickListener(new View.OnClickListener ()
        {

        	@Override
            public void onClick(View v) { 
               loadEqSlot(10);  
               apparance1.setSelected(false);
               apparance2.setSelected(true);
               apparance3.setSelected(false);
               apparance4.setSelected(false);
               apparance5.setSelected(false);
        	}
        }
        );
        apparance3.setOnClickListener(new View.OnClickListener ()
        {
        	@Override
            public void onClick(View v) { 
               loadEqSlot(11);
               apparance1.setSelected(false);
               apparance2.setSelected(false);
               apparance3.setSelected(true);
               apparance4.setSelected(false);
               apparance5.setSelected(false);
        	}
        }
        );
        apparance4.setOnClickListener(new View.OnClickListener ()
        {
            
        	@Override
            public void onClick(View v) {
               loadEqSlot(12); 
               apparance1.setSelected(false);
               apparance2.setSelected(false);
               apparance3.setSelected(false);
               apparance4.setSelected(true);
               apparance5.setSelected(false);
        	}
        }
        );
        apparance5.setOnClickListener(new View.OnClickListener ()
        {
            
        	@Override
            public void onClick(View v) { 
               loadEqSlot(13); 
               apparance1.setSelected(false);
               apparance2.setSelected(false);
               apparance3.setSelected(false);
               apparance4.setSelected(false);
               apparance5.setSelected(true); 
        	}
        }
        );
        
        // Hides the picking overlay and clears the highlight on all fifteen slot buttons.
        cancelPicking.setOnClickListener(new View.OnClickListener ()
        {

				@Override
				public void onClick(View v) {
					picking.setVisibility(View.INVISIBLE);
					
					head.setSelected(false);
					torso.setSelected(false);
					legs.setSelected(false);
					shoes.setSelected(false);
					
					street.setSelected(false);
					white.setSelected(false);
					gun.setSelected(false);
					district.setSelected(false);
					aid.setSelected(false);
					energy.setSelected(false);
					
					apparance1.setSelected(false);
					apparance2.setSelected(false);
					apparance3.setSelected(false);
					apparance4.setSelected(false);
					apparance5.setSelected(false);
				}
            }
        );
        
               
        /*******************************************************************
         * Shop Button
         */ 
        
        shop.setOnClickListener(new View.OnClickListener ()
        {

				@Override
				public void onClick(View v) {
					TutorialProfil.hit(8);
					// The three checks are independent. Clothes and appearance both go to the
					// clothes market, and if no switcher is selected no jump happens.
					if(usableSwitcher.isSelected())
					Navigation.jump(HoolActivityWithMenu.HoolPlacesIDs.MARKET_UPS, activity,
							true);
					if(weaponSwitcher.isSelected())
					Navigation.jump(HoolActivityWithMenu.HoolPlacesIDs.MARKET_WEAPONS, activity,
							true);
					if(clothesSwitcher.isSelected()||apparanceSwitcher.isSelected())
					Navigation.jump(HoolActivityWithMenu.HoolPlacesIDs.MAREKT_CLOTHES, activity,
							true);
				}
        	}
        );
        
		// pageView 1 opens the advancement panel, 2 opens the slot 14 list and 3 opens the slot 15
		// list. Each case resets pageView to 0 so that the next creation starts at the default
		// view.
		if(pageView == 1)	
		{
			info.setVisibility(View.GONE);
			inventory.setVisibility(View.GONE);
			advance.setVisibility(View.VISIBLE);
			pageView=0;
		}
		
		if(pageView == 2)	
		{
			loadEqSlot(14); 
			energy.setSelected(true); 
			aid.setSelected(false);
			pageView=0;
		}
        
		if(pageView == 3)	
		{
			loadEqSlot(15); 
			aid.setSelected(true); 
			energy.setSelected(false);
			pageView=0;
		}
        
		super.creating();
	}
	
	 /**
	  * Static, so the last loaded slot is shared across instances and can be read through
	  * getActiveInvSlot; it is 0 until the first loadEqSlot call.
	  */
	 private static int activeInvSlot;
	 public static int getActiveInvSlot() {
		return activeInvSlot;
	}
	/**
	 * Shows the picking overlay, collects the items for the slot from the user's equipment into a
	 * new list, and attaches a new adapter on every call. Slots 14 and 15 use the use-item adapter
	 * and all other slots use the equip adapter.
	 */
	private void loadEqSlot(int slot)
	{
		activeInvSlot = slot;
		picking.setVisibility(View.VISIBLE);
		
		RelativeLayout inw = (RelativeLayout) findViewById(R.id.ProfilIncludeInventory);
		inw = (RelativeLayout) inw.findViewById(R.id.inwentoryList);
		
		ListView lv = (ListView) inw.findViewById(R.id.ListItemsListView1);
		ArrayList<Przedmiot> myList = new ArrayList<Przedmiot>();
		User.getLoggedUser().getEquipment().addItems(slot, myList);
		if(slot == 14 || slot == 15){			
			myarrayAdapter = new ItemUseListAdapter(context, myList);
	        lv.setAdapter(myarrayAdapter);
	        lv.setTextFilterEnabled(true);
	        myarrayAdapter.notifyDataSetChanged();
		}else{
			myarrayAdapter = new ItemEquipListAdapter(context, myList);
	        lv.setAdapter(myarrayAdapter);
	        lv.setTextFilterEnabled(true);
	        myarrayAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * While the picking overlay is open, back only closes the overlay; otherwise the normal back
	 * handling runs.
	 */
	@Override
    public void onBackPressed() {
    	if(picking.getVisibility() == View.VISIBLE)
    		picking.setVisibility(View.GONE);
    	else
			super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{	
		// The content view is set before any findViewById call below, because those lookups need
		// the inflated layout.
		setContentView(R.layout.profile);
		super.onCreate(savedInstanceState);
		info 		= (RelativeLayout)findViewById(R.id.ProfilIncludeInfo);
		infoUser = User.getLoggedUser();
		inventory 	= (RelativeLayout)findViewById(R.id.ProfilIncludeInventory);
		advance 	= (RelativeLayout)findViewById(R.id.ProfilIncludeAdvance);
		Includetrainning = (RelativeLayout)findViewById(R.id.ProfilIncludeTrainning);
		// picking is looked up inside the inventory panel, so inventory must be assigned first.
		picking 	= (RelativeLayout)inventory.findViewById(R.id.PInvPickingUp);
		
		Button invInAdv;
		invInAdv = (Button)findViewById(R.id.InviteAdvancmentBut);
		invInAdv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startActivity((IntentFactory.buildIntent("com.calrania.hools.view.INVITE", context).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)));
			}
		});
		// creating() runs only after info, inventory, advance, Includetrainning and picking are
		// assigned, because it reads them.
		creating();
	}
	
	@Override protected void onNewIntent(Intent intent) 
	{
		super.onNewIntent(intent);
		// The reload happens only when a list has already been opened; without this guard the
		// default activeInvSlot of 0 would be loaded.
		if (myarrayAdapter != null) loadEqSlot(activeInvSlot);
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (myarrayAdapter != null) loadEqSlot(activeInvSlot);
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) 
	{
		super.onWindowFocusChanged(hasFocus);
		// The loading overlay is hidden on any focus change, whether the window gains or loses
		// focus.
		loading.setVisibility(View.GONE);
	}
//	this functions for rozdzielnia stata
	private int plusedSum() {
		return statsPlused[0]+
				statsPlused[1]+
				statsPlused[2]/10+
				statsPlused[3]/10;
				
	}
	/**
	 * Shows the remaining points as the points left minus plusedSum, and each stat as its current
	 * value plus the pending value. Energy and health therefore show in steps of 10.
	 */
	private void statsRecheck() {
		
		TextView pointsLeft = (TextView)findViewById(R.id.pointsLeftV);
		TextView attackPoints = (TextView)(attackBox.findViewById(R.id.LevelPoints));
		TextView defencePoints = (TextView)(defenceBox.findViewById(R.id.LevelPoints));
		TextView maxEnergyPoints = (TextView)(maxEnergyBox.findViewById(R.id.LevelPoints));
		TextView maxHpPoints = (TextView)(maxHpBox.findViewById(R.id.LevelPoints));

		pointsLeft.setText(Integer.toString( 
				User.getLoggedUser().getSkillPointsLeft()-plusedSum()));
		attackPoints.setText(Integer.toString(
				User.getLoggedUser().getAttack()+statsPlused[0]));
		defencePoints.setText(Integer.toString(
				User.getLoggedUser().getDefence()+statsPlused[1]));
		maxEnergyPoints.setText(Integer.toString(
				User.getLoggedUser().getMax_energy()+statsPlused[2]));
		maxHpPoints.setText(Integer.toString(
				User.getLoggedUser().getMaxhp()+statsPlused[3]));
		
		if(plusedSum()==0)// nothing assigned yet, nothing to accept
			acceptLevel.setVisibility(View.INVISIBLE);
		else acceptLevel.setVisibility(View.VISIBLE);
		
	}
	
	/**
	 * On the first call it builds seven trainings from the user's current stat values, binds the
	 * adapter to TrainingListView, and keeps both in fields. Every call then notifies the adapter.
	 */
	public void trainingRecheck()
	{	

		if(treningi==null) //if I have no array, create one
		{
			treningi = new ArrayList <Trening>(); 
			// Trainings that affect a single stat fill the second stat's arguments with empty
			// strings, 0 and -1.
			treningi.add(new Trening(getString(R.string.gym), 
					getString(R.string.the_reek_of_sweat_hits_you_hundreds_of_metres_),
					"Strength",getString(R.string.strength), User.getLoggedUser().getStrength(), 13,
					"","",0, -1));
			treningi.add(new Trening(getString(R.string.wing_chun), 
					getString(R.string.while_eating_in_the_local_dingy_asian_restaurant_),
					"Dodge",getString(R.string.dodge), User.getLoggedUser().getDodge(), 2,
					"","",0, -1));
			treningi.add(new Trening(getString(R.string.kickboxing), 
					getString(R.string.a_new_club_has_opened_in_the_area_you_have),
					"Bare Knuckle Attack",getString(R.string.bare_knuckle_attack), User.getLoggedUser().getAttack_fist(), 3,
					"Bare Knuckle Defence",getString(R.string.bare_knuckle_defence), User.getLoggedUser().getDefence_fist(), 8));
			treningi.add(new Trening(getString(R.string.abandoned_factory), 
					getString(R.string._an_abandoned_factory_provides_a_perfect_arena),
					"Street Weapon Attack", getString(R.string.street_weapon_attack), User.getLoggedUser().getAttack_street(), 4,
					"Street Weapon Defence",getString(R.string.street_weapon_defence), User.getLoggedUser().getDefence_street(), 9));
			treningi.add(new Trening(getString(R.string.retired_special_force_oficer), 
					getString(R.string.one_of_the_firm_members_is_owed_some),
					"Blade Attack", getString(R.string.blade_attack), User.getLoggedUser().getAttack_blade(), 5,
					"Blade Defence", getString(R.string.blade_defence), User.getLoggedUser().getDefence_blade(), 10));
			treningi.add(new Trening(getString(R.string.paintball), 
					getString(R.string.several_mates_have_already_started_using_the_paintball_arena),
					"Gun Attack",getString(R.string.gun_attack), User.getLoggedUser().getAttack_gun(), 6,
					"Gun Defence",getString(R.string.gun_defence), User.getLoggedUser().getDefence_gun(), 11));
			treningi.add(new Trening(getString(R.string.fan_club), 
					getString(R.string.territory_is_number_1_without_it_you_are_nothing_so),
					"District Attack",getString(R.string.district_attack), User.getLoggedUser().getAttack_district(), 7,
					"District Defence",getString(R.string.district_defence), User.getLoggedUser().getDefence_district(), 12));
			 // one time only -> creating an adapter here
			trainArrayAdapter = new TrainigListAdapter(this, treningi);
			ListView lv =(ListView)findViewById(R.id.TrainingListView);
			lv.setAdapter(trainArrayAdapter);
			lv.setTextFilterEnabled(true);
		}
		trainArrayAdapter.notifyDataSetChanged();
	}
						
	/**
	 * Array index i corresponds to slot i+1, so index 0 is slot 1 and index 12 is slot 13. The
	 * lookups run before the user check, and the method returns without changes when there is no
	 * user or the login equals "error".
	 */
	private void updateInventoryImages(){
		final 			  ImageButton [] images = {
				
				(ImageButton)findViewById(R.id.PInvImageButton6),
				(ImageButton)findViewById(R.id.PInvImageButton7),
				(ImageButton)findViewById(R.id.PInvImageButton8),
				(ImageButton)findViewById(R.id.PInvImageButton5),

				(ImageButton)findViewById(R.id.PInvImageButton1),
				(ImageButton)findViewById(R.id.PInvImageButton2),
				(ImageButton)findViewById(R.id.PInvImageButton3),
				(ImageButton)findViewById(R.id.PInvImageButton4),	

				(ImageButton)findViewById(R.id.PInvImageButton9),
				(ImageButton)findViewById(R.id.PInvImageButton10),
				(ImageButton)findViewById(R.id.PInvImageButton11),
				(ImageButton)findViewById(R.id.PInvImageButton12),
				(ImageButton)findViewById(R.id.PInvImageButton13)
				
		};	
		
		if (User.getLoggedUser() == null || User.getLoggedUser().getLogin().equals("error")) return;
		
		for (int i=0; i<13; ++i)
			{				
			// appearance slots always get an icon, the others only when not "none"
			if (i>7 || !User.getLoggedUser().getEquipment().getSlot(i+1).getCode().substring(1).equals("none"))
				images[i].setImageBitmap(AvatarFactory.getIcon(context,"item_" + User.getLoggedUser().getEquipment().getSlot(i+1).getCode().substring(1)));

		}
	}
	/**
	 * Hides all four panels and then shows the one chosen by siteId from 0 to 3; any other siteId
	 * leaves all of them hidden. The slot icons are refreshed on every call.
	 */
	@Override
	public void update() {
		super.update();
		updateInventoryImages();	
		
		info.setVisibility(View.GONE);
		inventory.setVisibility(View.GONE);
		advance.setVisibility(View.GONE);
		Includetrainning.setVisibility(View.GONE);
		if(siteId == 0)	
		{
			inventory.setVisibility(View.VISIBLE);
			// A requested slot below 5 switches the category to weapons directly, without the
			// setActiveV animation. The slot is then loaded and the request is cleared so that it
			// fires only once.
			if(inventoryStartSlot != -1){
				if(inventoryStartSlot < 5){
					usableSwitcher.setSelected(false);
					weaponSwitcher.setSelected(true);
					clothesSwitcher.setSelected(false);
					apparanceSwitcher.setSelected(false);
					slotsRL.setVisibility(View.VISIBLE);
					usableSV.setVisibility(View.GONE);
					weaponSV.setVisibility(View.VISIBLE);
					clothesSV.setVisibility(View.GONE);
					apparanceSV.setVisibility(View.GONE);
				}
				loadEqSlot(inventoryStartSlot);
				inventoryStartSlot = -1;
			}
		}
		if(siteId == 1)
			Includetrainning.setVisibility(View.VISIBLE);
		if(siteId == 2)	{
			advance.setVisibility(View.VISIBLE);
		}
		
		if(siteId == 3)	
		{
			info.setVisibility(View.VISIBLE);
		}
		

	}
	

	//inventory list
	ImageButton aid;
	ImageButton energy;

	/**
	 * Kept as fields because the listeners assigned in creating() reference them.
	 */
	ImageButton street;
	ImageButton white;
	ImageButton district;

	/**
	 * Assigned in creating() and disabled there when no skill points are left.
	 */
	ImageButton defenceMinus;
	ImageButton defencePlus;
	/**
	 * Empties the static AvatarFactory.items collection before the activity is torn down.
	 */
	@Override
	protected void onDestroy() {
		AvatarFactory.items.clear();
		super.onDestroy();
	}
	
	/**
	 * Sets the slot for the next update() with siteId 0 to open; passing -1 cancels a pending
	 * request.
	 */
	public static void setInventoryStartSlot(int type){
		inventoryStartSlot = type;
	}

}
