/*
 * Rx callback that refreshes a DatePickerDialog's second wheel, then its first, each time it
 * receives a value.
 */
package com.base.view;

import rx.functions.Action1;

class WheelRefreshAction implements Action1 {
    final DatePickerDialog dialog;

    WheelRefreshAction(DatePickerDialog picker) {
        this.dialog = picker;
    }

    @Override
    public void call(Object object) {
        // Observable.timer emits a Long, so this cast holds for the use in onShow.
        refreshWheels((Long) object);
    }

    public void refreshWheels(Long timestamp) {
        this.dialog.monthWheel.refresh();
        this.dialog.yearWheel.refresh();
    }
}
