/*
 * A draggable floating call window that shows a video render area, an audio "wave" view with a
 * volume column, or an avatar-and-name card, depending on the call state. setState moves between
 * ring, video, wave and audio modes; each changeTo method sets the visibility of the child views
 * and then records mCurrentState, and updateViewBeforeAnimation and updateViewAfterAnimation
 * bracket a video/audio transition so that wave and audio swap after it. Dragging runs from
 * onTouchEvent, which records the touch-down point and margins, into updateViewPosition, which
 * clamps the new margins against the screen size, mCurrentSize and the vertical limits that
 * setLimitDirection places in mLimitMarginArray. The view must sit in a RelativeLayout parent,
 * because several methods cast getLayoutParams to RelativeLayout.LayoutParams, and setUser must
 * run before anything that reads mUser without a null check.
 */
package com.xiaomi.channel.voip.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.postprocessor.BlurPostProcessor;
import com.base.image.fresco.request.UriImageRequest;
import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils2;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.buddycache.BuddyCache.BuddyCacheEntry;
import com.evteria.live.main.R;
import com.xiaomi.channel.voip.signal.CallStateManager;

public class CallFloatView extends RelativeLayout {
    private static final String TAG = "CallFloatView";
    /**
     * Screen sizes are read once, when the class loads; the landscape pair swaps the short side
     * and the height of the portrait pair.
     */
    public static final int SCREEN_WIDTH = ScreenUtils2.getScreenShortSide();//竖屏时宽
    public static final int SCREEN_HEIGHT = ScreenUtils2.getScreenHeight();//竖屏时高
    public static final int LANDSCAPE_SCREEN_WIDTH = ScreenUtils2.getScreenHeight();//横屏时宽
    public static final int LANDSCAPE_SCREEN_HEIGHT = ScreenUtils2.getScreenShortSide();//横屏时高
    public static final int SMALL_WIDTH = ScreenUtils2.dpToPx(110.0f);//通话小窗宽
    public static final int SMALL_HEIGHT = ScreenUtils2.dpToPx(146.67f);//通话小窗高
    public static final int LARGE_WIDTH = ScreenUtils2.dpToPx(123.33f);//通话大窗宽
    public static final int LARGE_HEIGHT = ScreenUtils2.dpToPx(123.33f);//通话大窗高
    public static final int STATUS_TOP_MARGIN = ScreenUtils2.dpToPx(301.33f);
    public static final int IMMERSE_TOP_MARGIN = ScreenUtils2.dpToPx(56.67f);//沉浸式高

    /**
     * 上下滑动限制高度
     */
    private static int sLimitTopMargin = BaseCallView.TOP_PANEL_HEIGHT;
    /**
     * Both limits come from the BaseCallView panel heights, and setLimitDirection copies them into
     * mLimitMarginArray so a drag stops short of those panels.
     */
    private static int sLimitBottomMargin = BaseCallView.OP_PANEL_HEIGHT;
    /**
     * 通话小窗默认的margin值
     */
    private static int sDefaultMargin = ScreenUtils2.dpToPx(10f);

    /**
     * mCurrentState starts at STATE_DEFAULT, and setState has no branch for it, so the view can
     * never return to that value once another state is set.
     */
    public static final int STATE_DEFAULT = 0; // 悬浮框默认状态
    public static final int STATE_RING = 1;
    public static final int STATE_VIDEO = 2;
    public static final int STATE_WAVE = 3;
    public static final int STATE_AUDIO = 4;
    private int mCurrentState = STATE_DEFAULT;

    public static final int DIRECTION_TOP = 1;
    public static final int DIRECTION_BOTTOM = 2;

    /**
     * Both entries start at 0, so until setLimitDirection sets them a drag is only stopped by the
     * screen edges.
     */
    private int[] mLimitMarginArray = new int[2]; // 上下限制的二维数组 [0]是上 [1]是下
    /**
     * Stored by recordMargin and read by adjustMargin, which adds an offset to it.
     */
    private int mRecordTopMargin; // 用于记录开始上下滑动时的topMargin

