/*
 * Shared helpers: a reflection lookup of drawable ids by name, and a search history kept in SpFile
 * as a comma-separated string under a field the caller chooses. `saveHistory` adds entries to the
 * front of that string. `dropTextView` reads the same string, keeps the entries that contain a key
 * and shows them as suggestions in an AutoCompleteTextView.
 */
package com.dravevel.android.mianzhu.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.dravevel.android.qionghailushan.R;

import java.lang.reflect.Field;

import z.com.basic.SpFile;

/**
 * @description:提供公用方法类
 */
public class Common {
	/**
	 * @description: 根据文件名称获取其资源id
	 * @param drawableId
	 * @return 0为错误
	 */
	public static int getDrawable4ResourceId(String drawableId) {
		int resId = 0;
		try {
			// 添加参数 name 为图片的名称
			Field field = R.drawable.class.getField(drawableId);
			// `get` reads the static int field value, which is then turned to text and parsed back
			// to an int.
			resId = Integer.parseInt(field.get(new R.drawable()).toString());
		} catch (Exception e) {
			e.printStackTrace();
			resId = 0;
		}
		return resId;
	}

	/**
	 * @param Context
	 *            context
	 * @param AutoCompleteTextView
	 *            actv autoCompleteTextView
	 * @param String
	 *            filed 查询本地sharedPreferences中存储的历史记录字段
	 * @param String
	 *            key 查询需要用到的key
	 * @description:dropTextView 下来列表实现
	 */
	public static void dropTextView(Context context,
			AutoCompleteTextView actv, String filed, final String key) {
		String datas = SpFile.getString(filed);
		// 分割成字符串数组
		String[] hisArrays = datas.split(",");
		// 适配器
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				R.layout.droptext, hisArrays);
		// 循环遍历这个数组，获得key值
		int size = hisArrays.length;
		// Matching entries are joined again with commas and split. For history "tea,temple,lake"
		// and key "te" this gives "tea,temple," and then ["tea","temple"], because split drops the
		// trailing empty piece. An empty key matches every entry.
		StringBuffer keyFilter = new StringBuffer();
		for (int i = 0; i < size; i++) {
			if (hisArrays[i].contains(key)) {
				keyFilter.append(hisArrays[i]).append(",");
			}
		}
		// With no match the adapter keeps the full history instead of showing an empty list.
		if (keyFilter.length() != 0) {
			String[] filters = keyFilter.toString().split(",");
			// 适配器
			adapter = new ArrayAdapter<String>(context, R.layout.droptext,
					filters);
		}
		actv.setAdapter(adapter);
		actv.setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Suggestions appear after one typed character, and the focus listener below opens the
		// list even before anything is typed.
		actv.setThreshold(1);
		actv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				AutoCompleteTextView view = (AutoCompleteTextView) v;
				if (hasFocus) {
					view.showDropDown();
				}
			}
		});
	}

	/**
	 * @param String
	 *            saveStr 存储的字符串
	 * @param String
	 *            spField sharedPreferences中的存储该记录的字段key值
	 * @description:saveHistory 存储历史记录的公用类
	 */
	public static void saveHistory(String saveStr, String spField) {
		String longhistory = SpFile.getString(spField);
		// Both sides are wrapped in commas so only whole entries match. With stored "tea,lake,"
		// saving "lake" checks ",tea,lake," for ",lake,", finds it, and skips the save. Each new
		// entry is stored with its own trailing comma, which keeps this format.
		if (!("," + longhistory).contains("," + saveStr + ",")) {
			StringBuilder sb = new StringBuilder(longhistory);
			sb.insert(0, saveStr + ",");
			SpFile.putString(spField, sb.toString());
		}
	}

}
