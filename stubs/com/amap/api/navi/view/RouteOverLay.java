// Stand-in for the AMap navigation SDK's RouteOverLay: draws a planned AMapNaviPath on an AMap as one
// line with start and end markers, and moves the camera to show it all (plain stand-in; the real
// SDK is a map renderer that cannot be had here).
package com.amap.api.navi.view;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class RouteOverLay {

    private static final int SPAN_PADDING = 100;

    private final AMap map;
    private AMapNaviPath path;

    public RouteOverLay(AMap map, AMapNaviPath path, Context context) {
        this.map = map;
        this.path = path;
    }

    public void setAMapNaviPath(AMapNaviPath path) {
        this.path = path;
    }

    public void addToMap() {
        if (path == null || path.getCoordList().isEmpty()) {
            return;
        }
        List<LatLng> points = points();
        map.addPolyline(new PolylineOptions().addAll(points));
        map.addMarker(new MarkerOptions().position(points.get(0)).title("起点"));
        map.addMarker(new MarkerOptions().position(points.get(points.size() - 1)).title("终点"));
    }

    public void zoomToSpan() {
        if (path == null || path.getCoordList().isEmpty()) {
            return;
        }
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        for (LatLng point : points()) {
            bounds.include(point);
        }
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), SPAN_PADDING));
    }

    private List<LatLng> points() {
        List<LatLng> points = new ArrayList<LatLng>();
        for (NaviLatLng point : path.getCoordList()) {
            points.add(new LatLng(point.getLatitude(), point.getLongitude()));
        }
        return points;
    }
}
