// Stand-in for the AMap map SDK's UiSettings: which map controls are shown (plain stand-in; the real SDK
// is a map renderer that cannot be had here, so there are no controls to show).
package com.amap.api.maps;

public final class UiSettings {

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
