/*
 * Listener for the bottom panel's progress control: each change is wrapped in a SingleCallView$2$1
 * and handed to ThreadManager.postWork instead of touching the engine here.
 */
package com.xiaomi.channel.voip.view;

import com.base.thread.ThreadManager;

class SingleCallView$2 implements BottomActionView.OnProgressChangeListener {
   final SingleCallView this$0;

   SingleCallView$2(SingleCallView view) {
      this.this$0 = view;
   }

   public void onProgressChange(int progress) {
      ThreadManager.postWork(new SingleCallView$2$1(this, progress));
   }
}
