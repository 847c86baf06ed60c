/*
 * Holds a picked photo's path, description and pixel size as a Serializable value. The size can be
 * set through setSize or with separate width and height setters.
 */
package com.evteria.live.common.photopicker.model;

import com.base.utils.display.ScreenUtils2;

import java.io.Serializable;

public class PhotoItem implements Serializable {
    private String path;
    private String description;
    private boolean enabled = true;
    private int width;
    private int height;
    private int index = 0;
    /**
     * 100 dp converted to pixels once, when the class loads, using the display density at that
     * moment.
     */
    public static final int THUMB_SIZE = ScreenUtils2.dpToPx(100.0F);

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return this.path;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
