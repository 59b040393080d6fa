// Stand-in for xUtils 2's BitmapUtils (image loader). Only the one member called is here: b(int), which
// sets the default image shown while or when a load fails, kept by resource id.
package com.lidroid.xutils;

import android.content.Context;

public class BitmapUtils {

    private int defaultImage;

    public BitmapUtils(Context context) {
    }

    public BitmapUtils b(int resourceId) {
        defaultImage = resourceId;
        return this;
    }
}
