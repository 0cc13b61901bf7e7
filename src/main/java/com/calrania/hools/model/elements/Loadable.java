/*
 * Base for model objects that are filled by reflection. load() copies JSON values into fields
 * whose names match the keys, walking up the class chain, and fillElemView() writes each field of
 * the runtime class into a TextView whose resource id name equals the field name. A dummy flag
 * marks placeholder instances.
 */
package com.calrania.hools.model.elements;

import android.view.View;
import android.widget.TextView;

import com.calrania.solen.Logger;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Loadable{
    boolean isDummy = false; 
    public static Loadable getInstance(){ return null; }
    
    public boolean isDummy(){
        return isDummy;
    }
    /**
     * Only fields declared on the runtime class itself are visited, not inherited ones. Each
     * matching TextView shows the class name followed by the value. A null field value throws
     * NullPointerException out of this method.
     */
    public void fillElemView(View view){
    		Class<?> clas = this.getClass();
    		for(Field f : clas.getDeclaredFields() ){
    				View v = view.findViewById(
    						view.getContext().getResources().getIdentifier(f.getName(), "id",    						 
    								view.getContext().getPackageName()));
  			
    				if(v!=null && v instanceof TextView){
					try {
						((TextView)v).setText(clas.getName() +
								f.get(this).toString() );
					} catch (IllegalArgumentException e) {
						try {
							((TextView)v).setText(clas.getName() +
									f.getInt(this) );
						} catch (IllegalAccessException e1) {
							e1.printStackTrace();
						}
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} 
    				}
			
    		}
    }
    
    /**
     * Visits every class from the runtime class up to, but not including, Object, and skips fields
     * with no matching key. Failures are printed and the field is skipped, so a partial fill still
     * returns this.
     */
    public Loadable load(JSONObject dis){ 
    	
    	Class class2 = this.getClass();
    	while(class2.getSuperclass() != null ){
    		for (Field field : class2.getDeclaredFields()) 
    		{
    			if( !dis.has(field.getName()))
    				continue;
    			
    			// A Loadable-typed field gets a new instance made with its no-argument
    			// constructor, filled recursively from the nested JSON object.
    			if(Loadable.class.isAssignableFrom(field.getType()))
    			{
    				Logger.putLocError("new loadable" + field.getName());
	            	try {
						field.set(this, field.getType().cast(((Loadable)(field.getType().newInstance())).load(dis.getJSONObject(field.getName())) ));
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (InstantiationException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
	                continue;
	            }

    			
        		// The int path runs first. A non-int field (IllegalArgumentException) or a
        		// non-numeric value (JSONException) falls back to storing the string. For example,
        		// {"wall":10,"name":"x"} sets wall through setInt, while name fails getInt and is
        		// set through getString.
        		try {
					field.setInt(this, dis.getInt( field.getName() ));
				} catch (IllegalArgumentException e1) {
					try {
						field.set(this, dis.getString(field.getName()));
					} catch (IllegalArgumentException e2) {
						e2.printStackTrace();
					} catch (IllegalAccessException e2) {
						e2.printStackTrace();
					} catch (JSONException e2) {
						e2.printStackTrace();
					}
				} catch (IllegalAccessException e1) {
					 e1.printStackTrace();
				} catch (JSONException e1) {
					try {
						field.set(this, dis.getString(field.getName()));
					} catch (IllegalArgumentException e2) {
						e2.printStackTrace();
					} catch (IllegalAccessException e2) {
						e2.printStackTrace();
					} catch (JSONException e2) {
						e2.printStackTrace();
					}
				}
    		}
    		
    		class2 = class2.getSuperclass();
    	}
    	
    	return this;
    }
    
    public void setDummy(boolean dummy){   
        isDummy= dummy;
    }
    
}
