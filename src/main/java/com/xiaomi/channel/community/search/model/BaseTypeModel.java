/*
 * Search result base model: its constructor calls generateViewType so each subclass sets mViewType
 * before the subclass's own fields are assigned.
 */
package com.xiaomi.channel.community.search.model;

import com.base.core.ComponentBase;

public abstract class BaseTypeModel extends ComponentBase {
    protected int mViewType; // viewholder 标志

    public BaseTypeModel() {
        generateViewType();
    }

    protected abstract void generateViewType();

    public int getViewType() {
        return mViewType;
    }
}
