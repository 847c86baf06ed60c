/*
 * Shows a full-screen popup whose text plays an enter animation, then after one second plays a
 * dismiss animation and closes. A listener on the parent view also closes the popup if the parent
 * detaches from its window first. Instances come only from createWindow, which inflates the popup
 * layout.
 */
package com.xiaomi.channel.ui.gift;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;

public class GiftRewardAnimWindow extends PopupWindow {

    /**
     * Text view from the inflated layout, filled on each showAnimView call.
     */
    TextView mPopViewTv;

    /**
     * Private, so callers go through createWindow, which supplies the inflated view and
     * full-screen size.
     */
    private GiftRewardAnimWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        mPopViewTv = (TextView) contentView.findViewById(R.id.text_view);
    }

    public static GiftRewardAnimWindow createWindow(Context c) {
        View popView = LayoutInflater.from(c).inflate(R.layout.gift_task_anim_view, null);
        GiftRewardAnimWindow window = new GiftRewardAnimWindow(popView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        return window;
    }

    public void showAnimView(final Activity act, final View parent, String des) {
        // Calls made while the popup is already showing are ignored, so a second message is
        // dropped rather than queued.
        if (!isShowing()) {
            showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            // Dismisses the popup if the parent leaves its window before the timed dismissal runs.
            // The listener removes itself first so it fires only once.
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
            Animation topToBottom = AnimationUtils.loadAnimation(act,
                    R.anim.gift_goods_anim);
            // Keeps the text at the animation's end state until the dismiss animation replaces it.
            topToBottom.setFillAfter(true);
            topToBottom.setFillEnabled(true);
            mPopViewTv.startAnimation(topToBottom);
            // The dismiss sequence starts 1000 ms after the enter animation begins.
            ChannelApplication.getGlobalHandler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // When the activity is finishing, no dismiss animation runs, and only the
                    // detach listener closes the popup.
                    if (!act.isFinishing()) {
                        final Animation dismissAnim = AnimationUtils.loadAnimation(act, R.anim.gift_goods_anim_dismiss);
                        dismissAnim.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Dismissal is posted as a separate handler message instead of
                                // being done inside the animation callback itself.
                                ChannelApplication.getGlobalHandler().post(new Runnable() {

                                    @Override
                                    public void run() {
                                        // Normal dismissal removes the detach listener, so a later
                                        // detach of the parent does not call dismiss again.
                                        parent.removeOnAttachStateChangeListener(detachListener);
                                        if (!act.isFinishing()) {
                                            dismiss();
                                        }
                                    }
                                });
                            }

                        });
                        mPopViewTv.startAnimation(dismissAnim);
                    }
                }
            }, 1000);
        }
    }
}
