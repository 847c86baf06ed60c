/*
 * Tracks the soft keyboard for one BaseActivity by watching global layouts of the first child
 * under the content frame. It posts KeyboardEvent objects on the default EventBus and updates
 * KeyboardUtils' visibility flag. KeyboardLayoutListener forwards each layout to
 * onGlobalLayoutChanged, which compares the window's visible height with the content frame's
 * height. In multi-window mode, notifyKeyboardHeight measures from the view's screen position
 * instead. Both paths keep state across layouts (last heights, a shown flag, a baseline offset) so
 * that only changes produce events. detach removes the listener and sets the destroyed flag, which
 * also stops forwarding.
 */
package com.base.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.base.activity.BaseActivity;
import com.base.event.KeyboardEvent;
import com.base.keyboard.KeyboardUtils;
import com.base.utils.display.ScreenUtils2;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

//监听键盘高度变化，并通过EventBus发出键盘事件
public class KeyboardHeightHelper {

    private static final String TAG = "d";

    /**
     * The open threshold: 0.3 dp converted to pixels; onGlobalLayoutChanged treats any height
     * above it, after the baseline is removed, as open.
     */
    private static final int minKeyboardHeight;

    static {

        minKeyboardHeight = ScreenUtils2.dpToPx(0.3F);
    }

    public static KeyboardHeightHelper attach(BaseActivity context) {
        return new KeyboardHeightHelper(context);
    }

    private View contentView;
    private int previousHeight;
    /**
     * Held weakly so the helper does not keep the activity alive; the activity's class name tags
     * every posted event.
     */
    WeakReference<BaseActivity> activityRef;

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private FrameLayout.LayoutParams contentParams;
    private boolean translucentStatus = false;
    private boolean keyboardShown = false;
    /**
     * Used in place of the frame height while keyboardShown is set; it is whichever screen bound
     * the frame exceeded.
     */
    private int maxHeight = 0;
    private boolean firstLayout = true;
    /**
     * Baseline gap subtracted from every computed keyboard height; it is refreshed whenever a raw
     * difference falls under 150 px.
     */
    private int keyboardHeightDelta = 0;
    private int lastKeyboardHeight = 0;

    /**
     * Set by detach; KeyboardLayoutListener checks it, so no events follow detaching even if
     * listener removal did not happen.
     */
    boolean destroyed = false;

    private KeyboardHeightHelper(BaseActivity activity) {
        this.activityRef = new WeakReference<>(activity);
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);

        WindowManager.LayoutParams localLayoutParams = activity.getWindow().getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The visible frame then starts at the screen top.
            translucentStatus = (localLayoutParams.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        }
        // Watches the activity's own root view, not the content frame. Its parent is that frame,
        // whose height the calculations use.
        this.contentView = content.getChildAt(0);

        layoutListener = new KeyboardLayoutListener(this);
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // Kept so the height can be rewritten directly when the activity resizes with a
        // translucent status bar.
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    /**
     * 多窗口模式下计算键盘高度并发出通知
     */
    private void notifyKeyboardHeight() {
        View contentView1;
        if (contentView.getParent() != null) {
            contentView1 = (ViewGroup) contentView.getParent();
        } else {
            contentView1 = contentView;
        }

        int keyboardHeight;
        int[] location = new int[2];
        contentView1.getLocationOnScreen(location);
        // A window at the screen top includes the status bar in its height, so that is subtracted
        // too; e.g. height 2000, status bar 60 and visible frame 1140 give 800.
        if (location[1] == 0) {
            Rect r = new Rect();
            contentView1.getWindowVisibleDisplayFrame(r);
            keyboardHeight = contentView1.getHeight() - ScreenUtils2.getStatusBarHeight() - r.height();
        } else {
            // When the view's bottom sits within 20 px of the screen bottom, nothing is measured
            // or posted for this layout.
            if (Math.abs(contentView1.getHeight() + location[1] - ScreenUtils2.getScreenHeight()) < 20) {
                return;
            }
            Rect r = new Rect();
            // r will be populated with the coordinates of your view that area still visible.
            contentView1.getWindowVisibleDisplayFrame(r);
            keyboardHeight = contentView1.getHeight() - r.height();
        }
        if (keyboardHeight > 20) {
            // Changes under 20 px while already open are ignored: 800 then 810 posts nothing,
            // while 800 then 900 posts both events again with 900.
            if (keyboardShown && Math.abs(keyboardHeight - lastKeyboardHeight) < 20) {
                return;
            }
            lastKeyboardHeight = keyboardHeight;
            keyboardShown = true;
            KeyboardUtils.setKeyboardVisible(true);
            KeyboardEvent keyboardOpen = new KeyboardEvent(2, keyboardHeight);
            keyboardOpen.from = activityRef.get().getClass().getName();
            EventBus.getDefault().post(keyboardOpen);

            KeyboardEvent keyboardEvent = new KeyboardEvent(0, keyboardHeight);
            keyboardEvent.from = activityRef.get().getClass().getName();
            EventBus.getDefault().post(keyboardEvent);

        } else {
            // Likewise, a close is posted only once until a height differing by 20 px or more is
            // seen.
            if (!keyboardShown && Math.abs(keyboardHeight - lastKeyboardHeight) < 20) {
                return;
            }
            lastKeyboardHeight = keyboardHeight;
            keyboardShown = false;
            KeyboardUtils.setKeyboardVisible(false);
            KeyboardEvent keyboardClose = new KeyboardEvent(1);
            keyboardClose.from = activityRef.get().getClass().getName();
            EventBus.getDefault().post(keyboardClose);
        }
    }

