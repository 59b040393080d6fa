/*
 * Singleton that geocodes an address within a city through AMap's asynchronous GeocodeSearch and
 * reports the first returned match to one listener, numbering each attempt. setListener sets the
 * receiver and resets the count to 1. Each geocodeAddress starts a search whose result arrives in
 * onGeocodeSearched. The count advances only when a result list came back, so errors and empty
 * results repeat the current number. Coordinates are checked one by one with
 * AmapLocationUtil.isValidCoordinate.
 */
package com.obtarex.driver.location;

import android.content.Context;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.obtarex.driver.util.Logger;

/**
 * 地理编码-单例
 */
public class AttemptGeocodeManager implements GeocodeSearch.OnGeocodeSearchListener {

    private static String TAG = AttemptGeocodeManager.class.getSimpleName();
    /**
     * Replaced on each getInstance call; used to create every GeocodeSearch.
     */
    private static Context appContext;
    private static AttemptGeocodeManager instance;
    private AttemptGeocodeCallback listener; // 注册监听

    /**
     * Number reported with the next result. It starts at 1 after setListener.
     */
    private int attemptCount = 1;

    private AttemptGeocodeManager() {
    }

    // 单例
    public synchronized static AttemptGeocodeManager getInstance(Context context) {
        Logger.e(TAG, "实例化--地理编码");
        appContext = context;

        if (instance == null) {
            instance = new AttemptGeocodeManager();
        }

        return instance;
    }

    // 设置监听
    public void setListener(AttemptGeocodeCallback listener) {
        Logger.e(TAG, "设置--地理编码----监听");
        // The listener must be set before a search completes, because onGeocodeSearched calls it
        // with no null check.
        this.listener = listener;
        this.attemptCount = 1;
    }

    /**
     * 地理编码
     */
    public void geocodeAddress(String city, String address) {
        Logger.e(TAG, "执行--地理编码----city=" + city + "&&address=" + address);
        // A new search object is created for every call, and this manager receives its result.
        GeocodeSearch geocoderSearch = new GeocodeSearch(appContext);
        geocoderSearch.setOnGeocodeSearchListener(this);
        // name表示地址，第二个参数表示查询城市
        GeocodeQuery query = new GeocodeQuery(address, city);
        geocoderSearch.getFromLocationNameAsyn(query);
    }

    /**
     * 逆地理编码回调
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // do nothing
    }

    /**
     * 地理编码回调
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        // Only rCode 1000 is treated as a completed query. Any other code is reported as failure
        // at 0,0 without advancing the count.
        if (rCode == 1000) {
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null && geocodeResult.getGeocodeAddressList().size() > 0) {
                GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                double latitude = address.getLatLonPoint().getLatitude();
                double longitude = address.getLatLonPoint().getLongitude();
                String addressName = "经纬度值:" + address.getLatLonPoint() + "\n位置描述:" + address.getFormatAddress();
                Logger.debug(TAG, "回调--地理编码----addressName=" + addressName);

                // Each coordinate must pass on its own, so a latitude near 0 fails even with a
                // valid longitude. On failure the returned values are still passed along.
                if (AmapLocationUtil.getInstance(appContext).isValidCoordinate(latitude) && AmapLocationUtil.getInstance(appContext).isValidCoordinate(longitude)) {
                    Logger.debug(TAG, "回调--地理编码----success!!!----返回了合法的经纬度信息");
                    listener.onGeocodeAttemptResult(attemptCount, true, latitude, longitude);
                } else {
                    Logger.debug(TAG, "回调--地理编码----failed!!!----不合法的经纬度");
                    listener.onGeocodeAttemptResult(attemptCount, false, latitude, longitude);
                }
                // After setListener, the first two results report 1 and 2; an error in between
                // reports the current number again.
                attemptCount++;
            } else {
                Logger.debug(TAG, "回调--地理编码----failed!!!----查询不到结果");
                listener.onGeocodeAttemptResult(attemptCount, false, 0, 0);
            }

        } else {
            Logger.debug(TAG, "回调--地理编码----failed!!!----查询错误,rCode=" + rCode);
            listener.onGeocodeAttemptResult(attemptCount, false, 0, 0);
        }
    }

}
