/*
 * Stores strings in the private preferences file z_spfile. A missing key reads as "", and writes
 * are saved with apply.
 */
package z.com.basic;

import android.content.Context;
import android.content.SharedPreferences;

import z.com.systemutils.InitMainApplication;

public class SpFile {
	private static SharedPreferences sp() {
		return InitMainApplication.getContext().getSharedPreferences("z_spfile", Context.MODE_PRIVATE);
	}

	public static String getString(String key) {
		return sp().getString(key, "");
	}

	public static void putString(String key, String value) {
		sp().edit().putString(key, value).apply();
	}
}
