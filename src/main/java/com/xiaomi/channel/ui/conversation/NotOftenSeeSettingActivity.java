/*
 * Settings screen for archived-buddy reminders. A single-choice dialog lets the user pick a
 * reminder frequency, stored as an index in preferences, and the screen shows how many archived
 * buddies are present in the buddy cache. getFrequenceSetting turns the stored index into a
 * millisecond interval for NotOftenSeeManagement.shouldNotifiy.
 */
package com.xiaomi.channel.ui.conversation;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.R;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.ui.ArchivedBuddyListActivity;
import com.xiaomi.channel.ui.activity.BaseActivity;

import java.util.Set;

public class NotOftenSeeSettingActivity extends BaseActivity {

	private final static String PREF_ARCHIVED_FREQUENCE_CHOICE = "pref_archived_frequence_choice";

	/**
	 * 提醒间隔，单位秒
	 */
	private final static long[] sFreqInSecondsArray = new long[] { 0, 10 * 60,
			60 * 60, 24 * 60 * 60, 9223372036854775L };

	/**
	 * Index 4 picks the last and largest interval in sFreqInSecondsArray.
	 */
	private final static int FREQUENCE_DEFAULT_CHOICE = 4;

	/**
	 * -1 means not yet read; refreshView loads it from preferences.
	 */
	private int mFreqChoice = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.archived_setting_activity);

		findViewById(R.id.freq_setting).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MyAlertDialog.Builder builder = new MyAlertDialog.Builder(
								NotOftenSeeSettingActivity.this);
						builder.setTitle(R.string.archived_remind_frequency)
								.setSingleChoiceItems(
										R.array.archive_remind_frequency,
										mFreqChoice,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Saved as soon as it is picked, before the dialog
												// closes.
												mFreqChoice = which;
												MLPreferenceUtils
														.setSettingInt(
																getBaseContext(),
																PREF_ARCHIVED_FREQUENCE_CHOICE,
																mFreqChoice);
												refreshView();
												dialog.dismiss();
											}
										})
								.setNegativeButton(
										R.string.cancel,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												// Cancel reloads the stored value, so mFreqChoice
												// matches preferences again.
												mFreqChoice = MLPreferenceUtils
														.getSettingInt(
																getBaseContext(),
																PREF_ARCHIVED_FREQUENCE_CHOICE,
																FREQUENCE_DEFAULT_CHOICE);
											}
										});
						builder.show();
					}
				});

		findViewById(R.id.list_setting).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								NotOftenSeeSettingActivity.this,
								ArchivedBuddyListActivity.class);
						startActivity(intent);
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshView();
	}

	private void refreshView() {
		// 频率选择
		if (mFreqChoice == -1) {
			mFreqChoice = MLPreferenceUtils.getSettingInt(getBaseContext(),
					PREF_ARCHIVED_FREQUENCE_CHOICE, FREQUENCE_DEFAULT_CHOICE);
		}
		TextView freqTextView = (TextView) findViewById(R.id.freq_hint_textview);
		String[] freqArray = getResources().getStringArray(
				R.array.archive_remind_frequency);
		// Guards against a stored index outside the displayed string array.
		if (mFreqChoice < 0 || mFreqChoice >= freqArray.length) {
			mFreqChoice = FREQUENCE_DEFAULT_CHOICE;
		}
		freqTextView.setText(freqArray[mFreqChoice]);

		// 档案联系人
		GetNotOftenSeeSizeAsyncTask task = new GetNotOftenSeeSizeAsyncTask();
		// The count runs off the main thread because it looks up every archived buddy in
		// BuddyCacheManager.
		AsyncTaskUtils.exe(1, task, new Void[0]);
	}

	public class GetNotOftenSeeSizeAsyncTask extends
			AsyncTask<Void, Void, Integer> {

		int code;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Integer doInBackground(Void... params) {
			Set<Buddy> buddyList = NotOftenSeeManagement.getInstance()
					.getAllNotOftenSeeBuddiesLocal();
			if (buddyList != null) {
				return buddyList.size();
			} else {
				return 0;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			TextView totalTextView = (TextView) findViewById(R.id.list_hint_textview);
			totalTextView.setText(getResources().getString(
					R.string.archived_total_number, result));
		}
	}

	/**
	 * An out-of-range index falls back to 4. Example: index 2 gives 3600 s × 1000 = 3600000 ms.
	 * Index 4 gives 9223372036854775000 ms, still below Long.MAX_VALUE.
	 */
	public static long getFrequenceSetting() {
		int freqChoice = MLPreferenceUtils.getSettingInt(GlobalData.app(),
				PREF_ARCHIVED_FREQUENCE_CHOICE, FREQUENCE_DEFAULT_CHOICE);
		if (freqChoice < 0 || freqChoice >= sFreqInSecondsArray.length) {
			freqChoice = FREQUENCE_DEFAULT_CHOICE;
		}
		return sFreqInSecondsArray[freqChoice] * 1000;
	}
}
