/*
 * Shows the list of nearby users found by a shake and reacts to taps on it, to another shake and
 * to the result of an add-contact request. The rows come from two public static collections:
 * mNearbyShakingIds gives the row order and mNearbyShakingMap holds each user's data by uuid.
 * onCreate plays a sound if the sound setting allows it, binds ShakeHandsListAdapter and links the
 * title bar icon to the settings screen. ShakeHandsTask shows a progress dialog while its request
 * runs, then hands the result to shakeWithTargetUuid, which moves the target's relation one step
 * forward and redraws the list.
 */
package com.xiaomi.channel.shakehands.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.audio.MusicPlayer;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.namecard.utils.UserProfileUtils;
import com.xiaomi.channel.shakehands.adapter.ShakeHandsListAdapter;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.utils.relationutils.AddContactTask;

import java.util.ArrayList;
import java.util.HashMap;

public class ShakeHandsListActivity extends ShakeDetectListActivity {

    public final static int REQUEST_CODE_SHAKE = 0;

    /**
     * Result value from AddContactTask that counts as success in shakeWithTargetUuid; any other
     * value skips the relation update and only redraws the list.
     */
    private static final int SHAKE_REQUEST_SUCCESS = 0;

    private static final String PREF_KEY_SHOW_TIPS = "key_shake_tips";

    public static final String EXTRA_LATITUDE = "ext_lati";

    public static final String EXTRA_LONGITUDE = "ext_long";

    /**
     * Keyed by user uuid and static, so the data outlives a single activity instance until
     * onDestroy clears it.
     */
    public static HashMap<String, ShakeHandsActivity.NearbyShakingUserData> mNearbyShakingMap = new HashMap<>();

    /**
     * Maps row position to uuid; onListItemClick indexes it by position, so every id here needs an
     * entry in mNearbyShakingMap or the lookup yields null.
     */
    public static ArrayList<String> mNearbyShakingIds = new ArrayList<>();

    private ShakeHandsListAdapter mAdapter;

    private MusicPlayer mMusicPlayer;

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A row's status view starts the add-contact screen with this request code; on RESULT_OK
        // the rows are redrawn so the new relation shows, and other results are ignored.
        if (requestCode == UserProfileUtils.ADD_CONTACT_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shake_hands_list);

        mMusicPlayer = new MusicPlayer(this, R.raw.findfriends);
        // Defaults to true, so the sound plays unless it was turned off in
        // ShakeHandsSettingsActivity.
        boolean shakeMusicEnable = PreferenceUtils.getSettingBoolean(this, ShakeHandsSettingsActivity.PREF_KEY_SHAKE_SOUND, true);
        if (shakeMusicEnable) {
            mMusicPlayer.play();
        }

        mAdapter = new ShakeHandsListAdapter(this);
        ListView listView = getListView();
        listView.setAdapter(mAdapter);
        listView.setDividerHeight(0);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        XMTitleBar2 titleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.let_us_shake);
        titleBar.setRightFirstImageVisibility(View.VISIBLE);
        titleBar.setRightFirstImage(R.drawable.all_talk_setting_btn);
        titleBar.setRightFirstImageOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShakeHandsListActivity.this, ShakeHandsSettingsActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        mMusicPlayer.stop();
        // The map is static, so clearing it here also empties it for any later instance that reads
        // it.
        mNearbyShakingMap.clear();
        super.onDestroy();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Position to uuid through mNearbyShakingIds, then uuid to data through the map;
        // showUserProfile reads data.uuid, so an id without a map entry fails there.
        ShakeHandsActivity.NearbyShakingUserData data = mNearbyShakingMap.get(mNearbyShakingIds.get(position));
        showUserProfile(data, this);
    }

    /**
     * Builds the parameters for the profile screen: has_photo is "true" only when photoUrl is
     * non-empty and a valid URL, and only then is extra_avatar_url added. For example, an empty
     * photoUrl gives has_photo "false" and no avatar entry.
     */
    private void showUserProfile(ShakeHandsActivity.NearbyShakingUserData data, Context context) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("account", JIDUtils.getFullSmtpName(data.uuid));
        maps.put("refer", "sk");
        boolean hasPhoto = !TextUtils.isEmpty(data.photoUrl) && CommonUtils.isValidUrl(data.photoUrl);
        maps.put("has_photo", String.valueOf(hasPhoto));
        maps.put("nickname", data.nick);

        if (hasPhoto) {
            maps.put("extra_avatar_url", data.photoUrl);
        }

        UserProfileFactory.startUserProfile(context, maps);
    }

    /**
     * Moves the relation at most one step per call: 0 (none) or 10 (rejected) becomes 7 (request
     * sent), and 8 (pending approval) becomes 1 (friend). The second check comes after the first,
     * but a value just set to 7 cannot match 8, so a single call never chains both steps. An
     * unknown uuid returns before the list is redrawn.
     */
    private void shakeWithTargetUuid(int result, String targetUuid) {
        if (result == SHAKE_REQUEST_SUCCESS) {
            if (!mNearbyShakingMap.containsKey(targetUuid)) {
                return;
            } else {
                if (mNearbyShakingMap.get(targetUuid).relation == ShakeHandsListAdapter.RELATION_NO_RELATION
                        || mNearbyShakingMap.get(targetUuid).relation == ShakeHandsListAdapter.RELATION_FRIEND_REJECTED) {
                    mNearbyShakingMap.get(targetUuid).relation = ShakeHandsListAdapter.RELATION_FRIEND_REQUEST;
                    Toast.makeText(this, R.string.shake_to_friend, Toast.LENGTH_SHORT).show();
                }

                if (mNearbyShakingMap.get(targetUuid).relation == ShakeHandsListAdapter.RELATION_FRIEND_PENDING_APPROVAL) {
                    mNearbyShakingMap.get(targetUuid).relation = ShakeHandsListAdapter.RELATION_FRIEND;
                    Toast.makeText(this, R.string.handshake_already, Toast.LENGTH_SHORT).show();
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onShake() {
        // Another shake while the list is showing ends this screen and reports RESULT_OK to
        // whoever started it.
        setResult(RESULT_OK);
        finish();
    }

    public class ShakeHandsTask extends AddContactTask {
        private MLProgressDialog mpDialog = null;

        public ShakeHandsTask(Context context, String targetUUID,
                              String verifyMsg, String refer, int requestTag) {
            super(context, targetUUID, verifyMsg, refer, requestTag);
        }

        @Override
        protected void onPreExecute() {
            mpDialog = MLProgressDialog.show(ShakeHandsListActivity.this, null,
                    getString(R.string.updating_to_server));
        }

        @Override
        protected void onPostExecute(Integer result) {
            // The relation update runs first, so the list is redrawn even while the activity is
            // finishing; the dialog is dismissed only if it is showing and the activity is not
            // finishing.
            shakeWithTargetUuid(result, mTargetUUID);
            if (mpDialog != null && mpDialog.isShowing()) {
                if (!ShakeHandsListActivity.this.isFinishing()) {
                    mpDialog.dismiss();
                }
            }
        }
    }

}
