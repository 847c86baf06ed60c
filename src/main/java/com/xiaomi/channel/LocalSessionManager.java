package com.xiaomi.channel;

import android.content.Context;

import com.base.preference.MLPreferenceUtils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * State of the signed-in session on this device: how many batches of incoming messages are being
 * stored right now, and the once-per-install flags of the data migration (kept in the settings
 * under DataMigrate's keys, so they outlive a log-off).
 */
public class LocalSessionManager {

    /** The same keys as PREF_KEY_HAS_DONE_MIGRATE_BUDDY / _SMS_AND_THREAD. */
    private static final String PREF_KEY_HAS_DONE_MIGRATE_BUDDY = "has_done_migrate_buddy";
    private static final String PREF_KEY_HAS_DONE_MIGRATE_SMS_AND_THREAD = "has_done_migrate_sms_and_thread";

    private static final AtomicInteger sProcessingMessageBatches = new AtomicInteger(0);

    private LocalSessionManager() {
    }

    /**
     * A batch of received messages starts being stored and notified.
     */
    public static void processMessageStart() {
        sProcessingMessageBatches.incrementAndGet();
    }

    /**
     * The batch begun by processMessageStart is done.
     */
    public static void processMessageEnd() {
        if (sProcessingMessageBatches.decrementAndGet() < 0) {
            sProcessingMessageBatches.set(0);
        }
    }

    /**
     * Forgets the state of the session that ends (log-off).
     */
    public static void resetSession() {
        sProcessingMessageBatches.set(0);
    }

    public static boolean hasDoneBuddyMigration(Context context) {
        return MLPreferenceUtils.getSettingBoolean(context, PREF_KEY_HAS_DONE_MIGRATE_BUDDY, false);
    }

    public static void setHasDoneBuddyMigration(Context context, boolean hasDone) {
        MLPreferenceUtils.setSettingBoolean(context, PREF_KEY_HAS_DONE_MIGRATE_BUDDY, hasDone);
    }

    public static boolean hasDoneSmsAndThreadMigration(Context context) {
        return MLPreferenceUtils.getSettingBoolean(context, PREF_KEY_HAS_DONE_MIGRATE_SMS_AND_THREAD, false);
    }

    public static void setHasDoneSmsAndThreadMigration(Context context, boolean hasDone) {
        MLPreferenceUtils.setSettingBoolean(context, PREF_KEY_HAS_DONE_MIGRATE_SMS_AND_THREAD, hasDone);
    }
}
