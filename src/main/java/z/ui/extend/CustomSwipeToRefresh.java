/*
 * SwipeRefreshLayout subclass with only the two-argument constructor that XML inflation uses; it
 * adds no behaviour of its own.
 */
package z.ui.extend;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class CustomSwipeToRefresh extends SwipeRefreshLayout {
	public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
