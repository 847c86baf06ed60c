/*
 * A list whose first row is an inflated header that stretches when the user pulls down at the top
 * of the list and shrinks back after release. dispatchTouchEvent arms a pull (isDown) once the
 * list shows its first row with the header fully in view. It then grows the inner header by half
 * the finger travel while cancelling the list's own scroll. On ACTION_UP it stores the excess
 * height in maxOffset and starts the Handler, which shrinks the header every 20 ms until it is
 * back at mOriHeaderHeight. setBouncingHeader or setOriHeaderHeight set that rest height, and
 * changeBackground caps how far the header can stretch.
 */
package com.xiaomi.channel.common.ui.listview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xiaomi.channel.common.R;

/**
 * 支持下拉弹回的 ListView
 * 
 */
public class BouncingListView extends XMBaseListView {
    private View mHeader;
    private FrameLayout mInnerHeader;
    private ImageView mBkgImg;

    private ViewGroup mContainer;
    private float lastX;
    private float lastY;
    private int mOriHeaderHeight;
    /**
     * True while a pull is armed; cleared on ACTION_UP, when header pull is disabled, and by
     * setBouncingHeader.
     */
    private boolean isDown = false;
    /**
     * Finger y from which the pull distance is measured.
     */
    private float mStartY = 0;
    private static final int MSG_BUNCING_BACK = 0;
    private Handler mHandler;

    /**
     * Divisor for the fast first phase of the bounce back; it grows by one per step and is reset
     * to 1.
     */
    private int mTFirstPharse = 1;
    /**
     * Excess header height above the rest height at the moment of release.
     */
    private int maxOffset = 0;
    private PullDownListener mPullDownListener;
    private ActionUpListener mActionUpListener;

    private boolean mIsDragEnable = false;
    private float mDragStartX = 0;
    private float mDragStartY = 0;
    private static final int MODE_NONE = 0;
    private static final int MODE_SCROLL = 1;
    private static final int MODE_DRAG = 2;
    private int mMoveMode = MODE_NONE;

    private boolean mEnableHeaderPull = true;
    /**
     * Upper bound for the stretched header height; it has no practical limit until
     * setMaxHeaderHeight or changeBackground sets one.
     */
    private int mMaxHeaderHeight = Integer.MAX_VALUE;

    private OnDispatchTouchEventListener mOnDispatchTouchEventListener;

    public interface PullDownListener {
        public void onPullDown(int yOffset);
    }

    public interface DragableListItemInterface {
        public void onDragableListItemMove(int xOffset);

        public void onDragableListItemRelease(int xOffset);
    }

    public interface OnDispatchTouchEventListener {
        public boolean dispatchTouchEvent(View receiver, MotionEvent event);
    }

    public interface ActionUpListener {
        public void onActionUp(int yOffset);
    }

    public BouncingListView(Context context) {
        super(context);
        init();
    }

    public BouncingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BouncingListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setIsDragEnable(boolean isDragable) {
        mIsDragEnable = isDragable;
    }

    public void setMaxHeaderHeight(int height) {
        mMaxHeaderHeight = height;
    }

    public void hideBkgImg() {
        mBkgImg.setVisibility(GONE);
    }

    public ImageView getBkgImg() {
        return mBkgImg;
    }

    public void hideContainer() {
        mContainer.setVisibility(GONE);
    }

