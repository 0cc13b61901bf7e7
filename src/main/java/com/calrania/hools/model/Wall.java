/*
 * Keeps one static list of wall messages fetched from the server and serves filtered, sorted views
 * of it. loadMessages sends an "ML" request and rebuilds the list from the '!'-separated reply.
 * getMessages then either loads or swaps in the list cached in messbuf, and filters it by type and
 * sorts it. countNotRead walks the same list to count unseen messages, and sendMessage posts a
 * message and appends the server's echo locally. Counters raised by addMessageDummy add to the
 * unread counts until the next load resets them.
 */
package com.calrania.hools.model;

import android.widget.TextView;

import com.calrania.hools.JSONHolder;
import com.calrania.hools.R;
import com.calrania.hools.controler.Connection;
import com.calrania.hools.model.elements.Message;
import com.calrania.hools.model.elements.User;
import com.calrania.solen.Game;
import com.calrania.solen.Logger;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Communication between players.
 * Wall is only getting messages from the server and storing them.
 */
public class Wall {
	/*
	 * Storage of messages
	 */
	public static ArrayList<Message> messages = new ArrayList<Message>();
	/*
	 * Messages view interface
	 */
	private static TextView firstLabel;
	private static TextView secondLabel;
	private static TextView thirdLabel;
	/*
	 * Size of the wall
	 */
	private static int wallSize = 10;

	private static boolean mapIsSet = false;

	/**
	 * The argument counts back from the end of the list: 0 gives the last element and 1 the one
	 * before it, so with 5 messages, type 2 reads index 2. It must be below messages.size(), or
	 * get throws IndexOutOfBoundsException.
	 */
	public static CharSequence getMainMessage(int type) {

		return messages.get(messages.size() - type - 1).toString();
	}

	public static ArrayList<Message> getMessages(int type) {
		return getMessages(type, null);
	}

	/**
	 * Cache filled by loadMessages(-1). Once getMessages assigns it to messages, both names point
	 * at the same list, so a later loadMessages(JSONHolder) clears and refills the cached list
	 * too.
	 */
	public static ArrayList<Message> messbuf=null;
	public static ArrayList<Message> getMessages(int type, ArrayList<Message> retList) {
		// Types 201 and 101 never trigger a server request: they use the cache if present,
		// otherwise whatever messages already holds. Any other type loads from the server only
		// while no cache exists.
		if (type == 201 || type == 101) {
			if (Wall.messbuf != null)
				messages = Wall.messbuf;
		} else {
			if (messbuf == null)
				loadMessages(type);
			else
				messages = messbuf;
		}
		// A list passed in by the caller is cleared and reused, so the returned list is that same
		// object.
		if (retList == null)
			retList = new ArrayList<Message>();
		else
			retList.clear();
		// Walking from the end adds messages in reverse list order, which the sort keeps among
		// messages that compare equal. Type 0 matches every message whose type is below 100; any
		// other value matches only that exact type.
		for (int i = messages.size()- 1; i >= 0; i--) {
			if (messages.get(i).getType() == type
					|| (type == 0 && messages.get(i).getType() < 100)) {
				retList.add(messages.get(i));
			}
		}
		// Newest first; messages without a full date go to the front
		Collections.sort(retList, new Comparator<Message>() {

			@Override
			public int compare(Message lhs, Message rhs) {
				// A post date shorter than 16 characters, such as the "-" of the placeholder
				// message, counts as undated. Undated messages compare equal to each other and
				// come before any dated one.
				if (lhs.getPostdate().length() < 16) {
					if (rhs.getPostdate().length() < 16)
						return 0;
					else
						return -1;
				} else {
					if (rhs.getPostdate().length() < 16)
						return 1;
					else
						try {
							// Equal timestamps return 1 rather than 0, and a date that
							// Timestamp.valueOf cannot parse falls through to 0.
							if (Timestamp.valueOf(lhs.getPostdate()).after(Timestamp.valueOf(rhs.getPostdate())))
								return -1;
							else
								return 1;
						} catch (IllegalArgumentException e) {
							
						}

				}
				return 0;
			}
		});
		return retList;
	}

