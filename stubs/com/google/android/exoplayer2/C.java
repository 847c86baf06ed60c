package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer r2.4 constants that the player stand-in and its callers use. */
public final class C {

    /** An unknown time or duration. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    /** Stream types, as Util.inferContentType tells them. */
    public static final int TYPE_DASH = 0;
    public static final int TYPE_SS = 1;
    public static final int TYPE_HLS = 2;
    public static final int TYPE_OTHER = 3;

    private C() {
    }
}
