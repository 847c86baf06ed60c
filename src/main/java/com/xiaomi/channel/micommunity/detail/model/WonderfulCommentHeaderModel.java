/*
 * The header above the comment list, with view type 19 for featured comments and 20 for all
 * comments.
 */
package com.xiaomi.channel.micommunity.detail.model;

import com.xiaomi.channel.microbroadcast.detail.model.BaseTypeModel;

/**
 * 精彩（全部）评论头
 */
public class WonderfulCommentHeaderModel extends BaseTypeModel {

    public WonderfulCommentHeaderModel(boolean isWonderful) {
        // The view type is chosen here: 19 when isWonderful is true, otherwise 20.
        setViewType(isWonderful ? 19 : 20);
    }

    /**
     * generateViewType always gives 19. Any distinction from type 20 comes from the constructor's
     * setViewType call.
     */
    @Override
    protected void generateViewType() {
        mViewType = 19;
    }

}
