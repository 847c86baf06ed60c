/*
 * Saves a user's encrypted rabbit list from the server into the local database through a lazily
 * created singleton. saveRabbits turns each protobuf entry into an EncryptBunny row via
 * EncryptBunnyModel. It writes all rows in one insert-or-replace transaction and times the work
 * with MyLog. BunnyListOnSubscribe calls it on the I/O thread before emitting the list.
 */
package com.evteria.live.communication.encryptbunny;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.mi.live.data.repository.model.EncryptBunnyModel;
import com.evteria.live.proto.EncryptBunny.EncryptedRabbitInfo;
import com.xiaomi.channel.dao.EncryptBunny;
import com.xiaomi.channel.dao.EncryptBunnyDao;
import com.xiaomi.channel.data.greendao.GreenDaoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 用DB对服务器的信息缓存
 */
public class BunnyDbCache {

    private BunnyDbCache() {
    }

    public static synchronized BunnyDbCache getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 保存
     * @param list
     * @param uid
     */
    public void saveRabbits(long uid, List<EncryptedRabbitInfo> list) {
        int timer = MyLog.startTimer("insertOrUpdateBunnyInfo size : " + list.size());
        EncryptBunnyDao encryptBunnyDao = GreenDaoManager.getDaoSession(GlobalData.app()).getEncryptBunnyDao();
        List<EncryptBunny> daoList = new ArrayList<>();

        if (list != null && list.size() > 0) {
            for (EncryptedRabbitInfo info : list) {
                EncryptBunnyModel model = new EncryptBunnyModel(info);
                daoList.add(model.toEncryptBunny(uid, model));
            }
        }

        // An empty list skips the database call entirely.
        if (daoList.size() > 0) {
            encryptBunnyDao.insertOrReplaceInTx(daoList);
        }
        MyLog.stopTimer(timer);
    }

    /**
     * The instance is built when getInstance first touches this holder; class initialisation makes
     * that creation happen once.
     */
    private static class SingletonHolder {
        private static final BunnyDbCache instance = new BunnyDbCache();
    }
}
