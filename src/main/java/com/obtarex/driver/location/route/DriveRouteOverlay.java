/*
 * Draws a driving route from a route-search result onto a map: a connector from the start point to
 * the first step, each step's polyline, and a connector from the last step to the end point, plus
 * start, end, per-step and waypoint markers. Each piece is drawn as its own plain line. The same
 * points are also gathered in order into one textured polyline, which is added last. The
 * constructor must set the map, start and end before addToMap runs, and it makes this object the
 * map's info window adapter. clear removes everything addToMap added, waypoint markers included.
 */
package com.obtarex.driver.location.route;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.obtarex.driver.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线覆盖物，绘制起终点、路线与途经点
 */
public class DriveRouteOverlay extends RouteOverlay  implements
        AMap.InfoWindowAdapter {

    /**
     * The ordered steps of this path supply the drawn geometry; if it is null, or a step has an
     * empty polyline, addToMap throws and its catch stops drawing at that point.
     */
    private DrivePath drivePath;
    /**
     * May be null when built by the six-argument constructor; null entries are skipped when
     * markers are made.
     */
    private List<LatLonPoint> waypoints;
    /**
     * Waypoint markers are tracked here, not in the base markers list, so setMarkersVisible leaves
     * them alone and only this class's clear removes them.
     */
    private List<Marker> waypointMarkers = new ArrayList<Marker>();
    /**
     * Read when waypoint markers are created, so calling setWaypointsVisible before addToMap also
     * controls markers made later.
     */
    private boolean waypointsVisible = true;
    /**
     * The base class keeps its context private, so getInfoWindow inflates with this copy.
     */
    private Context context;
    /**
     * Given to the end marker as its snippet, which fillInfoWindow then shows.
     */
    private String snippet ;

    /**
     * Collects every point in drawing order for the single textured route line;
     * initPolylineOptions replaces it on each addToMap.
     */
    private PolylineOptions polylineOptions;


    public DriveRouteOverlay(Context context, AMap amap, String iconTiltle, DrivePath path,
                             LatLonPoint start, LatLonPoint end, List<LatLonPoint> wayPoints) {
        super(context);
        this.map = amap;
        snippet = iconTiltle;
        drivePath = path;
        startPoint = MapUtils.toLatLng(start);
        endPoint = MapUtils.toLatLng(end);
        waypoints = wayPoints;
        this.context = context;
        // Replaces any adapter already set on this map, so info windows of all its markers, not
        // only this route's, use this overlay's layout.
        map.setInfoWindowAdapter(this);
    }

    public DriveRouteOverlay(Context context, AMap amap, String iconTiltle, DrivePath path,
                             LatLonPoint start, LatLonPoint end) {
        this(context, amap, iconTiltle,  path, start, end, null);
        this.context = context;
    }

    /**
     * 绘制这条线路的起点、终点、路线集合、转弯点
     */
    public void addToMap() {
        // Without this reset, a second addToMap would keep appending to the previous run's points.
        initPolylineOptions();
        try {
            List<DriveStep> driveSteps = drivePath.getSteps();
            // With steps A (a1,a2,a3) and B (b1,b2), the combined line receives start,a1, then
            // a1,a2,a3, then b1,b2, then b2,end. Consecutive steps are joined inside the combined
            // line, while the separate plain lines leave any gap between a3 and b1 undrawn.
            for (int i = 0; i < driveSteps.size(); i++) {
                DriveStep drivestep = driveSteps.get(i);
                LatLng latLng = MapUtils.toLatLng(getStepStartPoint(drivestep));
                // The connector from the start point is drawn on the first step, also when the
                // path has only one step.
                if (i==0) {
                    drawSegment(startPoint, latLng);
                }
                addStepMarker(drivestep, latLng);
                //连接路线（正常车行的交通的线路）
                drawStepPolyline(drivestep);

                // The last step, which is also the first when there is only one, gets a connector
                // from its final point to the end point; an empty step list draws no connectors.
                if (i == driveSteps.size() - 1) {
                    drawLine(getStepEndPoint(drivestep), endPoint);
                }
            }
            //创建起点与终点Marker
            addStartEndMarkers();
            // Start and end markers go straight onto the map rather than into the base markers
            // list, so the setMarkersVisible call below does not hide them.
            endMarker.setTitle("");
            endMarker.setSnippet("");
            endMarker.setSnippet(snippet);
            // Opening the end marker's window puts the snippet on screen as soon as drawing
            // finishes.
            endMarker.showInfoWindow();

            //如果存在途经点就添加途经点Marker
            addWaypointMarkers();
            //添加路线
            drawPolyline();

        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Runs outside the try, so even after a failed draw every step marker is hidden; start,
        // end and waypoint markers are not in that list and stay visible.
        super.setMarkersVisible(false);
    }

    @Override
    public View getInfoContents(Marker marker) {
        // No content is built here; the whole window view comes from getInfoWindow.
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // A fresh view is inflated for each window request; the null parent leaves it unattached.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.custom_info_window_passenger_location_2, null);
        fillInfoWindow(marker, view);
        return view;
    }

    /**
     * 绑定信息窗体数据(片段内容)
     */
    public void fillInfoWindow(final Marker marker, View view) {

        //信息窗体的内容
        String content = marker.getSnippet();
        // Only the snippet is shown; a marker's title is not written into the window.
        TextView content_view = (TextView) view.findViewById(R.id.tv_snippet);
        content_view.setText(content);


    }

    /**
     * 初始化有关属性，重点是UseTexture(true)与CustomTexture
     */
    private void initPolylineOptions() {
        polylineOptions = null;
        polylineOptions = new PolylineOptions();
        polylineOptions.color(getLineColor()).width(getLineWidth());
        // With setUseTexture, this drawable paints the combined route line; the color and width
        // set just above apply to the same options.
        BitmapDescriptor textureEmpty = BitmapDescriptorFactory.fromResource(R.drawable.map_alr_night);
        polylineOptions.setCustomTexture(textureEmpty);
        polylineOptions.setUseTexture(true);

    }

    /**
     * 添加
     */
    private void drawPolyline() {
        addPolyline(polylineOptions);
    }

    /**
     * 两个步骤首尾不相连时画连接线
     *
     * @param preDriveStep  上一个步骤
     * @param nextDriveStep 下一个步骤
     */
    private void drawStepConnector(DriveStep preDriveStep, DriveStep nextDriveStep) {
        LatLonPoint startPoint = getStepEndPoint(preDriveStep);
        LatLonPoint endPoint = getStepStartPoint(nextDriveStep);
        if (!startPoint.equals(endPoint)) {
            drawLine(startPoint, endPoint);
        }
    }

    /**
     * get the start point of a DriveStep.
     */
    private LatLonPoint getStepStartPoint(DriveStep driveStep) {
        // Throws IndexOutOfBoundsException when the step's polyline is empty, which ends drawing
        // in addToMap's catch.
        return driveStep.getPolyline().get(0);
    }

    /**
     * get the end point of DriveStep
     */
    private LatLonPoint getStepEndPoint(DriveStep driveStep) {
        // Last point of the step's polyline; an empty list fails the same way as for the start
        // point.
        return driveStep.getPolyline().get(driveStep.getPolyline().size() - 1);
    }

    /**
     * 绘制两点之间的线段
     *
     * @param from 上一个的最后一个定位的点或起点
     * @param to 下一个终点
     */
    private void drawLine(LatLonPoint from, LatLonPoint to) {
        // Each drawLine overload converts whichever argument is a LatLonPoint to a LatLng, then
        // all of them share drawSegment.
        drawSegment(MapUtils.toLatLng(from), MapUtils.toLatLng(to));
    }

    /**
     * 绘制两点之间的线段
     *
     * @param from 上一个的最后一个定位的点或起点
     * @param to 下一个终点
     */
    private void drawLine(LatLng from, LatLonPoint to) {
        drawSegment(from, MapUtils.toLatLng(to));
    }

    /**
     * 绘制两点之间的线段
     *
     * @param from 上一个的最后一个定位的点或起点
     * @param to 下一个终点
     */
    private void drawLine(LatLonPoint from, LatLng to) {
        drawSegment(MapUtils.toLatLng(from), to);
    }

    /**
     * 把两点之间的线段加入整条线路，并单独添加一条用于显示的线段
     *
     * @param from 上一个的最后一个定位的点或起点
     * @param to 下一个终点
     */

    private void drawSegment(LatLng from, LatLng to) {
        //加入整条线路
        polylineOptions.add(from,to);
        //可以用于显示的线
        addPolyline(new PolylineOptions()
                .add(from,to)
                .color(getLineColor()).width(getLineWidth()));
    }

    /**
     * 绘制步骤的线段
     *
     * @param driveStep 绘制步骤的线段
     */
    private void drawStepPolyline(DriveStep driveStep) {
        // The step's points are converted twice: once to append to the combined line and once for
        // the step's own plain line, which the base class tracks.
        polylineOptions.addAll(MapUtils.toLatLngList(driveStep.getPolyline()));
        //可以用于显示的线
        addPolyline(new PolylineOptions()
                .addAll(MapUtils.toLatLngList(driveStep.getPolyline()))
                .color(getLineColor()).width(getLineWidth()));

    }

    /**
     * 添加步骤标记
     */
    private void addStepMarker(DriveStep driveStep, LatLng position) {
        // The marker sits on the step's first point, centered by the 0.5 anchor, with direction
        // and road in the title and the instruction as snippet. It starts with the base visible
        // flag and goes into the markers list.
        addMarker(new MarkerOptions()
                .position(position)
                .title("方向:"
                        + driveStep.getAction() + "\n道路:" + driveStep.getRoad())
                .snippet(driveStep.getInstruction()).visible(visible)
                .anchor(0.5f, 0.5f).icon(getCarIcon()));

    }

    /**
     * 添加中途经点
     */
    private void addWaypointMarkers() {
        // A null or empty list adds nothing.
        if (waypoints != null && waypoints.size() > 0) {
            for (int i = 0; i < waypoints.size(); i++) {
                LatLonPoint waypoint = waypoints.get(i);
                if (waypoint != null) {
                    // Added through the map directly and kept in waypointMarkers, using the
                    // current waypointsVisible flag.
                    Marker wMarker = map.addMarker(new MarkerOptions()
                            .position(
                                    new LatLng(waypoint.getLatitude() , waypoint
                                            .getLongitude() )).visible(waypointsVisible)
                            .icon(getWaypointIcon()).title("途经点"));
                    waypointMarkers.add(wMarker);
                }

            }
        }
    }

    /**
     * 计算地图显示的大小
     */
    @Override
    protected LatLngBounds computeBounds() {
        // Unlike the base version, the box also grows to hold every waypoint, so zoomToFit frames
        // start, end and all waypoints.
        LatLngBounds.Builder b = LatLngBounds.builder();
        b.include(new LatLng(startPoint.latitude , startPoint.longitude ));
        b.include(new LatLng(endPoint.latitude , endPoint.longitude ));
        if (waypoints != null && waypoints.size() > 0) {
            for (int i = 0; i < waypoints.size(); i++) {
                b.include(new LatLng(waypoints.get(i).getLatitude(),
                        waypoints.get(i).getLongitude()));
            }
        }
        return b.build();
    }

    /**
     * 设置途经点的显示和隐藏
     *
     * @param show 途经点的显示 和隐藏
     */
    public void setWaypointsVisible(boolean show) {
        // The flag and the existing markers change together; any failure from a marker update is
        // printed and ignored.
        try {
            waypointsVisible = show;
            if (waypointMarkers != null && waypointMarkers.size() > 0) {
                for (int i = 0; i < waypointMarkers.size(); i++) {
                    waypointMarkers.get(i).setVisible(show);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取途经点的marker图标
     */
    private BitmapDescriptor getWaypointIcon() {
        return BitmapDescriptorFactory
                .fromResource(R.drawable.amap_through);
    }

    @Override
    public void clear() {
        try {
            // Base clear removes the start, end and step markers and every polyline, combined one
            // included; the waypoint markers are removed afterwards and the list emptied, so a
            // repeat call does nothing.
            super.clear();
            if (waypointMarkers != null && waypointMarkers.size() > 0) {
                for (int i = 0; i < waypointMarkers.size(); i++) {
                    waypointMarkers.get(i).remove();
                }
                waypointMarkers.clear();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
