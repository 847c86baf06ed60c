package com.xiaomi.channel.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.base.activity.BaseActivity;
import com.base.event.AccountHelper;
import com.evteria.live.common.event.QRResultEvent;
import com.evteria.live.communication.chatthread.common.ui.list.ChatThreadListFragment;
import com.evteria.live.communication.clipboard.QRCodeProcessor;
import com.evteria.live.communication.share.ShareObject;
import com.evteria.live.main.R;
import com.mi.live.data.account.UserAccountManager;
import com.xiaomi.channel.barcode.view.activity.CaptureActivity;
import com.xiaomi.channel.main.hotfix.HotFixPresenter;
import com.xiaomi.channel.main.myinfo.MyInfoFragment;
import com.xiaomi.channel.mitalkchannel.HomePageFragment;
import com.xiaomi.channel.scheme.MiTalkSchemeActivity;
import com.xiaomi.channel.share.ShareHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main screen: three tabs (chats, feeds, me) over a tab bar; each tab's page is made the first time
 * the tab is shown. Without a signed-in account it opens the sign-in screen over itself.
 */
public class MiTalkMainActivity extends BaseActivity implements View.OnClickListener {

    public static final int INDEX_FIRST = 0;
    public static final int INDEX_SECOND = 1;
    public static final int INDEX_THIRD = 2;

    private static final String EXTRA_POS = "extra_pos";

    private static final String[] TAB_FRAGMENTS = {
            ChatThreadListFragment.class.getName(),
            HomePageFragment.class.getName(),
            MyInfoFragment.class.getName(),
    };

    public static boolean sIsAlive = false;
    public static MiTalkMainActivity INSTANCE;

    private final View[] mTabViews = new View[TAB_FRAGMENTS.length];
    private View mUnreadBroadcastDot;
    private int mCurrentIndex = -1;
    private QRCodeProcessor mQRCodeProcessor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mitalk_main);
        sIsAlive = true;
        INSTANCE = this;
        mQRCodeProcessor = new QRCodeProcessor(this);
        mTabViews[INDEX_FIRST] = findViewById(R.id.main_tab_chats);
        mTabViews[INDEX_SECOND] = findViewById(R.id.main_tab_feeds);
        mTabViews[INDEX_THIRD] = findViewById(R.id.main_tab_me);
        for (View tab : mTabViews) {
            tab.setOnClickListener(this);
        }
        mUnreadBroadcastDot = findViewById(R.id.main_tab_me_dot);
        selectTab(getIntent().getIntExtra(EXTRA_POS, INDEX_FIRST));
        if (!UserAccountManager.getInstance().hasAccount()) {
            LoginActivity.openActivity(this, LoginActivity.FROM_MAIN_ACTIVITY);
        } else {
            // the hot-fix check: addPresent joins it after this first onStart, so it starts here (once: hasChecked)
            HotFixPresenter hotFix = new HotFixPresenter();
            addPresent(hotFix);
            hotFix.start();
            openHandedOverEntry(getIntent());
        }
    }

    /**
     * Opens what an outside entry handed over while this screen was not running: a deep link
     * (MiTalkSchemeActivity) or content shared in (ShareHelper.openMiLiaoShareActivity).
     */
    private void openHandedOverEntry(Intent intent) {
        Uri link = intent.getData();
        if (link != null && intent.getBooleanExtra(MiTalkSchemeActivity.EXTRA_KEY_NEED_OPEN_SCHEME, false)) {
            intent.removeExtra(MiTalkSchemeActivity.EXTRA_KEY_NEED_OPEN_SCHEME);
            MiTalkSchemeActivity.openActivity(this, link);
        }
        ShareObject shared = intent.getParcelableExtra("ShareObject");
        if (shared != null) {
            intent.removeExtra("ShareObject");
            ShareHelper.shareFromMainActCallback(this, shared);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.hasExtra(EXTRA_POS)) {
            selectTab(intent.getIntExtra(EXTRA_POS, INDEX_FIRST));
        }
        if (UserAccountManager.getInstance().hasAccount()) {
            openHandedOverEntry(intent);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < mTabViews.length; i++) {
            if (mTabViews[i] == v) {
                selectTab(i);
                return;
            }
        }
    }

    /**
     * Shows the tab's page, creating it the first time; the other pages are hidden, not removed.
     */
    private void selectTab(int index) {
        if (index < INDEX_FIRST || index > INDEX_THIRD || index == mCurrentIndex) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < TAB_FRAGMENTS.length; i++) {
            Fragment fragment = fm.findFragmentByTag(TAB_FRAGMENTS[i]);
            if (i == index) {
                if (fragment == null) {
                    ft.add(R.id.main_fragment_container, createTabFragment(i), TAB_FRAGMENTS[i]);
                } else {
                    ft.show(fragment);
                }
            } else if (fragment != null) {
                ft.hide(fragment);
            }
            mTabViews[i].setSelected(i == index);
        }
        ft.commitAllowingStateLoss();
        mCurrentIndex = index;
    }

    private Fragment createTabFragment(int index) {
        return Fragment.instantiate(this, TAB_FRAGMENTS[index]);
    }

    /**
     * The chats tab's "scan" (SearchMainBar) starts the scanner from this screen with request 10001.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001) {
            mQRCodeProcessor.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The add-friends and shake screens hand their scanned text on as this event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(QRResultEvent event) {
        mQRCodeProcessor.onActivityResult(10001, RESULT_OK, new Intent().putExtra(CaptureActivity.KEY_BAR_CODE_CONTENT, event.result));
    }

    /**
     * The settings post this after saving a new text size: the screen is built again with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(com.xiaomi.channel.eventbus.EventClass.RestartMainActivityEvent event) {
        finish();
        Intent intent = new Intent(getApplicationContext(), MiTalkMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Signed out: the sign-in screen opens over this one (a switch of account, code 5, signs in by itself).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AccountHelper.LogoutEvent event) {
        if (event.getCode() != 5) {
            LoginActivity.openActivity(this, LoginActivity.FROM_LOGOFF);
        }
    }

    /**
     * Shows or clears the unread mark of friends' broadcasts on the "me" tab.
     */
    public void updateUnReadBroadcastCast(boolean show) {
        mUnreadBroadcastDot.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sIsAlive = false;
        if (INSTANCE == this) {
            INSTANCE = null;
        }
    }
}
