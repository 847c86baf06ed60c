/*
 * Tracks the soft keyboard by adding a zero-width, full-height view that takes no focus or touches
 * to the window manager, and reading its height changes in onSizeChanged. Callers attach it, set a
 * listener and detach it when done. Within one orientation, each shrink or growth becomes a shown
 * or hidden callback with a height. The measured keyboard height is static, shared by every
 * instance and persisted in preferences, so getSoftKeyboardHeight has a value before the keyboard
 * opens in this process.
 */
package com.xiaomi.channel.ui.chatdetail;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.base.preference.PreferenceUtils;

/**
 * Zero-width window view that detects the soft keyboard from changes of its own height.
 */
public class SoftKeyboardMonitorView extends View {

    private static final String TAG = "SoftKeyboardMonitorView";

    /**
     * Heights below this are ignored both for callbacks and for saving; the value is read once
     * when the class loads.
     */
    private static int sSoftKeyboardMinHeight = GlobalData.app().getResources().getDimensionPixelSize(R.dimen.keyboard_min_height);
    
    /**
     * Returned by getSoftKeyboardHeight while no usable height is known.
     */
    private static int sSoftKeyboardDefaultHeight = GlobalData.app().getResources().getDimensionPixelSize(R.dimen.smileypicker_default_height);
    
    private static final String PREF_KEY_KEBOARD_HEIGHT = "pref_s_key_keboard_height";
    
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    
    /**
     * When false, onSizeChanged still tracks sWindowHeight but reports and saves nothing.
     */
    private boolean mIsCareSoftKeyboardHeightChange;
    
    /**
     * -1 means not yet loaded; the first constructor reads the saved value, or 0 if none was
     * saved.
     */
    private static int sSoftKeyboardHeight = -1;
    
    /**
     * The largest height seen so far in sWindowOrientation, taken as the height with no keyboard
     * shown.
     */
    private static int sWindowHeight = 0;

    /**
     * The orientation that sWindowHeight was measured in.
     */
    private static int sWindowOrientation = Configuration.ORIENTATION_UNDEFINED;
    
    public SoftKeyboardMonitorView(Context context) {
        super(context);
        mIsCareSoftKeyboardHeightChange = true;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mLayoutParams = new WindowManager.LayoutParams();
        mLayoutParams.width = 0;
        mLayoutParams.x = 0;
        mLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        mLayoutParams.format = PixelFormat.TRANSPARENT;
        mLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        if (sSoftKeyboardHeight == -1) {
            sSoftKeyboardHeight = PreferenceUtils.getSettingInt(context, PREF_KEY_KEBOARD_HEIGHT, 0);
        }
    }

    public void setIsCareSoftKeyboardHeightChange(boolean isCareSoftKeyboardHeightChange) {
        mIsCareSoftKeyboardHeightChange = isCareSoftKeyboardHeightChange;
    }

    /**
     * Exceptions are swallowed so this can run when the view is not in the window manager.
     */
    private void removeSelfFromWindowManager() {
        try {
            mWindowManager.removeViewImmediate(this);
        } catch (Exception e) {

        }
    }

    /**
     * Removing first means a repeated attach leaves one copy in the window manager instead of
     * failing on a second add.
     */
    public void attach() {
        MyLog.v("SoftKeyboardMonitorView attach()");
        removeSelfFromWindowManager();
        mWindowManager.addView(this, mLayoutParams);
    }

    public void detach() {
        MyLog.v("SoftKeyboardMonitorView detach()");
        removeSelfFromWindowManager();
    }

    private SoftKeyboardChangeListener mListener;

    public void setSoftKeyboardChangeListener(SoftKeyboardChangeListener l) {
        mListener = l;
    }

    /**
     * Falls back to the default while the stored height is below the minimum, which includes the
     * initial 0.
     */
    public int getSoftKeyboardHeight() {
        return sSoftKeyboardHeight < sSoftKeyboardMinHeight ? sSoftKeyboardDefaultHeight : sSoftKeyboardHeight;
    }

