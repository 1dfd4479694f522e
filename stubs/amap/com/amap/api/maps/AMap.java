// Stand-in for the AMap 3D SDK's com.amap.api.maps.AMap (keeps markers, listeners and the shown info window).
package com.amap.api.maps;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	private final MapView view;
	private final UiSettings uiSettings = new UiSettings();
	private final ArrayList<Marker> markers = new ArrayList<Marker>();
	private OnMapClickListener mapClickListener;
	private OnMarkerClickListener markerClickListener;
	private OnInfoWindowClickListener infoWindowClickListener;
	private InfoWindowAdapter infoWindowAdapter;
	private Marker infoMarker;
	private View infoView;

	AMap(MapView view) {
		this.view = view;
	}

	public void setOnMapClickListener(OnMapClickListener l) {
		mapClickListener = l;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener l) {
		markerClickListener = l;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener l) {
		infoWindowClickListener = l;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options) {
			public void showInfoWindow() {
				show(this);
			}

			public void hideInfoWindow() {
				if (infoMarker == this) {
					hideShown();
				}
			}
		};
		markers.add(marker);
		return marker;
	}

	// moveToCenter only moves the camera of a real map; there is none here
	public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
		ArrayList<Marker> added = new ArrayList<Marker>();
		for (MarkerOptions o : options) {
			added.add(addMarker(o));
		}
		return added;
	}

	public void clear() {
		hideShown();
		markers.clear();
	}

	public List<Marker> getMapScreenMarkers() {
		return new ArrayList<Marker>(markers);
	}

	private void show(Marker marker) {
		if (infoWindowAdapter == null) {
			return;
		}
		View v = infoWindowAdapter.getInfoWindow(marker);
		if (v == null) {
			v = infoWindowAdapter.getInfoContents(marker);
		}
		if (v != null) {
			hideShown();
			view.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			infoMarker = marker;
			infoView = v;
		}
	}

	private void hideShown() {
		if (infoView != null) {
			view.removeView(infoView);
		}
		infoMarker = null;
		infoView = null;
	}
}
