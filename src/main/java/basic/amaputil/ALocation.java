/*
 * Requests GPS fixes on the main looper. Each fix is passed to the handler together with an
 * AMapLocation and a reverse-geocoded place name under "nowpath". After the message is sent, the
 * optional extra listener gets the same fix. The constructor registers at once through
 * initLocation(null), and deActivate unregisters.
 */
package basic.amaputil;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.amap.api.location.AMapLocation;

import java.util.List;
import java.util.Locale;

// Location fixes from the platform LocationManager, sent to the handler as what=963.
public class ALocation {
	private Context context;
	private Handler handler;
	private LocationManager manager;
	private LocationListener extra;
	/**
	 * One instance serves both registration and removeUpdates, so deActivate removes exactly what
	 * initLocation added.
	 */
	private final LocationListener listener = new LocationListener() {
		public void onLocationChanged(Location location) {
			Message msg = handler.obtainMessage(963, new AMapLocation(location));
			Bundle data = new Bundle();
			data.putString("nowpath", placeName(location));
			msg.setData(data);
			handler.sendMessage(msg);
			if (extra != null) {
				extra.onLocationChanged(location);
			}
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onProviderDisabled(String provider) {
		}
	};

	public ALocation(Context context, String tag, Handler handler) {
		this.context = context;
		this.handler = handler;
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		initLocation(null);
	}

	public void initLocation(LocationListener extra) {
		// Replaces any earlier extra listener, and null clears it.
		this.extra = extra;
		try {
			// Fixes come at least 2000 ms apart and after at least 10 m of movement. Without
			// location permission, the SecurityException is only printed and no fixes arrive.
			manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 10, listener,
					Looper.getMainLooper());
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	public void deActivate() {
		manager.removeUpdates(listener);
	}

	/**
	 * Returns the first address line, else the locality, else the feature name. No result or any
	 * exception gives "", so the Bundle never holds null.
	 */
	private String placeName(Location location) {
		try {
			List<Address> list = new Geocoder(context, Locale.CHINA).getFromLocation(
					location.getLatitude(), location.getLongitude(), 1);
			if (list == null || list.isEmpty()) {
				return "";
			}
			Address a = list.get(0);
			String name = a.getAddressLine(0);
			if (name == null) {
				name = a.getLocality() != null ? a.getLocality() : a.getFeatureName();
			}
			return name == null ? "" : name;
		} catch (Exception e) {
			return "";
		}
	}
}
