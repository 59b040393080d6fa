// Stand-in for the AMap map SDK's LocationSource: where the map takes "my location" from; the map activates
// it when my-location is enabled (plain stand-in; the real SDK is a map renderer).
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
