/*
 * Decodes an image stream into a bitmap. Also offers a two-item dialog that starts the camera or
 * the gallery picker for a result.
 */
package z.com.basic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.InputStream;

public class zAboutPhoto {
	public static Bitmap LoaderImage(InputStream is) {
		return BitmapFactory.decodeStream(is);
	}

	public static void showChooseDialog(final Activity a) {
		new AlertDialog.Builder(a).setItems(new String[] { "拍照", "相册" },
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Item 0 (拍照) uses request code 1092 and item 1 (相册) uses 1093. The
						// calling activity's onActivityResult must tell them apart by these codes.
						if (which == 0) {
							a.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1092);
						} else {
							a.startActivityForResult(new Intent(Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1093);
						}
					}
				}).show();
	}
}
