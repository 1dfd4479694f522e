/*
 * Lists search history with the hot-search row layout, split from one stored string.
 */
package com.dravevel.android.mianzhu.search;

import android.content.Context;

import java.util.ArrayList;

import z.com.basic.SpFile;

/**
 * 搜索记录：SpFile 中 SearchHistory 以逗号分隔的各条。
 */
public class HistorySearchAdapter extends HotSearchAdapter {
	public HistorySearchAdapter(Context context) {
		super(context, entries());
	}

	private static ArrayList<String> entries() {
		ArrayList<String> list = new ArrayList<String>();
		for (String s : SpFile.getString("SearchHistory").split(",")) {
			// Skipping empty pieces means an unset key or doubled commas add no rows.
			if (!s.isEmpty()) {
				list.add(s);
			}
		}
		return list;
	}
}
