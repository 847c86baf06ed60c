/*
 * Data for one grid cell: an animemoji when set, otherwise a drawable id and inserted text.
 */
package com.xiaomi.channel.common.ui.basev6.smiley;

import com.xiaomi.channel.common.smiley.types.Animemoji;

public class SmileyItemData {
    public int mImageResId;
    public String mText;
    public Animemoji mAnimemoji;

    public boolean isAnimemojiItem() {
        return mAnimemoji != null;
    }
}
