/*
 * Eagerly created singleton that reads stored red-packet refund notices from the greenDAO
 * database, newest first by timestamp.
 */
package com.evteria.live.communication.chatthread.notify;

import com.base.app.GlobalData;
import com.xiaomi.channel.dao.RedBagNotifyDb;
import com.xiaomi.channel.dao.RedBagNotifyDbDao;
import com.xiaomi.channel.data.greendao.GreenDaoManager;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class RedBagNotifyManager {
    private static final RedBagNotifyManager instance = new RedBagNotifyManager();

    public static RedBagNotifyManager getInstance() {
        return instance;
    }

    private RedBagNotifyManager() {
    }

    /**
     * Runs a synchronous query on the calling thread and returns every row with no paging; an
     * empty table gives an empty list.
     */
    public List<RedBagNotifyDb> loadRedBagNotifies() {
        QueryBuilder<RedBagNotifyDb> queryBuilder = GreenDaoManager
                .getDaoSession(GlobalData.getApplication())
                .getRedBagNotifyDbDao().queryBuilder();
        queryBuilder.orderDesc(RedBagNotifyDbDao.Properties.TimeStamp);
        return queryBuilder.list();
    }
}
