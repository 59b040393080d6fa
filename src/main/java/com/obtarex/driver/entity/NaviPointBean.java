/*
 * Carries a named navigation point with latitude, longitude, altitude and heading across Android
 * Parcels. writeToParcel and the Parcel constructor, which is reached through CREATOR, must handle
 * the fields in the same order.
 */
package com.obtarex.driver.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class NaviPointBean implements Parcelable {
    public String name;
    public double latitude;
    public double longitude;
    public double altitude;
    public double heading;

    public NaviPointBean() {

    }

    /**
     * Zero tells Android that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.name);
        out.writeDouble(this.latitude);
        out.writeDouble(this.longitude);
        out.writeDouble(this.altitude);
        out.writeDouble(this.heading);
    }

    public static final Creator<NaviPointBean> CREATOR = new Creator<NaviPointBean>() {
        @Override
        public NaviPointBean createFromParcel(Parcel in) {
            return new NaviPointBean(in);
        }

        @Override
        public NaviPointBean[] newArray(int size) {
            return new NaviPointBean[size];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, the name and then the four
     * doubles; swapping two doubles here would silently exchange their values.
     */
    protected NaviPointBean(Parcel in) {
        this.name = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.altitude = in.readDouble();
        this.heading = in.readDouble();
    }
}
