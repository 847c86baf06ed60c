/*
 * Base presenter for a group screen. It holds the view weakly and reaches the host activity
 * through the view's GroupActivityCallback; loadMembers fetches every member into a
 * FriendSelectCallback.
 */
package com.evteria.live.communication.group.base;

import com.evteria.live.communication.group.CurrentGroupInfoManager;

import java.lang.ref.WeakReference;

public abstract class BaseGroupPresenter implements GroupActionListener {

    /**
     * A weak reference does not keep the view alive, so get() can return null at any time and
     * every use must check it first.
     */
    protected WeakReference<BaseGroupView> viewRef;// view和presenter里面相互关联

    public BaseGroupPresenter(BaseGroupView view) {
        viewRef = new WeakReference<>(view);
    }

    public void release() {
        if (viewRef != null) {
            viewRef.clear();
        }
    }

    // 完成
    public void finishHost() {
        if (viewRef != null && viewRef.get() != null) {
            viewRef.get().getActivityCallBack().finishActivity();
        }
    }

    public void loadMembers() {
        CurrentGroupInfoManager.getInstance().getAllGroupMembers(new FriendSelectCallback(this));
    }
}
