/*
 * Builds an untitled upload dialog from a layout that shows a message and a preview bitmap. The
 * latest dialog, its progress bar and its percent text are kept in static fields, so other code
 * can pass them to an upload task and close the dialog later. Each call replaces what the getters
 * return, and before the first call they return null.
 */
package z.ui.extend;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import z.com.dravevel.sample.zskuangjia.R;

public class WapUploadfileDialog {
	private static Dialog dialog;
	private static ProgressBar pb;
	private static TextView count;

	public static Dialog createLoadingDialog(Context context, String msg, Bitmap bitmap) {
		View v = LayoutInflater.from(context).inflate(R.layout.z_upload_dialog, null);
		((TextView) v.findViewById(R.id.z_upload_message)).setText(msg);
		((ImageView) v.findViewById(R.id.z_upload_image)).setImageBitmap(bitmap);
		pb = (ProgressBar) v.findViewById(R.id.z_upload_pb);
		count = (TextView) v.findViewById(R.id.z_upload_count);
		dialog = new Dialog(context);
		// requestWindowFeature must run before setContentView, or the platform throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(v);
		return dialog;
	}

	public static ProgressBar getPB() {
		return pb;
	}

	public static TextView getCount() {
		return count;
	}

	public static Dialog getDialog() {
		return dialog;
	}
}
