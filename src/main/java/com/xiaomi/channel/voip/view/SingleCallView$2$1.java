/*
 * Applies the beauty level picked on the slider. Both the stored mBeautyLevel and the engine
 * change only when an engine exists, so a level picked with no engine is dropped.
 */
package com.xiaomi.channel.voip.view;

class SingleCallView$2$1 implements Runnable {
   final SingleCallView$2 this$1;
   final int val$progress;

   SingleCallView$2$1(SingleCallView$2 listener, int progress) {
      this.this$1 = listener;
      this.val$progress = progress;
   }

   public void run() {
      if(this.this$1.this$0.mEngineAdapter != null) {
         this.this$1.this$0.mBeautyLevel = this.val$progress;
         this.this$1.this$0.mEngineAdapter.setBeautyLevel(this.val$progress);
      }

   }
}
