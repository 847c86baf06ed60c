package com.mi.milink.sdk.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One packet on the link: a command string and a protobuf body, with the sequence number that
 * pairs a request with its answer and the codes the server sets on the answer.
 */
public class PacketData implements Parcelable {

    private int seqNo;
    private String command;
    private byte[] data;
    /** Code of the link layer: 0 when the server handled the packet. */
    private int mnsCode;
    /** Code of the business layer set by the server. */
    private int busiCode;
    private boolean isPushPacket;
    private boolean needCached;
    private boolean needClientRetry = true;
    private long validTime;

    public PacketData() {
    }

    public PacketData(String command, byte[] data) {
        this.command = command;
        this.data = data;
    }

    protected PacketData(Parcel in) {
        seqNo = in.readInt();
        command = in.readString();
        data = in.createByteArray();
        mnsCode = in.readInt();
        busiCode = in.readInt();
        isPushPacket = in.readInt() != 0;
        needCached = in.readInt() != 0;
        needClientRetry = in.readInt() != 0;
        validTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(seqNo);
        dest.writeString(command);
        dest.writeByteArray(data);
        dest.writeInt(mnsCode);
        dest.writeInt(busiCode);
        dest.writeInt(isPushPacket ? 1 : 0);
        dest.writeInt(needCached ? 1 : 0);
        dest.writeInt(needClientRetry ? 1 : 0);
        dest.writeLong(validTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PacketData> CREATOR = new Creator<PacketData>() {
        @Override
        public PacketData createFromParcel(Parcel in) {
            return new PacketData(in);
        }

        @Override
        public PacketData[] newArray(int size) {
            return new PacketData[size];
        }
    };

    public int getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getMnsCode() {
        return mnsCode;
    }

    public void setMnsCode(int mnsCode) {
        this.mnsCode = mnsCode;
    }

    public int getBusiCode() {
        return busiCode;
    }

    public void setBusiCode(int busiCode) {
        this.busiCode = busiCode;
    }

    public boolean isPushPacket() {
        return isPushPacket;
    }

    public void setIsPushPacket(boolean isPushPacket) {
        this.isPushPacket = isPushPacket;
    }

    public boolean isNeedCached() {
        return needCached;
    }

    public void setNeedCached(boolean needCached) {
        this.needCached = needCached;
    }

    public boolean isNeedClientRetry() {
        return needClientRetry;
    }

    public void setNeedClientRetry(boolean needClientRetry) {
        this.needClientRetry = needClientRetry;
    }

    public long getValidTime() {
        return validTime;
    }

    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }

    @Override
    public String toString() {
        return "PacketData{seq=" + seqNo + ", command=" + command + ", mnsCode=" + mnsCode
                + ", busiCode=" + busiCode + ", push=" + isPushPacket
                + ", size=" + (data == null ? 0 : data.length) + "}";
    }
}
