/*
 * Fetches nearby points of interest from two sources and opens a map view for a coordinate.
 * pullPoiInfo queries the app's nearby-POI endpoint for one page and appends parsed PoiInfo
 * entries to the caller's list. pullPoiInfoFromBaidu pages through the Baidu place search, writes
 * new results to NearbyPoiDao, and returns either the next offset or a sentinel. The three
 * constants are those sentinels; being negative, they do not clash with offsets as long as pos is
 * not negative. openMap chooses between Google Maps and the in-app Baidu map screen using the by
 * flag.
 */
package com.xiaomi.channel.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.common.network.Utils;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.nearby.database.NearbyPoiDao;
import com.xiaomi.channel.lbs.datas.PoiInfoBaidu;
import com.xiaomi.channel.ui.MapViewActivity;
import com.xiaomi.network.HttpHelper;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapUtils {

    /**
     * Returned by pullPoiInfoFromBaidu once pos plus this page's result count reaches the server's
     * total.
     */
    public static final int PULL_SUCCESS_ALL = -80001;

    public static final int PULL_FAILED = -80002;

    /**
     * Returned only by pullPoiInfo; the Baidu variant returns an offset instead.
     */
    public static final int PULL_SUCCEED = -80003;

    /**
     * 下拉发现数据
     * 
     * @param longitude
     * @param latitude
     * @param appContext
     */
    public static int pullPoiInfo(double longitude, double latitude, String keywords, Context appContext, List<PoiInfo> outList) {
        // A null list fails at once, before any network call.
        if (outList == null) {
            return PULL_FAILED;
        }
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // The UUID is sent as a parameter and is also formatted into the endpoint URL.
        String uuid = XiaoMiJID.getInstance(appContext).getUUID();
        NameValuePair nameValuePair = new BasicNameValuePair("uuid", uuid);
        nameValuePairs.add(nameValuePair);
        nameValuePair = new BasicNameValuePair("longitude", String.valueOf(longitude));
        nameValuePairs.add(nameValuePair);
        nameValuePair = new BasicNameValuePair("latitude", String.valueOf(latitude));
        nameValuePairs.add(nameValuePair);
        // Always requests page 1; this method does no paging.
        nameValuePair = new BasicNameValuePair("page", String.valueOf(1));
        nameValuePairs.add(nameValuePair);
        if (!TextUtils.isEmpty(keywords)) {
            nameValuePair = new BasicNameValuePair("keywords", String.valueOf(keywords));
            nameValuePairs.add(nameValuePair);
        }
        String url = String.format(XMConstants.GET_NEARBY_POIS, uuid);
        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, nameValuePairs,
                    new HttpV3GetProcessorMilink(null));
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                // Only a result of "ok" (any case) succeeds; a JSON error partway through the list
                // leaves the entries already parsed in outList and still returns PULL_FAILED.
                if (jsonObject.getString("result").equalsIgnoreCase("ok")) {
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    JSONArray array = dataObject.getJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject ojb = array.getJSONObject(i);
                        PoiInfo info = new PoiInfo();
                        info.address = ojb.getString("address");
                        info.name = ojb.getString("name");
                        info.uid = ojb.getString("id");
                        String latlonStr = ojb.getString("latlon");
                        // The first part of latlon becomes the first LatLng argument, so
                        // "39.9,116.4" gives LatLng(39.9, 116.4).
                        String[] latlon = latlonStr.split(",");
                        info.location = new LatLng(Double.valueOf(latlon[0]), Double.valueOf(latlon[1]));
                        outList.add(info);
                    }
                    return PULL_SUCCEED;
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return PULL_FAILED;
    }

    /**
     * 调用百度的poi服务来获取NearbyPOi
     * 
     * @param longitude
     * @param latitude
     * @param keywords
     * @param appContext
     * @param isCleanAllData
     * @param datas
     */
    public static int pullPoiInfoFromBaidu(int pos, int count, double longitude, double latitude, String keywords, Context appContext,
            boolean isCleanAllData, List<PoiInfoBaidu> datas) {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        String url;
        try {
            // The page number is pos / count, so pos 40 with count 20 asks for page 2; count must
            // be non-zero and keywords non-null, and the location goes latitude first.
            url = "http://api.map.baidu.com/place/v2/search?radius=3000&page_num=" + (pos / count) + "&page_size=" + count
                    + "&location=" + latitude + "," + longitude + "&query=" + URLEncoder.encode(keywords, "UTF-8")
                    + "&scope=2&filter=sort_name:distance|sort_rule:1&output=json&ak=YOUR_BAIDU_AK";
            String result = Utils.doHttpGet(appContext, url, nameValuePairs, new HashMap<String, String>(),
                    new Network.HttpHeaderInfo(), null,
                    "Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.8.0.9) Gecko/20070126 Ubuntu/dapper-security Firefox/1.5.0.9",
                    false);
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("message").equalsIgnoreCase("ok")) {
                    int total = jsonObject.getInt("total");
                    List<PoiInfoBaidu> list = new ArrayList<PoiInfoBaidu>();
                    JSONArray array = jsonObject.getJSONArray("results");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject ojb = array.getJSONObject(i);
                        PoiInfoBaidu poiInfoBaidu = new PoiInfoBaidu(ojb);
                        // Results already in datas, by PoiInfoBaidu equality, are dropped so only
                        // new ones are stored; datas itself is not changed.
                        if (!datas.contains(poiInfoBaidu)) {
                            list.add(poiInfoBaidu);
                        }
                    }
                    // isCleanAllData is passed to the DAO with the new entries, even when that
                    // list is empty.
                    NearbyPoiDao.getInstance().insertBaidu(list, isCleanAllData);
                    // The offset counts every returned result, including those skipped above: pos
                    // 20 with 20 results and total 55 returns 40, and with total 40 it returns
                    // PULL_SUCCESS_ALL.
                    if ((pos + array.length()) >= total) {
                        return PULL_SUCCESS_ALL;
                    } else {
                        return pos + array.length();
                    }
                }
            }
        } catch (IOException e) {
            MyLog.e(e);
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return PULL_FAILED;
    }

    public static void openMap(Activity act, double lat, double lon, String title, String msg, String by) {

        // Only the exact string "g" selects Google; null, empty or any other value opens the Baidu
        // screen.
        if (!TextUtils.isEmpty(by) && "g".equals(by)) {
            openMapByGoogle(act, lat, lon, title, msg);
        } else {
            openMapByBaidu(act, lat, lon, title, msg);
        }
    }

    private static void openMapByGoogle(Activity act, double lat, double lon,
            String title, String msg) {
        // When Google Maps is installed, the query carries a label made from title and msg and
        // names its activity class; otherwise the bare coordinate query goes to whatever app
        // handles that URL.
        boolean isGoogleMapInstalled = CommonUtils.isPackageInstalled(act,
                "com.google.android.apps.maps");
        StringBuffer url = new StringBuffer();
        url.append("http://maps.google.com/maps?q=loc:");
        url.append(lat);
        url.append(",");
        url.append(lon);
        if (isGoogleMapInstalled) {
            /** 直接用谷歌地图打开 */
            url.append("(");
            url.append(title);
            url.append("@");
            url.append(msg);
            url.append(")");
            Uri uri = Uri.parse(url.toString());
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            i.setClassName("com.google.android.apps.maps",
                    "com.google.android.maps.MapsActivity");
            act.startActivity(i);
        } else {
            /** 调用系统浏览器打开地图 */
            Uri uri = Uri.parse(url.toString());
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            act.startActivity(i);
        }
    }

    /**
     * title is not passed on; only latitude, longitude and msg (as the address) reach
     * MapViewActivity.
     */
    public static void openMapByBaidu(Activity act, double lat, double lon, String title, String msg) {
        Intent intent = new Intent(act, MapViewActivity.class);
        intent.putExtra("extra_latitude", lat);
        intent.putExtra("extra_longitude", lon);
        intent.putExtra("extra_address", msg);
        act.startActivity(intent);
    }
}
