/*
 * Declares static native entry points for resampling and iLBC codec tests.
 */
package com.lorlator.mobile.media.utils;

public class NativeTestStub {
    public static native void testResample();
    public static native void testRawIlbc();
    public static native void testCodecIlbc();
}
