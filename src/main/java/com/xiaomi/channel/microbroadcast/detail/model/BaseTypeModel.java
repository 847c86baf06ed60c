/*
 * Sets each row model's view type by calling the subclass's generateViewType during construction,
 * before subclass fields are initialized.
 */
package com.xiaomi.channel.microbroadcast.detail.model;

public abstract class BaseTypeModel extends BaseViewModel {
    protected int mViewType;

    public BaseTypeModel() {
        generateViewType();
    }

    public int getViewType() {
        return mViewType;
    }

    protected void setViewType(int viewType) {
        mViewType = viewType;
    }

    protected abstract void generateViewType();
}
