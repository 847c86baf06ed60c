/*
 * Lays out added views as a grid of rows inside one vertical container and forwards taps to the
 * cell under the touch point. insertView appends each view to the last row. It inflates a new row
 * from the adapter's tab layout when there are no rows yet or the last row already holds
 * mColumnCount cells. reset removes all rows, and dispatchClick, from the ClickPreventableGallery
 * item interface, maps a motion event back to the cell it hits.
 */
package com.xiaomi.channel.control;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.xiaomi.channel.common.controls.ClickPreventableGallery;

public class XMTableView extends LinearLayout implements ClickPreventableGallery.ClickableGalleryItemView {

    private Context context;
    LinearLayout mRootView;
    /**
     * This value is read on every insertView, so a new count takes effect at the next insertion;
     * rows already filled are not reflowed.
     */
    private int mColumnCount = 3;
    HorizontalPagingControl.HorSlipContentAdapter mContentAdapter;

    /**
     * This constructor leaves mContentAdapter null, so init skips the adapter's layout parameters
     * and background.
     */
    public XMTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XMTableView(Context context, HorizontalPagingControl.HorSlipContentAdapter contentAdapter) {
        super(context);
        mContentAdapter = contentAdapter;
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        this.setOrientation(VERTICAL);
        this.setGravity(Gravity.CENTER);

        mRootView = new LinearLayout(context);
        if (mContentAdapter != null) {
            mRootView.setLayoutParams(mContentAdapter.getmLayoutParams());
        }
        mRootView.setOrientation(VERTICAL);
        // A background id of -1 or below means no background is set.
        if (mContentAdapter != null && mContentAdapter.getmBackgroundID() > -1) {
            mRootView.setBackgroundResource(mContentAdapter.getmBackgroundID());
        }
        mRootView.setGravity(Gravity.CENTER);
        this.addView(mRootView);
    }

    public void setColumnCount(int columnCount) {
        mColumnCount = columnCount;
    }

    public void reset() {
        // Removes the rows only; mRootView stays for a later insertView.
        mRootView.removeAllViews();
    }

    public void insertView(View v) {
        int curCount = mRootView.getChildCount();
        LinearLayout row;
        // A new row is needed when there are no rows or the last row's cell container already
        // holds mColumnCount views. With three columns, the fourth view starts the second row.
        if (curCount == 0
                || ((LinearLayout) ((LinearLayout) mRootView.getChildAt(curCount - 1))
                        .getChildAt(0)).getChildCount() >= mColumnCount) {
            // Each inflated row must have a LinearLayout as its first child, because cells are
            // added to that child and not to the row itself.
            row = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                    mContentAdapter.getmTabLayoutResId(),
                    null);
            mRootView.addView(row);
        } else {
            row = (LinearLayout) mRootView.getChildAt(curCount - 1);
        }
        ((LinearLayout) row.getChildAt(0)).addView(v);
        this.invalidate();
    }

    @Override
    public void dispatchClick(MotionEvent e) {

        int posX = (int) e.getX();
        int posY = (int) e.getY();

        // Hit-testing compares the event's x and y with each cell's global visible rectangle, and
        // every cell that contains the point receives performClick.
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            LinearLayout row = (LinearLayout) ((LinearLayout) mRootView
                    .getChildAt(i)).getChildAt(0);
            for (int j = 0; j < row.getChildCount(); j++) {
                View childView = row.getChildAt(j);
                Rect rc = new Rect();
                childView.getGlobalVisibleRect(rc);
                if (rc.contains(posX, posY)) {
                    childView.performClick();
                }
            }
        }
    }
}
