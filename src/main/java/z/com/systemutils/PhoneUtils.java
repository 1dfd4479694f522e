/*
 * Shared helpers for starting activities, dialling, toasts, closing every tracked screen, checking
 * for a newer version and a multi-picture picker. The picker keeps its state in statics.
 * doInitselectMulpicsInit resets it, and openOfselectMulpicsInit binds a grid adapter and
 * callback. The add cell starts ACTION_GET_CONTENT, and BaseActivity.onActivityResult hands the
 * result to onPicked, which appends the URI and refreshes the grid. A second opened grid replaces
 * the first's adapter and callback.
 */
package z.com.systemutils;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dravevel.android.mianzhu.common.Constant;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import z.com.basic.ShowToast;
import z.com.dravevel.sample.zskuangjia.R;
import z.com.systemutils.Thread.AsynPost;
import z.com.systemutils.Thread.CompleteFuncData;
import z.ui.extend.MGridView;
import z.ui.extend.ShowDialog;
import z.ui.extend.WapUploadfileDialog;

public class PhoneUtils {
	/** Request code of the multi-picture picker's ACTION_GET_CONTENT. */
	public static final int PICK_PICTURE = 7301;
	/**
	 * URI strings of chosen pictures in pick order, shared by the adapter, the click handlers and
	 * onPicked.
	 */
	private static final List<String> picked = new ArrayList<String>();
	private static int maxPics;
	/**
	 * Set by openOfselectMulpicsInit. It must run before a result reaches onPicked or a long click
	 * removes a picture, because picturesChanged uses this and the callback.
	 */
	private static BaseAdapter picAdapter;
	private static CompleteFuncData picCallback;

	public static void hrefActivity(Context context, Activity target, int requestCode) {
		hrefActivity(context, target, null, requestCode);
	}

	public static void hrefActivity(Context context, Activity target, Bundle extras, int requestCode) {
		Intent intent = new Intent(context, target.getClass());
		if (extras != null) {
			intent.putExtras(extras);
		}
		// Only an activity can receive a result. Any other context gets a new-task start, and
		// requestCode is ignored.
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, requestCode);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/** The extras as k=v&k=v, "" when there are none. */
	public static String getIntentParams(Intent intent) {
		StringBuilder sb = new StringBuilder();
		Bundle b = intent.getExtras();
		if (b != null) {
			for (String k : b.keySet()) {
				// Joined in key-set order. For example, id 5 and name a give id=5&name=a.
				sb.append(sb.length() > 0 ? "&" : "").append(k).append('=').append(b.get(k));
			}
		}
		return sb.toString();
	}

	public static void alert(String text) {
		ShowToast.showText(text);
	}

	public static void closeApp() {
		// Iterates over a copy so that removals from allACTIVITY cannot disturb the loop.
		for (Activity a : new ArrayList<Activity>(InitMainApplication.allACTIVITY)) {
			a.finish();
		}
	}

	public static void closeLoading() {
		Dialog d = WapUploadfileDialog.getDialog();
		// Dismisses the upload dialog only when it exists and is showing.
		if (d != null && d.isShowing()) {
			d.dismiss();
		}
	}

