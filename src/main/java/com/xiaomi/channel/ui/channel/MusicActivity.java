/*
 * Hosts three music tab fragments in a tab pager, plus a small play control tied to MusicEngine's
 * play status. onCreate builds the tabs, opens the tab named by the "index" extra, and registers a
 * receiver for "status_changed" broadcasts that redraws every tab's list and the control;
 * onDestroy unregisters it. The background comes from a stored preference, and activity results
 * are passed on to the visible tab.
 */
package com.xiaomi.channel.ui.channel;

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
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xiaomi.channel.R;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.SystemUtils;
import com.xiaomi.channel.ui.BackgroundSelectActivity;
import com.xiaomi.channel.ui.base.BaseFragmentActivity;
import com.xiaomi.channel.ui.fragment.BaseTabHostFragment;
import com.xiaomi.channel.ui.basev6.MLTabViewPager2;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.music.fragment.FriendCollectionFragment;
import com.xiaomi.channel.music.fragment.MyCollectionFragment;

public class MusicActivity extends BaseFragmentActivity {

    private MLTabViewPager2 mTabViewPager;

    /**
     * Intent extra choosing the tab to open first; if it is missing, 0 opens the first tab added.
     */
    public static final String EXTRA_INDEX = "index";

    private BroadcastReceiver mMusicBroadcastReceiver;
    private ImageView mPlayBtn;

    private View mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, ahead of setting any content view.
        BaseActivity.setStatusBarOfProfile(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_activity);

        setBackground();

        findViewById(R.id.back_image).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTabViewPager = (MLTabViewPager2) findViewById(R.id.tab);
        mTabViewPager.setFragmentManager(getSupportFragmentManager());
        mTabViewPager.addTab(getString(R.string.music_friend_cd), FriendCollectionFragment.class, null);
        mTabViewPager.addTab(getString(R.string.music_my_music_list), MyCollectionFragment.class, null);
        mTabViewPager.addTab(getString(R.string.music_friend_music_list), TopMusicFragment.class, null);
        int index = getIntent().getIntExtra(EXTRA_INDEX, 0);
        mTabViewPager.setCurrentTab(index);

        mPlayBtn = (ImageView) findViewById(R.id.pause);
        mLoading = findViewById(R.id.loading);

        // Looks the tabs up by position in the fragment manager, so there must be at least three
        // fragments there, each a BaseTabHostFragment, or the get call or the cast throws.
        mMusicBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                ((BaseTabHostFragment) getSupportFragmentManager().getFragments().get(0)).refreshList();
                ((BaseTabHostFragment) getSupportFragmentManager().getFragments().get(1)).refreshList();
                ((BaseTabHostFragment) getSupportFragmentManager().getFragments().get(2)).refreshList();
                refreshPlayBtn();
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("status_changed");
        // Must stay paired with the unregister call in onDestroy.
        registerReceiver(mMusicBroadcastReceiver, intentFilter);

        // Sets up the control once at start, because the receiver only runs on later status
        // broadcasts.
        refreshPlayBtn();

        // Lets the hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        View titleHead = findViewById(R.id.music_title_head);
        // On MIUI V6 the spacer is shown at full screen width and status bar height.
        if (BaseActivity.isMIUIV6) {
            titleHead.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    GlobalData.SCREEN_WIDTH, SystemUtils.getStatusBarHeight());
            titleHead.setLayoutParams(lp);
        }
    }

    @Override
    protected boolean isDoSetStausBar() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMusicBroadcastReceiver != null) {
            unregisterReceiver(mMusicBroadcastReceiver);
        }
    }

    /**
     * Reads the stored background key, which defaults to "01"; an empty value leaves the layout's
     * own background in place.
     */
    private void setBackground() {
        String bkgPath = MLPreferenceUtils.getSettingString(this,
                "pref_key_custom_music_background",
                "01");
        View view = findViewById(R.id.root);
        if (!TextUtils.isEmpty(bkgPath)) {
            try {
                // A default background gets a plain color and any other value loads a bitmap;
                // running out of memory while loading falls back to black.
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
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        // After the activity's own handling, the result goes to the tab being shown, which must be
        // a BaseTabHostFragment.
        super.onActivityResult(requestCode, resultCode, data);
        ((BaseTabHostFragment) mTabViewPager.getCurrentFragment()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Maps MusicEngine's play status onto the control: status 1 shows the stop icon and pauses on
     * tap, 3 shows the play icon and resumes on tap, 2 shows only the loading view, and 4 hides
     * both; any other value leaves the views as they were.
     */
    private void refreshPlayBtn() {
        switch (MusicEngine.getInstance().getPlayStatus()) {

            case 1:
                mPlayBtn.setVisibility(View.VISIBLE);
                mPlayBtn.setImageDrawable(getResources().getDrawable(R.drawable.interest_system_music_icon_stop));
                // Each call sets a new listener in place of the old one, so the tap action always
                // matches the icon shown.
                mPlayBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MusicEngine.getInstance().pauseMusic();
                    }
                });
                mLoading.setVisibility(View.GONE);
                break;
            case 4:
                mPlayBtn.setVisibility(View.GONE);
                mLoading.setVisibility(View.GONE);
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
            case 2:
                mPlayBtn.setVisibility(View.GONE);
                mLoading.setVisibility(View.VISIBLE);
                break;

        }
    }
}
