/*
 * Holds the 257 district slots of one map box and turns a server reply into them. It draws them on
 * a map as colored polygons with crest markers. loadFullBox (static) looks for a cached box in
 * Mapa's atlas, else builds one for the current game type, sends a "GM" request and parses the
 * reply with the instance loadFullBox. That parse decodes the packed density into the rozmiary and
 * scalanie grids. getSidOfPoint, getDivision and getScalation read those grids during wyrysujBox,
 * so a box must be parsed before it is drawn. Boxes with a negative coordinate draw the shared
 * static stadium layout instead, which conv converts in place once per process.
 */
package com.calrania.hools.model;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.calrania.hools.JSONHolder;
import com.calrania.hools.controler.AvatarFactory;
import com.calrania.hools.controler.Connection;
import com.calrania.hools.model.elements.Building;
import com.calrania.hools.model.elements.Dzielnia;
import com.calrania.hools.model.elements.User;
import com.calrania.hools.view.DistrictMark;
import com.calrania.hools.view.HoolMap;
import com.calrania.solen.Game;
import com.calrania.solen.Games;
import com.calrania.solen.Logger;
import com.calrania.solen.view.SolenMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BoxOfDzielnia {
	protected int x;
	protected int y;
	protected Dzielnia[] dzielnie;
	/**
	 * Set by each wyrysujBox call before drawing; when false, getColorOfSid gives every district
	 * the same translucent blue.
	 */
	protected boolean isColor;
	/**
	 * Width and height in degrees of one cell of the 4 by 4 grid: a box spans 4*szer = 1/6 degree
	 * of longitude and 4*wys = 1/12 degree of latitude, and a fine cell is a quarter of a cell
	 * each way.
	 */
	public static final double szer=30./720;
	public static final double wys=15./720;
	/**
	 * Per-cell byte from the density field, indexed [row][column]; each byte fills two vertically
	 * adjacent rows, and getDivision turns it into a split count.
	 */
	int[][] rozmiary=new int[4][4];
	/**
	 * Quadrant index is rowHalf + 2*columnHalf; while parsing it holds doubled byte sums, then is
	 * replaced by 1 (merged) or 0 (split), or scalanie[0] holds 3 or 2 for a box drawn as a single
	 * district.
	 */
	int[] scalanie=new int[4];
	/**
	 * Incremented for every sid whose JSON object exists, even when a later field of it is
	 * missing; it is never reset.
	 */
	int notEmptyCount=0;
	protected int density=0;
	/**
	 * Compared with the squared distance from dist(), so 0.01 allows a radius of 0.1 degree around
	 * the given location.
	 */
	double distance=0.01;
	/**
	 * Longitudes (ldx, rgx) and latitudes (ldy, rgy) of the opposite corners that conv fits the
	 * stadium drawing into; wyrysujStadion also places its two large markers from them.
	 */
	static final double ldx=-179.9887;
	static final double ldy=-0.0121;
	static final double rgx=-179.958;
	static final double rgy=0.01371;
	
	//punkt startowy każdego wielokąta, a dalej przesunięcia względne; przeliczane w conv()
	private static double[][][] stadium={
			{{303.96312, 815.62082}, {13.25714, -117.94286}, {-84.8, -14.85714},
				{-35.77143, 115.2}, {52.8, 9.25714}},
			{{319.39169, 697.90654}, {95.42857, 0.22857}, {13.25714, 117.82857}, {-60.91428, 3.42857},
				{-61.02858, -4.34286}},
			{{430.79027, 815.89168}, {-13.25714, -117.94286}, {84.80001, -14.85714}, {35.77143, 115.2},
				{-52.80001, 9.25714}},
			{{249.6774, 610.13511}, {-12.91428, -3.54286}, {-4.57143, -4.57143}, {-143.2, 143.31429},
				{17.71428, 25.94285}, {86.85715, 25.02858}},
			{{253.16312, 611.44939}, {-20.34285, 68.8}, {85.6, 15.54286}, {98.97143, 0.22857}, {85.71428, -15.42857},
				{-20.91428, -69.94286}, {-67.42858, 11.31429}, {-5.71428, 11.54285}, {-83.77143, -0.22857},
				{-4.68571, -10.85714}},
			{{485.07599, 610.40597}, {12.91429, -3.54286}, {4.57143, -4.57143}, {143.2, 143.31429},
				{-17.71428, 25.94285}, {-86.85715, 25.02858}},
			{{86.934547, 555.50654}, {-65.714285, 5.94285}, {3.2, 28.8}, {6.4, 29.82857}, {13.942857, 43.08572},
				{13.485714, 29.6}, {19.085714, 32.34286}, {10.857143, 16.34285}, {48.45714, -48.91428}, {-15.2, -22.4},
				{-14.74286, -29.6}, {-10.857137, -33.71429}, {-6.285714, -28.8}},
			{{139.04883, 690.93511}, {37.48571, -37.48572}, {-24.91428, -54.28571}, {-9.02857, -49.48572},
				{-53.714286, 5.14286}, {3.2, 21.94286}, {7.771429, 31.54286}, {10.057137, 30.05714}, {14.62857, 30.4}},
			{{230.82026, 599.04939}, {-6.85714, -23.42857}, {-3.08572, -18.97143}, {-1.37143, -13.82857},
				{-74.4, 6.17143}, {9.48572, 49.25714}, {24.11428, 53.14286}},
			{{503.93314, 599.32025}, {6.85714, -23.42857}, {3.08572, -18.97143}, {1.37143, -13.82857}, {74.4, 6.17143},
				{-9.48572, 49.25714}, {-24.11428, 53.14286}},
			{{595.70457, 691.20597}, {-37.48571, -37.48572}, {24.91428, -54.28571}, {9.02857, -49.48572},
				{53.71429, 5.14286}, {-3.2, 21.94286}, {-7.77143, 31.54286}, {-10.05714, 30.05714}, {-14.62857, 30.4}},
			{{647.81885, 555.7774}, {65.71429, 5.94285}, {-3.2, 28.8}, {-6.4, 29.82857}, {-13.94286, 43.08572},
				{-13.48571, 29.6}, {-19.08572, 32.34286}, {-10.85714, 16.34285}, {-48.45714, -48.91428}, {15.2, -22.4},
				{14.74286, -29.6}, {10.85714, -33.71429}, {6.28571, -28.8}},
			{{20.457143, 492.13361}, {-1.714286, 33.37143}, {2.4, 33.14286}, {197.942853, -18.97143},
				{0.57143, -28.68572}},
			{{714.7421, 492.0264}, {1.71429, 33.37143}, {-2.4, 33.14286}, {-197.94285, -18.97143},
				{-0.57143, -28.68572}},
			{{87.085714, 494.99075}, {-65.714285, -5.94285}, {3.2, -28.8}, {6.4, -29.82857}, {44.914286, 387.33361},
				{58.4, 357.73361}, {77.485714, 325.39075}, {88.342857, 309.0479}, {136.8, 357.96218}, {-15.2, 22.4},
				{-14.74286, 29.6}, {96.0, 443.67647}, {-6.285714, 28.8}},
			{{139.2, 359.56218}, {37.48571, 37.48572}, {-24.91428, 54.28571}, {-9.02857, 49.48572},
				{-53.714289, -5.14286}, {3.2, -21.94286}, {100.0, 442.19075}, {10.05714, -30.05714}, {14.62857, -30.4}},
			{{230.97143, 451.4479}, {-6.85714, 23.42857}, {-3.08572, 18.97143}, {-1.37143, 13.82857}, {-74.4, -6.17143},
				{9.48572, -49.25714}, {24.11428, -53.14286}},
			{{504.08431, 451.17704}, {6.85714, 23.42857}, {3.08572, 18.97143}, {1.37143, 13.82857}, {74.4, -6.17143},
				{-9.48572, -49.25714}, {-24.11428, -53.14286}},
			{{595.85574, 359.29132}, {-37.48571, 37.48572}, {24.91428, 54.28571}, {9.02857, 49.48572},
				{53.71429, -5.14286}, {-3.2, -21.94286}, {-7.77143, -31.54286}, {-10.05714, -30.05714}, {-14.62857, -30.4}},
			{{647.97002, 494.71989}, {65.71429, -5.94285}, {-3.2, -28.8}, {-6.4, -29.82857}, {-13.94286, -43.08572},
				{-13.48571, -29.6}, {-19.08572, -32.34286}, {-10.85714, -16.34285}, {-48.45714, 48.91428}, {15.2, 22.4},
				{14.74286, 29.6}, {10.85714, 33.71429}, {6.28571, 28.8}},
			{{249.82857, 440.36218}, {-12.91428, 3.54286}, {-4.57143, 4.57143}, {-143.200003, -143.31429},
				{17.714283, -25.94285}, {86.85715, -25.02858}},
			{{253.31429, 439.0479}, {-20.34285, -68.8}, {85.6, -15.54286}, {98.97143, -0.22857}, {85.71428, 15.42857},
				{-20.91428, 69.94286}, {-67.42858, -11.31429}, {-5.71428, -11.54285}, {-83.77143, 0.22857},
				{-4.68571, 10.85714}},
			{{485.22716, 440.09132}, {12.91429, 3.54286}, {4.57143, 4.57143}, {143.2, -143.31429},
				{-17.71428, -25.94285}, {-86.85715, -25.02858}},
			{{304.11429, 234.87647}, {13.25714, 117.94286}, {-84.8, 14.85714}, {-35.77143, -115.2}, {52.8, -9.25714}},
			{{319.54286, 352.59075}, {95.42857, -0.22857}, {13.25714, -117.82857}, {-60.91428, -3.42857},
				{-61.02858, 4.34286}},
			{{430.94144, 234.60561}, {-13.25714, 117.94286}, {84.80001, 14.85714}, {35.77143, -115.2},
				{-52.80001, -9.25714}}
	};
	/**
	 * Static because stadium is static and rewritten in place, so running conv twice would offset
	 * and rescale points that are already map coordinates.
	 */
	static boolean didConv=false;
	
	public int getNotEmptyCount() {
		return notEmptyCount;
	}
	/**
	 * A sid of -1 from getSidOfPoint falls into the out-of-range branch and is filled opaque
	 * magenta; an unset main color ("0" or "") gets the neutral translucent blue.
	 */
	public int getColorOfSid(int sid){
		if(!isColor)
			return Color.argb(30, 0, 0, 255) ;
		else{
			if(sid>=0 && sid<dzielnie.length)
				if(dzielnie[sid].getMainColor().equals("0") || dzielnie[sid].getMainColor().equals("")   )
					return Color.argb(30, 0, 0, 255)  ;
				else
					return Game.getColor(dzielnie[sid].getMainColor());
			else
				return Color.argb(255, 255, 0,255);
		}
	}
	/**
	 * Slot 0 serves the empty box (sid 0), slots 1 to 256 the districts; every slot is filled so
	 * later loops can call methods on it without null checks.
	 */
	public BoxOfDzielnia() {
		dzielnie=new Dzielnia[257];
		for(int i=0; i<256+1; i++)
			dzielnie[i]=new Dzielnia(this);	
	}
	
	/**
	 * Each district's sid is 1 + column + 16*row of its top-left fine cell in the 16 by 16 grid;
	 * e.g. fine column 5, row 9 in a cell split 2 ways gives column 4, row 8, so sid 4 + 1 + 8*16
	 * = 133.
	 */
	public int getSidOfPoint(double longitude, double latitude){
		// Offsets are from the box's top-left corner, latitude negative downwards; the int cast
		// truncates toward zero, so callers add a small nudge to land inside the wanted cell.
		int jindex=(int)  (longitude/(szer/4));
		int iindex=(int)  (-latitude/(wys/4));
		
		int x1=0;
		int y1=0;

		// The whole-box states 3 and 2 are tested first, and getScalation returns scalanie[0] for
		// them regardless of position, so the later quadrant and cell checks only run for a box
		// split into quadrants.
		if(getScalation(x1,y1)==3)
			return 0;
		else if(getScalation(x1,y1)==2)
			return 1;
		else if(getScalation(y1   +  iindex/4,x1  +  jindex/4  )==1)
			return   x1  +  jindex/8 *8+1 + y1   +  iindex/8*128  ; 
		else if(getDivision(y1   +  iindex/4,x1  +  jindex/4  )==1)
			return   x1 + jindex/4 *4+1  + y1   +  iindex/4*64  ; 
		else if(getDivision(y1   +  iindex/4,x1  +  jindex/4  )==2)
			return   x1 + jindex/2 *2+1  + y1   +  iindex/2*32  ; 
		else if(getDivision(y1   +  iindex/4,x1  +  jindex/4  )==4)
			return   x1 + jindex + 1 + y1   +  iindex*16  ;

		
		// Reached when the cell's split count is 0, that is, its rozmiary byte is zero.
		return -1;
	}
	
	/**
	 * Out-of-range indices are logged and count as 0 splits; e.g. a byte of 75 gives 2, four
	 * districts per cell, while 130 gives 4, one per fine cell.
	 */
	public int getDivision(int i, int j){ //zwraca liczbę podziałów kratki w każdym kierunku (0, 1, 2 lub 4) zależnie od zajętości
		if(i<0 || i>3 || j<0 || j>3){
			Logger.putLocError("zly klocek"+i+","+j);
			return 0;
		}
		else if(rozmiary[i][j]==0)
			return 0;
		else if(rozmiary[i][j]<60){
			
			return 1;
		}
		else if(rozmiary[i][j]<120)
			return 2;
		
		
		return 4;
	}
	/**
	 * Zoom grows with the square root of density: density 361 gives 11 + 19*5/19 = 16; the logged
	 * value is the logarithm and is not used.
	 */
	public float getProperZoom() {
		Logger.putLocError("wyliczanie "+Integer.toString(density+1 )+ " " + (float) Math.log(density+1.0  ));
		return 11+ (float)Math.sqrt( density)*5/19;
	}
	
	/**
	 * Index is i/2 + (j/2)*2, matching how loadFullBox fills scalanie, and a whole-box state in
	 * scalanie[0] overrides every quadrant.
	 */
	public int getScalation(int i, int j){ //zwraca scalenie, ale nie w kratce 4 na 4, a dla każdego narożnego, mniejszego kwadratu, bo to nam sie przyda do użycia w getSidOfPoint
		if(!(i/2 +j/2 * 2>=0 && i/2 + j/2 * 2<= 3))
			return 0;
		if(scalanie[0]>1)
			return scalanie[0];
		else  
			return scalanie[i/2 +j/2 * 2  ];
	}
	
	/**
	 * If JSON building fails the exception is only printed and the partly filled object is still
	 * returned.
	 */
	public JSONObject loadFullBoxRequest(int x1, int y1){
		JSONObject temp = new JSONObject();
		try {
			temp.put("order", "GM");
			temp.put("x", x1);
			temp.put("y", y1);
			temp.put("code", User.getLoggedUser().getCode());
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return temp;
	}
	
	/**
	 * Returns false only for a reply with status "F"; otherwise every district slot is overwritten
	 * from the reply or replaced by Dzielnia.getEmpty.
	 */
	public boolean loadFullBox(JSONHolder in, int x1, int y1){
		// An x1 of 0 reuses the stored coordinates, any other value replaces them, so fields x and
		// y always end up matching what is parsed.
		if(x1==0){
			x1=x;
			y1=y;
		}
		else{
			x=x1;
			y=y1;
		}
		if(in.getString("status").equals("F")) {
			Logger.putLocError("nie wczytano"+in);
			return false;
		}
		else{
			int rozm=0;
			int maxrozmiar=0;
			// The density grid is decoded only for positive coordinates; stadium boxes keep
			// rozmiary and scalanie untouched.
			if(x1>0 && y1>0){
				
				String kk;
				try {
					// A density of -1 or a missing density clears the grid and marks districts 0
					// to 255 ownerless, then returns before any per-district data is read.
					if(in.getObject().getLong("density")==-1 && x1>0 && y1>0 ){
						for(int i=0; i<4; i++)
							for(int j=0; j<4; j++)
								rozmiary[i][j]=0;
						for (int ii=0; ii<256; ii++){
							dzielnie[ii].setCode("0");
							dzielnie[ii].setMainColor("0");
						}
						return true;
					}
					kk=Long.toBinaryString( Long.parseLong(in.getObject().getString("density")));
				} catch (JSONException e1)  {for(int i=0; i<4; i++)
					for(int j=0; j<4; j++)
						rozmiary[i][j]=0;for (int ii=0; ii<256; ii++){
							dzielnie[ii].setCode("0");
							dzielnie[ii].setMainColor("0");
						}
						return true;
					
				}
				// Zero-pads to 64 digits so each 8-character slice is a fixed byte, most
				// significant first.
				while(kk.length()<64)
					kk="0"+kk;
				try {
					Logger.putLocError("dens wal"+kk + " "+ in.getObject().getString("density"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				for(int i=0; i<2; i++)
					for(int j=0; j<4; j++){
						// Byte number i*4+j goes to half-row i and column j; e.g. a top byte of
						// 01001011 gives c = 75 for rozmiary[0][0] and rozmiary[1][0].
						int c=Integer.parseInt(kk.substring((i*4+j)*8,( i*4+j+1)*8),2);
						rozm+=c;
						if(maxrozmiar<c)
							maxrozmiar=c;
						// Adds to existing values; the array is not cleared first.
						scalanie[j/2 * 2 +i]+=c*2;
						rozmiary[2*i][j]=c;
						rozmiary[1+2*i][j]=c;
						Logger.putLocError("dens"+i+" "+j+" "+c);
					}
			// A total of 0 leaves scalanie[0]=3 (sid 0), any other total under 50 leaves 2, so the
			// whole box is one district with sid 1.
			// Otherwise each quadrant whose doubled total is under 50 becomes one merged district
			// (1), and the rest are split per cell (0).
			if(rozm==0)
				scalanie[0]=3;
			else if(rozm<50)
				scalanie[0]=2;	
			else 
				for(int i=0; i<4; i++){
					if(scalanie[i]<50)
						scalanie[i]=1;
					else
						scalanie[i]=0;
				}
			// Integer arithmetic: a largest byte of 200 and a total of 800 give 150 + 25 = 175.
			density=maxrozmiar*3/4+rozm/8/4;
			Logger.putLocError("density"+density +"sumrozmiar"+rozm);
			}
			// Each district object is keyed by its decimal sid, "1" to "256".
			for(int i=1; i<256+1; i++){
				try{
					
					JSONObject factory=in.getObject().getJSONObject(Integer.toString(i));	
					
					notEmptyCount++;
					dzielnie[i].setLongitude(x1);
					dzielnie[i].setLatitude(y1);
					dzielnie[i].setSid(i);
					dzielnie[i].setMainColor(          factory.getString("color1"));

					dzielnie[i].setColor1(          factory.getString("color1"));
					dzielnie[i].setColor2(          factory.getString("color2"));
					dzielnie[i].setColor3(          factory.getString("color3"));
					dzielnie[i].setFanscode(          factory.getString("fanscode"));
					// A changed owner clears the refreshed flag; wyrysujBox sets it back after
					// drawing.
					if(!dzielnie[i].getOwner_name().equals(factory.getString("owner_name"))) 
						dzielnie[i].setRefreshed(false);
					dzielnie[i].setOwner_name(          factory.getString("owner_name"));
					dzielnie[i].setValue(               factory.getInt   ("value"));

					dzielnie[i].setCode(          factory.getString("code"));
					dzielnie[i].setConqueror_login(          factory.getString("conqueror_login"));
					dzielnie[i].setWall(               factory.getInt   ("wall"));
					dzielnie[i].setName(          factory.getString   ("region"));
					dzielnie[i].setConquerDate(               factory.getString   ("conquer_date"));
					
					dzielnie[i].setBonus_value(               factory.getInt   ("bonus_value"));
					dzielnie[i].setAttacks_taken(               factory.getInt   ("actionsvalue"));
					
					dzielnie[i].setDefault_avatar(
							factory.getInt("default_avatar")
							
					);
					
					// Each building entry is passed to Building.loadBuilding and the result is
					// only logged.
					if(factory.has("buildings")){
						JSONArray buildings=factory.getJSONArray("buildings");
						for(int ii=0; ii<	buildings.length(); ii++       ){
							JSONObject buildFacory=new JSONObject();
							buildFacory=buildings.getJSONObject(ii) ;
							Logger.putLocError(buildFacory.toString());
							Logger.putLocError(Building.loadBuilding(buildFacory).toString());
						}
					}					
				}
				catch (JSONException e) {
					// Any missing or mistyped field lands here and replaces the whole slot,
					// discarding values already set on it.
					dzielnie[i]=Dzielnia.getEmpty(x1,y1,i);
				}	
			}
			Logger.putLocError("atlas - wlascisiwy load koniec");
			
			// The wall range ignores walls of 10 or less and the three named owners; with no
			// district left, minwall stays 999999999 and maxwall 10.
			int minwall=999999999, maxwall=10;
			for(int i=0; i<dzielnie.length; i++)
				if(	    dzielnie[i].getWall()		>10		&&		!dzielnie[i].getOwner_name().equals("Russian Mafia")							&&		!dzielnie[i].getOwner_name().equals("Gypsy Family")								&&		!dzielnie[i].getOwner_name().equals("Gangstas")								)
				
						{								if(dzielnie[i].getWall() < minwall)																						minwall = dzielnie[i].getWall();								if(dzielnie[i].getWall() > maxwall)																						maxwall = dzielnie[i].getWall();							}
			if(x1>0){
				//skala ikony rośnie liniowo z murem, od minsize do maxsize
				double maxsize=2;
				double minsize=0.7;
				// Maps minwall to 0.7 and maxwall to 2: walls 100 and 1000 give a ≈ 0.001444 and b
				// ≈ 0.556, so a wall of 0 gets about 0.556, since only the upper bound is capped
				// here.
				double a=(maxsize-minsize)/(maxwall-minwall);
				double b=maxsize-maxwall*a;
				for(int i=0; i<dzielnie.length; i++){
					float sc=(float) (dzielnie[i].getWall()*a+b);
					if(sc>maxsize)	
						sc=(float) maxsize;
					dzielnie[i].setIconScale(sc);
				}
			}else{
				// Stadium boxes skip the wall scaling and only enlarge the two extra stadium
				// districts that get a marker without a polygon.
				dzielnie[1+stadium.length+1].setIconScale((float) 4.);
				dzielnie[1].setIconScale((float) 4.);
			}
			return true;
		}
		
	}
	
	public static BoxOfDzielnia loadBox(int x, int y) {
		return loadBox(x, y, false, false);
	}
	
	public static BoxOfDzielnia loadBox(int x, int y, boolean reload, boolean forBuffering) {
		return loadBox(x, y, reload, forBuffering, null);
	}
	
	public static BoxOfDzielnia loadBox(int x, int y, boolean reload, boolean forBuffering, Handler h) {
		return loadFullBox(x, y, reload, forBuffering, h);
	}
	
	
	/**
	 * A cached box is reused only if rozmiary[0][0] or rozmiary[0][2] is nonzero; otherwise it is
	 * dropped and fetched again, and reload always refetches.
	 */
	public static BoxOfDzielnia loadFullBox(int x, int y, boolean reload, boolean forBuffering, Handler h) {
		for(BoxOfDzielnia box: Mapa.getAtlas())
			if(box.x==x && box.y==y){
				if(reload)
					Mapa.getAtlas().remove(box);
				else if(box.rozmiary[0][0] !=0  || box.rozmiary[0][2] !=0)
					return box;
				else{
					Mapa.getAtlas().remove(box);
				}
				// Leaving right after a remove keeps the for-each from moving on over a changed
				// list, which would throw ConcurrentModificationException.
				break;
			}
		// The subclass is chosen by Game.gameType so the other games reuse this loading path with
		// their own box type.
		BoxOfDzielnia one=null;
		if(Game.gameType == Games.Hools)
			one=new BoxOfDzielnia();
		else if(Game.gameType == Games.Skeldyb)
			one=new com.calrania.skeldyb.model.BoxOfDzielnia();
		else
			one=new com.calrania.skeldybstories.model.BoxOfDzielnia();
		
		
		one.x=x;
		one.y=y;
		JSONObject order= one.loadFullBoxRequest(x,y);				
		JSONHolder netBack=Connection.sendMessage(order);
		// A failed parse is retried once on the same reply; if both fail the box is still
		// returned, but it is not added to the atlas.
		if(one.loadFullBox(netBack, x, y)){
			
			Mapa.getAtlas().add(one);
			Logger.putLocError("dorzucam do atlasu");
		}else if(one.loadFullBox(netBack, x, y)){
			Mapa.getAtlas().add(one);
			Logger.putLocError("dorzucam do atlasu2");
		}
		Logger.putLocError("po dorzucniu do atlasu");
		return one;
	}
	
	protected Marker putMarker(HoolMap turysuj, double longitude, double latitude, int i){
		return putMarker( turysuj,  longitude,  latitude,  i, 1.0f);
	}

	public Bitmap getMarkerIcoOfDzielnia(Dzielnia ownJDziku) {
		return getMarkerIcoOfDzielnia(ownJDziku, 1.0f);
	}
	/**
	 * NaN falls back to 1 and other scales are clamped to 0.5..4, since loadFullBox can store NaN
	 * or small values as icon scales.
	 */
	public static  Bitmap getMarkerIcoOfDzielnia(Dzielnia ownJDziku,  float iconScaleb) {
	
	if(Float.isNaN(iconScaleb))
		iconScaleb=1;
	
	if(iconScaleb<0.5 )
		iconScaleb=0.5f;
	if(iconScaleb> 4)
		iconScaleb=4f;
	
	Bitmap ico;
	// A default_avatar of -1 or a code of "0" selects the avatar by code; every other district
	// shows the "default" avatar.
	if(ownJDziku.getDefault_avatar() ==-1 || ownJDziku.getCode().equals("0"))
		ico=AvatarFactory.getMapClubAvatar(ownJDziku.getCode());
	else 
		ico=AvatarFactory.getMapClubAvatar("default");
	
	// For scales other than 1, the full club avatar is scaled to the map avatar's size times the
	// factor, e.g. a 40 by 40 map icon at scale 2 yields 80 by 80.
	if(iconScaleb!=1)
		if(ownJDziku.getDefault_avatar() ==-1 || ownJDziku.getCode().equals("0"))
			ico= Bitmap.createScaledBitmap(AvatarFactory.getClubAvatar(ownJDziku.getCode(), null), (int)(ico.getWidth()*iconScaleb), (int)(ico.getHeight()*iconScaleb), false);
		else 
			ico= Bitmap.createScaledBitmap(AvatarFactory.getClubAvatar("default", null), (int)(ico.getWidth()*iconScaleb), (int)(ico.getHeight()*iconScaleb), false);
	
	return ico;
}
	/**
	 * Returns null for sid 0, a null slot or a map with no SolenMap, so callers may store a null
	 * marker.
	 */
	protected Marker putMarker(HoolMap turysuj, double longitude, double latitude, int i, float iconScaleb){
		Marker marCabb=null;
		if(i>=1 && dzielnie[i]!=null){
			SolenMap turysujMapa=turysuj.getmMap();
			if(turysujMapa!=null){
				Bitmap ico = getMarkerIcoOfDzielnia(dzielnie[i], iconScaleb);

				marCabb=turysujMapa.addMarker(new MarkerOptions()
				.position(new LatLng(latitude, longitude))
				
				
				.title(this.x 
	    				+" " + this.y
	    				+ " " + i
	    				+	" "+ dzielnie[i].getCode())	
				
				.icon(BitmapDescriptorFactory.fromBitmap(ico)));	
				// The marker opens its info window when its box coordinates and sid match
				// HoolMap's selected district; only when none is selected is Mapa's current
				// district checked, and that case also sets HoolMap.aktChmura.
				if(HoolMap.getMojadzielnia()!=null &&   HoolMap.getMojadzielnia().getLongitude()==Mapa.getXOfPoint(longitude) && HoolMap.getMojadzielnia().getLatitude()==Mapa.getYOfPoint(latitude) && HoolMap.getMojadzielnia().getSid()==i ){
					marCabb.showInfoWindow();
				}
				if(HoolMap.getMojadzielnia()==null){
					if(Mapa.isAktDzielniaNull()==false   &&  Mapa.getAktDzielnia().getLongitude()==Mapa.getXOfPoint(longitude) && Mapa.getAktDzielnia().getLatitude()==Mapa.getYOfPoint(latitude) && Mapa.getAktDzielnia()!=null && Mapa.getAktDzielnia().getSid()==i ){
						HoolMap.aktChmura=true;
						marCabb.showInfoWindow();
					}
				}

			}
		
		}
		return marCabb;
	}

/**
 * Sparse boxes (density under 30) use a radius of 1 degree; denser ones get 0.01 divided by a
 * square, e.g. density 160 gives (90/30)^2 = 9, so about 0.00111.
 */
public void setDefaultDistance(){
		
		if(density<30)
		distance=1. ;
		else {
			distance=0.01;

			int dense=density-70;
			if(dense<0)
				dense=0;
			dense/=30;
			if(dense<1)
				dense=1;
			dense=dense*dense;
			distance/=dense;
		}
	}
public double getDistance() {
	return distance;
}
	public void setDistance(double distance) {
		this.distance = distance;
	}
	
	/**
	 * Squared distance with no square root, so thresholds passed in must be squared too.
	 */
	private double dist(double x1,double y1, double x2, double y2){
		return (x1-x2)*(x1-x2)+(y1-y2)*(y1-y2);
	}
	
	/**
	 * Coordinates are swapped so index 0 holds the drawing's second value, later used as latitude,
	 * and index 1 the first, used as longitude.
	 */
	public void conv(){
		if(!didConv){  //konwersja lini do stadionu
			didConv=true;
			double xd;
			double maxx=-1, minx=20000, maxy=-1, miny=20000;
			int []indeksylolLiniowe={2,8,0,12,13,19,21};
			for(int i=0; i<stadium.length; i++)
				for(int j=0; j<stadium[i].length; j++){
					xd=stadium[i][j][0];
					stadium[i][j][0]=stadium[i][j][1];
					stadium[i][j][1]=xd;
				}
			for(int i=0; i<stadium.length; i++){
			for(int j=1; j<stadium[i].length; j++){
				//te punkty są już bezwzględne, nie sumujemy ich
				if(i!=15 || j!=6)
				if(i!=14 || j!=4)
				if( i!=14      ||j!=5  )
				if( i!=14      ||j!=6  )
				if( i!=14      ||j!=7  )
				if( i!=14      ||j!=8  )
				if( i!=14      ||j!=11  ){
					stadium[i][j][0]+=stadium[i][j-1][0];
					stadium[i][j][1]+=stadium[i][j-1][1];
				}
				// Start points (j = 0) are not included in the min and max.
				if(stadium[i][j][0]<miny)
					miny=stadium[i][j][0];
				if(stadium[i][j][0]>maxy)
					maxy=stadium[i][j][0];
				if(stadium[i][j][1]<minx) 
					minx=stadium[i][j][1];
				if(stadium[i][j][1]>maxx) 
					maxx=stadium[i][j][1];
			}
			}
			for(int i=0; i<stadium.length; i++)
			for(int j=0; j<stadium[i].length; j++){
				// The drawing's extent is scaled to the span from the ldx, ldy corner to the rgx, rgy
				// corner and shifted to the ldx, ldy corner.
				stadium[i][j][0]=stadium[i][j][0]/(maxy-miny)*(rgy-ldy)  +  ldy;
				stadium[i][j][1]=stadium[i][j][1]/(maxx-minx)*(rgx-ldx)  +  ldx;
			}
			// The converted array is printed to standard output in Java array-literal form.
			System.out.print("{");
			for(int i=0; i<stadium.length; i++){
			System.out.print("{");
			for(int j=0; j<stadium[i].length; j++){
				System.out.print("{");
				System.out.print(stadium[i][j][0]);
				System.out.print(",");
				System.out.print(stadium[i][j][1]);
				System.out.print("}");
				if(j + 1 !=stadium[i].length)  
					System.out.print(",");
			}
			System.out.print("}");
			if(i + 1 !=stadium.length)  
				System.out.print(",");
			}
			System.out.println("}");
		}
	}
	
	/**
	 * conv must run first so the polygons below read map coordinates; polygon i becomes district
	 * i+2 and is filled by that district's color.
	 */
	public void wyrysujStadion(HoolMap turysuj){
		conv();
		int zind=10;
		for(int i=0; i<stadium.length; i++){
			DistrictMark mar=new DistrictMark();
			PolygonOptions onar=new PolygonOptions();
			onar.strokeWidth(1).zIndex(zind).fillColor(getColorOfSid(i+2));
			// The marker goes at the plain average of the polygon's vertices.
			double mx=0, my=0;
			for(int j=0; j<stadium[i].length; j++){
				onar.add(new LatLng(stadium[i][j][0],stadium[i][j][1]));
				mx+=stadium[i][j][1];
				my+=stadium[i][j][0];
			}
			mx/=stadium[i].length;
			my/=stadium[i].length;
			
			mar.setP(turysuj.getmMap().addPolygon(onar));
			mar.setM(putMarker(turysuj, mx, my, i+2));
			mar.setD(dzielnie[i+2]);
			turysuj.addMark(mar);
			
		}
		dzielnie[1+stadium.length+1].setIconScale((float) 4.);
		
		DistrictMark mar=new DistrictMark();
		// sid stadium.length+2 and sid 1 get only a large marker at scale 4, placed between the
		// stadium corners, with no polygon.
		mar.setM(putMarker(turysuj, (ldx+rgx)/2, ldy/2,stadium.length+1+1,4));
		mar.setD(dzielnie[stadium.length+1+1]);
		turysuj.addMark(mar);
		
		mar=new DistrictMark();
		dzielnie[1].setIconScale((float) 4.);
		mar.setM(putMarker(turysuj, (ldx+rgx)/2, 0.0239925,1,4));
		mar.setD(dzielnie[1]);
		turysuj.addMark(mar);
		
	}
	
	public int getX() {
		return x;
	}
	public void setX(int x) {
		this.x = x;
	}
	public int getY() {
		return y;
	}
	public void setY(int y) {
		this.y = y;
	}
	
	/**
	 * gx and gy are the box's top-left corner in degrees; locx and locy are a longitude and
	 * latitude, and only pieces whose top-left corner lies within the squared distance radius of
	 * that point are drawn.
	 */
	public void wyrysujBox(HoolMap turysuj, double gx, double gy, double locx, double locy, boolean isCrest, boolean isColor, boolean isNet){
		int dens=density;
		if(x==Mapa.getXOfPoint(18.577165603637695) && y==Mapa.getYOfPoint(-33.961727142333984) )// wyjątek dla Cape Town
			dens*=10;
		double distancee=distance;
		// Districts whose value exceeds this threshold get the thick border when isNet is set.
		dens*=3;
		SolenMap turysujMap=turysuj.getmMap();
		if(turysujMap!=null){
			
			this.isColor=isColor;
			if(x>=0 && y>=0){
				Logger.putLocError("optlookingwyrysujbox"+dens);
				int baseStrokeWidth, thugStrokeWidth;
				
				if(isNet){
					baseStrokeWidth=2;
					thugStrokeWidth=9;
				}
				else{
					baseStrokeWidth=0;
					thugStrokeWidth=0;
				}
				if(turysujMap==null){
					Logger.putLocError("nomap");
					return;
				}
				int indexEnda=255;
				// Below zoom 10 nothing is drawn and the refreshed flags at the end are not set.
				if(turysujMap.getCameraPosition().zoom<10.0){
					Logger.putLocError("wrong zoom");
					return;
				}
				
				// A box with a nonzero density total under 50 is drawn as one rectangle holding
				// district sid 1.
				if(getScalation(0,0)==2){
					// The Mapa lookup uses a point inside the box, gx + szer*2 and gy - 0.03125,
					// with the sid found at a tiny offset from the top-left corner.
					Dzielnia md=Mapa.getDzielnia(Mapa.getXOfPoint(gx+szer*2),Mapa.getYOfPoint(gy-0.03125), getSidOfPoint(0.0001,+0.0001));
					
					if(md!=null){
						DistrictMark mar=new DistrictMark();
						int mew=0;
						int color=0;
						if(md.getValue()<=dens )
							mew=baseStrokeWidth;
						else
							mew=thugStrokeWidth;
						// Districts with a money cost get a black border at z-index 10, others a
						// red one at 12, so red-bordered districts draw on top.
						if(md.getMoneyCost() !=0 ){
							color=Color.BLACK;
							indexEnda = 10;
						}else {
							color=Color.RED;
							indexEnda = 12 ;
						}
						
						mar.setP(turysujMap.addPolygon(new PolygonOptions()
								.add(new LatLng(gy,gx),
										new LatLng(gy,gx+szer*4),
										new LatLng(gy-wys*4,gx+szer*4),
										new LatLng(gy-wys*4,gx),
										new LatLng(gy,gx)
										)
										
								.strokeColor(color)
								.strokeWidth(mew)
								.fillColor(getColorOfSid(getSidOfPoint(0.0001,+0.0001)))
								.zIndex(indexEnda)
								));
						
						if(turysujMap.getCameraPosition().zoom > 12 && isCrest){
							mar.setM(putMarker(turysuj, gx+szer*2,gy-0.03125, getSidOfPoint(0.0001,+0.0001),md.getIconScale()  )  );
						}
						
						mar.setD(md);
						turysuj.addMark(mar);
					
					}
				}
				else
					for(int i=0; i<4; i++)
						for(int j=0; j<4; j++){
							// Cells of split quadrants are drawn one by one, divided into divide
							// by divide pieces; a divide of 0 draws nothing.
							if(getScalation(i,j)==0){
								int divide=getDivision(i, j); 
								for(int k=0; k<divide; k++)
									for(int l=0; l<divide; l++){
										
										if(dist(locx, locy,gx+j*szer+k*(szer/divide),gy-i*wys-l*(wys/divide)) < distancee ){
											// The +0.0001 and -0.0001 nudges move the sid lookup
											// off the piece's edge so truncation in getSidOfPoint
											// picks this piece and not its neighbor.
											Dzielnia md=Mapa.getDzielnia(Mapa.getXOfPoint(gx+j*szer+(k+0.5)*(szer/divide)),Mapa.getYOfPoint(gy-i*wys-(l+0.875)*(wys/divide)), getSidOfPoint(j*szer+k*(szer/divide)+0.0001, -i*wys-l*(wys/divide)-0.0001));
										
										if(md!=null){  
											DistrictMark mar=new DistrictMark();
											int mew=0;
											int color=0;
											if(md.getValue()<=dens )
												mew=baseStrokeWidth;
											else
												mew=thugStrokeWidth;
											if(md.getMoneyCost() !=0 ){
												color=Color.BLACK;
												indexEnda = 10;
											}else {
												color=Color.RED;
												indexEnda = 12 ;
											}
											
											mar.setP(turysujMap.addPolygon(new PolygonOptions()
													.add(new LatLng(gy-i*wys-l*(wys/divide),gx+j*szer+k*(szer/divide)),
															new LatLng(gy-i*wys-l*(wys/divide),gx+j*szer+(k+1)*(szer/divide)),
															new LatLng(gy-i*wys-(l+1)*(wys/divide),gx+j*szer+(k+1)*(szer/divide)),
															new LatLng(gy-i*wys-(l+1)*(wys/divide),gx+j*szer+k*(szer/divide)),
															new LatLng(gy-i*wys-l*(wys/divide),gx+j*szer+k*(szer/divide))
															)
															
													.strokeColor(color)
													.strokeWidth(mew)
													.zIndex(indexEnda)
													.fillColor(getColorOfSid(getSidOfPoint(j*szer+k*(szer/divide)+0.0001, -i*wys-l*(wys/divide)-0.0001)))
													
													
													));
										
											// Crest markers appear only above zoom 12 and when
											// isCrest is set, anchored at the piece's horizontal
											// middle and 7/8 of the way down.
											if(turysujMap.getCameraPosition().zoom > 12  && isCrest)
												mar.setM(putMarker(turysuj, gx+j*szer+(k+0.5)*(szer/divide),gy-i*wys-(l+0.875)*(wys/divide), getSidOfPoint(j*szer+k*(szer/divide)+0.0001, -i*wys-l*(wys/divide)-0.0001),md.getIconScale()));
											mar.setD(md);
											turysuj.addMark(mar);
											
										}
										}
										
									}
							}else {
								// A merged quadrant is drawn once from its even-row, even-column
								// cell as a 2 by 2 cell square; the whole-box state 3 also reaches
								// here and draws four squares that all resolve to sid 0.
								if  (   i%2+j%2==0    ){
									if(	dist(locx, locy,gx+j*szer,gy-i*wys) <distancee){
										Dzielnia md=Mapa.getDzielnia(Mapa.getXOfPoint(gx+(j+1)*szer),Mapa.getYOfPoint(gy-i*wys), getSidOfPoint(j*szer+0.0001, -i*wys-0.0001));
										
										
										if(md!=null){
											DistrictMark mar=new DistrictMark();
											int mew=0;
											int color=0;
											if(md.getValue()<=dens )
												mew=baseStrokeWidth;
											else
												mew=thugStrokeWidth;
											if(md.getMoneyCost() !=0 ){
												color=Color.BLACK;
												indexEnda = 10;
											}else {
												color=Color.RED;
												indexEnda = 12 ;
											}
											
											mar.setP(turysujMap.addPolygon(new PolygonOptions()
													.add(new LatLng(gy-i*wys,gx+j*szer),
															new LatLng(gy-i*wys,gx+(j+2)*szer),
															new LatLng(gy-(i+2)*wys,gx+(j+2)*szer),
															new LatLng(gy-(i+2)*wys,gx+j*szer),
															new LatLng(gy-i*wys,gx+j*szer)
															)
															
													.strokeColor(color)
													.strokeWidth(mew)
													.zIndex(indexEnda)
													.fillColor(getColorOfSid(getSidOfPoint(j*szer+0.0001, -i*wys-0.0001))))
													
													
													);
										
											if(turysujMap.getCameraPosition().zoom > 12&& isCrest )   {
												mar.setM(putMarker(turysuj, gx+(j+1)*szer,gy-i*wys, getSidOfPoint(j*szer+0.0001, -i*wys-0.0001),md.getIconScale())) ;
											}
											mar.setD(md);
											turysuj.addMark(mar);
										
										}
										}
								}
							}
						}
				
				
				
			}else                                       wyrysujStadion(turysuj);  //stadion
			
			// All 257 slots are marked refreshed, including ones not drawn because they lay
			// outside the distance radius.
			for (int ii=0; ii<256+1; ii++)
				dzielnie[ii].setRefreshed(true);
		}
		
	}

	
	
	/**
	 * Only slots 0 to 255 are cleared.
	 */
	public void resetCrime(){ //zeruje liczbę ataków we wszystkich dzielnicach
		for(int i=0; i<256; i++){
			dzielnie[i].setAttacks_taken(0);	
		}
	}

	
	
}
