package com.xiaomi.channel.providers;

import android.content.Context;

import com.xiaomi.channel.biz.WallBiz;
import com.xiaomi.channel.dao.WallDao;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.util.WallUtils;

/**
 * The wall table as the older wall list uses it: a pending post is stored before it is sent, and
 * the counters of a post go up. The rows live in the wall table of {@link WallDao}.
 */
public class WifiMessage$Wall {

    /**
     * Stores a post of the current user and returns its row id. actId is the temporary key the row
     * keeps until the server gives it an id; the ori* fields describe the forwarded original;
     * metadata / appMetadata are copied from a forwarded item and attInfo is the attachment JSON.
     */
    public static long insert(String actId, long postTime, String content, long localAttId, long posterId,
                              String oriContent, String oriActId, String oriUUID, String oriNick, String location,
                              int status, int forwardCount, int replyCount, int likeCount, String from,
                              String newerReply, String latestReply, String likeAvatarUrls, String metadata,
                              String appMetadata, String attInfo, String subExt, Context context) {
        WallUtils.WallItemData item = new WallUtils.WallItemData();
        item.actId = actId;
        item.postTime = postTime;
        item.content = content;
        item.localAttId = localAttId;
        item.posterId = posterId;
        item.oriContent = oriContent;
        item.oriActId = oriActId;
        item.oriUUID = oriUUID;
        item.oriNick = oriNick;
        item.location = location;
        item.status = status;
        item.forwardCount = forwardCount;
        item.replyCount = replyCount;
        item.likeCount = likeCount;
        item.from = from;
        item.newerReply = newerReply;
        item.latestReply = latestReply;
        item.likeAvatarUrls = likeAvatarUrls;
        item.metadata = metadata;
        item.app_metadata = appMetadata;
        item.attInfo = attInfo;
        item.att = Attachment.getAttachments(attInfo);
        item.subExt = subExt;
        return WallDao.getInstance().insertGroupWall(item, "");
    }

    /** Adds count to the integer column of the post actId. */
    public static void updateCounter(int count, String columnName, String actId, Context context) {
        WallBiz.increaseCountAtSelectedColumn(count, columnName, actId);
    }
}
