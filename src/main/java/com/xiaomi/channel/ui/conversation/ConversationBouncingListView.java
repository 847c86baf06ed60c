/*
 * Implements a list view whose header can be pulled down past its resting position and then
 * springs back, while also passing horizontal swipes to single rows. Every touch goes through
 * dispatchTouchEvent, which decides whether the gesture is a row drag or a vertical scroll. During
 * a scroll that starts at the list top, it grows the inner header's top padding. On release it
 * starts a handler loop that shrinks that padding one frame at a time. The resting padding
 * mOriPadding is set by setBouncingHeader and shifted by setOriHeaderHeight, so a later
 * setBouncingHeader with a child discards the shift. doRefresh runs a background task that holds
 * the header at zero padding until it ends, then starts the same spring-back loop.
 */
package com.xiaomi.channel.ui.conversation;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.xiaomi.channel.common.ui.listview.XMBaseListView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;

public class ConversationBouncingListView extends XMBaseListView {
    /**
     * Message code for the spring-back loop. Each handled message moves the padding one step, then
     * re-posts itself after FRAME_DURATION ms while the padding is still above the minimum.
     */
    private static final int MSG_BUNCING_BACK = 0;
    /**
     * True once a touch has armed a header pull, which needs the list at its first row and header
     * pull enabled; only then do vertical moves change the header padding.
     */
    private boolean isDown = false;
    /**
     * The down position, used to classify the gesture and, in getDragPositionView, to find the row
     * under the finger.
     */
    private float mDragStartX = 0;
    private float mDragStartY = 0;
    /**
     * Y where the pull was armed; the pull offset is measured from here.
     */
    private float mStartY = 0;
    /**
     * Divisor for the fast phase of the spring-back; it grows while steps stay above 30px and is
     * reset to 1 when the loop ends or enters the slow phase.
     */
    private int mTFirstPharse = 1;
    /**
     * Padding above rest at release time; a third of it is both the fast-phase step and the
     * boundary between the fast and slow phases.
     */
    private int maxOffset = 0;
    private boolean mIsDragEnable = true;
    /**
     * Gesture class for the current touch, reset on ACTION_DOWN and ACTION_UP; once set to drag or
     * scroll it stays so until release.
     */
    private int mMoveMode = MODE_NONE;
    private final static int MODE_NONE = 0;
    private final static int MODE_SCROLL = 1;
    private final static int MODE_DRAG = 2;

    private boolean mEnableHeaderPull = true;
    /**
     * Cap on the pulled padding: a move that would reach it leaves the padding unchanged.
     * changeBackground lowers it to the scaled image height.
     */
    private int mMaxHeaderHeight = Integer.MAX_VALUE;
    private int mOriHeaderHeight;

    /**
     * Called on each pull move that changes the padding, with the finger travel scaled by 2/3.
     */
    public interface PullDownListener {
        void onPullDown(int offset);
    }

    /**
     * Implemented by row views that follow horizontal swipes; both calls get the X distance from
     * the down point, which may turn negative after the drag has started.
     */
    public interface DragableListItemInterface {
        void onDragableListItemMove(int offset);
        void onDragableListItemRelease(int offset);
    }

    /**
     * Sees each touch first; returning true makes the list cancel its own handling and report the
     * event consumed.
     */
    public interface OnDispatchTouchEventListener {
        boolean dispatchTouchEvent(View child, MotionEvent ev);
    }

    /**
     * Called on release only when the header was stretched past rest, with that distance in
     * pixels.
     */
    public interface ActionUpListener {
        void onActionUp(int offset);
    }

    private LinearLayout mInnerHeader = null;
    private ImageView mBkgImg;
    private ActionUpListener mActionUpListener;
    private ViewGroup mContainer = null;
    private Handler mHandler;
    /**
     * Resting top padding of the inner header: minus the container child's measured height, so the
     * child sits hidden above the top, plus any setOriHeaderHeight amounts.
     */
    private int mOriPadding;
    /**
     * While true, the spring-back stops at padding 0 instead of mOriPadding, so the header content
     * stays visible during a refresh.
     */
    private boolean mIsRefreshing;
    private PullDownRefreshListView.OnRefreshListener mRefreshListener;
    private View mHeader;
    private OnDispatchTouchEventListener mOnDispatchTouchEventListener;

    public ConversationBouncingListView(Context context) {
        super(context);
        init();
    }

    /**
     * Serves both as the delay between frames in ms and as the pixel step of the slow phase.
     */
    final int FRAME_DURATION = 30;

