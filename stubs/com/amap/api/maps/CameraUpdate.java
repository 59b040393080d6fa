// Stand-in for the AMap map SDK's CameraUpdate: the box the camera is to show, with its padding in pixels
// (plain stand-in; the real SDK is a map renderer that cannot be had here).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {

    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(LatLngBounds bounds, int padding) {
        this.bounds = bounds;
        this.padding = padding;
    }
}
