/*
 * Setter contract a notification-settings presenter drives: each call pushes one stored on/off
 * setting onto the screen or toggles a row's visibility, and getViewContext supplies the Context
 * used for preferences and strings.
 */
package com.xiaomi.channel.main.myinfo.notify;

import android.content.Context;

public interface IManagerNewMessageView {
    void setNoDisturbChecked(boolean isChecked);

    void setAggregationChecked(boolean isChecked);

    void setVibrateSoundItemVisibility(boolean isVisible);

    Context getViewContext();

    void setVoiceChecked(boolean isChecked);

    void setVibrateChecked(boolean isChecked);

    void setBunnyMessageChecked(boolean isChecked);

    void setGreetingOpenedChecked(boolean isChecked);

    void setCallNotifyChecked(boolean isChecked);

    void setCallSoundChecked(boolean isChecked);

    void setCallVibrateChecked(boolean isChecked);

    void setBroadcastNotifyChecked(boolean isChecked);
}
