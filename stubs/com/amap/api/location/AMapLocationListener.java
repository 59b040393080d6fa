// Stand-in for the AMap location SDK's AMapLocationListener (plain stand-in: see AMapLocationClient).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
