/*
 * Sends a request to join a group and turns the server's return code into view callbacks and
 * toasts. sendJoinInvitation builds a SendJoinOnSubscribe that makes the blocking server call. The
 * call runs on the IO scheduler, and its result is delivered on the main thread to a
 * JoinResponseSubscriber. That subscriber hands each response back to handleResponse, or reports
 * -1 on error.
 */
package com.evteria.live.communication.group.modules.groupdetail.info.join;

import com.base.app.GlobalData;
import com.base.lifecycle.Lifecycle;
import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.base.view.EventBindable;
import com.evteria.live.communication.R;
import com.xiaomi.channel.proto.MiliaoGroup.SendJoinGroupInvitationResp;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 申请加入群
 */
public class SendJoinGroupPresenter implements Lifecycle {
    private final String tag = "SendJoinGroupApplyPresenter";
    /**
     * Holds the in-flight request, so that a new call can cancel the old one.
     */
    protected Subscription subscription;
    JoinView view;

    public interface JoinView extends EventBindable {
        void onJoinSucceeded(int retCode);

        void onJoinFailed(int retCode);
    }

    public SendJoinGroupPresenter(JoinView view) {
        this.view = view;
    }

    public void sendJoinInvitation(long groupId, List<Long> userIds, int link, String invite, long originator, String groupToken) {
        // A still-active earlier request is unsubscribed, so only the latest invitation can reach
        // the view.
        if (subscription != null && !subscription.isUnsubscribed()) {
            MyLog.d(tag + " createGroupAsync mSubscription.isUnsubscribed() " + subscription.isUnsubscribed());
            subscription.unsubscribe();
        }
        // The arguments are passed in order, so link becomes source, invite becomes extra,
        // originator becomes inviterId and groupToken becomes message. The transformer from
        // view.bindUntilEvent() is applied after the thread switch.
        subscription = Observable.create(new SendJoinOnSubscribe(this, groupId, userIds, link, invite, originator, groupToken))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.bindUntilEvent())
                .subscribe(new JoinResponseSubscriber(this));
    }

    /**
     * Runs on the main thread. Each code leads to exactly one branch, and most failure branches
     * show a toast before or after onJoinFailed.
     */
    final void handleResponse(SendJoinGroupInvitationResp resp) {
        // Codes 0 and 30025 both count as success. The code is passed through, so the view can
        // tell the two apart.
        if (resp.getRetCode() == 0) {
            if (view != null) {
                view.onJoinSucceeded(resp.getRetCode());
            }
        } else if (resp.getRetCode() == 30025) {
            if (view != null) {
                view.onJoinSucceeded(resp.getRetCode());
            }
        } else if (resp.getRetCode() == 30004) {
            ToastHelper2.showResIdLegacy(GlobalData.getApplication(), R.string.no_group);
            view.onJoinFailed(resp.getRetCode());
        } else if (resp.getRetCode() == 30005) {
            ToastHelper2.showResIdLegacy(GlobalData.getApplication(), R.string.group_full_members);
            view.onJoinFailed(resp.getRetCode());
        } else if (resp.getRetCode() == 30006) {
            ToastHelper2.showResIdLegacy(GlobalData.getApplication(), R.string.already_in_group);
            view.onJoinFailed(resp.getRetCode());
        } else if (resp.getRetCode() == 30007) {
            // Code 30007 fails without a toast.
            view.onJoinFailed(resp.getRetCode());
        } else if (resp.getRetCode() == 30012) {
            ToastHelper2.showResIdLegacy(GlobalData.getApplication(), R.string.qrcode_faild);
            view.onJoinFailed(resp.getRetCode());
        } else if (resp.getRetCode() == 30013) {
            ToastHelper2.showResIdLegacy(GlobalData.getApplication(), R.string.qrcode_time_invalid);
            view.onJoinFailed(resp.getRetCode());
        } else if (resp.getRetCode() == 30021) {
            ToastHelper2.showResIdLegacy(GlobalData.getApplication(), R.string.group_already_dismiss);
            view.onJoinFailed(resp.getRetCode());
        } else if (resp.getRetCode() == 30023) {
            ToastHelper2.showResIdLegacy(GlobalData.getApplication(), R.string.not_allow_to_join);
            view.onJoinFailed(resp.getRetCode());
        } else if (resp.getRetCode() == 30024) {
            ToastHelper2.showResIdLegacy(GlobalData.getApplication(), R.string.group_only_invite);
            view.onJoinFailed(resp.getRetCode());
        } else if (resp.getRetCode() == 30026) {
            // For this code, the failure callback runs before the toast, and both happen only when
            // view is non-null.
            if (view != null) {
                view.onJoinFailed(resp.getRetCode());
                ToastHelper2.showResIdLegacy(GlobalData.getApplication(), R.string.not_allow_member_invite);
            }
        } else if (resp.getRetCode() == 30027) {
            ToastHelper2.showResIdLegacy(GlobalData.getApplication(), R.string.not_search);
            view.onJoinFailed(resp.getRetCode());
        } else if (resp.getRetCode() == 30028) {
            ToastHelper2.showResIdLegacy(GlobalData.getApplication(), R.string.no_same_account);
            view.onJoinFailed(resp.getRetCode());
        } else if (resp.getRetCode() == 30029) {
            ToastHelper2.showResIdLegacy(GlobalData.getApplication(), R.string.send_same_invite);
            view.onJoinFailed(resp.getRetCode());
        } else if (resp.getRetCode() == 30032) {
            ToastHelper2.showResIdLegacy(GlobalData.getApplication(), R.string.join_group_nearby_limit);
            view.onJoinFailed(resp.getRetCode());
        } else {
            // Any code not listed above, for example 30030, is treated as failure and shows the
            // generic add_group_failed toast.
            if (view != null) {
                view.onJoinFailed(resp.getRetCode());
                ToastHelper2.showResIdLegacy(GlobalData.getApplication(), R.string.add_group_failed);
            }
        }
    }

    /**
     * The Lifecycle callbacks do nothing, so the subscription is replaced only by the next
     * sendJoinInvitation call.
     */
    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }
}
