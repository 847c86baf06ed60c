package com.xiaomi.channel.postdetail.model;

/**
 * Tip row at the top or the bottom (isBottom) of a reader chapter.
 */
public class CartoonBottomModel extends PostItemBaseModel {
    private String tips;
    private boolean bottom;

    public CartoonBottomModel() {
        super(34);
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public boolean isBottom() {
        return bottom;
    }

    public void setBottom(boolean bottom) {
        this.bottom = bottom;
    }
}
