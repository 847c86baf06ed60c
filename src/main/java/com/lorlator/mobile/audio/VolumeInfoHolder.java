package com.lorlator.mobile.audio;

import java.nio.ByteBuffer;

/**
 * Keeps the per-volume-level decrease ratios (an int array) across sessions in SdkDataStore.
 */
public class VolumeInfoHolder {
    private static final String KEY = "volume_info";

    /** Fills the array from the stored values; entries not stored stay as they are. */
    public void loadObject(int[] values) {
        byte[] stored = SdkDataStore.inst() == null ? null : SdkDataStore.inst().get(KEY);
        if (stored == null) {
            return;
        }
        ByteBuffer buffer = ByteBuffer.wrap(stored);
        for (int i = 0; i < values.length && buffer.remaining() >= 4; i++) {
            values[i] = buffer.getInt();
        }
    }

    public void saveObject(int[] values) {
        if (SdkDataStore.inst() == null) {
            return;
        }
        ByteBuffer buffer = ByteBuffer.allocate(values.length * 4);
        for (int value : values) {
            buffer.putInt(value);
        }
        SdkDataStore.inst().put(KEY, buffer.array());
    }
}
