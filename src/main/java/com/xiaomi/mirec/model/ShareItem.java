/*
 * Pairs a drawable resource id and a string resource id for one share option with an id naming its
 * action. The action id is fixed by the constructor, while the two resource ids can be replaced
 * through their setters.
 */
package com.xiaomi.mirec.model;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

public class ShareItem {

    /**
     * 图标Id
     */
    @DrawableRes
    private int mDrawableResId;

    /**
     * 文字Id
     */
    @StringRes
    private int mTextResId;

    /**
     * 行为标识
     */
    private int id;

    public ShareItem(int drawableId, int stringId, int id) {
        this.id = id;
        mDrawableResId = drawableId;
        mTextResId = stringId;
    }


    public int getDrawableResId() {
        return mDrawableResId;
    }

    public void setDrawableResId(@DrawableRes int drawableResId) {
        mDrawableResId = drawableResId;
    }

    public int getTextResId() {
        return mTextResId;
    }

    public void setTextResId(@StringRes int textResId) {
        mTextResId = textResId;
    }

    public int getId() {
        return id;
    }
}
