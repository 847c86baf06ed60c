/*
 * Builds the new-message notification settings screen from an XML preference resource and keeps it
 * in step with stored settings. onCreate looks up the preferences and attaches change listeners.
 * The master switch shows or hides the details category, and the fold, unread-count and home-popup
 * switches each act at once when toggled. onResume re-reads the stored values every time the
 * screen returns, restores the details category and rewrites the on/off summaries and the
 * quiet-hours text. onActivityResult checks the usage-stats permission again after the user comes
 * back from the permission page.
 */
package com.xiaomi.channel.ui.preference;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.ui.base.BasePreferenceActivity;
import com.xiaomi.channel.util.MLNotificationUtils;
import com.base.preference.MLPreferenceUtils;

public class NotificationSettingActivity extends BasePreferenceActivity {
	/**
	 * Keys passed to findPreference in onCreate; each must match a key in
	 * notification_setting_preferences, or the lookup returns null and the later calls on the
	 * field fail.
	 */
	private static final String NOTIFY_SETTINGS_BAR = "notify_settings_bar";
	private static final String NOTIFY_SETTINGS_SOUND = "notify_settings_sound";
	private static final String NOTIFY_SETTINGS_VIBRATE = "notify_settings_vibrate";
	private static final String NOTIFY_SETTINGS_LED = "notify_settings_led";
	private static final String NOTIFY_SETTINGS_NO_MESSAGE = "notify_settings_no_message";
	private static final String NOTIFY_DETAILS = "notify_details";

	/**
	 * Rows whose second summary line shows on or off; onResume rewrites them from stored settings
	 * rather than from the preference objects.
	 */
	private XMPreference bar;
	private XMPreference sound;
	private XMPreference vibrate;
	private XMPreference led;
	private XMPreference noMsg;
	private XMCheckBoxPreference enable;
	private XMCheckBoxPreference foldPreference;
	private XMCheckBoxPreference showUnreadCountPreference;

	private XMCheckBoxPreference popMessageOnHome;

	/**
	 * Kept as a field, so the category removed from the screen stays reachable and can be added
	 * back later; each instance of this activity holds its own.
	 */
	private XMPreferenceCategory details;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText(R.string.settings_pref_item_new_msg_notify);
		// Must run before any findPreference call, because the lookups below only find what this
		// resource has added to the screen.
		addPreferencesFromResource(R.xml.notification_setting_preferences);
		details = (XMPreferenceCategory) findPreference(NOTIFY_DETAILS);
		bar = (XMPreference) findPreference(NOTIFY_SETTINGS_BAR);
		sound = (XMPreference) findPreference(NOTIFY_SETTINGS_SOUND);
		vibrate = (XMPreference) findPreference(NOTIFY_SETTINGS_VIBRATE);
		led = (XMPreference) findPreference(NOTIFY_SETTINGS_LED);
		noMsg = (XMPreference) findPreference(NOTIFY_SETTINGS_NO_MESSAGE);
		showUnreadCountPreference = (XMCheckBoxPreference) findPreference("launcher_unread_count_enabled");

		enable = (XMCheckBoxPreference) findPreference("notify_settings_new_messgae");

