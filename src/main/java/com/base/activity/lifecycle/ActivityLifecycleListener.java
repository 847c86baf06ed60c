package com.base.activity.lifecycle;

/**
 * Told when the hosting page is shown and hidden.
 */
public interface ActivityLifecycleListener {
    void onShow();

    void onHide();

    /**
     * Told when the hosting activity is created. Most listeners need nothing then, so the default
     * does nothing; MyBgView names it.
     */
    default void onActivityCreate() {
    }

    /**
     * Told when the hosting activity is destroyed, for a listener to let go of what it registered
     * (MyBgView leaves the event bus here). The default does nothing.
     */
    default void onActivityDestroy() {
    }
}
