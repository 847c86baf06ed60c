/*
 * Lists nearby users held in two static collections: mNearbyShakingMap keyed by uuid and
 * mNearbyShakingIds, which gives the row order. ShakeHandsListAdapter reads both statics to draw
 * rows, and a row click maps its position through the ids list to the map entry and opens that
 * user's profile. ShakeHandsTask sends an add-contact request behind a progress dialog; on
 * completion shakeWithTargetUuid advances the stored relation and refreshes the list. A new shake
 * while the list is open returns RESULT_OK and closes the screen. Image loading pauses during
 * flings and in onPause, and onDestroy stops the sound and the image worker and clears the map.
 */
package com.xiaomi.channel.ui;

import com.xiaomi.channel.shakehands.activity.ShakeDetectListActivity;
import com.xiaomi.channel.shakehands.activity.ShakeHandsActivity;
import com.xiaomi.channel.shakehands.adapter.ShakeHandsListAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.audio.MusicPlayer;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.namecard.utils.UserProfileUtils;
import com.xiaomi.channel.shakehands.activity.ShakeHandsActivity.NearbyShakingUserData;
import com.xiaomi.channel.utils.relationutils.AddContactTask;

import java.util.ArrayList;
import java.util.HashMap;

public class ShakeHandsListActivity extends ShakeDetectListActivity {
    public static final String EXTRA_LATITUDE = "ext_lati";
    public static final String EXTRA_LONGITUDE = "ext_long";
    
    /**
     * Result value from the add-contact task that counts as success in shakeWithTargetUuid; any
     * other value only refreshes the list.
     */
    private static final int SHAKE_REQUEST_SUCCESS = 0;
    
    private static final String PREF_KEY_SHOW_TIPS = "key_shake_tips";
    
    public static final int REQUEST_CODE_SHAKE = 0;
    /**
     * Static, so the adapter reads it without a reference to this instance and it outlives any one
     * activity; each value holds the user's fields, the current relation code and the row view
     * last bound to it.
     */
    public static HashMap<String, NearbyShakingUserData> mNearbyShakingMap =
        new HashMap<String, NearbyShakingUserData>();
    /**
     * Row order: row n shows the user whose uuid is at index n, looked up in mNearbyShakingMap.
     */
    public static ArrayList<String> mNearbyShakingIds = new ArrayList<String>();

    private ImageWorker mImageWorker;
    
    private ShakeHandsListAdapter mAdapter;
    
    private MusicPlayer mMusicPlayer;
    
    @Override
    protected void onPause() {
        super.onPause();
        // Stops image loading while the screen is hidden; onResume restarts it before the
        // superclass runs.
        mImageWorker.pause();
    }
    
