/*
 * Loads feed lists on an io thread and hands them to an IBroadcastView on the main thread, and
 * keeps a serialized on-disk copy of the first page of the main feed. Every list loader cancels
 * the request held in mSubscription before starting, so at most one list request is active at a
 * time, while cache loading uses its own subscription. mPageParam is the paging cursor shared by
 * the recommend, tag and board loaders, and mIsCache records that the cache was already read.
 * Every pipeline is bound to the DESTROY lifecycle event, so results stop arriving once the
 * presenter is destroyed.
 */
package com.xiaomi.channel.microbroadcast.moments.presenter;

import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.preference.Prefs;
import com.base.lifecycle.BasePresenter2;
import com.base.log.MyLog;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.community.substation.module.FeedInfo;
import com.xiaomi.channel.microbroadcast.moments.model.BroadcastRsp;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetMyLikeBroadcastListRsp;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetRecommendBroadCastListRsp;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetTagMixListRsp;

import okio.ByteString;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 获取广播列表
 */
public class GetBroadcastPresenter extends BasePresenter2 {

    private static final String TAG = "GetBroadcastPresenter";
    /**
     * Page size passed to the repository by getMyLikeBroadcastList, which pages by offset rather
     * than by cursor.
     */
    private static final int MY_LIKE_LIMIT = 20;
    /**
     * Failure code sent by asyncGetBroadcastCache when no cache could be read, distinguishing a
     * cache miss from request failures, which pass 0.
     */
    public static final int SCROLL_TOP_AND_REFRESH_RETURN_CODE = 321;
    IBroadcastView mIBroadcastView;
    /**
     * Every list loader unsubscribes this before assigning a new request, so paging or switching
     * sources drops the earlier result.
     */
    private Subscription mSubscription;
    /**
     * Kept apart from mSubscription so that loading the cache and loading from the network do not
     * cancel each other.
     */
    private Subscription mLoadCacheSubscription;
    /**
     * Written only on the io thread after a response with return code 0; tag and board loads set
     * it to null on pull-to-refresh, while the recommend loader reuses whatever cursor was last
     * stored.
     */
    ByteString mPageParam;
    /**
     * When true, getBroadcastList uses the person-page repository call, the cache is neither read
     * nor written, and feeds are not marked as confirmed friends.
     */
    boolean isForPersonPage;
    /**
     * Set by getBroadcastCache once it passes its guards and cleared when getBroadcastList gets a
     * network response; while true, the cache is not read again and a cached result is not written
     * back.
     */
    boolean mIsCache = false;

    public GetBroadcastPresenter(IBroadcastView iBroadcastView) {
        mIBroadcastView = iBroadcastView;
    }

    public GetBroadcastPresenter(IBroadcastView iBroadcastView, boolean isForPersonPage) {
        mIBroadcastView = iBroadcastView;
        this.isForPersonPage = isForPersonPage;
    }


    /**
     * 获取广播列表
     */
    public void getBroadcastList(final long uid, final long start, final int dataType) {
        // Fetches the main or person-page feed, falls back to the cache when the network returns
        // null, and writes a first-page network result to the cache.
        MyLog.debugWithTag(TAG, " getBroadcastList " + uid + " start: " + start + " for personPage: " + isForPersonPage);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }

