/*
 * Small helpers: a null-or-blank test, console print, a string hash and saving a bitmap to the
 * cache.
 */
package z.com.systemutils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class HelpUtils {

	/** False for null, blank text and the text "null". */
	public static boolean isnotNull(Object obj) {
		if (obj == null) {
			return false;
		}
		// Any object is tested by its text. For example, " null " trims to "null" and gives false.
		String s = String.valueOf(obj).trim();
		return s.length() > 0 && !s.equals("null");
	}

	public static void p(String s) {
		System.out.println(s);
	}

	public static int getSfromI(String s) {
		// The hashCode can be negative, and different strings can share it.
		return s.hashCode();
	}

	/** Writes the bitmap as JPEG into the cache dir; n only goes into the file name. */
	public static File saveMyBitmaptoFile(Bitmap bitmap, int n) {
		File file = new File(SysUtils.getCacheDirPath(InitMainApplication.getContext()),
				"z_" + System.currentTimeMillis() + "_" + n + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}
}
