/*
 * Keeps one process-wide set of gift badge flags: a completed quest count, an upgradeable-item
 * marker and a new-game state, which getNewGift combines. checkGiftNoti starts a background task
 * that refreshes the game list at most once per day-of-year and pulls the completed quest count.
 * The task then notifies ContactFragment. Back on the UI thread it compares the first game before
 * and after the pull to set the new-game state. It also reschedules a Timer that raises that state
 * later when the first game's status is 1.
 */
package com.xiaomi.channel.ui.gift;

import android.content.Context;
import android.os.AsyncTask;

import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.gift.database.GiftDao;
import com.xiaomi.channel.gift.datas.Gift;
import com.xiaomi.channel.gift.datas.GiftGameData;
import com.xiaomi.channel.ui.fragments.ContactFragment;
import com.xiaomi.channel.gift.utils.GiftUtils;
import com.base.preference.MLPreferenceUtils;

import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GiftNotificationManager {
    public static final String ACTION_NEW_GIFT_NOTI = "action_new_gift_noti";

    private int mCompletedQuestCount;
    private boolean mNewCanUpgradeItem;
    private boolean mNewGameState;

    /**
     * Holds at most one pending sign alert; checkSignAlertTimer cancels or replaces it.
     */
    private Timer mGameSignAlertTimer;
    private static final String KEY_LAST_CHECK_GIFT_DAILY_DAY = "last_check_gift_daily_day";
    private static final String KEY_LAST_CHECK_GAME_DAILY_DAY = "last_check_game_daily_day";

    private static GiftNotificationManager sInstance;

    /**
     * Synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized GiftNotificationManager getInstance() {
        if (sInstance == null) {
            sInstance = new GiftNotificationManager();
        }
        return sInstance;
    }

    public int getCompletedQuestCount() {
        return mCompletedQuestCount;
    }

    /**
     * Replaces the stored count with the number of entries whose isCompleted is set; see
     * countQuest.
     */
    public void setCompletedQuestCount(List<Gift> questList) {
        countQuest(questList);
    }

    public void markNewCanUpgradeItem() {
        mNewCanUpgradeItem = true;
    }

    public boolean getNewCanUpgradeItem() {
        return mNewCanUpgradeItem;
    }

    public void clearNewCanUpgradeItem() {
        mNewCanUpgradeItem = false;
    }

    public void clearNewGameState() {
        mNewGameState = false;
    }

    /**
     * True when any of the three badge sources is active, for example 0 quests, no upgrade item
     * and a new game state of true gives true.
     */
    public boolean getNewGift() {

        return mCompletedQuestCount > 0 || mNewCanUpgradeItem || mNewGameState;
    }

    public void checkGiftNoti(Context context) {
        CheckGiftNotiTask task = new CheckGiftNotiTask(context, false);
        AsyncTaskUtils.exe(2, task);
    }

    private class CheckGiftNotiTask extends AsyncTask<Void, Void, Boolean> {
        private List<GiftGameData> mGameList;
        private Context mContext;
        private boolean mDaily;

        /**
         * checkGiftNoti constructs this task only with daily false, so that path never writes
         * KEY_LAST_CHECK_GIFT_DAILY_DAY.
         */
        CheckGiftNotiTask(Context context, boolean daily) {
            mContext = context;
            this.mDaily = daily;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Snapshot of the game list taken before the pull, so onPostExecute can tell whether
            // the first game's status changed.
            mGameList = GiftDao.getInstance().getListGame();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The default of 0 never equals a DAY_OF_YEAR value, which runs from 1, so the first
            // check always pulls the game list.
            int lastdDayOfYear = MLPreferenceUtils.getSettingInt(mContext, KEY_LAST_CHECK_GAME_DAILY_DAY,
                    0);
            int todayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            if (lastdDayOfYear != todayOfYear) {
                boolean gameSuccess = GiftUtils.pullGameList();
                // The day is stored only after a successful pull, so a failed pull is retried on
                // the next check that day.
                if (gameSuccess) {
                    MLPreferenceUtils.setSettingInt(mContext, KEY_LAST_CHECK_GAME_DAILY_DAY,
                            Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
                }
            }
            int completeQuest = GiftUtils.pullCompleteQuest(mContext);
            // A negative result counts as a failed pull and keeps the previous count.
            if (completeQuest >= 0) {
                mCompletedQuestCount = completeQuest;
                if (mDaily) {
                    MLPreferenceUtils.setSettingInt(mContext, KEY_LAST_CHECK_GIFT_DAILY_DAY,
                            Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
                }
            }

            // Runs on the background thread, using mNewGameState as left by the previous run,
            // since onPostExecute updates it only afterwards.
            if (getNewGift()) {
                ContactFragment.onNewGiftGame();
            }
            return true;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Re-reads the list after the pull for comparison with the snapshot.
            final List<GiftGameData> newGameData = GiftDao.getInstance().getListGame();
            mNewGameState = checkGameItem(newGameData);
            checkSignAlertTimer(newGameData);
        }

        /**
         * Flags a new game only when the first game has just reached status 2. For example, old
         * status 1 and new status 2 gives true, while 2 and 2 gives false. An empty old list with
         * new status 2 gives true, and an empty new list always gives false.
         */
        private boolean checkGameItem(List<GiftGameData> newGameData) {
            boolean result = false;
            if (newGameData.size() > 0) {
                if (mGameList.size() <= 0) {
                    if (newGameData.get(0).status == 2) {
                        result = true;
                    }
                } else {
                    if (newGameData.get(0).status == 2 && mGameList.get(0).status != 2) {
                        result = true;
                    }
                }
            }
            return result;
        }
    }

    /**
     * Resets the count before counting, so an empty list yields 0.
     */
    private int countQuest(List<Gift> questList) {
        mCompletedQuestCount = 0;
        for (int i = 0; i < questList.size(); ++i) {
            Gift g = questList.get(i);
            if (g.isCompleted) {
                mCompletedQuestCount++;
            }
        }
        return mCompletedQuestCount;
    }

    /**
     * An empty list cancels any pending alert. A first game with status 1 replaces the alert. Any
     * other status leaves an existing timer running.
     */
    public void checkSignAlertTimer(List<GiftGameData> gameList) {
        if (gameList.size() <= 0) {
            if (mGameSignAlertTimer != null) {
                mGameSignAlertTimer.cancel();
                mGameSignAlertTimer = null;
            }
        } else {
            if (gameList.get(0).status == 1) {
                if (mGameSignAlertTimer != null) {
                    mGameSignAlertTimer.cancel();
                    mGameSignAlertTimer = null;
                }
                // Timer.schedule with a long treats nextTime as a delay in milliseconds and throws
                // IllegalArgumentException if it is negative.
                mGameSignAlertTimer = new Timer();
                mGameSignAlertTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer's own thread, not the UI thread.
                        mNewGameState = true;
                        ContactFragment.onNewGiftGame();
                    }

                }, gameList.get(0).nextTime);

            }
        }

    }
}
