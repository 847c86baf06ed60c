/*
 * Runs a shake-to-find-friends screen: the accelerometer detects a shake, and the page then plays
 * a shake animation followed by a looping finding animation. It asks the presenter to send the
 * current location and shows any friends found in a result fragment. Control runs from the
 * permission check to sensor registration, then onSensorChanged, the two animator sets and a
 * delayed sendLocation call. Results arrive through updateShakeFriends or a FriendShakeHolder
 * event, and a 30 s timer falls back to a "not found" view. The shared flag mIsNeedSendLocation is
 * true while the page waits for a shake; it gates sensor registration, animation resuming and
 * acceptance of results.
 */
package com.xiaomi.channel.shake;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.dialog.DialogHelper;
import com.base.dialog.MyAlertDialog;
import com.base.log.MyLog;
import com.base.permission.PermissionUtils;
import com.base.utils.ContentScope;
import com.base.utils.display.ScreenUtils2;
import com.base.view.BackTitleBar;
import com.mi.live.data.network.PacketSender;
import com.mi.live.data.model.FriendShakeHolder;
import com.evteria.live.common.event.QRResultEvent;
import com.evteria.live.main.R;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.barcode.view.activity.CaptureActivity;
import com.xiaomi.channel.base.BaseAppActivity;
import com.xiaomi.channel.community.search.activity.GlobalSearchActivity;
import com.xiaomi.channel.shake.contact.ShakeContact;
import com.xiaomi.channel.shake.presenter.ShakePresenter;
import com.xiaomi.channel.shake.view.WaveView;
import com.xiaomi.newmiliao.proto.ShakeFriend;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 摇一摇页面
 */
public class ShakeActivity extends BaseAppActivity implements SensorEventListener, ShakeContact.IView {

    /**
     * Accelerometer values are in m/s², and a reading counts as a shake when any axis exceeds 19.
     * Gravity alone (about 9.8) stays below it. For example, (3, 20.5, 9) passes on Y, and (3, 12,
     * 9) does not.
     */
    private static final int MIN_SHAKE_DISTANCE = 19;

    private BackTitleBar mTitleBar;
    ImageView mShakeHandIv;
    ImageView mShakeAroundIv;
    TextView mShakeTint;
    private TextView mShakeAgainTv;
    private View mOtherWays;
    private TextView mSearchWay;
    private TextView mQrCodeWay;

    WaveView mWaveView;

    /**
     * Null until the first non-empty result opens it; once set, later results update it and the 30
     * s timeout does nothing.
     */
    private ShakeResultFragment mFragment = null;

    private Sensor mAcceleratorSensor;

    SensorManager mSensorManager;

    ShakePresenter mPresenter;

    /**
     * Built lazily by initAnimator, and each is built only once; when mShakeAnim ends, its
     * listener starts mFindingAnim.
     */
    private AnimatorSet mShakeAnim;
    private AnimatorSet mFindingAnim;

    /**
     * Cleared in onSensorChanged when a shake is accepted, and set again in hasNoShakeFriends.
     * While it is false, the sensor stays off and later shakes are ignored.
     */
    private boolean mIsNeedSendLocation = true;
    /**
     * Stops repeated shakes from stacking the no-network dialog; only that dialog's button clears
     * it.
     */
    private boolean mIsShowingDialog = false;
    /**
     * Makes registerListener and unRegisterListener no-ops when the listener is already in the
     * requested state.
     */
    private boolean mIsRegisterSensor = false;
    /**
     * Set when location permission is refused, so onResume runs checkPermission again, for example
     * after returning from the settings screen.
     */
    boolean mIsNeedToCheckPermission = false;
    /**
     * Counts shakes that arrived before a location was known; after the fourth such shake the
     * sensor is unregistered and the count starts again once the page registers it anew.
     */
    private int mLocationInvalidFrequency = 0;

    /**
     * Holds one sound; the id returned by load is used by play in dealWithResult and by unload in
     * onDestroy.
     */
    private SoundPool mSoundPool;
    private int mShakeAudio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are bound before checkPermission because its callbacks and the animators touch
        // them.
        setContentView(R.layout.activity_shake);

