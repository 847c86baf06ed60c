/*
 * Shows the player's profile stats, one featured activity game and a grid of up to four more
 * games, and routes taps on the featured card to signup, login and the game page. All game views
 * read the shared mGiftGameList: entry 0 feeds the activity card and entries 1 to 4 feed the grid.
 * The list is filled from GiftDao in onCreate and replaced by QueryGameTask whenever the game
 * content observer fires. While the activity is resumed, PullGameListTask runs at once and then
 * every 60 seconds. A featured-card tap goes through processOnClickEvent to doSignup or doLogin,
 * whose tasks finally open the game URL.
 */
package com.xiaomi.channel.gift.activity;

import com.xiaomi.channel.ui.gift.GiftItemUpgradeActivity;
import com.xiaomi.channel.ui.gift.GiftMallTaskActivity;
import com.xiaomi.channel.ui.mall.GoldMallActivity;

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
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.biz.UserBuddyBiz;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.ui.basev6.BottomButtonV6;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.gift.database.GiftDao;
import com.xiaomi.channel.gift.datas.GiftGameData;
import com.xiaomi.channel.gift.datas.GiftGameResPackage;
import com.xiaomi.channel.gift.datas.MLPlayerInfo;
import com.xiaomi.channel.gift.datas.MLPlayerInfoManager;
import com.xiaomi.channel.ui.gift.GiftNotificationManager;
import com.xiaomi.channel.gift.utils.GiftResDownloadManager;
import com.xiaomi.channel.gift.utils.GiftUtils;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.webview.activity.MLWebViewActivity;
import com.xiaomi.channel.webview.view.MLWebViewV6;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 米利的游戏中心
 *
 */
public class GiftMainActivity extends BaseActivity {
	
	public static  int testNum=0;

    private XMTitleBar2 mTitleBar;
    
    private static final String KEY_LAST_SIGN_TIME = "last_sign_time";
    private static long sLastSignInTime = 0;

    private BuddyNameView mNameView;
    private MLTextView mMidianTv;
    private MLTextView mBlueTv;
    private TextView mGoldenTv;
    private TextView mExpTv;

    private ImageView mUpgradeBtn;
    private ImageView mTaskBtn;
    private ImageView mMallBtn;
    private ImageView mRankBtn;

    /**
     * Badge views over the four entry buttons; updateNotice drives the upgrade and task badges,
     * while onCreate only restyles the task, rank and mall ones.
     */
    private ImageView mNewUpgradeIv;
    private MLTextView mNewTaskTv;
    private MLTextView mNewMallTv;
    private MLTextView mNewRankTv;

    /**
     * Views of the featured activity card, all written by updateActivityView from the first entry
     * of mGiftGameList.
     */
    private MLDraweeView mActivityIconIv;
    private MLTextView mActivityTitleTv;
    private MLTextView mActivityPrizeTitleTv;
    private MLTextView mActivityPrizeTv;
    private MLTextView mActivityDescTv;
    private BottomButtonV6 mActivityBtn;
    private MLTextView mActivityIntroTv;

    private GridView mGameGridView;
    private GiftGameAdapter mGiftGameAdapter;
    /**
     * Shared game list, always modified on the main thread: index 0 is the featured activity and
     * indices 1 to 4 back the four grid cells.
     */
    private List<GiftGameData> mGiftGameList = new ArrayList<GiftGameData>();

    /**
     * Non-null only between startRefreshTimer and stopRefreshTimer, so at most one polling timer
     * exists at a time.
     */
    private Timer refreshTimer;