	public static boolean loadMessages() {
		return Wall.loadMessages(0);
	}
	public static boolean loadMessages(int typetoload) {
		JSONHolder resp = Connection.sendMessage(loadMessagesRequest(typetoload) );
		boolean ret=loadMessages(resp);
		// Only a load of type -1 fills the cache that later getMessages calls reuse.
		if(typetoload==-1)Wall.messbuf=messages;
		return ret;
	}
	public static JSONObject loadMessagesRequest(int typetoload){
		JSONObject o=new JSONObject();
		try {
			// Type 100 asks with the code of the logged user's club and every other type with the
			// user's own code, giving "ML <code> <type>". If put throws, the trace is printed and
			// the object is returned without "oldrequest".
			if(typetoload==100)
				o.put("oldrequest", "ML "+User.getLoggedUser().getMyClub().getCode()+" "+typetoload);
			else
				o.put("oldrequest", "ML "+User.getLoggedUser().getCode()+" "+typetoload);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return o;
	}
	public static boolean loadMessages(JSONHolder resp){
		// Every dummy counter is reset and the list cleared before parsing, so each call replaces
		// the wall instead of adding to it.
		dummy300=0;
		dummy200=0;
		dummy100=0;
		dummyelse=0;
		Wall.messages.clear();
		if (!resp.getString("status").equals("F")) {
			// Response holds triples separated by '!': message, post date, type
			String[] parts=resp.getString("oldresponse").substring(2).split("!");
			Logger.putLocError("dupsko"+parts.length);
			// The test i+2<parts.length admits a triple only when all three fields are present:
			// with 7 parts, triples start at 0 and 3, and the seventh part is dropped. A type
			// field that is not an integer makes parseInt throw NumberFormatException out of this
			// method.
			for(int i=0; i+2<parts.length; i++){
				if(i>=parts.length)return false;
				String mess=parts[i];
				i++;
				if(i>=parts.length)return false;
				String postDate=parts[i];
				i++;
				if(i>=parts.length)return false;
				int type=Integer.parseInt(parts[i]);
				// Inserting at index 0 reverses the reply's order in the list.
				Wall.messages.add(0,new Message(mess,postDate,type));
				
			}
			Logger.putLocError("message size"+Wall.messages.size());
			// A successful but empty reply still leaves one placeholder with post date "-" and
			// type 0, so the list is not empty after either branch.
			if(Wall.messages.size()==0)	Wall.messages.add(0,new Message(Game.getString(R.string.there_are_no_messages_),"-",0));
			return true;
			
		} else {
			Logger.putLocError("nie wczytano" + resp);
			Wall.messages.add(0,new Message(Game.getString(R.string.there_are_no_messages_),"-",0));
		}
		return false;
	}

	public void clear() {

	}

	public ArrayList<String> getMessages(int type, int from, int to) {
		return null;
	}
	
	/**
	 * Matches types by the same rule as getMessages and skips messages starting with the logged
	 * user's nick. With a null date every match counts, undated ones included; with a date only
	 * messages posted after it count, and a post date that Timestamp.valueOf rejects is skipped by
	 * the catch.
	 */
	public static int countNotRead(int type, Timestamp date){
		int count=0;
		for(int i=0; i<Wall.messages.size(); i++){
			try{
			if(((type==0 && Wall.messages.get(i).getType()<100) || Wall.messages.get(i).getType()==type) && 
					(date == null || (Wall.messages.get(i).getPostdate().length()>=16
				    && Timestamp.valueOf(Wall.messages.get(i).getPostdate()).after(date))) && 
					!Wall.messages.get(i).getMess().startsWith(
							User.getLoggedUser().getNick())){
				count++;
			}
			}catch(IllegalArgumentException e){
				
			}
		}
		// Types 300, 200 and 100 add their own counter; every other type adds dummyelse.
		if(type==300)
		return count+dummy300;
		if(type==200)
			return count+dummy200;
		if(type==100)
			return count+dummy100;
		return count+dummyelse;
	}

	public static JSONHolder sendMessage(String towho, String message, int type) {
		JSONObject order=new JSONObject();
		try {
			order.put("order", "MS");
			order.put("sendercode", User.getLoggedUser().getCode());
			order.put("pass", User.getLoggedUser().getHashpass());
			order.put("type", type);
			// '!' is the field separator in server responses, so it is sent as "&#33;". The Clubs
			// getters turn it back.
			order.put("towho", towho.replace("!", "&#33;"));
			order.put("message", message.replace("!", "&#33;"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Only a status of "S" adds the server's "communication" text locally, appended at the end
		// with the localized seconds_away string as its post date. The response is returned either
		// way.
		JSONHolder resp=Connection.sendMessage(order);
		if (resp.getString("status").equals("S")) {
			Message m=new Message(resp.getString("communication"),Game.getString(R.string.seconds_away),type);
			messages.add(m);
		}
		return resp;
	}
	/**
	 * Collects the words before the first "from" or "z", so "Big Joe from the stands" gives "Big
	 * Joe". It returns "" when neither word occurs, when the result exceeds 30 characters, or when
	 * it equals "Welcom".
	 */
	public static String interpetNick(String mess){
		String ret="";
		int i;
		for(i=0; i<mess.split(" ").length; i++){
			if(mess.split(" ")[i].equals("from") || mess.split(" ")[i].equals("z")) break;
			if(i!=0)
				ret+=" ";
			ret+=mess.split(" ")[i];
		}
		if(ret.length()>30 || i==mess.split(" ").length || ret.equals("Welcom")){
			ret="";
		}else Logger.putLocError("iterpert"+ret);
		return ret;
	}
	
	public static void addMessage(String msg, int type){
		String postDate="dupa";
		String mess="dupa";
		messages.add(0,new Message(mess,postDate,type));
	}
	static int dummy300=0;
	static int dummy200=0;
	static int dummy100=0;
	static int dummyelse=0;
	/**
	 * 300 raises dummy300 and every other value raises dummyelse; both last until
	 * loadMessages(JSONHolder) resets them.
	 */
	public static void addMessageDummy(int i){
		if(i==300){
			dummy300++;
		}else dummyelse++;
	}
	/**
	 * 1 selects type 300 and 2 selects type 101, and the first element of the sorted list is
	 * returned. An empty Message of type 0 comes back when the value is neither or nothing
	 * matches. Type 300 may trigger a server load through getMessages.
	 */
	public static Message getLastCommForChlopek(int showChlopek) {
		ArrayList<Message> m=null;
		if(showChlopek==1)m=getMessages(300);
		if(showChlopek==2)m=getMessages(101);
		if(m!=null && m.size()>0)
		return m.get(0);
		else return new Message("","",0);
	}

}
