/*
 * Settings screen for vibration. A checkbox stored under "pref_vibrate_enable" removes or restores
 * the "sub_switches" category. onCreate inflates the XML, caches that category, applies the stored
 * state and listens for changes.
 */
package com.xiaomi.channel.ui.preference;

import android.os.Bundle;
import android.preference.Preference;

import com.xiaomi.channel.R;
import com.xiaomi.channel.ui.base.BasePreferenceActivity;
import com.base.preference.MLPreferenceUtils;

public class VibrateSettingActivity extends BasePreferenceActivity {
	private XMPreferenceCategory subSwitchs;
	private XMCheckBoxPreference enablePreference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText(R.string.settings_notification_detail_vibrate);
        addPreferencesFromResource(R.xml.vibrate_setting_preferences);
        initSwitches();
		enablePreference = (XMCheckBoxPreference) findPreference("pref_vibrate_enable");
		// Unlike the sound screen, an unset value counts as off here, so the sub-switches start
		// hidden.
		setAllEnable(MLPreferenceUtils.getSettingBoolean(this, "pref_vibrate_enable", false));

		enablePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				Boolean value = (Boolean) newValue;
				setAllEnable(value);
				return true;
			}
		});
	}

	private void initSwitches() {
		subSwitchs = (XMPreferenceCategory) findPreference("sub_switches");
	}

	/**
	 * Removing the whole category from the screen, rather than disabling it, hides all its rows
	 * together.
	 */
	private void setAllEnable(boolean enabled) {
		if (enabled == false) {
			getPreferenceScreen().removePreference(subSwitchs);
		} else {
			getPreferenceScreen().addPreference(subSwitchs);
		}
	}
}
