/*
 * RxJava OnSubscribe that, once subscribed, replaces the stored own-profile row with the manager's
 * current profile and then completes. Unlike saveInfoIntoDB, it writes the region whatever the
 * locale type.
 */
package com.mi.live.data.account;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.mi.live.data.greendao.GreenDaoManager;
import com.evteria.live.dao.OwnUserInfoDao;
import com.evteria.live.dao.RoomDetail;

import rx.Observable;
import rx.Subscriber;

class SaveOwnInfoOnSubscribe implements Observable.OnSubscribe {
    final UserInfoManager2 manager;

    SaveOwnInfoOnSubscribe(UserInfoManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void call(Object t) {
        saveInfo((Subscriber) t);
    }

    public void saveInfo(Subscriber<? super Object> subscriber) {
        // With no profile there is nothing to save, so it completes at once.
        if (manager.userInfo == null) {
            subscriber.onCompleted();
            return;
        }
        OwnUserInfoDao mUserInfoDao = GreenDaoManager.getDaoSession(GlobalData.getApplication()).getOwnUserInfoDao();
        // Emptying the table before the insert keeps it at one row, and loadUserFromDB reads that
        // row as the profile.
        mUserInfoDao.deleteAll();
        RoomDetail model = new RoomDetail();
        manager.copyToDaoEntity(model);
        if (manager.userInfo.getRegion() != null) {
            // The region is kept serialized in the thumbnail column; without a region that column
            // stays unset.
            model.setThumbnail(manager.userInfo.getRegion().toByteArray2());
        }
        MyLog.warn("MyUserInfoManager saveInfoIntoDB save count : " + mUserInfoDao.insert(model));
        subscriber.onCompleted();
    }
}
