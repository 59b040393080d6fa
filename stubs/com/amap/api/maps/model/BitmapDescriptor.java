// Stand-in for the AMap map SDK's BitmapDescriptor: a marker or line image, as a bitmap or a drawable
// resource id (plain stand-in; the real SDK is a map renderer that cannot be had here).
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    final Bitmap bitmap;
    final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }
}
