// Stand-in for the AMap navigation SDK's AMapNaviPath: the points of a planned drive, in order (plain
// stand-in; the real SDK is a navigation service that cannot be had here).
package com.amap.api.navi.model;

import java.util.List;

public class AMapNaviPath {

    private final List<NaviLatLng> coordList;

    public AMapNaviPath(List<NaviLatLng> coordList) {
        this.coordList = coordList;
    }

    public List<NaviLatLng> getCoordList() {
        return coordList;
    }
}
