/*
 * Loads the user's own profile for a view held only through a WeakReference. loadUserData asks on
 * the io scheduler whether a user is stored locally. Back on the main thread it either reads that
 * user with loadUserDataFromDB or first syncs from the server with loadUserDataFromService, whose
 * success also ends in loadUserDataFromDB. Every step returns early, and every result callback
 * leaves the view alone, once the reference is empty; errors reach the view as
 * getUserInfoDataFailed, and destroy empties the reference.
 */
package com.xiaomi.channel.main.myinfo.main.header;

import com.base.lifecycle.Lifecycle;
import com.base.log.MyLog;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.profile.UserProfile;
import com.xiaomi.channel.main.myinfo.base.IMyInfoTabView;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * My Info header Presenter
 */
public class MyInfoTabPresenter implements Lifecycle {
    private WeakReference<IMyInfoTabView> mInfoTabViewRef;

    public MyInfoTabPresenter(IMyInfoTabView infoTabView) {
        mInfoTabViewRef = new WeakReference<>(infoTabView);
    }

    public void loadUserData() {
        if (mInfoTabViewRef == null || mInfoTabViewRef.get() == null) {
            return;
        }
        Observable.create(subscriber -> subscriber.onNext(UserInfoManager2.getInstance().hasUser()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(isExist -> {
                    if ((boolean) isExist) {
                        loadUserDataFromDB();
                    } else {
                        loadUserDataFromService();
                    }
        }, throwable -> {
                    // This handler logs even when the view is gone, while the one in
                    // loadUserDataFromDB logs only while the view still exists.
                    MyLog.infoWithThrowable(TAG + " : loadUserData ", throwable);
                    if (mInfoTabViewRef != null && mInfoTabViewRef.get() != null) {
                        mInfoTabViewRef.get().getUserInfoDataFailed();
                    }
        });
    }

    /**
     * load user data from db
     */
    private void loadUserDataFromDB() {
        if (mInfoTabViewRef == null || mInfoTabViewRef.get() == null) {
            return;
        }
        // getUser runs on the io scheduler, and its result is cast to UserProfile on the main
        // thread before it reaches the view.
        Observable.create(subscriber -> subscriber.onNext(UserInfoManager2.getInstance().getUser()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        user_ -> {
                            if (mInfoTabViewRef != null && mInfoTabViewRef.get() != null){
                                mInfoTabViewRef.get().getUserInfoDataSuccess((UserProfile)user_);
                            }
                            },
                        throwable -> {
                            if(mInfoTabViewRef != null && mInfoTabViewRef.get() != null){
                                MyLog.infoWithThrowable(TAG + " : loadUserDataFromDB ", throwable);
                                mInfoTabViewRef.get().getUserInfoDataFailed();
                            }
                        });
    }

    /**
     * 如果本地没有缓存，就直接从服务器上面拉取
     */
    public void loadUserDataFromService(){
        if (mInfoTabViewRef == null || mInfoTabViewRef.get() == null) {
            return;
        }
        // syncMyOwnerInfo blocks on the io thread; if it throws, RxJava routes the exception to
        // the error handler below and loadUserDataFromDB is not called.
        Observable.create(subscriber -> {
            UserInfoManager2.getInstance().syncMyOwnerInfo();
            // signal completion so the freshly synced data is read back from the db
            subscriber.onNext(null);
            subscriber.onCompleted();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                o -> loadUserDataFromDB(),
                e -> {
                    MyLog.infoWithThrowable(TAG + " : loadUserDataFromService ", e);
                    if (mInfoTabViewRef != null && mInfoTabViewRef.get() != null) {
                        mInfoTabViewRef.get().getUserInfoDataFailed();
                    }
                });
    }

    /**
     * Prefix of the messages logged by the error handlers.
     */
    private static final String TAG = MyInfoTabPresenter.class.getSimpleName();
    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        // Loads already running keep going, but their callbacks then find the reference empty and
        // leave the view untouched.
        mInfoTabViewRef.clear();
    }

    @Override
    public void pause() {

    }
}
