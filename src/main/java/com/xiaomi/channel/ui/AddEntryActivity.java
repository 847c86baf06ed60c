/*
 * Screen listing the ways to find contacts. One shared click listener dispatches each row by its
 * view id. The phone contacts, weibo and RE rows show a state, which onResume reads from a
 * preference and from the user's external ids and draws through updateTab. The same redraws are
 * posted to a main-thread handler by observers that initialize registers and onDestroy removes.
 * Tapping an unbound row starts enabling or binding instead of opening its list.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.barcodescanner.CaptureActivity;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.caches.BuddyCache.BuddyDataChangeListener;
import com.xiaomi.channel.contacts.EnabledPhoneActivity;
import com.xiaomi.channel.contacts.PhoneContactsActivity;
import com.xiaomi.channel.search.activity.SearchFriendActivity;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.ui.muc.SearchMucPopUpActivity;
import com.base.preference.MLPreferenceUtils;
import com.base.preference.MLPreferenceUtils.PrefObserver;
import com.xiaomi.channel.util.MiliaoStatistic;

/**
 * 添加好友Activity
 * 包含以下方式添加好友： 搜索好友、搜索群、扫一扫、订阅号、手机通讯录、新浪微博、RE
 */
public class AddEntryActivity extends Activity {

    private static final int REQUEST_CODE_PHONE = 100;
    private static final int REQUEST_CODE_SNS = 101;

    /**
     * 自定义标题栏
     */
    private XMTitleBar2 titleBar;

    /**
     * 添加好友item
     */
    private ContactTabItem friendsTab;
    /**
     * 添加群item
     */
    private ContactTabItem mucTab;
    /**
     * 扫一扫item
     */
    private ContactTabItem scanTab;
    /**
     * 订阅号item
     */
    private ContactTabItem subscriptionTab;
    /**
     * 手机通讯录item
     */
    ContactTabItem phoneContactsTab;
    /**
     * 新浪微博item
     */
    ContactTabItem weiboTab;
    /**
     * RE item
     */
    ContactTabItem reTab;

    /**
     * One instance serves all seven rows; it is created in initialize before setupListeners and
     * updateTab attach it.
     */
    private View.OnClickListener itemClickListener;

    /**
     * Both observers are kept in fields so onDestroy can remove the same instances that initialize
     * added.
     */
    private MLPreferenceUtils.PrefObserver prefObserver;

    private BuddyCache.BuddyDataChangeListener buddyChangeListener;

    BuddyEntry currentBuddy;
    /**
     * These flags decide what a tap does; onResume sets them, and so do the observers posted to
     * handler.
     */
    private boolean matchContacts;
    private boolean weiboBound;
    private boolean reBound;
    /**
     * Created last in initialize, on the main looper; every observer update runs through it.
     */
    Handler handler;

    /**
     * Sets the icon and re-attaches itemClickListener. A recommended row (true) gets the recommend
     * text in blue and then has its status hidden; otherwise the default text shows in gray. For a
     * bound weibo account, for example, recommend is true and no status text is visible. The last
     * setVisibility call decides the final visibility.
     */
    final void updateTab(ContactTabItem tab, int icon, boolean recommend) {
        tab.getIconView().setImageResource(icon);
        tab.setOnClickListener(itemClickListener);
        tab.getStatusView().setVisibility(View.VISIBLE);
        tab.getStatusView().setText(recommend ? R.string.setting_tab_item_recommend : R.string.setting_tab_item_default);
        int textColor = recommend ? R.color.v5_text_color_blue : R.color.v5_text_color_gray_dark;
        tab.getStatusView().setTextColor(getResources().getColor(textColor));
        tab.getStatusView().setVisibility(recommend ? View.GONE : View.VISIBLE);
    }

    /**
     * Only four rows get the listener here; the phone contacts, weibo and RE rows get it when
     * onResume calls updateTab.
     */
    private void setupListeners() {
        titleBar.setTitle(R.string.title_add_friends);
        titleBar.setBackBtnOnClickListener(new AddEntryTitleBackListener(this));
        friendsTab.setOnClickListener(itemClickListener);
        mucTab.setOnClickListener(itemClickListener);
        scanTab.setOnClickListener(itemClickListener);
        subscriptionTab.setOnClickListener(itemClickListener);
    }

    private void findViews() {
        titleBar = (XMTitleBar2) findViewById(R.id.title_bar_2);
        friendsTab = (ContactTabItem) findViewById(R.id.friends_tab_item);
        mucTab = (ContactTabItem) findViewById(R.id.muc_tab_item);
        scanTab = (ContactTabItem) findViewById(R.id.capture_tab_item);
        subscriptionTab = (ContactTabItem) findViewById(R.id.subscription_tab_item);
        phoneContactsTab = (ContactTabItem) findViewById(R.id.phone_contacts_tab_item);
        weiboTab = (ContactTabItem) findViewById(R.id.weibo_tab_item);
        reTab = (ContactTabItem) findViewById(R.id.re_tab_item);
    }

