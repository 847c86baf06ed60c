/*
 * Static native entry points that control the native audio processing: AECM routing and its
 * parameter, AGC, recording to file, and the pitch shift by semitones.
 */
package com.lorlator.mobile.audio.cap;

public class AudioProcessConfig {
	public static native void setAecmRoutingMode(int mode);
	
	public static native void enableAecm(boolean enable);
	
	public static native void enableAGC(boolean isEnable);
	
	public static native void enableRecFile(boolean isEnable);
        
        public static native void setAecmParam(double param);
        
        public static native void setSoundTouchEffect(boolean enablePitch, float semiTones);
}
