/*
 * Uses ClassifyHolder's four-card grid, backgrounds and binding unchanged for comic categories.
 */
package com.xiaomi.channel.mitalkchannel.holder;

import android.view.View;

/**
 * [漫画]分类
 */
public class ComicClassifyHolder extends ClassifyHolder {

    public ComicClassifyHolder(View itemView) {
        super(itemView);
    }


}
