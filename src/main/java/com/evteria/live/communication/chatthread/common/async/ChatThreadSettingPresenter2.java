/*
 * Runs two background checks for a chat thread view and hands the results back on the Android main
 * thread. checkGroupMember checks a QR code's group membership through GroupMemberOnSubscribe and
 * routes the answer to MembershipResultAction or MembershipErrorAction. fetchGroupState reads the
 * current user's mute state through MuteStateOnSubscribe and MuteStateSubscriber. Both chains do
 * their work on the io scheduler and are bound to the view activity's lifecycle by bindUntilEvent.
 * The helper classes read this presenter's view and tag fields directly.
 */
package com.evteria.live.communication.chatthread.common.async;

import com.evteria.live.communication.chatthread.common.ui.view.ChatThreadView;
import com.evteria.live.communication.clipboard.QRCodeUtil;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChatThreadSettingPresenter2 {
    /**
     * Used as the log tag by MuteStateSubscriber.
     */
    final String tag = ChatThreadSettingPresenter2.class.getSimpleName();

    /**
     * Holds only the fetchGroupState subscription; the checkGroupMember chain is not stored.
     */
    private Subscription subscription;
    ChatThreadView view;

    public ChatThreadSettingPresenter2(ChatThreadView chatThreadView) {
        view = chatThreadView;
    }

    public void checkGroupMember(QRCodeUtil.QRCodeInfo qrCodeInfo) {
        // Returning early here keeps the later view.getActivity() call from running on a null
        // view.
        if(view==null){
            return;
        }
        // 旧版二维码
        if ("oldMiliao".equals(qrCodeInfo.code)) {
            // A code equal to "oldMiliao" is reported as a positive result at once, with no server
            // check.
            if (view != null) {
                if (view != null) {
                    view.showResult(true, qrCodeInfo.code);
                }
            }
            return;
        }
        Observable.create(new GroupMemberOnSubscribe(this, qrCodeInfo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.getActivity().bindUntilEvent())
                .subscribe(new MembershipResultAction(this, qrCodeInfo), new MembershipErrorAction(this));
    }

    public void fetchGroupState(final long threadId){
        // Cancelling the previous query means a stale mute state cannot arrive after a newer
        // request for another thread.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // observeOn comes after compose, so the subscriber always receives its results on the main
        // thread.
        subscription = Observable.create(new MuteStateOnSubscribe(this, threadId))
                        .subscribeOn(Schedulers.io())
                        .compose(view.getActivity().<Boolean>bindUntilEvent())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MuteStateSubscriber(this, threadId));
    }
}
