/*
 * Plain message record with two construction paths: system notices get a fixed subject and
 * "System" as sender and club, while user messages take sender and club from the caller. The
 * getters for text, date, sender and subject undo the "&#33;" entity on read.
 */
package com.calrania.hools.model.elements;

import android.view.View;

public class Message extends Loadable {
	
	private String mess;
	private String postdate;
	private int type;
	private String sender;
	private String senderClub;
	private String subject;
	
    public String getSenderClub() {
		return senderClub;
	}

	public void setSenderClub(String senderClub) {
		this.senderClub = senderClub;
	}

	public Message(String mess, String postdate, int type) {
		this.subject="Game message";
		this.mess=mess;
		this.type=type;
		this.postdate=postdate;
		this.sender="System";
		this.senderClub="System";
	}
	
    /**
     * Subject, postdate and type stay unset here; getSubject and getPostdate call replace on their
     * fields, so setSubject and setPostdate must run first.
     */
    public Message(String mess, String from, String fromClub) {
        this.mess=mess;
        this.sender=from;
        this.senderClub=fromClub;
    }
	public String getMess() {
		// Only the "&#33;" entity is decoded; getSenderClub returns its value as stored.
		return mess.replace("&#33;","!");
	}
	public String getPostdate() {
		return postdate.replace("&#33;","!");
	}
	public String getSender() {
		return sender.replace("&#33;","!");
	}
	public String getSubject() {
		return subject.replace("&#33;","!");
	}
	public int getType() {
		return type;
	}
	public void setMess(String mess) {
		this.mess = mess;
	}
	public void setPostdate(String postdate) {
		this.postdate = postdate;
	}
	public void setSender(String sender) {
		this.sender = sender;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public void setType(int type) {
		this.type = type;
	}

	@Override
	public void fillElemView(View v) {
		
		
	}

	@Override
	public String toString() {
		// Type is joined to the text with no separator, so type 3 and "hi" give "3hi" followed by
		// a space and the date.
		return Integer.toString(type) + mess + " " + postdate;
	}
	
	

}
