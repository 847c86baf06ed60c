/*
 * Runnable that logs, then reports the call as ended through
 * CallActionController.onActionCallEnded with a fixed reason string naming this view's hangup.
 */
package com.xiaomi.channel.voip.view;

import com.base.log.MyLog;
import com.xiaomi.channel.voip.controller.CallActionController;

class SingleCallView$4 implements Runnable {
   final SingleCallView this$0;

   SingleCallView$4(SingleCallView view) {
      this.this$0 = view;
   }

   public void run() {
      MyLog.infoWithTag("SingleCallView", "hangupCall 3");
      CallActionController.onActionCallEnded("SingleCallView hangupCall");
   }
}
