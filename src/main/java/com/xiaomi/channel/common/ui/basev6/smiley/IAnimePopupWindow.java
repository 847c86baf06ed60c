package com.xiaomi.channel.common.ui.basev6.smiley;

import android.view.View;

import com.xiaomi.channel.common.smiley.types.Animemoji;

/**
 * Popup used for smiley previews; the boolean result of the Animemoji variant tells the caller
 * whether a preview was actually shown.
 */
public interface IAnimePopupWindow {
    /**
     * 展示普通表情提示窗
     * 
     * @param pid
     *            表情图片id
     * @param view
     *            提示窗口的锚点
     */
    void showPopupWindow(String pid, View view);

    /**
     * 展示Animemoji提示窗
     * 
     * @param position
     *            展示提示在网格的位置(居左/中/居右)
     */
    boolean showPopupWindow(Animemoji animemoji, View view, int position);

    /**
     * 删除窗口
     */
    void dismissPopupWindow();

    /**
     * 删除窗口
     */
    void dismissPopupWindow(Animemoji animemoji);

    /**
     * 关闭窗口
     */
    void destroyPopupWindow();
}
