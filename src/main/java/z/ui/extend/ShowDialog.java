/*
 * Shows a two-button AlertDialog with the given title and message. The positive button calls the
 * callback with an empty string, and the negative button only dismisses the dialog.
 */
package z.ui.extend;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import z.com.systemutils.Thread.CompleteFuncData;

public class ShowDialog {
	public static void showDialog(Context context, String title, String message,
			final CompleteFuncData callback) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// AlertDialog closes itself after a button click, so only the callback
						// runs here; the callback is not told which button was pressed.
						callback.success("");
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}
}
