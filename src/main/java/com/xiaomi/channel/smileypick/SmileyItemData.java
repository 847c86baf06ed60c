/*
 * Plain mutable holder for one smiley item: a resource image and text, an Animemoji, or a
 * FavoriteSticker.
 */
package com.xiaomi.channel.smileypick;

import com.evteria.live.dao.FavoriteSticker;

public class SmileyItemData {
    public int mImageResId;
    
    public String mText;
    
    public Animemoji mAnimemoji;
    
    public FavoriteSticker mSticker;

    /**
     * Checks only mAnimemoji, so an item with just mSticker set reports false.
     */
    public boolean isAnimemojiItem() {
        return mAnimemoji != null;
    }
}
