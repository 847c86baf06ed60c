/*
 * Builds the LED notification settings screen and keeps it in step with the master enable
 * checkbox. When the checkbox is off, the colour item and the sub-switch category are removed from
 * the screen; when it is on, they are added back. The colour item's second summary shows the
 * chosen colour's name, looked up from its stored value through two parallel string arrays.
 */
package com.xiaomi.channel.ui.preference;

import android.os.Bundle;
import android.preference.Preference;

import com.xiaomi.channel.R;
import com.xiaomi.channel.ui.base.BasePreferenceActivity;
import com.base.preference.MLPreferenceUtils;

public class LEDSettingActivity extends BasePreferenceActivity {
	private XMCheckBoxPreference enablePreference;
	private XMListPreference colorPreference;
	private XMPreferenceCategory ledSwitches;
	private XMPreferenceCategory subSwitchs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText(R.string.settings_notification_detail_led);
		addPreferencesFromResource(R.xml.led_setting_preferences);
		// Must run before setAllEnable below, which uses both categories; colorPreference is also
		// looked up before that call for the same reason.
		initSwitches();

		colorPreference = (XMListPreference) findPreference("pref_led_color");
		colorPreference.setSummary2(colorPreference.getEntry());
		colorPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// The change listener runs before the list stores the new value, so getEntry would
				// still give the old name; the new value is mapped to its name instead.
				colorPreference.setSummary2(getColorEntry(newValue.toString()));
				return true;
			}

		});

		enablePreference = (XMCheckBoxPreference) findPreference("pref_led_enable");
		// The initial layout follows the stored flag, which defaults to true when it has never
		// been set.
		setAllEnable(MLPreferenceUtils.getSettingBoolean(this, "pref_led_enable", true));
		enablePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				Boolean value = (Boolean) newValue;
				setAllEnable(value);
				return true;
			}

		});

	}

	/**
	 * Finds the position of value in pref_color_value and returns the name at that same position
	 * in pref_color_name, so both arrays must list colours in the same order.
	 */
	private String getColorEntry(String value) {
		String[] values = getResources().getStringArray(R.array.pref_color_value);
		String[] names = getResources().getStringArray(R.array.pref_color_name);
		int i = 0;
		for (String v : values) {
			if (v.equals(value)) {
				break;
			}
			i++;
		}
		return names[i];

	}

	private void initSwitches() {
		ledSwitches = (XMPreferenceCategory) findPreference("led_settings");
		subSwitchs = (XMPreferenceCategory) findPreference("sub_switches");
	}

	/**
	 * Items that are added back go to the end of their container.
	 */
	private void setAllEnable(boolean enabled) {
		if (!enabled) {
			ledSwitches.removePreference(colorPreference);
			getPreferenceScreen().removePreference(subSwitchs);
		} else {
			ledSwitches.addPreference(colorPreference);
			getPreferenceScreen().addPreference(subSwitchs);
		}
	}

}
