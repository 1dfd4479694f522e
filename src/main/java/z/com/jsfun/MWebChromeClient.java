/*
 * Sends each page title to the Handler stored under "handlersetO", with msg "10000001" and the
 * title under "contents". Without such a handler, titles are dropped.
 */
package z.com.jsfun;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import z.com.systemutils.InitMainApplication;

public class MWebChromeClient extends WebChromeClient {
	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		Object h = InitMainApplication.STATICMAP.get("handlersetO");
		if (h instanceof Handler) {
			Message m = Message.obtain();
			Bundle b = new Bundle();
			b.putString("msg", "10000001");
			b.putString("contents", title);
			m.setData(b);
			((Handler) h).sendMessage(m);
		}
	}
}
