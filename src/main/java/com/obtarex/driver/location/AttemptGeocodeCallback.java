/*
 * Reports one geocoding attempt's number, success flag and coordinates.
 */
package com.obtarex.driver.location;

/**
 * 地理编码结果回调接口
 */
public interface AttemptGeocodeCallback {

    void onGeocodeAttemptResult(int count, boolean isSuccess, double latitude, double longitude);

}