    final void onGlobalLayoutChanged(boolean animated, BaseActivity activity) {
        // isInMultiWindowMode exists only from API 24, hence the version check in front of it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode()) {
            notifyKeyboardHeight();
            return;
        }

        int currentHeight = getVisibleHeight();
        // Nothing runs unless the visible height changed since the last handled layout, so
        // repeated identical layouts post no duplicate events.
        if (currentHeight != previousHeight) {
            int screenHeight;

            if (contentView.getParent() != null) {
                screenHeight = ((ViewGroup) contentView.getParent()).getHeight();
            } else {
                screenHeight = contentView.getHeight();
            }
            // The activity is given the frame's height on every visible-height change, before any
            // clamping below.
            activity.setActivityHeight(screenHeight);

            int actvityHeight = getScreenHeight(activity);
            // A frame taller than the screen or the default display marks the keyboard as shown
            // and records that bound as maxHeight. Otherwise keyboardShown keeps its value from
            // the previous layout.
            if (screenHeight > ScreenUtils2.getScreenHeight()) {
                keyboardShown = true;
                maxHeight = ScreenUtils2.getScreenHeight();
            } else if (screenHeight > actvityHeight) {
                keyboardShown = true;
                maxHeight = actvityHeight;
            }

            // A visible area at least as tall as the frame always clears the flag, overriding the
            // checks above.
            if (currentHeight >= screenHeight) {
                keyboardShown = false;
            }

            if (keyboardShown) {
                screenHeight = maxHeight;
            }
            int keyboardHeight = screenHeight - currentHeight;

            // Small differences are treated as a fixed offset, not a keyboard. E.g. frame 2000 and
            // visible 1900 store 100 and report 0; a later visible height of 1100 gives 900 - 100
            // = 800.
            if(keyboardHeight < 150) {
                keyboardHeightDelta = keyboardHeight;
            }
            keyboardHeight = keyboardHeight - keyboardHeightDelta;

            if (keyboardHeight > minKeyboardHeight) {
                KeyboardUtils.setKeyboardVisible(true);
                KeyboardEvent keyboardOpen = new KeyboardEvent(2, keyboardHeight);
                keyboardOpen.from = activityRef.get().getClass().getName();
                EventBus.getDefault().post(keyboardOpen);

                // Without resize handling, KeyboardEvent(0, height) follows KeyboardEvent(2,
                // height). With resize handling and a translucent status bar, the content height
                // is set to the frame height minus the keyboard, applied by requestLayout below.
                if (!animated) {
                    KeyboardEvent keyboardEvent = new KeyboardEvent(0, keyboardHeight);
                    keyboardEvent.from = activityRef.get().getClass().getName();
                    EventBus.getDefault().post(keyboardEvent);
                } else if (translucentStatus) {
                    contentParams.height = screenHeight - keyboardHeight;
                }
            } else {
                KeyboardUtils.setKeyboardVisible(false);
                if (!animated) {
                    if (previousHeight > currentHeight && keyboardShown && currentHeight == screenHeight) {
                        // 高度变小且已回到最大高度时不发送关闭事件

                    } else {
                        // The first closed layout after attaching only clears firstLayout, so no
                        // KeyboardEvent(1) is posted for it.
                        if (!firstLayout) {
                            KeyboardEvent keyboardClose = new KeyboardEvent(1);
                            keyboardClose.from = activityRef.get().getClass().getName();
                            EventBus.getDefault().post(keyboardClose);
                        } else {
                            firstLayout = false;

                        }
                    }
                } else if (translucentStatus) {
                    contentParams.height = screenHeight - keyboardHeight;
                }
            }
            // requestLayout makes the rewritten contentParams height take effect.
            if (animated && translucentStatus) {
                contentView.requestLayout();
            }
            // Updated only inside the change branch, so it holds the last height that was actually
            // processed.
            previousHeight = currentHeight;
        }
    }

    private int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        // With a translucent status bar the top inset is dropped, so the height runs from the
        // screen top to the frame bottom.
        if (translucentStatus) {
            r.top = 0;
        }
        return r.bottom - r.top;
    }

    private int getScreenHeight(Activity activity) {
        WindowManager wm = activity.getWindowManager();
        // Default display height in pixels, compared with the frame height in
        // onGlobalLayoutChanged.
        return wm.getDefaultDisplay().getHeight();
    }

    public void detach() {
        destroyed = true;
        if (activityRef != null && activityRef.get() != null) {
            if (layoutListener != null) {
                // 需要重新获取一下contentview
                contentView = ((FrameLayout) activityRef.get().findViewById(android.R.id.content)).getChildAt(0);
                // If removal fails to reach the registered listener, the destroyed flag set above
                // still turns it into a no-op.
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        }
    }


}
