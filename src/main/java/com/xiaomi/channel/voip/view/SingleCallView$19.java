package com.xiaomi.channel.voip.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SingleCallView$19 extends AnimatorListenerAdapter {
   final SingleCallView this$0;

   SingleCallView$19(SingleCallView view) {
      super();
      this.this$0 = view;
   }

   /**
    * Cancelling the slide-out still hides the title bar, so it never stays half visible.
    */
   public void onAnimationEnd(Animator animation) {
      this.this$0.mTitleBar.setVisibility(8);
   }

   public void onAnimationCancel(Animator animation) {
      this.this$0.mTitleBar.setVisibility(8);
   }
}
