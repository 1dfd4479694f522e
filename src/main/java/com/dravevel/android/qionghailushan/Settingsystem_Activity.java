/*
 * Shows three toggle checkboxes whose checked state is loaded from stored settings with
 * SysUtils.systemGetsettingfun under keys 1, 2 and 3. onClick reads the stored value for the
 * tapped box and writes the opposite with SysUtils.systemSetsettingfun. onResume marks this screen
 * as current in InitMainApplication and clears a socket count keyed from AID.
 */
package com.dravevel.android.qionghailushan;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.PhoneUtils;
import z.com.systemutils.SysUtils;

/* 系统设置，各设置项以序号存取（1、2、3），序号即保存数据时使用的键 */
public class Settingsystem_Activity extends BaseActivity {
	private static String activityname = "系统设置";
	private static String params = "";
	/**
	 * Identifies this screen: onResume stores it as InitMainApplication.nowactivity and passes it
	 * through HelpUtils.getSfromI to clearSocketcount.
	 */
	private String AID = "com.dravevel.android.smarttravel.settingsystem.Settingsystem_Activity";
	private CheckBox btnexit,btnversion,btnpush,btnoff,btnon = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.settingsystem_activity);
		// params is static, so the value from the latest created instance is shared by all
		// instances.
		params= PhoneUtils.getIntentParams(getIntent());
		doInit();
	}
	@Override
	protected void onResume() {
		super.onResume();
		PhoneUtils.clearSocketcount(HelpUtils.getSfromI(AID));
		InitMainApplication.nowactivity = AID;

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	private void doInit(){
		setBaseInfo(activityname, true, "", null);
		
		btnexit = (CheckBox) findViewById(R.id.btn_more_system_setting_exit);
		btnversion = (CheckBox) findViewById(R.id.btn_more_system_setting_update);
		btnpush = (CheckBox) findViewById(R.id.btn_more_system_setting_push);
		btnoff = (CheckBox) findViewById(R.id.btn_more_system_setting_off);
		btnon = (CheckBox) findViewById(R.id.btn_more_system_setting_on);
		// Only a stored value of exactly 1 checks the box; any other value, such as 0, leaves it
		// unchecked.
		if(SysUtils.systemGetsettingfun(1)==1){
			btnexit.setChecked(true);	
		}else{
			btnexit.setChecked(false);
		}
		if(SysUtils.systemGetsettingfun(2)==1){
			btnversion.setChecked(true);
		}else{
			btnversion.setChecked(false);
		}
		if(SysUtils.systemGetsettingfun(3)==1){
			btnon.setChecked(true);
		}else{
			btnon.setChecked(false);
		}
	}
	public void onClick(View v) {
		switch (v.getId()) {
		 
			case R.id.btn_more_system_setting_exit:
				// The new value comes from the stored value, not from the CheckBox, which toggles
				// itself on click; a stored 1 becomes 0, and any other value becomes 1.
				boolean exitEnabled = SysUtils.systemGetsettingfun(1)==1;
				if(exitEnabled){
					SysUtils.systemSetsettingfun(1,0);
				}else{
					SysUtils.systemSetsettingfun(1,1);
				}
				break;
			case R.id.btn_more_system_setting_update:
				boolean updateEnabled = SysUtils.systemGetsettingfun(2)==1;
				if(updateEnabled){
					SysUtils.systemSetsettingfun(2,0);
				}else{
					SysUtils.systemSetsettingfun(2,1);
				}
				break;
			// Key 3 belongs to the "on" box, matching the key that doInit uses to set btnon.
			case R.id.btn_more_system_setting_on:
				boolean onEnabled = SysUtils.systemGetsettingfun(3)==1;
				if(onEnabled){
					SysUtils.systemSetsettingfun(3,0);	
				}else{
					SysUtils.systemSetsettingfun(3,1);
				}
				break;
			default:
				break;
		}
	}

}
