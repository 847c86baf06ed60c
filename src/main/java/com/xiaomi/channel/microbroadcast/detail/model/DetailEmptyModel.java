/*
 * Placeholder row for an empty list, tagged TYPE_COMMENT or TYPE_LIKE; the view type is
 * DETAIL_COMMENT_EMPTY whichever tag is given.
 */
package com.xiaomi.channel.microbroadcast.detail.model;

public class DetailEmptyModel extends BaseTypeModel {
    public static final int TYPE_COMMENT = 1;
    public static final int TYPE_LIKE = 2;
    private int mType;

    @Override
    protected void generateViewType() {
        mViewType = DetailViewType.DETAIL_COMMENT_EMPTY;
    }

    public DetailEmptyModel(int emptyType) {
        super();
        this.mType = emptyType;
    }

    public int getType() {
        return mType;
    }
}