	public static void clearSocketcount(int id) {
		((NotificationManager) InitMainApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
	}

	/** Opens the dialer with the digits and dashes of the text. */
	public static void justCall(Activity activity, String text) {
		// Keeps only digits and dashes. For example, "(0) 12-34" becomes tel:012-34, and a plus
		// sign is dropped too.
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + text.replaceAll("[^0-9-]", ""))));
	}

	/** Asks the server for the newest version; flag 0 also reports "up to date". */
	public static void checkUpdate(final int flag) {
		// The dialog and toast use RUNNINGContext, the latest screen. A failed version lookup
		// sends 0.
		final Context c = InitMainApplication.RUNNINGContext;
		int v = 0;
		try {
			v = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		final int installed = v;
		Map<String, String> params = new HashMap<String, String>();
		params.put("method", "checkUpdate");
		params.put("version", String.valueOf(installed));
		// Only success is handled. The reply must be a JSON object with an int version and a url.
		new AsynPost(Constant.GETNEARBYURL, params, 10, new CompleteFuncData() {
			@Override
			public void success(String data) {
				final JSONObject o;
				try {
					o = new JSONObject(data);
				} catch (JSONException e) {
					// A non-JSON reply is only printed, and nothing is shown.
					HelpUtils.p("checkUpdate: " + data);
					return;
				}
				// A missing version reads as 0, so the dialog appears only for a number above the
				// installed one.
				if (o.optInt("version") > installed) {
					ShowDialog.showDialog(c, "版本更新", "发现新版本，是否下载更新？", new CompleteFuncData() {
						@Override
						public void success(String s) {
							// Opens the reply's url with ACTION_VIEW when the dialog confirms.
							// NEW_TASK allows c to be a non-activity context.
							c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(o.optString("url")))
									.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
						}
					});
				} else if (flag == 0) {
					ShowToast.showText("当前已是最新版本");
				}
			}
		}).execute();
	}

	public static void doInitselectMulpicsInit(int max) {
		// Clears earlier picks and sets the limit. openOfselectMulpicsInit only appends initial to
		// what is already listed.
		picked.clear();
		maxPics = max;
	}

	/** Grid of the chosen pictures plus an add cell; the callback gets them all joined with ",". */
	public static void openOfselectMulpicsInit(final Activity activity, MGridView grid, int max, int horizontalSpacing,
			final boolean showAdd, boolean canDelete, List<String> initial, int numColumns, CompleteFuncData callback) {
		// This max overrides the limit set by doInitselectMulpicsInit.
		maxPics = max;
		picCallback = callback;
		if (initial != null) {
			// Appended to any pictures already listed.
			picked.addAll(initial);
		}
		grid.setNumColumns(numColumns);
		grid.setHorizontalSpacing(horizontalSpacing);
		picAdapter = new BaseAdapter() {
			public int getCount() {
				// The add cell shows only while below the limit. With max 3, two pictures give 3
				// cells, and three pictures give 3 cells with no add cell.
				return picked.size() + (showAdd && picked.size() < maxPics ? 1 : 0);
			}

			public Object getItem(int i) {
				// The add cell has no item and returns null.
				return i < picked.size() ? picked.get(i) : null;
			}

			public long getItemId(int i) {
				return i;
			}

			public View getView(int i, View v, ViewGroup parent) {
				// A recycled cell may hold either kind, so each bind sets its image again.
				ImageView iv = (ImageView) (v != null ? v : LayoutInflater.from(activity).inflate(R.layout.z_pic_item, parent, false));
				if (i < picked.size()) {
					iv.setImageURI(Uri.parse(picked.get(i)));
				} else {
					iv.setImageResource(android.R.drawable.ic_input_add);
				}
				return iv;
			}
		};
		grid.setAdapter(picAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
				// Only the add cell, after all pictures, starts the picker. Tapping a picture does
				// nothing.
				if (i >= picked.size()) {
					activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PICTURE);
				}
			}
		});
		if (canDelete) {
			grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int i, long id) {
					if (i >= picked.size()) {
						// A long press on the add cell is not consumed.
						return false;
					}
					// Removes by position, then refreshes the grid and the callback.
					picked.remove(i);
					picturesChanged();
					return true;
				}
			});
		}
	}

	/** The picker's result (from BaseActivity.onActivityResult); false when it is not the picker's. */
	public static boolean onPicked(int requestCode, int resultCode, Intent data) {
		if (requestCode != PICK_PICTURE) {
			return false;
		}
		// A cancelled or empty result is still claimed but adds nothing. The limit holds only
		// because the add cell is hidden at max.
		if (resultCode == Activity.RESULT_OK && data != null) {
			picked.add(data.getData().toString());
			picturesChanged();
		}
		return true;
	}

	private static void picturesChanged() {
		picAdapter.notifyDataSetChanged();
		// The callback gets all current URIs joined with commas, or "" when none remain.
		picCallback.success(TextUtils.join(",", picked));
	}
}
