/*
 * A ListView that turns a drag down from its top into a growing header and, once the drag passes a
 * threshold and is released, runs a refresh through OnRefreshListener. dispatchTouchEvent records
 * the drag in isDown, mStartY and mCurOffsetY and resizes the header container to mOriHeight plus
 * mCurOffsetY. On release, a MSG_BUNCING_BACK message starts doAnimation, which shrinks the
 * container one frame at a time through BuncingHandler. RefreshTask runs onBeforeRefresh,
 * doRefreshInBackground and onPostRefresh in that order, with mIsRefreshing set while it runs. The
 * animation reads mIsRefreshing to decide whether to stop at the threshold or at the resting
 * height.
 */
package com.xiaomi.channel.common.ui.listview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.channel.common.R;
import com.evteria.live.communication.chat.common.ui.RotateProgressBar;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;

import java.lang.ref.WeakReference;

public class PullDownRefreshListView extends XMBaseListView {

    public interface OnRefreshListener {
        /**
         * This callback will be called in ui thread, so do not do IO or other time
         * consuming work in this method.
         * 
         * @return true if should start refresh, else return false.
         */
        public boolean onBeforeRefresh();

        /**
         * This callback will be called in back-ground thread.
         * 
         * @return true if refresh success else return false
         */
        public boolean doRefreshInBackground();

        /**
         * this callback will called in ui thread to handle ui update after refresh action.
         * 
         * @param success return the refresh result.
         */
        public void onPostRefresh(boolean success);

        /**
         * this callback will be called when starting a pull-down-to-refresh operation
         */
        public void onPullDownStarted();
    }

    /**
     * Consulted on release of a pull. If needInterceptAnimation returns true and the pull passed
     * the threshold, onInterceptAnimation is called instead of bouncing back and refreshing. If it
     * returns true below the threshold, the header bounces back as usual.
     */
    public interface OnInterceptListener {
        public boolean needInterceptAnimation();
        public void onInterceptAnimation();
    }

    /**
     * Integer division gives 16 ms. The value is the delay between animation frames and also the
     * milliseconds multiplied by the speed to get each frame's step.
     */
    private final int FRAME_DURATION = 1000 / 60; // ms
    private final float MAXIMUM_VELOCITY = 1.5f; // dp/ms
    /**
     * The only message BuncingHandler acts on. Each one runs one frame of doAnimation.
     */
    private final static int MSG_BUNCING_BACK = 0;

    /**
     * True while a touch gesture is pulling the header. It is a field, unlike the local of the
     * same name in dispatchTouchEvent.
     */
    private boolean isDown = false;
    /**
     * Y at which the current pull began; the header grows by half the distance from here.
     */
    private float mStartY = 0;
    /**
     * Bounce speed in pixels per millisecond, set in init from the dp/ms constant.
     */
    private float mMaximumVelocity;
    /**
     * Extra header height, in pixels, that a pull must reach before release triggers a refresh.
     */
    private int mTriggerRefreshThreshold;
    private OnRefreshListener mRefreshListener;
    private OnInterceptListener mInterceptListener;
    private CharSequence mPullDownToRefreshText;
    private CharSequence mReleaseText;
    private CharSequence mRefreshingText;
    private RefreshTask mRefreshTask;
    /**
     * Height the header container has above its resting height. It is set by dragging, by
     * RefreshTask, and by each animation frame.
     */
    private int mCurOffsetY = 0;
    private boolean mIsRefreshing = false;
    private Animation mAnimRotate;
    private Animation mAnimRotateBack;
    /**
     * A Handler made this way binds to the looper of the thread constructing the view, so the view
     * must be built on a thread with a looper.
     */
    private BuncingHandler mHandler = new BuncingHandler(this);
    /**
     * True while the current pull is past the threshold, which means releasing will refresh.
     */
    private boolean mCanRefresh = false;
    private RotateProgressBar mRotateProg;
    private View mHeader = null;
    private View mContainer = null;
    private ImageView mBkgImgView = null;
    /**
     * Resting height of the header container. The pull offset is added on top of it.
     */
    private int mOriHeight = 0;
    /**
     * Cap on the container's total height, rest plus offset. With no cap set it is unbounded.
     */
    private int mMaxHeaderHeight = Integer.MAX_VALUE;
    private boolean mPullDownEnabled = true;
    private boolean mCanPullDown = true;
    private boolean mShowRefreshProgress = true;
    /**
     * Down Y used only to detect dragging. It is cleared on up and cancel.
     */
    private float mOffsetY = 0;
    private boolean mIsDragging = false;
    private boolean mIsPressing = false;
    private boolean mEnableSubLine = false;
    /**
     * Down Y that the progress rotation is measured from.
     */
    private float mTouchY;

