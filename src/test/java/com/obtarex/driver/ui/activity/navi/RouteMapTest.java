/*
 * Tests the passenger map screen by installing a Geocoder shadow that answers from a static table
 * of place names. A subclass of the screen records the number drawn into each marker it creates,
 * in the same order as the map's markers. The test grants location permission, simulates a GPS
 * location and gives two orders: one lacks pickup coordinates and one lacks drop-off coordinates.
 * It checks the marker positions and numbers for pickups, then for drop-offs after switching tabs,
 * then after a pause and resume. It also checks the screen after destroy. The waitFor here tests
 * the condition first, then sleeps 20 ms and idles the main looper, failing after 15 s.
 */
package com.obtarex.driver.ui.activity.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.NaviLatLng;
import com.obtarex.driver.AppTestRunner;
import com.obtarex.driver.R;
import com.obtarex.driver.entity.MarkerBean;
import com.obtarex.driver.entity.OrderListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The passenger map: the driver from the device's fix, the orders' numbered points, by coordinates or geocoded. */
@RunWith(AppTestRunner.class)
@Config(shadows = RouteMapTest.PlacesGeocoder.class)
public class RouteMapTest {

	/** The host's geocoder, given the places it knows (name -> lat, lng). */
	@Implements(Geocoder.class)
	public static class PlacesGeocoder {
		/**
		 * Static, so entries stay for the rest of the run; keys must match exactly the name the
		 * screen asks for, which the test builds from city, district and address run together.
		 */
		static final Map<String, double[]> places = new HashMap<>();

		@Implementation
		protected static boolean isPresent() {
			// Reports a geocoder as present so the screen can take the geocoding path on this
			// device.
			return true;
		}

