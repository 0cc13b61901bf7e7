/*
 * Draws one box of 64 districts as hexagons on the map, overriding the parent's drawing. The
 * hexagons form an 8 by 8 grid centred on startx and starty. Each hexagon's border width and
 * colour come from its district's value and money cost, and its fill comes from getColorOfSid.
 * Each hexagon is wrapped with a marker and its district in a DistrictMark and registered with the
 * HoolMap. After that, the box's districts are flagged as refreshed.
 */
package com.calrania.skeldyb.model;

import android.graphics.Color;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;
import com.calrania.hools.model.Mapa;
import com.calrania.hools.model.elements.Dzielnia;
import com.calrania.hools.view.DistrictMark;
import com.calrania.hools.view.HoolMap;
import com.calrania.solen.Logger;
import com.calrania.solen.view.SolenMap;

public class BoxOfDzielnia extends com.calrania.hools.model.BoxOfDzielnia {

    @Override
    public void wyrysujBox(HoolMap turysuj, double startx, double starty, double locx, double locy, boolean isCrest, boolean isColor, boolean isNet) {
        SolenMap turysujMap = turysuj.getmMap();

        this.isColor = isColor;

        // Threshold for a thick border: density, times 10 for the box at this one fixed grid
        // point, then times 3. A density of 5 gives 15, or 150 for that box.
        int dens = density;
        if(x == Mapa.getXOfPoint(18.577165603637695) && y == Mapa.getYOfPoint(-33.961727142333984))
            dens *= 10;
        dens *= 3;

        // With isNet false both widths stay 0, so no district gets a visible border.
        int normalStrokeWidth = 0;
        int thugStrokeWidth = 0;
        if(isNet){
            normalStrokeWidth = 2;
            thugStrokeWidth = 9;
        }


        // Without a map nothing is drawn and no district is marked refreshed.
        if(turysujMap == null) {
            Logger.putLocError("nomap");

        }else{

            double edge = 0.005;
            // The angle is 30 degrees, so cos is about 0.866 and sin is 0.5. That gives cornerx
            // about 0.00433, cornery 0.0025, and a hexagon height of about 0.00866.
            double cos = Math.cos(Math.PI/3/2);
            double sin = Math.sin(Math.PI/3/2);
            double cornerx = edge*cos;
            double cornery = edge*sin;
            double longy = 2*cornerx;
            double middlex = cornerx;
            int strokeWidth;

            for(int i = 0; i<64; i++) {//pentle oznaczajace standardowa mikropozycje w boxie
                strokeWidth = normalStrokeWidth;

                // Column is i % 8 and row is i / 8; odd rows shift right by half a hexagon. For i
                // = 9 (row 1, column 1), centerx = startx + 2c + c - 8c = startx - 5c, where c is
                // cornerx.
                double centerx = ((i % 8) * 2 * cornerx + ((i / 8) % 2) * middlex) + startx - 8 * cornerx;
                // Rows step down by longy - cornery, about 0.00616, so neighbouring rows overlap
                // by one corner height. x is used as longitude and y as latitude.
                double centery = -(i / 8) * (longy - cornery) + starty + 8 * cornerx;

                Dzielnia d = dzielnie[i];

                Logger.putLocError("rysujemy w"+centerx+" "+centery);

                DistrictMark kwadrat = new DistrictMark();

                // Districts whose value exceeds the threshold get the thicker border.
                if( d.getValue() > dens )
                    strokeWidth = thugStrokeWidth;

                int strokeColor;
                int zindex;

                // Districts with zero money cost get a red border and a higher z-index, so they
                // draw above the black-bordered ones at 10.
                if( d.getMoneyCost() == 0 ){
                    strokeColor = Color.RED;
                    zindex = 12;
                } else{
                    strokeColor = Color.BLACK;
                    zindex = 10;
                }

                // Vertices go clockwise from the top middle. Top and bottom sit on centerx, and
                // the side vertices sit cornerx away.
                kwadrat.setP(turysujMap.addPolygon(new PolygonOptions()
                                .add(  new LatLng(centery + longy / 2, centerx),//gorny srodek
                                        new LatLng(centery + longy / 2 - cornery, centerx + cornerx),//prawy gor
                                        new LatLng(centery - longy / 2 + cornery, centerx + cornerx),//prawy doł
                                        new LatLng(centery - longy / 2, centerx),//dolny srodek
                                        new LatLng(centery - longy / 2 + cornery, centerx - cornerx),//lewy doł
                                        new LatLng(centery + longy / 2 - cornery, centerx - cornerx))//lewy gor
                                .strokeColor(strokeColor)
                                .strokeWidth(strokeWidth)
                                .fillColor(getColorOfSid(i))
                                .zIndex(zindex)
                ));

                kwadrat.setM(putMarker(turysuj, centerx, centery, i, d.getIconScale()));
                kwadrat.setD(d);
                turysuj.addMark(kwadrat);
            }

            // The flag is set for 256 entries, not just the 64 drawn in the loop above.
            for(int i = 0; i < 256; i++){
                dzielnie[i].setRefreshed(true);
            }

        }

    }

}
