package com.xiaomi.channel.pojo;

import android.text.TextUtils;

import com.base.log.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A map POI taken from a location search result, with mlType derived from its Chinese tag text.
 */
public class PoiInfoBaidu {
    public static final int POI_INFO_TYPE_UNKOWN = 0;
    public static final int POI_INFO_TYPE_CATE = 1;
    public static final int POI_INFO_TYPE_STATION = 2;
    public static final int POI_INFO_TYPE_OIL = 3;
    public static final int POI_INFO_TYPE_GROGSHOP = 4;
    public static final int POI_INFO_TYPE_FILM = 5;
    public static final int POI_INFO_TYPE_HOSPITAL = 6;

    public String name;
    /**
     * Stays unknown when "detail_info" is absent, because checkType runs only inside that block.
     */
    public int mlType = POI_INFO_TYPE_UNKOWN;
    public double lat;
    public double lng;
    public String address;
    public long distance = 0;
    public String tag;
    public String type;

    /**
     * baidu originning json format is:
     * <h1>    "name": "...",</h1>
     * <h1>    "location": {</h1>
     * <h1>        "lng": 116.411206,</h1>
     * <h1>        "lat": 39.987499</h1>
     * <h1>    },</h1>
     * <h1>    "address": "...",</h1>
     * <h1>    "city": "北京",</h1>
     * <h1>    "area": "朝阳区",</h1>
     * <h1>    "telephone": "...",</h1>
     * <h1>    "detail": 0,</h1>
     * <h1>    "uid": "...",</h1>
     * <h1>    "detail_info": {</h1>
     * <h1>    "distance": 38</h1>
     * <h1>    "tag": "酒店",</h1>
     * <h1>    "type": "hotel"</h1>
     * <h1> }</h1>
     */
    public PoiInfoBaidu(JSONObject jsonObj) {
        try {
            name = jsonObj.getString("name");
            // "name" and "location" with both coordinates are required; a missing one aborts
            // before address and detail_info are read.
            JSONObject location = jsonObj.getJSONObject("location");
            lat = location.getDouble("lat");
            lng = location.getDouble("lng");
            address = jsonObj.optString("address");
            JSONObject detail = jsonObj.optJSONObject("detail_info");
            if (null != detail) {
                // Missing distance, tag or type become 0 and empty strings, not null.
                distance = detail.optLong("distance");
                tag = detail.optString("tag");
                type = detail.optString("type");
                checkType();
            }

        } catch (JSONException e) {
            MyLog.e(e);
        }
    }

    /**
     * PoiInfo json format is:
     * <h1>    "name": "...",</h1>
     * <h1>    "address": "...",</h1>
     * <h1>    "location": {</h1>
     * <h1>        "lng": 116.411206,</h1>
     * <h1>        "lat": 39.987499</h1>
     * <h1>    },</h1>
     * <h1>    "detail_info": {</h1>
     * <h1>    "distance": 38</h1>
     * <h1>    "tag": "酒店",</h1>
     * <h1>    "type": "hotel"</h1>
     * <h1> }</h1>
     */
    @Override
    public String toString() {

        // Returns null instead of throwing if building the JSON fails.
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("name", name);
            JSONObject location = new JSONObject();
            location.put("lat", lat);
            location.put("lng", lng);
            jsonObj.put("location", location);

            // Empty address, tag and type are left out, so a round trip through the constructor
            // turns them into empty strings.
            if (!TextUtils.isEmpty(address)) {
                jsonObj.put("address", address);
            }

            JSONObject detailInfo = new JSONObject();
            // Distance is always written, even when it is 0 because detail_info was missing.
            detailInfo.put("distance", distance);

            if (!TextUtils.isEmpty(tag)) {
                detailInfo.put("tag", tag);

            }
            if (!TextUtils.isEmpty(type)) {
                detailInfo.put("type", type);

            }

            jsonObj.put("detail_info", detailInfo);

        } catch (JSONException e) {
            MyLog.e(e);
            jsonObj = null;
        }

        if (null != jsonObj) {
            return jsonObj.toString();
        } else {
            return null;
        }
    }

    /**
     * The branches are tested in order and the first keyword match wins; a tag containing both
     * food and hotel words counts as food.
     */
    private void checkType() {
        if (TextUtils.isEmpty(tag)) {
            mlType = POI_INFO_TYPE_UNKOWN;
            return;
        }

        // POI_INFO_TYPE_STATION is never assigned here.
        if (tag.contains("美食") || tag.contains("饮食")) {
            mlType = POI_INFO_TYPE_CATE;
        } else if (tag.contains("加油")) {
            mlType = POI_INFO_TYPE_OIL;
        } else if (tag.contains("酒店") || tag.contains("住宿")) {
            mlType = POI_INFO_TYPE_GROGSHOP;
        } else if (tag.contains("电影") || tag.contains("娱乐")) {
            mlType = POI_INFO_TYPE_FILM;
        } else if (tag.contains("医院") || tag.contains("医疗")) {
            mlType = POI_INFO_TYPE_HOSPITAL;
        } else {
            mlType = POI_INFO_TYPE_UNKOWN;
        }
    }

    @Override
    public boolean equals(Object object) {
        // name and address are compared with equals and throw if null on this side; tag uses the
        // null-tolerant TextUtils.equals.
        return this == object
                || object instanceof PoiInfoBaidu
                && this.name.equals(((PoiInfoBaidu) object).name)
                && this.address.equals(((PoiInfoBaidu) object).address)
                && TextUtils.equals(this.tag, ((PoiInfoBaidu) object).tag)
                && this.mlType == ((PoiInfoBaidu) object).mlType;
    }
}
