/*
 * A watch-history entry whose data is all inherited from FeedItem2; it only overrides toString,
 * which prints the inherited fields title, coverUrl, link, key, createTime, id, updateTime,
 * sortOrder, commentCount, type and pinned.
 */
package com.mi.live.data.repository.model;

/**
 * 观看历史model
 */
public class WatchHistoryModel extends FeedItem2 {

    @Override
    public String toString() {
        return "WatchHistoryModel{" +
                "title='" + title + '\'' +
                ", author='" + coverUrl + '\'' +
                ", coverUrl='" + link + '\'' +
                ", feedId='" + key + '\'' +
                ", authorId=" + createTime +
                ", userId=" + id +
                ", books=" + updateTime +
                ", comments=" + sortOrder +
                ", time=" + commentCount +
                ", type=" + type +
                ", isOrigin=" + pinned +
                '}';
    }
}
