/*
 * Hosts a FavoriteStickerDetailFragment and closes itself when the fragment back stack becomes
 * empty. The static pendingListener passes the callback from start() to the next instance's
 * onCreate without placing it in the Intent, and onDestroy clears it. Back press finishes the
 * activity directly instead of popping fragments.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.base.activity.BaseActivity;
import com.evteria.live.common.listener.FragmentResultListener;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.ui.chatmessage.FavoriteStickerDetailFragment;

/**
 * 收藏贴图详情Activity
 */
public class FavoriteStickerDetailActivity extends BaseActivity {
    /**
     * Set by start() and read once in onCreate; cleared in onDestroy.
     */
    private static FragmentResultListener pendingListener;

    private FragmentResultListener listener;
    private FragmentManager.OnBackStackChangedListener backStackListener;

    /**
     * The back-stack listener is created once so the same object is added in onCreate and removed
     * in onDestroy.
     */
    public FavoriteStickerDetailActivity() {
        backStackListener = () -> checkBackStack();
    }

    /**
     * An empty back stack means the detail fragment is gone, so the host closes too.
     */
    private void checkBackStack() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() == 0) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_sticker);

        if (pendingListener != null) {
            listener = pendingListener;
        }
        // The bundle stays null when there is no intent or no such extra, and is passed to the
        // fragment that way.
        Bundle bundle = null;
        Intent intent = getIntent();
        if (intent != null) {
            bundle = intent.getBundleExtra("bundle_favorite_sticker");
        }

        FavoriteStickerDetailFragment.start(this, R.id.main_act_container, listener, bundle);
        getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static field stops it from holding the listener after this screen is
        // destroyed.
        pendingListener = null;
        getSupportFragmentManager().removeOnBackStackChangedListener(backStackListener);

    }

    /**
     * 启动收藏贴图详情页Activity
     *
     * @param fromActivity 宿主Activity
     * @param param        携带的参数
     * @param listener     回调
     */
    public static void start(Activity fromActivity, Bundle param, final FragmentResultListener listener) {
        Intent intent = new Intent(fromActivity, FavoriteStickerDetailActivity.class);
        intent.putExtra("bundle_favorite_sticker", param);
        pendingListener = listener;
        fromActivity.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
