/*
 * Lets the user switch the shake sound and vibration on or off, each backed by a boolean setting
 * that defaults to true. Each switch writes its setting the moment it changes and logs a
 * statistics action. ShakeHandsListActivity reads PREF_KEY_SHAKE_SOUND to decide whether to play
 * its sound.
 */
package com.xiaomi.channel.shakehands.activity;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.xiaomi.channel.R;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.common.controls.SwitchButton;
import com.xiaomi.channel.ui.view.XMTitleBar2;

public class ShakeHandsSettingsActivity extends BaseActivity {

    /**
     * Also read by ShakeHandsListActivity.onCreate; both places use true as the default, so the
     * two stay consistent.
     */
    public static final String PREF_KEY_SHAKE_SOUND = "pref_key_shake_sound";

    public static final String PREF_KEY_SHAKE_VIBRATE = "pref_key_shake_vibrate";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.shake_hands_settings);
        XMTitleBar2 title = (XMTitleBar2) findViewById(R.id.title_bar);
        title.setTitle(R.string.shake_hands_settings);

        SwitchButton soundSwitchBtn = (SwitchButton) findViewById(R.id.switch_sound);
        SwitchButton vibrateSwitchBtn = (SwitchButton) findViewById(R.id.switch_vibrate);
        boolean shakeSound = PreferenceUtils.getSettingBoolean(this, PREF_KEY_SHAKE_SOUND, true);
        boolean shakeVibrate = PreferenceUtils.getSettingBoolean(this, PREF_KEY_SHAKE_VIBRATE, true);
        // The checked state is set before the listeners are attached, so loading the stored values
        // neither writes the setting back nor logs an action.
        soundSwitchBtn.setChecked(shakeSound);
        vibrateSwitchBtn.setChecked(shakeVibrate);

        soundSwitchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // For sound, the action is logged only when it is switched off; the vibrate switch
                // logs on every change.
                if (!isChecked) {
                    MiliaoStatistic.recordAction(ShakeHandsSettingsActivity.this, 5142);
                }
                PreferenceUtils.setSettingBoolean(ShakeHandsSettingsActivity.this, PREF_KEY_SHAKE_SOUND, isChecked);
            }
        });

        vibrateSwitchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MiliaoStatistic.recordAction(ShakeHandsSettingsActivity.this, 5143);
                PreferenceUtils.setSettingBoolean(ShakeHandsSettingsActivity.this, PREF_KEY_SHAKE_VIBRATE, isChecked);
            }
        });

        super.onCreate(savedInstanceState);
    }
}
