/*
 * Loads a group's info in the background and delivers it to a GroupInfoView2 on the main thread.
 * loadGroupInfo builds a stream from GroupInfoFetcher, passes it through the view's bindUntilEvent
 * transformer, and routes the result to GroupInfoSuccessAction or GroupInfoErrorAction, both of
 * which read the view field directly. destroy clears that field so later results are dropped.
 */
package com.evteria.live.communication.group.modules.info;

import com.base.presenter.Presenter;
import com.base.view.EventBindable;
import com.evteria.live.communication.group.data.model.GroupInfoModel;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupInfoPresenter implements Presenter {
    static final String TAG = "a";
    GroupInfoView2 view;

    public GroupInfoPresenter(GroupInfoView2 view) {
        this.view = view;
    }

    /**
     * load group info
     */
    public void loadGroupInfo(long groupId) {
        // Without a view there is nowhere to report and bindUntilEvent needs the view, so nothing
        // is started.
        if (view == null) {
            return;
        }

        // Each call starts an independent load; no subscription is kept, so earlier loads are not
        // cancelled.
        Observable.create(new GroupInfoFetcher(this, groupId)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(view.bindUntilEvent()).subscribe(new GroupInfoSuccessAction(this), new GroupInfoErrorAction(this));
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void destroy() {
        if (view != null) {
            view = null;
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    /**
     * view interface
     */
    public interface GroupInfoView2 extends EventBindable {
        void onGroupInfo(GroupInfoModel data);

        void onLoadFailed();
    }
}
