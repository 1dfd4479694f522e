/*
 * Hosts the main screen as a TabActivity with three tabs, each running an activity launched from
 * an intent. A radio-group menu picks the tab through onCheckedChanged, which maps button ids to
 * tab indices. The back key is intercepted so that two releases within two seconds close the app.
 * On creation the instance adds itself to InitMainApplication.allACTIVITY and sets itself as
 * RUNNINGContext. onResume marks it as the current activity.
 */
package com.dravevel.android.qionghailushan;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TabHost;

import z.com.basic.ShowToast;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.PhoneUtils;

public class TabMainActivity extends TabActivity implements
		TabHost.OnTabChangeListener, RadioGroup.OnCheckedChangeListener {
	/**
	 * Public static, so it holds the host of the most recently created instance and can be read
	 * from other classes.
	 */
	public static TabHost tabHost;
	private RadioGroup rg;
	private String currentTabId;
	/**
	 * Time in milliseconds of the last back release that showed the hint; starting at 0 means the
	 * first release always shows it.
	 */
	long exitTime = 0; 
	private String AID = "com.android.dravevel.emergent.TabMainActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabmain);
		getTabHost().setOnTabChangedListener(this);
		currentTabId = "TAB01";
		initview();
		InitMainApplication.allACTIVITY.add(this); 
		InitMainApplication.RUNNINGContext = this;
		
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		 // Only the release of the back key is intercepted; its press still goes to super, and
		 // consuming the release keeps the default back action from running.
		 boolean result = true;
		 // 两秒内连按两次返回键退出应用
		 if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) { 
		      // Example: releases at 10000 and 11500 ms are 1500 apart, so the second closes the
		      // app; at 10000 and 12500 the gap is 2500, so the hint shows again and the window
		      // restarts.
		      if(System.currentTimeMillis() - exitTime > 2000) { 
		         ShowToast.showText("再按一次退出!"); 
		         exitTime = System.currentTimeMillis(); 
		      } else { 
		    	  PhoneUtils.closeApp();
		      } 
		 } else result = super.dispatchKeyEvent(event); 
		 return result; 
	}
	private void initview() {
		rg = (RadioGroup) findViewById(R.id.rg_main_menu);
		rg.setOnCheckedChangeListener(this);
		tabHost = getTabHost();
		// These instances are used only for their classes; each tab runs its own activity started
		// from the intent.
		IndexActivity indexActivity = new IndexActivity();
		NearActivityNew nearActivity = new NearActivityNew();
		MoreActivity moreActivity = new MoreActivity();
		// Tabs get indices in call order: TAB01 is 0, TAB02 is 1 and TAB03 is 2, which are the
		// indices used in onCheckedChanged.
		settingTab(this, tabHost, indexActivity, "TAB01");
		settingTab(this, tabHost, nearActivity, "TAB02");
		settingTab(this, tabHost, moreActivity, "TAB03");
	}

	private void settingTab(Context context, TabHost tabhost,
			Activity activity, String tag) {
		// The tag serves as both the tab id and the indicator text.
		Intent intent = new Intent(context, activity.getClass());
		TabHost.TabSpec tabSpec = tabhost.newTabSpec(tag).setIndicator(tag)
				.setContent(intent);
		tabhost.addTab(tabSpec);

	}

	@Override
	public void onTabChanged(String tabId) {
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps the checked menu button to a tab index; buttons 2 and 3 both select index 1.
		switch (checkedId) {
		case R.id.rb_main_menu_1:
			tabHost.setCurrentTab(0);
			break;
		case R.id.rb_main_menu_2:
			tabHost.setCurrentTab(1);
			break;
		case R.id.rb_main_menu_3:
			tabHost.setCurrentTab(1);
			break;
		case R.id.rb_main_menu_4:
			tabHost.setCurrentTab(2);
			break;
		case R.id.rb_main_menu_5:
			tabHost.setCurrentTab(3);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		PhoneUtils.clearSocketcount(HelpUtils.getSfromI(AID));
		InitMainApplication.nowactivity = AID;
	}
	 

	public void onClick(View v) {
	}
}
