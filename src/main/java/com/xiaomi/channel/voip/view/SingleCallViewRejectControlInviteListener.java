package com.xiaomi.channel.voip.view;

import android.content.DialogInterface;

class SingleCallViewRejectControlInviteListener implements DialogInterface.OnClickListener {
   final SingleCallView view;

   SingleCallViewRejectControlInviteListener(SingleCallView view) {
      this.view = view;
   }

   /**
    * Same reject path as the other decline button.
    */
   public void onClick(DialogInterface dialog, int which) {
      this.view.mRemoteControlManager.rejectInvite(this.view.mCallToUser);
   }
}
