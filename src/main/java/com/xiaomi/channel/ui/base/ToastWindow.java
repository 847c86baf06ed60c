/*
 * Shows a message in a full-width PopupWindow placed 48dp below the top of the activity's visible
 * frame, and hides it after two seconds through the application's global handler. Each instance
 * inflates its window and text view once and reuses them for every message. getInstance lazily
 * creates one shared instance.
 */
package com.xiaomi.channel.ui.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.base.app.GlobalData;
import com.base.utils.display.DisplayUtils;

/**
 * A toast shown in the form of a popup window, with an appearance that differs from the Android default toast.
 */
@SuppressWarnings("deprecation")
public class ToastWindow {
    private static ToastWindow sInstance;
    private PopupWindow toastWindow;
    private TextView msgView;
    private Runnable runnable;
    
    /**
     * Synchronised, so concurrent first calls cannot create two shared instances.
     */
    public static synchronized ToastWindow getInstance() {
        if (null == sInstance) {
            sInstance = new ToastWindow();
        }
        return sInstance;
    }
    
    public ToastWindow() {
        // Inflated through the application context, so the content view is not tied to any one
        // activity.
        LayoutInflater inflater = (LayoutInflater) GlobalData.app().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View toastView = inflater.inflate(R.layout.custom_toast, null);
        msgView = (TextView) toastView.findViewById(R.id.msg_view);
        toastWindow = new PopupWindow(toastView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        toastWindow.setAnimationStyle(R.style.CustomToastAnimation);
    }
    
    public void show(Activity activity, String tips) {
        msgView.setText(tips);
        View parent = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // For example, with frame.top 75px and density 3, y = 144 + 75 = 219px.
        int y = DisplayUtils.dip2px(48) + frame.top;
        // Dismissing first lets a new message replace one that is still showing.
        hide();
        toastWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, y);
        
        // Cancels the earlier pending hide so the new message gets its full two seconds.
        ChannelApplication.getGlobalHandler().removeCallbacks(runnable);
        
        runnable = new Runnable() {
            public void run() {
                ToastWindow.this.hide();
            }
        };
        ChannelApplication.getGlobalHandler().postDelayed(runnable, 2000);
    }
    
    public void show(Activity activity, int resId) {
        show(activity, activity.getResources().getString(resId));
    }
    
    public void hide() {
        if (toastWindow.isShowing()) {
            toastWindow.dismiss();
        }
    }
}
