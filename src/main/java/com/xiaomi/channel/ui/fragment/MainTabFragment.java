/*
 * Hosts the main screen's three tabs (conversations, contacts, discovery), building them and the
 * title bar's avatar and search icons in onCreateView. onCreate registers with EventBus, replays
 * any sticky start event, and schedules background work: a delayed location SDK init, an
 * advertisement fetch after a minute, and a throttled upgrade check. Each resume posts one delayed
 * serialized task that refreshes the avatar red dot, checks SD-card space at most every two days,
 * shows pending or mandatory upgrade dialogs and fetches startup image info. Contact-phone
 * matching starts once the novice guide or advertisement goes away, or waits for the next resume
 * if the tab screen is not in the foreground. Back presses, the option menu and quitting are also
 * handled here; onDestroy unregisters and clears the static instance.
 */
package com.xiaomi.channel.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.cache.CommonBuddyCache;
import com.xiaomi.channel.cache.UserBuddyCache;
import com.xiaomi.channel.common.async.AyncSerializedTaskHandlerThread;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.image.filter.RoundAvatarWithPaddingFilter;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.ui.FeedBackActivity;
import com.xiaomi.channel.image.AvatarBmpCache;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.launch.AdvertisementFragment;
import com.xiaomi.channel.launch.NoviceGuideFragment;
import com.xiaomi.channel.meprofile.activity.MeActivity;
import com.xiaomi.channel.milinkclient.MiLinkClientAdapter;
import com.xiaomi.channel.milinkclient.MiLinkStatusObserver;
import com.xiaomi.channel.music.utils.MusicEngine;
import com.xiaomi.channel.rouse.RouseJobUtil;
import com.xiaomi.channel.rouse.SpRouse;
import com.xiaomi.channel.messagesearch.GlobalSearchActivity;
import com.xiaomi.channel.setting.activity.SettingsActivity;
import com.xiaomi.channel.sixin.NewFriendUtil;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.activity.XMMainTabActivity;
import com.xiaomi.channel.ui.chatdetail.activity.ComposeMessageActivity;
import com.xiaomi.channel.ui.conversation.ConversationFragment;
import com.xiaomi.channel.ui.view.MLActionBar;
import com.xiaomi.channel.ui.view.XMTabHost;
import com.xiaomi.channel.upgrade.datas.VersionCheckTask;
import com.xiaomi.channel.upgrade.datas.XMChannelVersionChecker;
import com.xiaomi.channel.utils.AdvertisementImageUtils;
import com.xiaomi.channel.utils.FragmentNaviUtils;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.xiaomi.channel.utils.NoLeakHandler;
import com.xiaomi.channel.utils.NoLeakHandlerInterface;
import com.xiaomi.channel.utils.PhotoNameUtil;
import com.xiaomi.channel.util.StartupImageUtils;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.xiaoice.XiaoiceUtils;
import com.xsj.crasheye.Crasheye;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the handler-owner interface (handleMessage and isValid), click handling for the two
 * title icons, and back/home key callbacks forwarded by the activity.
 */
