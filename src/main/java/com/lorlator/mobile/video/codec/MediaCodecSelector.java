/*
 * Chooses between the MediaCodec-based and the software video decoder and encoder. Hardware is
 * tried only when it has been enabled through the static setters and the platform is API 16 (Jelly
 * Bean) or newer. Otherwise, or when the hardware object fails to initialize, a VideoDecoder or
 * VideoEncoder is returned.
 */
package com.lorlator.mobile.video.codec;

import android.os.Build;

public class MediaCodecSelector {

    private static boolean useMediaCodecEncoder = false;
    private static boolean useMediaCodecDecoder = false;
	
	private static Boolean mediaCodecUsable = null;
	
	public MediaCodecSelector() {
	}

    public static void setUseHardwareEncoder(boolean useHardWare) {
        useMediaCodecEncoder = useHardWare;
    }

    public static void setUseHardwareDecoder(boolean useHardWare) {
        useMediaCodecDecoder = useHardWare;
    }

	/**
	 * Computed once and cached in the Boolean, where null means not yet checked.
	 */
	private static boolean isMediaCodecUsable() {
		if (mediaCodecUsable != null)
			return mediaCodecUsable.booleanValue();
		
		mediaCodecUsable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
		return mediaCodecUsable.booleanValue();
	}

    public static IVideoDecoder selectDecoder(int codec, IVideoDecoder.IOnVideoDecodeCallBack decodercb) {
        IVideoDecoder decoder = null;
        if (useMediaCodecDecoder && isMediaCodecUsable()) {
            MediaCodecDecoder mediaCodecDecoder = new MediaCodecDecoder();
            if (mediaCodecDecoder.inited()) {
                mediaCodecDecoder.addDecodeCallback(decodercb);
                return mediaCodecDecoder;
            }

            // The decoder that failed to initialize is closed before falling back to the software
            // decoder.
            mediaCodecDecoder.close();

            // failed to create media-codec-based decoder, fallback
            decoder = new VideoDecoder(decodercb, codec);
        } else {
            decoder = new VideoDecoder(decodercb, codec);
        }

        return decoder;
    }

    public static IVideoEncoder selectEncoder() {

        IVideoEncoder encoder = null;

        if (useMediaCodecEncoder && isMediaCodecUsable()) {
            MediaCodecEncoder mediaCodecEncoder = new MediaCodecEncoder();
            // Trial open at 320x240, 100000 bit/s and 10 fps, used only to test that the hardware
            // codec starts.
            mediaCodecEncoder.open(0, 320, 240, 320, 240, 100000, 10);
            if (mediaCodecEncoder.inited()) {
                encoder = mediaCodecEncoder;
            }
            // Closed in every case, so a returned MediaCodecEncoder is not open and the caller
            // must call open before encoding.
            mediaCodecEncoder.close();
        }

        if (encoder == null) {
            encoder = new VideoEncoder();
        }

        return encoder;
    }
}
