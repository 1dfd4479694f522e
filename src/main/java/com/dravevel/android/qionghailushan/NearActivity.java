/*
 * Nearby screen where five category buttons slide in on staggered animations; a tap plays a scale
 * effect, records the category and opens the map activity filtered to it. The chosen type lives in
 * strCurrentType, which onClick sets before checkAndHref runs and href2Map reads. checkAndHref
 * picks the map position from HelpMaps' last coordinates and place name. With no fix, or a place
 * name containing neither of the two names it looks for, a dialog offers a fixed fallback
 * position; otherwise the current position is used. The address button shows the last place name,
 * set once in initView.
 */
package com.dravevel.android.qionghailushan;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;

import com.dravevel.android.mianzhu.common.Constant;
import com.dravevel.android.mianzhu.helps_gdmap.HelpMaps;
import com.dravevel.android.mianzhu.map.MapActivity;

import z.com.basic.ZAnimation;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpAnimationUtils;
import z.com.systemutils.PhoneUtils;
import z.com.systemutils.Thread.CompleteFuncData;
import z.ui.extend.ShowDialog;

/**
 * 附近
 */
public class NearActivity extends BaseActivity {
	private Button btnScenery, btnHotel, btnDining, btnShopping, btnPlay;
	private Button btnAddr;
	private Animation aScenery, aDining, aHotel, aShopping, aPlay;
	/**
	 * Empty until a category is tapped; href2Map sends it as the type extra.
	 */
	private String strCurrentType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_near);
		setBaseInfo("附近", false, "", null);
		initView();
	}

	private void initView() {
		btnScenery = (Button) findViewById(R.id.btn_near_scenery);
		btnHotel = (Button) findViewById(R.id.btn_near_hotel);
		btnDining = (Button) findViewById(R.id.btn_near_dining);
		btnShopping = (Button) findViewById(R.id.btn_near_shopping);
		btnPlay = (Button) findViewById(R.id.btn_near_play);
		btnAddr = (Button) findViewById(R.id.btn_near_addr);
		btnAddr.setText(HelpMaps.getLastPahtname());

		// The fifth argument steps through 300, 500, 700, 900 and 1100 for scenery, dining, hotel,
		// shopping and play, so the buttons arrive one after another; the first argument is -2,
		// -1, -0.5, -1 and -1.
		aScenery = HelpAnimationUtils.getTranslateAnimation(-2f, 0, 0,
				0, 300, 3);
		aDining = HelpAnimationUtils.getTranslateAnimation(-1f, 0, 0, 0,
				500, 3);
		aHotel = HelpAnimationUtils.getTranslateAnimation(-0.5f, 0, 0, 0, 700,
				3);
		aShopping = HelpAnimationUtils.getTranslateAnimation(-1f, 0, 0,
				0, 900, 3);
		aPlay = HelpAnimationUtils.getTranslateAnimation(-1f, 0, 0, 0,
				1100, 3);
		setAnmation();
	}

	private void setAnmation() {
		HelpAnimationUtils.doanimationOne(btnScenery, aScenery);
		HelpAnimationUtils.doanimationOne(btnDining, aDining);
		HelpAnimationUtils.doanimationOne(btnHotel, aHotel);
		HelpAnimationUtils.doanimationOne(btnShopping, aShopping);
		HelpAnimationUtils.doanimationOne(btnPlay, aPlay);
	}

	protected void onResume() {
		super.onResume();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_near_scenery:
			ZAnimation.setScaleAnima(btnScenery);
			strCurrentType = Constant.SCENERY;
			break;
		case R.id.btn_near_dining:
			ZAnimation.setScaleAnima(btnDining);
			strCurrentType = Constant.DINING;
			break;
		case R.id.btn_near_hotel:
			ZAnimation.setScaleAnima(btnHotel);
			strCurrentType = Constant.HOTEL;
			break;
		case R.id.btn_near_shopping:
			ZAnimation.setScaleAnima(btnShopping);
			strCurrentType = Constant.SHOPPING;
			break;
		case R.id.btn_near_play:
			ZAnimation.setScaleAnima(btnPlay);
			strCurrentType = Constant.RECREATION;
			break;
		}
		// There is no default case, so a click from any other id keeps the previous type (or the
		// empty string) and still runs the check.
		checkAndHref();
	}

	/**
	 * 无定位或不在景区时询问后打开默认位置，否则打开当前位置
	 */
	private void checkAndHref() {
		String strAddr = HelpMaps.getLastPahtname();
		String strTips = "";
		// The exact string 0.0,0.0 counts as no location fix; in both dialog branches the fallback
		// position is sent only from the success callback.
		if (HelpMaps.getLastlatlng().equals("0.0,0.0")) {
			strTips = "暂未获取到定位信息，需要随便看看吗？";
			ShowDialog.showDialog(NearActivity.this, "操作提示", strTips,
					new CompleteFuncData() {
						public void success(String data) {
							href2Map("102.272442,27.83623");
						}
					});
		} else if (strAddr.indexOf("邛海") == -1 && strAddr.indexOf("泸山") == -1) {
			strTips = "暂未漫游到邛海泸山，需要随便看看吗？";
			ShowDialog.showDialog(NearActivity.this, "操作提示", strTips,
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
	 * Takes the position as a comma-separated pair and sends it with the title, onlyType true and
	 * the current type. For the current position, the greedy first group of the swap regex runs up
	 * to the last comma, so 27.8,102.2 becomes 102.2,27.8.
	 */
	private void href2Map(String latlng) {
		Bundle bundle = new Bundle();
		bundle.putString("title", "附近");
		bundle.putString("onlyType", "true");
		bundle.putString("type", strCurrentType);
		bundle.putString("latlng", latlng);
		PhoneUtils.hrefActivity(NearActivity.this, new MapActivity(), bundle, 0);
	}

}
