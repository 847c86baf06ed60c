package com.selvanix.music.model;

/**
 * Stand-in for the outside music SDK (reached under its shortened names): a model that has an image (a cache name and a url).
 */
public interface Image {
    String getImageName();

    String getImageUrl();
}
