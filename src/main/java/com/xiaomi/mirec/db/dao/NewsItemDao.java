package com.xiaomi.mirec.db.dao;

import com.xiaomi.mirec.db.entity.NewsItemDbEntity;

import java.util.List;

/**
 * 新闻数据表操作接口
 */
public interface NewsItemDao {

    /**
     * 写入所有数据
     *
     * @param ne 文章数据
     */
    void insertAll(List<NewsItemDbEntity> ne);

    /**
     * 添加或更新文章
     *
     * @param ne 要添加或者更新的文章
     */
    void addOrUpdate(NewsItemDbEntity ne);

    /**
     * 删除文章
     *
     * @param ne 文章
     */
    void deleteNewsItem(NewsItemDbEntity ne);

    /**
     * 删除给定列表的文章
     *
     * @param list 文章列表
     */
    void deleteList(List<NewsItemDbEntity> list);


    /**
     * Removes every article whose channel equals channelId.
     */
    void deleteNewsItemByChannel(String channelId);

    List<NewsItemDbEntity> loadNewsItemByChannel(String channelId);

    /**
     * Current number of rows in the article table.
     */
    int size();

    /**
     * Returns up to size articles with the lowest ids, the oldest first.
     */
    List<NewsItemDbEntity> getAncientEntity(int size);

    /**
     * Returns null when no article has this docid.
     */
    NewsItemDbEntity getNewsItemByDocid(String docid);
}
