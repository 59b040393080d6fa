/*
 * Singleton that geocodes an address within a city through AMap's asynchronous GeocodeSearch and
 * passes the first match to a single listener. Each call to geocodeAddress or geocodeAddressAlt
 * starts an independent search whose result comes back through onGeocodeSearched. The result is
 * delivered to whichever listener is set when the callback runs, so a later setListener redirects
 * searches that are still pending. Each coordinate must pass AmapLocationUtil.isValidCoordinate
 * for success. Errors and empty results report failure at 0,0.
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
public class GeocodeManager implements GeocodeSearch.OnGeocodeSearchListener {

    private static String TAG = GeocodeManager.class.getSimpleName();
    private static Context appContext;
    private static GeocodeManager instance;
    private GeocodeCallback listener; // 注册监听

    private GeocodeManager() {
    }

    // 单例
    public synchronized static GeocodeManager getInstance(Context context) {
        Logger.e(TAG, "实例化--地理编码");
        // Every call replaces the stored context that later searches are created with.
        appContext = context;
        if (instance == null) {
            instance = new GeocodeManager();
        }
        return instance;
    }

    // 设置监听
    public void setListener(GeocodeCallback listener) {
        Logger.e(TAG, "设置--地理编码----监听");
        // Must be set before any result arrives, because onGeocodeSearched calls it directly.
        this.listener = listener;
    }

    /**
     * 地理编码
     */
    public void geocodeAddress(String city, String address) {
        Logger.e(TAG, "执行--地理编码----city=" + city + "&&address=" + address);
        // Each search gets its own GeocodeSearch, but all of them report to this single manager.
        GeocodeSearch geocoderSearch = new GeocodeSearch(appContext);
        geocoderSearch.setOnGeocodeSearchListener(this);
        // name表示地址，第二个参数表示查询城市
        GeocodeQuery query = new GeocodeQuery(address, city);
        geocoderSearch.getFromLocationNameAsyn(query);
    }

    /**
     * 地理编码，与 geocodeAddress 相同
     */
    public void geocodeAddressAlt(String city, String address) {
        // Builds the same query as geocodeAddress. Its result arrives through the same callback,
        // so the listener cannot tell which method started it.
        Logger.e(TAG, "执行--地理编码----city=" + city + "&&address=" + address);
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
        // Only rCode 1000 leads to reading the result. Every other code reports failure with 0,0.
        if (rCode == 1000) {
            // A null result, a null list or an empty list all count as no match.
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null && geocodeResult.getGeocodeAddressList().size() > 0) {
                // Only the first match is used; any further matches are ignored.
                GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                double latitude = address.getLatLonPoint().getLatitude();
                double longitude = address.getLatLonPoint().getLongitude();
                String addressName = "经纬度值:" + address.getLatLonPoint() + "\n位置描述:" + address.getFormatAddress();
                Logger.debug(TAG, "回调--地理编码----addressName=" + addressName);

                // Each value is tested separately, so a point with latitude 0 and a valid
                // longitude is reported as failed.
                if (AmapLocationUtil.getInstance(appContext).isValidCoordinate(latitude) && AmapLocationUtil.getInstance(appContext).isValidCoordinate(longitude)) {
                    Logger.debug(TAG, "回调--地理编码----success!!!----返回了合法的经纬度信息");
                    listener.onGeocodeResult(true, latitude, longitude);
                } else {
                    Logger.debug(TAG, "回调--地理编码----failed!!!----不合法的经纬度");
                    // The failure still carries the returned coordinates, so a receiver can
                    // inspect them.
                    listener.onGeocodeResult(false, latitude, longitude);
                }
            } else {
                Logger.debug(TAG, "回调--地理编码----failed!!!----查询不到结果");
                listener.onGeocodeResult(false, 0, 0);
            }
        } else {
            Logger.debug(TAG, "回调--地理编码----failed!!!----查询错误,rCode=" + rCode);
            listener.onGeocodeResult(false, 0, 0);
        }
    }

}