    /**
     * Both observers are registered in onCreate and unregistered and nulled in onDestroy.
     */
    private ContentObserver mPlayerInfoChangedListener = null;
    private ContentObserver mGameChangedListener = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift_main_activity);

        mTitleBar = (XMTitleBar2)findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.gift_main_title);

        // The right-hand text starts hidden; the label, type and click listener set below only
        // matter once something makes it visible.
        mTitleBar.setRightTextVisibility(View.GONE);
        mTitleBar.setRightText(R.string.gift_buy_blue_gem);
        mTitleBar.setRightTextType(4);
        mTitleBar.setRightTextLongMode(true);

        mTitleBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiliaoStatistic.recordAction(GiftMainActivity.this, 20150099);
                startActivity(new Intent(GiftMainActivity.this, GoldMallActivity.class));
            }
        });

        mNameView = (BuddyNameView)findViewById(R.id.name);
        mMidianTv = (MLTextView)findViewById(R.id.midian_tv);
        mBlueTv = (MLTextView)findViewById(R.id.blue_tv);
        mGoldenTv = (TextView)findViewById(R.id.golden_corn_tv);
        mExpTv = (TextView)findViewById(R.id.experence_tv);
        mUpgradeBtn = (ImageView)findViewById(R.id.upgrade);
        mUpgradeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(GiftMainActivity.this, GiftItemUpgradeActivity.class));
            }
        });
        mTaskBtn = (ImageView)findViewById(R.id.task);
        mTaskBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(GiftMainActivity.this, GiftMallTaskActivity.class));
            }
        });
        mMallBtn = (ImageView)findViewById(R.id.mall);
        mMallBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(GiftMainActivity.this, BlueGemMallActivity.class));
            }
        });
        mRankBtn = (ImageView) findViewById(R.id.rank);
        mRankBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MLWebViewActivity.openMibiUrl(GiftUtils.GAME_REDBAG_URL,
                        GiftMainActivity.this);
            }
        });
        mNewUpgradeIv = (ImageView)findViewById(R.id.new_upgrade);
        mNewTaskTv = (MLTextView)findViewById(R.id.new_task);
        mNewRankTv = (MLTextView)findViewById(R.id.new_rank);
        mNewMallTv  = (MLTextView)findViewById(R.id.new_mall);

        // Only the three text badges get the bigger size and the count background; the upgrade
        // badge is an ImageView and keeps its look.
        if(TextSizeUtils.sCurrentFontSize == 0 || TextSizeUtils.sCurrentFontSize == 1) {
            // 大号字体时，new字要变大
            int size = getResources().getDimensionPixelSize(R.dimen.conversation_list_new_msg_big);
            mNewMallTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            mNewMallTv.setBackgroundResource(R.drawable.list_item_message_count);
            mNewRankTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            mNewRankTv.setBackgroundResource(R.drawable.list_item_message_count);
            mNewTaskTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            mNewTaskTv.setBackgroundResource(R.drawable.list_item_message_count);
        }

        // 初始化用户信息
        updateUserInfo();

        // The user info was already filled just above, so the screen is populated before any
        // change arrives. A Handler built here on the main thread makes onChange run on that
        // thread, so updateUserInfo can write views directly.
        mPlayerInfoChangedListener = new ContentObserver(new Handler()){
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                updateUserInfo();
            }
        };
        // Passing true also reports changes to URIs below PLAYER_CONTENT_URI.
        getContentResolver().registerContentObserver(GiftDao.PLAYER_CONTENT_URI, true, mPlayerInfoChangedListener);

        // Reads the list synchronously so that updateActivityView, called after the lookups below,
        // has an entry 0 to show.
        initGameData();

        // updateActivityView writes into these views, so it must only run after every lookup in
        // this block.
        mActivityIconIv = (MLDraweeView) findViewById(R.id.activity_icon);
        mActivityTitleTv = (MLTextView) findViewById(R.id.activity_title);
        mActivityPrizeTitleTv = (MLTextView) findViewById(R.id.activity_prize_title);
        mActivityPrizeTv = (MLTextView) findViewById(R.id.activity_prize);
        mActivityDescTv = (MLTextView) findViewById(R.id.activity_desc);
        mActivityBtn = (BottomButtonV6)findViewById(R.id.activity_btn);
        mActivityIntroTv = (MLTextView) findViewById(R.id.activity_intro);
        // 初始化活动游戏数据
        updateActivityView();

        mGameGridView = (GridView)findViewById(R.id.game_grid_view);
        mGiftGameAdapter = new GiftGameAdapter();
        mGameGridView.setAdapter(mGiftGameAdapter);
        // Grid cells are display-only: the grid is disabled and getView also makes each cell
        // unclickable.
        mGameGridView.setEnabled(false);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        if(dm.heightPixels < DisplayUtils.dip2px(600.0f)) {
            // 如果高度小于600个逻辑像素，则隐藏游戏列表
            mGameGridView.setVisibility(View.GONE);
        }

        // Database changes reload the list through loadGameFromDb, so the query runs in an
        // AsyncTask's doInBackground instead of on the main thread as initGameData does.
        mGameChangedListener = new ContentObserver(new Handler()){
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                loadGameFromDb();
            }
        };
        getContentResolver().registerContentObserver(GiftDao.GAME_CONTENT_URI, true, mGameChangedListener);
        MLWebViewV6.setCookies(true, false);
    }

    /**
     * Does nothing when getMeBuddy returns null. Otherwise it reads the cached mPlayerInfo of the
     * MLPlayerInfoManager singleton, which updatePlayerInfo refreshes, and that refresh is what
     * usually fires the player observer that brings the code back here.
     */
    private void updateUserInfo() {
        UserBuddy meBuddy = UserBuddyBiz.getMeBuddy();
        if (meBuddy != null) {
            mNameView.setText(meBuddy.getDisplayName());

            MLPlayerInfo playerInfo = MLPlayerInfoManager.getInstance(this).mPlayerInfo;
            mBlueTv.setText(getResources().getString(R.string.gift_user_info_gem_blue, playerInfo.getMoney(3)));
            mMidianTv.setText(getResources().getString(R.string.mili_counts) + playerInfo.getScore());
            mGoldenTv.setText(getString(R.string.gift_gold, String.valueOf(playerInfo.getMoney(0))));
            // A negative level-up requirement is treated as the top level and shown as MAX.
            // Otherwise progress is shown as a fraction, e.g. exp 120 and lvUpExp 300 give
            // "120/300".
            if (playerInfo.getLvUpExp() < 0) {
                mExpTv.setText(getString(R.string.gift_exp, playerInfo.getLv(), "MAX"));
            } else {
                mExpTv.setText(getString(R.string.gift_exp, playerInfo.getLv(), playerInfo.getExp() + "/" + playerInfo.getLvUpExp()));
            }
        }
    }

    /**
     * 初始化游戏列表数据
     */
    private void initGameData() {
        // Clear then addAll keeps the same list object, which the adapter and tasks keep reading.
        mGiftGameList.clear();
        List<GiftGameData> list = GiftDao.getInstance().getListGame();
        mGiftGameList.addAll(list);
    }

    /**
     * 从服务器端拉取游戏列表数据
     */
    private void loadGameFromServer() {
        // The task's result is not used to redraw anything; new server data reaches the screen
        // when the game content observer fires and loadGameFromDb reloads the list.
        PullGameListTask task = new PullGameListTask();
        AsyncTaskUtils.exe(1, task, new Void[0]);
    }

    /**
     * 从本地数据库获取游戏列表
     */
    private void loadGameFromDb() {
        QueryGameTask task = new QueryGameTask();
        AsyncTaskUtils.exe(0, task, new Void[0]);
    }

    /**
     * With no proxy2 the game opens at once, and the featured icon and button are disabled until
     * updateActivityView runs again and re-enables them by status. With proxy2 set, a login
     * request runs first.
     */
    private void doLogin(GiftGameData game) {
        if(TextUtils.isEmpty(game.proxy2)) {
            MLWebViewActivity.openGameUrl(game.url, GiftMainActivity.this, game.resPkg,
                    game.target, game.proxy, game.proxy2);
            mActivityIconIv.setEnabled(false);
            mActivityBtn.setEnabled(false);
        } else {
            // LoginTask opens the game that is first in mGiftGameList when it finishes, not the
            // game passed in here.
            LoginTask task = new LoginTask();
            AsyncTaskUtils.exe(1, task, new String[0]);
        }

    }

    /**
     * Signup always targets the featured entry 0. The player's score is checked against scoreCost
     * before any request: e.g. score 80 and cost 100 show the not-enough dialog with a guide link,
     * while score 100 and cost 100 show the confirm dialog that starts SignupTask. An empty list
     * only shows a failure toast.
     */
    private void doSignup() {
        if(mGiftGameList.size() > 0) {
            final GiftGameData game = mGiftGameList.get(0);
            MLPlayerInfo playerInfo = MLPlayerInfoManager.getInstance(GiftMainActivity.this).mPlayerInfo;
            if(playerInfo.getScore() >= game.scoreCost) {
                new MyAlertDialog.Builder(GiftMainActivity.this)
                        .setTitle(getResources().getString(R.string.gift_activity_signup_format,
                                game.name, game.scoreCost))
                        .setMessage(getResources().getString(R.string.gift_activity_signup_comment))
                        .setPositiveButton(R.string.gift_activity_signup_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SignupTask task = new SignupTask();
                                AsyncTaskUtils.exe(1, task, new String[]{String.valueOf(game.gameId)});
                            }
                        }).setNegativeButton(R.string.cancel, null).show();
            } else {
                new MyAlertDialog.Builder(GiftMainActivity.this)
                        .setTitle("")
                        .setMessage(getResources().getString(R.string.gift_activity_signup_not_enough_format, game.name, game.scoreCost))
                        .setPositiveButton(R.string.gift_activity_signup_guide, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MLWebViewActivity.openNewWindowUrl(GiftMainActivity.this,
                                        "http://s2.img-cdn.example/s2/vip/webview?msgId=257486", true);
                            }
                        }).setNegativeButton(R.string.cancel, null).show();
            }

        } else {
            ToastUtils.showToast(GiftMainActivity.this, R.string.gift_activity_signup_failed);
        }
    }

    /**
     * Runs the signup request behind a non-cancelable progress dialog, then stores the outcome on
     * entry 0 and decides whether to log straight into the game.
     */
    private class SignupTask extends AsyncTask<String, Void, Boolean> {
        final static int GIFT_VIP_ID = 800680;
        private MLProgressDialog mSignupProgressDialog;

        @Override
        protected void onPreExecute() {
            mSignupProgressDialog = MLProgressDialog.show(GiftMainActivity.this, "",
                    getResources().getString(R.string.gift_activity_signup_progress));
            mSignupProgressDialog.setCancelable(false);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Missing arguments count as a failed signup, so onPostExecute marks entry 0 as not
            // signed up.
            if(params.length < 1) {
                return false;
            }
            // The one-second sleep below keeps the progress dialog up for at least that long
            // before the request is sent.
            String gameId = params[0];
            // 报名
            SystemClock.sleep(1000);
            return GiftUtils.signup(GiftMainActivity.this, gameId);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            mSignupProgressDialog.dismiss();
            mSignupProgressDialog = null;

            // Entry 0 is read again here, so if QueryGameTask replaced the list meanwhile, the
            // outcome is written to the current first entry.
            GiftGameData gameData = mGiftGameList.get(0);
            gameData.isSignUp = result;
            // Starts true so that a failed signup never reaches the login below.
            boolean isDownload = true;
            if(result) {
                GiftDao.getInstance().updateGameData(new ArrayList<>(), mGiftGameList);
                ToastUtils.showToast(GiftMainActivity.this, getResources().
                        getString(R.string.gift_activity_signup_success, gameData.scoreCost));
                // If this returns false, login starts right here; if it returns true, login is
                // left to OnDownloadGameResComplete.onDownloadSuccess.
                isDownload = GiftResDownloadManager.getInstance().checkGameResDownload(GiftMainActivity.this,
                        gameData.resPkg, new OnDownloadGameResComplete());
            }
            // Player info is refreshed after both success and failure, so the profile header
            // reloads through the player observer.
            MLPlayerInfoManager.getInstance(GiftMainActivity.this).updatePlayerInfo();
            
            if(!isDownload && result && gameData.isOpen && gameData.isSignUp) {
                doLogin(gameData);
            }
        }
    }

    /**
     * Performs the login request behind a non-cancelable progress dialog. On success it opens
     * entry 0's game URL with its resource package, target and both proxies; on failure it shows a
     * toast.
     */
    private class LoginTask extends AsyncTask<String, Void, Boolean> {
        private MLProgressDialog mLoginProgressDialog;

        @Override
        protected void onPreExecute() {
            mLoginProgressDialog = MLProgressDialog.show(GiftMainActivity.this, "",
                    getResources().getString(R.string.gift_activity_login_progress));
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
            GiftGameData gameData = mGiftGameList.get(0);
            if(result) {
                MLWebViewActivity.openGameUrl(gameData.url, GiftMainActivity.this, gameData.resPkg,
                        gameData.target, gameData.proxy, gameData.proxy2);
            } else {
                ToastUtils.showToast(GiftMainActivity.this, R.string.gift_activity_login_failed);
            }
        }
    }

    /**
     * Always reports four cells, whatever the list size. Cell p shows list entry p + 1, and cells
     * without an entry get a placeholder: e.g. with 3 games, cells 0 and 1 show entries 1 and 2,
     * and cells 2 and 3 are placeholders.
     */
    private class GiftGameAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 4;
        }

        /**
         * The null returned here for cells past the list end is what getView turns into the
         * placeholder layout.
         */
        @Override
        public Object getItem(int position) {
            // 第一个游戏作为活动展示，网格从第二个开始
            return position + 1 < mGiftGameList.size() ? mGiftGameList.get(position + 1) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < getCount()) {
                if (convertView == null) {
                    // Inflated without a parent; convertView is reused as-is on later calls.
                    convertView = getLayoutInflater().inflate(R.layout.gift_game_grid_item, null);
                }

                MLDraweeView icon = (MLDraweeView)convertView.findViewById(R.id.icon);
                MLTextView title = (MLTextView)convertView.findViewById(R.id.title);
                MLTextView status = (MLTextView)convertView.findViewById(R.id.status);

                // Each branch below resets icon, title and status, so a recycled view shows none
                // of its previous cell's content.
                final GiftGameData data = (GiftGameData)getItem(position);
                if (data == null) {
                    icon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.activity_game_btn_default));
                    
					// 国际化语言处理，端上缺省值
					int stringID = GiftMainActivity.this.getResources().getIdentifier(
							"gift_game_title_" + position, "string", "com.xiaomi.channel");
					// getIdentifier looks up a string named by position, e.g. gift_game_title_2
					// for cell 2, and returns 0 when no such resource exists, which selects the
					// generic title.
					if (stringID > 0)
						title.setText(stringID);
					else
						// 容错处理
						title.setText(R.string.gift_game_title_none);

                    status.setText(R.string.gift_game_status_none);
                } else {
                    // The default bitmap is decoded once and cached on the game object, so later
                    // getView calls for the same object reuse it.
                    if (data.closeBitmap == null) {
                        data.closeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.activity_game_btn_default);
                    }
                    // The remote disabled-state icon is loaded only when a URL exists and the SD
                    // card is not busy, showing the cached bitmap while loading. Otherwise the
                    // cached default bitmap is shown directly.
                    if(!TextUtils.isEmpty(data.disableIcon) && !SDCardUtils.isSDCardBusy()) {
                        HttpImage shi = new HttpImage(data.disableIcon);
                        shi.loadingBitmap = data.closeBitmap;
                        shi.height = DisplayUtils.dip2px(70.0f);
                        shi.width = DisplayUtils.dip2px(103.3f);
                        FrescoImageWorker.loadImage(shi, icon, ScalingUtils.ScaleType.CENTER_CROP);
                    } else {
                        icon.setImageBitmap(data.closeBitmap);
                    }
                    title.setText(data.name);
                    // Calendar.MONTH is zero-based, hence the + 1: a nextTime of 5 March gives
                    // MONTH 2 and passes 3 and 5 to the format.
                    if (data.isOpen) {
                        Calendar calNext = Calendar.getInstance();
                        calNext.setTime(data.nextTime);
                        status.setText(getResources().getString(R.string.gift_game_status_open, calNext.get(Calendar.MONTH) + 1, calNext.get(Calendar.DAY_OF_MONTH)));
                    } else {
                        status.setText(R.string.gift_game_status_close);
                    }
                }
                convertView.setClickable(false);
            }

            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            updateActivityView();
            super.notifyDataSetChanged();
        }
    }

    /**
     * 从服务器拉取游戏列表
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

    private class QueryGameTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Written on the worker thread in doInBackground and read on the main thread in
         * onPostExecute; onPreExecute clears it for each run.
         */
        private List<GiftGameData> gameList;

        @Override
        protected Boolean doInBackground(Void... params) {
            // Returns true unconditionally, so onPostExecute always swaps in the queried list.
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
                // The list is replaced on the main thread right before notifying, so the adapter
                // and activity card never see a half-filled list.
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
     * 下载游戏资源回调
     */
    public class OnDownloadGameResComplete implements GiftResDownloadManager.OnDownloadComplete {

        @Override
        public void onDownloadSuccess(GiftGameResPackage gameResPackage) {
            if(mGiftGameList == null || mGiftGameList.size() <= 0) {
                return;
            }
            // 下载成功自动打开游戏
            final GiftGameData gameData = mGiftGameList.get(0);
            if(gameData.isOpen && gameData.isSignUp) {
                doLogin(gameData);
            }
        }

        @Override
        public void onDownloadFailed(GiftGameResPackage gameResPackage) {
            // The application context keeps the toast independent of this activity.
            ToastUtils.showToast(GiftMainActivity.this.getApplicationContext(), "游戏资源下载失败");
        }
    }

    /**
     * Called from onResume. Quest counts above 50 are capped in the badge text, and counts of 0 or
     * less hide the badge: e.g. 73 shows "50+" and 0 hides it.
     */
    public void updateNotice() {
        int questCount = GiftNotificationManager.getInstance().getCompletedQuestCount();
        boolean canUpgrade = GiftNotificationManager.getInstance().getNewCanUpgradeItem();

        mNewUpgradeIv.setVisibility(canUpgrade ?  View.VISIBLE : View.GONE);
        mNewTaskTv.setText(questCount <=50 ? String.valueOf(questCount) : "50+");
        mNewTaskTv.setVisibility(questCount <= 0 ?  View.GONE : View.VISIBLE);
    }

    /**
     * Leaves the card unchanged when the list is empty. The click listeners capture entry 0 as it
     * is now, so taps act on that object until the next call rebinds them.
     */
    private void updateActivityView() {
        if(mGiftGameList.size() < 1) {
            return;
        }
        final GiftGameData data = mGiftGameList.get(0);

        if(data.openBitmap == null) {
            data.openBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.activity_game_btn_mining);
        }
        if(!TextUtils.isEmpty(data.icon) && !SDCardUtils.isSDCardBusy()) {
            HttpImage shi = new HttpImage(data.icon);
            shi.loadingBitmap = data.openBitmap;
            shi.height = DisplayUtils.dip2px(70.0f);
            shi.width = DisplayUtils.dip2px(103.3f);
            FrescoImageWorker.loadImage(shi, mActivityIconIv, ScalingUtils.ScaleType.CENTER_CROP);
        } else {
            mActivityIconIv.setImageBitmap(data.openBitmap);
        }
        View.OnClickListener activityListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                processOnClickEvent(data);
            }
        };
        mActivityIconIv.setOnClickListener(activityListener);
        mActivityBtn.setOnClickListener(activityListener);
        mActivityTitleTv.setText(data.name);
        mActivityDescTv.setText(data.desc);
        mActivityDescTv.setVisibility(View.VISIBLE);

        // Ended activities show the end label without the prize line. Other statuses show both
        // prize views when a prize text exists and hide both when it does not.
        if(data.status == 4) {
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
        // The remap to 4 only affects the display, because it uses a local copy.
        // processOnClickEvent still sees status 3 and routes taps to doLogin.
        int status = data.status;
        // 进行中但已完成的活动按结束处理
        if(status == 3 && data.complete) {
            status = 4;
        }
        // Statuses 1 to 4 each get their own enabled state, button style and label; any other
        // value falls to a disabled "prepare" button.
        switch (status) {
            case 1:
                mActivityIconIv.setEnabled(false);
                mActivityBtn.setEnabled(false);
                Calendar nextCal = Calendar.getInstance();
                nextCal.setTime(data.nextTime);
                Calendar todayCal = Calendar.getInstance();

                // Only the day of the year is compared; when it matches, the button shows the
                // start time, e.g. 14:05 passes 14 and 5 to the format.
                if(nextCal.get(Calendar.DAY_OF_YEAR) == todayCal.get(Calendar.DAY_OF_YEAR)) {
                    mActivityBtn.setButtonStyle(1);
                    mActivityBtn.setText(getResources().getString(R.string.gift_activity_status_prepare_today,
                            nextCal.get(Calendar.HOUR_OF_DAY), nextCal.get(Calendar.MINUTE)));
                } else {
                    mActivityBtn.setButtonStyle(0);
                    mActivityBtn.setText(R.string.gift_activity_status_prepare);
                }
                break;
            // Both signed-up and not-signed-up players can tap; processOnClickEvent sends them to
            // login or signup accordingly.
            case 2:
                mActivityIconIv.setEnabled(true);
                mActivityBtn.setEnabled(true);
                mActivityBtn.setButtonStyle(3);
                if(data.isSignUp) {
                    mActivityBtn.setText(R.string.gift_activity_status_progress);
                } else {
                    mActivityBtn.setText(R.string.gift_activity_status_signup);
                }
                break;
            // Only signed-up players can enter a running activity; others see a disabled button.
            case 3:
                if(data.isSignUp) {
                    mActivityIconIv.setEnabled(true);
                    mActivityBtn.setEnabled(true);
                    mActivityBtn.setButtonStyle(3);
                    mActivityBtn.setText(R.string.gift_activity_status_progress);
                } else {
                    mActivityIconIv.setEnabled(false);
                    mActivityBtn.setEnabled(false);
                    mActivityBtn.setButtonStyle(0);
                    mActivityBtn.setText(R.string.gift_activity_status_not_signup);
                }
                break;
            // Signed-up players keep an enabled button, styled and labelled as a reward when
            // canReceiveExp is set and as ended otherwise.
            case 4:
                if(data.isSignUp) {
                    if(data.canReceiveExp) {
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
                } else {
                    mActivityIconIv.setEnabled(false);
                    mActivityBtn.setEnabled(false);
                    mActivityBtn.setButtonStyle(0);
                    mActivityBtn.setText(R.string.gift_activity_status_end_not_signup);
                }
                break;
            default:
                mActivityIconIv.setEnabled(false);
                mActivityBtn.setEnabled(false);
                mActivityBtn.setButtonStyle(0);
                mActivityBtn.setText(R.string.gift_activity_status_prepare);
                break;
        }
        // Taps on the intro text do nothing when the activity has no intro URL.
        mActivityIntroTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(data.introUrl)) {
                    MLWebViewActivity.openNewWindowUrl(GiftMainActivity.this, data.introUrl, true);
                }
            }
        });
    }

    /**
     * Closed games ignore taps. Status 2 signs up or logs in, status 3 logs in, status 4 opens the
     * game URL without any login, and any other status does nothing. It switches on the stored
     * status, not the remapped one used for display.
     */
    private void processOnClickEvent(GiftGameData game) {
        if(!game.isOpen) {
            return;
        }
        switch (game.status) {
            case 2:
                if(game.isSignUp) {
                    doLogin(game);
                } else {
                    doSignup();
                }
                break;
            case 3:
                doLogin(game);
                break;
            case 4:
                MLWebViewActivity.openGameUrl(game.url, this, game.resPkg,
                        game.target, game.proxy, game.proxy2);
                break;
            default:
                break;
        }
    }

    /**
     * Cancels any previous timer first, so repeated calls never stack timers. The first pull
     * happens 60 seconds after start, then every 60 seconds. TimerTask.run executes on the Timer's
     * own thread, so the work is posted to the UI handler and the AsyncTask is started from the
     * main thread.
     */
    private void startRefreshTimer() {
        stopRefreshTimer();
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                GlobalData.getGlobalUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        loadGameFromServer();
                    }
                });
            }
        }, 60000, 60000);
    }

    /**
     * Safe to call repeatedly, because the field is nulled after cancel.
     */
    private void stopRefreshTimer() {
        if(refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * Polling stops while the screen is not in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopRefreshTimer();
    }

    /**
     * An immediate server pull here, plus the timer's first run 60 seconds later, keeps the list
     * current while visible. New-game state is cleared before the badges are recomputed.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadGameFromServer();
        MLPlayerInfoManager.getInstance(this).updatePlayerInfo();
        startRefreshTimer();
        GiftNotificationManager.getInstance().clearNewGameState();
        updateNotice();
    }

    /**
     * The null checks and nulling make each unregister happen once; the timer is stopped too in
     * case it is still set.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mGameChangedListener != null) {
            getContentResolver().unregisterContentObserver(mGameChangedListener);
            mGameChangedListener = null;
        }
        if(mPlayerInfoChangedListener != null) {
            getContentResolver().unregisterContentObserver(mPlayerInfoChangedListener);
            mPlayerInfoChangedListener = null;
        }
        stopRefreshTimer();
    }
}
