// Stand-in for the AMap navigation SDK's NaviLatLng: a point in degrees (plain stand-in; the real SDK
// is a navigation service that cannot be had here).
package com.amap.api.navi.model;

public class NaviLatLng {

    private final double latitude;
    private final double longitude;

    public NaviLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
