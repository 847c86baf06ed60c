/*
 * Runs the new-message notification settings screen and a dialog that asks for usage-stats access.
 * Two check boxes, "notify_settings_new_messgae" and "notify_fold_detail", each push settings to
 * the server behind a progress dialog and revert the box if the upload fails. A successful fold
 * change also updates MLNotificationUtils.isFold. onResume rereads the stored switch and
 * quiet-hours times whenever the screen returns. The permission dialog opens the system
 * usage-access screen for a result, and onActivityResult shows the dialog again while CommonUtils
 * still reports that the permission is needed.
 */
package com.xiaomi.channel.setting.activity;

import com.xiaomi.channel.ui.base.BasePreferenceActivity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.Toast;

import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.R;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.util.MLNotificationUtils;
import com.xiaomi.channel.setting.MsgNotiSettingsSyncManager;
import com.xiaomi.channel.setting.utils.UserSettings;
import com.xiaomi.channel.ui.preference.XMCheckBoxPreference;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.utils.SizeBaseOnFontUtils;
import com.xiaomi.channel.utils.TextSizeUtils;

public class NotificationSettingActivity extends BasePreferenceActivity {

    private XMCheckBoxPreference enablePreference;
    private XMCheckBoxPreference foldPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.settings_pref_item_new_msg_notify);
        addPreferencesFromResource(R.xml.notification_setting_preferences);
        
        enablePreference = (XMCheckBoxPreference) this.findPreference("notify_settings_new_messgae");
        enablePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                final Boolean value = (Boolean) newValue;
                final MLProgressDialog dlg = MLProgressDialog.show(
                        NotificationSettingActivity.this,
                        "",
                        getString(R.string.updating_to_server),
                        true);
                MsgNotiSettingsSyncManager.updateSettingsToServer(new UserSettings.UpdateListener() {
                    public void onUpdateDone(boolean succeeded) {
                        if (!isFinishing()) {
                            dlg.dismiss();
                        }
                        if (succeeded) {
                            Toast.makeText(NotificationSettingActivity.this, getString(R.string.namecard_updating_succeeded), Toast.LENGTH_SHORT).show();
                            setAllEnable(value);
                        } else {
                            // Returning true let the box take the new value, so a failed upload
                            // sets the opposite back; setChecked does not call this listener
                            // again.
                            enablePreference.setChecked(!value);
                            Toast.makeText(NotificationSettingActivity.this, getString(R.string.namecard_updating_failed), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                return true;
            }

        });
        foldPreference = (XMCheckBoxPreference) this.findPreference("notify_fold_detail");
        foldPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                final Boolean value = (Boolean) newValue;
                final MLProgressDialog dlg = MLProgressDialog.show(
                        NotificationSettingActivity.this,
                        "",
                        getString(R.string.updating_to_server),
                        true);
                MsgNotiSettingsSyncManager.updateSettingsToServer(new UserSettings.UpdateListener() {
                    @Override
                    public void onUpdateDone(boolean succeeded) {
                        if (!isFinishing()) {
                            dlg.dismiss();
                        }
                        if (succeeded) {
                            Toast.makeText(NotificationSettingActivity.this, getString(R.string.namecard_updating_succeeded), Toast.LENGTH_SHORT).show();
                            // The flag is the inverse of the box: checking it (value true) sets
                            // isFold to false. The dismissal happens only after a successful
                            // upload.
                            MLNotificationUtils.isFold = !value;
                            MLNotificationUtils.dismissNotification(1);
                        } else {
                            foldPreference.setChecked(!value);
                            Toast.makeText(NotificationSettingActivity.this, getString(R.string.namecard_updating_failed), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                return true;
            }
        });
        int mItemViewHeight = (int) SizeBaseOnFontUtils.getSize(
                "list_height",
                4);
        // Font size values other than 0 and 1 get a 1.6x row, and the rest get a 1.4x row plus the
        // second hint summary. With a base height of 100 px that is 160 versus 140, truncated by
        // the int cast.
        if(TextSizeUtils.sCurrentFontSize != 0 &&
                TextSizeUtils.sCurrentFontSize != 1) {
            foldPreference.setPreferenceHeight(null, (int)(mItemViewHeight * 1.6F));
        } else {
            foldPreference.setPreferenceHeight(null, (int)(mItemViewHeight * 1.4F));
            foldPreference.setSummary(R.string.settings_notification_fold_hint2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from the usage-access screen, the dialog is shown again if the permission is
        // still missing, so the prompt repeats until CommonUtils no longer reports it as needed.
        if (requestCode == CommonUtils.OPEN_PERMISSON_REQUEST_CODE) {
            if (CommonUtils.needUsageStatsPermission(this)) {
                showOpenUsageStatsPermissonDialog(this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reread on every resume rather than once in onCreate; the switch defaults to true and the
        // quiet hours to 01:00 through 07:00 when nothing is stored.
        final boolean checked = MLPreferenceUtils.getSettingBoolean(
                this,
                "notify_settings_new_messgae",
                true);

        String noMessageStartTime = MLPreferenceUtils.getSettingString(
                this,
                "pref_no_message_start",
                "01:00");
        String noMessageEndTime = MLPreferenceUtils.getSettingString(
                this,
                "pref_no_message_end",
                "07:00");
        setAllEnable(checked);
        String statsString = "";
        // Only hours are compared: a start hour not before the end hour means the quiet period
        // ends the next day, e.g. 23:00 to 07:00 gives 23 >= 7. Equal hours also take this branch,
        // the defaults give 1 < 7, and a malformed time yields -1 from getHour.
        if (getHour(noMessageStartTime) >= getHour(noMessageEndTime)) {
            statsString = getString(R.string.settings_no_msg_time_from_to_next_day) + noMessageEndTime;
        }
    }

    private void setAllEnable(boolean enabled) {

    }

    /**
     * Returns the part before the colon as an int when the string matches the pattern, e.g.
     * "07:00" gives 7 and "9:5" gives 9; null or anything not matching, like "7.00", gives -1.
     */
    private int getHour(String timeString) {
        if (timeString != null && timeString.matches("[0-2]*[0-9]:[0-5]*[0-9]")) {
            String[] startTimes = timeString.split(":");
            return Integer.valueOf(startTimes[0]);
        }
        return -1;
    }
    /**
     * Takes the host activity as a parameter. That activity starts the settings screen for a
     * result, so its own onActivityResult receives OPEN_PERMISSON_REQUEST_CODE, as this class's
     * does.
     */
    public static void showOpenUsageStatsPermissonDialog(final Activity mContext) {
        try {
            MyAlertDialog mAlertDialog = new MyAlertDialog(mContext,
                    false, null);
            mAlertDialog.setMessage(mContext.getString(R.string.read_app_usagestats_permisson));
            // With auto-dismiss off, the button handler closes the dialog itself after starting
            // the settings screen.
            mAlertDialog.setAutoDismiss(false);
            mAlertDialog.setMessageGravity(Gravity.START);
            mAlertDialog.setButton(DialogInterface.BUTTON_NEUTRAL,
                    mContext.getString(R.string.to_open_permisson),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                            mContext.startActivityForResult(intent, CommonUtils.OPEN_PERMISSON_REQUEST_CODE);
                            ((MyAlertDialog)dialog).dismiss();
                        }
                    });
            mAlertDialog.show();
        } catch (Exception ex) {
            MyLog.e(ex);
        }

    }
}
