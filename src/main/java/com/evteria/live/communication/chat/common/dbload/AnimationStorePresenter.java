/*
 * Loads the animation store list for AnimationStoreActivity. onLoad resets the page to 1 and calls
 * loadAnimations, which returns at once without network, otherwise cancels any running load and
 * starts a new one. That load runs SmileyListSubscribe on the io scheduler, hands the list to
 * AnimeListLoadAction or a failure to AnimeListErrorAction on the main thread, and is cut off when
 * the presenter reaches its DESTROY event. isLoading reports the requested flag.
 */
package com.evteria.live.communication.chat.common.dbload;

import com.base.app.GlobalData;
import com.base.lifecycle.BasePresenter2;
import com.base.utils.network.NetworkUtils2;
import com.evteria.live.common.smiley.animation.AnimeInfo;
import com.evteria.live.communication.chat.common.ui.activity.AnimationStoreActivity;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AnimationStorePresenter extends BasePresenter2 implements AnimationStoreActivity.StoreListener {
    static final String STORE_KEY = "a";
    private static String LAST_UPDATE_TIME_KEY = "last_update_time";
    boolean requested = false;
    private volatile long lastUpdateTime = 0;
    /**
     * 6 * 60 * 60 * 1000 = 21,600,000 ms, i.e. six hours, computed in int without overflow.
     */
    private long updateIntervalMillis = 6 * 60 * 60 * 1000;
    private Subscription subscription;
    private int pageNum = 1;
    private boolean isLoading = false;
    private boolean destroyed = false;

    public void loadAnimations(int pageNum) {
        if (!NetworkUtils2.hasNetwork(GlobalData.getApplication()))
            return;

        // Set only after the network check, so a call made offline leaves isLoading as it was.
        requested = true;
        // Unsubscribing the previous load first keeps at most one list fetch delivering results,
        // and only the newest subscription is stored.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = Observable
                .create(new SmileyListSubscribe(this))
                .compose(this.<List<AnimeInfo>>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AnimeListLoadAction(this), new AnimeListErrorAction(this));
    }

    @Override
    public void onLoad() {
        pageNum = 1;
        loadAnimations(pageNum);
    }

    @Override
    public boolean isLoading() {
        return requested;
    }

    public static class SmileyListHolder {
        private List<AnimeInfo> smileys;

        public SmileyListHolder(List<AnimeInfo> smileys) {
            this.smileys = smileys;
        }

        public List<AnimeInfo> getSmileys() {
            return smileys;
        }
    }

    @Override
    public void destroy() {

    }
}
