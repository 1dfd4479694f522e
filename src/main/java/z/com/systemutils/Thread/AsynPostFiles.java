/*
 * Builds a whole multipart/form-data body in memory and POSTs it off the main thread. It reports
 * upload percent to an optional ProgressBar and percent TextView, then gives the reply text to an
 * UploadImageListener on the main thread. doInBackground writes the otherparams fields, an
 * optional picofKey field, the file part through the overridable filePart, and the closing
 * delimiter. It then hands the bytes to AsynPost.send with itself as the progress sink. send calls
 * progress on the worker thread, and publishProgress carries that value to onProgressUpdate on the
 * UI thread. Any exception yields an empty string for the listener.
 */
package z.com.systemutils.Thread;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** Multipart POST of a file (field fileparam, default "file"), the otherparams and picofKey as fields. */
public class AsynPostFiles extends AsyncTask<Void, Integer, String> {
	/**
	 * Each part opens with "--" plus this value, and the body closes with it followed by "--". A
	 * part whose content holds that closing line ends the body early; Base64 text cannot hold it.
	 */
	private static final String BOUNDARY = "----zUploadBoundary7MA4YWxkTrZu0gW";
	private final String url, fileparam, otherparams, picofKey;
	protected final File file;
	private final UploadImageListener listener;
	private final ProgressBar pb;
	private final TextView count;

	/**
	 * This form also shows the percent as text in count. It has no field name, params or picofKey,
	 * so the file goes under "file".
	 */
	public AsynPostFiles(String url, File file, UploadImageListener listener, int type, Context context, ProgressBar pb, TextView count) {
		this(url, file, listener, pb, count, null, null, null);
	}

	public AsynPostFiles(String url, File file, UploadImageListener listener, int type, Context context, ProgressBar pb,
			String fileparam, String otherparams) {
		this(url, file, listener, pb, null, fileparam, otherparams, null);
	}

	public AsynPostFiles(String url, File file, UploadImageListener listener, int type, Context context, ProgressBar pb,
			String fileparam, String otherparams, String picofKey) {
		this(url, file, listener, pb, null, fileparam, otherparams, picofKey);
	}

	private AsynPostFiles(String url, File file, UploadImageListener listener, ProgressBar pb,
			TextView count, String fileparam, String otherparams, String picofKey) {
		this.url = url;
		this.file = file;
		this.listener = listener;
		this.pb = pb;
		this.count = count;
		// A null or empty field name falls back to "file".
		this.fileparam = fileparam == null || fileparam.length() == 0 ? "file" : fileparam;
		this.otherparams = otherparams;
		this.picofKey = picofKey;
	}

	@Override
	protected String doInBackground(Void... none) {
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (otherparams != null) {
				// otherparams is split like a query string: "a=1&b=&c" gives a=1, b empty and c
				// empty. Pieces with an empty name, as from "&&" or "=x", are dropped. Values are
				// sent as written and are not URL-decoded. Only the first "=" splits, so "k=a=b"
				// gives k the value "a=b".
				for (String kv : otherparams.split("&")) {
					String[] p = kv.split("=", 2);
					if (p[0].length() > 0) {
						field(body, p[0], p.length > 1 ? p[1] : "");
					}
				}
			}
			if (picofKey != null) {
				field(body, "picofKey", picofKey);
			}
			filePart(body, fileparam);
			// The closing delimiter must come after every part.
			body.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			// The timeouts here are fixed at 30 s and 60 s, whereas AsynPost takes them from the
			// caller.
			c.setConnectTimeout(30000);
			c.setReadTimeout(60000);
			c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			return AsynPost.send(c, body.toByteArray(), this);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/** The file's bytes under the given field name. */
	protected void filePart(ByteArrayOutputStream body, String name) throws IOException {
		// The part header carries the field name and the file's own name, and it always gives a
		// generic binary content type.
		body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"; filename=\""
				+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
		body.write(fileBytes());
		body.write("\r\n".getBytes("UTF-8"));
	}

	protected static void field(ByteArrayOutputStream body, String name, String value) throws IOException {
		body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n" + value + "\r\n")
				.getBytes("UTF-8"));
	}

	protected byte[] fileBytes() throws IOException {
		// Reads the whole file into memory. A missing file throws here, and doInBackground turns
		// that into an empty reply.
		return AsynPost.readAll(new FileInputStream(file));
	}

	/**
	 * Called from AsynPost.send on the worker thread.
	 */
	void progress(int percent) {
		publishProgress(percent);
	}

	@Override
	protected void onProgressUpdate(Integer... percent) {
		// Both views are optional; when neither is given, progress is simply not shown.
		if (pb != null) {
			pb.setProgress(percent[0]);
		}
		if (count != null) {
			count.setText(percent[0] + "%");
		}
	}

	@Override
	protected void onPostExecute(String result) {
		listener.uploadImageSuccess(result);
	}
}
