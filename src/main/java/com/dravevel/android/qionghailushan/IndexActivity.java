/*
 * Home screen that builds an auto-paging image carousel from four local drawables and sends each
 * menu button to a web page or to the image map. onCreate inflates the layout and finds the pager
 * and dot strip. initPager then fills imageInfos and hands the list to IPagerAdapter. onClick
 * dispatches by view id, and most ids go through href2Web, which turns a page name into a full URL
 * stored in a Bundle for WebActivity.
 */
package com.dravevel.android.qionghailushan;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import cn.dravevel.ylh.frame.WebActivity;

import com.dravevel.android.imagemap.MapActivity;
import com.dravevel.android.mianzhu.common.Common;

import java.util.ArrayList;

import z.com.basic.IPagerAdapter;
import z.com.basic.ViewPagerInfo;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.PhoneUtils;

public class IndexActivity extends BaseActivity {
	private ViewPager viewPager;
	private LinearLayout llDots;
	private ArrayList<ViewPagerInfo> imageInfos = new ArrayList<ViewPagerInfo>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index);

		viewPager = (ViewPager) findViewById(R.id.vp_index);

		llDots = (LinearLayout) findViewById(R.id.index_ll_dots);
		initPager();
	}

	/**
	 * Resource names are built as index1 to index4 (i + 1), so drawables with those names must
	 * exist; the adapter receives the pager, the dot layout, the filled list and 2000.
	 */
	private void initPager() {
		for (int i = 0; i < 4; i++) {
			ViewPagerInfo info = new ViewPagerInfo();
			info.setLocalImageId(Common.getDrawable4ResourceId("index"
					+ (i + 1)));
			imageInfos.add(info);
		}
		viewPager.setAdapter(new IPagerAdapter(IndexActivity.this,
				viewPager, llDots, imageInfos, 2000, null));
	}

	/**
	 * Each id maps to one page name; the image-map id opens MapActivity instead, and unlisted ids
	 * do nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.index_ib_about:
			href2Web("survey.aspx");
			break;
		case R.id.index_ib_scenery:
			href2Web("scences.aspx");
			break;
		case R.id.index_ib_food:
			href2Web("foods.aspx");
			break;
		case R.id.index_ib_play:
			href2Web("plays.aspx");
			break;
		case R.id.index_ib_imagemap:
			PhoneUtils.hrefActivity(IndexActivity.this, new MapActivity(), 0);
			break;
		case R.id.index_ib_news:
			href2Web("news.aspx");
			break;
		case R.id.index_ib_hotel:
			href2Web("hotels.aspx");
			break;
		case R.id.index_ib_shopping:
			href2Web("shoppings.aspx");
			break;
		case R.id.index_ib_road:
			href2Web("roads.aspx");
			break;
		case R.id.index_ib_strategy:
			href2Web("traYJ.aspx");
			break;
		default:
			break;
		}
	}

	/**
	 * 匹配Web
	 */
	private void href2Web(String url) {
		Bundle bundle = new Bundle();
		// The page name is appended to a fixed site root and stored under htmlUrl; for example,
		// foods.aspx becomes the root followed by foods.aspx.
		bundle.putString("htmlUrl", "http://tourism.app.example/" + url);
		PhoneUtils.hrefActivity(IndexActivity.this, new WebActivity(), bundle,
				0);
	}
}
