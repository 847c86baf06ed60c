/*
 * Full-screen popup that shows a text label of claimed goods at the bottom centre and plays an
 * enter animation. One second later it plays an exit animation and dismisses itself. Instances
 * come only from createWindow, which inflates the content view and binds the label before
 * showAnimView uses it. A detach listener on the anchor view dismisses the popup if the anchor
 * leaves its window first, and the normal exit path removes that listener again.
 */
package com.xiaomi.channel.gift.ui;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.xiaomi.channel.R;

public class GiftRewardAnimWindow extends PopupWindow {
    private GiftRewardAnimWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        mPopViewTv = (TextView) contentView.findViewById(R.id.text_view);
    }

    /**
     * Each call inflates a fresh layout and returns a new window, so the isShowing check in
     * showAnimView only guards repeat calls on the same instance.
     */
    public static GiftRewardAnimWindow createWindow(Context act) {
        View popView = LayoutInflater.from(act).inflate(R.layout.gift_task_anim_view, null);
        GiftRewardAnimWindow giftRewardAnimView = new GiftRewardAnimWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        return giftRewardAnimView;
    }

    TextView mPopViewTv;

    public void showAnimView(final Activity act, final View parent, String des) {
        // A second call while shown does nothing, so the text and timer from the first call stay
        // in effect.
        if (isShowing()) {
            return;
        }
        showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dismissed with the activity's window if that goes first, so the popup does not leak.
        final View.OnAttachStateChangeListener detachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                dismiss();
            }
        };
        parent.addOnAttachStateChangeListener(detachListener);
        mPopViewTv.setText(des);
        Animation enter = AnimationUtils.loadAnimation(act, R.anim.gift_goods_anim);
        // Fill-after keeps the label in the animation's end state until the exit animation
        // replaces it.
        enter.setFillAfter(true);
        enter.setFillEnabled(true);
        mPopViewTv.startAnimation(enter);

        // The exit step runs on the global UI handler 1000 ms after the popup is shown.
        GlobalData.getGlobalUIHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A finishing activity skips the exit animation and dismisses the popup at once.
                if (act.isFinishing()) {
                    dismiss();
                    return;
                }
                Animation exit = AnimationUtils.loadAnimation(act, R.anim.gift_goods_anim_dismiss);
                exit.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Dismiss is posted rather than called inside the animation callback.
                        GlobalData.getGlobalUIHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // Removing the detach listener means the anchor no longer refers
                                // to this popup once it is gone.
                                parent.removeOnAttachStateChangeListener(detachListener);
                                dismiss();
                            }
                        });
                    }
                });
                mPopViewTv.startAnimation(exit);
            }
        }, 1000);
    }
}
