/*
 * Keeps one global chat room as a shared list created with a size argument of 100.
 */
package com.calrania.hools.model;

import com.calrania.hools.model.elements.Message;
import com.calrania.solen.FixedSizeArrayList;

import java.util.ArrayList;

public class Chat {
	static FixedSizeArrayList<Message> globalRoom = new FixedSizeArrayList<Message>(100);
	public static void addMessage(String msg, String who, String from){
		// Inserting at index 0 keeps the newest message first.
		globalRoom.add(0,new Message(msg, who, from));
		
	}
	public static ArrayList<Message> getMessages(){
		// Returns the live list, not a copy.
		return globalRoom;
		
	}
}
