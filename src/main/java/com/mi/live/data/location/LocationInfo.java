package com.mi.live.data.location;

import android.text.TextUtils;

import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDLocation;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 一条位置信息：经纬度、国家/省/市、地点名与详细地址。发帖时随帖子提交，草稿中以 json 保存。
 */
public class LocationInfo implements Serializable {
    /** 只有城市 */
    public static final int TYPE_CITY = 0;
    /** 具体地点（有地点名） */
    public static final int TYPE_POI = 1;

    private double latitude;
    private double longitude;
    private String country;
    private String province;
    private String city;
    private String name;
    private String address;
    private int type;
    private int source;

    /**
     * 定位结果
     */
    public interface AddressInfo {
        double getLongitude();

        double getLatitude();

        String getCountry();

        String getProvince();

        String getCity();

        String getDetail();
    }

    public LocationInfo() {
    }

    public LocationInfo(AddressInfo addressInfo) {
        setAddressInfo(addressInfo);
    }

    public LocationInfo(FDLocation location) {
        if (location == null) {
            return;
        }
        longitude = location.getLon();
        latitude = location.getLat();
        country = location.getCountry();
        province = location.getProvince();
        city = location.getCity();
        type = location.getType();
        address = location.getAddress();
    }

    public void setAddressInfo(AddressInfo addressInfo) {
        if (addressInfo == null) {
            return;
        }
        longitude = addressInfo.getLongitude();
        latitude = addressInfo.getLatitude();
        country = addressInfo.getCountry();
        province = addressInfo.getProvince();
        city = addressInfo.getCity();
        address = addressInfo.getDetail();
    }

    /**
     * 有坐标或有城市即可提交
     */
    public boolean isValid() {
        return latitude != 0 || longitude != 0 || !TextUtils.isEmpty(city);
    }

    /**
     * 提交前按是否选了具体地点定下类型
     */
    public void prepareForPost() {
        type = TextUtils.isEmpty(name) ? TYPE_CITY : TYPE_POI;
    }

    /**
     * 显示用的地点：地点名，没有则为详细地址，再没有则为城市
     */
    public String getAddressName() {
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        if (!TextUtils.isEmpty(address)) {
            return address;
        }
        return city == null ? "" : city;
    }

    public String getLocation() {
        return getAddressName();
    }

    public String toJsonString() {
        JSONObject object = new JSONObject();
        try {
            object.put("latitude", latitude);
            object.put("longitude", longitude);
            object.put("country", country);
            object.put("province", province);
            object.put("city", city);
            object.put("name", name);
            object.put("address", address);
            object.put("type", type);
            object.put("source", source);
        } catch (JSONException e) {
            return "";
        }
        return object.toString();
    }

    public void fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            latitude = object.optDouble("latitude", 0);
            longitude = object.optDouble("longitude", 0);
            country = object.optString("country", null);
            province = object.optString("province", null);
            city = object.optString("city", null);
            name = object.optString("name", null);
            address = object.optString("address", null);
            type = object.optInt("type");
            source = object.optInt("source");
        } catch (JSONException e) {
            // 草稿损坏时保持空位置
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLat() {
        return latitude;
    }

    public double getLon() {
        return longitude;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getType() {
        return type;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
