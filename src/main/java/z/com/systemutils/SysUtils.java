/*
 * Stores integer settings in a private SharedPreferences file, keyed by the decimal text of an int
 * key. A key that was never set reads as 0.
 */
package z.com.systemutils;

import android.content.Context;
import android.content.SharedPreferences;

public class SysUtils {

	private static SharedPreferences settings() {
		return InitMainApplication.getContext().getSharedPreferences("z_system_setting", Context.MODE_PRIVATE);
	}

	public static int systemGetsettingfun(int key) {
		return settings().getInt(String.valueOf(key), 0);
	}

	public static void systemSetsettingfun(int key, int value) {
		// commit() writes before returning, so a read made right after this call sees the new
		// value.
		settings().edit().putInt(String.valueOf(key), value).commit();
	}

	public static String getCacheDirPath(Context context) {
		return context.getCacheDir().getPath();
	}
}
