/*
 * Holds the data for one notification and turns it into an Android Notification.
 * NotificationDataBuilder fills the shared Notification.Builder and fields, and toNotification
 * applies channel or sound settings for the device's API level. On MIUI it then attaches a message
 * count through reflection. NotificationCenter and ShowNotificationAction read the id and source
 * to filter, cancel and post.
 */
package com.evteria.live.common.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.PreferenceUtils;
import com.base.utils.ClickUtils;
import com.live.module.common.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationItem {

    /**
     * Built up by NotificationDataBuilder and the setters, and only turned into a Notification
     * inside toNotification.
     */
    Notification.Builder builder;

    /**
     * Only decides whether the MIUI message count is attached in toNotification.
     */
    protected boolean showCount;

    protected int count;

    protected boolean vibrate;

    protected boolean sound;

    /**
     * Also used as the PendingIntent request code in setIntent and as the system notification id
     * when posting.
     */
    protected int notificationId;

    protected NotificationSource from;

    protected Intent intent;

    public boolean isRecall() {
        return recall;
    }

    public void setRecall(boolean recall) {
        this.recall = recall;
    }

    /**
     * Chooses the recall channel on API 26 and later; before that it removes vibration and sound
     * from the defaults.
     */
    private boolean recall;
    public NotificationItem() {
        builder = new Notification.Builder(GlobalData.getApplication());
        showCount = true;
        count = 0;
        customizedIcon = false;
        recall = false;
    }

    /**
     * On API 26 and later the channel decides how the notification alerts. Before that, the
     * defaults are rebuilt here from user preferences, which overwrites whatever applyDefaults
     * set.
     */
    public Notification toNotification() {
        builder.setShowWhen(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCenter.getInstance().createMiTalkChannel();
            if (this.isRecall()) {
                NotificationCenter.getInstance().createRecallChannel();
            }
            builder.setCategory(Notification.CATEGORY_PROMO);
            builder.setPriority(Notification.PRIORITY_HIGH);
            builder.setChannelId(this.isRecall() ? "mitalk_notification_channel_recall" : "mitalk_notification_channel");
        } else {
            // Both preferences count as on when they have never been set.
            boolean uservibrate = PreferenceUtils.getSettingBoolean(GlobalData.getApplication(), "preference_open_message_vibrate", true);
            boolean usersound = PreferenceUtils.getSettingBoolean(GlobalData.getApplication(), "preference_open_message_voice", true);
            int defaultsFlag = Notification.DEFAULT_LIGHTS;
            if (uservibrate && !this.isRecall()) {
                defaultsFlag |= Notification.DEFAULT_VIBRATE;
            }
            if (usersound && !this.isRecall()) {
                AudioManager audioManager = (AudioManager) GlobalData.getApplication().getSystemService(Context.AUDIO_SERVICE);
                // Without an AudioManager the sound flag is added anyway.
                if (null == audioManager) {
                    defaultsFlag |= Notification.DEFAULT_SOUND;
                } else {
                    int ringerMode = audioManager.getRingerMode();
                    // Example before API 26: not a recall, both preferences on, ringer set to
                    // vibrate. The defaults become LIGHTS plus VIBRATE and sound is left out; with
                    // the ringer set to normal, SOUND is added as well.
                    if (ringerMode != AudioManager.RINGER_MODE_SILENT && ringerMode != AudioManager.RINGER_MODE_VIBRATE) {
                        defaultsFlag |= Notification.DEFAULT_SOUND;
                    }
                }
            }
            builder.setDefaults(defaultsFlag);
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT_WATCH) {
                builder.setPriority(Notification.PRIORITY_HIGH);
                builder.setCategory(Notification.CATEGORY_MESSAGE);
                builder.setVisibility(Notification.VISIBILITY_PUBLIC);
            }
        }

        Notification mNotification = builder.build();
        int tempCount = count;
        // Any reflection failure, including classes or fields missing on a device, is swallowed,
        // and the notification is still returned without a count.
        if (ClickUtils.isMiui() && showCount) {
            try {
                Class<?> c = Class.forName("android.app.MiuiNotification");
                Object miuiNotification = c.newInstance();
                Field field = miuiNotification.getClass().getDeclaredField("messageCount");
                field.setAccessible(true);
                field.set(miuiNotification, tempCount);
                Field extraNotificationField = mNotification.getClass().getField("extraNotification");
                extraNotificationField.set(mNotification, miuiNotification);
            } catch (Exception ignore) {
            } catch (Error ignore) {
            }
        }
        if (ClickUtils.isMiui() && customizedIcon) {
            try {
                    Field extraNotificationField = Notification.class.getField("extraNotification");
                    if (extraNotificationField != null) {
                        extraNotificationField.setAccessible(true);
                        Object extraNotificationObj = extraNotificationField.get(mNotification);
                        if (extraNotificationObj != null) {
                            Method clearDataMethod = extraNotificationObj.getClass().getMethod("setCustomizedIcon", boolean.class);
                            if (clearDataMethod != null) {
                                clearDataMethod.setAccessible(true);
                                clearDataMethod.invoke(extraNotificationObj, true);
                            }
                        }
                    }

            } catch (Exception ex) {
                MyLog.error(ex.toString());
            } catch (Error er) {
                MyLog.error(er.toString());
            }
        }
        MyLog.infoWithTag("NotificationData", "toNotification set count:" + tempCount + " notificationId:"+ notificationId);
        return mNotification;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public NotificationSource getFrom() {
        return from;
    }

    /**
     * Recomputes the builder defaults at once, so the vibrate and sound fields stay in step with
     * the builder.
     */
    public void setSound(boolean sound) {
        this.sound = sound;
        applyDefaults();
    }

    /**
     * A sticky notification stays in the shade until it is cancelled.
     */
    public void setSticky(boolean sticky) {
        // This reverses the auto-cancel that NotificationDataBuilder switches on by default.
        builder.setOngoing(sticky);
        builder.setAutoCancel(!sticky);
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
        applyDefaults();
    }

    /**
     * Maps the two flags onto builder defaults. For example, vibrate true and sound false gives
     * DEFAULT_VIBRATE, and both false gives 0.
     */
    protected void applyDefaults() {
        int defaults;
        if (vibrate) {
            if (sound) {
                defaults = Notification.DEFAULT_ALL;
            } else {
                defaults = Notification.DEFAULT_VIBRATE;
            }
        } else {
            if (sound) {
                defaults = Notification.DEFAULT_SOUND;
            } else {
                defaults = 0;
            }
        }
        builder.setDefaults(defaults);
    }


    private boolean customizedIcon;

    /**
     * Starts from an auto-cancelling, non-ongoing item with the launcher icon. Its setters fill
     * the title, text, intent and count.
     */
    public static class NotificationDataBuilder {

        NotificationItem data;

        public NotificationDataBuilder(int notificationId, NotificationSource from) {
            data = new NotificationItem();
            data.notificationId = notificationId;
            data.builder.setAutoCancel(true);
            data.builder.setSmallIcon(R.mipmap.ic_launcher_mitalk);
            // Replaced when build calls applyDefaults; with vibrate and sound still false, that
            // sets the defaults to 0.
            data.builder.setDefaults(Notification.DEFAULT_SOUND);
            data.builder.setOngoing(false);
            data.from = from;
        }

        public NotificationDataBuilder setTitle(String title) {
            data.builder.setContentTitle(title);
            return this;
        }

        public NotificationDataBuilder setText(String text) {
            data.builder.setContentText(text);
            return this;
        }

        public NotificationDataBuilder setIntent(Context context, Intent intent) {
            // Because the request code is the notification id and the flag is FLAG_UPDATE_CURRENT,
            // a later intent for the same id updates the existing PendingIntent's extras;
            // different ids keep separate PendingIntents.
            PendingIntent pi = PendingIntent.getActivity(context, data.notificationId,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            data.builder.setContentIntent(pi);
            data.intent = intent;
            return this;
        }

        public NotificationDataBuilder setCount(int count) {
            data.count = count;
            return this;
        }

        /**
         * Returns the same item on every call rather than a copy.
         */
        public NotificationItem build() {
            data.applyDefaults();
            return data;
        }
    }
}
