/*
 * Holds a key byte array, alongside a native parse of raw bytes.
 */
package com.duowan.mobile.xiaomi.media;

public class MediaProto$ExchangeKeyRes {
    public byte[] key;
    public native boolean parse(byte[] data);
};
