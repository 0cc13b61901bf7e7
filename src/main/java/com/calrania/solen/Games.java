/*
 * Game variants. Game.gameType holds one of them, and Skeldyb gets its own trust store.
 */
package com.calrania.solen;

public enum Games {
	Hools, Skeldyb, SkeldybStories
}
