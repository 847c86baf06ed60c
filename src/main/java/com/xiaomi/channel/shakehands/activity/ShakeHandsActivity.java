/*
 * Runs a tap-to-search screen for finding nearby users who are also searching. A tap on the round
 * button vibrates, starts the spinner and requests a location. The location callback posts the
 * user's coordinates to the server, and two seconds later the same request is sent again and its
 * JSON reply is parsed. Found users are stored in static fields of ShakeHandsListActivity and
 * shown one by one in up to five head views. mStatus moves from done to locating to loading and
 * back to done, and the tap handler and the title-bar settings button only act when it is done.
 */
package com.xiaomi.channel.shakehands.activity;

import com.xiaomi.channel.ui.ShakeHandsListActivity;
import com.xiaomi.channel.ui.ShakeHandsSettingsActivity;

import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.common.audio.MusicPlayer;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.location.AddressShareUtil;
import com.xiaomi.channel.common.location.XMLocationHelper;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.common.utils.SystemUtils;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.lbs.LbsUtils;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.shakehands.adapter.ShakeHandsListAdapter;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.view.UserHeadView;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.utils.MLAvatarUtils;
import com.xiaomi.channel.utils.PhotoNameUtil;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one search in flight at a time through mStatus, mLocationFetched, mIsShaking and
 * mCanceled, which the click handler, the location callbacks and the loading task all read and
 * reset.
 */
public class ShakeHandsActivity extends ShakeDetectActivity {
    /**
     * Holds exactly five head slots, filled in onCreate, so at most five users are shown whatever
     * the server returns.
     */
    private UserHeadView mHeads[];
    private FrameLayout mContainer2;
    private ImageButton mImageRound;
    private TextView mContentView;
    private ImageView mImageCenter;
    private ImageView mImageBorder;
    private TextView mDescView;
    private Vibrator mVibrator;
    /**
     * Created on the main thread in onCreate, so runnables posted to it, such as the delayed
     * loadNearbyUsers call, run on the UI thread.
     */
    private Handler mHandler;
    /**
     * Passed to Vibrator.vibrate, which takes milliseconds, so each search buzzes for 0.8 seconds.
     */
    private final int VIBRATOR_TIME = 800;
    private Animation mAnimationShake;

    /**
     * Plays R.raw.findfriends while locating and is stopped once users arrive or the screen is
     * destroyed.
     */
    private MusicPlayer mMusicPlayer;

    /**
     * States for mStatus: locating covers the wait for a location fix, loading covers the server
     * query and the head reveal, and done means a new search may start.
     */
    private final int STATUS_LOCATING = 0;
    private final int STATUS_LOADING = 1;
    private final int STATUS_DONE = 2;
    private int mStatus = STATUS_DONE;
    /**
     * Set only after a fix arrives, and checked by loadNearbyUsers so no query is sent without
     * coordinates.
     */
    private boolean mLocationFetched = false;
    /**
     * One user from the server reply: nick, uuid, dist, relation, sign, sex, photoUrl and
     * verifiedType are filled from the JSON item, while photoPath and view are not set in this
     * activity.
     */
    public static class NearbyShakingUserData {
        public String nick;
        public String uuid;
        public int dist;
        public int relation;
        public String photoUrl;
        public String photoPath;
        public String sign;
        public String sex;
        public int verifiedType = 0;
        public View view;
    }

    /**
     * Only dismissed here, once the loading task finishes, and then cleared to null.
     */
    private MLProgressDialog mProgressDialog;

    /**
     * Outcome codes for the loading task: too many tries comes from server code 507, and unknown
     * covers every other failure, including an empty reply.
     */
    private static final int ERROR_TOO_MANY_TRIES = 1;
    private static final int ERROR_UNKNOWN = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, and isDoSetStausBar below returns false.
        BaseActivity.setStatusBarOfProfile(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shake_hands);
        mVibrator = (Vibrator) this.getSystemService(Service.VIBRATOR_SERVICE);
        mHandler = new Handler();

