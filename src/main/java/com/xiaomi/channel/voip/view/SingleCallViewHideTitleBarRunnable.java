package com.xiaomi.channel.voip.view;

class SingleCallViewHideTitleBarRunnable implements Runnable {
   final SingleCallView view;

   SingleCallViewHideTitleBarRunnable(SingleCallView view) {
      this.view = view;
   }

   /**
    * Starts the title bar hide animation.
    */
   public void run() {
      this.view.mTitleBarTransAnimator.start();
   }
}
