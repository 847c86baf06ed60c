package com.duowan.mobile.codec;

/** A video encoder: configured once, then fed captured frames; encoded frames go to the callback. */
public interface Encoder {
    void configure(int encoderType, int width, int height, int picWidth, int picHeight, int codeRate, int frameRate);

    /** Queues a captured frame; false when the encoder is not running. */
    boolean queueFrame(byte[] dataIn);

    void flush();

    void notifyEncoder();

    void stop();

    void setMode(int mode);

    void setRateParams(int frameRate, int codeRate, int iframeIval, boolean increase);

    void setSize(int sendWidth, int sendHeight, int picWidth, int picHeight);

    void setEncodeCallback(EncodeCallback cb);

    void setSizeCallback(SizeCallback cb);

    void setLowRateEnhancement(boolean enhancement);

    int getCodeRate();

    int getFrameRate();

    int getIFrameInterval();

    long getTimestamp();
}
