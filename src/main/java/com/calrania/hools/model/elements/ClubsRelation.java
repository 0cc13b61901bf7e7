/*
 * Describes a pair of clubs and fills a two-sided row view for the home (c1) and away (c2) club:
 * names, three-color flags and avatars. Tapping either avatar loads that club and opens its info
 * screen.
 */
package com.calrania.hools.model.elements;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrania.hools.R;
import com.calrania.hools.controler.AvatarFactory;
import com.calrania.hools.view.Club;
import com.calrania.hools.view.HoolActivityWithMenu;
import com.calrania.solen.Navigation;
import com.calrania.solen.SolenActivity;
import com.calrania.solen.view.extensions.Flag;

public class ClubsRelation extends Loadable{
	/**
	 * Placeholder values apply until the fields are filled: "?" for names, "#none" for codes and
	 * "ffffff" for each color.
	 */
	protected String c1_name = "?";
	protected String c1_code="#none";
	protected String c1_color1="ffffff";                          
	protected String c1_color2="ffffff";
	protected String c1_color3="ffffff";
	protected String c2_name = "?";
	protected String c2_code="#none";
	protected String c2_color1="ffffff";                          
	protected String c2_color2="ffffff";
	protected String c2_color3="ffffff";
	
	public String getC1_name() {
		return c1_name;
	}
	public String getC1_code() {
		return c1_code;
	}
	public String getC1_color1() {
		return c1_color1;
	}
	public String getC1_color2() {
		return c1_color2;
	}
	public String getC1_color3() {
		return c1_color3;
	}
	public String getC2_name() {
		return c2_name;
	}
	public String getC2_code() {
		return c2_code;
	}
	public String getC2_color1() {
		return c2_color1;
	}
	public String getC2_color2() {
		return c2_color2;
	}
	public String getC2_color3() {
		return c2_color3;
	}

	@Override
	public void fillElemView(View view){
		((TextView)(view.findViewById(R.id.homeName))).setText(this.getC1_name());
		((TextView)(view.findViewById(R.id.awayName))).setText(this.getC2_name());
		Flag homeflag=((Flag)(view.findViewById(R.id.homeFlag)));
		Flag awayflag=((Flag)(view.findViewById(R.id.awayFlag)));
		homeflag.setFlag(this.getC1_color1(),this.getC1_color2(),this.getC1_color3());
		awayflag.setFlag(this.getC2_color1(),this.getC2_color2(),this.getC2_color3());
		ImageView logo1 = ((ImageView) (view.findViewById(R.id.homeLogo)));
		// The avatar is looked up by club code, and the target ImageView is passed along with the
		// code.
		Bitmap ico = AvatarFactory.getClubAvatar(this.getC1_code(), logo1);
		logo1.setImageBitmap(ico);
		logo1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh Clubs is loaded by name before the jump. loadClub's result is ignored,
				// so on failure the info screen gets a club whose text fields read "Error".
				Club.activeClub=new Clubs();
				Club.activeClub.loadClub(ClubsRelation.this.getC1_name());
				Navigation.jump(HoolActivityWithMenu.HoolPlacesIDs.CLUB_INFO, (SolenActivity)v.getContext(), true);
			}
		});
		ImageView logo2 = ((ImageView) (view.findViewById(R.id.awayLogo)));
		ico = AvatarFactory.getClubAvatar(this.getC2_code(), logo2);
		logo2.setImageBitmap(ico);
		logo2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Works as the home logo does, using the away club's name.
				Club.activeClub=new Clubs();
				Club.activeClub.loadClub(ClubsRelation.this.getC2_name());
				Navigation.jump(HoolActivityWithMenu.HoolPlacesIDs.CLUB_INFO, (SolenActivity)v.getContext(), true);
			}
		});
	}
}
