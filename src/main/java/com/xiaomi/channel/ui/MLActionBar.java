/*
 * Plays show and hide animations on a top bar view and a bottom bar view, each placed into a
 * container given to the constructor. Create the object first, then call init with the bar views;
 * until init has set a view, the show and hide calls for that bar do nothing. The animations are
 * loaded once, and one show listener and one hide listener are shared by both bars. The
 * mIsShowTitle flag decides which bar's animation callbacks reach those listeners, so at most one
 * bar reports at a time. reset detaches the views and drops both listeners.
 */
package com.xiaomi.channel.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.xiaomi.channel.R;
import com.base.app.GlobalData;

/**
 * 顶部和底部Bar的动画支持和容器,在主界面中添加，顶部是Titlebar，底部是底部工具条。
 * 顶部和底部Bar的显示是互斥，但是可以独立打开。
 */
public class MLActionBar {
    
    /**
     * 是否显示顶部bar 
     */
    private boolean mIsShowTitle = true;
    
    /**
     * Containers from the constructor; either may be null, and init and reset then skip that side.
     */
    private ViewGroup mTitleContainer;
    private ViewGroup mBottomContainer;
    /**
     * Set only by init; while null, the matching show and hide methods return without doing
     * anything.
     */
    private View mTitleBarView;
    private View mBottomBarView;
    
    /**
     * 顶部的打开和关闭动画
     */
    private Animation mTitleShowAnim;
    private Animation mTitleHideAnim;
    /**
     * 底部的打开和关闭动画
     */
    private Animation mBottomShowAnim;
    private Animation mBottomHideAnim;
    
    /**
     * Shared by both bars; each animation callback checks mIsShowTitle when it fires, not when it
     * is attached, so the flag value at that moment decides which bar notifies.
     */
    private OnShowListener mOnShowListener;
    private OnHideListener mOnHideListener;
    
    /**
     * The animation listeners are attached once here and reused for every later show or hide call.
     */
    public MLActionBar(ViewGroup titleContainer, ViewGroup bottomContainer) {
        mTitleContainer = titleContainer;
        mBottomContainer = bottomContainer;
        
     // create animation
        mTitleShowAnim = AnimationUtils.loadAnimation(GlobalData.app(), R.anim.conversation_edit_title_top_show);
        mTitleHideAnim = AnimationUtils.loadAnimation(GlobalData.app(), R.anim.conversation_edit_title_top_hide);
        
        mBottomShowAnim = AnimationUtils.loadAnimation(GlobalData.app(), R.anim.conversation_edit_title_bottom_show);
        mBottomHideAnim = AnimationUtils.loadAnimation(GlobalData.app(), R.anim.conversation_edit_title_bottom_hide);
        
        // Forwards to the show listener only while mIsShowTitle is true, so the title animation
        // reports only after a title-selecting call such as showTitle.
        mTitleShowAnim.setAnimationListener(new Animation.AnimationListener() {
            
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
            public void onAnimationEnd(Animation animation) {
                if (mIsShowTitle && mOnShowListener != null) {
                    mOnShowListener.onShowFinished();
                }
            }
        });
        
        mTitleHideAnim.setAnimationListener(new Animation.AnimationListener() {
            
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
            public void onAnimationEnd(Animation animation) {
                if (mIsShowTitle && mOnHideListener != null) {
                    mOnHideListener.onHideFinished();
                }
            }
        });
        
        // Forwards only while mIsShowTitle is false; for example, showBottom sets it false, so the
        // bottom animation's start and end reach onShowStart and onShowFinished.
        mBottomShowAnim.setAnimationListener(new Animation.AnimationListener() {
            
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
            public void onAnimationEnd(Animation animation) {
                if (!mIsShowTitle && mOnShowListener != null) {
                    mOnShowListener.onShowFinished();
                }
            }
        });
        
        mBottomHideAnim.setAnimationListener(new Animation.AnimationListener() {
            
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
            public void onAnimationEnd(Animation animation) {
                if (!mIsShowTitle && mOnHideListener != null) {
                    mOnHideListener.onHideFinished();
                }
            }
        });
    }
    
