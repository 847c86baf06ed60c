package com.xiaomi.channel.voip.view;

import android.content.DialogInterface;

class SingleCallViewAcceptShareInviteListener implements DialogInterface.OnClickListener {
   final SingleCallView view;

   SingleCallViewAcceptShareInviteListener(SingleCallView view) {
      this.view = view;
   }

   /**
    * Accepting hands this view and the peer to the manager to start controlling.
    */
   public void onClick(DialogInterface dialog, int which) {
      this.view.mRemoteControlManager.switchToControlling(this.view, this.view.mCallToUser);
   }
}
