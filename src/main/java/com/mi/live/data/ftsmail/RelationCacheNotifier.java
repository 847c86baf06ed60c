/*
 * Singleton front end for the mail index. Each write request is wrapped in a task and queued on
 * the shared DbExecutors executor, so writes leave the caller's thread and run in queue order.
 * searchMails instead queries synchronously on the calling thread. Its static helpers keep only
 * two-way relations and turn each one into a MailRecord built from the nickname and the remark
 * name.
 */
package com.mi.live.data.ftsmail;

import android.support.annotation.WorkerThread;

import com.base.log.MyLog;
import com.mi.live.data.buddycache.RemarkNameManager;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.db.DbExecutors;
import com.evteria.live.dao.UserRelation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RelationCacheNotifier {
    public static RelationCacheNotifier getInstance() {
        return FtsMailStoreHolder.instance;
    }

    private static class FtsMailStoreHolder {
        public static RelationCacheNotifier instance = new RelationCacheNotifier();
    }
    public List<FtsMailDao.MailRecord> searchMails(String key) {
        return FtsMailDao.getInstance().searchMails(key);
    }

    @WorkerThread
    public void saveRelations(List<UserRelation> list) {
        DbExecutors.getExecutor().execute(new SaveRelationsTask(this,list));
    }

    /**
     * Queues a rebuild of one friend's row, with zhuShi as the account name and remark as the
     * alternate member name.
     */
    public void updateFriendMail(long uuid, String zhuShi, String remark) {
        DbExecutors.getExecutor().execute(new InsertFriendMailTask(this,uuid,zhuShi,remark));
    }


    /**
     * Remark-name changes are handled exactly like updateFriendMail.
     */
    public void onRemarkNameChanged(long uuid, String zhuShi, String remark) {
        updateFriendMail(uuid, zhuShi, remark);
    }

    public void deleteRelationMail(UserRelation relation) {
        DbExecutors.getExecutor().execute(new DeleteRelationMailTask(this,relation));
    }

    public void clearMails() {
        DbExecutors.getExecutor().execute(new ClearMailTask(this));
    }


    /**
     * Mutates and returns the caller's list. Entries whose two-way flag is null or false are
     * removed, null entries are kept, and any exception on an entry is swallowed so that the scan
     * continues.
     */
    public static List<UserRelation> filterValidRelations(List<UserRelation> relations) {
        Iterator<UserRelation> it = relations.iterator();
        while (it.hasNext()) {
            try {
                UserRelation item = it.next();
                if (item == null) {
                    continue;
                }
                if (item.getIsBothway() == null) {
                    it.remove();
                } else if (!item.getIsBothway()) {
                    it.remove();
                }
            } catch (Exception e) {
            }
        }
        return relations;
    }

    /**
     * Null or empty input gives a new empty list. A null two-way flag is written back as false on
     * the relation object itself, so this call mutates its input.
     */
    public static List<FtsMailDao.MailRecord> convertToMails(List<UserRelation> relations) {
        if (relations == null || relations.size() == 0) {
            return new ArrayList<>();
        }
        List<FtsMailDao.MailRecord> mailList = new ArrayList<>(relations.size());
        for (UserRelation relation : relations) {
            if (relation.getIsBothway() == null) {
                relation.setIsBothway(false);
            }
            if (relation.getIsBothway()) {
                FtsMailDao.MailRecord record = relationToMail(relation);
                if (record != null) {
                    mailList.add(record);
                }
            }
        }
        return mailList;

    }

    /**
     * Unlike InsertFriendMailTask, this method appends no id suffix to the keys. It uses the
     * nickname for the account key and the remark name for the member key, and the owner is the
     * current uid.
     */
    public static FtsMailDao.MailRecord relationToMail(UserRelation relation) {
        if (relation == null) {
            MyLog.infoWithTag("FTSMailStore", "RelationToMail relation is null!");
            return null;
        }
        FtsMailDao.MailRecord record = new FtsMailDao.MailRecord();
        String remarkName = RemarkNameManager.getInstance().getRemarkName(relation.getUserId().longValue());
        record.mailFriendUuid = relation.getUserId();
        record.mailOwner = UserInfoManager2.getInstance().getUid();
        record.mailAccountNameKey = GroupSearchKeyUtil.buildSearchIndex(relation.getNickname());
        record.mailMemberNameKey = GroupSearchKeyUtil.buildSearchIndex(remarkName);
        return record;
    }

}
