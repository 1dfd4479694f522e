/*
 * Adapter of city names shown as centred TextViews. Tapping one sends the handler a message with
 * msg "1595899991" and the tapped name under "position". Only the names list is kept.
 */
package z.com.help3selectPath;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class HotofCityadapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> names;
	private Handler handler;

	public HotofCityadapter(Context context, ArrayList<String> names, ArrayList<String> codes, Handler handler) {
		this.context = context;
		this.names = names;
		this.handler = handler;
	}

	public int getCount() {
		return names.size();
	}

	public Object getItem(int position) {
		return names.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses only views that are TextViews. Padding is 8 dp, for example 16 px at density 2.
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		final String name = names.get(position);
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		tv.setGravity(Gravity.CENTER);
		tv.setText(name);
		// The listener is set on every bind, so a recycled view reports its current name rather
		// than the one it was built with.
		tv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Message m = handler.obtainMessage();
				Bundle b = new Bundle();
				b.putString("msg", "1595899991");
				b.putString("position", name);
				m.setData(b);
				handler.sendMessage(m);
			}
		});
		return tv;
	}
}
