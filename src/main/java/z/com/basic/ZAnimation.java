/*
 * Press feedback: the view shrinks to 90% about its centre over 150 ms, and the single reverse
 * repeat grows it back.
 */
package z.com.basic;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class ZAnimation {
	public static void setScaleAnima(View v) {
		ScaleAnimation a = new ScaleAnimation(1f, 0.9f, 1f, 0.9f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		a.setDuration(150);
		a.setRepeatCount(1);
		a.setRepeatMode(Animation.REVERSE);
		v.startAnimation(a);
	}
}
