/*
 * Separator row item for the post list; thinMode is a flag the view reads to choose between two
 * separator styles.
 */
package com.xiaomi.channel.postdetail.model;

/**
 * @module 分割线model
 */
public class DivideLineModel extends PostItemBaseModel {
    private boolean thinMode;

    public DivideLineModel() {
        super(99);
    }

    public boolean isThinMode() {
        return thinMode;
    }

    public void setThinMode(boolean mode) {
        this.thinMode = mode;
    }
}
