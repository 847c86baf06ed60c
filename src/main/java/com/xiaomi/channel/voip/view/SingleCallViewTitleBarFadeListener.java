/*
 * Animator listener for the title bar fade: it sets the bar GONE on both end and cancel, so a
 * cancelled fade still leaves the bar hidden rather than half-faded.
 */
package com.xiaomi.channel.voip.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class SingleCallViewTitleBarFadeListener extends AnimatorListenerAdapter {
   final SingleCallView view;

   SingleCallViewTitleBarFadeListener(SingleCallView view) {
      super();
      this.view = view;
   }

   public void onAnimationEnd(Animator animation) {
      this.view.mTitleBar.setVisibility(View.GONE);
   }

   public void onAnimationCancel(Animator animation) {
      this.view.mTitleBar.setVisibility(View.GONE);
   }
}
