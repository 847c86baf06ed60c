/*
 * Draws three tappable containers, for top, current and bottom, over a chapter list and forwards
 * taps to an OnControlListener. The host list passes its scroll events to onScrolled. Scrolling
 * down shows the bottom button and hides the top one. Scrolling up past the first row does the
 * reverse. The host must set the listener, or taps do nothing except the container ids checked in
 * onClick.
 */
package com.xiaomi.channel.comic.comicreader.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.evteria.live.main.R;

public class CartoonSectionNavigationView extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = "CartoonSectionNavigationView";

    private RelativeLayout mTopContainer;
    private RelativeLayout mCurrentContainer;
    private RelativeLayout mBottomContainer;
    private RelativeLayout mContainer;
    private Context mContext;
    private OnControlListener mListener;
    private boolean isPlaying;
    private boolean mHasCurrentBtn;

    public CartoonSectionNavigationView(Context context) {
        super(context);
        init(context);
    }

    public CartoonSectionNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CartoonSectionNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflation comes first so initView can find the child containers, and initView must run
     * before initListener, which uses them.
     */
    private void init(Context context) {
        inflate(context, R.layout.layout_cartoon_section_navigation, this);
        this.mContext = context;
        initView();
        initListener();
    }

    private void initListener() {
        mTopContainer.setOnClickListener(this);
        mCurrentContainer.setOnClickListener(this);
        mBottomContainer.setOnClickListener(this);
    }

    private void initView() {
        mTopContainer = (RelativeLayout) findViewById(R.id.top_control_comtainer);
        mCurrentContainer = (RelativeLayout) findViewById(R.id.center_control_container);
        mBottomContainer = (RelativeLayout) findViewById(R.id.bottom_control_container);
        mContainer = (RelativeLayout) findViewById(R.id.container);
    }

    /**
     * Stores the flag and always makes the current button visible, whatever the value passed.
     */
    public void setHasCurrentBottom(boolean hasCurrentBtn) {
        mHasCurrentBtn = hasCurrentBtn;
        mCurrentContainer.setVisibility(VISIBLE);
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // A dy of 0, as on a layout pass, changes nothing.
        if (Math.abs(dy) > 0) {
            resolveScrollEvent(recyclerView, dy);
        }
    }

    /**
     * Both branches check visibility before setting it, so repeated scroll events in one direction
     * leave the buttons as they are.
     */
    private void resolveScrollEvent(RecyclerView recyclerView, int dy) {
        if (dy > 0) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

            if (layoutManager instanceof LinearLayoutManager) {
                int lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                if (lastVisiblePosition < recyclerView.getAdapter().getItemCount()) {
                    if (mTopContainer.getVisibility() == View.VISIBLE) {
                        mTopContainer.setVisibility(View.GONE);
                    }
                    if (mBottomContainer.getVisibility() != View.VISIBLE) {
                        mBottomContainer.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                int firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                // While the first row is still partly visible (position 0), scrolling up leaves
                // both buttons unchanged.
                if (firstVisiblePosition > 0) {
                    if (mTopContainer.getVisibility() != View.VISIBLE) {
                        mTopContainer.setVisibility(View.VISIBLE);
                    }
                    if (mBottomContainer.getVisibility() == View.VISIBLE) {
                        mBottomContainer.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Tap target is chosen by view id; any id other than top or center is treated as the
        // bottom button.
        int id = v.getId();
        if (id == R.id.top_control_comtainer) {
            if (mListener != null) {
                mListener.jumpTopOnclick();
            }
        } else if (id == R.id.center_control_container) {
            if (mListener != null) {
                mListener.jumpCurrentOnclick();
            }

        } else if (mListener != null) {
            mListener.jumpBottomOnclick();
            // After a jump to the end, the bottom button is hidden and the top one shown at once,
            // but only when a listener is set.
            mBottomContainer.setVisibility(View.GONE);
            mTopContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The directory view implements these three callbacks and turns each one into a list scroll.
     */
    public interface OnControlListener {
        void jumpTopOnclick();

        void jumpCurrentOnclick();

        void jumpBottomOnclick();
    }

    public void setOnControlListener(OnControlListener listener) {
        this.mListener = listener;
    }


}
