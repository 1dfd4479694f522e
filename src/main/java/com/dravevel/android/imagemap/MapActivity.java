/*
 * Sets up the guide map. The picture and nine tagged spot buttons share one click handler. A spot
 * passes its text and its tag parsed as index 0–8 to PopWindow, while the untagged picture hides
 * the popup. Audio pauses in onPause and stops in onDestroy.
 */
package com.dravevel.android.imagemap;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dravevel.android.imagemap.dao.PopWindow;
import com.dravevel.android.qionghailushan.R;

import z.com.systemutils.BaseActivity;

/**
 * 导览图：点景点弹出语音气泡，点图片收起。
 */
public class MapActivity extends BaseActivity implements View.OnClickListener {
	private PopWindow pop;
	private View bubble;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.imagemap);
		setBaseInfo("导览图", true, "", null);
		pop = new PopWindow(this);
		bubble = findViewById(R.id.bubble);
		findViewById(R.id.imagemap_picture).setOnClickListener(this);
		View layout = findViewById(R.id.imagemap_layout);
		// Tags "0" to "8" must all exist inside imagemap_layout. Otherwise findViewWithTag returns
		// null.
		for (int i = 0; i < 9; i++) {
			layout.findViewWithTag(String.valueOf(i)).setOnClickListener(this);
		}
	}

	public void onClick(View v) {
		if (v.getTag() == null) {
			pop.hidePopWindow();
			return;
		}
		// 气泡显示在景点上方
		pop.showPopWindow(v.getX(), v.getY() - bubble.getHeight(), ((Button) v).getText().toString(),
				Integer.parseInt((String) v.getTag()), "");
	}

	@Override
	protected void onPause() {
		super.onPause();
		pop.pauseMusic();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		pop.stopMusic();
	}
}
