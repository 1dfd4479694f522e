/*
 * Application class holding process-wide statics: its own instance, the latest context, a shared
 * key-value map, the live BaseActivity screens, and the current and previous WebViews.
 */
package z.com.systemutils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InitMainApplication extends Application {
	public static Context RUNNINGContext;
	public static HashMap<String, Object> STATICMAP = new HashMap<String, Object>();
	public static List<Activity> allACTIVITY = new ArrayList<Activity>();
	public static String nowactivity;
	public static WebView NOWWebView, UPWebView;
	private static InitMainApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		// getContext returns null until this runs.
		instance = this;
		RUNNINGContext = this;
	}

	public static Context getContext() {
		return instance;
	}

	public static boolean gethaveNet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// True only when an active network exists and reports connected.
		return info != null && info.isConnected();
	}
}
