/*
 * Rx source that deletes the current user's per-thread (type 2) background rows from the greenDAO
 * table in one transaction, then completes without emitting.
 * ChatBackgroundManager.clearLocalSettings subscribes to it on the io scheduler.
 */
package com.evteria.live.communication.background.setting;

import com.base.app.GlobalData;
import com.mi.live.data.account.UserAccountManager;
import com.xiaomi.channel.dao.BackgroundSetting;
import com.xiaomi.channel.dao.BackgroundSettingDao;
import com.xiaomi.channel.data.greendao.GreenDaoManager;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class ClearTypeTwoOnSubscribe implements Observable.OnSubscribe {

    final ChatBackgroundManager manager;

    ClearTypeTwoOnSubscribe(ChatBackgroundManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(Object subscriber) {

        clearSettingsOfType((Subscriber) subscriber);

    }

    public void clearSettingsOfType(Subscriber<? super List<BackgroundSettingModel>> subscriber) {
        // The user id is read when the task runs on the io thread, not when it was queued.
        long userID = UserAccountManager.getInstance().getUserId();
        BackgroundSettingDao dao = GreenDaoManager.getDaoSession(GlobalData.getApplication()).getBackgroundSettingDao();
        QueryBuilder<BackgroundSetting> builder = dao.queryBuilder();
        builder.where(BackgroundSettingDao.Properties.Userid.eq(userID),
                BackgroundSettingDao.Properties.SettingType.eq(2)
        ).build();
        List<BackgroundSetting> list = builder.list();
        // Rows are deleted only when the query returns a non-null list; completion is signalled
        // either way.
        if (null != list) {
            dao.deleteInTx(list);
        }
        subscriber.onCompleted();

    }
}
