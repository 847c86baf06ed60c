/*
 * Callbacks for selection, pause and resume, stop, destroy, refresh and scroll-to-top that a tab
 * view implements.
 */
package com.xiaomi.channel.microbroadcast.moments;

public interface ITabViewLifeCycle {

    void onSelected();

    void onDeSelected();

    void pause();

    void resume();

    void destroy();

    void stop();

    void doRefresh();

    public void scrollToTop();
}
