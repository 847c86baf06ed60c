/*
 * A logoff preference dialog that can first steer the user to add or verify contact info.
 * updateDialog must run before the dialog shows: setupDialogContent sets the title, message,
 * button texts and listeners for a prompt, and when it returns false the plain logoff confirmation
 * is used with both listeners cleared. onClick sends the positive button to the primary listener,
 * otherwise to the secondary one, otherwise to logoff. Other buttons log off only while a primary
 * listener is set. logoff releases the VoIP media engine, then LogoffTask calls
 * SettingsActivity.logoffAccount on the main thread.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.data.VoipDataModel;
import com.xiaomi.channel.mucinfo.activity.AddBindAccessActivity;
import com.xiaomi.channel.ui.preference.SettingsActivity;

import java.util.ArrayList;

public class LogoffDialog extends DialogPreference {
	private View.OnClickListener secondaryClickListener;
	private View.OnClickListener primaryClickListener;
	final Context context;

	public LogoffDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	private boolean setupDialogContent() {
		boolean showCustomView = false;
		// An account whose accountType is 1 and phoneStatus is 0 gets the bind-phone prompt. There
		// the positive button opens the add-phone screen and the negative button logs off.
		if ((XiaoMiJID.getInstance(getContext()).getAccountInfo().accountType == 1)
				&& (XiaoMiJID.getInstance(getContext()).getAccountInfo().phoneStatus == 0)) {
			setDialogTitle(R.string.logoff_title_dialog_need_phone);
			setDialogMessage(R.string.logoff_msg_dialog_need_phone);
			setPositiveButtonText(R.string.yes);
			setNegativeButtonText(R.string.logoff_button_dialog_need_phone);
			primaryClickListener = new LogoffBindPhoneListener(this);
			showCustomView = true;
		} else if (!CommonUtils.shouldSkipContactCheck(this.context)) {
			BuddyEntry b = BuddyCache.getBuddy(XiaoMiJID.getInstance(this.context).getAccountName(), this.context);

			// A verified "PH" entry whose value does not start with "+" ends the check with the
			// plain confirmation. Unverified numbers, and numbers starting with "+", fall through
			// to the email check.
			ArrayList<BuddyEntry.ExternalIdSetting> phoneSettings = (ArrayList) b.getExternalIdSettings().get("PH");
			if (phoneSettings != null) {
				for (BuddyEntry.ExternalIdSetting phone : phoneSettings) {
					if ((phone.verified) && (!phone.contact_value.startsWith("+"))) {
						return false;
					}
				}
			}

			boolean hasEmail = false;
			boolean isEmailValidated = false;
			ArrayList<BuddyEntry.ExternalIdSetting> emailSettings = (ArrayList) b.getExternalIdSettings().get("EM");
			if ((emailSettings != null) && (emailSettings.size() > 0)) {
				hasEmail = true;
			}
			// One verified "EM" entry is enough to set isEmailValidated.
			if (hasEmail) {
				for (BuddyEntry.ExternalIdSetting e : emailSettings) {
					if (e.verified) {
						isEmailValidated = true;
					}
				}
			}
			// No email at all gives the no-contact-info prompt. Emails with none verified give the
			// contact-wrong prompt. A verified email returns false, which leaves the plain
			// confirmation.
			if (!hasEmail) {
				setDialogTitle(R.string.logoff_title_dialog_no_contact_info);
				setDialogMessage(R.string.logoff_msg_dialog_no_contact_info);
				setPositiveButtonText(R.string.logoff_button_dialog_add_phone);
				setNegativeButtonText(R.string.logoff_button_dialog_return);
			} else if (!isEmailValidated) {
				setDialogTitle(R.string.logoff_title_dialog_contact_wrong);
				setDialogMessage(R.string.logoff_msg_dialog_contact_wrong);
				setPositiveButtonText(R.string.logoff_button_dialog_add_email);
				setNegativeButtonText(R.string.logoff_button_dialog_return);
			} else {
				return false;
			}

			// Only the first email is passed on, and only when one exists. A null here makes the
			// listener open the add-phone screen instead of the add-email one.
			BuddyEntry.ExternalIdSetting externalId = null;
			if (hasEmail) {
				externalId = emailSettings.get(0);
			}
			// With no primary listener, the positive button goes to the contact-info listener, and
			// the negative button just closes without logging off.
			primaryClickListener = null;
			secondaryClickListener = new LogoffContactInfoListener(this, externalId, b);
			showCustomView = true;
		}
		return showCustomView;
	}

	private void logoff() {
		// The media engine is released and its reference set to null before logging off, so a
		// later check of mediaEngine sees none.
		if (VoipDataModel.getInstance().mediaEngine != null) {
			MyLog.warn("VOIP: logoff the Voip Media service!");
			VoipDataModel.getInstance().mediaEngine.release();
			VoipDataModel.getInstance().mediaEngine = null;
		}
		// The task is started from here, and the dialog closes through the super.onClick call that
		// follows.
		new LogoffTask(this).execute(new Void[0]);
	}

	public void updateDialog() {
		if (!setupDialogContent()) {
			setDialogTitle(R.string.logoff_dialog_title);
			setDialogMessage(R.string.logoff_dialog_message);
			setPositiveButtonText(R.string.logoff_button_dialog_confirm);
			setNegativeButtonText(R.string.logoff_button_dialog_return);
			primaryClickListener = null;
			secondaryClickListener = null;
		}
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The primary listener takes precedence over the secondary one.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			if (primaryClickListener != null) {
				primaryClickListener.onClick(null);
			} else if (secondaryClickListener != null) {
				secondaryClickListener.onClick(null);
			} else {
				logoff();
			}
		} else if (primaryClickListener != null) {
			// Any other button, including negative, logs off only in the bind-phone case, where
			// the negative button is the logoff choice.
			logoff();
		}
		// The base class records the pressed button here, and it later reports that as
		// positiveResult to onDialogClosed.
		super.onClick(dialog, which);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
	}
	/** "Bind a phone" in the bind-phone prompt: opens the add-phone screen instead of logging off. */
	static class LogoffBindPhoneListener implements View.OnClickListener {
		private final LogoffDialog dialog;

		LogoffBindPhoneListener(LogoffDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(dialog.context, AddBindAccessActivity.class);
			intent.putExtra(AddBindAccessActivity.TYPE_ADD_ACCESS, AddBindAccessActivity.TYPE_ADD_PHONE);
			// Starting an activity from a context that is not an Activity needs
			// FLAG_ACTIVITY_NEW_TASK.
			if (!(dialog.context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			dialog.context.startActivity(intent);
		}
	}

	/**
	 * "Add a phone" / "Add an email" in the missing-contact-info prompt: with no email on the
	 * account the add-phone screen opens, with an unverified one the add-email screen.
	 */
	static class LogoffContactInfoListener implements View.OnClickListener {
		private final LogoffDialog dialog;
		private final BuddyEntry.ExternalIdSetting email;
		private final BuddyEntry buddy;

		LogoffContactInfoListener(LogoffDialog dialog, BuddyEntry.ExternalIdSetting email, BuddyEntry buddy) {
			this.dialog = dialog;
			this.email = email;
			this.buddy = buddy;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(dialog.context, AddBindAccessActivity.class);
			intent.putExtra(AddBindAccessActivity.TYPE_ADD_ACCESS,
					email == null ? AddBindAccessActivity.TYPE_ADD_PHONE : AddBindAccessActivity.TYPE_ADD_EMAIL);
			if (!(dialog.context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			dialog.context.startActivity(intent);
		}
	}

	/** Logs the account off the way the settings screen does, once the dialog has closed. */
	static class LogoffTask extends AsyncTask<Void, Void, Void> {
		private final LogoffDialog dialog;

		LogoffTask(LogoffDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The background step does no work, so the task only defers logoffAccount to
			// onPostExecute on the main thread.
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Logoff needs the dialog's context to be an Activity. With any other context it only
			// logs a warning and the account stays signed in.
			if (dialog.context instanceof Activity) {
				SettingsActivity.logoffAccount((Activity) dialog.context);
			} else {
				MyLog.warn("logoff needs an activity, got " + dialog.context);
			}
		}
	}
}
