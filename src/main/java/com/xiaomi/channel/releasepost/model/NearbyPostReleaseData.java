/*
 * Extends the picture post with the poster's profile, location, feed type, creation time and a
 * first-post flag, stored under fixed keys. toJSONObject writes all eight fields on top of the
 * parent's object, with no check for empty values. parseJSONString runs the parent's parse first
 * and reads these keys only if it succeeds, using the opt getters, so a missing key yields that
 * getter's default instead of failing. Values are written and read in matching key order, though
 * order does not matter to JSON.
 */
package com.xiaomi.channel.releasepost.model;

import org.json.JSONException;
import org.json.JSONObject;

public class NearbyPostReleaseData extends PicturePostReleaseData {

    private static final String KEY_NEARBY_FEED_AGE = "key_nearby_feed_age";
    private static final String KEY_NEARBY_FEED_NICKNAME = "key_nearby_feed_nickname";
    private static final String KEY_NEARBY_FEED_GENDER = "key_nearby_feed_gender";
    private static final String KEY_NEARBY_FEED_LON = "key_nearby_feed_lon";
    private static final String KEY_NEARBY_FEED_LAT = "key_nearby_feed_lat";
    private static final String KEY_NEARBY_FEED_FEED_TYPE = "key_nearby_feed_feed_type";
    private static final String KEY_NEARBY_FEED_CREATE_TIME = "key_nearby_feed_create_time";
    private static final String KEY_NEARBY_FEED_IS_FIRST = "key_nearby_feed_is_first";

    /**
     * Package-private fields, so classes in this package can also set them directly without the
     * setters.
     */
    boolean isFirst;
    String nickname;
    int gender;
    int age;
    double lon; // 经度
    double lat; // 纬度
    long createTime; // 创建时间
    int feedType; // feed类型

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public int getFeedType() {
        return feedType;
    }

    public void setFeedType(int feedType) {
        this.feedType = feedType;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject jsonObject = super.toJSONObject();
        try {

            jsonObject.put(KEY_NEARBY_FEED_AGE, age);
            // Under org.json, putting a null value removes the key, so a null nickname is left out
            // of the output.
            jsonObject.put(KEY_NEARBY_FEED_NICKNAME, nickname);
            jsonObject.put(KEY_NEARBY_FEED_GENDER, gender);
            jsonObject.put(KEY_NEARBY_FEED_LON, lon);
            jsonObject.put(KEY_NEARBY_FEED_LAT, lat);
            jsonObject.put(KEY_NEARBY_FEED_FEED_TYPE, feedType);
            jsonObject.put(KEY_NEARBY_FEED_CREATE_TIME, createTime);
            jsonObject.put(KEY_NEARBY_FEED_IS_FIRST, isFirst);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public boolean parseJSONString(String jsonStr) {
        if (super.parseJSONString(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                age = jsonObject.optInt(KEY_NEARBY_FEED_AGE);
                // A missing nickname reads back as an empty string, so a null written earlier
                // returns as "".
                nickname = jsonObject.optString(KEY_NEARBY_FEED_NICKNAME);
                gender = jsonObject.optInt(KEY_NEARBY_FEED_GENDER);
                // optDouble gives NaN for a missing key rather than 0, so coordinates absent from
                // the JSON come back as NaN.
                lon = jsonObject.optDouble(KEY_NEARBY_FEED_LON);
                lat = jsonObject.optDouble(KEY_NEARBY_FEED_LAT);
                feedType = jsonObject.optInt(KEY_NEARBY_FEED_FEED_TYPE);
                // Missing numbers and the flag read as 0 or false.
                createTime = jsonObject.optLong(KEY_NEARBY_FEED_CREATE_TIME);
                isFirst = jsonObject.optBoolean(KEY_NEARBY_FEED_IS_FIRST);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

}
