/*
 * Shows a full-width strip, as tall as the status bar, in a system overlay window, and takes it
 * down again; the strip holds a tip text with a phone icon. The one shared instance keeps the
 * strip view in mCallTipArea, which is non-null exactly while the strip is added to the window
 * manager. showFloatSpeakingWindow does nothing while that field is set, and
 * removeFloatSpeakingView removes the view and clears the field. Tapping the strip first removes
 * it and then asks MakeCallController to resume the call fragment.
 */
package com.xiaomi.channel.ui.voip.view;

import android.graphics.PixelFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.ui.voip.controller.MakeCallController;

public class FloatSpeakingWindow {

    /**
     * Created eagerly when the class loads, so every caller of getInstance gets this same object
     * and its view state.
     */
    private static FloatSpeakingWindow sInstance = new FloatSpeakingWindow();
    private WindowManager.LayoutParams mViewLp;
    private LinearLayout mCallTipArea;
    private TextView mCallTipTv;
    private WindowManager mWindowManager = (WindowManager) GlobalData.app().getSystemService(
            GlobalData.app().WINDOW_SERVICE);

    public static FloatSpeakingWindow getInstance() {
        return sInstance;
    }

    private FloatSpeakingWindow() {

    }

    public void showFloatSpeakingWindow() {
        if (mCallTipArea == null) {
            mCallTipArea = new LinearLayout(GlobalData.app());

            // The params are built on the first show and never reset, so later shows reuse the
            // same type, flags and height.
            if (mViewLp == null) {
                mViewLp = new WindowManager.LayoutParams();
                // This system overlay type sits above other apps' windows, and FLAG_NOT_FOCUSABLE
                // keeps key input going to the window underneath.
                mViewLp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
                mViewLp.format = PixelFormat.RGBA_8888;
                mViewLp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
                mViewLp.gravity = Gravity.TOP | Gravity.LEFT;
                mViewLp.x = 0;
                mViewLp.y = 0;
                mViewLp.width = WindowManager.LayoutParams.MATCH_PARENT;
                // With gravity TOP|LEFT at 0,0 and full width, this height makes the strip cover
                // the status bar area.
                mViewLp.height = CommonUtils.getStatusBarHeight();
                mViewLp.token = mCallTipArea.getWindowToken();
            }
            mCallTipTv = new TextView(GlobalData.app());
            mCallTipTv.setText(R.string.voip_call_tip);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            mCallTipTv.setPadding(DisplayUtils.dip2px(6), 0, 0, 0);
            mCallTipTv.setCompoundDrawablePadding(DisplayUtils.dip2px(1));
            mCallTipTv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            mCallTipTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_phone, 0, 0, 0);
            // The size is in raw pixels, 34 px on every density, while the paddings above go
            // through dip2px.
            mCallTipTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 34);
            mCallTipTv.setTextColor(GlobalData.app().getResources().getColor(R.color.white));
            mCallTipArea.addView(mCallTipTv, lp);
            mCallTipArea.setBackgroundResource(R.color.color_float_green);
            mCallTipArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    // The strip is removed before the call fragment resumes, so mCallTipArea is
                    // already null and a later show builds a fresh strip.
                    FloatSpeakingWindow.getInstance().removeFloatSpeakingView();
                    MakeCallController.resumeCallFragment();
                }
            });

            mWindowManager.addView(mCallTipArea, mViewLp);
        }
    }

    /**
     * Returns true only if a strip was showing; a second call in a row does nothing and returns
     * false.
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