    public ConversationBouncingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ConversationBouncingListView(Context context, AttributeSet attrs,
                                        int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setIsDragEnable(boolean isDragEnable) {
        mIsDragEnable = isDragEnable;
    }


    public void setMaxHeaderHeight(int maxHeaderHeight) {
        mMaxHeaderHeight = maxHeaderHeight;
    }

    public void hideBkgImg() {
        mBkgImg.setVisibility(View.GONE);
    }

    public ImageView getBkgImg() {
        return mBkgImg;
    }

    public void hideContainer() {
        mContainer.setVisibility(View.GONE);
    }

    /**
     * Replaces the container content and measures the child with no constraints. Sizes the
     * container to exactly that height and parks the header at minus that height. With a null
     * child, mOriPadding keeps its earlier value.
     */
    public void setBouncingHeader(Drawable bkgImg, int oriHeaderHeight, View child) {
        changeBackground(bkgImg);
        mContainer.removeAllViews();
        if (child != null) {
            mContainer.addView(child);
            // Unspecified specs let the child report its natural size; for example, a 120px child
            // gives mOriPadding -120 and a 120px container.
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            child.measure(w, h);
            mOriPadding = -child.getMeasuredHeight();
            mContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, -mOriPadding));
            RelativeLayout.LayoutParams childLp = new RelativeLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            childLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            childLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            child.setLayoutParams(childLp);
        }
        mInnerHeader.setPadding(0, mOriPadding, 0, 0);
        // Drops any pull in progress, since the padding was just reset to rest.
        isDown = false;
    }

    public void setRefreshListener(PullDownRefreshListView.OnRefreshListener l) {
        mRefreshListener = l;
    }

    private PullDownListener mPullDownListener;
    /**
     * Cumulative: two calls with 50 raise the resting padding by 100 in total.
     */
    public void setOriHeaderHeight(int oriHeaderHeight) {
        mOriPadding += oriHeaderHeight;
        mInnerHeader.setPadding(0, mOriPadding, 0, 0);
    }

    public void setHeaderColor(int col) {
        mInnerHeader.setBackgroundColor(col);
    }

    public void setPullDownListener(PullDownListener l) {
        mPullDownListener = l;
    }

    public void setActionUpListener(ActionUpListener l) {
        mActionUpListener = l;
    }

    /**
     * Scales the image height to the screen width while keeping its aspect ratio, and makes that
     * height the pull cap. For example, a 720x360 drawable on a 1080px-wide screen gives 540. The
     * context must be an Activity for the cast. Drawables without a positive minimum width keep
     * the current layout and cap.
     */
    public void changeBackground(Drawable drawable) {
        if (drawable != null) {
            mBkgImg.setImageDrawable(drawable);
            int w = drawable.getMinimumWidth();
            int h = drawable.getMinimumHeight();
            if (w > 0) {
                int height = 0;
                DisplayMetrics dm = new DisplayMetrics();
                ((Activity) getContext()).getWindowManager().getDefaultDisplay()
                        .getMetrics(dm);
                // Multiplying before dividing keeps integer precision: 1080*360/720 = 540.
                height = dm.widthPixels * h / w;
                ViewGroup.LayoutParams lp = mBkgImg.getLayoutParams();
                lp.height = height;
                mMaxHeaderHeight = height;
                mBkgImg.setLayoutParams(lp);
            }
        }
    }

    /**
     * Disabling also cancels a pull in progress; dispatchTouchEvent then passes events straight to
     * the list.
     */
    public void setEnableHeaderPull(boolean enabled) {
        mEnableHeaderPull = enabled;
        if (!mEnableHeaderPull) {
            isDown = false;
        }
    }

    public boolean enableHeaderPull() {
        return mEnableHeaderPull;
    }

    private void init() {
        // Turns off the platform over-scroll effect at the edges, where the header stretch gives
        // the feedback instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            setOverScrollMode(OVER_SCROLL_NEVER);
        }
        // In a layout editor no header or handler is created, so the header methods need a running
        // app.
        if (! this.isInEditMode()) {
            mHeader = LayoutInflater.from(this.getContext()).inflate(
                    R.layout.conversation_bouncing_list_header, null);
            mInnerHeader = (LinearLayout) mHeader.findViewById(R.id.inner_header);
            mBkgImg = (ImageView) mHeader.findViewById(R.id.img_bkg);
            mContainer = (ViewGroup) mHeader.findViewById(R.id.container);
            addHeaderView(mHeader);
            // Moves the header padding back towards its resting value one frame at a time
            mHandler = new Handler() {
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case MSG_BUNCING_BACK:
                            // While refreshing, the spring-back stops at padding 0; otherwise it
                            // stops at the resting padding.
                            int minPadding = mIsRefreshing ? 0 : mOriPadding;
                            if (mInnerHeader.getPaddingTop() > minPadding) {
                                int offset = maxOffset / 3;

                                int t = mInnerHeader.getPaddingTop() - minPadding;

                                // Worked example with maxOffset 300 (offset 100): t goes 300→200
                                // (divisor becomes 2, as 50>30), →150 (divisor 3), →117 (100/4=25,
                                // so the divisor stays 3), →84. Below 100 the slow phase takes
                                // over: 54, 24, 0.
                                if (t < maxOffset / 3) {
                                    // Slow phase: moves a fixed 30px per frame, stopping at
                                    // minPadding.
                                    t = Math.max(t - FRAME_DURATION, 0);
                                    // Resets the divisor so the next release starts with full-size
                                    // steps.
                                    mTFirstPharse = 1;
                                } else {
                                    t = t - offset / mTFirstPharse;
                                    if (offset / (mTFirstPharse + 1) > FRAME_DURATION) {
                                        mTFirstPharse++;
                                    }
                                }
                                mInnerHeader.setPadding(0, t + minPadding, 0, 0);
                            }
                            // Re-posts until the minimum is reached; the finished loop resets the
                            // divisor.
                            if (mInnerHeader.getPaddingTop() > minPadding) {
                                mHandler.sendEmptyMessageDelayed(MSG_BUNCING_BACK, FRAME_DURATION);
                            } else {
                                if (mIsRefreshing) {
                                    // Snaps to exactly 0, which also covers a padding that was
                                    // already below 0 during a refresh.
                                    mInnerHeader.setPadding(0, 0, 0, 0);
                                }
                                mTFirstPharse = 1;
                            }
                            break;
                    }
                    super.handleMessage(msg);
                }
            };
        }
    }

    /**
     * Order: the external listener first, then a bypass when header pull is off, then gesture
     * handling per action. A row drag or an active header pull consumes the event and sends the
     * list a cancel. Every other event reaches the list unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean bret = false;
        if (mOnDispatchTouchEventListener != null) {
            bret = (mOnDispatchTouchEventListener.dispatchTouchEvent(this, ev));
        }
        if (bret) {
            // The event is changed in place to a cancel so the list drops pressed state and
            // scrolling while the event is still reported as consumed.
            ev.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(ev);
            return bret;
        }
        if (!mEnableHeaderPull) {
            isDown = false;
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mMoveMode = MODE_NONE;
                mDragStartX = ev.getX();
                mDragStartY = ev.getY();
                if (ev.getY() >= mOriHeaderHeight || mEnableHeaderPull) {
                    // A pull is armed on down only when the first row (or the header) is at the
                    // top.
                    if (getFirstVisiblePosition() <= 0) {
                        isDown = true;
                        mStartY = ev.getY();
                        if (mRefreshListener != null)
                            mRefreshListener.onPullDownStarted();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isDown) {
                    // The loop starts only if the header is stretched past rest; maxOffset must be
                    // stored before the first frame because it sets the step sizes.
                    if (mInnerHeader.getPaddingTop() > mOriPadding) {
                        maxOffset = mInnerHeader.getPaddingTop() - mOriPadding;
                        mHandler.sendEmptyMessage(MSG_BUNCING_BACK);
                        if (mActionUpListener != null) {
                            mActionUpListener.onActionUp(maxOffset);
                        }
                    }
                }
                if (mMoveMode == MODE_DRAG) {
                    DragableListItemInterface item = getDragPositionView();
                    if (item != null) {
                        // The release distance is measured from the down point, not from the last
                        // move.
                        int offset = (int)(ev.getX() - mDragStartX);
                        item.onDragableListItemRelease(offset);
                    }
                }
                mMoveMode = MODE_NONE;
                isDown = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float curY = ev.getY();
                if (mMoveMode != MODE_DRAG) {
                    // A row drag starts when the finger has moved more than 20px right and less
                    // than 30px vertically before any mode is chosen. For example, down at
                    // (100,400) and a move to (125,410) gives a drag. Vertical travel over 50px
                    // picks scroll instead.
                    if (ev.getX() - mDragStartX > 20.f
                            && Math.abs(ev.getY() - mDragStartY) < 30
                            && mMoveMode == MODE_NONE && mIsDragEnable) {
                        DragableListItemInterface item = getDragPositionView();
                        if (item != null) {
                            int offset = (int)(ev.getX() - mDragStartX);
                            item.onDragableListItemMove(offset);
                        }
                        mMoveMode = MODE_DRAG;
                        // From here every move is cancelled for the list, so it neither scrolls
                        // nor clicks while the row follows the finger.
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(ev);
                        return true;
                    } else if (Math.abs(ev.getY() - mDragStartY) > 50.f) {
                        mMoveMode = MODE_SCROLL;
                    }
                } else if (mMoveMode == MODE_DRAG) {
                    DragableListItemInterface item = getDragPositionView();
                    if (item != null) {
                        int offset = (int)(ev.getX() - mDragStartX);
                        item.onDragableListItemMove(offset);
                    }
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(ev);
                    return true;
                }

                if (mMoveMode == MODE_SCROLL) {
                    if (isDown) {
                        // A 10px dead zone keeps small vertical jitter from stretching the header.
                        if (curY - mStartY > 10) {

                            // Padding grows by two thirds of the finger travel; for example,
                            // mOriPadding -120 and 150px of travel give offset 100 and padding
                            // -20.
                            int offset = (int) ((curY - mStartY) * 2 / 3);
                            int padding = offset + mOriPadding;
                            if (padding < mMaxHeaderHeight) {
                                mInnerHeader.setPadding(0, padding, 0, 0);
                                mInnerHeader.requestLayout();
                                mInnerHeader.invalidate();
                                if (mPullDownListener != null) {
                                    mPullDownListener.onPullDown(offset);
                                }
                            }
                            // Consumed even when capped, so the list content does not scroll while
                            // the header is being pulled.
                            ev.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(ev);
                            return true;
                        }
                    } else {
                        // Arms the pull partway through a scroll once the list reaches its first
                        // row, measuring from this point.
                        if (getFirstVisiblePosition() <= 0 && mEnableHeaderPull) {
                            isDown = true;
                            mStartY = ev.getY();
                        }
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setDispatchTouchEventListener(OnDispatchTouchEventListener l) {
        mOnDispatchTouchEventListener = l;
    }

    private float xDistance, yDistance, lastX, lastY;

    /**
     * Adds up absolute X and Y travel since down. While horizontal travel is larger, the list
     * declines to intercept, so children keep sideways gestures; otherwise it falls back to the
     * default.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDistance = yDistance = 0f;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                xDistance += Math.abs(curX - lastX);
                yDistance += Math.abs(curY - lastY);
                lastX = curX;
                lastY = curY;
                if (xDistance > yDistance) {
                    return false;
                }
        }

        return super.onInterceptTouchEvent(ev);
    }

    public void showBouncingHeader() {
        mInnerHeader.setVisibility(View.VISIBLE);
    }

    public void hideBouncingHeader() {
        mInnerHeader.setVisibility(View.GONE);
    }

    public ViewGroup getInnerHeader() {
        return mInnerHeader;
    }

    public View getHeader() {
        return mHeader;
    }

    /**
     * Pads the outer header view, not the inner one that the pull logic moves.
     */
    public void setBouncingHeaderPaddingTop(int paddingTop) {
        mHeader.setPadding(0, paddingTop, 0, 0);
    }

    private DragableListItemInterface getDragPositionView() {
        // Turns the down point into a child index; off-row points give -1 from pointToPosition,
        // and getChildAt returns null for out-of-range indexes, so the method returns null.
        int mCurrentFirstVisibleItem = pointToPosition((int)mDragStartX, (int)mDragStartY) - getFirstVisiblePosition();
        View view = this.getChildAt(mCurrentFirstVisibleItem);
        DragableListItemInterface itemView = null;
        if (view instanceof DragableListItemInterface) {
            itemView = (DragableListItemInterface) view;
        }
        return itemView;
    }

    /**
     * Does nothing while a refresh is running or when no listener is set.
     */
    public void doRefresh() {
        if (!mIsRefreshing && mRefreshListener != null)
            AsyncTaskUtils.exeIOTask(new RefreshTask());
    }

    private class RefreshTask extends AsyncTask<Void, Void, Boolean> {
        private boolean taskCancelled = false;

        /**
         * Re-checks the flag on the UI thread. It raises a negative padding to 0 so the header
         * shows, and lets onBeforeRefresh returning false cancel the background work.
         */
        protected void onPreExecute() {
            if (mIsRefreshing) {
                taskCancelled = true;
            } else {
                mIsRefreshing = true;
                if (mInnerHeader.getPaddingTop() < 0) {
                    mInnerHeader.setPadding(0, 0, 0, 0);
                }
                if (mRefreshListener != null)
                    taskCancelled = mRefreshListener.onBeforeRefresh() == false;
            }
            super.onPreExecute();
        }

        protected Boolean doInBackground(Void... params) {
            // A cancelled task reports true without calling doRefreshInBackground.
            return taskCancelled ? true :
                    (mRefreshListener == null ? false : mRefreshListener.doRefreshInBackground());
        }

        protected void onPostExecute(Boolean result) {
            // Clears the flag first so the loop uses the resting padding as its minimum; maxOffset
            // taken from the current padding sets the step sizes.
            mIsRefreshing = false;
            if (mRefreshListener != null)
                mRefreshListener.onPostRefresh(result);
            maxOffset = mInnerHeader.getPaddingTop() - mOriPadding;
            mHandler.sendEmptyMessageDelayed(MSG_BUNCING_BACK, FRAME_DURATION);
            super.onPostExecute(result);
        }

    }

}
