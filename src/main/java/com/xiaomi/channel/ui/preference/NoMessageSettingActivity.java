/*
 * Do-not-disturb settings screen with an on/off switch and two hour wheels for the start and end
 * of the quiet period. The enable flag is written on every toggle. The start and end times are
 * held in fields and written in onPause, followed by a broadcast asking for the do-not-disturb
 * status to be checked again. The from-to label is rebuilt from the two fields whenever a wheel
 * moves, and it marks the end as the next day when its hour is not later than the start hour.
 */
package com.xiaomi.channel.ui.preference;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.controls.wheel.ArrayWheelAdapter;
import com.xiaomi.channel.common.controls.wheel.OnWheelChangedListener;
import com.xiaomi.channel.common.controls.wheel.WheelAdapter;
import com.base.view.WheelView;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.ui.XMTitleBar2;
import com.xiaomi.channel.common.controls.SwitchButton;
import com.base.preference.MLPreferenceUtils;

public class NoMessageSettingActivity extends BaseActivity {

    private SwitchButton switchBtn;
    private TextView noMsgTitie;
    private TextView fromTo;

    private LinearLayout switchLayout;
    private WheelView startWheelView;
    private WheelView endWheelView;

    /**
     * Kept as "HH:00" strings, the same form as the wheel items and the stored values.
     */
    private String startTime;
    private String endTime;

    /**
     * 24 items from "00:00" to "23:00"; an item's index equals its hour, so getHour gives the
     * wheel position directly.
     */
    private String[] time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_message_setting_activity);
        ((XMTitleBar2) findViewById(R.id.title_bar)).setTitle(R.string.pref_no_msg);
        noMsgTitie = (TextView) findViewById(R.id.time);
        fromTo = (TextView) findViewById(R.id.from_to);
        time = getArrays(0, 23);
        // One adapter backs both wheels.
        WheelAdapter timeAdapter = new ArrayWheelAdapter<String>(time);

        // Defaults apply when nothing is stored: 01:00 to 07:00.
        startTime = MLPreferenceUtils.getSettingString(this,
                "pref_no_message_start", "01:00");
        endTime = MLPreferenceUtils.getSettingString(this,
                "pref_no_message_end", "07:00");
        setFromTo();

        startWheelView = (WheelView) findViewById(R.id.start);
        startWheelView.setAdapter(timeAdapter);
        startWheelView.setCurrentItem(getHour(startTime));
        // Cyclic, so scrolling past "23:00" wraps to "00:00".
        startWheelView.setCyclic(true);
        startWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (oldValue == newValue) {
                    return;
                }
                // newValue is the wheel index, so 22 gives "22:00".
                startTime = time[newValue];
                setFromTo();
            }
        });

        endWheelView = (WheelView) findViewById(R.id.end);
        endWheelView.setAdapter(timeAdapter);
        endWheelView.setCurrentItem(getHour(endTime));
        endWheelView.setCyclic(true);
        endWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (oldValue == newValue) {
                    return;
                }
                endTime = time[newValue];
                setFromTo();
            }
        });


        switchLayout = (LinearLayout) findViewById(R.id.all_switch);
        switchBtn = (SwitchButton) findViewById(R.id.switch_btn);
        // The switch defaults to on when the flag has never been stored.
        boolean value = MLPreferenceUtils.getSettingBoolean(this, "pref_no_message_enable", true);
        switchBtn.setChecked(value);
        setSelectorVisibility(value);
        switchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored flag rather than the switch; the checked listener stores every
                // change, so the two agree. Setting the switch then fires that listener, which
                // saves the flag and updates visibility.
                boolean oldValue = MLPreferenceUtils.getSettingBoolean(NoMessageSettingActivity.this, "pref_no_message_enable", true);
                switchBtn.setChecked(!oldValue);
            }
        });
        switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MLPreferenceUtils.setSettingBoolean(NoMessageSettingActivity.this, "pref_no_message_enable", isChecked);
                setSelectorVisibility(isChecked);
            }
        });
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Both times are saved on every pause, even when unchanged.
        MLPreferenceUtils.setSettingString(this, "pref_no_message_start", startTime);
        MLPreferenceUtils.setSettingString(this, "pref_no_message_end", endTime);

        //通知重新检查免打扰状态
        Intent intent = new Intent("action_check_do_not_disturb_status");
        sendBroadcast(intent);
    }
    
    /**
     * Builds one "%02d:00" label per hour from start to end inclusive, so (0, 23) gives 24 labels;
     * a start greater than end returns null.
     */
    private String[] getArrays(int start, int end) {
        if ( start > end ) {
            return null;
        }
        String stTime[] = new String[end - start + 1];

        for ( int i = 0, len = stTime.length; i < len; i++ ) {
            stTime[i] = String.format("%02d:00", (start + i));
        }

        return stTime;
    }

    /**
     * Hides the hint text and the wheel container together when the feature is off.
     */
    private void setSelectorVisibility(boolean visible) {
        findViewById(R.id.no_msg_text).setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.time_wheel).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * "07:00" matches and gives 7; null or text outside the pattern gives -1.
     */
    private int getHour(String time) {
        return null != time && time.matches("[0-2]*[0-9]:[0-5]*[0-9]") ? Integer.valueOf(time.split(":")[0]) : -1;
    }

    private void setFromTo() {
        // Start 23:00 and end 07:00 gives 23 >= 7, so the next-day text is put before the end
        // time. Equal hours, such as 01:00 to 01:00, are also shown as ending the next day.
        if ( getHour(startTime) >= getHour(endTime) ) {
            fromTo.setText(getString(
                    R.string.settings_no_msg_time_from_to,
                    startTime,
                    getString(R.string.settings_no_msg_time_from_to_next_day) + endTime));
        } else {
            fromTo.setText(getString(
                    R.string.settings_no_msg_time_from_to,
                    startTime,
                    endTime));
        }
    }
}