    public PullDownRefreshListView(Context context) {
        super(context);
        init();
    }

    public PullDownRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PullDownRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }
    
    public void setInterceptListener(OnInterceptListener listener) {
        mInterceptListener = listener;
    }

    public void setShowRefreshProgress(boolean show) {
        mShowRefreshProgress = show;
    }

    public boolean isRefreshing() {
        return mIsRefreshing;
    }
    
    public boolean isDragging() {
        return mIsDragging;
    }
    
    public boolean isPressing() {
        return mIsPressing;
    }

    /**
     * Does nothing while a refresh is running or when no listener is set. Otherwise a new
     * RefreshTask is handed to AsyncTaskUtils to run.
     */
    public void doRefresh() {
        if (!mIsRefreshing && mRefreshListener != null) {
            mRefreshTask = new RefreshTask();
            AsyncTaskUtils.exeNetWorkTask(mRefreshTask);
        }
    }

    /**
     * Sizes the background image to the screen's width while keeping the drawable's aspect ratio,
     * and makes that height the pull cap. For example, a 720x480 drawable on a 1080-pixel-wide
     * screen gives 1080*480/720 = 720. The drawable must be non-null and the context must be an
     * Activity. A drawable with no minimum width keeps the current size and cap.
     */
    public void setHeaderBackground(Drawable drawable) {
        if (mBkgImgView != null) {
            mBkgImgView.setImageDrawable(drawable);
            int w = drawable.getMinimumWidth();
            int h = drawable.getMinimumHeight();
            if (w > 0) {
                DisplayMetrics dm = new DisplayMetrics();
                ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
                int height = dm.widthPixels * h / w;
                ViewGroup.LayoutParams lp = mBkgImgView.getLayoutParams();
                lp.height = height;
                mMaxHeaderHeight = height;
                mBkgImgView.setLayoutParams(lp);
            }
        }
    }

    /**
     * Sets the resting height on both the header container and its empty_view. The header must
     * still be attached, because both lookups go through it.
     */
    public void setOriHeight(int height) {
        mOriHeight = height;
        ViewGroup.LayoutParams p = findViewById(R.id.pull_header).getLayoutParams();
        p.height = mOriHeight;
        View emptyView = mHeader.findViewById(R.id.empty_view);
        p = emptyView.getLayoutParams();
        p.height = mOriHeight;
    }

    /**
     * Background of the pull-down header's container, the area that grows while pulling and holds
     * the refresh progress.
     */
    public void setRefreshHeaderBackground(Drawable drawable) {
        if (mContainer != null) {
            mContainer.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Whether dividers are drawn after the list's footer views.
     */
    public void setFooterEnabled(boolean enabled) {
        setFooterDividersEnabled(enabled);
    }

    public void setPullDownEnabled(boolean enabled) {
        mPullDownEnabled = enabled;
    }

    public void setPullDownHeaderVisibility(int visibility) {
        View pullHeader = findViewById(R.id.pull_header_container);
        pullHeader.setVisibility(visibility);
    }

    public void setPullDownTextShadow(float r, float dx, float dy, int color) {
        TextView extHeaderTxt = (TextView) findViewById(R.id.pull_header_txt);
        extHeaderTxt.setShadowLayer(r, dx, dy, color);
    }

    public void setPullDownTextColor(int color) {
        TextView extHeaderTxt = (TextView) findViewById(R.id.pull_header_txt);
        extHeaderTxt.setTextColor(color);
    }

    public void setPullDownTextSize(int unit, float size) {
        TextView extHeaderTxt = (TextView) findViewById(R.id.pull_header_txt);
        extHeaderTxt.setTextSize(unit, size);
    }

    /**
     * nor is shown while the pull is below the threshold and after bouncing back. pull replaces it
     * once the threshold is passed.
     */
    public void setPullDownText(CharSequence nor, CharSequence pull) {
        mPullDownToRefreshText = nor;
        TextView extHeaderTxt = (TextView) findViewById(R.id.pull_header_txt);
        extHeaderTxt.setText(mPullDownToRefreshText);
        mReleaseText = pull;
    }

    public void setRefreshingText(CharSequence refreshing) {
        mRefreshingText = refreshing;
    }

    public void setPullDownLine2TextShadow(float r, float dx, float dy, int color) {
        TextView extHeaderTxtLine2 = (TextView) findViewById(R.id.pull_header_txt_line2);
        extHeaderTxtLine2.setShadowLayer(r, dx, dy, color);
    }

    public void setPullDownTextColorLine2(int color) {
        TextView extHeaderTxtLine2 = (TextView) findViewById(R.id.pull_header_txt_line2);
        extHeaderTxtLine2.setTextColor(color);
    }

    /**
     * The second line appears only when text is non-empty and setLine2Enabled(true) was called
     * before this call. Otherwise it is hidden.
     */
    public void setPullDownLine2Text(CharSequence text) {
        TextView extHeaderTxtLine2 = (TextView) findViewById(R.id.pull_header_txt_line2);
        if (!TextUtils.isEmpty(text)) {
            extHeaderTxtLine2.setVisibility(View.VISIBLE);
            extHeaderTxtLine2.setText(text);
        } else {
            extHeaderTxtLine2.setVisibility(View.GONE);
        }
        if (!mEnableSubLine) {
            extHeaderTxtLine2.setVisibility(View.GONE);
        }
    }

    public void setLine2Enabled(boolean enabled) {
        mEnableSubLine = enabled;
    }

    /**
     * Caps the header's total height, rest plus pull, at the given dimension.
     */
    public void setMaxPullDownFromRes(int resId) {
        mMaxHeaderHeight = getResources().getDimensionPixelSize(resId);
    }

    /**
     * Removes the header and drops references to its views. addPullDownHeaderView can add a fresh
     * one afterwards.
     */
    public void clearPullDownHeader() {
        if (mHeader != null) {
            removeHeaderView(mHeader);
            mHeader = null;
        }
        if (mAnimRotate != null) {
            mAnimRotate.setAnimationListener(null);
            mAnimRotate = null;
        }

        mBkgImgView = null;
        mContainer = null;
    }

    /**
     * In the layout editor no resources are read and no header is added. On a device, the dp/ms
     * speed becomes px/ms: at density 2 it is 2*1.5+0.5 = 3.5.
     */
    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            setOverScrollMode(OVER_SCROLL_NEVER);
        }
        if (!isInEditMode()) {
            DisplayMetrics metric = getResources().getDisplayMetrics();
            mMaximumVelocity = metric.density * MAXIMUM_VELOCITY + 0.5f;
            mPullDownToRefreshText = getContext().getString(R.string.pull_down_refresh);
            mReleaseText = getContext().getString(R.string.release_to_refresh);
            mTriggerRefreshThreshold = getResources().getDimensionPixelSize(
                    R.dimen.pull_down_refresh_threshold);
            addPullDownHeaderView();
        }
    }

    /**
     * Each call adds another header and points the header fields at the newly inflated one.
     */
    public void addPullDownHeaderView() {
        mHeader = LayoutInflater.from(getContext()).inflate(R.layout.pull_header, null);
        mContainer = mHeader.findViewById(R.id.pull_header);
        mBkgImgView = (ImageView) mHeader.findViewById(R.id.img_bkg);
        mRotateProg = (RotateProgressBar) mHeader.findViewById(R.id.pull_header_prog);
        this.addHeaderView(mHeader);
    }

    /**
     * From here on, rotation and spinning apply to the second progress view in the header, and the
     * first is hidden.
     */
    public void changeProgressBar() {
        mRotateProg.setVisibility(View.GONE);
        mRotateProg = (RotateProgressBar) mHeader.findViewById(R.id.pull_header_prog1);
        mRotateProg.setVisibility(View.VISIBLE);
    }

    public void setCanPullDown(boolean value) {
        mCanPullDown = value;
    }

    /**
     * Pull handling is skipped entirely when setCanPullDown(false) was called. The local isDown
     * only carries the value returned by the superclass.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean isDown;
        if (!mCanPullDown) {
            isDown = super.dispatchTouchEvent(ev);
        } else {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mTouchY = ev.getY();
                    mOffsetY = ev.getY();
                    mIsPressing = true;
                    if (mPullDownEnabled) {
                        mCanRefresh = false;
                        if (!mIsRefreshing) {
                            // The item at the header's resting bottom edge is position 0 (the
                            // header) or none at all. In either case the list sits at its top, so
                            // a pull can start here.
                            if (this.pointToPosition(getPaddingLeft(), mOriHeight + getPaddingTop()) <= 0) {
                                this.isDown = true;
                                mStartY = ev.getY();
                                if (mRefreshListener != null) {
                                    mRefreshListener.onPullDownStarted();
                                }
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    mIsDragging = false;
                    mIsPressing = false;
                    mOffsetY = 0;
                    if (this.isDown) {
                        // An intercepted release past the threshold leaves the header extended and
                        // isDown still set. A later onViewHide bounces it back.
                        if (mInterceptListener != null && mInterceptListener.needInterceptAnimation()) {
                            if (mCanRefresh) {
                                mInterceptListener.onInterceptAnimation();
                            } else {
                                mHandler.sendEmptyMessage(MSG_BUNCING_BACK);
                                this.isDown = false;
                            }
                        } else {
                            // The bounce message is handled after this event returns. If the
                            // refresh has begun by then, doAnimation stops at the threshold
                            // instead of the resting height.
                            mHandler.sendEmptyMessage(MSG_BUNCING_BACK);
                            if (mCanRefresh) {
                                doRefresh();
                            }
                            this.isDown = false;
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A move more than 30 pixels from the down point marks the gesture as
                    // dragging.
                    if (Math.abs(ev.getY() - mOffsetY) > 30) {
                        mIsDragging = true;
                    }
                    if (this.isDown) {
                        TextView extHeaderTxt = (TextView) findViewById(R.id.pull_header_txt);
                        // The rotation follows the distance from the down point, and it is
                        // negative while pulling down.
                        mRotateProg.setRotate(mTouchY - ev.getY());
                        float curY = ev.getY();
                        if (curY - mStartY > 10) {
                            ViewGroup.LayoutParams params = mContainer.getLayoutParams();
                            // The header grows at half the finger's speed. For example, with
                            // mStartY 100 and curY 260 the offset is 80. With a threshold of, say,
                            // 60, the text switches to the release text.
                            mCurOffsetY = (int) ((curY - mStartY) / 2);
                            if (mCurOffsetY + mOriHeight < mMaxHeaderHeight) {
                                params.height = mCurOffsetY + mOriHeight;
                                mContainer.setLayoutParams(params);
                                if (mCurOffsetY >= mTriggerRefreshThreshold) {
                                    if (!mCanRefresh) {
                                        extHeaderTxt.setText(mReleaseText);
                                        mCanRefresh = true;
                                    }
                                } else if (mCanRefresh) {
                                    extHeaderTxt.setText(mPullDownToRefreshText);
                                    mCanRefresh = false;
                                }
                            } else {
                                // Past the cap the height stays where it was. The offset is pinned
                                // so the bounce starts from the cap: with a cap of 400 and rest of
                                // 100 the offset becomes 300. mCanRefresh keeps its value.
                                mCurOffsetY = Math.max(0, mMaxHeaderHeight - mOriHeight);
                            }
                            // the list itself must not scroll while the header is being pulled
                            ev.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(ev);
                            return true;
                        }
                    } else {
                        if (mPullDownEnabled) {
                            // This starts a pull in the middle of a gesture once the list has
                            // scrolled back to the top and the header is fully in view. mStartY is
                            // taken from the current point so the header grows from here.
                            if (!this.isDown && !mIsRefreshing && this.getFirstVisiblePosition() <= 0) {
                                if (mHeader.getTop() >= 0) {
                                    this.isDown = true;
                                    mStartY = ev.getY();
                                    mCanRefresh = false;
                                    if (mRefreshListener != null) {
                                        mRefreshListener.onPullDownStarted();
                                    }
                                }
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mIsDragging = false;
                    mIsPressing = false;
                    mOffsetY = 0;
                    // The ACTION_CANCEL case falls through to default, which only breaks.
                    onViewHide();
                default:
                    break;
            }
            isDown = super.dispatchTouchEvent(ev);
        }
        return isDown;
    }

    /**
     * Bounces the header back only if a pull was in progress, then ends the pull.
     */
    public void onViewHide() {
        if (this.isDown) {
            mHandler.sendEmptyMessage(MSG_BUNCING_BACK);
        }
        isDown = false;
    }

    /**
     * Ends any pull, then starts a refresh unless one is already running.
     */
    public void resume() {
        this.onViewHide();
        doRefresh();
    }

    /**
     * The handler holds the view weakly so queued delayed frames do not keep it alive. Once the
     * view is collected, messages are ignored.
     */
    private static final class BuncingHandler extends Handler {
        private WeakReference<PullDownRefreshListView> mReference;

        public BuncingHandler(PullDownRefreshListView pullDownRefreshListView) {
            mReference = new WeakReference<PullDownRefreshListView>(pullDownRefreshListView);
        }

        @Override
        public void handleMessage(Message msg) {
            PullDownRefreshListView pullDownRefreshListView = mReference.get();
            if (pullDownRefreshListView != null) {
                if (msg.what == MSG_BUNCING_BACK) {
                    pullDownRefreshListView.doAnimation();
                }
                super.handleMessage(msg);
            }
        }
    }

    /**
     * Each frame removes FRAME_DURATION times the speed from the offset, at half speed when not
     * refreshing. At density 2 that is 16*1.75 = 28 pixels per frame, so an offset of 80 goes to
     * 52, then 24, then -4, which is clamped to 0. While refreshing the step is 56 and stops at
     * the threshold. Reaching the end removes any frames still queued.
     */
    private void doAnimation() {
        ViewGroup.LayoutParams params = mContainer.getLayoutParams();
        // A negative offset is left unchanged and checked again on the next frame.
        if (mCurOffsetY < 0) {
            mHandler.sendEmptyMessageDelayed(MSG_BUNCING_BACK, FRAME_DURATION);
            return;
        }
        float divCoeff = mMaximumVelocity;
        if (!mIsRefreshing) {
            divCoeff /= 2;
        }
        mCurOffsetY -= FRAME_DURATION * divCoeff;
        if (mIsRefreshing && mCurOffsetY <= mTriggerRefreshThreshold) {
            mCurOffsetY = mTriggerRefreshThreshold;
            params.height = mCurOffsetY + mOriHeight;
            mContainer.setLayoutParams(params);
            mHandler.removeMessages(MSG_BUNCING_BACK);
        } else if (mCurOffsetY <= 0) {
            mCurOffsetY = 0;
            params.height = mCurOffsetY + mOriHeight;
            mContainer.setLayoutParams(params);
            mHandler.removeMessages(MSG_BUNCING_BACK);
            TextView extHeaderTxt = (TextView) findViewById(R.id.pull_header_txt);
            extHeaderTxt.setText(mPullDownToRefreshText);
            // At rest the progress stops spinning and the header text returns to the pull text.
            mRotateProg.setIndeterminate(false);
        } else {
            params.height = mCurOffsetY + mOriHeight;
            mContainer.setLayoutParams(params);
            mHandler.sendEmptyMessageDelayed(MSG_BUNCING_BACK, FRAME_DURATION);
        }

    }

    /**
     * Runs the listener's refresh off the UI thread. onPreExecute and the result callbacks run on
     * the UI thread.
     */
    private class RefreshTask extends AsyncTask<Void, Void, Boolean> {

        private boolean taskCancelled = false;

        public RefreshTask() {
        }

        @Override
        protected void onPreExecute() {
            // A second task started while one is running is flagged so that it does no work.
            if (mIsRefreshing) {
                taskCancelled = true;
            } else {
                mIsRefreshing = true;
                TextView extHeaderTxt = (TextView) findViewById(R.id.pull_header_txt);
                if (!TextUtils.isEmpty(mRefreshingText)) {
                    extHeaderTxt.setText(mRefreshingText);
                } else {
                    extHeaderTxt.setText(R.string.background_loading);
                }
                mRotateProg.setIndeterminate(true);
                ViewGroup.LayoutParams params = mContainer.getLayoutParams();
                // A refresh started without a pull, for example from resume, opens the header by
                // the header-height dimension.
                if (mCurOffsetY == 0) {
                    mCurOffsetY = getContext().getResources().getDimensionPixelSize(
                            R.dimen.pull_down_header_height);
                }
                params.height = mCurOffsetY + mOriHeight;
                mContainer.setLayoutParams(params);
                if (mRefreshListener != null) {
                    // If onBeforeRefresh returns false, the background step is skipped.
                    taskCancelled = !mRefreshListener.onBeforeRefresh();
                }
            }
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // A flagged task skips the listener and reports true.
            if (taskCancelled) {
                return true;
            }
            if (mRefreshListener != null) {
                return mRefreshListener.doRefreshInBackground();
            }
            return false;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            mIsRefreshing = false;
            ViewGroup.LayoutParams params = mContainer.getLayoutParams();
            params.height = mOriHeight + mCurOffsetY;
            mContainer.setLayoutParams(params);
            mHandler.sendEmptyMessageDelayed(MSG_BUNCING_BACK, FRAME_DURATION);
        }

        @Override
        protected void onCancelled(Boolean result) {
            super.onCancelled(result);
            mIsRefreshing = false;
            ViewGroup.LayoutParams params = mContainer.getLayoutParams();
            params.height = mOriHeight + mCurOffsetY;
            mContainer.setLayoutParams(params);
            mHandler.sendEmptyMessageDelayed(MSG_BUNCING_BACK, FRAME_DURATION);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // mIsRefreshing is cleared before the bounce is queued. The header then falls from its
            // held offset all the way to rest, at the slower non-refreshing speed.
            mIsRefreshing = false;
            ViewGroup.LayoutParams params = mContainer.getLayoutParams();
            params.height = mOriHeight + mCurOffsetY;
            mContainer.setLayoutParams(params);
            if (mRefreshListener != null) {
                mRefreshListener.onPostRefresh(result);
            }
            mHandler.sendEmptyMessageDelayed(MSG_BUNCING_BACK, FRAME_DURATION);
            super.onPostExecute(result);
        }
    }

    /** Tints the header's refresh progress with the color. */
    public void setProgressColor(int color) {
        if (mRotateProg != null && mRotateProg.getIndeterminateDrawable() != null) {
            // SRC_IN keeps the drawable's shape but replaces its colours with the given colour.
            // Only the indeterminate, spinning drawable is tinted.
            mRotateProg.getIndeterminateDrawable().setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_IN);
        }
    }

    /** Ends a refresh the owner finished itself: the header bounces back to its resting height. */
    public void onRefreshComplete() {
        // This does not call onPostRefresh and does not stop a RefreshTask that is running.
        mIsRefreshing = false;
        if (mContainer != null) {
            ViewGroup.LayoutParams params = mContainer.getLayoutParams();
            params.height = mOriHeight + mCurOffsetY;
            mContainer.setLayoutParams(params);
        }
        mHandler.sendEmptyMessageDelayed(MSG_BUNCING_BACK, FRAME_DURATION);
    }

    /** Drawn below the last item (the list's overscroll footer). */
    public void setFooterBackground(Drawable drawable) {
        setOverscrollFooter(drawable);
    }

    /** Sets the text of the pull-down header. */
    public void setHeaderText(CharSequence text) {
        TextView extHeaderTxt = (TextView) findViewById(R.id.pull_header_txt);
        if (extHeaderTxt != null) {
            extHeaderTxt.setText(text);
        }
    }

    /**
     * The drawable of the header's progress, turned while the list is pulled and spinning while it
     * refreshes.
     */
    public void setRefreshDrawable(Drawable drawable) {
        if (mRotateProg != null && drawable != null) {
            mRotateProg.setIndeterminateDrawable(drawable);
            Drawable.ConstantState state = drawable.getConstantState();
            // A copy from the constant state gives the progress role its own instance with its own
            // bounds. Without a constant state, the same instance fills both roles.
            mRotateProg.setProgressDrawable(state != null ? state.newDrawable() : drawable);
        }
    }

    // Members of the lbs nearby list (lbs/NearbyListActivity): header and footer colours, the
    // header's resting height from a dimension, a shadow along the top edge, and the listener
    // setter under the name it calls.
    private Drawable mShadowDrawable = null;
    private boolean mHasFooterBackgroundColor = false;
    private int mFooterBackgroundColor = 0;

    /** Background colour of the pull-down header. */
    public void setHeaderBackgroundColor(int color) {
        if (mHeader != null) {
            mHeader.setBackgroundColor(color);
        }
    }

    /** The header's resting height, read from a dimension resource (see setOriHeight). */
    public void setHeaderHeightResource(int resId) {
        setOriHeight(getResources().getDimensionPixelSize(resId));
    }

    /** A drawable drawn across the top edge of the list, over its rows; null draws none. */
    public void setShadowDrawable(Drawable drawable) {
        mShadowDrawable = drawable;
        invalidate();
    }

    /** Background colour given to the footer views added from now on. */
    public void setFooterBackgroundColor(int color) {
        // Footers added earlier keep their colour.
        mHasFooterBackgroundColor = true;
        mFooterBackgroundColor = color;
    }

    /**
     * Whether the list loads more at its end. This list has no load-more of its own, so there is
     * nothing to turn on or off.
     */
    public void setLoadMoreEnabled(boolean enabled) {
    }

    /** The same as setRefreshListener. */
    public void setOnRefreshListener(OnRefreshListener listener) {
        setRefreshListener(listener);
    }

    /**
     * ListView's single-argument addFooterView passes through this overload, so footers added that
     * way are coloured as well.
     */
    @Override
    public void addFooterView(View v, Object data, boolean isSelectable) {
        if (mHasFooterBackgroundColor && v != null) {
            v.setBackgroundColor(mFooterBackgroundColor);
        }
        super.addFooterView(v, data, isSelectable);
    }

    @Override
    protected void dispatchDraw(android.graphics.Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mShadowDrawable != null) {
            // Bounds are set on every draw so the shadow always spans the current width. Drawing
            // after the superclass places it over the rows.
            mShadowDrawable.setBounds(0, 0, getWidth(), mShadowDrawable.getIntrinsicHeight());
            mShadowDrawable.draw(canvas);
        }
    }
}