        mMusicPlayer = new MusicPlayer(this, R.raw.findfriends);

        mAnimationShake = AnimationUtils.loadAnimation(this,
                R.anim.anim_shake_hand);
        mContainer2 = (FrameLayout) findViewById(R.id.container2);
        mImageRound = (ImageButton) findViewById(R.id.round);
        mContentView = (TextView) findViewById(R.id.content);
        mImageCenter = (ImageView) findViewById(R.id.center);

        mHeads = new UserHeadView[5];
        mHeads[0] = (UserHeadView) findViewById(R.id.image1);
        mHeads[1] = (UserHeadView) findViewById(R.id.image2);
        mHeads[2] = (UserHeadView) findViewById(R.id.image3);
        mHeads[3] = (UserHeadView) findViewById(R.id.image4);
        mHeads[4] = (UserHeadView) findViewById(R.id.image5);

        mImageBorder = (ImageView) findViewById(R.id.border);
        mDescView = (TextView) findViewById(R.id.desc);
        
        
        OnClickListener ol = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while locating or loading, and also during the head reveal,
                // because mStatus stays at loading until the last head has been shown.
                if (mStatus == STATUS_DONE) {
                    if (!Network.hasNetwork(ShakeHandsActivity.this)) {
                        Toast.makeText(ShakeHandsActivity.this, getString(R.string.no_network),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(PreferenceUtils.getSettingBoolean(getApplicationContext(),
                            "pref_key_shake_vibrate", true)){
                        mVibrator.vibrate(VIBRATOR_TIME);
                    }
                          
                    // Set before getLocation so a device shake picked up by onShake is ignored
                    // while this search runs.
                    mIsShaking = true;
                    startLoadingAnimation();
                    
                    getLocation();
                }
            }
        };
        mImageRound.setOnClickListener(ol);

