/*
 * Holds one advert image task as the ad request returns it: its task id and type, an action url,
 * the image url, a local file path and the show window as strings. An instance is built from
 * separate fields, from the ad JSON or from a Parcel. writeToParcel and the Parcel constructor
 * must keep the same seven-string order for the object to be rebuilt correctly.
 */
package com.xiaomi.channel.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/*
 *  请求广告接口返回的对象实体
 **/
public class AdvertiseImageInfo implements Parcelable {
    public String taskId;
    public String taskType;
    /**
     * Set to empty strings so the shorter constructors leave these fields non-null.
     */
    public String actionUrl = "";
    public String remoteUrl = "";
    public String localPath = "";
    public String startTime = "";
    public String endTime = "";


    public AdvertiseImageInfo() {
    }

    
    public int describeContents() {
        return 0;
    }

    public AdvertiseImageInfo(String taskId, String taskType, String actionUrl, String remoteUrl) {
        this.taskId = taskId;
        this.taskType = taskType;
        this.actionUrl = actionUrl;
        this.remoteUrl = remoteUrl;
    }

    public AdvertiseImageInfo(String taskId, String taskType, String actionUrl,
                              String remoteUrl, String localPath, String startTime, String endTime) {
        this.taskId = taskId;
        this.taskType = taskType;
        this.actionUrl = actionUrl;
        this.remoteUrl = remoteUrl;
        this.localPath = localPath;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public AdvertiseImageInfo(JSONObject jsonObject) throws JSONException {
        // taskId and taskType are required: getString throws JSONException when either is missing,
        // and construction fails.
        taskId = jsonObject.getString("taskId");
        taskType = jsonObject.getString("taskType");
        // optLong gives 0 for a missing or non-numeric value, so an absent showTimeStart becomes
        // "0" and a value of 1500 becomes "1500".
        startTime = String.valueOf(jsonObject.optLong("showTimeStart"));
        // optString gives an empty string for an absent key; localPath is not read from the JSON
        // and keeps its default.
        actionUrl = jsonObject.optString("url");
        remoteUrl = jsonObject.optString("adImgUrl");
        endTime = String.valueOf(jsonObject.optLong("showTimeEnd"));
    }
    
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the format the Parcel constructor reads back.
        dest.writeString(taskId);
        dest.writeString(taskType);
        dest.writeString(actionUrl);
        dest.writeString(remoteUrl);
        dest.writeString(localPath);
        dest.writeString(startTime);
        dest.writeString(endTime);
    }

    public static final Creator<AdvertiseImageInfo> CREATOR = new Creator<AdvertiseImageInfo>() {
        
        public AdvertiseImageInfo createFromParcel(Parcel source) {
            return new AdvertiseImageInfo(source);
        }

        
        public AdvertiseImageInfo[] newArray(int size) {
            return new AdvertiseImageInfo[size];
        }
    };

    /**
     * Reads the strings in exactly the order writeToParcel wrote them; reordering either side puts
     * values into the wrong fields.
     */
    public AdvertiseImageInfo(Parcel in) {
        taskId = in.readString();
        taskType = in.readString();
        actionUrl = in.readString();
        remoteUrl = in.readString();
        localPath = in.readString();
        startTime = in.readString();
        endTime = in.readString();
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
