package com.xiaomi.channel.voip.view;

import android.content.DialogInterface;

class SingleCallView$12 implements DialogInterface.OnClickListener {
   final SingleCallView this$0;

   SingleCallView$12(SingleCallView view) {
      this.this$0 = view;
   }

   /**
    * Same reject path as the other decline button.
    */
   public void onClick(DialogInterface dialog, int which) {
      this.this$0.mRemoteControlManager.rejectInvite(this.this$0.mCallToUser);
   }
}
