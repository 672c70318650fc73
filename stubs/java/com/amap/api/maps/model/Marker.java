// Stand-in for AMap's com.amap.api.maps.model.Marker: a marker on the map (made by AMap.addMarker).
package com.amap.api.maps.model;

public class Marker {

    private final LatLng position;
    private final BitmapDescriptor icon;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.icon = options.getIcon();
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    /**
     * Always false: no showInfoWindow here, unlike AMap's Marker.
     */
    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
