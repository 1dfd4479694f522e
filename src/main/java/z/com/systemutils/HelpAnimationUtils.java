/*
 * Builds a translate animation measured against the view's own size, and starts any animation on a
 * view.
 */
package z.com.systemutils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class HelpAnimationUtils {

	/** Positions are fractions of the view's own size; the last argument is not used. */
	public static Animation getTranslateAnimation(float fromX, float toX, float fromY, float toY, long durationMs, int unused) {
		// For example, fromX 0 and toX 1 slide the view right by its full width.
		Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		// Fill-after is not set, so the view returns to its place when the animation ends.
		a.setDuration(durationMs);
		return a;
	}

	public static void doanimationOne(View view, Animation anim) {
		view.startAnimation(anim);
	}
}
