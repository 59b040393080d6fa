// Stand-in for the AMap search SDK's GeocodeSearch. The real SDK is a web service that cannot be had
// here; this plain stand-in hands the query ("city" + "address") on to android.location.Geocoder off
// the caller's thread and reports on the main looper: 1000 with the places found, 1800 when nothing
// was found, 1804 when the geocoder is missing or fails, 1901 for an empty address.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

    private static final int MAX_RESULTS = 5;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        if (TextUtils.isEmpty(query.getLocationName())) {
            deliver(null, 1901);
            return;
        }
        if (!Geocoder.isPresent()) {
            deliver(null, 1804);
            return;
        }
        final String name = (query.getCity() == null ? "" : query.getCity()) + query.getLocationName();
        final Geocoder geocoder = new Geocoder(context);
        if (Build.VERSION.SDK_INT >= 33) {
            geocoder.getFromLocationName(name, MAX_RESULTS, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    deliver(addresses, 1000);
                }

                @Override
                public void onError(String errorMessage) {
                    deliver(null, 1804);
                }
            });
            return;
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    deliver(geocoder.getFromLocationName(name, MAX_RESULTS), 1000);
                } catch (IOException e) {
                    deliver(null, 1804);
                }
            }
        }.start();
    }

    private void deliver(List<Address> found, int code) {
        final List<GeocodeAddress> places = new ArrayList<GeocodeAddress>();
        if (found != null) {
            for (Address address : found) {
                if (address.hasLatitude() && address.hasLongitude()) {
                    String line = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : address.getFeatureName();
                    places.add(new GeocodeAddress(new LatLonPoint(address.getLatitude(), address.getLongitude()), line));
                }
            }
        }
        final int rCode = code == 1000 && places.isEmpty() ? 1800 : code;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGeocodeSearched(new GeocodeResult(places), rCode);
                }
            }
        });
    }
}
