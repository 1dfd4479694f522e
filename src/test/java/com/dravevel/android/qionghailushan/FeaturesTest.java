/*
 * Robolectric tests that drive the app's screens against the local backend. They cover the
 * illustrated map's spot bubble and music player, file uploads made from a web page, data
 * requests, camera and gallery pictures, and the image loaders. Each test starts from cleared
 * InitMainApplication state with Backend's proxy set. Network results are waited on with
 * Backend.await, while playback time moves through idle, which advances the main looper's clock.
 * Shared helpers catch the media player's shadow, answer the two-item picture chooser, and serve a
 * gallery picture through a fake content cursor.
 */
package com.dravevel.android.qionghailushan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dravevel.ylh.frame.WebActivity;
import com.dravevel.android.imagemap.MapActivity;
import com.dravevel.android.imagemap.dao.PopWindow;
import com.dravevel.android.mianzhu.common.RequestData;
import com.dravevel.android.mianzhu.write.WriteTravelNote;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import z.com.basic.SpFile;
import z.com.imageLoader.ImageLoaderUtil;
import z.com.systemutils.PhoneUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.Thread.AsynPostFiles;

@RunWith(RobolectricTestRunner.class)
public class FeaturesTest {
	/**
	 * Regex prefix of the script URL the page loads when an upload finishes: the function name, an
	 * escaped parenthesis, a quote, "upload/", digits and a dot. Tests append the extension, size
	 * and closing.
	 */
	private static final String OVER = "javascript:fun_z_overuploadOneofpic\\('upload/\\d+\\.";
	/**
	 * One-slot holder, so the player-creation lambda can store the newest player's shadow.
	 */
	private final ShadowMediaPlayer[] mp = new ShadowMediaPlayer[1];

	/**
	 * The static maps would otherwise carry state from one test into the next in the same JVM.
	 */
	@Before
	public void clear() throws Exception {
		InitMainApplication.STATICMAP.clear();
		InitMainApplication.allACTIVITY.clear();
		Backend.start();
	}

	/**
	 * Moves the main looper's clock forward by ms and runs everything due up to then; the music
	 * timer checks below step it one second at a time.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The resource id the ImageView's current drawable was created from.
	 */
	private static int icon(View v) {
		return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
	}

	private static Bitmap bmp(View v) {
		return ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
	}

	private static Bitmap bitmap(int w, int h) {
		return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
	}

	/** The illustrated map as the home page opens it, its player's info and creation caught. */
	private ActivityController<MapActivity> map() {
		// Every data source reports a 3000 ms track, so the time label starts at 00:03.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		ShadowMediaPlayer.setCreateListener((p, s) -> mp[0] = s);
		IndexActivity a = Robolectric.buildActivity(IndexActivity.class).setup().get();
		a.findViewById(R.id.index_ib_imagemap).performClick();
		// Starts MapActivity with the same intent the home page launched for a result.
		return Robolectric.buildActivity(MapActivity.class, shadowOf(a).getNextStartedActivityForResult().intent).setup();
	}

	/**
	 * Clicks v, checks that the chooser lists the expected two items, and picks one. The request
	 * code is 1092 plus the item index, so 1092 for item 0 and 1093 for item 1.
	 */
	private static IntentForResult choose(Activity a, View v, int item) {
		v.performClick();
		ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertArrayEquals(new CharSequence[] {"拍照", "相册"}, d.getItems());
		d.clickOnItem(item);
		IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(1092 + item, r.requestCode);
		return r;
	}

