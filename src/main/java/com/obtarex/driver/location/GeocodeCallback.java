/*
 * Delivers a geocoding outcome as a success flag and coordinates.
 */
package com.obtarex.driver.location;

/**
 * 地理编码结果回调接口
 */
public interface GeocodeCallback {

    void onGeocodeResult(boolean isSuccess, double latitude, double longitude);

}
