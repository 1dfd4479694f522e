/*
 * Shows, moves and hides a map bubble whose look and music depend on a spot index `num`, which
 * must be 0 to 8. The index picks the time icon, the text colour, the audio track and the
 * play/pause icons. `showPopWindow` places the bubble at the given coordinates and sets up the
 * music button. The player is created on the first click, and `hidePopWindow`, `pauseMusic` and
 * `stopMusic` act on it later. Drawable ids are found by name through reflection, and a missing
 * name gives 0.
 */
package com.dravevel.android.imagemap.dao;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravevel.android.qionghailushan.R;

import java.lang.reflect.Field;

import z.com.basic.Log;

public class PopWindow {

	private LinearLayout mllBullble;
	private ImageView ivTimeIcon;
	private ImageButton ibMusic;
	private Activity mActivity;
	private Resources mResources;
	private boolean isShown = false;
	/**
	 * The index from the last `showPopWindow` call, kept so that `hidePopWindow`, `pauseMusic` and
	 * `stopMusic` can pick the matching play icon. It is static, so all instances share it.
	 */
	public static int mNum = 0;
	private MapPlayer player;

	/**
	 * Static so that the static `setTimeLeft` can write to it. It is only assigned in the
	 * constructor, so `setTimeLeft` needs a `PopWindow` to have been built first.
	 */
	private static TextView tvTimeLeft;
	
	/**
	 * Indexed directly by `num`, so its nine entries match indices 0 to 8.
	 */
	private int[] colors = new int[] {
		R.color.imagemap_pop1,	
		R.color.imagemap_pop2,	
		R.color.imagemap_pop3,	
		R.color.imagemap_pop4,	
		R.color.imagemap_pop5,	
		R.color.imagemap_pop6,
		R.color.imagemap_pop7,	
		R.color.imagemap_pop8,	
		R.color.imagemap_pop9
	};
	
	/**
	 * Indexed by `num` like `colors`, so music0 is used for index 0.
	 */
	private int[] musics = new int[] {
		R.raw.music0,		R.raw.music1,		R.raw.music2,
		R.raw.music3,		R.raw.music4,		R.raw.music5,
		R.raw.music6,		R.raw.music7,		R.raw.music8
	};
	
	public PopWindow(Activity pMainActivity) {

		mllBullble = (LinearLayout)pMainActivity.findViewById(R.id.bubble);
		ivTimeIcon = (ImageView)pMainActivity.findViewById(R.id.iv_map_music_time_icon);
		tvTimeLeft = (TextView)pMainActivity.findViewById(R.id.tv_map_music_time);
		ibMusic = (ImageButton)pMainActivity.findViewById(R.id.ib_map_music_click);
		mResources = pMainActivity.getResources();
		mActivity = pMainActivity;
	}

	public void showPopWindow(float pLeft, float pTop, String pText, final int num, final String musicUrl) {
		if (mllBullble == null) {
			return;
		}
		mNum = num;
		isShown = true;
		// Turns the float into an integer string by cutting at the decimal point, so 123.75f
		// becomes "123.75" and then "123", and -5.5f becomes "-5".
		String pl = (pLeft + "").contains(".") ? (pLeft + "").split("\\.")[0] : pLeft + "";
		String pt = (pTop + "").contains(".") ? (pTop + "").split("\\.")[0] : pTop + "";
		
		// Drawable names are 1-based, so `num` 0 uses "time_1".
		ivTimeIcon.setImageResource(getDrawableResourceId("time_" + (num + 1)));
		
		ibMusic.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The player is built on the first click, or again after `hidePopWindow` has
				// cleared it. Playback starts on a background thread and the icon switches to
				// pause straight away.
				if (player == null || player.mediaPlayer == null) {
					player = new MapPlayer(mActivity, ibMusic);
					new Thread(new Runnable() {
						public void run() {
							Log.e(musicUrl);
							// `num` is captured when this listener is made; each `showPopWindow`
							// call replaces the listener, so clicks always play the current spot's
							// track.
							player.playUrl(musics[num]);
						}
					}).start();
					ibMusic.setImageResource(getDrawableResourceId("pause_" + (num + 1)));
					return;
				}
				// After the player exists, each click toggles between pause and play and swaps the
				// icon to match.
				if (player.mediaPlayer.isPlaying()) {
					player.pause();
					ibMusic.setImageResource(getDrawableResourceId("play_" + (num + 1)));
					
				} else {
					player.play();
					ibMusic.setImageResource(getDrawableResourceId("pause_" + (num + 1)));
				}
			}
		});
		
		if (num >= 0) {
			tvTimeLeft.setTextColor(mResources.getColor(colors[num]));
		}
		
		// Keeps the bubble's current size and only changes its absolute position.
		AbsoluteLayout.LayoutParams geoLP = new AbsoluteLayout.LayoutParams(
				mllBullble.getWidth(),
				mllBullble.getHeight(),
				Integer.parseInt(pl),
				Integer.parseInt(pt));
		mllBullble.setLayoutParams(geoLP);
		mllBullble.invalidate();

		mllBullble.setVisibility(View.VISIBLE);
		// Every show resets the button to the play icon for this index.
		ibMusic.setImageResource(getDrawableResourceId("play_" + (num + 1)));
	}

	public void hidePopWindow() {
		if (mllBullble != null) {
			isShown = false;
			AbsoluteLayout.LayoutParams geoLP;
			// Hides by moving the bubble to -1000,-1000 rather than changing visibility;
			// `showPopWindow` moves it back and sets it visible.
			geoLP = new AbsoluteLayout.LayoutParams(
					mllBullble.getWidth(),
					mllBullble.getHeight(),
					-1000,
					-1000);
			mllBullble.setLayoutParams(geoLP);
			mllBullble.invalidate();
		}
		
		// Stops and drops the player, so the next click builds a new one for whatever spot is
		// shown then.
		if (player != null) {
			player.stop();
			player = null;
			ibMusic.setImageResource(getDrawableResourceId("play_" + (mNum + 1)));
		}
	}

	public boolean isShown() {
		return isShown;
	}
	
	public static void setTimeLeft(String pLeft) {
		tvTimeLeft.setText(pLeft);
	}
	
	public void pauseMusic() {
		// Only pauses when audio is actually playing. The player is kept, so the next click
		// resumes it.
		if (player != null && player.mediaPlayer.isPlaying()) {
			player.pause();
			ibMusic.setImageResource(getDrawableResourceId("play_" + (mNum + 1)));
		}
		return;
	}
	
	/**
	 * Unlike `hidePopWindow`, this keeps the player reference, so a later click goes to the
	 * play/pause toggle instead of building a new player.
	 */
	public void stopMusic() {
		if (player != null) {
			player.stop();
			ibMusic.setImageResource(getDrawableResourceId("play_" + (mNum + 1)));
		}
		return;
	}

	/**
	 * Reads the static int field named `name` from `R.drawable`, for example "play_3". Any
	 * failure, such as an unknown name, is printed and returns 0.
	 */
	public static int getDrawableResourceId(String name){
		int resId=0;
		try {
			Field f = R.drawable.class.getField(name);
			resId = Integer.parseInt(f.get(new R.drawable()).toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resId;
	}
}
