/*
 * Runs each LabelApi call off the main thread and reports the outcome to a ResultCallback on the
 * main thread. Every method builds the same chain. Observable.create calls the API on
 * Schedulers.io, emits one value and completes. observeOn then moves delivery to the Android main
 * thread, and bindUntilEvent ties the chain to the presenter's DESTROY event. The success action
 * maps the value to onObtain or onFailed(""). Mutations emit a Boolean that is true only for
 * response code 0, while queries emit the returned payload or null. handleTag and updateTagMember
 * also post an EventBus event on success, before invoking the listener.
 */
package com.xiaomi.channel.label.presenter;

import android.util.Pair;

import com.base.callback.ResultCallback;
import com.base.lifecycle.BasePresenter2;
import com.base.log.MyLog;
import com.mi.live.addfriend.UpdateFriendTag;
import com.mi.live.addfriend.TagSummary;
import com.mi.live.addfriend.TagUserInfo;
import com.xiaomi.channel.label.api.LabelApi;
import com.xiaomi.channel.label.event.LabelEventClass;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LabelPresenter extends BasePresenter2{
    private static final String TAG = "LabelPresenter";

    /**
     * type is one of LabelApi.TYPE_TAG_*; on success the listener receives 0, not the server's
     * code.
     */
    public void handleTag(final long uid,final String label,final String newLabel,final int type,final ResultCallback<Integer> listener){
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                boolean isSuccess = false;
                // Only code 0 counts as success; -1 from a missing response and every other code
                // become false.
                if(LabelApi.sendHandleTagRequest(uid,label,newLabel,type) == 0){
                    isSuccess = true;
                }
                // One value then completion, so the action below runs at most once per call.
                subscriber.onNext(isSuccess);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Boolean>bindUntilEvent(BasePresenter2.PresenterEvent.DESTROY))
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        MyLog.infoWithTag(TAG, "handleTag result : "+result);
                        if(result){
                            LabelEventClass.LabelEvent event;
                            // Only a modify carries newLabel: type 2 with label "a" and newLabel
                            // "b" posts LabelEvent("a", 2, "b"), while type 3 with label "a" posts
                            // LabelEvent("a", 3).
                            if(type == LabelApi.TYPE_TAG_MODIFY){
                                event = new LabelEventClass.LabelEvent(label,type,newLabel);
                            }else {
                                event = new LabelEventClass.LabelEvent(label,type);
                            }
                            // The event is posted whether or not a listener was given, and before
                            // the listener is told.
                            EventBus.getDefault().post(event);
                            if(listener != null)
                                listener.onObtain(0);
                        }else {
                            if(listener != null){
                                // Failure passes an empty message, so the listener cannot tell a
                                // missing response from a server error code.
                                listener.onFailed("");
                            }
                        }
                    }
                },new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * Delivers the tag list, or onFailed when the API returned null; an empty list still goes to
     * onObtain.
     */
    public void getAllTag(final long uid,final ResultCallback<List<TagSummary>> listener){
        Observable.create(new Observable.OnSubscribe<List<TagSummary>>() {
            @Override
            public void call(Subscriber<? super List<TagSummary>> subscriber) {
                List<TagSummary> rs = LabelApi.queryAllTagRequest(uid);
                // A null result is still emitted, leaving the success action to turn it into
                // onFailed.
                subscriber.onNext(rs);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(this.<List<TagSummary>>bindUntilEvent(BasePresenter2.PresenterEvent.DESTROY))
                .subscribe(new Action1<List<TagSummary>>() {
                    @Override
                    public void call(List<TagSummary> result) {
                        if(listener != null){
                            if(result != null){
                                MyLog.infoWithTag(TAG, "getAllTag");
                                listener.onObtain(result);
                            }else {
                                listener.onFailed("");
                            }
                        }
                    }
                },new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }


    /**
     * Delivers the tag's name and members as one pair, with the same rule that null means failure.
     */
    public void getAllMemberOfTag(final long uid,final String label,final ResultCallback<Pair<String,List<TagUserInfo>>> listener){
        Observable.create(new Observable.OnSubscribe<Pair<String,List<TagUserInfo>>>() {
            @Override
            public void call(Subscriber<? super Pair<String,List<TagUserInfo>>> subscriber) {
                Pair<String,List<TagUserInfo>> rs = LabelApi.queryTagDetailRequest(uid,label);
                subscriber.onNext(rs);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Pair<String,List<TagUserInfo>>>bindUntilEvent(BasePresenter2.PresenterEvent.DESTROY))
                .subscribe(new Action1<Pair<String,List<TagUserInfo>>>() {
                    @Override
                    public void call(Pair<String,List<TagUserInfo>> result) {
                        if(listener != null){
                            if(result != null){
                                MyLog.infoWithTag(TAG, "getAllMemberOfTag");
                                listener.onObtain(result);
                            }else {
                                listener.onFailed("");
                            }
                        }
                    }
                },new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * On success posts a TagMemberEvent holding the targetIds list itself, then calls the listener
     * with true.
     */
    public void updateTagMember(final long uid,final String label,final List<Long> targetIds,
                                final ResultCallback<Boolean> listener){
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                boolean isSuccess = false;
                if(LabelApi.updateTagMemberRequest(uid,label,targetIds) == 0){
                    isSuccess = true;
                }
                subscriber.onNext(isSuccess);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Boolean>bindUntilEvent(BasePresenter2.PresenterEvent.DESTROY))
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        MyLog.infoWithTag(TAG, "updateTagMember result : "+result);
                        if(result){
                            // With null targetIds no event is posted, yet the listener still gets
                            // success.
                            if(targetIds != null){
                                LabelEventClass.TagMemberEvent tagMemberEvent = new LabelEventClass.TagMemberEvent(label,targetIds);
                                MyLog.infoWithTag(TAG, "updateTagMember post TagMemberEvent");
                                EventBus.getDefault().post(tagMemberEvent);
                            }
                            if(listener != null){
                                listener.onObtain(result);
                            }
                        }else {
                            if(listener != null){
                                listener.onFailed("");
                            }
                        }
                    }
                },new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * Sends the friend's tag changes and posts no event, so only the listener learns the result.
     */
    public void updateFriendTag(final long uid,final long targetUid,final List<UpdateFriendTag> tags,
                                final ResultCallback<Boolean> listener){
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                boolean isSuccess = false;
                if(LabelApi.updateFriendTagRequest(uid,targetUid,tags) == 0){
                    isSuccess = true;
                }
                subscriber.onNext(isSuccess);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .compose(this.<Boolean>bindUntilEvent(BasePresenter2.PresenterEvent.DESTROY))
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        MyLog.infoWithTag(TAG, "updateFriendTag result : "+result);
                        // Without a listener this result is only logged, since no event is posted
                        // here.
                        if(listener != null){
                            if(result){
                                listener.onObtain(result);
                            }else {
                                listener.onFailed("");
                            }
                        }
                    }
                },new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * Delivers the tag names on targetUid, or onFailed when the query returned null.
     */
    public void getFriendTag(final long uid,final long targetUid,final ResultCallback<List<String>> listener){
        Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                List<String> rs = LabelApi.queryFriendTagRequest(uid,targetUid);
                subscriber.onNext(rs);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(this.<List<String>>bindUntilEvent(BasePresenter2.PresenterEvent.DESTROY))
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> result) {
                        if(listener != null){
                            if(result != null){
                                MyLog.infoWithTag(TAG, "getFriendTag");
                                listener.onObtain(result);
                            }else {
                                listener.onFailed("");
                            }
                        }
                    }
                },new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

}
