/*
 * Static helpers that show a MyAlertDialog from title and content text, given directly or as
 * string resource IDs, plus button label IDs and callbacks. Most entry points go through
 * subscribeAndShowDialog: it emits one event on the io scheduler, moves to the main thread, and
 * ShowDialogAction then calls showDialogNow to show a bottom dialog. showResourceDialogAsync goes
 * through scheduleDialog, where ShowCancelableDialogAction calls showDialogNowWithCancel to show
 * an overlay window. Both streams are bound to the RxActivity's DESTROY event, and errors are
 * discarded.
 */
package com.base.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.base.activity.RxActivity;
import com.base.app.GlobalData;
import com.trello.rxlifecycle.ActivityEvent;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DialogHelper {
    /**
     * Bottom dialog with no dismiss callback, and an outside tap cancels it.
     */
    public static void showResourceDialog(Activity activity, int title, int content, int positive, int negative, ButtonCallback positiveCallback, ButtonCallback negativeCallback) {
        showResourceDialogWithDismiss(activity, title, content, positive, negative, positiveCallback, negativeCallback, null);
    }

    public static void showSingleButtonDialog(Activity activity, int title, int content, int positive, ButtonCallback positiveCallback) {
        // A negative ID of 0 makes showDialogNow leave out the negative button, so only one button
        // shows.
        showResourceDialogWithDismiss(activity, title, content, positive, 0, positiveCallback, null, null);
    }

    public static void showTextDialog(Activity activity, String title, String content, int positive, int negative, ButtonCallback positiveCallback, ButtonCallback negativeCallback) {
        // The texts are used as given, with no resource lookup.
        subscribeAndShowDialog(activity, title, content, positive, negative, positiveCallback, negativeCallback, null, true);
    }

    public static void showResourceDialogWithDismiss(Activity activity, int title, int content, int positive, int negative, ButtonCallback positiveCallback, ButtonCallback negativeCallback, MyAlertDialog.DismissCallback dismissCallback) {
        String titleText = "";
        String contentText = "";
        // Resource IDs of 0 or below are not resolved and leave that text empty.
        if (title > 0)
            titleText = GlobalData.getApplication().getString(title);
        if (content > 0)
            contentText = GlobalData.getApplication().getString(content);
        subscribeAndShowDialog(activity, titleText, contentText, positive, negative, positiveCallback, negativeCallback, dismissCallback, true);
    }

    /**
     * The dismissCallback argument is forwarded, so it is installed on the dialog shown by this
     * path.
     */
    public static void showResourceDialogCancelable(Activity activity, int title, int content, int positive, int negative, ButtonCallback positiveCallback, ButtonCallback negativeCallback, MyAlertDialog.DismissCallback dismissCallback, boolean cancelable) {
        String titleText = "";
        String contentText = "";
        if (title > 0)
            titleText = GlobalData.getApplication().getString(title);
        if (content > 0)
            contentText = GlobalData.getApplication().getString(content);
        subscribeAndShowDialog(activity, titleText, contentText, positive, negative, positiveCallback, negativeCallback, dismissCallback, cancelable);
    }

    /**
     * Shows the dialog on the main thread, unless the activity has been destroyed in the meantime.
     */
    public static void subscribeAndShowDialog(final Activity activity, String title, String content, int positive, int negative, ButtonCallback positiveCallback, ButtonCallback negativeCallback, MyAlertDialog.DismissCallback dismissCallback, boolean cancelable) {
        // The single empty-string event only carries control from the io scheduler to the main
        // thread; ShowDialogAction builds the dialog there.
        Observable.create(new EmptyStringSubscribe())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((RxActivity) activity).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ShowDialogAction(activity, title, content, positive, negative, positiveCallback, negativeCallback, dismissCallback, cancelable), new IgnoreErrorAction());
    }

    /**
     * Called on the main thread by ShowDialogAction.
     */
    static void showDialogNow(Activity activity, String title, String content, int positive, int negative, ButtonCallback positiveCallback, ButtonCallback negativeCallback, MyAlertDialog.DismissCallback dismissCallback, boolean cancelable) {
        WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
        if (activityWeakReference.get() != null) {
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activityWeakReference.get());
            builder.setMessage(title);
            builder.setTitle2(content);
            // Buttons whose label ID is 0 or below are left out. Each present button's callback is
            // wrapped, so a null callback is a no-op.
            if (positive > 0) {
                builder.setPositiveButtonRes(positive, new PositiveClickListener(positiveCallback));
            }
            if (negative > 0) {
                builder.setNegativeButtonRes(negative, new NegativeClickListener(negativeCallback));
            }

            if (dismissCallback != null) {
                builder.setDismissCallback(dismissCallback);
            }

            // Here cancelable only decides whether an outside tap cancels. The builder's own
            // cancelable flag is not set.
            builder.setCanceledOnTouchOutside(cancelable);
            // Requests auto-dismiss in the params, then shows the dialog at the bottom of the
            // screen.
            builder.setAutoDismiss(true).showBottom();
        }
    }

    /**
     * Resolves texts like the other resource variants, but shows through scheduleDialog, so the
     * dialog appears as an overlay window.
     */
    public static void showResourceDialogAsync(Activity activity, int title, int content, int positive, int negative, ButtonCallback positiveCallback, ButtonCallback negativeCallback, MyAlertDialog.DismissCallback dismissCallback) {
        String titleText = "";
        String contentText = "";
        if (title > 0)
            titleText = GlobalData.getApplication().getString(title);
        if (content > 0)
            contentText = GlobalData.getApplication().getString(content);
        scheduleDialog(activity, titleText, contentText, positive, negative, positiveCallback, negativeCallback, dismissCallback);
    }

    /**
     * Shows the dialog as an overlay window on the main thread, unless the activity has been destroyed in the meantime.
     */
    public static void scheduleDialog(Activity activity, final String title, final String content, final int positive, final int negative, final ButtonCallback positiveCallback, final ButtonCallback negativeCallback, final MyAlertDialog.DismissCallback dismissCallback) {
        Observable.create(new ShowDialogSubscribe())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((RxActivity) activity).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ShowCancelableDialogAction(activity, title, content, positive, negative, positiveCallback, negativeCallback, dismissCallback), new IgnoreErrorAltAction());
    }

    /**
     * Called on the main thread by ShowCancelableDialogAction. Unlike showDialogNow, cancelable
     * goes to the builder's setCancelable; when it is false, create() also turns off cancel on
     * outside tap.
     */
    static void showDialogNowWithCancel(Activity activity, String title, String content, int positive, int negative, ButtonCallback positiveCallback, ButtonCallback negativeCallback, MyAlertDialog.DismissCallback dismissCallback, boolean cancelable) {
        WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
        if (activityWeakReference.get() != null) {
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activityWeakReference.get());
            builder.setMessage(title);
            builder.setTitle2(content);
            if (positive > 0) {
                builder.setPositiveButtonRes(positive, new ChainedPositiveListener(positiveCallback));
            }
            if (negative > 0) {
                builder.setNegativeButtonRes(negative, new ChainedNegativeListener(negativeCallback));
            }
            if (dismissCallback != null) {
                builder.setDismissCallback(dismissCallback);
            }
            builder.setAutoDismiss(true).setCancelable(cancelable).showAsWindow();
        }
    }


    /**
     * Receives the dialog and the button identifier that the platform passed to the click
     * listener.
     */
    public interface ButtonCallback {
        void process(DialogInterface dialog, int which);
    }

}
