/*
 * Nearby screen without animations, where each of five category buttons sets strCurrentType and
 * opens the map activity filtered to that type. checkAndHref reads HelpMaps' last coordinates and
 * place name. With no fix, or a place name lacking both names it looks for, a dialog offers a
 * fixed fallback position; otherwise the current position is sent with its two parts swapped.
 * href2Map packs the title, onlyType, type and position into the Bundle.
 */
package com.dravevel.android.qionghailushan;

import android.os.Bundle;
import android.view.View;

import com.dravevel.android.mianzhu.common.Constant;
import com.dravevel.android.mianzhu.helps_gdmap.HelpMaps;
import com.dravevel.android.mianzhu.map.MapActivity;

import z.com.systemutils.BaseActivity;
import z.com.systemutils.PhoneUtils;
import z.com.systemutils.Thread.CompleteFuncData;
import z.ui.extend.ShowDialog;

public class NearActivityNew extends BaseActivity {

	private String strCurrentType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_near_new);
	}

	/**
	 * Without a default case, other ids keep the previous type, which is empty at first, and still
	 * run the check.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.near_ib_scenery:
			strCurrentType = Constant.SCENERY;
			break;
		case R.id.near_ib_hotel:
			strCurrentType = Constant.HOTEL;
			break;
		case R.id.near_ib_dining:
			strCurrentType = Constant.DINING;
			break;
		case R.id.near_ib_shopping:
			strCurrentType = Constant.SHOPPING;
			break;
		case R.id.near_ib_play:
			strCurrentType = Constant.RECREATION;
			break;
		}
		checkAndHref();
	}

	private void checkAndHref() {
		String strAddr = HelpMaps.getLastPahtname();
		String strTips = "";
		// 0.0,0.0 counts as no fix; the fallback position is only sent from the dialog's success
		// callback.
		if (HelpMaps.getLastlatlng().equals("0.0,0.0")) {
			strTips = "暂未获取到定位信息，需要随便看看吗？";
			ShowDialog.showDialog(NearActivityNew.this, "操作提示", strTips,
					new CompleteFuncData() {
						public void success(String data) {
							href2Map("102.272442,27.83623");
						}
					});
		} else if (strAddr.indexOf("邛海") == -1 && strAddr.indexOf("泸山") == -1) {
			strTips = "暂未漫游到邛海泸山，需要随便看看吗？";
			ShowDialog.showDialog(NearActivityNew.this, "操作提示", strTips,
					new CompleteFuncData() {
						public void success(String data) {
							href2Map("102.272442,27.83623");
						}
					});
		} else if (!HelpMaps.getLastlatlng().equals("0.0,0.0")) {
			// getLastlatlng is "lat,lng"; the map reads "lng,lat".
			href2Map(HelpMaps.getLastlatlng().replaceAll("(.*),(.*)", "$2,$1"));
		}
	}

	/**
	 * The position arrives as a comma-separated pair; the greedy regex swap turns a current
	 * position of 27.8,102.2 into 102.2,27.8 before it gets here.
	 */
	private void href2Map(String latlng) {
		Bundle bundle = new Bundle();
		bundle.putString("title", "附近");
		bundle.putString("onlyType", "true");
		bundle.putString("type", strCurrentType);
		bundle.putString("latlng", latlng);
		PhoneUtils.hrefActivity(NearActivityNew.this, new MapActivity(),
				bundle, 0);
	}
}
