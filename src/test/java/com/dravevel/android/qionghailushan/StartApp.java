package com.dravevel.android.qionghailushan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/** The start: does the host's part (Robolectric is the app's host here). Run: mvn test -Dtest=StartApp */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		int port = server.BackendServer.start(0).getAddress().getPort();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + port);
		Activity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
		TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class, next).setup().get();
		TabHost tabs = main.getTabHost();
		Intent tabIntent = Shadows.shadowOf(Shadows.shadowOf(tabs).getSpecByTag(tabs.getCurrentTabTag())).getContentAsIntent();
		Activity tab = Robolectric.buildActivity(Class.forName(tabIntent.getComponent().getClassName()).asSubclass(Activity.class), tabIntent).setup().get();
		// the tab's content goes into the host's tab content, as the tab host shows it
		View content = ((ViewGroup) tab.findViewById(android.R.id.content)).getChildAt(0);
		((ViewGroup) content.getParent()).removeView(content);
		((ViewGroup) main.findViewById(android.R.id.tabcontent)).addView(content);
		View root = main.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		printTexts(root);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen saved as target/screen.png");
	}

	private static void printTexts(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				printTexts(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
