/*
 * Fetches nearby points of interest and opens map views. pullPoiInfo reads the first page from the
 * app's own server and appends entries to the caller's list. pullPoiInfoFromBaidu reads one
 * distance-sorted page from the Baidu place search. It skips entries equal to ones already in the
 * given list, stores the rest through NearbyPoiDao, and returns a running count so the caller can
 * request the next page. openMap routes to Google Maps or the in-app map activity based on a type
 * flag.
 */
package com.xiaomi.channel.lbs.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.lbs.activity.MapViewActivity;
import com.xiaomi.channel.lbs.datas.PoiInfoBaidu;
import com.xiaomi.channel.nearby.database.NearbyPoiDao;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.common.network.XMConstants;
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
     * Status codes are negative, so callers can tell them apart from the non-negative running
     * count that pullPoiInfoFromBaidu also returns.
     */
    public static final int PULL_SUCCESS_ALL = -80001;
    public static final int PULL_FAILED = -80002;
    public static final int PULL_SUCCEED = -80003;
    
    /**
     * Takes longitude before latitude. A null list fails immediately. Otherwise parsed entries are
     * appended, never cleared, so entries added before a JSON error stay in the list even though
     * PULL_FAILED is returned.
     */
    public static int pullPoiInfo(double lng, double lat, String key, Context context, List<PoiInfo> dataSet) {
        if(dataSet == null) {
            return PULL_FAILED;
        }
        
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        
        String uuid = MLAccount.getInstance().getUUID();
        NameValuePair pair = new BasicNameValuePair("uuid", uuid);
        nameValuePairs.add(pair);
        
        pair = new BasicNameValuePair("longitude", String.valueOf(lng));
        nameValuePairs.add(pair);
        
        pair = new BasicNameValuePair("latitude", String.valueOf(lat));
        nameValuePairs.add(pair);
        
        // Only the first page is requested. The keyword is sent only when non-empty.
        pair = new BasicNameValuePair("page", String.valueOf(1));
        nameValuePairs.add(pair);
        
        if(!TextUtils.isEmpty(key)) {
            pair = new BasicNameValuePair("keywords", String.valueOf(key));
            nameValuePairs.add(pair);
        }
        
        String url = String.format(XMConstants.GET_NEARBY_POIS, uuid);
        String strRes = null;
        
        try {
            strRes = HttpHelper.httpRequest(GlobalData.app(), url, nameValuePairs, new HttpV3GetProcessorMilink(null));
            if(TextUtils.isEmpty(strRes)) {
                return PULL_FAILED;
            }
            
            JSONObject jo = new JSONObject(strRes);
            if(jo.getString("result").equalsIgnoreCase("ok")) {
                jo = jo.getJSONObject("data");
                
                JSONArray ja = jo.getJSONArray("list");
                for(int i=0; i<ja.length(); i++) {
                    jo = ja.getJSONObject(i);
                    
                    PoiInfo info = new PoiInfo();
                    info.address = jo.getString("address");
                    info.name = jo.getString("name");
                    info.uid = jo.getString("id");
                    
                    // latlon is "latitude,longitude", matching the LatLng(lat, lng) argument
                    // order.
                    String[] latlon = jo.getString("latlon").split(",");
                    
                    LatLng location = new LatLng(Double.valueOf(latlon[0]), Double.valueOf(latlon[1]));
                    info.location = location;
                    
                    dataSet.add(info);
                }
                
                return PULL_SUCCEED;
            } else {
                return PULL_FAILED;
            }
            
        } catch (JSONException e) {
            MyLog.e(e);
        } 
        
        // Reached after a JSONException, such as a missing field in any list item.
        return PULL_FAILED;
    }
    
    /**
     * 获取周围POI信息
     * @param curCount 当前已经抓到的条目数
     * @param pullCount 本次要抓取的字目数
     * @param lng 经度
     * @param lat 纬度
     */
    public static int pullPoiInfoFromBaidu(int curCount, int pullCount , double lng, double lat, String key, Context context, boolean isCleanAllData, List<PoiInfoBaidu> dataSet) {
        // pull from Baidu and store datas into database
        String strRes = null;
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        
        try {
            // page_num is curCount / pullCount, so pullCount must be nonzero. For example, 20
            // already fetched with pages of 10 requests page 2. The location is written latitude
            // first, and results within 3000 are sorted by ascending distance.
            String url = "http://api.map.baidu.com/place/v2/search?radius=3000&page_num=" + curCount/pullCount + 
                    "&page_size=" + pullCount + 
                    "&location="+ lat + "," + lng + 
                    "&query=" + URLEncoder.encode(key, "UTF-8") + 
                    "&scope=2&filter=sort_name:distance|sort_rule:1&output=json&ak=YOUR_BAIDU_AK";
            
            strRes = Utils.doHttpGet(context, url,  nameValuePairs, new HashMap<>(), new Network.HttpHeaderInfo(), null, "Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.8.0.9) Gecko/20070126 Ubuntu/dapper-security Firefox/1.5.0.9", false);
            if(TextUtils.isEmpty(strRes)) {
                // pull error
                return PULL_FAILED;
            } else {
                JSONObject jo = new JSONObject(strRes);
                // This service signals success through its "message" field, unlike the own-server
                // calls that check "result".
                if(jo.getString("message").equalsIgnoreCase("ok")) {
                    // pull success
                    int totalCount = jo.getInt("total");
                    
                    List<PoiInfoBaidu> poiList = new ArrayList<PoiInfoBaidu>();
                    
                    JSONArray ja = jo.getJSONArray("results");
                    for(int i=0; i<ja.length(); i++) {
                        jo= ja.getJSONObject(i);
                        PoiInfoBaidu poiInfo = new PoiInfoBaidu(jo);
                        
                        // Matches by PoiInfoBaidu.equals. dataSet is only read here: new entries
                        // go to the database through NearbyPoiDao, not into this list.
                        boolean isExist = dataSet.contains(poiInfo);
                        
                        if(!isExist) {
                            poiList.add(poiInfo);
                        }
                    }
                    
                    // insert into database
                    NearbyPoiDao.getInstance().insertBaidu(poiList, isCleanAllData);
                    
                    // The count advances by every result, including skipped duplicates, so the
                    // next page_num lines up with the server's pages. For example, 20 plus 10
                    // against a total of 25 gives PULL_SUCCESS_ALL, while against 100 it returns
                    // 30.
                    curCount += ja.length();
                    if(curCount >= totalCount) {
                        return PULL_SUCCESS_ALL;
                    } else {
                        return curCount;
                    }
                    
                } else {
                    return PULL_FAILED;
                }
            }
        } catch (IOException e) {
            MyLog.e(e);
        } catch (JSONException e) {
            MyLog.e(e);
        }
        
        return PULL_FAILED;
    }
    
    public static void openMap(final Activity act, final double lat, final double lon, String title, String content, String type) {
        // Only the exact flag "g" selects Google. Any other value, including null, opens the
        // in-app map.
        if (!TextUtils.isEmpty(type) && "g".equals(type)) {
            openMapByGoogle(act, lat, lon, title, content);
        } else {
            openMapByBaidu(act, lat, lon, title, content);
        }
    }

    private static void openMapByGoogle(final Activity act, final double lat, final double lon, String title, String content) {
    
        // The label form and explicit activity are used only when the Google Maps package is
        // present. Otherwise a plain location URL is sent to whatever handles ACTION_VIEW.
        boolean isInstall = CommonUtils.isPackageInstalled(act, "com.google.android.apps.maps");
        
        StringBuffer uri_buf = new StringBuffer();
        uri_buf.append("http://maps.google.com/maps?q=loc:");
        uri_buf.append(lat);
        uri_buf.append(",");
        uri_buf.append(lon);
        
        if (isInstall) {
            uri_buf.append("(");
            uri_buf.append(title);
            uri_buf.append("@");
            uri_buf.append(content);
            uri_buf.append(")");
            Uri uri = Uri.parse(uri_buf.toString());
            
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
            act.startActivity(intent);   
        } else {
            // Without the app, the URL carries only the coordinates and no title or content label.
            Uri uri = Uri.parse(uri_buf.toString());
            
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            act.startActivity(intent);  
        }
    }
    
    public static void openMapByBaidu(final Activity act, final double lat, final double lon, String title, String content) {
        
        // Only coordinates and content reach the activity, content as extra_address. The title is
        // not passed.
        Intent intent = new Intent(act, MapViewActivity.class);
        intent.putExtra("extra_latitude", lat);
        intent.putExtra("extra_longitude", lon);
        intent.putExtra("extra_address", content);
        act.startActivity(intent);
    }
}
