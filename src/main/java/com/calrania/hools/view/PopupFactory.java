/*
 * Builds the game's modal dialogs through static factories that return a configured Dialog, which
 * the caller then shows. Most factories start from getSimple, which inflates the shared dialog
 * layout, sets the title, text and portrait, wires the second button to dismiss and chains the
 * enter and exit animations. Each factory then reveals or rewires buttons for a navigation,
 * purchase or server call. getMagic builds a richer variant with random portraits, a Facebook
 * share button and up to four award rows. getPropper maps a server response onto these factories,
 * and getUps keeps its dialog in the activity's upsDialog field so two item pickers never stack.
 */
package com.calrania.hools.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.widget.FacebookDialog;
import com.calrania.hools.IntentFactory;
import com.calrania.hools.JSONHolder;
import com.calrania.hools.R;
import com.calrania.hools.controler.AvatarFactory;
import com.calrania.hools.controler.LocListen;
import com.calrania.hools.model.Duels;
import com.calrania.hools.model.GroupOfDzielnia;
import com.calrania.hools.model.Wall;
import com.calrania.hools.model.elements.Clubs;
import com.calrania.hools.model.elements.Dzielnia;
import com.calrania.hools.model.elements.User;
import com.calrania.hools.model.elements.items.Przedmiot;
import com.calrania.hools.model.lists.AchivmentList;
import com.calrania.hools.model.lists.PlayersList;
import com.calrania.hools.view.listadapters.AchivmentListAdapter;
import com.calrania.solen.Game;
import com.calrania.solen.Logger;
import com.calrania.solen.Navigation;
import com.calrania.solen.SolenActivity;
import com.calrania.solen.view.extensions.HoolsAnimatedText;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Has no fields of its own; every factory is static and takes the host activity, which supplies
 * layouts, strings and the context for starting activities from button clicks.
 */
public class PopupFactory {
    
    /**
     * Tests the response in a fixed order: each known error string comes before the status check,
     * so a response with both a known error and status F gets the specialised dialog. Only when
     * none of these match does a non-empty achievement field produce a magic dialog. Otherwise it
     * returns a dialog whose show() does nothing, so a caller can always call show() on the result
     * without checking.
     */
    public static Dialog getPropper(SolenActivity c , String title,JSONHolder resp){
        if(resp.getString("error").equals("enough energy")){
            // The number passed to getUps is the equipment type it lists, and it is also the slot
            // handed to the market if the player leaves to buy.
            return PopupFactory.getUps(c,title,resp.getString("communication"),14);
        }else if(resp.getString("error").equals("have to heal")){
            return PopupFactory.getUps(c,title,resp.getString("communication"),15);
        }else if(resp.getString("error").equals("enough money")){
            return PopupFactory.getGoingToMarket(c,title,resp.getString("communication"),1);
		}else if(resp.getString("error").equals("in battle")){
			// The opponent field of the same response is passed on, so the fight button can set it
			// as the duel target.
			return PopupFactory.getGoingToFigth(c,title,resp.getString("communication"),resp.getString("opponent"),1);
		}else if(resp.getString("error").equals("too many ups")){
			return PopupFactory.getUnlockUpsLimit(c,resp.getString("communication"));
        }else if(resp.getString("status").equals("F")){
            return PopupFactory.getSimple(c, title, resp.getString("communication"), 2);
		}else if(!resp.getString("achievement").equals("")){
			// Adds achievement_value to the logged user's supermoney locally before the dialog
			// appears; a value of 5 on a balance of 120 leaves 125. A non-numeric value makes
			// Integer.parseInt throw NumberFormatException.
			User.getLoggedUser().setSupermoney(Integer.parseInt(resp.getString("achievement_value"))+User.getLoggedUser().getSupermoney());
			// The same value appears in the single award row with the item_60_picoins icon;
			// noBacking is false, so the back key closes it.
			return PopupFactory.getMagic(c,c.getString(R.string.achievement), resp.getString("achievement"),resp.getString("facemsg"), false,new Award[]{new Award(Integer.parseInt(resp.getString("achievement_value")),R.drawable.item_60_picoins)});
		}else{
            // Inert dialog: show() is overridden to return at once, so nothing appears when the
            // caller shows it.
            return new Dialog(c){
                @Override
                public void show(){
                    return;
                }
            };//nie ma co popup'owac
        }
        
    }
    