        mTitleBar = (BackTitleBar) findViewById(R.id.back_title_bar);
        mTitleBar.setBackgroundTrans();
        mTitleBar.setBackImg(R.drawable.white_back);
        mTitleBar.setTitle(R.string.face_to_face);
        mTitleBar.setTitleColor(getResources().getColor(R.color.white));
        mTitleBar.getBackBtn().setOnClickListener(v -> onBackPressed());

        mShakeHandIv = (ImageView) findViewById(R.id.shake_hand_iv);
        mShakeAroundIv = (ImageView) findViewById(R.id.shake_around_iv);
        mShakeTint = (TextView) findViewById(R.id.shake_tint);
        mShakeAgainTv = (TextView) findViewById(R.id.shake_again);
        mOtherWays = findViewById(R.id.other_ways);
        mSearchWay = (TextView) findViewById(R.id.search_way);
        mQrCodeWay = (TextView) findViewById(R.id.qr_code_way);
        // Both alternative-way buttons go to the shared onClick, which switches on the view id.
        mSearchWay.setOnClickListener(v -> onClick(v));
        mQrCodeWay.setOnClickListener(v -> onClick(v));
        mWaveView = (WaveView) findViewById(R.id.wave_view);
        initPresenter();
        checkPermission();

        mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 5);
        mShakeAudio = mSoundPool.load(this, R.raw.shake_audio, 1);
    }

    /**
     * Asks for fine location. The two dialog click listeners and the dismiss callback all end in
     * finish(), so leaving through the dialog closes the page; the first listener opens the
     * permission manager before finishing.
     */
    private void checkPermission() {
        PermissionUtils.checkPermissionByType(this, PermissionUtils.PermissionType.ACCESS_FINE_LOCATION, new PermissionUtils.IPermissionCallback() {
            @Override
            public void okProcess() {
                MyLog.warnWithTag(TAG, "has permission");
                // mSensorManager is set only inside registerListener, so during the call from
                // onCreate this is skipped and onStart registers the sensor instead; on a later
                // retry from onResume it registers here.
                if (mSensorManager != null) {
                    registerListener();
                }
                if (mPresenter == null) {
                    initPresenter();
                }
                // Location is requested up front so that hasLocation is more likely true by the
                // first shake.
                mPresenter.getCurrentLocation();
            }

            @Override
            public void failProcess() {
                MyLog.warnWithTag(TAG, "no permission");
                mIsNeedToCheckPermission = true;
            }
        }, (dialog, which) -> {
            PermissionUtils.startPermissionManager(ShakeActivity.this);
            finish();
        }, (dialog, which) -> finish(), new MyAlertDialog.DismissCallback() {
            @Override
            public void afterDismissCallBack() {
                finish();
            }


            @Override
            public void beforeDismissCallBack() {

            }
        });
    }

    /**
     * Search opens GlobalSearchActivity with a search-scope extra and closes this page. The QR
     * branch starts the scanner only after camera permission is granted, using request code 10001,
     * which onActivityResult matches.
     */
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_way:
                Intent intent = new Intent(this, GlobalSearchActivity.class);
                intent.putExtra("BUNDLE_SEARCH_TYPE",
                        ContentScope.USER_A_GROUP_UF);
                startActivity(intent);
                finish();
                break;
            case R.id.qr_code_way:
                PermissionUtils.checkPermissionByType(this, PermissionUtils.PermissionType.CAMERA, () -> {
                    startActivityForResult(new Intent(ShakeActivity.this, CaptureActivity.class), 10001);
                });
                break;
        }
    }

    /**
     * The flag is set only when an accelerometer exists, so on a device without one no listener is
     * added and onSensorChanged is never called.
     */
    final void registerListener() {
        if (mIsRegisterSensor) {
            return;
        }
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
            mAcceleratorSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (mAcceleratorSensor != null) {
                // SENSOR_DELAY_UI gives a UI-rate stream of readings, which is enough to catch a
                // shake peak.
                mSensorManager.registerListener(this, mAcceleratorSensor, SensorManager.SENSOR_DELAY_UI);
                mIsRegisterSensor = true;
            }
        }
    }

    /**
     * The flag is cleared only when a manager exists; registerListener is the only place that sets
     * it.
     */
    private void unRegisterListener() {
        if (!mIsRegisterSensor) {
            return;
        }
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
            mIsRegisterSensor = false;
        }
    }

    /**
     * Registers only while waiting for a shake; after an accepted shake the listener stays off
     * until hasNoShakeFriends sets the flag again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mIsNeedSendLocation) {
            registerListener();
        }
    }

    /**
     * The permission retry comes first; the remaining work only restores animations paused in
     * onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mIsNeedToCheckPermission) {
            mIsNeedToCheckPermission = false;
            checkPermission();
        }
        // While waiting for a shake there is no animation to resume, so the resume work below is
        // skipped.
        if (mIsNeedSendLocation) {
            return;
        }
        // Animator.pause and resume exist only from KitKat; below it onPause ended the animations,
        // so there is nothing to resume.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        if (mShakeAnim != null && mShakeAnim.isPaused()) {
            mShakeAnim.resume();
        }
        // The wave view was stopped together with the finding animation in onPause, so it is shown
        // and restarted with it.
        if (mFindingAnim != null && mFindingAnim.isPaused()) {
            mFindingAnim.resume();
            if (mWaveView != null) {
                mWaveView.setVisibility(View.VISIBLE);
                mWaveView.start();
            }
        }
    }

    /**
     * The sensor is always released here, and onStart re-registers it only if the page is still
     * waiting for a shake.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unRegisterListener();

        if (mShakeAnim != null && (mShakeAnim.isStarted() || mShakeAnim.isRunning())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mShakeAnim.pause();
            } else {
                mShakeAnim.end();
            }
        }
        if (mFindingAnim != null && (mFindingAnim.isStarted() || mFindingAnim.isRunning())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mFindingAnim.pause();
            } else {
                mFindingAnim.end();
            }
            // The wave is stopped and hidden here so that onResume can show it and start it again
            // alongside mFindingAnim.
            if (mWaveView != null && mWaveView.isWave()) {
                mWaveView.stop();
                mWaveView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public boolean isStatusBarWhiteBackground() {
        return false;
    }

    /**
     * stopAllAnim cancels running sets, whose cancel listeners clear view animations; after that
     * the sound is unloaded and the pool released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopAllAnim();
        mSoundPool.unload(mShakeAudio);
        mSoundPool.release();
    }

    /**
     * Creates the presenter only when none exists and passes it to addPresent. checkPermission
     * calls this only when mPresenter is null.
     */
    final void initPresenter() {
        if (mPresenter == null) {
            mPresenter = new ShakePresenter(this);
        }
        addPresent(mPresenter);
    }

    public static void open(Activity activity) {
        Intent intent = new Intent(activity, ShakeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Gives the wave view a radius of 66.67 dp converted to pixels; this runs again on every focus
     * change.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        mWaveView.setImageRadius(ScreenUtils2.dpToPx(66.67f));
    }

    /**
     * Any result for request 10001 closes the page, including a cancelled scan; only RESULT_OK
     * reads the scanned text from the "key_bar_code_content" extra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 10001) {
            if (resultCode == RESULT_OK) {
                Bundle extras = data.getExtras();
                onQRResult(extras.getString("key_bar_code_content"));
            }
            finish();
        }
    }

    /**
     * Publishes the scanned text as a QRResultEvent on the default EventBus; this class has no
     * subscriber for that event type.
     */
    private void onQRResult(String result) {
        MyLog.infoWithTag(TAG, "onQRResult result is " + result);
        QRResultEvent event = new QRResultEvent(result);
        EventBus.getDefault().post(event);
    }

    /**
     * Checks run in this order: a valid three-axis accelerometer reading, the threshold, waiting
     * state, network, then location. Only when all pass does the shake start the search.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event == null) {
            return;
        }
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        if (event.values.length < 3) {
            return;
        }
        float paramX = event.values[0];
        float paramY = event.values[1];
        float paramZ = event.values[2];
        if (Math.abs(paramX) > MIN_SHAKE_DISTANCE || Math.abs(paramY) > MIN_SHAKE_DISTANCE || Math.abs(paramZ) > MIN_SHAKE_DISTANCE) {
            // Shakes are ignored after one has been accepted (flag false) or when no presenter
            // exists.
            if (mIsNeedSendLocation && mPresenter != null) {
                if (!PacketSender.getInstance().isConnected()) {
                    // Without a connection, one dialog is shown and the shake is dropped without
                    // touching the location counter.
                    if (mIsShowingDialog) {
                        return;
                    }
                    mIsShowingDialog = true;
                    DialogHelper.showSingleButtonDialog(this, 0, R.string.voip_network_no_tip,
                            R.string.confirm,
                            (dialog, which) -> mIsShowingDialog = false);
                    return;
                }
                // Trace without a location: shakes 1 to 3 each call getCurrentLocation again. On
                // shake 4 the count reaches 4, which is above 3, so it resets to 0 and the sensor
                // is released. The flag stays true, so the next onStart listens again.
                if (!mPresenter.hasLocation()) {
                    mLocationInvalidFrequency++;
                    if (mLocationInvalidFrequency > 3) {
                        MyLog.infoWithTag(TAG, "location invalid, frequency > 3");
                        mLocationInvalidFrequency = 0;
                        unRegisterListener();
                    } else {
                        mPresenter.getCurrentLocation();
                    }
                    return;
                }
                // An accepted shake resets the icons and starts the animation. It then turns off
                // shake handling so repeated shaking cannot restart the sequence, and starts the
                // 30 s timeout.
                showOrHideNoResultView(false);

                startShakeAnimation();

                mIsNeedSendLocation = false;
                unRegisterListener();
                startTimer();
            }
        }

    }

    /**
     * Empty because accuracy changes do not affect shake detection; the method is required by
     * SensorEventListener.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Both branches restore the two images to visible, full alpha and their shake drawables. This
     * undoes the fade-out at the end of mShakeAnim and the pin drawables set by the finding
     * animation. The branches differ only in the extra-ways views and the hint text.
     */
    private void showOrHideNoResultView(boolean isShow) {
        //true代表在摇一摇没结果页面显示需要图标，否则为在摇一摇结果页面数据加载之前图标
        if (isShow) {
            mOtherWays.setVisibility(View.VISIBLE);
            mShakeAgainTv.setVisibility(View.VISIBLE);
            mShakeTint.setText(R.string.not_found_friends);
            mShakeHandIv.setVisibility(View.VISIBLE);
            mShakeAroundIv.setVisibility(View.VISIBLE);
            mShakeHandIv.setAlpha(1f);
            mShakeAroundIv.setAlpha(1f);
            mShakeHandIv.setImageResource(R.drawable.shake_hand_icon);
            mShakeAroundIv.setImageResource(R.drawable.shake_around);

        } else {
            mOtherWays.setVisibility(View.GONE);
            mShakeAgainTv.setVisibility(View.GONE);
            mShakeTint.setText(R.string.shake_phone_with_your_friends);
            mShakeHandIv.setVisibility(View.VISIBLE);
            mShakeAroundIv.setVisibility(View.VISIBLE);
            mShakeHandIv.setAlpha(1f);
            mShakeAroundIv.setAlpha(1f);
            mShakeHandIv.setImageResource(R.drawable.shake_hand_icon);
            mShakeAroundIv.setImageResource(R.drawable.shake_around);
        }
    }

    /**
     * Fires once after 30 s, delivered on the main thread through bindUntilEvent. The timer is not
     * cancelled when results arrive, so the mFragment check is what keeps a found result from
     * being replaced by the no-result view.
     */
    private void startTimer() {
        Observable.timer(30000, TimeUnit.MILLISECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent())
                .subscribe(x -> {
                    if (mFragment == null) {
                        hasNoShakeFriends();
                    }
                });
    }

    /**
     * Builds the set on first use, and returns without restarting if it is already started or
     * running.
     */
    private void startShakeAnimation() {
        if (mShakeAnim == null) {
            initAnimator(true);
        }
        if (mShakeAnim.isRunning() || mShakeAnim.isStarted()) {
            return;
        }
        mShakeAnim.start();
    }

    /**
     * Called when mShakeAnim ends; like startShakeAnimation it builds lazily and does not restart
     * a running set.
     */
    final void startFindingAnimation() {
        if (mFindingAnim == null) {
            initAnimator(false);
        }
        if (mFindingAnim.isRunning() || mFindingAnim.isStarted()) {
            return;
        }
        mFindingAnim.start();
    }

    /**
     * The flag selects which set to build, and the null checks make each build happen at most
     * once; later starts reuse the same AnimatorSet objects.
     */
    private void initAnimator(boolean isStartAnim) {
        if (isStartAnim && mShakeAnim == null) {
            AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
            List<Animator> animList = new ArrayList<>();

            // Step 1 (300 ms): the hand tilts to -10° and back while the ring tilts to 15° and
            // back.
            AnimatorSet shakeAnim = new AnimatorSet();
            shakeAnim.playTogether(
                    ObjectAnimator.ofFloat(mShakeHandIv, "rotation", 0, -10, 0),
                    ObjectAnimator.ofFloat(mShakeAroundIv, "rotation", 0, 15, 0)
            );
            shakeAnim.setDuration(300);
            shakeAnim.setInterpolator(interpolator);
            shakeAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Pivots are set when the step starts; the ring's centre pivot uses its
                    // measured width and height at that moment.
                    mShakeHandIv.setPivotX(ScreenUtils2.dpToPx(81.3333f));
                    mShakeHandIv.setPivotY(ScreenUtils2.dpToPx(123.9167f));
                    mShakeAroundIv.setPivotX(mShakeAroundIv.getWidth() / 2);
                    mShakeAroundIv.setPivotY(mShakeAroundIv.getHeight() / 2);

                    {//添加震动
                        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                        if (vibrator != null && vibrator.hasVibrator()) {
                            // The 300 ms vibration matches the length of step 1.
                            vibrator.vibrate(300);
                        }
                    }
                }
            });
            animList.add(shakeAnim);

            // Step 2 (300 ms): the same tilt is played again, and during its last 150 ms (a 150 ms
            // delay plus 150 ms) both images grow to 1.1×.
            AnimatorSet shakeAnim2 = new AnimatorSet();
            AnimatorSet shakeAnim2_sub = new AnimatorSet();
            shakeAnim2_sub.playTogether(
                    ObjectAnimator.ofFloat(mShakeHandIv, "rotation", 0, -10, 0),
                    ObjectAnimator.ofFloat(mShakeAroundIv, "rotation", 0, 15, 0)
            );
            shakeAnim2_sub.setDuration(300);
            AnimatorSet shakeAnim2_sub2 = new AnimatorSet();
            shakeAnim2_sub2.playTogether(
                    ObjectAnimator.ofFloat(mShakeHandIv, "scaleX", 1, 1.1f),
                    ObjectAnimator.ofFloat(mShakeHandIv, "scaleY", 1, 1.1f),
                    ObjectAnimator.ofFloat(mShakeAroundIv, "scaleX", 1, 1.1f),
                    ObjectAnimator.ofFloat(mShakeAroundIv, "scaleY", 1, 1.1f)
            );

            shakeAnim2_sub2.setDuration(150);
            shakeAnim2_sub2.setStartDelay(150);

            shakeAnim2.playTogether(
                    shakeAnim2_sub,
                    shakeAnim2_sub2
            );
            shakeAnim2.setInterpolator(interpolator);
            animList.add(shakeAnim2);

            // Step 3 (150 ms): both images fade from 1 to 0 and shrink from 1.1× to 0, so the
            // whole shake sequence lasts 300 + 300 + 150 = 750 ms.
            AnimatorSet animatorSet2 = new AnimatorSet();
            animatorSet2.playTogether(

                    ObjectAnimator.ofFloat(mShakeHandIv, "alpha", 1, 0),
                    ObjectAnimator.ofFloat(mShakeHandIv, "scaleX", 1.1f, 0),
                    ObjectAnimator.ofFloat(mShakeHandIv, "scaleY", 1.1f, 0),
                    ObjectAnimator.ofFloat(mShakeAroundIv, "alpha", 1, 0),
                    ObjectAnimator.ofFloat(mShakeAroundIv, "scaleX", 1.1f, 0),
                    ObjectAnimator.ofFloat(mShakeAroundIv, "scaleY", 1.1f, 0)
            );
            animatorSet2.setDuration(150);
            animatorSet2.setInterpolator(interpolator);
            animatorSet2.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Moving the ring's pivot onto the hand's pivot point makes both images shrink
                    // toward the same spot.
                    mShakeAroundIv.setPivotX(ScreenUtils2.dpToPx(81.3333f));
                    mShakeAroundIv.setPivotY(ScreenUtils2.dpToPx(123.9167f));
                }
            });
            animList.add(animatorSet2);

            mShakeAnim = new AnimatorSet();
            mShakeAnim.playSequentially(animList);
            // The end listener is what chains into the finding animation; the cancel listener
            // clears any view animations left on the images.
            mShakeAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    startFindingAnimation();

                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    mShakeHandIv.clearAnimation();
                    mShakeAroundIv.clearAnimation();
                }
            });
        }

        if (!isStartAnim && mFindingAnim == null) {
            AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

            // The ring (now the pin base) drops from -5 px while fading and scaling from 0 to 1
            // over 500 ms.
            AnimatorSet aroundAnim2 = new AnimatorSet();
            aroundAnim2.playTogether(
                    ObjectAnimator.ofFloat(mShakeAroundIv, "translationY", -5, 0),
                    ObjectAnimator.ofFloat(mShakeAroundIv, "alpha", 0, 1),
                    ObjectAnimator.ofFloat(mShakeAroundIv, "scaleX", 0, 1),
                    ObjectAnimator.ofFloat(mShakeAroundIv, "scaleY", 0, 1)
            );
            aroundAnim2.setDuration(500);
            aroundAnim2.setInterpolator(interpolator);
            aroundAnim2.setInterpolator(new AccelerateDecelerateInterpolator());
            aroundAnim2.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);

                    // The drawables and hint text switch to the finding state as the ring starts,
                    // so the images are swapped while they are still invisible at scale 0.
                    mShakeHandIv.setImageResource(R.drawable.location_top);
                    mShakeAroundIv.setImageResource(R.drawable.location_bottom);
                    mShakeTint.setText(getResources().getText(R.string.finding_shake_friends));

                    mShakeAroundIv.setPivotX(ScreenUtils2.dpToPx(82.3333f));
                    mShakeAroundIv.setPivotY(ScreenUtils2.dpToPx(123.6667f));
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The isWave check avoids restarting a wave that is already running.
                    if (mWaveView != null && !mWaveView.isWave()) {
                        mWaveView.setVisibility(View.VISIBLE);
                        mWaveView.start();
                    }
                }
            });

            // The hand (now the pin top) fades in after a 150 ms delay and scales 0→1.1→0.95→1
            // over 500 ms, ending at 650 ms.
            AnimatorSet aroundAnim2_sub = new AnimatorSet();
            aroundAnim2_sub.playTogether(
                    ObjectAnimator.ofFloat(mShakeHandIv, "alpha", 0, 1),
                    ObjectAnimator.ofFloat(mShakeHandIv, "scaleX", 0, 1.1f, 0.95f, 1),
                    ObjectAnimator.ofFloat(mShakeHandIv, "scaleY", 0, 1.1f, 0.95f, 1)
            );
            aroundAnim2_sub.setDuration(500);
            aroundAnim2_sub.setStartDelay(150);
            aroundAnim2_sub.setInterpolator(interpolator);
            aroundAnim2_sub.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The location is sent 2 s after the pin appears. This timer is bound to
                    // the lifecycle so it does not call the presenter after the page closes.
                    Observable.timer(2000, TimeUnit.MILLISECONDS, Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(bindUntilEvent())
                            .subscribe(x -> mPresenter.sendLocation());

                }
            });

            // After the ring finishes at 500 ms, the pin bobs up 30 px and back every 1500 ms with
            // infinite repeats. As a result, mFindingAnim never ends by itself and runs until it
            // is cancelled or ended.
            ValueAnimator translate = ObjectAnimator.ofFloat(mShakeHandIv, "translationY", 0, -30, 0);
            translate.setRepeatMode(ValueAnimator.RESTART);
            translate.setRepeatCount(ValueAnimator.INFINITE);
            translate.setDuration(1500);
            translate.setInterpolator(interpolator);

            mFindingAnim = new AnimatorSet();
            // before() is tied to aroundAnim2, so the bob starts at 500 ms while the hand's
            // scale-in still runs until 650 ms.
            mFindingAnim.play(aroundAnim2).with(aroundAnim2_sub).before(translate);
            mFindingAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    mShakeHandIv.clearAnimation();
                    mShakeAroundIv.clearAnimation();

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mShakeHandIv.clearAnimation();
                    mShakeAroundIv.clearAnimation();
                }
            });
        }
    }

    /**
     * Empty input is ignored. The first non-empty list plays the sound at 0.3 volume, sends a
     * stats report and opens the fragment with a copy of the list; later lists go to the existing
     * fragment through updateResult.
     */
    private void dealWithResult(List<ShakeFriend> results) {
        if (results == null || results.isEmpty()) {
            return;
        }
        if (mFragment != null) {
            mFragment.updateResult(results);
        } else {
            mSoundPool.play(mShakeAudio, 0.3f, 0.3f, 0, 0, 1.0f);
            ProtoRequestSender.report("", "miliao_shake_result");
            mFragment = ShakeResultFragment.openFragment(this, new ArrayList<>(results));
        }
    }

    /**
     * An empty result returns without touching the animations, so the page keeps searching until
     * results arrive or the 30 s timer fires.
     */
    @Override
    public void updateShakeFriends(List<ShakeFriend> result) {
        if (result == null || result.isEmpty()) {
            return;
        }
        stopAllAnim();
        dealWithResult(result);
        unRegisterListener();
    }

    @Override
    public void hasNoShakeFriends() {
        stopAllAnim();
        showOrHideNoResultView(true);
        mIsNeedSendLocation = true;
        if (mIsForeground) {
            registerListener();
        }
    }

    /**
     * Only started or running sets are cancelled, which runs their cancel listeners; the wave is
     * stopped and removed from layout with GONE.
     */
    private void stopAllAnim() {
        if (mShakeAnim != null && (mShakeAnim.isStarted() || mShakeAnim.isRunning())) {
            mShakeAnim.cancel();
        }
        if (mFindingAnim != null && (mFindingAnim.isStarted() || mFindingAnim.isRunning())) {
            mFindingAnim.cancel();
        }
        if (mWaveView != null && mWaveView.isWave()) {
            mWaveView.stop();
            mWaveView.setVisibility(View.GONE);
        }
    }

    /**
     * Handles results delivered through EventBus on the main thread. Lists arriving while the page
     * waits for a shake (before one, or after a no-result) are ignored; otherwise this follows the
     * same path as updateShakeFriends.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FriendShakeHolder event) {
        final List<ShakeFriend> friendList;
        if (event == null || (friendList = event.getFriendList()) == null || friendList.isEmpty()) {
            return;
        }
        if (mIsNeedSendLocation) {
            return;
        }
        stopAllAnim();
        unRegisterListener();
        dealWithResult(friendList);
    }

}
