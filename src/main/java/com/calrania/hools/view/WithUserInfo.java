/*
 * Builds a player profile screen for one User, falling back to the logged-in user, in a single
 * creating() pass. That pass fills the match bonus, the support controls, four timed bonuses,
 * club, flag and avatars, the skill rows and the district and duel statistics. The fullView flag
 * picks one of two layouts. The detailed layout has five toggle buttons that redraw the attack and
 * defence breakdowns for a chosen mode and weapon slot. The reduced layout hides most skills and
 * offers an on-demand district list instead. Display starts with the avatar's mainIn animation,
 * whose start listener schedules three staggered section animations, and onBackPressed closes the
 * district list before leaving.
 */
package com.calrania.hools.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calrania.hools.R;
import com.calrania.hools.controler.AvatarFactory;
import com.calrania.hools.model.elements.Clubs;
import com.calrania.hools.model.elements.Pakt;
import com.calrania.hools.model.elements.User;
import com.calrania.hools.view.listadapters.DzielniaListAdapter;
import com.calrania.solen.Navigation;
import com.calrania.solen.view.extensions.Bonus;
import com.calrania.solen.view.extensions.Flag;

import java.util.Locale;

/**
 * Profile activity. The click listeners wired in creating() read infoUser again when tapped, so
 * they see that User object as it is at click time.
 */
public class WithUserInfo extends HoolActivityWithMenu {

  HoolActivity c;

  public static int pageView = 0;

  /**
   * User whose profile is shown. If it is still null when creating() starts, it is set to the
   * logged-in user, and every fill step and listener reads from it.
   */
  User infoUser = null;

  /**
   * When true, all five main skills show plus the attack/defence breakdown with its mode buttons.
   * When false, energy, dodge and strength are hidden, the respect item value is hidden, and the
   * action buttons and district list replace the statistics block.
   */
  boolean fullView = true;

  /**
   * Layout root searched by every info.findViewById lookup below; the remaining lookups go through
   * the activity's own findViewById.
   */
  RelativeLayout info;

  /**
   * Start offset in milliseconds for the next staggered section animation. It is advanced by
   * postNext each time mainIn's start listener schedules a section.
   */
  int post;
  int postNext;

