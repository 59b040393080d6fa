// Stand-in for the AMap map SDK's MapView. The real SDK is a map renderer that cannot be had here; this is a
// plain view holding its AMap, which keeps what is drawn; with nothing to render, create, resume,
// pause and save have no work. Destroying it turns my-location off (which
// deactivates the location source) and clears the map.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

    private final AMap map = new AMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        map.setMyLocationEnabled(false);
        map.clear();
    }
}
