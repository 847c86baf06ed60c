package com.base.presenter;

import com.base.lifecycle.Lifecycle;

/**
 * A presenter follows the lifecycle of its page.
 */
public interface Presenter extends Lifecycle {
}
