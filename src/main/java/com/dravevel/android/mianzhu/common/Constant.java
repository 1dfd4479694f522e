/*
 * Holds the server base URLs and the resource type names sent as the `type` request parameter.
 */
package com.dravevel.android.mianzhu.common;

public class Constant {

    public final static String HTMLROOTURL = "http://media.example/";
    public final static String IMAGEROOTURL = "http://scenic.example/";
    public final static String ROOTURL = "http://scenic.example/app/rest?seccode=ROOT_SECCODE_PLACEHOLDER";
    public final static String USERROOTURL = "http://portal.example/app/member.do?seccode=MEMBER_SECCODE_PLACEHOLDER";
    // 获取搜索等接口的url
    public static String GETNEARBYURL = ROOTURL;
    //文化景观
    public static String SCENERY = "scenery";
    //美食
    public static String DINING = "dining";
    //酒店住宿
    public static String HOTEL = "hotel";
    //商品购物
    public static String SHOPPING = "shopping";
    //娱乐设施
    public static String RECREATION = "recreation";
    /**
     * `typeint` 1 marks a share and 0 a collect; `RequestData.share` sends the same value 1 as a
     * separate parameter.
     */
    public static String SHAREURL = USERROOTURL + "collectionAndShare" + "&typeint=" + 1;
    public static String COLLECTURL = USERROOTURL + "collectionAndShare" + "&typeint=" + 0;

}
