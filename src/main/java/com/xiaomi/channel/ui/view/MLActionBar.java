/*
 * Manages a title bar and a bottom bar placed into two host containers, sliding each in or out
 * with a resource animation and telling optional show and hide listeners when a transition starts
 * and ends. init installs the bar views hidden; show, hide and the per-bar methods build a fresh
 * animation on every call and start it on the bar. The mIsShowTitle flag is state shared by all
 * four animation listeners: each one checks it before calling out, so when both bars animate
 * together only one of them reports to the listeners. After reset, init must be called again
 * before anything can be shown.
 */
package com.xiaomi.channel.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;

import com.base.app.GlobalData;
import com.xiaomi.channel.R;

public class MLActionBar {
    private ViewGroup mTitleContainer;
    private ViewGroup mBottomContainer;

    private View mTitleBarView;
    private View mBottomBarView;

    private OnShowListener mOnShowListener;
    private OnHideListener mOnHideListener;

    private Animation mTitleShowAnim;
    private Animation mTitleHideAnim;
    private Animation mBottomShowAnim;
    private Animation mBottomHideAnim;

    /**
     * Set by the show and hide methods before an animation starts. The title show and hide
     * listeners report only while it is true, the bottom ones only while it is false.
     */
    private boolean mIsShowTitle = false;

    public MLActionBar(ViewGroup titleContainer, ViewGroup bottomContainer) {
        mTitleContainer = titleContainer;
        mBottomContainer = bottomContainer;
    }

    /**
     * Each non-null bar replaces whatever its container held and starts GONE, so the first show
     * animates it in. A null bar or container leaves that side untouched.
     */
    public void init(View titleBar, View bottomBar) {
        if (mTitleContainer != null && titleBar != null) {
            mTitleContainer.removeAllViews();
            mTitleContainer.addView(titleBar);
            mTitleBarView = titleBar;
            mTitleBarView.setVisibility(View.GONE);
        }

        if (mBottomContainer != null && bottomBar != null) {
            mBottomBarView = bottomBar;
            mBottomBarView.setVisibility(View.GONE);
            mBottomContainer.removeAllViews();
            mBottomContainer.addView(bottomBar);
        }
    }

    /**
     * Detaches both bars and drops the listeners; afterwards every show or hide call is a no-op
     * until init supplies new views.
     */
    public void reset() {
        if (mTitleContainer != null && mTitleBarView != null) {
            mTitleContainer.removeAllViews();
            mTitleBarView.setVisibility(View.GONE);
        }

        if (mBottomContainer != null && mBottomBarView != null) {
            mBottomBarView.setVisibility(View.GONE);
            mBottomContainer.removeAllViews();
        }

        mTitleBarView = null;
        mBottomBarView = null;

        mOnShowListener = null;
        mOnHideListener = null;
    }