  /**
   * Runs the whole fill in one pass. To show a user other than the logged-in one, infoUser has to
   * be set before this runs, because it is replaced only when null.
   */
  @Override
  protected void creating() {
    super.creating();

    // Both offsets are reset here, so the three sections start at 200, 400 and 600 ms each time
    // creating() runs.
    post = 200;
    postNext = 200;
    c = this;
    context = this;

    if (infoUser == null) {
      infoUser = User.getLoggedUser();
    }

    // A nick of "Error" triggers the connection-problem popup, but filling still continues with
    // that same object.
    if (infoUser.getNick().equals("Error")) {
      PopupFactory.getSimple(this, getString(R.string.error), getString(R.string.could_not_load_user_info_probably_you_have_some_internet_connection_problems_), 2).show();
    }

    Bonus matcBonus = (Bonus) findViewById(R.id.bonusMatch);

    // Only results 1, 0 and -1 set the match bonus: won gives +75 %, tie 0 % and lost -50 %
    // district damage. Any other value leaves the Bonus view untouched.
    if (infoUser.getLast_match_result() == 1) {
      matcBonus.setBonus(getString(R.string.last_match_result), getString(R.string.won_), getString(R.string.district_dmg), 75, "%");
    }

    if (infoUser.getLast_match_result() == 0) {
      matcBonus.setBonus(getString(R.string.last_match_result), getString(R.string.tie_), getString(R.string.district_dmg), 0, "%");
    }

    if (infoUser.getLast_match_result() == -1) {
      matcBonus.setBonus(getString(R.string.last_match_result), getString(R.string.lost_), getString(R.string.district_dmg), -50, "%");
    }

    final Button popieram = (Button) findViewById(R.id.pInfoPopieram);

    // The support button stays only when both users' club names match and the logged-in user's
    // supported nick is not already this nick; otherwise it is hidden at once.
    if ((infoUser.getMyClub().getName().equals(User.getLoggedUser().getMyClub().getName())) && !User.getLoggedUser().getPopierany().equals(infoUser.getNick())) {
      popieram.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          // After giving support, the popiera value is refreshed from infoUser. The button hides
          // only if the logged-in user's supported nick now equals this nick; if it did not
          // change, the button stays clickable.
          User.getLoggedUser().givePoparcie(infoUser.getNick());
          TextView pInfoPopierTitle = (TextView) info.findViewById(R.id.pInfoPopiera).findViewById(R.id.statValue);
          pInfoPopierTitle.setText(infoUser.getPopierany());
          if (User.getLoggedUser().getPopierany().equals(infoUser.getNick())) {
            popieram.setVisibility(View.GONE);
          }
        }
      });
    } else {
      popieram.setVisibility(View.GONE);
    }

    /**
     * Fill user's bonuses
     */
    TextView bonus1T = (TextView) info.findViewById(R.id.profilBonus0).findViewById(R.id.bonusTimeLeft);
    TextView bonus2T = (TextView) info.findViewById(R.id.profilBonus1).findViewById(R.id.bonusTimeLeft);
    TextView bonus3T = (TextView) info.findViewById(R.id.profilBonus2).findViewById(R.id.bonusTimeLeft);
    TextView bonus4T = (TextView) info.findViewById(R.id.profilBonus3).findViewById(R.id.bonusTimeLeft);
    ImageView bonus1I = (ImageView) info.findViewById(R.id.profilBonus0).findViewById(R.id.bonusImage);
    ImageView bonus2I = (ImageView) info.findViewById(R.id.profilBonus1).findViewById(R.id.bonusImage);
    ImageView bonus3I = (ImageView) info.findViewById(R.id.profilBonus2).findViewById(R.id.bonusImage);
    ImageView bonus4I = (ImageView) info.findViewById(R.id.profilBonus3).findViewById(R.id.bonusImage);

    // The four slots are gathered into arrays so that index i maps to layout profilBonus i and to
    // bonusesMinutes index i. bonusesMinutes therefore needs at least four entries.
    TextView bonusesT[] = new TextView[4];
    ImageView bonusesI[] = new ImageView[4];

    bonusesT[0] = bonus1T;
    bonusesT[1] = bonus2T;
    bonusesT[2] = bonus3T;
    bonusesT[3] = bonus4T;

    bonusesI[0] = bonus1I;
    bonusesI[1] = bonus2I;
    bonusesI[2] = bonus3I;
    bonusesI[3] = bonus4I;

    for (int i = 0; i < 4; i++) {

      // Minutes up to 120 are shown as a number and larger values as "inf.": 45 shows "45" and 500
      // shows "inf.". Zero or negative values are printed as they are.
      if (infoUser.getBonusesMinutes()[i] <= 120) {
        bonusesT[i].setText(Long.toString(infoUser.getBonusesMinutes()[i]));
      } else {
        bonusesT[i].setText("inf.");
      }

      int level = 0;

      if (infoUser.getBonusesMinutes()[i] > 0) {
        level = 1;
      }

      // Level is 1 for any positive minutes and 0 otherwise, so slot 2 with 45 minutes loads
      // bonusicon_2_1 and with 0 minutes loads bonusicon_2_0. The name is resolved at run time, so
      // every slot and level pair needs a matching drawable.
      bonusesI[i].setImageResource(getResources().getIdentifier("com.calrania.hools:drawable/bonusicon_" + i + "_" + level, null, null));
    }

    // Poparcie

    TextView pInfoPopTitTit = (TextView) info.findViewById(R.id.pInfoPoparcieTitle).findViewById(R.id.title);
    pInfoPopTitTit.setText(R.string.poparcie);

    TextView pInfoPopTitVal = (TextView) info.findViewById(R.id.pInfoPoparcieVal).findViewById(R.id.statTitle);
    pInfoPopTitVal.setText(R.string.poparcie);

    TextView pInfoPopTitVal2 = (TextView) info.findViewById(R.id.pInfoPoparcieVal).findViewById(R.id.statValue);
    // Shows the shown user's support count beside the nick that user supports. The popieram click
    // listener later rewrites only that second value.
    pInfoPopTitVal2.setText(Integer.toString(infoUser.getPoparcie()));

    TextView pInfoPopTitVal3 = (TextView) info.findViewById(R.id.pInfoPopiera).findViewById(R.id.statTitle);
    pInfoPopTitVal3.setText(R.string.popiera);

    TextView pInfoPopTitVal4 = (TextView) info.findViewById(R.id.pInfoPopiera).findViewById(R.id.statValue);
    pInfoPopTitVal4.setText(infoUser.getPopierany());

    // End Poparcie

    /**
     * Init other fans basic informations
     */
    TextView infoMainIVNick = (TextView) info.findViewById(R.id.profilNick);
    TextView infoMainIVLevel = (TextView) info.findViewById(R.id.playerLevel);
    final TextView infoMainIVClub = (TextView) info.findViewById(R.id.profilClubName);

    infoMainIVClub.setText(infoUser.getClub_name());

    // Looks up a pact between the logged-in user's club and the shown user's club name. Type 0
    // shows the peace icon and any other type shows war; with no pact, the diplomacy icon keeps
    // its layout visibility.
    Pakt pact = User.getLoggedUser().getMyClub().getPacts().getPact(infoUser.getClub_name());
    if (pact != null) {
      ImageView imv = (ImageView) findViewById(R.id.clubDiplomacy);
      imv.setVisibility(View.VISIBLE);
      if (pact.getType() == 0) {
        imv.setImageResource(R.drawable.peace);
      } else {
        imv.setImageResource(R.drawable.war);
      }
    }

    // Supporter types above 1 hide six things: the support block, match bonus, district numbers,
    // sixth duel row, third section and second button. The check in mainIn's start listener also
    // keeps ll3 from animating in for these types.
    if (infoUser.getSupporter_type() > 1) {

      LinearLayout ll = (LinearLayout) findViewById(R.id.pInfoPoparcieLL);

      ll.setVisibility(View.GONE);

      Bonus b = (Bonus) findViewById(R.id.bonusMatch);

      b.setVisibility(View.GONE);

      ll = (LinearLayout) findViewById(R.id.pInfoDistrictStatsNumbers);

      ll.setVisibility(View.GONE);

      RelativeLayout rl = (RelativeLayout) findViewById(R.id.PInfoStatKick6);

      rl.setVisibility(View.GONE);

      ll = (LinearLayout) findViewById(R.id.pInfoLL3);

      ll.setVisibility(View.GONE);

      Button btn = (Button) findViewById(R.id.pInfoButton2);

      btn.setVisibility(View.GONE);

    }

    ImageView bossIcon = (ImageView) findViewById(R.id.pInfoBoss2);

    // The boss icon appears only when the shown nick equals the president nick of that user's
    // club.
    if (infoUser.getNick().equals(infoUser.getMyClub().getPresident_nick())) {
      bossIcon.setVisibility(View.VISIBLE);
    }

    Flag clubFlag = (Flag) findViewById(R.id.playerInfoClubFlag);

    clubFlag.setFlag(infoUser.getMyClub().getColor1(), infoUser.getMyClub().getColor2(),
        infoUser.getMyClub().getColor3());

    infoMainIVNick.setText(infoUser.getNick());
    infoMainIVLevel.setText(Integer.toString(infoUser.getLevel()));

    TextView infoMainIVClubChange = (TextView) info.findViewById(R.id.profilClubHonorus);
    infoMainIVClubChange.setText(Integer.toString(infoUser.getClub_deserts()));

    final LinearLayout ll1 = (LinearLayout) findViewById(R.id.pInfoLL1);
    final LinearLayout ll2 = (LinearLayout) findViewById(R.id.pInfoLL2);
    final LinearLayout ll3 = (LinearLayout) findViewById(R.id.pInfoLL3);

    /***********************
     * Animations
     * *****************************************
     */
    final Animation mainIn = AnimationUtils.loadAnimation(this, R.anim.club_main_in);

    // Three separate instances of the same animation are loaded so that each section can carry its
    // own start offset and end listener.
    final Animation secendaryIn1 = AnimationUtils.loadAnimation(this, R.anim.club_secen_in);
    final Animation secendaryIn2 = AnimationUtils.loadAnimation(this, R.anim.club_secen_in);
    final Animation secendaryIn3 = AnimationUtils.loadAnimation(this, R.anim.club_secen_in);

    final ImageView avatar = (ImageView) info.findViewById(R.id.profilAvatar);
    avatar.setImageBitmap(AvatarFactory.getFanAvatar(infoUser.getCode()));

    ImageView clubavatar = (ImageView) info.findViewById(R.id.profilClubLogo);
    AvatarFactory.getClubAvatar(infoUser.getMyClub().getCode(), clubavatar);

    clubavatar.setOnClickListener(new View.OnClickListener() {

      public void onClick(View v) {

        // Tapping the club logo replaces the shared Club.activeClub with a fresh Clubs loaded by
        // this user's club name, then jumps to the club info place.
        Club.activeClub = new Clubs();
        Club.activeClub.loadClub(infoUser.getMyClub().getName());
        Navigation.jump(HoolPlacesIDs.CLUB_INFO, context, true);
      }
    });

    clubavatar.setVisibility(View.VISIBLE);

    TextView supporterTV = (TextView) info.findViewById(R.id.ProfilSupportType);

    // Types 0 to 3 map to ultras, hooligan, thug and policeman. Any other value leaves the label
    // text unchanged.
    if (infoUser.getSupporter_type() == 0) {
      supporterTV.setText(R.string.ultras);
    }
    if (infoUser.getSupporter_type() == 1) {
      supporterTV.setText(R.string.hooligan);
    }
    if (infoUser.getSupporter_type() == 2) {
      supporterTV.setText(R.string.thug);
    }
    if (infoUser.getSupporter_type() == 3) {
      supporterTV.setText(R.string.policeman);
    }

    // Each section's visibility is set to VISIBLE only when its own animation ends, not when it
    // starts.
    secendaryIn3.setAnimationListener(new Animation.AnimationListener() {
      public void onAnimationStart(Animation animation) {
      }

      public void onAnimationRepeat(Animation animation) {
      }

      public void onAnimationEnd(Animation animation) {
        ll3.setVisibility(View.VISIBLE);
      }
    });

    secendaryIn2.setAnimationListener(new Animation.AnimationListener() {
      public void onAnimationStart(Animation animation) {
      }

      public void onAnimationRepeat(Animation animation) {
      }

      public void onAnimationEnd(Animation animation) {
        ll2.setVisibility(View.VISIBLE);
      }
    });

    secendaryIn1.setAnimationListener(new Animation.AnimationListener() {
      public void onAnimationStart(Animation animation) {
      }

      public void onAnimationRepeat(Animation animation) {
      }

      public void onAnimationEnd(Animation animation) {
        ll1.setVisibility(View.VISIBLE);
      }
    });

    // This listener drives the whole entrance once avatar.startAnimation(mainIn) runs at the end
    // of creating(). Its start schedules the three sections, and its end makes the avatar visible.
    mainIn.setAnimationListener(new Animation.AnimationListener() {
      public void onAnimationStart(Animation animation) {

        // With post and postNext at 200, the offsets become 200, 400 and 600 ms. post is not
        // advanced after the third offset, and these values rely on the reset at the top of
        // creating().
        secendaryIn1.setStartOffset(post);
        post += postNext;
        ll1.startAnimation(secendaryIn1);
        secendaryIn2.setStartOffset(post);
        post += postNext;
        ll2.startAnimation(secendaryIn2);
        secendaryIn3.setStartOffset(post);
        // ll3 animates only for supporter types 0 and 1, matching the block that hides it for
        // higher types. secendaryIn3 still receives its offset either way.
        if (infoUser.getSupporter_type() <= 1) {
          ll3.startAnimation(secendaryIn3);
        }
      }

      public void onAnimationRepeat(Animation animation) {
      }

      public void onAnimationEnd(Animation animation) {
        avatar.setVisibility(View.VISIBLE);
      }
    });

    /**
     * Fill Bonuses and skills titles
     */

    TextView bonusTitle = (TextView) info.findViewById(R.id.bonusesTitle).findViewById(R.id.title);
    bonusTitle.setText(R.string.bonuses);

    TextView skillsTitle = (TextView) info.findViewById(R.id.SkillsTitle).findViewById(R.id.title);
    skillsTitle.setText(R.string.skills);

    RelativeLayout skill0 = (RelativeLayout) info.findViewById(R.id.profilStat0);
    RelativeLayout skill0values = (RelativeLayout) info.findViewById(R.id.profilStatVal0);

    // Health and respect are filled in both view modes; energy, dodge and strength are filled only
    // in full view.
    fillMainSkill(skill0, skill0values, getString(R.string.health), infoUser.getCurrent_maxhp(), infoUser.getMaxhp(),
        R.drawable.mic_health);

    RelativeLayout skill1 = (RelativeLayout) info.findViewById(R.id.profilStat1);
    RelativeLayout skill1values = (RelativeLayout) info.findViewById(R.id.profilStatVal1);

    RelativeLayout skill2 = (RelativeLayout) info.findViewById(R.id.profilStat2);
    RelativeLayout skill2values = (RelativeLayout) info.findViewById(R.id.profilStatVal2);

    RelativeLayout skill3 = (RelativeLayout) info.findViewById(R.id.profilStat3);
    RelativeLayout skill3values = (RelativeLayout) info.findViewById(R.id.profilStatVal3);

    RelativeLayout skill4 = (RelativeLayout) info.findViewById(R.id.profilStat4);
    RelativeLayout skill4values = (RelativeLayout) info.findViewById(R.id.profilStatVal4);

    TextView skill2ItemValue = (TextView) skill2values.findViewById(R.id.skill0Item);

    // fillMainSkill recognises respect by its title text, so this row gets the clamped item
    // formula there.
    fillMainSkill(skill2, skill2values, getString(R.string.respect), infoUser.getRespect(), infoUser.getBase_respect(),
        R.drawable.mic_respect);

    if (fullView) {

      fillMainSkill(skill1, skill1values, getString(R.string.energy), infoUser.getCurrent_max_energy(),
          infoUser.getMax_energy(), R.drawable.lightingbolt);

      fillMainSkill(skill3, skill3values, getString(R.string.dodge), infoUser.getCurrent_dodge(), infoUser.getDodge(),
          R.drawable.skill_dodge);

      fillMainSkill(skill4, skill4values, getString(R.string.strength), infoUser.getCurrent_strength(),
          infoUser.getStrength(), R.drawable.skill_strength);
    } else {

      // In the reduced view the respect item value becomes INVISIBLE, keeping its place in the
      // row, while the other three skill rows are removed with GONE.
      skill2ItemValue.setVisibility(View.INVISIBLE);

      skill1.setVisibility(View.GONE);
      skill1values.setVisibility(View.GONE);

      skill3.setVisibility(View.GONE);
      skill3values.setVisibility(View.GONE);

      skill4.setVisibility(View.GONE);
      skill4values.setVisibility(View.GONE);

    }

    if (infoUser == null) {
      infoUser = new User(R.string.error);
    }

    // INCLUDE action buttons
    final LinearLayout actionButtons2 = (LinearLayout) info.findViewById(R.id.pInfoActionButtonsTop);
    final Button districts = (Button) findViewById(R.id.pInfoButton4);

    // Full view hides the action and district buttons and first shows the district mode, matching
    // infoSkillDistrict, which is preselected below.
    if (fullView) {
      actionButtons2.setVisibility(View.GONE);
      districts.setVisibility(View.GONE);
      final RelativeLayout skillAttack = (RelativeLayout) info.findViewById(R.id.PInfoIncludeStats1);
      final RelativeLayout skillDefence = (RelativeLayout) info.findViewById(R.id.PInfoIncludeStats2);

      // items is the current attack minus base attack. weapon comes from equipment slot 4 in
      // district mode; street, blade and gun modes use slots 1, 2 and 3.
      fillSecondarySkill(
          skillAttack,
          "District Attack",
          getString(R.string.district_attack),
          infoUser.getAttack(),
          infoUser.getCurrent_attack() - infoUser.getAttack(),
          infoUser.getAttack_district(),
          infoUser.getEquipment().getSlot(4).getWeaponAttack());

      fillSecondarySkill(
          skillDefence,
          "District Defence",
          getString(R.string.district_defence),
          infoUser.getDefence(),
          infoUser.getCurrent_defence() - infoUser.getDefence(),
          infoUser.getDefence_district(),
          infoUser.getEquipment().getSlot(4).getWeaponDefence());

      ImageButton infoSkillDistrict = (ImageButton) info.findViewById(R.id.infoSkillDistrict);

      ImageButton infoSkillFist = (ImageButton) info.findViewById(R.id.infoSkillFist);
      ImageButton infoSkillStreat = (ImageButton) info.findViewById(R.id.infoSkillStreat);
      ImageButton infoSkillBlade = (ImageButton) info.findViewById(R.id.infoSkillBlade);
      ImageButton infoSkillGun = (ImageButton) info.findViewById(R.id.infoSkillGun);

      // The five buttons behave as one choice. Each listener selects itself, clears the other
      // four, and redraws both the attack and the defence panels for its mode.
      infoSkillDistrict.setSelected(true);

      infoSkillDistrict.setOnClickListener(new View.OnClickListener() {

        public void onClick(View v) {
          infoSkillDistrict.setSelected(true);
          infoSkillFist.setSelected(false);
          infoSkillStreat.setSelected(false);
          infoSkillBlade.setSelected(false);
          infoSkillGun.setSelected(false);

          fillSecondarySkill(
              skillAttack,
              "District Attack",
              getString(R.string.district_attack),
              infoUser.getAttack(),
              infoUser.getCurrent_attack() - infoUser.getAttack(),
              infoUser.getAttack_district(),
              infoUser.getEquipment().getSlot(4).getWeaponAttack());

          fillSecondarySkill(
              skillDefence,
              "District Defence",
              getString(R.string.district_defence),
              infoUser.getDefence(),
              infoUser.getCurrent_defence() - infoUser.getDefence(),
              infoUser.getDefence_district(),
              infoUser.getEquipment().getSlot(4).getWeaponDefence());
        }
      });

      infoSkillFist.setOnClickListener(new View.OnClickListener() {

        public void onClick(View v) {
          infoSkillDistrict.setSelected(false);
          infoSkillFist.setSelected(true);
          infoSkillStreat.setSelected(false);
          infoSkillBlade.setSelected(false);
          infoSkillGun.setSelected(false);

          // Bare knuckle mode puts strength in the weapon column and then renames that column
          // "Strength". The rename must come after fillSecondarySkill, which sets the title back
          // to R.string.weapon; that reset is also how the other modes restore the weapon title.
          fillSecondarySkill(
              skillAttack,
              "Bare knuckle attack",
              getString(R.string.bare_knuckle_attack),
              infoUser.getAttack(),
              infoUser.getCurrent_attack() - infoUser.getAttack(),
              infoUser.getAttack_fist(),
              infoUser.getStrength());

          TextView sAttackWeaponTitle = (TextView) skillAttack.findViewById(R.id.Stat3WeaponTit);

          sAttackWeaponTitle.setText("Strength");

          fillSecondarySkill(
              skillDefence,
              "Bare knuckle defence",
              getString(R.string.bare_knuckle_defence),
              infoUser.getDefence(),
              infoUser.getCurrent_defence() - infoUser.getDefence(),
              infoUser.getDefence_fist(),
              infoUser.getStrength());

          TextView sDefenceWeaponTitle = (TextView) skillDefence.findViewById(R.id.Stat3WeaponTit);

          sDefenceWeaponTitle.setText("Strength");
        }
      });

      infoSkillStreat.setOnClickListener(new View.OnClickListener() {

        public void onClick(View v) {
          infoSkillDistrict.setSelected(false);
          infoSkillFist.setSelected(false);
          infoSkillStreat.setSelected(true);
          infoSkillBlade.setSelected(false);
          infoSkillGun.setSelected(false);

          fillSecondarySkill(
              skillAttack,
              "Street weapon attack",
              getString(R.string.street_weapon_attack),
              infoUser.getAttack(),
              infoUser.getCurrent_attack() - infoUser.getAttack(),
              infoUser.getAttack_street(),
              infoUser.getEquipment().getSlot(1).getWeaponAttack());

          fillSecondarySkill(
              skillDefence,
              "Street weapon defence",
              getString(R.string.street_weapon_defence),
              infoUser.getDefence(),
              infoUser.getCurrent_defence() - infoUser.getDefence(),
              infoUser.getDefence_street(),
              infoUser.getEquipment().getSlot(1).getWeaponDefence());
        }
      });

      infoSkillBlade.setOnClickListener(new View.OnClickListener() {

        public void onClick(View v) {
          infoSkillDistrict.setSelected(false);
          infoSkillFist.setSelected(false);
          infoSkillStreat.setSelected(false);
          infoSkillBlade.setSelected(true);
          infoSkillGun.setSelected(false);

          fillSecondarySkill(
              skillAttack,
              "Blade attack",
              getString(R.string.blade_attack),
              infoUser.getAttack(),
              infoUser.getCurrent_attack() - infoUser.getAttack(),
              infoUser.getAttack_blade(),
              infoUser.getEquipment().getSlot(2).getWeaponAttack());

          fillSecondarySkill(
              skillDefence,
              "Blade defence",
              getString(R.string.blade_defence),
              infoUser.getDefence(),
              infoUser.getCurrent_defence() - infoUser.getDefence(),
              infoUser.getDefence_blade(),
              infoUser.getEquipment().getSlot(2).getWeaponDefence());
        }
      });

      infoSkillGun.setOnClickListener(new View.OnClickListener() {

        public void onClick(View v) {
          infoSkillDistrict.setSelected(false);
          infoSkillFist.setSelected(false);
          infoSkillStreat.setSelected(false);
          infoSkillBlade.setSelected(false);
          infoSkillGun.setSelected(true);

          fillSecondarySkill(
              skillAttack,
              "Gun attack",
              getString(R.string.gun_attack),
              infoUser.getAttack(),
              infoUser.getCurrent_attack() - infoUser.getAttack(),
              infoUser.getAttack_gun(),
              infoUser.getEquipment().getSlot(3).getWeaponAttack());

          fillSecondarySkill(
              skillDefence,
              "Gun defence",
              getString(R.string.gun_defence),
              infoUser.getDefence(),
              infoUser.getCurrent_defence() - infoUser.getDefence(),
              infoUser.getDefence_gun(),
              infoUser.getEquipment().getSlot(3).getWeaponDefence());
        }
      });
    } else {
      // Reduced view shows the action buttons, hides the statistics block, and fills the district
      // list only when the district button is tapped.
      actionButtons2.setVisibility(View.VISIBLE);

      final LinearLayout staty = (LinearLayout) info.findViewById(R.id.ProfilInfoStatistics);
      staty.setVisibility(View.GONE);
      districts.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          // Districts are loaded only when the user's list is empty, so later taps reuse it. A new
          // adapter is still built on every tap before distList is shown.
          if (infoUser.getDzielnie().getDzielnias().size() == 0) {
            infoUser.loadDzielnie();
          }
          ListView dzielnie = (ListView) findViewById(R.id.matchesShedule);
          dzielniaAdapter = new DzielniaListAdapter(context, infoUser.getDzielnie().getDzielnias());
          dzielnie.setAdapter(dzielniaAdapter);
          dzielnie.setTextFilterEnabled(true);
          findViewById(R.id.distList).setVisibility(View.VISIBLE);
        }
      });
    }

    // The district and duel rows reuse the statTitle/statValue ids, so each value is found by
    // first looking up its own row container.
    TextView infoStatDistrictMT = (TextView) info.findViewById(R.id.PInfoStatTitDist).findViewById(R.id.title);
    TextView infoStatDistrictT1 = (TextView) info.findViewById(R.id.PInfoStatDist1).findViewById(R.id.statTitle);
    TextView infoStatDistrictV1 = (TextView) info.findViewById(R.id.PInfoStatDist1).findViewById(R.id.statValue);
    TextView infoStatDistrictT2 = (TextView) info.findViewById(R.id.PInfoStatDist2).findViewById(R.id.statTitle);
    TextView infoStatDistrictV2 = (TextView) info.findViewById(R.id.PInfoStatDist2).findViewById(R.id.statValue);
    TextView infoStatDistrictT3 = (TextView) info.findViewById(R.id.PInfoStatDist3).findViewById(R.id.statTitle);
    TextView infoStatDistrictV3 = (TextView) info.findViewById(R.id.PInfoStatDist3).findViewById(R.id.statValue);
    TextView infoStatDistrictT4 = (TextView) info.findViewById(R.id.PInfoStatDist4).findViewById(R.id.statTitle);
    TextView infoStatDistrictV4 = (TextView) info.findViewById(R.id.PInfoStatDist4).findViewById(R.id.statValue);
    TextView infoStatDistrictT5 = (TextView) info.findViewById(R.id.PInfoStatDist5).findViewById(R.id.statTitle);
    TextView infoStatDistrictV5 = (TextView) info.findViewById(R.id.PInfoStatDist5).findViewById(R.id.statValue);
    TextView infoStatDistrictT6 = (TextView) info.findViewById(R.id.PInfoStatDist6).findViewById(R.id.statTitle);
    TextView infoStatDistrictV6 = (TextView) info.findViewById(R.id.PInfoStatDist6).findViewById(R.id.statValue);

    TextView infoStatKickAssMT = (TextView) info.findViewById(R.id.PInfoStatTitKick).findViewById(R.id.title);
    TextView infoStatKickAssT1 = (TextView) info.findViewById(R.id.PInfoStatKick1).findViewById(R.id.statTitle);
    TextView infoStatKickAssV1 = (TextView) info.findViewById(R.id.PInfoStatKick1).findViewById(R.id.statValue);
    TextView infoStatKickAssT2 = (TextView) info.findViewById(R.id.PInfoStatKick2).findViewById(R.id.statTitle);
    TextView infoStatKickAssV2 = (TextView) info.findViewById(R.id.PInfoStatKick2).findViewById(R.id.statValue);
    TextView infoStatKickAssT3 = (TextView) info.findViewById(R.id.PInfoStatKick3).findViewById(R.id.statTitle);
    TextView infoStatKickAssV3 = (TextView) info.findViewById(R.id.PInfoStatKick3).findViewById(R.id.statValue);
    TextView infoStatKickAssT4 = (TextView) info.findViewById(R.id.PInfoStatKick4).findViewById(R.id.statTitle);
    TextView infoStatKickAssV4 = (TextView) info.findViewById(R.id.PInfoStatKick4).findViewById(R.id.statValue);
    TextView infoStatKickAssT5 = (TextView) info.findViewById(R.id.PInfoStatKick5).findViewById(R.id.statTitle);
    TextView infoStatKickAssV5 = (TextView) info.findViewById(R.id.PInfoStatKick5).findViewById(R.id.statValue);
    TextView infoStatKickAssT6 = (TextView) info.findViewById(R.id.PInfoStatKick6).findViewById(R.id.statTitle);
    TextView infoStatKickAssV6 = (TextView) info.findViewById(R.id.PInfoStatKick6).findViewById(R.id.statValue);

    infoStatDistrictMT.setText(R.string.district);
    infoStatDistrictT1.setText(R.string.captured);
    infoStatDistrictV1.setText(Integer.toString(infoUser.getDistricts_conquered()));
    infoStatDistrictT2.setText(R.string.held);
    infoStatDistrictV2.setText(Integer.toString(infoUser.getDistricts_have()));
    infoStatDistrictT3.setText(R.string.points);
    infoStatDistrictV3.setText(Integer.toString(infoUser.getPoints()));
    infoStatDistrictT4.setText(R.string.total_dmg);
    infoStatDistrictV4.setText(Integer.toString(infoUser.getTotalDimejdz()));
    infoStatDistrictT5.setText(R.string.max_dmg);
    infoStatDistrictV5.setText(Integer.toString(infoUser.getMaxDimejdz()));
    infoStatDistrictT6.setText(R.string.ranking);
    infoStatDistrictV6.setText(Integer.toString(infoUser.getPosition()));

    infoStatKickAssMT.setText(R.string.kick_ass);
    infoStatKickAssT1.setText(R.string.fights);
    // Fights is the sum of duels won and lost; for example, 12 won and 5 lost shows 17.
    infoStatKickAssV1.setText(Integer.toString(infoUser.getDuels_won() + infoUser.getDuels_lost()));
    infoStatKickAssT2.setText(R.string.won);
    infoStatKickAssV2.setText(Integer.toString(infoUser.getDuels_won()));
    infoStatKickAssT3.setText(R.string.lost);
    infoStatKickAssV3.setText(Integer.toString(infoUser.getDuels_lost()));
    infoStatKickAssT4.setText(R.string.total_dmg);
    infoStatKickAssV4.setText(Integer.toString(infoUser.getTotalDimejdz_in_duels()));
    infoStatKickAssT5.setText(R.string.max_dmg);
    infoStatKickAssV5.setText(Integer.toString(infoUser.getMaxDimejdz_in_duels()));
    infoStatKickAssT6.setText(R.string.ranking);
    infoStatKickAssV6.setText(Integer.toString(infoUser.getPosition_in_duels()));

    ScrollView sl = (ScrollView) findViewById(R.id.pInfoSL);

    sl.setVisibility(View.VISIBLE);

    // The scroll view is shown and the entrance started only after every field is filled; mainIn's
    // listener then brings in the sections and the avatar.
    avatar.startAnimation(mainIn);

  }

  /**
   * Fills one main skill row: icon and title go in the first layout, and total, base and item
   * values go in the values layout. current is the total and normal is the base.
   */
  private void fillMainSkill(RelativeLayout skill1, RelativeLayout skillValues1, String name, int current, int normal,
      int graphId) {
    TextView skill1MainTitle = (TextView) skill1.findViewById(R.id.statName);
    ImageView skill1Icon = (ImageView) skill1.findViewById(R.id.statIcon);
    TextView skill1MainValue = (TextView) skillValues1.findViewById(R.id.skill0Total);
    TextView sskill1LevelValue = (TextView) skillValues1.findViewById(R.id.skill0Basic);
    TextView skill1ItemValue = (TextView) skillValues1.findViewById(R.id.skill0Item);

    skill1Icon.setImageDrawable(getResources().getDrawable(graphId));
    // The check below compares the title with "Respect" and "Szacunek". Any other title takes the
    // plain branch, where item = current - normal; for example, 30 and 25 give 5.
    skill1MainTitle.setText(name);

    // przypadek dla respectu

    if (!name.equals("Respect") && !name.equals("Szacunek")) {
      skill1MainValue.setText(Integer.toString(current));
      sskill1LevelValue.setText(Integer.toString(normal));
      skill1ItemValue.setText(Integer.toString(current - normal));
    } else {

      // For respect, item is current minus (normal - 105), floored at 0. Current 120 and normal
      // 110 give 120 - 5 = 115, while current 50 and normal 200 give -45, shown as 0.
      skill1MainValue.setText(Integer.toString(current));
      sskill1LevelValue.setText(Integer.toString(normal));
      skill1ItemValue.setText(Integer.toString(Math.max(0, current - (normal - 105))));
    }
  }

  /**
   * skill, realname, name, main, items, train, weapon
   */
  protected void fillSecondarySkill(RelativeLayout skill, String realName, String name, int main, int items, int train, int weapon) {
    // Fills one attack or defence breakdown. realName is fixed English text that picks the icon,
    // name is the displayed title, and the total is the sum of the four parts.
    ImageView sAttackIcon = (ImageView) skill.findViewById(R.id.stat3Icon);
    TextView sAttackMainTitle = (TextView) skill.findViewById(R.id.Stat3Name);
    TextView sAttackMainValue = (TextView) skill.findViewById(R.id.stat3TotalValue);
    TextView sAttackLevelTitle = (TextView) skill.findViewById(R.id.Stat3BasicTit);
    TextView sAttackLevelValue = (TextView) skill.findViewById(R.id.stat3BasicVal);
    TextView sAttackItemTitle = (TextView) skill.findViewById(R.id.Stat3ItemTit);
    TextView sAttackItemValue = (TextView) skill.findViewById(R.id.Stat3ItemVal);
    TextView sAttackTreningTitle = (TextView) skill.findViewById(R.id.Stat3TrainTit);
    TextView sAttackTreningValue = (TextView) skill.findViewById(R.id.Stat3TrainVal);
    TextView sAttackWeaponTitle = (TextView) skill.findViewById(R.id.Stat3WeaponTit);
    TextView sAttackWeaponValue = (TextView) skill.findViewById(R.id.Stat3WeaponVal);

    // The icon name comes from realName with spaces turned into underscores and then lowercased,
    // so "Bare knuckle attack" loads skill_bare_knuckle_attack. Every realName passed in therefore
    // needs a drawable with that name.
    sAttackIcon
        .setImageDrawable(getResources().getDrawable(
            getResources().getIdentifier(
                "com.calrania.hools:drawable/skill_" + realName.replace(' ', '_').toLowerCase(Locale.getDefault()), null, null)));

    sAttackMainTitle.setText(name);
    // Total is main + items + train + weapon; for example, 10 + 3 + 5 + 7 shows 25. items is
    // negative when the current value is below base, which lowers the total.
    sAttackMainValue.setText(Integer.toString(main + items + train + weapon));
    sAttackLevelTitle.setText(R.string.base);
    sAttackLevelValue.setText(Integer.toString(main));
    sAttackItemTitle.setText(R.string.items);
    sAttackItemValue.setText(Integer.toString(items));
    sAttackTreningTitle.setText(R.string.training);
    sAttackTreningValue.setText(Integer.toString(train));
    // The weapon title is reset on every call, which undoes the "Strength" title set by bare
    // knuckle mode when another mode is chosen.
    sAttackWeaponTitle.setText(R.string.weapon);
    sAttackWeaponValue.setText(Integer.toString(weapon));
  }

  @Override
  public void onBackPressed() {
    // Back first closes an open district list and stays on this screen; only when the list is not
    // visible does it fall through to the normal back handling.
    if (findViewById(R.id.distList).getVisibility() == View.VISIBLE) {
      findViewById(R.id.distList).setVisibility(View.GONE);
    } else
      super.onBackPressed();
  }

}
