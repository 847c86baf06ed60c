/*
 * Static helpers that build and show MyAlertDialog prompts and route button clicks to caller
 * callbacks. showAlertDialog takes literal strings, runs an optional IEvent for each button, then
 * cancels the dialog and returns it. The edit dialog inflates an input layout, prefills it, limits
 * its length, and hides the soft keyboard before passing the entered text to the confirm callback,
 * or nothing to the cancel callback. showNormalDialog works from resource ids, leaves out any part
 * whose id is not positive, and hands the raw dialog and button id to IDialogCallback.
 */
package com.xiaomi.channel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.xiaomi.channel.R;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.data.IEvent;

public class AlertDialogUtil {
	
	public static MyAlertDialog showAlertDialog(Context context, String title, String message, String positiveStr,
	        String negativeStr,  final IEvent<Void> negativeEvent, final IEvent<Void> positiveEvent){
		// Each callback runs before the dialog is cancelled; a null callback just closes the
		// dialog.
		return new MyAlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(positiveStr, new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int id) {
						if (positiveEvent != null) {
							positiveEvent.run();
						}
						dialog.cancel();
					}
				}).setNegativeButton(negativeStr, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (negativeEvent != null) {
							negativeEvent.run();
						}
						dialog.cancel();
					}
				}).show();
	}
	
	public static void ShowEditDialog(final Activity context, String title,final String oldText, String hintText, 
			final IEvent<String> positiveEvent, String positiveButtonText, final int maxLen) {
		// Same dialog with no cancel callback.
		ShowEditDialog(context, title, oldText, hintText, positiveEvent, null, positiveButtonText, maxLen);
	}
	
	public static void ShowEditDialog(final Activity context, String title,final String oldText, String hintText, 
			final IEvent<String> positiveEvent, final IEvent<String> cancleEvent, String positiveButtonText, final int maxLen) {
		MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
		View layout = LayoutInflater.from(context).inflate(R.layout.namecard_edit_dialog, null);
		final EditText nameEditText = (EditText) layout.findViewById(R.id.edit_content);
		nameEditText.setText(oldText);
		nameEditText.setHint(hintText);
		builder.setTitle(title);
		/*限制输入长度*/
		InputFilter[] FilterArray = new InputFilter[1];
		// Replaces any filters set in the layout; with maxLen 20, pasting 30 characters keeps only
		// the first 20.
		FilterArray[0] = new InputFilter.LengthFilter(maxLen);
		nameEditText.setFilters(FilterArray);
		nameEditText.requestFocus();
		builder.setView(layout);
		
		builder.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// The keyboard is hidden before the callback runs, using the edit field's
						// window token.
						InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
						if(im != null && nameEditText != null) { 
							im.hideSoftInputFromWindow(nameEditText.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
						}
						if( positiveEvent != null) {
							// Read at click time, so the text has already passed the length
							// filter.
							String text = nameEditText.getEditableText().toString();
							positiveEvent.run(text);
						}
						dialog.cancel();
					}
				});
		builder.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
						if(im != null && nameEditText != null) { 
							im.hideSoftInputFromWindow(nameEditText.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
						}
						// The cast passes null as the whole argument array, so the cancel callback
						// gets no text.
						if(cancleEvent != null) cancleEvent.run((String[]) null);
						dialog.cancel();
					}
				}).setCancelable(true);
		builder.create().show();
	}
	
	/**
	 * 按钮点击回调
	 */
	public interface IDialogCallback{
    	/**
    	 * Receives the clicked dialog and the button id; the caller decides whether to close the
    	 * dialog.
    	 */
    	void process(DialogInterface dialog, int which);
    }
	
	/**
	 * Does nothing for a null context; a title, message or button is added only when its id is
	 * above 0, so passing 0 leaves it out.
	 */
	public static void showNormalDialog(Context activity, int titleId, int msgId, int oid, int nid, final IDialogCallback oCallback, final IDialogCallback nCallback){
		if(activity != null) {
    		MyAlertDialog.Builder b = new MyAlertDialog.Builder(activity);
    		if(titleId > 0) b.setTitle(titleId);
    		if(msgId > 0) b.setMessage(msgId);
    		if(oid > 0)  b.setPositiveButton(oid, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(oCallback != null) oCallback.process(dialog, which);
				}
			});
    		if(nid > 0)  b.setNegativeButton(nid, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(nCallback != null) nCallback.process(dialog, which);
				}
			});
    		b.setAutoDismiss(true).show();
		}
	}
}
