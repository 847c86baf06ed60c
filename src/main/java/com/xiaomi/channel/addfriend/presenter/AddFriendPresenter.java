/*
 * Runs friend-related work off the main thread with RxJava and delivers results to ResultCallback
 * listeners on the Android main thread. Sending an add request calls the remote API and, on a
 * success code, writes a notification authored by the current user to the local repository and
 * announces it through EventBus. Blocking, profile loading and contact-name lookup follow the same
 * pattern: work on the io scheduler, callback on the main thread. Three of the calls keep their
 * Subscription in a field, so a repeated call cancels the previous one and destroy cancels
 * whatever is left.
 */
package com.xiaomi.channel.addfriend.presenter;

import android.text.TextUtils;
import android.util.Pair;

import com.base.app.GlobalData;
import com.base.callback.DataObtainListener;
import com.base.callback.ResultCallback;
import com.base.lifecycle.BasePresenter2;
import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.buddycache.RelationApi;
import com.mi.live.data.homepage.HomepageLoader;
import com.mi.live.data.model.DaoWrapper;
import com.mi.live.data.profile.UserProfile;
import com.evteria.live.communication.PhoneContacts.sync.ContactUtils;
import com.evteria.live.communication.notification.manager.FollowNotificationRepository;
import com.evteria.live.dao.NewFollowerNotification;
import com.evteria.live.dao.RoomInfo;
import com.evteria.live.main.R;
import com.xiaomi.channel.addfriend.api.AddFriendApi;
import com.xiaomi.channel.addfriend.manager.NewFriendsNotifyManager;

