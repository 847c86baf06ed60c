/*
 * Sends a single group edit to GroupServerDataStore and reports the outcome to a weakly held
 * GroupEditView. Each update method returns early if the view is gone, then casts the view to an
 * activity to bind the request to that activity's lifetime. The call runs on the io scheduler and
 * is delivered on the main thread, where a paired result action and error action call
 * onEditSucceeded or onEditFailed. Those actions read viewRef directly, so it is state shared with
 * them.
 */
package com.evteria.live.communication.group.modules.edit;

import com.base.activity.BaseActivity;
import com.base.lifecycle.Lifecycle;
import com.mi.live.data.location.LocationInfo;
import com.trello.rxlifecycle.ActivityEvent;
import com.evteria.live.communication.group.data.GroupServerDataStore;
import com.evteria.live.communication.group.modules.groupdetail.info.GroupInfoEditActivity;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupEditPresenter implements Lifecycle {
    static final String TAG = "i";

    /**
     * Weak, so a pending request does not keep the activity alive; once destroy clears it, updates
     * and callbacks do nothing.
     */
    WeakReference<GroupEditView> viewRef;

    public GroupEditPresenter(GroupEditView view) {
        this.viewRef = new WeakReference(view);
    }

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
        if (this.viewRef != null) {
            this.viewRef.clear();
        }
    }

    public void updateGroupName(long uid, long gid, String name) {
        if (this.viewRef == null || this.viewRef.get() == null) {
            return;
        }
        // The view must be a BaseActivity here, a GroupEditActivity for the announcement and
        // member-name updates, and a GroupInfoEditActivity for updateGroupInfo, or the cast fails.
        BaseActivity activity = (BaseActivity) this.viewRef.get();
        // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed, so neither
        // action runs after that.
        GroupServerDataStore.updateGroupName(name, uid, gid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new GroupNameResultAction(this), new GroupNameErrorAction(this));
    }

    public void updateAnnounce(long uid, long gid, String content) {
        if (this.viewRef == null || this.viewRef.get() == null) {
            return;
        }
        GroupEditActivity activity = (GroupEditActivity) this.viewRef.get();
        GroupServerDataStore.updateGroupAnnounce(content, uid, gid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new AnnounceResultAction(this), new AnnounceErrorAction(this));
    }

    public void updateGroupInfo(long uid, long gid, String name, int sex,
                                String local, String career, String privacy,
                                String des, LocationInfo location) {
        if (this.viewRef == null || this.viewRef.get() == null) {
            return;
        }
        GroupInfoEditActivity activity = (GroupInfoEditActivity) this.viewRef.get();
        GroupServerDataStore.updateGroupData(name, uid, gid, sex, local, career,
                privacy, des, location)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new GroupInfoResultAction(this), new GroupInfoErrorAction(this));
    }

    public void updateUserName(long uid, long gid, String content) {
        if (this.viewRef == null || this.viewRef.get() == null) {
            return;
        }
        GroupEditActivity activity = (GroupEditActivity) this.viewRef.get();
        // The member-name call is wrapped in Observable.create so it runs only when subscribed, on
        // the io thread rather than the caller's.
        Observable.create(new UserNameSubscribe(this, gid, uid, content))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new UserNameResultAction(this), new UserNameErrorAction(this));
    }
}
