/*
 * Each method builds a parameter map and posts it with AsynPost to a URL from `Constant`. The raw
 * response string is then handed to a `RequestInterface` callback. An empty result, "2" or "3"
 * counts as a failure. The list and nearby calls show a toast for a failure, while the index and
 * share calls ignore it. `returnFailer` is never called here.
 */
package com.dravevel.android.mianzhu.common;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import z.com.basic.Log;
import z.com.basic.ShowToast;
import z.com.basic.SpFile;
import z.com.systemutils.HelpUtils;
import z.com.systemutils.Thread.AsynPost;
import z.com.systemutils.Thread.CompleteFuncData;

/**
 * @description:网络请求数据，返回Json字符串
 */
public class RequestData {

    /**
     * @description: 景点附近资源查询相关接口
     * @param resourceType(文化景观|美食|住宿|购物|娱乐)
     * @param id
     * @param key
     */
    public static void getNearByResource(String resourceType, String id, String key, String latlong,
                                         final RequestInterface iterface) {
        // With an id, it asks for resources of the given type near that item. Otherwise `latlong`
        // must be "lon,lat", for example "109.5,18.2", and no type is sent.
        Map<String, String> paramsmap = new HashMap<String, String>();
        if (HelpUtils.isnotNull(id)) {
            paramsmap.put("method", "resoureNearList");
            paramsmap.put("id", id);
            paramsmap.put("type", resourceType);
        } else {
            paramsmap.put("method", "resoureNearbyLatLng");
            paramsmap.put("lon", latlong.split(",")[0]);
            paramsmap.put("lat", latlong.split(",")[1]);
        }
        paramsmap.put("count", "5");
        paramsmap.put("key", key);

        new AsynPost(Constant.GETNEARBYURL, paramsmap, 20, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                // 请求结果判断
                if (HelpUtils.isnotNull(result)) {
                    if (result.equals("2") || result.equals("3")) {// 所传参数有误等错误
                        ShowToast.showText("暂未搜索到相关信息，请稍后再试！");
                    } else {
                        // The callback is called without a null check here, so callers must pass
                        // one.
                        iterface.returnData(result);
                    }
                } else {
                    ShowToast.showText("暂未搜索到相关信息，请稍后再试！");
                }
            }
        }).execute();
    }

    /**
     * @description: 景点、美食|住宿|购物|娱乐资源列表相关接口
     * @param resourceType
     */
    public static void getResourceList(String resourceType, String key, String recommend,
                                       final RequestInterface iterface) {
        Map<String, String> paramsmap = new HashMap<String, String>();
        paramsmap.put("method", "resoureList");
        paramsmap.put("type", resourceType);
        // Asks only for the first page of up to 50 rows.
        paramsmap.put("page", "1");
        paramsmap.put("rows", "50");
        paramsmap.put("key", key);
        paramsmap.put("recommend", recommend);
        new AsynPost(Constant.GETNEARBYURL, paramsmap, 20, new CompleteFuncData() {
            @Override
            public void success(String result) {
                // Turns the numeric character references for "(" and ")" back into the characters
                // before the text is logged or passed on.
                result = result.replace("&#40;", "(").replace("&#41;", ")");
                Log.e(result);
                // 请求结果判断
                if (HelpUtils.isnotNull(result)) {
                    if (result.equals("2") || result.equals("3")) {// 所传参数有误等错误
                        ShowToast.showText("暂未搜索到相关信息，请稍后再试！");
                    } else {
                        iterface.returnData(result);
                    }
                } else {
                    ShowToast.showText("暂未搜索到相关信息，请稍后再试！");
                }
            }
        }).execute();
    }

    /**
     * @description: 首页景点广告相关接口
     */
    public static void getIndexTopInfo(final RequestInterface iterface) {
        Map<String, String> paramsmap = new HashMap<String, String>();
        paramsmap.put("method", "sceneryList");
        paramsmap.put("page", "1");
        // Asks for the first page of five recommended sceneries.
        paramsmap.put("rows", "5");
        paramsmap.put("recommend", "1");
        new AsynPost(Constant.GETNEARBYURL, paramsmap, 10, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                // 请求结果判断
                if (HelpUtils.isnotNull(result)) {
                    if (!result.equals("2") && !result.equals("3")) {// 排除所传参数有误等错误
                        // A null callback turns this into a prefetch that stores the raw response
                        // under "indexTopInfos" in SpFile.
                        if (iterface != null) {
                            iterface.returnData(result);
                        } else {
                            SpFile.putString("indexTopInfos", result);
                        }
                    }
                }
            }
        }).execute();
    }

    /**
     * @description: 分享资源相关接口
     * @param type
     * @param id
     * @param userId
     */
    public static void share(String type, String id, String userId,
                             final RequestInterface iterface) {
        Map<String, String> paramsmap = new HashMap<String, String>();
        paramsmap.put("method", "collectionAndShare");
        paramsmap.put("typeint", "1");
        paramsmap.put("type", type);
        paramsmap.put("id", id);
        paramsmap.put("memberid", userId);

        // Posts to the member URL rather than `GETNEARBYURL`, with `typeint` 1 for a share.
        new AsynPost(Constant.USERROOTURL, paramsmap, 0, new CompleteFuncData() {
            @Override
            public void success(String result) {
                Log.e(result);
                // 请求结果判断
                if (HelpUtils.isnotNull(result)) {
                    if (!result.equals("2") && !result.equals("3")) {// 排除所传参数有误等错误
                        try {
                            // The reply is parsed as JSON and its "success" text is shown as a
                            // toast. If the key is missing, `get` throws, the exception is
                            // printed, and no toast appears.
                            JSONObject obj = new JSONObject(result);
                            if (obj != null) {
                                if (HelpUtils.isnotNull(obj.get("success"))) {
                                    ShowToast.showText(obj.getString("success"));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).execute();
    }

    public interface RequestInterface {
        public void returnData(String result);

        public void returnFailer(int failer);
    }

}
