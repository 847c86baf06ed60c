/*
 * A RecyclerView that lets a chat-thread row be swiped right to mark its thread read. A touch-down
 * records the start point and highlights the row under it. A rightward move that is more
 * horizontal than vertical by over 10 px is intercepted, and onTouchEvent slides the row's
 * scroll_part while vertical list scrolling is off. Release past 60% of maxOffset reports the
 * thread read, and resetDrag restores the row. The start point, dragView, scrollPart, selectedItem
 * and scrollState are shared across these handlers.
 */
package com.evteria.live.communication.chatthread.common.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.utils.display.ScreenUtils2;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.chatthread.common.manager.ChatThreadDataManager;
import com.evteria.live.communication.chatthread.common.ui.manager.CustomLayoutManager;
import com.evteria.live.communication.notification.NotificationProcessor;

import org.greenrobot.eventbus.EventBus;

public class HorizontalScrollRecyclerView extends RecyclerView {
    private View dragView;
    private int dragOffset;
    private View scrollPart;
    private TextView readedView;
    private ChatThreadItem selectedItem;
    private float touchStartX = 0, touchStartY = 0;
    private float downX, downY;
    private float scrollDeltaX, scrollDeltaY;
    private long pressTime;
    /**
     * scrollState is normalState while a row is being dragged and idleState otherwise; applyDrag
     * and resetDrag switch it.
     */
    private final int normalState = 100;
    private final int idleState = 101;
    private int scrollState = idleState;
    /**
     * Drag cap in pixels is a third of the screen's short side, e.g. 360 for 1080 px, which makes
     * the read threshold 216.
     */
    private int maxOffset = ScreenUtils2.getScreenShortSide() / 3;

    public HorizontalScrollRecyclerView(Context context) {
        super(context);
    }

    public HorizontalScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Example: start (100, 200) and now (130, 205) give 30 minus 5, which is 25 > 10,
                // so the parent is told not to take over the gesture.
                if (ev.getX() - touchStartX > 0
                        && Math.abs(ev.getX() - touchStartX) - Math.abs(ev.getY() - touchStartY) > 10) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragView != null) {
                    resetItemBackground();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                scrollDeltaX = 0;
                scrollDeltaY = 0;
                downX = e.getX();
                downY = e.getY();
                // getDragPositionView looks up the row at this start point, not at the current
                // finger position.
                touchStartX = e.getX();
                touchStartY = e.getY();
                dragView = getDragPositionView();
                if (dragView != null && e.getPointerCount() < 2) {
                    highlightDragItem();
                }
                pressTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // A press held over 500 ms that has not started a drag is given up: the highlight
                // is cleared and the list stops intercepting this move.
                if (System.currentTimeMillis() - pressTime > 500 && scrollState != normalState) {
                    resetItemBackground();
                    return false;
                }
                if (dragView != null && e.getPointerCount() == 3) {
                    // three pointers down: clear the highlight
                    resetItemBackground();
                }
                // Intercepting sends the rest of the gesture to onTouchEvent instead of the row's
                // children.
                if (e.getX() - touchStartX > 0
                        && Math.abs(e.getX() - touchStartX) - Math.abs(e.getY() - touchStartY) > 10) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_UP:
                // selectedItem comes from the dragged row's tag through resetItemBackground. The
                // unread count is cleared locally and reported to both processors, and a
                // notification event is posted.
                if (dragOffset > (0.6) * maxOffset && selectedItem != null) {
                    selectedItem.setUnreadCount(0);
                    ChatMessageAndThreadProcessor.getInstance().postThreadRead(selectedItem);
                    ChatThreadDataManager.getInstance().markThreadRead(selectedItem);
                    EventBus.getDefault().post(new NotificationProcessor.NotificationEvent(1));
                }
                resetDrag();
                break;
            case MotionEvent.ACTION_MOVE:
                if (e.getX() - touchStartX > 0
                        && Math.abs(e.getX() - touchStartX) - Math.abs(e.getY() - touchStartY) > 10) {
                    // The offset is measured from the down point, not the previous move, so it
                    // grows across the whole swipe.
                    int offset = (int) (e.getX() - touchStartX);
                    dragView = getDragPositionView();
                    if (dragView != null) {
                        resetItemBackground();
                        applyDrag(offset);
                        // Re-dispatching the event as a cancel makes the children drop any pending
                        // press or click. Returning true keeps the move from reaching the default
                        // scrolling.
                        e.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(e);
                        return true;
                    }
                }
                break;
        }

        return super.onTouchEvent(e);
    }

    private void highlightDragItem() {
        scrollPart = dragView.findViewById(R.id.scroll_part);
        if (scrollPart != null) {
            scrollPart.setBackgroundColor(GlobalData.getApplication().getResources().getColor(R.color.color_f2f2f2));
        }
    }

    private void resetItemBackground() {
        scrollPart = dragView.findViewById(R.id.scroll_part);
        // onTouchEvent relies on this side effect, which takes selectedItem from the row's tag.
        // Flagged threads get the fafafa shade and the others get white.
        selectedItem = (ChatThreadItem) dragView.getTag();
        if (scrollPart != null && selectedItem != null) {
            scrollPart.setBackgroundColor(GlobalData.getApplication().getResources().
                    getColor(selectedItem.isThreadFlagSet() ? R.color.color_fafafa : R.color.white));
        }
    }

    private void applyDrag(int dragOffset) {
        // Vertical scrolling is turned off only on the first drag step, and the layout manager
        // must be a CustomLayoutManager for this cast.
        if (scrollState == idleState) {
            ((CustomLayoutManager)getLayoutManager()).setScrollEnabled(false);
        }
        scrollState = normalState;

        // Clamped so the row never slides past maxOffset; the field keeps the clamped value for
        // the release check.
        if (dragOffset > maxOffset) {
            dragOffset = maxOffset;
        }
        this.dragOffset = dragOffset;

        scrollPart = dragView.findViewById(R.id.scroll_part);
        readedView = (TextView) dragView.findViewById(R.id.readed);
        if (scrollPart != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) scrollPart.getLayoutParams();
            lp.leftMargin = dragOffset;
            // The left margin and a matching negative right padding shift the part right by
            // dragOffset. The row's params must be RelativeLayout.LayoutParams.
            scrollPart.setPadding(0, 0, 0 - dragOffset, 0);
            scrollPart.setLayoutParams(lp);
        }

        if (readedView != null) {
            // The read indicator switches colour once the drag passes 60% of maxOffset, the same
            // threshold used on release.
            if (dragOffset > (0.6) * maxOffset) {
                readedView.setBackgroundColor(GlobalData.getApplication().getResources().getColor(R.color.color_14b9c7));
            } else {
                readedView.setBackgroundColor(GlobalData.getApplication().getResources().getColor(R.color.black_10_transparent));
            }
        }
    }

    private void resetDrag() {
        if (scrollPart != null) {
            scrollPart.setPadding(0, 0, 0, 0);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) scrollPart.getLayoutParams();
            lp.leftMargin = 0;
            scrollPart.setLayoutParams(lp);
        }
        if (dragView != null) {
            resetItemBackground();
        }

        // Returns to idle and re-enables list scrolling; with dragOffset back at 0, a later
        // release without a drag cannot pass the read threshold.
        scrollState = idleState;
        ((CustomLayoutManager)getLayoutManager()).setScrollEnabled(true);
        dragOffset = 0;
        scrollPart = null;
    }

    private View getDragPositionView() {
        return findChildViewUnder(touchStartX, touchStartY);
    }
}
