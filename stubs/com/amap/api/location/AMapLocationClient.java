// Stand-in for the AMap location SDK's AMapLocationClient. The real SDK is a location device and web
// service; this plain stand-in takes its fixes from Android's LocationManager, so the host's location
// is the device's: GPS for Device_Sensors, every enabled provider for Hight_Accuracy. It reports the
// newest fix once, or at the option's interval, on the main looper; with no fix a non-zero code
// (12 no permission, 13 no provider has a fix, 14 no GPS fix, 15 a mock fix refused). Once mode waits
// up to 30 s for a first fix before it reports none.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapLocationClient {

    private static final long ONCE_TIMEOUT = 30000;
    private static final long ONCE_RETRY = 1000;

    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new CopyOnWriteArrayList<AMapLocationListener>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private volatile boolean started;
    private long startTime;

    // The device works out fixes only for the providers asked for; the ticks read them back.
    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
        }
    };

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            report();
        }
    };

    public AMapLocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void startLocation() {
        stopLocation();
        started = true;
        startTime = SystemClock.elapsedRealtime();
        try {
            for (String provider : providers()) {
                locationManager.requestLocationUpdates(provider, option.getInterval(), 0f, updates, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // reported by the first tick
        }
        handler.post(tick);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(tick);
        locationManager.removeUpdates(updates);
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }

    private List<String> providers() {
        if (option.getLocationMode() == AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
            List<String> gps = new ArrayList<String>();
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                gps.add(LocationManager.GPS_PROVIDER);
            }
            return gps;
        }
        return locationManager.getProviders(true);
    }

    private void report() {
        if (!started) {
            return;
        }
        AMapLocation result;
        try {
            Location fix = null;
            for (String provider : providers()) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (fix == null || last.getTime() > fix.getTime())) {
                    fix = last;
                }
            }
            if (fix == null && option.isOnceLocation() && SystemClock.elapsedRealtime() - startTime < ONCE_TIMEOUT) {
                handler.postDelayed(tick, ONCE_RETRY);
                return;
            }
            if (fix == null) {
                boolean gpsOnly = option.getLocationMode() == AMapLocationClientOption.AMapLocationMode.Device_Sensors;
                result = gpsOnly ? new AMapLocation(LocationManager.GPS_PROVIDER, 14, "no GPS fix")
                        : new AMapLocation("", 13, "no provider has a fix");
            } else if (fix.isFromMockProvider() && !option.isMockEnable()) {
                result = new AMapLocation(fix.getProvider(), 15, "mock location refused");
            } else {
                result = new AMapLocation(fix);
            }
        } catch (SecurityException e) {
            result = new AMapLocation("", 12, "no location permission");
        }
        if (option.isOnceLocation()) {
            stopLocation();
        } else {
            handler.postDelayed(tick, option.getInterval());
        }
        for (AMapLocationListener listener : listeners) {
            listener.onLocationChanged(result);
        }
    }
}
