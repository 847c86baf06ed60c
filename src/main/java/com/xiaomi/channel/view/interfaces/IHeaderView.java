package com.xiaomi.channel.view.interfaces;

/**
 * Header of a {@link com.xiaomi.channel.view.NormalRefreshLayout}: told how far it is pulled and
 * when a refresh starts and ends.
 */
public interface IHeaderView {

    /**
     * The header has gone back out of sight.
     */
    void onViewInVisible();

    void onRefresh();

    /**
     * @param message text to show with the end of the refresh, may be empty
     */
    void onRefreshComplete(String message);

    /**
     * @param offset how far the pull is past the point where letting go refreshes; negative
     *               before that point
     */
    void onMove(int offset);
}
