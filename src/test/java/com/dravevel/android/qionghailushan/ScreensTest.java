package com.dravevel.android.qionghailushan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import basic.amaputil.zNaviRouteActivity;
import basic.amaputil.zRouteActivity;
import cn.dravevel.ylh.frame.WebActivity;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.dravevel.android.mianzhu.helps_gdmap.HelpMaps;
import com.dravevel.android.mianzhu.resultpage.Resultpage_Activity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import z.com.help3selectPath.NoscrollListview;
import z.com.jsfun.Customfun;
import z.com.jsfun.FunJavaScript;
import z.com.jsfun.FunJavaScriptfunction;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.SysUtils;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	static final String WEB = "http://tourism.app.example/";

	@Before
	public void clear() {
		InitMainApplication.STATICMAP.clear();
		InitMainApplication.allACTIVITY.clear();
		InitMainApplication.NOWWebView = InitMainApplication.UPWebView = null;
	}

	private static <T extends Activity> T build(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	private static <T extends Activity> T build(Class<T> c) {
		return build(c, new Intent(RuntimeEnvironment.getApplication(), c));
	}

	private static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static ShadowWebView web(Activity a, int id) {
		return shadowOf((WebView) a.findViewById(id));
	}

	private static AlertDialog click(Activity a, int id) {
		a.findViewById(id).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void press(AlertDialog d, int which) {
		d.getButton(which).performClick();
		idle(0);
	}

	/** 1: splash → tabs; radio buttons switch tabs; back twice exits. */
	@Test
	public void start() {
		MainActivity s = build(MainActivity.class);
		idle(2100);
		Intent i = next();
		assertEquals(TabMainActivity.class.getName(), i.getComponent().getClassName());
		assertTrue(s.isFinishing());
		TabMainActivity t = build(TabMainActivity.class, i);
		TabHost h = t.getTabHost();
		Class<?>[] cls = {IndexActivity.class, NearActivityNew.class, MoreActivity.class};
		for (int k = 0; k < 3; k++) {
			Intent c = shadowOf(shadowOf(h).getSpecByTag("TAB0" + (k + 1))).getContentAsIntent();
			assertEquals(cls[k].getName(), c.getComponent().getClassName());
		}
		assertEquals("TAB01", h.getCurrentTabTag());
		int[] rb = {R.id.rb_main_menu_2, R.id.rb_main_menu_4, R.id.rb_main_menu_1};
		String[] tags = {"TAB02", "TAB03", "TAB01"};
		for (int k = 0; k < 3; k++) {
			t.findViewById(rb[k]).performClick();
			assertEquals(tags[k], h.getCurrentTabTag());
		}
		List<Activity> all = new ArrayList<Activity>(InitMainApplication.allACTIVITY);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		t.dispatchKeyEvent(back);
		assertEquals("再按一次退出!", ShadowToast.getTextOfLatestToast());
		assertFalse(t.isFinishing());
		t.dispatchKeyEvent(back);
		assertTrue(t.isFinishing());
		for (Activity a : all) {
			assertTrue(a.isFinishing());
		}
	}

	/** 2: four pages, dots follow the page, the pager advances by itself and wraps. */
	@Test
	public void pager() {
		IndexActivity a = build(IndexActivity.class);
		ViewPager vp = (ViewPager) a.findViewById(R.id.vp_index);
		LinearLayout dots = (LinearLayout) a.findViewById(R.id.index_ll_dots);
		assertEquals(4, vp.getAdapter().getCount());
		int[] img = {R.drawable.index1, R.drawable.index2, R.drawable.index3, R.drawable.index4};
		for (int k = 0; k < 4; k++) {
			ImageView iv = (ImageView) vp.getAdapter().instantiateItem(vp, k);
			assertEquals(img[k], shadowOf(iv.getDrawable()).getCreatedFromResId());
		}
		assertEquals(4, dots.getChildCount());
		vp.setCurrentItem(2);
		assertDot(dots, 2);
		idle(2000);
		assertEquals(3, vp.getCurrentItem());
		assertDot(dots, 3);
		idle(2000);
		assertEquals(0, vp.getCurrentItem());
	}

	private static void assertDot(LinearLayout dots, int on) {
		for (int k = 0; k < dots.getChildCount(); k++) {
			int c = ((GradientDrawable) dots.getChildAt(k).getBackground()).getColor().getDefaultColor();
			assertEquals(k == on, c == 0xFFFF8800);
		}
	}

	/** 3: home link and More's advice open WebActivity, which loads the url. */
	@Test
	public void links() {
		IndexActivity a = build(IndexActivity.class);
		a.findViewById(R.id.index_ib_scenery).performClick();
		Intent i = next();
		assertEquals(WebActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(WEB + "scences.aspx", i.getStringExtra("htmlUrl"));
		assertEquals(WEB + "scences.aspx", web(build(WebActivity.class, i), R.id.z_web_view).getLastLoadedUrl());
		build(MoreActivity.class).findViewById(R.id.btn_more_advice).performClick();
		assertEquals(WEB + "complaintSuggestion.aspx", next().getStringExtra("htmlUrl"));
	}

	/** 7: settings link, update check against the backend (new and current), exit asks first. */
	@Test
	public void more() throws Exception {
		Backend.start();
		MoreActivity m = build(MoreActivity.class);
		m.findViewById(R.id.btn_more_system_setting).performClick();
		Intent si = next();
		assertEquals(Settingsystem_Activity.class.getName(), si.getComponent().getClassName());
		Settingsystem_Activity st = build(Settingsystem_Activity.class, si);
		m.findViewById(R.id.btn_more_update).performClick();
		Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("版本更新", shadowOf(d).getTitle());
		press(d, DialogInterface.BUTTON_POSITIVE);
		Intent v = next();
		assertEquals(Intent.ACTION_VIEW, v.getAction());
		assertEquals("http://scenic.example/download/app.apk", v.getDataString());
		shadowOf(m.getPackageManager()).getInternalMutablePackageInfo(m.getPackageName()).versionCode = 2;
		m.findViewById(R.id.btn_more_update).performClick();
		Backend.await(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
		AlertDialog e = click(m, R.id.btn_more_exit_system);
		assertEquals("退出提示", shadowOf(e).getTitle());
		press(e, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(m.isFinishing());
		press(click(m, R.id.btn_more_exit_system), DialogInterface.BUTTON_POSITIVE);
		assertTrue(m.isFinishing() && st.isFinishing());
	}

	/** 8: boxes show the stored values; taps flip them. */
	@Test
	public void settings() {
		SysUtils.systemSetsettingfun(1, 1);
		SysUtils.systemSetsettingfun(3, 1);
		Settingsystem_Activity s = build(Settingsystem_Activity.class);
		int[] ids = {R.id.btn_more_system_setting_exit, R.id.btn_more_system_setting_update, R.id.btn_more_system_setting_on};
		for (int k = 0; k < 3; k++) {
			CheckBox b = (CheckBox) s.findViewById(ids[k]);
			assertEquals(k != 1, b.isChecked());
			b.performClick();
			assertEquals(k == 1 ? 1 : 0, SysUtils.systemGetsettingfun(k + 1));
			assertEquals(k == 1, b.isChecked());
		}
	}

	/** 12: a link in a web page opens the result page, which takes title and result messages. */
	@Test
	public void resultPage() {
		WebActivity w = build(WebActivity.class, new Intent().putExtra("htmlUrl", WEB));
		WebView wv = (WebView) w.findViewById(R.id.z_web_view);
		assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, WEB + "r.aspx"));
		Resultpage_Activity r = build(Resultpage_Activity.class, next());
		assertEquals(WEB + "r.aspx", web(r, R.id.resultpage_page).getLastLoadedUrl());
		Handler h = (Handler) InitMainApplication.STATICMAP.get("handlersetO");
		send(h, "10000001", "标题");
		assertEquals("标题", ((TextView) r.findViewById(R.id.z_title_text)).getText().toString());
		assertFalse(r.isFinishing());
		send(h, "10000002", "X");
		assertTrue(r.isFinishing());
		assertEquals(777770, shadowOf(r).getResultCode());
		assertEquals("X", shadowOf(r).getResultIntent().getStringExtra("txt"));
		assertSame(wv, InitMainApplication.NOWWebView);
	}

	private static void send(Handler h, String msg, String contents) {
		Message m = h.obtainMessage();
		Bundle b = new Bundle();
		b.putString("msg", msg);
		b.putString("contents", contents);
		m.setData(b);
		h.sendMessage(m);
		idle(0);
	}

	/** 16: header shows the place (or the fallback), 15 cities, a tap reaches the listener. */
	@Test
	public void cities() {
		Activity a = build(IndexActivity.class);
		assertEquals("暂无定位信息", place(new NoscrollListview(a)));
		InitMainApplication.STATICMAP.put("MAP_NOW_ISWHERE_OF_PATH_NAME", "邛海");
		NoscrollListview lv = new NoscrollListview(a);
		final String[] got = {null};
		lv.setOneGridOnItemListener(t -> got[0] = t);
		assertEquals("邛海", place(lv));
		GridView g = (GridView) head(lv, R.id.z_hot_city_grid);
		assertEquals(15, g.getAdapter().getCount());
		g.getAdapter().getView(4, null, g).performClick();
		idle(0);
		assertEquals("昆明", got[0]);
	}

	private static View head(NoscrollListview lv, int id) {
		lv.setAdapter(new ArrayAdapter<String>(lv.getContext(), 0));
		return lv.getAdapter().getView(0, null, lv).findViewById(id);
	}

	private static String place(NoscrollListview lv) {
		return ((TextView) head(lv, R.id.z_now_ding_wei_pathname)).getText().toString();
	}

	/** 18: Customfun answers the current web view unless its number is "0". */
	@Test
	public void customfun() {
		WebActivity w = build(WebActivity.class, new Intent().putExtra("htmlUrl", WEB));
		new Customfun("0").testfun("x");
		idle(0);
		assertEquals(WEB, web(w, R.id.z_web_view).getLastLoadedUrl());
		new Customfun("7").testfun("x");
		idle(0);
		assertEquals("javascript:fun_z_result('7$$$这是返回的数据！')", web(w, R.id.z_web_view).getLastLoadedUrl());
	}

	/** 19: near page with its interfaces; route markers from the last fix; navigation opens the route. */
	@Test
	public void nearAndRoute() {
		ShadowWebView n = web(build(NearWebActivity.class), R.id.splash_webview);
		assertEquals("file:///android_asset/web/near/nearLS.html", n.getLastLoadedUrl());
		assertTrue(n.getJavascriptInterface("js") instanceof FunJavaScript);
		assertTrue(n.getJavascriptInterface("phone") instanceof FunJavaScriptfunction);
		InitMainApplication.STATICMAP.put("MAP_LAST_OF_LAT", 27.9);
		InitMainApplication.STATICMAP.put("MAP_LAST_OF_LNG", 102.3);
		zRouteActivity r = build(zRouteActivity.class, new Intent().putExtra("endPoints", "27.85,102.28").putExtra("endAddr", "泸山"));
		List<Marker> ms = markers(r, "起点", "泸山");
		assertEquals(27.9, ms.get(0).getPosition().latitude, 1e-9);
		assertEquals(102.28, ms.get(1).getPosition().longitude, 1e-9);
		HelpMaps.openGuidRoat(r, "27.85,102.28");
		Intent i = next();
		assertEquals(zNaviRouteActivity.class.getName(), i.getComponent().getClassName());
		markers(build(zNaviRouteActivity.class, i), "起点", "终点");
	}

	private static List<Marker> markers(Activity a, String... titles) {
		List<Marker> ms = ((MapView) a.findViewById(R.id.z_route_map)).getMap().getMapScreenMarkers();
		assertEquals(titles.length, ms.size());
		for (int k = 0; k < titles.length; k++) {
			assertEquals(titles[k], ms.get(k).getTitle());
		}
		return ms;
	}

	/** Title bar: right button only with text, back finishes; plain layouts survive setBaseInfo. */
	@Test
	public void titleBar() {
		MoreActivity m = build(MoreActivity.class);
		View right = m.findViewById(R.id.z_title_right), back = m.findViewById(R.id.z_title_back);
		assertEquals(View.GONE, right.getVisibility());
		assertEquals(View.GONE, back.getVisibility());
		final boolean[] hit = {false};
		m.setBaseInfo("T", true, "编辑", v -> hit[0] = true);
		assertEquals(View.VISIBLE, right.getVisibility());
		assertEquals("编辑", ((TextView) right).getText().toString());
		right.performClick();
		assertTrue(hit[0]);
		back.performClick();
		assertTrue(m.isFinishing());
		InitMainApplication.STATICMAP.put("MAP_NOW_ISWHERE_OF_PATH_NAME", "泸山");
		NearActivity n = build(NearActivity.class);
		assertEquals("泸山", ((TextView) n.findViewById(R.id.btn_near_addr)).getText().toString());
	}
}
