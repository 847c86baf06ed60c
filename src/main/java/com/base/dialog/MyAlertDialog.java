/*
 * A Dialog whose title, message, buttons and list are held by a MyAlertController created against
 * this dialog's window; most setters forward to it. The Builder collects options into
 * MyAlertController.Params. create() makes a dialog, applies the params to its controller, and
 * then sets cancel, key and dismiss behaviour. show(), showBottom() and showAsWindow() each add
 * display steps on top. The controller builds its views in onCreate, which the platform runs when
 * the dialog is first shown or created.
 */
package com.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.base.common.R;
import com.base.log.MyLog;
import com.base.keyboard.KeyboardUtils;

/**
 * 自定义对话框
 */
public class MyAlertDialog extends Dialog implements DialogInterface {

    /**
     * Copied from the builder's params in create() and returned by getItemTexts(). It stays null
     * for dialogs built without the Builder.
     */
    public CharSequence[] items;

    /**
     * Hooks around dismiss(): beforeDismissCallBack runs while the window is still showing, and
     * afterDismissCallBack runs once the platform dismissal has returned. The second defaults to
     * doing nothing, so implementers may skip it.
     */
    public interface DismissCallback {
        void beforeDismissCallBack();

        default void afterDismissCallBack() {
        }
    }

    /**
     * One per dialog, bound to this dialog's window. Content setters, key handling and button
     * lookup all go through it.
     */
    private MyAlertController controller;
    private DismissCallback dismissCallback;
    /**
     * Used by show() for its Activity check and by hideKeyboard() to reach the input method
     * service.
     */
    private Context context;//用于判断对话框

    protected MyAlertDialog(Context context) {
        // Uses the R.style.MyAlertDialog theme.
        this(context, R.style.MyAlertDialog);
    }

