/*
 * Single-method callback for a text result; ShowDialog passes an empty string.
 */
package z.com.systemutils.Thread;

public interface CompleteFuncData {
	void success(String data);
}
