/*
 * Drives a follow button for one user whose id is given at construction. getFollowUser loads that
 * user's profile on an IO thread and hands it to the view on the main thread, which then either
 * shows the button with the user's followed state or hides it. followUser sends the follow request
 * and reports the outcome through the view or a toast. Both chains are composed with the view's
 * bindUntilEvent transformer before subscribing.
 */
package com.xiaomi.channel.microbroadcast.detail.presenter;

import com.base.app.GlobalData;
import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.buddycache.RelationApi;
import com.mi.live.data.profile.UserProfile;
import com.evteria.live.statistics.ProtoRequestSender;
import com.evteria.live.statistics.StatisticsWorker;
import com.evteria.live.main.R;
import com.xiaomi.channel.api.UserInfoManager;
import com.xiaomi.channel.releasepost.presenter.BaseRxPresenter;
import com.xiaomi.channel.releasepost.view.IRxView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FollowPresenter extends BaseRxPresenter<FollowPresenter.IFollowView> {
    public interface IFollowView extends IRxView {
        public void setFollowUser(UserProfile profile);

        public void showFollowBtn(boolean show);

        public void hideFollowBtn();
    }

    /**
     * Id of the user whose profile and follow state this presenter shows. It is fixed at
     * construction and used by both requests.
     */
    private long mOwnerId;

    public FollowPresenter(IFollowView view, long uuid) {
        super(view);
        mOwnerId = uuid;
    }

    public void getFollowUser() {
        // just(0) only starts the chain. The first observeOn moves the map and its profile lookup
        // onto the IO scheduler, and the second brings the result back to the main thread for the
        // view.
        Observable.just(0).observeOn(Schedulers.io())
                .map(integer -> {
                    UserProfile profile = UserInfoManager.getUserInfoByUuid(mOwnerId, false, false);
                    return profile;
                }).observeOn(AndroidSchedulers.mainThread())
                .compose(mView.bindUntilEvent())
                .subscribe(userProfile -> {
                    mView.setFollowUser(userProfile);
                    // On your own profile the button is hidden; for anyone else it shows the
                    // profile's current followed flag.
                    if (UserAccountManager.getInstance().getUserId() != mOwnerId) {
                        mView.showFollowBtn(userProfile.isFocused());
                    } else {
                        mView.hideFollowBtn();
                    }
                }, throwable -> {
                    // A failed lookup is only printed, and the view keeps whatever it showed
                    // before.
                    throwable.printStackTrace();
                });
    }

    /**
     * Result code 0 marks the follow as done and records the follow statistic; 7506 gets its own
     * toast; any other code gets the generic failure toast. Errors in the call itself are printed
     * and get the generic failure toast too.
     */
    public void followUser() {
        RelationApi.followUser(mOwnerId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mView.bindUntilEvent())
                .subscribe(followResponse -> {
                    if (followResponse.getCode() == 0) {
                        // On success the button is switched to the followed state directly,
                        // without reloading the profile.
                        mView.showFollowBtn(true);
                        StatisticsWorker.getInstance().recordImmediate(8, "", "nmiliao_follow");
                        ProtoRequestSender.send("", "nmiliao_follow");
                    } else if (followResponse.getCode() == 7506) {// 拉黑
                        ToastHelper2.showResIdLegacy(GlobalData.getApplication(), R.string.toast_follow_failed_black);
                    } else {
                        ToastHelper2.showResId(R.string.follow_failed);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    ToastHelper2.showResId(R.string.follow_failed);
                });
    }
}
