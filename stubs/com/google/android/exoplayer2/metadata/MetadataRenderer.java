package com.google.android.exoplayer2.metadata;

/** Stand-in for ExoPlayer r2.4's metadata renderer: only its output type. */
public final class MetadataRenderer {

    public interface Output {
        void onMetadata(Metadata metadata);
    }

    private MetadataRenderer() {
    }
}
