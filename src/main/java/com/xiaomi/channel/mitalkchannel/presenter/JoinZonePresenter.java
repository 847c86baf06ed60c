/*
 * Sends a follow or unfollow request for a board on an IO thread and handles the reply on the main
 * thread. A zero return code shows a toast and broadcasts the change over EventBus. The request is
 * bound to the presenter lifecycle, so its result is dropped once DESTROY is reached.
 */
package com.xiaomi.channel.mitalkchannel.presenter;

import com.base.lifecycle.BasePresenter2;
import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.repository.TopicFavoriteRepository;
import com.evteria.live.main.R;
import com.xiaomi.channel.community.zone.repository.ZoneOperateRepository;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.proto.MiTalkFeedsList.FocusTopicRsp;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 加入话题
 */
public class JoinZonePresenter extends BasePresenter2 {

    private ZoneOperateRepository mRepository;

    public JoinZonePresenter() {
        mRepository = new ZoneOperateRepository();
    }


    /**
     * opeType 0 is treated as subscribing and any other value as unsubscribing. tagId and tagName
     * identify the board, and uuid is passed straight to the repository.
     */
    public void doBoardFocus(int tagId, String tagName, long uuid, int opeType) {
        Observable.create(new Observable.OnSubscribe<FocusTopicRsp>() {
            @Override
            public void call(Subscriber<? super FocusTopicRsp> subscriber) {
                FocusTopicRsp focusTopicRsp = TopicFavoriteRepository.focusBoard(tagId, tagName, uuid, opeType);
                // A null reply is turned into an error so the subscriber logs it instead of
                // receiving an empty item; the return code itself is checked later, in onNext.
                if (focusTopicRsp != null) {
                    subscriber.onNext(focusTopicRsp);
                } else {
                    subscriber.onError(new Throwable("doBoardFocus rsp is null or retCode is not success"));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<FocusTopicRsp>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(new Subscriber<FocusTopicRsp>() {
                    @Override
                    public void onCompleted() {
                        MyLog.infoWithTag(TAG, "doBoardFocus onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyLog.infoWithThrowable(TAG, e);
                    }

                    @Override
                    public void onNext(FocusTopicRsp focusTopicRsp) {
                        int errorCode = focusTopicRsp.getRetCode();

                        // Only a zero return code counts as success; any other code is logged, and
                        // no toast or event is produced.
                        if (errorCode == 0) {

                            boolean subscribe = opeType == 0;

                            ToastHelper2.showResId(subscribe ? R.string.subscribe_success : R.string.un_subscribe_success);

                            // Listeners get the tag id as a string plus true for subscribe. For
                            // example, tagId 12 with opeType 0 posts ("12", true), while opeType 1
                            // posts ("12", false).
                            EventBus.getDefault().post(new EventClass.JoinZoneSuccessEvent(String.valueOf(tagId), opeType == 0));
                        } else {
                            MyLog.debugWithTag(TAG, "Board Focus errorCode = " + errorCode);
                        }


                    }
                });


    }

    @Override
    public void destroy() {
        super.destroy();
        mRepository = null;
    }

}
