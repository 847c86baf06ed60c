package com.xiaomi.channel.miui.ui;

import android.view.View;

/**
 * Drags the motion layout of a movable tab screen between its limits; a drag that ends settles
 * at the expanded or the collapsed offset, whichever is nearer.
 */
public class MovableGestureListener implements VerticalMotionFrameLayout.GestureListener {
    private final MiuiMovableTabActivity activity;
    private final MovableTabPage page;
    private final int expandedOffset;
    private final int collapsedOffset;
    private final int minOffset;
    private final int maxOffset;
    private TabSwitchListener tabSwitchListener;
    private int startPosition;

    public MovableGestureListener(MiuiMovableTabActivity activity, MovableTabPage page, int expandedOffset,
            int collapsedOffset, int minOffset, int maxOffset) {
        this.activity = activity;
        this.page = page;
        this.expandedOffset = expandedOffset;
        this.collapsedOffset = collapsedOffset;
        this.minOffset = Math.min(minOffset, maxOffset);
        this.maxOffset = Math.max(minOffset, maxOffset);
    }

    public void setTabSwitchListener(TabSwitchListener listener) {
        this.tabSwitchListener = listener;
    }

    @Override
    public int getPosition() {
        return (int) activity.motionLayout.getTranslationY();
    }

    /** A mostly vertical drag moves the layout while the page below is at its top. */
    @Override
    public boolean isMovable(View view, int x, int y, int startX, int startY) {
        int dy = y - startY;
        return Math.abs(dy) > Math.abs(x - startX) && (page == null || page.isScrolledToTop());
    }

    @Override
    public boolean moveImmediately(View view, int x, int y) {
        return false;
    }

    @Override
    public void onMoveStart(View view, int x, int y) {
        startPosition = getPosition();
    }

    @Override
    public boolean onMove(View view, int x, int y, int startX, int startY) {
        moveTo(startPosition + y - startY);
        return true;
    }

    @Override
    public void onMoveCancel(View view, int x, int y) {
        moveTo(startPosition);
    }

    @Override
    public void onMoveFinish(View view, int x, int y) {
        int position = getPosition();
        boolean expanded = Math.abs(position - expandedOffset) <= Math.abs(position - collapsedOffset);
        moveTo(expanded ? expandedOffset : collapsedOffset);
        if (tabSwitchListener != null) {
            tabSwitchListener.onTabSwitched(activity.getTabAdapter().getPager().getCurrentItem());
        }
    }

    private void moveTo(int position) {
        int clamped = Math.max(minOffset, Math.min(maxOffset, position));
        activity.motionLayout.setTranslationY(clamped);
        activity.updateFloatingPosition(clamped);
        if (page != null) {
            page.onHeaderOffsetChanged(clamped);
        }
    }
}
