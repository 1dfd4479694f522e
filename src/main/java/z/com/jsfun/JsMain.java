/*
 * Prepares a WebView. It turns on JavaScript, adds bridge objects js and phone and the
 * title-forwarding chrome client, and routes every link to the result page.
 */
package z.com.jsfun;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dravevel.android.mianzhu.resultpage.Resultpage_Activity;

import z.com.systemutils.InitMainApplication;
import z.com.systemutils.PhoneUtils;

public class JsMain {
	public static void loadPagePhone(WebView wv, String url, final int requestCode) {
		wv.getSettings().setJavaScriptEnabled(true);
		wv.addJavascriptInterface(new FunJavaScript(), "js");
		wv.addJavascriptInterface(new FunJavaScriptfunction(), "phone");
		wv.setWebChromeClient(new MWebChromeClient());
		// The WebView that was current becomes UPWebView, and this one becomes NOWWebView, which
		// FunJavaScriptfunction.result writes to.
		InitMainApplication.UPWebView = InitMainApplication.NOWWebView;
		InitMainApplication.NOWWebView = wv;
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String href) {
				// The tapped href is stored in STATICMAP for the result page, which opens with the
				// given request code. Returning true stops this WebView from loading it.
				InitMainApplication.STATICMAP.put("Z_OPENED_NEWPAGE_WEBVIEW_HREF", href);
				PhoneUtils.hrefActivity(view.getContext(), new Resultpage_Activity(), requestCode);
				return true;
			}
		});
		wv.loadUrl(url);
	}
}
