/*
 * Holds ten int values for one history entry: cell x, y and sid, damage, money, super-money and
 * energy costs, gained, tryb and wasAttack. They are set only in constructors and read only
 * through getters.
 */
package com.calrania.hools.model.elements;

public class MainHistoryEntry 
{
	int x;
	int y;
	int sid;
	int dmg;
	int costMoney;
	int costSuperMoney;
	int costEnergy;
	int gained;
	int tryb;
	int wasAttack;
	
	/**
	 * Assigns zero to every field explicitly, which matches the Java default for int fields.
	 */
	public MainHistoryEntry()
	{
		x = 0;
		y = 0;
		sid = 0;
		dmg = 0;
		costMoney = 0;
		costSuperMoney = 0;
		costEnergy = 0;
		gained = 0;
		tryb = 0;
		wasAttack = 0;
	}
	
	/**
	 * Arguments are stored as given, with no range checks; wasAttack is kept as an int rather than
	 * a boolean.
	 */
	public MainHistoryEntry(int x, int y, int sid, int dmg, int costMoney, int costSuperMoney, int costEnergy, int gained, int tryb, int wasAttack)
	{
		this.x = x;
		this.y = y;
		this.sid = sid;
		this.dmg = dmg;
		this.costMoney = costMoney;
		this.costSuperMoney = costSuperMoney;
		this.costEnergy = costEnergy;
		this.gained = gained;
		this.tryb = tryb;
		this.wasAttack = wasAttack;
	}
	

	public int getCostEnergy() {
		return costEnergy;
	}

	public int getCostMoney() {
		return costMoney;
	}

	public int getCostSuperMoney() {
		return costSuperMoney;
	}

	public int getDmg() {
		return dmg;
	}

	public int getGained() {
		return gained;
	}

	public int getSid() {
		return sid;
	}

	public int getTryb() {
		return tryb;
	}

	public int getWasAttack() {
		return wasAttack;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
