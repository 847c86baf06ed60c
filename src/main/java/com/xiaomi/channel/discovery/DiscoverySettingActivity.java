/*
 * Lets the user turn their visibility in discovery on or off with one switch. On creation a
 * background task fetches the user's settings through UserSettings.syncUserSettingsDownload and
 * sets the switch from the discovery status. The switch listener uploads a status only when it
 * differs from the one stored under "discovery_status" in the local preferences. DiscoveryActivity
 * reloads its list whenever it gets a result for REQUEST_CODE_SETTING.
 */
package com.xiaomi.channel.discovery;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.CompoundButton;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.controls.SwitchButton;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.setting.utils.UserSettings;
import com.base.preference.MLPreferenceUtils;

public class DiscoverySettingActivity extends Activity {
    /**
     * Drawn from CommonApplication.generateRequestCode() once, when the class loads;
     * DiscoveryActivity matches its onActivityResult against this value.
     */
    public static final int REQUEST_CODE_SETTING = CommonApplication.generateRequestCode();
    SwitchButton switchButton = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.social_setting_activity);

        switchButton = (SwitchButton)findViewById(R.id.action_item_state);
        
        SettingLoadTask settingLoadTask = new SettingLoadTask(this);
        AsyncTaskUtils.execute(2, settingLoadTask);
        
        // Attached after the load task is started, but onPostExecute runs later on the UI thread,
        // so the switch change made by the load still passes through this listener.
        switchButton.setOnCheckedChangeListener(new SwitchCheckListener(this));
        
    }

    @Override
    protected void onDestroy() {
        setResult(Activity.RESULT_OK);
        super.onDestroy();
    }

    /**
     * Loads the user's settings from the server (which also stores them in the local preferences)
     * and shows on the switch whether the user is visible in discovery.
     */
    static class SettingLoadTask extends AsyncTask<Void, Void, UserSettings> {
        private final DiscoverySettingActivity activity;

        SettingLoadTask(DiscoverySettingActivity activity) {
            this.activity = activity;
        }

        @Override
        protected UserSettings doInBackground(Void... params) {
            return UserSettings.syncUserSettingsDownload();
        }

        @Override
        protected void onPostExecute(UserSettings result) {
            // A null result leaves the switch unchanged, and a finishing screen is not touched.
            if (result != null && !activity.isFinishing()) {
                activity.switchButton.setChecked(result.discoveryStatus == UserSettings.DISCOVERY_VISIBLE);
            }
        }
    }

    /**
     * Sends the new discovery visibility to the server when it differs from the stored one, so
     * the value shown after loading is not sent back.
     */
    static class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
        private final DiscoverySettingActivity activity;

        SwitchCheckListener(DiscoverySettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int status = isChecked ? UserSettings.DISCOVERY_VISIBLE : UserSettings.DISCOVERY_INVISIBLE;
            // The stored value defaults to DISCOVERY_VISIBLE when no preference exists, so
            // switching on with nothing stored sends nothing.
            if (status != MLPreferenceUtils.getSettingInt(activity, "discovery_status", UserSettings.DISCOVERY_VISIBLE)) {
                UserSettings.syncUserSettingsUpload(UserSettings.KEY_DISCOVERY_STATUS, status, null);
            }
        }
    }
}