    /**
     * 存储悬浮框各种状态下的size，主要用于设置横竖屏时以及大小窗切换时需要更改的size
     * [0] 为Width,[1]为Height
     */
    private int[] mCurrentSize = new int[]{SCREEN_WIDTH, SCREEN_HEIGHT};
    /**
     * Selects which screen constants getScreenWidth and getScreenHeight return, and so the bounds
     * used while dragging.
     */
    private boolean mIsLandscape = false; // 是否为横屏
    private boolean mIsLarge = false; // 是否为大窗口状态
    private boolean mIsMyself = false; // 是否小窗口为自己

    /**
     * The Down fields hold the raw screen point of ACTION_DOWN and the other two hold the latest
     * point; the drag offset is their difference.
     */
    private float mXInScreen;
    private float mYInScreen;
    private float mXDownInScreen;
    private float mYDownInScreen;
    /**
     * Layout margins captured at ACTION_DOWN, used as the base that the drag offset is added to.
     */
    private int mRightMargin;
    private int mTopMargin;

    //范围最外部
    private RelativeLayout mRenderView;
    //头像的背景，背景虚化
    private BaseImageView mAvatarBlurIv;
    //头像的背景，无虚化
    BaseImageView mBackgroundIv;
    //范围小的部分
    private View mInfoView;
    private VolumeColumnView mVolumeView;
    private BaseImageView mAvatarIv;
    private TextView mNameTv;
    private TextView mTipTv;
    View mForegroundView;
    private TextView mNetworkTv;

    private Animation mFadeInAnimation;
    private Animation mFadeOutAnimation;
    private Animation mBgFadeInAnimation;
    private Animation mBgFadeOutAnimation;
    private int mOrientation; // 悬浮框方向


    /**
     * Whether the network overlay (mForegroundView plus mNetworkTv) should show; only video and
     * wave states act on it.
     */
    private boolean mIsShowNetwork;

    /**
     * 模糊床下图片是否出现了
     */
    private boolean mIsBackgroundBlur = false;

    /**
     * 背景上的蒙层是否出现
     */
    private boolean mIsBackgroundMask = false;

    /**
     * Null until setUser receives a non-null entry.
     */
    private BuddyCacheEntry mUser;

    public CallFloatView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public CallFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CallFloatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Inflates the layout into this view and caches its children; the animations are built
     * afterwards because their listeners act on mForegroundView and mBackgroundIv.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        inflate(context, R.layout.call_float_view, this);
        mRenderView = (RelativeLayout) findViewById(R.id.render_view);
        mAvatarBlurIv = (BaseImageView) findViewById(R.id.avatar_blur_iv);
        mBackgroundIv = (BaseImageView) findViewById(R.id.background_iv);
        mInfoView = findViewById(R.id.info_view);
        mAvatarIv = (BaseImageView) findViewById(R.id.avatar_iv);
        mVolumeView = (VolumeColumnView) findViewById(R.id.volume_view);
        mNameTv = (TextView) findViewById(R.id.name_tv);
        mTipTv = (TextView) findViewById(R.id.tip_tv);
        mForegroundView = findViewById(R.id.foreground_view);
        mNetworkTv = (TextView) findViewById(R.id.network_tv);
        initFadeAnimation();

