package com.lorlator.mobile.mediasdk;

/**
 * Receives the recorder's PCM frames (and its errors); the tape manager encodes them.
 */
public interface RecordDataCallback {
    /** One PCM frame; isSilent is set while the microphone is muted, flags counts skipped frames. */
    void onRecordData(byte[] data, boolean isSilent, int flags);

    /** Clears per-stream state before the handler is (re)attached to the recorder. */
    void reset();

    void onRecordError();
}
