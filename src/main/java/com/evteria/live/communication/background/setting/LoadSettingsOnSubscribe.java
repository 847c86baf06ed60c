/*
 * Rx source that reads every background row for the logged-in user from the greenDAO table,
 * converts each one into a BackgroundSettingModel, emits the list once and completes.
 * ChatBackgroundManager.loadSettingsFromDb runs it on the io scheduler and passes the list to
 * LoadSettingsAction.
 */
package com.evteria.live.communication.background.setting;

import com.base.app.GlobalData;
import com.mi.live.data.account.UserAccountManager;
import com.xiaomi.channel.dao.BackgroundSetting;
import com.xiaomi.channel.dao.BackgroundSettingDao;
import com.xiaomi.channel.data.greendao.GreenDaoManager;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

class LoadSettingsOnSubscribe implements Observable.OnSubscribe {

    final ChatBackgroundManager manager;

    LoadSettingsOnSubscribe(ChatBackgroundManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(Object subscriber) {
        loadSettings((Subscriber) subscriber);
    }

    public void loadSettings(Subscriber<? super List<BackgroundSettingModel>> subscriber) {

        // Setting these before the query lets init skip a second load for the same user even while
        // this one is running; the writes happen on the io thread.
        manager.initialized = true;
        manager.initUserId = UserAccountManager.getInstance().getUserId();

        BackgroundSettingDao dao = GreenDaoManager.getDaoSession(GlobalData.getApplication()).getBackgroundSettingDao();
        QueryBuilder<BackgroundSetting> builder = dao.queryBuilder();
        builder.where(BackgroundSettingDao.Properties.Userid.eq(manager.initUserId)).build();
        List<BackgroundSetting> list = builder.list();
        List<BackgroundSettingModel> modelList = new ArrayList<>();
        // An empty result still emits an empty list; only a null result skips onNext, and then
        // LoadSettingsAction is not called and no event is posted.
        if (null != list) {
            for (BackgroundSetting setting : list) {
                BackgroundSettingModel model = new BackgroundSettingModel();
                model.copyFrom(setting);
                modelList.add(model);
            }
            subscriber.onNext(modelList);
        }
        subscriber.onCompleted();
    }
}
