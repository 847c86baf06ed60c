/*
 * Error handler for DialogHelper.scheduleDialog that discards any throwable.
 */
package com.base.dialog;

import rx.functions.Action1;

final class IgnoreErrorAltAction implements Action1<Throwable> {
    @Override
    public void call(Throwable throwable) {

    }
}
