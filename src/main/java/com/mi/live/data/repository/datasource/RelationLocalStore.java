/*
 * Singleton that wraps the greenDAO RelationDao for locally stored UserRelation rows, keyed by
 * user id. saveAll, save and deleteList touch only the table and turn exceptions into a false
 * result. insertOrUpdateAll, insertOrUpdate, clearAll and deleteById also notify
 * RelationCacheNotifier, which keeps the friend mail index in step with the table. queryAll
 * returns null when the query throws IllegalStateException, and queryById returns null when no row
 * matches. The DAO is taken from the application-wide session the first time getInstance runs.
 */
package com.mi.live.data.repository.datasource;

import com.base.log.MyLog;
import com.base.app.GlobalData;
import com.mi.live.data.ftsmail.RelationCacheNotifier;
import com.mi.live.data.greendao.GreenDaoManager;
import com.evteria.live.dao.UserRelation;
import com.evteria.live.dao.RelationDao;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 专门用来存储个人的与别人的关系的db
 */
public class RelationLocalStore {

    /**
     * Built on the first getInstance call; after that every caller shares this object and its DAO.
     */
    private static RelationLocalStore instance;
    private RelationDao relationDao;

    private RelationLocalStore() {
        relationDao = GreenDaoManager.getDaoSession(GlobalData.app()).getRelationDao();
    }

    /**
     * The null check and the creation both run under the class lock, so concurrent first calls
     * still build only one instance.
     */
    public static RelationLocalStore getInstance() {
        synchronized (RelationLocalStore.class) {
            if (instance == null) {
                instance = new RelationLocalStore();
            }
        }
        return instance;
    }

    /**
     * Returns false for a null or empty list and for any DAO exception, which is logged and not
     * thrown. It does not update the friend search index.
     */
    public boolean saveAll(List<UserRelation> relationList) {
        boolean result = false;
        if (relationList != null && relationList.size() > 0) {
            try {
                // Writes the whole list in one transaction, replacing any rows that have the same
                // key.
                relationDao.insertOrReplaceInTx(relationList);
                result = true;
            } catch (Exception e) {
                MyLog.infoWithThrowable("RelationLocalStore", e);
            }
        }
        return result;
    }

    @Deprecated
    public boolean save(UserRelation userRelation) {
        boolean result = false;
        if (userRelation != null) {
            try {
                relationDao.insertOrReplace(userRelation);
                ArrayList<UserRelation> list = new ArrayList<UserRelation>();
                list.add(userRelation);
                result = true;
            } catch (Exception e) {
                MyLog.infoWithThrowable("RelationLocalStore", e);
            }
        }
        return result;
    }

    /**
     * Deletes the given rows in one transaction. Like saveAll, it leaves RelationCacheNotifier
     * untouched and returns false for null, empty or failing input.
     */
    public boolean deleteList(List<UserRelation> relationList) {
        boolean result = false;
        if (relationList != null && !relationList.isEmpty()) {
            try {
                relationDao.deleteInTx(relationList);
                result = true;
            } catch (Exception e) {
                MyLog.infoWithThrowable("RelationLocalStore", e);
            }

        }
        return result;
    }


    /**
     * Unlike saveAll, this also updates the friend search index, and DAO exceptions propagate. Returns the
     * list size, or 0 for null or empty.
     */
    public int insertOrUpdateAll(List<UserRelation> relationList) {
        MyLog.infoWithTag("RelationLocalStore", "insertOrUpdate relationList.size=" + (relationList == null ? 0 : relationList.size()));
        int size = 0;
        if (relationList != null && !relationList.isEmpty()) {
            // The table is written before the index, so if the DAO throws, the notifier is never
            // called and the exception reaches the caller.
            relationDao.insertOrReplaceInTx(relationList);
            RelationCacheNotifier.getInstance().saveRelations(relationList);
            size = relationList.size();
        } else {
            MyLog.warn("RelationLocalStore insertOrUpdate relationList == null");
        }
        return size;
    }

    /**
     * Always returns 1. mRelation must be non-null, because getIsBothway is read after the write.
     * Only two-way relations update the friend mail, which gets the user id, the nickname and
     * null.
     */
    public int insertOrUpdate(UserRelation mRelation) {
        int size = 1;
        UserRelation[] mR = new UserRelation[]{mRelation};
        relationDao.insertOrReplaceInTx(mR);
        if (mRelation.getIsBothway()) { //更新朋友
            RelationCacheNotifier.getInstance().updateFriendMail(mRelation.getUserId(), mRelation.getNickname(), null);
        }
        return size;
    }

    /**
     * 清除所有缓存
     */
    public boolean clearAll() {
        MyLog.infoWithTag("RelationLocalStore", "deleteAll");
        boolean result = false;
        // Returns false only when the DAO is missing. Exceptions from deleteAll propagate, and the
        // notifier's mails are cleared together with the table.
        if (relationDao != null) {
            relationDao.deleteAll();
            RelationCacheNotifier.getInstance().clearMails();
            result = true;
        }
        return result;
    }


    /**
     * 根据userId删除
     */
    public boolean deleteById(long userId) {
        boolean result = false;
        if (userId > 0) {
            try {
                // The row is read first so that the notifier receives the full old relation. When
                // no row is stored, nothing is deleted and the result is still true. An id of 0 or
                // below returns false.
                UserRelation oldRelation = queryById(userId);
                if (oldRelation != null) {
                    relationDao.deleteByKey(userId);
                    RelationCacheNotifier.getInstance().deleteRelationMail(oldRelation);
                }
                List<UserRelation> relationList = new ArrayList<UserRelation>();
                UserRelation relation = new UserRelation();
                relation.setUserId(userId);
                relationList.add(relation);
                result = true;
            } catch (Exception e) {
                MyLog.infoWithThrowable("RelationLocalStore", e);
            }
        }
        return result;
    }


    /**
     * Callers must tell null (no DAO, or a query that failed) apart from an empty list (a table
     * with no rows).
     */
    public List<UserRelation> queryAll() {
        List<UserRelation> result = null;
        if (relationDao != null) {
            try {
                QueryBuilder<UserRelation> queryBuilder = relationDao.queryBuilder();
                Query<UserRelation> query = queryBuilder.build();
                result = query.list();
            } catch (IllegalStateException e) {
                MyLog.logThrowable(e);
            }
        }
        return result;
    }

    /**
     * 不是所有的好友都在本地，所以这里也可能会返回null
     */
    public UserRelation queryById(long userId) {
        // unique() gives null when no row matches and throws when more than one does.
        QueryBuilder<UserRelation> queryBuilder = relationDao.queryBuilder();
        queryBuilder.where(RelationDao.Properties.UserId.eq(userId));
        return queryBuilder.unique();
    }

    /**
     * Runs a single IN query. Ids that have no stored row are simply missing from the result.
     */
    public List<UserRelation> queryByIds(List<Long> userIds) {
        QueryBuilder<UserRelation> queryBuilder = relationDao.queryBuilder();
        queryBuilder.where(RelationDao.Properties.UserId.in(userIds));
        return queryBuilder.list();
    }
}
