package com.base.image.fresco.options;

/**
 * Builds {@link ImageOptions}.
 */
public class ImageOptionsBuilder {
    private final ImageOptions options;

    private ImageOptionsBuilder(String url) {
        options = new ImageOptions(url);
    }

    public static ImageOptionsBuilder of(String url) {
        return new ImageOptionsBuilder(url);
    }

    /**
     * @param radius 圆角半径, 像素 (the request keeps the radius as its rotation angle)
     */
    public ImageOptionsBuilder roundCorner(int radius) {
        options.setRotationAngle(radius);
        return this;
    }

    public ImageOptions build() {
        return options;
    }
}
