/*
 * Adds multi-fight controls to the shared player rows. After the parent builds or reuses a row, a
 * real player gets an avatar, an hp text, an hp bar and an attack button. A click makes that
 * player the duel target and sends one MultiRequest with two pieces: a hit with the active weapon,
 * handled by HitTask, and a refresh of the multi-fight state, handled by the active MultiKickass.
 * The row's context and the adapter's context are both cast to Fight, so this adapter must be used
 * inside a Fight.
 */
package com.calrania.hools.view.listadapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrania.hools.JSONHolder;
import com.calrania.hools.R;
import com.calrania.hools.controler.AvatarFactory;
import com.calrania.hools.controler.HitTask;
import com.calrania.hools.controler.MultiRequest;
import com.calrania.hools.model.Duels;
import com.calrania.hools.model.elements.MultiKickass;
import com.calrania.hools.model.elements.User;
import com.calrania.hools.view.Fight;
import com.calrania.hools.view.PopupFactory;
import com.calrania.solen.SolenActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiFightPlayerListAdapter extends PlayerListAdapter{
	User ja;

	public MultiFightPlayerListAdapter(SolenActivity context,
			ArrayList<User> values) {
		super(context,R.layout.elem_multifight, values);
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The parent picks the dummy or the real layout and sets the nick and flag. This override
		// only adds views to a real row.
		final View row= super.getView(position, convertView, parent);
		if (!values.get(position).isDummy()) {
			TextView frajerhp = (TextView) row.findViewById(R.id.multiKickassFrajerHpp);

			ImageView logo = (ImageView) row.findViewById(R.id.ElemMainAvatar);

			logo.setImageBitmap(AvatarFactory.getFanAvatar(values.get(position).getCode()));

			// hp shows as current/max, such as 30/100, and the bar uses the same two numbers as
			// its progress and maximum.
			frajerhp.setText(Integer.toString(values.get(position).getHp()) + "/" + Integer.toString(values.get(position).getMaxhp()));
			ProgressBar healthbar = (ProgressBar) row.findViewById(R.id.multiFightProgressBar1);
			healthbar.setMax(values.get(position).getMaxhp());
			healthbar.setProgress(values.get(position).getHp());

			Button attackButton = (Button) row.findViewById(R.id.multiKickassAttackFrajer);
			attackButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The target is set at click time, before either request piece is built or
					// sent.
					Duels.setFrajer(values.get(position));
					MultiRequest request=new MultiRequest();

					MultiRequest.MultiRequestPiece attack=new MultiRequest.MultiRequestPiece() {

						@Override
						public void processResponse(JSONHolder response) {
							HitTask.onPostJob(response, (Fight) row.getContext(), Duels.getActiveWeapon(), false);
						}

						@Override
						public JSONObject getRequest() {
							return Duels.jebnijMuRequest(Duels.getActiveWeapon(), 0, 1, 150);
						}
					};
					request.addRequest(attack);					
					// The refresh piece is added second. Its handler updates hp and redraws the
					// activity. When fightstatus is not empty, it shows the end-of-fight popup and
					// then the popup titled with the achievement string.
					request.addRequest(new MultiRequest.MultiRequestPiece() {

						@Override
						public void processResponse(JSONHolder response) {
							MultiKickass.getActiveMultiKickass().refreshHP(response);							
							context.update();
							if(!response.getString("fightstatus").equals("")){
								PopupFactory.getEndFight((Fight) context, response.getString("fightstatus"), response.getString("communication"), response.getString("facemsg"),response.getString("bounty")).show();
								PopupFactory.getPropper(context, context.getString(R.string.achievement), response).show();
							}
						}

						@Override
						public JSONObject getRequest() {
							// A JSONException while filling the object is printed, and the partly
							// filled object is still returned.
							JSONObject ob=new JSONObject();
							try {
								ob.put("order", "RefreshMultiFightState");
								ob.put("userCode", User.getLoggedUser().getCode());
								ob.put("multiKickassId", MultiKickass.getActiveMultiKickass().getId()+"");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							return ob;
						}					
					});

					MultiRequest.AfterFinishRunnable af;
					af=new MultiRequest.AfterFinishRunnable(){
						@Override
						public void run(){
							super.run();
						}
					};
					// The after-finish runnable is given the context and the request before it is
					// attached; its run only calls the parent's.
					af.setContext(context);
					af.setRequest(request);
					request.setAfterFinish(af);
					try {
						// A JSONException from processing is printed and the click handler
						// returns.
						request.processRequests(false, false, null);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});

		}
		return row;
	}
}
