/*
 * Shows each Trening as a row with a title, a description and up to two skill panels, attack and
 * defence, built from one train_place layout. Each panel shows the skill icon, the current value,
 * energy and money costs, and a train button that asks the logged User to train that skill id. A
 * successful training reloads the user, raises the skill in the listed Trening and calls back into
 * Profil to refresh the screen. Both costs show 0 while the user's trained-today count is 0.
 */
package com.calrania.hools.view.listadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrania.hools.R;
import com.calrania.hools.model.elements.User;
import com.calrania.hools.view.PopupFactory;
import com.calrania.hools.view.Profil;
import com.calrania.hools.view.TutorialProfil;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Adapter for Trening objects 
 *  <br>
 *  Trening objects contain information on each of the trainings.
 */
public class TrainigListAdapter extends ArrayAdapter<Trening> {
  /**
   * Typed as Profil so the click handlers can call update and trainingRecheck on the screen that
   * owns the list.
   */
  private final Profil context;
  /**
   * This is the list handed to ArrayAdapter; the click handlers change its Trening entries in
   * place, so the next getView shows the new skill values.
   */
  private final ArrayList<Trening> values;

  public TrainigListAdapter(Profil context,
		  ArrayList<Trening> values) {
    super(context, R.layout.train_place, values);
    this.context = context;
    this.values = values;
  }
  
  /**
   * Gets views depending on type of training element
   * @param position is a number of trening element
   * @param convertView a recycled row view, or null to inflate a new one
   * @param parent the parent view group
   * @return the row view
   */
  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
	  View rowView;
	  // A row is inflated only when no recycled view is given. Every widget below is set on each
	  // call, so a recycled row keeps nothing from its previous Trening.
	  if(convertView==null)
	  {
	    LayoutInflater inflater = (LayoutInflater) context
	        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	     rowView = inflater.inflate(R.layout.train_place, parent, false);
	    
	  }else
	  {
		  rowView = convertView;
	  }

    
    TextView titleV = (TextView) rowView.findViewById(R.id.trainingTitle).findViewById(R.id.title);
    TextView descV = (TextView) rowView.findViewById(R.id.trainDescription);
    
    titleV.setText(values.get(position).title);
    descV.setText(values.get(position).desc);
    
    // The attack and defence panels are two includes of one layout, so each panel's views are
    // found by the same ids inside their own include.
    RelativeLayout attack = (RelativeLayout)rowView.findViewById(R.id.TrainPlaceInclude1);
    ImageView attackimg = (ImageView)attack.findViewById(R.id.trainingImage);
    // The drawable name is "skill_" plus the untranslated attack title, with spaces turned to
    // underscores and lower-cased; for example, "Ab Cd" gives skill_ab_cd. getIdentifier returns 0
    // when no such drawable exists.
    int id = context.getResources().getIdentifier("com.calrania.hools:drawable/"+"skill_"+values.get(position).attackTitleOrg.replace(' ', '_').toLowerCase(Locale.getDefault()), null, null);
    attackimg.setImageResource(id);
    TextView attackTitleV = (TextView)attack.findViewById(R.id.trainskilltitle);
    attackTitleV.setText(values.get(position).attackTitle); 
    TextView attackSkillV = (TextView)attack.findViewById(R.id.skilValue);
    attackSkillV.setText(Integer.toString(values.get(position).atackSkill));
    RelativeLayout attackCostEn = (RelativeLayout)attack.findViewById(R.id.energyCost);
    TextView attackCostEne = (TextView)attackCostEn.findViewById(R.id.CostMoney);
    // The energy cost is shown as minus (10 + skill); for example, skill 20 shows -30.
    if(User.getLoggedUser().getTrained_today()==0)
    {
    	attackCostEne.setText(Integer.toString(0));
    }
    else
    {
    	attackCostEne.setText(Integer.toString(-10-values.get(position).atackSkill));
    }
    ImageView costEngIconat = (ImageView)attackCostEn.findViewById(R.id.CostIV);
    costEngIconat.setImageResource(R.drawable.lightingbolt);
    RelativeLayout attackCostMo = (RelativeLayout)attack.findViewById(R.id.moneyCost);
    TextView attackCostMon = (TextView)attackCostMo.findViewById(R.id.CostMoney);
    ImageView costMonIconat = (ImageView)attackCostMo.findViewById(R.id.CostIV);
    costMonIconat.setImageResource(R.drawable.mic_money);
	if(User.getLoggedUser().getTrained_today() == 0)
	{
	  	attackCostMon.setText(Integer.toString(0));
	}
	else
	{
	  	// The money cost is skill*3 times the square root of skill, truncated to int and negated;
	  	// for skill 16, a is 48 and sqrt is 4, so -192 is shown.
	  	double a = values.get(position).atackSkill*3;
	  	attackCostMon.setText(Integer.toString(-(int)(Math.sqrt(values.get(position).atackSkill)*(a))));
	}
    
