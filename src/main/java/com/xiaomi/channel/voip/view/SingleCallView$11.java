package com.xiaomi.channel.voip.view;

import android.content.DialogInterface;

class SingleCallView$11 implements DialogInterface.OnClickListener {
   final SingleCallView this$0;

   SingleCallView$11(SingleCallView view) {
      this.this$0 = view;
   }

   /**
    * Accepting hands this view and the peer to the manager to start controlling.
    */
   public void onClick(DialogInterface dialog, int which) {
      this.this$0.mRemoteControlManager.switchToControlling(this.this$0, this.this$0.mCallToUser);
   }
}