    /**
     * Installs the background and sets the rest height, with negative values clamped to 0. It
     * replaces the container's content with the given view anchored to the header's bottom, and
     * drops any armed pull so an old mStartY is not reused.
     */
    public void setBouncingHeader(Drawable bkgimg, int oriHeaderHeight, View container) {
        changeBackground(bkgimg);
        ViewGroup.LayoutParams lp = mInnerHeader.getLayoutParams();
        if (lp == null) {
            lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, oriHeaderHeight);
        }
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = (oriHeaderHeight > 0 ? oriHeaderHeight : 0);
        mOriHeaderHeight = lp.height;
        mInnerHeader.setLayoutParams(lp);
        mContainer.removeAllViews();
        if (container != null) {
            mContainer.addView(container);
            FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            container.setLayoutParams(lp2);
        }
        this.isDown = false;
    }

    public void setOriHeaderHeight(int oriHeaderHeight) {
        ViewGroup.LayoutParams lp = mInnerHeader.getLayoutParams();
        if (lp == null) {
            lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, oriHeaderHeight);
        }
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = (oriHeaderHeight > 0 ? oriHeaderHeight : 0);
        mOriHeaderHeight = lp.height;
        mInnerHeader.setLayoutParams(lp);
    }

    public void setHeaderColor(int color) {
        mInnerHeader.setBackgroundColor(color);
    }

    public void setPullDownListener(PullDownListener listener) {
        mPullDownListener = listener;
    }

    public void setActionUpListener(ActionUpListener listener) {
        mActionUpListener = listener;
    }

    /**
     * Scales the image height to the screen width, keeping the aspect ratio, and uses that height
     * as the pull cap. For example, a 720x400 drawable on a 1080-pixel-wide screen gives vh = 1080
     * * 400 / 720 = 600. A drawable with no minimum width leaves both unchanged, and the context
     * must be an Activity for the cast.
     */
    public void changeBackground(Drawable bkgimg) {
        mBkgImg.setImageDrawable(bkgimg);
        int w, h, vh;
        w = bkgimg.getMinimumWidth();
        h = bkgimg.getMinimumHeight();
        if (w > 0) {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
            vh = (dm.widthPixels * h) / w;
            ViewGroup.LayoutParams lp = mBkgImg.getLayoutParams();
            lp.height = vh;
            mMaxHeaderHeight = vh;
            mBkgImg.setLayoutParams(lp);
        }
    }

    /**
     * Disabling also disarms a pull in progress.
     */
    public void setEnableHeaderPull(boolean enabled) {
        mEnableHeaderPull = enabled;
        if (!mEnableHeaderPull) {
            this.isDown = false;
        }
    }

    public boolean enableHeaderPull() {
        return mEnableHeaderPull;
    }

    private float xDistance, yDistance;

    /**
     * The header, its views and the handler exist only outside the layout editor; the over-scroll
     * effect is turned off on API 14 and later.
     */
    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            setOverScrollMode(OVER_SCROLL_NEVER);
        }
        if (!isInEditMode()) {
            mHeader = LayoutInflater.from(getContext()).inflate(
                    R.layout.bouncing_list_header, null);
            mInnerHeader = (FrameLayout) mHeader.findViewById(R.id.inner_header);
            mBkgImg = (ImageView) mHeader.findViewById(R.id.img_bkg);
            mContainer = (ViewGroup) mHeader.findViewById(R.id.container);
            this.addHeaderView(mHeader);

            // The Handler runs on the looper of the thread that built the list. Each
            // MSG_BUNCING_BACK step shrinks the header and reposts itself after 20 ms while the
            // header is still above the rest height.
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case MSG_BUNCING_BACK: {
                            ViewGroup.LayoutParams lp = mInnerHeader.getLayoutParams();
                            if (lp.height > mOriHeaderHeight) {
                                int hgap = lp.height - mOriHeaderHeight;
                                // The bounce has two phases. While the excess is at least a third
                                // of maxOffset, it is set to maxOffset divided by a growing step
                                // count; after that it drops by 20 px per step. With maxOffset 90
                                // the excess goes 90, 45, 30, 22, then 2, then 0, where the
                                // divisor is reset.
                                if (hgap < maxOffset / 3) {
                                    hgap -= 20;
                                    mTFirstPharse = 1;
                                } else {
                                    hgap = maxOffset / mTFirstPharse;
                                    mTFirstPharse++;
                                }
                                // The clamp keeps the height from going below the rest height.
                                if (hgap < 0) {
                                    hgap = 0;
                                }
                                lp.height = mOriHeaderHeight + hgap;
                                mInnerHeader.setLayoutParams(lp);
                            }
                            if (lp.height > mOriHeaderHeight) {
                                mHandler.sendEmptyMessageDelayed(MSG_BUNCING_BACK, 20);
                            } else {
                                mTFirstPharse = 1;
                            }
                            break;
                        }
                    }
                    super.handleMessage(msg);
                }
            };
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean result = false;
        if (mOnDispatchTouchEventListener != null) {
            result = mOnDispatchTouchEventListener.dispatchTouchEvent(this, event);
        }
        // When the listener consumes the event, the list still receives a cancel, so its own
        // gesture ends, and true is returned.
        if (result) {
            event.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(event);
        } else if (!mEnableHeaderPull) {
            isDown = false;
            result = super.dispatchTouchEvent(event);
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mMoveMode = MODE_NONE;
                    mDragStartX = event.getX();
                    mDragStartY = event.getY();
                    // Arm only when the first row is visible and the header is not scrolled up;
                    // mStartY is the point that pulling is measured from.
                    if (!((event.getY() < mOriHeaderHeight && !mEnableHeaderPull) || getFirstVisiblePosition() > 0 || mHeader.getTop() < 0)) {
                        isDown = true;
                        mStartY = event.getY();
                    }
                    break;
                case MotionEvent.ACTION_UP: {
                    ViewGroup.LayoutParams lp = mInnerHeader.getLayoutParams();
                    // Only a pull that actually stretched the header starts the bounce and
                    // notifies the listener, which receives the excess height in pixels.
                    if (isDown && lp.height > mOriHeaderHeight) {
                        maxOffset = lp.height - mOriHeaderHeight;
                        mHandler.sendEmptyMessage(MSG_BUNCING_BACK);
                        if (mActionUpListener != null) {
                            mActionUpListener.onActionUp(maxOffset);
                        }
                    }
                    if (mMoveMode == MODE_DRAG) {
                        DragableListItemInterface dragItem = getDragPositionView();
                        if (dragItem != null) {
                            int xOffset = (int) (event.getX() - mDragStartX);
                            dragItem.onDragableListItemRelease(xOffset);
                        }
                    }
                    mMoveMode = MODE_NONE;
                    isDown = false;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    float cur_y = event.getY();
                    if (isDown) {
                        // With the header partly scrolled off, the list scrolls normally.
                        if (mInnerHeader.getTop() < 0) {
                            return super.dispatchTouchEvent(event);
                        }

                        // Moves under 10 px reach the list untouched. Beyond that, the header
                        // grows by half the finger travel; for example, 200 px down gives an
                        // offset of 100. A height that would reach mMaxHeaderHeight is not
                        // applied, so the header keeps its last size.
                        if (cur_y - mStartY > 10f) {
                            ViewGroup.LayoutParams lp = mInnerHeader.getLayoutParams();
                            int offset = (int) ((cur_y - mStartY) / 2f);
                            if (mOriHeaderHeight + offset < mMaxHeaderHeight) {
                                lp.height = mOriHeaderHeight + offset;
                                mInnerHeader.setLayoutParams(lp);
                                if (mPullDownListener != null) {
                                    mPullDownListener.onPullDown(offset);
                                }
                            }
                            // The list gets a cancel instead of the move, so it does not scroll
                            // while the header stretches, and the event counts as handled.
                            event.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(event);
                            return true;
                        }

                    } else {

                        // When not yet armed, arm as soon as the list reaches its top in
                        // mid-gesture, measuring from the current finger position rather than from
                        // where the finger went down.
                        if (!(!isDown && ((event.getY() < mOriHeaderHeight && !mEnableHeaderPull) || getFirstVisiblePosition() > 0 || mHeader.getTop() < 0))) {
                            isDown = true;
                            mStartY = event.getY();
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                default:
                    break;
            }
            result = super.dispatchTouchEvent(event);
        }

        return result;
    }

    public void setDispatchTouchEventListener(OnDispatchTouchEventListener listener) {
        mOnDispatchTouchEventListener = listener;
    }

    /**
     * Totals the absolute horizontal and vertical travel since ACTION_DOWN. Once the horizontal
     * total is larger, the list stops intercepting and the child under the finger keeps the
     * gesture.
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
        mInnerHeader.setVisibility(VISIBLE);
    }

    public void hideBouncingHeader() {
        mInnerHeader.setVisibility(GONE);
    }

    public ViewGroup getInnerHeader() {
        return mInnerHeader;
    }

    public View getHeader() {
        return mHeader;
    }

    /**
     * The padding goes on the whole header row, so the inner header and everything below it move
     * down.
     */
    public void setBouncingHeaderPaddingTop(int paddingTop) {
        mHeader.setPadding(0, paddingTop, 0, 0);
    }

    /**
     * Shifts the rows down by topOffset pixels (e.g. below a tab strip laid over the list), as
     * top padding of the bouncing header.
     */
    public void setTopOffset(int topOffset) {
        setBouncingHeaderPaddingTop(topOffset);
    }

    /**
     * Turns the adapter position at the drag start point into a child index by subtracting the
     * first visible position. It returns null when no row is at that point or the child does not
     * implement DragableListItemInterface.
     */
    private DragableListItemInterface getDragPositionView() {
        int itemPosition = pointToPosition((int) mDragStartX, (int) mDragStartY);
        itemPosition -= getFirstVisiblePosition();
        View view = getChildAt(itemPosition);
        if (view instanceof DragableListItemInterface) {
            return (DragableListItemInterface) view;
        }

        return null;
    }
}
