/*
 * Tracks the 3D rotation started for action 110. On start it sets mIsRotating, which makes the
 * click handler ignore every click, and lets each float view prepare for the current video state.
 * On end it clears the flag again.
 */
package com.xiaomi.channel.voip.view;

import android.view.animation.Animation;

import java.util.Iterator;

class SingleCallView$3$3 implements Animation.AnimationListener {
   final SingleCallView$3 this$1;

   SingleCallView$3$3(SingleCallView$3 listener) {
      this.this$1 = listener;
   }

   public void onAnimationStart(Animation animation) {
      this.this$1.this$0.mIsRotating = true;
      Iterator iterator = this.this$1.this$0.mFloatViews.values().iterator();

      while(iterator.hasNext()) {
         CallFloatView v = (CallFloatView)iterator.next();
         v.updateViewBeforeAnimation(this.this$1.this$0.mCallStateManager.isVideo());
      }

   }

   public void onAnimationRepeat(Animation animation) {
   }

   public void onAnimationEnd(Animation animation) {
      this.this$1.this$0.mIsRotating = false;
   }
}