    Button attackTrain = (Button)attack.findViewById(R.id.TrainButton1);
    // favoured skills of the supporter type gain 7 points per training instead of 5
    final int up;
	// Only supporter type 0 with ids 2, 7 or 12 and type 1 with ids 3, 4, 8 or 9 get the 7-point
	// step; every other combination gets 5.
	if((User.getLoggedUser().getSupporter_type() == 0 && (values.get(position).atackSkillId == 2 ||
			values.get(position).atackSkillId == 7 || values.get(position).atackSkillId == 12)) ||
			(User.getLoggedUser().getSupporter_type() == 1 && (values.get(position).atackSkillId == 3 ||
					values.get(position).atackSkillId == 4 || values.get(position).atackSkillId == 8 ||
					values.get(position).atackSkillId == 9 )))
	{
		up = 7;
		attackTrain.setText(R.string.train_7_);
	
	}
	else
	{
		up = 5;
		attackTrain.setText(R.string.training);
	}
   
    
		// The listener captures up, so the amount added on success matches the button label set
		// just above.
		attackTrain.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)  {
				
				// On failure only a popup is shown, and no local value changes.
				if (!User.getLoggedUser().train(values.get(position).atackSkillId))
					{
					PopupFactory.getSimple(context, context.getString(R.string.training), context.getString(R.string.you_can_t_train_)+ values.get(position).attackTitle+context.getString(R.string._right_now_you_don_t_have_enough_money_or_energy_), 1).show();
					}
				else
					{
					// On success the user is reloaded and the local skill rises by up, for example
					// from 20 to 27 with the bonus. Then Profil refreshes and rechecks training.
					User.getLoggedUser().loadUser();
					values.get(position).atackSkill+=up;
					context.update();
					context.trainingRecheck();
					}
				// The tutorial step is reported whether or not the training succeeded.
				TutorialProfil.hit(4);
			}
		});
		
    
	RelativeLayout defence = (RelativeLayout)rowView.findViewById(R.id.TrainPlaceInclude2);
	
	// An empty defence title hides the defence panel. Otherwise it is made visible again, because
	// a recycled row may have had it hidden.
	if(values.get(position).defenceTitle.equals(""))
	{
		defence.setVisibility(View.GONE);
		
	}
	else
	{
		defence.setVisibility(View.VISIBLE);
		ImageView defenceimg = (ImageView)defence.findViewById(R.id.trainingImage);
	    // Same naming rule as the attack icon, built from the untranslated defence title and
	    // reusing id.
	    id = context.getResources().getIdentifier("com.calrania.hools:drawable/"+"skill_"+values.get(position).defenceTitleOrg.replace(' ', '_').toLowerCase(Locale.getDefault()), null, null);
		defenceimg.setImageResource(id);
		TextView defenceTitleV = (TextView)defence.findViewById(R.id.trainskilltitle);
		defenceTitleV.setText(values.get(position).defenceTitle); 
		TextView defenceSkillV = (TextView)defence.findViewById(R.id.skilValue);
		defenceSkillV.setText(Integer.toString(values.get(position).defenceSkill));
		RelativeLayout defenceCostEn = (RelativeLayout)defence.findViewById(R.id.energyCost);
		TextView defenceCostEne = (TextView)defenceCostEn.findViewById(R.id.CostMoney);
		if(User.getLoggedUser().getTrained_today() == 0)
	    {
	    	defenceCostEne.setText(Integer.toString(0));
	    }
	    else
	    {
	    	// Same energy and money formulas as the attack panel, applied to the defence skill
	    	// value.
	    	defenceCostEne.setText(Integer.toString(-10-values.get(position).defenceSkill));
	    }
		ImageView costEngIcondef = (ImageView)defenceCostEn.findViewById(R.id.CostIV);
	    costEngIcondef.setImageResource(R.drawable.lightingbolt);
	    RelativeLayout defenceCostMo = (RelativeLayout)defence.findViewById(R.id.moneyCost);
	    ImageView costMonIconde = (ImageView)defenceCostMo.findViewById(R.id.CostIV);
	    costMonIconde.setImageResource(R.drawable.mic_money);
	    TextView defenceCostMon = (TextView)defenceCostMo.findViewById(R.id.CostMoney);
	    if(User.getLoggedUser().getTrained_today() == 0)
	    {
	    	defenceCostMon.setText(Integer.toString(0));
	    }
	    else
	    {
	    	double a = values.get(position).defenceSkill*3;
	    	defenceCostMon.setText(Integer.toString(-(int)(Math.sqrt(values.get(position).defenceSkill)*(a))));
	    }
	    
	    Button defenceTrain = (Button)defence.findViewById(R.id.TrainButton1);
	    
	    final int defenceUp;
		// Same bonus rule as the attack panel, tested on the defence skill id.
		if((User.getLoggedUser().getSupporter_type() == 0 && (values.get(position).defenceSkillId == 2 ||
				values.get(position).defenceSkillId == 7 || values.get(position).defenceSkillId == 12)) ||
				(User.getLoggedUser().getSupporter_type() == 1 && (values.get(position).defenceSkillId == 3 ||
						values.get(position).defenceSkillId == 4 || values.get(position).defenceSkillId == 8 ||
						values.get(position).defenceSkillId == 9 )))
		{
			defenceUp = 7;
			defenceTrain.setText(R.string.train_7_);
		}
		else
		{
			defenceUp = 5;
			defenceTrain.setText(R.string.training);
		}
	   
	    
	    defenceTrain.setOnClickListener(new View.OnClickListener() {
			
			

			@Override
			public void onClick(View v) {
				// Mirrors the attack handler for the defence skill id, adding defenceUp to
				// defenceSkill on success.
				if (!User.getLoggedUser().train(values.get(position).defenceSkillId))
				{
					PopupFactory.getSimple(context, context.getString(R.string.training), context.getString(R.string.you_can_t_train_)+ values.get(position).defenceTitle+context.getString(R.string._right_now_you_don_t_have_enough_money_or_energy_), 1).show();
				}
				else
				{
					User.getLoggedUser().loadUser();
					values.get(position).defenceSkill+=defenceUp;
					context.update();
					context.trainingRecheck();
				}
				TutorialProfil.hit(4);
			}
		});
	}
    return rowView;
  }
}