    @Override
    protected void onResume() {
        mImageWorker.resume();
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful add-contact result redraws, so rows re-read their friend label from
        // BuddyCache.
        if (requestCode == UserProfileUtils.ADD_CONTACT_REQUEST_CODE
                && resultCode == RESULT_OK) {
            mAdapter.notifyDataSetChanged();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.shake_hands_list);
        
        mImageWorker = new ImageWorker(this);
        // The cache must be set before the adapter asks getImageWorker to load avatars.
        mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));
        
        mMusicPlayer = new MusicPlayer(this, R.raw.findfriends);
        // The sound preference defaults to true when never set, the same default the settings
        // screen shows.
        if (PreferenceUtils.getSettingBoolean(this, ShakeHandsSettingsActivity.PREF_KEY_SHAKE_SOUND, true)) {
            mMusicPlayer.play();
        }
        
        mAdapter = new ShakeHandsListAdapter(this);
        
        ListView listView = getListView();      
        listView.setAdapter(mAdapter);
        listView.setDividerHeight(0);
        // During a fling, rows scroll past too quickly to need their avatars, so loading pauses;
        // idle or touch scrolling resumes it.
        listView.setOnScrollListener(new OnScrollListener(){
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
                    mImageWorker.pause();
                } else {
                    mImageWorker.resume();
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
            }
        });
        
        XMTitleBar2 titleBar = (XMTitleBar2)findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.let_us_shake);
        titleBar.setRightFirstImageVisibility(View.VISIBLE);
        titleBar.setRightFirstImage(R.drawable.all_talk_setting_btn);
        // The settings screen writes the sound preference, but this activity reads it only in
        // onCreate, so a change applies the next time the list opens.
        titleBar.setRightFirstImageOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShakeHandsListActivity.this, ShakeHandsSettingsActivity.class);
                ShakeHandsListActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        mMusicPlayer.stop();
        // Empties the shared map so the next list does not start with these users.
        mNearbyShakingMap.clear();
        mImageWorker.stop();
        super.onDestroy();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The position indexes the ids list, and the uuid found there is the key into the map.
        NearbyShakingUserData data = mNearbyShakingMap.get(mNearbyShakingIds.get(position));
        showUserProfile(data, this);
    }
    
    /**
     * Builds the profile parameters as strings: the full SMTP account for the uuid, refer "sk",
     * has_photo "true" or "false", and the nickname. extra_avatar_url is added only when the URL
     * is non-empty and valid. For example, an empty photoUrl gives has_photo "false" and no avatar
     * key.
     */
    private void showUserProfile(final NearbyShakingUserData data, final Context context) {
        HashMap<String, String> maps = new HashMap<String, String>();

        maps.put("account", JIDUtils.getFullSmtpName(data.uuid));
        maps.put("refer", "sk");
        boolean hasPhoto = !TextUtils.isEmpty(data.photoUrl)
                && CommonUtils.isValidUrl(data.photoUrl);
        maps.put("has_photo", String.valueOf(hasPhoto));
        maps.put("nickname", data.nick);
        if (hasPhoto) {
            maps.put("extra_avatar_url", data.photoUrl);
        }

        UserProfileFactory.startUserProfile(this, maps);
    }
    

    /**
     * Runs after the add-contact task. On success, relation 0 or 10 becomes 7 with a "shake to
     * friend" toast, and 8 becomes 1 with a "handshake already" toast. Because 7 is not 8, a user
     * moved by the first check is not also moved by the second. An unknown uuid returns before the
     * refresh; a failed result skips straight to the refresh.
     */
    private void shakeWithTargetUuid(int result, String targetUuid) {
        if (result == SHAKE_REQUEST_SUCCESS) {
            if (!mNearbyShakingMap.containsKey(targetUuid)) {
                return;
            }
            // friend request send successfully
            if (mNearbyShakingMap.get(targetUuid).relation == ShakeHandsListAdapter.RELATION_NO_RELATION
                    || mNearbyShakingMap.get(targetUuid).relation == ShakeHandsListAdapter.RELATION_FRIEND_REJECTED) {
                mNearbyShakingMap.get(targetUuid).relation = ShakeHandsListAdapter.RELATION_FRIEND_REQUEST;
                Toast.makeText(this, R.string.shake_to_friend, Toast.LENGTH_SHORT).show();
            }
            // hand shake confirmed
            if (mNearbyShakingMap.get(targetUuid).relation == ShakeHandsListAdapter.RELATION_FRIEND_PENDING_APPROVAL) {
                mNearbyShakingMap.get(targetUuid).relation = ShakeHandsListAdapter.RELATION_FRIEND;
                Toast.makeText(this, R.string.handshake_already, Toast.LENGTH_SHORT).show();
            }
        }
        
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onShake() {
        // Reports RESULT_OK to whichever activity started this one for a result, then closes the
        // list.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Inner class, so onPostExecute can update this activity's data and use it as the dialog
     * context.
     */
    public class ShakeHandsTask extends AddContactTask {
        
        private MLProgressDialog mpDialog = null;

        public ShakeHandsTask(Context context, String targetUUID, 
                String verifyMsg, String refer, int type) {
            super(context, targetUUID, verifyMsg, refer, type);
        }

        @Override
        protected void onPreExecute() {
            // The dialog is kept so onPostExecute can dismiss it.
            mpDialog = MLProgressDialog.show(ShakeHandsListActivity.this, null,
                    ShakeHandsListActivity.this.getString(R.string.updating_to_server));
        }

        @Override
        protected void onPostExecute(Integer result) {
            // The relation is updated and the list refreshed before the dialog is dismissed.
            shakeWithTargetUuid(result, mTargetUUID);
            
            // Dismisses only a dialog that is still showing and only while the activity is not
            // finishing, so it does not touch a window that is going away.
            if (mpDialog != null && mpDialog.isShowing()
                    && !ShakeHandsListActivity.this.isFinishing()) {
                mpDialog.dismiss();
            }
        }
    }

    /**
     * Lets the adapter load avatars through this worker, so the fling and onPause pauses apply to
     * the list rows too.
     */
    public ImageWorker getImageWorker() {
        return mImageWorker;
    }

}
