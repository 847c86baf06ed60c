package com.xiaomi.channel.rouse;

import com.base.app.GlobalData;
import com.base.preference.MLPreferenceUtils;

/**
 * The preferences of the "come back" (rouse) jobs, kept per account (the key ends with the uuid),
 * in the app's settings as the tree's other preference helpers keep theirs. Written from its
 * callers: XMMainTabActivity (both), MainTabFragment (the time of the last back press on the main
 * screen) and RouseJobUtil (the tasks waiting for their reward, the day of the last reminder).
 */
public class SpRouse {
    private static final String KEY_LAST_BACK_TIME = "pref_rouse_last_back_time_";
    private static final String KEY_REWARD_TASK_COUNT = "pref_rouse_reward_task_count_";
    private static final String KEY_REWARD_TASK_TITLE = "pref_rouse_reward_task_title_";
    private static final String KEY_LAST_ROUSE_DAY = "pref_rouse_last_rouse_day_";

    private static SpRouse sInstance;

    public static synchronized SpRouse getInstance() {
        if (sInstance == null) {
            sInstance = new SpRouse();
        }
        return sInstance;
    }

    private SpRouse() {
    }

    public void putLastBackTime(String uuid, long time) {
        MLPreferenceUtils.setSettingLong(GlobalData.app(), KEY_LAST_BACK_TIME + uuid, time);
    }

    public long getLastBackTime(String uuid) {
        return MLPreferenceUtils.getSettingLong(GlobalData.app(), KEY_LAST_BACK_TIME + uuid, 0);
    }

    /** The completed tasks whose reward is not taken yet, and the title of the first of them. */
    public void putRewardTasks(String uuid, int count, String firstTitle) {
        MLPreferenceUtils.setSettingInt(GlobalData.app(), KEY_REWARD_TASK_COUNT + uuid, count);
        MLPreferenceUtils.setSettingString(GlobalData.app(), KEY_REWARD_TASK_TITLE + uuid, firstTitle);
    }

    public int getRewardTaskCount(String uuid) {
        return MLPreferenceUtils.getSettingInt(GlobalData.app(), KEY_REWARD_TASK_COUNT + uuid, 0);
    }

    public String getRewardTaskTitle(String uuid) {
        return MLPreferenceUtils.getSettingString(GlobalData.app(), KEY_REWARD_TASK_TITLE + uuid, "");
    }

    /** The day (Calendar.DAY_OF_YEAR) the last reminder was posted, as GiftNotificationManager keeps its daily checks. */
    public void putLastRouseDay(String uuid, int dayOfYear) {
        MLPreferenceUtils.setSettingInt(GlobalData.app(), KEY_LAST_ROUSE_DAY + uuid, dayOfYear);
    }

    public int getLastRouseDay(String uuid) {
        return MLPreferenceUtils.getSettingInt(GlobalData.app(), KEY_LAST_ROUSE_DAY + uuid, -1);
    }
}
