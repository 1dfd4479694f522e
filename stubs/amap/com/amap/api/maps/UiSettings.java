// Stand-in for the AMap 3D SDK's com.amap.api.maps.UiSettings.
package com.amap.api.maps;

public class UiSettings {
	private boolean zoomControlsEnabled;

	UiSettings() {
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}
}
