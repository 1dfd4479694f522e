/*
 * Helpers for the JavaScript bridge. One returns HelpMaps' last place name, and the other hands a
 * text result to fun_z_result in the current WebView.
 */
package z.com.jsfun;

import com.dravevel.android.mianzhu.helps_gdmap.HelpMaps;
import com.dravevel.android.qionghailushan.ProjectHelp;

import z.com.systemutils.InitMainApplication;

public class FunJavaScriptfunction {
	public static String getgaodemappathname() {
		return HelpMaps.getLastPahtname();
	}

	public static void result(String text) {
		final android.webkit.WebView wv = InitMainApplication.NOWWebView;
		if (wv != null) {
			final String js = "javascript:fun_z_result('" + ProjectHelp.escapeJs(text) + "')";
			// post moves loadUrl onto the WebView's thread, so result can be called from any
			// thread.
			wv.post(new Runnable() {
				public void run() {
					wv.loadUrl(js);
				}
			});
		}
	}
}
