/*
 * Base for activities that close with a swipe. onPreInflation attaches a slider before the content
 * is set and registers three scroll view class names with SliderUtil. Both startActivity overloads
 * are dropped when ApplicationStatus reports this activity as not in the foreground. Any start
 * whose target class extends this one gets the forward transition. Swipe-back can be locked or
 * unlocked through setSwipeBackEnable.
 */
package com.xiaomi.mirec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.swipeback.Slider;
import com.xiaomi.mirec.swipeback.SliderInterceptor;
import com.xiaomi.mirec.swipeback.SliderInterface;
import com.xiaomi.mirec.swipeback.SliderUtil;
import com.xiaomi.mirec.utils.ApplicationStatus;
import com.xiaomi.mirec.view.news_detail.NestedScrollWebView;
import com.xiaomi.mirec.view.news_detail.NewsDetailLayout;
import com.xiaomi.mirec.view.news_detail.NewsDetailViewGroup;

/**
 * 文件名：BaseBackActivity
 * 描    述：开启滑动返回界面的Activity基类
 */
public abstract class BaseBackActivity extends BaseActivity implements SliderInterceptor {

    private SliderInterface sliderInterface;

    @Override
    protected void onPreInflation() {
        super.onPreInflation();
        // Set during onCreate, which onEnterAnimationComplete relies on without a null check.
        sliderInterface = Slider.attach(this);
        sliderInterface.setInterceptView(this);
        SliderUtil.registerScrollView(NewsDetailLayout.class.getName());
        SliderUtil.registerScrollView(NewsDetailViewGroup.class.getName());
        SliderUtil.registerScrollView(NestedScrollWebView.class.getName());
    }

    public void setSwipeBackEnable(boolean enable) {
        // If called before onPreInflation has attached the slider, this does nothing.
        if(sliderInterface == null){
            return;
        }
        if(enable){
            sliderInterface.unlock();
        }else{
            sliderInterface.lock();
        }
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        sliderInterface.onEnterComplete();
    }

    @Override
    public void startActivity(Intent intent) {
        // When the activity is not in the foreground, the call returns without starting anything
        // or animating.
        if(!ApplicationStatus.isAcitivytForground(this)) {
            return;
        }
        super.startActivity(intent);
        // Must follow super.startActivity so that overridePendingTransition applies to the
        // transition just requested.
        if (isSupportSlidingOpen(intent)) {
            executeForwardAnim();
        }
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        if(!ApplicationStatus.isAcitivytForground(this)) {
            return;
        }
        super.startActivity(intent, options);
        if (isSupportSlidingOpen(intent)) {
            executeForwardAnim();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        if (isSupportSlidingOpen(intent)) {
            executeForwardAnim();
        }
    }

    /**
     * 判断启动的Activity是否支持滑动打开
     */
    private boolean isSupportSlidingOpen(Intent intent) {
        try {
            // Implicit intents have no component and get no slide; a class name that cannot be
            // loaded prints its stack trace and also returns false.
            if (intent.getComponent() != null) {
                if (BaseBackActivity.class.isAssignableFrom(Class.forName(intent.getComponent().getClassName()))) {
                    return true;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 执行前进动画
     */
    public void executeForwardAnim() {
        overridePendingTransition(R.anim.bga_sbl_activity_forward_enter, R.anim.bga_sbl_activity_forward_exit);
    }

    /**
     * 执行后退动画
     */
    public void executeBackwardAnim() {
        overridePendingTransition(R.anim.bga_sbl_activity_backward_enter, R.anim.bga_sbl_activity_backward_exit);
    }

    /**
     * 执行滑动返回动画
     */
    public void executeSwipeBackAnim() {
        overridePendingTransition(R.anim.bga_sbl_activity_swipeback_enter, R.anim.bga_sbl_activity_swipeback_exit);
    }

    @Override
    public View getInterceptView() {
        return null;
    }
}
