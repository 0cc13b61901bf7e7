/*
 * Keeps the shop catalogue in a static list read lazily from a language-specific asset file, plus
 * a fixed list of coin packs built once. Lookups (addItems, getPrzedmiotByCode) load the catalogue
 * on first use through the app context. Buying and selling send a request through Connection and,
 * when the reply status is anything other than "F", adjust the logged user's money and backpack
 * locally.
 */
package com.calrania.hools.model;

import android.content.Context;
import android.content.res.AssetManager;

import com.calrania.hools.JSONHolder;
import com.calrania.hools.R;
import com.calrania.hools.controler.Connection;
import com.calrania.hools.model.elements.User;
import com.calrania.hools.model.elements.items.Przedmiot;
import com.calrania.hools.model.elements.items.PrzedmiotType;
import com.calrania.hools.view.SolenSettings;
import com.calrania.solen.Game;
import com.calrania.solen.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Shops {

	private static ArrayList<Przedmiot> moneyList=null;
	static ArrayList<Przedmiot> items = null;

	/**
	 * The list argument is ignored; every call returns the same shared list, built on the first
	 * call with seven coin packs.
	 */
	public static ArrayList<Przedmiot> getMoneyList(ArrayList<Przedmiot> list) {
		if(moneyList==null){
			moneyList=new ArrayList<Przedmiot>();
			{//money
				moneyList.add(new Przedmiot("!#free_picoins!"+Game.getString(R.string.free_pi_coins)+"!"+Game.getString(R.string.get_pi_coins_for_free_for_doing_additional_stuff)+"!0!0!0!!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0"));
				moneyList.add(new Przedmiot("!#10_picoins!"+Game.getString(R.string._10_coins)+"!"+Game.getString(R.string._10_coins_just_enough_for_rushing_needs_)+"!1!10!0!!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0"));
				moneyList.add(new Przedmiot("!#25_picoins!"+Game.getString(R.string._25_coins)+"!"+Game.getString(R.string._25_coins_when_you_need_to_equip_yourself_really_fast_)+"!2!25!0!!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0"));
				moneyList.add(new Przedmiot("!#60_picoins!"+Game.getString(R.string._60_coins)+"!"+Game.getString(R.string._60_coins_enough_to_prepare_for_a_battle_)+"!4!60!0!!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0"));
				moneyList.add(new Przedmiot("!#140_picoins!"+Game.getString(R.string._140_coins)+"!"+Game.getString(R.string._140_coins_when_times_are_tough_)+"!8!140!0!!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0"));
				moneyList.add(new Przedmiot("!#300_picoins!"+Game.getString(R.string._300_coins)+"!"+Game.getString(R.string._300_coins_it_s_enough_to_start_small_overseas_campain_)+"!16!300!0!!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0"));
				moneyList.add(new Przedmiot("!#1000_picoins!"+Game.getString(R.string._1000_coins)+"!"+Game.getString(R.string._1000_coins_when_you_want_to_take_over_a_distant_city_)+"!48!1000!0!!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0!0"));
			}
		}
		return moneyList;
	}

	/**
	 * A typesign of -1 matches every type; the matching catalogue objects are appended to the
	 * caller's list and that list is returned.
	 */
	public static ArrayList<Przedmiot> addItems(int typesign, ArrayList<Przedmiot> list) {
		if(items==null){
			loadItems(Game.getContext());
		}
		for(int qwe=0;qwe<items.size();qwe++){
			if(typesign==-1||items.get(qwe).getType().getId()==typesign)
				list.add(items.get(qwe));
		}
		return list;
	}
	
	/**
	 * The request text carries user code, item code, quantity 1 and the password hash, stored
	 * under "oldrequest".
	 */
	public static JSONObject  buyItemRequest(Przedmiot p) {
		JSONObject result=new JSONObject();
		try {
			result.put("oldrequest", "BI " + User.getLoggedUser().getCode() + " " + p.getCode() + " 1 "+ User.getLoggedUser().getHashpass());

			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return result;

	}

	public static JSONHolder buyItem(Przedmiot p) {
		return buyItem(Connection.sendMessage(buyItemRequest(p)), p);
	}
	/**
	 * Any status other than "F" counts as success: both prices are deducted, the state is set to
	 * 100 and one item goes into the backpack. The response is returned either way.
	 */
	public static JSONHolder buyItem(JSONHolder resp, Przedmiot p) {
		if(!resp.getString("status").equals("F")){
			User.getLoggedUser().setMoney(User.getLoggedUser().getMoney()-p.getPrice());
			User.getLoggedUser().setSupermoney(User.getLoggedUser().getSupermoney()-p.getSuper_price());
			p.setState(100);
			User.getLoggedUser().getEquipment().addToBackpack(p,1);
		}
		return resp;


	}

	/**
	 * Copies the stream in 1024-byte chunks into buf.dat and closes both streams; an IOException
	 * yields null.
	 */
	final static File createFileFromInputStream(InputStream inputStream) {

		try {
			File f = new File("buf.dat");
			OutputStream outputStream = new FileOutputStream(f);
			byte buffer[] = new byte[1024];
			int length = 0;

			while ((length = inputStream.read(buffer)) > 0) {
				outputStream.write(buffer, 0, length);
			}

			outputStream.close();
			inputStream.close();

			return f;
		} catch (IOException e) {
		}

		return null;
	}

	/**
	 * The result is a new Przedmiot constructed from the first entry with a matching code, or
	 * Przedmiot.empty when none matches.
	 */
	public static Przedmiot getPrzedmiotByCode(String code) {
		if(items==null){
			loadItems(Game.getContext());
		}
		for(int qwe=0;qwe<items.size();qwe++){
			if(items.get(qwe).getCode().equals(code)){
				return new Przedmiot(items.get(qwe));
			}
		}
		return Przedmiot.empty;
	}

	public static void loadItems(Context context) {
		AssetManager as=context.getAssets();
		BufferedReader in;
		try{
			String name="items";
			String[] alla = Game.getContext()
					.getResources()
					.getStringArray(R.array.available_languages);
			// Takes the odd-indexed entry of the language array as the file suffix: language
			// option 0 uses index 1, option 2 uses index 5.
			int whatFileLanguage=SolenSettings.getOption("language") * 2 + 1;
			name+=alla[whatFileLanguage];
			name+=".dat";
			InputStream i;
			try{
				i=as.open(name);
			}
			catch(IOException e){
				// fall back to the English item list
				i=as.open("itemsen.dat");
			}
			in=new BufferedReader(new InputStreamReader(i));

			// The list is replaced before reading, so a read error leaves only the items parsed so
			// far.
			items=new ArrayList<Przedmiot>();
			String line="";
			// The first line defines the item types; each following line becomes one item.
			line=in.readLine();
			if(line!=null)
				PrzedmiotType.loadTypes(line);
			line=in.readLine();
			while(line!=null){
				items.add(new Przedmiot(line));	
				line=in.readLine();
			}
			in.close();
		}
		catch(FileNotFoundException e){
			Logger.putLocError("Items file error");
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The item leaves the backpack before the request; on status "F" it is put back. The seller
	 * gets a twentieth of the price, e.g. 5 for a price of 100, and false is returned when the
	 * backpack had no such item.
	 */
	public static boolean sellItem(Przedmiot p) {
		boolean result=false;
		if(User.getLoggedUser().getEquipment().removeFromBackpack(p,1)){
			JSONHolder	resp=Connection.sendMessage("SI "+User.getLoggedUser().getCode()+" "+p.getCode()+" 1 "+User.getLoggedUser().getHashpass());
			if(!resp.getString("status").equals("F")){
				User.getLoggedUser().setMoney(User.getLoggedUser().getMoney()+(p.getPrice()/20));
				result=true;
			}
			else
				User.getLoggedUser().getEquipment().addToBackpack(p,1);
		}
		return result;
	}
}
