package com.xiaomi.gamecenter.sdk.gam;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 成就列表
 */
public class ScoresEntry implements Parcelable {
    /**
     * Reads the string key first and then the int value, matching writeToParcel.
     */
    public static final Creator<ScoresEntry> CREATOR = new Creator<ScoresEntry>() {
        @Override
        public ScoresEntry createFromParcel(Parcel parcel) {
            ScoresEntry entry = new ScoresEntry();
            entry.scoreKey = parcel.readString();
            entry.scoreValue = parcel.readInt();
            return entry;
        }

        @Override
        public ScoresEntry[] newArray(int size) {
            return new ScoresEntry[size];
        }
    };
    /**
     * key
     */
    String scoreKey;
    /**
     * value
     */
    int scoreValue;

    /**
     * @return the scoreKey
     */
    public String getScoreKey() {
        return scoreKey;
    }

    /**
     * @return the scoreValue
     */
    public int getScoreValue() {
        return scoreValue;
    }

    /**
     * @param scoreKey
     *            the scoreKey to set
     */
    public void setScoreKey(String scoreKey) {
        this.scoreKey = scoreKey;
    }

    /**
     * @param scoreValue
     *            the scoreValue to set
     */
    public void setScoreValue(int scoreValue) {
        this.scoreValue = scoreValue;
    }

    @Override
	public int describeContents() {
        return 0;
    }

    @Override
	public void writeToParcel(Parcel parcel, int flags) {
        // The key is written before the value, and a reader has to use the same order.
        parcel.writeString(scoreKey);
        parcel.writeInt(scoreValue);
    }

}
