/*
 * Settings screen for notification sound. A master checkbox saved under "pref_sound_enable" hides
 * or restores two things: the sound picker row and the "sub_switches" category. onCreate inflates
 * the XML, caches those rows through initSwitches, applies the stored switch state (on by default)
 * and then listens for changes. onResume refreshes the picker's second summary with the stored
 * sound title.
 */
package com.xiaomi.channel.ui.preference;

import android.os.Bundle;
import android.preference.Preference;

import com.xiaomi.channel.R;
import com.xiaomi.channel.ui.base.BasePreferenceActivity;
import com.base.preference.MLPreferenceUtils;

public class SoundSettingActivity extends BasePreferenceActivity {
	private XMPreferenceCategory soundSwitchs;
	private XMPreferenceCategory subSwitchs;
	private XMPreference soundSelector;
	private XMCheckBoxPreference enablePreference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText(R.string.settings_notification_detail_sound);
        addPreferencesFromResource(R.xml.sound_setting_preferences);
        initSwitches();
		enablePreference = (XMCheckBoxPreference) findPreference("pref_sound_enable");
		// initSwitches must run first, because setAllEnable works on the cached rows and would
		// find them null otherwise.
		setAllEnable(MLPreferenceUtils.getSettingBoolean(this, "pref_sound_enable", true));

		enablePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				Boolean value = (Boolean) newValue;
				// Returning true lets the checkbox keep the new value, and the rows follow it at
				// once.
				setAllEnable(value);

				return true;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// This runs on each return to the screen, so a title stored while away is shown; the
		// string resource is used when no title is stored.
		soundSelector.setSummary2(MLPreferenceUtils.getSettingString(this, "pref_sound_title",
				getString(R.string.settings_notification_detail_sound_default)));
	}

	private void initSwitches() {
		soundSwitchs = (XMPreferenceCategory) findPreference("sound_settings");
		subSwitchs = (XMPreferenceCategory) findPreference("sub_switches");
		soundSelector = (XMPreference) findPreference("pref_sound");
	}

	/**
	 * The rows are removed rather than greyed out, so they vanish from the list; each
	 * XMPreferenceCategory call also reapplies its children's row layouts.
	 */
	private void setAllEnable(boolean enabled) {
		if (enabled == false) {
			soundSwitchs.removePreference(soundSelector);
			getPreferenceScreen().removePreference(subSwitchs);
		} else {
			soundSwitchs.addPreference(soundSelector);
			getPreferenceScreen().addPreference(subSwitchs);
		}
	}
}
