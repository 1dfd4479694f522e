/*
 * Logs text at error level under tag "z". Null becomes "null".
 */
package z.com.basic;

public class Log {
	public static void e(String text) {
		android.util.Log.e("z", String.valueOf(text));
	}
}
