/*
 * Keeps one shared instance that runs follow-notification work off the main thread. Most of its
 * public methods wrap a repository or network call in Observable.fromCallable, run it on the
 * RxJava io scheduler and handle the outcome on the Android main thread. List reads go to a
 * DataObtainListener, while agree, agreeWithFeed and reply report integer codes through a
 * ResultCallback and, on success, post events on the default EventBus. A separate in-memory map
 * keyed by AddFriendSuccKey holds an integer per pair of user ids; setNotifyResult fills it and
 * clearMap empties it. The remaining methods only print errors and return nothing to the caller.
 */
package com.xiaomi.channel.addfriend.manager;

import android.util.Pair;

import com.base.app.GlobalData;
import com.base.callback.DataObtainListener;
import com.base.callback.ResultCallback;
import com.base.log.MyLog;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.model.DaoWrapper;
import com.evteria.live.communication.notification.NotificationCloud;
import com.evteria.live.communication.notification.manager.FollowNotificationRepository;
import com.evteria.live.dao.NewFollowerNotification;
import com.evteria.live.main.R;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.addfriend.api.AddFriendApi;
import com.xiaomi.channel.addfriend.model.AddFriendSuccKey;
import com.xiaomi.channel.nearby.NearbyFeedApi;
import com.xiaomi.channel.proto.NearbyFeeds.AcceptGreetRsp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 加好友，通知管理层
 */

public class NewFriendsNotifyManager {
    private final static String TAG = "NewFriendsNotifyManager";

    /**
     * Created eagerly when the class initializes, and the private constructor below blocks other
     * instances, so every caller shares this object and its map.
     */
    private final static NewFriendsNotifyManager sInstance = new NewFriendsNotifyManager();

    //<加好友key ,接受状态>
    private Map<AddFriendSuccKey, Integer> notifyResultMap = new HashMap<>();

    /**
     * No locking is needed because the JVM guarantees that static initialization runs once and is
     * visible to every thread.
     */
    public static NewFriendsNotifyManager getInstance() {
        return sInstance;
    }

    private NewFriendsNotifyManager() {

    }

    /**
     * Returns the live map rather than a copy, so callers' changes alter manager state; HashMap is
     * not synchronized, so callers on different threads must coordinate their access.
     */
    public Map<AddFriendSuccKey, Integer> getNotifyResultMap() {
        return notifyResultMap;
    }

    public void setNotifyResult(long zuid, long followeeUid, int code) {
        // Recreates the map if it is null, so the put below cannot throw.
        if (notifyResultMap == null) {
            notifyResultMap = new HashMap<>();
        }
        // A later call for the same id pair replaces the earlier code when the two keys compare
        // equal.
        AddFriendSuccKey key = new AddFriendSuccKey(zuid, followeeUid);
        notifyResultMap.put(key, code);
    }

    /**
     * Empties the existing map instead of replacing it, so a reference obtained earlier from
     * getNotifyResultMap also sees it empty.
     */
    public void clearMap() {
        if (notifyResultMap == null) {
            return;
        }
        notifyResultMap.clear();
    }

