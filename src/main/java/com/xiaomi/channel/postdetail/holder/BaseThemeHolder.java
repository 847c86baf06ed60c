/*
 * Base for post holders that follow theme and novel text size changes. The constructor registers
 * listeners with both managers. Those listeners call themeChange and textSizeChange, which
 * subclasses override; here both do nothing.
 */
package com.xiaomi.channel.postdetail.holder;

import android.view.View;

import com.xiaomi.channel.postdetail.manager.NovelTextSizeManager;
import com.xiaomi.channel.postdetail.manager.ThemeManager;
import com.xiaomi.channel.postdetail.model.PostItemBaseModel;

public class BaseThemeHolder extends PostItemBaseHolder<PostItemBaseModel> {

    public BaseThemeHolder(View itemView) {
        super(itemView);
        ThemeManager.registerThemeChangeListener(() -> themeChange());
        NovelTextSizeManager.registerTextSizeChangeListener(() -> textSizeChange());
    }

    @Override
    protected void initView() {
    }

    protected void themeChange() {

    }

    protected void textSizeChange() {

    }

    @Override
    protected void bindView() {

    }
}
