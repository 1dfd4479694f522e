/*
 * Adds a plain marker with position, snippet and title to the map and returns it.
 */
package basic.amaputil;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

public class AMarkerUtils {
	public static Marker addGifMarker(AMap map, LatLng latLng, String snippet, String title) {
		return map.addMarker(new MarkerOptions().position(latLng).snippet(snippet).title(title));
	}
}
