package com.xiaomi.channel.discovery;

import android.text.TextUtils;

import com.base.log.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The discovery menu's choices (DiscoveryFragment): sort order (first group), gender (second
 * group) and distance range, kept as indexes and stored by DiscoveryUtils in its string form.
 */
public class DiscoveryConfig {
    /** Upper bounds of the distance ranges in km; the last range is "over" the last bound. */
    public static final int[] RANGES = new int[] { 1, 5, 20 };

    private int firstGroupIndex = 0;
    private int secondGroupIndex = 0;
    private int rangeIndex = 0;

    public DiscoveryConfig() {
    }

    public DiscoveryConfig(String configStr) {
        if (!TextUtils.isEmpty(configStr)) {
            try {
                JSONObject json = new JSONObject(configStr);
                firstGroupIndex = json.optInt("sort", 0);
                secondGroupIndex = json.optInt("sex", 0);
                rangeIndex = json.optInt("range", 0);
            } catch (JSONException e) {
                MyLog.e(e);
            }
        }
    }

    public int getFirstGroupIndex() {
        return firstGroupIndex;
    }

    public void setFirstGroupIndex(int index) {
        firstGroupIndex = index;
    }

    public int getSecondGroupIndex() {
        return secondGroupIndex;
    }

    public void setSecondGroupIndex(int index) {
        secondGroupIndex = index;
    }

    public int getRangeIndex() {
        return rangeIndex;
    }

    public void setRangeIndex(int index) {
        rangeIndex = index;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("sort", firstGroupIndex);
            json.put("sex", secondGroupIndex);
            json.put("range", rangeIndex);
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return json.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DiscoveryConfig)) {
            return false;
        }
        DiscoveryConfig that = (DiscoveryConfig) o;
        return that.firstGroupIndex == firstGroupIndex && that.secondGroupIndex == secondGroupIndex
                && that.rangeIndex == rangeIndex;
    }

    @Override
    public int hashCode() {
        return (firstGroupIndex * 31 + secondGroupIndex) * 31 + rangeIndex;
    }
}
