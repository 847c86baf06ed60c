/*
 * Builds a RelativeLayout panel whose menu, home and back buttons send the matching key actions
 * through ScreenControlManager during remote assistance. The panel also holds a loading indicator,
 * one shared message line and a not-supported tip. init inflates the layout and wires up the
 * touch, click and gesture handling; callers then toggle loading, messages and the button alpha
 * animation from outside.
 */
package com.xiaomi.channel.voip.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.live.main.R;
import com.xiaomi.channel.voip.signal.ScreenControlManager;

/**
 * 远程协助的（home/menu/back）view
 */
public class RemoteControlView extends RelativeLayout {
    View mPhoneMenu;

    View mPhoneHome;

    View mPhoneBack;

    private TextView mMessageTipTv;

    private RelativeLayout mLoadingLayout;

    private ValueAnimator mPanelAnimator;

    private TextView mNoSupportControlView;

    /**
     * Used only for the menu button, so it can tell a single tap from a long press.
     */
    GestureDetector mMenuGestureDetector;

    private AnimationDrawable mPointLoadingViewDrawable;

    /**
     * Alpha runs on the 0–255 scale: dark is 77, full is 255 and light is 204.
     */
    private static final int ANIMATION_TIME = 500;
    private static final int LIGHT_ALPHA_VALUE = 0xcc;
    private static final int DARK_ALPHA_VALUE = 0x4d;
    private static final int MAX_ALPHA_VALUE = 0Xff;

    public RemoteControlView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public RemoteControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RemoteControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Every constructor funnels here. The layout must contain each looked-up id, or the later
     * setters fail on null.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        inflate(context, R.layout.remote_control_view, this);
        // 菜单键的单击/长按事件
        mMenuGestureDetector = new GestureDetector(context, new MyMenuOnGestureListener());
        mPhoneMenu = findViewById(R.id.remote_sharing_phone_icon1);
        // Returns false so the view's own touch handling still runs after the detector has seen
        // each event.
        mPhoneMenu.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mMenuGestureDetector.onTouchEvent(event);
                return false;
            }
        });
        mPhoneHome = findViewById(R.id.remote_sharing_phone_icon2);
        mPhoneHome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenControlManager.getsInstance().sendClickHome();
            }
        });
        mPhoneBack = findViewById(R.id.remote_sharing_phone_icon3);
        mPhoneBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenControlManager.getsInstance().sendClickBack();
            }
        });

        mMessageTipTv = (TextView) findViewById(R.id.message_tv);

        mLoadingLayout = (RelativeLayout) findViewById(R.id.remote_control_loading_layout);

        // Assumes the layout gives this view an AnimationDrawable background; any other drawable
        // fails the cast.
        mPointLoadingViewDrawable = (AnimationDrawable) (findViewById(R.id.remote_control_point_loading)).getBackground();

        // With three values the animation passes 77, then 255 at the halfway point (250 ms), and
        // ends at 204.
        mPanelAnimator = ValueAnimator.ofFloat(DARK_ALPHA_VALUE, MAX_ALPHA_VALUE, LIGHT_ALPHA_VALUE);
        mPanelAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The float value is truncated to an int before it is applied to all three button
                // backgrounds.
                float value = Float.parseFloat(animation.getAnimatedValue().toString());
                mPhoneMenu.getBackground().setAlpha((int) value);
                mPhoneHome.getBackground().setAlpha((int) value);
                mPhoneBack.getBackground().setAlpha((int) value);
            }
        });
        mPanelAnimator.setInterpolator(new android.view.animation.LinearInterpolator());
        mPanelAnimator.setDuration(ANIMATION_TIME);

        mNoSupportControlView = (TextView) findViewById(R.id.no_support_tips);
    }


    public class MyMenuOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            ScreenControlManager.getsInstance().sendClickMenu();
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            ScreenControlManager.getsInstance().sendLongPressMenu();
        }
    }

    // ========================================
    // 菜单显示
    // ========================================

    public void showLoading() {
        // Cancels a running animation first so it cannot overwrite the dimmed alpha set just
        // below.
        mPhoneMenu.setEnabled(false);
        mPhoneHome.setEnabled(false);
        mPhoneBack.setEnabled(false);
        mLoadingLayout.setVisibility(View.VISIBLE);
        mPointLoadingViewDrawable.start();
        if (mPanelAnimator.isRunning()) {
            mPanelAnimator.cancel();
        }
        mPhoneMenu.getBackground().setAlpha(DARK_ALPHA_VALUE);
        mPhoneHome.getBackground().setAlpha(DARK_ALPHA_VALUE);
        mPhoneBack.getBackground().setAlpha(DARK_ALPHA_VALUE);
    }

    /**
     * Leaves the button alpha dimmed; it changes again only when startPanelAnimator runs.
     */
    public void hideLoading() {
        mPhoneMenu.setEnabled(true);
        mPhoneHome.setEnabled(true);
        mPhoneBack.setEnabled(true);
        mPointLoadingViewDrawable.stop();
        mLoadingLayout.setVisibility(View.GONE);
    }

    /**
     * All messages share one TextView, so showing one replaces another, and any hide method clears
     * whichever is shown.
     */
    public void showScreenLockMessage() {
        mMessageTipTv.setVisibility(View.VISIBLE);
        mMessageTipTv.setText(R.string.controller_remote_screen_locked_info);
    }

    public void hideScreenLockMessage() {
        mMessageTipTv.setText("");
        mMessageTipTv.setVisibility(View.GONE);
    }

    public void showWaitingFlowMessage() {
        mMessageTipTv.setVisibility(View.VISIBLE);
        mMessageTipTv.setText(R.string.controller_wait_data_flow_info);
    }

    public void hideWaitingFlowMessage() {
        mMessageTipTv.setText("");
        mMessageTipTv.setVisibility(View.GONE);
    }

    public void showEndControlMessage(){
        mMessageTipTv.setVisibility(View.VISIBLE);
        mMessageTipTv.setText(R.string.end_remote_assist_info);
    }

    public void hideEndControlMessage(){
        mMessageTipTv.setText("");
        mMessageTipTv.setVisibility(View.GONE);
    }

    /**
     * Calling start on a running animator restarts it from the dark value.
     */
    public void startPanelAnimator() {
        mPanelAnimator.start();
    }

    public void showNoSupportView() {
        mNoSupportControlView.setVisibility(View.VISIBLE);
    }

    public void hideNoSupportView() {
        mNoSupportControlView.setVisibility(View.GONE);
    }
}
