/*
 * Callbacks through which ComicsReaderWebKit reports reader actions to its host: opening the
 * directory, leaving, toggling day and night mode, liking, and recording browsing progress.
 */
package com.xiaomi.channel.comic.comicreader.listener;

/**
 * 监听ComicsReaderWebKit中的方法调用
 */
public interface IComicsReaderWebKitListener {
    /**
     * 开启目录页
     *
     * @param chapterNum
     */
    public void openDirectory(int chapterNum);

    /**
     * 离开当前页面
     */
    public void exit();

    /**
     * 切换日夜间模式
     */
    public void switchDayAndNightMode();

    public void optLikeEvent(String id, int resId, boolean liked);

    public void recordBrowsingRecord(String chapterId, int num);
}
