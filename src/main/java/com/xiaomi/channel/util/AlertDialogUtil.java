/*
 * Builds MLAlertDialog instances for three cases: a two-button confirmation, a single-line text
 * editor, and a dialog assembled from resource ids. Button listeners in the first two run the
 * caller's optional event and then cancel the dialog themselves. showNormalDialog leaves closing
 * to its callbacks and the builder setting it applies. Every callback may be null.
 */
package com.xiaomi.channel.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.ui.muc.IEvent;

public class AlertDialogUtil {
	/**
	 * Receives the dialog and the clicked button's index, so the callback decides whether to close
	 * the dialog.
	 */
	public static interface IDialogCallback {
		void process(DialogInterface dialog, int which);
	}
	public static MLAlertDialog showAlertDialog(Context context,String title, String msg, String positive,String negative, final IEvent<Void> negativeEvent,
	        final IEvent<Void> positiveEvent) {
		// show() runs before the return, so callers get a dialog that is already visible.
		MLAlertDialog alertDialog = new MLAlertDialog.Builder(context).setTitle(title)
		        .setMessage(msg)
		        .setPositiveButton(positive, new DialogInterface.OnClickListener() {
			        @Override
			        public void onClick(DialogInterface dialog, int which) {
				        // The event runs before cancel, so it runs while the dialog is still open.
				        if (null != positiveEvent)
				        	positiveEvent.run();
				        dialog.cancel();
			        }
		        })
		        .setNegativeButton(negative, new DialogInterface.OnClickListener() {
			        @Override
			        public void onClick(DialogInterface dialog, int which) {
				        if (null != negativeEvent)
				        	negativeEvent.run();
				        dialog.cancel();
			        }
		        })
		        .show();
		return alertDialog;
	}

	/**
	 * Same as the full overload with no cancel callback.
	 */
	public static void ShowEditDialog(final Activity context, String title, String content, String ssid, final IEvent<String> okEvent,
	        String okLabel, int maxLen) {
		ShowEditDialog(context, title, content, ssid, okEvent, null, okLabel, maxLen);
	}

	public static void ShowEditDialog(final Activity context, String title, String content, String ssid, final IEvent<String> okEvent,
	        final IEvent<String> cancelEvent, String okLabel, int maxLen) {

		MLAlertDialog.Builder builder = new MLAlertDialog.Builder(context);
		LayoutInflater factory = LayoutInflater.from(context);
		final View layoutView = factory.inflate(R.layout.namecard_edit_dialog, null);
		final EditText nameEditText = (EditText) layoutView.findViewById(R.id.edit_content);
		nameEditText.setText(content);
		// The ssid argument only serves as the hint shown while the field is empty.
		nameEditText.setHint(ssid);
		builder.setTitle(title);
		InputFilter[] FilterArray = new InputFilter[1];
		// Caps input at maxLen characters; setFilters replaces any filters the layout declared.
		FilterArray[0] = new InputFilter.LengthFilter(maxLen);
		nameEditText.setFilters(FilterArray);
		nameEditText.requestFocus();
		builder.setView(layoutView);
		builder.setPositiveButton(okLabel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// The keyboard is hidden before the callback and cancel, so it does not stay up
				// after the dialog closes.
				InputMethodManager im = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
				if (null != im && null != nameEditText) {
					im.hideSoftInputFromWindow(nameEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				if (okEvent != null) {
					// Read at click time, so the callback gets what the user typed, which may be
					// empty.
					String content = nameEditText.getEditableText().toString();
					okEvent.run(content);
				}
				dialog.cancel();
			}

		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				InputMethodManager im = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
				if (null != im && null != nameEditText) {
					im.hideSoftInputFromWindow(nameEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}

				if (cancelEvent != null) {
					// Casting to String[] passes null as the whole argument array rather than as
					// an array holding one null.
					cancelEvent.run((String[]) null);
				}
				dialog.cancel();
			}

		}).setCancelable(true);
		builder.create().show();

	}

    public static void showNormalDialog(Context activity, int titleId, int messageId,
            int positiveButtonResId, int negativeButtonResId, final IDialogCallback positiveCallback, final IDialogCallback negativeCallback) {
        if (activity == null) {
            return;
        }
        MLAlertDialog.Builder builder = new MLAlertDialog.Builder(activity);
        // Ids of zero or below leave that part out; for example, negativeButtonResId 0 gives a
        // dialog with only the positive button.
        if (titleId > 0) {
            builder.setTitle(titleId);
        }
        if (messageId > 0) {
            builder.setMessage(messageId);
        }
        if (positiveButtonResId > 0) {
            builder.setPositiveButton(positiveButtonResId, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (positiveCallback != null) {
                        // Unlike the other methods, this listener does not cancel the dialog;
                        // closing is left to the callback or the builder setting below.
                        positiveCallback.process(dialog, which);
                    }
                }
            });
        }
        if (negativeButtonResId > 0) {
            builder.setNegativeButton(negativeButtonResId, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (negativeCallback != null) {
                        negativeCallback.process(dialog, which);
                    }
                }
            });
        }
        builder.setAudoDismiss(true).show();

    }
}
