// Stand-in for the AMap search SDK's DrivePath: the steps of a planned drive (plain stand-in; the
// real SDK is a web service that cannot be had here).
package com.amap.api.services.route;

import java.util.List;

public class DrivePath {

    private final List<DriveStep> steps;

    DrivePath(List<DriveStep> steps) {
        this.steps = steps;
    }

    public List<DriveStep> getSteps() {
        return steps;
    }
}
