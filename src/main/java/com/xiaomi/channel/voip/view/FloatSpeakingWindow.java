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
 * Process-wide singleton that shows a status-bar-high strip over other screens while a call is in
 * progress; tapping it removes the strip and brings the call screen back.
 */
public class FloatSpeakingWindow {

    private static FloatSpeakingWindow sInstance = new FloatSpeakingWindow();
    private WindowManager.LayoutParams mViewLp;
    private LinearLayout mCallTipArea;
    private WindowManager mWindowManager = (WindowManager) GlobalData.app().getSystemService(
            GlobalData.app().WINDOW_SERVICE);

    public static FloatSpeakingWindow getInstance() {
        return sInstance;
    }

    private FloatSpeakingWindow() {
    }

    public void showFloatSpeakingWindow() {
        if (mCallTipArea != null) {
            return;
        }
        mCallTipArea = new LinearLayout(GlobalData.app());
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
        TextView callTipTv = new TextView(GlobalData.app());
        callTipTv.setText(R.string.voip_call_tip);
        callTipTv.setPadding(DisplayUtils.dip2px(6), 0, 0, 0);
        callTipTv.setCompoundDrawablePadding(DisplayUtils.dip2px(1));
        callTipTv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        callTipTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_phone, 0, 0, 0);
        callTipTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 34);
        callTipTv.setTextColor(GlobalData.app().getResources().getColor(R.color.white));
        mCallTipArea.addView(callTipTv, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mCallTipArea.setBackgroundResource(R.color.color_float_green);
        mCallTipArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFloatSpeakingView();
                MakeCallController.resumeCallFragment();
            }
        });
        mWindowManager.addView(mCallTipArea, mViewLp);
    }

    /**
     * Returns true only if a strip was showing and has been removed.
     */
    public boolean removeFloatSpeakingView() {
        if (mCallTipArea != null) {
            mWindowManager.removeView(mCallTipArea);
            mCallTipArea = null;
            return true;
        }
        return false;
    }
}
