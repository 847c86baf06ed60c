/*
 * Receives the result of a follow request made from a follower row. Only response code 7506 has an
 * effect, showing the R.string.toast_follow_failed_black toast after a 2000 ms delay. Completion
 * and errors are ignored, so any other outcome gives no feedback here.
 */
package com.evteria.live.communication.notification.activity;

import com.base.utils.toast.ToastHelper2;
import com.evteria.live.communication.R;
import com.evteria.live.proto.Relation.FollowResponse;

import rx.Subscriber;

class FollowResponseSubscriber extends Subscriber {

    final NewFollowersActivity.FollowerViewHolder holder;

    FollowResponseSubscriber(NewFollowersActivity.FollowerViewHolder h) {
        this.holder = h;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void onNext(Object responseObj) {
        // Each emitted item is cast to FollowResponse, so an item of any other type throws
        // ClassCastException.
        this.handleFollowResponse((FollowResponse) responseObj);
    }

    public void handleFollowResponse(FollowResponse response) {
        // Unboxes the response code, so a response with a null code throws.
        if (response.code.intValue() == 7506) {
            ToastHelper2.showResIdDelayed(R.string.toast_follow_failed_black, 2000L);
        }
    }
}
