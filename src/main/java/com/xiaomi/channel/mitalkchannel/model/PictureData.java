package com.xiaomi.channel.mitalkchannel.model;

/**
 * A picture of a feed item or game cover: its url and size in pixels (0 when unknown).
 */
public class PictureData {
    private String url;
    private int width;
    private int height;

    public PictureData(com.xiaomi.channel.proto.Template.PictureData picture) {
        if (picture != null) {
            url = picture.getUrl();
            width = picture.getWidth() == null ? 0 : picture.getWidth();
            height = picture.getHeight() == null ? 0 : picture.getHeight();
        }
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return url;
    }
}
