// Stand-in for xUtils 2's BitmapUtils (image loader). Only the one member called is here: configDefaultLoadingImage(int), which
// sets the default image for loads; the app loads nothing through it, so nothing keeps the image.
package com.lidroid.xutils;

import android.content.Context;

public class BitmapUtils {

    public BitmapUtils(Context context) {
    }

    public BitmapUtils configDefaultLoadingImage(int resourceId) {
        return this;
    }
}
