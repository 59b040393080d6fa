/*
 * Helpers for AMap location: building and applying client options, checking coordinates for
 * validity, and turning metres and seconds into Chinese display text with NavTextConstants units.
 * The instance is a lazily created singleton. The three option methods set the same fixed flags
 * and differ only in mode, interval and once-location. The validity checks reject NaN and infinite
 * values and coordinates within 0.000001 of zero, whether a LatLng, a single value or a
 * "longitude,latitude" string.
 */
package com.obtarex.driver.location;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.model.LatLng;
import com.obtarex.driver.util.Logger;
import com.obtarex.driver.util.StringUtils;

import java.text.DecimalFormat;

public class AmapLocationUtil {

    private static final String TAG = "AmapUtil";

    /**
     * Replaced on every getInstance call, so it always holds the most recently passed context.
     */
    private static Context appContext;

    private AmapLocationUtil() {
    }

    /**
     * 单例实例化
     */
    private static class InstanceHolder {
        /**
         * Created on the first getInstance call through the holder idiom.
         */
        private static AmapLocationUtil INSTANCE = new AmapLocationUtil();
    }

    public static synchronized AmapLocationUtil getInstance(Context context) {
        appContext = context;
        return InstanceHolder.INSTANCE;
    }

    // 定位参数
    public void applyLocationOption(AMapLocationClientOption.AMapLocationMode locationMode, AMapLocationClient locationClient, int onceInterval_s) {
        // onceInterval_s is in seconds; for example, 3 yields a 3000 ms update interval on the
        // given client.
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(locationMode);
        locationOption.setNeedAddress(true);
        locationOption.setOnceLocation(false);
        locationOption.setWifiActiveScan(true);
        locationOption.setMockEnable(false);
        locationOption.setInterval(onceInterval_s * 1000);
        locationClient.setLocationOption(locationOption);
    }

    // 定位参数
    public void applyHighAccuracyOption(AMapLocationClient locationClient) {
        // Applies fixed continuous Hight_Accuracy updates every 2 s.
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setNeedAddress(true);
        locationOption.setOnceLocation(false);
        locationOption.setWifiActiveScan(true);
        locationOption.setMockEnable(false);
        locationOption.setInterval(2 * 1000);
        locationClient.setLocationOption(locationOption);
    }

    // 定位参数
    public void applyOnceOption(AMapLocationClient locationClient, boolean isOnce) {
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setNeedAddress(true);
        // With isOnce true the client returns a single fix. With false it repeats every 2 s.
        locationOption.setOnceLocation(isOnce);
        locationOption.setWifiActiveScan(true);
        locationOption.setMockEnable(false);
        locationOption.setInterval(2 * 1000);
        locationClient.setLocationOption(locationOption);
    }

    /**
     * 可用性判断
     */
    public boolean isValidLatLng(LatLng latLng) {
        // A null point is invalid.
        if (null == latLng) {
            return false;
        }
        boolean isValid = true;
        String tempLatitude = "" + latLng.latitude;
        String tempLongitude = "" + latLng.longitude;
        // Only the pair (0,0) is rejected by the zero test, so (0, 116.4) still counts as valid.
        if ("NaN".equals(tempLatitude) || "NaN".equals(tempLongitude)
                || Double.isInfinite(latLng.latitude)
                || Double.isInfinite(latLng.longitude)
                || Double.isNaN(latLng.latitude)
                || Double.isNaN(latLng.longitude)
                || (Math.abs(latLng.latitude - 0) < 0.000001 && Math.abs(latLng.longitude - 0) < 0.000001)) {
            isValid = false;
        }
        return isValid;
    }

    public boolean isValidCoordinate(double latitudeOrLongitude) {
        boolean isValid = true;
        String tempLatitude = latitudeOrLongitude + "";
        // A single value near zero fails on its own, for example 0.0000005 or an exact 0.0.
        if ("NaN".equals(tempLatitude)
                || Double.isInfinite(latitudeOrLongitude)
                || Double.isNaN(latitudeOrLongitude)
                || Math.abs(latitudeOrLongitude - 0) < 0.000001) {
            isValid = false;
        }
        return isValid;
    }

