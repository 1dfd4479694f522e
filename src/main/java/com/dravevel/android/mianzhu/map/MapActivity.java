/*
 * Shows nearby resources as markers around a centre point. initView reads the intent extras, sets
 * up the map, the five type checkboxes and the search box, and draws the centre marker. If an
 * entry type was given, it then asks RequestData.getNearByResource for rows. setMarkerInfo turns
 * each row into a MarkerOptions, kept in the all-markers list and a per-type list, and ticking a
 * box rebuilds the map from the per-type lists of ticked boxes. Typing in the search box sends a
 * keyword request whose results replace the markers; clearing it ticks all boxes again. Each
 * redraw clears the map and re-adds the centre marker, and a marker's info window offers routing
 * to it.
 */
package com.dravevel.android.mianzhu.map;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import basic.amaputil.AMarkerUtils;
import basic.amaputil.zRouteActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.dravevel.android.mianzhu.common.Common;
import com.dravevel.android.mianzhu.common.Constant;
import com.dravevel.android.mianzhu.common.RequestData;
import com.dravevel.android.mianzhu.helps_gdmap.HelpMaps;
import com.dravevel.android.qionghailushan.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import z.com.basic.PageHelper;
import z.com.basic.ShowToast;
import z.com.basic.zPhoneBaseInfo;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.JSONUtils;
import z.com.systemutils.PhoneUtils;
import z.com.systemutils.Thread.SetImage;

/**
 * 地图
 */
