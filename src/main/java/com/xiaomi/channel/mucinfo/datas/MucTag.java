package com.xiaomi.channel.mucinfo.datas;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.base.log.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One recommended tag of a group (an entry of {@link MucTags}' tag list). Read from and written to
 * the same JSON object form as the group's stored tags (groupCount, status, categoryId, tagName,
 * tagId). The parcel order is groupCount, status, categoryId, tagName, tagId, in both directions.
 */
public class MucTag implements Parcelable {

    private int groupCount = 0;
    private int status = 0;
    private int categoryId = 0;
    private String tagName = "";
    private int tagId = 0;

    /** Empty or invalid JSON leaves the defaults in place. */
    public MucTag(String jsonTag) {
        if (!TextUtils.isEmpty(jsonTag)) {
            try {
                JSONObject obj = new JSONObject(jsonTag);
                groupCount = obj.optInt("groupCount", 0);
                status = obj.optInt("status", 0);
                categoryId = obj.optInt("categoryId", 0);
                tagName = obj.optString("tagName", "");
                tagId = obj.optInt("tagId", 0);
            } catch (JSONException e) {
                MyLog.e(e);
            }
        }
    }

    private MucTag(Parcel in) {
        groupCount = in.readInt();
        status = in.readInt();
        categoryId = in.readInt();
        tagName = in.readString();
        tagId = in.readInt();
    }

    public String getTagName() {
        return tagName;
    }

    public String toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("groupCount", groupCount);
            obj.put("status", status);
            obj.put("categoryId", categoryId);
            obj.put("tagName", tagName);
            obj.put("tagId", tagId);
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return obj.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(groupCount);
        dest.writeInt(status);
        dest.writeInt(categoryId);
        dest.writeString(tagName);
        dest.writeInt(tagId);
    }

    public static final Parcelable.Creator<MucTag> CREATOR = new Parcelable.Creator<MucTag>() {
        public MucTag createFromParcel(Parcel in) {
            return new MucTag(in);
        }

        public MucTag[] newArray(int size) {
            return new MucTag[size];
        }
    };
}
