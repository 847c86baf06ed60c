/*
 * Runs a "shake hands" screen that finds other users who are shaking nearby and shows up to five
 * of them. A tap on the round button plays feedback and the loading animation, then calls
 * getLocation. A fetched coordinate leads to sendMyStatus, which posts the position and, two
 * seconds later, calls loadNearbyUsers. That method queries the same endpoint, parses the JSON
 * reply into the static map and id list held by ShakeHandsListActivity, and hands off to
 * startShowHeadAnimation, which shows the heads one at a time. The mStatus field (locating,
 * loading, done) gates every step, so a new search starts only once the previous one reaches
 * STATUS_DONE.
 */
package com.xiaomi.channel.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.audio.MusicPlayer;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.location.AddressShareUtil;
import com.xiaomi.channel.common.location.XMLocationHelper;
import com.xiaomi.channel.common.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.common.utils.SystemUtils;
import com.base.preference.PreferenceUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.lbs.LbsUtils;
import com.xiaomi.channel.ui.view.UserHeadView;
import com.xiaomi.channel.util.MLAvatarUtils;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.network.HostManager;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the shake-detecting base activity, which calls onShake; the search itself is started by
 * a tap or by a successful result for request code 0.
 */
public class ShakeHandsActivity extends ShakeDetectActivity {
    /**
     * Vibration length in milliseconds, used when the shake-vibrate preference is on (default
     * true).
     */
    private final int VIBRATOR_TIME = 800;
    private Vibrator mVibrator;
    private static final int ERROR_TOO_MANY_TRIES = 1;
    private static final int ERROR_UNKNOWN = 2;
    private FrameLayout mContainer2;
    private ImageButton mImageRound;
    private ImageView mImageCenter;
    private UserHeadView[] mHeads;
    private ImageView mImageBorder;
    private TextView mContentView;
    private TextView mDescView;
    private Handler mHandler;
    private MLProgressDialog mProgressDialog;
    private ImageWorker mImageWorker;
    private Animation mAnimationShake;
    /**
     * Set when a search is started; cleared by initHandShake on resume and after a failed or empty
     * search.
     */
    private boolean mIsShaking;

    /**
     * The three search states: getLocation moves to LOCATING, loadNearbyUsers to LOADING, and the
     * end of the head animation or any failure returns to DONE.
     */
    private final int STATUS_LOCATING = 0;
    private final int STATUS_LOADING = 1;
    private final int STATUS_DONE = 2;
    /**
     * Starts at DONE so the first tap is accepted.
     */
    private int mStatus = STATUS_DONE;

    private MusicPlayer mMusicPlayer;
    private AddressShareUtil.Point mLocation;
    /**
     * loadNearbyUsers does nothing until onCoordFetched sets this; getLocation clears it at the
     * start of each fetch.
     */
    private boolean mLocationFetched = false;
    private String mErrorDesc;
    /**
     * When true, a pending location or load result is dropped and the flag is reset to false by
     * whichever callback sees it first.
     */
    private boolean mCanceled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The status bar style is applied before super.onCreate, and isDoSetStausBar returns false
        // so the base class does not apply its own.
        BaseActivity.setStatusBarOfProfile(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shake_hands);
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        mHandler = new Handler();
        mMusicPlayer = new MusicPlayer(this, R.raw.findfriends);
        mAnimationShake = AnimationUtils.loadAnimation(this, R.anim.anim_shake_hand);

        mContainer2 = (FrameLayout) findViewById(R.id.container2);
        mImageRound = (ImageButton) findViewById(R.id.round);
        mContentView = (TextView) findViewById(R.id.content);
        mImageCenter = (ImageView) findViewById(R.id.center);

