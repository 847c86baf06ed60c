/*
 * Error handler for DialogHelper.subscribeAndShowDialog that discards any throwable.
 */
package com.base.dialog;

import rx.functions.Action1;

final class IgnoreErrorAction implements Action1<Throwable> {
    @Override
    public void call(Throwable throwable) {

    }
}
