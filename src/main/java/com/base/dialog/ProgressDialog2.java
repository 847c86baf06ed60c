/*
 * Shows a progress dialog on top of MyAlertDialog, either as a bar with count and percent texts or
 * as a plain bar with a message. Setters called before onCreate have no progressBar yet, so they
 * keep their value in a field. onCreate then inflates the layout, finds the views and replays the
 * kept values through the same setters, which now reach the bar. In the bar-with-texts layout
 * every change queues a ProgressHandler message, and the handler redraws the count and percent
 * from the bar's current values.
 */
package com.base.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.base.common.R;
import com.base.log.MyLog;

import java.text.NumberFormat;

public class ProgressDialog2 extends MyAlertDialog {

	private int style = 0;

	private Handler handler;
	ProgressBar progressBar;
	private TextView messageView;
	private int max;
	private int progress;
	private int secondaryProgress;
	private int incrementProgress;
	private int incrementSecondaryProgress;
	private Drawable progressDrawable;
	private Drawable indeterminateDrawable;
	private CharSequence message;
	private boolean indeterminate;
	TextView numberView;
	TextView percentView;
	String progressFormat;
	NumberFormat percentFormat;

	/**
	 * 创建并显示进度条对话框。
	 * 
	 * @param context
	 * @param title
	 * @param message
	 */
	public static ProgressDialog2 createProgressDialog(Context context, CharSequence title, CharSequence message) {
	    return createProgressDialog(context, title, message, false);
	}

	/**
	 * 创建并显示进度条对话框。
	 * 
	 * @param context
	 * @param title
	 * @param message
	 * @param indeterminate
	 */
	public static ProgressDialog2 createProgressDialog(Context context, CharSequence title, CharSequence message, boolean indeterminate) {
	    return createProgressDialog(context, title, message, indeterminate, false, null);
	}

	/**
	 * 创建并显示进度条对话框。
	 * 
	 * @param context
	 * @param title
	 * @param message
	 * @param indeterminate
	 * @param cancelable
	 */
	public static ProgressDialog2 createProgressDialog(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable) {
	    return createProgressDialog(context, title, message, indeterminate, cancelable, null);
	}

	/**
	 * 创建并显示进度条对话框。
	 *
	 * @param context
	 * @param title
	 * @param message
	 * @param indeterminate
	 * @param cancelable
	 * @param listener
	 */
	public static ProgressDialog2 createProgressDialog(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener listener) {
	    // Every overload ends here, and the dialog is already shown when it is returned; the
	    // values set below are kept in fields until show causes onCreate, which replays them.
	    ProgressDialog2 dialog = new ProgressDialog2(context);
	    //设定一些属性
	    dialog.setTitle(title);
	    dialog.setMessage(message);
	    dialog.setIndeterminate(indeterminate);//设置进度条是否不明确
	    dialog.setCancelable(cancelable);//设置是否可以按退回按键取消
	    dialog.setOnCancelListener(listener);//设置监听
	    dialog.show();
	    return dialog;
	}

	public ProgressDialog2(Context context) {
		super(context);
		// Sets up the count format and the whole-number percent format that ProgressHandler reads
		// when it redraws.
		hideKeyboard();
	}

