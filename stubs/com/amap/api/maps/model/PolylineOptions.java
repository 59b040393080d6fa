// Stand-in for the AMap map SDK's PolylineOptions: the points and look of a line (plain stand-in; the real
// SDK is a map renderer that cannot be had here, and nothing here reads a line back, see Polyline).
package com.amap.api.maps.model;

public final class PolylineOptions {

    public PolylineOptions add(LatLng... points) {
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> points) {
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }

    public PolylineOptions width(float width) {
        return this;
    }

    public PolylineOptions setCustomTexture(BitmapDescriptor customTexture) {
        return this;
    }

    public PolylineOptions setUseTexture(boolean useTexture) {
        return this;
    }
}