    private void initialize() {
        // Views are looked up first, because the listeners and observers created next work on
        // them.
        findViews();
        currentBuddy = BuddyCache.getMyBuddyEntry(this);
        itemClickListener = new AddEntryItemClickListener(this);
        prefObserver = new AddEntryPrefObserver(this);
        MLPreferenceUtils.addPrefObserver(prefObserver);
        buddyChangeListener = new AddEntryBuddyChangeListener(this);
        BuddyCache.addBuddyDataChangeListener(buddyChangeListener);
        handler = new AddEntryHandler(this);
    }

    /**
     * 跳转搜索好友界面
     */
    final void openSearchFriend() {
        startActivity(new Intent(this, SearchFriendActivity.class));
        // Each open* method logs its own action code after starting the screen.
        MiliaoStatistic.recordAction(11032);
    }

    /**
     * 跳转搜索群界面
     */
    final void openSearchMuc() {
        startActivity(new Intent(this, SearchMucPopUpActivity.class));
        MiliaoStatistic.recordAction(11033);
    }

    /**
     * 跳转二维码扫描界面
     */
    final void openCapture() {
        startActivity(new Intent(this, CaptureActivity.class));
        MiliaoStatistic.recordAction(11034);
    }

    /**
     * 跳转订阅号列表界面
     */
    final void openSubscriptions() {
        startActivity(new Intent(this, SubscriptionListActivity.class));
        MiliaoStatistic.recordAction(11035);
    }

    /**
     * 当手机通讯录页面点击时
     */
    final void onMatchContactsClick() {
        // When contact matching is already on, the list opens directly. Otherwise
        // EnabledPhoneActivity runs first, and its RESULT_OK opens the list through
        // onActivityResult. The action is logged in both cases.
        if (matchContacts) {
            openPhoneContacts();
        } else {
            startActivityForResult(new Intent(this, EnabledPhoneActivity.class), EnabledPhoneActivity.REQUEST_CODE);
        }
        MiliaoStatistic.recordAction(11036);
    }

    /**
     * 当绑定新浪微博页面点击时
     */
    final void onWeiboClick() {
        // A bound account goes straight to inviting; otherwise binding starts, and
        // AddEntryWeiboBindCallback marks the row bound when it finishes.
        if (weiboBound) {
            inviteWeiboFriends();
        } else {
            com.xiaomi.channel.sns.SnsBindHelper.bindWeibo(this, new AddEntryWeiboBindCallback(this));
        }
        MiliaoStatistic.recordAction(11037);
    }

    /**
     * 当绑定RE页面点击时
     */
    final void onReClick() {
        // The bound state for RE is read again in onResume and on buddy cache changes; this tap
        // only starts the authorization.
        if (reBound) {
            inviteReFriends();
        } else {
            ChannelApplication.getSnsAuth().doAuth(this, "RE");
        }
        MiliaoStatistic.recordAction(11038);
    }

    /**
     * 好友邀请页面
     */
    final void inviteWeiboFriends() {
        Intent intent = new Intent(this, InviteSnsFriendListActivity.class);
        // SNS_TYPE selects which network's friends the invite list shows.
        intent.putExtra("SNS_TYPE", "SINA_WEIBO");
        startActivity(intent);
    }

    /**
     * 通讯录页面
     */
    public void openPhoneContacts() {
        startActivity(new Intent(this, PhoneContactsActivity.class));
        MiliaoStatistic.recordAction(2396);
    }

    /**
     * invite re
     */
    public void inviteReFriends() {
        Intent intent = new Intent(this, InviteSnsFriendListActivity.class);
        intent.putExtra("SNS_TYPE", "RE");
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is handed to SinaAuthorize first, whatever its request code.
        com.xiaomi.channel.sns.SinaAuthorize.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only a successful EnabledPhoneActivity result is handled here, and it opens the
            // contacts list.
            if (requestCode == EnabledPhoneActivity.REQUEST_CODE) {
                openPhoneContacts();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_entry_layout);
        // initialize must come before setupListeners, which uses the views and itemClickListener
        // it sets up.
        initialize();
        setupListeners();
    }

    /**
     * 当activity退出销毁时
     */
    @Override
    protected void onDestroy() {
        // Removed so that the preference and buddy cache notifiers stop calling into this
        // destroyed screen.
        MLPreferenceUtils.removePrefObserver(prefObserver);
        BuddyCache.removeBuddyDataChangeListener(buddyChangeListener);
        super.onDestroy();
    }

    /**
     * 当activityw显示时
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Read again each time the screen shows, so changes made on screens opened from here are
        // reflected.
        currentBuddy = BuddyCache.getMyBuddyEntry(this);
        matchContacts = MLPreferenceUtils.getBoolean(this, "pref_match_contacts", false);
        int phoneContactsIcon = matchContacts ? R.drawable.v5_setting_match_contacts_green : R.drawable.v5_setting_match_contacts_normal;
        updateTab(phoneContactsTab, phoneContactsIcon, matchContacts);
        // A row counts as bound when the user's external id settings contain that network's id.
        weiboBound = currentBuddy.getExternalIdSettings().containsExternalId("SINA_WEIBO");
        int weiboIcon = weiboBound ? R.drawable.v5_setting_invite_weibo_white : R.drawable.v5_setting_invite_weibo;
        updateTab(weiboTab, weiboIcon, weiboBound);
        reBound = currentBuddy.getExternalIdSettings().containsExternalId("RE");
        int reIcon = reBound ? R.drawable.v5_setting_invite_re : R.drawable.v5_setting_invite_re_normal;
        updateTab(reTab, reIcon, reBound);
    }

    /** The screen's handler, on the main thread; the observers below post their updates to it. */
    static class AddEntryHandler extends Handler {
        private final AddEntryActivity activity;

