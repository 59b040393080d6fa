// Stand-in for the AMap map SDK's LatLng: a point in degrees. The real SDK is a map renderer that cannot be
// had here; this plain stand-in keeps the values.
package com.amap.api.maps.model;

public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
