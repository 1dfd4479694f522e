/*
 * Starts the activity whose class matches target's, adding the bundle's extras when given.
 */
package z.com.basic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PageHelper {
	public static void startActivity(Activity a, Activity target, Bundle b) {
		Intent intent = new Intent(a, target.getClass());
		if (b != null) {
			intent.putExtras(b);
		}
		a.startActivity(intent);
	}
}
