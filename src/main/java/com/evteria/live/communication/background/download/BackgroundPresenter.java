/*
 * Loads the list of chat background images for a user and hands it to a BackgroundView2.
 * loadBackgrounds runs a BackgroundRequest on the IO thread and delivers on the main thread
 * through BackgroundsSubscriber. It keeps the subscription so that a newer call can cancel an
 * older one. The Lifecycle callbacks do nothing.
 */
package com.evteria.live.communication.background.download;

import com.base.log.MyLog;
import com.base.lifecycle.Lifecycle;
import com.base.view.EventBindable;
import com.evteria.live.communication.background.BackgroundImageItem2;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BackgroundPresenter implements Lifecycle {

    private final String TAG = "getRemoteBackgroundsPresenter";

    protected Subscription subscription ;

    /**
     * Read directly by BackgroundsSubscriber to deliver results or errors.
     */
    BackgroundView2 view ;

    public static interface BackgroundView2 extends EventBindable{

        void showBackgrounds(List<BackgroundImageItem2> items) ;
        void showError(int errorCode,String msg);

    }

    public  BackgroundPresenter (BackgroundView2 view){
        this.view = view ;
    }

    /**
     * Any still-active earlier load is unsubscribed first, so only the latest request reaches the
     * view; the chain also passes through the transformer that the view returns from
     * bindUntilEvent.
     */
    public void loadBackgrounds(long uid){
        if (subscription != null && !subscription.isUnsubscribed()) {
            MyLog.warn(TAG + " getBackgroundImageAsync mSubscription.isUnsubscribed() " + subscription.isUnsubscribed());
            subscription.unsubscribe();
        }

        subscription = Observable.create(new BackgroundRequest(this, uid))
                .subscribeOn(Schedulers.io()) // 指定 subscribe() 发生在 IO 线程
                .observeOn(AndroidSchedulers.mainThread()) // 指定 Subscriber 的回调发生在主线程
                .compose(view.bindUntilEvent())
                .subscribe(new BackgroundsSubscriber(this));
    }


    @Override
    public void destroy() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }
}
