/*
 * Rx source that writes one BackgroundSettingModel to the greenDAO table for the logged-in user,
 * then completes without emitting. A global (type 1) save clears that user's earlier type 1 rows
 * before it inserts. Type 2 and type 3 saves are inserted next to any earlier rows, so saving
 * twice for one thread adds two rows, and the loader applies them one after another.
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

class SaveSettingOnSubscribe implements Observable.OnSubscribe {

    final ChatBackgroundManager manager;
    /**
     * May be null; then nothing is written and the task just completes.
     */
    final BackgroundSettingModel setting;

    SaveSettingOnSubscribe(ChatBackgroundManager manager,
                           BackgroundSettingModel setting) {
        this.manager = manager;
        this.setting = setting;
    }

    @Override
    public void call(Object subscriber) {
        saveSetting((Subscriber) subscriber);
    }

    public void saveSetting(Subscriber<? super Object> subscriber) {
        long userID = UserAccountManager.getInstance().getUserId();
        if (setting != null) {
            // only one global setting per user: drop the old ones first
            if (setting.getSettingType() == 1) {
                BackgroundSettingDao dao = GreenDaoManager.getDaoSession(GlobalData.getApplication()).getBackgroundSettingDao();
                QueryBuilder<BackgroundSetting> builder = dao.queryBuilder();
                builder.where(BackgroundSettingDao.Properties.Userid.eq(userID),
                        BackgroundSettingDao.Properties.SettingType.eq(1)
                ).build();
                List<BackgroundSetting> list = builder.list();
                if (null != list) {
                    dao.deleteInTx(list);
                }
            }

            // Stamps the row with the account id read at run time, replacing any userid the model
            // carried.
            setting.setUserid(UserAccountManager.getInstance().getUserId());
            BackgroundSettingDao dao = GreenDaoManager.getDaoSession(GlobalData.getApplication()).getBackgroundSettingDao();
            // Inserts a new entity on every call; nothing here updates an existing row.
            dao.insert(setting.toBackgroundSetting());
        }
        // Completion is signalled even when setting is null; an exception thrown by the DAO calls
        // reaches SaveErrorAction through Rx instead.
        subscriber.onCompleted();
    }
}
