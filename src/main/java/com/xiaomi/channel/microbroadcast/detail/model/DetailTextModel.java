/*
 * Text row holding the caller's SpannableStringBuilder by reference, so text or spans edited on
 * that builder later appear through getContentSsb.
 */
package com.xiaomi.channel.microbroadcast.detail.model;

import android.text.SpannableStringBuilder;

/**
 * 微客详情页——文本Model
 */

public class DetailTextModel extends BaseTypeModel {
    private SpannableStringBuilder mContentSsb;

    public DetailTextModel(SpannableStringBuilder contentSsb) {
        this.mContentSsb = contentSsb;
    }

    public SpannableStringBuilder getContentSsb() {
        return mContentSsb;
    }

    @Override
    protected void generateViewType() {
        mViewType = DetailViewType.DETAIL_TEXT;
    }
}
