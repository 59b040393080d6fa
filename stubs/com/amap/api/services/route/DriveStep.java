// Stand-in for the AMap search SDK's DriveStep: one leg of a planned drive, with its line, road and
// instruction (plain stand-in; the real SDK is a web service that cannot be had here).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DriveStep {

    private final List<LatLonPoint> polyline;
    private final String road;
    private final String action;
    private final String instruction;

    DriveStep(List<LatLonPoint> polyline, String road, String action, String instruction) {
        this.polyline = polyline;
        this.road = road;
        this.action = action;
        this.instruction = instruction;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }

    public String getRoad() {
        return road;
    }

    public String getAction() {
        return action;
    }

    public String getInstruction() {
        return instruction;
    }
}
