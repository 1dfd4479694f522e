/*
 * Shows the splash layout and calls HelpMaps.setlntlat. After 2000 ms it opens TabMainActivity.
 */
package com.dravevel.android.qionghailushan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dravevel.android.mianzhu.helps_gdmap.HelpMaps;

import z.com.systemutils.BaseActivity;

/**
 * 启动页：显示启动图并开始定位，2 秒后进入主页。
 */
public class MainActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		HelpMaps.setlntlat("", null);
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				startActivity(new Intent(MainActivity.this, TabMainActivity.class));
				// Finishing keeps back from returning to the splash.
				finish();
			}
		}, 2000);
	}
}
