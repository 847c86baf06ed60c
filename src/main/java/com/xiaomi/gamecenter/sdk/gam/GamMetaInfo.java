package com.xiaomi.gamecenter.sdk.gam;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * app下载信息
 */
public class GamMetaInfo implements Parcelable {

    /**
     * Reads the two strings back in the order writeToParcel writes them, os first and then
     * executeurl.
     */
    public static final Creator<GamMetaInfo> CREATOR = new Creator<GamMetaInfo>() {
        @Override
        public GamMetaInfo createFromParcel(Parcel parcel) {
            GamMetaInfo info = new GamMetaInfo();
            info.os = parcel.readString();
            info.executeurl = parcel.readString();
            return info;
        }

        @Override
        public GamMetaInfo[] newArray(int size) {
            return new GamMetaInfo[size];
        }
    };
    /**
     * 安装包执行的操作系统
     */
    String os;

    /**
     * 安装包下载地址
     */
    String executeurl;

    @Override
	public int describeContents() {
        return 0;
    }

    @Override
	public void writeToParcel(Parcel parcel, int flags) {
        // The write order is the wire format, so changing it or adding a field means changing the
        // reader too.
        parcel.writeString(os);
        parcel.writeString(executeurl);
    }

    /**
     * @return the os
     */
    public String getOs() {
        return os;
    }

    /**
     * @return the executeurl
     */
    public String getExecuteurl() {
        return executeurl;
    }

    /**
     * @param os
     *            the os to set
     */
    public void setOs(String os) {
        this.os = os;
    }

    /**
     * @param executeurl
     *            the executeurl to set
     */
    public void setExecuteurl(String executeurl) {
        this.executeurl = executeurl;
    }
}
