/*
 * Static helpers for the route code: converting between the search service's LatLonPoint and the
 * map's LatLng, reading a whole stream into bytes, and scaling a bitmap.
 */
package com.obtarex.driver.location.route;

import android.graphics.Bitmap;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

class MapUtils {

	/**
	 * Public and not final, so a change affects every later readAll call.
	 */
	public static int bufferSize = 2048;

	public static byte[] readAll(InputStream inputStream) throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[bufferSize];
		int n = 0;
		// read returns -1 only at the end of the stream, and each chunk of n bytes is copied, so
		// short reads are handled; the stream is left open for the caller.
		while ((n = inputStream.read(buffer, 0, bufferSize)) != -1) {
			output.write(buffer, 0, n);
		}
		return output.toByteArray();
	}

	public static LatLonPoint toLonPoint(LatLng latLon) {
		return new LatLonPoint(latLon.latitude, latLon.longitude);

	}

	public static LatLng toLatLng(LatLonPoint latLon) {
		return new LatLng(latLon.getLatitude(), latLon.getLongitude());
	}

	public static ArrayList<LatLng> toLatLngList(List<LatLonPoint> pointList) {
		ArrayList<LatLng> lineShapeLatLng = new ArrayList<LatLng>();
		for (LatLonPoint latlon : pointList) {
			lineShapeLatLng.add(toLatLng(latlon));
		}
		return lineShapeLatLng;
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Sizes are truncated toward zero: a 101-pixel side at scale 0.5 becomes 50.
		return Bitmap.createScaledBitmap(bitmap, (int) (width * scale),
				(int) (height * scale), true);
	}

}
