/*
 * Receives an upload's reply text on the main thread, or an empty string when the request failed.
 */
package z.com.systemutils.Thread;

public interface UploadImageListener {
	void uploadImageSuccess(String result);
}
