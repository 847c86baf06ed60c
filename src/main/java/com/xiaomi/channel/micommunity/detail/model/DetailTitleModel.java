/*
 * Carries a post title as spannable text, for the detail row of view type 12 that
 * DetailTitleHolder renders.
 */
package com.xiaomi.channel.micommunity.detail.model;

import android.text.SpannableStringBuilder;

import com.xiaomi.channel.microbroadcast.detail.model.BaseTypeModel;

public class DetailTitleModel extends BaseTypeModel {

    private SpannableStringBuilder postTitle;

    public DetailTitleModel(SpannableStringBuilder postTitle) {
        this.postTitle = postTitle;
    }

    public SpannableStringBuilder getPostTitle() {
        return postTitle;
    }

    @Override
    protected void generateViewType() {
        mViewType = 12;
    }
}
