/*
 * Builds a search page from two sources, both leading to MapSearchActivity with the chosen key.
 * Past searches are kept in SpFile as one comma-separated string, newest first. Suggested terms
 * are fetched from the server for one type, or for five types when no type was passed. The history
 * is reread on create, restart and resume, so entries saved before leaving appear on return.
 * Typed, history and suggested terms all go through href2MapSearchPage, which forwards the type
 * and title.
 */
package com.dravevel.android.mianzhu.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.dravevel.android.mianzhu.common.Constant;
import com.dravevel.android.mianzhu.common.RequestData;
import com.dravevel.android.mianzhu.map.MapSearchActivity;
import com.dravevel.android.qionghailushan.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import z.com.basic.SpFile;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.PhoneUtils;
import z.ui.extend.MGridView;
import z.ui.extend.MListView;

/**
 * 搜索页面
 */
public class SearchActivity extends BaseActivity {

	/**
	 * From the intent's "type" extra; when non-empty it shows the back button, limits suggestions
	 * to that type and is forwarded to the map search.
	 */
	private String strType = "";
	private String strTitle = "";
	private EditText etSearchKey;
	private Button btnBack, btnClearOrNone;
	private MListView mHistoryListView;
	private MGridView mHotGridView;
	private HotSearchAdapter hotAdapter;
	private HistorySearchAdapter historyAdapter;
	private String[] menus = null;
	/**
	 * Every getHotData response appends to this one list without removing duplicates. With no
	 * type, the five responses accumulate here and each rebuilds the adapter with all names so
	 * far.
	 */
	private ArrayList<String> hotSearchs = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		prepareData();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Android calls onResume right after onRestart, so on return the history is read here and
		// again in onResume.
		prepareData();
	}
	
	/**
	 * 初始化界面
	 */
	private void initView() {
		Intent intent = getIntent();
		strType = intent.getStringExtra("type");
		// Falls back to the default title when the extra is null or empty.
		strTitle = HelpUtils.isnotNull(intent.getStringExtra("title")) ? intent.getStringExtra("title") : "资源搜索";
		btnBack = (Button) findViewById(R.id.btn_search_back);
		btnBack.setVisibility(HelpUtils.isnotNull(strType) ? View.VISIBLE : View.GONE);
		etSearchKey = (EditText) findViewById(R.id.et_search_key);
		mHistoryListView = (MListView) findViewById(R.id.mlv_search_history);
		mHotGridView = (MGridView) findViewById(R.id.mgv_hot_search);
		btnClearOrNone = (Button) findViewById(R.id.btn_search_clear_or_nosearch);
		
		// Runs once here so the list and button are set up before the first onResume runs it
		// again.
		prepareData();
		
		// 获取搜索推荐 
		if (HelpUtils.isnotNull(strType)) {
			getHotData(strType);
		} else {
			getHotData(Constant.SCENERY);
			getHotData(Constant.HOTEL);
			getHotData(Constant.DINING);
			getHotData(Constant.SHOPPING);
			getHotData(Constant.RECREATION);
		}
	}
	
	/**
	 * 准备数据
	 */
	private void prepareData() {
		// Holds entries such as "b,a," as written by saveHistory; an empty string counts as no
		// history.
		String history = SpFile.getString("SearchHistory");
		
		if (HelpUtils.isnotNull(history)) {
			mHistoryListView.setVisibility(View.VISIBLE);
			historyAdapter = new HistorySearchAdapter(SearchActivity.this);
			mHistoryListView.setAdapter(historyAdapter);
			btnClearOrNone.setText("清空搜索记录！");
			btnClearOrNone.setClickable(true);
		} else {
			btnClearOrNone.setClickable(false);
			btnClearOrNone.setText("暂无搜索记录！");
		}
		
		// Replaces the listener on every call; it reads from the adapter created in the branch
		// above.
		mHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				href2MapSearchPage(historyAdapter.getItem(position));
			}
		});
	}
	
	/**
	 * 获取网络资源
	 */
	private void getHotData(String type) {
		// A failed request is ignored, leaving the suggestions as they were.
		RequestData.getResourceList(type, "", "1", new RequestData.RequestInterface() {

            @Override
            public void returnFailer(int codeId) {
                
            }
			
			@Override
			public void returnData(String result) {
				try {
					JSONObject obj = new JSONObject(result);
					if (obj != null) {
						// getJSONArray throws when "rows" is absent, and the catch below only logs
						// it.
						JSONArray array = obj.getJSONArray("rows");
						if (array != null) {
							int size = array.length();
							menus = new String[size];
							for (int i = 0; i < size; i++) {
								hotSearchs.add(array.getJSONObject(i).getString("name"));
							}
							hotAdapter = new HotSearchAdapter(SearchActivity.this, hotSearchs);
							mHotGridView.setAdapter(hotAdapter);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Set again on each call; the last listener wins, and it reads hotAdapter at click time,
		// so it sees the latest list.
		mHotGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				href2MapSearchPage(hotAdapter.getItem(position));
			}
		});
	}
	
	/**
	 * 跳转到搜索页
	 */
	private void href2MapSearchPage(String strSearchKey) {
		Bundle bundle = new Bundle();
		if (HelpUtils.isnotNull(strType)) {
			bundle.putString("type", strType);
		}
		bundle.putString("title", strTitle);
		bundle.putString("searchKey", strSearchKey);
		PhoneUtils.hrefActivity(SearchActivity.this, new MapSearchActivity(), bundle, 0);
	}

	/**
	 * Dispatches by view id for the back, search and clear buttons.
	 */
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_search_back:
			finish();
			break;
		case R.id.btn_search:
			// Trimmed input; a blank field saves nothing and opens no search.
			String searchStr = etSearchKey.getText().toString().trim();
			if (HelpUtils.isnotNull(searchStr)) {
				saveHistory(searchStr);
				href2MapSearchPage(searchStr);
			}
			break;
		case R.id.btn_search_clear_or_nosearch:
			// Stores an empty string, so the next prepareData takes the no-history branch.
			SpFile.putString("SearchHistory", "");
			btnClearOrNone.setText("暂无搜索记录！");
			mHistoryListView.setVisibility(View.GONE);
			break;
		}
	}
	
	/**
	 * 保存查询记录
	 * @param saveStr
	 */
	private void saveHistory(String saveStr) {
		String longhistory = SpFile.getString("SearchHistory");
		// 记录以逗号分隔，按完整条目判断是否已存在
		if (!("," + longhistory).contains("," + saveStr + ",")) {
			StringBuilder sb = new StringBuilder(longhistory);
			sb.insert(0, saveStr + ",");
			SpFile.putString("SearchHistory", sb.toString());
		}
	}
}
