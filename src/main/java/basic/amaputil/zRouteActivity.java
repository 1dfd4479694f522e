/*
 * Shows a map with a start marker at HelpMaps' last stored position and an end marker parsed from
 * the launching intent.
 */
package basic.amaputil;

import android.content.Intent;
import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.dravevel.android.mianzhu.helps_gdmap.HelpMaps;
import com.dravevel.android.qionghailushan.R;

import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;

// Route page: the last located position (起点) and the extras' endPoints "lat,lng" with endAddr.
public class zRouteActivity extends BaseActivity {
	protected MapView mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.z_route);
		setBaseInfo("路线", true, "", null);
		mapView = (MapView) findViewById(R.id.z_route_map);
		// The MapView must get onCreate with the saved state before getMap is used.
		mapView.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String endAddr = intent.getStringExtra("endAddr");
		LatLng start = HelpMaps.getLatLngbyString(HelpMaps.getLastlatlng());
		LatLng end = HelpMaps.getLatLngbyString(intent.getStringExtra("endPoints"));
		AMap map = mapView.getMap();
		AMarkerUtils.addGifMarker(map, start, "", "起点");
		// A blank, null or "null" endAddr falls back to the label 终点.
		AMarkerUtils.addGifMarker(map, end, "", HelpUtils.isnotNull(endAddr) ? endAddr : "终点");
	}
}