public class MainTabFragment extends BaseFragment implements NoLeakHandlerInterface,
        View.OnClickListener, FragmentKeyEventListener {

    /**
     * Taken once from GlobalData when the class loads, so every instance reports the same value
     * from getRequestCode.
     */
    public static final int REQUEST_CODE = GlobalData.getRequestCode();

    /** 时间间隔 */
    private final static int CHECK_SD_CARD_SPACE_TIME_INTERVAL = 2 * 24 * 60 * 60 * 1000;

    /**
     * The three tab indices must match the order of the addTab calls in onCreateView;
     * changeCurrentTab also uses TAB_INDEX_DISCOVERY as its upper bound, so reassigning these
     * static fields changes both.
     */
    public static int TAB_INDEX_CONVERATION = 0;

    public static int TAB_INDEX_CONTACT = 1;

    public static int TAB_INDEX_DISCOVERY = 2;

    /**
     * Empty marker event; on receipt every tab label's text size is recomputed from the current
     * font setting.
     */
    public static final class ChangeFontSizeEvent {

    }
    /**
     * SD卡最小可用空间
     */
    private static final int MIN_SD_CARD_SPACE = 50 * 1024 * 1024;

    /**
     * Built in onCreate on the activity's main looper through NoLeakHandler; handleMessage in this
     * class does nothing with the messages.
     */
    private Handler mHandler;

    /**
     * Five labels in fixed positions: 0 mark all read, 1 send report, 2 settings, 3 check upgrade,
     * 4 quit. The option menu handler identifies the chosen action by comparing text against these
     * positions.
     */
    protected String[] mAllOptionMenuItems;

    /**
     * Same labels without the first one, shown when a tab other than conversations is current.
     */
    protected String[] mPartOptionMenuItems;

    private XMTabHost mTabHost;

    /**
     * Tab labels in the order addTab created them, kept so a font-size change can resize all of
     * them.
     */
    List<TextView> mTabTvList = new ArrayList<TextView>();

    protected ContactFragment mContactFragment;

    protected DiscoveryFragment mDiscoveryFragment;

    private ConversationFragment mConversationFragment;

    private ViewGroup mTitleContainer;

    private FrameLayout rootLayout;

    private ViewGroup mBottomContainer;

    private MLActionBar mActionBar;

    private VersionCheckTask mVersionCheckTask;

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null before creation and
     * after destruction.
     */
    private static MainTabFragment sInstance;

    static public MainTabFragment getInstance() {
        return sInstance;
    }

    public MLActionBar getMLActionBar() {
        return mActionBar;
    }

    /**
     * Time of the last back press that reached the exit logic; a second press less than
     * BACK_KEY_PRESSED_INTERVAL later sends the task to the background.
     */
    private long mLastPressBackTime;

    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }

    /**
     * Catches Error as well as Exception, so a failed SDK initialization is only logged instead of
     * crashing the UI thread that runs this delayed call.
     */
    private void initBaiduLocation() {
        try {
            com.baidu.mapapi.SDKInitializer.initialize(GlobalData.app());
        } catch (Exception e) {
            MyLog.e("baidu location sdk init fail");
        } catch (Error e) {
            MyLog.e("error baidu location sdk init fail");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Published first so code reached through getInstance during the rest of creation already
        // sees this fragment.
        sInstance = this;

        mHandler = new NoLeakHandler(getActivity().getMainLooper(), this).handler();

        // Both checks are needed before reading the UUID; the location SDK init is posted 500 ms
        // later on the global UI handler so it does not add to creation time.
        if (MLAccount.hasAccount() && MLAccount.getInstance() != null) {
            Crasheye.setUserIdentifier(MLAccount.getInstance().getUUID());

            // 延时初始化百度定位SDK
            GlobalData.getGlobalUIHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initBaiduLocation();
                }
            }, 500);
        }

        // 被踢下线
        if (PreferenceUtils.getSettingBoolean(GlobalData.app(),
                "pref_user_isKickOff", false)) {
            // Kick-off details fall back to empty strings when absent; the dialog is shown through
            // the activity's static instance, which must already exist here.
            String time = PreferenceUtils.getSettingString(GlobalData.app(),
                    "ext_kick_time", "");
            String device = PreferenceUtils.getSettingString(GlobalData.app(),
                    "ext_kick_device", "");
            XMMainTabActivity.getInstance().showKickOffDialog(time, device);
        }
        // 密码错误
        if (MLPreferenceUtils.getIsWrongPassword(GlobalData.app())) {
            XMMainTabActivity.getInstance().showWrongPasswordDialog();
        }

        // Order matters: showOptionMenuDialog compares selected text against each index, and
        // mPartOptionMenuItems is derived by dropping index 0.
        mAllOptionMenuItems = new String[] {
                getString(R.string.all_marked_readed),
                getString(R.string.send_report),
                getString(R.string.ppl_pop_setting),
                getString(R.string.check_upgrade),
                getString(R.string.quit_miliao)
        };
        // Copies indices 1..4 into a four-element array, e.g. [read, report, settings, upgrade,
        // quit] becomes [report, settings, upgrade, quit].
        mPartOptionMenuItems = new String[mAllOptionMenuItems.length - 1];
        System.arraycopy(mAllOptionMenuItems, 1, mPartOptionMenuItems, 0,
                mPartOptionMenuItems.length);
        // Registration happens before the sticky lookup below so events posted afterwards also
        // reach this fragment.
        EventBus.getDefault().register(this);

        asyncSetLogOffStatus();

        // The advertisement fetch runs once, 60 000 ms after creation, on the global async thread.
        GlobalData.getGlobalAsyncHandlerThread().postDelayed(mAdvertisementCheckTask, 60 * 1000);
        tryCheckUpgradeAutomatically();

        // The subscriber method is not marked sticky, so EventBus does not deliver an
        // already-posted sticky event on registration; it is read here and handled by hand.
        XMMainTabActivity.StartShowMainTabFragmentEvent event = EventBus.getDefault()
                .getStickyEvent(XMMainTabActivity.StartShowMainTabFragmentEvent.class);
        if (event != null) {
            onEventMainThread(event);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {

        MyLog.v("XMMainTabActivity MainTabFragment onCreateView : " + System.currentTimeMillis());

        // The layout holds the tab host, the root frame and the title and bottom containers
        // wrapped by MLActionBar below.
        View contentView = inflater.inflate(R.layout.main_tab_activity, viewGroup, false);

        mTabHost = (XMTabHost) contentView.findViewById(R.id.xm_tabhost);
        rootLayout = (FrameLayout) contentView.findViewById(R.id.root);

        mTitleContainer = (ViewGroup) contentView.findViewById(R.id.title_container);
        mBottomContainer = (ViewGroup) contentView.findViewById(R.id.bottom_container);
        mActionBar = new MLActionBar(mTitleContainer, mBottomContainer);

        // Tab fragments are managed by the activity's support fragment manager, not a child
        // manager of this fragment.
        mTabHost.setFragmentManager(getActivity().getSupportFragmentManager());
        // Focus is turned off on the tab widget here and again after every tab change, which
        // resets it whenever the tab host changes it.
        mTabHost.getTabWidget().setFocusable(false);
        mTabHost.getTabWidget().setFocusableInTouchMode(false);
        mTabHost.setTitleLeftClickListener(this);
        mTabHost.setTitleRightClickListener(this);

        // The call order fixes the tab indices: conversation 0, contacts 1, discovery 2. Each cast
        // relies on the tab host returning an instance of the class passed in.
        mConversationFragment = (ConversationFragment) addTab(R.string.main_tab_conersation,
                ConversationFragment.class.getSimpleName(), ConversationFragment.class, null);
        // The conversation list gets the tab host so it can act on it directly.
        mConversationFragment.setXMTabHost(mTabHost);
        mContactFragment = (ContactFragment) addTab(R.string.address_book,
                ContactFragment.class.getSimpleName(), ContactFragment.class, null);
        mDiscoveryFragment = (DiscoveryFragment) addTab(R.string.discovery_tab_nearby,
                DiscoveryFragment.class.getSimpleName(), DiscoveryFragment.class, null);

        mTabHost.setOnTabChangedListener(new XMTabHost.XMOnTabChangedListener() {
            @Override
            public void onTabChanged(int index) {
                mTabHost.getTabWidget().setFocusable(false);
                mTabHost.getTabWidget().setFocusableInTouchMode(false);
            }
        });
        // The conversation tab is the one shown first.
        mTabHost.setCurrentTab(TAB_INDEX_CONVERATION);

        // The dimension resource is converted to pixels and truncated to int before being used as
        // the avatar's width and height.
        bindMeAvatar(mTabHost.getTitleLeftIv(), (int) getResources().getDimension(R.dimen.avatar_width_big_c));

        return contentView;
    }

    /**
     * With a non-empty avatar URL for the current user, loads the middle-size variant through
     * Fresco, center-cropped, with a loading placeholder and a round filter padded by 1 dp; the
     * raw URL is the second HttpImage argument. Otherwise the default bitmap is set directly. Also
     * called when the buddy cache reports a change to the user's own entry.
     */
    private void bindMeAvatar(MLDraweeView headerAvatarIv, int headerAvatarSize) {
        if (UserBuddyCache.getInstance().getMeBuddy() != null
                && !TextUtils.isEmpty(UserBuddyCache.getInstance().getMeBuddy().getAvatarUrl())) {
            String url = PhotoNameUtil.getMiddleAvatarUrl(UserBuddyCache.getInstance()
                    .getMeBuddy().getAvatarUrl());
            HttpImage hi = new HttpImage(url, UserBuddyCache.getInstance()
                    .getMeBuddy().getAvatarUrl());
            hi.width = headerAvatarSize;
            hi.height = headerAvatarSize;
            hi.loadingBitmap = AvatarBmpCache.getInstance().getLoadingBoylBmp(true);
            hi.filter = new RoundAvatarWithPaddingFilter(DisplayUtils.dip2px(1), headerAvatarSize);
            FrescoImageWorker.loadImage(hi, headerAvatarIv, ScalingUtils.ScaleType.CENTER_CROP);
        } else {
            headerAvatarIv.setImageBitmap(AvatarBmpCache.getInstance().getDefaultBoyBmp(true));
        }
    }

    /**
     * Inflates one tab view, sizes its label from the current font setting, records the label in
     * mTabTvList and returns the fragment the tab host creates for pageClass.
     */
    protected Fragment addTab(int resName, String tag, Class<?> pageClass, Bundle extras) {

        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.main_tab_activity_tab, null);
        // Refreshes the cached font-size setting before it is read as an index.
        TextSizeUtils.initCurrentTextSizeFromSp(getActivity());
        TextView tv = (TextView) view.findViewById(R.id.btn_text);
        tv.setText(resName);
        // A negative font index is clamped to 0, e.g. -1 reads sMainTabTextSize[0]; the size is
        // applied in pixels.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.sMainTabTextSize[TextSizeUtils
                .sCurrentFontSize < 0 ? 0 : TextSizeUtils.sCurrentFontSize]);
        mTabTvList.add(tv);

        return mTabHost.addTab(view, pageClass, extras);
    }

    /**
     * Right title icon opens global search. Left icon (the avatar) clears the red-dot preference,
     * hides the dot, then opens the profile screen; with the preference false, updateLeftAlert
     * keeps the dot hidden.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_title_right_iv:
                startActivity(new Intent(getActivity(), GlobalSearchActivity.class));
                break;
            case R.id.tab_title_left_iv:
                MLPreferenceUtils.setSettingBoolean(getActivity(),
                        "pref_key_show_red_me", false);
                mTabHost.setTitleLeftAlertVisibility(false);
                startActivity(new Intent(getActivity(), MeActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void handleMessage(Message msg) {
    }

    /**
     * Reads getActivity() without a null check, so it expects the fragment to still be attached
     * when called.
     */
    @Override
    public boolean isValid() {
        return !getActivity().isFinishing();
    }

    /**
     * Clears the static reference and unregisters from EventBus, balancing what onCreate set up.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        sInstance = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Always returns true, so the activity never handles back itself. On the conversation tab in
     * batch mode, the press only leaves batch mode. Otherwise the top back-stack entry's name is
     * used to find a fragment that takes the key; if none does, a press within 2000 ms of the last
     * one sends the task to the background, else a hint toast is shown. With an empty back stack
     * neither branch runs, but the timestamp and rouse data below are still recorded.
     */
    @Override
    public boolean onBackKeyPressed() {
        MyLog.v("MainTabFragment onBackKeyPressed");
        if (mTabHost.getCurrentTab() == MainTabFragment.TAB_INDEX_CONVERATION
                && mConversationFragment != null
                && mConversationFragment.isBatchMode()) {
            mConversationFragment.exitBatchMode();
        } else {
            FragmentManager fm = getFragmentManager();
            if (fm.getBackStackEntryCount() > 0) {
                // Only the newest entry is checked, and only when the entry was added with a
                // non-empty name that serves as the fragment tag.
                String fName = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName();
                if (!TextUtils.isEmpty(fName)) {
                    Fragment fragment = fm.findFragmentByTag(fName);
                    MyLog.v("fragment name=" + fName + ", fragment=" + fragment);
                    // Excludes this fragment so the call cannot recurse into itself.
                    if (fragment != null && fragment != this && fragment instanceof FragmentKeyEventListener) {
                        ((FragmentKeyEventListener) fragment).onBackKeyPressed();
                    } else {
                        // Example: a press at t=10 000 followed by one at t=11 500 gives 1 500 < 2
                        // 000 and exits; the first press is compared with the initial 0 and always
                        // shows the toast.
                        if (System.currentTimeMillis() - mLastPressBackTime < BACK_KEY_PRESSED_INTERVAL) {
                            if (ComposeMessageActivity.getInstance() != null) {
                                ComposeMessageActivity.getInstance().finish();
                            }
                            // The open chat activity is finished first, then the task is moved
                            // back instead of finishing this activity, and the activity's static
                            // exit flag is set.
                            getActivity().moveTaskToBack(true);
                            XMMainTabActivity.sIsExit = true;
                        } else {
                            mLastPressBackTime = 0;
                            Toast.makeText(getActivity(), R.string.first_press_back_key_tip, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
            // Recorded after every press that did not just leave batch mode, so the next press
            // measures from here.
            mLastPressBackTime = System.currentTimeMillis();
            // When rouse jobs are enabled they are scheduled with the account UUID, and the back
            // time is stored per UUID; both are skipped when no account instance exists.
            boolean jobEnable = RouseJobUtil.isEnableRouseJob();
            if (jobEnable) {
                if (MLAccount.getInstance() != null) {
                    RouseJobUtil.performRouseJobs(getActivity(), MLAccount.getInstance()
                            .getUUID());
                }
            }
            if (MLAccount.getInstance() != null) {
                SpRouse.getInstance().putLastBackTime(MLAccount.getInstance().getUUID(), mLastPressBackTime);
            }
        }
        return true;
    }

    /**
     * Returns false so the home key is not consumed here.
     */
    @Override
    public boolean onHomeKeyPressed() {
        return false;
    }

    /**
     * Accepts only 0..TAB_INDEX_DISCOVERY inclusive; e.g. 3 or -1 leave the current tab unchanged.
     */
    public void changeCurrentTab(int tabIndex) {
        if (tabIndex >= 0 && tabIndex <= MainTabFragment.TAB_INDEX_DISCOVERY) {
            mTabHost.setCurrentTab(tabIndex);
        }
    }

    /**
     * Delegates with an empty search key and a zero locate time; like the overloads below it does
     * nothing unless target is positive.
     */
    public void showComposeMessageFragment(long target, int buddyType) {
        showComposeMessageFragment(target, buddyType, "", 0);
    }

    /**
     * Starts the chat screen, passing through whether the main tab should switch to conversations;
     * the four-argument overload below always passes false.
     */
    public void showComposeMessageFragment(long target, int buddyType, String searchKey, long locateMsgSentTime, boolean changeMainTabToConversation) {
        if (target > 0) {
            ComposeMessageActivity.start(getActivity(), target, buddyType, searchKey, locateMsgSentTime, changeMainTabToConversation);
        }
    }

    public void showComposeMessageFragment(long target, int buddyType, String searchKey, long locateMsgSentTime) {
        if (target > 0) {
            ComposeMessageActivity.start(getActivity(), target, buddyType, searchKey, locateMsgSentTime, false);
        }
    }

    public void hideComposeMessageFragment() {
    }

    /**
     * Updates one tab's badge. A positive count shows the number and hides the red dot; otherwise
     * the dot depends on hasAlert, and with considerForground it appears only when the tab is not
     * current. Example: newCount 120 shows the unread_num_more string, 99 shows "99"; newCount 0,
     * hasAlert true on the current tab with considerForground hides the dot.
     */
    public void showNewAlert(int index, boolean hasAlert, int newCount, boolean considerForground) {
        // Show the red dot if a tab is not active or newCount is greater than
        // 0
        View container = mTabHost.getTabView(index);
        View tabView = container.findViewById(R.id.alert_image);
        TextView countTv = (TextView)container.findViewById(R.id.new_count_tv);
        // INVISIBLE rather than GONE keeps the count view's space in the layout.
        countTv.setVisibility(newCount > 0 ? View.VISIBLE : View.INVISIBLE);
        // Font sizes 0 and 1 get the larger pixel size and the count background.
        if (TextSizeUtils.sCurrentFontSize == 0
                || TextSizeUtils.sCurrentFontSize == 1) {
            int size = getResources().getDimensionPixelSize(R.dimen.conversation_list_new_msg_big);
            countTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            countTv.setBackgroundResource(R.drawable.list_item_message_count);
        }
        if (newCount > 0) {
            tabView.setVisibility(View.GONE);
            countTv.setText(newCount > 99 ? getString(R.string.unread_num_more) : String.valueOf(newCount));
        } else if (hasAlert) {
            if (considerForground) {
                if (index != mTabHost.getCurrentTab()) {
                    tabView.setVisibility(View.VISIBLE);
                } else {
                    tabView.setVisibility(View.GONE);
                }
            } else {
                tabView.setVisibility(View.VISIBLE);
            }
        } else {
            tabView.setVisibility(View.GONE);
        }
    }

    private int mResumeTimes = 0;

    /**
     * Set when the guide or advertisement goes away while the tab screen is not in the foreground;
     * the next onResume clears it and starts matching after 10 ms.
     */
    private boolean mCheckMatchContactPhoneOnResume = false;

    @Override
    public void onResume() {
        super.onResume();
        mResumeTimes++;
        onResumeCheck();
        if (mCheckMatchContactPhoneOnResume) {
            mCheckMatchContactPhoneOnResume = false;
            asyncMatchContactPhone(10);
        }
    }

    /**
     * Removing before posting collapses rapid resumes into one run, e.g. resumes at t=0 and t=500
     * give a single run about 1 500 ms later.
     */
    private void onResumeCheck() {
        GlobalData.getGlobalAsyncHandlerThread().removeTask(mOnResumeCheckTask);
        GlobalData.getGlobalAsyncHandlerThread().postDelayed(mOnResumeCheckTask, 1000);
    }

    /**
     * Runs on the global async thread, so the steps it calls post any UI work back to the UI
     * handler.
     */
    private AyncSerializedTaskHandlerThread.AyncSerializedTask mOnResumeCheckTask = new AyncSerializedTaskHandlerThread.AyncSerializedTask() {
        @Override
        public void run() {
            updateLeftAlert();
            checkSdcardAndUpgrade();
            checkNewPromotion();
        }
    };

    /**
     * 检查SD卡空间是否过低并自动升级
     */
    private void checkSdcardAndUpgrade() {
        // The check runs a second after resume on another thread, so the activity may already be
        // gone or finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // 检查SD卡空间是否过低
        long lastCheckTime = PreferenceUtils.getSettingLong(getActivity(),
                "pref_key_last_time_check_sd_card_space", 0L);
        long now = System.currentTimeMillis();
        // Math.abs also triggers the check when the clock moved backwards. The interval is 2 days,
        // 172 800 000 ms, and the time is saved before the card is examined, so an unavailable or
        // busy card still waits for the next interval.
        if (Math.abs(now - lastCheckTime) > CHECK_SD_CARD_SPACE_TIME_INTERVAL) {
            PreferenceUtils.setSettingLong(getActivity(),
                    "pref_key_last_time_check_sd_card_space", now);

            if (!SDCardUtils.isSDCardUnavailable() && !SDCardUtils.isSDCardBusy()) {
                long availableBytes = SDCardUtils.getSDCardAvailableBytes();
                MyLog.w("SD Card Available Bytes =" + availableBytes);
                // MIN_SD_CARD_SPACE is 50 MiB, 52 428 800 bytes; any less shows the low-space
                // dialog.
                if (availableBytes < MIN_SD_CARD_SPACE) {
                    showNoDiskTip();
                }
            }
        }
        // 检查VersionCheckTask是否有待显示的升级对话框
        if (PreferenceUtils.hasKey(getActivity(),
                "pref_key_pending_show_upgrade_dialog")) {
            // A pending dialog takes priority over the mandatory one and its key is removed after
            // showing, so it appears once.
            XMChannelVersionChecker.getInstance().showUpgradeDialog(getActivity());
            PreferenceUtils.removePreference(getActivity(),
                    "pref_key_pending_show_upgrade_dialog");
        } else if (XMChannelVersionChecker.getInstance().isMandatoryUpgrade()) {
            XMChannelVersionChecker.getInstance().showMandatoryUpgradeDialog(getActivity());
        }
        // Also gives each resume a chance to start the automatic upgrade check, throttled to once
        // per 3 hours.
        tryCheckUpgradeAutomatically();
        // The startup image info download runs as a network task, separate from this serialized
        // task.
        AsyncTaskUtils.exeNetWorkTask(new Runnable() {

            @Override
            public void run() {
                StartupImageUtils.downloadStartupImageInfo(getActivity());
            }
        });
    }

    private void checkNewPromotion() {
        if (getActivity() != null && getActivity().isFinishing()) {
        }
    }

    /**
     * Posts to the UI handler because the caller runs on the async thread.
     */
    private void showNoDiskTip() {
        GlobalData.getGlobalUIHandler().post(new Runnable() {
            public void run() {
                new MyAlertDialog.Builder(getActivity())
                        .setTitle(R.string.auto_check_sd_card_space_dialog_title)
                        .setMessage(R.string.auto_check_sd_card_space_dialog_content)
                        .setPositiveButton(R.string.auto_check_sd_card_space_dialog_ok_btn,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                }).setNegativeButton(R.string.auto_check_sd_card_space_dialog_cancel_btn, null)
                        .create().show();
            }
        });
    }

    /**
     * 如果有新版本可提示升级或者关爱信度开关
     */
    private void updateLeftAlert() {
        // The dot is shown when the "show red me" preference is true and either the adopt tip
        // preference is on with the isXiaoIceOpen check true, or both upgrade tip preferences are
        // on. Example: red-me true, adopt tip false, both upgrade preferences true gives true. It
        // is computed off the UI thread and applied on it, and skipped if the tab host does not
        // exist yet.
        if (getActivity() != null) {
            boolean isShowMe = MLPreferenceUtils.getSettingBoolean(GlobalData.app(),
                    "pref_key_show_red_me", true);

            final boolean isLeftAlert = isShowMe
                    && ((MLPreferenceUtils.getSettingBoolean(getActivity(),
                    "pref_key_show_adopt_xiaoice_tip", true) && XiaoiceUtils.isXiaoIceOpen(getActivity()))
                    || (MLPreferenceUtils.getSettingBoolean(getActivity(),
                    "pref_key_show_upgrade_red_me_set", false) && MLPreferenceUtils
                    .getSettingBoolean(getActivity(),
                            "pref_key_show_upgrade_new_tip", false)));
            GlobalData.getGlobalUIHandler().post(new Runnable() {
                public void run() {
                    if (mTabHost != null) {
                        MyLog.v("updateLeftAlert isLeftAlert=" + isLeftAlert);
                        mTabHost.setTitleLeftAlertVisibility(isLeftAlert);
                    }
                }
            });
        }
    }

    /**
     * 2 000 ms window for the double back press.
     */
    private static final int BACK_KEY_PRESSED_INTERVAL = 2 * 1000;

    /**
     * 3 hours, 10 800 000 ms, between automatic upgrade checks.
     */
    private static final long AUTO_CHECK_UPGRADE_TIME_INTERVAL = 3 * 60 * 60 * 1000L;

    /**
     * Starts an automatic check only when more than 3 hours separate now from the stored last
     * check time in either direction; a missing time defaults to 0 and triggers a check. Called
     * from onCreate and every resume check.
     */
    private void tryCheckUpgradeAutomatically() {
        long lastCheckTime = PreferenceUtils.getSettingLong(getActivity(),
                "pref_last_version_check_time", 0L);
        if (Math.abs(System.currentTimeMillis() - lastCheckTime) > AUTO_CHECK_UPGRADE_TIME_INTERVAL) {
            checkUpgrade(false);
        }
    }

    /**
     * An unfinished earlier task is cancelled with interruption before a new one starts, so at
     * most one task started by this fragment is active; manual marks whether the user asked for
     * the check.
     */
    private void checkUpgrade(boolean manual) {
        MyLog.w("CheckUpgrade " + (manual ? "checking upgrade manually" : "checking upgrade automatically"));
        if (mVersionCheckTask != null && mVersionCheckTask.getStatus() != AsyncTask.Status.FINISHED) {
            mVersionCheckTask.cancel(true);
        }
        mVersionCheckTask = new VersionCheckTask(getActivity());
        mVersionCheckTask.setManualCheck(manual);
        AsyncTaskUtils.exeNetWorkTask(mVersionCheckTask);
    }

    /**
     * Conversations shows all five items, other tabs the four-item array. The handler matches on
     * text, not position, because `which` indexes the shown array: on the contacts tab which=0 is
     * "send report", which matches mAllOptionMenuItems[1].
     */
    public void showOptionMenuDialog() {
        new MyAlertDialog.Builder(getActivity())
                .setItems(
                        (mTabHost.getCurrentTab() == MainTabFragment.TAB_INDEX_CONVERATION ? mAllOptionMenuItems
                                : mPartOptionMenuItems), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (((MyAlertDialog) dialog).getItemTexts()[which].toString()
                                .equalsIgnoreCase(mAllOptionMenuItems[0])) {
                            MiliaoStatistic.recordAction(20150034);
                            if (mConversationFragment != null
                                    && mConversationFragment.getAdapter() != null) {
                                // Passes the adapter's unread map so the conversation list can
                                // clear the unread marks; skipped if the fragment or adapter is
                                // missing.
                                mConversationFragment.onClickClearUnread(true,
                                        mConversationFragment.getAdapter().getUnreadHashMap());
                            }

                        } else if (((MyAlertDialog) dialog).getItemTexts()[which].toString()
                                .equalsIgnoreCase(mAllOptionMenuItems[1])) {
                            MiliaoStatistic.recordAction(getActivity(), 2922);
                            startActivity(new Intent(getActivity(), FeedBackActivity.class));
                        } else if (((MyAlertDialog) dialog).getItemTexts()[which].toString()
                                .equalsIgnoreCase(mAllOptionMenuItems[2])) {
                            MiliaoStatistic.recordAction(getActivity(), 2923);
                            startActivity(new Intent(getActivity(), SettingsActivity.class));
                        } else if (((MyAlertDialog) dialog).getItemTexts()[which].toString()
                                .equalsIgnoreCase(mAllOptionMenuItems[3])) {
                            MiliaoStatistic.recordAction(20150096);
                            checkUpgrade(true);
                        } else if (((MyAlertDialog) dialog).getItemTexts()[which].toString()
                                .equalsIgnoreCase(mAllOptionMenuItems[4])) {
                            MiliaoStatistic.recordAction(20150036);
                            // In a Chinese locale quitting goes through a confirmation dialog with
                            // the log-off option; otherwise it quits at once with the stored
                            // setting.
                            if (CommonUtils.isChineseLocale()) {
                                showQuitDialog();
                            } else {
                                quit();
                            }
                        }
                    }
                }).show();
    }

    /**
     * The single checkbox starts from "pref_quit_logoff" (default true here). Its state lives in a
     * one-element final array so the anonymous listeners can change it; the preference is written
     * only on OK, so cancel leaves it unchanged.
     */
    private void showQuitDialog() {
        final String[] itemTexts = new String[]{
                getString(R.string.one_day_no_more_message)
        };
        final boolean[] defaultChecked = new boolean[]{MLPreferenceUtils.getSettingBoolean(getActivity(), "pref_quit_logoff", true)};
        final boolean[] selected = new boolean[]{defaultChecked[0]};
        new MyAlertDialog.Builder(getActivity())
                .setPositiveButton(R.string.ok_button,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                MLPreferenceUtils.setSettingBoolean(
                                        getActivity(),
                                        "pref_quit_logoff",
                                        selected[0]);
                                if (selected[0]) {
                                    MiliaoStatistic.recordAction(11219);
                                } else {
                                    MiliaoStatistic.recordAction(11218);
                                }
                                quit();
                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                .setTitle(R.string.app_name)
                .setMultiChoiceItems(itemTexts, defaultChecked, new DialogInterface.OnMultiChoiceClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which,
                                        boolean isChecked) {
                        // which is always 0 since the dialog has one item.
                        selected[which] = isChecked;
                    }

                }).show();
    }

    /**
     * When "pref_quit_logoff" is true the user is logged off via a LogOffEvent and the process
     * keeps running; otherwise all app processes are killed. This read defaults to false, so an
     * unset key takes the kill path. Music stops in both cases.
     */
    private void quit() {
        if (PreferenceUtils.getSettingBoolean(getActivity(),
                "pref_quit_logoff", false)) {
            MyLog.v("log off from the menu manually");
            if (CommonUtils.isChineseLocale()) {
                MLPreferenceUtils.setIsLogOff(getActivity(), true);
                // In a Chinese locale a time one day ahead (now plus 86 400 000 ms) is stored as
                // the quit time before posting the event.
                long timeAfterOneDay = System.currentTimeMillis() + 24 * 60 * 60 * 1000;
                PreferenceUtils.setSettingLong(getActivity(),
                        "pref_quit_miliao_time", timeAfterOneDay);
                EventBus.getDefault().post(new SettingsActivity.LogOffEvent(MiLinkClientAdapter.class.getName(), false));
            } else {
                MLPreferenceUtils.setIsLogOff(
                        getActivity(), true);
                EventBus.getDefault().post(new SettingsActivity.LogOffEvent(MiLinkClientAdapter.class.getName(), false));
            }
        } else {
            XMMainTabActivity.killAllMiLiaoProcess(GlobalData.app(), false);
        }
        MusicEngine.getInstance().stopMusic();
    }

    /**
     * On an IO thread, reads and clears the log-off flag; if it was set and the link is not logged
     * in, the link is initialized again, so a session logged off by quit resumes the next time
     * this fragment is created.
     */
    private void asyncSetLogOffStatus() {
        Runnable runnable = new Runnable() {
            public void run() {
                boolean isLogOff = MLPreferenceUtils.getIsLogOff(getActivity());
                MLPreferenceUtils.setIsLogOff(getActivity(), false);
                if (isLogOff && !MiLinkStatusObserver.getInstance().isLogin()) {
                    MiLinkClientAdapter.getInstance().initMiLink(false);
                }
            }
        };
        AsyncTaskUtils.exeIOTask(runnable);
    }

    /**
     * Opens the option menu only while one of the three tab fragments is visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MenuTouchEvent event) {
        if (event != null) {
            if (mConversationFragment != null && mConversationFragment.isVisible()) {
                showOptionMenuDialog();
            } else if (mContactFragment != null && mContactFragment.isVisible()) {
                showOptionMenuDialog();
            } else if (mDiscoveryFragment != null && mDiscoveryFragment.isVisible()) {
                showOptionMenuDialog();
            }
        }
    }

    /**
     * If the novice guide has not been shown it is added over the activity root and matching waits
     * for its removal event. Otherwise matching starts at once when no advertisement is shown;
     * with one, it waits for the advertisement removal event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(XMMainTabActivity.StartShowMainTabFragmentEvent event) {
        if (event != null) {
            if (!NoviceGuideFragment.noviceGuideHasShown()) {
                FragmentNaviUtils.addFragment(getActivity(), R.id.main_tab_activity_root, NoviceGuideFragment.class, null, false, false, true);
            } else if (!event.isShowAdvertise()) {
                asyncMatchContactPhone(0);
            }
        }
    }

    /**
     * Handles only buddyType 0. Rebinds the title avatar when any change pair other than type 3
     * lists the user's own UUID, and returns after the first match so it binds once per event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonBuddyCache.BuddyCacheChangeEvent event) {
        if (event != null) {
            int buddyType = event.getBuddyType();
            if (buddyType == 0 && event.getChangedList() != null) {
                ArrayList<Pair<Integer, ArrayList<Long>>> changedList = event.getChangedList();
                for (Pair<Integer, ArrayList<Long>> pair : changedList) {
                    Integer type = pair.first;
                    if (type.intValue() != 3 && pair.second != null
                            && MLAccount.getInstance() != null && pair.second.contains(MLAccount.getInstance().getUUIDAsLong())) {
                        bindMeAvatar(mTabHost.getTitleLeftIv(), (int) getResources().getDimension(R.dimen.avatar_width_big_c));
                        return;
                    }
                }
            }
        }
    }

    /**
     * Matching starts after 10 ms if the tab screen is in the foreground; otherwise it is deferred
     * to the next onResume through the flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdvertisementFragment.RemoveAdvertisementFragmentEvent event) {
        if (event != null) {
            if (XMMainTabActivity.isTabForground()) {
                asyncMatchContactPhone(10);
            } else {
                mCheckMatchContactPhoneOnResume = true;
            }
        }
    }

    /**
     * Same handling as the advertisement removal: match now if in the foreground, otherwise on the
     * next resume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NoviceGuideFragment.RemoveNoviceGuideFragmentEvent event) {
        if (event != null) {
            if (XMMainTabActivity.isTabForground()) {
                asyncMatchContactPhone(10);
            } else {
                mCheckMatchContactPhoneOnResume = true;
            }
        }
    }

    /**
     * Re-reads the font setting and reapplies the pixel size to every label recorded by addTab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChangeFontSizeEvent event) {
        if (event != null) {
            for (TextView tv : mTabTvList) {
                TextSizeUtils.initCurrentTextSizeFromSp(GlobalData.app());
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.sMainTabTextSize[TextSizeUtils.sCurrentFontSize]);
            }
        }
    }

    /**
     * Runs after delayTime ms on the global async thread. The per-account key
     * ("pref_match_all_contacts" plus UUID, default true) shows the match dialog on the UI thread;
     * otherwise the global key (default true) matches contact phones directly. Nothing happens
     * without an account instance.
     */
    private void asyncMatchContactPhone(long delayTime) {
        GlobalData.getGlobalAsyncHandlerThread().postDelayed(new AyncSerializedTaskHandlerThread.AyncSerializedTask() {
            @Override
            public void run() {
                if (MLAccount.getInstance() != null) {
                    final String uuid = MLAccount.getInstance().getUUID();
                    if (PreferenceUtils.getSettingBoolean(GlobalData.app(),
                            "pref_match_all_contacts" + uuid, true)) {
                        GlobalData.getGlobalUIHandler().post(
                                new Runnable() {
                                    public void run() {
                                        // 匹配联系人
                                        MLCommonUtils.showMatchContactDialog(getActivity(), uuid);
                                    }
                                });
                    } else if (PreferenceUtils.getSettingBoolean(GlobalData.app(),
                            "pref_match_all_contacts", true)) {
                        NewFriendUtil.matchContactPhones();
                    }
                }
            }
        }, delayTime);
    }

    /**
     * Empty marker event that asks for the option menu.
     */
    public static class MenuTouchEvent {
    }

    /**
     * Posted once from onCreate with a 60 s delay; loads advertisement data from the server
     * through the application context.
     */
    private AyncSerializedTaskHandlerThread.AyncSerializedTask mAdvertisementCheckTask = new AyncSerializedTaskHandlerThread.AyncSerializedTask() {
        @Override
        public void run() {
            AdvertisementImageUtils.loadAdvertiseFromServer(GlobalData.app());
        }
    };
}
