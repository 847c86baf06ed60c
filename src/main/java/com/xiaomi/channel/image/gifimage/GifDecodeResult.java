/*
 * Holds whether a GIF decode succeeded, plus its decoder.
 */
package com.xiaomi.channel.image.gifimage;

public class GifDecodeResult {

    boolean mIsDecodeOk;
    GifDecoder mGifDecoder;
}
