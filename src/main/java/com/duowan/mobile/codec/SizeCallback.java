package com.duowan.mobile.codec;

/** Told the size the encoder sends at. */
public interface SizeCallback {
    void onSizeChanged(int width, int height);
}
