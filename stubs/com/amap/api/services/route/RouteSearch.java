// Stand-in for the AMap search SDK's RouteSearch (plain stand-in; the real SDK plans on a web service
// that cannot be had here): drive planning computes a path through the query's points (start, passed-by
// points, end), one straight step per leg with its length, and hands the result to the listener on the
// main thread, as the SDK's asynchronous call does.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class RouteSearch {

    public static final int DrivingDefault = 0;

    /** the SDK's success code */
    static final int CODE_SUCCESS = 1000;
    /** the SDK's code for an invalid parameter */
    static final int CODE_INVALID_PARAMETER = 1901;

    private static final double EARTH_RADIUS = 6371000.0;

    public interface OnRouteSearchListener {
        void onDriveRouteSearched(DriveRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final List<LatLonPoint> passedByPoints;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.passedByPoints = passedByPoints;
        }
    }

    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        final DriveRouteResult result = plan(query);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDriveRouteSearched(result, result == null ? CODE_INVALID_PARAMETER : CODE_SUCCESS);
                }
            }
        });
    }

    private static DriveRouteResult plan(DriveRouteQuery query) {
        FromAndTo fromAndTo = query == null ? null : query.fromAndTo;
        if (fromAndTo == null || fromAndTo.getFrom() == null || fromAndTo.getTo() == null) {
            return null;
        }
        List<LatLonPoint> points = new ArrayList<LatLonPoint>();
        points.add(fromAndTo.getFrom());
        if (query.passedByPoints != null) {
            points.addAll(query.passedByPoints);
        }
        points.add(fromAndTo.getTo());
        List<DriveStep> steps = new ArrayList<DriveStep>();
        for (int i = 0; i < points.size() - 1; i++) {
            steps.add(leg(points.get(i), points.get(i + 1)));
        }
        List<DrivePath> paths = new ArrayList<DrivePath>();
        paths.add(new DrivePath(steps));
        return new DriveRouteResult(fromAndTo.getFrom(), fromAndTo.getTo(), paths);
    }

    private static DriveStep leg(LatLonPoint a, LatLonPoint b) {
        List<LatLonPoint> line = new ArrayList<LatLonPoint>();
        line.add(a);
        line.add(b);
        return new DriveStep(line, "", "直行", "行驶" + Math.round(distance(a, b)) + "米");
    }

    private static double distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