		// Master switch: checking it puts the details category back on the screen and unchecking
		// it takes the category off.
		enable.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				Boolean value = (Boolean) newValue;
				setAllEnable(value);
				// Returning true lets the checkbox store the new value, so the onResume read of
				// the same key sees it.
				return true;
			}
		});

		foldPreference = (XMCheckBoxPreference) findPreference("notify_fold_detail");
		foldPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				Boolean value = (Boolean) newValue;
				// The flag is the inverse of the checkbox, so a checked box sets isFold to false.
				MLNotificationUtils.isFold = !value;
				// Any notification already showing is dismissed as soon as the fold mode changes.
				MLNotificationUtils.dismissNotification(GlobalData.app(), 1);
				return true;
			}
		});
		//显示未读数
		showUnreadCountPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			public boolean onPreferenceChange(Preference preference, Object newValue) {
				Boolean value = (Boolean) newValue;
				// Only switching the count off acts here, by clearing the stored unread count;
				// switching it on needs no work.
				if (!value) {
					ChannelApplication.clearUnreadMsgCount();
				}
				return true;
			}
		});
		
		
		// Below Lollipop this block is skipped, so popMessageOnHome stays null and gets no
		// listener.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			popMessageOnHome = (XMCheckBoxPreference) findPreference("pop_message_enabled");
			popMessageOnHome.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					Boolean value = (Boolean) newValue;
					// The permission dialog is shown only when the popup is being turned on and
					// the usage-stats permission is still missing. The change is accepted either
					// way.
					if(value && CommonUtils.needUsageStatsPermission(NotificationSettingActivity.this)) {
						com.xiaomi.channel.setting.activity.NotificationSettingActivity.showOpenUsageStatsPermissonDialog(NotificationSettingActivity.this);
					}
					return true;
				}
			});
		}
		
	}
	@Override
	protected void onActivityResult(int req, int res, Intent intent) {
		super.onActivityResult(req, res, intent);
		// Reached on return from the permission page; if the permission is still missing, the same
		// dialog is shown again.
		if(req == CommonUtils.OPEN_PERMISSON_REQUEST_CODE) {
			//Check success after return from setting page.
			if(CommonUtils.needUsageStatsPermission(this)) {
				com.xiaomi.channel.setting.activity.NotificationSettingActivity.showOpenUsageStatsPermissonDialog(this);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Defaults used when a key was never stored: every switch counts as on except vibrate,
		// which counts as off, and quiet hours run from 01:00 to 07:00.
		boolean isEnable = MLPreferenceUtils.getSettingBoolean(this, "notify_settings_new_messgae", true);
		boolean isBarEnable = MLPreferenceUtils.getSettingBoolean(this, "pref_bar_enable", true);
		boolean isSoundEnable = MLPreferenceUtils.getSettingBoolean(this, "pref_sound_enable", true);
		boolean isVibrateEnable = MLPreferenceUtils.getSettingBoolean(this, "pref_vibrate_enable", false);
		boolean isLedEnable = MLPreferenceUtils.getSettingBoolean(this, "pref_led_enable", true);
		boolean isNoMsgEnable = MLPreferenceUtils.getSettingBoolean(this, "pref_no_message_enable", true);
		String start = MLPreferenceUtils.getSettingString(this, "pref_no_message_start", "01:00");
		String end = MLPreferenceUtils.getSettingString(this, "pref_no_message_end", "07:00");

		// Run on every resume, so the details category follows the stored master switch even when
		// it was changed outside this screen.
		setAllEnable(isEnable);
		bar.setSummary2(isBarEnable ? getString(R.string.settings_open) : getString(R.string.settings_close));

		sound.setSummary2(isSoundEnable ? getString(R.string.settings_open) : getString(R.string.settings_close));
		vibrate.setSummary2(isVibrateEnable ? getString(R.string.settings_open) : getString(R.string.settings_close));
		led.setSummary2(isLedEnable ? getString(R.string.settings_open) : getString(R.string.settings_close));
		noMsg.setSummary2(isNoMsgEnable ? getString(R.string.settings_open) : getString(R.string.settings_close));

		// Only hours are compared. With 23:00 and 07:00, 23 >= 7, so the end gets the next-day
		// prefix. With the defaults 01:00 and 07:00, 1 < 7 and no prefix is added. An unparsable
		// end gives -1, which always adds the prefix.
		int startS = getHour(start);
		int endS = getHour(end);
		if (startS >= endS) {
			end = getString(R.string.settings_no_msg_time_from_to_next_day) + end;
		}

		// When quiet hours are off, the summary is set to an empty string, so no stale time range
		// stays visible.
		String noMsgSummary = isNoMsgEnable ? getString(R.string.settings_no_msg_time_from_to_str, start, end) : "";
		noMsg.setSummary(noMsgSummary);
	}

	/**
	 * Adds or removes the whole details category on the preference screen. It is called both from
	 * the master-switch listener and from onResume.
	 */
	private void setAllEnable(boolean enable) {
		if (enable) {
			getPreferenceScreen().addPreference(details);
		} else {
			getPreferenceScreen().removePreference(details);
		}
	}

	/**
	 * Returns the hour before the colon, so "07:00" gives 7. Null, or text that fails the pattern
	 * such as "7am", gives -1.
	 */
	private int getHour(String value) {
		if (value != null && value.matches("[0-2]*[0-9]:[0-5]*[0-9]")) {
			return Integer.valueOf(value.split(":")[0]);
		} else {
			return -1;
		}
	}
}
