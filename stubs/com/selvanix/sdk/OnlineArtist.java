package com.selvanix.sdk;

import java.io.Serializable;

/**
 * Stand-in for the outside music SDK (reached under its shortened names): an artist of the music service, filled from its JSON by the SDK's parser.
 */
public class OnlineArtist implements Serializable {
    private static final long serialVersionUID = 1L;

    private long artistId;
    private String artistName;
    private String artistLogo;

    public long getArtistId() {
        return artistId;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getArtistLogo() {
        return artistLogo;
    }
}
