/*
 * Declares how ViewObject observers are added to and removed from lifecycle notifications.
 */
package com.xiaomi.mirec.view.common_recycler_layout.view_object;

public interface LifeCycleNotifySource {
    void registerLifeCycleNotify(ViewObject lifeCycleObserver);
    void unregisterLifeCycleNotify(ViewObject lifeCycleObserver);
}
