package com.xiaomi.channel.voip.view;

import android.content.DialogInterface;

class SingleCallView$14 implements DialogInterface.OnClickListener {
   final SingleCallView this$0;

   SingleCallView$14(SingleCallView view) {
      this.this$0 = view;
   }

   /**
    * Leaves the remote-control UI first, then notifies the peer with the "cancel" signal.
    */
   public void onClick(DialogInterface dialog, int which) {
      this.this$0.backFromRemoteControl();
      this.this$0.mRemoteControlManager.sendRemoteSignal(this.this$0.mCallToUser, "cancel");
   }
}
