/*
 * Pairs a map position, held as an AMap LatLng, with two text values, num and info, all exposed as
 * public mutable fields for direct reading and writing.
 */
package com.obtarex.driver.entity;

import com.amap.api.maps.model.LatLng;

import java.io.Serializable;

public class MarkerBean implements Serializable {
    public LatLng latLng;
    public String num;
    public String info;

    public MarkerBean() {
    }

    public MarkerBean(LatLng latLng, String num, String info) {
        this.latLng = latLng;
        this.num = num;
        this.info = info;
    }

    @Override
    public String toString() {
        return "MarkerBean{" +
                "latLng=" + latLng +
                ", num='" + num + '\'' +
                ", info='" + info + '\'' +
                '}';
    }
}
