/*
 * A settings screen for the nearby feature: a switch for whether the user's position is visible,
 * and three exclusive expiry options (never, one week, one day). The switch is filled by a
 * background download of the user's settings. Its change listener compares the new value with the
 * status in local preferences and uploads only when they differ. updateSelection writes the chosen
 * expiry to preferences at once, and leaving by Back or by the title icon returns RESULT_OK.
 */
package com.xiaomi.channel.lbs;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.controls.SwitchButton;
import com.xiaomi.channel.common.controls.TitleBarCommon;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.setting.utils.UserSettings;

public class NearbySettingActivity extends Activity {
    public static final long ONE_DAY_MS = DateUtils.DAY_IN_MILLIS;
    /**
     * NEVER is -1, not a duration; any stored value other than -1 or one week is shown as one day.
     */
    public static final long NEVER = -1;
    public static final long ONE_WEEK_MS = DateUtils.WEEK_IN_MILLIS;
    private ImageView oneDayIcon;
    private View oneDayOption;
    private ImageView oneWeekIcon;
    private View oneWeekOption;
    private ImageView neverIcon;
    private View neverOption;
    /**
     * One listener serves all three options and tells them apart by view identity.
     */
    private View.OnClickListener optionClickListener = new PhotoFrameAttrs(this);
    SwitchButton enabledSwitch;

    private void initViews() {
        neverOption = findViewById(R.id.nearby_setting_option_never_layout);
        oneWeekOption = findViewById(R.id.nearby_setting_option_one_week_layout);
        oneDayOption = findViewById(R.id.nearby_setting_option_one_day_layout);
        neverIcon = (ImageView)findViewById(R.id.nearby_setting_option_never_icon);
        oneWeekIcon = (ImageView)findViewById(R.id.nearby_setting_option_one_week_icon);
        oneDayIcon = (ImageView)findViewById(R.id.nearby_setting_option_one_day_icon);
        neverOption.setOnClickListener(optionClickListener);
        oneWeekOption.setOnClickListener(optionClickListener);
        oneDayOption.setOnClickListener(optionClickListener);
        TitleBarCommon titleBar = (TitleBarCommon)findViewById(R.id.title_bar);
        titleBar.setIconClickListener(new BackClickListener(this));
        enabledSwitch = (SwitchButton)findViewById(R.id.nearby_setting_switch);
        // onPostExecute runs on the main thread after initViews returns, so the switch change it
        // makes reaches the listener attached below; that listener's comparison with the stored
        // status keeps the loaded value from being uploaded again.
        AsyncTaskUtils.execute(
                2,
                new SettingLoadTask(this, this),
                new Void[0]);
        enabledSwitch.setOnCheckedChangeListener(new CheckedChangeListener(this));
        // Shows the stored expiry; updateSelection writes that same value back unchanged.
        updateSelection(MLPreferenceUtils.getNearbyExpire());
    }

    /**
     * Resets all three options to enabled and unmarked, then disables and marks only the chosen
     * one so it cannot be clicked again. Any value other than NEVER or ONE_WEEK_MS marks one day,
     * for example ONE_DAY_MS or a stored three days. The value passed in is stored as is, not the
     * option it maps to.
     */
    final void updateSelection(long expireMs) {
        neverOption.setEnabled(true);
        oneWeekOption.setEnabled(true);
        oneDayOption.setEnabled(true);
        neverIcon.setImageBitmap(null);
        oneWeekIcon.setImageBitmap(null);
        oneDayIcon.setImageBitmap(null);
        if (expireMs == NEVER) {
            neverOption.setEnabled(false);
            neverIcon.setImageResource(R.drawable.choice_bult_selected);
        } else if (expireMs == ONE_WEEK_MS) {
            oneWeekOption.setEnabled(false);
            oneWeekIcon.setImageResource(R.drawable.choice_bult_selected);
        } else {
            oneDayOption.setEnabled(false);
            oneDayIcon.setImageResource(R.drawable.choice_bult_selected);
        }

        MLPreferenceUtils.setNearbyExpire(expireMs);
    }

    final void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nearby_setting);
        initViews();
    }

    /** Picks the expiry of the clicked option. */
    static class PhotoFrameAttrs implements View.OnClickListener {
        private final NearbySettingActivity activity;

        PhotoFrameAttrs(NearbySettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Identity comparison with the three option views; clicks from any other view are
            // ignored.
            if (v == activity.neverOption) {
                activity.updateSelection(NEVER);
            } else if (v == activity.oneWeekOption) {
                activity.updateSelection(ONE_WEEK_MS);
            } else if (v == activity.oneDayOption) {
                activity.updateSelection(ONE_DAY_MS);
            }
        }
    }

    /** The title bar's back icon closes the screen with RESULT_OK, as Back does. */
    static class BackClickListener implements View.OnClickListener {
        private final NearbySettingActivity activity;

        BackClickListener(NearbySettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finishWithResult();
        }
    }
    /**
     * Loads the user's settings from the server (which also stores the nearby status in the local
     * preferences) and shows on the switch whether the own position is visible nearby.
     */
    static class SettingLoadTask extends AsyncTask<Void, Void, UserSettings> {
        private final Context context;
        private final NearbySettingActivity activity;

        SettingLoadTask(Context context, NearbySettingActivity activity) {
            this.context = context;
            this.activity = activity;
        }

        @Override
        protected UserSettings doInBackground(Void... params) {
            // Runs on a background thread with the signed-in account's id.
            return UserSettings.syncUserSettingsDownload(context, MLAccount.getInstance().getUUID());
        }

        @Override
        protected void onPostExecute(UserSettings result) {
            // A null result leaves the switch as it was, and a finishing screen's views are not
            // touched.
            if (result != null && !activity.isFinishing()) {
                // Any status other than LBS_OFF_SERVER counts as on.
                activity.enabledSwitch.setChecked(result.lbsStatus != UserSettings.LBS_OFF_SERVER);
            }
        }
    }

    /**
     * Sends the nearby status (visible to all, or off) to the server when the switch differs from
     * the stored status, so the value shown after loading is not sent back.
     */
    static class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        private final NearbySettingActivity activity;

        CheckedChangeListener(NearbySettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Uses the same rule as the loader: any stored status other than LBS_OFF_SERVER means
            // on.
            boolean stored = MLPreferenceUtils.getNearbyStatus() != UserSettings.LBS_OFF_SERVER;
            if (isChecked != stored) {
                // Preferences are updated before the upload, so a repeated event with the same
                // value is skipped. Turning the switch on always stores LBS_ALL_SERVER, even if
                // the earlier non-off status had another value.
                MLPreferenceUtils.setNearbyStatus(isChecked ? UserSettings.LBS_ALL_SERVER : UserSettings.LBS_OFF_SERVER);
                UserSettings.syncUserSettingsUpload(UserSettings.KEY_LBS_SETTINGS,
                        isChecked ? UserSettings.LBS_ALL_SERVER : UserSettings.LBS_OFF_SERVER, null);
            }
        }
    }
}
