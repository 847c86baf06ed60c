package com.xiaomi.channel.gamesdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of a call of the game SDK service (IGameService): a return code (0 success, -1 failure,
 * -10003 not signed in) and an optional description. A new result starts as a failure.
 */
public class Retobj implements Parcelable {

    private int retCode = -1;
    private String retDes;

    public Retobj() {
    }

    protected Retobj(Parcel in) {
        retCode = in.readInt();
        retDes = in.readString();
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public String getRetDes() {
        return retDes;
    }

    public void setRetDes(String retDes) {
        this.retDes = retDes;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(retCode);
        dest.writeString(retDes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Retobj> CREATOR = new Creator<Retobj>() {
        @Override
        public Retobj createFromParcel(Parcel in) {
            return new Retobj(in);
        }

        @Override
        public Retobj[] newArray(int size) {
            return new Retobj[size];
        }
    };
}
