/*
 * Runnable posted by SingleCallView$1 after media setup; it simply calls refreshCurrentLayouts on
 * the owning SingleCallView.
 */
package com.xiaomi.channel.voip.view;

class SingleCallView$1$1 implements Runnable {
   final SingleCallView$1 this$1;

   SingleCallView$1$1(SingleCallView$1 runnable) {
      this.this$1 = runnable;
   }

   public void run() {
      this.this$1.this$0.refreshCurrentLayouts();
   }
}
