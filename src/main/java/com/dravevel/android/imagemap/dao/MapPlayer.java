/*
 * Plays a raw audio resource. While it plays, a main-looper ticker writes the remaining time into
 * PopWindow once a second. On completion, the button switches back to the current spot's play
 * drawable. stop releases the player and ends the ticker.
 */
package com.dravevel.android.imagemap.dao;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageButton;

/**
 * 播放景点语音，播放中每秒显示剩余时间。
 */
public class MapPlayer {
	public MediaPlayer mediaPlayer;
	private Activity activity;
	private ImageButton button;
	private Handler handler = new Handler(Looper.getMainLooper());
	private Runnable ticker = new Runnable() {
		public void run() {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				// Whole seconds left. For example, 95000 ms left shows 01:35.
				int s = (mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition()) / 1000;
				PopWindow.setTimeLeft(String.format("%02d:%02d", s / 60, s % 60));
			}
			// Reposts itself even when paused or finished, so it runs until stop removes it.
			handler.postDelayed(this, 1000);
		}
	};

	public MapPlayer(Activity activity, ImageButton button) {
		this.activity = activity;
		this.button = button;
	}

	/** 在后台线程中调用 */
	public void playUrl(int rawId) {
		mediaPlayer = MediaPlayer.create(activity, rawId);
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				// 播完保留播放器（PopWindow 仍会读它），再点从头播放
				activity.runOnUiThread(new Runnable() {
					public void run() {
						button.setImageResource(PopWindow.getDrawableResourceId("play_" + (PopWindow.mNum + 1)));
					}
				});
			}
		});
		mediaPlayer.start();
		handler.post(ticker);
	}

	/**
	 * pause and play need a player created by playUrl and not yet released by stop.
	 */
	public void pause() {
		mediaPlayer.pause();
	}

	public void play() {
		mediaPlayer.start();
	}

	public void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		handler.removeCallbacks(ticker);
	}
}
