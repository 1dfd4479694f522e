/*
 * Backs a list with the given strings. Each row inflates droptext as a TextView, and recycled rows
 * are reused.
 */
package com.dravevel.android.mianzhu.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravevel.android.qionghailushan.R;

import java.util.ArrayList;

/**
 * 热门搜索：每行一个关键字。
 */
public class HotSearchAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> items;

	public HotSearchAdapter(Context context, ArrayList<String> items) {
		this.context = context;
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	/**
	 * The item is the keyword itself, and ids are just positions.
	 */
	public String getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Requires the droptext root to be a TextView. A recycled row only gets new text.
		TextView tv = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.droptext, parent, false));
		tv.setText(items.get(position));
		return tv;
	}
}
