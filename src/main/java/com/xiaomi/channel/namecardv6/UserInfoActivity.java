/*
 * Shows one user's profile page: it works out the account from the intent, or uses the signed-in
 * user's SMTP id, then loads a BuddyEntryDetail from the local buddy table, falling back to data
 * carried by the intent. After each local load it asks the server for fresh details and shows the
 * result in a one-row list and a bottom action bar. mIsLoadingFromDb and mIsDirty merge
 * overlapping reloads, mIsPaused holds cache-change reloads until onResume, and mHasLoadFromServer
 * lets only the first server answer apply. When it opens, it broadcasts its account so other open
 * profile pages for that account close.
 */
package com.xiaomi.channel.namecardv6;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.xiaomi.channel.common.ui.listview.BouncingListView;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.network.UserInfoQuery;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.SystemUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.dao.CardDao;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.namecard.AsyncUserProfileFromNameCard;
import com.xiaomi.channel.namecard.BottomOpBar;
import com.xiaomi.channel.namecard.UserProfileProxy;
import com.xiaomi.channel.namecard.UserProfileUtils;
import com.xiaomi.channel.asynctask.BasicUpdateAsyncTask;
import com.xiaomi.channel.namecard.utils.ProfileUtils;
import com.xiaomi.channel.pojo.Card;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.sixin.SixinConversationActivity;
import com.xiaomi.channel.ui.ComposeMessageActivity;
import com.xiaomi.channel.ui.muc.MucComposeMessageActivity;
import com.xiaomi.channel.ui.RecipientsSelectActivity;
import com.xiaomi.channel.music.utils.MusicEngine;
import com.xiaomi.channel.ui.muc.ICallBack;
import com.xiaomi.channel.utils.ToastUtils;

