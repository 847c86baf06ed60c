/*
 * Shows one user's profile card. onCreate reads the account, plus a fallback name and avatar, from
 * the Intent, and refreshFromDb loads a UserBuddy on a background task. setUserBuddy then binds
 * the header view, the single-row list and the bottom bar. After each database load,
 * loadFromServer downloads fresh details once, guarded by mHasLoadFromServer, and rebinds with the
 * result. A broadcast receiver and an EventBus subscriber reload, redraw the bar or close the page
 * when the same account changes, is blocked, is deleted or is opened on another page, while
 * mIsLoadingFromDb and mIsDirty keep database loads one at a time.
 */
package com.xiaomi.channel.namecard.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.asynctask.BasicUpdateAsyncTask;
import com.xiaomi.channel.biz.MucMemberBiz;
import com.xiaomi.channel.biz.UserBuddyBiz;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.xiaomi.channel.common.ui.listview.BouncingListView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.SystemUtils;
import com.xiaomi.channel.data.BuddyPair;
import com.xiaomi.channel.eventbus.MLEvent;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.manager.BuddyDownloadManager;
import com.xiaomi.channel.namecard.utils.ProfileUtils;
import com.xiaomi.channel.namecard.utils.UserInfoUtils;
import com.xiaomi.channel.namecard.utils.UserProfileUtils;
import com.xiaomi.channel.namecard.view.BottomOpBar;
import com.xiaomi.channel.namecard.view.UserInfoView;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.activity.RecipientsSelectActivity;
import com.xiaomi.channel.ui.chatdetail.ComposeMessageFragment;
import com.xiaomi.channel.utils.ICallBack;
import com.xiaomi.channel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户的profile界面
 */
public class UserInfoActivity extends BaseActivity implements OnClickListener {

    private static final String TAG = "UserInfoActivity";

    /**
     * Holds the local part of the account given in the Intent, or the current user's UUID when
     * none is given; every account comparison in this class is made against this value.
     */
    private String mAccount;

    private String mAccountType;

    private String mNickName;

    private UserInfoView mUserInfoView;

    private BouncingListView mListView;

    /**
     * Holds the last buddy passed to setUserBuddy and stays null until the first database load
     * finishes; the receiver, the more menu and loadFromServer do nothing while it is null.
     */
    private UserBuddy mUserBuddy;

    /** 是否正在从db中取数据，如果后来又有数据变化需要重新遍历db*/
    private boolean mIsLoadingFromDb = false;
    /**
     * Set when refreshFromDb is called during a running load; onPostExecute and onResume check it
     * to run one more load, so a change that arrives mid-load still gets read.
     */
    private boolean mIsDirty = false;

    BottomOpBar mChatPanelView = null;

    /**
     * Each new profile page sends this action with its account, and an existing page showing the
     * same account finishes when it receives it.
     */
    private final String ACTION_USER_IFNO_OPENED = "user_info_opened";
    /**
     * On this action the receiver sets the buddy type to 3 and redraws the bottom bar.
     */
    private final String BLOCK_USER_ACTION = "com.xiaomi.channel.sixin.SixinComposeActivity";

    private MLDraweeView mHeaderBgIv;
    private View mCoverView;

    private BuddyNameView mTitleTv;
    private TextView mSubTitleTv;
    private ImageView mTitleRightIv;

    private String mPhotoUrl;

    /**
     * mRecmRefer and mSVMsg come from the "refer" and "svmsg" extras and are only passed on to
     * refreshChatPanel.
     */
    private String mRecmRefer;
    private String mSVMsg;
    private boolean mIsSubscribed;

    /**
     * True once a server result has been applied; loadFromServer does nothing while it is set, so
     * every forced refresh clears it first.
     */
    private boolean mHasLoadFromServer = false;
    /**
     * Passed to the bottom bar and to UserInfoView so they can force a new download from the
     * server.
     */
    private BasicUpdateAsyncTask.Refresh mRefreshFromServer  = new BasicUpdateAsyncTask.Refresh() {
        @Override
        public void refresh() {
            mHasLoadFromServer = false;
            loadFromServer();
        }
    };