        AddEntryHandler(AddEntryActivity activity) {
            super(android.os.Looper.getMainLooper());
            this.activity = activity;
        }
    }

    /**
     * A change of "pref_match_contacts" (which can come from another screen or thread) redraws the
     * phone contacts row on the main thread, the same way onResume does.
     */
    static class AddEntryPrefObserver implements MLPreferenceUtils.PrefObserver {
        private final AddEntryActivity activity;

        AddEntryPrefObserver(AddEntryActivity activity) {
            this.activity = activity;
        }

        @Override
        public void notifyPrefChange(String key, Object value) {
            // Other preference keys are ignored.
            if (!"pref_match_contacts".equals(key)) {
                return;
            }
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    // The stored preference is read again rather than taking the value argument.
                    activity.matchContacts = MLPreferenceUtils.getBoolean(activity, "pref_match_contacts", false);
                    int phoneContactsIcon = activity.matchContacts ? R.drawable.v5_setting_match_contacts_green : R.drawable.v5_setting_match_contacts_normal;
                    activity.updateTab(activity.phoneContactsTab, phoneContactsIcon, activity.matchContacts);
                }
            });
        }
    }

    /**
     * A change in the buddy cache (such as the user's own entry after a binding) reads the user's
     * entry and the weibo and RE bound states again on the main thread, as onResume does.
     */
    static class AddEntryBuddyChangeListener implements BuddyCache.BuddyDataChangeListener {
        private final AddEntryActivity activity;

        AddEntryBuddyChangeListener(AddEntryActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onBuddyDataChanged(int change, java.util.HashSet<String> changedBuddyList) {
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    activity.currentBuddy = BuddyCache.getMyBuddyEntry(activity);
                    // Without the user's entry the update stops, and the previous flags and rows
                    // stay as they were.
                    if (activity.currentBuddy == null) {
                        return;
                    }
                    activity.weiboBound = activity.currentBuddy.getExternalIdSettings().containsExternalId("SINA_WEIBO");
                    int weiboIcon = activity.weiboBound ? R.drawable.v5_setting_invite_weibo_white : R.drawable.v5_setting_invite_weibo;
                    activity.updateTab(activity.weiboTab, weiboIcon, activity.weiboBound);
                    activity.reBound = activity.currentBuddy.getExternalIdSettings().containsExternalId("RE");
                    int reIcon = activity.reBound ? R.drawable.v5_setting_invite_re : R.drawable.v5_setting_invite_re_normal;
                    activity.updateTab(activity.reTab, reIcon, activity.reBound);
                }
            });
        }
    }

    /** The title bar's back button closes the screen. */
    static class AddEntryTitleBackListener implements View.OnClickListener {
        private final AddEntryActivity activity;

        AddEntryTitleBackListener(AddEntryActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    /** One listener for the entry rows: each row's id runs the screen's own action for it. */
    static class AddEntryItemClickListener implements View.OnClickListener {
        private final AddEntryActivity activity;

        AddEntryItemClickListener(AddEntryActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Ids other than the seven rows are ignored.
            if (id == R.id.friends_tab_item) {
                activity.openSearchFriend();
            } else if (id == R.id.muc_tab_item) {
                activity.openSearchMuc();
            } else if (id == R.id.capture_tab_item) {
                activity.openCapture();
            } else if (id == R.id.subscription_tab_item) {
                activity.openSubscriptions();
            } else if (id == R.id.phone_contacts_tab_item) {
                activity.onMatchContactsClick();
            } else if (id == R.id.weibo_tab_item) {
                activity.onWeiboClick();
            } else if (id == R.id.re_tab_item) {
                activity.onReClick();
            }
        }
    }

    /**
     * Hears the end of the weibo binding started from the weibo tab. The bind task calls it from
     * its background thread, so the weibo tab is shown as bound on the main thread, as
     * AddEntryBuddyChangeListener does.
     */
    static class AddEntryWeiboBindCallback extends com.xiaomi.channel.account.sns.Sns.SnsListener {
        private final AddEntryActivity activity;

        AddEntryWeiboBindCallback(AddEntryActivity activity) {
            this.activity = activity;
        }

        @Override
        protected void onSnsBinded(String snsType, String snsId) {
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    // The bound state is set directly rather than read back from the buddy cache.
                    activity.weiboBound = true;
                    activity.updateTab(activity.weiboTab, R.drawable.v5_setting_invite_weibo_white, activity.weiboBound);
                }
            });
        }
    }
}
