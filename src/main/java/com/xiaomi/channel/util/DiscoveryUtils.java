/*
 * Fetches nearby people, recommendations, places, group chats and friends from server endpoints,
 * caches them through DAOs, and keeps discovery settings in one SharedPreferences file. Each pull
 * method builds form parameters around the account uuid, fills the endpoint template with that
 * uuid and sends the request. When the result is "ok", it turns each item of data.list into a JSON
 * string and passes the batch to a DAO along with isCleanAllData. Callers page by feeding a
 * non-negative return value back into the next call, and stop on the negative status codes. The
 * config and filter helpers read and write strings under fixed keys in the "miliao_discovery"
 * file.
 */
package com.xiaomi.channel.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.base.log.MyLog;
import com.xiaomi.channel.nearby.database.NearbyMucDao;
import com.xiaomi.channel.nearby.database.NearbyPersonDao;
import com.xiaomi.channel.nearby.database.NearbyPersonRecommendDao;
import com.xiaomi.channel.nearby.database.NearbyPoiDao;
import com.xiaomi.channel.dao.NearbyRecommendDao;
import com.xiaomi.channel.pojo.DiscoveryFilter;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveryUtils {
    /**
     * The status codes are all negative, so they cannot be confused with the positive next-start
     * offsets or running counts that the pull methods return while more data remains.
     */
    public static final int PULL_SUCCEED = -80003;
    public static final int PULL_SUCCESS_ALL = -80001;
    public static final int PULL_FAILED = -80002;
    public static final int PULL_ILLEGAL_LOCATION = -80004;

    public static int pullNearbyPersons(int start, int count, double raw_longitude, double raw_latitude,
                                        Context context, boolean isCleanAllData, DiscoveryFilter filter) {
        // Only the exact pair (0,0) is rejected as having no location; the request is not sent and
        // no stored data is touched.
        if (raw_longitude == 0 && raw_latitude == 0) {
            return PULL_ILLEGAL_LOCATION;
        }
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // The uuid is sent as a parameter and also fills the endpoint template below.
        String uuid = XiaoMiJID.getInstance(context).getUUID();

        NameValuePair pair_uuid = new BasicNameValuePair("uuid", uuid);
        nameValuePairs.add(pair_uuid);

        NameValuePair pair_longitude = new BasicNameValuePair("longitude", String.valueOf(raw_longitude));
        nameValuePairs.add(pair_longitude);

        NameValuePair pair_latitude = new BasicNameValuePair("latitude", String.valueOf(raw_latitude));
        nameValuePairs.add(pair_latitude);

        NameValuePair pair_start = new BasicNameValuePair("start", String.valueOf(start));
        nameValuePairs.add(pair_start);

        NameValuePair pair_count = new BasicNameValuePair("count", String.valueOf(count));
        nameValuePairs.add(pair_count);

        // An empty filter string leaves out the "setting" parameter, so the request carries no
        // filter.
        String filter_str = filter.toString();
        if (!TextUtils.isEmpty(filter_str)) {
            NameValuePair pair_setting = new BasicNameValuePair("setting", filter_str);
            nameValuePairs.add(pair_setting);
        }

        String nearbyPersonUrlStr = String.format(XMConstants.PULL_NEARBY_PERSON, uuid);
        try {
            String data = HttpHelper.httpRequest(GlobalData.app(),
                    nearbyPersonUrlStr, nameValuePairs,
                    new HttpV3GetProcessorMilink(null));
            // A null or empty response body counts as a failure before any JSON parsing.
            if(TextUtils.isEmpty(data)){
                return PULL_FAILED;
            }
            JSONObject jo = new JSONObject(data);
            // Any result other than "ok" (compared ignoring case) skips all storage and falls
            // through to PULL_FAILED. A missing "result" key throws JSONException and ends there
            // too.
            if (jo.getString("result").equalsIgnoreCase("ok")) {
                JSONObject jdata = jo.getJSONObject("data");

                // The three optional blocks are stored with type codes 2, 1 and 0, the same codes
                // pullNearbyRecommend maps to its gyml, iknow and mf endpoints. They are written
                // before "list" and "next" are read, so if either of those keys is missing the
                // blocks stay stored while the method returns PULL_FAILED.
                if (jdata.has("gyml")) {
                    JSONObject json = jdata.getJSONObject("gyml");
                    MyLog.v("gyml = " + json.toString());
                    NearbyPersonRecommendDao.getInstance().insert(json.toString(), true, 2);
                }
                if (jdata.has("iknow")) {
                    JSONObject json = jdata.getJSONObject("iknow");
                    MyLog.v("iknow = " + json.toString());
                    NearbyPersonRecommendDao.getInstance().insert(json.toString(), true, 1);
                }
                if (jdata.has("mf")) {
                    JSONObject json = jdata.getJSONObject("mf");
                    MyLog.v("mf = " + json.toString());
                    NearbyPersonRecommendDao.getInstance().insert(json.toString(), true, 0);
                }

                JSONArray list = jdata.getJSONArray("list");
                List<String> data_list = new ArrayList<String>();
                MyLog.v("nearby persons = " + data_list.size());
                for (int i = 0; i < list.length(); i++) {
                    JSONObject json = list.getJSONObject(i);
                    data_list.add(json.toString());
                }
                // The whole page goes to the DAO in one call, with isCleanAllData passed through
                // unchanged.
                NearbyPersonDao.getInstance().insert(data_list, isCleanAllData);

                // "next" is the offset of the following page, and 0 or less means nothing remains.
                // For example, next=40 returns 40 for the caller to pass as start, and next=0
                // returns PULL_SUCCESS_ALL.
                int nextStart = jdata.getInt("next");
                return nextStart > 0 ? nextStart : PULL_SUCCESS_ALL;
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return PULL_FAILED;
    }

    /**
     * No location is sent. The type chooses the endpoint and is also passed to the DAO with the
     * stored rows.
     */
    public static int pullNearbyRecommend(int start, int count, int type, Context context, boolean isCleanAllData) {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        String uuid = XiaoMiJID.getInstance(context).getUUID();

        NameValuePair pair_uuid = new BasicNameValuePair("uuid", uuid);
        nameValuePairs.add(pair_uuid);

        NameValuePair pair_start = new BasicNameValuePair("start", String.valueOf(start));
        nameValuePairs.add(pair_start);

        NameValuePair pair_count = new BasicNameValuePair("count", String.valueOf(count));
        nameValuePairs.add(pair_count);

        // An unknown type keeps the mf endpoint, but the DAO still receives the original value.
        // For example, type 7 fetches from the mf endpoint and is stored with type 7.
        String nearbyRecommendUrlStr = XMConstants.PULL_NEARBY_RECOMMEND_MF;
        switch (type) {
            case 0:
                nearbyRecommendUrlStr = XMConstants.PULL_NEARBY_RECOMMEND_MF;
                break;
            case 1:
                nearbyRecommendUrlStr = XMConstants.PULL_NEARBY_RECOMMEND_IKNOW;
                break;
            case 2:
                nearbyRecommendUrlStr = XMConstants.PULL_NEARBY_RECOMMEND_GYML;
                break;
            case 3:
                nearbyRecommendUrlStr = XMConstants.PULL_NEARBY_RECOMMEND_CONTACT;
                break;
            default:
                break;
        }
        // Every endpoint template takes the uuid as its single format argument.
        nearbyRecommendUrlStr = String.format(nearbyRecommendUrlStr, uuid);
        try {
            String data = HttpHelper.httpRequest(GlobalData.app(),
                    nearbyRecommendUrlStr, nameValuePairs, new HttpV3GetProcessorMilink(null));
            if(TextUtils.isEmpty(data)){
                return PULL_FAILED;
            }
            JSONObject jo = new JSONObject(data);
            if (jo.getString("result").equalsIgnoreCase("ok")) {
                JSONObject jdata = jo.getJSONObject("data");
                JSONArray list = jdata.getJSONArray("list");
                List<String> data_list = new ArrayList<String>();
                for (int i = 0; i < list.length(); i++) {
                    JSONObject json = list.getJSONObject(i);
                    data_list.add(json.toString());
                }
                NearbyRecommendDao.getInstance().insert(data_list, isCleanAllData, type);

                int nextStart = jdata.getInt("next");
                return nextStart > 0 ? nextStart : PULL_SUCCESS_ALL;
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return PULL_FAILED;
    }

    // Returns the number of POIs pulled so far, or PULL_SUCCESS_ALL once the server count is reached.
    public static int pullNearbyPois(double raw_longitude, double raw_latitude, int page, String keywords, Context context,
                                     boolean isCleanAllData, int beftorePulledCount) {
        if (raw_longitude == 0 && raw_latitude == 0) {
            return PULL_ILLEGAL_LOCATION;
        }
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        String uuid = XiaoMiJID.getInstance(context).getUUID();

        NameValuePair pair_uuid = new BasicNameValuePair("uuid", uuid);
        nameValuePairs.add(pair_uuid);

        NameValuePair pair_longitude = new BasicNameValuePair("longitude", String.valueOf(raw_longitude));
        nameValuePairs.add(pair_longitude);

        NameValuePair pair_latitude = new BasicNameValuePair("latitude", String.valueOf(raw_latitude));
        nameValuePairs.add(pair_latitude);

        // This pull pages by page number, while the other pulls use a start offset and a count.
        NameValuePair pair_start = new BasicNameValuePair("page", String.valueOf(page));
        nameValuePairs.add(pair_start);

        // Keywords are sent only when they are non-empty, which turns the request into a keyword
        // search around the location.
        if (!TextUtils.isEmpty(keywords)) {
            NameValuePair pair_keywords = new BasicNameValuePair("keywords", String.valueOf(keywords));
            nameValuePairs.add(pair_keywords);
        }
        String nearbyPoiUrl = String.format(XMConstants.GET_NEARBY_POIS, uuid);
        try {
            String data = HttpHelper.httpRequest(GlobalData.app(),
                    nearbyPoiUrl, nameValuePairs, new HttpV3GetProcessorMilink(null));
            if(TextUtils.isEmpty(data)){
                return PULL_FAILED;
            }
            JSONObject jo = new JSONObject(data);

            if (jo.getString("result").equalsIgnoreCase("ok")) {
                JSONObject jdata = jo.getJSONObject("data");
                // "total" is added to the caller's running tally and compared with "count", as the
                // branch below shows.
                int total = jdata.getInt("total");
                // An empty later page returns 0 without writing anything. An empty first page
                // writes an empty list with the clean flag forced to true, whatever isCleanAllData
                // says, and also returns 0.
                if (page > 1 && total == 0) {
                    return 0;
                } else if (page == 1 && total == 0) {
                    List<String> data_list = new ArrayList<String>();
                    NearbyPoiDao.getInstance().insert(data_list, true);
                    return 0;
                } else {
                    JSONArray list = jdata.getJSONArray("list");
                    List<String> data_list = new ArrayList<String>();
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject json = list.getJSONObject(i);
                        data_list.add(json.toString());
                    }
                    NearbyPoiDao.getInstance().insert(data_list, isCleanAllData);
                    int count = jdata.getInt("count");
                    // A clean pull starts a fresh tally and discards the count the caller passed
                    // in.
                    if (isCleanAllData) {
                        beftorePulledCount = 0;
                    }
                    // For example, with 20 pulled earlier, total 10 and count 25, the sum 30 is at
                    // least 25, so PULL_SUCCESS_ALL is returned. With count 50 it returns 30,
                    // which the caller passes back as beftorePulledCount next time.
                    if (beftorePulledCount + total >= count) {
                        return PULL_SUCCESS_ALL;
                    }
                    return beftorePulledCount + total;
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return PULL_FAILED;
    }

    public static int pullNearbyMucs(int start, int count, double raw_longitude, double raw_latitude, String poi_id,
                                     Context context, boolean isCleanAllData) {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        String uuid = XiaoMiJID.getInstance(context).getUUID();

        NameValuePair pair_uuid = new BasicNameValuePair("uuid", uuid);
        nameValuePairs.add(pair_uuid);
        // A non-empty poi id replaces the coordinates entirely, so the (0,0) check applies only
        // when no poi is given.
        if (!TextUtils.isEmpty(poi_id)) {
            NameValuePair pair_poi = new BasicNameValuePair("poi", String.valueOf(poi_id));
            nameValuePairs.add(pair_poi);
        } else {
            if (raw_longitude == 0 && raw_latitude == 0) {
                return PULL_ILLEGAL_LOCATION;
            }
            NameValuePair pair_longitude = new BasicNameValuePair("longitude", String.valueOf(raw_longitude));
            nameValuePairs.add(pair_longitude);

            NameValuePair pair_latitude = new BasicNameValuePair("latitude", String.valueOf(raw_latitude));
            nameValuePairs.add(pair_latitude);
        }
        NameValuePair pair_start = new BasicNameValuePair("start", String.valueOf(start));
        nameValuePairs.add(pair_start);

        NameValuePair pair_count = new BasicNameValuePair("count", String.valueOf(count));
        nameValuePairs.add(pair_count);

        String nearbyPoiUrl = String.format(XMConstants.PULL_NEARBY_MUC, uuid);
        try {
            String data = HttpHelper.httpRequest(GlobalData.app(),
                    nearbyPoiUrl, nameValuePairs, new HttpV3GetProcessorMilink(null));

            if(TextUtils.isEmpty(data)){
                return PULL_FAILED;
            }
            JSONObject jo = new JSONObject(data);
            if (jo.getString("result").equalsIgnoreCase("ok")) {
                JSONObject jdata = jo.getJSONObject("data");
                JSONArray list = jdata.getJSONArray("list");
                List<String> data_list = new ArrayList<String>();
                for (int i = 0; i < list.length(); i++) {
                    JSONObject json = list.getJSONObject(i);
                    data_list.add(json.toString());
                }
                // Group chats go to their own DAO, and the paging result follows the same "next"
                // rule as pullNearbyPersons.
                NearbyMucDao.getInstance().insert(data_list, isCleanAllData);
                int nextStart = jdata.getInt("next");
                return nextStart > 0 ? nextStart : PULL_SUCCESS_ALL;
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return PULL_FAILED;
    }

    public static int pullNearbyFriends(int start, int count, double raw_longitude, double raw_latitude,
                                        Context context, boolean isCleanAllData) {
        if (raw_longitude == 0 && raw_latitude == 0) {
            return PULL_ILLEGAL_LOCATION;
        }
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        String uuid = XiaoMiJID.getInstance(context).getUUID();

        NameValuePair pair_uuid = new BasicNameValuePair("uuid", uuid);
        nameValuePairs.add(pair_uuid);
        NameValuePair pair_start = new BasicNameValuePair("start", String.valueOf(start));
        nameValuePairs.add(pair_start);

        NameValuePair pair_count = new BasicNameValuePair("count", String.valueOf(count));
        nameValuePairs.add(pair_count);

        NameValuePair pair_longitude = new BasicNameValuePair("longitude", String.valueOf(raw_longitude));
        nameValuePairs.add(pair_longitude);

        NameValuePair pair_latitude = new BasicNameValuePair("latitude", String.valueOf(raw_latitude));
        nameValuePairs.add(pair_latitude);

        String nearbyUrl = String.format(XMConstants.PULL_NEARBY_FRIEND, uuid);
        try {
            String data = HttpHelper.httpRequest(GlobalData.app(),
                    nearbyUrl, nameValuePairs, new HttpV3GetProcessorMilink(null));
            if(TextUtils.isEmpty(data)){
                return PULL_FAILED;
            }
            JSONObject jo = new JSONObject(data);
            if (jo.getString("result").equalsIgnoreCase("ok")) {
                JSONObject jdata = jo.getJSONObject("data");
                JSONArray list = jdata.getJSONArray("list");
                List<String> data_list = new ArrayList<String>();
                for (int i = 0; i < list.length(); i++) {
                    JSONObject json = list.getJSONObject(i);
                    data_list.add(json.toString());
                }
                // Friends are stored through the recommend DAO under type 4, beyond the 0 to 3
                // handled by pullNearbyRecommend's switch.
                NearbyRecommendDao.getInstance().insert(data_list, isCleanAllData, 4);
                int nextStart = jdata.getInt("next");
                return nextStart > 0 ? nextStart : PULL_SUCCESS_ALL;
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return PULL_FAILED;
    }

    /**
     * REFRESH_TIME works out to 1*30*60*1000 = 1,800,000 ms, which is thirty minutes.
     */
    private static final long REFRESH_DISTANCE = 2000;
    private static final long REFRESH_TIME = 1 * 30 * 60 * 1000;
    private static final String PREF_FILE_NAME = "miliao_discovery";
    private static final String PREF_NEARBY_PERSON_CONFIG = "pref_nearby_person_config";
    private static final String PREF_NEARBY_POI_BAIDU_CONFIG = "pref_nearby_poi_baidu_config";
    private static final String PREF_NEARBY_MUC_CONFIG = "pref_nearby_muc_config";
    private static final String PREF_HAS_SHOW_GUIDE = "pref_has_show_guide";
    private static final String PREF_HAS_FAVORITE = "pref_has_favorite";

    /**
     * Stores the values under the person key. getNearbyPersonConfig returns them as the raw
     * comma-joined string, so callers must split and parse it themselves.
     */
    public static void setNearbyPersonConfig(double longitude, double latitude, long time, int pulled_count, Context context) {
        setConfig(PREF_NEARBY_PERSON_CONFIG, longitude, latitude, time, pulled_count, context);
    }

    public static void setNearbyMucConfig(double longitude, double latitude, long time, int pulled_count, Context context) {
        setConfig(PREF_NEARBY_MUC_CONFIG, longitude, latitude, time, pulled_count, context);
    }

    private static void setConfig(String key, double longitude, double latitude, long time, int pulled_count, Context context) {
        // Stored as "longitude,latitude,time,pulled_count"; %f keeps six decimals and always uses
        // a dot, so the fields split cleanly on commas in any locale.
        String s = String.format(Locale.US, "%f,%f,%d,%d", longitude, latitude, time, pulled_count);
        // Mode 0 is Context.MODE_PRIVATE. commit writes synchronously, and its success flag is not
        // checked here.
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_NAME, 0);
        if (pref != null) {
            SharedPreferences.Editor ed = pref.edit();
            ed.putString(key, s);
            ed.commit();
        }
    }

    public static String getNearbyPersonConfig() {
        return getConfig(PREF_NEARBY_PERSON_CONFIG);
    }

    public static String getNearbyPoiBaiduConfig() {
        return getConfig(PREF_NEARBY_POI_BAIDU_CONFIG);
    }

    public static String getNearbyMucConfig() {
        return getConfig(PREF_NEARBY_MUC_CONFIG);
    }

    /**
     * Reads through GlobalData.app() rather than a passed context, but uses the same file name, so
     * it sees what setConfig wrote. An absent key yields an empty string, which callers must
     * handle before splitting.
     */
    private static String getConfig(String key) {
        SharedPreferences pref = GlobalData.app().getSharedPreferences(PREF_FILE_NAME, 0);
        String s = pref.getString(key, "");
        return s;
    }

    private static final String PREF_NEARBY_POI_CONFIG = "pref_nearby_poi_config";

    private static final String PREF_NEARBY_FILTER_CONFIG = "pref_nearby_filter_config";
    private static final String PREF_RECOMMEND_FILTER_CONFIG = "pref_recommend_filter_config";
    private static final String PREF_DISCOVERY_FILTER_CONFIG = "pref_discovery_filter_config";

    public static DiscoveryFilter getNearbyFilterSettings() {
        return getFilterSettings(PREF_NEARBY_FILTER_CONFIG);
    }

    /**
     * An absent key passes an empty string to the DiscoveryFilter constructor, so the filter's own
     * parsing decides the defaults.
     */
    private static DiscoveryFilter getFilterSettings(String key) {
        SharedPreferences pref = GlobalData.app().getSharedPreferences(PREF_FILE_NAME, 0);
        String s = pref.getString(key, "");
        return new DiscoveryFilter(s);
    }

    public static void updateNearbyFilterSettings(DiscoveryFilter filter) {
        updateFilterSettings(filter, PREF_NEARBY_FILTER_CONFIG);
    }

    /**
     * Stores filter.toString(), the same form pullNearbyPersons sends as "setting", which
     * getFilterSettings later turns back into a filter.
     */
    private static void updateFilterSettings(DiscoveryFilter filter, String key) {
        SharedPreferences pref = GlobalData.app().getSharedPreferences(PREF_FILE_NAME, 0);
        SharedPreferences.Editor ed = pref.edit();
        ed.putString(key, filter.toString());
        ed.commit();
    }

    /**
     * Clears every key in the discovery file at once, including both the location configs and the
     * filter settings.
     */
    public static void deletePreferences() {
        SharedPreferences pref = GlobalData.app().getSharedPreferences(PREF_FILE_NAME, 0);
        SharedPreferences.Editor ed = pref.edit();
        ed.clear();
        ed.commit();
    }

}
