/*
 * Singleton that saves and reads BunnyNotify rows, converting them to and from BunnyNotifyModel.
 * saveNotify and clearAll put their DAO call inside Observable.create and subscribe with empty
 * handlers, so any failure is dropped without a trace. queryNotifies is a synchronous page read;
 * loadNotifiesAsync runs it on the io scheduler and hands the list to the callback on the main
 * thread. Saved rows are stamped with the current uid, and reads filter by it, while clearAll
 * removes rows for every user.
 */
package com.evteria.live.communication.notification.manager;

import android.support.annotation.WorkerThread;

import com.base.app.GlobalData;
import com.base.callback.ResultCallback;
import com.mi.live.data.account.UserAccountManager;
import com.evteria.live.communication.notification.model.BunnyNotifyModel;
import com.xiaomi.channel.dao.BunnyNotify;
import com.xiaomi.channel.dao.BunnyNotifyDao;
import com.xiaomi.channel.data.greendao.GreenDaoManager;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 保存/读取消息通知的存储器
 */
public class NotifyRepository {
    private NotifyRepository() {
    }

    private static class SingletonHolder {
        /**
         * Created when this holder class first loads, which happens on the first getInstance call.
         */
        private static final NotifyRepository INSTANCE = new NotifyRepository();
    }

    public static synchronized NotifyRepository getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void saveNotify(final BunnyNotifyModel notifyData) {
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                BunnyNotifyDao dao = GreenDaoManager.getDaoSession(GlobalData.getApplication()).getBunnyNotifyDao();
                BunnyNotify notify = notifyData.toBunnyNotify();
                // Stamping the current account here is what lets queryNotifies return the row only
                // to that user.
                notify.setUserId(UserAccountManager.getInstance().getUid());
                dao.insertOrReplace(notify);
                // No onNext is emitted, so the success action never runs; the subscriber receives
                // only completion or an error.
                subscriber.onCompleted();
            }
        }).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Action1<Object>() {
                    @Override
                    public void call(Object obj) {
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                }
        );
    }

    public void clearAll() {
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // Deletes every BunnyNotify row with no user filter, unlike the per-uid reads.
                GreenDaoManager.getDaoSession(GlobalData.getApplication()).getBunnyNotifyDao().deleteAll();
                subscriber.onCompleted();
            }
        }).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Action1<Object>() {
                    @Override
                    public void call(Object obj) {
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                }
        );
    }

    /**
     * Pages backwards by id: returns up to limit rows of the current user whose id is strictly
     * below maxId, highest first. With ids 1 to 10, maxId 8 and limit 3 it gives 7, 6, 5; passing
     * 5 next gives 4, 3, 2. A limit of zero or less returns every row below maxId.
     */
    @WorkerThread
    public List<BunnyNotifyModel> queryNotifies(long maxId, int limit) {
        long userId = UserAccountManager.getInstance().getUid();
        BunnyNotifyDao dao = GreenDaoManager.getDaoSession(GlobalData.getApplication()).getBunnyNotifyDao();
        QueryBuilder<BunnyNotify> builder = dao.queryBuilder();
        builder.where(BunnyNotifyDao.Properties.UserId.eq(userId), BunnyNotifyDao.Properties.Id.lt(maxId));
        builder.orderDesc(BunnyNotifyDao.Properties.Id);
        if (limit > 0) {
            builder.limit(limit);
        }
        // The built query is discarded; list() below builds its own from the same builder.
        builder.build();
        List<BunnyNotify> notifies = builder.list();
        // Each row is wrapped in a new model, keeping the descending id order; null comes back
        // only if the query returns null.
        if (notifies != null) {
            List<BunnyNotifyModel> list = new ArrayList<>();
            for (BunnyNotify notify : notifies) {
                list.add(new BunnyNotifyModel(notify));
            }
            return list;
        } else {
            return null;
        }
    }

    public void loadNotifiesAsync(final long maxId, final int limit, final ResultCallback<List<BunnyNotifyModel>> callback) {
        Observable.create(new Observable.OnSubscribe<List<BunnyNotifyModel>>() {
            @Override
            public void call(Subscriber<? super List<BunnyNotifyModel>> subscriber) {
                // Runs on the io scheduler set by subscribeOn below.
                subscriber.onNext(queryNotifies(maxId, limit));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Action1<List<BunnyNotifyModel>>() {
                    @Override
                    public void call(List<BunnyNotifyModel> list) {
                        // A null list or missing callback ends silently; an empty list is still
                        // delivered.
                        if (list == null || callback == null) {
                            return;
                        }
                        callback.onObtain(list);
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Query errors are only printed, and the callback is not told.
                        throwable.printStackTrace();
                    }
                }
        );
    }
}
