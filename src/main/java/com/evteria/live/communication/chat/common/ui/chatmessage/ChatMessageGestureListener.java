package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils2;

class ChatMessageGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ChatMessageFragment fragment;
    /**
     * swipeThreshold is in pixels (50dp). velocityThreshold is compared with fling velocity in
     * pixels per second, so nearly every fling passes it.
     */
    int swipeThreshold = ScreenUtils2.dpToPx(50);
    float velocityThreshold = 0.45F;

    ChatMessageGestureListener(ChatMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        MyLog.verbose("ChatMessageFragment onSingleTapUp");
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean isSwipeRight = e2 != null && e1 != null && (e2.getX() - e1.getX()) > swipeThreshold;
        boolean velocityPassed = Math.abs(velocityX) > velocityThreshold;
        boolean isVerticalSwipe = e2 != null && e1 != null && Math.abs(e2.getY() - e1.getY()) < 100;
        // Panels close on every fling except a rightward swipe over 50dp with vertical drift under
        // 100px. Null events never count as a swipe.
        if (!isSwipeRight || !velocityPassed || !isVerticalSwipe) {
            if (fragment.inputBar != null) {
                fragment.inputBar.hidePanelIfNotRecording();
            }
            if (fragment.inputBarListener != null) {
                fragment.inputBarListener.onPanelHidden();
            }
        }

        //快速滑动列表时，重置at or new
        if (fragment.uiHandler != null && fragment.atOrNewMessageLayout != null && fragment.atOrNewMessageLayout.getVisibility() == View.VISIBLE) {
            // Removing first leaves at most one pending message 15.
            fragment.uiHandler.removeMessages(15);
            fragment.uiHandler.sendEmptyMessage(15);
        }

        // Returns false so the list still handles the fling itself.
        return false;
    }
}
