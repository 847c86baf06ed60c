/*
 * Stores system notifications for the logged-in user in a greenDAO table and rebuilds them for
 * display. Incoming MiliaoNotification messages are parsed as SystemNotification and group
 * subtypes are dropped. toDbModel flattens each remaining one into a CollectionItem whose Cover
 * and Artist hold Gson JSON of the title and content texts, and toMiliaoNotification reverses that
 * for getAllNotifications. Every query filters on the current user id from UserAccountManager, so
 * reads and deletes only touch that account's rows. buildDealedNotification rewrites a stored row
 * once the server reports it was handled.
 */
package com.evteria.live.communication.notification.manager;

import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.greendao.GreenDaoManager;
import com.evteria.live.communication.R;
import com.evteria.live.communication.notification.model.BaseNotifyText;
import com.evteria.live.communication.notification.model.BaseSysNotifyModel;
import com.evteria.live.communication.notification.model.NormalNotifyData;
import com.evteria.live.communication.notification.model.NotifyPayload;
import com.evteria.live.communication.notification.model.PraiseNotifyModel;
import com.evteria.live.communication.notification.model.QuestionNotifyData;
import com.evteria.live.dao.CollectionItem;
import com.evteria.live.dao.SysNotificationDao;
import com.evteria.live.proto.Notification.MiliaoNotification;
import com.evteria.live.proto.Notification.NotifyText;
import com.evteria.live.proto.Notification.SystemNotification;
import com.evteria.live.proto.Notification.SystemSubType;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SysNotificationManager {
    private static final String TAG = "SysNotificationManager";
    /**
     * Built once from the TypeToken subclass so Gson keeps the List<NotifyPayload> element type
     * when serializing and deserializing; with a raw List type Gson would return maps instead of
     * NotifyPayload objects.
     */
    private static final Type notificationListType = new SysNotificationListType().getType();

    /**
     * Parses the wrapped bytes here only to filter by subtype and to check for a replaced
     * notification; toDbModel parses them again to build the row. A parse failure is only printed,
     * and the null check that follows ends the call.
     */
    public static void insertNotification(MiliaoNotification notification) {
        if (notification == null) {
            MyLog.warnWithTag(TAG, "miliao notification is null");
            return;
        }

        SystemNotification sysNtf = null;

        try {
            sysNtf = SystemNotification.parseFrom(notification.getContent().toByteArray());
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (sysNtf == null) {
            MyLog.warnWithTag(TAG, "system notification is null");
            return;
        }

        // GROUP_NORMAL and GROUP_MGR subtypes are never stored by this method.
        if (sysNtf.getType() == SystemSubType.GROUP_NORMAL.getValue() ||
                sysNtf.getType() == SystemSubType.GROUP_MGR.getValue()) {
            return;
        }

        MyLog.infoWithTag(TAG, "insert notification: " + sysNtf.toString());
        SysNotificationDao sysNtfDao = GreenDaoManager.getDaoSession(GlobalData.getApplication())
                .getSysNotificationDao();
        CollectionItem item = toDbModel(notification);
        // A non-empty original id means this notification supersedes an earlier one. Rows of the
        // current user whose NotifyId equals that id are removed first, and the new row is stored
        // as read (Enabled true) instead of the unread default set by toDbModel.
        if (!TextUtils.isEmpty(sysNtf.getOrgNtfId())) {
            deleteNotification(sysNtf.getOrgNtfId());
            item.setEnabled(true);
        }
        if (item != null) {
            // insertOrReplace overwrites a row with the same key instead of failing, so a
            // notification delivered twice does not produce two rows.
            sysNtfDao.insertOrReplace(item);
        }
        MyLog.infoWithTag(TAG, "insert model to db");
    }

    /**
     * Applies the same filtering as insertNotification but skips the original-id replacement step,
     * and writes all rows in one transaction. Null entries, unparsable content, group subtypes and
     * items that toDbModel rejects are skipped. If every entry is skipped, the transactional call
     * still runs with an empty list.
     */
    public static void batchInsertNotifications(List<MiliaoNotification> notifications) {
        if (notifications == null) {
            MyLog.warnWithTag(TAG, "miliao notification list is null");
            return;
        }
        SysNotificationDao sysNtfDao = GreenDaoManager.getDaoSession(GlobalData.getApplication())
                .getSysNotificationDao();
        List<CollectionItem> items = new ArrayList<>();
        for (MiliaoNotification ntf : notifications) {
            if (ntf == null) {
                MyLog.warnWithTag(TAG, "batch insert miliao notification is null");
                continue;
            }

            SystemNotification sysNtf = null;

            try {
                sysNtf = SystemNotification.parseFrom(ntf.getContent().toByteArray());
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (sysNtf == null) {
                continue;
            }

            if (sysNtf.getType() == SystemSubType.GROUP_NORMAL.getValue() ||
                    sysNtf.getType() == SystemSubType.GROUP_MGR.getValue()) {
                continue;
            }

            CollectionItem item = toDbModel(ntf);
            if (item != null) {
                items.add(item);
            }

        }
        sysNtfDao.insertOrReplaceInTx(items);
        MyLog.infoWithTag(TAG, "batch insert model to db");
    }

    /**
     * Maps a server deal status to a text. If the current user has exactly one stored row with the
     * model's original id, it rewrites that row: the contents become that single text, the type
     * becomes 101 and the status becomes the deal status. Any other status returns null before the
     * table is touched, and zero or several matching rows also return null with no update.
     * Example: 6301 selects notification_dealed, the row's Artist becomes a one-element JSON list
     * with payload type 201, and the returned QuestionNotifyData carries dealStatus 6301 and read
     * true.
     */
    public static BaseSysNotifyModel buildDealedNotification(BaseSysNotifyModel model, int dealStatus) {
        String txt = null;
        if (dealStatus == 6300) {
            txt = GlobalData.getApplication().getString(R.string.notification_expired);
        } else if (dealStatus == 6301) {
            txt = GlobalData.getApplication().getString(R.string.notification_dealed);
        } else if (dealStatus == 16011) {
            txt = GlobalData.getApplication().getString(R.string.managers_exceed);
        } else {
            return null;
        }

        SysNotificationDao sysNtfDao = GreenDaoManager.getDaoSession(GlobalData.getApplication())
                .getSysNotificationDao();
        List<CollectionItem> items = sysNtfDao.queryBuilder().where(SysNotificationDao.Properties.localUserId.eq(UserAccountManager.getInstance().getUserId()),
                SysNotificationDao.Properties.NotifyId.eq(model.getOrgNtfId())).list();
        if (items != null && items.size() == 1) {
            CollectionItem item = items.get(0);
            List<NotifyPayload> dealedList = new ArrayList<>();
            // String.getBytes() encodes the text in the platform default charset;
            // toMiliaoNotification later puts these bytes back as the NotifyText text.
            dealedList.add(new NotifyPayload(201, txt.getBytes()));
            item.setArtist((new com.google.gson.Gson()).toJson(dealedList, notificationListType));
            // getAllNotifications checks for count 101 to rebuild the row as QuestionNotifyData
            // rather than PraiseNotifyModel.
            item.setCount(101);
            item.setStatus(dealStatus);
            sysNtfDao.update(item);

            // The returned model is built in memory from the caller's model plus the new text, so
            // the caller gets the updated entry without reading the table again.
            QuestionNotifyData data = new QuestionNotifyData();
            data.setRead(true);
            data.setTitles(model.getTitles());
            data.setTimestamp(model.getTimestamp());
            data.setType(101);
            data.setOrgNtfId(model.getOrgNtfId());
            data.setServerId(model.getServerId());
            List<BaseNotifyText> contents = new ArrayList<>();
            contents.add(new NormalNotifyData(txt));

            data.setContents(contents);
            data.setLocalUserId(model.getLocalUserId());
            data.setDealStatus(dealStatus);
            return data;
        } else {
            return null;
        }
    }

    /**
     * Deletes every row of the current user with the given NotifyId; if nothing matches, nothing
     * is deleted. executeDeleteWithoutDetachingEntities removes the rows in the database but
     * leaves any entities already loaded into the session cache in place.
     */
    public static void deleteNotification(String MsgId) {
        SysNotificationDao sysNtfDao = GreenDaoManager.getDaoSession(GlobalData.getApplication())
                .getSysNotificationDao();
        QueryBuilder<CollectionItem> qb = sysNtfDao.queryBuilder().where(SysNotificationDao.Properties.localUserId.eq(UserAccountManager.getInstance().getUserId()),
                SysNotificationDao.Properties.NotifyId.eq(MsgId));
        DeleteQuery<CollectionItem> deleteQuery = qb.buildDelete();
        deleteQuery.executeDeleteWithoutDetachingEntities();
        MyLog.infoWithTag(TAG, "delete sysnotification msgId: " + MsgId);
    }

    /**
     * Returns the current user's rows newest first by Timestamp. Each row is decoded through
     * toMiliaoNotification, and the fields the proto does not carry are then copied back from the
     * row. The result is an empty list, not null, when the query yields nothing.
     */
    public static List<BaseSysNotifyModel> getAllNotifications() {
        SysNotificationDao sysNtfDao = GreenDaoManager.getDaoSession(GlobalData.getApplication())
                .getSysNotificationDao();
        QueryBuilder<CollectionItem> queryBuilder = sysNtfDao.queryBuilder();
        queryBuilder.where(SysNotificationDao.Properties.localUserId.eq(UserAccountManager.getInstance().getUserId()))
                .orderDesc(SysNotificationDao.Properties.Timestamp);
        List<CollectionItem> items = queryBuilder.list();

        if (items != null) {
            List<BaseSysNotifyModel> models = new ArrayList<>();
            for (CollectionItem item : items) {
                BaseSysNotifyModel model;
                // Count holds the SystemNotification type; 101, which buildDealedNotification also
                // writes, selects QuestionNotifyData and every other value selects
                // PraiseNotifyModel.
                if (item.getCount() == 101) {
                    model = new QuestionNotifyData(toMiliaoNotification(item));
                } else {
                    model = new PraiseNotifyModel(toMiliaoNotification(item));
                }
                // Enabled is the read flag, UpdateTime the owning user id, Status the deal status,
                // CreateTime the timestamp and Url the notification id, matching what toDbModel
                // wrote.
                model.setRead(item.getEnabled().booleanValue());
                model.setLocalUserId(item.getUpdateTime().longValue());
                model.setDealStatus(item.getStatus());
                model.setTimestamp(item.getCreateTime());
                model.setOrgNtfId(item.getUrl());
                models.add(model);
            }

            MyLog.infoWithTag(TAG, "get all notifies count: " + models.size());
            MyLog.infoWithTag(TAG, "get all notifies: " + models.toString());
            return models;
        } else {
            MyLog.infoWithTag(TAG, "get all notifies count: 0");
            return new ArrayList<>();
        }
    }


    /**
     * Deletes the current user's rows. The count is taken before the delete and is returned as the
     * number of rows removed.
     */
    public static long clearAllNotifications() {
        SysNotificationDao sysNtfDao = GreenDaoManager.getDaoSession(GlobalData.getApplication())
                .getSysNotificationDao();
        QueryBuilder<CollectionItem> qb = sysNtfDao.queryBuilder();
        // This where clause applies to both the count and the delete built from the same qb.
        qb.where(SysNotificationDao.Properties.localUserId.eq(UserAccountManager.getInstance().getUserId()));
        long count = qb.count();
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
        MyLog.infoWithTag(TAG, "delete all sysnotification " + count + " records");
        return count;
    }

    /**
     * Flattens one notification into a row. Id and Url both take the notification id, Cover and
     * Artist take JSON lists of (type, bytes) for the titles and contents, Count takes the
     * subtype, UpdateTime the current user id and CreateTime the notification timestamp. New rows
     * start unread (Enabled false) with status 0. Any exception during parsing or conversion is
     * logged and yields null, which the insert methods skip. Example: two titles and one content
     * text give a two-element Cover list and a one-element Artist list.
     */
    public static CollectionItem toDbModel(MiliaoNotification mli) {
        try {
            SystemNotification sysNtf = SystemNotification.parseFrom(mli.getContent().toByteArray());

            CollectionItem item = new CollectionItem();
            item.setId(mli.getId());

            List<NotifyPayload> titles = new ArrayList<>();
            for (NotifyText text : sysNtf.getTitleList()) {
                titles.add(new NotifyPayload(text.getType(), text.getText().toByteArray()));
            }
            item.setCover((new com.google.gson.Gson()).toJson(titles, notificationListType));

            List<NotifyPayload> contents = new ArrayList<>();
            for (NotifyText text : sysNtf.getContentList()) {
                contents.add(new NotifyPayload(text.getType(), text.getText().toByteArray()));
            }
            item.setArtist((new com.google.gson.Gson()).toJson(contents, notificationListType));
            item.setCount(sysNtf.getType());

            item.setEnabled(false);
            item.setStatus(0);
            item.setUpdateTime(UserAccountManager.getInstance().getUserId());
            item.setUrl(mli.getId());
            item.setCreateTime(mli.getTs());
            return item;
        } catch (Exception e) {
            MyLog.infoWithThrowable(TAG, e);
            return null;
        }
    }

    /**
     * Reverses toDbModel by decoding Cover and Artist back into title and content texts. The id is
     * read from getUrl, which toDbModel sets to the notification id.
     */
    public static MiliaoNotification toMiliaoNotification(CollectionItem item) {
        List<NotifyPayload> titleList = (List<NotifyPayload>) (new com.google.gson.Gson()).fromJson(item.getCover(), notificationListType);
        List<NotifyPayload> contentList = (List<NotifyPayload>) (new com.google.gson.Gson()).fromJson(item.getArtist(), notificationListType);

        // Count restores the SystemNotification subtype that toDbModel stored there.
        SystemNotification.Builder builder = new SystemNotification.Builder()
                .setType(item.getCount());

        NotifyText.Builder textBuilder = new NotifyText.Builder();

        // One NotifyText builder is reused, but each build sets both text and type, so no value
        // carries over between entries; titles keep their stored order.
        for (NotifyPayload payload : titleList) {
            List<NotifyText> texts = new ArrayList<>();
            texts.add(textBuilder.setText(okio.ByteString.of(payload.getPayload()))
                    .setType(payload.getType()).build());
            builder.addAllTitle(texts);
        }

        for (NotifyPayload payload : contentList) {
            List<NotifyText> texts = new ArrayList<>();
            texts.add(textBuilder.setText(okio.ByteString.of(payload.getPayload()))
                    .setType(payload.getType()).build());
            builder.addAllContent(texts);
        }

        // Url supplies the id and CreateTime the timestamp, mirroring toDbModel. The rebuilt
        // SystemNotification is re-encoded as the content bytes, the same shape toDbModel read
        // them from.
        MiliaoNotification mli = new MiliaoNotification.Builder()
                .setId(item.getUrl())
                .setTs(item.getCreateTime())
                .setContent(okio.ByteString.of(builder.build().toByteArray())).build();
        return mli;
    }
}
