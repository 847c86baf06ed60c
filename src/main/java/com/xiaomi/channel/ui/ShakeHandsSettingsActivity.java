/*
 * Settings screen for shaking, with switches for sound and vibration, each stored as a boolean
 * preference that defaults to true. The switches start from the stored values, and every toggle is
 * written back at once. ShakeHandsListActivity reads the sound key when it is created.
 */
package com.xiaomi.channel.ui;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.common.controls.SwitchButton;
import com.xiaomi.channel.util.MiliaoStatistic;

public class ShakeHandsSettingsActivity extends BaseActivity {

    /**
     * Shared with ShakeHandsListActivity, which reads the sound key; an absent key reads as true
     * here and there.
     */
    public static final String PREF_KEY_SHAKE_SOUND = "pref_key_shake_sound";
    public static final String PREF_KEY_SHAKE_VIBRATE = "pref_key_shake_vibrate";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.shake_hands_settings);
        XMTitleBar2 titleBar = (XMTitleBar2)findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.shake_hands_settings);
        
        SwitchButton soundBtn = (SwitchButton)findViewById(R.id.switch_sound);
        SwitchButton vibrateBtn = (SwitchButton)findViewById(R.id.switch_vibrate);
        
        final boolean shakeSound = PreferenceUtils.getSettingBoolean(this, PREF_KEY_SHAKE_SOUND, true);
        final boolean shakeVibrate = PreferenceUtils.getSettingBoolean(this, PREF_KEY_SHAKE_VIBRATE, true);
        
        // Initial states are set before the listeners are attached, so loading them writes no
        // preference and records no statistic.
        soundBtn.setChecked(shakeSound);
        vibrateBtn.setChecked(shakeVibrate);
        
        soundBtn.setOnCheckedChangeListener(new OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                // The statistic is recorded only when sound is switched off, while the vibrate
                // switch records one on every change.
                if(!isChecked){
                    MiliaoStatistic.recordAction(ShakeHandsSettingsActivity.this, 5142);
                }
                PreferenceUtils.setSettingBoolean(ShakeHandsSettingsActivity.this, PREF_KEY_SHAKE_SOUND, isChecked);
                
            }
        });
        
        vibrateBtn.setOnCheckedChangeListener(new OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                // Recorded on every toggle, whether vibration is turned on or off, before the new
                // value is stored.
                MiliaoStatistic.recordAction(ShakeHandsSettingsActivity.this, 5143);
                PreferenceUtils.setSettingBoolean(ShakeHandsSettingsActivity.this, PREF_KEY_SHAKE_VIBRATE, isChecked);
            }
            
        });

        super.onCreate(savedInstanceState);
    }
    
}
