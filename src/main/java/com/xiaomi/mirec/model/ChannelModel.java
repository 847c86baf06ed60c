package com.xiaomi.mirec.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A news channel: its shown name, the code the server knows it by, and whether it is locked in
 * the user's channel list (cannot be moved or removed).
 */
public class ChannelModel implements Parcelable {
    private String name;
    private String code;
    private boolean lock;

    public ChannelModel() {
    }

    public ChannelModel(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(code);
        dest.writeByte(lock ? (byte) 1 : (byte) 0);
    }

    protected ChannelModel(Parcel in) {
        name = in.readString();
        code = in.readString();
        lock = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ChannelModel> CREATOR = new Parcelable.Creator<ChannelModel>() {
        @Override
        public ChannelModel createFromParcel(Parcel source) {
            return new ChannelModel(source);
        }

        @Override
        public ChannelModel[] newArray(int size) {
            return new ChannelModel[size];
        }
    };
}
