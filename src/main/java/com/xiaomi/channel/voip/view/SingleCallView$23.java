package com.xiaomi.channel.voip.view;

class SingleCallView$23 implements Runnable {
   final SingleCallView this$0;

   SingleCallView$23(SingleCallView view) {
      this.this$0 = view;
   }

   /**
    * Starts the title bar hide animation.
    */
   public void run() {
      this.this$0.mTitleBarTransAnimator.start();
   }
}