	private void hideKeyboard() {
		// %1d and %2d are field widths, not argument positions: progress 3 of max 5 prints "3/ 5",
		// and 3 of 10 prints "3/10".
		this.progressFormat = "%1d/%2d";
		this.percentFormat = NumberFormat.getPercentInstance();
		// With no fraction digits, progress 1 of 3 gives 0.333..., which is shown as 33% in an
		// English locale.
		percentFormat.setMaximumFractionDigits(0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LayoutInflater inflater = LayoutInflater.from(getContext());

		MyLog.debug("mProgressStyle:" + style);
		// Only the horizontal style gets the handler and the number and percent views; in the
		// other layout handler stays null, so sendUpdateMessage does nothing and no
		// ProgressHandler, which needs those views, is ever made.
		if (style == ProgressDialog.STYLE_HORIZONTAL) {
			this.handler = new ProgressHandler(this);
			View customView = inflater.inflate(R.layout.alert_dialog_progress, null);
			progressBar = (ProgressBar) customView.findViewById(R.id.progress);
			numberView = (TextView) customView.findViewById(R.id.progress_number);
			percentView = (TextView) customView.findViewById(R.id.progress_percent);
			messageView = (TextView) customView.findViewById(R.id.message);
			setCustomView(customView);
		} else {
			View customView = inflater.inflate(R.layout.my_progress_dialog, null);
			progressBar = (ProgressBar) customView.findViewById(R.id.progress);
			messageView = (TextView) customView.findViewById(R.id.message);
			setCustomView(customView);
		}

		// The replay must come after the view lookups above, because each setter now sees a
		// non-null progressBar and writes to the bar. setMax goes first so the bar does not clamp
		// the replayed progress to its old max; zero and negative values are not replayed.
		if (max > 0) {
			setMax(max);
		}
		if (progress > 0) {
			setProgress(progress);
		}
		if (secondaryProgress > 0) {
			setSecondaryProgress(secondaryProgress);
		}
		if (incrementProgress > 0) {
			// Increments made before onCreate were added together, so two calls of 5 replay as one
			// increment of 10 on top of the replayed progress.
			incrementProgressBy(incrementProgress);
		}
		if (incrementSecondaryProgress > 0) {
			incrementSecondaryProgressBy(incrementSecondaryProgress);
		}
		if (progressDrawable != null) {
			setProgressDrawable(progressDrawable);
		}
		if (indeterminateDrawable != null) {
			setIndeterminateDrawable(indeterminateDrawable);
		}
		if (message != null) {
			setMessage(message);
		}
		// Unlike the values above, this flag is applied unconditionally, so a false value also
		// reaches the bar.
		setIndeterminate(indeterminate);
		// Queues a first redraw of the texts even when no value was replayed.
		sendUpdateMessage();
		super.onCreate(savedInstanceState);
	}

	/**
	 * Like the other setters this checks progressBar; before onCreate a value is only stored and
	 * is then replayed by onCreate.
	 */
	public void setProgress(int value) {
		if (progressBar != null) {
			progressBar.setProgress(value);
			sendUpdateMessage();
		} else {
			progress = value;
		}
	}

	public void setSecondaryProgress(int secondaryProgress) {
		if (progressBar != null) {
			progressBar.setSecondaryProgress(secondaryProgress);
			sendUpdateMessage();
		} else {
			this.secondaryProgress = secondaryProgress;
		}
	}

	public void setMax(int max) {
		if (progressBar != null) {
			progressBar.setMax(max);
			sendUpdateMessage();
		} else {
			this.max = max;
		}
	}

	public void incrementProgressBy(int diff) {
		if (progressBar != null) {
			progressBar.incrementProgressBy(diff);
			sendUpdateMessage();
		} else {
			incrementProgress += diff;
		}
	}

	public void incrementSecondaryProgressBy(int diff) {
		if (progressBar != null) {
			progressBar.incrementSecondaryProgressBy(diff);
			sendUpdateMessage();
		} else {
			incrementSecondaryProgress += diff;
		}
	}

	/**
	 * The drawable setters queue no update, since they change no number the texts show.
	 */
	public void setProgressDrawable(Drawable d) {
		if (progressBar != null) {
			progressBar.setProgressDrawable(d);
		} else {
			progressDrawable = d;
		}
	}

	public void setIndeterminateDrawable(Drawable d) {
		if (progressBar != null) {
			progressBar.setIndeterminateDrawable(d);
		} else {
			indeterminateDrawable = d;
		}
	}

	public void setIndeterminate(boolean indeterminate) {
		if (progressBar != null) {
			progressBar.setIndeterminate(indeterminate);
		} else {
			this.indeterminate = indeterminate;
		}
	}

	@Override
	public void setMessage(CharSequence message) {
		// The message is kept until progressBar exists, not until messageView does; once the bar
		// exists, a layout without a message view sends the text to the base dialog instead.
		if (progressBar != null) {
			MyLog.debug("setMessage process!=null");
			if (messageView != null) {
				messageView.setText(message);
			} else {
				super.setMessage(message);
			}
		} else {
			MyLog.debug("setMessage process==null");
			this.message = message;
		}
	}

	/**
	 * ProgressHandler redraws on any message, so this what value only serves the hasMessages check
	 * below.
	 */
	static final int PROGRESS_UPDATE = 0;

	private void sendUpdateMessage() {
		// At most one update waits in the queue. Many setProgress calls in a row post a single
		// message, and the handler then reads the bar's latest values, so values in between are
		// never drawn.
		if (style == ProgressDialog.STYLE_HORIZONTAL && handler != null && !handler.hasMessages(PROGRESS_UPDATE)) {
			handler.sendEmptyMessage(PROGRESS_UPDATE);
		}
	}
}
