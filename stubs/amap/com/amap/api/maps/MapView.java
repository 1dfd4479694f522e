// Stand-in for the AMap 3D SDK's com.amap.api.maps.MapView (no renderer: a plain background holding info windows).
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final AMap map;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFE5E3DF);
		map = new AMap(this);
	}

	public void onCreate(Bundle savedInstanceState) {
		// no map tiles or camera state to restore
	}

	public void onResume() {
		// nothing is drawn, so there is nothing to resume
	}

	public void onPause() {
		// nor to pause
	}

	public void onSaveInstanceState(Bundle outState) {
		// no camera state to keep
	}

	public void onDestroy() {
		map.clear();
	}

	public AMap getMap() {
		return map;
	}
}
