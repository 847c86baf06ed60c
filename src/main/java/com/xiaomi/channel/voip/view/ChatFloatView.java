/*
 * Video tile for a multi-party call that hosts one participant's render view and switches between
 * a small corner tile (the S_ constants, near the top right) and full screen (the B_ constants).
 * takeBack and enlarge rewrite this view's RelativeLayout margins and size, so its parent must be
 * a RelativeLayout. Taps on the render view are throttled and passed to the caller's listener only
 * while the tile is small. The user id and self flag are kept for the caller, and getRenderUserId
 * turns the id into the key for the render view.
 */
package com.xiaomi.channel.voip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.RelativeLayout;

import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils2;
import com.jakewharton.rxbinding.view.RxView;
import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.main.R;

import java.util.concurrent.TimeUnit;

/**
 * 多人通话中的画面悬浮窗
 */
public class ChatFloatView extends RelativeLayout {
    public static final String TAG = "ChatFloatView";

    public static final int S_MARGIN_RIGHT = ScreenUtils2.dpToPx(15);
    public static final int S_MARGIN_TOP = ScreenUtils2.dpToPx(72);
    public static final int S_WIDTH = ScreenUtils2.dpToPx(110);
    /**
     * The height is 4/3 of the 110 dp width, giving a 3:4 portrait tile.
     */
    public static final int S_HIGHT = ScreenUtils2.dpToPx(146.67f);
    /**
     * Puts the tile's right edge 15 dp from the screen's right side: at 3 px per dp on a 1080 px
     * short side, width is 330 and margin 45, so S_X is 1080 − 330 − 45 = 705.
     */
    public static final int S_X = ScreenUtils2.getLegacyScreenShortSide() - S_WIDTH - S_MARGIN_RIGHT;
    public static final int S_Y = S_MARGIN_TOP;

    public static final int B_X = 0;
    public static final int B_Y = 0;

    /**
     * 放大后的宽高
     */
    public static final int B_WIDTH = ScreenUtils2.getLegacyScreenShortSide();
    public static final int B_HIGHT = ScreenUtils2.getLegacyScreenHeight();

    private RelativeLayout mRenderView;
    /**
     * Set by takeBack and enlarge; while true, render-view clicks are swallowed.
     */
    private volatile boolean isLarge = false;
    private boolean isSelf = false;
    /**
     * Stays -1 until setUserId is called.
     */
    private long userId = -1;

    AnimationSet animationSet;
    View.OnClickListener mOnClickListener;

    public ChatFloatView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ChatFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ChatFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.chat_float_view, this);

        mRenderView = (RelativeLayout) findViewById(R.id.render_view);
        // throttleFirst lets through the first click in each 300 ms window and drops the rest; the
        // listener receives this ChatFloatView, not the inner render view.
        RxView.clicks(mRenderView)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(
                        aVoid -> {
                            if (!isLarge) {
                                if (mOnClickListener != null) {
                                    mOnClickListener.onClick(this);
                                }
                            }
                        },
                        e -> MyLog.verboseWithTagAndThrowable(TAG, "init error from observable", e));

    }

    public void setClickListener(View.OnClickListener clickListener) {
        mOnClickListener = clickListener;
    }

    /**
     * Always the full legacy screen size, whether the tile is small or large.
     */
    public int[] getCurrentSize() {
        return new int[]{ScreenUtils2.getLegacyScreenShortSide(), ScreenUtils2.getLegacyScreenHeight()};
    }

    public boolean isLarge() {
        return isLarge;
    }

    public void setLarge(boolean large) {
        isLarge = large;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public long getUserId() {
        return userId;
    }

    /**
     * The current user's own id maps to an empty string; any other id becomes its decimal text, so
     * 12345 gives "12345".
     */
    public String getRenderUserId() {
        return (userId == UserInfoManager2.getInstance().getUid()) ? "" : (userId + "");
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public RelativeLayout getRenderView() {
        return mRenderView;
    }

    /**
     * bringToFront makes the shrunken tile draw above a tile that is still full screen.
     */
    public void takeBack() {
        MyLog.infoWithTag(TAG, "takeBack()" + ChatFloatView.this.toString() + " uid is " + userId + " B_X " + B_X + " S_X " + S_X + " B_Y " + B_Y + " S_Y " + S_Y);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        params.setMargins(S_X, S_Y, 0, 0);
        params.width = S_WIDTH;
        params.height = S_HIGHT;
        this.setLayoutParams(params);
        bringToFront();
        setLarge(false);
    }

    /**
     * Unlike takeBack, this does not call bringToFront, so tiles taken back afterwards stay drawn
     * above this one.
     */
    public void enlarge() {
        MyLog.debugWithTag(TAG, "enlarge()" + ChatFloatView.this.toString() + " uid is " + userId);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        params.width = B_WIDTH;
        params.height = B_HIGHT;
        this.setLayoutParams(params);
        setLarge(true);
    }

    private void cancelAnima() {
        if (animationSet != null) {
            animationSet.cancel();
        }
    }
}
