package com.xiaomi.channel.lbs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.Pair;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.location.XMLocationHelper;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.base.log.MyLog;
import com.base.utils.channel.ReleaseChannelUtils;
import com.xiaomi.network.HttpHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers for location: a guarded location request, the LBS visibility call, a JSON list of
 * cell and Wi-Fi identifiers, and great-circle distance.
 */
public class LbsUtils {

    /**
     * Keeps a second call from stacking another prompt while one is open; it is cleared by a
     * button press and ignored once its screen is finishing or another screen asks, and the dialog
     * cannot be cancelled.
     */
    private static boolean isDialogShowing = false;

    /** The screen the open prompt belongs to. */
    private static WeakReference<Activity> dialogOwner = null;

    /**
     * 获取位置信息
     */
    public static void getLocation(Activity activity, XMLocationHelper.XMLocationListener locListener) {
        getLocation(activity, locListener, false);
    }

    /**
     * 获取位置信息
     */
    public static void getLocation(final Activity activity, final XMLocationHelper.XMLocationListener locListener, final boolean useGpsFirst) {
        // On MIUI packages the user must confirm before any lookup starts. While the prompt is up
        // on this screen, further calls report failure without a lookup.
        if (ReleaseChannelUtils.isMIUIPkg() && isDialogShowing && dialogOwner != null
                && dialogOwner.get() == activity && !activity.isFinishing()) {
            locListener.onCoordFailed();
        } else if (ReleaseChannelUtils.isMIUIPkg()) {
            isDialogShowing = true;
            dialogOwner = new WeakReference<Activity>(activity);
            new MLAlertDialog.Builder(activity)
                    .setTitle(R.string.connect_to_network_notify_title)
                    .setMessage(R.string.location_notify_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.location_notify_ok, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Same lookup as the else branch: no failure toast and a 5000 ms
                            // timeout.
                            XMLocationHelper locHelper = new XMLocationHelper(activity, false);
                            locHelper.setShowToastIfFailed(false);
                            locHelper.setLocationTimeout(5 * 1000);
                            locHelper.getLocationInfo(locListener, useGpsFirst);
                            isDialogShowing = false;
                        }
                    }).setNegativeButton(R.string.location_notify_cancel, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isDialogShowing = false;
                            // Cancelling still reports failure, so the caller always receives a
                            // callback.
                            locListener.onCoordFailed();
                        }
                    }).show();

        } else {
            XMLocationHelper locHelper = new XMLocationHelper(activity, false);
            locHelper.setShowToastIfFailed(false);
            locHelper.setLocationTimeout(5 * 1000);
            locHelper.getLocationInfo(locListener, useGpsFirst);
        }
    }

    /**
     * The location request of the nearby loading screen (NearbyLoadingController): the same guarded
     * lookup as getLocation, network first.
     */
    public static void requestLocation(Activity activity, XMLocationHelper.XMLocationListener locListener) {
        getLocation(activity, locListener, false);
    }

    /**
     * Returns (success, message). On success the message is empty; otherwise it is the server
     * description or a localized network or unknown error.
     */
    public static Pair<Boolean, String> setVisibility(boolean visible) {
        Boolean isSuccess = false;
        String desc = "";
        Context ctx = GlobalData.app();
        String meId = XiaoMiJID.getInstance(ctx).getUUID();
        String url = String.format(XMConstants.SET_LBS_VISIBILITY, meId);
        ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("uuid", meId));
        pairs.add(new BasicNameValuePair("visibility", visible ? "1" : "0"));
        try {
            String strResponse = HttpHelper.httpRequest(GlobalData.app(), url, pairs,
                    new HttpV3PostProcessorMilink(), true);
            // An empty or null response counts as a network error, not a JSON error.
            if (TextUtils.isEmpty(strResponse)) {
                desc = ctx.getString(R.string.err_code_network_msg);
            } else {
                JSONObject joResponse = new JSONObject(strResponse);
                // A missing "result" or "description" key throws JSONException and ends up as the
                // unknown-error message.
                if (joResponse.getString("result").equalsIgnoreCase("ok")) {
                    isSuccess = true;
                } else {
                    desc = joResponse.getString("description");
                }
            }
        } catch (JSONException e) {
            MyLog.e("LbsUtils.getVisibility ", e);
            desc = ctx.getString(R.string.err_code_unknown_msg);
        }
        return new Pair<Boolean, String>(isSuccess, desc);
    }

    /**
     * Maps 4 to "F", 3 to "M", and any other value, including 0 or negative, to "U".
     */
    private static String getGenderRequirement(int genderRequirement) {
        if (genderRequirement == 4) {
            return "F";
        } else if (genderRequirement == 3) {
            return "M";
        } else {
            return "U";
        }
    }

    private static final int MAX_AP_COUNT = 10;

    /**
     * Builds a JSON array of {type, value} objects: type 2 is GSM, type 3 is CDMA, type 1 is a
     * Wi-Fi BSSID. If JSON building fails, it returns an empty string instead of a partial array.
     */
    public static String getCellAndApInfo() {
        try {
            TelephonyManager tm = (TelephonyManager) GlobalData.app().getSystemService(Context.TELEPHONY_SERVICE);
            JSONArray ary = new JSONArray();
            StringBuilder cellInfoBuilder = new StringBuilder();
            // The operator code becomes a "operator:" prefix on the cell value; with no operator
            // the value starts straight at lac or sid.
            if (!TextUtils.isEmpty(tm.getNetworkOperator())) {
                cellInfoBuilder.append(tm.getNetworkOperator()).append(":");
            }
            CellLocation cl = tm.getCellLocation();
            // Stays -1 when there is no usable cell, so no cell entry is added.
            int type = -1;
            if (cl != null) {
                if (cl instanceof GsmCellLocation) {
                    GsmCellLocation sm = (GsmCellLocation) cl;
                    int cid = sm.getCid();
                    int lac = sm.getLac();
                    // Only GSM ids in 0..65535 are kept. Out-of-range values such as -1 mean
                    // unknown and are dropped. Example value: "46000:4567:12345".
                    if (cid >= 0 && cid <= 65535 && lac >= 0 && lac <= 65535) {
                        cellInfoBuilder.append(lac).append(":").append(cid);
                        type = 2;
                    }
                } else if (cl instanceof CdmaCellLocation) {
                    CdmaCellLocation cd = (CdmaCellLocation) cl;
                    int sid = cd.getBaseStationId();
                    int lat = cd.getBaseStationLatitude();
                    int longt = cd.getBaseStationLongitude();
                    // For CDMA only the base station id is checked; latitude and longitude are
                    // appended as given.
                    if (sid >= 0) {
                        cellInfoBuilder.append(sid).append(":").append(lat).append(":").append(longt);
                        type = 3;
                    }
                }

                if (type > 0) {
                    JSONObject obj = new JSONObject();
                    obj.put("type", type);
                    obj.put("value", cellInfoBuilder.toString());
                    ary.put(obj);
                }
            }

            // WIFI
            WifiManager wifiMan = (WifiManager) GlobalData.app().getSystemService(Context.WIFI_SERVICE);
            List<ScanResult> scans = wifiMan.getScanResults();
            if (scans != null) {
                // Sorts strongest signal first, since level is in dBm and a larger number is
                // stronger, so the cap below keeps the best access points. The scan list is sorted
                // in place.
                Collections.sort(scans, new Comparator<ScanResult>() {

                    @Override
                    public int compare(ScanResult sr1, ScanResult sr2) {
                        return (sr1.level > sr2.level ? -1 : (sr1.level < sr2.level ? 1 : 0));
                    }
                });
                int count = 0;
                for (ScanResult oneScan : scans) {
                    JSONObject obj = new JSONObject();
                    obj.put("type", 1);
                    obj.put("value", oneScan.BSSID);
                    ary.put(obj);
                    count++;
                    // The count is checked after adding, so up to MAX_AP_COUNT (10) access
                    // points are written.
                    if (count >= MAX_AP_COUNT)
                        break;
                }
            }

            return ary.toString();
        } catch (JSONException e) {
            MyLog.e(e);
        }

        return "";
    }

    /**
     * Equatorial radius of WGS-84, in metres.
     */
    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * 计算两个位置的距离(米)
     */
    public static double getDistance(double lat_a, double lng_a, double lat_b, double lng_b) {
        // 取得两个地址的纬度
        double radLat1 = (Math.PI * lat_a / 180);
        // Haversine formula on a sphere: a is the latitude difference and b the longitude
        // difference, both in radians.
        double radLat2 = (Math.PI * lat_b / 180);

        double a = radLat1 - radLat2;
        double b = Math.PI * lng_a / 180 - Math.PI * lng_b / 180;
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Rounds to 4 decimal places. Example: 1234.567891 becomes 1234.5679 m.
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }

    /**
     * A city of the nearby location list: its server id and its display name.
     */
    public static class City {
        public long id;
        public String name;
    }

    /**
     * A place (district) of a city in the nearby location list: its server id, the district id
     * that NearbyLoadingActivity loads the people of, and its display name.
     */
    public static class POI {
        public long id;
        public String name;
    }

    // paths of our own: the tree names none
    private static final String GET_LBS_CITIES = XMConstants.BASE_URL + "/user/%s/get_lbs_cities";
    private static final String GET_CITY_POIS = XMConstants.BASE_URL + "/user/%s/get_city_pois";

    /**
     * The "data" object of the city list of the nearby location list (NearbyLocationListActivity)
     * as JSON text, to parse with parseCities and to keep in its disk cache; null on failure.
     */
    public static String getCitiesData() {
        Context ctx = GlobalData.app();
        String meId = XiaoMiJID.getInstance(ctx).getUUID();
        ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("uuid", meId));
        return requestData(String.format(GET_LBS_CITIES, meId), pairs);
    }

    /**
     * The "data" object of the places of one city as JSON text, to parse with parsePois; null on
     * failure.
     */
    public static String getPoisData(long cityId) {
        Context ctx = GlobalData.app();
        String meId = XiaoMiJID.getInstance(ctx).getUUID();
        ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("uuid", meId));
        pairs.add(new BasicNameValuePair("city_id", String.valueOf(cityId)));
        return requestData(String.format(GET_CITY_POIS, meId), pairs);
    }

    /** GET as getPoiWander does; the "data" object's text when the result is "ok", else null. */
    private static String requestData(String url, ArrayList<NameValuePair> pairs) {
        try {
            String strResponse = HttpHelper.httpRequest(GlobalData.app(), url, pairs,
                    new com.xiaomi.channel.network.HttpV3GetProcessorMilink(null));
            if (!TextUtils.isEmpty(strResponse)) {
                JSONObject joResponse = new JSONObject(strResponse);
                if (joResponse.getString("result").equalsIgnoreCase("ok")) {
                    return joResponse.getJSONObject("data").toString();
                }
            }
        } catch (JSONException e) {
            MyLog.e("LbsUtils.requestData ", e);
        }
        return null;
    }

    /** The cities of a getCitiesData text: its "list" of {"id", "name"}; null if it is no JSON. */
    public static ArrayList<City> parseCities(String data) {
        try {
            ArrayList<City> cities = new ArrayList<City>();
            JSONArray list = new JSONObject(data).optJSONArray("list");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject joCity = list.getJSONObject(i);
                City city = new City();
                city.id = joCity.getLong("id");
                city.name = joCity.optString("name");
                cities.add(city);
            }
            return cities;
        } catch (JSONException e) {
            MyLog.e("LbsUtils.parseCities ", e);
        }
        return null;
    }

    /** The places of a getPoisData text: its "list" of {"id", "name"}; null if it is no JSON. */
    public static ArrayList<POI> parsePois(String data) {
        try {
            ArrayList<POI> pois = new ArrayList<POI>();
            JSONArray list = new JSONObject(data).optJSONArray("list");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject joPoi = list.getJSONObject(i);
                POI poi = new POI();
                poi.id = joPoi.getLong("id");
                poi.name = joPoi.optString("name");
                pois.add(poi);
            }
            return pois;
        } catch (JSONException e) {
            MyLog.e("LbsUtils.parsePois ", e);
        }
        return null;
    }

    // path of our own: the tree names none
    private static final String GET_POI_WANDER = XMConstants.BASE_URL + "/user/%s/get_poi_wander";

    /**
     * The users met in one district (POI area), for NearbyLoadingActivity$GetPoiWanderTask,
     * filtered by the sort order as the gender requirement (4 women, 3 men, else everybody).
     * Returns (district, "") on success, otherwise (null, message): the server description or a
     * localized network or unknown error, as setVisibility does. The district carries its name,
     * its picture url (poiName, the list screen's background) and its users in the server's order,
     * each read as NearbyPerson reads a person ("id", "icon").
     */
    public static Pair<DistrictInfo, String> getPoiWander(long districtId, int sortOrder) {
        DistrictInfo info = null;
        String desc = "";
        Context ctx = GlobalData.app();
        String meId = XiaoMiJID.getInstance(ctx).getUUID();
        String url = String.format(GET_POI_WANDER, meId);
        ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("uuid", meId));
        pairs.add(new BasicNameValuePair("district_id", String.valueOf(districtId)));
        pairs.add(new BasicNameValuePair("gender", getGenderRequirement(sortOrder)));
        try {
            String strResponse = HttpHelper.httpRequest(ctx, url, pairs,
                    new com.xiaomi.channel.network.HttpV3GetProcessorMilink(null));
            if (TextUtils.isEmpty(strResponse)) {
                desc = ctx.getString(R.string.err_code_network_msg);
            } else {
                JSONObject joResponse = new JSONObject(strResponse);
                if (joResponse.getString("result").equalsIgnoreCase("ok")) {
                    JSONObject joData = joResponse.getJSONObject("data");
                    info = new DistrictInfo();
                    info.districtId = districtId;
                    info.districtName = joData.optString("name");
                    info.poiName = joData.optString("icon");
                    info.data = new NearbyListActivity$Data();
                    addUsers(joData.optJSONArray("list"), info.data);
                } else {
                    desc = joResponse.getString("description");
                }
            }
        } catch (JSONException e) {
            MyLog.e("LbsUtils.getPoiWander ", e);
            info = null;
            desc = ctx.getString(R.string.err_code_unknown_msg);
        }
        return new Pair<DistrictInfo, String>(info, desc);
    }

    /** Adds the people of list ("id", "icon"; may be null) to data, in the server's order. */
    private static void addUsers(JSONArray list, NearbyListActivity$Data data) throws JSONException {
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject person = list.getJSONObject(i);
            String id = person.getString("id");
            NearbyUser user = new NearbyUser();
            user.jid = com.xiaomi.channel.common.utils.JIDUtils.getFullJid(id);
            user.photoPath = person.optString("icon");
            data.userIds.add(id);
            data.users.put(id, user);
        }
    }

    /**
     * Downloads the photos of up to count users of data, from its offset on, into the image cache
     * the nearby lists show them from ("common_image_cache"), so the first screen of the list
     * does not wait for them. Runs on the caller's (background) thread.
     */
    public static void preloadUsers(NearbyListActivity$Data data, int count) {
        com.xiaomi.channel.common.imagecache.ImageCache cache =
                com.xiaomi.channel.common.image.ImageCacheFactory.getCache(GlobalData.app(), "common_image_cache");
        int end = Math.min(data.userIds.size(), data.offset + count);
        for (int i = data.offset; i < end; i++) {
            NearbyUser user = data.getUser(i);
            if (user == null || TextUtils.isEmpty(user.photoPath)) {
                continue;
            }
            com.xiaomi.channel.common.imagecache.image.HttpImage image =
                    new com.xiaomi.channel.common.imagecache.image.HttpImage(user.photoPath);
            if (!image.isDownloaded(cache)) {
                image.getHttpBitmap(cache);
            }
        }
    }

    /** How many people the nearby list asks for at once. */
    private static final int NEARBY_USERS_COUNT = 48;

    /**
     * The people near position, for NearbyQueryTask (the nearby loading screen and the nearby
     * list), filtered by the sort order as the gender requirement (4 women, 3 men, else
     * everybody) in the "setting" filter that pull_nearby_person takes (nearby/utils/DiscoveryUtils).
     * Returns (data, "") on success, otherwise (null, message): the server description or a
     * localized network or unknown error, as getPoiWander does. Each person is read as getPoiWander
     * reads one ("id", "icon").
     */
    public static Pair<NearbyListActivity$Data, String> getNearbyUsers(com.mi.live.data.location.LocationInfo position,
            int sortOrder) {
        NearbyListActivity$Data data = null;
        String desc = "";
        Context ctx = GlobalData.app();
        String meId = XiaoMiJID.getInstance(ctx).getUUID();
        String url = String.format(XMConstants.PULL_NEARBY_PERSON, meId);
        com.xiaomi.channel.nearby.utils.DiscoveryFilter filter =
                new com.xiaomi.channel.nearby.utils.DiscoveryFilter(null);
        String gender = getGenderRequirement(sortOrder);
        if (!"U".equals(gender)) {
            filter.sex = gender;
        }
        ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("uuid", meId));
        pairs.add(new BasicNameValuePair("longitude", String.valueOf(position.getLongitude())));
        pairs.add(new BasicNameValuePair("latitude", String.valueOf(position.getLatitude())));
        pairs.add(new BasicNameValuePair("start", "0"));
        pairs.add(new BasicNameValuePair("count", String.valueOf(NEARBY_USERS_COUNT)));
        pairs.add(new BasicNameValuePair("setting", filter.toString()));
        try {
            String strResponse = HttpHelper.httpRequest(ctx, url, pairs,
                    new com.xiaomi.channel.network.HttpV3GetProcessorMilink(null));
            if (TextUtils.isEmpty(strResponse)) {
                desc = ctx.getString(R.string.err_code_network_msg);
            } else {
                JSONObject joResponse = new JSONObject(strResponse);
                if (joResponse.getString("result").equalsIgnoreCase("ok")) {
                    JSONObject joData = joResponse.getJSONObject("data");
                    data = new NearbyListActivity$Data();
                    addUsers(joData.optJSONArray("list"), data);
                } else {
                    desc = joResponse.getString("description");
                }
            }
        } catch (JSONException e) {
            MyLog.e("LbsUtils.getNearbyUsers ", e);
            data = null;
            desc = ctx.getString(R.string.err_code_unknown_msg);
        }
        return new Pair<NearbyListActivity$Data, String>(data, desc);
    }
}
