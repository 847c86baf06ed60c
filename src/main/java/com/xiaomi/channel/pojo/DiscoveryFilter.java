/*
 * Nearby-people filter holding a mode-or-sex string, an age range, an activity window in days and
 * a stranger flag, read from and written back to a JSON settings string. The constructor starts
 * from defaults and overrides them with the keys present in the JSON. toString always writes sex
 * and writes the other keys only when they differ from their defaults. Index-based setters and
 * getters map the filter to UI choices through SEX, ACT_DAY and AGES.
 */
package com.xiaomi.channel.pojo;

import android.text.TextUtils;

import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附近的人的筛选类
 */
public class DiscoveryFilter {
    private static final int DEFAULT_ACTIVE_DAY = 3;
    /**
     * Same value as DEFAULT_UNION_STRING, so a filter left at its defaults is in union mode.
     */
    private static final String DEFAULT_STRING = "nearby_union";
    private static final String DEFAULT_FRIEND_STRING = "nearby_friend";//全部（附近的朋友)
    private static final String DEFAULT_UNION_STRING = "nearby_union";//全部（小米圈)
    private static final String DEFAULT_POI_STRING = "nearby_poi";//全部（商业）
    private static final String DEFAULT_PYMK_STRING = "pymk";//猜你认识

    private static final String DEFAULT_AGE_STRING = "-";
    private static final String DEFAULT_AGE_PAIR_STRING = "-,-";
    private static final String EMPTY_STRING = "-";

    /**
     * setSex and getSexIndex use these positions: 0 F, 1 M, 2 nearby_union, 3 pymk, 4 nearby_poi;
     * nearby_friend has no index.
     */
    private static final String[] SEX = {"F", "M", DEFAULT_STRING,DEFAULT_PYMK_STRING,DEFAULT_POI_STRING};
    private static final int[] ACT_DAY = {1, DEFAULT_ACTIVE_DAY, 7};
    /**
     * Upper bounds of the age bands used by getAgeIndex.
     */
    public static final int[] AGES = {17, 26, 35};

    public String sex;
    public int startAge;
    public int endAge;
    public int lastActive;
    public boolean stranger;

    public DiscoveryFilter(String setting) {
        sex = DEFAULT_STRING;
        startAge = 0;
        endAge = 0;
        lastActive = DEFAULT_ACTIVE_DAY;
        // stranger stays true only when the setting is empty or fails to parse; parsed JSON
        // without the key sets it false below.
        stranger = true;
        
        if (!TextUtils.isEmpty(setting)) {
            try {
                JSONObject settings = new JSONObject(setting);
                
                // initialize the setting value
                if (settings.has("sex")) {
                    sex = settings.optString("sex", DEFAULT_STRING);
                }
                
                if (settings.has("age")) {
                    String age = settings.optString("age", DEFAULT_AGE_PAIR_STRING);
                    // "-" in either half means unbounded and becomes 0, so "18,-" gives startAge
                    // 18 and endAge 0; any other part count resets both to 0.
                    String[] ages = age.split(",");
                    if (ages.length == 2) {
                        startAge = DEFAULT_AGE_STRING.equals(ages[0]) ? 0 : Integer.valueOf(ages[0]);
                        endAge = DEFAULT_AGE_STRING.equals(ages[1]) ? 0 : Integer.valueOf(ages[1]);
                    } else {
                        startAge = 0;
                        endAge = 0;
                    }
                }
                
                if (settings.has("act")) {
                    lastActive = settings.optInt("act", DEFAULT_ACTIVE_DAY);
                }
                
                // toString writes stranger only when it is true, so a missing key means false.
                stranger = settings.optBoolean("stranger", false);
            } catch (JSONException e) {
                MyLog.e(e);
            }
        }
    }

    @Override
    public String toString() {
        boolean isDefault = true;
        JSONObject settings = new JSONObject();
        try {
            // Also rewrites the field, so a "-" sex stays normalized after this call.
            if(DEFAULT_AGE_STRING.equals(sex)){
                sex = DEFAULT_STRING;
            }
            settings.put("sex", sex);
            isDefault = false;
            
            if (startAge != 0 || endAge != 0) {
                // Example: startAge 26, endAge 0, lastActive 7, stranger false and sex F produce
                // {"sex":"F","age":"26,-","act":7}.
                String[] ages = {startAge == 0 ? DEFAULT_AGE_STRING : String.valueOf(startAge),
                        endAge == 0 ? DEFAULT_AGE_STRING : String.valueOf(endAge)};
                String age = XMStringUtils.join(ages, ",");
                settings.put("age", age);
                isDefault = false;
            }
            
            if (lastActive != DEFAULT_ACTIVE_DAY) {
                settings.put("act", lastActive);
                isDefault = false;
            }
            
            if (stranger) {
                settings.put("stranger", stranger);
                isDefault = false;
            }
        } catch(JSONException e) {
            MyLog.e(e);
        }
        
        if (isDefault) {
            return "";//it's default configuration ,do nothing
        } else {
            return settings.toString();
        }
    }

    public void setSex(int index) {
        // An index outside 0..4 throws ArrayIndexOutOfBoundsException.
        sex = SEX[index];
    }
    
    public void setSex(String setting) {
        sex = setting;
    }
    
    public void setAct(int index) {
        // Indexes 0, 1 and 2 select 1, 3 and 7 days.
        lastActive = ACT_DAY[index];
    }

    public int getSexIndex() {
        for (int i = 0; i < SEX.length; i++) {
            if (SEX[i].equals(sex)) {
                return i;
            }
        }

        // -1 when sex is not one of SEX, for example nearby_friend.
        return -1;
    }

    public int getActIndex() {
        for (int i = 0; i < ACT_DAY.length; i++) {
            if (ACT_DAY[i] == lastActive) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns the first band whose bound exceeds startAge: 0 gives 0, 17 gives 1, 30 gives 2, and
     * 35 or more gives 3.
     */
    public int getAgeIndex() {
        for (int i = 0; i < AGES.length; i++) {
            if (AGES[i] > startAge) {
                return i;
            }
        }

        return AGES.length;
    }

    public boolean isSexMode(){
    	 // True for values such as F or M that match none of the four mode strings.
    	 return  !sex.equalsIgnoreCase(DEFAULT_PYMK_STRING) &&
    			 !sex.equalsIgnoreCase(DEFAULT_UNION_STRING) &&
    			 !sex.equals(DEFAULT_FRIEND_STRING) &&
    			 !sex.equals(DEFAULT_POI_STRING);
    }
    
    public boolean isFriendMode(){
    	return sex.equalsIgnoreCase(DEFAULT_FRIEND_STRING);
    }
    
    public boolean isUnionMode() {
        return sex.equalsIgnoreCase(DEFAULT_UNION_STRING);
    }

    public boolean isPymkMode() {
        return sex.equalsIgnoreCase(DEFAULT_PYMK_STRING);
    }
    
    public boolean isPoiMode() {
        return sex.equalsIgnoreCase(DEFAULT_POI_STRING);
    }
    
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof DiscoveryFilter)) {
            return false;
        } else {
            DiscoveryFilter df = (DiscoveryFilter) o;
            // stranger is not compared, so filters that differ only in it are equal.
            return df.startAge == startAge && df.endAge == endAge && df.sex.equals(sex) && df.lastActive == lastActive;
        }
    }
}
