/*
 * Shows the notification-bar settings screen, where a master check box decides whether the
 * "sub_switches" category appears on screen. onCreate loads the preference XML, caches the
 * category, then syncs the box and the category with the stored "pref_bar_enable" value, which
 * defaults to true when unset. Toggling the box shows a progress dialog and pushes settings to the
 * server. After a toggle, the category is shown or hidden only when the server reports success,
 * and a failure flips the box back.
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
import com.xiaomi.channel.setting.views.XMPreferenceCategory;
import com.xiaomi.channel.ui.MLProgressDialog;

public class NotificationBarSettingActivity extends BasePreferenceActivity {

    private XMCheckBoxPreference enablePreference;
    private XMPreferenceCategory subSwitchs;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.settings_notification_detail_bar);
        addPreferencesFromResource(R.xml.bar_setting_preferences);
        // Must run before setAllEnable below, which adds or removes the cached category.
        initSwitches();

        enablePreference = (XMCheckBoxPreference) this.findPreference("pref_bar_enable");
        enablePreference.setChecked(MLPreferenceUtils.getSettingBoolean(this, "pref_bar_enable", true));
        setAllEnable(MLPreferenceUtils.getSettingBoolean(this, "pref_bar_enable", true));

        enablePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                final Boolean value = (Boolean) newValue;
                final MLProgressDialog dlg = MLProgressDialog.show(
                        NotificationBarSettingActivity.this,
                        "",
                        getString(R.string.updating_to_server),
                        true);
                MsgNotiSettingsSyncManager.updateSettingsToServer(new UserSettings.UpdateListener() {
                    public void onUpdateDone(boolean succeeded) {
                        // Dismissing is skipped once the activity is finishing, but the toast and
                        // the category update still run.
                        if (!isFinishing()) {
                            dlg.dismiss();
                        }
                        if (succeeded) {
                            Toast.makeText(NotificationBarSettingActivity.this, getString(R.string.namecard_updating_succeeded), Toast.LENGTH_SHORT).show();
                            setAllEnable(value);
                        } else {
                            // The listener already returned true, so the box holds the new value;
                            // setting the opposite restores the old state, e.g. a failed switch to
                            // false sets it back to true.
                            enablePreference.setChecked(!value);
                            Toast.makeText(NotificationBarSettingActivity.this, getString(R.string.namecard_updating_failed), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                return true;
            }
        });
    }

    private void initSwitches() {
        subSwitchs = (XMPreferenceCategory) findPreference("sub_switches");
    }
    /**
     * Removes the category from the screen when disabled and adds it back when enabled, so its
     * child switches are hidden rather than greyed out.
     */
    private void setAllEnable(boolean enabled) {
        if(!enabled) {
            this.getPreferenceScreen().removePreference(subSwitchs);
        } else {
            this.getPreferenceScreen().addPreference(subSwitchs);
        }
    }
}
