/*
 * Sends follow and unfollow requests for a user through RelationApi. Each request runs on the io
 * scheduler and is observed on the main thread. No result or error is passed back to the caller.
 */
package com.xiaomi.channel.mitalkchannel.presenter;

import com.base.lifecycle.BasePresenter2;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.buddycache.RelationApi;
import com.evteria.live.proto.Relation.FollowResponse;
import com.evteria.live.proto.Relation.UnFollowResponse;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FollowPresenter extends BasePresenter2 {

    private static final String TAG = FollowPresenter.class.getSimpleName();


    /**
     * follow describes the current state: true sends an unfollow and false sends a follow.
     */
    public void clickFollow(boolean follow ,long userId) {
        if (follow) { //需要unfollow
            unFollow(userId);
        } else { //needFollow
            follow(userId);
        }
    }

    /**
     * Only the target user id is sent with the follow request.
     */
    public void follow(long userId) {
        RelationApi.followUser(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FollowResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(FollowResponse followResponse) {
                        int code = followResponse.getCode();
                    }
                });
    }

    /**
     * Sends the current uid from UserInfoManager2 together with the target id.
     */
    public void unFollow(long userId) {
        RelationApi.unfollowUser(UserInfoManager2.getInstance().getUid(), userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UnFollowResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(UnFollowResponse unFollowResponse) {
                        int code = unFollowResponse.getCode();
                    }
                });
    }
}
