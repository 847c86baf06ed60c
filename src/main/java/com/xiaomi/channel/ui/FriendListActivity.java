/*
 * Shows the address book by hosting a FriendListView and passing every lifecycle callback,
 * activity result, back press and context-menu selection on to it. The activity owns the
 * ImageWorker, backed by the "common_image_cache_2" cache, and an AvatarBmpCache, and hands both
 * to the view in onCreate; the worker is resumed, paused and stopped along with the activity. A
 * BuddyCache listener, registered in onCreate and removed in onDestroy, makes the view refresh
 * when buddy data changes.
 */
package com.xiaomi.channel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.AvatarBmpCache;

import java.util.HashSet;

public class FriendListActivity extends BaseActivity {

    private FriendListView mFriendListView;

    private XMTitleBar2 mTitleBar;

    private ImageWorker mImageWorker;

    private AvatarBmpCache mAvatarBmpCache = new AvatarBmpCache();

    /**
     * Each change is reposted through runOnUiThread, so the view is only updated on the UI thread,
     * whatever thread BuddyCache calls from.
     */
    private final BuddyCache.BuddyDataChangeListener mBuddyDataChangeListener = new BuddyCache.BuddyDataChangeListener() {
        @Override
        public void onBuddyDataChanged(final int change, final HashSet<String> accountsChanged) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onBuddyChanged(change, accountsChanged);
                }
            });
        }
    };

    /**
     * The change kind and account set are ignored, and the whole list is refreshed; a finishing
     * activity skips this, since a posted update can run after teardown has begun.
     */
    private void onBuddyChanged(int change, HashSet<String> accountsChanged) {
        if (isFinishing()) {
            return;
        }

        mFriendListView.onBuddyDataChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.friend_list_activity);

        mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.address_book);

        mImageWorker = new ImageWorker(getApplicationContext());
        mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));

        mFriendListView = (FriendListView) findViewById(R.id.friend_list_view);
        mFriendListView.onCreate(savedInstanceState, mImageWorker, mAvatarBmpCache);
        // Registered only after the view is set up, so the view exists before any callback can
        // reach it.
        BuddyCache.addBuddyDataChangeListener(mBuddyDataChangeListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (null != mFriendListView) {
            mFriendListView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (null != mFriendListView) {
            mFriendListView.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (null != mFriendListView) {
            mFriendListView.onResume();
        }
        mImageWorker.resume();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (null != mFriendListView) {
            mFriendListView.onPause();
        }
        mImageWorker.pause();
    }

    @Override
    public void onStop() {
        super.onStop();

        if (null != mFriendListView) {
            mFriendListView.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != mFriendListView) {
            mFriendListView.onDestroy();
        }
        mImageWorker.stop();
        BuddyCache.removeBuddyDataChangeListener(mBuddyDataChangeListener);
    }

    @Override
    public void onBackPressed() {
        // The view handles the back press first, and the default behaviour then runs as well.
        mFriendListView.onBackPressed();
        super.onBackPressed();
    }


    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The view's answer is returned as it is; the base class never sees the selection.
        return mFriendListView.onContextItemSelected(item);
    }
}
