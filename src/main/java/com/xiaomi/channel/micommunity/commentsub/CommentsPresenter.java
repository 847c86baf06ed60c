/*
 * Deletes a comment on an I/O thread and reports the outcome on the main thread. When the server
 * returns error code 0 it posts a DeleteCommentEvent on the default EventBus and shows a success
 * toast; any other code shows a failure toast. A null response gives no toast, and errors are only
 * logged. The subscription is bound to the DESTROY lifecycle event.
 */
package com.xiaomi.channel.micommunity.commentsub;

import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.lifecycle.BasePresenter2;
import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.api.MitalkCommentApi;
import com.evteria.live.main.R;
import com.evteria.live.proto.MitalkComment.DeleteCommentResponse;
import com.xiaomi.channel.eventbus.EventClass;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommentsPresenter extends BasePresenter2 {

    public CommentsPresenter() {
    }

    /**
     * 删除评论
     */
    public void deleteComment(long toUid, String cid, String feedId) {
        // An empty or null comment id returns without any request or toast.
        if (TextUtils.isEmpty(cid)) {
            return;
        }

       Observable.create(new Observable.OnSubscribe<DeleteCommentResponse>() {
           @Override
           public void call(Subscriber<? super DeleteCommentResponse> subscriber) {
               // The response goes to onNext even when null; the null check happens on the main
               // thread.
               DeleteCommentResponse rsp = MitalkCommentApi.deleteComment(toUid, feedId, cid);
               subscriber.onNext(rsp);
               subscriber.onCompleted();
           }
       }).compose(bindUntilEvent(LifecycleEvent.DESTROY)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DeleteCommentResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyLog.verboseWithThrowable(TAG, e);
                    }

                    @Override
                    public void onNext(DeleteCommentResponse rsp) {
                        if (rsp != null) {
                            if (rsp.getErrCode() == 0) {
                                // The event carries the feed id and target uid, not the deleted
                                // comment id, so subscribers cannot tell which comment went.
                                EventBus.getDefault().post(new EventClass.DeleteCommentEvent(feedId, toUid));
                                ToastHelper2.showTextLegacy(GlobalData.getApplication(), GlobalData.getApplication().getResources().getString(R.string.delete_comment_success_tips));
                            } else {
                                ToastHelper2.showTextLegacy(GlobalData.getApplication(), GlobalData.getApplication().getResources().getString(R.string.feeds_comment_delete_failed));
                            }

                        }
                    }

                });
    }
}