    @Override
    protected boolean isDoSetStausBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BaseActivity.setStatusBarOfProfile(this);
        super.onCreate(savedInstanceState);
        MyLog.v(TAG + " onCreate");
        Intent intent = getIntent();
        /**从intent中获取UserInfoActivity的数据来源*/
        mAccount = intent.getStringExtra("account");
        mAccountType = intent.getStringExtra("account_type");
        mNickName = intent.getStringExtra("nickname");
        mPhotoUrl = getIntent().getStringExtra("extra_avatar_url");
        mRecmRefer = intent.getStringExtra("refer");
        mSVMsg = intent.getStringExtra("svmsg");
        // Only a non-empty "sub" extra changes mIsSubscribed; Boolean.valueOf returns true just
        // for "true" in any letter case, so "yes" or "1" give false.
        String hasSub = intent.getStringExtra("sub");
        if(!TextUtils.isEmpty(hasSub)){
            mIsSubscribed = Boolean.valueOf(hasSub);
        }
        // A missing account makes the page show the current user's own card.
        if (TextUtils.isEmpty(mAccount)) {
            mAccount = MLAccount.getInstance().getUUID();
        } else {
            mAccount = JIDUtils.getAccountLocalPart(mAccount);
        }

        setContentView(R.layout.user_info_act_layout);
        mListView = (BouncingListView) findViewById(R.id.user_info_bodylist);
        // The view is built in code rather than looked up in the layout, and UserInfoBodyAdapter
        // serves it as the list's only row.
        mUserInfoView = new UserInfoView(this, null);

        // Must run after mListView is assigned, because initTitleBar calls hideBkgImg and
        // hideContainer on it.
        initTitleBar();

        registerEventBus();

        mChatPanelView = (BottomOpBar) findViewById(R.id.namecard_bottom_bar);

        //通知已打开的同一账号的profile页面关闭
        Intent i = new Intent();
        i.setAction(ACTION_USER_IFNO_OPENED);
        i.putExtra("account", mAccount);
        // The broadcast is sent before mBlockUserReceiver is registered at the end of onCreate.
        sendBroadcast(i);

        //从db中取数据
        refreshFromDb();

        UserInfoBodyAdapter adapter = new UserInfoBodyAdapter();
        mListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        mHeaderBgIv = (MLDraweeView) findViewById(R.id.user_info_bg_iv);
        mCoverView = findViewById(R.id.user_info_cover);
        // Sizes the header background as a square with the screen's width, e.g. 1080 by 1080
        // pixels; setUserBuddy uses the same width to cap the list header height.
        mHeaderBgIv.setLayoutParams(new RelativeLayout.LayoutParams(GlobalData.getScreenWidth(), GlobalData.getScreenWidth()));
        // miui 6 下显示一个状态栏高度的title占位部分
        View titleHead = findViewById(R.id.user_info_title_head);
        if (BaseActivity.isMIUIV6) {
            titleHead.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(GlobalData.getScreenWidth(), SystemUtils.getStatusBarHeight());
            titleHead.setLayoutParams(rp);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(BLOCK_USER_ACTION);
        filter.addAction(ACTION_USER_IFNO_OPENED);
        // Unregistered in onDestroy; until the first buddy has loaded, the receiver returns
        // without acting.
        registerReceiver(mBlockUserReceiver, filter);
    }