public class MapActivity extends BaseActivity implements AMap.OnMapClickListener,
		AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter,
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Fetched only once, in setUpMap, and used for every clear and redraw.
	 */
	private AMap aMap;
	private MapView mMapView;

	private LinearLayout llSearchAndType;
	private CheckBox cbScenery, cbDining, cbHotel, cbShopping, cbRecreation;
	/**
	 * strResourceLatlng holds "lng,lat": showLocateMarker reads index 1 as the latitude and writes
	 * its fallback back in that same order.
	 */
	private String strSearch = "", strResourceId = "", strResourceType = "",
			strResourceLatlng = "", strTitle = "";
	/**
	 * Set from the "onlyType" extra; when true, only the box for the entry type stays ticked after
	 * loading.
	 */
	private boolean isOnlyType = false;

	/**
	 * Overwritten for each marker built, so it only ever holds the icon of the latest one.
	 */
	private BitmapDescriptor markerIcon;
	private LatLng locateLatlng;

	/**
	 * The per-type lists are filled only from getData (isAdd true), so keyword search results
	 * never reach them or onCheckedChanged.
	 */
	private ArrayList<MarkerOptions> scenerys = new ArrayList<MarkerOptions>();
	private ArrayList<MarkerOptions> dinings = new ArrayList<MarkerOptions>();
	private ArrayList<MarkerOptions> hotels = new ArrayList<MarkerOptions>();
	private ArrayList<MarkerOptions> shoppings = new ArrayList<MarkerOptions>();
	private ArrayList<MarkerOptions> recreations = new ArrayList<MarkerOptions>();

	private AutoCompleteTextView actvSearch = null;
	private ImageButton ibClear = null;

	/**
	 * Key under which search history is saved and read for the drop-down.
	 */
	private String spField = "vedioScenicSearch";// 历史记录
	/**
	 * Remembers the last non-empty query, so clearing the text resets the boxes once rather than
	 * on every empty edit.
	 */
	private String preSearch = "";// 上一个搜索条件

	/**
	 * Each getData response is appended here, and the list is never emptied.
	 */
	private ArrayList<MarkerOptions> markers = new ArrayList<MarkerOptions>(); // 所有的咨询
	private ArrayList<MarkerOptions> showMarkers = new ArrayList<MarkerOptions>(); // 选中的类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.map_activity);
		initView(savedInstanceState);
	}

	private void initView(Bundle savedInstanceState) {

		// 获取传来的参数
		Intent intent = getIntent();
		strResourceType = intent.getStringExtra("type");
		strResourceId = intent.getStringExtra("id");
		strResourceLatlng = intent.getStringExtra("latlng");
		strTitle = intent.getStringExtra("title");
		if ("true".equals(intent.getStringExtra("onlyType"))) {
			isOnlyType = true;
		}
		setBaseInfo(HelpUtils.isnotNull(strTitle) ? strTitle : "附近", true,
				"", null);

		// 地图初始化
		mMapView = (MapView) findViewById(R.id.mv_map);
		// MapView needs onCreate before setUpMap calls getMap; the lifecycle calls below forward
		// to it in the same way.
		mMapView.onCreate(savedInstanceState);
		// init aMap
		setUpMap();

		// 显示类型
		llSearchAndType = (LinearLayout) findViewById(R.id.ll_map_type_search);
		cbScenery = (CheckBox) findViewById(R.id.cb_item_map_scenic);
		cbScenery.setOnCheckedChangeListener(this);
		cbDining = (CheckBox) findViewById(R.id.cb_item_map_food);
		cbDining.setOnCheckedChangeListener(this);
		cbHotel = (CheckBox) findViewById(R.id.cb_item_map_hotel);
		cbHotel.setOnCheckedChangeListener(this);
		cbShopping = (CheckBox) findViewById(R.id.cb_item_map_shopping);
		cbShopping.setOnCheckedChangeListener(this);
		cbRecreation = (CheckBox) findViewById(R.id.cb_item_map_play);
		cbRecreation.setOnCheckedChangeListener(this);

		// 搜索
		actvSearch = (AutoCompleteTextView) findViewById(R.id.actv_map_search);
		actvSearch.addTextChangedListener(mTextWatcher);
		ibClear = (ImageButton) findViewById(R.id.ib_map_search_key_clear);

		// 加载中心点
		showLocateMarker();
		// 是否是从资源进入
		if (HelpUtils.isnotNull(strResourceType)) {
			// Without a type no request is made, and the map shows only the centre marker.
			getData(strResourceType);
		}

	}

	// 中心标记
	private void showLocateMarker() {
		// The intent value is "lng,lat", e.g. "104.2,30.1" gives latitude 30.1 and longitude
		// 104.2.
		if (strResourceLatlng != null) {
			locateLatlng = new LatLng(Double.parseDouble(strResourceLatlng
					.split(",")[1]),
					Double.parseDouble(strResourceLatlng.split(",")[0]));
		} else {
			// HelpMaps returns "lat,lng", or "0.0,0.0" when there has been no fix yet.
			String latlng = HelpMaps.getLastlatlng();
			// The fallback is written back as "lng,lat", so later requests and redraws keep this centre.
			strResourceLatlng = latlng.replaceAll("(.*),(.*)", "$2,$1");
			locateLatlng = new LatLng(Double.parseDouble(latlng.split(",")[0]),
					Double.parseDouble(latlng.split(",")[1]));
		}

		// 加载中心点定位标记
		AMarkerUtils.addGifMarker(aMap, locateLatlng, "", "邛海泸山");
	}

	// 其他数据
	private void getData(String strType) {
		// On the first load strSearch is still "", unless text was typed earlier.
		RequestData.getNearByResource(strType, strResourceId, strSearch,
				strResourceLatlng, new RequestData.RequestInterface() {

					// Failures are ignored: nothing is drawn and no message is shown.
					@Override
					public void returnFailer(int codeId) {
					}

					@Override
					public void returnData(String result) {
						try {
							JSONObject provdata = new JSONObject(result);
							if (provdata != null) {

								ArrayList<HashMap<String, Object>> listvaluesnet = JSONUtils
										.getListfromJsonRows(result);// 封装到list!
								int size = listvaluesnet.size();
								for (int i = 0; i < size; i++) {
									// isAdd is true, so each row also goes into its per-type list,
									// and its box gets ticked.
									setMarkerInfo(listvaluesnet, markers, i,
											true);
								}
								// Ticking only the entry type's box fires onCheckedChanged for the
								// boxes that change, e.g. a hotel entry leaves only hotels drawn.
								if (isOnlyType) {
									cbScenery.setChecked(strResourceType
											.equals(Constant.SCENERY));
									cbDining.setChecked(strResourceType
											.equals(Constant.DINING));
									cbHotel.setChecked(strResourceType
											.equals(Constant.HOTEL));
									cbShopping.setChecked(strResourceType
											.equals(Constant.SHOPPING));
									cbRecreation.setChecked(strResourceType
											.equals(Constant.RECREATION));
								} else {
									// The boxes' redraws showed some markers already: redraw all once.
									aMap.clear();
									showLocateMarker();
									aMap.addMarkers(markers, true);
								}
							} else {
								ShowToast.showText("暂未请求到相关数据，先看看别的吧！");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	// 搜索
	private void getKeyData() {
		RequestData.getNearByResource(strResourceType, strResourceId,
				strSearch, strResourceLatlng, new RequestData.RequestInterface() {

					@Override
					public void returnFailer(int codeId) {
					}

					@Override
					public void returnData(String result) {
						try {
							// A new list for each search; the results are not kept in markers or
							// in the per-type lists.
							ArrayList<MarkerOptions> searchMarkers = new ArrayList<MarkerOptions>();

							JSONObject provdata = new JSONObject(result);
							if (provdata != null) {
								// Unticking fires onCheckedChanged redraws, and setMarkerInfo then
								// ticks the boxes of the result types again; the clear below
								// replaces whatever those redraws drew.
								setCheckBoxState(false);

								ArrayList<HashMap<String, Object>> listvaluesnet = JSONUtils
										.getListfromJsonRows(result);// 封装到list!
								int size = listvaluesnet.size();
								for (int i = 0; i < size; i++) {
									setMarkerInfo(listvaluesnet, searchMarkers,
											i, false);
								}
								aMap.clear();
								showLocateMarker();
								aMap.addMarkers(searchMarkers, true);
							} else {
								ShowToast.showText("暂未请求到相关数据，先看看别的吧！");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	// 共用定位txt,面条,标记图片,marker参数
	protected void setMarkerInfo(ArrayList<HashMap<String, Object>> mapList,
			ArrayList<MarkerOptions> markers, int i, boolean isAdd) {
		// A row needs type, latitude, longitude, address, logosmall and name, plus juli when phone
		// is empty; a missing key throws inside returnData's try, and the rows after it are
		// skipped.
		HashMap<String, Object> item = mapList.get(i);
		String type = item.get("type") + "";
		LatLng latlng = new LatLng(Double.parseDouble(item.get("latitude").toString()),
				Double.parseDouble(item.get("longitude").toString()));
		MarkerOptions marker = new MarkerOptions();
		marker.position(latlng);

		String desc = "";
		if (HelpUtils.isnotNull(item.get("phone"))) {
			desc = "电话：" + item.get("phone");
		} else {
			// 计算距离
			double dist = Double.parseDouble(item.get("juli") + "") / 1000;
			DecimalFormat df = new DecimalFormat("##.##");
			String strDist = df.format(dist);
			// The label depends on whether an entry id came with the intent.
			desc = HelpUtils.isnotNull(strResourceId) ? "距离：" + strDist + "千米"
					: "距您：" + strDist + "千米";
		}

		// 面条
		marker.snippet(item.get("address").toString() + "," // 0
				+ item.get("logosmall").toString() + "," // 1
				+ desc + "," // 2
				+ type);// 3
		marker.title(item.get("name").toString());
		// 图片
		markerIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory
				.decodeResource(
						getResources(),
						Common.getDrawable4ResourceId("imap_"
								+ type)));
		marker.icon(markerIcon);
		marker.draggable(true);

		markers.add(marker);

		// Only these five types get a list and a box; any other type still goes into the markers
		// list passed in.
		if (type.equals("scenery")) {
			if (isAdd) {
				scenerys.add(marker);
			}
			// Ticking a box that was unticked fires onCheckedChanged, which redraws from the lists
			// as they are at that moment.
			cbScenery.setChecked(true);
			cbScenery.setVisibility(View.VISIBLE);
		} else if (type.equals("dining")) {
			if (isAdd) {
				dinings.add(marker);
			}
			cbDining.setChecked(true);
			cbDining.setVisibility(View.VISIBLE);
		} else if (type.equals("hotel")) {
			if (isAdd) {
				hotels.add(marker);
			}
			cbHotel.setChecked(true);
			cbHotel.setVisibility(View.VISIBLE);
		} else if (type.equals("shopping")) {
			if (isAdd) {
				shoppings.add(marker);
			}
			cbShopping.setChecked(true);
			cbShopping.setVisibility(View.VISIBLE);
		} else if (type.equals("recreation")) {
			if (isAdd) {
				recreations.add(marker);
			}
			cbRecreation.setChecked(true);
			cbRecreation.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		// The guard keeps the listeners from being registered twice.
		if (aMap == null) {
			aMap = mMapView.getMap();
			aMap.setOnMapClickListener(this);
			aMap.getUiSettings().setZoomControlsEnabled(true);
			aMap.setOnMarkerClickListener(this);
			aMap.setOnInfoWindowClickListener(this);
			aMap.setInfoWindowAdapter(this);
		}
	}

	/**
	 * 地图点击
	 */
	@Override
	public void onMapClick(LatLng latlng) {
		// A tap on the map only hides the soft keyboard.
		if (zPhoneBaseInfo.isShowInputMethod()) {
			zPhoneBaseInfo.hideInputMethod(mMapView);
		}
	}

	@Override
	public View getInfoContents(Marker marker) {
		// AMap consults this only when getInfoWindow returns null, and getInfoWindow here always
		// inflates a view.
		marker.hideInfoWindow();
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		View infoWindow = null;
		// Resource markers carry a snippet; otherwise the locate layout is used.
		if (HelpUtils.isnotNull(marker.getSnippet())) {
			infoWindow = getLayoutInflater()
					.inflate(R.layout.pop_map, null);
			render(marker, infoWindow);
		} else {
			infoWindow = getLayoutInflater().inflate(
					R.layout.locate_pop_map, null);
			renderLocate(marker, infoWindow);
		}
		return infoWindow;
	}

	// 定位框
	private void renderLocate(Marker marker, View locateView) {
		// 定位状态
		TextView tvState = ((TextView) locateView
				.findViewById(R.id.tv_locate_pop_state));
		tvState.setText("中心点");

		// 定位地址
		TextView tvLocate = ((TextView) locateView
				.findViewById(R.id.tv_locate_pop_addr));
		// Because the state text was just set to "中心点", the comparison fails and the address line
		// shows strTitle.
		tvLocate.setText(tvState.getText().toString().equals("当前位置：") ? HelpMaps
				.getLastPahtname() : strTitle);
	}

	/**
	 * A field shared with the click listeners below; each render overwrites it, so they see the
	 * window rendered last.
	 */
	private String[] popSnippets;

	// 标记框
	public void render(Marker marker, View view) {
		// 图标
		ImageView imageView = ((ImageView) view
				.findViewById(R.id.iv_map_pop_icon));
		// 名称
		String title = marker.getTitle();
		TextView titleUi = ((TextView) view.findViewById(R.id.tv_map_pop_name));
		titleUi.setText(HelpUtils.isnotNull(title) ? title : "");

		// 地址
		String snippet = marker.getSnippet();
		TextView snippetUi = ((TextView) view.findViewById(R.id.tv_map_pop_addr));
		// 距离
		final TextView distance = ((TextView) view
				.findViewById(R.id.tv_map_pop_distance));
		try {
			// An empty snippet, or a bare ",", shows the placeholder picture and text.
			if (!HelpUtils.isnotNull(snippet) || snippet.equals(",")) {
				imageView.setImageResource(R.drawable.tip_no_data_pic);
				snippetUi.setText("暂无地址信息");
			} else {
				// Split at the last three commas only, so an address with a comma stays whole.
				popSnippets = snippet.split(",(?=([^,]*,){0,2}[^,]*$)", -1);
				// 0.地址2.距离3.标识
				snippetUi.setText(popSnippets[0]);
				// For "Road 1, Block 2,a.png,电话：123,hotel" the split gives "Road 1, Block 2",
				// "a.png", "电话：123" and "hotel", so index 2 is the distance or phone text.
				distance.setText(popSnippets[2]);
				// 1.图片
				if (popSnippets.length > 1) {
					SetImage.set2withDefault(imageView,
							"http://resource.example/" + popSnippets[1], 30L, 20,
							R.drawable.tip_no_data_pic);
				} else {
					imageView.setImageResource(R.drawable.tip_no_data_pic);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Button btnGo = (Button) view.findViewById(R.id.btn_map_pop_go);
		// Button
		// icon:3 (0 when the type has no icon)
		int goIcon = Common.getDrawable4ResourceId("go_" + popSnippets[3]);
		if (goIcon != 0) {
			// setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
			// from its minimum size.
			Drawable drawable = getResources().getDrawable(goIcon);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			btnGo.setCompoundDrawables(drawable, null, null, null);
		}

		distance.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only the phone variant of the text can call, and the whole text, label included,
				// goes to justCall.
				if (popSnippets[2].contains("电话：")) {
					PhoneUtils.justCall(MapActivity.this,
							popSnippets[2]);
				}
			}
		});

		// The position is copied into finals so the listener below can use it.
		final double lon = marker.getPosition().longitude;
		final double lat = marker.getPosition().latitude;

		btnGo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Routing starts only when InitMainApplication reports a network connection.
				if (InitMainApplication.gethaveNet(MapActivity.this)) {
					Bundle bundle = new Bundle();
					// The end point is sent as "lat,lng", the opposite order to strResourceLatlng.
					bundle.putString("endPoints", lat + ","
							+ lon);
					// Falls back to the marker title when the address field is empty.
					bundle.putString("endAddr",
							HelpUtils.isnotNull(popSnippets[0]) ? popSnippets[0]
									: title);
					bundle.putString("cityCode", "0838");
					PageHelper.startActivity(MapActivity.this, new zRouteActivity(),
							bundle);
					marker.hideInfoWindow();
				} else {
					ShowToast.showText("网络错误,无法进行导航操作！");
				}
			}
		});
		// A tap anywhere else on the window closes it.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				marker.hideInfoWindow();
			}
		});
	}

	/**
	 * 监听点击infowindow窗口
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {
		marker.hideInfoWindow();
	}

	/**
	 * 监听点击marker事件
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false leaves AMap's default handling in place, so the info window still opens.
		return false;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Rebuilt from scratch on every box change, from the per-type lists of the boxes ticked
		// now.
		showMarkers = new ArrayList<MarkerOptions>();
		if (markers != null) {
			// 景点
			if (cbScenery.isChecked() && scenerys != null) {
				showMarkers.addAll(scenerys);
			}
			// 美食
			if (cbDining.isChecked() && dinings != null) {
				showMarkers.addAll(dinings);
			}
			// 酒店
			if (cbHotel.isChecked() && hotels != null) {
				showMarkers.addAll(hotels);
			}
			// 购物
			if (cbShopping.isChecked() && shoppings != null) {
				showMarkers.addAll(shoppings);
			}
			// 娱乐
			if (cbRecreation.isChecked() && recreations != null) {
				showMarkers.addAll(recreations);
			}

			// clear also removes the centre marker, which is why showLocateMarker runs next.
			aMap.clear();
			showLocateMarker();
			aMap.addMarkers(showMarkers, true);
		} else {
			ShowToast.showText("暂无附近推荐信息，先看看其它的吧！");
		}
	}

	// 输入搜索
	TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable ed) {
			// Each edit of the trimmed text saves history and sends a new request, e.g. typing
			// "abc" sends three.
			strSearch = actvSearch.getText().toString().trim();
			if (strSearch.length() >= 1) {
				ibClear.setVisibility(View.VISIBLE);
				if (HelpUtils.isnotNull(strSearch)) {
					Common.saveHistory(strSearch, spField);

					Common.dropTextView(MapActivity.this, actvSearch,
							spField, strSearch);

					getKeyData();
					preSearch = strSearch;
				}
			} else {
				// Ticking all boxes fires onCheckedChanged, which draws every per-type list again.
				if (HelpUtils.isnotNull(preSearch)) {
					preSearch = "";
					ibClear.setVisibility(View.GONE);
					setCheckBoxState(true);
				}

			}
		}

	};

	/**
	 * Every box whose state changes fires onCheckedChanged, so one call can redraw up to five
	 * times.
	 */
	private void setCheckBoxState(boolean is) {
		cbDining.setChecked(is);
		cbHotel.setChecked(is);
		cbRecreation.setChecked(is);
		cbScenery.setChecked(is);
		cbShopping.setChecked(is);
	};

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_map_search_key_clear:
			// Clearing the text runs afterTextChanged, which ticks the boxes again if a search was
			// active.
			actvSearch.setText("");
			ibClear.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
}
