/*
 * Shows a guide map of points in five categories (scenery, dining, hotel, shopping, recreation),
 * fetched from the server through RequestData.getResourceList, with a search box that filters them
 * by keyword. initView reads the intent extras "searchKey", "title" and "type". With a type, only
 * that category is searched and the checkboxes are hidden. Otherwise the checkboxes pick
 * categories, and either the passed keyword is searched in all five or all five are loaded in
 * full. setMarkerInfo packs each row's address, small image name, phone text and type into the
 * marker snippet, and render unpacks them into the popup. Every redraw clears the map and then
 * re-adds the location marker before the point markers.
 */
package com.dravevel.android.mianzhu.map;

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
 * 导览地图页面
 */
public class MapSearchActivity extends BaseActivity implements AMap.OnMapClickListener,
                                                               AMap.OnMarkerClickListener,
                                                               AMap.OnInfoWindowClickListener,
                                                               AMap.InfoWindowAdapter,
                                                               CompoundButton.OnCheckedChangeListener {

    /**
     * Scratch holder overwritten for each marker built in setMarkerInfo; it keeps only the icon of
     * the last row processed.
     */
    private BitmapDescriptor markerIcon;

    private MapView           mMapView;

    private LinearLayout      llCheckBoxs;

    private CheckBox          cbScenery, cbDining, cbHotel, cbShopping, cbRecreation;

    private AMap              aMap;

    /**
     * Trimmed text of the search box, set in afterTextChanged; while it or the passed keyword is
     * non-empty, onCheckedChanged runs a keyword search instead of showing the cached category
     * lists.
     */
    private String            strSearch      = "";

    /**
     * Per-category cache filled only by getData (isAdd true); a non-empty list lets
     * onCheckedChanged show that category without a new request.
     */
    private ArrayList<MarkerOptions> scenerys = new ArrayList<MarkerOptions>();

    private ArrayList<MarkerOptions> dinings = new ArrayList<MarkerOptions>();

    private ArrayList<MarkerOptions> hotels = new ArrayList<MarkerOptions>();

    private ArrayList<MarkerOptions> shoppings = new ArrayList<MarkerOptions>();

    private ArrayList<MarkerOptions> recreations = new ArrayList<MarkerOptions>();
    /**
     * Collects the answers of the current keyword search across all categories; it is replaced
     * with a fresh list before a new search starts.
     */
    private ArrayList<MarkerOptions> searchMarkers = new ArrayList<MarkerOptions>();

    private AutoCompleteTextView     actvSearch = null;
    private ImageButton       ibClear    = null;

    /**
     * Key under which Common saves the search history and reads it back for the dropdown
     * suggestions.
     */
    private String            spField        = "vedioScenicSearch";
    private String            preSearch      = "";
    private String            strPrePageKey  = "";                                     // 上一个页面传过来的查询关键字
    private String            strTitle       = "";
    /**
     * Rebuilt by every showLocateMarker call from the last stored position.
     */
    private LatLng      locateLatlng;
    /**
     * From the intent extra "type"; when non-empty, the page is fixed to that single category.
     */
    private String            strType        = "";

    /**
     * Each getData response appends to this list, and the whole list is redrawn afterwards, so it
     * grows with every category loaded.
     */
    private ArrayList<MarkerOptions> markers       = new ArrayList<MarkerOptions>();
    /**
     * Rebuilt on each checkbox change from the caches of the checked categories.
     */
    private ArrayList<MarkerOptions> showMarkers = new ArrayList<MarkerOptions>();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.map_activity);
        initView(savedInstanceState);
    }

    /**
     * 初始化界面显示
     */
    private void initView(Bundle savedInstanceState) {
        // Each extra falls back to a default when missing or empty, so later code can test these
        // strings with isnotNull alone.
        strPrePageKey = HelpUtils.isnotNull(getIntent().getStringExtra("searchKey")) ? getIntent().getStringExtra("searchKey") : "";
        strTitle = HelpUtils.isnotNull(getIntent().getStringExtra("title")) ? getIntent().getStringExtra("title") : "地图查询";
        strType = HelpUtils.isnotNull(getIntent().getStringExtra("type")) ? getIntent().getStringExtra("type") : "";
        setBaseInfo(strTitle, true, "", null);
        mMapView = (MapView) findViewById(R.id.mv_map);
        // The MapView must get the saved state before setUpMap calls getMap, and aMap must exist
        // before showLocateMarker below draws on it.
        mMapView.onCreate(savedInstanceState);
        setUpMap();

        // 初始化复选按钮
        llCheckBoxs = (LinearLayout) findViewById(R.id.ll_map_checkboxs);
        cbScenery = (CheckBox) findViewById(R.id.cb_item_map_scenic);
        cbDining = (CheckBox) findViewById(R.id.cb_item_map_food);
        cbHotel = (CheckBox) findViewById(R.id.cb_item_map_hotel);
        cbShopping = (CheckBox) findViewById(R.id.cb_item_map_shopping);
        cbRecreation = (CheckBox) findViewById(R.id.cb_item_map_play);

        // 初始化搜索框
        actvSearch = (AutoCompleteTextView) findViewById(R.id.actv_map_search);
        actvSearch.addTextChangedListener(mTextWatcher);
        ibClear = (ImageButton) findViewById(R.id.ib_map_search_key_clear);
        // In the type branch the whole checkbox row is hidden right after, so making the boxes
        // visible only matters for the other branches.
        setCheckBoxVisible();
        showLocateMarker();
        // 根据不同类型，显示不同数据
        if (HelpUtils.isnotNull(strType)) {
            // isPrePage true keeps setMarkerInfo from ticking the hidden boxes, which have no
            // listener in this branch anyway.
            getKeyData(strType, strPrePageKey, true);
            llCheckBoxs.setVisibility(View.GONE);
        } else {
            // Listeners are attached before any request starts, so boxes ticked later by
            // setMarkerInfo already fire onCheckedChanged.
            cbScenery.setOnCheckedChangeListener(this);
            cbDining.setOnCheckedChangeListener(this);
            cbHotel.setOnCheckedChangeListener(this);
            cbShopping.setOnCheckedChangeListener(this);
            cbRecreation.setOnCheckedChangeListener(this);
            if (HelpUtils.isnotNull(strPrePageKey)) {
                String key = strPrePageKey;
                // The five requests run independently; each response redraws searchMarkers as
                // gathered so far, so the map fills in as answers arrive in any order.
                getKeyData(Constant.SCENERY, key, true);
                getKeyData(Constant.DINING, key, true);
                getKeyData(Constant.HOTEL, key, true);
                getKeyData(Constant.SHOPPING, key, true);
                getKeyData(Constant.RECREATION, key, true);
            } else {
                // 初始化数据
                getData(Constant.SCENERY);
                // Each getData call ticks its category's box once rows arrive, and that tick fires
                // onCheckedChanged, which may redraw or request further categories.
                getData(Constant.DINING);
                getData(Constant.HOTEL);
                getData(Constant.SHOPPING);
                getData(Constant.RECREATION);
            }
        }

    }

    /**
     * Makes all five boxes visible regardless of their layout state.
     */
    private void setCheckBoxVisible() {
        cbScenery.setVisibility(View.VISIBLE);
        cbDining.setVisibility(View.VISIBLE);
        cbHotel.setVisibility(View.VISIBLE);
        cbShopping.setVisibility(View.VISIBLE);
        cbRecreation.setVisibility(View.VISIBLE);

    }

    /**
     * 定位标记
     */
    private void showLocateMarker() {
        // The stored position is a "lat,lng" string: "26.8,102.2" splits into index 0 as latitude
        // 26.8 and index 1 as longitude 102.2; a string without a comma or with non-numbers throws
        // here.
        String latlng = HelpMaps.getLastlatlng();
        locateLatlng = new LatLng(Double.parseDouble(latlng.split(",")[0]), Double.parseDouble(latlng.split(",")[1]));
        // aMap.clear removes this marker too, which is why every redraw in this class calls
        // showLocateMarker again.
        AMarkerUtils.addGifMarker(aMap, locateLatlng, "", "邛海");
    }

    /**
     * 从服务器获取数据
     * 
     * @param strType
     *            资源类型
     */
    private void getData(final String strType) {
        // Failures are ignored, so a failed category simply leaves the map as it was.
        RequestData.getResourceList(strType, "", "0", new RequestData.RequestInterface() {

            @Override
            public void returnFailer(int codeId) {

            }

            @Override
            public void returnData(String result) {
                try {
                    // The constructor throws on text that is not a JSON object; the catch below
                    // then skips the whole response.
                    JSONObject obj = new JSONObject(result);

                    if (obj != null){
                        ArrayList<HashMap<String, Object>> listvaluesnet = JSONUtils.getListfromJsonRows(result);

                        int size = listvaluesnet.size();
                        for (int i = 0; i < size; i++) {
                            // isAdd true fills the category cache, and isPrePage false ticks that
                            // category's box.
                            setMarkerInfo(strType, listvaluesnet, markers, i, true,false);
                        }

                        // markers holds every type loaded so far: redraw it rather than add it on top.
                        aMap.clear();
                        showLocateMarker();
                        aMap.addMarkers(markers, true);
                    }else
                        ShowToast.showText("暂未请求到相关数据，先看看别的吧！");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * isPrePage is passed straight to setMarkerInfo; false ticks the box of each type that returns
     * rows.
     */
    private void getKeyData(final String strType,String strKey, final boolean isPrePage) {
        RequestData.getResourceList(strType, strKey, "0", new RequestData.RequestInterface() {

            @Override
            public void returnFailer(int codeId) {

            }

            @Override
            public void returnData(String result) {
                try {
                    JSONObject obj = new JSONObject(result);

                    if (obj != null){
                        ArrayList<HashMap<String, Object>> listvaluesnet = JSONUtils.getListfromJsonRows(result);

                        int size = listvaluesnet.size();
                        for (int i = 0; i < size; i++) {
                            // isAdd false keeps filtered answers out of the unfiltered category
                            // caches.
                            setMarkerInfo(strType, listvaluesnet, searchMarkers, i, false,isPrePage);
                        }

                        // searchMarkers holds every answer of this search: redraw it rather than add it on top.
                        aMap.clear();
                        showLocateMarker();
                        aMap.addMarkers(searchMarkers, true);
                    }else
                        ShowToast.showText("暂未请求到相关数据，先看看别的吧！");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 数据填充
     * 
     * @param mapList数据来源
     * @param markers给复选组件的返回数据
     * @param isAdd是否同时存入对应类型的缓存列表
     * @param isPrePage为false时勾选对应类型的复选按钮
     */
    @SuppressWarnings("unchecked") protected void setMarkerInfo(String strType, ArrayList<HashMap<String, Object>> mapList,
                                                                ArrayList<MarkerOptions> markers,
                                                                               int i,
                                                                               boolean isAdd,boolean isPrePage) {
        // An exception thrown for a row, such as a missing "address", "logosmall" or "name" key,
        // ends the caller's loop, so later rows of that response are not drawn.
        HashMap<String, Object> item = mapList.get(i);

        // 经纬度
        LatLng latlng = new LatLng(Double.parseDouble(item.get("y").toString()),
                                   Double.parseDouble(item.get("x").toString()));
        MarkerOptions marker = new MarkerOptions();
        marker.position(latlng);
        // 地址，缩略图,电话,标记类型
        String desc;
        // Rows without a phone get a fixed text instead, and the popup's call action ignores that
        // text because it lacks the phone prefix.
        if (HelpUtils.isnotNull(item.get("phone")))
            desc = "电话：" + item.get("phone");
        else
            desc = "暂无联系方式！";

        // With address "A", logosmall "b.jpg", phone "123" and type "hotel", the snippet is
        // "A,b.jpg,电话：123,hotel"; render relies on this four-part order.
        marker.snippet(item.get("address").toString() + "," + item.get("logosmall").toString() + ","
                       + desc + "," + strType);
        // 名称
        marker.title(item.get("name").toString());
        // 图片
        markerIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                                                                                     Common.getDrawable4ResourceId("imap_"
                                                                                                                   + strType)));
        // The icon is the drawable named "imap_" plus the type, e.g. "imap_hotel".
        marker.icon(markerIcon);
        marker.draggable(true);

        // 存放数据
        markers.add(marker);
        // A type matching none of the five literals still gets a marker but is neither cached nor
        // ticked.
        if (strType.equals("scenery")) {
            if (isAdd)
                scenerys.add(marker);
            if (!isPrePage)
                cbScenery.setChecked(true);
        } else if (strType.equals("dining")) {
            if (isAdd)
                dinings.add(marker);
            if (!isPrePage)
                cbDining.setChecked(true);
        } else if (strType.equals("hotel")) {
            if (isAdd)
                hotels.add(marker);
            if (!isPrePage)
                cbHotel.setChecked(true);
        } else if (strType.equals("shopping")) {
            if (isAdd)
                shoppings.add(marker);
            if (!isPrePage)
                cbShopping.setChecked(true);
        } else if (strType.equals("recreation")) {
            if (isAdd)
                recreations.add(marker);
            if (!isPrePage)
                cbRecreation.setChecked(true);
        }
    }

    /**
     * 初始化地图
     */
    private void setUpMap() {
        // The guard registers the listeners and adapter only once, even if this runs again.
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
     * 在地图上点击触发的操作
     */
    @Override public void onMapClick(LatLng latlng) {
        // A tap on the map only hides the soft keyboard when it is showing.
        if (zPhoneBaseInfo.isShowInputMethod()) {
            zPhoneBaseInfo.hideInputMethod(mMapView);
        }
    }

    @Override public View getInfoContents(Marker marker) {
        marker.hideInfoWindow();
        return null;
    }

    /**
     * Markers with a snippet get the point popup; markers without one get the "my position" popup.
     */
    @Override public View getInfoWindow(Marker marker) {
        View infoWindow;
        if (HelpUtils.isnotNull(marker.getSnippet())) {
            infoWindow = getLayoutInflater().inflate(R.layout.pop_map, null);
            render(marker, infoWindow);
        } else {
            infoWindow = getLayoutInflater().inflate(R.layout.locate_pop_map, null);
            renderLocate(marker, infoWindow);
        }
        return infoWindow;
    }

    private void renderLocate(Marker marker, View locateView) {
        TextView tvState = (TextView) locateView.findViewById(R.id.tv_locate_pop_state);
        tvState.setText("我的位置：");
        TextView tvLocate = (TextView) locateView.findViewById(R.id.tv_locate_pop_addr);
        tvLocate.setVisibility(View.VISIBLE);
        // Shows the stored name of the last position under the fixed label.
        tvLocate.setText(HelpMaps.getLastPahtname());
    }

    public void render(final Marker marker, View view) {
        // 图片
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_map_pop_icon);
        // 名称
        final String title = marker.getTitle();
        TextView titleUi = (TextView) view.findViewById(R.id.tv_map_pop_name);
        if (HelpUtils.isnotNull(title)) {
            titleUi.setText(title);
        } else {
            titleUi.setText("");
        }
        // 获取内容
        String snippet = marker.getSnippet();
        TextView snippetUi = (TextView) view.findViewById(R.id.tv_map_pop_addr);
        TextView distance = (TextView) view.findViewById(R.id.tv_map_pop_distance);
        try {
            if (HelpUtils.isnotNull(snippet) && !snippet.equals(",")) {

                // The snippet is built in setMarkerInfo as "address,logosmall,phone text,type", so
                // index 0 is the address, 1 the small image name, 2 the phone text and 3 the type.
                // The result is kept in a field because the click listeners below read it when
                // clicked, not when rendered.
                // Split at the last three commas only, so an address with a comma stays whole.
                popSnippets = snippet.split(",(?=([^,]*,){0,2}[^,]*$)", -1);
                // For "Road 1, Block 2,b.jpg,电话：123,hotel" the parts are "Road 1, Block 2",
                // "b.jpg", "电话：123" and "hotel".
                snippetUi.setText(popSnippets[0]);
                // The view named for distance shows the phone text from part 2.
                distance.setText(popSnippets[2]);
                if (popSnippets.length > 1)
                    SetImage.set2withDefault(imageView,
                                             "http://images.example/" + popSnippets[1], 30L, 20,
                                             R.drawable.tip_no_data_pic);
                else
                    imageView.setImageResource(R.drawable.tip_no_data_pic);
            } else {
                imageView.setImageResource(R.drawable.tip_no_data_pic);
                snippetUi.setText("暂无地址信息");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        distance.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                // Reads popSnippets when clicked, and dials only when the text carries the phone
                // prefix.
                if (popSnippets[2].contains("电话："))
                    PhoneUtils.justCall(MapSearchActivity.this ,popSnippets[2]);
            }
        });
        // 根据位置信息，显示导航按钮
        Button btnGo = (Button) view.findViewById(R.id.btn_map_pop_go);
        // The route button is hidden when the stored last position is exactly "0.0,0.0".
        if (HelpMaps.getLastlatlng().equals("0.0,0.0"))
            btnGo.setVisibility(View.GONE);
        // The button icon is the drawable named "go_" plus the type from part 3, e.g. "go_hotel";
        // setBounds is needed because setCompoundDrawables draws nothing for a drawable without
        // bounds.
        Drawable drawable = getResources().getDrawable(Common.getDrawable4ResourceId("go_"
                                                                                     + popSnippets[3]));
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        btnGo.setCompoundDrawables(drawable, null, null, null);
        // 跳转到路线导航
        final double lon = marker.getPosition().longitude;
        final double lat = marker.getPosition().latitude;
        btnGo.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                if (!InitMainApplication.gethaveNet(MapSearchActivity.this)) {
                    ShowToast.showText("网络错误,无法进行导航操作！");
                } else {
                    Bundle bundle = new Bundle();
                    // The end point is written latitude first, then longitude, as "lat,lon".
                    bundle.putString("endPoints", lat + "," + lon);
                    // Falls back to the marker title when the address part is empty.
                    bundle.putString("endAddr", HelpUtils.isnotNull(popSnippets[0]) ? popSnippets[0] : title);
                    bundle.putString("cityCode", "0834");
                    PageHelper.startActivity(MapSearchActivity.this,
                                                  new zRouteActivity(), bundle);
                    marker.hideInfoWindow();
                }
            }
        });
        // Tapping the popup body anywhere but the two buttons just closes it.
        view.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                marker.hideInfoWindow();
            }
        });
    }

    /**
     * 显示信息窗口的点击事件
     */
    @Override public void onInfoWindowClick(Marker marker) {
        marker.hideInfoWindow();
    }

    @Override public boolean onMarkerClick(Marker marker) {
        // Returning false keeps the map's default marker click handling.
        return false;
    }

    /**
     * Set by render and read later by the popup's click listeners.
     */
    private String[] popSnippets;

    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        showMarkers = new ArrayList<MarkerOptions>();
        // Only with no typed text and no passed keyword are the cached lists shown; an empty cache
        // starts getData, whose response later redraws the full markers list.
        if (!HelpUtils.isnotNull(strSearch) && !HelpUtils.isnotNull(strPrePageKey)) {
            if (cbScenery.isChecked()) {
                if (scenerys != null && scenerys.size() > 0)
                    showMarkers.addAll(scenerys);
                else
                    getData(Constant.SCENERY);
            }
            if (cbDining.isChecked()) {
                if (dinings != null && dinings.size() > 0)
                    showMarkers.addAll(dinings);
                else
                    getData(Constant.DINING);
            }
            if (cbHotel.isChecked()) {
                if (hotels != null && hotels.size() > 0)
                    showMarkers.addAll(hotels);
                else
                    getData(Constant.HOTEL);
            }
            if (cbShopping.isChecked()) {
                if (shoppings != null && shoppings.size() > 0)
                    showMarkers.addAll(shoppings);
                else
                    getData(Constant.SHOPPING);
            }
            if (cbRecreation.isChecked()) {
                if (recreations != null && recreations.size() > 0)
                    showMarkers.addAll(recreations);
                else
                    getData(Constant.RECREATION);
            }
            // Draws the cached categories at once; requests started above redraw again when they
            // return.
            aMap.clear();
            showLocateMarker();
            aMap.addMarkers(showMarkers, true);
        } else {
            // Without typed text the passed-in keyword is searched again.
            getKeyDataAndShow();
        }
    }

    /**
     * 配置复选按钮
     */
    private void setCheckBoxState(String type, boolean is) {
        // With a type, that box gets the value and the other four get its opposite: ("hotel",
        // true) leaves only hotel checked. Each box that changes fires onCheckedChanged.
        if (HelpUtils.isnotNull(type)) {
            cbDining.setChecked(type.equals(Constant.DINING) ? is : !is);
            cbHotel.setChecked(type.equals(Constant.HOTEL) ? is : !is);
            cbRecreation.setChecked(type.equals(Constant.RECREATION) ? is : !is);
            cbScenery.setChecked(type.equals(Constant.SCENERY) ? is : !is);
            cbShopping.setChecked(type.equals(Constant.SHOPPING) ? is : !is);
        } else {
            cbDining.setChecked(is);
            cbHotel.setChecked(is);
            cbRecreation.setChecked(is);
            cbScenery.setChecked(is);
            cbShopping.setChecked(is);
        }
    }

    /**
     * 重新获取并展示关键字搜索结果
     */
    protected void getKeyDataAndShow() {
        // Starting a fresh list keeps answers of the previous keyword off the map.
        searchMarkers = new ArrayList<MarkerOptions>();
        aMap.clear();
        showLocateMarker();
        // Typed text wins over the keyword passed from the previous page.
        String key = HelpUtils.isnotNull(strSearch) ? strSearch : strPrePageKey;
        // One request per checked box; isPrePage false lets each answer tick its box again.
        if (cbScenery.isChecked())
            getKeyData(Constant.SCENERY,key, false);
        if (cbDining.isChecked())
            getKeyData(Constant.DINING,key, false);
        if (cbHotel.isChecked())
            getKeyData(Constant.HOTEL,key, false);
        if (cbShopping.isChecked())
            getKeyData(Constant.SHOPPING,key, false);
        if (cbRecreation.isChecked())
            getKeyData(Constant.RECREATION,key, false);
    }

    @Override protected void onResume() {
        super.onResume();
        // The MapView needs every lifecycle call forwarded to it; the following overrides do the
        // same for pause, destroy and saved state.
        mMapView.onResume();
    }

    @Override protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_map_search_key_clear:
                // Clearing the text fires afterTextChanged with an empty string, which checks all
                // boxes again.
                actvSearch.setText("");
                ibClear.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * 对文本框输入内容的响应
     */
    TextWatcher mTextWatcher = new TextWatcher() {

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override public void afterTextChanged(Editable editable) {
            // Reads the field rather than the Editable, and trims, so text of only spaces counts
            // as empty.
            strSearch = actvSearch.getText().toString().trim();
            // 适配情况：查找过一次后，本页面所有内容都进行过滤（关键字不为空就不显示总的数据）
            // 判断输入的内容，显示或影藏删除按钮
            if (strSearch.length() >= 1) { // 判断字符的长度
                ibClear.setVisibility(View.VISIBLE); // 显示清空按钮
                /** 保存搜索历史，下一次可以直接选择查询关键字 */
                Common.saveHistory(strSearch, spField);
                /** 顶部关键字搜索列表 */
                Common.dropTextView(MapSearchActivity.this, actvSearch, spField, strSearch);

                if (HelpUtils.isnotNull(strType)) {
                    // With a fixed type only that category is searched; isPrePage keeps the hidden
                    // checkboxes unchanged. The new keyword's answer replaces the earlier one.
                    searchMarkers = new ArrayList<MarkerOptions>();
                    getKeyData(strType,strSearch, true);
                } else {
                    // Every box is checked first, so the search covers all categories, not only those
                    // the last keyword matched. Each box change fires onCheckedChanged, and with a
                    // typed keyword that re-runs this search over the boxes checked.
                    setCheckBoxState("", true);
                    getKeyDataAndShow();
                    // After unchecking, a box is ticked again only when setMarkerInfo receives
                    // rows of its type from a keyword response.
                    setCheckBoxState("", false);
                }

                preSearch = strSearch;
            } else if (!HelpUtils.isnotNull(strSearch)) {
                preSearch = "";
                // Checking all boxes fires onCheckedChanged, which shows the cached lists again,
                // or repeats the passed keyword search when one exists.
                setCheckBoxState("", true);

            }

        }
    };

}