    /**
     * 从db或者server中拿到数据后设置UI
     * 这个方法在UI线程中调用
     * */
    private void setUserBuddy(UserBuddy bu) {
        MyLog.v("namecard " + TAG + " setUserBuddy= " + bu );
        if(bu !=null) {
            //第一次设置，设置底部菜单栏
            if (mUserBuddy == null) {
                // Runs only for the first buddy. The user's own card sets up the bottom bar and
                // hides the more button, and any other card wires the more button to onClick.
                if (ProfileUtils.isMeCard(this, bu)) {
                    mChatPanelView.init(bu);
                    mTitleRightIv.setVisibility(View.GONE);
                } else {
                    mTitleRightIv.setOnClickListener(this);
                }
            }
            mUserBuddy = bu;
            // Database and server loads can finish after the user leaves the page, so binding is
            // skipped once the activity is finishing.
            if(!isFinishing()) {
                UserProfileUtils.refreshChatPanel(UserInfoActivity.this, mChatPanelView, mUserBuddy, mRecmRefer, mRefreshFromServer, mSVMsg);
                mUserInfoView.bind(mUserBuddy, mCoverView, mHeaderBgIv, mRefreshFromServer);
                // Caps the header at screen width minus the header area height, the title bar
                // height and 36.67dp; for example 1080 - 400 - 144 - 110 gives 426. An unmeasured
                // header area reads as 0, which raises the cap by that amount.
                int maxOffSet = GlobalData.getScreenWidth() - mUserInfoView.getHeaderArea().getMeasuredHeight() -
                        getResources().getDimensionPixelSize(R.dimen.title_bar_height) - DisplayUtils.dip2px(36.67f);
                mListView.setMaxHeaderHeight(maxOffSet);
            }
        }
    }

