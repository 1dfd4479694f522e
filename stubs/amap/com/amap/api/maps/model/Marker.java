// Stand-in for the AMap 3D SDK's com.amap.api.maps.model.Marker (made only by AMap.addMarker).
package com.amap.api.maps.model;

public abstract class Marker {
	private final MarkerOptions options;

	protected Marker(MarkerOptions options) {
		this.options = options;
	}

	public String getTitle() {
		return options.title;
	}

	public String getSnippet() {
		return options.snippet;
	}

	public LatLng getPosition() {
		return options.position;
	}

	public abstract void showInfoWindow();

	public abstract void hideInfoWindow();
}
