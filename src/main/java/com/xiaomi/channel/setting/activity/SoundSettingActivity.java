/*
 * Shows the notification sound settings and hides the sound picker and the sub switches whenever
 * sound is turned off. The enable checkbox drives setAllEnable twice: at startup from the stored
 * pref_sound_enable value, and again on each change. onResume refreshes the picker's summary from
 * the title saved by the sound selector, falling back to the default sound's name.
 */
package com.xiaomi.channel.setting.activity;

import com.xiaomi.channel.ui.base.BasePreferenceActivity;

import android.os.Bundle;
import android.preference.Preference;

import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.ui.preference.XMCheckBoxPreference;
import com.xiaomi.channel.setting.views.XMPreference;
import com.xiaomi.channel.setting.views.XMPreferenceCategory;

public class SoundSettingActivity extends BasePreferenceActivity{
    private XMPreferenceCategory soundSwitchs;
    private XMPreferenceCategory subSwitchs;

    private XMCheckBoxPreference enablePreference;

    private XMPreference soundSelector;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setTitleText(R.string.settings_notification_detail_sound);
        addPreferencesFromResource(R.xml.sound_setting_preferences);
        // Must run before setAllEnable, which uses the three fields it fills.
        initSwitches();
        enablePreference = (XMCheckBoxPreference)findPreference("pref_sound_enable");
        setAllEnable(MLPreferenceUtils.getSettingBoolean(this, "pref_sound_enable", true));
        enablePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue){
                Boolean enable = (Boolean)newValue;
                // Returning true lets the checkbox store the new value. The picker and sub
                // switches are removed when the value is false and added back when it is true.
                setAllEnable(enable);
                return true;
            }
        });
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Read on every resume, so a title saved in the sound picker shows as soon as the user
        // returns to this screen.
        soundSelector.setSummary2(MLPreferenceUtils.getSettingString(this, "pref_sound_title", getString(R.string.settings_notification_detail_sound_default)));
    }

    private void initSwitches(){
        soundSwitchs = (XMPreferenceCategory)findPreference("sound_settings");
        subSwitchs = (XMPreferenceCategory)findPreference("sub_switches");
        soundSelector = (XMPreference)findPreference("pref_sound");
    }

    private void setAllEnable(boolean enable){
        if(!enable){
            soundSwitchs.removePreference(soundSelector);
            getPreferenceScreen().removePreference(subSwitchs);
        }else{
            soundSwitchs.addPreference(soundSelector);
            getPreferenceScreen().addPreference(subSwitchs);
        }
    }
}
