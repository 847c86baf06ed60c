package com.xiaomi.channel.releasepost.view;

/**
 * Lets a list tell header positions apart from item positions.
 */
public interface IRecyclerChecker {
    /**
     * 指定位置是否是 header
     * @param position 指定位置
     * @return true 表示该位置是 header
     */
    boolean isHeader(int position);

}
