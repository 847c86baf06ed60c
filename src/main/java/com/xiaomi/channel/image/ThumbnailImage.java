/*
 * A FileImage built from a path and target size, with no behavior of its own.
 */
package com.xiaomi.channel.image;

public class ThumbnailImage extends FileImage {

    public ThumbnailImage(String origPath, int width, int height) {
        super(origPath, width, height);
    }
}
