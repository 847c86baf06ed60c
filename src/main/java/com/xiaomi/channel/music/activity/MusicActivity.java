/*
 * Hosts three fragment tabs for music, a play/pause button that follows MusicEngine's play status,
 * a background read from a preference and title font sizing. One broadcast receiver does two jobs.
 * On "status_changed" it refreshes all three tab fragments and the button. On an alarm alert it
 * broadcasts a pause, and when the alarm is done it broadcasts play, but only if it sent the pause
 * itself. The receiver is registered in onCreate and unregistered in onDestroy, and activity
 * results are passed on to the current tab's fragment.
 */
package com.xiaomi.channel.music.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.background.activity.BackgroundSelectActivity;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.SystemUtils;
import com.xiaomi.channel.music.fragment.FriendCollectionFragment;
import com.xiaomi.channel.music.fragment.MyCollectionFragment;
import com.xiaomi.channel.music.fragment.TopMusicFragment;
import com.xiaomi.channel.music.utils.MusicEngine;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.activity.BaseFragmentActivity;
import com.xiaomi.channel.ui.fragment.BaseTabHostFragment;
import com.xiaomi.channel.ui.view.MLTabViewPager2;
import com.xiaomi.channel.utils.TextSizeUtils;

public class MusicActivity extends BaseFragmentActivity {
    /**
     * Intent extra that picks the tab to open, counted in the order the tabs are added; if it is
     * absent, the first tab opens.
     */
    public static final String EXTRA_INDEX = "index";

    private ImageView mPlayBtn;
    private View mLoading;

    private BroadcastReceiver mMusicBroadcastReceiver;

    private MLTabViewPager2 mTabViewPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar is set up here before super.onCreate, and isDoSetStausBar returns false
        // below.
        BaseActivity.setStatusBarOfProfile(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_activity);
        // Needs the layout to be set already, because it looks up R.id.root.
        setBackground();
        findViewById(R.id.back_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setFontSize();
        mTabViewPager = (MLTabViewPager2) findViewById(R.id.tab);
        mTabViewPager.setFragmentManager(getSupportFragmentManager());

        // The order of these calls fixes tab positions: EXTRA_INDEX selects by it, and the
        // receiver refreshes fragments at positions 0, 1 and 2.
        mTabViewPager.addTab(getString(R.string.music_friend_cd), FriendCollectionFragment.class, null);
        mTabViewPager.addTab(getString(R.string.music_my_music_list), MyCollectionFragment.class, null);
        mTabViewPager.addTab(getString(R.string.music_friend_music_list), TopMusicFragment.class, null);
        int index = this.getIntent().getIntExtra(EXTRA_INDEX, 0);
        mTabViewPager.setCurrentTab(index);
        mPlayBtn = (ImageView) findViewById(R.id.pause);
        mLoading = findViewById(R.id.loading);
        mMusicBroadcastReceiver = new BroadcastReceiver() {
            // Remembers that this receiver sent a pause for an alarm. ALARM_DONE only resumes
            // music after a pause sent here, so music the user paused stays paused.
            boolean isPaused = false;
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // The two alarm actions control playback; any other action reaching here can only
                // be the registered "status_changed", which refreshes every tab and the button.
                if (action != null && (action.equals("com.android.deskclock.ALARM_ALERT")
                        || action.equals("com.android.deskclock.ALARM_DONE"))){
                    if (action.equals("com.android.deskclock.ALARM_ALERT")) {
                        //android闹钟
                        sendBroadcast(new Intent("com.xiaomi.channel.MUSIC_PAUSE"));
                        isPaused = true;
                    } else if (isPaused && action.equals("com.android.deskclock.ALARM_DONE")) {
                        sendBroadcast(new Intent("com.xiaomi.channel.MUSIC_PLAY"));
                        isPaused = false;
                    }
                } else {
                    ((BaseTabHostFragment)getSupportFragmentManager().getFragments().get(0)).refreshList();
                    ((BaseTabHostFragment)getSupportFragmentManager().getFragments().get(1)).refreshList();
                    ((BaseTabHostFragment) getSupportFragmentManager().getFragments().get(2)).refreshList();
                    // Updates the button after the fragments so it matches the new engine status.
                    refreshPlayBtn();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("status_changed");
        intentFilter.addAction("com.android.deskclock.ALARM_ALERT");
        intentFilter.addAction("com.android.deskclock.ALARM_DONE");
        registerReceiver(mMusicBroadcastReceiver, intentFilter);
        // Sets the button's first state, since no status broadcast may have arrived yet.
        refreshPlayBtn();
        // 将遥控器音量设置为多媒体音量, 不保证一定成功
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        View titleHead = findViewById(R.id.music_title_head);
        // Only on MIUI V6 is the spacer shown and sized to screen width by status-bar height.
        if (BaseActivity.isMIUIV6) {
            titleHead.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(GlobalData.getScreenWidth(),
                    SystemUtils.getStatusBarHeight());
            titleHead.setLayoutParams(lp);
        }

        mTabViewPager.getBottomOperationViewV6().setOperationViewNameTvVisibility(View.VISIBLE);
    }

    /**
     * Uses the smaller 13.33dp title for any sCurrentFontSize other than 0 or 1, and 16.67dp for 0
     * or 1. The size is converted with dip2px and set in pixels so it is not scaled again. The tab
     * pager resizes its own fonts in both branches.
     */
    private void setFontSize() {
        TextSizeUtils.initCurrentTextSizeFromSp(GlobalData.app());
        if (TextSizeUtils.sCurrentFontSize != 0
                && TextSizeUtils.sCurrentFontSize != 1
        ) {
            View tmp = findViewById(R.id.title_text);
            if (tmp != null && tmp instanceof TextView) {
                ((TextView)tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.33f));
            }

            tmp = findViewById(R.id.tab);
            if (tmp != null && tmp instanceof MLTabViewPager2) {
                ((MLTabViewPager2)tmp).setFontSize();
            }
        } else {
            View tmp = findViewById(R.id.title_text);
            if (tmp != null && tmp instanceof TextView) {
                ((TextView)tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16.67f));
            }

            tmp = findViewById(R.id.tab);
            if (tmp != null && tmp instanceof MLTabViewPager2) {
                ((MLTabViewPager2)tmp).setFontSize();
            }
        }
    }

