/*
 * Soft-keyboard helpers on the input method service of RUNNINGContext. hideInputMethod needs a
 * view attached to a window.
 */
package z.com.basic;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import z.com.systemutils.InitMainApplication;

public class zPhoneBaseInfo {
	private static InputMethodManager imm() {
		return (InputMethodManager) InitMainApplication.RUNNINGContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public static boolean isShowInputMethod() {
		return imm().isActive();
	}

	public static void hideInputMethod(View v) {
		imm().hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
}
