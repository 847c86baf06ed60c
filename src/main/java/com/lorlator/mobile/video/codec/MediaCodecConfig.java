/*
 * Finds, once and lazily, an H.264 (video/avc) encoder and decoder on the device, skipping codecs
 * whose names start with OMX.google, plus a color format that the encoder offers and
 * ColorConversion handles. Each public getter runs the scan on first use under the class lock, so
 * the cached values are filled once unless the scan throws. MAX_WIDTH and MAX_HEIGHT bound the
 * frame size the decoder configures and allocates for.
 */
package com.lorlator.mobile.video.codec;

import android.annotation.TargetApi;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import java.util.Arrays;
import java.util.List;

@TargetApi(16)
public class MediaCodecConfig {

    // format configuration
    public static final String TYPE = "video/avc";
    public static final int MAX_WIDTH = 640;
    public static final int MAX_HEIGHT = 480;

    private static String encoderName = null;
	/**
	 * Stays -1 when no matching encoder is found or when the last matching encoder lists none of
	 * ColorConversion's supported formats; in the second case encoderName is still set.
	 */
	private static int encoderColorFormat = -1;
    private static String decoderName = null;
    private static boolean inited = false;

    public static synchronized String getEncoderName() {
        if (! inited)
            init();
        return encoderName;
    }

    public static synchronized String getDecoderName() {
        if (! inited)
            init();
        return decoderName;
    }

	public static synchronized int getEncoderColorFormat() {
		if (! inited)
			init();
		return encoderColorFormat;
	}

    private static void init() {
        // the last matching AVC encoder and decoder in the codec list win
        for (int i = 0; i < MediaCodecList.getCodecCount(); i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            String name = info.getName();
            boolean is_encoder = info.isEncoder();

            // avoid to use google's software codec
            if (name.startsWith("OMX.google"))
                continue;

            List<String> types = Arrays.asList(info.getSupportedTypes());
            if (! types.contains(MediaCodecConfig.TYPE))
                continue;

            if (is_encoder) {
				// get encoder name
				encoderName = name;

				// get color format
				int format = -1;
				// The encoder's own listing order decides: the first color format it offers that
				// ColorConversion supports is taken.
				for (int color_format : info.getCapabilitiesForType(MediaCodecConfig.TYPE).colorFormats) {
					if (ColorConversion.supportedColorFormats.contains(color_format)) {
						format = color_format;
						break;
					}
				}
				encoderColorFormat = format;
			} else {
                // get decoder name
                decoderName = name;
            }
        }
        // Set only after the full scan, so if a codec query throws, the next getter call scans
        // again.
        inited = true;
    }
}
