// Stand-in for AMap's com.amap.api.maps.model.PolylineOptions: points, width and colour of a line
// to add.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only points, width and colour; AMap's options also set a dotted line, geodesic, zIndex and
 * visibility.
 */
public class PolylineOptions {

    private final List<LatLng> points = new ArrayList<>();
    private float width = 10f;
    private int color = 0xff000000;

    public PolylineOptions addAll(Iterable<LatLng> latLngs) {
        for (LatLng latLng : latLngs) {
            points.add(latLng);
        }
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }
}
