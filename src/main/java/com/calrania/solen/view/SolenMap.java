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

/**
 * Signatures use Google Maps types, so every implementation accepts and returns those types, even
 * when backed by another map library.
 */
public interface SolenMap {
    /**
     * One value per implementation of this interface.
     */
    public enum MapTypes {
        GOOGLE_MAP,
        MAPBOX_MAP
    }

    public Polygon addPolygon(PolygonOptions para);

    public Marker addMarker(MarkerOptions para);

    public void moveCamera(CameraUpdate para);

    public void setBuildingsEnabled(boolean para);

    public CameraPosition getCameraPosition();

    public UiSettings getUiSettings();

    public void addTileOverlay(TileOverlayOptions para);

    /**
     * Takes a GoogleMap map type constant; implementations decide how to map it.
     */
    public void setMapType(int paraMapTypeNone);

    public void setInfoWindowAdapter(GoogleMap.InfoWindowAdapter paraInfoWindowAdapter);

    public void setOnInfoWindowClickListener(GoogleMap.OnInfoWindowClickListener paraOnInfoWindowClickListener);

    public void setOnCameraChangeListener(GoogleMap.OnCameraChangeListener paraOnCameraChangeListener);

    public void setOnMapClickListener(GoogleMap.OnMapClickListener paraOnMapClickListener);

    public void setMyLocationEnabled(boolean paraMyLocationEnabled);

    public void clear();
}
