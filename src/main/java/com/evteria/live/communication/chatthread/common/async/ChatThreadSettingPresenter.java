/*
 * Starts chat-thread setting changes (clearing single or group history, pinning, and
 * do-not-disturb) on the io scheduler. Their Boolean outcomes are delivered on the Android main
 * thread through ResultCallback. Each kind of operation owns one static Subscription slot.
 * Starting a new operation of that kind unsubscribes any run still in progress, so only the latest
 * request's callback fires. getNotDisturbSetting is the one synchronous method: it runs its cloud
 * query on the caller's thread.
 */
package com.evteria.live.communication.chatthread.common.async;

import com.base.log.MyLog;
import com.evteria.live.communication.chatthread.common.manager.ChatThreadCloudStore;
import com.xiaomi.channel.proto.MiTalkChatMessage.GetChatUserSettingResponse;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChatThreadSettingPresenter {

    /**
     * Slots are written by the starting methods on the caller's thread. ClearSingleSubscriber and
     * ClearGroupSubscriber set clearSubscription back to null when their run completes.
     */
    static Subscription topSubscription = null;
    static Subscription clearSubscription = null;
    static Subscription noDisturbSubscription = null;

    /**
     * onResult is called on the main thread, because every chain here uses
     * observeOn(AndroidSchedulers.mainThread()).
     */
    public interface ResultCallback {
        void onResult(boolean result);
    }


    /**
     * 清空会话记录
     */
    public static void clearSingleChatMessage(long targetId, int targetType, ResultCallback callback) {

        // A negative id returns without calling the callback, so the caller hears nothing back; id
        // 0 is let through.
        if (targetId < 0) {
            MyLog.warn("ChatThreadSettingPresenter clear single chat message uuid < 0");
            return;
        }

        // Unsubscribing drops the earlier run's result, so its callback never fires.
        if (clearSubscription != null && !clearSubscription.isUnsubscribed()) {
            MyLog.warn("ChatThreadSettingPresenter clear single chat message mSubscription subscribed");
            clearSubscription.unsubscribe();
        }

        Observable.OnSubscribe onSubscribe = new ClearSingleChatOnSubscribe(targetId, targetType);
        clearSubscription = Observable.create(onSubscribe).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClearSingleSubscriber(callback));
    }

    public static void clearGroupChatMessage(long groupId, ResultCallback callback) {//清空群聊记录

        if (groupId < 0) {
            MyLog.warn("ChatThreadSettingPresenter clearGroupChatMessage groupid < 0");
            return;
        }

        // Single and group clears share clearSubscription, so a group clear cancels a single clear
        // still in progress, and the reverse.
        if (clearSubscription != null && !clearSubscription.isUnsubscribed()) {
            MyLog.warn("ChatThreadSettingPresenter clearGroupChatMessage mSubscription.isUnsubscribed() NOT");
            clearSubscription.unsubscribe();
        }

        Observable.OnSubscribe onSubscribe = new ClearGroupThreadAction(groupId);
        clearSubscription = Observable.create(onSubscribe).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClearGroupSubscriber(callback));
    }


    /**
     * 设置置顶
     */
    public static void setGroupChatTopAsync(final long targetId, final int targetType, final boolean isTop, final ResultCallback callback) {
        if (targetId < 0) {
            MyLog.warn("ChatThreadSettingPresenter setGroupChatTopAsync groupid < 0");
            return;
        }

        // Pinning has its own slot, so it never cancels a clear or a do-not-disturb run.
        if (topSubscription != null && !topSubscription.isUnsubscribed()) {
            MyLog.warn("ChatThreadSettingPresenter setGroupChatTopAsync mSubscription.isUnsubscribed() NOT");
            topSubscription.unsubscribe();
        }
        Observable.OnSubscribe onSubscribe = new SettingUpdateAction(targetId, targetType, isTop);
        topSubscription = Observable.create(onSubscribe).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber(callback));
    }

    /**
     * 设置免打扰
     */
    public static void setGroupChatTop(final long targetId, final int targetType, final boolean isTop, final ResultCallback callback) {
        // For example, isTop true gives messageType 1 and also passes true as isNoDisturb; false
        // gives 0 and false.
        int messageType = isTop ? 1 : 0;
        setGroupChatNoDisturbAsync(targetId, targetType, isTop, messageType, callback);
    }

    /**
     * 设置免打扰
     */
    public static void setGroupChatNoDisturbAsync(final long targetId, final int targetType, final boolean isNoDisturb, int messageType, final ResultCallback callback) {
        if (targetId < 0) {
            MyLog.warn("ChatThreadSettingPresenter setGroupChatNoDisturbAsync targetId < 0");
            return;
        }
        if (noDisturbSubscription != null && !noDisturbSubscription.isUnsubscribed()) {
            MyLog.warn("ChatThreadSettingPresenter setGroupChatNoDisturbAsync mSubscription.isUnsubscribed() NOT");
            noDisturbSubscription.unsubscribe();
        }
        // ListenerResultSubscriber is handed isNoDisturb along with the callback.
        Observable.OnSubscribe onSubscribe = new MessageSettingUpdateAction(targetId, targetType, messageType, isNoDisturb);
        noDisturbSubscription = Observable.create(onSubscribe).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ListenerResultSubscriber(callback, isNoDisturb));
    }

    /**
     * Returns 0 when the response is null or ret is not 0; otherwise it returns the server's
     * notDisturb value.
     */
    public static int getNotDisturbSetting(long targetId, int targetType) {
        int notDisturb = 0;
        GetChatUserSettingResponse response = ChatThreadCloudStore.getChatUserSetting(targetId, targetType);
        if (response != null && response.getRet() == 0) {
            notDisturb = response.getSetting().getNotDisturb();
        }
        return notDisturb;
    }
}
