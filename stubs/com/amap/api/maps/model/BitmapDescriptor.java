// Stand-in for the AMap map SDK's BitmapDescriptor: a marker or line image. The real SDK is a map
// renderer that cannot be had here; this plain stand-in draws nothing, so it holds nothing.
package com.amap.api.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