        mSubscription = Observable.create(new Observable.OnSubscribe<BroadcastRsp>() {
            @Override
            public void call(Subscriber<? super BroadcastRsp> subscriber) {
                BroadcastRsp broadcastRsp;
                // The person-page call also sends the signed-in account's uid from
                // UserAccountManager along with the target uid.
                if (isForPersonPage) {
                    broadcastRsp = GetBroadcastRepository.getBroadcastListAtPersonPage(uid, start, UserAccountManager.getInstance().getUid(), dataType);
                } else {
                    broadcastRsp = GetBroadcastRepository.getBroadcastList(uid, start, dataType);
                    // With a default of 0 the first call always stores the time; afterwards the
                    // stored value is overwritten on each main-feed request unless it lies in the
                    // future.
                    if (Prefs.getLong3(GlobalData.getApplication(), "pre_key_feed_last_update_time", 0L)
                            < System.currentTimeMillis()) {
                        MyLog.infoWithTag(TAG, " GetNewFeedsPresenter updateData set time : " + System.currentTimeMillis());
                        Prefs.putLong3(GlobalData.getApplication(), "pre_key_feed_last_update_time", System.currentTimeMillis());

                    }
                    // Reported for every main-feed request, whether or not a response came back.
                    ProtoRequestSender.report("", "pull_broadcast");
                }

                // The fallback itself yields null on the person page, when the cache was already
                // read, or when the cache belongs to another uid.
                if (broadcastRsp == null) {
                    broadcastRsp = getBroadcastCache();
                } else {
                    mIsCache = false;
                }

                if (broadcastRsp != null) {
                    subscriber.onNext(broadcastRsp);
                    // Only the first page is saved, and only if it came from the network: start 0
                    // with a fresh response is saved, start 20 is not, and a cached result
                    // (mIsCache true) is not written back.
                    if (start == 0 && !mIsCache) {
                        saveBroadcastCache(broadcastRsp);
                    }
                    subscriber.onCompleted();
                } else {
                    // Reached only when both the network and the cache produced nothing; the view
                    // then gets failure code 0.
                    subscriber.onError(new Throwable("getBroadcastList null "));
                }
            }
        })
                .subscribeOn(Schedulers.io()).compose(this.<BroadcastRsp>bindUntilEvent(BasePresenter2.LifecycleEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BroadcastRsp>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                MyLog.warnWithTag(TAG, "getBroadcastList failed = " + e.toString());
                if (mIBroadcastView != null) {
                    mIBroadcastView.onGetBroadcastListFail(0);
                }
            }

            @Override
            public void onNext(BroadcastRsp rsp) {
                MyLog.warnWithTag(TAG, "getBroadcastList onNext");

                // A response with return code 5006 is passed to the view as a failure carrying
                // that code instead of as a list.
                if (rsp.getRetCode() == 5006 && mIBroadcastView != null) {
                    mIBroadcastView.onGetBroadcastListFail(rsp.getRetCode());
                    return;
                }

                // Every feed in the main feed is flagged as a confirmed friend before display;
                // person-page feeds are left unchanged.
                if (!isForPersonPage) {
                    for (FeedInfo i : rsp.getFeedList()) {
                        i.setConfirmFriend(true);
                    }
                }

                if (mIBroadcastView != null) {
                    mIBroadcastView.onGetBroadcastListSuccess(rsp);
                }
            }
        });
    }

    /**
     * Fetches the recommended feed for a channel, paging with mPageParam; unlike the tag and board
     * loaders it never clears the cursor itself.
     */
    public void getRecommendBroadcastList(final long uid, final long start, final boolean isFirstRefresh, final boolean isPullRefresh, final int channelId, final String cmd) {

        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        MyLog.infoWithTag(TAG, "getRecommendBroadcastList  " + uid + " channelId  cmd " + cmd);
        mSubscription = Observable.create(new Observable.OnSubscribe<BroadcastRsp>() {
            @Override
            public void call(Subscriber<? super BroadcastRsp> subscriber) {
                // 0: 首次刷新, 1: 下拉刷新, 2: 加载更多
                int orderType;
                // isFirstRefresh true gives 0 whatever isPullRefresh is; false with pull gives 1;
                // false without pull gives 2.
                if (!isFirstRefresh) {
                    if (isPullRefresh) {
                        orderType = 1;
                    } else {
                        orderType = 2;
                    }
                } else {
                    orderType = 0;
                }
                GetRecommendBroadCastListRsp rsp = GetBroadcastRepository.getRecommendBroadcastList(uid, mPageParam, orderType, channelId, cmd);
                // A null response and any return code other than 0 are both treated as failure,
                // and the view gets code 0.
                if (rsp != null && rsp.getRetCode() == 0) {
                    BroadcastRsp rsp1 = new BroadcastRsp(rsp);
                    rsp1.setOrderType(orderType);
                    // The cursor is stored only if this request has not been unsubscribed, so a
                    // request replaced by a newer call does not move the newer call's cursor.
                    if (!subscriber.isUnsubscribed()) mPageParam = rsp.getParam();
                    subscriber.onNext(rsp1);
                } else {
                    MyLog.warnWithTag(TAG, "getRecommendBroadcastList  response is null ");
                    subscriber.onError(new Throwable("getRecommendBroadcastList  response is null "));
                }
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io()).compose(this.<BroadcastRsp>bindUntilEvent(BasePresenter2.LifecycleEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BroadcastRsp>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                MyLog.warnWithTag(TAG, "getRecommendBroadcastList onError " + e.getMessage());
                e.printStackTrace();
                if (mIBroadcastView != null) {
                    mIBroadcastView.onGetBroadcastListFail(0);
                }
            }

            @Override
            public void onNext(BroadcastRsp rsp) {
                MyLog.warnWithTag(TAG, "getRecommendBroadcastList onNext ");
                if (mIBroadcastView != null) {
                    mIBroadcastView.onGetBroadcastListSuccess(rsp);
                }
            }
        });

    }

    /**
     * 获取标签相关的feed
     */
    public void getTagBroadcastList(final long uid, final int type, final String tag, final int sortType, final boolean isPullToRefresh) {
        // An empty tag returns before the unsubscribe below, so the previous request keeps running
        // and the view receives no callback.
        if (TextUtils.isEmpty(tag)) { //传递参数错误
            return;
        }
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        MyLog.warnWithTag(TAG, "getTagBroadcastList  " + uid);
        mSubscription = Observable.create(new Observable.OnSubscribe<BroadcastRsp>() {
            @Override
            public void call(Subscriber<? super BroadcastRsp> subscriber) {
                // The reset runs on the io thread when the request starts, not at call time, so it
                // is skipped if the request is cancelled first.
                if (isPullToRefresh) { //下拉刷新的话。就重置翻页起点，否则使用上一次获取到的
                    mPageParam = null;
                }
                // Tag responses report success through getRet rather than getRetCode, and supply
                // the next cursor through getCursor.
                GetTagMixListRsp rsp = GetBroadcastRepository.getTagMixListReq(uid, mPageParam, type, tag, sortType);
                if (rsp != null && rsp.getRet() == 0) {
                    BroadcastRsp rsp1 = new BroadcastRsp(rsp);
                    MyLog.infoWithTag(TAG, "getTagMixList sortType = " + sortType + " hasMore = " + rsp1.getHasMore());
                    MyLog.infoWithTag(TAG, "getTagMixList  = " + rsp1.toString());
                    // The cursor is stored only when ret is 0 and this request is still current.
                    if (!subscriber.isUnsubscribed()) mPageParam = rsp.getCursor();
                    subscriber.onNext(rsp1);
                } else {
                    MyLog.warnWithTag(TAG, "getTagBroadcastList  response is null ");
                    subscriber.onError(new Throwable("getTagBroadcastList  response is null "));
                }
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io()).compose(this.<BroadcastRsp>bindUntilEvent(BasePresenter2.LifecycleEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BroadcastRsp>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                MyLog.warnWithTag(TAG, "getTagBroadcastList onError " + e.getMessage());
                e.printStackTrace();
                if (mIBroadcastView != null) {
                    mIBroadcastView.onGetBroadcastListFail(0);
                }
            }

            @Override
            public void onNext(BroadcastRsp rsp) {
                MyLog.warnWithTag(TAG, "getTagBroadcastList onNext ");
                if (mIBroadcastView != null) {
                    mIBroadcastView.onGetBroadcastListSuccess(rsp);
                }
            }
        });
    }

    /**
     * 获取板块下的feed
     */
    public void getBoardList(final long uid, final int type, final String tag, final int sortType, final boolean isPullToRefresh) {
        // Same flow as getTagBroadcastList but through getBoardReq; because mPageParam is shared,
        // the cursor sent here is whichever tag, board or recommend response stored one last
        // unless pull-to-refresh clears it.
        if (TextUtils.isEmpty(tag)) { //传递参数错误
            return;
        }
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        MyLog.debugWithTag(TAG, "getTagBroadcastList  " + uid);
        mSubscription = Observable.create(new Observable.OnSubscribe<BroadcastRsp>() {
            @Override
            public void call(Subscriber<? super BroadcastRsp> subscriber) {
                if (isPullToRefresh) { //下拉刷新的话。就重置翻页起点，否则使用上一次获取到的
                    mPageParam = null;
                }
                GetTagMixListRsp rsp = GetBroadcastRepository.getBoardReq(uid, mPageParam, type, tag, sortType);
                if (rsp != null && rsp.getRet() == 0) {
                    BroadcastRsp rsp1 = new BroadcastRsp(rsp);
                    MyLog.infoWithTag(TAG, "getTagMixList sortType = " + sortType + " hasMore = " + rsp1.getHasMore());
                    MyLog.infoWithTag(TAG, "getTagMixList  = " + rsp1.toString());
                    if (!subscriber.isUnsubscribed()) mPageParam = rsp.getCursor();
                    subscriber.onNext(rsp1);
                } else {
                    MyLog.warnWithTag(TAG, "getTagBroadcastList  response is null ");
                    subscriber.onError(new Throwable("getTagBroadcastList  response is null "));
                }
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io()).compose(this.<BroadcastRsp>bindUntilEvent(BasePresenter2.LifecycleEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BroadcastRsp>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                MyLog.warnWithTag(TAG, "getTagBroadcastList onError " + e.getMessage());
                e.printStackTrace();
                if (mIBroadcastView != null) {
                    mIBroadcastView.onGetBroadcastListFail(0);
                }
            }

            @Override
            public void onNext(BroadcastRsp rsp) {
                MyLog.warnWithTag(TAG, "getTagBroadcastList onNext ");
                if (mIBroadcastView != null) {
                    mIBroadcastView.onGetBroadcastListSuccess(rsp);
                }
            }
        });
    }

    /**
     * 获取我的喜欢
     */
    public void getMyLikeBroadcastList(final long uid, final long start, final int type) {

        // Pages by the caller's start offset with MY_LIKE_LIMIT items per page and does not read
        // or write mPageParam.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        MyLog.debugWithTag(TAG, "getMyLikeBroadcastList  " + uid + ", start: " + start);
        mSubscription = Observable.create(new Observable.OnSubscribe<BroadcastRsp>() {
            @Override
            public void call(Subscriber<? super BroadcastRsp> subscriber) {
                GetMyLikeBroadcastListRsp rsp = GetBroadcastRepository.getMyLikeBroadcastList(uid, start, MY_LIKE_LIMIT, type);
                if (rsp != null && rsp.getRet() == 0) {
                    BroadcastRsp rsp1 = new BroadcastRsp(rsp);
                    subscriber.onNext(rsp1);
                } else {
                    // When a response did arrive, its return code is appended to the log and error
                    // text; for a null response an empty string is appended.
                    MyLog.warnWithTag(TAG, "getMyLikeBroadcastList  response is null " + (rsp != null ? rsp.getRet() : ""));
                    subscriber.onError(new Throwable("getMyLikeBroadcastList  response is null " + (rsp != null ? rsp.getRet() : "")));
                }
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io()).compose(this.<BroadcastRsp>bindUntilEvent(BasePresenter2.LifecycleEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BroadcastRsp>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                MyLog.warnWithTag(TAG, "getMyLikeBroadcastList onError " + e.getMessage());
                e.printStackTrace();
                if (mIBroadcastView != null) {
                    mIBroadcastView.onGetBroadcastListFail(0);
                }
            }

            @Override
            public void onNext(BroadcastRsp rsp) {
                MyLog.warnWithTag(TAG, "getMyLikeBroadcastList onNext ");
                if (mIBroadcastView != null) {
                    mIBroadcastView.onGetBroadcastListSuccess(rsp);
                }
            }
        });
    }

    /**
     * 保存广播列表缓存
     */
    final void saveBroadcastCache(BroadcastRsp rsp) {
        // Serializes the whole response to the cache file, then records the current uid in prefs
        // as the cache owner; the owner is written only after writeObject succeeds, and an
        // IOException, including a non-serializable response, is logged and leaves the earlier
        // owner in place.
        if (!isForPersonPage && rsp != null) {
            File file = getBroadcastCacheFile();

            ObjectOutputStream out = null;
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                out = new ObjectOutputStream(fos);
                out.writeObject(rsp);
                Prefs.putLong3(GlobalData.getApplication(), "pre_key_is_exist_broadcast_cache",
                        UserInfoManager2.getInstance().getUid());
                MyLog.infoWithTag(TAG, "save broadcast cache");
            } catch (IOException e1) {
                e1.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }

                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Reads the cache off the main thread; because getBroadcastCache sets mIsCache, a later
     * getBroadcastList will not fall back to the cache until a network response clears that flag.
     */
    public void asyncGetBroadcastCache() {
        if (mLoadCacheSubscription != null && !mLoadCacheSubscription.isUnsubscribed()) {
            mLoadCacheSubscription.unsubscribe();
        }

        mLoadCacheSubscription = Observable.<BroadcastRsp>create(subscriber -> {
            BroadcastRsp broadcastRsp = getBroadcastCache();
            if (broadcastRsp != null) {
                subscriber.onNext(broadcastRsp);
                subscriber.onCompleted();
            } else {
                subscriber.onError(new Throwable("get broadcast cache null "));
            }
        })
                .subscribeOn(Schedulers.io()).compose(this.<BroadcastRsp>bindUntilEvent(BasePresenter2.LifecycleEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BroadcastRsp>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                MyLog.warnWithTag(TAG, "get broadcast cache onError " + e.getMessage());
                e.printStackTrace();
                if (mIBroadcastView != null) {
                    mIBroadcastView.onGetBroadcastListFail(SCROLL_TOP_AND_REFRESH_RETURN_CODE);
                }
            }

            @Override
            public void onNext(BroadcastRsp rsp) {
                MyLog.warnWithTag(TAG, "get broadcast cache onNext");
                // Applies the same 5006 handling as getBroadcastList, but cached feeds are passed
                // on without the confirmed-friend flag being set here.
                if (rsp.getRetCode() == 5006) {
                    if (mIBroadcastView != null) {
                        mIBroadcastView.onGetBroadcastListFail(rsp.getRetCode());
                    }
                    return;
                }

                if (mIBroadcastView != null) {
                    mIBroadcastView.onGetBroadcastListSuccess(rsp);
                }
            }
        });
    }

    /**
     * 读取上次保存的广播列表缓存
     */
    final BroadcastRsp getBroadcastCache() {
        // Person-page presenters never use the cache, and a cache already read by this presenter
        // is not read a second time.
        if (isForPersonPage || mIsCache) {
            return null;
        }

        // The default of -1 means no cache was ever saved; a cache saved by uid 100 is ignored
        // after switching to uid 200, because the stored owner no longer matches.
        if (Prefs.getLong3(GlobalData.getApplication(), "pre_key_is_exist_broadcast_cache", -1L) != UserInfoManager2.getInstance().getUid()) {
            return null;
        }

        // Set before the file is opened, so a missing file or a failed read still counts as a read
        // and later calls return null.
        mIsCache = true;

        File file = getBroadcastCacheFile();

        ObjectInputStream in = null;
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(file);
            in = new ObjectInputStream(fin);
            MyLog.infoWithTag(TAG, "get broadcast cache");
            // The finally block still closes both streams after this return; a read or class error
            // falls through to the null return below.
            return (BroadcastRsp) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * A single fixed file in the app's internal files directory is shared by all accounts; the
     * owner uid kept in prefs decides whose cache it is.
     */
    private static File getBroadcastCacheFile() {
        return new File(GlobalData.getApplication().getFilesDir(), "broadcastListCache");
    }
}
