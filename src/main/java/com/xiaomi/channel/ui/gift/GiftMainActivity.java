/*
 * Shows the gift-mall home screen: the signed-in user's name and balances, a featured game taken
 * from the first entry of the locally stored game list, and a fixed four-cell grid for the entries
 * after it. Two content observers keep the screen current: a change under the player URI reruns
 * updateUserInfo, and a change under the game URI runs QueryGameTask, whose result replaces
 * mGiftGameList and, through the adapter's notifyDataSetChanged override, redraws both the
 * featured panel and the grid. onResume pulls the game list from the server and starts a
 * one-minute timer that repeats that pull until onPause. Tapping the featured game routes by its
 * status to sign-up, login or opening the game page, each done through AsyncTask subclasses whose
 * onPostExecute works on views and on mGiftGameList.
 */
package com.xiaomi.channel.ui.gift;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.imagecache.image.SmartHttpImage;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.ui.basev6.BottomButtonV6;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.gift.database.GiftDao;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.manager.GiftResDownloadManager;
import com.xiaomi.channel.gift.datas.MLPlayerInfo;
import com.xiaomi.channel.gift.datas.MLPlayerInfoManager;
import com.xiaomi.channel.gift.datas.GiftGameData;
import com.xiaomi.channel.gift.datas.GiftGameResPackage;
import com.xiaomi.channel.ui.XMTitleBar2;
import com.xiaomi.channel.ui.basev6.MLWebViewActivity;
import com.xiaomi.channel.ui.mall.BlueGemMallActivity;
import com.xiaomi.channel.ui.mall.GoldMallActivity;
import com.xiaomi.channel.util.GiftUtils;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.webservice.SubscribeHelpers;
import com.xiaomi.channel.webservice.SubscribeManager;
import com.xiaomi.channel.webview.view.MLWebViewV6;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 礼物商城入口页面
 */
public class GiftMainActivity extends BaseActivity {

    public static int testNum = 0;

    private XMTitleBar2 mTitleBar;

    private BuddyNameView mNameView;
    private MLTextView mMidianTv;
    private MLTextView mBlueTv;
    private TextView mGoldenTv;
    private TextView mExpTv;

    private ImageView mUpgradeBtn;
    private ImageView mTaskBtn;
    private ImageView mMallBtn;
    private ImageView mRankBtn;
    
    private ImageWorker mImageWorker;

    private MLTextView mNewTaskTv;
    private ImageView mNewUpgradeIv;

    private ImageView mActivityIconIv;
    private BottomButtonV6 mActivityBtn;
    private MLTextView mActivityTitleTv;
    private MLTextView mActivityDescTv;
    private MLTextView mActivityPrizeTitleTv;
    private MLTextView mActivityPrizeTv;
    private MLTextView mActivityIntroTv;
    
    private GridView mGameGridView;

    /**
     * Index 0 is the featured game shown in the activity panel; entries from index 1 on feed the
     * grid cells. In the shown code the list is only refilled by clear plus addAll, in
     * initGameData and in QueryGameTask's onPostExecute.
     */
    private List<GiftGameData> mGiftGameList = new ArrayList<GiftGameData>();
    private GiftGameAdapter mGiftGameAdapter;
    /**
     * Registered in onCreate and unregistered and nulled in onDestroy; the null checks there keep
     * a second onDestroy pass from unregistering twice.
     */
    private ContentObserver mPlayerInfoChangedListener = null;
    private ContentObserver mGameChangedListener = null;

