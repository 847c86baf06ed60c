/*
 * Redraws a horizontal ProgressDialog2's count and percent texts from its bar whenever a message
 * arrives. It runs on the looper of the thread that ran the dialog's onCreate, and it reads the
 * dialog's package-private views and formats directly.
 */
package com.base.dialog;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

class ProgressHandler extends Handler {
	final ProgressDialog2 dialog;

	ProgressHandler(ProgressDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		int progress = dialog.progressBar.getProgress();
		int max = dialog.progressBar.getMax();
		if (dialog.progressFormat != null) {
			String format = dialog.progressFormat;
			dialog.numberView.setText(String.format(format, progress, max));
		} else {
			dialog.numberView.setText("");
		}
		if (dialog.percentFormat != null) {
			// Turns the progress into a fraction for the percent format: for example, 45 of 60
			// gives 0.75, shown as 75%.
			double percent = (double) progress / (double) max;
			String percentString = dialog.percentFormat.format(percent);
			SpannableString tmp = new SpannableString(percentString);
			tmp.setSpan(new StyleSpan(Typeface.BOLD), 0, tmp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			dialog.percentView.setText(tmp);
		} else {
			dialog.percentView.setText("");
		}
	}
}