		@Implementation
		protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
			double[] at = places.get(name);
			if (at == null) {
				listener.onGeocode(Collections.emptyList());
				return;
			}
			Address address = new Address(Locale.CHINA);
			address.setLatitude(at[0]);
			address.setLongitude(at[1]);
			address.setAddressLine(0, name);
			listener.onGeocode(Collections.singletonList(address));
		}
	}

	/** The screen, noting the number drawn into each marker it makes. */
	public static class NumberedMap extends RouteMapActivity {
		/**
		 * Filled in creation order; assertMarker reads it with the same index as the map's
		 * markers, so the driver's marker must be made through createMarkerView too, with an empty
		 * number.
		 */
		final List<String> numbers = new ArrayList<>();

		@Override
		protected View createMarkerView(MarkerBean marker, String pointColor) {
			View view = super.createMarkerView(marker, pointColor);
			numbers.add(((TextView) view.findViewById(R.id.tv_info)).getText().toString());
			return view;
		}
	}

	@Test
	public void showsDriverAndNumberedPickupsThenDropOffs() throws Exception {
		// Coordinates in orders are "lng,lat": order B's pickup "114.059,22.534" should give a
		// marker at latitude 22.534, longitude 114.059, while order A's empty pickup is looked up
		// here as 22.52, 113.94.
		PlacesGeocoder.places.put("深圳市南山区深圳湾公园", new double[] {22.52, 113.94});
		PlacesGeocoder.places.put("东莞市南城区汽车总站", new double[] {23.01, 113.75});
		Context app = RuntimeEnvironment.getApplication();
		// Permission and location are set before the activity is built so the driver's marker can
		// start at 22.54, 113.95.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(22.54);
		fix.setLongitude(113.95);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

		ArrayList<OrderListItem> orders = new ArrayList<>();
		orders.add(order("A", "", "深圳市", "南山区", "深圳湾公园", "113.324,23.137", "广州市", "天河区", "体育中心南门"));
		orders.add(order("B", "114.059,22.534", "深圳市", "福田区", "会展中心", "", "东莞市", "南城区", "汽车总站"));
		Intent intent = new Intent(app, NumberedMap.class).putParcelableArrayListExtra("orderList", orders);
		ActivityController<NumberedMap> screen = Robolectric.buildActivity(NumberedMap.class, intent).setup();
		NumberedMap map = screen.get();
		// The same list is read again after each wait, so the test relies on it reflecting markers
		// added and removed later.
		List<Marker> markers = ((MapView) map.findViewById(R.id.map)).getMap().getMapScreenMarkers();

		// Driver first, then order B numbered 2 from its coordinates, then order A numbered 1:
		// numbers follow the order list, but A is drawn last because it waits for geocoding.
		waitFor(() -> markers.size() == 3);
		// the driver, order 2 from its coordinates, order 1 once its address is geocoded
		assertMarker(markers, map.numbers, 0, 22.54, 113.95, "");
		assertMarker(markers, map.numbers, 1, 22.534, 114.059, "2");
		assertMarker(markers, map.numbers, 2, 22.52, 113.94, "1");

		// Cleared so the numbers of the redraw line up with marker indices again.
		map.numbers.clear();
		RadioButton dropOffs = map.findViewById(R.id.rb_end_point);
		dropOffs.performClick();
		waitFor(() -> markers.size() == 3);
		// Drop-offs: A's "113.324,23.137" gives 23.137, 113.324 numbered 1, and B's empty drop-off
		// is geocoded to 23.01, 113.75 numbered 2.
		assertMarker(markers, map.numbers, 1, 23.137, 113.324, "1");
		assertMarker(markers, map.numbers, 2, 23.01, 113.75, "2");
		// The chosen tab uses the darker text color and the other tab the lighter one.
		assertEquals(map.getResources().getColor(R.color.black_text_color_2), dropOffs.getCurrentTextColor());
		assertEquals(map.getResources().getColor(R.color.black_d),
				((RadioButton) map.findViewById(R.id.rb_start_point)).getCurrentTextColor());

		// paused and resumed: once the map's location layer takes fixes again, the drop-offs are drawn anew, once
		map.numbers.clear();
		screen.pause().resume();
		// The test calls activate itself, as the map's location layer would on resume; exactly
		// three new markers and still three in total show one redraw that replaced the old
		// markers.
		map.activate(location -> { });
		waitFor(() -> map.numbers.size() == 3);
		assertEquals(3, markers.size());
		assertMarker(markers, map.numbers, 1, 23.137, 113.324, "1");
		assertMarker(markers, map.numbers, 2, 23.01, 113.75, "2");

		// closed, it draws no route planned afterwards
		screen.pause().stop().destroy();
		// Plans a drive route after destroy; once the main looper is idle the marker list must
		// still be empty, so the closed screen draws nothing from it.
		AMapNavi.getInstance(app).calculateDriveRoute(List.of(new NaviLatLng(22.54, 113.95)), List.of(new NaviLatLng(23.01, 113.75)), null, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(markers.isEmpty());
	}

	/**
	 * Positions are compared with a tolerance of 1e-9 degrees.
	 */
	private static void assertMarker(List<Marker> markers, List<String> numbers, int i, double lat, double lng, String number) {
		LatLng at = markers.get(i).getPosition();
		assertEquals(lat, at.latitude, 1e-9);
		assertEquals(lng, at.longitude, 1e-9);
		assertEquals(number, numbers.get(i));
	}

	/**
	 * Only the id, the address parts and the "lng,lat" strings vary; every other argument is a
	 * fixed value.
	 */
	private static OrderListItem order(String id, String startLatLng, String startCity, String startDistrict, String startAddress,
			String endLatLng, String endCity, String endDistrict, String endAddress) {
		return new OrderListItem(id, id, "0", "1", "P", "1", "0", "", startCity, startDistrict, startAddress, endCity,
				endDistrict, endAddress, "0", "0", "0", "", "", "", "", "0", "0", "0", false, startLatLng, endLatLng);
	}

	private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
