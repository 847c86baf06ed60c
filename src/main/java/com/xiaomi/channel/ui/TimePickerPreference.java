/*
 * A preference that picks a time of day with a TimePicker and persists it as an "HH:mm" string.
 * When the dialog view is built, the saved string, or the default set through setDefaultValue, is
 * parsed back into hour and minute for the picker. Pressing the positive button formats the
 * picker's time and both persists it and reports it to the change listener.
 */
package com.xiaomi.channel.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

public class TimePickerPreference extends DialogPreference {
    /**
     * Zero-padded to two digits each, so 7 and 5 become "07:05".
     */
    private static final String TIME_FORMAT = "%02d:%02d";

    private TimePicker timePicker;
    private String defaultValue;

    public TimePickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPreference();
    }

    public TimePickerPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPreference();
    }

    private void initPreference() {
        setPersistent(true);
    }

    /**
     * Returns -1 when nothing is stored and there is no default, or when the string fails the
     * pattern. "07:30" splits to "07", which gives 7; getPersistedMinute reads the other half the
     * same way.
     */
    private int getPersistedHour() {
        String timeValue = getPersistedString(defaultValue);
        int hour = -1;

        if (timeValue != null && timeValue.matches("[0-2]*[0-9]:[0-5]*[0-9]")) {
            String[] values = timeValue.split(":");
            hour = Integer.valueOf(values[0]);
        }

        return hour;
    }

    private int getPersistedMinute() {
        String timeValue = getPersistedString(defaultValue);
        int minute = -1;

        if (timeValue != null && timeValue.matches("[0-2]*[0-9]:[0-5]*[0-9]")) {
            String[] values = timeValue.split(":");
            minute = Integer.valueOf(values[1]);
        }

        return minute;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON1) {
            // getCurrentHour gives 0 to 23 even in 12-hour view, so 7 PM is stored as "19:00".
            int hour = timePicker.getCurrentHour();
            int minute = timePicker.getCurrentMinute();

            String res = String.format(TIME_FORMAT, hour, minute);
            persistString(res);
            callChangeListener(res);
        }
    }

    @Override
    protected View onCreateDialogView() {
        timePicker = new TimePicker(getContext());
        timePicker.setIs24HourView(false);

        int hour = getPersistedHour();
        int minute = getPersistedMinute();
        // A -1 from either parse leaves the picker at its own initial time.
        if (hour >= 0 && minute >= 0) {
            timePicker.setCurrentHour(hour);
            timePicker.setCurrentMinute(minute);
        }

        return timePicker;
    }

    @Override
    public void setDefaultValue(Object value) {
        // The string becomes the fallback for getPersistedString when nothing is saved yet; a
        // value that is not a String fails the cast.
        defaultValue = (String) value;
    }
}
