/*
 * Reuses AsynPostFiles' request building and progress reporting but replaces the file part. The
 * file's bytes go as Base64 text in an ordinary field named after fileparam, and a "filename"
 * field carrying the file's name follows it.
 */
package z.com.systemutils.Thread;

import android.content.Context;
import android.util.Base64;
import android.widget.ProgressBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/** As AsynPostFiles, but the file goes as its Base64 text in a plain field, with a field "filename". */
public class AsynPostBase64Files extends AsynPostFiles {

	public AsynPostBase64Files(String url, File file, UploadImageListener listener, int type, Context context, ProgressBar pb,
			String fileparam, String otherparams, String picofKey) {
		super(url, file, listener, type, context, pb, fileparam, otherparams, picofKey);
	}

	@Override
	protected void filePart(ByteArrayOutputStream body, String name) throws IOException {
		// NO_WRAP leaves out CR/LF, and the Base64 alphabet has no "-", so this text can never
		// form a boundary line.
		field(body, name, Base64.encodeToString(fileBytes(), Base64.NO_WRAP));
		field(body, "filename", file.getName());
	}
}