    /**
     * Each side is handled on its own: a null view or container leaves that side, and its stored
     * view, unchanged.
     */
    public void init(View titleBar, View bottomBar) {
        if (mTitleContainer != null && titleBar != null) {
            // Emptying the container first makes the new bar its only child, even if init is
            // called again.
            mTitleContainer.removeAllViews();
            mTitleContainer.addView(titleBar);
            mTitleBarView = titleBar;
            // default is invisible
            mTitleBarView.setVisibility(View.GONE);
        }

        if (mBottomContainer != null && bottomBar != null) {
            // The bottom bar is hidden before it is attached; the title bar is attached first and
            // hidden after. Either way, both start out GONE.
            mBottomBarView = bottomBar;
            // 默认是不显示的
            mBottomBarView.setVisibility(View.GONE);
            mBottomContainer.removeAllViews();
            mBottomContainer.addView(bottomBar);
        }
    }

    /**
     * The view fields keep their references after removal, but clearing the listeners means
     * animations still running report to nobody.
     */
    public void reset() {
        if (mTitleContainer != null && mTitleBarView != null) {
            mTitleContainer.removeView(mTitleBarView);
            mTitleBarView.setVisibility(View.GONE);
        }
        if (mBottomContainer != null && mBottomBarView != null) {
            mBottomBarView.setVisibility(View.GONE);
            mBottomContainer.removeView(mBottomBarView);
        }

        mOnShowListener = null;
        mOnHideListener = null;
    }
    
    /**
     * 显示顶部bar
     */
    public void showTitle() {
        if (mTitleBarView != null) {
            // The flag must be set before startAnimation so the start callback sees true and
            // notifies the show listener.
            mIsShowTitle = true;
            mTitleBarView.startAnimation(mTitleShowAnim);
            // Made visible right after the animation starts, so the view is drawn while the show
            // animation plays.
            mTitleBarView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 隐藏顶部bar
     */
    public void hideTitle() {
        if (mTitleBarView != null) {
            // Selects the title so its hide callbacks reach the hide listener; visibility is not
            // changed here.
            mIsShowTitle = true;
            mTitleBarView.startAnimation(mTitleHideAnim);
        }
    }
    
    /**
     * 显示底部bar
     */
    public void showBottom() {
        if (mBottomBarView != null) {
            // Clearing the flag mutes the title callbacks and lets the bottom show animation
            // notify the listener.
            mIsShowTitle = false;
            mBottomBarView.startAnimation(mBottomShowAnim);
            mBottomBarView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 隐藏底部bar
     */
    public void hideBottom() {
        if (mBottomBarView != null) {
            // mIsShowTitle is left as it is, so the bottom hide callbacks notify only if the last
            // selecting call chose the bottom bar.
            mBottomBarView.startAnimation(mBottomHideAnim);
            mBottomBarView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 显示顶部和底部Bar
     */
    public void show() {
        // When a title view exists the flag stays true, so only the title animation notifies the
        // show listener. With both bars present, the listener gets a single onShowStart and
        // onShowFinished pair.
        if (mTitleBarView != null) {
            mIsShowTitle = true;
            mTitleBarView.startAnimation(mTitleShowAnim);
            mTitleBarView.setVisibility(View.VISIBLE);
        }
        
        if (mBottomBarView != null) {
            // The bottom animation reports to the listener only when there is no title view.
            if (mTitleBarView == null) {
                mIsShowTitle = false;
            }
            mBottomBarView.startAnimation(mBottomShowAnim);
            mBottomBarView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 隐藏顶部和底部Bar
     */
    public void hide() {
        // hideTitle sets the flag true when a title view exists, so only the title hide animation
        // notifies. Without a title view, the flag keeps its earlier value.
        hideTitle();
        hideBottom();
    }
    
    /**
     * 设置显示监听器
     * @param l
     */
    public void setOnShowListener(OnShowListener l) {
        // Replaces any earlier listener; passing null stops show notifications.
        mOnShowListener = l;
    }
    
    /**
     * 设置隐藏监听器
     * @param l
     */
    public void setOnHideListener(OnHideListener l) {
        // Replaces any earlier listener; passing null stops hide notifications.
        mOnHideListener = l;
    }
    
    /**
     * 告诉外界显示的状态，外界可以进行自己的一些显示逻辑操作
     */
    public interface OnShowListener {
        /**
         * Called from the start and end of whichever bar's show animation the flag currently
         * selects.
         */
        public void onShowStart();
        public void onShowFinished();
    }
    
    /**
     * 告诉外界隐藏的状态，外界可以进行自己的一些隐藏逻辑操作
     */
    public interface OnHideListener {
        /**
         * Called from the start and end of whichever bar's hide animation the flag currently
         * selects.
         */
        public void onHideStart();
        public void onHideFinished();
    }
}
