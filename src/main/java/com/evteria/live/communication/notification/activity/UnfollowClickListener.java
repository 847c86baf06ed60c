/*
 * Confirm-button handler for unfollowing a user from a follower row. On click it starts an
 * io-scheduler stream that sends the unfollow request, then dismisses the dialog right away. The
 * response handler does nothing. Errors are only logged under the NewFollowersActivity tag.
 */
package com.evteria.live.communication.notification.activity;

import android.content.DialogInterface;

import com.base.log.MyLog;
import com.mi.live.data.buddycache.RelationApi;
import com.evteria.live.proto.Relation.UnFollowResponse;

import rx.Observable;
import rx.schedulers.Schedulers;

class UnfollowClickListener implements DialogInterface.OnClickListener {

    final NewFollowersActivity.FollowerViewHolder holder;
    final long userId;

    UnfollowClickListener(NewFollowersActivity.FollowerViewHolder h, long targetId) {
        this.holder = h;
        this.userId = targetId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Emitting a single 0 on Schedulers.io() moves the request off the thread that handles the
        // click. The emitted value itself is discarded.
        Observable observable = Observable.just(Integer.valueOf(0)).subscribeOn(Schedulers.io());
        // The target id is read into a local variable, so the lambda captures only the long and
        // not this listener.
        long userId = this.userId;
        // The subscription is not kept, so it cannot be cancelled if the dialog or activity goes
        // away.
        observable.subscribe((value) -> {
            UnfollowClickListener.unfollowUser(userId, (Integer) value);
        });
        // The success toast comes from the unfollow request itself, only once the server accepts
        // it.
        dialog.dismiss();
    }

    /**
     * Subscribes to the relation call with both a success and an error handler. Without the error
     * handler, a failed request would raise an Rx OnErrorNotImplementedException.
     */
    private static void unfollowUser(long targetId, Integer ignored) {
        RelationApi.unfollowUserRx(targetId)
                .subscribe((response) -> {
                    onUnfollowResponse(response);
                }, (throwable) -> {
                    logUnfollowError(throwable);
                });
    }

    private static void logUnfollowError(Throwable throwable) {
        // Logs only the throwable's message at debug level, and no stack trace.
        MyLog.d("NewFollowersActivity", throwable.getMessage());
    }

    private static void onUnfollowResponse(UnFollowResponse response) {

    }
}