    /**
     * Has exactly one row: getView ignores the recycled view and returns the same mUserInfoView
     * each time, so the whole profile scrolls as a single item.
     */
    private class UserInfoBodyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            return mUserInfoView;
        }
    }

    private BroadcastReceiver mBlockUserReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // An "opened" broadcast that arrives while the page is finishing or before the first
            // buddy has loaded is ignored.
            if (isFinishing()) {
                return;
            }

            if (mUserBuddy == null) {
                return;
            }

            String action = intent.getAction();
            if (action.equals(ACTION_USER_IFNO_OPENED)) {
                String account = intent.getStringExtra("account");
                // This page closes only on an exact match with its stored local part.
                if (!TextUtils.isEmpty(account) && account.equals(mAccount)) {
                    UserInfoActivity.this.finish();
                }

            } else if (action.equals(BLOCK_USER_ACTION)) {
                // Changes only the buddy held in memory; the bar is redrawn from it and nothing is
                // reloaded.
                mUserBuddy.setType(3);
                UserProfileUtils.refreshChatPanel(UserInfoActivity.this, mChatPanelView, mUserBuddy, mRecmRefer, mRefreshFromServer, mSVMsg);
            }
        }
    };

    /**
     * 用户数据库发生变化时，如果与当前账号有关则重新加载或关闭页面
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MLEvent.UserBuddyDbChangeEvent event){
        // In each pair, first holds the kind of change and second holds the buddies it affected.
        ArrayList<Pair<Integer, ArrayList<UserBuddy>>> upsucessbuddylist = event.getChangedList();
        if (upsucessbuddylist != null && !upsucessbuddylist.isEmpty()) {
            for (Pair<Integer, ArrayList<UserBuddy>> pair : upsucessbuddylist) {
                switch (pair.first) {
                    // 新增或更新时重新从db加载
                    case 1:
                    case 2:
                        if (pair.second != null && !pair.second.isEmpty()) {
                            for(UserBuddy ub : pair.second) {
                                // Appending "" turns the uuid into a string for comparison with
                                // mAccount. The first match triggers one reload and ends the scan
                                // of that list, and the reload may only set mIsDirty if a load is
                                // already running.
                                if (ub != null && (ub.getUuid() + "").equals(mAccount)) {
                                    refreshFromDb();
                                    break;
                                }
                            }
                        }
                        break;
                    // 删除时关闭页面，只检查第一个
                    case 3:
                        if (pair.second != null && !pair.second.isEmpty()) {
                            Iterator<UserBuddy> iterator = pair.second.iterator();
                            while(iterator.hasNext()) {
                                UserBuddy user = iterator.next();
                                if (user != null && (user.getUuid() + "").equals(mAccount)) {
                                    // Closing the page is posted onto the UI thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            UserInfoActivity.this.finish();
                                        }
                                    });
                                }
                                break;
                            }
                        }
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUserInfoView.onViewResume();
        // Picks up a change that was flagged during a load, if onPostExecute has not already
        // cleared the flag.
        if (mIsDirty) {
            refreshFromDb();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the bar first, then unregisters the receiver and EventBus, and releases
        // UserInfoView last.
        mChatPanelView.destroy();
        if (mBlockUserReceiver != null) {
            unregisterReceiver(mBlockUserReceiver);
        }
        unregisterEventBus();
        mUserInfoView.onViewDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to UserInfoView first; only the contact picker result is handled here.
        mUserInfoView.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RecipientsSelectActivity.TOKEN_PICK_CONTACTS && data != null) {
            Parcelable[] parcels = data.getParcelableArrayExtra("ext_sel_recips");
            BuddyPair[] accounts = BuddyPair.parseBuddyPairArray(parcels);
            if (accounts != null && accounts.length > 0) {
                for (BuddyPair buddyPair : accounts) {
                    // Sends this user's card once to each chosen recipient, which needs mUserBuddy
                    // to have loaded.
                    ComposeMessageFragment.sendCard(mUserBuddy.getUuid(), mUserBuddy.getBuddyType(), buddyPair);
                }
            }
        }
    }

    private void initTitleBar() {
        View titleBar = findViewById(R.id.title_bar);
        View back = findViewById(R.id.back_btn);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mTitleTv = (BuddyNameView) findViewById(R.id.titlebar_title);
        mTitleTv.setName(getString(R.string.user_info_title));

        mSubTitleTv = (TextView) findViewById(R.id.subtitle);
        mSubTitleTv.setVisibility(View.GONE);

        mTitleRightIv = (ImageView) findViewById(R.id.more);
        mTitleRightIv.setImageResource(R.drawable.all_icon_more_normal_black);

        // Leaves the title bar with no background of its own over the header image.
        titleBar.setBackgroundDrawable(null);
        mListView.hideBkgImg();
        mListView.hideContainer();
    }

    /**
     * 从数据库中读取用户信息.
     */
    private void refreshFromDb() {
        // Only one database load runs at a time; a request made during a load only sets mIsDirty.
        if (mIsLoadingFromDb) {
            // 正在加载中，如果有变动则需要重新加载，否作则不管
            mIsDirty = true;
        } else {
           AsyncTask<Void, Void, UserBuddy> task = new AsyncTask<Void, Void, UserBuddy>() {
               @Override
               protected void onPreExecute() {
                   super.onPreExecute();
               }

               @Override
               protected UserBuddy doInBackground(Void... voids) {
                   UserBuddy ub = null;
                   if (!TextUtils.isEmpty(mAccount)) {
                       // Needs the local part of mAccount to parse as a long; otherwise
                       // Long.parseLong throws inside the background task.
                       long uuid = Long.parseLong(JIDUtils.getAccountLocalPart(mAccount));
                       ub = UserBuddyBiz.getUserBuddyByUUID(uuid);
                   }
                   if (ub == null) {
                       // Looks up by mAccount first, then by the uuid of the "extra_userbuddy"
                       // BuddyPair, and finally builds a placeholder from the Intent's nickname
                       // and avatar, so the task never returns null.
                       BuddyPair bp = getIntent().getParcelableExtra("extra_userbuddy");
                       if (bp != null) {
                           ub = UserBuddyBiz.getUserBuddyByUUID(bp.getUuid());
                       }
                       // db中没有时，使用Intent中的部分信息构造UserBuddy
                       if (ub == null) {
                           ub = new UserBuddy();
                           ub.setUuid(JIDUtils.getAccountLocalPart(mAccount));
                           ub.setName(mNickName);
                           ub.setAvatarUrl(mPhotoUrl);
                       }
                   }
                   return ub;
               }

               @Override
               protected void onPostExecute(UserBuddy ub) {
                   super.onPostExecute(ub);
                   if (!isFinishing()) {
                       // Cleared first so that the dirty reload below starts a real task instead
                       // of only setting mIsDirty again.
                       mIsLoadingFromDb = false;

                       if (ub != null) {
                           setUserBuddy(ub);
                       }
                       // Each finished database load asks for a server load, which does nothing
                       // once a server result has been applied.
                       loadFromServer();

                       // 当第一次加载数据库的时候发生了数据库变化的情况，那么在加载完数据库后需要再次加载数据库
                       if (mIsDirty) {
                           // This call starts a new task and sets mIsLoadingFromDb again; mIsDirty
                           // is cleared only after the call.
                           refreshFromDb();
                           mIsDirty = false;
                       }
                   }
               }

           };
           mIsLoadingFromDb = true;
           AsyncTaskUtils.exe(0, task);
        }
    }

    private void loadFromServer() {
        MyLog.e("namecard " + TAG + " loadFromServer");
        // Runs only when there is a buddy to download for and no server result has been applied
        // yet.
        if(mUserBuddy != null && !mHasLoadFromServer){
            AsyncTaskUtils.exe(1, new AsyncTask<UserBuddy, Void, UserBuddy>(){

                @Override
                protected void onPreExecute() {
                }
                @Override
                protected UserBuddy doInBackground(UserBuddy... params) {
                    UserBuddy ub;
                    // The user's own card downloads the own profile; any other card downloads
                    // buddy details, passing false only when the type is 0. Both paths copy the
                    // new avatar into group member records.
                    if(ProfileUtils.isMeCard(UserInfoActivity.this, mUserBuddy)) {
                        ub = BuddyDownloadManager.getInstance().tryDownloadMyProfile(mUserBuddy, 0, true);
                        if (ub != null) {
                            MucMemberBiz.updateMucMemberAvatarInEveryMuc(ub.getUuid(), ub.getAvatarUrl());
                        }
                    } else {
                        ub = BuddyDownloadManager.getInstance().
                                tryDownloadBuddyDetail(mUserBuddy, 0, mUserBuddy.getType() == 0 ? false : true, null).first;
                        if (ub != null) {
                            MucMemberBiz.updateMucMemberAvatarInEveryMuc(ub.getUuid(), ub.getAvatarUrl());
                        }
                    }
                    return ub;
                }
                @Override
                protected void onPostExecute(UserBuddy result) {
                    // Checks the flag again because several downloads can be running at once; the
                    // first non-null result is applied, and later or null results are dropped.
                    if(result != null && !mHasLoadFromServer){
                        mHasLoadFromServer = true;
                        mUserBuddy = result;
                        setUserBuddy(mUserBuddy);
                    }
                }
            });
        } else {
            MyLog.e("namecard " + TAG + " mUserBuddy should not be null!");
        }
    }

    public void registerEventBus(){
        EventBus.getDefault().register(this);
    }

    public void unregisterEventBus(){
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.more:
                if(mUserBuddy != null) {
                    // The menu callback always forces a new download and first shows an error
                    // toast when there is no network.
                    UserInfoUtils.showPopMenu(UserInfoActivity.this, mUserBuddy, new ICallBack() {
                        @Override
                        public void onPostExecute(Object result) {
                            mHasLoadFromServer = false;
                            if (!Network.hasNetwork(UserInfoActivity.this)) {
                                ToastUtils.showToast(UserInfoActivity.this, R.string.refresh_user_info_error);
                            }
                            loadFromServer();
                        }
                    });
                }
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MyLog.v(TAG + " onConfigurationChanged ");
    }
}
