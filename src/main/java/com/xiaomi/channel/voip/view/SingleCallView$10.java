package com.xiaomi.channel.voip.view;

import android.content.DialogInterface;

class SingleCallView$10 implements DialogInterface.OnClickListener {
   final SingleCallView this$0;

   SingleCallView$10(SingleCallView view) {
      this.this$0 = view;
   }

   /**
    * Declining the remote-control invite tells the peer in mCallToUser.
    */
   public void onClick(DialogInterface dialog, int which) {
      this.this$0.mRemoteControlManager.rejectInvite(this.this$0.mCallToUser);
   }
}
