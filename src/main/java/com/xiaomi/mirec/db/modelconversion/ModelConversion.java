/*
 * Converts feed items to and from their database rows. A VideoItem or NormalNewsItem is serialized
 * whole into the row's extra JSON, and a few fields are also copied into their own columns.
 * Reading a row back parses that JSON; for video rows the channel and time columns then overwrite
 * the parsed values.
 */
package com.xiaomi.mirec.db.modelconversion;

import com.google.gson.reflect.TypeToken;
import com.xiaomi.mirec.db.entity.NewsItemDbEntity;
import com.xiaomi.mirec.db.entity.ReadHistoryDbEntity;
import com.xiaomi.mirec.model.NormalNewsItem;
import com.xiaomi.mirec.model.VideoItem;
import com.xiaomi.mirec.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class ModelConversion {

    /**
     * Channel and time go into their own columns, and the full item is stored as JSON in the extra
     * field.
     */
    public static NewsItemDbEntity convert2DbModel(VideoItem toSave) {
        NewsItemDbEntity result = new NewsItemDbEntity();
        result.setChannel(toSave.getChannel());
        result.setTime(toSave.getTime());
        result.setExtraJson(GsonUtil.toJson(toSave));
        return result;
    }

    /**
     * If parsing gives null, null is returned as is; otherwise the row's channel and time columns
     * take precedence over the values in the JSON.
     */
    public static VideoItem convert2Model(NewsItemDbEntity dbEntity) {
        VideoItem videoItem = GsonUtil.fromJson(dbEntity.getExtraJson(), new TypeToken<VideoItem>(){}.getType());
        if (videoItem != null) {
            videoItem.setChannel(dbEntity.getChannel());
            videoItem.setTime(dbEntity.getTime());
        }
        return videoItem;
    }

    /**
     * Rows whose JSON yields no item are dropped, so the result can be shorter than the input; an
     * empty input gives an empty list.
     */
    public static List<VideoItem> convert2Models(List<NewsItemDbEntity> dbEntities) {
        List<VideoItem> videoItems = new ArrayList<>();
        for(NewsItemDbEntity dbEntity : dbEntities) {
            VideoItem videoItem = convert2Model(dbEntity);
            if(videoItem != null) {
                videoItems.add(videoItem);
            }
        }
        return videoItems;
    }

    /**
     * The read time comes from the caller, not the item; the doc id gets its own column next to
     * the full JSON.
     */
    public static ReadHistoryDbEntity convert2DbEntity(NormalNewsItem newsItem, long time) {
        ReadHistoryDbEntity entity = new ReadHistoryDbEntity();
        entity.setChannel(newsItem.getChannel());
        entity.setDocid(newsItem.getDocId());
        entity.setReadTime(time);
        entity.setExtraJson(GsonUtil.toJson(newsItem));
        return entity;
    }

    /**
     * Unlike the video overload, no column values are copied back onto the parsed item; every
     * field comes from the JSON.
     */
    public static NormalNewsItem convert2Model(ReadHistoryDbEntity entity) {
        return GsonUtil.fromJson(entity.getExtraJson(), NormalNewsItem.class);
    }
}
