/*
 * View model for an empty-state view, holding the text and the icon id to show.
 */
package com.xiaomi.channel.releasepost.model;

import com.xiaomi.channel.michannel.viewmodel.BaseViewModel;

/**
 * 空view model
 */
public class EmptyViewModel extends BaseViewModel {
    // 内容
    protected String mText;
    // 空view icon
    protected int mIconId;

    /**
     * The text is fixed after construction, since only the icon has a setter; both fields are
     * protected so subclasses can reach them.
     */
    public EmptyViewModel(String text, int iconId) {
        this.mText = text;
        this.mIconId = iconId;
    }

    public String getText() {
        return mText;
    }

    public int getIconId() {
        return mIconId;
    }

    public void setIconId(int iconId) {
        this.mIconId = iconId;
    }
}