import java.util.HashSet;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    private BuddyNameView mTitleTv;
    private TextView mSubTitleTv;
    private ImageView mTitleRightIv;
    private BouncingListView mListView;
    private UserInfoView mUserInfoView;
    private String mAccount;
    private BuddyEntryDetail mBed;
    private ImageWorker mImageWorker;
    private boolean mIsLoadingFromDb = false;
    private ImageView mHeaderBgIv;
    /**
     * Set when a local reload is asked for while one is already running or while the page is
     * paused; onPostExecute and onResume check it and run one more reload.
     */
    private boolean mIsDirty = false;
    /**
     * Read only by updateOnlineStatus, so the online-status query is issued at most once per page.
     */
    private boolean mHasLoadOnlineStatus = false;
    private String mAccountType;
    private boolean mIsSubscribed;
    private String mNickName;
    private String mPhotoUrl;
    private String mRecmRefer;
    private String mSVMsg;
    BottomOpBar mChatPanelView = null;
    private View mCoverView;
    
    /**
     * Sent in onCreate with the account extra; every instance that has loaded its profile and
     * shows the same account finishes when it receives it.
     */
    private final String ACTION_USER_IFNO_OPENED = "user_info_opened";
    private boolean mIsPaused = false;
    /**
     * Becomes true when the first non-null server result is applied; mRefreshFromServer and the
     * pop-menu callback reset it so that a later loadFromServer fetches again.
     */
    private boolean mHasLoadFromServer = false;
    private static final String TAG = "UserInfoActivity";

    /**
     * The callback is posted to the UI thread before it touches fields or views. Changes for other
     * accounts are ignored. While paused, the change is only recorded in mIsDirty. Otherwise the
     * page reloads from the database, but only if the cache still has an entry for the account and
     * the activity is not finishing.
     */
    private BuddyCache.BuddyDataChangeListener mBuddyChangeListener = new BuddyCache.BuddyDataChangeListener() {
        @Override
        public void onBuddyDataChanged(int what, final HashSet<String> accountsChanged) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (accountsChanged.contains(mAccount)) {
                        if (mIsPaused) {
                            mIsDirty = true;
                        } else {
                            BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(mAccount, UserInfoActivity.this);
                            if (be != null && !isFinishing()) {
                                refreshFromDb();
                            }
                        }
                    }
                }
            });
        }
    };

    /**
     * Given to the chat panel and to UserInfoView so they can force a new fetch; clearing the
     * guard first is needed, or loadFromServer would do nothing after the first success.
     */
    private BasicUpdateAsyncTask.Refresh mRefreshFromServer = new BasicUpdateAsyncTask.Refresh()
    {
        @Override
        public void refresh() {
            mHasLoadFromServer =false;
            loadFromServer();
        }

    };
    
    /**
     * Ignores every broadcast until the first profile has been bound to mBed, and ignores them all
     * once the page is finishing.
     */
    private BroadcastReceiver mBlockUserReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isFinishing()) {
                if (mBed != null) {
                    if (intent.getAction().equals(ACTION_USER_IFNO_OPENED)) {
                        // another profile page of the same account was opened, close this one
                        final String account = intent.getStringExtra("account");
                        if (!TextUtils.isEmpty(account) && account.equals(mAccount)) {
                            finish();
                        }
                    } else if (intent.getAction().equals("com.xiaomi.channel.sixin.SixinComposeActivity")) {
                        // The buddy type is changed to 14 before refreshChatPanel so that the
                        // bottom bar is rebuilt from the changed type.
                        mBed.basicEntry.type=14;
                        UserProfileUtils.refreshChatPanel(UserInfoActivity.this,
                                mChatPanelView ,mBed,
                                mRecmRefer, mRefreshFromServer,mSVMsg);
                    } 
                }
            }
        }
    };
    
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, the order this activity uses when it sets the status bar.
        setStatusBarOfProfile(this);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mAccount = intent.getStringExtra("account");
        mRecmRefer = intent.getStringExtra("refer");
        mSVMsg = intent.getStringExtra("svmsg");
        mAccountType= intent.getStringExtra("account_type");
        mNickName = intent.getStringExtra("nickname");
        mPhotoUrl = getIntent().getStringExtra("extra_avatar_url");
        String hasSub = intent.getStringExtra("sub");
        // Boolean.valueOf returns true only for "true" in any letter case, so any other non-empty
        // value clears the flag; an empty or missing extra leaves it false.
        if (!TextUtils.isEmpty(hasSub)) {
            mIsSubscribed = Boolean.valueOf(hasSub);
        }
        // With no account in the intent, the page shows the signed-in user's own id.
        if (TextUtils.isEmpty(mAccount)) {
            mAccount = XiaoMiJID.getInstance(this).getSmtpID();
        }

        setContentView(R.layout.user_info_act_layout);
        // The list must be found before initTitleBar, which calls hideBkgImg and hideContainer on
        // it.
        mListView = (BouncingListView) findViewById(R.id.user_info_bodylist);
        mUserInfoView = new UserInfoView(this, null);
        initTitleBar();
        mImageWorker = new ImageWorker(this);
        mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));

        // Removed again in onDestroy; until then, cache changes for mAccount reach this page.
        BuddyCache.addBuddyDataChangeListener(mBuddyChangeListener);
        mChatPanelView = (BottomOpBar) findViewById(R.id.namecard_bottom_bar);

        // Sent before this page registers its own receiver at the end of onCreate, so older pages
        // showing the same account are the ones that close.
        Intent i = new Intent();
        i.setAction(ACTION_USER_IFNO_OPENED);
        i.putExtra("account", mAccount);
        sendBroadcast(i);
        // Only starts the background load; onPostExecute runs on the main thread after onCreate
        // returns, so the header and cover views found below are set by the time
        // setBuddyEntryDetail uses them.
        refreshFromDb();

        // The adapter's single row is mUserInfoView, so the whole profile body scrolls inside the
        // bouncing list.
        UserInfoBodyAdapter adapter = new UserInfoBodyAdapter();
        mListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        mHeaderBgIv = (ImageView) findViewById(R.id.user_info_bg_iv);
        mCoverView = findViewById(R.id.user_info_cover);
        // The header background is a square as wide as the screen; the header-height calculation
        // in setBuddyEntryDetail uses the same width.
        mHeaderBgIv.setLayoutParams(new RelativeLayout.LayoutParams(GlobalData.SCREEN_WIDTH, GlobalData.SCREEN_WIDTH));
        mHeaderBgIv.setBackgroundColor(getResources().getColor(R.color.user_info_bg_color_4));
        mCoverView.setBackgroundDrawable(null);
        View titleHead = findViewById(R.id.user_info_title_head);
        // On MIUI V6 a spacer as tall as the status bar is shown under the status bar.
        if(isMIUIV6){
            titleHead.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(GlobalData.SCREEN_WIDTH, SystemUtils.getStatusBarHeight());
            titleHead.setLayoutParams(lp);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.xiaomi.channel.sixin.SixinComposeActivity");
        filter.addAction(ACTION_USER_IFNO_OPENED);
        registerReceiver(mBlockUserReceiver,filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsPaused = false;
        mUserInfoView.onViewResume();

        // Applies a cache change that arrived while the page was paused.
        if (mIsDirty) {
            refreshFromDb();
        }
    }
    
    @Override
    protected boolean isDoSetStausBar() {
        return false;
    }

    private void initTitleBar() {
        View titleBar = findViewById(R.id.title_bar);

        View back = findViewById(R.id.back_btn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTitleTv = (BuddyNameView) findViewById(R.id.titlebar_title);
        mTitleTv.setName(getString(R.string.user_info_title));
        mSubTitleTv = (TextView) findViewById(R.id.subtitle);
        mSubTitleTv.setVisibility(View.GONE);
        mTitleRightIv = (ImageView) findViewById(R.id.more);
        mTitleRightIv.setImageResource(R.drawable.all_icon_more_normal_black);
        titleBar.setBackgroundDrawable(null);
        mListView.hideBkgImg();
        mListView.hideContainer();
    }
    /**
     * Sends the same basic entry to two async profile requests. Both callbacks check and set
     * mHasLoadFromServer, so whichever non-null result comes first is bound and saved to the
     * database, and the other is dropped. If no profile is loaded yet, it only logs.
     */
    private void loadFromServer(){
        MyLog.e("UserInfoActivity loadFromServer");
        if (mBed != null&&!mHasLoadFromServer) {
            AsyncUserProfileFromNameCard.launchAsyncUserProfileTask(mBed.basicEntry, new AsyncUserProfileFromNameCard.Status<BuddyEntryDetail>() {
                @Override
                public void pre() {
                }

                @Override
                public void post(BuddyEntryDetail data) {
                    if (data != null && !mHasLoadFromServer) {
                        mHasLoadFromServer = true;
                        setBuddyEntryDetail(data);
                        UserProfileProxy.updateDB(data, mContext);
                        MyLog.e("UserInfoActivityMiLink result 获取数据从milink");
                    }
                }

                @Override
                public void error(int errorCode) {
                }
            });
            
            AsyncUserProfileFromNameCard.launchAsyncUserProfileTask(mBed.basicEntry, new AsyncUserProfileFromNameCard.Status<BuddyEntryDetail>() {
                @Override
                public void pre() {
                }

                @Override
                public void post(BuddyEntryDetail data) {
                    if (data != null && !mHasLoadFromServer) {
                        mHasLoadFromServer = true;
                        setBuddyEntryDetail(data);
                        UserProfileProxy.updateDB(data, mContext);
                        MyLog.e("UserInfoActivityMiLink result 获取数据从httpapi");
                    }
                }

                @Override
                public void error(int errorCode) {
                }
            });
        }else{
            MyLog.e("mBed should not be null!");
        }
    
    }
    @Override
    protected void onPause() {
        super.onPause();
        mIsPaused = true;
    }

    /**
     * If a load is already running, it only sets mIsDirty, and that load's onPostExecute starts
     * one more.
     */
    private void refreshFromDb() {
        if (mIsLoadingFromDb) {
            mIsDirty = true;
        } else {
            AsyncTask<Void, Void, BuddyEntryDetail> task = new AsyncTask<Void, Void, BuddyEntryDetail>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected BuddyEntryDetail doInBackground(Void... params) {
                    BuddyEntryDetail bed = null;
                    if (!TextUtils.isEmpty(mAccount)) {
                        // The buddy table is looked up by the full SMTP form of the account.
                        String account = JIDUtils.getFullSmtpName(mAccount);
                        bed = WifiMessage.Buddy.getBuddyEntryDetailFromAccount(account, UserInfoActivity.this);
                    }

                    // Fallback order: the database row, then a BuddyEntry parcel passed as
                    // "extra_buddyentry", then an entry built from the nickname and avatar extras.
                    if (bed == null) {
                        BuddyEntry buddyEntry = (BuddyEntry) getIntent().getParcelableExtra("extra_buddyentry");
                        if (buddyEntry != null) {
                            bed = new BuddyEntryDetail(buddyEntry);
                        } else {
                            String account = JIDUtils.getFullSmtpName(mAccount);
                            BuddyEntry buddyEntry1 = new BuddyEntry(account, mNickName);
                            buddyEntry1.photoUrl = mPhotoUrl;
                            bed = new BuddyEntryDetail(buddyEntry1);
                            // A built entry gets type 5; only an account_type extra of exactly "1"
                            // sets accountType 1 and copies the subscription flag as 1 or 0.
                            buddyEntry1.type = 5;
                            if (!TextUtils.isEmpty(mAccountType) && TextUtils.equals(mAccountType, "1")) {
                                buddyEntry1.accountType = 1;
                                bed.basicEntry.subscribed = mIsSubscribed ? 1 : 0;
                            }
                        }
                    }
                    return bed;
                }

                @Override
                protected void onPostExecute(BuddyEntryDetail result) {
                    super.onPostExecute(result);
                    // When the activity is finishing, nothing is bound and no server fetch starts.
                    if (!isFinishing()) {
                        mIsLoadingFromDb = false;
                        if (result != null) {
                            setBuddyEntryDetail(result);
                        }
                        // Runs after every local load, but once a server result has been applied
                        // the guard makes it do nothing until a refresh clears it.
                        loadFromServer();

                        // The nested call starts a new task because mIsLoadingFromDb was cleared
                        // above; mIsDirty is cleared after that call has started.
                        if (mIsDirty) {
                            refreshFromDb();
                            mIsDirty = false;
                        }
                    }
                }
            };

            // The flag is set before the task is queued, so calls made while it runs are merged
            // into one later reload.
            mIsLoadingFromDb = true;
            AsyncTaskUtils.exe(1, task);
        }
    }

    /**
     * Null input is ignored. On the first bind only, while mBed is still null, the bottom bar is
     * initialised and the more button is set up: it is hidden on the user's own card and otherwise
     * sends clicks to onClick.
     */
    private void setBuddyEntryDetail(BuddyEntryDetail bed) {
        if(bed!=null){
            if (mBed == null) {
                mChatPanelView.init(bed.basicEntry);
                if (ProfileUtils.isMeCard(this, bed.basicEntry)) {
                    mTitleRightIv.setVisibility(View.GONE);
                } else {
                    mTitleRightIv.setOnClickListener(this);
                }
            }
            mBed = bed;

            if (!isFinishing()) {
                UserProfileUtils.refreshChatPanel(this, mChatPanelView , mBed, mRecmRefer,mRefreshFromServer,mSVMsg);
                mUserInfoView.bind(mBed, mImageWorker, mCoverView,mHeaderBgIv,mRefreshFromServer);
                // Space left above the header: the screen width minus the header's measured
                // height, the title bar height and 36.67dp. Example: 1080 − 300 − 144 − about 110
                // (36.67dp at density 3) = 526 pixels, which becomes the list's maximum header
                // height.
                int topSpace = GlobalData.SCREEN_WIDTH - mUserInfoView.getHeaderArea().getMeasuredHeight()
                        - getResources().getDimensionPixelSize(R.dimen.title_bar_height)
                        - DisplayUtils.dip2px(36.67f);
                mListView.setMaxHeaderHeight(topSpace);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UserInfoView gets every result first, whatever the request code.
        mUserInfoView.onActivityResult(requestCode, resultCode, data);
        MyLog.v("requestCode=" + requestCode + "|" + UserProfileUtils.ADD_CONTACT_REQUEST_CODE);
        MyLog.v("resultCode=" + resultCode + "|" + Activity.RESULT_OK);
        // A successful add-contact result fetches the profile again and marks the Sixin
        // conversation list for refresh.
        if (requestCode == UserProfileUtils.ADD_CONTACT_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                mRefreshFromServer.refresh();
                SixinConversationActivity.mNeedRefresh = true;
            }
        } else if (requestCode == RecipientsSelectActivity.TOKEN_PICK_CONTACTS) {
            if (data != null) {
                final String[] recipients = data.getStringArrayExtra("ext_sel_recips");
                if (recipients != null && recipients.length > 0) {
                    // The card sent describes the profile now shown on this page.
                    final BuddyEntry cardBuddy = this.mBed.basicEntry;
                    AsyncTaskUtils.exeIOTask(new AsyncTask<Object, Object, Object>() {

                        @Override
                        protected Object doInBackground(Object... params) {
                            ToastUtils.showToast(UserInfoActivity.this, R.string.say_hi_sent);
                            Card card = new Card(cardBuddy.accountName, cardBuddy.displayName, cardBuddy.photoUrl
                                    , cardBuddy.getFirstOrganization(), cardBuddy.sex, null, null, null, 0, 0);
                            // The card is saved first, and its new row id is stored on it before
                            // it is sent to each recipient.
                            long cardId = CardDao.getInstance().insert(card);
                            card.id = cardId;
                            for (String recipient : recipients) {
                                // Recipients ending in "muc" are sent the card through
                                // MucComposeMessageActivity with type 34; all others are looked up
                                // by uuid in BuddyCache and sent a user card.
                                if (recipient.endsWith("muc")) {
                                    MucComposeMessageActivity.sendCard(card, 34,
                                            recipient);
                                } else {
                                    BuddyEntry toFriend = BuddyCache.getBuddyEntryFromUuid(recipient);
                                    ComposeMessageActivity.sendUserCard(GlobalData.app(), card, toFriend);
                                }
                            }
                            return null;
                        }
                    });

                }
            }
        }
    }

    /**
     * Queries online status only for buddies of type 1 and only once, then shows the last login
     * time as the subtitle on the UI thread.
     */
    @Deprecated
    private void updateOnlineStatus() {
        if (mBed != null && mBed.basicEntry.type == 1 && !mHasLoadOnlineStatus) {
            UserInfoQuery.getInstance().addNewOnlineQueryTask(mBed.basicEntry.accountName,
                    new UserInfoQuery.UserInfoQueryResult() {
                        @Override
                        public void onUserInfoQueryResult(String account, final UserInfoQuery.OnlineStatus result) {
                            if (result != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mSubTitleTv.setText(result.lastLoginTimeString);
                                        mSubTitleTv.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        }
                    });
            mHasLoadOnlineStatus = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what onCreate set up: the bottom bar, the broadcast receiver, the cache
        // listener and the image worker.
        mChatPanelView.destroy();
        if(mBlockUserReceiver!=null){
            unregisterReceiver(mBlockUserReceiver);
        }
        BuddyCache.removeBuddyDataChangeListener(mBuddyChangeListener);
        mImageWorker.stop();
        
        // Music is stopped only if the profile view started playing the user's own music.
        if(mUserInfoView.mPlayMyMusic){
            MusicEngine.getInstance().stopMusic();
        }
    }

    /**
     * Always one row, and it always returns the same UserInfoView, ignoring convertView.
     */
    private class UserInfoBodyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return mUserInfoView;
        }

    }

    @Override
    public void onClick(View v) {
        // The more button gets this listener only when the profile is not the user's own card.
        switch (v.getId()) {
            case R.id.more:
                if (mBed != null) {
                    UserInfoUtils.showPopMenu(UserInfoActivity.this, mBed, new ICallBack() {
                        @Override
                        public void onPostExecute(Object result) {
                            // After a pop-menu action, the guard is cleared so the profile is
                            // fetched again; without a network connection an error toast is shown,
                            // but the fetch is still started.
                            mHasLoadFromServer =false;
                            if (!Network.hasNetwork(UserInfoActivity.this)) {
                                ToastUtils.showToast(UserInfoActivity.this, R.string.refresh_user_info_error);
                            }
                            loadFromServer();
                        }
                    });
                }
                break;
        }
    }
}
