package com.xiaomi.channel.rouse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.gift.datas.Gift;
import com.xiaomi.channel.ui.activity.XMMainTabActivity;
import com.xiaomi.channel.util.MLNotificationUtils;

import java.util.Calendar;
import java.util.List;

/**
 * The "come back" (rouse) jobs: when the user leaves the main screen while some finished tasks
 * still wait for their reward, a reminder is posted under the notification id the tree keeps for
 * them (MLNotificationUtils.NOTIFICATION_ID_ROUSE), at most once a day; its tap opens the main
 * screen. Written from its callers: GiftMallAcceptView (the task list it fetched), XMMainTabActivity
 * in ui and ui/activity (the check at start-up, the back key) and MainTabFragment (the back key).
 */
public class RouseJobUtil {
    private static final String TAG = "RouseJobUtil";

    private static boolean sRouseJobEnabled = false;

    /**
     * Called when the main screen has started with a signed-in account: the user is back, so a
     * reminder still shown is taken away, and the jobs run in this session only if there are
     * rewards to remind of.
     */
    public static void checkNeedStartRouseJob() {
        MLAccount account = MLAccount.getInstance();
        if (account == null) {
            sRouseJobEnabled = false;
            return;
        }
        MLNotificationUtils.dismissNotification(MLNotificationUtils.NOTIFICATION_ID_ROUSE);
        sRouseJobEnabled = SpRouse.getInstance().getRewardTaskCount(account.getUUID()) > 0;
        MyLog.v(TAG + " checkNeedStartRouseJob enabled=" + sRouseJobEnabled);
    }

    public static boolean isEnableRouseJob() {
        return sRouseJobEnabled;
    }

    /**
     * Runs on a back press of the main screen. Posts the reminder of the waiting rewards if none
     * was posted today, and then leaves the app at once. Returns whether it did, in which case the
     * caller's own back handling is skipped.
     */
    public static boolean performRouseJobs(Context context, String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return false;
        }
        SpRouse sp = SpRouse.getInstance();
        int count = sp.getRewardTaskCount(uuid);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (count <= 0 || sp.getLastRouseDay(uuid) == today) {
            return false;
        }
        Context app = GlobalData.app();
        Intent intent = new Intent(app, XMMainTabActivity.class);
        MLNotificationUtils.MLNotificationData data = new MLNotificationUtils.MLNotificationData(
                app.getString(R.string.app_name), sp.getRewardTaskTitle(uuid),
                MLNotificationUtils.NOTIFICATION_ID_ROUSE, intent, false, false, false, true, app);
        MLNotificationUtils.doNotify(data, app);
        sp.putLastRouseDay(uuid, today);
        if (context instanceof Activity) {
            ((Activity) context).moveTaskToBack(true);
        }
        return true;
    }

    /**
     * Takes the task list GiftMallAcceptView has just fetched (status 200) and keeps, for the
     * signed-in account, how many tasks are finished with their reward not yet taken and the
     * title of the first of them. A failed fetch leaves what was kept.
     */
    public static void updateTaskStatus(int status, List<Gift> giftList) {
        MLAccount account = MLAccount.getInstance();
        if (status != 200 || giftList == null || account == null) {
            return;
        }
        int count = 0;
        String firstTitle = "";
        for (Gift gift : giftList) {
            if (gift.isCompleted && gift.state == Gift.UN_GOT) {
                if (count == 0 && gift.title != null) {
                    firstTitle = gift.title;
                }
                count++;
            }
        }
        SpRouse.getInstance().putRewardTasks(account.getUUID(), count, firstTitle);
        sRouseJobEnabled = count > 0;
    }
}
