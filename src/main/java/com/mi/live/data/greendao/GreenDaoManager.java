/*
 * Lazily builds one LiveDaoMaster over the writable database named "live", opened through
 * GreenOpenHelper, and one DaoSession taken from it. Both getters lock the class, so concurrent
 * first calls still create each object only once.
 */
package com.mi.live.data.greendao;

import android.content.Context;

import com.evteria.live.dao.DaoSession;
import com.evteria.live.dao.LiveDaoMaster;

/**
 * 数据库管理模块
 */
public class GreenDaoManager {
    /**
     * Created on the first call of either getter and then reused, so Context arguments on later
     * calls are ignored.
     */
    private static LiveDaoMaster daoMaster;
    private static DaoSession daoSession;

    public static synchronized LiveDaoMaster getDaoMaster(Context context) {
        if (daoMaster == null) {
            GreenOpenHelper helper = new GreenOpenHelper(
                    context,
                    "live",
                    null);
            daoMaster = new LiveDaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    public static synchronized DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster(context);
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }
}
