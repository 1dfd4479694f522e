/*
 * Static helpers around AMap location, kept in the shared InitMainApplication.STATICMAP. setlntlat
 * starts an ALocation and keeps it in mALocation; its handler turns each fix into a "lat,lng"
 * string and stores the latitude, longitude and path name in STATICMAP. getLastlatlng and
 * getLastPahtname read those entries back, so they only return real values after at least one fix.
 * The remaining helpers parse "lat,lng" text, build marker icons from drawable ids, restart a
 * given locator and open the navigation page, and setondestorylocation deactivates the stored
 * locator when a page is left.
 */
package com.dravevel.android.mianzhu.helps_gdmap;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import basic.amaputil.ALocation;
import basic.amaputil.zNaviRouteActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;

import z.com.basic.PageHelper;
import z.com.basic.ShowToast;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.InitMainApplication;
import z.com.systemutils.PhoneUtils;
import z.com.systemutils.Thread.CompleteFuncData;

public class HelpMaps {
	/**
	 * Each setlntlat call replaces this reference, so setondestorylocation only deactivates the
	 * locator created last.
	 */
	static ALocation mALocation = null;
	public static void setondestorylocation(){//离开页面，注销定位
		if(HelpUtils.isnotNull(mALocation)){
			mALocation.deActivate();
		}
	}
	//当前定位位置
	public static void setlntlat(String message,CompleteFuncData fun){
		// result is a field of this handler, so it lasts across messages: after one fix, a later
		// message with another code hands the previous coordinates to the callback again, not
		// "0.0,0.0".
		mALocation = new ALocation(InitMainApplication.RUNNINGContext,"", new Handler(){
			String result = "0.0,0.0";
			public void handleMessage(Message msg) {
				// The loading indicator is closed for every message, whatever its code.
				PhoneUtils.closeLoading();
				switch (msg.what) {
				case 963:
					break;
				case -963:
					HelpUtils.p("定位没有在指定的范围内！");
					break;
				default:
					break;
				}
				if(msg.what==963){
					AMapLocation location = (AMapLocation)msg.obj;
					LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
					HelpUtils.p("返回定位信息!!!!!!!");
					if(latLng == null){
						ShowToast.showText("定位失败！");
						result="0.0,0.0";
					}else{
						// These two entries are what getLastlatlng joins, e.g. 30.1 and 104.2
						// become "30.1,104.2".
						InitMainApplication.STATICMAP.put("MAP_LAST_OF_LAT", location.getLatitude());
						InitMainApplication.STATICMAP.put("MAP_LAST_OF_LNG", location.getLongitude());
						
						// The path name travels in the message's Bundle under "nowpath" and is
						// read back by getLastPahtname.
						if(HelpUtils.isnotNull(msg.getData())){
							String nowpath = msg.getData().getString("nowpath");
							InitMainApplication.STATICMAP.put("MAP_NOW_ISWHERE_OF_PATH_NAME", nowpath);
						}
						result = location.getLatitude()+","+location.getLongitude();
					}
				}
				// The caller gets "lat,lng", or "0.0,0.0" without a fix.
				if(fun!=null){
					fun.success(result);
				}
				
				super.handleMessage(msg);
			};
		});
	}

	// get latlng By ,
		public static LatLng getLatLngbyString(String str) {

			// Expects "lat,lng" order, e.g. "30.1,104.2" gives latitude 30.1; text without a comma
			// throws ArrayIndexOutOfBoundsException, and a non-number throws
			// NumberFormatException.
			LatLng latLng = new LatLng(Double.parseDouble(str.split(",")[0]),
					Double.parseDouble(str.split(",")[1]));
			return latLng;
		}
		
		//自定义marker
		public static BitmapDescriptor getMarkerPic(int picid) {
			// Decodes the drawable through the application context, so it does not need an
			// Activity.
			BitmapDescriptor defaultMarker = BitmapDescriptorFactory
					.fromBitmap(BitmapFactory.decodeResource(
							InitMainApplication.getContext().getResources(),
							picid));
			return defaultMarker;
		}
		//获取最后的坐标值。如果为空，则返回"0.0,0.0"。
		public static String getLastlatlng(){
			String result = "0.0,0.0";
			// Both entries must be present; if either one is missing the "0.0,0.0" default is
			// returned.
			if(InitMainApplication.STATICMAP.get("MAP_LAST_OF_LAT")!=null&&InitMainApplication.STATICMAP.get("MAP_LAST_OF_LNG")!=null){
				result=InitMainApplication.STATICMAP.get("MAP_LAST_OF_LAT")+","+InitMainApplication.STATICMAP.get("MAP_LAST_OF_LNG");
			}
			return result;
		}
		//获取最后定位的位置
		public static String getLastPahtname(){
			String result = "";
			if(InitMainApplication.STATICMAP.get("MAP_NOW_ISWHERE_OF_PATH_NAME")!=null){
				result=""+InitMainApplication.STATICMAP.get("MAP_NOW_ISWHERE_OF_PATH_NAME");
			}
			return result;
		}
		//定位,获取位置
		public static void getLocationMappath(ALocation mALocation) {
			// Deactivating first and then calling initLocation restarts locating on the same
			// ALocation.
			mALocation.deActivate();
			mALocation.initLocation(null);
		}
		//开启导航
		public static void openGuidRoat(Activity ac,String where){
			Bundle bundle = new Bundle();
			// where is passed on unchanged under the key "endPoints".
			bundle.putString("endPoints",where);
			PageHelper.startActivity(ac,new zNaviRouteActivity(),bundle);
		}
}
