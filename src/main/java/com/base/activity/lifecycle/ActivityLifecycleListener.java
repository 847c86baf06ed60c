package com.base.activity.lifecycle;

/**
 * Told when the hosting page is shown and hidden.
 */
public interface ActivityLifecycleListener {
    void onShow();

    void onHide();
}
