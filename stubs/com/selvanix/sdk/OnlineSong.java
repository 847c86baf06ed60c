package com.selvanix.sdk;

/**
 * Stand-in for the outside music SDK (reached under its shortened names): a song of the music service, filled from its JSON by the SDK's parser
 * (fields in Song). Widens the accessors the SDK's and the app's callers use.
 */
public class OnlineSong extends BaseSong {
    private static final long serialVersionUID = 1L;

    /** Audio quality asked for, sent to the service by constant name. */
    public enum Quality {
        L
    }

    /**
     * The song's audio url: the service sends it encrypted (Songs.detailWithEncrypt), so it is
     * decrypted with the SDK's Encryptor.
     */
    @Override
    public String getListenFile() {
        String listenFile = super.getListenFile();
        return listenFile == null ? null : Encryptor.decryptUrl(listenFile);
    }

    @Override
    public String getSongName() {
        return super.getSongName();
    }

    @Override
    public String getArtistName() {
        return super.getArtistName();
    }

    @Override
    public long getSongId() {
        return super.getSongId();
    }

    @Override
    public String getLyricFile() {
        return super.getLyricFile();
    }
}
