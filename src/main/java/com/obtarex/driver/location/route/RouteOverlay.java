/*
 * Base for route overlays on a map: it keeps the map, the start and end points, and lists of the
 * markers and polylines it added, so clear can remove them all. Subclasses set map, startPoint and
 * endPoint, then add shapes through addMarker and addPolyline, which record what the map returns.
 * zoomToFit animates the camera to computeBounds, which subclasses may widen. Line width, color
 * and icons come from overridable getters.
 */
package com.obtarex.driver.location.route;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.obtarex.driver.R;

import java.util.ArrayList;
import java.util.List;

class RouteOverlay {

    protected AMap map;
    protected Marker startMarker;
    protected Marker endMarker;
    /**
     * Holds only markers added through addMarker; start and end markers are kept in their own
     * fields.
     */
    protected List<Marker> markers = new ArrayList<Marker>();
    private Context context;
    protected List<Polyline> polylines = new ArrayList<Polyline>();
    protected LatLng startPoint;
    protected LatLng endPoint;
    /**
     * Read by subclasses when creating markers, so markers made after setMarkersVisible start in
     * that state.
     */
    protected boolean visible = true;
    private Bitmap cachedBitmap1;

    public RouteOverlay(Context context) {
        this.context = context;
    }

    /**
     * Shapes are removed from the map before the lists are emptied, so a second call has nothing
     * left to remove; the start and end marker fields keep their references after removal.
     */
    public void clear() {
        if (startMarker != null) {
            startMarker.remove();
        }
        if (endMarker != null) {
            endMarker.remove();
        }
        for (Marker marker : markers) {
            marker.remove();
        }
        for (Polyline line : polylines) {
            line.remove();
        }
        markers.clear();
        polylines.clear();
        recycleBitmaps();
    }

    private void recycleBitmaps() {
        // Each bitmap is recycled once and its field nulled, so a repeat call skips it.
        if (cachedBitmap1 != null) {
            cachedBitmap1.recycle();
            cachedBitmap1 = null;
        }
        if (cachedBitmap2 != null) {
            cachedBitmap2.recycle();
            cachedBitmap2 = null;
        }
        if (cachedBitmap3 != null) {
            cachedBitmap3.recycle();
            cachedBitmap3 = null;
        }
        if (cachedBitmap4 != null) {
            cachedBitmap4.recycle();
            cachedBitmap4 = null;
        }
        if (cachedBitmap5 != null) {
            cachedBitmap5.recycle();
            cachedBitmap5 = null;
        }
    }

    protected BitmapDescriptor getStartIcon() {
        return BitmapDescriptorFactory.fromResource(R.drawable.amap_start);
    }

    protected BitmapDescriptor getEndIcon() {
        return BitmapDescriptorFactory.fromResource(R.drawable.amap_end);
    }

    protected BitmapDescriptor getCarIcon() {
        return BitmapDescriptorFactory.fromResource(R.drawable.amap_car);
    }

    private Bitmap cachedBitmap2;
    private Bitmap cachedBitmap3;
    private Bitmap cachedBitmap4;
    private Bitmap cachedBitmap5;

    protected void addStartEndMarkers() {
    	
        
        // Needs map, startPoint and endPoint set first; a null map throws here.
        startMarker = map.addMarker(new MarkerOptions().position(startPoint)
		.icon(getStartIcon()).title("起点"));
        
        endMarker = map.addMarker(new MarkerOptions().position(endPoint)
                .icon(getEndIcon()).title("终点"));
    }

    public void zoomToFit() {
        // Does nothing until a start point and map are set; any failure in bounds or camera is
        // printed and ignored.
        if(startPoint!=null&&map!=null) {
            try {

                LatLngBounds bounds = computeBounds();//bounds为包含所有点的最小范围
                // The 50 is padding in pixels between the bounds and the map edge.
                map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    protected LatLngBounds computeBounds() {
        LatLngBounds.Builder b = LatLngBounds.builder();
        b.include(new LatLng(startPoint.latitude, startPoint.longitude));
        b.include(new LatLng(endPoint.latitude, endPoint.longitude));
        return b.build();
    }

    public void setMarkersVisible(boolean show) {
        try {
            // Only markers in the list change; the start and end markers are untouched.
            visible = show;
            if (markers != null && markers.size() > 0) {
                for (int i = 0; i < markers.size(); i++) {
                    markers.get(i).setVisible(show);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    protected void addMarker(MarkerOptions options) {
        if (options == null) {
            return;
        }
        // A null return from the map is not recorded, so clear never sees it.
        Marker marker = map.addMarker(options);
        if (null != marker) {
            markers.add(marker);
        }
    }

    protected void addPolyline(PolylineOptions options) {
        if (options == null) {
            return;
        }
        Polyline polyline = map.addPolyline(options);
        if (polyline != null) {
            polylines.add(polyline);
        }
    }

    protected float getLineWidth() {
        return 18f;
    }

    protected int getLineColor() {
        // Parsed again on each call; every plain segment line and the combined line use this
        // color.
        return Color.parseColor("#31B9F7");
    }
}