        initBackgroundFadeAnimation();
    }

    /**
     * Video and wave are the states in which dragging and the network overlay take effect.
     */
    public boolean isBackgroundState() {
        return mCurrentState == STATE_VIDEO || mCurrentState == STATE_WAVE;
    }

    private int getScreenWidth() {
        return mIsLandscape ? LANDSCAPE_SCREEN_WIDTH : SCREEN_WIDTH;
    }

    private int getScreenHeight() {
        return mIsLandscape ? LANDSCAPE_SCREEN_HEIGHT : SCREEN_HEIGHT;
    }

    /**
     * For DIRECTION_TOP or DIRECTION_BOTTOM it installs the panel limit, and for -1 or -2 it
     * clears that limit to 0. With isMove set, it records the current top margin and returns true
     * when the window edge lies inside the panel zone, letting the caller shift it through
     * adjustMargin. The bottom test always uses the portrait SCREEN_HEIGHT and SMALL_HEIGHT,
     * whatever the orientation or the current size.
     */
    public boolean setLimitDirection(int direction, boolean isMove) {
        int topMargin = ((RelativeLayout.LayoutParams) getLayoutParams()).topMargin;
        switch (direction) {
            case DIRECTION_TOP:
                mLimitMarginArray[0] = sLimitTopMargin;
                if (isMove && topMargin < sLimitTopMargin) { // 上边界在top_panel底下
                    recordMargin();
                    return true;
                }
                break;
            case DIRECTION_BOTTOM:
                mLimitMarginArray[1] = sLimitBottomMargin;
                if (isMove && SCREEN_HEIGHT - SMALL_HEIGHT - topMargin < sLimitBottomMargin) { // 下边界在oppanel上方
                    recordMargin();
                    return true;
                }
                break;
            // Clearing cases use 1.5 times the panel height as the threshold; with sLimitTopMargin
            // 200 and topMargin 250, 250 < 300, so it records and returns true.
            case -1:
                mLimitMarginArray[0] = 0;
                if (isMove && topMargin < sLimitTopMargin * 1.5) { // 上边界在top_panel底下
                    recordMargin();
                    return true;
                }
                break;
            case -2:
                mLimitMarginArray[1] = 0;
                if (isMove && SCREEN_HEIGHT - SMALL_HEIGHT - topMargin < sLimitBottomMargin * 1.5) { // 下边界在oppanel上方
                    recordMargin();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void recordMargin() {
        mRecordTopMargin = ((RelativeLayout.LayoutParams) getLayoutParams()).topMargin;
    }

    /**
     * Sets the top margin to the recorded margin plus the offset, for example 120 + 80 = 200. It
     * relies on a prior recordMargin, so call it after setLimitDirection returned true.
     */
    public void adjustMargin(int anchorMargin) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
        lp.topMargin = mRecordTopMargin + anchorMargin;
        setLayoutParams(lp);
    }

    /**
     * The window is anchored by its right margin, so moving the finger left raises rightMargin:
     * with a start margin of 30 and a finger going from x 500 to 450, it becomes 30 + 50 = 80. It
     * is then clamped to 0 through screen width minus window width.
     */
    private void updateViewPosition() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
        lp.rightMargin = mRightMargin + (int) (mXDownInScreen - mXInScreen); // right设置与屏幕相反值
        if (lp.rightMargin < 0) {
            lp.rightMargin = 0;
        } else if (getScreenWidth() - mCurrentSize[0] - lp.rightMargin < 0) {
            lp.rightMargin = getScreenWidth() - mCurrentSize[0];
        }
        // The top is clamped so the window stays below mLimitMarginArray[0] and its bottom stays
        // mLimitMarginArray[1] above the screen bottom; with height 1920, window 400 and bottom
        // limit 300, the largest top is 1220.
        lp.topMargin = mTopMargin + (int) (mYInScreen - mYDownInScreen);
        if (lp.topMargin < mLimitMarginArray[0]) {
            lp.topMargin = mLimitMarginArray[0];
        } else if (getScreenHeight() - mCurrentSize[1] - lp.topMargin < mLimitMarginArray[1]) {
            lp.topMargin = getScreenHeight() - mCurrentSize[1] - mLimitMarginArray[1];
        }
        setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed, because the method returns true in all cases, so parents and
        // children never receive these touches.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Margins are captured at touch-down so that each move applies the total offset
                // from that point instead of adding deltas.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
                mRightMargin = layoutParams.rightMargin;
                mTopMargin = layoutParams.topMargin;
                mXDownInScreen = event.getRawX();
                mYDownInScreen = event.getRawY();
                mXInScreen = event.getRawX();
                mYInScreen = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                mXInScreen = event.getRawX();
                mYInScreen = event.getRawY();
                // Dragging only works in the small window and in the video or wave state; in other
                // cases the points are still tracked, which matters for the click test on release.
                if (!mIsLarge && isBackgroundState()) {
                    updateViewPosition();
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release counts as a click only when the last recorded point exactly equals the
                // down point, so any move to a different pixel suppresses the click.
                if (mXDownInScreen == mXInScreen && mYDownInScreen == mYInScreen) {
                    performClick();
                }
                break;
            default:
                break;
        }
        return true;
    }

    public void setUser(BuddyCacheEntry user) {
        if (user == null) {
            return;
        }
        mUser = user;
        // The window counts as "myself" when the signed-in account's uid matches the entry's uuid;
        // this flag drives the name text, the avatar blur and the visibility choices in every
        // state.
        mIsMyself = UserInfoManager2.getInstance().getUid() == mUser.getUuid();
        MyLog.verbose(TAG + ", bindView user.miid=" + mUser.getUuid());
        bindView();
    }

    /**
     * The own window shows the localized "me" string and any other window shows the display name;
     * the avatar load follows.
     */
    private void bindView() {
        String nameStr = "";
        if (mIsMyself) {
            nameStr = getContext().getString(R.string.me);
        } else {
            nameStr = mUser.getDisplayName();
        }
        MyLog.verbose(TAG + ", bindView user.name=" + nameStr);
        mNameTv.setText(nameStr);
        updateUserAvatar(mUser);
    }


    /**
     * The phone number is never shown; a non-empty value only reapplies the same name text as
     * bindView, and the non-self path reads mUser, so setUser must have run.
     */
    public void updateUserPhoneNumber(String phoneNumber) {
        String nameStr = "";
        if (!TextUtils.isEmpty(phoneNumber)) {
            if (mIsMyself) {
                nameStr = getContext().getString(R.string.me);
            } else {
                nameStr = mUser.getDisplayName();
            }
            mNameTv.setText(nameStr);
        }
    }

    public void updateUserAvatar(BuddyCacheEntry user) {
        if (user == null) {
            return;
        }
        AvatarLoader.loadAvatar(mAvatarIv, user.getUuid(), user.getAvatarTimestamp(), 2, false, false,
                ScreenUtils2.dpToPx(6.67f));

        // A blurred backdrop is loaded only for the other party; the own window keeps whatever
        // mAvatarBlurIv already holds.
        if (!mIsMyself) {
            updateAvatarBlur(AvatarLoader.getAvatarUrl(user.getUuid(), 2, user.getAvatarTimestamp()));
        }
    }

    /**
     * An empty URL leaves the current blurred image unchanged. Otherwise the image is requested at
     * half the portrait screen width and height and passes through BlurPostProcessor before
     * display.
     */
    public void updateAvatarBlur(final String avatarUrl) {
        if (TextUtils.isEmpty(avatarUrl)) {
            return;
        }
        UriImageRequest request = new UriImageRequest(avatarUrl);
        request.setPostProcessor(new BlurPostProcessor());
        request.setWidth(SCREEN_WIDTH / 2);
        request.setHeight(SCREEN_HEIGHT / 2);
        FrescoImageLoader.loadImage(mAvatarBlurIv, request);
    }

    /**
     * Resets to the default corner: 10dp from the right, and 10dp below the top limit or, from
     * KitKat on, below the larger of that limit and the status bar height, e.g. limit 0 and status
     * bar 60 px give 10dp + 60.
     */
    public void recoverPosition() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
        lp.rightMargin = sDefaultMargin;


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            lp.topMargin = sDefaultMargin + Math.max(mLimitMarginArray[0], BaseActivity.getStatusBarHeight());
        } else {
            lp.topMargin = sDefaultMargin + mLimitMarginArray[0];
        }


        setLayoutParams(lp);
    }

    /**
     * 隐藏对方头像和名字
     */
    public void hideInfoView() {
        mAvatarIv.setVisibility(GONE);
        mNameTv.setVisibility(GONE);
    }

    public int getState() {
        return mCurrentState;
    }

    public BuddyCacheEntry getUser() {
        return mUser;
    }

    /**
     * Reads mUser directly, so it needs a prior setUser; getLogUserId is the null-guarded form.
     */
    public String getUserId() {
        return String.valueOf(mUser.getUuid());
    }

    /**
     * Empty for the own window, otherwise the other party's id.
     */
    public String getLayoutId() {
        return mIsMyself ? "" : getUserId();
    }

    private String getLogUserId() {
        return mUser != null ? getUserId() : "";
    }


    public RelativeLayout getRenderView() {
        return mRenderView;
    }


    /**
     * Returns the internal array itself, so a caller writing into it changes the size that drag
     * clamping uses.
     */
    public int[] getCurrentSize() {
        MyLog.infoWithTag(TAG, this.toString() + " getCurrentSize width:" + mCurrentSize[0] + ",height:" + mCurrentSize[1]);
        return mCurrentSize;
    }

    /**
     * Writes into the same array in place, so arrays handed out earlier by getCurrentSize see the
     * new values.
     */
    public void setCurrentSize(int width,int height,String from) {
        MyLog.infoWithTag(TAG, this.toString() + " setCurrentSize width:" + width + ",height:" + height+",from:"+from);
        if (mCurrentSize[0] != width || mCurrentSize[1] != height) {
            mCurrentSize[0] = width;
            mCurrentSize[1] = height;
        }
    }

    public boolean isMyself() {
        return mIsMyself;
    }

    public void setLandscape(boolean isLandscape) {
        mIsLandscape = isLandscape;
    }

    /**
     * The overlay changes at once only in a background state; otherwise the flag is just stored,
     * and a later switch to video or wave hides the overlay if the flag is false.
     */
    public void setShowNetwork(boolean isShowNetwork) {
        if (mIsShowNetwork != isShowNetwork) {
            mIsShowNetwork = isShowNetwork;
            if (isBackgroundState()) {
                mForegroundView.setVisibility(mIsShowNetwork ? VISIBLE : GONE);
                mNetworkTv.setVisibility(mIsShowNetwork ? VISIBLE : GONE);
            }
        }
    }

    /**
     * Only a real change acts. Large makes the volume column 83.33dp and the name text size 72,
     * small makes them 46.67dp and 32. In wave state, large shows the blurred avatar and tip for
     * the other party only, while small always restores the plain background.
     */
    public void setLarge(boolean isLarge) {
        if (mIsLarge != isLarge) {
            mIsLarge = isLarge;
            if (mIsLarge) {
                // The volume view's params are cast to LinearLayout.LayoutParams, so its parent in
                // the layout must be a LinearLayout.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mVolumeView.getLayoutParams();
                lp.width = ScreenUtils2.dpToPx(83.33f);
                lp.height = ScreenUtils2.dpToPx(83.33f);
                mVolumeView.setLayoutParams(lp);

                mNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_72));
                if (mCurrentState == STATE_WAVE && !mIsMyself) {
                    mAvatarBlurIv.setVisibility(VISIBLE);
                    mBackgroundIv.setVisibility(GONE);
                    mTipTv.setVisibility(VISIBLE);
                }
            } else {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mVolumeView.getLayoutParams();
                lp.width = ScreenUtils2.dpToPx(46.67f);
                lp.height = ScreenUtils2.dpToPx(46.67f);
                mVolumeView.setLayoutParams(lp);

                mNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_32));
                if (mCurrentState == STATE_WAVE) {
                    mAvatarBlurIv.setVisibility(GONE);
                    mBackgroundIv.setVisibility(VISIBLE);
                    mTipTv.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * 设置背景虚化
     *
     * @param isBlur 是否需要设置虚化
     * @param url    如果不是null, 是头像的url
     */
    public void setBackgroundBlur(boolean isBlur, String url) {
        // The URL is only logged; a change of the flag toggles the blurred image view and nothing
        // is loaded here.
        MyLog.verbose("CallFloatView setBackgroundBlur : " + isBlur + " avatar url : " + url);
        if (mIsBackgroundBlur != isBlur) {
            mIsBackgroundBlur = isBlur;
            if (mIsBackgroundBlur) {
                mAvatarBlurIv.setVisibility(VISIBLE);
            } else {
                mAvatarBlurIv.setVisibility(GONE);
            }
        }
    }

    /**
     * Rotates only the info block: 0 maps to 0, 1 to 180, 2 to 270 and 3 to 90 degrees. Other
     * values are stored without rotating, and since mOrientation starts at 0, an early call with 0
     * changes nothing.
     */
    public void updateOrientation(int orientation) {
        if (mOrientation != orientation) {
            mOrientation = orientation;
            switch (mOrientation) {
                case 0:
                    mInfoView.setRotation(0);
                    break;
                case 1:
                    mInfoView.setRotation(180);
                    break;
                case 2:
                    mInfoView.setRotation(270);
                    break;
                case 3:
                    mInfoView.setRotation(90);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Hides the parts about to be replaced before the transition animation: the render view for
     * video to video, the volume column for audio to video, and the avatar and name for video to
     * audio.
     */
    public void updateViewBeforeAnimation(boolean isShowVideoState) {
        MyLog.debugWithTag(TAG, getLogUserId() + " updateViewBeforeAnimation :\u3000isVideo=" +
                isShowVideoState + " mCurrentState=" + mCurrentState);
        if (isShowVideoState) {
            if (mCurrentState == STATE_VIDEO) { // vi -> vi
                mRenderView.setVisibility(GONE);
            } else if (mCurrentState == STATE_WAVE) { // au -> vi
                mVolumeView.setVisibility(GONE);
            }
        } else {
            if (mCurrentState == STATE_AUDIO) { // vi -> au
                mAvatarIv.setVisibility(GONE);
                mNameTv.setVisibility(GONE);
            }
        }
    }

    /**
     * Completes the transition by swapping between wave and audio only; a view already in video or
     * ring state is left unchanged.
     */
    public void updateViewAfterAnimation(boolean isShowVideoState) {
        MyLog.debugWithTag(TAG, getLogUserId() + " updateViewAfterAnimation :\u3000isVideo=" + isShowVideoState +
                " mCurrentState=" + mCurrentState);
        if (isShowVideoState) {
            if (mCurrentState == STATE_AUDIO) { // au -> vi
                setState(STATE_WAVE, "updateViewAfterAnimation 1");
            }
        } else {
            if (mCurrentState == STATE_WAVE) { // vi -> au
                setState(STATE_AUDIO, "updateViewAfterAnimation 2");
            }
        }
    }

    /**
     * 更改状态，包括更改显示的view
     *
     * @param state 目标状态
     * @param from  调用来源，用于日志
     */
    public void setState(int state,String from) {
        // Each branch acts only when the target differs from mCurrentState, so repeated calls do
        // nothing; STATE_DEFAULT and unknown values are ignored.
        MyLog.infoWithTag(TAG, " setState state is " + state +"   from " + from +"  "+ toString());
        switch (state) {
            case STATE_RING:
                if (mCurrentState != STATE_RING) {
                    changeToRingState();
                }
                break;
            case STATE_VIDEO:
                if (mCurrentState != STATE_VIDEO) {
                    changeToVideoState();
                }
                break;
            case STATE_WAVE:
                if (mCurrentState != STATE_WAVE) {
                    changeToWaveState();
                    // Runs after changeToWaveState has set mCurrentState, so updateInfoView reads
                    // the new state and centers the info block.
                    updateInfoView();
                    mNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().
                            getDimensionPixelSize(mIsLarge ? R.dimen.text_size_72 : R.dimen.text_size_32));
                }
                break;
            case STATE_AUDIO:
                if (mCurrentState != STATE_AUDIO) {
                    changeToAudioState();
                    updateInfoView();
                    mNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimensionPixelSize(R.dimen.text_size_72));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Ring state hides video, volume, overlay and tip; the other party's window shows avatar and
     * name, while the own window shows only the blurred image.
     */
    private void changeToRingState() {
        MyLog.verbose(TAG + " " + getLogUserId() + " changeToRingState last state:" + mCurrentState);
        mRenderView.setVisibility(GONE);
        mBackgroundIv.setVisibility(GONE);
        mVolumeView.setVisibility(GONE);
        mForegroundView.setVisibility(GONE);
        mNetworkTv.setVisibility(GONE);
        mTipTv.setVisibility(GONE);

        if (!mIsMyself) { // 展示对方头像
            mAvatarIv.setVisibility(VISIBLE);
            mNameTv.setVisibility(VISIBLE);
            mAvatarBlurIv.setVisibility(GONE);
        } else { // 展示自己头像
            mAvatarIv.setVisibility(GONE);
            mNameTv.setVisibility(GONE);
            mAvatarBlurIv.setVisibility(VISIBLE);
        }

        mCurrentState = STATE_RING;
    }

    private void changeToVideoState() {
        MyLog.verbose(TAG + " " + getLogUserId() + " changeToVideoState last state:" + mCurrentState);
        mAvatarBlurIv.setVisibility(GONE);
        mVolumeView.setVisibility(GONE);


        mAvatarIv.setVisibility(GONE);
        mNameTv.setVisibility(GONE);
        mTipTv.setVisibility(GONE);

        mRenderView.setVisibility(VISIBLE);

        // Only hides the overlay here; when mIsShowNetwork is true the overlay keeps its current
        // visibility instead of being shown.
        if (!mIsShowNetwork) {
            mForegroundView.setVisibility(GONE);
            mNetworkTv.setVisibility(GONE);
        }

        // The dark mask appears only on the own window and only after showBackgroundIv has set the
        // flag; it fades in over a translucent black background.
        if (mIsMyself && mIsBackgroundMask) {
            mBackgroundIv.setBackgroundResource(R.color.color_black_trans_20);
            mBackgroundIv.startAnimation(mBgFadeInAnimation);
            mBackgroundIv.setVisibility(VISIBLE);
        } else {
            mBackgroundIv.setVisibility(GONE);
        }
        mCurrentState = STATE_VIDEO;
    }

    private void changeToWaveState() {
        MyLog.verbose(TAG + " " + getLogUserId() + " changeToWaveState last state:" + mCurrentState);
        mRenderView.setVisibility(GONE);

        mAvatarIv.setVisibility(GONE);
        if (!mIsMyself) {
            MyLog.infoWithTag(TAG, "changeToWaveState");
            mVolumeView.setVisibility(VISIBLE);
            mNameTv.setVisibility(VISIBLE);
        }

        if (!mIsShowNetwork) {
            mForegroundView.setVisibility(GONE);
            mNetworkTv.setVisibility(GONE);
        }

        // The blurred avatar and tip need both a large window and the other party; in every other
        // case the plain background shows instead.
        if (mIsLarge && !mIsMyself) {
            mAvatarBlurIv.setVisibility(VISIBLE);
            mBackgroundIv.setVisibility(GONE);
            mTipTv.setVisibility(VISIBLE);
        } else {
            mAvatarBlurIv.setVisibility(GONE);
            mBackgroundIv.setVisibility(VISIBLE);
            mTipTv.setVisibility(GONE);
        }

        mCurrentState = STATE_WAVE;

        // Posted with zero delay, so it runs after the current main-thread message; each entry
        // into wave state moves both margins by one more pixel and reapplies the layout params.
        GlobalData.mainHandler.postDelayed(()->{
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
            lp.rightMargin++;
            lp.topMargin++;
            setLayoutParams(lp);
        },0);
    }

    private void changeToAudioState() {
        MyLog.verbose(TAG + " " + getLogUserId() + " changeToAudioState last state:" + mCurrentState);
        mRenderView.setVisibility(GONE);
        mBackgroundIv.setVisibility(GONE);
        mVolumeView.setVisibility(GONE);
        mForegroundView.setVisibility(GONE);
        mNetworkTv.setVisibility(GONE);
        mTipTv.setVisibility(GONE);

        if (!mIsMyself) { // 展示对方头像
            MyLog.infoWithTag(TAG, "changeToAudioState !mIsMyself is true");
            mAvatarIv.setVisibility(VISIBLE);
            mNameTv.setVisibility(VISIBLE);
            mAvatarBlurIv.setVisibility(GONE);
        } else { // 展示自己头像
            MyLog.infoWithTag(TAG, "changeToAudioState !mIsMyself is false");
            mAvatarIv.setVisibility(GONE);
            mNameTv.setVisibility(GONE);
            mAvatarBlurIv.setVisibility(VISIBLE);
        }

        mCurrentState = STATE_AUDIO;
    }


    /**
     * addRule with 0 removes a rule. Wave state centers the info block fully with no top margin;
     * other states center it horizontally, 101dp from the top.
     */
    private void updateInfoView() {

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mInfoView.getLayoutParams();
        if (mCurrentState == STATE_WAVE) {
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            layoutParams.topMargin = 0;
        } else {
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.topMargin = ScreenUtils2.dpToPx(101.0f);
        }
        mInfoView.setLayoutParams(layoutParams);
    }

    /**
     * Acts only while CallStateManager reports speaking: a visible render view fills the window
     * when large or takes the small size, and a hidden one gets zero size.
     */
    private void relayoutRenderView() {
        if(!CallStateManager.getsInstance().isSpeaking()){
            return;
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRenderView.getLayoutParams();
        if (mRenderView.getVisibility() == VISIBLE) {
            if (mIsLarge) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                layoutParams.width = SMALL_WIDTH;
                layoutParams.height = SMALL_HEIGHT;
            }
        } else {
            layoutParams.width = 0;
            layoutParams.height = 0;
        }

        MyLog.infoWithTag(TAG,"layoutParams.width:"+layoutParams.width+" layoutParams.height:"+layoutParams.height);
        mRenderView.setLayoutParams(layoutParams);
    }

    /**
     * Passes the release on to the volume column; mVolumeView stays referenced.
     */
    public void destroy() {
        if (mVolumeView != null) {
            mVolumeView.destroy();
        }
    }

    /**
     * A view animation does not change visibility, so the fade-out listener hides the overlay when
     * the animation ends.
     */
    private void initFadeAnimation() {
        mFadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        mFadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        mFadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mForegroundView.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * The fade-in starts before the view is made visible, so it is already running on the first
     * frame the view appears.
     */
    public void showForegroundView(boolean isNeedAnim) {
        if (isNeedAnim) {
            mForegroundView.startAnimation(mFadeInAnimation);
            mForegroundView.setVisibility(VISIBLE);
        } else {
            mForegroundView.setVisibility(VISIBLE);
        }
    }

    /**
     * With animation the view stays visible until the listener set up in initFadeAnimation hides
     * it at the end.
     */
    public void hideForegroundView(boolean isNeedAnim) {
        if (isNeedAnim) {
            mForegroundView.startAnimation(mFadeOutAnimation);
        } else {
            mForegroundView.setVisibility(GONE);
        }
    }

    /**
     * 背景蒙层出现
     */
    public void showBackgroundIv() {
        // Only sets the flag; the mask actually appears the next time changeToVideoState runs.
        mIsBackgroundMask = true;
    }

    /**
     * 背景蒙层消失
     */
    public void hideBackgroundIv() {
        // Clears the flag and starts the fade-out; the listener then restores the gray background
        // and hides the view.
        mIsBackgroundMask = false;
        mBackgroundIv.startAnimation(mBgFadeOutAnimation);
    }

    /**
     * Separate animation instances from the foreground ones, so that each listener acts only on
     * its own view.
     */
    private void initBackgroundFadeAnimation() {
        mBgFadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        mBgFadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        mBgFadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mBackgroundIv.setBackgroundResource(R.color.gray_primary_bg);
                mBackgroundIv.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
}