    public boolean isValidLatLngString(String latLng) {
        Logger.debug(TAG, "++++需要判断的latLng:  " + latLng);
        boolean isValid = true;
        double latitude = 0;
        double longitude = 0;

        if (StringUtils.isNullOrEmpty(latLng)) {
            Logger.debug(TAG, "++++需要判断的latLng++++不合法");
            return false;
        }

        // The expected format is "longitude,latitude", e.g. "116.4,39.9". Input without a comma
        // or with a non-numeric part is not valid. An empty part stays 0.
        String[] latlng = latLng.split(",");
        try {
            // Index 1 throws when there is no comma, for example "116.4". Java's split drops
            // trailing empty parts, so "116.4," also has one element and is invalid. ",39.9"
            // leaves longitude 0 but passes, because only both being zero is rejected.
            if (!StringUtils.isNullOrEmpty(latlng[1])) {
                latitude = Double.parseDouble(latlng[1]);
            }
            if (!StringUtils.isNullOrEmpty(latlng[0])) {
                longitude = Double.parseDouble(latlng[0]);
            }
        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
            Logger.debug(TAG, "++++需要判断的latLng++++不合法");
            return false;
        }

        Logger.debug(TAG, "++++判断后的latLng:  " + latitude + "," + longitude);

        String tempLatitude = latitude + "";
        String tempLongitude = longitude + "";
        // Applies the same rule as isValidLatLng to the parsed pair.
        if ("NaN".equals(tempLatitude) || "NaN".equals(tempLongitude)
                || Double.isInfinite(latitude) || Double.isInfinite(longitude)
                || Double.isNaN(latitude) || Double.isNaN(longitude)
                || (Math.abs(latitude - 0) < 0.000001 && Math.abs(longitude - 0) < 0.000001)) {
            isValid = false;
        }

        if (isValid) {
            Logger.debug(TAG, "++++需要判断的latLng++++合法");
        } else {
            Logger.debug(TAG, "++++需要判断的latLng++++不合法");
        }
        return isValid;
    }

    /**
     * 格式化距离，单位为公里
     *
     * @param distance 距离，米为单位
     * @return 格式化后距离字符串
     */
    public static String formatDistance(int distance) {
        // Gives one decimal place, for example 1.86 becomes "1.9".
        DecimalFormat fnum = new DecimalFormat("##0.0");

        String distanceStr = "";
        // Above 10000 the kilometres are truncated by integer division, so 12345 becomes 12公里.
        // Between 1001 and 10000 one decimal is kept, so 1860 becomes 1.9公里. Exactly 1000 falls
        // through to the metre branch and becomes 1000米.
        if (distance > 10000) {
            distanceStr = (distance / 1000) + NavTextConstants.KILOMETER;
        } else if (distance > 1000) {
            float dd = (float) distance / 1000;
            String str = fnum.format(dd);
            distanceStr = str + NavTextConstants.KILOMETER;
        } else if (distance > 100) {
            // Rounds down to a multiple of 50, so 345 becomes 300米.
            int dd = distance / 50 * 50;
            distanceStr = dd + NavTextConstants.METER;
        } else {
            // Rounds down to a multiple of 10, so 85 becomes 80米. Values from 0 to 9 give 0, which
            // is raised to 10米.
            int dd = distance / 10 * 10;
            if (dd == 0) {
                dd = 10;
            }
            distanceStr = dd + NavTextConstants.METER;
        }
        return distanceStr;
    }

    /**
     * 格式化到达时间，单位为小时、分钟
     *
     * @param second 时间，秒为单位
     * @return 格式化后时间字符串
     */
    public static String formatDuration(int second) {
        String timeStr;
        // 3661 becomes 1小时1分钟 and 7200 becomes 2小时0分钟. Exactly 3600 is not greater than 3600, so
        // it becomes 60分钟. 59 becomes 59秒.
        if (second > 3600) {
            timeStr = second / 3600 + "小时" + (second % 3600) / 60 + "分钟";
        } else if (second >= 60) {
            timeStr = second / 60 + "分钟";
        } else {
            timeStr = second + "秒";
        }
        return timeStr;
    }

}
