/*
 * Plain holder for one setting: name, name id, options, value, icon id.
 */
package com.calrania.solen;

public class Setting
{
	String name;
	int nameId;
	String[] options;
	int value;
	int iconId;
}
