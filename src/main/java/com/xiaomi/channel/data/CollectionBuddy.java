/*
 * Stores a bookmarked buddy as a BuddyEntry with its own age, status and creation time. Its
 * getters and setters map onto the inherited fields: accountName as the Mi id, displayName as the
 * name and photoUrl as the icon. The extra string carries the referer through a small JSON object,
 * and equality compares Mi ids.
 */
package com.xiaomi.channel.data;

import android.text.TextUtils;

import com.base.log.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionBuddy extends BuddyEntry {

    public static final int STATUS_DELETE = 0;
    public static final int STATUS_NORMAL = 1;

    private int age = 0;
    /**
     * -1 until set; STATUS_DELETE and STATUS_NORMAL are the defined values.
     */
    private int status = -1;
    private long createTime = 0;

    public CollectionBuddy(){
        type = 21;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getMiID() {
        return accountName;
    }

    public void setName(String name) {
        this.displayName = name;
    }

    public String getName() {
        return displayName;
    }

    public void setMiId(String miId) {
        this.accountName = miId;
    }

    public void setSex(String sex) {
       this.sex = sex;
    }

    public void setIcon(String icon) {
        this.photoUrl = icon;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getIcon() {
        return this.photoUrl;
    }

    public String getExtra() {
        // Writes {"refer": referer}, using an empty string when referer is empty; it returns ""
        // only if building the JSON fails.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("refer", TextUtils.isEmpty(referer) ? "" : referer);//record the one who recommend this contact to user
            return jsonObject.toString();
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return "";
    }

    public void setExtra(String extra) {
        // Empty input leaves referer unchanged. A JSON object without "refer" sets it to ""
        // through optString, and unparsable text is logged and ignored.
        if (!TextUtils.isEmpty(extra)) {
            try {
                JSONObject json = new JSONObject(extra);
                referer = json.optString("refer");//record the one who recommend this contact to user
            } catch (JSONException e) {
                MyLog.e(e);
            }
        }
    }

    /**
     * Two entries are equal only when both have the same non-empty Mi id; an entry with no id is
     * never equal to anything, not even itself.
     */
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj != null) {
            final CollectionBuddy other = (CollectionBuddy) obj;
            if (!TextUtils.isEmpty(getMiID())
                    && !TextUtils.isEmpty(other.getMiID())
                    && getMiID().equals(other.getMiID())) {
                result = true;
            }
        }
        return result;
    }
}