    /**
     * loadMore plays no part in the query; it is only passed back to the listener so the caller
     * can tell which request the list answers. On error the listener is never called.
     */
    public void getNewFriendsNotify(final boolean loadMore, final DataObtainListener<NewFollowerNotification> listener) {
        Observable.fromCallable(new Callable<List<NewFollowerNotification>>() {
            @Override
            public List<NewFollowerNotification> call() {
                return FollowNotificationRepository.queryLatestNotifies();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<NewFollowerNotification>>() {
                    @Override
                    public void call(List<NewFollowerNotification> sugars) {
                        if (listener != null) {
                            // The first argument is always null, and the list may be null or empty
                            // just as the repository returns it.
                            listener.onObtain(null, sugars, loadMore);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Sends the agree request on the io thread; the returned code decides the path: null or
     * negative means failure, any other value reaches onObtain, and only 0 also posts a TimeHolder
     * for the other user.
     */
    public void agree(final NewFollowerNotification notification, final ResultCallback<Integer> listener) {
        Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                return AddFriendApi.sendAgreeRequest(notification);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // A null result and a negative code both give onFailed with an empty
                        // message; positive codes count as obtained but post no event.
                        if (integer == null || integer < 0) {
                            if (listener != null) {
                                listener.onFailed("");
                            }
                            return;
                        }
                        // The listener hears the code before the event below is posted.
                        if (listener != null) {
                            listener.onObtain(integer);
                        }
                        if (integer == 0) {
                            long uid = 0;
                            // Picks the other party of the notification: if the current user is
                            // the target, the follower is used, otherwise the target. Example: uid
                            // 100, target 100, follower 200 gives 200; with target 300 it gives
                            // 300.
                            if (UserAccountManager.getInstance().getUid() == notification.getTargetId()) {
                                uid = notification.getFollowerId();
                            } else {
                                uid = notification.getTargetId();
                            }
                            DaoWrapper.TimeHolder t = new DaoWrapper.TimeHolder(uid);
                            EventBus.getDefault().post(t);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Exceptions report the throwable's localized message, which can be null.
                        throwable.printStackTrace();
                        if (listener != null) {
                            listener.onFailed(throwable.getLocalizedMessage());
                        }
                    }
                });
    }

    /**
     * Passes every argument, plus the current user id from UserInfoManager2, to
     * NearbyFeedApi.acceptGreet on the io thread. A null response gives onFailed(""); any other
     * response passes its code to onObtain, whatever that code is.
     */
    public void agreeWithFeed(long targetId, long zuid, String feeId, String feedIdx, int source, boolean agree, String data, final ResultCallback<Integer> listener) {
        Observable.fromCallable(() -> {
            AcceptGreetRsp rsp = NearbyFeedApi.acceptGreet(UserInfoManager2.getInstance().getUserId(), targetId, zuid, feeId, feedIdx, source, agree, data);
            return rsp;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rsp -> {
                    if (rsp == null) {
                        if (listener != null) {
                            listener.onFailed("");
                        }
                        return;
                    }
                    if (listener != null) {
                        listener.onObtain(rsp.code);
                    }
                    // code 7519 is handled the same way as success
                    if (rsp.code == 0 || rsp.code == 7519) {
                        // Runs only on the success codes, on the main thread: it sends the
                        // statistics event, posts a TimeHolder for targetId and asks the
                        // repository to update that user's status.
                        ProtoRequestSender.send("", "nearby_moment_build_relationship");
                        long uid = targetId;
                        DaoWrapper.TimeHolder t = new DaoWrapper.TimeHolder(uid);
                        EventBus.getDefault().post(t);
                        FollowNotificationRepository.updateStatusAsync(targetId);
                    }
                }, e -> {
                    // Unlike agree, an exception here reports an empty message rather than the
                    // throwable's text.
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onFailed("");
                    }
                });

    }

    /**
     * On code 0, a local reply record is stored and a DaoWrapper event is posted before the
     * listener hears the result. An exception is reported as onFailed with the throwable's
     * message.
     */
    public void reply(final String content, final NewFollowerNotification notification, final ResultCallback<Integer> listener) {
        // All of the reply work, including the local insert and the event post, runs on the io
        // thread, so EventBus subscribers receive the DaoWrapper on that thread unless they ask
        // for another.
        Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                Pair<Integer, Long> rspData = AddFriendApi.sendReplyRequest(content, notification);
                // A missing response becomes code 1, so the listener gets onObtain(1) rather than
                // onFailed.
                if (rspData == null) {
                    return 1;
                }
                int code = rspData.first;
                if (code == 0) {
                    // The copied type, avatar and nickname are overwritten a few lines below, so
                    // the stored record keeps only the ids and source of the original.
                    NewFollowerNotification notify = new NewFollowerNotification();
                    notify.setTargetId(notification.getTargetId());
                    notify.setFollowerId(notification.getFollowerId());
                    notify.setType(notification.getType());
                    notify.setSource(notification.getSource());
                    notify.setAvatar(notification.getAvatar());
                    notify.setNickname(notification.getNickname());
                    // Every stored reply gets type 2 and status 2, whatever the original
                    // notification had.
                    int type = 2;
                    notify.setType(type);

                    long ts = System.currentTimeMillis();
                    notify.setTimestamp(ts);
                    notify.setContent(content);
                    // Links the reply to the original by turning its record id into a string.
                    notify.setReplyTo("" + notification.getRecordId());
                    notify.setAvatar(UserInfoManager2.getInstance().getAvatar());
                    notify.setSenderId(UserAccountManager.getInstance().getUid());
                    notify.setNickname(UserInfoManager2.getInstance().getNickname());
                    notify.setStatus(2);
                    notify.setServerId(rspData.second);
                    // The key joins the uid and a fresh millisecond reading as text, e.g. uid 123
                    // at 1700 gives "1231700"; that reading is taken again and can differ from ts
                    // above.
                    notify.setKey(UserAccountManager.getInstance().getUid() + "" + System.currentTimeMillis());
                    MyLog.log(TAG, "reply post AddFriendsNotifyEvent");
                    FollowNotificationRepository.insertAddFriendsNotification(notify);
                    DaoWrapper notificationEvent = new DaoWrapper(notify);
                    EventBus.getDefault().post(notificationEvent);
                }
                // Any code, zero or not, reaches the listener through onObtain.
                return code;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        if (listener != null) {
                            listener.onObtain(integer);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        if (listener != null) {
                            listener.onFailed(throwable.getLocalizedMessage());
                        }
                    }
                });
    }

    /**
     * Resolves a status-dependent string through the application context on the io thread and
     * passes it, with the status, to refreshFollowNotification; nothing reports completion.
     */
    public void setDealResult(final NewFollowerNotification notification, final int statusCode) {
        Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() {
                int msg;
                // Statuses 3 and 6 get the notification_add_expired text; every other status gets
                // deal_positive.
                if (statusCode == 3 || statusCode == 6) {
                    msg = R.string.notification_add_expired;
                } else {
                    msg = R.string.deal_positive;
                }
                FollowNotificationRepository.refreshFollowNotification(notification, GlobalData.app().getString(msg), statusCode);
                return null;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    // The empty success handler exists so the error handler can be supplied; in
                    // RxJava 1, a subscribe call with no error handler raises
                    // OnErrorNotImplementedException on failure.
                    @Override
                    public void call(Object str) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Reads the records that match both ids; a null list is dropped silently, and loadMore is
     * always reported as false.
     */
    public void getNotifications(final long targetId, final long followerId, final DataObtainListener<NewFollowerNotification> listDataListener) {
        Observable.fromCallable(new Callable<List<NewFollowerNotification>>() {
            @Override
            public List<NewFollowerNotification> call() {
                return FollowNotificationRepository.queryNotifies(targetId, followerId);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<NewFollowerNotification>>() {
                    @Override
                    public void call(List<NewFollowerNotification> notificationList) {
                        if (notificationList != null) {
                            if (listDataListener != null) {
                                listDataListener.onObtain(null, notificationList, false);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Results come back only through the callback passed to fetchNotifications, not through this
     * subscription.
     */
    public void loadDataFromServer(final NotificationCloud.NotificationPageCallback listener) {
        Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() {
                // The 3 and 10 are fixed arguments. Because the callback is called by
                // fetchNotifications itself, observeOn below does not decide which thread it runs
                // on.
                NotificationCloud.fetchNotifications(3, 10, listener);
                return null;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object str) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Deletes through the repository on the io thread without touching notifyResultMap; the caller
     * gets no signal when the delete is done.
     */
    public void clearAllAddFriends() {
        Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() {
                FollowNotificationRepository.deleteAllNotifies();
                return null;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object str) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Removes the one given record in the background; failures are only printed.
     */
    public void deleteNotify(final NewFollowerNotification notification) {
        Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() {
                FollowNotificationRepository.deleteNotify(notification);
                return null;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object str) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Deletes the records tied to targetId; a read started right after may run before this delete
     * finishes, since both use the io pool with no ordering between them.
     */
    public void deleteNotifyBothWay(final long targetId) {
        Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() {
                FollowNotificationRepository.deleteNotifiesByUid(targetId);
                return null;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object str) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }
}
