/*
 * Runs profile-page actions against relation and group services: blocking and unblocking a user,
 * muting a group member, promoting or dismissing an admin, removing a member, and fetching a
 * member's group info. Each method builds an RxJava Observable that does its work on the io
 * scheduler and delivers on the Android main thread. Each subscription is bound to the presenter's
 * DESTROY event. The view is held only weakly, and every result callback checks it again before
 * reporting through IAddBlackListView.
 */
package com.xiaomi.channel.personalpage.module.post;

import com.base.lifecycle.BasePresenter2;
import com.evteria.live.communication.group.data.GroupDataManager;
import com.evteria.live.communication.group.data.GroupLocalDataStore;
import com.evteria.live.communication.group.data.GroupManageServerDataStore;
import com.evteria.live.communication.group.data.model.GroupMemberModel;
import com.mi.live.data.buddycache.RelationApi;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PersonPageSettingPresenter extends BasePresenter2 {
    public static int EVENT_SET_MANAGER = 1;
    public static int EVENT_CANCEL_MANAGER = 2;
    /**
     * A weak reference, so the presenter does not keep the view alive; when get() returns null the
     * view is gone and results are dropped.
     */
    WeakReference<IAddBlackListView> mViewRef;

    public PersonPageSettingPresenter(IAddBlackListView view) {
        mViewRef = new WeakReference<>(view);
    }

    public void doRemoveBlock(long myUuid, long targetUuid) {
        // If the view is already gone, no request is sent at all.
        if (mViewRef == null || mViewRef.get() == null) {
            return;
        }
        // The emitter calls the blocking unblock request once, emits its boolean result and
        // completes; subscribeOn moves that work off the caller's thread.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onNext(RelationApi.unblock(myUuid, targetUuid));
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Boolean>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(new Action1<Boolean>() {

                               @Override
                               public void call(Boolean success) {
                                   if (null == mViewRef || null == mViewRef.get()) {
                                       return;
                                   }
                                   // Only a true result reaches the view; a false result and an
                                   // error both end without any callback.
                                   if (success) {
                                       mViewRef.get().onRemoveBlockSuccess();
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (null == mViewRef || null == mViewRef.get()) {
                                    return;
                                }

                            }
                        });
    }


    public void doPutOnBlockList(long myUuid, long targetUuid) {
        // Same early exit as doRemoveBlock: without a live view the block request is never made.
        if (mViewRef == null || mViewRef.get() == null) {
            return;
        }
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // Runs on the io thread and emits the single boolean returned by the block
                // request.
                subscriber.onNext(RelationApi.block(myUuid, targetUuid));
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Boolean>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(new Action1<Boolean>() {

                               @Override
                               public void call(Boolean success) {
                                   if (null == mViewRef || null == mViewRef.get()) {
                                       return;
                                   }
                                   // As with unblocking, only success is reported; the error
                                   // handler below does nothing.
                                   if (success) {
                                       mViewRef.get().onPutBlockSuccess();
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                            }
                        });
    }

    public void setForbidList(long uuid, long groupId, Long targetUuid, boolean needForbidden) {
        // Zero is sent when lifting the mute; muting sends 24*60*60*1000 = 86,400,000, the number
        // of milliseconds in one day.
        int forbidSpeakTime = 0;
        if (needForbidden) {
            forbidSpeakTime = 24 * 60 * 60 * 1000;
        }
        PersonPageSettingPresenter self = this;
        // The target is wrapped in a one-element list, so this call mutes or unmutes exactly one
        // member.
        GroupManageServerDataStore.setForbidList(uuid, groupId, Collections.singletonList(targetUuid)
                , 1, forbidSpeakTime).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Boolean>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(isSuccess -> {
                    if (self.mViewRef == null || self.mViewRef.get() == null) {
                        return;
                    }
                    if (isSuccess) {
                        self.mViewRef.get().sendSuccess(targetUuid);
                    } else {
                        self.mViewRef.get().sendFail();
                    }
                }, (throwable) -> {
                    if (self.mViewRef == null || self.mViewRef.get() == null) {
                        return;
                    }
                    self.mViewRef.get().sendFail();
                });
    }

    /**
     * role is forwarded unchanged to the server and to both callbacks, so the view can tell
     * whether a promotion or a dismissal succeeded or failed.
     */
    public void sendPromoteOrDismissAdminReq(long ownerId, long groupId, Long memberId, int role) {
        PersonPageSettingPresenter self = this;
        GroupManageServerDataStore.promoteOrDismissAdmin(ownerId, groupId,
                Collections.singletonList(memberId), role)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Boolean>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(isSuccess -> {
                    if (self.mViewRef == null || self.mViewRef.get() == null) {
                        return;
                    }
                    if (isSuccess) {
                        self.mViewRef.get().setAdminSucc(role);
                    } else {
                        self.mViewRef.get().setAdminFailed(role);
                    }
                }, (throwable) -> {
                    // The error is printed before the failure is reported, so it is logged even
                    // when the view is already gone.
                    throwable.printStackTrace();
                    if (self.mViewRef == null || self.mViewRef.get() == null) {
                        return;
                    }
                    self.mViewRef.get().setAdminFailed(role);
                });
    }

    /**
     * No view check is made up front, so the server removal and the local delete run even if the
     * view has already gone; only the final callback is skipped.
     */
    public void removeGroupMember(long ownerId, Long memberId, long groupId) {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // The local copy is deleted only when the server reports the removal succeeded.
                boolean success = GroupManageServerDataStore.removeGroupMembers(ownerId, Collections.singletonList(memberId), groupId, 2);
                if (success) {
                    GroupLocalDataStore.deleteMember(groupId, Collections.singletonList(memberId));
                }
                // The server's result is emitted whether or not a local delete happened.
                subscriber.onNext(success);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Boolean>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(new Action1<Boolean>() {
                               @Override
                               public void call(Boolean success) {
                                   if (null == mViewRef || null == mViewRef.get()) {
                                       return;
                                   }
                                   // A false result gives the view no callback, and an error is
                                   // only printed.
                                   if (success) {
                                       mViewRef.get().onRemoveGroupMemberSuccess();
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
    }


    public void getMemInfoInGroup(long groupId, long uuid) {
        Observable
                .fromCallable(new Callable<GroupMemberModel>() {
                    @Override
                    public GroupMemberModel call() {
                        return GroupDataManager.fetchMemberInfo(groupId, uuid);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<GroupMemberModel>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(new Action1<GroupMemberModel>() {
                    @Override
                    public void call(GroupMemberModel memberModel) {
                        if (null == mViewRef || null == mViewRef.get()) {
                            return;
                        }
                        // The fetched model is passed to the view as returned, without any further
                        // checks.
                        mViewRef.get().onObtainMemberInfo(memberModel);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }


    /**
     * Callbacks the presenter invokes on the main thread: the block, unblock and member-removal
     * methods report success only, sendSuccess and sendFail answer setForbidList, the admin pair
     * answers sendPromoteOrDismissAdminReq with the requested role, and onObtainMemberInfo answers
     * getMemInfoInGroup.
     */
    public interface IAddBlackListView {
        void onRemoveBlockSuccess();

        void onPutBlockSuccess();

        void onRemoveGroupMemberSuccess();

        void sendSuccess(Long uuid);

        void sendFail();

        void setAdminSucc(int role);

        void setAdminFailed(int role);

        void onObtainMemberInfo(GroupMemberModel memberModel);
    }
}