    public interface SoftKeyboardChangeListener {
        void onSoftKeyboardVisibilityChange(boolean shown, int heightPixes);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Within one orientation the window height only grows, so the keyboard height is measured
        // against the tallest height seen.
        int orientation = getResources().getConfiguration().orientation;
        // An orientation change resets the tallest height to the new h and skips callbacks and
        // saving, since heights from the other orientation cannot be compared.
        boolean isOrientationChange = orientation != sWindowOrientation;
        if (isOrientationChange) {
            sWindowOrientation = orientation;
            sWindowHeight = h;
        } else {
            sWindowHeight = Math.max(sWindowHeight, Math.max(h, oldh));
        }
        MyLog.v("SoftKeyboardMonitorView onSizeChanged, h=" + h + ", oldh=" + oldh + ", isCare=" + mIsCareSoftKeyboardHeightChange+", sSoftKeyboardHeight="+sSoftKeyboardHeight+",sWindowHeight="+sWindowHeight);
        boolean isSecondChange = false;
        // An oldh of 0 is the first layout, not a keyboard change.
        if (mIsCareSoftKeyboardHeightChange && oldh > 0 && !isOrientationChange) {
            int changedHeight = Math.abs(h - oldh);
            if (h <  oldh) {//distinguish whether change with system keyboard
                if (null != mListener) {
                    if(changedHeight < sSoftKeyboardHeight && sWindowHeight - h > sSoftKeyboardMinHeight){//get new keyboard height,second change in the chantdetail
                        // Example with a minimum of 200: with a tallest height of 1800 and 700
                        // stored, h going from 1200 to 1100 is a change of 100, below 700, and a
                        // gap of 700, above 200. So shown is reported with 700, and nothing is
                        // saved.
                        isSecondChange = true;
                        mListener.onSoftKeyboardVisibilityChange(true, Math.abs(sWindowHeight-h));
                        MyLog.v("SoftKeyboardMonitorView onSoftKeyboardVisibilityChange h < oldh true secondChange " + Math.abs(sWindowHeight-h));
                    }else if (changedHeight > sSoftKeyboardMinHeight) {
                        mListener.onSoftKeyboardVisibilityChange(true, changedHeight);
                        MyLog.v("SoftKeyboardMonitorView onSoftKeyboardVisibilityChange h < oldh true " + changedHeight);
                    }
                }
                
            } else if(h>oldh){
                if (null != mListener) {
                    // Returning to the tallest height means the keyboard closed.
                    if (h == sWindowHeight) {
                        mListener.onSoftKeyboardVisibilityChange(false, changedHeight);
                        MyLog.v("SoftKeyboardMonitorView onSoftKeyboardVisibilityChange h > oldh false " + changedHeight);
                    } else {
                        // Still short of the tallest height: a gap above the minimum is reported
                        // as the keyboard still shown at that height.
                        int height = Math.abs(sWindowHeight-h);
                        if (height> sSoftKeyboardMinHeight) {
                            mListener.onSoftKeyboardVisibilityChange(true, height);
                            MyLog.v("SoftKeyboardMonitorView onSoftKeyboardVisibilityChange h > oldh true " + height);
                        } else {
                            mListener.onSoftKeyboardVisibilityChange(false, 0);
                            MyLog.v("SoftKeyboardMonitorView onSoftKeyboardVisibilityChange h > oldh false, is 0");
                        }
                    }
                }
            }
            // Saves any large change except a second change, so closing the keyboard also records
            // its height; closing a 700 keyboard while 700 is stored writes nothing.
            if (changedHeight > sSoftKeyboardMinHeight && changedHeight != sSoftKeyboardHeight && !isSecondChange) {
                sSoftKeyboardHeight = changedHeight;
                PreferenceUtils.setSettingInt(GlobalData.app(), PREF_KEY_KEBOARD_HEIGHT, sSoftKeyboardHeight);
            }
        }
    }

}