    @Override
    protected boolean isDoSetStausBar() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is registered in onCreate; the null check covers the case where it was
        // never created.
        if (mMusicBroadcastReceiver != null) unregisterReceiver(mMusicBroadcastReceiver);
    }

    /**
     * An empty preference value leaves the layout's background as it is. A default-background
     * value gets a solid color, and any other value is loaded as a bitmap. If decoding the bitmap
     * runs out of memory, the root falls back to black.
     */
    private void setBackground() {
        String bkgPath = MLPreferenceUtils.getSettingString(this, "pref_key_custom_music_background", "01");
        View view = findViewById(R.id.root);
        if (!TextUtils.isEmpty(bkgPath)) {
            try {
                if (BackgroundSelectActivity.isTalkDefaultBackground(bkgPath)) {
                    view.setBackgroundColor(getResources().getColor(R.color.friend_list_bg));
                } else {
                    Bitmap bkgBitmap = BackgroundSelectActivity.getBitmap(bkgPath, this);
                    view.setBackgroundDrawable(new BitmapDrawable(Resources.getSystem(), bkgBitmap));
                }
            } catch (OutOfMemoryError e) {
                view.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((BaseTabHostFragment)mTabViewPager.getCurrentFragment()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Status 1 shows the stop icon, and a tap pauses. Status 2 hides the button and shows loading.
     * Status 3 shows the play icon, and a tap resumes. Status 4 hides both. Any other value leaves
     * the views as they were. A new click listener is set on each refresh, so a tap always matches
     * the icon.
     */
    private void refreshPlayBtn() {
        int status = MusicEngine.getInstance().getPlayStatus();
        switch (status) {
            case 1:
                mPlayBtn.setVisibility(View.VISIBLE);
                mPlayBtn.setImageDrawable(getResources().getDrawable(R.drawable.interest_system_music_icon_stop));
                mPlayBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MusicEngine.getInstance().pauseMusic();
                    }
                });
                mLoading.setVisibility(View.GONE);
                break;
            case 2:
                mPlayBtn.setVisibility(View.GONE);
                mLoading.setVisibility(View.VISIBLE);
                break;
            case 3:
                mPlayBtn.setVisibility(View.VISIBLE);
                mPlayBtn.setImageDrawable(getResources().getDrawable(R.drawable.interest_system_music_icon_play));
                mPlayBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MusicEngine.getInstance().resumeMusic();
                    }
                });
                mLoading.setVisibility(View.GONE);
                break;
            case 4:
                mPlayBtn.setVisibility(View.GONE);
                mLoading.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
