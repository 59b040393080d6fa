// Stand-in for the AMap map SDK's Polyline: a line added to an AMap (plain stand-in; the real SDK is a map
// renderer that cannot be had here, and nothing here reads a line back, so it holds nothing).
package com.amap.api.maps.model;

public final class Polyline {

    public void remove() {
    }
}