import java.util.HashMap;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AddFriendPresenter extends BasePresenter2 {
    private final static String TAG = "AddFriendPresenter";
    /**
     * Each of these three fields holds the subscription from the latest call of its method, so the
     * next call or destroy can cancel it.
     */
    private Subscription addSubscription;
    private Subscription blockSubscription;
    private Subscription getContactNameSubscription;

    /**
     * Sends a friend request to targetUid on an io thread. listener.onObtain receives the result
     * code only when it is 0 or 7519. Any other code, or an exception, leaves the listener
     * uncalled, so callers get no callback on failure.
     */
    public void sendAddRequest(final long targetUid, final String addReason, final int addResource, final ResultCallback<Integer> listener) {
        // Cancelling the previous request first means only the latest request's result can reach
        // the listener, though the cancelled request's API call may already have run.
        if (addSubscription != null && !addSubscription.isUnsubscribed()) {
            addSubscription.unsubscribe();
            addSubscription = null;
        }

        addSubscription = Observable.fromCallable(new Callable<Pair<Integer, Long>>() {
            @Override
            public Pair<Integer, Long> call() {
                // result.first is the code checked below, and result.second becomes the
                // notification's expire time.
                Pair<Integer, Long> result = AddFriendApi.sendAddRequest(targetUid, addReason, addResource);
                // 如果成功，要给自己插入一条消息
                NewFollowerNotification newFollowerNotification = new NewFollowerNotification();
                // Codes 0 and 7519 both store a local notification with the current user as
                // follower, self and user. They differ in the extra-info text, the action type (1
                // for code 0, 2 for 7519) and the extra updates made for 7519.
                if (result.first == 0 || result.first == 7519) {
                    newFollowerNotification.setTargeterId(targetUid);
                    newFollowerNotification.setFollowerId(UserAccountManager.getInstance().getUuid());
                    newFollowerNotification.setSelfId(UserAccountManager.getInstance().getUuid());
                    newFollowerNotification.setRank(2);
                    newFollowerNotification.setTimestamp(System.currentTimeMillis());
                    // A null or empty reason falls back to the add_friend_already_send string, so
                    // the stored message is the caller's text only when one was given.
                    if (!TextUtils.isEmpty(addReason)) {
                        newFollowerNotification.setMessage(addReason);
                    } else {
                        newFollowerNotification.setMessage(GlobalData.getApplication().getResources().getString(R.string.add_friend_already_send));
                    }
                    newFollowerNotification.setFollowerAvatar("" + UserInfoManager2.getInstance().getAnchorLevel());
                    newFollowerNotification.setAvatar(UserInfoManager2.getInstance().getAnchorLevel());
                    newFollowerNotification.setUserId(UserAccountManager.getInstance().getUuid());
                    newFollowerNotification.setNick(UserInfoManager2.getInstance().getAvatarUrl());
                    newFollowerNotification.setType(1);
                    newFollowerNotification.setSourceId(addResource);
                    newFollowerNotification.setExtraInfo(result.first == 0 ? GlobalData.getApplication().getString(R.string.add_friend_wait) : GlobalData.getApplication().getString(R.string.deal_Added));
                    newFollowerNotification.setActionType(result.first == 0 ? 1 : 2);
                    newFollowerNotification.setExpireTime(result.second);
                    // The id is the uuid followed by the current millis as text: uuid 42 at 5000
                    // ms gives "425000".
                    newFollowerNotification.setNotifyId(UserAccountManager.getInstance().getUuid() + "" + System.currentTimeMillis());
                    // The row is persisted first and then posted wrapped in a DaoWrapper for
                    // EventBus subscribers.
                    FollowNotificationRepository.insertAddFriendsNotification(newFollowerNotification);
                    EventBus.getDefault().post(new DaoWrapper(newFollowerNotification));

                    // For 7519, a TimeHolder for the target is posted, and NewFriendsNotifyManager
                    // marks both this notification and the user/target pair with result 5.
                    if (result.first == 7519) {
                        // 对方是自己的好友
                        EventBus.getDefault().post(new DaoWrapper.TimeHolder(targetUid));
                        NewFriendsNotifyManager.getInstance().setDealResult(newFollowerNotification, 5);
                        NewFriendsNotifyManager.getInstance().setNotifyResult(UserAccountManager.getInstance().getUuid(), targetUid, 5);
                    }

                } else if (result.first == 7506) {
                    // Codes 7506 and 7518 only show a toast. The code is still returned, but the
                    // listener filter below drops it.
                    ToastHelper2.showResId(R.string.toast_add_failed_black);
                } else if (result.first == 7518) {
                    ToastHelper2.showResId(R.string.toast_add_failed_be_black_tip);
                }
                return result;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<Pair<Integer, Long>>() {
            @Override
            public void call(Pair<Integer, Long> result) {
                // The whole Pair is logged on the main thread, including codes the listener never
                // receives.
                MyLog.infoWithTag(TAG, "sendAddRequest result : " + result);
                if (listener != null && (result.first == 0 || result.first == 7519)) {
                    listener.onObtain(result.first);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Exceptions from the API call or the repository insert are only printed, and the
                // listener is not told.
                throwable.printStackTrace();
            }
        });


    }

    /**
     * Blocks targetUuid for myUuid on an io thread. It maps the boolean from RelationApi.block to
     * onObtain(0) when true and onFailed("") when false.
     */
    public void doPutOnBlockList(final long myUuid, final long targetUuid, final ResultCallback<Integer> listener) {
        if (blockSubscription != null && !blockSubscription.isUnsubscribed()) {
            blockSubscription.unsubscribe();
            blockSubscription = null;
        }
        // Emits exactly one value and then completes, so the subscription ends on its own after
        // the callback. The bindUntilEvent(DESTROY) step also drops it once the presenter's
        // lifecycle reaches DESTROY.
        blockSubscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                boolean result = RelationApi.block(myUuid, targetUuid);
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Boolean>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        MyLog.infoWithTag(TAG, "doPutOnBlockList result : " + result);

                        if (listener != null) {
                            if (result) {
                                listener.onObtain(0);
                            } else {
                                listener.onFailed("");
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    // An exception from the block call is swallowed, and the listener receives
                    // neither onObtain nor onFailed.
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * Passes timeStampLimit, last and the listener unchanged to NewFriendsNotifyManager. Results
     * arrive through that manager's own threading.
     */
    public void getNotifications(long timeStampLimit, long last, DataObtainListener<NewFollowerNotification> listener) {
        NewFriendsNotifyManager.getInstance().getNotifications(timeStampLimit, last, listener);
    }

    /**
     * Loads the profile for uuid with the second argument false and hands it to the listener on
     * the main thread. The subscription is not stored, so neither a repeated call nor destroy
     * cancels it, and load errors produce no callback.
     */
    public void requestRelation(long uuid, final ResultCallback<UserProfile> listener) {
        HomepageLoader.loadHomepage(uuid, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserProfile>() {
                               @Override
                               public void call(UserProfile useProfile) {
                                   if (listener != null) {
                                       listener.onObtain(useProfile);
                                   }
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {

                               }
                           }
                );
    }

    /**
     * Looks up uuid in the matched phone-contact map and passes that contact's title to the
     * listener. It passes null when the map is null or empty, or has no entry for uuid.
     */
    public void getContactNameTip(long uuid, final ResultCallback<String> listener) {
        // Because this observable never completes, cancelling here, in destroy or at DESTROY is
        // what ends a previous subscription.
        if (getContactNameSubscription != null && !getContactNameSubscription.isUnsubscribed()) {
            getContactNameSubscription.unsubscribe();
            getContactNameSubscription = null;
        }
        // Emits one value but never calls onCompleted. An exception in the lookup is logged and
        // the listener gets null, as when there is no match.
        getContactNameSubscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                HashMap<Long, RoomInfo> mMatchedContacts = ContactUtils.getMatchedContacts();
                if (mMatchedContacts != null && mMatchedContacts.size() > 0) {
                    // The long uuid is boxed to Long for the lookup, matching the map's Long key
                    // type.
                    RoomInfo roomInfo = mMatchedContacts.get(uuid);
                    if (roomInfo != null) {
                        subscriber.onNext(roomInfo.getTitle());
                    } else {
                        subscriber.onNext(null);
                    }
                } else {
                    subscriber.onNext(null);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .compose(this.<String>bindUntilEvent(LifecycleEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        if (listener != null) {
                            listener.onObtain(s);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        MyLog.infoWithTag(TAG, "getContactNameTip error : " + throwable);
                        if (listener != null) {
                            listener.onObtain(null);
                        }
                    }
                });

    }

    /**
     * Runs the base destroy first, then cancels and nulls the three stored subscriptions. Work
     * started by requestRelation is not cancelled here.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (addSubscription != null && !addSubscription.isUnsubscribed()) {
            addSubscription.unsubscribe();
            addSubscription = null;
        }
        if (blockSubscription != null && !blockSubscription.isUnsubscribed()) {
            blockSubscription.unsubscribe();
            blockSubscription = null;
        }

        if (getContactNameSubscription != null && !getContactNameSubscription.isUnsubscribed()) {
            getContactNameSubscription.unsubscribe();
            getContactNameSubscription = null;
        }

    }
}
