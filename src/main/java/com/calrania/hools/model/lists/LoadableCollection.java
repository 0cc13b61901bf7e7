/*
 * Keeps a list of Loadable elements filled from a JSON array, creating each element as a new
 * instance of the runtime class of a sample object.
 */
package com.calrania.hools.model.lists;

import android.view.View;

import com.calrania.hools.model.elements.Loadable;
import com.calrania.solen.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class LoadableCollection<T extends Loadable> extends Loadable{
	
	protected ArrayList<T> list = new ArrayList<T>();
	
	public ArrayList<T> getList(){
		return list;
	}
	
	/**
	 * Replaces the contents; a JSON error stops the loop but keeps the elements read before it.
	 * The dummy's class needs an accessible no-argument constructor.
	 */
	public LoadableCollection<T> load(JSONArray array, T dummy){
		list.clear();
		T add = null;
		if (array != null)
			try {
				for(int i = 0 ; i< array.length(); i++){
					try {
						add =(T) dummy.getClass().newInstance();
						if(add==null) Logger.putLocError("fuck this shit, add is null :(");
						add.load(array.getJSONObject(i));
						list.add(add);
					} catch (InstantiationException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
		//nothing loaded: add a single dummy element
		if(list.size() == 0){
			try {
				add = (T) dummy.getClass().newInstance();
				add.setDummy(true);
				list.add(add);
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		
		return this;
		
	}

	@Override
	public void fillElemView(View view) {}
	

}
