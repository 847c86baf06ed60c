package com.base.presenter;

import com.base.lifecycle.BasePresenter2;

/**
 * Presenter base: the lifecycle of {@link BasePresenter2}, under the name some presenters use.
 */
public abstract class BasePresenter extends BasePresenter2 implements Presenter {
}
