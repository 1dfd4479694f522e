/*
 * Runs an auto-advancing image carousel. Each ViewPagerInfo becomes a centre-cropped ImageView,
 * and one dot per page is added to the given row. The constructor links page selection to dot
 * painting and starts a main-looper loop that moves one page every intervalMs, wrapping from the
 * last page to the first.
 */
package z.com.basic;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class IPagerAdapter extends PagerAdapter {
	private Context context;
	private ArrayList<ViewPagerInfo> infos;
	private View.OnClickListener click;
	private LinearLayout dots;

	public IPagerAdapter(Context context, final ViewPager pager, LinearLayout dots,
			ArrayList<ViewPagerInfo> infos, final int intervalMs, View.OnClickListener click) {
		this.context = context;
		this.infos = infos;
		this.click = click;
		this.dots = dots;
		// 8 dp in pixels, for example 24 px at density 3. Half-size side margins leave 8 dp
		// between dots.
		int size = (int) (8 * context.getResources().getDisplayMetrics().density);
		for (int i = 0; i < infos.size(); i++) {
			View dot = new View(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(size / 2, 0, size / 2, 0);
			dots.addView(dot, lp);
		}
		// Paints page 0's dot before any selection event arrives.
		markDot(0);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			public void onPageSelected(int position) {
				markDot(position);
			}
		});
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			public void run() {
				// The check keeps the modulo from dividing by zero when there are no pages. With 3
				// pages the item goes 0, 1, 2, 0.
				if (getCount() > 0) {
					pager.setCurrentItem((pager.getCurrentItem() + 1) % getCount());
				}
				// Reposts itself every intervalMs for as long as the handler runs.
				handler.postDelayed(this, intervalMs);
			}
		}, intervalMs);
	}

	private void markDot(int current) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			// Orange for the selected page and grey for the rest, on a fresh oval drawable per
			// dot.
			GradientDrawable d = new GradientDrawable();
			d.setShape(GradientDrawable.OVAL);
			d.setColor(i == current ? 0xFFFF8800 : 0xFFCCCCCC);
			dots.getChildAt(i).setBackground(d);
		}
	}

	public int getCount() {
		return infos.size();
	}

	public boolean isViewFromObject(View view, Object object) {
		// A page is keyed by its own view, which instantiateItem returns.
		return view == object;
	}

	public Object instantiateItem(ViewGroup container, int position) {
		ImageView iv = new ImageView(context);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv.setImageResource(infos.get(position).getLocalImageId());
		// The same listener serves every page.
		if (click != null) {
			iv.setOnClickListener(click);
		}
		container.addView(iv);
		return iv;
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
