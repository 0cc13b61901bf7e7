/*
 * Adapts a Google Maps GoogleMap to the SolenMap interface, so callers can drive the map without
 * depending on the concrete backend. Every method passes its arguments straight to the wrapped map
 * and returns the map's own result. Behaviour, threading rules and exceptions are therefore those
 * of GoogleMap itself. The wrapped instance is the only state and is set once by the constructor.
 */
package com.calrania.solen.view;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;

public class SolenGoogleMap implements SolenMap {
    /**
     * The wrapped map receives every call, so it must be non-null before any method is used.
     */
    GoogleMap map;

    public SolenGoogleMap(GoogleMap map) {
        this.map = map;
    }

    @Override
    public Polygon addPolygon(PolygonOptions polygonOptions) {
        // Returns the live Polygon handle from GoogleMap, which callers can keep to edit or remove
        // that one shape later.
        return map.addPolygon(polygonOptions);
    }

    @Override
    public Marker addMarker(MarkerOptions markerOptions) {
        return map.addMarker(markerOptions);
    }

    @Override
    public void moveCamera(CameraUpdate cameraUpdate) {
        map.moveCamera(cameraUpdate);
    }

    @Override
    public void setBuildingsEnabled(boolean buildingsEnabled) {
        map.setBuildingsEnabled(buildingsEnabled);
    }

    @Override
    public CameraPosition getCameraPosition() {
        return map.getCameraPosition();
    }

    @Override
    public UiSettings getUiSettings() {
        return map.getUiSettings();
    }

    @Override
    public void addTileOverlay(TileOverlayOptions tileOverlayOptions) {
        // The TileOverlay that GoogleMap returns is not passed back, so through this interface the
        // overlay can only be taken off again by clear().
        map.addTileOverlay(tileOverlayOptions);
    }

    @Override
    public void setMapType(int mapType) {
        // Expects one of GoogleMap's MAP_TYPE_* constants; the value is passed through unchecked.
        map.setMapType(mapType);
    }

    @Override
    public void setInfoWindowAdapter(GoogleMap.InfoWindowAdapter infoWindowAdapter) {
        map.setInfoWindowAdapter(infoWindowAdapter);
    }

    @Override
    public void setOnInfoWindowClickListener(GoogleMap.OnInfoWindowClickListener onInfoWindowClickListener) {
        map.setOnInfoWindowClickListener(onInfoWindowClickListener);
    }

    @Override
    public void setOnCameraChangeListener(GoogleMap.OnCameraChangeListener onCameraChangeListener) {
        map.setOnCameraChangeListener(onCameraChangeListener);

    }

    @Override
    public void setOnMapClickListener(GoogleMap.OnMapClickListener onMapClickListener) {
        map.setOnMapClickListener(onMapClickListener);
    }

    @Override
    public void setMyLocationEnabled(boolean myLocationEnabled) {
        map.setMyLocationEnabled(myLocationEnabled);
    }

    @Override
    public void clear() {
        map.clear();
    }
}