    /**
     * Null whenever polling is stopped; startRefreshTimer cancels any existing timer before
     * creating a new one, so at most one is alive at a time.
     */
    private Timer refreshTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift_main_activity);
        mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.gift_main_title);
        mTitleBar.setRightTextVisibility(View.GONE);
        mTitleBar.setRightText(R.string.gift_buy_blue_gem);
        mTitleBar.setRightTextType(4);
        mTitleBar.setRightTextLongMode(true);
        // The right-hand title text is hidden just above; when it is shown, a tap logs a
        // statistics action and then opens GoldMallActivity.
        mTitleBar.setRightTextOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MiliaoStatistic.recordAction(GiftMainActivity.this, 20150099);
                startActivity(new Intent(GiftMainActivity.this, GoldMallActivity.class));
            }
        });

        // The worker uses the shared cache named "common_image_cache_2" and no fade-in, so
        // placeholder bitmaps are swapped straight for loaded ones. Its pause, resume and stop are
        // tied to onPause, onResume and onDestroy.
        mImageWorker = new ImageWorker(this);
        mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));
        mImageWorker.setImageFadeIn(false);

        mNameView = (BuddyNameView) findViewById(R.id.name);
        mMidianTv = (MLTextView) findViewById(R.id.midian_tv);
        mBlueTv = (MLTextView) findViewById(R.id.blue_tv);
        mGoldenTv = (TextView) findViewById(R.id.golden_corn_tv);
        mExpTv = (TextView) findViewById(R.id.experence_tv);
        mUpgradeBtn = (ImageView) findViewById(R.id.upgrade);
        mUpgradeBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(GiftMainActivity.this, GiftItemUpgradeActivity.class));
            }
        });
        mTaskBtn = (ImageView) findViewById(R.id.task);
        mTaskBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(GiftMainActivity.this, GiftMallTaskActivity.class));
            }
        });
        mMallBtn = (ImageView) findViewById(R.id.mall);
        mMallBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
            	startActivity(new Intent(GiftMainActivity.this, BlueGemMallActivity.class));
            }
        });

        mRankBtn = (ImageView) findViewById(R.id.rank);
        mRankBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                MLWebViewActivity.openMibiUrl(GiftUtils.GAME_REDBAG_URL, GiftMainActivity.this);
            }
        });

        mNewUpgradeIv = (ImageView) findViewById(R.id.new_upgrade);
        mNewTaskTv = (MLTextView) findViewById(R.id.new_task);

        // Filled once right away so the header shows data before any change notification arrives.
        updateUserInfo();
        // The Handler is created on the UI thread here, so onChange, and with it every view update
        // in updateUserInfo, runs on the UI thread.
        mPlayerInfoChangedListener = new ContentObserver(new Handler()){
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                updateUserInfo();
            }
        };
        // The second argument is true, so changes to URIs below PLAYER_CONTENT_URI also fire the
        // observer.
        getContentResolver().registerContentObserver(GiftDao.PLAYER_CONTENT_URI, true, mPlayerInfoChangedListener);

        // A synchronous database read that must come before updateActivityView, which returns
        // without doing anything while the list is empty.
        initGameData();

        mActivityIconIv = (ImageView) findViewById(R.id.activity_icon);
        mActivityTitleTv = (MLTextView) findViewById(R.id.activity_title);
        mActivityPrizeTitleTv = (MLTextView) findViewById(R.id.activity_prize_title);
        mActivityPrizeTv = (MLTextView) findViewById(R.id.activity_prize);
        mActivityDescTv = (MLTextView) findViewById(R.id.activity_desc);
        mActivityBtn = (BottomButtonV6) findViewById(R.id.activity_btn);
        mActivityIntroTv = (MLTextView) findViewById(R.id.activity_intro);
        updateActivityView();

        mGameGridView = (GridView) findViewById(R.id.game_grid_view);
        mGiftGameAdapter = new GiftGameAdapter();
        mGameGridView.setAdapter(mGiftGameAdapter);
        // Together with setClickable(false) on each cell in getView, this leaves the grid
        // display-only; only the featured panel reacts to taps.
        mGameGridView.setEnabled(false);
        //如果屏幕高度小于600dp,隐藏游戏列表区域
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The height threshold is 600 dp converted to pixels; shorter screens show only the
        // featured panel and the header.
        if (dm.heightPixels < DisplayUtils.dip2px(600)) {
            mGameGridView.setVisibility(View.GONE);
        }

        // Like the player observer, it delivers on the UI thread; it only starts QueryGameTask,
        // and the list is replaced later in that task's onPostExecute.
        mGameChangedListener = new ContentObserver(new Handler()){
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                loadGameFromDb();
            }
        };
        getContentResolver().registerContentObserver(GiftDao.GAME_CONTENT_URI, true, mGameChangedListener);
        
        MLWebViewV6.setCookies(false);
    }

    /**
     * Reads the user's own BuddyEntry by account id; when it is null nothing is touched and the
     * fields keep their previous text. Balances come from the cached mPlayerInfo of the
     * MLPlayerInfoManager singleton: getMoney(3) goes into the blue text and getMoney(0) into the
     * golden text.
     */
    private void updateUserInfo() {
        BuddyEntry me = BuddyCache.getBuddyEntryFromAccount(XiaoMiJID.getInstance().getSmtpID());
        if (me != null) {
            mNameView.setText(me.displayName);
            MLPlayerInfo playerInfo = MLPlayerInfoManager.getInstance(this).mPlayerInfo;                
            mBlueTv.setText(getResources().getString(R.string.gift_user_info_gem_blue, playerInfo.getMoney(3)));
            mMidianTv.setText(getResources().getString(R.string.mili_counts) + playerInfo.getScore());
            mGoldenTv.setText(getString(R.string.gift_gold, String.valueOf(playerInfo.getMoney(0))));
            // A negative level-up value shows "MAX" in place of a fraction; otherwise experience
            // is shown as exp/lvUpExp, for example 120 and 300 give "120/300".
            if (playerInfo.getLvUpExp() < 0) {
                mExpTv.setText(getString(
                        R.string.gift_exp, playerInfo.getLv(), "MAX"));
            } else {
                mExpTv.setText(getString(
                        R.string.gift_exp, playerInfo.getLv(), playerInfo.getExp() + "/" + playerInfo.getLvUpExp()));
            }

        }
    }

    /**
     * Runs on the calling thread, so in onCreate the database read happens on the UI thread.
     */
    private void initGameData() {
        mGiftGameList.clear();
        mGiftGameList.addAll(GiftDao.getInstance().getListGame());
    }

    //从服务器更新游戏
    private void loadGameFromServer() {
        // PullGameListTask's onPostExecute does not use the result, so the screen only changes
        // when the game observer later fires and runs loadGameFromDb.
        PullGameListTask task = new PullGameListTask();
        AsyncTaskUtils.exe(2, task);
    }

    //从本地数据库查询并更新游戏
    private void loadGameFromDb() {
        QueryGameTask task = new QueryGameTask();
        AsyncTaskUtils.exe(1, task);
    }

    //下载完游戏资源后进入游戏
    public class OnDownloadGameResComplete implements GiftResDownloadManager.OnDownloadComplete {
        @Override
        public void onDownloadSuccess(GiftGameResPackage gameResPackage) {
            if (mGiftGameList != null && mGiftGameList.size() > 0) {
                //进入第一个游戏
                GiftGameData gameData = mGiftGameList.get(0);
                if (gameData.isOpen && gameData.isSignUp) {
                    doLogin(gameData);
                }
            }
        }

        @Override
        public void onDownloadFailed(GiftGameResPackage gameResPackage) {
            // Failure shows a fixed toast text and does not log in.
            ToastUtils.showToast(getApplicationContext(), "游戏资源下载失败");
        }
    }

    /**
     * With an empty proxy2 the game page opens at once and the featured icon and button are
     * disabled; they stay disabled until the next updateActivityView sets them again from the
     * status. Otherwise LoginTask runs, and its success path opens the page of the list's first
     * entry, not of the data passed in.
     */
    private void doLogin(GiftGameData data) {
        if (TextUtils.isEmpty(data.proxy2)) {
            MLWebViewActivity.openGameUrl(data.url, this, data.resPkg, data.target, data.proxy, data.proxy2);
            mActivityIconIv.setEnabled(false);
            mActivityBtn.setEnabled(false);

        } else {
            LoginTask task = new LoginTask();
            AsyncTaskUtils.exe(2, task);
        }
    }

    /**
     * Always works on the first list entry, with an empty list shown as a failure toast. The score
     * check uses >=: a score of 100 against a cost of 100 reaches the confirm dialog, while 80
     * against 100 reaches the second dialog, whose positive button opens a fixed web page.
     */
    private void doSignup() {
        if (mGiftGameList.size() > 0) {
            final GiftGameData data = mGiftGameList.get(0);
            final MLPlayerInfo playerInfo = MLPlayerInfoManager.getInstance(this).mPlayerInfo;
            if (playerInfo.getScore() >= data.scoreCost) {
                new MLAlertDialog.Builder(GiftMainActivity.this)
                        .setTitle(getResources().getString(R.string.gift_activity_signup_format, data.name, data.scoreCost))
                        .setMessage(getResources().getString(R.string.gift_activity_signup_comment))
                        .setPositiveButton(R.string.gift_activity_signup_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The game id goes to SignupTask as its single string parameter;
                                // doInBackground returns false if none arrives.
                                SignupTask task = new SignupTask();
                                AsyncTaskUtils.exe(2, task,
                                        new String[]{String.valueOf(data.gameId)});
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            } else {
                new MLAlertDialog.Builder(GiftMainActivity.this)
                        .setTitle("")
                        .setMessage(getResources().getString(R.string.gift_activity_signup_not_enough_format, data.name, data.scoreCost))
                        .setPositiveButton(R.string.gift_activity_signup_guide, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MLWebViewActivity.openNewWindowUrl(GiftMainActivity.this,
                                        "http://static.example/vip/webview?msgId=257486", true);
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            }
        } else {
            ToastUtils.showToast(GiftMainActivity.this, R.string.gift_activity_signup_failed);
        }
    }

    /**
     * Closed games ignore taps. Status 2 signs up or logs in depending on isSignUp, 3 logs in, 4
     * opens the game page directly, and any other value does nothing. The raw status is used here,
     * so a completed status-3 game that the panel draws as status 4 still goes through doLogin.
     */
    private void processOnClickEvent(GiftGameData data) {
        if (data.isOpen) {
            switch (data.status) {
                case 2: {
                    if (!data.isSignUp) {
                        doSignup();
                    } else {
                        doLogin(data);
                    }
                    break;
                }
                case 3: {
                    doLogin(data);
                    break;
                }
                case 4: {
                    MLWebViewActivity.openGameUrl(data.url, this, data.resPkg, data.target, data.proxy, data.proxy2);
                    break;
                }
            }
        }
    }

    /**
     * Called from onResume in the shown code. Counts above 50 are capped in the text, so 51 shows
     * "50+" and 50 shows "50"; zero or a negative count hides the badge.
     */
    public void updateNotice() {
        int questCount = GiftNotificationManager.getInstance().getCompletedQuestCount();
        boolean newUpgrade = GiftNotificationManager.getInstance().getNewCanUpgradeItem();

        mNewUpgradeIv.setVisibility(newUpgrade ? View.VISIBLE : View.GONE);
        mNewTaskTv.setText(questCount <= 50 ? String.valueOf(questCount) : "50+");
        mNewTaskTv.setVisibility(questCount <= 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Subscribes the user to service GIFT_VIP_ID when needed, then signs up for the game in the
     * background behind a progress dialog that cannot be cancelled.
     */
    private class SignupTask extends AsyncTask<String, Void, Boolean> {
        static final int GIFT_VIP_ID = 800680;
        private MLProgressDialog mSignupProgressDialog;

        @Override
        protected void onPreExecute() {
            mSignupProgressDialog = MLProgressDialog.show(
                    GiftMainActivity.this, "", getResources().getString(R.string.gift_activity_signup_progress));
            mSignupProgressDialog.setCancelable(false);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            if (params.length < 1) {
                return false;
            }

            String gameId = params[0];

            // The sign-up goes ahead even if subscribing fails; the subscription list is reloaded
            // only after a successful subscribe.
            if (!SubscribeManager.isSubscibedService(GiftMainActivity.this, GIFT_VIP_ID)) {
                boolean result = SubscribeHelpers.subscribe(GiftMainActivity.this, String.valueOf(GIFT_VIP_ID));
                if (result) {
                    SubscribeManager.loadAllSubed(GiftMainActivity.this);
                }
            }

            // Fixed one-second pause on the worker thread between the subscription step and the
            // sign-up call.
            SystemClock.sleep(1000);

            return GiftUtils.signup(GiftMainActivity.this, gameId);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // The dialog is dismissed before anything else, so it closes on both success and
            // failure.
            mSignupProgressDialog.dismiss();
            mSignupProgressDialog = null;
            final GiftGameData gameData = mGiftGameList.get(0);
            // The result is written into the in-memory first entry in either case; only on success
            // is the list written back through updateGameData.
            gameData.isSignUp = result;
            // Stays true when sign-up fails, so the direct login below is skipped.
            boolean isDownload = true;
            if (result) {
                GiftDao.getInstance().updateGameData(new ArrayList<GiftGameData>(), mGiftGameList);
                ToastUtils.showToast(GiftMainActivity.this, getResources().getString(R.string.gift_activity_signup_success, gameData.scoreCost));
                // When this returns false, login happens right here below; when true, it is left
                // to the OnDownloadGameResComplete instance passed in.
                isDownload = GiftResDownloadManager.getInstance().checkGameResDownload(GiftMainActivity.this, gameData.resPkg, new OnDownloadGameResComplete());
            }

            // Player info is refreshed after both outcomes.
            MLPlayerInfoManager.getInstance(GiftMainActivity.this).updatePlayerInfo();

            if (!isDownload && result && gameData.isOpen && gameData.isSignUp) {
                doLogin(gameData);
            }
        }
    }

    /**
     * Logs in on a worker thread behind a progress dialog that cannot be cancelled, then opens the
     * first list entry's game page on success or shows a failure toast.
     */
    private class LoginTask extends AsyncTask<String, Void, Boolean> {
        private MLProgressDialog mLoginProgressDialog;

        @Override
        protected void onPreExecute() {
            mLoginProgressDialog = MLProgressDialog.show(GiftMainActivity.this, "", getResources().getString(R.string.gift_activity_login_progress));
            mLoginProgressDialog.setCancelable(false);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return GiftUtils.login(GiftMainActivity.this);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            mLoginProgressDialog.dismiss();
            mLoginProgressDialog = null;
            final GiftGameData data = mGiftGameList.get(0);

            if (result) {
                MLWebViewActivity.openGameUrl(data.url, GiftMainActivity.this, data.resPkg, data.target, data.proxy, data.proxy2);
            } else {
                ToastUtils.showToast(GiftMainActivity.this, R.string.gift_activity_login_failed);
            }
        }
    }

    /**
     * Redraws the featured panel from the first list entry; an empty list returns early and leaves
     * the panel as laid out. Called from onCreate and from the adapter's notifyDataSetChanged.
     */
    private void updateActivityView() {
        if (mGiftGameList.size() < 1) {
            return;
        }

        final GiftGameData data = mGiftGameList.get(0);
        // The decoded placeholder is cached on the data object, so it is decoded at most once per
        // GiftGameData instance; QueryGameTask brings in new instances, which decode again.
        if (data.openBitmap == null) {
            data.openBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.activity_game_btn_mining);
        }

        // The remote icon is loaded only when a URL exists and the SD card is not busy, with
        // openBitmap shown while it loads; otherwise the placeholder is shown directly. The
        // requested size is 103.3 by 70 dp.
        if (!TextUtils.isEmpty(data.icon) && !SDCardUtils.isSDCardBusy()) {
            SmartHttpImage shi = new SmartHttpImage(data.icon);
            shi.loadingBitmap = data.openBitmap;
            shi.height = DisplayUtils.dip2px(70);
            shi.width = DisplayUtils.dip2px(103.3f);
            mImageWorker.loadImage(shi, mActivityIconIv);
        } else {
            mActivityIconIv.setImageBitmap(data.openBitmap);
        }

        // One listener is shared by icon and button and captures the data object of this call; a
        // later refresh installs a new listener with the new object.
        final OnClickListener activityListener = new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                processOnClickEvent(data);
            }
        };
        mActivityIconIv.setOnClickListener(activityListener);
        mActivityBtn.setOnClickListener(activityListener);

        mActivityTitleTv.setText(data.name);
        mActivityDescTv.setText(data.desc);
        mActivityDescTv.setVisibility(View.VISIBLE);

        // Raw status 4 shows the end label and hides the prize. Other statuses show prize title
        // and text only when a prize string exists, and hide both otherwise.
        if (data.status == 4) {
            mActivityPrizeTitleTv.setText(R.string.gift_activity_end);
            mActivityPrizeTitleTv.setVisibility(View.VISIBLE);
            mActivityPrizeTv.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(data.prize)) {
            mActivityPrizeTitleTv.setText(R.string.gift_activity_prize);
            mActivityPrizeTv.setText(data.prize);
            mActivityPrizeTv.setVisibility(View.VISIBLE);
            mActivityPrizeTitleTv.setVisibility(View.VISIBLE);
        } else {
            mActivityPrizeTitleTv.setText(R.string.gift_activity_prize);
            mActivityPrizeTv.setVisibility(View.GONE);
            mActivityPrizeTitleTv.setVisibility(View.GONE);
        }

        // 进行中但已完成的游戏按已结束处理
        int status = (data.status == 3 && data.complete)
                ? 4 : data.status;

        // Every branch sets the icon and button enabled state, the button style and its text,
        // which also undoes the disabling done in doLogin. For example, raw status 3 with complete
        // true takes the case 4 branch, while status 3 with complete false stays in case 3.
        switch(status) {
            case 4: {
                // Without sign-up the ended game is disabled; with sign-up it stays enabled, and
                // canReceiveExp picks between style 1 with the reward text and style 0 with the
                // plain end text.
                if (!data.isSignUp) {
                    mActivityIconIv.setEnabled(false);
                    mActivityBtn.setEnabled(false);
                    mActivityBtn.setButtonStyle(0);
                    mActivityBtn.setText(R.string.gift_activity_status_end_not_signup);
                } else {
                    if (data.canReceiveExp) {
                        mActivityIconIv.setEnabled(true);
                        mActivityBtn.setEnabled(true);
                        mActivityBtn.setButtonStyle(1);
                        mActivityBtn.setText(R.string.gift_activity_status_reward);
                    } else {
                        mActivityIconIv.setEnabled(true);
                        mActivityBtn.setEnabled(true);
                        mActivityBtn.setButtonStyle(0);
                        mActivityBtn.setText(R.string.gift_activity_status_end);
                    }
                }
                break;
            }
            case 3: {
                // An in-progress game the user did not sign up for is disabled; a signed-up one is
                // enabled with style 3.
                if (!data.isSignUp) {
                    mActivityIconIv.setEnabled(false);
                    mActivityBtn.setEnabled(false);
                    mActivityBtn.setButtonStyle(0);
                    mActivityBtn.setText(R.string.gift_activity_status_not_signup);
                } else {
                    mActivityIconIv.setEnabled(true);
                    mActivityBtn.setEnabled(true);
                    mActivityBtn.setButtonStyle(3);
                    mActivityBtn.setText(R.string.gift_activity_status_progress);
                }
                break;
            }
            // Status 2 is always enabled; only the text depends on isSignUp, and a tap goes
            // through processOnClickEvent to sign-up or login.
            case 2: {
                mActivityIconIv.setEnabled(true);
                mActivityBtn.setEnabled(true);
                mActivityBtn.setButtonStyle(3);

                if (!data.isSignUp) {
                    mActivityBtn.setText(R.string.gift_activity_status_signup);
                } else {
                    mActivityBtn.setText(R.string.gift_activity_status_progress);
                }

                break;
            }
            case 1: {
                mActivityIconIv.setEnabled(false);
                mActivityBtn.setEnabled(false);
                // Disabled; only the day-of-year fields of nextTime and now are compared. When
                // they match, the text gets nextTime's hour and minute, for example 14 and 5 for
                // 14:05; otherwise a generic text without a time is shown.
                Calendar nextCal = Calendar.getInstance();
                nextCal.setTime(data.nextTime);
                Calendar todayCal = Calendar.getInstance();
                if (nextCal.get(Calendar.DAY_OF_YEAR) == todayCal.get(Calendar.DAY_OF_YEAR)) {
                    mActivityBtn.setButtonStyle(1);
                    mActivityBtn.setText(getResources().getString(R.string.gift_activity_status_prepare_today,
                            nextCal.get(Calendar.HOUR_OF_DAY), nextCal.get(Calendar.MINUTE)));
                } else {
                    mActivityBtn.setButtonStyle(0);
                    mActivityBtn.setText(R.string.gift_activity_status_prepare);
                }
                break;
            }
            // Any status outside 1 to 4 is shown disabled with the generic waiting text.
            default: {
                mActivityIconIv.setEnabled(false);
                mActivityBtn.setEnabled(false);
                mActivityBtn.setButtonStyle(0);
                mActivityBtn.setText(R.string.gift_activity_status_prepare);
                break;
            }
        }

        // An empty introUrl makes this tap do nothing.
        mActivityIntroTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(!TextUtils.isEmpty(data.introUrl)) {
                    MLWebViewActivity.openNewWindowUrl(GiftMainActivity.this, data.introUrl, true);
                }
            }
        });
    }

    /**
     * Pulls the game list from the server on a worker thread; onPostExecute only calls super, so
     * the boolean result has no effect on this screen.
     */
    private class PullGameListTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            return GiftUtils.pullGameList();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Reads the game list on a worker thread and swaps it into mGiftGameList on the UI thread, so
     * the adapter and updateActivityView never see a half-filled list. onPreExecute resets
     * gameList, and doInBackground always returns true.
     */
    private class QueryGameTask extends AsyncTask<Void, Void, Boolean> {
        private List<GiftGameData> gameList;

        @Override
        protected Boolean doInBackground(Void... params) {
            gameList = GiftDao.getInstance().getListGame();
            return true;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                mGiftGameList.clear();
                mGiftGameList.addAll(gameList);
                mGiftGameAdapter.notifyDataSetChanged();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            gameList = null;
        }
    }

    /**
     * Always reports four cells; cell p shows list entry p + 1. For example, with three games
     * cells 0 and 1 show entries 1 and 2, and cells 2 and 3 get null and draw placeholders.
     */
    private class GiftGameAdapter extends BaseAdapter {
        //固定显示4个格子，对应第一个游戏之后的游戏
        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public Object getItem(int position) {
            // The bounds check turns missing entries into null rather than an exception; getView
            // treats null as an empty cell.
            if (position + 1 < mGiftGameList.size()) {
                return mGiftGameList.get(position + 1);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(position < getCount()) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.gift_game_grid_item, null);
                }
                ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
                MLTextView title = (MLTextView) convertView.findViewById(R.id.title);
                MLTextView status = (MLTextView) convertView.findViewById(R.id.status);
                GiftGameData data = (GiftGameData) getItem(position);

                if (data == null) {
                    icon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.activity_game_btn_default));
                    // The placeholder title is looked up by resource name, for example
                    // "gift_game_title_2" for cell 2; getIdentifier returns 0 when no such string
                    // exists, which falls back to the generic title.
                    int stringID = getResources().getIdentifier("gift_game_title_" + position, "string", "com.xiaomi.channel");
                    if (stringID > 0) {
                        title.setText(stringID);
                    } else {
                        title.setText(R.string.gift_game_title_none);
                    }
                    status.setText(R.string.gift_game_status_none);
                } else {
                    // Like openBitmap, the grid placeholder is decoded once per data object and
                    // reused as the loading image for the remote disableIcon.
                    if (data.closeBitmap == null) {
                        data.closeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.activity_game_btn_default);
                    }
                    if (!TextUtils.isEmpty(data.disableIcon) && !SDCardUtils.isSDCardBusy()) {
                        SmartHttpImage shi = new SmartHttpImage(data.disableIcon);
                        shi.loadingBitmap = data.closeBitmap;
                        shi.height = DisplayUtils.dip2px(70);
                        shi.width = DisplayUtils.dip2px(103.3f);
                        mImageWorker.loadImage(shi, icon);
                    } else {
                        icon.setImageBitmap(data.closeBitmap);
                    }
                    title.setText(data.name);
                    if (data.isOpen) {
                        Calendar calNext = Calendar.getInstance();
                        calNext.setTime(data.nextTime);
                        // Calendar.MONTH is zero-based, hence the + 1: a nextTime in January gives
                        // month 1.
                        status.setText(getResources().getString(R.string.gift_game_status_open, calNext.get(Calendar.MONTH) + 1, calNext.get(Calendar.DAY_OF_MONTH)));
                    } else {
                        status.setText(R.string.gift_game_status_close);
                    }
                }

                convertView.setClickable(false);
            }
            return convertView;
        }

        /**
         * Redraws the featured panel before the grid, so both update together on every data change
         * coming from QueryGameTask.
         */
        @Override
        public void notifyDataSetChanged() {
            updateActivityView();
            super.notifyDataSetChanged();
        }
    }

    /**
     * Restarts polling: the first server pull comes 60 seconds after the call and then every 60
     * seconds. TimerTask.run executes on the Timer's own thread, so it posts to
     * CommonApplication's global handler, and the AsyncTask starts from that handler's thread.
     */
    private void startRefreshTimer() {
        stopRefreshTimer();
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                CommonApplication.getGlobalHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        loadGameFromServer();
                    }
                });
            }
        }, 60 * 1000, 60 * 1000);
    }

    /**
     * Cancels and drops the timer; with no timer running it does nothing, so onPause and onDestroy
     * can both call it.
     */
    private void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * Pauses image loading and stops polling. A pull that is already posted or running is not
     * cancelled here.
     */
    @Override
    public void onPause() {
        super.onPause();
        mImageWorker.pause();
        stopRefreshTimer();
    }

    /**
     * On every return to the screen this pulls the game list at once and restarts the one-minute
     * polling, refreshes player info, clears the new-game state in GiftNotificationManager and
     * redraws the task and upgrade badges.
     */
    @Override
    public void onResume() {
        super.onResume();
        mImageWorker.resume();
        loadGameFromServer();
        MLPlayerInfoManager.getInstance(this).updatePlayerInfo();
        startRefreshTimer();
        GiftNotificationManager.getInstance().clearNewGameState();
        updateNotice();
    }

    /**
     * Unregisters both observers so that no further onChange reaches this destroyed activity,
     * stops the image worker and cancels polling again in case onPause did not run.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mGameChangedListener != null) {
            getContentResolver().unregisterContentObserver(mGameChangedListener);
            mGameChangedListener = null;
        }
        if (mPlayerInfoChangedListener != null) {
            getContentResolver().unregisterContentObserver(mPlayerInfoChangedListener);
            mPlayerInfoChangedListener = null;
        }
        mImageWorker.stop();
        stopRefreshTimer();
    }

    private static long sLastSignInTime = 0;
    private static final String KEY_LAST_SIGN_TIME = "last_sign_time";
}