        // Fixed at five slots, which caps how many nearby users showHeadAnimation can display per
        // search.
        mHeads = new UserHeadView[5];
        mHeads[0] = (UserHeadView) findViewById(R.id.image1);
        mHeads[1] = (UserHeadView) findViewById(R.id.image2);
        mHeads[2] = (UserHeadView) findViewById(R.id.image3);
        mHeads[3] = (UserHeadView) findViewById(R.id.image4);
        mHeads[4] = (UserHeadView) findViewById(R.id.image5);
        mImageBorder = (ImageView) findViewById(R.id.border);
        mDescView = (TextView) findViewById(R.id.desc);
        View.OnClickListener ocl = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps during locating or loading are ignored, so one search cannot overlap
                // another.
                if (mStatus == STATUS_DONE) {
                    if (HostManager.hasNetwork(ShakeHandsActivity.this)) {
                        if (PreferenceUtils.getSettingBoolean(getApplicationContext(), "pref_key_shake_vibrate", true)) {
                            mVibrator.vibrate(VIBRATOR_TIME);
                        }
                        // Sets the shaking flag before startLoadingAnimation and getLocation so
                        // that onShake sees a search in progress.
                        mIsShaking = true;
                        startLoadingAnimation();
                        getLocation();
                    } else {
                        Toast.makeText(ShakeHandsActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        mImageRound.setOnClickListener(ocl);
        XMTitleBar2 mTitleBar = (XMTitleBar2) (findViewById(R.id.title_bar));
        mTitleBar.setTitle(R.string.nearby_shakehands);
        mTitleBar.setRightFirstImageVisibility(View.VISIBLE);
        mTitleBar.setRightFirstImage(R.drawable.all_talk_setting_btn_night);
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.shake_hands_bg_color));
        mTitleBar.setBottomLineVisibility(View.INVISIBLE);
        mTitleBar.setBackBtnResource(R.drawable.white_back);
        mTitleBar.getTitle().setTextColor(Color.WHITE);
        mTitleBar.setRightFirstImageOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 2 is STATUS_DONE, so the settings screen opens only when no search is running.
                if (2 == mStatus) {
                    MiliaoStatistic.recordAction(ShakeHandsActivity.this, 5141);
                    Intent intent = new Intent(ShakeHandsActivity.this, ShakeHandsSettingsActivity.class);
                    startActivity(intent);
                }
            }
        });
        View mShakeHandsTitleHead = (findViewById(R.id.shake_hands_title_head));
        // Under that system theme, a header view is sized to the screen width and the status bar
        // height so the title bar sits below the status bar.
        if (isMIUIV6) {
            mShakeHandsTitleHead.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(GlobalData.SCREEN_WIDTH, SystemUtils.getStatusBarHeight());
            mShakeHandsTitleHead.setLayoutParams(lp);
        }
    }

    @Override
    protected boolean isDoSetStausBar() {
        // Tells the base activity to skip its own status bar handling, since onCreate has already
        // set it.
        return false;
    }

    /**
     * 重置界面
     */
    private void resetLoading() {
        // Stops the spin, the text fade and the border fade, and puts back the idle button image
        // and prompt; it is called when a search fails or returns no one.
        mContentView.clearAnimation();
        mImageRound.clearAnimation();
        mImageBorder.clearAnimation();
        mImageRound.setImageResource(R.drawable.friend_add_scan_button_selector);
        mDescView.setText(R.string.hand_shake_click_searching);
    }

    /**
     * 摇一摇开始动画
     */
    private void startLoadingAnimation() {
        // 第一步 渐隐当前文字
        if (mContentView.getVisibility() == View.VISIBLE) {
            // Fades the centre text to 30% and holds it there; startShowHeadAnimation later fades
            // it from 0.3 to 0, so the two values must match.
            AlphaAnimation aa = new AlphaAnimation(1f, 0.3f);
            aa.setDuration(1000);
            aa.setFillAfter(true);
            mContentView.startAnimation(aa);
        } else {
            // When the text is hidden, heads from an earlier search are still showing, so each one
            // plays its reverse animation over 400 ms instead.
            for (int i = 0; i < mHeads.length; i++) {
                mHeads[i].reverseAnimation(400);
            }
        }
        // 改变提示文字
        mDescView.setText(R.string.hand_shake_searching);
        // 第二步 图标顺时针旋转
        RotateAnimation animation = new RotateAnimation(0, 3600, Animation.RELATIVE_TO_SELF, .5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // 3600 degrees over 10000 ms is ten turns at 360 degrees per second; the repeat count of
        // -1 keeps it spinning until clearAnimation is called.
        animation.setDuration(10000);
        animation.setInterpolator(new LinearInterpolator()); // 匀速
        animation.setRepeatCount(-1); // 重复
        mImageRound.setVisibility(View.VISIBLE);
        mImageRound.setImageResource(R.drawable.friend_add_scan_button_loading);
        mImageRound.startAnimation(animation);
        // The border fades out fully and stays hidden until startShowHeadAnimation fades it back
        // in.
        AlphaAnimation aa = new AlphaAnimation(1, 0);
        aa.setDuration(1000);
        aa.setFillAfter(true);
        mImageBorder.startAnimation(aa);
    }

    /**
     * 开始显示头像动画
     */
    private void startShowHeadAnimation() {
        // A new ImageWorker on the shared cache is created for each result set and passed to every
        // avatar load in showHeadAnimation.
        mImageWorker = new ImageWorker(this);
        mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));
        // 第一步 渐隐中间文字
        if (mContentView.getVisibility() == View.VISIBLE) {
            // Finishes the fade begun in startLoadingAnimation; only when it ends is the text
            // hidden and the first head shown, so the heads never overlap the text.
            AlphaAnimation aa = new AlphaAnimation(0.3f, 0);
            aa.setDuration(300);
            aa.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mContentView.setVisibility(View.INVISIBLE);
                    // 第二步，5个人的头像进场
                    showHeadAnimation(0);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mContentView.startAnimation(aa);
        } else {
            showHeadAnimation(0);
        }
        // The border fades back in over 2700 ms, about the time needed for five heads to appear
        // 400 ms apart.
        AlphaAnimation aaBorder = new AlphaAnimation(0, 1);
        aaBorder.setDuration(2700);
        aaBorder.setFillAfter(true);
        mImageBorder.startAnimation(aaBorder);
    }

    /**
     * 依次显示附近摇手机的人
     */
    private void showHeadAnimation(final int position) {
        // Shows the head at position, then schedules itself for position + 1 after 400 ms. With
        // three ids, heads 0, 1 and 2 appear at 0, 400 and 800 ms; the call for 3 falls into the
        // else branch and ends the search.
        if (null != mHeads) {
            // Stops at whichever is smaller, the five head slots or the number of ids; with eight
            // ids only the first five are shown.
            if (position < mHeads.length && position < ShakeHandsListActivity.mNearbyShakingIds.size()) {
                mHeads[position].setVisibility(View.VISIBLE);
                final ImageView headIcon = mHeads[position].getImageView();
                // The id list fixes the display order, and the map supplies each user's data;
                // loadNearbyUsers fills both from the same reply.
                NearbyShakingUserData data = ShakeHandsListActivity.mNearbyShakingMap.get(ShakeHandsListActivity.mNearbyShakingIds.get(position));
                int avatarSize = mContext.getResources().getDimensionPixelSize(R.dimen.hand_shake_head_size);
                mHeads[position].setText(data.nick);
                MLAvatarUtils.setRoundAvatarViewWithWhitePadding(PhotoNameUtil.getLargeAvatarUrl(data.photoUrl), data.sex, headIcon, mImageWorker, avatarSize);
                ShakeHandsListAdapter.setAvatarClickListener(this, mHeads[position], data);
                // 入场动画
                mHeads[position].startAnimation(350);
                if (position < mHeads.length) {
                    // The next step is posted on the head's own view and skipped once the activity
                    // is finishing, so the chain stops when the screen closes.
                    headIcon.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                showHeadAnimation(position + 1);
                            }
                        }
                    }, 400);
                }
            } else {
                // Reached after the last head, or at once if there are no ids; it stops the spin
                // and returns to DONE, which lets the user tap again.
                mStatus = STATUS_DONE;
                mImageRound.clearAnimation();
                mImageRound.setImageResource(R.drawable.friend_add_scan_button_selector);
                mDescView.setText(R.string.hand_shake_click_searching);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The nearby-user map is static on ShakeHandsListActivity, so it is cleared here to keep
        // results from reaching a later screen.
        ShakeHandsListActivity.mNearbyShakingMap.clear();
        mMusicPlayer.stop();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Resets the shaking flag and the status on every resume, so returning from settings or
        // another screen allows a new search.
        initHandShake();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initHandShake() {
        mIsShaking = false;
        mStatus = STATUS_DONE;
    }

    /**
     * 向服务器端发送摇一摇状态
     */
    private void sendMyStatus() {
        // Posts the user's position in the background and ignores the reply; it only registers
        // this device as shaking.
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                String meId = XiaoMiJID.getInstance(ShakeHandsActivity.this).getUUID();
                String url = String.format(XMConstants.SHAKE_HANDS, meId);
                ArrayList<NameValuePair> nvs = new ArrayList<NameValuePair>();
                nvs.add(new BasicNameValuePair("uuid", meId));
                nvs.add(new BasicNameValuePair("latitude", String.valueOf(mLocation.latitude)));
                nvs.add(new BasicNameValuePair("longitude", String.valueOf(mLocation.longitude)));
                nvs.add(new BasicNameValuePair("addInfo", LbsUtils.getCellAndApInfo()));
                // Called with the same URL and parameters that loadNearbyUsers sends later.
                HttpHelper.httpRequest(GlobalData.app(), url, nvs, new HttpV3GetProcessorMilink(null));
                return null;
            }
        };
        task.execute();
        // The list is fetched two seconds after the post starts, which gives other devices time to
        // register too; this delay runs on the UI handler and does not wait for the post to
        // finish.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadNearbyUsers();
            }
        }, 2000);
    }

    /**
     * 从服务器端加载附近摇手机的人
     */
    private void loadNearbyUsers() {
        // Runs only when no load is in progress, a location has been fetched and the activity is
        // not finishing; otherwise the call does nothing.
        if (mStatus != STATUS_LOADING && mLocationFetched && !isFinishing()) {
            // Clears the old results before the request, so the shared map is empty while a load
            // runs.
            ShakeHandsListActivity.mNearbyShakingMap.clear();
            mStatus = STATUS_LOADING;
            mErrorDesc = null;
            AsyncTask<Void, Void, HashMap<String, NearbyShakingUserData>> load = new AsyncTask<Void, Void, HashMap<String, NearbyShakingUserData>>() {
                // Starts as ERROR_UNKNOWN, so an empty reply, a JSON error, or an "err" reply
                // other than 507 all produce a toast in onPostExecute.
                private int mError = ERROR_UNKNOWN;

                @Override
                protected HashMap<String, NearbyShakingUserData> doInBackground(Void... params) {
                    try {
                        String meId = XiaoMiJID.getInstance(ShakeHandsActivity.this).getUUID();
                        String url = String.format(XMConstants.SHAKE_HANDS, meId);
                        ArrayList<NameValuePair> nvs = new ArrayList<NameValuePair>();
                        nvs.add(new BasicNameValuePair("uuid", meId));
                        nvs.add(new BasicNameValuePair("latitude", String.valueOf(mLocation.latitude)));
                        nvs.add(new BasicNameValuePair("longitude", String.valueOf(mLocation.longitude)));
                        nvs.add(new BasicNameValuePair("addInfo", LbsUtils.getCellAndApInfo()));
                        // The reply is expected to be a JSON object whose "S" field is "ok" or
                        // "err"; on "ok", "R" holds the user array, and on "err", "R" holds a code
                        // and "Desc" a message.
                        String result = HttpHelper.httpRequest(GlobalData.app(), url, nvs, new HttpV3GetProcessorMilink(null));
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject retObj = new JSONObject(result);
                            if ("ok".equalsIgnoreCase(retObj.getString("S"))) {
                                JSONArray nearbyJSONList = retObj.getJSONArray("R");
                                HashMap<String, NearbyShakingUserData> map = new HashMap<String, NearbyShakingUserData>();
                                ArrayList<String> nearbyUsersId = new ArrayList<String>();
                                // Each user is keyed by userId, and the ids are kept in reply
                                // order; nickName, userId, distance and relation are required, so
                                // a missing one throws and the whole load fails.
                                for (int i = 0; i < nearbyJSONList.length(); i++) {
                                    JSONObject oneUserJSON = nearbyJSONList.getJSONObject(i);
                                    NearbyShakingUserData oneUser = new NearbyShakingUserData();
                                    oneUser.nick = oneUserJSON.getString("nickName");
                                    oneUser.uuid = oneUserJSON.getString("userId");
                                    oneUser.dist = oneUserJSON.getInt("distance");
                                    oneUser.relation = oneUserJSON.getInt("relation");
                                    oneUser.sign = oneUserJSON.optString("sign");
                                    oneUser.sex = oneUserJSON.optString("sex");
                                    oneUser.photoUrl = oneUserJSON.optString("image");
                                    oneUser.verifiedType = oneUserJSON.optInt("v", 0);
                                    map.put(oneUser.uuid, oneUser);
                                    nearbyUsersId.add(oneUser.uuid);
                                }
                                // The id list is published from the background thread, while the
                                // map is published later in onPostExecute.
                                ShakeHandsListActivity.mNearbyShakingIds = nearbyUsersId;
                                return map;
                            } else if ("err".equalsIgnoreCase(retObj.getString("S"))) {
                                // Code "507" means too many tries, which shows a dialog that
                                // closes the screen; any other code shows the server's Desc text.
                                if ("507".equals(retObj.getString("R"))) {
                                    mError = ERROR_TOO_MANY_TRIES;
                                } else {
                                    // mErrorDesc is a field of the activity, not of this task; it
                                    // is cleared when each load starts.
                                    mErrorDesc = retObj.getString("Desc");
                                }
                            }
                        }
                    } catch (JSONException e) {
                        MyLog.e(e);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(HashMap<String, NearbyShakingUserData> result) {
                    // Dismisses the progress dialog if one is showing, and clears the field so it
                    // is not dismissed twice.
                    if (null != mProgressDialog && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                    // When the search was cancelled, the result is dropped and the flag cleared so
                    // the next search is not affected.
                    if (!mCanceled) {
                        // An "ok" reply with an empty array also lands in the else branch; mError
                        // is still ERROR_UNKNOWN and mErrorDesc is null, so the toast reads
                        // find_no_friends.
                        if (null != result && result.size() > 0) {
                            ShakeHandsListActivity.mNearbyShakingMap = result;
                            mMusicPlayer.stop();
                            startShowHeadAnimation();
                        } else {
                            // Publishes a fresh empty map instead of leaving it unset, then
                            // returns the UI and status to idle so the user can retry.
                            ShakeHandsListActivity.mNearbyShakingMap =  new HashMap<String, NearbyShakingUserData>();
                            resetLoading();
                            initHandShake();
                            // After the user confirms, the dialog finishes the activity instead of
                            // letting them retry.
                            if (mError == ERROR_TOO_MANY_TRIES) {
                                MLAlertDialog.Builder builder = new MLAlertDialog.Builder(ShakeHandsActivity.this);
                                builder.setMessage(R.string.shake_hands_too_many_tries);
                                builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                                builder.show();
                            } else if (mError == ERROR_UNKNOWN) {
                                if (!TextUtils.isEmpty(mErrorDesc)) {
                                    Toast.makeText(ShakeHandsActivity.this, mErrorDesc, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(ShakeHandsActivity.this, R.string.find_no_friends, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else {
                        // Consumes the cancel flag so that the next completed load is handled
                        // normally.
                        mCanceled = false;
                    }
                    super.onPostExecute(result);
                }
            };
            load.execute();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 with RESULT_OK starts a new search with vibration and a location fetch
        // but without startLoadingAnimation.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            if (PreferenceUtils.getSettingBoolean(getApplicationContext(), "pref_key_shake_vibrate", true)) {
                mVibrator.vibrate(VIBRATOR_TIME);
            }
            mIsShaking = true;
            getLocation();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getLocation() {
        // Skips the call while a location fetch is already running, so repeated taps or results do
        // not stack up listeners.
        if (STATUS_LOCATING != mStatus) {
            mStatus = STATUS_LOCATING;
            // Cleared so that a loadNearbyUsers scheduled earlier cannot run with the previous
            // coordinate.
            mLocationFetched = false;
            // The search sound plays while locating and loading when the preference is on (default
            // true); it is stopped once results arrive, and again in onDestroy.
            if (PreferenceUtils.getSettingBoolean(getApplicationContext(), "pref_key_shake_sound", true)) {
                mMusicPlayer.play();
            }
            XMLocationHelper.XMLocationListener listener = new XMLocationHelper.XMLocationListener() {
                @Override
                public void onCoordFetched(double latitude, double longitude, String by) {
                    // The coordinate is stored only when the search was not cancelled; setting
                    // mLocationFetched lets the delayed loadNearbyUsers proceed.
                    if (!mCanceled) {
                        mLocation = new AddressShareUtil.Point(latitude, longitude);
                        mLocationFetched = true;
                        //调用接口去服务器上同步自己位置
                        sendMyStatus();
                    } else {
                        // A cancelled search returns to idle and consumes the cancel flag.
                        initHandShake();
                        mStatus = STATUS_DONE;
                        mCanceled = false;
                    }
                }

                @Override
                public void onCoordFailed() {
                    // On a failed fix the user gets a toast and the screen returns to idle, so the
                    // next tap can retry.
                    Toast.makeText(ShakeHandsActivity.this, getString(R.string.act_find_city_locate_failed), Toast.LENGTH_SHORT).show();
                    resetLoading();
                    initHandShake();
                    mStatus = STATUS_DONE;
                }
            };
            // The result arrives later through onCoordFetched or onCoordFailed.
            LbsUtils.getLocation(this, listener);
        }
    }

    /**
     * One nearby user from the reply: loadNearbyUsers fills every field except photoPath and view,
     * and dist and relation are integers taken from the JSON.
     */
    public static class NearbyShakingUserData {
        int dist;
        String nick;
        String uuid;
        String sign;
        String photoUrl;
        String photoPath;
        String sex;
        int relation;
        int verifiedType = 0;
        View view;
    }

    @Override
    public void onShake() {
        // A shake counts only when no search is marked as shaking; with no network it shows a
        // toast and returns.
        if (!mIsShaking) {
            if (!Network.hasNetwork(this)) {
                Toast.makeText(this, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
                return;
            } else {
                // With the network up and the screen idle, it only sets mIsShaking; it does not
                // fetch a location or start a load.
                if (mStatus == STATUS_DONE) {
                    if (PreferenceUtils.getSettingBoolean(getApplicationContext(), "pref_key_shake_vibrate", true)) {
                    }
                    mIsShaking = true;
                }
            }
        }
    }
}
