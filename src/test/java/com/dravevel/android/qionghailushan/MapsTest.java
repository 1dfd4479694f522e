/*
 * Robolectric tests for the map screens against the local backend. They cover the Near tabs'
 * launch rules, markers and filters on the nearby and search maps, the search page and its
 * history, the platform location fix, and backend error answers. Geocoder is shadowed to return
 * one fixed address for any position, so reverse geocoding works offline. Positions are fed in
 * through InitMainApplication.STATICMAP keys. Markers are read back from the map view: a resource
 * marker's snippet ends in its type after the last comma, and the centre marker's snippet is
 * empty.
 */
package com.dravevel.android.qionghailushan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import basic.amaputil.zRouteActivity;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.dravevel.android.mianzhu.common.Common;
import com.dravevel.android.mianzhu.common.RequestData;
import com.dravevel.android.mianzhu.helps_gdmap.HelpMaps;
import com.dravevel.android.mianzhu.map.MapActivity;
import com.dravevel.android.mianzhu.map.MapSearchActivity;
import com.dravevel.android.mianzhu.search.SearchActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import z.com.basic.SpFile;
import z.com.systemutils.InitMainApplication;

/** Near screens, the nearby and search maps, the search page, the location fix and their rules. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapsTest.Geo.class)
public class MapsTest {
	/**
	 * Gives every position the same single address, whose first line is the place name the tests
	 * expect.
	 */
	@Implements(Geocoder.class)
	public static class Geo {
		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			Address a = new Address(Locale.CHINA);
			a.setAddressLine(0, "四川省西昌市泸山");
			return Collections.singletonList(a);
		}
	}

	@Before
	public void setUp() throws Exception {
		InitMainApplication.STATICMAP.clear();
		InitMainApplication.allACTIVITY.clear();
		Backend.start();
	}

	/**
	 * Sets the last fix, latitude first, and its place name, which the screens read from
	 * STATICMAP.
	 */
	private static void at(double lat, double lng, String name) {
		InitMainApplication.STATICMAP.put("MAP_LAST_OF_LAT", lat);
		InitMainApplication.STATICMAP.put("MAP_LAST_OF_LNG", lng);
		InitMainApplication.STATICMAP.put("MAP_NOW_ISWHERE_OF_PATH_NAME", name);
	}

	/**
	 * extras are key/value pairs; an odd count fails with an index error on the missing value.
	 */
	private static <T extends Activity> T build(Class<T> c, String... extras) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
		for (int k = 0; k < extras.length; k += 2) {
			i.putExtra(extras[k], extras[k + 1]);
		}
		return Robolectric.buildActivity(c, i).setup().get();
	}

	private static MapView map(Activity a) {
		return (MapView) a.findViewById(R.id.mv_map);
	}

	/** Resource markers (the centre marker has no snippet). */
	private static List<Marker> res(Activity a) {
		List<Marker> l = new ArrayList<Marker>();
		for (Marker m : map(a).getMap().getMapScreenMarkers()) {
			if (!m.getSnippet().isEmpty()) {
				l.add(m);
			}
		}
		return l;
	}

	private static Set<String> types(Activity a) {
		Set<String> s = new HashSet<String>();
		for (Marker m : res(a)) {
			// The type is the text after the last comma, so "…,logo/2.jpg,…,scenery" gives
			// "scenery". A snippet without a comma is taken whole, because lastIndexOf returns -1
			// and the substring starts at 0.
			s.add(m.getSnippet().substring(m.getSnippet().lastIndexOf(',') + 1));
		}
		return s;
	}

	private static Set<String> titles(Activity a) {
		Set<String> s = new HashSet<String>();
		for (Marker m : res(a)) {
			s.add(m.getTitle());
		}
		return s;
	}

	/**
	 * True only when there is at least one resource marker and every title contains key. An empty
	 * map counts as false, so a wait cannot pass before the results arrive.
	 */
	private static boolean onlyKey(Activity a, String key) {
		for (Marker m : res(a)) {
			if (!m.getTitle().contains(key)) {
				return false;
			}
		}
		return !res(a).isEmpty();
	}

	private static Marker titled(Activity a, String title) {
		for (Marker m : res(a)) {
			if (m.getTitle().equals(title)) {
				return m;
			}
		}
		throw new AssertionError("no marker " + title);
	}

	private static void idle() {
		// Runs everything already due on the main looper without moving its clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String dialogText() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Job 5: the Near tab's three cases, and the map built from its intent. */
	@Test
	public void nearTab() throws Exception {
		// With no fix, the Near tab asks through a dialog first; its positive button opens the map
		// at a fixed "lng,lat" for the hotel type only.
		NearActivityNew a = build(NearActivityNew.class);
		click(a, R.id.near_ib_hotel);
		assertEquals("暂未获取到定位信息，需要随便看看吗？", dialogText());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(MapActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("102.272442,27.83623", i.getStringExtra("latlng"));
		assertEquals("hotel", i.getStringExtra("type"));
		assertEquals("true", i.getStringExtra("onlyType"));
		// A fix outside the scenic area gives a different question, and nothing is started.
		at(26.9, 100.2, "云南省丽江市");
		click(a, R.id.near_ib_hotel);
		assertEquals("暂未漫游到邛海泸山，需要随便看看吗？", dialogText());
		assertNull(shadowOf(a).getNextStartedActivity());
		// A fix inside the area opens the map at once. The latlng extra puts longitude first: lat
		// 27.83, lng 102.27 becomes "102.27,27.83".
		at(27.83, 102.27, "四川省西昌市泸山");
		click(a, R.id.near_ib_hotel);
		i = shadowOf(a).getNextStartedActivity();
		assertEquals("102.27,27.83", i.getStringExtra("latlng"));
		MapActivity m = Robolectric.buildActivity(MapActivity.class, i).setup().get();
		// The map reads the latlng extra longitude first, so its centre marker, the first on
		// screen, sits at latitude 27.83.
		assertEquals(27.83, map(m).getMap().getMapScreenMarkers().get(0).getPosition().latitude, 1e-9);
	}

	/** Job 6: nearby map: backend markers by type, check box, info window, route, search. */
	@Test
	public void nearbyMap() throws Exception {
		// With onlyType, only scenery markers load at first, and the food check box adds dining.
		MapActivity m = build(MapActivity.class, "title", "附近", "onlyType", "true", "type", "scenery",
				"latlng", "102.27,27.83");
		Backend.await(() -> !res(m).isEmpty());
		assertEquals(Collections.singleton("scenery"), types(m));
		((CheckBox) m.findViewById(R.id.cb_item_map_food)).performClick();
		assertEquals(new HashSet<String>(Arrays.asList("scenery", "dining")), types(m));
		titled(m, "泸山风景区").showInfoWindow();
		// One marker shows its phone in the distance field; the others show their address and
		// distance from the user.
		assertEquals("电话：0834-3960001", text(map(m), R.id.tv_map_pop_distance));
		titled(m, "泸山火盆烧烤").showInfoWindow();
		assertEquals("西昌市泸山脚下,烧烤街", text(map(m), R.id.tv_map_pop_addr));
		titled(m, "邛海湿地公园").showInfoWindow();
		assertEquals("西昌市邛海北岸", text(map(m), R.id.tv_map_pop_addr));
		assertEquals("距您：3.44千米", text(map(m), R.id.tv_map_pop_distance));
		ConnectivityManager cm = (ConnectivityManager) m.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the route button only shows a toast and starts nothing.
		shadowOf(cm).setActiveNetworkInfo(null);
		map(m).findViewById(R.id.btn_map_pop_go).performClick();
		assertEquals("网络错误,无法进行导航操作！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(m).getNextStartedActivity());
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		map(m).findViewById(R.id.btn_map_pop_go).performClick();
		Intent i = shadowOf(m).getNextStartedActivity();
		assertEquals(zRouteActivity.class.getName(), i.getComponent().getClassName());
		// The route target is written "lat,lng", the reverse of the latlng extra's order.
		assertEquals("27.856,102.289", i.getStringExtra("endPoints"));
		((TextView) m.findViewById(R.id.actv_map_search)).setText("泸山");
		// Typing a key filters markers to titles that contain it and saves the key,
		// comma-terminated, under "vedioScenicSearch".
		Backend.await(() -> onlyKey(m, "泸山"));
		assertEquals("泸山,", SpFile.getString("vedioScenicSearch"));
	}

	/** Job 10: map search by type and key; all types, check box and typed filter. */
	@Test
	public void mapSearch() throws Exception {
		// A type plus a key gives just one dining marker.
		MapSearchActivity t = build(MapSearchActivity.class, "type", "dining", "searchKey", "邛海");
		Backend.await(() -> !res(t).isEmpty());
		assertEquals("邛海渔村", res(t).get(0).getTitle());
		assertEquals(1, res(t).size());
		assertEquals(Collections.singleton("dining"), types(t));
		MapSearchActivity m = build(MapSearchActivity.class);
		// With no extras the map shows all five types, 12 markers in all.
		Backend.await(() -> types(m).size() == 5);
		assertEquals(12, res(m).size());
		titled(m, "泸山火盆烧烤").showInfoWindow();
		assertEquals("西昌市泸山脚下,烧烤街", text(map(m), R.id.tv_map_pop_addr));
		((CheckBox) m.findViewById(R.id.cb_item_map_scenic)).performClick();
		// Unticking scenic removes scenery and leaves the other four types.
		assertEquals(new HashSet<String>(Arrays.asList("dining", "hotel", "shopping", "recreation")), types(m));
		((TextView) m.findViewById(R.id.actv_map_search)).setText("客栈");
		Backend.await(() -> onlyKey(m, "客栈"));
		((TextView) m.findViewById(R.id.actv_map_search)).setText("泸山");
		// After this key is typed, the markers span all five types again, and every title contains
		// the key.
		Backend.await(() -> types(m).size() == 5 && onlyKey(m, "泸山"));
		// The search page's key: each marker once, and the box toggles keep to the key.
		MapSearchActivity k = build(MapSearchActivity.class, "searchKey", "泸山");
		// A search-page key gives six markers with six distinct titles, so none is repeated.
		Backend.await(() -> titles(k).size() == 6);
		assertEquals(6, res(k).size());
		((CheckBox) k.findViewById(R.id.cb_item_map_scenic)).performClick();
		// The first box click on this map leaves only scenery, still filtered by the key; the food
		// box then adds dining, giving 3 markers.
		Backend.await(() -> types(k).equals(Collections.singleton("scenery")) && onlyKey(k, "泸山"));
		((CheckBox) k.findViewById(R.id.cb_item_map_food)).performClick();
		Backend.await(() -> types(k).size() == 2);
		assertTrue(onlyKey(k, "泸山"));
		assertEquals(3, res(k).size());
	}

	/** Rule: without a latlng extra the map centres on the last fix, also after a redraw. */
	@Test
	public void centreFromLastFix() throws Exception {
		// No latlng extra is given, so the map must centre on this fix both at start and after the
		// check box redraws the markers.
		at(27.83, 102.27, "四川省西昌市泸山");
		MapActivity m = build(MapActivity.class, "onlyType", "true", "type", "scenery");
		Backend.await(() -> !res(m).isEmpty());
		((CheckBox) m.findViewById(R.id.cb_item_map_food)).performClick();
		assertEquals(27.83, map(m).getMap().getMapScreenMarkers().get(0).getPosition().latitude, 1e-9);
	}

	/** Job 11: the older near screen shows the place and opens the map with "lng,lat". */
	@Test
	public void nearOld() {
		// The place name comes from the fix set here, and the map again receives "lng,lat".
		at(27.83, 102.27, "四川省西昌市泸山");
		NearActivity a = build(NearActivity.class);
		assertEquals("四川省西昌市泸山", text(a.getWindow().getDecorView(), R.id.btn_near_addr));
		click(a, R.id.btn_near_scenery);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(MapActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("102.27,27.83", i.getStringExtra("latlng"));
		assertEquals("scenery", i.getStringExtra("type"));
	}

	/** Job 15: a platform fix fills the last location and place, which the Near tab then uses. */
	@Test
	public void location() {
		// Location permission is granted first, or the app cannot receive updates from the
		// location manager.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		HelpMaps.setlntlat("", null);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(27.83);
		l.setLongitude(102.27);
		l.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) InitMainApplication.RUNNINGContext
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(l);
		idle();
		// HelpMaps keeps "lat,lng", while the Near tab below passes "lng,lat"; the place name
		// comes from the Geo shadow.
		assertEquals("27.83,102.27", HelpMaps.getLastlatlng());
		assertEquals("四川省西昌市泸山", HelpMaps.getLastPahtname());
		NearActivityNew a = build(NearActivityNew.class);
		click(a, R.id.near_ib_dining);
		assertEquals("102.27,27.83", shadowOf(a).getNextStartedActivity().getStringExtra("latlng"));
	}

	/** Job 9: hot names, history, search button (blank does nothing) and clearing. */
	@Test
	public void search() throws Exception {
		// History is a comma-terminated list with the newest entry first.
		SpFile.putString("SearchHistory", "邛海,");
		SearchActivity s = build(SearchActivity.class);
		AdapterView<?> hot = (AdapterView<?>) s.findViewById(R.id.mgv_hot_search);
		// The hot-name grid is filled from the backend, so the test waits for its six items.
		Backend.await(() -> hot.getAdapter() != null && hot.getAdapter().getCount() == 6);
		AdapterView<?> hist = (AdapterView<?>) s.findViewById(R.id.mlv_search_history);
		assertEquals("邛海", hist.getAdapter().getItem(0));
		EditText et = (EditText) s.findViewById(R.id.et_search_key);
		// A blank key starts nothing and leaves the history unchanged.
		et.setText("  ");
		click(s, R.id.btn_search);
		assertNull(shadowOf(s).getNextStartedActivity());
		assertEquals("邛海,", SpFile.getString("SearchHistory"));
		et.setText("泸山");
		click(s, R.id.btn_search);
		Intent i = shadowOf(s).getNextStartedActivity();
		assertEquals(MapSearchActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("泸山", i.getStringExtra("searchKey"));
		// A search opens the map search with the key and puts the key at the front of the history.
		assertEquals("泸山,邛海,", SpFile.getString("SearchHistory"));
		// Clearing empties the stored history and hides its list.
		click(s, R.id.btn_search_clear_or_nosearch);
		assertEquals("", SpFile.getString("SearchHistory"));
		assertEquals(View.GONE, hist.getVisibility());
	}

	/** Rule: history keeps whole entries and no repeats. */
	@Test
	public void historyEntries() {
		// "山" lies inside "泸山" but is kept as its own entry, so the history goes "泸山," then
		// "山,泸山,". Saving "泸山" again neither repeats nor moves it, so the history stays "山,泸山,".
		Common.saveHistory("泸山", "h");
		Common.saveHistory("山", "h");
		Common.saveHistory("泸山", "h");
		assertEquals("山,泸山,", SpFile.getString("h"));
	}

	/** Rule: a "2" answer (unknown resource id) shows the toast and hands no data on. */
	@Test
	public void requestError() throws Exception {
		// A one-element array, so the anonymous callback can record a call.
		final boolean[] got = { false };
		RequestData.getNearByResource("scenery", "999", "", null, new RequestData.RequestInterface() {
			public void returnData(String result) {
				got[0] = true;
			}

			public void returnFailer(int failer) {
			}
		});
		// Resource id "999" draws a "2" answer, which gives a toast and no returnData call.
		Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("暂未搜索到相关信息，请稍后再试！", ShadowToast.getTextOfLatestToast());
		assertFalse(got[0]);
	}

	/** Rule: markers near a resource show the phone, else the distance from that resource. */
	@Test
	public void resourceMarkers() throws Exception {
		// The map is built around resource 1; three other resources come back as markers.
		MapActivity m = build(MapActivity.class, "id", "1", "type", "scenery", "latlng", "102.271,27.8395");
		Backend.await(() -> !res(m).isEmpty());
		assertEquals(new HashSet<String>(Arrays.asList("邛海湿地公园", "泸山光福寺", "邛海观鸟岛")), titles(m));
		assertEquals(3, res(m).size());
		assertTrue(titled(m, "泸山光福寺").getSnippet().endsWith(",电话：0834-3960003,scenery"));
		// The snippet holds the address, logo path, distance from the resource and type, joined by
		// commas; the type is the part types() reads.
		assertEquals("西昌市邛海北岸,logo/2.jpg,距离：2.55千米,scenery", titled(m, "邛海湿地公园").getSnippet());
	}
}
