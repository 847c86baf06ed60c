/*
 * Holds one point of interest parsed from a place-search JSON result and converts it back to JSON.
 * The constructor reads name, location, address and the optional detail_info block, then derives
 * mlType from the tag through checkType. toString writes the same shape back, so its output can be
 * parsed again and mlType recomputed from the stored tag. equals is what MapUtils relies on when
 * it skips results already present in a list.
 */
package com.xiaomi.channel.lbs.datas;

import android.text.TextUtils;

import com.base.log.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PoiInfoBaidu {
    /**
     * Field initializers run before this body, so distance starts at 0 and mlType at
     * POI_INFO_TYPE_UNKOWN even if parsing stops early. name and location are required: a missing
     * one throws, is logged, and leaves every later field at its default. Fields read before the
     * failure keep their values.
     */
    public PoiInfoBaidu(JSONObject jo) {
        try {
            name = jo.getString("name");
            JSONObject loc = jo.getJSONObject("location");
            lat = loc.getDouble("lat");;
            lng = loc.getDouble("lng");
            address = jo.optString("address");
            
            // The detail block is optional; without it distance, tag and type stay unset and
            // mlType stays unknown.
            JSONObject detail_info = jo.optJSONObject("detail_info");
            if(detail_info != null) {
                distance = detail_info.optLong("distance");
                tag = detail_info.optString("tag");
                type = detail_info.optString("type");
                
                // Must run after tag is assigned, since the classification reads only tag.
                checkType();
            }
            
        } catch (JSONException ex) {
            MyLog.e(ex);
        }
    }
    
    @Override
    public String toString() {
        // Stays null and is returned as null if building the JSON throws.
        String jsonstr = null;
        
        try {
            JSONObject jo = new JSONObject();
            jo.put("name", name);
            
            JSONObject loc = new JSONObject();
            loc.put("lat", lat);
            loc.put("lng", lng);
            
            jo.put("location", loc);
            
            if(!TextUtils.isEmpty(address)) {
                jo.put("address", address);
            }
            
            // detail_info is always written, with distance even when it is 0, while tag and type
            // are added only when non-empty. mlType is not written because the constructor
            // rebuilds it from tag.
            JSONObject detail_info = new JSONObject();
            detail_info.put("distance", distance);
            
            if(!TextUtils.isEmpty(tag)) {
                detail_info.put("tag", tag);
            }
            
            // 这个是类别中的类别  
            if(!TextUtils.isEmpty(type)) {
                detail_info.put("type", type);
            }
            
            jo.put("detail_info", detail_info);
            
            jsonstr = jo.toString(); 
            
        } catch (JSONException ex) {
            MyLog.e(ex);
        }
        
        return jsonstr;
    }
    

    public String name;
    public double lat;
    public double lng;
    public String address;
    
    public long distance = 0;
    public String tag;
    
    public static final int POI_INFO_TYPE_UNKOWN = 0;
    public static final int POI_INFO_TYPE_CATE = 1;
    public static final int POI_INFO_TYPE_STATION = 2;
    public static final int POI_INFO_TYPE_OIL = 3;
    public static final int POI_INFO_TYPE_GROGSHOP = 4;
    public static final int POI_INFO_TYPE_FILM = 5;
    public static final int POI_INFO_TYPE_HOSPITAL = 6;
    
    public int mlType = POI_INFO_TYPE_UNKOWN;
    
    // 这个是类别中的类别
    public String type;
    
    
    /**
     * Substring checks run in this order and the first match wins, so a tag containing both a
     * dining keyword and a lodging keyword becomes POI_INFO_TYPE_CATE. Empty or unmatched tags
     * give POI_INFO_TYPE_UNKOWN.
     */
    private void checkType() {
        
        if(TextUtils.isEmpty(tag)) {
            mlType = POI_INFO_TYPE_UNKOWN;
        } else if(tag.contains("美食") || tag.contains("饮食")) {
            mlType = POI_INFO_TYPE_CATE;
        } else if(tag.contains("加油")) {
            mlType = POI_INFO_TYPE_OIL;
        } else if(tag.contains("酒店") || tag.contains("住宿")) {
            mlType = POI_INFO_TYPE_GROGSHOP;
        } else if(tag.contains("电影") || tag.contains("娱乐")) {
            mlType = POI_INFO_TYPE_FILM;
        } else if(tag.contains("医院") || tag.contains("医疗")) {
            mlType = POI_INFO_TYPE_HOSPITAL;
        } else {
            mlType = POI_INFO_TYPE_UNKOWN;
        }
    }

    /**
     * Two entries match on name, address, tag and mlType only. Coordinates, distance and type are
     * ignored, so the same place reported at a different distance still counts as a duplicate.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PoiInfoBaidu)) return false;

        PoiInfoBaidu poiInfoBaidu = (PoiInfoBaidu) o;

        if (!TextUtils.equals(name, poiInfoBaidu.name)) return false;
        if (!TextUtils.equals(address, poiInfoBaidu.address)) return false;
        if (!TextUtils.equals(tag, poiInfoBaidu.tag)) return false;
        if(mlType != poiInfoBaidu.mlType) return false;

        return true;
    }

}
