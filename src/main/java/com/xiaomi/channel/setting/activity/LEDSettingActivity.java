/*
 * Shows the LED notification preferences: a color list whose summary shows the color's display
 * name, and an enable checkbox. Turning the checkbox on or off pushes the notification settings to
 * the server behind a progress dialog. On success it adds or removes the color preference and the
 * sub-switch category; on failure it reverts the checkbox. The visible set of preferences is first
 * built in onCreate from the stored pref_led_enable value.
 */
package com.xiaomi.channel.setting.activity;

import com.xiaomi.channel.ui.base.BasePreferenceActivity;

import android.os.Bundle;
import android.preference.Preference;
import android.widget.Toast;

import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.setting.MsgNotiSettingsSyncManager;
import com.xiaomi.channel.setting.utils.UserSettings;
import com.xiaomi.channel.ui.preference.XMCheckBoxPreference;
import com.xiaomi.channel.setting.views.XMListPreference;
import com.xiaomi.channel.setting.views.XMPreferenceCategory;
import com.xiaomi.channel.ui.MLProgressDialog;

public class LEDSettingActivity extends BasePreferenceActivity {

    private XMListPreference colorPreference;
    private XMCheckBoxPreference enablePreference;
    private XMPreferenceCategory ledSwitches;
    private XMPreferenceCategory subSwitchs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.settings_notification_detail_led);
        addPreferencesFromResource(R.xml.led_setting_preferences);
        // Must run before setAllEnable, which adds and removes preferences through these two
        // categories.
        initSwitches();

        colorPreference = (XMListPreference) findPreference("pref_led_color");
        // The summary shows the readable name of the stored color, not its stored value.
        colorPreference.setSummary2(colorPreference.getEntry());
        colorPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                colorPreference.setSummary2(getColorEntry(newValue.toString()));
                return true;
            }
        });

        enablePreference = (XMCheckBoxPreference) findPreference("pref_led_enable");
        // The stored setting defaults to true, so with nothing saved the color preference and
        // sub-switches are shown.
        setAllEnable(MLPreferenceUtils.getSettingBoolean(this, "pref_led_enable", true));

        enablePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                final Boolean value = (Boolean) newValue;
                final MLProgressDialog dlg = MLProgressDialog.show(LEDSettingActivity.this, "", getString(R.string.updating_to_server), true);
                MsgNotiSettingsSyncManager.updateSettingsToServer(new UserSettings.UpdateListener() {
                    @Override
                    public void onUpdateDone(boolean succeeded) {
                        if (!isFinishing()) {
                            dlg.dismiss();
                        }
                        if (succeeded) {
                            Toast.makeText(LEDSettingActivity.this, getString(R.string.namecard_updating_succeeded), Toast.LENGTH_SHORT).show();
                            setAllEnable(value);
                        } else {
                            enablePreference.setChecked(!value);
                            Toast.makeText(LEDSettingActivity.this, getString(R.string.namecard_updating_failed), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // Returning true stores the new checkbox value at once; if the server update
                // fails, setChecked(!value) puts the box back.
                return true;
            }
        });

    }

    /**
     * pref_color_value and pref_color_name are parallel arrays, and the index of the matching
     * value picks the name. For example, a value found at position 2 of values returns names[2].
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
     * Disabling removes the color preference from the LED category and the sub-switch category
     * from the screen; enabling adds both back.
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
