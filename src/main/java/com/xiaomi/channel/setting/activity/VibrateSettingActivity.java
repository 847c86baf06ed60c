/*
 * A vibrate settings screen where a master checkbox shows or hides the sub_switches category. The
 * category is looked up once and kept in a field, then removed from or added back to the
 * preference screen to match the stored enable flag and each later checkbox change.
 */
package com.xiaomi.channel.setting.activity;

import com.xiaomi.channel.ui.base.BasePreferenceActivity;

import android.os.Bundle;
import android.preference.Preference;

import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.ui.preference.XMCheckBoxPreference;
import com.xiaomi.channel.setting.views.XMPreferenceCategory;

public class VibrateSettingActivity extends BasePreferenceActivity {
	private XMPreferenceCategory subSwitchs;
	private XMCheckBoxPreference enablePreference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText(R.string.settings_notification_detail_vibrate);
		addPreferencesFromResource(R.xml.vibrate_setting_preferences);
		// Must run before setAllEnable. The category is cached while it is still in the hierarchy,
		// and once removed it can no longer be found there.
		initSwitches();
		enablePreference = (XMCheckBoxPreference) findPreference("pref_vibrate_enable");
		// If the setting was never stored, the default false removes the category on first
		// display.
		setAllEnable(MLPreferenceUtils.getSettingBoolean(this, "pref_vibrate_enable", false));
		enablePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {
				Boolean isEnable = (Boolean) newValue;
				setAllEnable(isEnable);
				// Returning true accepts the change so the checkbox keeps its new value. The
				// category has already been shown or hidden by then.
				return true;
			}
		});
	}
	private void initSwitches() {
		subSwitchs = (XMPreferenceCategory) findPreference("sub_switches");
	}
	private void setAllEnable(boolean isEnable) {
		if (!isEnable) {
			// Only the cached reference allows addPreference to put the category back after a
			// removal.
			getPreferenceScreen().removePreference(subSwitchs);
		} else {
			getPreferenceScreen().addPreference(subSwitchs);
		}
	}
}
