/*
 * Singleton over the greenDAO RemarkNameDao, holding UserName rows keyed by user id. It offers
 * bulk and single insert-or-replace, delete by id, delete all and read all. Writes log their
 * exceptions and return false, except clearAll, where exceptions from deleteAll propagate.
 * queryAll returns null when the DAO is missing or the query throws IllegalStateException.
 */
package com.mi.live.data.repository.datasource;

import com.base.log.MyLog;
import com.base.app.GlobalData;
import com.mi.live.data.greendao.GreenDaoManager;
import com.evteria.live.dao.UserName;
import com.evteria.live.dao.RemarkNameDao;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class RemarkNameLocalStore {

    private static RemarkNameLocalStore instance;

    private final RemarkNameDao remarkNameDao;

    private RemarkNameLocalStore() {
        remarkNameDao = GreenDaoManager.getDaoSession(GlobalData.app()).getRemarkNameDao();
    }

    /**
     * Double-checked creation. The lock taken here is RelationLocalStore.class, the same monitor
     * that RelationLocalStore.getInstance uses.
     */
    public static RemarkNameLocalStore getInstance() {
        if (instance == null) {
            synchronized (RelationLocalStore.class) {
                if (instance == null) {
                    instance = new RemarkNameLocalStore();
                }
            }
        }
        return instance;
    }

    public List<UserName> queryAll() {
        List<UserName> result = null;
        if (remarkNameDao != null) {
            try {
                QueryBuilder<UserName> queryBuilder = remarkNameDao.queryBuilder();
                Query<UserName> query = queryBuilder.build();
                result = query.list();
            } catch (IllegalStateException e) {
                MyLog.logThrowable(e);
            }
        }
        return result;
    }

    public boolean saveAll(List<UserName> remarkNameList) {
        // Unlike save, this has no input check: the result stays true unless the DAO throws.
        boolean result = true;
        try {
            remarkNameDao.insertOrReplaceInTx(remarkNameList);
        } catch (Exception e) {
            result = false;
            MyLog.infoWithThrowable("RemarkNameLocalStore", e);
        }

        return result;
    }


    public boolean save(UserName remarkName) {
        boolean result = false;
        // remarkName must be non-null. Only positive user ids are written; anything else returns
        // false without touching the table.
        long userId = remarkName.getUserId();
        if (userId > 0) {
            try {
                remarkNameDao.insertOrReplaceInTx(remarkName);
                result = true;
            } catch (Exception e) {
                MyLog.infoWithThrowable("RemarkNameLocalStore", e);
            }

        }
        return result;

    }

    /**
     * 清除所有缓存
     */
    public boolean clearAll() {
        MyLog.debug("RemarkNameLocalStore" + "delete all");
        boolean result = false;
        if (remarkNameDao != null) {
            remarkNameDao.deleteAll();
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
                // The user id is passed to deleteByKey as the row key. Deleting an id that has no
                // row still returns true unless the DAO throws.
                remarkNameDao.deleteByKey(userId);
                result = true;
            } catch (Exception e) {
                MyLog.infoWithThrowable("RemarkNameLocalStore", e);
            }
        }
        return result;
    }
}
