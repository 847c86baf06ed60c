package com.xiaomi.channel.main.myinfo.userlist;

import com.base.log.MyLog;
import com.base.presenter.BasePresenter;
import com.evteria.live.proto.Relation.BlockerListResponse;
import com.mi.live.data.buddycache.RelationApi;
import com.mi.live.data.repository.model.BlockedUserModel;
import com.mi.live.data.repository.model.BlockerList;
import com.xiaomi.channel.main.myinfo.base.IMyInfoBlockView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads a user's block list and removes users from it. Requests run on the io scheduler and the
 * results are delivered on the main thread to a weakly held view.
 */
public class MyInfoUserListPresenter extends BasePresenter {
    final static String TAG = "MyInfoUserListPresenter";

    WeakReference<IMyInfoBlockView> mViewRef;

    /**
     * The server returns the whole block list at once, so after one successful load a further
     * request only tells the view that there is nothing more.
     */
    private boolean mLoadedAll;

    private Subscription mLoadSubscription;

    public MyInfoUserListPresenter(IMyInfoBlockView view) {
        mViewRef = new WeakReference<>(view);
    }

    public void loadBlockList(final long uuid) {
        if (mViewRef == null || mViewRef.get() == null) {
            return;
        }
        if (mLoadedAll) {
            mViewRef.get().onGetUserListSuccess(new ArrayList<BlockedUserModel>(), false);
            return;
        }
        if (mLoadSubscription != null && !mLoadSubscription.isUnsubscribed()) {
            return;
        }
        mLoadSubscription = Observable.fromCallable(() -> {
            BlockerListResponse response = RelationApi.getBlockerList(uuid);
            if (response == null || response.getCode() != 0) {
                throw new IllegalStateException("getBlockerList failed, response = " + response);
            }
            return new BlockerList(response).blockers;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((List<BlockedUserModel> list) -> {
                    if (mViewRef == null || mViewRef.get() == null) {
                        return;
                    }
                    mLoadedAll = true;
                    MyLog.infoWithTag(TAG, "block list size:" + list.size());
                    mViewRef.get().onGetUserListSuccess(list, true);
                }, throwable -> {
                    MyLog.infoWithTag(TAG, "loadBlockList error = " + throwable);
                    if (mViewRef != null && mViewRef.get() != null) {
                        mViewRef.get().onGetUserListFailed();
                    }
                });
    }

    /**
     * Removes targetId from uid's block list. The list entry itself goes when the ItemInfo event of
     * the removal arrives.
     */
    public void removeBlockList(final long uid, final long targetId) {
        Observable.fromCallable(() -> RelationApi.unblock(uid, targetId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(success -> {
                    if (mViewRef == null || mViewRef.get() == null) {
                        return;
                    }
                    if (success) {
                        mViewRef.get().onRemoveSuccess();
                    } else {
                        mViewRef.get().onRemoveFailed();
                    }
                }, throwable -> {
                    MyLog.infoWithTag(TAG, "removeBlockList error = " + throwable);
                    if (mViewRef != null && mViewRef.get() != null) {
                        mViewRef.get().onRemoveFailed();
                    }
                });
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mLoadSubscription != null && !mLoadSubscription.isUnsubscribed()) {
            mLoadSubscription.unsubscribe();
        }
        if (mViewRef != null) {
            mViewRef.clear();
        }
    }
}
