/*
 * Shows a bundled local HTML page full screen by reusing the splash layout, making the web view
 * visible and hiding the splash image. Before loading, it registers two Java objects for the
 * page's scripts under the names js and phone and turns JavaScript on; the chrome client is set
 * after loadUrl is called.
 */
package com.dravevel.android.qionghailushan;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import z.com.jsfun.FunJavaScript;
import z.com.jsfun.FunJavaScriptfunction;
import z.com.jsfun.MWebChromeClient;
import z.com.systemutils.BaseActivity;

public class NearWebActivity extends BaseActivity {
	private WebView webView;
	private ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		webView = (WebView) findViewById(R.id.splash_webview);
		webView.setVisibility(View.VISIBLE);

		imageView = (ImageView) findViewById(R.id.splash_imageView);
		imageView.setVisibility(View.GONE);

		webView.requestFocus();
		webView.addJavascriptInterface(new FunJavaScript(), "js");
		webView.addJavascriptInterface(new FunJavaScriptfunction(), "phone");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocusFromTouch();
		webView.loadUrl("file:///android_asset/web/near/nearLS.html");
		webView.setWebChromeClient(new MWebChromeClient());
	}
}
