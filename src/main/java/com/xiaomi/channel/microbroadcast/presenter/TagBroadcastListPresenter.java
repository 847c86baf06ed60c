package com.xiaomi.channel.microbroadcast.presenter;

import com.base.lifecycle.BasePresenter2;
import com.base.log.MyLog;
import com.mi.live.data.repository.TopicFavoriteRepository;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.microbroadcast.contract.ITagDetailContract;
import com.xiaomi.channel.proto.MiTalkFeedsList.FocusTopicRsp;
import com.xiaomi.channel.proto.MiTalkFeedsList.GetMixTagInfoRsp;
import com.xiaomi.channel.releasepost.model.MixTagInfo;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 话题 / 版块详情: loads a topic's or board's info for its page, records the visit, and follows
 * or unfollows it (opeType 0 follows, 1 unfollows).
 */
public class TagBroadcastListPresenter extends BasePresenter2 {

    private ITagDetailContract.IView mView;

    public TagBroadcastListPresenter(ITagDetailContract.IView view) {
        mView = view;
    }

    public void pullTagDetailData(int tagId, String tagName) {
        pullDetail(tagId, tagName, false);
    }

    public void pullBoardDetailData(int boardId, String boardName) {
        pullDetail(boardId, boardName, true);
    }

    private void pullDetail(int id, String name, boolean board) {
        Observable.create(new Observable.OnSubscribe<GetMixTagInfoRsp>() {
            @Override
            public void call(Subscriber<? super GetMixTagInfoRsp> subscriber) {
                GetMixTagInfoRsp rsp = board ? TopicFavoriteRepository.getBoardMixTagInfo(id, name)
                        : TopicFavoriteRepository.getMixTagInfo(id, name);
                if (rsp != null && rsp.getMixTagInfo() != null) {
                    subscriber.onNext(rsp);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new Throwable("mixtaginfo rsp is null or has no info"));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<GetMixTagInfoRsp>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(rsp -> {
                    if (mView != null) {
                        mView.updateView(rsp.getMixTagInfo());
                    }
                }, throwable -> MyLog.infoWithThrowable(TAG, throwable));
    }

    /**
     * Tells the server the user opened the topic; the answer is not needed.
     */
    public void updateTopicViewInfo(int topicId, String topicName, long uid) {
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                TopicFavoriteRepository.updateTopicViewInfo(topicId, topicName, uid);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(o -> {
                }, throwable -> MyLog.infoWithThrowable(TAG, throwable));
    }

    public void doTopicFocus(MixTagInfo tagInfo, long uid, int opeType) {
        doFocus(tagInfo, uid, opeType, false);
    }

    public void doBoardFocus(MixTagInfo tagInfo, long uid, int opeType) {
        doFocus(tagInfo, uid, opeType, true);
    }

    /**
     * Only retCode 0 counts: the page is told the new state and the FocusStatusChangeEvent lets
     * every open page switch its follow buttons.
     */
    private void doFocus(MixTagInfo tagInfo, long uid, int opeType, boolean board) {
        Observable.create(new Observable.OnSubscribe<FocusTopicRsp>() {
            @Override
            public void call(Subscriber<? super FocusTopicRsp> subscriber) {
                FocusTopicRsp rsp = board ? TopicFavoriteRepository.focusBoard(tagInfo.getTagId(), tagInfo.getTagName(), uid, opeType)
                        : TopicFavoriteRepository.focusTopic(tagInfo.getTagId(), tagInfo.getTagName(), uid, opeType);
                if (rsp != null) {
                    subscriber.onNext(rsp);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new Throwable("focus rsp is null"));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<FocusTopicRsp>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(rsp -> {
                    if (rsp.getRetCode() != 0) {
                        MyLog.debugWithTag(TAG, "focus errorCode = " + rsp.getRetCode());
                        return;
                    }
                    boolean focus = opeType == 0;
                    if (mView != null) {
                        mView.updateFocusStatus(focus, tagInfo);
                    }
                    EventBus.getDefault().post(new EventClass.FocusStatusChangeEvent(focus, tagInfo));
                }, throwable -> MyLog.infoWithThrowable(TAG, throwable));
    }

    @Override
    public void destroy() {
        super.destroy();
        mView = null;
    }
}