	/** 4: a spot shows the bubble there; music plays, pauses, resumes with time left; the picture hides and stops. */
	@Test
	public void imageMap() throws Exception {
		MapActivity m = map().get();
		View spot = m.findViewById(R.id.imagemap_layout).findViewWithTag("3"), bubble = m.findViewById(R.id.bubble);
		// The bubble's expected top is the spot's y minus the bubble's height, so it sits directly
		// above the spot with its left edge at the spot's x.
		int y = (int) (spot.getY() - bubble.getHeight());
		spot.performClick();
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) bubble.getLayoutParams();
		assertEquals(View.VISIBLE, bubble.getVisibility());
		assertEquals((int) spot.getX(), lp.x);
		assertEquals(y, lp.y);
		TextView time = m.findViewById(R.id.tv_map_music_time);
		assertEquals(m.getColor(R.color.imagemap_pop4), time.getCurrentTextColor());
		View ib = m.findViewById(R.id.ib_map_music_click);
		ib.performClick();
		// Playback starts asynchronously, so the test waits for the full 00:03. One idle second
		// later the label reads 00:02.
		Backend.await(() -> time.getText().toString().equals("00:03"));
		idle(1000);
		assertEquals("00:02", time.getText().toString());
		// A second click pauses the player, and the button shows the play icon again.
		ib.performClick();
		assertFalse(mp[0].isReallyPlaying());
		assertEquals(PopWindow.getDrawableResourceId("play_4"), icon(ib));
		// The second spent paused must not count: 00:02, then pause for 1 s, then resume and play
		// 1 s, gives 00:01, not 00:00.
		idle(1000);
		ib.performClick();
		assertTrue(mp[0].isReallyPlaying());
		idle(1000);
		assertEquals("00:01", time.getText().toString());
		// Clicking the picture moves the bubble off screen to (-1000, -1000) and releases the
		// player, leaving it in END.
		m.findViewById(R.id.imagemap_picture).performClick();
		lp = (AbsoluteLayout.LayoutParams) bubble.getLayoutParams();
		assertEquals(-1000, lp.x);
		assertEquals(-1000, lp.y);
		assertEquals(ShadowMediaPlayer.State.END, mp[0].getState());
	}

	/** 4: the end of the track shows the play icon; pausing the screen later still works. */
	@Test
	public void mapTrackEnd() throws Exception {
		ActivityController<MapActivity> c = map();
		MapActivity m = c.get();
		m.findViewById(R.id.imagemap_layout).findViewWithTag("3").performClick();
		View ib = m.findViewById(R.id.ib_map_music_click);
		ib.performClick();
		Backend.await(() -> text(m, R.id.tv_map_music_time).equals("00:03"));
		// Three more seconds run the 3000 ms track to its end.
		idle(3000);
		assertEquals(PopWindow.getDrawableResourceId("play_4"), icon(ib));
		// A pause and resume after the track ends must leave the button working: the next click
		// plays again from 00:03, and a second later the label reads 00:02.
		c.pause();
		c.resume();
		ib.performClick();
		idle(1000);
		assertEquals("00:02", text(m, R.id.tv_map_music_time));
	}

	/** 13: uploads reach the backend and the page's script; 3gp goes as Base64 (a delimiter inside would cut plain); alerts. */
	@Test
	public void uploads() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("htmlUrl", "http://tourism.app.example/up.aspx");
		WebActivity w = Robolectric.buildActivity(WebActivity.class, i).setup().get();
		WebView wv = w.findViewById(R.id.z_web_view);
		String up = "http://scenic.example/upload";
		// Saves the bitmap as a cache JPEG named z_<digits>_0.jpg, shows a loading dialog and
		// uploads. When the upload finishes the dialog closes, and the page receives the server
		// path and the file's size.
		ProjectHelp.pro_uploadonepic(bitmap(8, 8), up, wv);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		File pic = w.getCacheDir().listFiles((dir, n) -> n.matches("z_\\d+_0\\.jpg"))[0];
		Backend.await(() -> !d.isShowing());
		assertTrue(url(wv).matches("javascript:fun_z_returnOneofpic\\('upload/\\d+\\.jpg," + pic.length() + "'\\)"));
		File f = new File(w.getCacheDir(), "note.txt");
		Files.write(f.toPath(), "hello".getBytes());
		// A 5-byte text file sent as field "file" with a=1; the finishing script reports the txt
		// extension and 5 bytes.
		ProjectHelp.uploadOnepic(up, f, "file", "a=1", wv);
		Backend.await(() -> url(wv).startsWith("javascript:fun_z_overuploadOneofpic("));
		assertTrue(url(wv).matches(OVER + "txt,5'\\)"));
		// The private delimiter is read by reflection, so the file below can hold exactly that
		// line.
		String b = ReflectionHelpers.getStaticField(AsynPostFiles.class, "BOUNDARY");
		File g = new File(w.getCacheDir(), "rec.3gp");
		// The content puts the closing delimiter between CRLFs. A size equal to g.length() in the
		// reply shows that the bytes after it reached the server too.
		Files.write(g.toPath(), ("ab\r\n--" + b + "--\r\ncd").getBytes());
		// before holds the previous upload's URL, so the wait below ends only on this upload's
		// result.
		String before = url(wv);
		ProjectHelp.uploadOnepic(up, g, "file", "3gp=1", wv, "k1");
		idle(100);
		Backend.await(() -> !url(wv).equals(before));
		assertTrue(url(wv).matches(OVER + "3gp," + g.length() + "'\\)"));
		// An empty upload URL gives a toast instead of a request; closeLoading must then hide the
		// latest dialog.
		ProjectHelp.pro_uploadonepic(bitmap(8, 8), "", wv);
		assertEquals("上传地址不能为空", ShadowToast.getTextOfLatestToast());
		PhoneUtils.closeLoading();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// A file that is not there is reported by toast.
		ProjectHelp.uploadOnepic(up, new File(w.getCacheDir(), "gone.jpg"), "file", "a=1", wv);
		assertEquals("文件不存在或已上传，请重新选择", ShadowToast.getTextOfLatestToast());
	}

	private static String url(WebView wv) {
		return shadowOf(wv).getLastLoadedUrl();
	}

	/** 14: sharing shows the server's message; the home page's top info is stored. */
	@Test
	public void requestData() throws Exception {
		// The test waits for the toast that carries the share reply.
		RequestData.share("scenery", "1", "u1", null);
		Backend.await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		RequestData.getIndexTopInfo(null);
		// The stored top info must be non-empty and parse as JSON with a non-empty "rows" array.
		Backend.await(() -> SpFile.getString("indexTopInfos").length() > 0);
		assertTrue(new JSONObject(SpFile.getString("indexTopInfos")).getJSONArray("rows").length() > 0);
	}

	/** 17: the portrait from the camera and from a gallery picture. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void userInfo() throws Exception {
		// NATIVE graphics lets bitmaps really compress and decode. The widths tell the sources
		// apart: 7 comes from the camera's data extra and 6 from the gallery JPEG.
		UserInfoActivity u = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		View iv = u.findViewById(R.id.iv_cuserinfo_portrait);
		Intent cam = choose(u, iv, 0).intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
		shadowOf(u).receiveResult(cam, Activity.RESULT_OK, new Intent().putExtra("data", bitmap(7, 5)));
		assertEquals(7, bmp(iv).getWidth());
		shadowOf(u).receiveResult(choose(u, iv, 1).intent, Activity.RESULT_OK, new Intent().setData(gallery(u)));
		assertEquals(6, bmp(iv).getWidth());
	}

	/** A 6×4 gallery picture: a JPEG file whose path the content uri's row holds in its _data column, not the second. */
	private static Uri gallery(Activity a) throws Exception {
		File jpg = new File(a.getCacheDir(), "p.jpg");
		try (FileOutputStream o = new FileOutputStream(jpg)) {
			bitmap(6, 4).compress(Bitmap.CompressFormat.JPEG, 90, o);
		}
		// The authority is arbitrary; only the cursor registered for this uri on the content
		// resolver answers it.
		Uri uri = Uri.parse("content://tc.pics/9");
		RoboCursor c = new RoboCursor();
		c.setColumnNames(Arrays.asList("_id", "_display_name", "_data"));
		// Values follow the column order, so the file path sits in _data, the third column.
		c.setResults(new Object[][] {{9, "p.jpg", jpg.getPath()}});
		shadowOf(a.getContentResolver()).setCursor(uri, c);
		return uri;
	}

	/** 17: the travel note's grid adds picked pictures and reports them; the cover from the camera and the gallery. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void travelNote() throws Exception {
		WriteTravelNote n = Robolectric.buildActivity(WriteTravelNote.class).setup().get();
		GridView g = n.findViewById(R.id.gv_write_travel_notes);
		for (int k = 1; k <= 2; k++) {
			assertEquals(k, g.getAdapter().getCount());
			shadowOf(g).performItemClick(k - 1);
			IntentForResult r = shadowOf(n).getNextStartedActivityForResult();
			assertEquals(Intent.ACTION_GET_CONTENT, r.intent.getAction());
			assertEquals("image/*", r.intent.getType());
			shadowOf(n).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://tc.pics/" + k)));
		}
		assertEquals(3, g.getAdapter().getCount());
		// The picked uris are kept in the order they were picked, joined by commas with no
		// trailing comma.
		assertEquals("content://tc.pics/1,content://tc.pics/2", ReflectionHelpers.getField(n, "imageUrls"));
		View cover = n.findViewById(R.id.iv_write_travel_note_cover);
		// The cover goes through the same chooser as the portrait; widths 7 and 6 again mark the
		// camera and gallery results.
		shadowOf(n).receiveResult(choose(n, cover, 0).intent, Activity.RESULT_OK, new Intent().putExtra("data", bitmap(7, 5)));
		assertEquals(7, bmp(cover).getWidth());
		shadowOf(n).receiveResult(choose(n, cover, 1).intent, Activity.RESULT_OK, new Intent().setData(gallery(n)));
		assertEquals(6, bmp(cover).getWidth());
	}

	/** The lasting image loader is its own loader, and both are set up. */
	@Test
	public void imageLoaders() {
		Context c = RuntimeEnvironment.getApplication();
		// getForeverSaveInstance and getInstance must return different, initialised loaders.
		ImageLoader f = ImageLoaderUtil.getForeverSaveInstance(c), n = ImageLoaderUtil.getInstance(c);
		assertNotSame(n, f);
		assertTrue(n.isInited() && f.isInited());
	}
}
