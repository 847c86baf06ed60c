/*
 * Parcelable holder for a version number and a list of ChannelModel. writeToParcel writes the
 * version and then the list. The Parcel constructor, reached through CREATOR, reads them back in
 * that same order, so the two methods must change together.
 */
package com.xiaomi.mirec.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ChannelData implements Parcelable {
    private int version;
    private List<ChannelModel> channel;

    /**
     * Starts with an empty list, so getChannel returns a non-null list until setChannel is given
     * null.
     */
    public ChannelData(){
        channel = new ArrayList<>();
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public List<ChannelModel> getChannel() {
        return channel;
    }

    public void setChannel(List<ChannelModel> channel) {
        this.channel = channel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.version);
        dest.writeTypedList(this.channel);
    }

    /**
     * Used only by CREATOR. The list is rebuilt with ChannelModel.CREATOR into a new ArrayList.
     */
    protected ChannelData(Parcel in) {
        this.version = in.readInt();
        this.channel = in.createTypedArrayList(ChannelModel.CREATOR);
    }

    public static final Parcelable.Creator<ChannelData> CREATOR = new Parcelable.Creator<ChannelData>() {
        @Override
        public ChannelData createFromParcel(Parcel source) {
            return new ChannelData(source);
        }

        @Override
        public ChannelData[] newArray(int size) {
            return new ChannelData[size];
        }
    };
}
