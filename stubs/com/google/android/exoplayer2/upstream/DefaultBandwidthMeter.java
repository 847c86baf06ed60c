package com.google.android.exoplayer2.upstream;

/** Stand-in for ExoPlayer r2.4's bandwidth meter: nothing is transferred, so there is no estimate. */
public final class DefaultBandwidthMeter implements BandwidthMeter, TransferListener<Object> {
}
