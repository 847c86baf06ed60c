/*
 * Starts an asynchronous group creation and reports the outcome to a CreateGroupView. A
 * CreateGroupRequest runs the blocking server call on the IO scheduler, and a
 * CreateGroupSubscriber receives the response on the Android main thread and picks which view
 * callback to fire. The presenter keeps a single subscription, so starting a new creation cancels
 * one that is still running. Its Presenter lifecycle methods do nothing.
 */
package com.evteria.live.communication.group.modules.create2;

import com.base.log.MyLog;
import com.base.presenter.Presenter;
import com.base.view.EventBindable;
import com.xiaomi.channel.proto.MiliaoGroup.CreateGroupResp;
import com.xiaomi.channel.proto.MiliaoGroup.GroupBaseInfo;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CreateGroupPresenter implements Presenter {

    /**
     * Holds the in-flight creation; each createGroupWithMode call unsubscribes the earlier one
     * before replacing it.
     */
    protected Subscription subscription;

    /**
     * CreateGroupSubscriber reads this field directly to deliver results.
     */
    CreateGroupView view;
    
    private final String TAG = "CreateGroupPresenter";

    public CreateGroupPresenter(CreateGroupView view) {
        this.view = view;
    }

    public void createGroup(GroupBaseInfo groupBaseInfo, List<Long> groupMemberList) {
        // Uses mode 1; callers that need another mode go through createGroupWithMode.
        createGroupWithMode(groupBaseInfo, groupMemberList, 1);
    }

    public void createGroupWithMode(GroupBaseInfo groupBaseInfo, List<Long> groupMemberList, int mode) {
        // A null info fails at once with code -1 on the calling thread and sends no request.
        if (groupBaseInfo == null) {
            MyLog.warn("CreateGroupPresentergroupBaseInfo==null");
            if (view != null) {
                view.onCreateFailed(-1, " groupBaseInfo==null ");
            }
            return;
        }
        Observable<CreateGroupResp> observable = Observable.create(new CreateGroupRequest(this, groupBaseInfo, groupMemberList, mode));
        // Cancelling the previous subscription means only the latest request can reach the view;
        // an earlier response that arrives later is dropped.
        if (subscription != null && !subscription.isUnsubscribed()) {
            MyLog.warn(TAG + " createGroupAsync mSubscription.isUnsubscribed() " + subscription.isUnsubscribed());
            subscription.unsubscribe();
        }

        // The server call runs on IO, results come back on the main thread, and the stream passes
        // through the view's bindUntilEvent transformer before the subscriber sees it.
        subscription = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(view.bindUntilEvent())
                .subscribe(new CreateGroupSubscriber(this, groupBaseInfo));
    }
    
    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    /**
     * callback interface
     */
    public interface CreateGroupView extends EventBindable {
        
        void onCreateFailed(int recode, String msg);

        void onCreated(long groupId, String groupName);

        void onMembersRejected(List<Long> reList);

    }
}
