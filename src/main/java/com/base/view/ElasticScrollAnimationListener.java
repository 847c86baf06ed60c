/*
 * Blocks touch on an ElasticScrollView while its content animates, then lays the content out again
 * at the saved rectangle, empties that rectangle and re-enables touch.
 */
package com.base.view;

import android.view.animation.Animation;

class ElasticScrollAnimationListener implements Animation.AnimationListener
{
    final ElasticScrollView scrollView;
    
    ElasticScrollAnimationListener(final ElasticScrollView scrollView) {
        this.scrollView = scrollView;
    }
    
    @Override
    public void onAnimationEnd(final Animation animation) {
        // The animation is cleared before the layout call, and touchEnabled is restored only after
        // originalRect has been emptied.
        this.scrollView.contentView.clearAnimation();
        this.scrollView.contentView.layout(this.scrollView.originalRect.left, this.scrollView.originalRect.top, this.scrollView.originalRect.right, this.scrollView.originalRect.bottom);
        this.scrollView.originalRect.setEmpty();
        this.scrollView.touchEnabled = true;
    }
    
    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
    
    @Override
    public void onAnimationStart(final Animation animation) {
        this.scrollView.touchEnabled = false;
    }
}
