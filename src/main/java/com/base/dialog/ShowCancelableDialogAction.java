/*
 * Subscriber action for DialogHelper.scheduleDialog. It holds every argument captured when the
 * stream was built. When the single event arrives on the main thread, it passes them to
 * showDialogNowWithCancel to show an overlay window; the emitted value is ignored.
 */
package com.base.dialog;

import android.app.Activity;

import rx.functions.Action1;

final class ShowCancelableDialogAction implements Action1<Object> {

    final Activity activity;
    final String title;
    final String message;
    final int positiveResId;
    final int negativeResId;
    final DialogHelper.ButtonCallback positiveListener;
    final DialogHelper.ButtonCallback negativeListener;
    final MyAlertDialog.DismissCallback dismissCallback;

    ShowCancelableDialogAction(Activity activity, String title, String message, int positiveResId, int negativeResId, DialogHelper.ButtonCallback positiveListener, DialogHelper.ButtonCallback negativeListener, MyAlertDialog.DismissCallback dismissCallback) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.positiveResId = positiveResId;
        this.negativeResId = negativeResId;
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
        this.dismissCallback = dismissCallback;
    }

    @Override
    public void call(Object s) {
        // Always passes cancelable true, so the overlay dialog can be cancelled, for instance with
        // the back key.
        DialogHelper.showDialogNowWithCancel(activity, title, message, positiveResId, negativeResId, positiveListener, negativeListener, dismissCallback, true);
    }
}
