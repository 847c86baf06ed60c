package com.xiaomi.channel.data.greendao;

import android.content.Context;

import com.xiaomi.channel.dao.DaoMaster;
import com.xiaomi.channel.dao.DaoSession;

/**
 * Opens the chats database (threads, messages, groups and their notices) once per process and
 * hands out its one session.
 */
public class GreenDaoManager {

    private static DaoMaster daoMaster;
    private static DaoSession daoSession;

    public static synchronized DaoMaster getDaoMaster(Context context) {
        if (daoMaster == null) {
            GreenOpenHelper helper = new GreenOpenHelper(context, "greendao", null);
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    public static synchronized DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            daoSession = getDaoMaster(context).newSession();
        }
        return daoSession;
    }
}
