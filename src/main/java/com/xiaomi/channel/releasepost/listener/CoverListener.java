/*
 * Holds two callbacks: one passes the chosen cover as PictureItemData, the other an int.
 */
package com.xiaomi.channel.releasepost.listener;

import com.xiaomi.channel.releasepost.model.PictureItemData;

public class CoverListener {
    public interface OnCoverDataChooseListener {
        void onCoverDataChoose(PictureItemData picData);
    }

    public interface OnCoverChooseListener {
        void onCoverChoose(int picPath);
    }

}
