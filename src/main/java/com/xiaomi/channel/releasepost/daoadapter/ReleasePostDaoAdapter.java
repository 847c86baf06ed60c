/*
 * Stores post drafts in a greenDAO table and turns its rows back into typed draft models. Each
 * draft is one ShareRecord keyed by client id: the whole model is serialized as JSON into the
 * title column, the release status is copied into the status column, and the feeds type into the
 * type column. Delete, both updates and the bulk reset wrap their read and write in a transaction
 * on the DAO's own database, so a failure part way leaves rows unchanged. Readers pick the model
 * class from the type column and, for some types, from keys in the JSON, and each reader maps a
 * slightly different set of types.
 */
package com.xiaomi.channel.releasepost.daoadapter;

import android.database.sqlite.SQLiteDatabase;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.mi.live.data.assist.Attachment;
import com.mi.live.data.greendao.GreenDaoManager;
import com.evteria.live.dao.ReleasePostDao;
import com.evteria.live.dao.ShareRecord;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.releasepost.model.AnswerPostReleaseData;
import com.xiaomi.channel.releasepost.model.BasePostReleaseData;
import com.xiaomi.channel.releasepost.model.MicroBroadcastReleaseData;
import com.xiaomi.channel.releasepost.model.NearbyPostReleaseData;
import com.xiaomi.channel.releasepost.model.PicturePostReleaseData;
import com.xiaomi.channel.releasepost.model.VideoPostReleaseData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ReleasePostDaoAdapter {
    public static final String TAG = "ReleasePostDaoAdapter";

    private ReleasePostDao mReleasePostDao;
    /**
     * Database behind the DAO, taken from it so that the transactions opened here cover the DAO's
     * own queries and writes.
     */
    private SQLiteDatabase DB;

    private ReleasePostDaoAdapter() {
        mReleasePostDao = GreenDaoManager.getDaoSession(GlobalData.getApplication()).getReleasePostDao();
        DB = mReleasePostDao.getDatabase();
    }

    /**
     * Holder idiom: the JVM initializes this class, and so builds the adapter and opens the DAO
     * session, on the first getInstance call, and only once even with concurrent callers.
     */
    private static class InstanceHolder {
        private static ReleasePostDaoAdapter sInstance = new ReleasePostDaoAdapter();
    }

    public static ReleasePostDaoAdapter getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * 向数据库中插入草稿信息
     *
     * @param releaseData 草稿信息
     * @return true：插入成功；false：插入失败
     */
    public boolean insertPostReleaseData(BasePostReleaseData releaseData) {
        // Serialization runs before the table is touched, so a model that cannot become JSON is
        // rejected with false and nothing is written; errors from the insert itself are not caught
        // here.
        String title = null;
        try {
            title = releaseData.toJSONString();
        } catch (Exception e) {
            MyLog.verboseWithThrowable(TAG, e);
            return false;
        }
        // The status column gets the release status and the type column gets the feeds type;
        // getPostReleaseData and the list readers pick the model class from the type column.
        ShareRecord shareRecord = new ShareRecord(releaseData.getClientId(),
                releaseData.getUid(),
                releaseData.getReleaseStatus(),
                title,
                releaseData.getFeedsType());

        // Insert-or-replace keyed by client id: saving a draft whose client id already exists
        // overwrites that row instead of adding a second one.
        mReleasePostDao.insertOrReplace(shareRecord);
        MyLog.infoWithTag(TAG, "after insert");
        logCurrentData();

        if(releaseData.getFeedsType() != 4) {
            //发微直播的不回调
            EventBus.getDefault().post(new EventClass.FeedsReleaseDataChangeEvent());
        }

        return true;
    }

    /**
     * 删除数据库中的草稿信息
     *
     * @param clientId 草稿的ID
     * @return true：删除成功；false：删除失败
     */
    public boolean deletePostReleaseData(long clientId) {
        ShareRecord shareRecord = null;
        try {
            // Lookup and delete share one transaction. endTransaction in finally commits only if
            // setTransactionSuccessful was reached, so the early return and any exception roll
            // back.
            DB.beginTransaction();
            shareRecord = mReleasePostDao.queryBuilder().where(ReleasePostDao.Properties.clientId.eq(clientId)).build().unique();
            if (shareRecord == null) {
                return false;
            }
            // The row's type is read later from the record fetched above, because the row is gone
            // after this call.
            mReleasePostDao.deleteByKey(clientId);
            MyLog.infoWithTag(TAG, "after delete");
            logCurrentData();
            DB.setTransactionSuccessful();
            // The change event is posted while the transaction is still open; the commit happens
            // afterwards, in finally.
            if(shareRecord.getType() != 4) {
                //发微直播的不回调
                EventBus.getDefault().post(new EventClass.FeedsReleaseDataChangeEvent());
            }
        } catch (Exception e) {
            MyLog.infoWithThrowable(TAG, e);
            return false;
        } finally {
            if (DB != null && DB.inTransaction()) {
                DB.endTransaction();
            }
        }
        return true;
    }

    /**
     * 更新数据库中草稿的状态
     *
     * @param clientId      草稿的ID
     * @param releaseStatus 草稿的状态or发送的失败信息
     * @return true：更新成功；false：更新失败
     */
    public boolean updatePostReleaseData(long clientId, int releaseStatus) {
        ShareRecord newShareRecord;
        try {
            DB.beginTransaction();
            newShareRecord = mReleasePostDao.queryBuilder().where(ReleasePostDao.Properties.clientId.eq(clientId)).build().unique();
            if (newShareRecord == null) {
                return false;
            }
            // Re-reads the same row to rebuild the typed model. It returns null for feeds types
            // that getPostReleaseData does not map, and in that case the update is abandoned.
            BasePostReleaseData releaseData = getPostReleaseData(clientId);
            if (releaseData == null) {
                return false;
            }
            // Status goes into the model, and so into the JSON title, and into the status column,
            // keeping both copies equal; e.g. updating to 13 leaves the column at 13 and the
            // JSON's release status at 13.
            releaseData.setReleaseStatus(releaseStatus);
            newShareRecord.setStatus(releaseStatus);
            newShareRecord.setTitle(releaseData.toJSONString());
            mReleasePostDao.insertOrReplace(newShareRecord);
            MyLog.infoWithTag(TAG, "after update status");
            logCurrentData();
            DB.setTransactionSuccessful();
        } catch (Exception e) {
            MyLog.infoWithThrowable(TAG, e);
            return false;
        } finally {
            if (DB != null && DB.inTransaction()) {
                DB.endTransaction();
            }
        }
        return true;
    }

    /**
     * 更新数据库中草稿的附件信息
     */
    public boolean updatePostReleaseData(long clientId, Attachment attachment) {
        ShareRecord newShareRecord;
        try {
            DB.beginTransaction();
            newShareRecord = mReleasePostDao.queryBuilder().where(ReleasePostDao.Properties.clientId.eq(clientId)).build().unique();
            if (newShareRecord == null) {
                return false;
            }
            // Unlike the status overload, there is no null check here. An unmapped feeds type or a
            // null attachment throws, is caught, and returns false with the transaction rolled
            // back.
            BasePostReleaseData releaseData = getPostReleaseData(clientId);
            // The attachment is added to the model together with its local path; the status column
            // is left as it was and only the JSON title is rewritten.
            releaseData.addAtt(attachment.localPath, attachment);
            newShareRecord.setTitle(releaseData.toJSONString());
            mReleasePostDao.insertOrReplace(newShareRecord);
            MyLog.infoWithTag(TAG, "after update attachment");
            logCurrentData();
            DB.setTransactionSuccessful();
        } catch (Exception e) {
            MyLog.infoWithThrowable(TAG, e);
            return false;
        } finally {
            if (DB != null && DB.inTransaction()) {
                DB.endTransaction();
            }
        }
        return true;
    }

    /**
     * 从数据库中取出草稿信息ShareRecord，并转换成为BasePostReleaseData,然后返回
     *
     * @param clientId 草稿的ID
     * @return 草稿信息
     */
    public BasePostReleaseData getPostReleaseData(long clientId) {
        BasePostReleaseData releaseData = null;
        // unique() yields null when no row has this client id, and record.getType() then throws,
        // so callers need an existing row; both update methods check for the row first.
        ShareRecord record = mReleasePostDao.queryBuilder().where(ReleasePostDao.Properties.clientId.eq(clientId)).build().unique();
        // Feeds types 1, 7 and 6 are the post screens' posts and drafts (with a content or video
        // item entry) or the bar post screen's broadcasts. Any other unmapped type returns null.
        switch (record.getType()) {
            // Cases 1 and 7 have no break: when the JSON lacks the content key they fall through
            // into the 4/10 branch, e.g. a type 7 row without a content key comes back as
            // MicroBroadcastReleaseData.
            case 1:
            case 7:
                if (hasKey(record.getTitle(), PicturePostReleaseData.CONTENT_KEY)) {
                    releaseData = new PicturePostReleaseData();
                    releaseData.parseJSONString(record.getTitle());
                    return releaseData;
                }
            // Type 10 is mapped only in this single-row reader; no list reader has a case for it,
            // so such drafts can be fetched by id but never appear in a list.
            case 4:
            case 10:
                releaseData = new MicroBroadcastReleaseData();
                releaseData.parseJSONString(record.getTitle());
                return releaseData;
            case 6:
                //视频; the bar post screen's video broadcasts have no video item entry
                releaseData = hasKey(record.getTitle(), VideoPostReleaseData.VIDEO_ITEM_DATA_KEY)
                        ? new VideoPostReleaseData() : new MicroBroadcastReleaseData();
                releaseData.parseJSONString(record.getTitle());
                return releaseData;
            case 104:
                //同城
                releaseData = new NearbyPostReleaseData();
                releaseData.parseJSONString(record.getTitle());
                return releaseData;
            case 8:
                //问答
                releaseData = new AnswerPostReleaseData();
                releaseData.parseJSONString(record.getTitle());
                return releaseData;
        }
        return null;
    }

    /**
     * 从数据库中读取某个用户的草稿信息，并转换成为BasePostReleaseData,然后返回集合
     */
    public List<BasePostReleaseData> getPostReleaseDatas(long userId) {
        List<BasePostReleaseData> list = new ArrayList<>();
        List<ShareRecord> shareRecords = mReleasePostDao.queryBuilder().where(ReleasePostDao.Properties.userId.eq(userId)).list();
        for (int i = 0; i < shareRecords.size(); i++) {
            BasePostReleaseData releaseData = null;
            ShareRecord record = shareRecords.get(i);
            // Feeds type 4 is not mapped in this per-user list, so those drafts are left out. Rows
            // with unmapped types are skipped rather than failing the whole list.
            switch (record.getType()) {
                case 1:
                case 7:
                    //图文
                    releaseData = hasKey(record.getTitle(), PicturePostReleaseData.CONTENT_KEY)
                            ? new PicturePostReleaseData() : new MicroBroadcastReleaseData();
                    releaseData.parseJSONString(record.getTitle());
                    break;
                // Unlike the single-row and all-rows readers, type 6 is always read as
                // VideoPostReleaseData here, with no key check.
                case 6:
                    //视频
                    releaseData = new VideoPostReleaseData();
                    releaseData.parseJSONString(record.getTitle());
                    break;
                case 104:
                    //同城
                    releaseData = new NearbyPostReleaseData();
                    releaseData.parseJSONString(record.getTitle());
                    break;
                case 8:
                    //问答
                    releaseData = new AnswerPostReleaseData();
                    releaseData.parseJSONString(record.getTitle());
                    break;
            }
            if (releaseData != null) {
                list.add(releaseData);
            }
        }
        return list;
    }

    /**
     * 从数据库中读取某个用户的某个类型草稿信息, 并转换成为BasePostReleaseData, 然后返回集合
     */
    public List<BasePostReleaseData> getPostReleaseDatas(long userId, int type) {
        List<BasePostReleaseData> list = new ArrayList<>();
        // All of the user's rows are loaded and filtered by feeds type in memory. A type with no
        // case below yields an empty list.
        List<ShareRecord> shareRecords = mReleasePostDao.queryBuilder().where(ReleasePostDao.Properties.userId.eq(userId)).list();
        for (int i = 0; i < shareRecords.size(); i++) {
            BasePostReleaseData releaseData = null;
            ShareRecord record = shareRecords.get(i);
            if(record.getType() == type) {
                switch (record.getType()) {
                    // In this type-filtered reader, types 1 and 7 are always read as
                    // PicturePostReleaseData with no content key check, whereas the other readers
                    // fall back to MicroBroadcastReleaseData.
                    case 1:
                    case 7:
                        //图文
                        releaseData = new PicturePostReleaseData();
                        releaseData.parseJSONString(record.getTitle());
                        break;
                    // Type 4 is mapped here, so asking for type 4 returns the micro broadcast
                    // drafts that the per-user reader without a type drops.
                    case 4:
                        //发微直播
                        releaseData = new MicroBroadcastReleaseData();
                        releaseData.parseJSONString(record.getTitle());
                        break;
                    case 6:
                        //视频
                        releaseData = new VideoPostReleaseData();
                        releaseData.parseJSONString(record.getTitle());
                        break;
                    case 104:
                        //同城
                        releaseData = new NearbyPostReleaseData();
                        releaseData.parseJSONString(record.getTitle());
                        break;
                    case 8:
                        //问答
                        releaseData = new AnswerPostReleaseData();
                        releaseData.parseJSONString(record.getTitle());
                        break;
                }
            }
            if (releaseData != null) {
                list.add(releaseData);
            }
        }
        return list;
    }

    /**
     * 从数据库中读取所有的草稿信息，并转换成为BasePostReleaseData,然后返回集合
     */
    public List<BasePostReleaseData> getPostReleaseDatas() {
        List<BasePostReleaseData> list = new ArrayList<>();
        // Reads every user's drafts. Unmapped feeds types are dropped, so the reset below never
        // touches them.
        List<ShareRecord> shareRecords = mReleasePostDao.queryBuilder().list();
        for (int i = 0; i < shareRecords.size(); i++) {
            BasePostReleaseData releaseData = null;
            ShareRecord record = shareRecords.get(i);
            switch (record.getType()) {
                case 1:
                case 7:
                    //图文
                    releaseData = hasKey(record.getTitle(), PicturePostReleaseData.CONTENT_KEY)
                            ? new PicturePostReleaseData() : new MicroBroadcastReleaseData();
                    releaseData.parseJSONString(record.getTitle());
                    break;
                case 4:
                    //发微直播
                    releaseData = new MicroBroadcastReleaseData();
                    releaseData.parseJSONString(record.getTitle());
                    break;
                case 6:
                    //视频
                    releaseData = hasKey(record.getTitle(), VideoPostReleaseData.VIDEO_ITEM_DATA_KEY)
                            ? new VideoPostReleaseData() : new MicroBroadcastReleaseData();
                    releaseData.parseJSONString(record.getTitle());
                    break;
                case 104:
                    //同城
                    releaseData = new NearbyPostReleaseData();
                    releaseData.parseJSONString(record.getTitle());
                    break;
                case 8:
                    //问答
                    releaseData = new AnswerPostReleaseData();
                    releaseData.parseJSONString(record.getTitle());
                    break;
            }
            if (releaseData != null) {
                list.add(releaseData);
            }
        }
        return list;
    }


    /**
     * 把状态不为13的草稿都修改为失败状态(10)
     */
    public boolean resetAllPostReleaseDataFail() {
        try {
            // The read of all drafts and the batch write share this transaction, and the greenDAO
            // in-transaction batch call nests inside it, so all reset rows are committed together
            // at endTransaction or, on an exception, none are. No change event is posted for the
            // reset.
            DB.beginTransaction();
            List<BasePostReleaseData> draftDatas = ReleasePostDaoAdapter.getInstance().getPostReleaseDatas();
            List<ShareRecord> resetDraftDatas = new ArrayList<>();
            for (int i = 0; i < draftDatas.size(); i++) {
                BasePostReleaseData data =  draftDatas.get(i);
                // Example: drafts with statuses 13, 11 and 10 leave the 13 alone and rewrite the
                // other two with status 10 in both the column and the JSON; rows already at 10 are
                // rewritten too.
                if(data.getReleaseStatus() != 13) {
                    data.setReleaseStatus(10);
                    // The row is rebuilt from the model's own fields, so its type column takes the
                    // model's feeds type and its title the re-serialized JSON.
                    resetDraftDatas.add(new ShareRecord(data.getClientId(), data.getUid(), data.getReleaseStatus(), data.toJSONString(), data.getFeedsType()));
                }
            }
            mReleasePostDao.insertOrReplaceInTx(resetDraftDatas);
            DB.setTransactionSuccessful();
        } catch (Exception e) {
            MyLog.infoWithThrowable(TAG, e);
            return false;
        } finally {
            if (DB != null && DB.inTransaction()) {
                DB.endTransaction();
            }
        }
        return true;
    }

    /**
     * Malformed JSON counts as the key being absent, so readers take the fallback model class
     * instead of failing.
     */
    private static boolean hasKey(String json, String key) {
        try {
            return new JSONObject(json).has(key);
        } catch (JSONException e) {
            return false;
        }
    }

    private void logCurrentData() {
    }
}
