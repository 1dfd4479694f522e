/*
 * Scales a bitmap to exactly w by h pixels with filtering, ignoring aspect ratio.
 */
package z.com.basic;

import android.graphics.Bitmap;

public class BitmapHelper {
	public static Bitmap scaleImageTo(Bitmap bm, int w, int h) {
		return Bitmap.createScaledBitmap(bm, w, h, true);
	}
}
