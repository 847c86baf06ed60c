package com.xiaomi.mirec.model;

/**
 * An entry of the configured item list (a page the user can open), with a red mark until it has
 * been opened when showRed is 1.
 */
public class ItemModel {
    private String url;
    private int showRed;
    private transient boolean shouldShowRed;

    public String getUrl() {
        return url;
    }

    public int getShowRed() {
        return showRed;
    }

    public void setShouldShowRed(boolean shouldShowRed) {
        this.shouldShowRed = shouldShowRed;
    }
}
