/*
 * More screen whose onClick picks one of four actions by view id: open the settings activity, open
 * the suggestion web page through WebActivity with its URL under htmlUrl, run the update check
 * with 0, or ask for confirmation before closing the app.
 */
package com.dravevel.android.qionghailushan;

import android.os.Bundle;
import android.view.View;

import cn.dravevel.ylh.frame.WebActivity;

import z.com.systemutils.BaseActivity;
import z.com.systemutils.PhoneUtils;
import z.com.systemutils.Thread.CompleteFuncData;
import z.ui.extend.ShowDialog;

public class MoreActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.activity_more);
		setBaseInfo("更多", false, "", null);
		initView();
	}

	private void initView() {

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_more_system_setting: // 设置
			PhoneUtils.hrefActivity(this, new Settingsystem_Activity(), 0);
			break;
		case R.id.btn_more_advice: // 意见采纳
			Bundle bundle = new Bundle();
			bundle.putString("htmlUrl", "http://tourism.app.example/complaintSuggestion.aspx");
			PhoneUtils.hrefActivity(MoreActivity.this, new WebActivity(),
					bundle, 0);
			break;
		case R.id.btn_more_update: // 系统更新
			PhoneUtils.checkUpdate(0);
			break;
		// closeApp is reached only from the dialog's success callback, so the user is always asked
		// before the app closes.
		case R.id.btn_more_exit_system: // 退出
			ShowDialog.showDialog(this, "退出提示", "真的要退出了吗？",
					new CompleteFuncData() {
						public void success(String data) {
							PhoneUtils.closeApp();
						}
					});
			break;
		default:
			break;
		}
	}

}
