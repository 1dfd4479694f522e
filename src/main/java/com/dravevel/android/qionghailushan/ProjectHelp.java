/*
 * Static helpers that upload an image or other file at a web view's request and report the
 * server's reply back to that page by running a JavaScript function through loadUrl. Each reply
 * passes through escapeJs before being placed inside a single-quoted argument. The first helper
 * saves a bitmap to a file and shows a progress dialog. Both uploadOnepic overloads check that the
 * file exists, and the longer one waits 100 ms and chooses a Base64 or plain upload from
 * otherparams.
 */
package com.dravevel.android.qionghailushan;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.PhoneUtils;
import z.com.systemutils.Thread.AsynPostBase64Files;
import z.com.systemutils.Thread.AsynPostFiles;
import z.com.systemutils.Thread.UploadImageListener;
import z.ui.extend.WapUploadfileDialog;

/**
 * 工程演示帮助类 这里只做一些简单的实例调用
 */
public class ProjectHelp {
	/**
	 * 一次仅上传一张图片
	 */
	public static void pro_uploadonepic(Bitmap bitmap, String uppath,
			final WebView wv) {
		// The bitmap is written to a file first because AsynPostFiles takes a File.
		File file = HelpUtils.saveMyBitmaptoFile(bitmap, 0);
		System.out.println(file.getPath());

		final Dialog dialog = WapUploadfileDialog.createLoadingDialog(
				InitMainApplication.RUNNINGContext, "正在上传中……", bitmap);
		// The progress bar and count view are fetched right after the dialog is built and are
		// handed to the uploader together with the mode 3.
		ProgressBar pb = WapUploadfileDialog.getPB();
		TextView howcount = WapUploadfileDialog.getCount();

		// 展示上传进度框
		dialog.show();

		// With an empty upload path nothing is sent: the dialog closes and an alert is shown.
		if (HelpUtils.isnotNull(uppath)) {
			new AsynPostFiles(uppath, file, new UploadImageListener() {
				@Override
				public void uploadImageSuccess(String result) {
					HelpUtils.p(result + "这是上传图片后，返回的内容");
					wv.loadUrl("javascript:fun_z_returnOneofpic('"
							+ escapeJs(result) + "')");
					dialog.dismiss();
				}
			}, 3, InitMainApplication.RUNNINGContext, pb, howcount).execute();
		} else {
			dialog.dismiss();
			PhoneUtils.alert("上传地址不能为空");
		}
	}

	/**
	 * 一次仅上传一张图片
	 */
	public static void uploadOnepic(String uppath, File file,
			String fileparam, String otherparams, final WebView wv) {
		// A missing file only raises an alert and uploads nothing; mode 4, the field name and the
		// extra parameter string go to AsynPostFiles unchanged.
		if (file.exists()) {
			new AsynPostFiles(uppath, file, new UploadImageListener() {
				@Override
				public void uploadImageSuccess(String result) {
					HelpUtils.p(result + "这是上传图片后，返回的内容");
					String strfilepath = escapeJs(result);
					wv.loadUrl("javascript:fun_z_overuploadOneofpic('"
							+ strfilepath + "')");
				}
			}, 4, InitMainApplication.RUNNINGContext, null, fileparam,
					otherparams).execute();
		} else {
			PhoneUtils.alert("文件不存在或已上传，请重新选择");
		}
	}

	/**
	 * 从webview请求来执行上传文件，结束后，执行回调；3gp 文件以 Base64 方式上传
	 */
	public static void uploadOnepic(final String uppath, final File file,
			final String fileparam, final String otherparams,
			final WebView wv, final String picofKey) {
		if (file.exists()) {

			// new Handler() binds to the calling thread's Looper, so this must be called on a
			// thread that has one, such as the main thread. The upload starts 100 ms later, and
			// otherparams must not be null because run calls indexOf on it.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// "3gp" anywhere in otherparams sends the file as Base64.
					if (otherparams.indexOf("3gp") >= 0) {
						new AsynPostBase64Files(uppath, file,
								new UploadImageListener() {
									public void uploadImageSuccess(String result) {
										HelpUtils
												.p(result
														+ "这是上传图片后，返回的内容");
										String strfilepath = escapeJs(result);
										wv.loadUrl("javascript:fun_z_overuploadOneofpic('"
												+ strfilepath + "')");
									}
								}, 4, InitMainApplication.RUNNINGContext, null,
								fileparam, otherparams, picofKey).execute();
					} else {
						new AsynPostFiles(uppath, file,
								new UploadImageListener() {
									@Override
									public void uploadImageSuccess(String result) {
										HelpUtils
												.p(result
														+ "这是上传图片后，返回的内容");
										String strfilepath = escapeJs(result);
										wv.loadUrl("javascript:fun_z_overuploadOneofpic('"
												+ strfilepath + "')");
									}
								}, 4, InitMainApplication.RUNNINGContext, null,
								fileparam, otherparams, picofKey).execute();
					}
				}
			}, 100);

		} else {
			PhoneUtils.alert("文件不存在或已上传，请重新选择");
		}
	}

	/**
	 * 转义为 JavaScript 单引号字符串内容
	 */
	public static String escapeJs(String s) {
		// String.valueOf turns a null reply into the text null; the builder gets 16 extra chars of
		// room for escapes.
		String str = String.valueOf(s);
		StringBuilder sb = new StringBuilder(str.length() + 16);
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c == '\\') {
				sb.append("\\\\");
			} else if (c == '\'' || c == '"' || c == '<' || c == '>'
					|| c == '&' || c == '%' || c < 0x20 || c == '\u2028'
					|| c == '\u2029') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

}
