package com.xiaomi.channel.voip.view;

import android.content.DialogInterface;

class SingleCallViewCancelRemoteControlListener implements DialogInterface.OnClickListener {
   final SingleCallView view;

   SingleCallViewCancelRemoteControlListener(SingleCallView view) {
      this.view = view;
   }

   /**
    * Leaves the remote-control UI first, then notifies the peer with the "cancel" signal.
    */
   public void onClick(DialogInterface dialog, int which) {
      this.view.backFromRemoteControl();
      this.view.mRemoteControlManager.sendRemoteSignal(this.view.mCallToUser, "cancel");
   }
}
