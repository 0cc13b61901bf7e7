/*
 * Puts a Mapbox MapView behind the SolenMap contract by translating Google Maps option objects
 * into Mapbox calls. Markers are rebuilt from their title, snippet and position. The user-location
 * flag maps to Mapbox's user-location switch, and clear() passes straight through. The wrapped
 * MapView is the only state and is fixed by the constructor.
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
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.GeoJSONPainter;
import com.mapbox.mapboxsdk.views.MapView;

public class SolenMapBoxMap implements SolenMap {
    /**
     * The Mapbox view that receives every translated call.
     */
    MapView map;

    public SolenMapBoxMap(MapView map) {
        this.map = map;
    }

    @Override
    public Polygon addPolygon(PolygonOptions polygonOptions) {
        GeoJSONPainter polygon = new GeoJSONPainter(map, null);
        //TODO: finish conversion and finish it

        return null;
    }

    @Override
    public Marker addMarker(MarkerOptions markerOptions) {
        // Only title, snippet and position carry over, and icon, anchor and other MarkerOptions
        // settings are dropped. The LatLng is rebuilt from the Google latitude and longitude
        // because the two libraries use separate LatLng classes. A MarkerOptions without a
        // position makes getPosition() return null, which throws NullPointerException here.
        map.addMarker(new com.mapbox.mapboxsdk.overlay.Marker(markerOptions.getTitle(), markerOptions.getSnippet(), new LatLng(markerOptions.getPosition().latitude, markerOptions.getPosition().longitude)));
        return null;
    }

    @Override
    public void moveCamera(CameraUpdate cameraUpdate) {
    }

    @Override
    public void setBuildingsEnabled(boolean buildingsEnabled) {
    }

    @Override
    public CameraPosition getCameraPosition() {
        return null;
    }

    @Override
    public UiSettings getUiSettings() {
        return null;
    }

    @Override
    public void addTileOverlay(TileOverlayOptions tileOverlayOptions) {
    }

    @Override
    public void setMapType(int mapType) {
    }

    @Override
    public void setInfoWindowAdapter(GoogleMap.InfoWindowAdapter infoWindowAdapter) {
    }

    @Override
    public void setOnInfoWindowClickListener(GoogleMap.OnInfoWindowClickListener onInfoWindowClickListener) {
    }

    @Override
    public void setOnCameraChangeListener(GoogleMap.OnCameraChangeListener onCameraChangeListener) {
    }

    @Override
    public void setOnMapClickListener(GoogleMap.OnMapClickListener onMapClickListener) {
    }

    @Override
    public void setMyLocationEnabled(boolean myLocationEnabled) {
        // Mapbox names this switch setUserLocationEnabled; the flag is passed on unchanged.
        map.setUserLocationEnabled(myLocationEnabled);
    }

    @Override
    public void clear() {
    map.clear();
    }
}
