/*
 * Tracks three signals that together decide whether a new-gift indicator shows: the number of
 * completed quests, a flag for an item that can be upgraded, and a flag for a game becoming ready.
 * checkGiftNoti starts a background task that refreshes the game list at most once per calendar
 * day and pulls the completed-quest count. Back on the UI thread, the task compares the game list
 * from before and after the refresh to detect the first game entering status 2. The same pass
 * reschedules a one-shot timer that raises the game flag when the first game's nextTime elapses.
 * All state lives in the lazily created singleton and is written by callers, by the task and by
 * the timer thread.
 */
package com.xiaomi.channel.gift.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.gift.database.GiftDao;
import com.xiaomi.channel.gift.datas.Gift;
import com.xiaomi.channel.gift.datas.GiftGameData;

import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GiftNotificationManager {
    
    public static final String ACTION_NEW_GIFT_NOTI = "action_new_gift_noti";
    
    private static GiftNotificationManager sInstance;
    
    /**
     * Overwritten by countQuest and by the background task; a negative pull result never reaches
     * it.
     */
    private int mCompletedQuestCount = 0;
    
    private boolean mNewCanUpgradeItem = false;
    
    private boolean mNewGameState = false;
    
    
    private static final String KEY_LAST_CHECK_GIFT_DAILY_DAY = "last_check_gift_daily_day";
    private static final String KEY_LAST_CHECK_GAME_DAILY_DAY = "last_check_game_daily_day";
    
    private Timer mGameSignAlertTimer;

    public static synchronized GiftNotificationManager getInstance() {
        if (sInstance == null) {
            sInstance = new GiftNotificationManager();
        }
        return sInstance;
    }
    
    public int getCompletedQuestCount(){
        return mCompletedQuestCount;
    }
    
    /**
     * Recounts from zero, so the value reflects only the list given here.
     */
    public void setCompletedQuestCount(List<Gift> giftList){
        countQuest(giftList);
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
    
    public boolean getNewGift(){
        // Any one signal is enough: zero quests with an upgradable item still returns true.
        return mCompletedQuestCount > 0 || mNewCanUpgradeItem || mNewGameState;
    }
    
    public void checkGiftNoti(Context context){
        CheckGiftNotiTask task = new CheckGiftNotiTask(context, false);
        AsyncTaskUtils.exe(1, task, new Void[0]);
    }
    
    private int countQuest(List<Gift> giftList) {
        mCompletedQuestCount = 0;
        for (int i = 0; i < giftList.size(); i++) {
            Gift gift = giftList.get(i);
            if (gift.isCompleted) {
                mCompletedQuestCount++;
            }
        }
        return mCompletedQuestCount;
    }
    
    public void checkSignAlertTimer(final List<GiftGameData> gameList){
        // An empty list stops any pending alert.
        if (gameList.size() <= 0) {
            if (mGameSignAlertTimer != null) {
                mGameSignAlertTimer.cancel();
                mGameSignAlertTimer = null;
            }
        } else {
            // Only status 1 starts a new timer, and cancelling first keeps at most one timer
            // pending; any other status leaves an existing timer running.
            if (gameList.get(0).status == 1) {
                if (mGameSignAlertTimer != null) {
                    mGameSignAlertTimer.cancel();
                    mGameSignAlertTimer = null;
                }
                mGameSignAlertTimer = new Timer();
                mGameSignAlertTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer's own thread, not on the UI thread.
                        mNewGameState = true;
                    }
                }, gameList.get(0).nextTime);
            }
        }
    }
    
    private class CheckGiftNotiTask extends AsyncTask<Void, Void, Boolean>{
        private Context mContext;
        /**
         * The "before" state that checkGameItem compares against.
         */
        private List<GiftGameData> mGameList;
        private boolean mDaily;
        
        CheckGiftNotiTask(Context context, boolean daily) {
            mContext = context;
            mDaily = daily;
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Read on the UI thread before doInBackground runs, so it captures the list as it was
            // before pullGameList.
            mGameList = GiftDao.getInstance().getListGame();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            
            int lastdDayOfYear = MLPreferenceUtils.getSettingInt(mContext,
                    KEY_LAST_CHECK_GAME_DAILY_DAY, 0);

            int todayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            // The day marker is stored only when pullGameList succeeds, so a failed pull is
            // retried on the next check on the same day.
            if (lastdDayOfYear != todayOfYear) {
                boolean gameSuccess = GiftUtils.pullGameList();
                if (gameSuccess) {
                    MLPreferenceUtils.setSettingInt(mContext,
                            KEY_LAST_CHECK_GAME_DAILY_DAY,
                            Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
                }
            }

            int completeQuest = GiftUtils.pullCompleteQuest(mContext);
            // A negative result keeps the previous count. The gift day marker is written only by
            // tasks created with daily set to true.
            if (completeQuest >= 0) {
                mCompletedQuestCount = completeQuest;
                if (mDaily) {
                    MLPreferenceUtils.setSettingInt(mContext,
                            KEY_LAST_CHECK_GIFT_DAILY_DAY,
                            Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
                }
            }

            if (getNewGift()) {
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
            List<GiftGameData> newGameData = GiftDao.getInstance().getListGame();
            // Overwrites the game flag, so a flag the timer raised earlier is cleared if this pass
            // sees no new transition.
            mNewGameState = checkGameItem(newGameData);
            checkSignAlertTimer(newGameData);
        }
        
        /**
         * True only when the first game enters status 2. A previous status of 1 and a new status
         * of 2 gives true; both at 2 gives false; an empty previous list with a new status of 2
         * gives true; an empty new list gives false.
         */
        private boolean checkGameItem(List<GiftGameData> gameList) {
            if (gameList.size() > 0) {
                if (mGameList.size() <= 0) {
                    return (gameList.get(0).status == 2);
                } else {
                    return (gameList.get(0).status == 2 && mGameList.get(0).status != 2);
                }
            }
            return false;
        }
    }

}