        XMTitleBar2 titleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.nearby_shakehands);
        titleBar.setRightFirstImageVisibility(View.VISIBLE);
        titleBar.setRightFirstImage(R.drawable.all_talk_setting_btn_night);
        titleBar.setBackgroundColor(getResources().getColor(R.color.shake_hands_bg_color));
        titleBar.setBottomLineVisibility(View.INVISIBLE);
        titleBar.setBackBtnResource(R.drawable.normal_back);
        titleBar.getTitle().setTextColor(Color.WHITE);
        titleBar.setRightFirstImageOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings open only when no search is running, and the tap is recorded as
                // statistic action 5141 before the activity starts.
                if(STATUS_DONE == mStatus){
                    MiliaoStatistic.recordAction(ShakeHandsActivity.this, 5141);
                    Intent intent = new Intent(ShakeHandsActivity.this, ShakeHandsSettingsActivity.class);
                    startActivity(intent);
                }
                
            }
        });
        
        
        View titleHead = findViewById(R.id.shake_hands_title_head);
        // Under this flag the spacer view is sized to the full screen width and the status bar
        // height, so the content starts below the status bar.
        if(isMIUIV6){
            titleHead.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams  lp = new RelativeLayout.LayoutParams(GlobalData.getScreenWidth(),SystemUtils.getStatusBarHeight());
            titleHead.setLayoutParams(lp);
        }
    }
    /**
     * Overrides the base activity so it does not set the status bar itself; onCreate has already
     * called setStatusBarOfProfile.
     */
    @Override
    protected boolean isDoSetStausBar(){
        return false;
    }

    /**
     * Returns the button, hint text and border to the idle look after a failed search. Clearing
     * the animations also drops any held fade, so the views draw at full opacity again.
     */
    private void resetLoading() {
        mContentView.clearAnimation();

        mImageRound.clearAnimation();
        mImageBorder.clearAnimation();

        mImageRound.setImageResource(R.drawable.friend_add_scan_button_selector);
        mDescView.setText(R.string.hand_shake_click_searching);
    }

    /**
     * Called when a search starts. On the first search the hint text is still visible and fades to
     * 30% and stays there. On later searches it is already hidden, so the previous heads get
     * reverseAnimation(400) instead.
     */
    private void startLoadingAnimation() {
        if(mContentView.getVisibility() == View.VISIBLE){
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.3f);
            alphaAnimation.setDuration(1000);
            alphaAnimation.setFillAfter(true);
            mContentView.startAnimation(alphaAnimation);
        }
        else{
            for(int i = 0; i < mHeads.length; i++){
                mHeads[i].reverseAnimation(400);
            }
        }
        mDescView.setText(R.string.hand_shake_searching);
        // The pivot is the centre. 3600 degrees over 10000 ms is ten turns, or 360 degrees per
        // second, repeated until cleared.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 3600, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation.setDuration(10000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        mImageRound.setVisibility(View.VISIBLE);
        mImageRound.setImageResource(R.drawable.friend_add_scan_button_loading);
        mImageRound.startAnimation(rotateAnimation);

        // The border fades out fully over one second and stays hidden until startShowHeadAnimation
        // fades it back in.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setFillAfter(true);
        mImageBorder.startAnimation(alphaAnimation);
    }
    
    /**
     * Called once results arrive. If the hint text is still visible it fades the rest of the way
     * out over 300 ms, is made INVISIBLE, and only then starts the head chain. Later searches
     * start the chain straight away.
     */
    private void startShowHeadAnimation(){
        if(mContentView.getVisibility() == View.VISIBLE){
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 0.0f);
            alphaAnimation.setDuration(300);
            AnimationListener l = new AnimationListener(){
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    mContentView.setVisibility(View.INVISIBLE);
                    showHeadAnimation(0);
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            };
            alphaAnimation.setAnimationListener(l);
            mContentView.startAnimation(alphaAnimation);
        }
        else{
            showHeadAnimation(0);
        }

        // The border fades back in over 2.7 s while the heads are revealed one by one.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(2700);
        alphaAnimation.setFillAfter(true);
        mImageBorder.startAnimation(alphaAnimation);
    }
    
    /**
     * Shows one head per call and schedules the next 400 ms later, reading users in server order
     * from mNearbyShakingIds. With 3 users, calls 0, 1 and 2 show heads, and call 3 fails the
     * bound check and sets the screen back to done. With 7 users the chain stops at 5.
     */
    private void showHeadAnimation(final int position){
        if(mHeads != null){
            // mHeads.length: the count of UI element(image view only) needed
            // ShakeHandsListActivity.mNearbyShakingIds.size(): the real count found from the server
            if(position < mHeads.length && position < ShakeHandsListActivity.mNearbyShakingIds.size()){
                mHeads[position].setVisibility(View.VISIBLE);
                MLDraweeView iv = mHeads[position].getImageView();
                // The id list and the map are both filled by the same loading task, so each id
                // here has an entry in the map. If the server repeats a userId, the map keeps the
                // last item while the list holds the id twice, so that user fills two slots.
                NearbyShakingUserData user = ShakeHandsListActivity.mNearbyShakingMap.get(ShakeHandsListActivity.mNearbyShakingIds.get(position));
                int size = mContext.getResources().getDimensionPixelSize(R.dimen.hand_shake_head_size);
                mHeads[position].setText(user.nick);
                MLAvatarUtils.setRoundAvatarViewWithWhitePadding(PhotoNameUtil.getLargeAvatarUrl(user.photoUrl), user.sex, iv, size);   
                ShakeHandsListAdapter.setAvatarClickListener(this, mHeads[position], user);
                mHeads[position].startAnimation(350);
                if(position < mHeads.length){
                    // The chain is posted on the avatar view and checks isFinishing on each step,
                    // so it stops once the activity is closing.
                    iv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(isFinishing()){
                                return;
                            }
                            showHeadAnimation(position + 1);
                        }
                    }, 400);
                }
            }
            else{
                // The end of the chain is the only place a successful search returns mStatus to
                // done, which lets the button start a new search.
                mStatus = STATUS_DONE;
                mImageRound.clearAnimation();
                mImageRound.setImageResource(R.drawable.friend_add_scan_button_selector);
                mDescView.setText(R.string.hand_shake_click_searching);
            }
        }
    }
    
    /**
     * Clears the shared static map so ShakeHandsListActivity keeps no users from this screen once
     * it is gone.
     */
    @Override
    protected void onDestroy() {
        ShakeHandsListActivity.mNearbyShakingMap.clear();
        mMusicPlayer.stop();
        super.onDestroy();
    }
    
    /**
     * Each resume resets the shaking flag and the status to done, even if a request was still
     * running when the screen was left.
     */
    @Override
    protected void onResume() {
        initHandShake();
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    /**
     * Lets the click handler and onShake act again. It does not touch animations, so callers that
     * need the idle look also call resetLoading.
     */
    private void initHandShake()  {
        mIsShaking = false;
        mStatus = STATUS_DONE;
    }
    
    /**
     * Written by the location callback on the main thread and read by both background requests.
     */
    private AddressShareUtil.Point mLocation;

    /**
     * Posts the user's own position with the same parameters the query uses and ignores the reply.
     * It then waits two seconds before loadNearbyUsers queries the server.
     */
    private void sendMyStatus() {
        AsyncTask<Void, Void, Void> oneTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {

                String uuid = MLAccount.getInstance().getUUID();
                // String.format fills the account UUID into the XMConstants.SHAKE_HANDS template.
                // loadNearbyUsers builds the same URL and the same parameters.
                String avatarUrl = String.format(XMConstants.SHAKE_HANDS,
                        uuid);
                ArrayList<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
                valuePairs.add(new BasicNameValuePair("uuid", uuid));
                valuePairs.add(new BasicNameValuePair("latitude", String
                        .valueOf(mLocation.latitude)));
                valuePairs.add(new BasicNameValuePair("longitude", String
                        .valueOf(mLocation.longitude)));
                valuePairs.add(new BasicNameValuePair("addInfo",
                        LbsUtils.getCellAndApInfo()));

                HttpHelper.httpRequest(GlobalData.app(), avatarUrl,
                        valuePairs, new HttpV3GetProcessorMilink(null));

                return null;
            }
            
        };
        AsyncTaskUtils.exe(1, oneTask, new Void[0]);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadNearbyUsers();
            }
        }, 2000);
    }

    /**
     * Skips the query if one is already loading, if no fix has arrived, or if the activity is
     * finishing. In those cases mStatus stays as it was.
     */
    private void loadNearbyUsers() {
        if (mStatus == STATUS_LOADING)
            return;

        if (!mLocationFetched)
            return;

        if (isFinishing()) {
            return;
        }
        // The previous result is cleared and the status moves to loading before the task starts,
        // so a repeated call during the request returns early.
        ShakeHandsListActivity.mNearbyShakingMap.clear();
        mStatus = STATUS_LOADING;
        mErrorDesc = null;
        AsyncTask<Void, Void, HashMap<String, NearbyShakingUserData>> oneTask = new AsyncTask<Void, Void, HashMap<String, NearbyShakingUserData>>() {
            // Starts as unknown, so any path that does not detect code 507, such as an empty
            // reply, a JSON error or an unexpected status, ends in the unknown branch.
            private int mError = ERROR_UNKNOWN;
            @Override
            protected HashMap<String, NearbyShakingUserData> doInBackground(Void... params) {

                try {
                    String uuid = MLAccount.getInstance().getUUID();
                    String avatarUrl = String.format(XMConstants.SHAKE_HANDS,
                            uuid);
                    ArrayList<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
                    valuePairs.add(new BasicNameValuePair("uuid", uuid));
                    valuePairs.add(new BasicNameValuePair("latitude", String
                            .valueOf(mLocation.latitude)));
                    valuePairs.add(new BasicNameValuePair("longitude", String
                            .valueOf(mLocation.longitude)));
                    valuePairs.add(new BasicNameValuePair("addInfo",
                            LbsUtils.getCellAndApInfo()));

                    String response = HttpHelper.httpRequest(GlobalData.app(), avatarUrl,
                            valuePairs, new HttpV3GetProcessorMilink(null));

                    // An empty reply returns null, which onPostExecute treats like an empty
                    // result.
                    if (TextUtils.isEmpty(response))
                        return null;

                    JSONObject jObj = new JSONObject(response);
                    String S = jObj.getString("S");
                    // An "ok" reply carries an array R of users. An "err" reply carries a code in
                    // R and may carry text in Desc. JSON parsing is not tolerant here: getString
                    // and getInt throw JSONException when a field is missing, which is logged and
                    // ends in null.
                    if ("ok".equalsIgnoreCase(S)) {
                        JSONArray r = jObj.getJSONArray("R");
                        HashMap<String, NearbyShakingUserData> result = new HashMap<String, NearbyShakingUserData>();
                        ArrayList<String> uuids = new ArrayList<String>();
                        for (int i = 0; i < r.length(); i++) {
                            JSONObject item = r.getJSONObject(i);

                            NearbyShakingUserData user = new NearbyShakingUserData();
                            user.nick = item.getString("nickName");
                            user.uuid = item.getString("userId");
                            user.dist = item.getInt("distance");
                            user.relation = item.getInt("relation");
                            user.sign = item.optString("sign");
                            user.sex = item.optString("sex");
                            user.photoUrl = item
                                    .optString("image");
                            // Missing sign, sex and image become empty strings through optString,
                            // and a missing "v" becomes 0.
                            user.verifiedType = item.optInt("v", 0);

                            result.put(user.uuid, user);
                            uuids.add(user.uuid);
                        }
                        
                        // The order of the id list is the server's order and decides which users
                        // fill the five head slots.
                        ShakeHandsListActivity.mNearbyShakingIds = uuids;
                        return result;
                    } 
                    else if ("err".equalsIgnoreCase(S)) {
                        // The error code is compared as a string: "507" means too many tries, and
                        // any other code shows its Desc.
                        if("507".equals(jObj.getString("R"))) {
                            this.mError = ERROR_TOO_MANY_TRIES;
                        } else {
                            mErrorDesc = jObj.getString("Desc");
                        }
                    }
                } catch (JSONException e) {
                    MyLog.e(e);
                }

                return null;
            }

            @Override
            protected void onPostExecute(HashMap<String, NearbyShakingUserData> result) {
                // The dialog is dismissed before anything else, whatever the outcome or the cancel
                // flag.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
                // A cancelled search drops its result without touching the UI and only clears the
                // flag for the next search.
                if(!mCanceled) {
                    // An "ok" reply with an empty array gives a map of size 0, so it takes the
                    // failure branch below with mError still unknown and shows the no-friends
                    // toast.
                    if (result != null && result.size() > 0) {
                        ShakeHandsListActivity.mNearbyShakingMap = result;
                        mMusicPlayer.stop();
                        startShowHeadAnimation();
                    } else {
                        // A fresh empty map is stored, so later readers of the shared map never
                        // see null after a failed search.
                        ShakeHandsListActivity.mNearbyShakingMap = new HashMap<String, NearbyShakingUserData>();
                        resetLoading();
                        initHandShake();
                        // Too many tries shows a dialog whose OK button closes the screen. Every
                        // other failure shows the server's Desc, or a no-friends message when Desc
                        // is absent.
                        if (mError == ERROR_TOO_MANY_TRIES) {
                            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(ShakeHandsActivity.this);
                            builder.setMessage(R.string.shake_hands_too_many_tries);
                            builder.setPositiveButton(R.string.ok_button,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    });
                            builder.show();
                        } else if (mError == ERROR_UNKNOWN) {
                            if(!TextUtils.isEmpty(mErrorDesc)) {
                                Toast.makeText(ShakeHandsActivity.this, mErrorDesc, Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                Toast.makeText(ShakeHandsActivity.this, R.string.find_no_friends,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
                else {
                    mCanceled = false;
                }
                super.onPostExecute(result);
            }

        };

        AsyncTaskUtils.exe(1, oneTask, new Void[0]);
    }
    /**
     * Reset to null before each query, filled from the server's Desc on the background thread, and
     * read in onPostExecute.
     */
    private String mErrorDesc;
    
    /**
     * Checked by the location and loading callbacks, and each of them resets it to false after it
     * has been honoured.
     */
    private boolean mCanceled = false;
    /**
     * Request code 0 with RESULT_OK starts a search directly. Unlike a tap, it does not check the
     * network or start the loading animation.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0 && resultCode == RESULT_OK) {
            if(PreferenceUtils.getSettingBoolean(getApplicationContext(),
                    "pref_key_shake_vibrate", true)){
                mVibrator.vibrate(VIBRATOR_TIME);
            }
            mIsShaking = true;
            getLocation();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Returns early if a fix is already pending. Otherwise it marks the status as locating, clears
     * the old fix, plays the sound when the preference is on (it defaults to on), and asks
     * LbsUtils for coordinates.
     */
    private void getLocation() {
        if (mStatus == STATUS_LOCATING)
            return;

        mStatus = STATUS_LOCATING;
        mLocationFetched = false;
        if(PreferenceUtils.getSettingBoolean(getApplicationContext(),
                "pref_key_shake_sound", true)){
            mMusicPlayer.play();
        }
        LbsUtils.getLocation(this, new XMLocationHelper.XMLocationListener() {
            
            @Override
            public void onCoordFetched(BDLocation bdLocation, String location) {
                // The BDLocation form forwards its latitude and longitude to the overload below. A
                // null location is dropped, so mStatus stays at locating.
                if(bdLocation != null) {
                    onCoordFetched(bdLocation.getLatitude(), bdLocation.getLongitude(), location);
                }
            }

            @Override
            public void onCoordFetched(double latitude, double longitude,
                    String address) {
                //如果未取消
                if(!mCanceled) {
                    // When not cancelled, the fix is stored and flagged before sendMyStatus runs,
                    // because the delayed loadNearbyUsers call needs both.
                    mLocation = new AddressShareUtil.Point(latitude, longitude);

                    mLocationFetched = true;
                    sendMyStatus();
                }
                else {
                    initHandShake();
                    mStatus = STATUS_DONE;
                    mCanceled = false;
                }
            }

            @Override
            public void onCoordFailed() {
                Toast.makeText(ShakeHandsActivity.this,
                        getString(R.string.act_find_city_locate_failed), Toast.LENGTH_SHORT)
                        .show();
                resetLoading();
                initHandShake();
                mStatus = STATUS_DONE;
            }
        });
    }
    
    /**
     * True from the start of a search until initHandShake runs. onShake checks it to ignore shakes
     * during a search.
     */
    private boolean mIsShaking;
    
    /**
     * Ignores shakes while a search runs. Without a network it shows a toast. When idle it only
     * sets mIsShaking.
     */
    @Override
    public void onShake() {
        if (mIsShaking) 
            return;
        if (!Network.hasNetwork(this)) {
            Toast.makeText(this, R.string.network_unavailable, Toast.LENGTH_SHORT)
                     .show();
        } else if(mStatus == STATUS_DONE)  {
            if(PreferenceUtils.getSettingBoolean(getApplicationContext(),
                    "pref_key_shake_vibrate", true)){
            }

            mIsShaking = true;
        }
    }

}
