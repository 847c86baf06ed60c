/*
 * Holds ping identifiers plus a long array and an int array, alongside a native parse of raw
 * bytes.
 */
package com.duowan.mobile.xiaomi.media;

public class MediaProto$P2pPing3 {
    public int uid;

    public int cursid;

    public int serial;

    public int measureType;

    public long[] hopIds;

    public int[] values;

    public native boolean parse(byte[] data);
}
