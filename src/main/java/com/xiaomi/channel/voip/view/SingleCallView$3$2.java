/*
 * Flips mIsForegroundCamera and asks the engine to switch cameras, so the flag tracks the active
 * camera; with no engine neither one changes.
 */
package com.xiaomi.channel.voip.view;

class SingleCallView$3$2 implements Runnable {
   final SingleCallView$3 this$1;

   SingleCallView$3$2(SingleCallView$3 listener) {
      this.this$1 = listener;
   }

   public void run() {
      if(this.this$1.this$0.mEngineAdapter != null) {
         SingleCallView view = this.this$1.this$0;
         view.mIsForegroundCamera = !view.mIsForegroundCamera;
         this.this$1.this$0.mEngineAdapter.switchCamera();
      }

   }
}
