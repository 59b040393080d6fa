// Stand-in for the AMap map SDK's Marker: a marker kept by its AMap, made from MarkerOptions (plain
// stand-in; the real SDK is a map renderer that cannot be had here).
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {

    private final List<Marker> owner;
    private final BitmapDescriptor icon;
    private LatLng position;
    private String title;
    private String snippet;
    private boolean visible;

    public Marker(MarkerOptions options, List<Marker> owner) {
        this.owner = owner;
        icon = options.icon;
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        visible = options.visible;
    }

    public void remove() {
        owner.remove(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void showInfoWindow() {
        // drawn by a map renderer from the AMap's InfoWindowAdapter; this stand-in draws nothing
    }
}
