/*
 * Maps longitude/latitude to a grid of map boxes and finds the district (sid) under a point, using
 * a 3x3 array of BoxOfDzielnia per Mapa, of which the load methods fill only the centre cell
 * [1][1]. Static fields hold shared Mapa instances: the one at the device location from LocListen,
 * a champ map at fixed coordinates, a focus map at a settable point and a stadium map for a match.
 * Districts are looked up first in the static atlas of boxes and otherwise through
 * Dzielnia.getDzielnia. getAktMapa and getAktDzielnia reload lazily whenever the location moves to
 * another box or district.
 */
package com.calrania.hools.model;

import com.calrania.hools.controler.LocListen;
import com.calrania.hools.model.elements.Dzielnia;
import com.calrania.hools.model.elements.Match;
import com.calrania.hools.model.elements.User;
import com.calrania.hools.model.lists.MatchList;
import com.calrania.hools.view.HoolMap;
import com.calrania.solen.Game;
import com.calrania.solen.Games;
import com.calrania.solen.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mapa {
	static public final int boxCountx=3,boxCounty=3;
	/**
	 * Shared list of loaded boxes that getDzielnia searches before falling back to
	 * Dzielnia.getDzielnia; getAtalsReloadRequest builds one order per entry.
	 */
	static private ArrayList<BoxOfDzielnia> atlas=new ArrayList<BoxOfDzielnia>();
	private static Mapa  aktMapa=null,champMapa=null,stadiumMapa=null;
	private static float  focx=0,focy=0;
	private static Mapa  focMapa=null;
	

	public static ArrayList<BoxOfDzielnia> getAtlas() {
		return atlas;
	}
	public static void setAtlas(ArrayList<BoxOfDzielnia> atlas) {
		Mapa.atlas = atlas;
	}
	/**
	 * Corner point (longitude, latitude) of the last load; getSidOfPoint and wyrysujSiatke measure
	 * positions from it.
	 */
	private float cornx=-99999.f,corny=-99999.f;
	BoxOfDzielnia cashe[][]=null;
	
	static private Dzielnia aktDzielnia=null;
	/**
	 * Recomputes the cached district only when its grid x, grid y or sid differs from those of the
	 * current LocListen point; a null lookup is replaced by a Dzielnia marked with setError, so
	 * the caller never receives null.
	 */
	static public Dzielnia getAktDzielnia() {
		if(aktDzielnia==null||aktDzielnia.getLongitude()!=getXOfPoint(LocListen.getX())||aktDzielnia.getLatitude()!=getYOfPoint(LocListen.getY())||aktDzielnia.getSid()!=getAktMapa().getSidOfPoint(LocListen.getX(),LocListen.getY()))
			aktDzielnia=getDzielnia(getXOfPoint(LocListen.getX()),getYOfPoint(LocListen.getY()),getAktMapa().getSidOfPoint(LocListen.getX(),LocListen.getY()));
		if(aktDzielnia==null){
			aktDzielnia=new Dzielnia();
			aktDzielnia.setError();
		}
		return aktDzielnia;
	}
	static public boolean isAktDzielniaNull(){
		return aktDzielnia==null;
	}
	static public boolean isAktMapaNull(){
		return aktMapa==null;
	}
	static public boolean isChampMapaNull(){
		return champMapa==null;
	}
	public void loadMapa(int x,int y){
		cashe[1][1]=BoxOfDzielnia.loadBox(x,y,true,false);
	}
	public void loadMapa(double x,double y){
		loadMapa(x,y,true,false);
	}
	/**
	 * Stores the raw point as the corner, then loads only the centre box, converting the point to
	 * grid coordinates first.
	 */
	public void loadMapa(double x,double y,boolean reload,boolean forBuffering){
		cornx=(float) x;
		corny=(float) y;
		cashe[1][1]=BoxOfDzielnia.loadBox(getXOfPoint(x),getYOfPoint(y),reload,forBuffering);
	}
	public void loadAktMapa(){
		loadAktMapa(true);
	}
	public void loadAktMapa(boolean withReload){
		loadMapa(LocListen.getX(),LocListen.getY(),withReload,false);
		aktMapa=this;
	}
	public void loadChampMapa(){
		loadChampMapa(false, false);
	}
	public void loadChampMapa(boolean reload,boolean forBuffering){
		// The point converts to grid x 1191 and grid y 1427 (see getXOfPoint and getYOfPoint).
		loadMapa(18.577165603637695,-33.961727142333984,reload,forBuffering);
	}
	public void loadFocMapa(){
		loadMapa(focx,focy);
		focMapa=this;
	}


	/**
	 * Creates the location map on first use and reloads it whenever the centre box's grid x or y
	 * no longer matches the current location's.
	 */
	static public Mapa getAktMapa(){
		if(aktMapa==null){
			aktMapa=new Mapa();
			aktMapa.loadAktMapa();
		}
		if(aktMapa.cashe[1][1].getX()!=getXOfPoint(LocListen.getX())||aktMapa.cashe[1][1].getY()!=getYOfPoint(LocListen.getY()))
			aktMapa.loadAktMapa();
		return aktMapa;
	}
	static public Mapa getChampMapa(){
		return getChampMapa(false);
	}
	static public Mapa getChampMapa(boolean forBuffering){
		if(champMapa==null){
			champMapa=new Mapa();
			champMapa.loadChampMapa(true,forBuffering);
		}
		return champMapa;
	}
	/**
	 * Unlike the other getters, this one reloads on every call, so a changed focus point from
	 * setFocPoint takes effect.
	 */
	static public Mapa getFocMapa(){
		if(focMapa==null){
			focMapa=new Mapa();
		}else{
			focMapa.clear();
		}
		focMapa.loadFocMapa();
		return focMapa;
	}
	/**
	 * Each cell gets the BoxOfDzielnia subtype matching Game.gameType.
	 */
	public Mapa(){
		cashe = new BoxOfDzielnia[boxCountx][boxCounty];
		for(int i=0;i<boxCountx;i++){
			for(int j=0;j<boxCounty;j++){
				if(Game.gameType==Games.Hools)cashe[i][j]=new BoxOfDzielnia();
				if(Game.gameType==Games.Skeldyb)cashe[i][j]=new com.calrania.skeldyb.model.BoxOfDzielnia();
			}	
		}
	}
	public Dzielnia getDzielnia(int sid){
		return cashe[1][1].dzielnie[sid];
	}
	public static Dzielnia getDzielnia(int x, int y, int sid) {
		return getDzielnia(x,y,sid,false);
	}
	/**
	 * Sids outside 1..256 give null without any lookup; with reload set, or when the atlas entry
	 * has sid 0, the district is fetched through Dzielnia.getDzielnia.
	 */
	public static Dzielnia getDzielnia(int x, int y, int sid,boolean reload) {
		Dzielnia out;
		if(sid<1||sid>256)out=null;
		else {
			if(!reload)
			// only the first cached box holding this district is considered
			for(BoxOfDzielnia b : getAtlas()){
				if(b.x==x&&b.y==y&&b.dzielnie[sid]!=null){
					if(b.dzielnie[sid].getSid()!=0)
					return b.dzielnie[sid];
					break;
				}
			}
			out=Dzielnia.getDzielnia(x,y,sid);
		}
		return out;
	}
	/**
	 * A grid column spans 1/6 of a degree of longitude: longitude 18.5772 gives (198.5772)*6 =
	 * 1191.46, truncated to 1191.
	 */
	static public int getXOfPoint(double x){
		return (int) ((180f+x)*6);
	}
	/**
	 * A grid row spans 1/12 of a degree, counted southward with an offset of 60: latitude -33.9617
	 * gives 123.9617*12-60 = 1427.54, truncated to 1427.
	 */
	static public int getYOfPoint(double y){
		return (int) ((-y+90f)*12-60);
	}
	static public float getFocx() {
		return focx;
	}
	static public float getFocy() {
		return focy;
	}
	
	/**
	 * Inverse of getXOfPoint, giving the box's western edge: 1191 gives 198.5-180 = 18.5.
	 */
	static public double getLongitudeOfPoint(int x){
		return (x/6d-180d);
	}
	/**
	 * Inverse of getYOfPoint: 1427 gives -((1487/12)-90) = -33.9167.
	 */
	static public double getLatitudeOfPoint(int y){
		return (((y+60d)/12d-90d)*-1);
	}
	static public void setFocPoint(float x, float y){
		focx=x;
		focy=y;
	}
	void clear() {
	}

	public double getDistance(){
		return cashe[1][1].getDistance();
	}
	public Dzielnia getDzielnia2(double longitude, double latitude) {
		return getDzielnia(getXOfPoint(longitude),getYOfPoint(latitude),getAktMapa().getSidOfPoint(longitude,latitude));
	}
	/**
	 * The champ map uses a fixed zoom per game type; getChampMapa creates the champ map if it does
	 * not exist yet.
	 */
	public float getProperZoom() {
		if(this==getChampMapa()){
			if(Game.gameType==Games.Hools)
				return 14f;
			if(Game.gameType==Games.Skeldyb)
				return 1f;
		}
		return cashe[1][1].getProperZoom();
	}
	/**
	 * startx is one box west of the corner's box and starty sits above the corner's row, so cell
	 * indices 0..2 cover the 3x3 block; for cornx 18.577, startx is (111-1)/6 = 18.333 and
	 * longitude 18.577 falls in column floor(0.244*6) = 1. Points outside the block give -1;
	 * otherwise the cell receives the offset within its own box.
	 */
	public int getSidOfPoint(double longitude, double latitude) {
		double startx=(Math.floor(cornx*6)-1)/6d;
		double starty=(Math.floor(corny*12)+2)/12d;
		int x=(int) Math.floor(((longitude-startx)/(1d/6/4))/4);
		int y=(int) Math.floor(((starty-latitude)/(1d/12/4))/4);
		if(x<0 || x>2 || y<0|| y>2)
			return -1;
		else
			return cashe[x][y].getSidOfPoint((longitude-startx)-1d/6*x, -((starty-latitude)-1d/12*y));
	}
	
	public boolean isIn(double longitude, double latitude) {
		
		return false;
	}
	public void setDefaultDistance() {
		cashe[1][1].setDefaultDistance();
	}
	public void setDistance(double d) {
		cashe[1][1].setDistance(d);
	}
	/**
	 * Truncation plus the -1 for negative corners makes the conversion behave like floor, so
	 * startx and starty are the edges of the centre box passed to wyrysujBox.
	 */
	public void wyrysujSiatke(HoolMap turysuj,boolean crest,boolean color,boolean myNet){
		int minux=0;
		int minuy=0;
		if(corny<0)minuy=-1;
		if(cornx<0)minux=-1;
		double starty=((int)(corny*12)+2-1+minuy)/12d;
		double startx=((int)(cornx*6)+1-1+minux)/6d;
		cashe[1][1].wyrysujBox(turysuj,startx,starty,cornx,corny,crest,color,myNet);
	}
	/**
	 * The stadium map is rebuilt from the active match instead of from its corner point.
	 */
	public void reload() {
		if(this!=stadiumMapa)
		loadMapa(cornx,corny,true,false);
		else{
			loadStadium(MatchList.loggedPlayersList.getAktMatch());
		}
	}
	/**
	 * A new stadium map is built when none exists or its centre box lacks district 2 or that
	 * district's code.
	 */
	public static Mapa getStadium(Match aktMatch) {
		if(stadiumMapa==null||stadiumMapa.getBox()==null||(stadiumMapa.getBox().dzielnie[2])==null||stadiumMapa.getBox().dzielnie[2].getCode()==null){
			stadiumMapa=new Mapa();
			Logger.putLocError("mecz"+aktMatch.getC1_name()+aktMatch.getHome_id()+aktMatch.getAway_id());
			stadiumMapa.loadStadium(aktMatch);
		}
		return stadiumMapa;
		
	}
	public void loadStadium(Match aktMatch) {
		stadiumMapa.loadMapa(aktMatch.getHome_id()*-1,aktMatch.getAway_id()*-1);
		
	}
	/**
	 * Splits a box into a 16x16 grid numbered row by row from 1, matching the 1..256 sid range; x
	 * 18.5772, y -33.9617 gives subx 7, suby 8, so sid 8*16+7+1 = 136.
	 */
	public static int getEstimatedSid(double x, double y) {
		int n=16;
		double startx=(Math.floor(x*6))/6d;
		double starty=(Math.floor(y*12)+1)/12d;
		int subx=(int) (((x-startx)/(1d/6/n)));
		int suby=(int) (((starty-y)/(1d/12/n)));
		int sidzik=suby*n+subx+1;
		return sidzik;
	}
	public void resetCrime() {
		cashe[1][1].resetCrime();
	}
	
	/**
	 * A box whose order throws JSONException is left out of the array.
	 */
	public static JSONArray getAtalsReloadRequest() {
		JSONArray ar=new JSONArray();
		for(BoxOfDzielnia b:atlas){
			JSONObject order=new JSONObject();
			try {
				order.put("order","GM");
				order.put("x",b.getX());
				order.put("y",b.getY());
				order.put("code",User.getLoggedUser().getCode());
				ar.put(order);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ar;
	}
	public BoxOfDzielnia getBox() {
		return cashe[1][1];
	}

}