    protected MyAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The window exists once the Dialog constructor has run, so the controller can take it
        // here.
        controller = new MyAlertController(context, this, getWindow());
        this.context = context;
    }

    /** The platform Dialog's form: whether it can be cancelled, and who hears it. */
    public MyAlertDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        this(context);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
    }

    /**
     * Gets one of the buttons used in the dialog.
     *
     * @param whichButton The identifier of the button that should be returned.
     *                    For example, this can be {@link DialogInterface#BUTTON_POSITIVE}.
     * @return The button from the dialog.
     */
    public TextView getButton(int whichButton) {
        return controller.getButton(whichButton);
    }

    /**
     * Gets the list view used in the dialog.
     */
    public View getListView() {
        return controller.getListView();
    }

    /**
     * Hides the soft keyboard using the list view's window token. A dialog without a list view
     * hides nothing here.
     */
    private void hideKeyboard() {
        if (controller.getListView() != null) {
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(controller.getListView().getWindowToken(), 0);
        }
    }

    @Override
    public void dismiss() {
        if (dismissCallback != null) {
            dismissCallback.beforeDismissCallBack();
        }
        hideKeyboard();
        super.dismiss();
        if (dismissCallback != null) {
            dismissCallback.afterDismissCallBack();
        }
    }

    /**
     * Read on each dismiss; null removes both hooks.
     */
    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    @Override
    public void setTitle(CharSequence text) {
        super.setTitle(text);
        controller.setTitle(text);
    }

    @Override
    public void show() {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            KeyboardUtils.hideKeyboardDelayed((Activity) context);
            super.show();
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(params);
        }
    }

    public void setMessage(CharSequence msg) {
        controller.setMessage(msg);
    }

    public void setButtonText(CharSequence text, int whichButton) {
        controller.setButtonText(text, whichButton);
    }

    public void setCustomView(View view) {
        controller.setCustomView(view);
    }

    /**
     * Whether a button click also dismisses the dialog.
     */
    public void setAutoDismiss(boolean autoDismiss) {
        controller.shouldDismiss = autoDismiss;
    }

    public CharSequence[] getItemTexts() {
        return items;
    }

    public void setMessageGravity(int gravity) {
        controller.setMessageGravity(gravity);
    }

    public void setGravity(int gravity) {
        controller.setGravity(gravity);
    }

    /**
     * Same as {@link #setCustomView(View)}.
     */
    public void setView(View view) {
        controller.setCustomView(view);
    }

    public void setButton(int whichButton, CharSequence text,
                          DialogInterface.OnClickListener listener) {
        controller.setButton(whichButton, text, listener, null);
    }

    /**
     * The positive button (the old AlertDialog form).
     */
    public void setButton(CharSequence text, DialogInterface.OnClickListener listener) {
        setButton(BUTTON_POSITIVE, text, listener);
    }

    /**
     * The negative button (the old AlertDialog form).
     */
    public void setButton2(CharSequence text, DialogInterface.OnClickListener listener) {
        setButton(BUTTON_NEGATIVE, text, listener);
    }

    /**
     * Colours only the positive button; with no positive button nothing changes. The argument is a
     * colour value, not a resource ID.
     */
    public void setButtonTextColor(int color) {
        if (controller != null) {
            TextView textView = controller.getButton(BUTTON_POSITIVE);
            if (textView != null) {
                textView.setTextColor(color);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        controller.installContent();
        controller.setGravity(Gravity.BOTTOM);
        controller.setWindowAnimations(R.style.MyDialogAnimation);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller sees each key first; returning true skips the platform's default
        // handling.
        if (controller.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (controller.onKeyUp(keyCode, event))
            return true;
        return super.onKeyUp(keyCode, event);
    }

    public static class Builder {
        /**
         * Every builder setter writes here. Nothing reaches a dialog until create() applies it to
         * the new dialog's controller, so later changes need another create().
         */
        private final MyAlertController.Params params;

        /**
         * Resource lookups in the setters go through params.context.
         */
        public Builder(Context context) {
            this.context = context;
            params = new MyAlertController.Params(context);
        }

        public Builder setMessageRes(int messageId) {
            // getText keeps any styling in the string resource, which getString would drop.
            params.message = params.context.getText(messageId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            params.message = message;
            return this;
        }

        public Builder setCustomView(View customView) {
            params.customView = customView;
            return this;
        }

        public Builder setTitleRes(@StringRes int titleId) {
            params.title = params.context.getText(titleId);
            return this;
        }

        public Builder setTitle2(CharSequence title) {
            params.title = title;
            return this;
        }

        public Builder setPositiveButtonRes(int textId, final OnClickListener listener) {
            params.positiveButtonText = params.context.getText(textId);
            params.positiveButtonListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text,
                                         final OnClickListener listener) {
            params.positiveButtonText = text;
            params.positiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text,
                                         final OnClickListener listener) {
            params.negativeButtonText = text;
            params.negativeButtonListener = listener;
            return this;
        }

        public Builder setNegativeButtonRes(int textId,
                                            final OnClickListener listener) {
            params.negativeButtonText = params.context.getText(textId);
            params.negativeButtonListener = listener;
            return this;
        }

        public Builder setNeutralButtonRes(int textId, final OnClickListener listener) {
            params.neutralButtonText = params.context.getText(textId);
            params.neutralButtonListener = listener;
            return this;
        }

        /**
         * 0 is ignored and the earlier colour stays. For example, 0xFFFF0000 followed by 0 leaves
         * the button red, so a colour once set cannot be cleared with 0.
         */
        public Builder setPositiveButtonTextColor(int color) {
            MyLog.verbose("MyAlertDialog setPositiveButtonTextColor color == " + color);
            if (0 != color)
                params.positiveButtonTextColor = color;
            return this;
        }

        /**
         * Sets whether the dialog is cancelable or not.
         */
        public Builder setCancelable(boolean cancelable) {
            // When false, create() also turns off cancel on outside tap, whatever
            // setCanceledOnTouchOutside asked for.
            params.cancelable = cancelable;
            return this;
        }

        /**
         * Sets whether the dialog is canceled when touched outside the window's
         * bounds. Only applies when the dialog is cancelable.
         *
         * @param canceledOnTouchOutside Whether the dialog should be canceled when touched outside
         *                               the window.
         */
        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            params.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * Sets the callback that will be called if a key is dispatched to the dialog.
         */
        public Builder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            params.onKeyListener = onKeyListener;
            return this;
        }

        /**
         * Marks the list as a plain item list; setItemsWithColors sets the same flag, while
         * setMultiChoiceItems sets multiChoice instead.
         */
        public Builder setItems(CharSequence[] items, final OnClickListener listener) {
            params.items = items;
            params.itemClickListener = listener;
            params.hasItems = true;
            return this;
        }

        public Builder setItemsWithColors(CharSequence[] items, int[] colors, final OnClickListener listener) {
            // colors holds one colour resource ID per row. ListItemArrayAdapter treats an entry of
            // 0, or a row past the array's end, as the default colour.
            params.items = items;
            params.itemTextColors = colors;
            params.itemClickListener = listener;
            params.hasItems = true;
            return this;
        }

        public Builder setMultiChoiceItems(CharSequence[] items,
                                           boolean[] checkedItems,
                                           final OnMultiChoiceClickListener listener) {
            // The array reference is kept: CheckedItemClickListener writes each tap's new state
            // into it, so the caller's own array holds the current choices.
            params.items = items;
            params.multiChoiceListener = listener;
            params.checkedItems = checkedItems;
            params.multiChoice = true;
            return this;
        }

        public Builder setItemTextSizes(float[] itemTextSizes) {
            // Sizes are in pixels, one per row; the adapters reuse the last entry for rows past
            // the end.
            params.itemTextSizes = itemTextSizes;
            return this;
        }

        public Builder setView(View view) {
            params.view = view;
            params.viewSpacingSpecified = false;
            return this;
        }

        public Builder setDismissCallback(DismissCallback dismissCallback) {
            params.dismissCallback = dismissCallback;
            return this;
        }

        public Builder setShowTitleLine(boolean showTitleLine) {
            params.showTitleLine = showTitleLine;
            return this;
        }

        public Builder setAutoDismiss(boolean autoDismiss) {
            params.autoDismiss = autoDismiss;
            return this;
        }

        /**
         * The dialog draws its own white background either way (as MLAlertDialog.Builder keeps the platform's).
         */
        public Builder setInverseBackgroundForced(boolean useInverseBackground) {
            return this;
        }

        //------------------ the forms that the screens of the common layer call ------------------

        public Builder setTitle(int titleId) {
            return setTitleRes(titleId);
        }

        public Builder setTitle(CharSequence title) {
            return setTitle2(title);
        }

        public Builder setCustomTitle(View customTitleView) {
            params.customTitleView = customTitleView;
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessageRes(messageId);
        }

        public Builder setPositiveButton(int textId, final OnClickListener listener) {
            return setPositiveButtonRes(textId, listener);
        }

        public Builder setNegativeButton(int textId, final OnClickListener listener) {
            return setNegativeButtonRes(textId, listener);
        }

        /**
         * The items as a list; a click hands its index to the listener.
         */
        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, final OnClickListener listener) {
            return setItems(items, listener);
        }

        /**
         * The items of the string array resource {@code itemsId} as a list; a click hands its index to the listener.
         */
        public Builder setItems(int itemsId, final OnClickListener listener) {
            // getTextArray returns the array resource's entries, with styling kept, for setItems.
            return setItems(params.context.getResources().getTextArray(itemsId), listener);
        }

        public Builder setSingleChoiceItems(int itemsId, int checkedItem, final OnClickListener listener) {
            return setItems(params.context.getResources().getTextArray(itemsId), listener);
        }

        public Builder setItemTextSizesInPx(float[] itemTextSizes) {
            return setItemTextSizes(itemTextSizes);
        }

        /**
         * Shows the message set so far at this text size in pixels instead of the dialog's default
         * (the text is handed on with an absolute size span); call it after setting the message.
         */
        public Builder setMessageTextSizeInPx(float textSizePx) {
            params.message = withTextSizePx(params.message, textSizePx);
            return this;
        }

        /**
         * Shows the button labels set so far at this text size in pixels instead of the dialog's
         * default; call it after setting the buttons.
         */
        public Builder setButtonTextSizeInPx(float textSizePx) {
            params.positiveButtonText = withTextSizePx(params.positiveButtonText, textSizePx);
            params.negativeButtonText = withTextSizePx(params.negativeButtonText, textSizePx);
            params.neutralButtonText = withTextSizePx(params.neutralButtonText, textSizePx);
            return this;
        }

        /**
         * Null or empty text is returned unchanged, so the size setters have no effect on text not
         * yet set. Otherwise the whole text gets an AbsoluteSizeSpan in pixels rounded to an int;
         * for example, 15.5f becomes 16. Inclusive-inclusive flags stretch the span over text
         * later inserted at either edge.
         */
        private static CharSequence withTextSizePx(CharSequence text, float textSizePx) {
            if (text == null || text.length() == 0) {
                return text;
            }
            android.text.SpannableString sized = new android.text.SpannableString(text);
            sized.setSpan(new android.text.style.AbsoluteSizeSpan(Math.round(textSizePx)), 0, sized.length(),
                    android.text.Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            return sized;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            params.onCancelListener = onCancelListener;
            return this;
        }

        public MyAlertDialog show() {
            // Goes through MyAlertDialog.show(), so nothing appears unless the context is an
            // Activity that is not finishing. The dialog is returned either way.
            MyAlertDialog dialog = create();
            dialog.show();
            return dialog;
        }

        /**
         * Creates a {@link MyAlertDialog} with the arguments supplied to this
         * builder.
         */
        public MyAlertDialog create() {
            // Always uses the default MyAlertDialog theme.
            final MyAlertDialog dialog = new MyAlertDialog(params.context);
            dialog.items = params.items;
            params.apply(dialog.controller);
            dialog.setCancelable(params.cancelable);
            // A dialog that is not cancelable never cancels on outside tap; only a cancelable one
            // takes the builder's touch-outside choice. For example, setCancelable(false) with
            // setCanceledOnTouchOutside(true) gives a dialog that no outside tap closes.
            if (!params.cancelable) {
                dialog.setCanceledOnTouchOutside(false);
            } else {
                dialog.setCanceledOnTouchOutside(params.canceledOnTouchOutside);
            }
            // Set even when null, so a null value leaves the dialog with no cancel listener.
            dialog.setOnCancelListener(params.onCancelListener);
            if (params.onKeyListener != null) {
                dialog.setOnKeyListener(params.onKeyListener);
            }
            dialog.setDismissCallback(params.dismissCallback);
            return dialog;
        }

        public MyAlertDialog showBottom() {
            // Shown first; then the window is set again to full width and content height, and the
            // bottom-dialog animation replaces the style set in onCreate.
            MyAlertDialog alertDialog = create();
            alertDialog.show();
            // 获取Window的LayoutParams
            WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.getWindow().setAttributes(params);
            alertDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
            return alertDialog;
        }

        public MyAlertDialog showAsWindow() {
            // The window type is set before show() because a window's type cannot change once the
            // window is added. From Android O on, app overlays must use TYPE_APPLICATION_OVERLAY,
            // and both types need the overlay permission to be granted.
            MyAlertDialog alertDialog = create();
            if (alertDialog != null && alertDialog.getWindow() != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else {
                    alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
                alertDialog.show();
                // 获取Window的LayoutParams
                WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                alertDialog.getWindow().setAttributes(params);
            }
            return alertDialog;
        }

        private Context context;
    }
}
