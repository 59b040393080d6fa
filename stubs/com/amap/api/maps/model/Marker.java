// Stand-in for the AMap map SDK's Marker: a marker kept by its AMap, made from MarkerOptions, with the
// position and snippet read back (plain stand-in; the real SDK is a map renderer that cannot be had here).
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {

    private final List<Marker> owner;
    private LatLng position;
    private String snippet;

    public Marker(MarkerOptions options, List<Marker> owner) {
        this.owner = owner;
        position = options.position;
        snippet = options.snippet;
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

    public void setTitle(String title) {
        // only a map renderer shows the title; nothing here reads it
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setVisible(boolean visible) {
        // only a map renderer shows or hides it; nothing here reads it
    }

    public void showInfoWindow() {
        // drawn by a map renderer from the AMap's InfoWindowAdapter; this stand-in draws nothing
    }
}
