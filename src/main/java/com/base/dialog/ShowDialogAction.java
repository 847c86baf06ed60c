/*
 * Subscriber action for DialogHelper.subscribeAndShowDialog. It holds every argument captured when
 * the stream was built. When the single event arrives on the main thread, it passes them unchanged
 * to showDialogNow to show a bottom dialog; the emitted value is ignored.
 */
package com.base.dialog;

import android.app.Activity;

import rx.functions.Action1;

final class ShowDialogAction implements Action1<Object> {

    final Activity activity;
    final String title;
    final String message;
    final int positiveResId;
    final int negativeResId;
    final DialogHelper.ButtonCallback positiveListener;
    final DialogHelper.ButtonCallback negativeListener;
    final MyAlertDialog.DismissCallback dismissCallback;
    /**
     * Passed through to showDialogNow, where it only decides whether an outside tap cancels the
     * dialog.
     */
    final boolean cancelable;

    ShowDialogAction(Activity activity, String title, String message, int positiveResId, int negativeResId, DialogHelper.ButtonCallback positiveListener, DialogHelper.ButtonCallback negativeListener, MyAlertDialog.DismissCallback dismissCallback, boolean cancelable) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.positiveResId = positiveResId;
        this.negativeResId = negativeResId;
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
        this.dismissCallback = dismissCallback;
        this.cancelable = cancelable;
    }

    @Override
    public void call(Object s) {
        DialogHelper.showDialogNow(activity, title, message, positiveResId, negativeResId, positiveListener, negativeListener, dismissCallback, cancelable);
    }
}