    /**
     * The flag is set before startAnimation so the title show listener already sees true when its
     * start callback fires.
     */
    public void showTitle() {
        if (mTitleBarView != null) {
            initTitleShowAnim();
            mIsShowTitle = true;
            mTitleBarView.startAnimation(mTitleShowAnim);
            mTitleBarView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The bar is not hidden here; the view stays VISIBLE until a hide listener's end callback sets
     * it GONE.
     */
    public void hideTitle() {
        if (mTitleBarView != null) {
            initTitleHideAnim();
            mIsShowTitle = false;
            mTitleBarView.startAnimation(mTitleHideAnim);
        }
    }

    public boolean isTitleShowing() {
        return mIsShowTitle;
    }

    /**
     * Does not touch the flag, so whether the bottom animation reports depends on the last title
     * call.
     */
    public void showBottom() {
        if (mBottomBarView != null) {
            initBottomShowAnim();
            mBottomBarView.startAnimation(mBottomShowAnim);
            mBottomBarView.setVisibility(View.VISIBLE);
        }
    }

    public void hideBottom() {
        if (mBottomBarView != null) {
            initBottomHideAnim();
            mBottomBarView.startAnimation(mBottomHideAnim);
        }
    }

    /**
     * A new Animation is loaded on every call. Its callbacks read the fields when they fire, not
     * when the animation is built, so a later reset or listener change affects an animation still
     * running.
     */
    void initBottomHideAnim() {
        mBottomHideAnim = AnimationUtils.loadAnimation(GlobalData.app(), R.anim.conversation_edit_title_bottom_hide);
        mBottomHideAnim.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (!mIsShowTitle && mOnHideListener != null) {
                    mOnHideListener.onHideStart();
                }
            }
      
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
      
            @Override  
            public void onAnimationEnd(Animation animation){
                // The bottom bar goes GONE only when a hide listener is registered and the flag is
                // false, for example after hideTitle has cleared it.
                if (!mIsShowTitle && mOnHideListener != null) {
                    mOnHideListener.onHideFinished();
                    if (mBottomBarView != null) {
                        mBottomBarView.setVisibility(View.GONE);
                    }
                }
            }
      
        });
    }

    void initTitleHideAnim() {
        mTitleHideAnim = AnimationUtils.loadAnimation(GlobalData.app(), R.anim.conversation_edit_title_top_hide);
        mTitleHideAnim.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (mIsShowTitle && mOnHideListener != null) {
                    mOnHideListener.onHideStart();
                }
            }
      
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
      
            @Override  
            public void onAnimationEnd(Animation animation){
                if (mIsShowTitle && mOnHideListener != null) {
                    mOnHideListener.onHideFinished();
                    if (mTitleBarView != null) {
                        mTitleBarView.setVisibility(View.GONE);
                    }
                }
            }
      
        });
    }

    /**
     * Loaded from the top show resource; its callbacks pass on start and finish only while the
     * flag is true.
     */
    void initTitleShowAnim() {
        mTitleShowAnim = AnimationUtils.loadAnimation(GlobalData.app(), R.anim.conversation_edit_title_top_show);
        mTitleShowAnim.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (mIsShowTitle && mOnShowListener != null) {
                    mOnShowListener.onShowStart();
                }
            }
      
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
      
            @Override  
            public void onAnimationEnd(Animation animation){
                if (mIsShowTitle && mOnShowListener != null) {
                    mOnShowListener.onShowFinished();
                }
            }
      
        });
    }

    /**
     * Mirror of the title show animation, but guarded on the flag being false, so it reports only
     * when no title is being shown.
     */
    void initBottomShowAnim() {
        mBottomShowAnim = AnimationUtils.loadAnimation(GlobalData.app(), R.anim.conversation_edit_title_bottom_show);
        mBottomShowAnim.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (!mIsShowTitle && mOnShowListener != null) {
                    mOnShowListener.onShowStart();
                }
            }
      
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
      
            @Override  
            public void onAnimationEnd(Animation animation){
                if (!mIsShowTitle && mOnShowListener != null) {
                    mOnShowListener.onShowFinished();
                }
            }
      
        });
    }

    /**
     * Any pending hide animations lose their listeners first, so an end callback from an
     * interrupted hide cannot set a bar GONE right after this call makes it visible.
     */
    public void show() {
        if (mBottomHideAnim != null) {
            mBottomHideAnim.setAnimationListener(null);
            mBottomHideAnim = null;
        }

        if (mTitleHideAnim != null) {
            mTitleHideAnim.setAnimationListener(null);
            mTitleHideAnim = null;
        }
        
        if (mTitleBarView != null) {
            initTitleShowAnim();
            mIsShowTitle = true;
            mTitleBarView.startAnimation(mTitleShowAnim);
            mTitleBarView.setVisibility(View.VISIBLE);
        }

        if (mBottomBarView != null) {
            // With both bars present, the flag stays true and only the title animation reports.
            // With no title it is cleared here, so the bottom animation takes over the listener
            // calls.
            if (mTitleBarView == null) {
                mIsShowTitle = false;
            }
            initBottomShowAnim();
            mBottomBarView.startAnimation(mBottomShowAnim);
            mBottomBarView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * hideTitle clears the flag before hideBottom runs, so the bottom hide animation's checks on a
     * false flag pass.
     */
    public void hide() {
        hideTitle();
        hideBottom();
    }

    public void setOnShowListener(OnShowListener listener) {
        mOnShowListener = listener;
    }

    public void setOnHideListener(OnHideListener listener) {
        mOnHideListener = listener;
    }

    /**
     * Called once at the start and once at the end of the reporting bar's show animation.
     */
    public interface OnShowListener {
        public void onShowStart();
        public void onShowFinished();
    }

    /**
     * Called at the start and end of a hide animation whose flag check passes.
     */
    public interface OnHideListener {
        public void onHideStart();
        public void onHideFinished();
    }
}
