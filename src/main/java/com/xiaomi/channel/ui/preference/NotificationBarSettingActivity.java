/*
 * Notification bar settings screen, where a master checkbox shows or hides the sub-switch
 * category. The initial state comes from the stored "pref_bar_enable" flag, which defaults to
 * false, so the category is hidden until the user turns the feature on.
 */
package com.xiaomi.channel.ui.preference;

import android.os.Bundle;
import android.preference.Preference;

import com.xiaomi.channel.R;
import com.xiaomi.channel.ui.base.BasePreferenceActivity;
import com.base.preference.MLPreferenceUtils;

public class NotificationBarSettingActivity extends BasePreferenceActivity {
	private XMCheckBoxPreference enablePreference;
	private XMPreferenceCategory subSwitchs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText(R.string.settings_notification_detail_bar);
		addPreferencesFromResource(R.xml.bar_setting_preferences);
		// Must run before setAllEnable, which needs subSwitchs to be set.
		initSwitches();
		enablePreference = (XMCheckBoxPreference) findPreference("pref_bar_enable");
		setAllEnable(MLPreferenceUtils.getSettingBoolean(this, "pref_bar_enable", false));
		enablePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// For a checkbox preference the new value is a Boolean, so this cast holds.
				Boolean value = (Boolean) newValue;
				setAllEnable(value);
				// Returning true lets the checkbox store its new value.
				return true;
			}

		});

	}

	private void initSwitches() {
		subSwitchs = (XMPreferenceCategory) findPreference("sub_switches");
	}

	/**
	 * Only the whole category is removed or re-added at the end of the screen; the checkbox itself
	 * always stays.
	 */
	private void setAllEnable(boolean enabled) {
		if (!enabled) {
			getPreferenceScreen().removePreference(subSwitchs);
		} else {
			getPreferenceScreen().addPreference(subSwitchs);
		}
	}

}
