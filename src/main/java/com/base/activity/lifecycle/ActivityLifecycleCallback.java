package com.base.activity.lifecycle;

/**
 * The same as {@link ActivityLifecycleListener}, under the name some views use.
 */
public interface ActivityLifecycleCallback extends ActivityLifecycleListener {
}
