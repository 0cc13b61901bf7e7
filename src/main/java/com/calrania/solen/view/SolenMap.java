/*
 * Declares the map operations the app uses, expressed in Google Maps types, so that a GoogleMap or
 * a Mapbox MapView can sit behind one contract. Callers build Google option objects such as
 * markers, polygons and camera updates, and each implementation maps them onto its own backend.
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

public interface SolenMap {
    /**
     * Names two backends, matching SolenGoogleMap and SolenMapBoxMap.
     */
    public enum MapTypes {
        GOOGLE_MAP,
        MAPBOX_MAP
    }

    /**
     * Returns a handle to the added shape; SolenMapBoxMap returns null here, so callers should
     * check the result before using it.
     */
    public Polygon addPolygon(PolygonOptions polygonOptions);

    public Marker addMarker(MarkerOptions markerOptions);

    public void moveCamera(CameraUpdate cameraUpdate);

    public void setBuildingsEnabled(boolean buildingsEnabled);

    public CameraPosition getCameraPosition();

    public UiSettings getUiSettings();

    public void addTileOverlay(TileOverlayOptions tileOverlayOptions);

    public void setMapType(int mapType);

    public void setInfoWindowAdapter(GoogleMap.InfoWindowAdapter infoWindowAdapter);

    public void setOnInfoWindowClickListener(GoogleMap.OnInfoWindowClickListener onInfoWindowClickListener);

    public void setOnCameraChangeListener(GoogleMap.OnCameraChangeListener onCameraChangeListener);

    public void setOnMapClickListener(GoogleMap.OnMapClickListener onMapClickListener);

    public void setMyLocationEnabled(boolean myLocationEnabled);

    public void clear();
}
