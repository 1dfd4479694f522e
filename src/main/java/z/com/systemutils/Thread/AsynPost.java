/*
 * Sends a form-encoded HTTP POST off the main thread and gives the reply text to a
 * CompleteFuncData on the main thread. doInBackground builds the URL-encoded body, sets the
 * timeouts and content type, then calls the static send. The multipart upload tasks reuse send,
 * passing themselves in to receive progress, and readAll drains a stream into bytes for all of
 * them. Any exception becomes an empty string, so the callback cannot tell a failure from an empty
 * reply.
 */
package z.com.systemutils.Thread;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/** Form POST of the params (null values left out); the reply, or "" on any failure, goes to the callback. */
public class AsynPost extends AsyncTask<Void, Void, String> {
	private final String url;
	private final Map<String, String> params;
	private final int timeoutSeconds;
	private final CompleteFuncData callback;

	public AsynPost(String url, Map<String, String> params, int timeoutSeconds, CompleteFuncData callback) {
		this.url = url;
		this.params = params;
		this.timeoutSeconds = timeoutSeconds;
		this.callback = callback;
	}

	@Override
	protected String doInBackground(Void... none) {
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (e.getValue() != null) {
					// Pairs are taken in the map's iteration order, and "&" goes in only once a
					// pair is already written: {a=1, b=null, c="x y"} gives a=1&c=x+y.
					body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8"))
							.append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
				}
			}
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			// Seconds become milliseconds; a value of 0 gives HttpURLConnection no time limit.
			c.setConnectTimeout(timeoutSeconds * 1000);
			c.setReadTimeout(timeoutSeconds * 1000);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			return send(c, body.toString().getBytes("UTF-8"), null);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	@Override
	protected void onPostExecute(String result) {
		callback.success(result);
	}

	/** POSTs the body in chunks (reporting percent to the upload task, if any); returns the reply as UTF-8 text. */
	static String send(HttpURLConnection c, byte[] body, AsynPostFiles upload) throws IOException {
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		// The length is declared up front, so the bytes written below must add up to exactly
		// body.length.
		c.setFixedLengthStreamingMode(body.length);
		OutputStream out = c.getOutputStream();
		for (int off = 0; off < body.length; off += 8192) {
			int n = Math.min(8192, body.length - off);
			out.write(body, off, n);
			if (upload != null) {
				// The product is taken as a long so large bodies cannot overflow. For a 20000-byte
				// body, chunks of 8192, 8192 and 3616 report 40, 81 and 100. An empty body never
				// enters the loop, so there is no division by zero.
				upload.progress((int) ((off + n) * 100L / body.length));
			}
		}
		out.close();
		// The whole reply is read before returning; readAll closes the stream.
		return new String(readAll(c.getInputStream()), "UTF-8");
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			b.write(buf, 0, n);
		}
		in.close();
		return b.toByteArray();
	}
}
