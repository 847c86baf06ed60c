package com.xiaomi.channel.voip.view;

import android.graphics.PixelFormat;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.utils.display.DisplayUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.voip.controller.MakeCallController;

/**
 * Process-wide singleton that shows a status-bar-high strip over other screens while the screen is
 * shared or controlled in a call; tapping it removes the strip and brings the call screen back.
 */
public class FloatRemoteControlWindow {

    private static FloatRemoteControlWindow sInstance = new FloatRemoteControlWindow();
    private WindowManager.LayoutParams mViewLp;
    private LinearLayout mControlTipArea;
    private WindowManager mWindowManager = (WindowManager) GlobalData.app().getSystemService(
            GlobalData.app().WINDOW_SERVICE);

    public static FloatRemoteControlWindow getInstance() {
        return sInstance;
    }

    private FloatRemoteControlWindow() {
    }

    public void showFloatControlWindow() {
        if (mControlTipArea != null) {
            return;
        }
        mControlTipArea = new LinearLayout(GlobalData.app());
        if (mViewLp == null) {
            mViewLp = new WindowManager.LayoutParams();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mViewLp.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                mViewLp.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            mViewLp.format = PixelFormat.RGBA_8888;
            mViewLp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
            mViewLp.gravity = Gravity.TOP | Gravity.LEFT;
            mViewLp.width = WindowManager.LayoutParams.MATCH_PARENT;
            mViewLp.height = BaseActivity.getStatusBarHeight();
        }
        TextView controlTipTv = new TextView(GlobalData.app());
        controlTipTv.setText(R.string.voip_remote_control_tip);
        controlTipTv.setPadding(DisplayUtils.dip2px(6), 0, 0, 0);
        controlTipTv.setCompoundDrawablePadding(DisplayUtils.dip2px(1));
        controlTipTv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        controlTipTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_phone, 0, 0, 0);
        controlTipTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 34);
        controlTipTv.setTextColor(GlobalData.app().getResources().getColor(R.color.white));
        mControlTipArea.addView(controlTipTv, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mControlTipArea.setBackgroundResource(R.color.color_orange);
        mControlTipArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFloatControlView();
                MakeCallController.resumeCallFragment();
            }
        });
        mWindowManager.addView(mControlTipArea, mViewLp);
    }

    /**
     * Returns true only if a strip was showing and has been removed.
     */
    public boolean removeFloatControlView() {
        if (mControlTipArea != null) {
            mWindowManager.removeView(mControlTipArea);
            mControlTipArea = null;
            return true;
        }
        return false;
    }
}
