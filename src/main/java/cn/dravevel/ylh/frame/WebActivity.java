/*
 * Shows the page in a WebView under the framework title bar, with an empty title and a back
 * button.
 */
package cn.dravevel.ylh.frame;

import android.os.Bundle;
import android.webkit.WebView;

import com.dravevel.android.qionghailushan.R;

import z.com.jsfun.JsMain;
import z.com.systemutils.BaseActivity;

/**
 * 打开 htmlUrl 指定的网页。
 */
public class WebActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.z_web);
		setBaseInfo("", true, "", null);
		WebView webView = (WebView) findViewById(R.id.z_web_view);
		// Links tapped on this page open the result page with request code 0.
		JsMain.loadPagePhone(webView, getIntent().getStringExtra("htmlUrl"), 0);
	}
}