    /**
     * Reuses the simple dialog with portrait 0; the second button keeps its default dismiss
     * listener and is relabelled as the choice to fight, while the first button is revealed as the
     * way to run.
     */
    public static Dialog getEscape(final Activity c,String msg){
        final Dialog dialog=PopupFactory.getSimple(c, c.getString(R.string.escape_),msg,0);
        Button runButton=(Button)dialog.findViewById(R.id.DialogButton1);
        Button okButton=(Button)dialog.findViewById(R.id.DialogButton2);
        okButton.setText(R.string.fuck_it_i_will_fight_);
        runButton.setVisibility(View.VISIBLE);
        runButton.setText(R.string.run_);
        
        runButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Running is applied as a duel action: weapon 4 is made active and Duels.jebnijMu
                // is called with (1,0,1) before any local change.
                Duels.setActiveWeapon(4);
                Duels.jebnijMu(1,0,1);
                // Subtracts 50 respect from the logged user locally, so 320 becomes 270.
                User.getLoggedUser().setRespect(User.getLoggedUser().getRespect()-50);
                dialog.dismiss();
                // Finishes the host activity after dismissing, so the player leaves the screen
                // that raised the prompt.
                c.finish();
            }
        });
        return dialog;
    }
    
    /**
     * Uses page 1 and isMagic true, so a level-up gets the magic layout with a fixed award of 2
     * and a button to the profile advancement place.
     */
    public static Dialog getLevelUp(SolenActivity c,String msg,String facemsg){
        return getGoingToProfile(c, c.getString(R.string.level_up_), msg, facemsg, 1, true);
    }
    
    /**
     * Builds the click handler for one item tile. An item the player holds (amount not 0) goes to
     * buyequip with mode 0, an item with amount 0 with mode 1; the mode, item, type and activity
     * are all passed to the equipment object.
     */
    public static View.OnClickListener getUpsClickListener(final SolenActivity c,final Przedmiot p,final Dialog dialog,final int type) {
        
        return new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(p.getAmmount()!=0){
                    User
                            .getLoggedUser()
                            .getEquipment()
                            .buyequip(0, p,type,c);
                }else {
                    User
                            .getLoggedUser()
                            .getEquipment()
                            .buyequip(1, p,type,c);
                }
                // The dialog may be null, so the same handler also works when attached outside a
                // dialog.
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Clearing upsDialog lifts the guard at the top of getUps, so the next call builds
                // a fresh picker.
                c.upsDialog = null;
            }
        };
    }
    
    /**
     * Builds an item picker for one equipment type and records it in c.upsDialog. If the recorded
     * picker is still on screen, an inert dialog is returned instead, so repeated triggers never
     * stack copies.
     */
    public static Dialog getUps(final SolenActivity c, String title,String msg,final int type) {
        if(c.upsDialog!=null&&c.upsDialog.isShowing()) {
            return new Dialog(
                    c){
                @Override
                public void show(){
                    return;
                }
            };
        }
        // Portrait 2 resolves to the drawable ekipa_2 inside getSimple.
        final Dialog dialog = getSimple(c, title, msg, 2);
        Button marketButton = (Button) dialog
                .findViewById(R.id.DialogButton1);
        // In tutorial mode the market button stays hidden, leaving only the item tiles and the OK
        // button.
        if(c.isTutorial()) {
            marketButton.setVisibility(View.GONE);
        }else{
            marketButton.setVisibility(View.VISIBLE);
            marketButton.setText(R.string.go_to_market);
            marketButton.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    c.findViewById(R.id.loadingLayout).setVisibility(
                            View.VISIBLE);
                    // Stores the type as the inventory start slot before the jump, after the
                    // loading layout has been made visible.
                    Profil.setInventoryStartSlot(type);
                    dialog.dismiss();
                    Navigation
                            .jump(HoolActivityWithMenu.HoolPlacesIDs.MARKET_UPS,
                                    c, true);
                }
            });
        }
        
        LinearLayout upsy = (LinearLayout) dialog
                .findViewById(R.id.UpsLayout);
        ArrayList<Przedmiot> myList = new ArrayList<Przedmiot>();
        // Fills myList with items of this type; entries whose amount is 0 are drawn below as buy
        // tiles with a price instead of a count.
        User.getLoggedUser()
                .getEquipment()
                .addItemsWithAddingEmpty(type, myList);
        // When the autodrink option is 0 and the type is 14, no tiles are filled at all: only the
        // description is replaced, and UpsLayout keeps the visibility it has in the layout.
        if(SolenSettings.getOption("autodrink")==0&&type==14) {
            ((HoolsAnimatedText)dialog
                    .findViewById(R.id.DialogDescription)).setText(R.string.you_don_t_have_more_ups_to_use_you_have_too_buy_some_more_);
        }else if (myList.size() != 0) {
            
            // The layout has exactly three tile slots, which is why the loop stops at i < 3; a
            // list of five items shows its first three.
            LinearLayout[] ups = {
                    (LinearLayout) dialog.findViewById(R.id.Ups1),
                    (LinearLayout) dialog.findViewById(R.id.Ups2),
                    (LinearLayout) dialog.findViewById(R.id.Ups3)};
            
            upsy.setVisibility(View.VISIBLE);
            for (int i = 0; i < myList.size() && i < 3; i++) {
                ups[i].setVisibility(View.VISIBLE);
                TextView ammount = ((TextView) ups[i]
                        .findViewById(R.id.UpsCount));
                ImageButton logo = (ImageButton) ups[i]
                        .findViewById(R.id.UpsImage);
                
                // Amount 0 shows the cost row. A non-zero money price wins; otherwise super_price
                // is shown with the picoin icon, so price 0 and super_price 5 shows 5 beside
                // mic_picoin.
                if (myList.get(i).getAmmount() == 0) {
                    RelativeLayout costRL = (RelativeLayout) ups[i]
                            .findViewById(R.id.upCost);
                    ImageView priceIcon = (ImageView) costRL
                            .findViewById(R.id.CostIV);
                    TextView price = (TextView) costRL
                            .findViewById(R.id.CostMoney);
                    
                    costRL.setVisibility(View.VISIBLE);
                    if (myList.get(i).getPrice() != 0) {
                        priceIcon.setImageResource(R.drawable.mic_money);
                        price.setText(Integer.toString(myList.get(i)
                                .getPrice()));
                    } else {
                        priceIcon
                                .setImageResource(R.drawable.mic_picoin);
                        price.setText(Integer.toString(myList.get(i)
                                .getSuper_price()));
                    }
                    // The threat background marks the tile as a purchase rather than a use.
                    logo.setBackgroundResource(R.drawable.button_selector_threat);
                } else {
                    ammount.setText(Integer.toString(myList.get(i)
                            .getAmmount()));
                }
                // The icon name drops the first character of the item code, so a code of X12 loads
                // item_12.
                logo.setImageBitmap(AvatarFactory.getIcon(c, "item_"
                        + myList.get(i).getCode().substring(1)));
                // Every tile, owned or not, gets a handler that knows this dialog and type, so
                // tapping it buys or uses the item and then closes the picker.
                logo.setOnClickListener(getUpsClickListener(c, myList.get(i),dialog,type));
            }
        }
        // Recorded only after all tiles are built; the guard above compares against this field.
        c.upsDialog = dialog;
        return dialog;
    }
    
    /**
     * Offers a reset of the ups limit, shown with portrait 2 and the ups_limit title.
     */
    public static Dialog getUnlockUpsLimit(Activity c,String msg) {
        final Dialog dialog = PopupFactory.getSimple(c,
                c.getString(R.string.ups_limit), msg, 2);
        Button unlock = (Button) dialog.findViewById(R.id.DialogButton1);
        unlock.setText(R.string.reset);
        unlock.setVisibility(View.VISIBLE);
        
        unlock.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // On status F a second simple dialog shows the server message and returns, leaving
                // this dialog open so the player can try again or close it.
                JSONHolder resp=User.getLoggedUser().resetUps();
                if (resp.getString("status").equals("F")) {
                    PopupFactory.getSimple(c,
                        c.getString(R.string.ups_limit),
                        resp.getString("communication"), 2)
                        .show();
                        return;
                }
                // On any other status, 2000 is subtracted from the local money balance, so 5000
                // becomes 3000, and the dialog closes.
                User.getLoggedUser().setMoney(User.getLoggedUser().getMoney()-2000);
                dialog.dismiss();
            }
        });
        
        return dialog;
    }
    
    /**
     * Overload for the plain simple layout, passing isMagic false.
     */
    public static Dialog getGoingToProfile(final SolenActivity c,
            String title, String msg, String facemsg, final int page) {
        return getGoingToProfile(c, title, msg, facemsg, page, false);
    }
    
    /**
     * Picks the magic layout with a fixed award of 2 or the simple layout with portrait 2, then
     * relabels the second button and reveals the first as a jump to profile advancement.
     */
    public static Dialog getGoingToProfile(final SolenActivity c,
            String title, String msg, String facemsg, final int page,boolean isMagic) {
        Dialog dialog = isMagic ? getMagic(c, title, msg, facemsg, false, new Award[]{new Award(2, R.drawable.item_60_picoins)}) :
            getSimple(c, title, msg, 2);
        Button goToAdvencmentButton = (Button) dialog
                .findViewById(R.id.DialogButton1);
        Button okButton = (Button) dialog.findViewById(R.id.DialogButton2);
        okButton.setText(R.string.nah);
        goToAdvencmentButton.setVisibility(View.VISIBLE);
        goToAdvencmentButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The loading layout is shown before dismissing and jumping, so it covers the
                // screen during the switch.
                c.findViewById(R.id.loadingLayout).setVisibility(View.VISIBLE);
                
                dialog.dismiss();
                Navigation.jump(HoolActivityWithMenu.HoolPlacesIDs.PROFIL_ADVANCMENT, c,
                        true);
            }
        });
        return dialog;
    }
    
    /**
     * The button stores withwho as the duel opponent with Duels.setFrajer, shows both the loading
     * layout and the activity's own loading view, then calls DuelFight.openPropperFight.
     */
    public static Dialog getGoingToFigth(final SolenActivity c,
            String title, String msg,final String withwho, final int page) {
        final Dialog dialog = getSimple(c, title, msg, 2);
        Button goToAdvencmentButton = (Button) dialog
                .findViewById(R.id.DialogButton1);
        goToAdvencmentButton.setVisibility(View.VISIBLE);
        goToAdvencmentButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                final RelativeLayout loading = (RelativeLayout) c.findViewById(R.id.loadingLayout);
                loading.setVisibility(View.VISIBLE);
                c.loading.setVisibility(View.VISIBLE);
                
                Duels.setFrajer(withwho);
                DuelFight.openPropperFight(c);
                dialog.dismiss();
                // When the host is already a DuelFight, it is finished after the next fight has
                // been requested, so the current fight screen closes.
                if(c instanceof DuelFight) { 
                    c.finish();
                }
            }
        });
        return dialog;
    }
    
    /**
     * Like getGoingToProfile, but the caller chooses the portrait and the button jumps to
     * HoolPlacesIDs.MARKET_KANTOR.
     */
    public static Dialog getGoingToMarket(final SolenActivity c,
            String title, String msg,final int image) {
        final Dialog dialog = getSimple(c, title, msg, image);
        Button goToAdvencmentButton = (Button) dialog
                .findViewById(R.id.DialogButton1);
        goToAdvencmentButton.setVisibility(View.VISIBLE);
        goToAdvencmentButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                c.findViewById(R.id.loadingLayout).setVisibility(View.VISIBLE);
                
                dialog.dismiss();
                Navigation.jump(HoolActivityWithMenu.HoolPlacesIDs.MARKET_KANTOR, c,
                        true);
            }
        });
        return dialog;
    }
    
    /**
     * Default form: no share button and the back key closes the dialog.
     */
    public static Dialog getSimple(Activity c, String title, String msg,
            int image) {
    	return getSimple(c, title, msg,image,null, false);
    }
    
    /**
     * Core builder shared by most factories. It picks a DialogBase in a full-screen translucent
     * theme, inflates R.layout.dialog, fills the title, text and portrait, makes the second button
     * dismiss, shows the share button only when facemsg is given, and wires the show and dismiss
     * listeners that run the animations.
     */
    public static Dialog getSimple(final Activity c, String title, String msg,
            int image,String facemsg,boolean noBacking) {
        // Turns the HTML numeric entity for an exclamation mark back into the character, so
        // "Win&#33;" becomes "Win!". msg must not be null, or replace throws.
        msg=msg.replace("&#33;", "!");
        final Dialog dialog;
        // With noBacking, onBackPressed is overridden to do nothing, so the back key cannot close
        // prompts that need an explicit choice, such as the terms and the location waiter.
        if(noBacking) {
            dialog=new DialogBase(c, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen){
               @Override
                public void onBackPressed(){
                   return;
               }};
            
        }else{
            dialog=new DialogBase(c, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        }
        
        dialog.setContentView(R.layout.dialog);
        TextView tit = (TextView) dialog.findViewById(R.id.DialogTitle);
        HoolsAnimatedText mes = (HoolsAnimatedText) dialog
                .findViewById(R.id.DialogDescription);
        
        tit.setText(title);
        mes.setText(msg);
        
        ImageView kolo=(ImageView)dialog.findViewById(R.id.DialogEkipaImageView1);

        // The portrait is looked up by name: image 2 resolves to drawable ekipa_2.
        // Resources.getIdentifier returns 0 when no such drawable exists.
        kolo.setImageResource(c.getResources().getIdentifier("com.calrania.hools:drawable/ekipa_"+image, null, null));
        Button okButton = (Button) dialog.findViewById(R.id.DialogButton2);
        // The second button dismisses by default. Factories that need another action call
        // setOnClickListener again, which replaces this listener.
        okButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        
        ImageButton faceButton = (ImageButton) dialog
                .findViewById(R.id.DialogImageButton1);
        
        // A null facemsg hides the share button with INVISIBLE, which keeps its space in the
        // layout; any non-null value, even an empty one, keeps it usable.
        if(facemsg==null) {
            faceButton.setVisibility(View.INVISIBLE);
        }else{
        // Sharing opens the system chooser for a plain-text ACTION_SEND intent.
        faceButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent shareIntent = 
                        new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, " www.google.com");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "dupa");
                shareIntent.putExtra(Intent.EXTRA_TITLE, "dupa12");
                shareIntent.putExtra(Intent.EXTRA_EMAIL, "dupa34");
                shareIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "dupadfbvfdfads");
                c.startActivity(Intent.createChooser(shareIntent, "Share..."));
            }
        });
        }
        // Captured for the animations: the frame animates in first, and the text block is made
        // visible only after its own animation ends.
        final LinearLayout dialogFrame=(LinearLayout)dialog.findViewById(R.id.DialogElements);
        final LinearLayout dialogText=(LinearLayout)dialog.findViewById(R.id.DialogElementsContText);
        // The animations are chained: dialog_in runs on the frame, its end callback starts
        // dialog_text_show on the text, and when that ends the text is set VISIBLE.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(final DialogInterface dialog){
                Animation dialogIn=AnimationUtils.loadAnimation(c, R.anim.dialog_in);
                final Animation dialogTxtShow=AnimationUtils.loadAnimation(c, R.anim.dialog_text_show);
                dialogIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                       dialogTxtShow.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            dialogText.setVisibility(View.VISIBLE);
                        }
                    });
                        dialogText.startAnimation(dialogTxtShow);
                    }
                });
                dialogFrame.startAnimation(dialogIn);
            }
            
        });
        // Starts dialog_out on the frame whenever the dialog is dismissed, whether by a button,
        // the back key or code.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){

       @Override
       public void onDismiss(DialogInterface dialog) {
            Animation dialogOut = AnimationUtils.loadAnimation(c, R.anim.dialog_out);
            dialogFrame.startAnimation(dialogOut);
       }
        });
        
        return dialog;
    }
    
    /**
     * Builds the dialog_turbo layout with a title and text, three portrait images from one random
     * set, a Facebook share button that appears only when the Facebook app is installed, and up to
     * four award rows. Unlike getSimple it uses a plain Dialog, and it has no show or dismiss
     * animations.
     */
    public static Dialog getMagic(final SolenActivity c, String title, String msg2,final String facemsg,boolean noBacking,Award[] awards){
    	// Same entity replacement as getSimple; kept final because the share handler falls back to
    	// this text.
    	final String msg=msg2.replace("&#33;", "!");
        final Dialog dialog;
        if(noBacking) {
            dialog=new Dialog(c, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen){
               @Override
                public void onBackPressed(){
                   return;
               }};
            
        }else{
            dialog=new Dialog(c, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        }
        
        dialog.setContentView(R.layout.dialog_turbo);
        TextView tit = (TextView) dialog.findViewById(R.id.DialogTitle);
        HoolsAnimatedText mes = (HoolsAnimatedText) dialog
                .findViewById(R.id.DialogDescription);
        
        tit.setText(title);
        mes.setText(msg);
        
        Button okButton = (Button) dialog.findViewById(R.id.DialogButton2);
        okButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ImageView paniL=(ImageView)dialog.findViewById(R.id.dialogPaniL);
        ImageView paniR=(ImageView)dialog.findViewById(R.id.dialogPaniR);
        ImageView paniC=(ImageView)dialog.findViewById(R.id.dialogPaniC);
        // Math.random() * 36 lies in [0, 36), so the cast plus one gives 1 to 36; a random value
        // of 0.5 gives 18 + 1 = 19.
        final int code=(int)(Math.random() * 36)+1;
        // The left and right images use the l and r variants of the same set, and the centre picks
        // one of them with even odds, so code 19 loads pani19l, pani19r and one of the two again.
        paniL.setImageResource(c.getResources().getIdentifier("com.calrania.hools:drawable/pani"+code+"l", null, null));
        paniR.setImageResource(c.getResources().getIdentifier("com.calrania.hools:drawable/pani"+code+"r", null, null));
        paniC.setImageResource(c.getResources().getIdentifier("com.calrania.hools:drawable/pani"+code+(Math.random()<0.5?"r":"l"), null, null));
         
        ImageButton faceButton = (ImageButton) dialog
                .findViewById(R.id.DialogImageButton1);
        
        // getPackageInfo throws NameNotFoundException when the Facebook app package is not
        // installed; the catch then removes the share button with GONE.
        try {
            c.getPackageManager().getPackageInfo(
                     "com.facebook.katana", 0);
            faceButton.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // The share description falls back to the dialog text when facemsg is null or
                    // empty.
                    FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(c)
                    .setDescription((facemsg != null)&&(!facemsg.equals(""))?facemsg:msg)
                    .setLink("https://www.facebook.com/hoolsterritory")
                    .build();
                    // The pending share call is tracked only when the activity holds a uiHelper.
                    boolean canPresentShareDialog = (c != null) & (c.uiHelper != null);
                    if (canPresentShareDialog) {
                        c.uiHelper.trackPendingDialogCall(shareDialog.present());
                    }
                }
            });
        } catch (Exception e) {
            faceButton.setVisibility(View.GONE);
        }
        // A null or empty awards array leaves the awards block as it is in the layout. Award i
        // fills row i+1, and rows whose value is 0 stay hidden, so {Award(0,..), Award(5,..)}
        // shows only the second row, as +5. The layout provides four rows.
        if(awards!=null&&awards.length>0) {
            View[] awardslays={
                    dialog.findViewById(R.id.dialTurboAwardRL1),
                    dialog.findViewById(R.id.dialTurboAwardRL2),
                    dialog.findViewById(R.id.dialTurboAwardRL3),
                    dialog.findViewById(R.id.dialTurboAwardRL4)
            };
                    
            
            dialog.findViewById(R.id.awards).setVisibility(View.VISIBLE);
            for(int i=0;i<awards.length;i++) {
                if(awards[i].value!=0) {
                    awardslays[i].setVisibility(View.VISIBLE);
                    ((ImageView)awardslays[i].findViewById(R.id.CostIV)).setImageResource(awards[i].id);
                    ((TextView)awardslays[i].findViewById(R.id.CostMoney)).setText("+"+awards[i].value);
                }
            }
        }
        return dialog;
    }
    
    /**
     * The button hands the login details to the web page view and opens it; portrait 1 is used.
     */
    public static Dialog getGoingToPickClub(final Activity c,
            String title, String msg,final String login,final String password) {
        final Dialog dialog = getSimple(c, title, msg, 1);
        Button goToAdvencmentButton = (Button) dialog
                .findViewById(R.id.DialogButton1);
        goToAdvencmentButton.setVisibility(View.VISIBLE);
        goToAdvencmentButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Both fields are URL-encoded with the one-argument URLEncoder.encode, which uses
                // the platform default charset; "a b&c" becomes "a+b%26c".
                Strona.setPostData("email=" + java.net.URLEncoder.encode(login) + "&password="
                        + java.net.URLEncoder.encode(password));
                // Strona's post data and sub page are both set before the STRONA intent is
                // started.
                Strona.setSubPage("/login?f=2&mobile=true");
                c.startActivity(IntentFactory.buildIntent(
                        "com.calrania.hools.view.STRONA", c));
            }
        });
        return dialog;
    }
    
   
    /**
     * Update button: dismisses, then opens Game.marketUrl with ACTION_VIEW.
     */
    public static Dialog getUpdate(
            final Activity c, String title, String msg) {
        final Dialog dialog = getSimple(c, title, msg, 2);
        Button goToAdvencmentButton = (Button) dialog
                .findViewById(R.id.DialogButton1);
        goToAdvencmentButton.setVisibility(View.VISIBLE);
        goToAdvencmentButton.setText(R.string.update);
        goToAdvencmentButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Game.marketUrl)));
            }
        });
        return dialog;
    }
    
    /**
     * Confirmation to turn ads off, with both buttons relabelled for yes and no.
     */
    public static Dialog getAdsOff(final SolenActivity c) {
        final Dialog dialog = PopupFactory.getSimple(c, c.getString(R.string.set_ads_off),c.getString(R.string.are_you_sure_you_want_to_switch_of_ads_for_50_pi_coins_), 2);
        Button okButton = (Button) dialog.findViewById(R.id.DialogButton2);
        okButton.setText(R.string.no_i_like_advertising_);
        Button goToAdvencmentButton = (Button) dialog
                .findViewById(R.id.DialogButton1);
        goToAdvencmentButton.setText(R.string.yes_i_can_t_stand_them_);
        goToAdvencmentButton.setVisibility(View.VISIBLE);
        
        goToAdvencmentButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                JSONHolder resp=User.getLoggedUser().turnAdsOff();
                // On status S the user's showAds flag is set to 0 locally and the activity is
                // refreshed with update(); any other status shows the server message in a new
                // simple dialog.
                if (resp.getString("status").equals("S")) {
                    User.getLoggedUser().setShowAds(0);
                    c.update();
                } else{
                    PopupFactory.getSimple(c, c.getString(R.string.set_ads_off), resp.getString("communication"), 2).show();
                }
                // This dialog is dismissed on both outcomes.
                dialog.dismiss();
            }
        });
        return dialog;
    }
    @SuppressLint("PrivateResource")
    public static Dialog getTerms(final SolenActivity c){
        final Dialog dialog = getSimple(c, c.getString(R.string.terms_and_agreements),c.getString(R.string.by_continuing_of_playing_you_accept_terms_agrements), 1,null,true);
        ((LinearLayout)dialog.findViewById(R.id.dialogButtons)).setWeightSum(3);
        // The second button no longer dismisses: it opens the terms page in the STRONA activity
        // and leaves this dialog in place.
        Button terms = (Button) dialog.findViewById(R.id.DialogButton2);
        terms.setText(R.string.read_terms_of_use);
        terms.setVisibility(View.VISIBLE);
        terms.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Strona.setSubPage("/terms-of-use");
                c.startActivity(IntentFactory.buildIntent(
                        "com.calrania.hools.view.STRONA", c));
            }
        });
        
        // The first button becomes the leave option, styled with the same threat background used
        // for buy tiles.
        Button off = (Button) dialog.findViewById(R.id.DialogButton1);
        off.setText(R.string.i_don_t_agree_leave_);
        off.setVisibility(View.VISIBLE);
        off.setBackgroundResource(R.drawable.button_selector_threat);
        off.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Opens the quit confirmation on top; this dialog stays open beneath it.
                PopupFactory.getClose(c).show();
            }
        });
        
        ImageButton acceptButton = (ImageButton) dialog.findViewById(R.id.DialogButton3);
        acceptButton.setVisibility(View.VISIBLE);
        
        acceptButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //close dialog madafuka >:0
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(c);
                SharedPreferences.Editor edit = preferences.edit();
                // Records firstLog as done in the default shared preferences; commit() writes
                // synchronously before the dialog closes.
                edit.putString("firstLog","done");
                edit.commit();
                dialog.dismiss();
            }
         });
        return dialog;
    }
    
    /**
     * Shown while the location is unknown: back cannot close it and a progress bar is revealed.
     */
    public static Dialog getLocationWaiter(final MainMapView c){
        final Dialog dialog = getSimple(c, c.getString(R.string.localizing),c.getString(R.string.your_location_isn_t_known_at_the_moment_it_should_be_), 1,null,true);
        Button goToChampionshipButton = (Button) dialog.findViewById(R.id.DialogButton1);
        goToChampionshipButton.setText(R.string.go_to_championship);
        goToChampionshipButton.setVisibility(View.VISIBLE);
        goToChampionshipButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Sets the map's siteId to 1 and jumps to the championship place, passing false as
                // jump's third argument, unlike the other jumps here.
                c.siteId=1;
                Navigation.jump(HoolActivityWithMenu.HoolPlacesIDs.HOOD_CHAMPIONSHIP, c,false);
                // Clears the dialog reference held by LocListen.
                LocListen.setLocationDialog(null);
            }
        });
        Button gpsSettingsButton = (Button) dialog.findViewById(R.id.DialogButton2);
        gpsSettingsButton.setText(R.string.check_gps_settings);
        gpsSettingsButton.setVisibility(View.VISIBLE);
        gpsSettingsButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Opens the system location settings for a result with request code 0; this dialog
                // stays open.
                c.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
            }
        });
        ProgressBar progres=(ProgressBar)dialog.findViewById(R.id.DialogprogressBar1);
        progres.setVisibility(View.VISIBLE);
        return dialog;
    }
    
    public static Dialog getSendMessage(final SolenActivity c,final String who){
        return getSendMessage(c, who, false);
    }
    
    /**
     * Builds a message dialog from the message_sent layout rather than getSimple, so none of
     * getSimple's animations or default buttons apply.
     */
    public static Dialog getSendMessage(final SolenActivity c,final String who,boolean toClub){
        final Dialog dialog = new Dialog(c, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.message_sent);
        TextView tit = (TextView) dialog
                .findViewById(R.id.sMTextView1);
        final int type;
        // toClub wins over who. The branch sets the title and a type code for Wall.sendMessage:
        // club 100, a who of "system" 200, anyone else 300.
        if(toClub) {
            tit.setText(R.string.shout_to_your_mates_);
            type=100;
        }else if(who!=null&&who.equals("system")){
            tit.setText(R.string.shout_to_everybody_);
            type=200;
            
        }else{
            tit.setText(c.getString(R.string.send_message_to_)+" "+who);
            type=300;
        }
        ImageButton cancelButton = (ImageButton) dialog.findViewById(R.id.sMButton1);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        
        ImageButton okButton = (ImageButton) dialog.findViewById(R.id.sMButton3);
        okButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                EditText mes = (EditText) dialog.findViewById(R.id.sMeditText1);
                // Empty text does nothing and leaves the dialog open. Otherwise the message is
                // sent, the dialog closes, a Buzz host refreshes with afterJump, and the response
                // goes through getPropper, which shows nothing when there is no error, failure
                // status or achievement.
                if(!mes.getText().toString().equals("")){
                    JSONHolder resp=Wall.sendMessage(who,mes.getText().toString(),type);
                    dialog.dismiss();
                    if(c instanceof Buzz) {
                        ((Buzz)c).afterJump();
                        
                    }
                    PopupFactory.getPropper(c, "Message", resp).show();
                }
            }
        });
        
        return dialog;
    }
    
    @SuppressLint("PrivateResource")
    public static Dialog getFullReg(Activity c) {
        Dialog dialog = getSimple(c, c.getString(R.string.full_registration), c.getString(R.string.if_you_want_you_can_make_a_full_registration), 2);
        Button goToAdvencmentButton = (Button) dialog.findViewById(R.id.DialogButton1);
        goToAdvencmentButton.setVisibility(View.VISIBLE);
        goToAdvencmentButton.setText(R.string.registration_now);
        Button okButton = (Button) dialog.findViewById(R.id.DialogButton2);
        okButton.setText(R.string.i_will_do_it_later_);
        goToAdvencmentButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing registration activity forward
                // instead of starting another instance.
                c.startActivity(IntentFactory.buildIntent("com.calrania.hools.view.FUL_REG", c).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
            }
        });
        return dialog;
    }
    
    public static Dialog getClose(final SolenActivity c){
        // Quit confirmation: yes finishes the host activity after dismissing, while no keeps the
        // default dismiss.
        final Dialog dialog = getSimple(c, c.getString(R.string.quit), c.getString(R.string.are_you_sure_you_want_to_quit_hools_), 2);
        Button goToAdvencmentButton = (Button) dialog.findViewById(R.id.DialogButton1);
        goToAdvencmentButton.setVisibility(View.VISIBLE);
        goToAdvencmentButton.setText(R.string.yes);
        Button okButton = (Button) dialog.findViewById(R.id.DialogButton2);
        okButton.setText(R.string.no);
        goToAdvencmentButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                c.finish();
            }
        });
        return dialog;
    }
    
    @SuppressLint("PrivateResource")
    public static Dialog getJoinClub(final SolenActivity c,final Clubs activeClub) {
        final Dialog dialog = getSimple(c, c.getString(R.string.quit), c.getString(R.string.warning_change_of_club_cost_you_100_pi), 2);
        Button goToAdvencmentButton = (Button) dialog.findViewById(R.id.DialogButton1);
        goToAdvencmentButton.setVisibility(View.VISIBLE);
        goToAdvencmentButton.setText(R.string.yes);
        Button okButton = (Button) dialog.findViewById(R.id.DialogButton2);
        okButton.setText(R.string.no);
        goToAdvencmentButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // pickClub is called after this dialog closes. On status S a success dialog is
                // shown, the user is reloaded with loadUser and the activity is updated; any other
                // status shows the server message.
                JSONHolder ret=activeClub.pickClub();
                if(ret.getString("status").equals("S")) {
                    getSimple(c, c.getString(R.string.pick_a_club), c.getString(R.string.you_have_succesfuly_change_club), 1).show();
                    User.getLoggedUser().loadUser();
                    c.update();
                }else{
                    getSimple(c, c.getString(R.string.pick_a_club), ret.getString("communication"), 1).show();
                }
            }
        });
        return dialog;
    }
    
    /**
     * pokazuje dalog z sukcesami
     */
    public static Dialog getAchivments(final HoolActivity c) {
        // Uses DialogBase with the achievements layout and a list adapter over the active
        // achievement list; only DialogButton2 is wired, to dismiss.
        final Dialog dialog = new DialogBase(c, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        ArrayList<User> playerList = new ArrayList<User>();
        dialog.setContentView(R.layout.achivments_dialog);
        ListView achivmentListView = (ListView) dialog
                .findViewById(R.id.achivmentsList);
        
        PlayersList.basic
                .getFrajers(playerList);
        AchivmentListAdapter achivmentListAdapter = new AchivmentListAdapter(
                c ,
                AchivmentList
                .getActiveAchivmentList().getList());
        
        achivmentListView.setAdapter(achivmentListAdapter);
        achivmentListView.setTextFilterEnabled(true);
        achivmentListAdapter.notifyDataSetChanged();
        dialog.findViewById(R.id.DialogButton2).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }
    
    /**
     * A title of exactly "Victory" gets the magic layout with an optional money award; any other
     * title gets the simple layout with portrait 0. The second button is hidden, and the first
     * becomes OK, which dismisses and also finishes the fight activity.
     */
    public static Dialog getEndFight(final Fight c,String title,String message,String facemsg,String bounty){
    	Dialog dialog;
		
		if(title.equals("Victory")){
			// getDisplayLanguage names the language in the default locale's own language, so a
			// Polish device yields "polski" and the title is swapped for the Polish word.
			if (Locale.getDefault().getDisplayLanguage().equals("polski")) {
				title = "Zwycięstwo!";
			}
			Award[] aws=null;
			// An empty bounty leaves the award array null, which getMagic treats as no awards; a
			// bounty of "40" shows one row of +40 with the money icon. A non-numeric, non-empty
			// bounty makes parseInt throw.
			if(!"".equals(bounty)) {
			    aws=new Award[]{new Award(Integer.parseInt(bounty), R.drawable.mic_money)};
			}
			dialog=getMagic(c,title,message,facemsg, false, aws);
		}else{
			if (Locale.getDefault().getDisplayLanguage().equals("polski")) {
				title = "Porażka!";
			}
			dialog=getSimple(c,title,message,0);
		}
		dialog.findViewById(R.id.DialogButton2).setVisibility(View.GONE);
		Button ok=(Button)dialog.findViewById(R.id.DialogButton1);
		ok.setVisibility(View.VISIBLE);
		ok.setText(R.string.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				c.finish();
			}
		});
		return dialog;
    }
    
   
    /**
     * Asks for a rating: the first button dismisses and opens Game.marketUrl with ACTION_VIEW, and
     * the second is relabelled to Later and keeps its default dismiss.
     */
    public static Dialog getGrade(final SolenActivity c) {
        final Dialog dialog = getSimple(c, c.getString(R.string.rate_hools), c.getString(R.string.if_you_like_hools_so_far_please_rate_the_game_on_google_play_thanks_), 2);
        Button goToAdvencmentButton = (Button) dialog
                .findViewById(R.id.DialogButton1);
        goToAdvencmentButton.setVisibility(View.VISIBLE);
        goToAdvencmentButton.setText(R.string.go_for_it_);
        Button okButton = (Button) dialog.findViewById(R.id.DialogButton2);
        okButton.setText(R.string.later);
        goToAdvencmentButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent ff = new Intent(Intent.ACTION_VIEW);
                ff.setData(Uri.parse(Game.marketUrl));
                
                c.startActivity(ff);
            }
        });
        return dialog;
    }
    
    public static Dialog getInvite(final HoolActivityWithMenu c) {
        // Default invite texts come from string resources; the host must be a
        // HoolActivityWithMenu.
        return getInvite(c,c.getString(R.string.invite), c.getString(R.string.don_t_play_by_yourself_zapro_swoich_znajomych_do_szczerej_zabawy_));
    }
    /**
     * The invite button opens the INVITE activity with FLAG_ACTIVITY_REORDER_TO_FRONT after
     * dismissing; the second button stays a plain OK.
     */
    public static Dialog getInvite(final Activity context,String title,String commun) {
        final Dialog dialog = getSimple(context, title, commun, 2);
        Button goToAdvencmentButton = (Button) dialog
                .findViewById(R.id.DialogButton1);
        goToAdvencmentButton.setVisibility(View.VISIBLE);
        goToAdvencmentButton.setText(R.string.invite);
        Button okButton = (Button) dialog.findViewById(R.id.DialogButton2);
        okButton.setText(R.string.ok);
        goToAdvencmentButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                context.startActivity(IntentFactory.buildIntent(
                        "com.calrania.hools.view.INVITE", context).setFlags(
                        Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
            }
        });
        return dialog;
    }
    
    /**
     * Confirmation before defending the district d; yes closes the dialog and calls
     * districtAttackDefence with attack false, a group of d with range 1, and 1 as the last
     * argument.
     */
    public static Dialog getWarnDefend(final HoolActivityWithMenu c,final Dzielnia d,final View v) {
        final Dialog dialog = getSimple(c, c.getString(R.string.deffending_enemy), c.getString(R.string.you_are_abbout_to_defend_district_that_don_t_belong_to_your_club_do_you_want_to_continue_), 2);
        Button goToAdvencmentButton = (Button) dialog
                .findViewById(R.id.DialogButton1);
        goToAdvencmentButton.setVisibility(View.VISIBLE);
        goToAdvencmentButton.setText(R.string.yes);
        Button okButton = (Button) dialog.findViewById(R.id.DialogButton2);
        okButton.setText(R.string.no);
        goToAdvencmentButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                c.districtAttackDefence(false, new GroupOfDzielnia(d, 1),v,1);
            }
        });
        return dialog;
    }
    

	
	/**
	 * The first button registers two callbacks on the activity and then presents the Facebook
	 * share dialog. The error callback shows an error dialog; the completion callback asks the
	 * server for the share bonus and shows success plus update() on status S, or the error dialog
	 * otherwise.
	 */
	public static Dialog getShareOnFejs(final SolenActivity c) {
	    final Dialog dialog = getSimple(c, c.getString(R.string.share_on_facebook), c.getString(R.string.share_info_about_hools_on_your_facebook_to_get_10_pi_coins_), 2);
	    Button goToAdvencmentButton = (Button) dialog
	            .findViewById(R.id.DialogButton1);
	    goToAdvencmentButton.setVisibility(View.VISIBLE);
	    goToAdvencmentButton.setText(R.string.go_for_it_);
	    Button okButton = (Button) dialog.findViewById(R.id.DialogButton2);
	    okButton.setText(R.string.later);
	    // Later is hidden, so only the share button or the back key closes this dialog.
	    okButton.setVisibility(View.GONE);
	    goToAdvencmentButton.setOnClickListener(new View.OnClickListener() {
	        
	        @Override
	        public void onClick(View v) {
	            
	            // Both callbacks are set before present(), so they are in place when the share
	            // result comes back to the activity.
	            c.setFejsOnErr(new Runnable() {

					@Override
					public void run() {
						PopupFactory
								.getSimple(c, c.getString(R.string.error),
										c.getString(R.string.error_sharing_on_facebook), 1)
								.show();
					}
				});
				c.setFejsOnComplete(new Runnable() {

					@Override
					public void run() {
						if (User.getLoggedUser().acuaireFaceShareBonus()
								.getString("status").equals("S")) {

							PopupFactory
									.getSimple(
											c,
											c.getString(R.string.hools_shared),
											c.getString(R.string.congratulations_you_succesfuly_shared_hools_on_facebook_and_got_10_pi_coins_),
											1).show();
							c.update();
						} else {
							PopupFactory
									.getSimple(
											c,
											c.getString(R.string.error),
											c.getString(R.string.error_sharing_on_facebook),
											1).show();
						}
					}
				});
	            
	            dialog.dismiss();
	            // A FacebookException while building or presenting shows the error text with its
	            // message appended and logs the same text through Logger.putLocError.
	            try {
                    FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(c)
                    .setDescription(c.getString(R.string.hools_to_super_gra_graj_))
                    .setLink("https://www.facebook.com/hoolsterritory")
                    .build();
                    c.uiHelper.trackPendingDialogCall(shareDialog.present());
                    
                } catch (FacebookException e) {
                    PopupFactory.getSimple(c,c.getString(R.string.error),c.getString(R.string.error_sharing_on_facebook)+e.getMessage(),1).show();
                    Logger.putLocError(c.getString(R.string.error_sharing_on_facebook)+"\n" +e.getMessage());
                }
	        }
	    });
	return dialog;
	}

    /**
     * Redraws the three cost rows from the group's current totals: energy, super money and money.
     * Each row shows only when its cost is above 0. The action button is enabled only while the
     * energy cost is positive, so energy 0 with money 300 shows the money row but disables the
     * button.
     */
    private static void multiAttackerDialogRefreshCosts(Dialog d,GroupOfDzielnia group) {
        Button okButton = (Button) d.findViewById(R.id.DialogButton2);
        
        RelativeLayout costEng = (RelativeLayout) d
                .findViewById(R.id.multiAtackCost1);
        if(group.getEngCost()>0) {
            TextView costEngValue = (TextView) costEng
                    .findViewById(R.id.CostMoney);
            costEngValue.setText(Integer.toString(group.getEngCost()));
            ((ImageView) costEng.findViewById(R.id.CostIV))
                    .setImageResource(R.drawable.lightingbolt);
            costEng.setVisibility(View.VISIBLE);
            okButton.setEnabled(true);
        }else {
            costEng.setVisibility(View.GONE);
            okButton.setEnabled(false);
        }
        
        RelativeLayout costMoney1 = (RelativeLayout) d
                .findViewById(R.id.multiAtackCost2);
        if(group.getSuperMoneyCost()>0) {
            costMoney1.setVisibility(View.VISIBLE);
            TextView costMoneyValue1 = (TextView) costMoney1
                    .findViewById(R.id.CostMoney);
            costMoneyValue1.setText(Integer.toString(group
                    .getSuperMoneyCost()));
            ((ImageView) costMoney1.findViewById(R.id.CostIV))
                    .setImageResource(R.drawable.mic_picoin);
        }else {
            costMoney1.setVisibility(View.GONE);
        }
        
        RelativeLayout costMoney = (RelativeLayout) d
                .findViewById(R.id.multiAtackCost3);
        if(group.getMoneyCost()>0) {
            costMoney.setVisibility(View.VISIBLE);
            TextView costMoneyValue = (TextView) costMoney
                    .findViewById(R.id.CostMoney);
            costMoneyValue.setText(Integer.toString(group.getMoneyCost()));
            ((ImageView) costMoney.findViewById(R.id.CostIV))
                    .setImageResource(R.drawable.mic_money);
        }
        else {
            costMoney.setVisibility(View.GONE);
        }
        
        
    }
    
    /**
     * Extends the simple dialog with the multi_district_atack layout, which holds a range field
     * and a count field. A GroupOfDzielnia built from d and the initial range is changed in place
     * by the two text watchers, each of which then redraws the costs; the action button submits
     * that same group together with the parsed count.
     */
    public static Dialog getMultiAttacker(final HoolActivityWithMenu c,Dzielnia d,final boolean isAttack) {
        
        final Dialog dialog = getSimple(c, c.getString(R.string.multiple_attacking), c.getString(R.string.choose_how_many_districts_you_want_attack_and_how_many_atack_you_want_to_perform_on_each_of_it_), 3);
        // Inflated with attachToRoot false and then added by addView, so it gets the parent's
        // layout params and is added exactly once.
        View itemView=LayoutInflater.from(c).inflate(R.layout.multi_district_atack,(ViewGroup)dialog.findViewById(R.id.additionalsDialog),false);
        ((LinearLayout)dialog.findViewById(R.id.additionalsDialog)).addView(itemView);
        
        
        final EditText range=((EditText)dialog.findViewById(R.id.multiAttackRange));
        final EditText count=((EditText)dialog.findViewById(R.id.multiAttackCount));
        
        dialog.findViewById(R.id.multiDistrictAtack).setVisibility(View.VISIBLE);
        
        Button okButton = (Button) dialog.findViewById(R.id.DialogButton2);
        
        // The second button is relabelled here and later given the submit action, replacing
        // getSimple's dismiss listener.
        if(isAttack) {
            okButton.setText(R.string.attack);
        }else{
            okButton.setText(R.string.defend);
        }
        // On a Stadion host the range is fixed at 1 and hidden, so only the count can change.
        if(c instanceof Stadion) {
            range.setText("1");
            range.setVisibility(View.GONE);
        }
        try {
            if(range!=null)Integer.parseInt(range.getText().toString());
            if(count!=null)Integer.parseInt(count.getText().toString());
            
        } catch (Exception e) {
        }
        // Unlike the watchers, this parse is not guarded, so the range field must start with
        // numeric text.
        final GroupOfDzielnia group=new GroupOfDzielnia(d,Integer.parseInt(range.getText().toString())); 
        
        
        range.addTextChangedListener(new TextWatcher() {
            
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {  
             
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // Empty or invalid range text regroups with 0; clearing the field before typing a
                // new number calls reGroup(0) first.
                int r=0;
                try {
                    
                    if(range!=null)r=Integer.parseInt(range.getText().toString());
                    
                } catch (Exception e) {
                }
                // reGroup changes the same group object the action button later submits.
                group.reGroup(r);

                multiAttackerDialogRefreshCosts(dialog, group);
            }
        });
        
        count.addTextChangedListener(new TextWatcher() {
            
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {  
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                int times=0;
                try {
                    
                    // Empty or non-numeric input falls back to 0 times.
                    times=Integer.parseInt(count.getText().toString());
                    
                } catch (Exception e) {         
                }
                // setTimes updates the same group, keeping the cost rows in line with what the
                // action button would submit.
                group.setTimes(times);
                
                multiAttackerDialogRefreshCosts(dialog, group);
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The count is read again when the button is clicked, so an invalid or empty count
                // is sent as 0 even though the button is enabled.
                int co=0;
                try {
                    if(count!=null)co=Integer.parseInt(count.getText().toString());
                } catch (Exception e) {
                }
                // Dismissed before districtAttackDefence runs, so the dialog is closing while the
                // attack or defence starts.
                dialog.dismiss();
                c.districtAttackDefence(isAttack,group,v,co);
            }
        });
        // The first refresh makes the cost rows and the button's enabled state match the initial
        // fields before any edit.
        multiAttackerDialogRefreshCosts(dialog, group);
        return dialog;
    }
    /**
     * Value and drawable id for one award row in getMagic; a row whose value is 0 is not shown.
     */
    static public class Award {
        public int value;
        public int id;
        public Award (int v,int t) {
            value=v;
            id=t;
        }
    }
}
