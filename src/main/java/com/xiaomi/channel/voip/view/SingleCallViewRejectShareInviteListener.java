package com.xiaomi.channel.voip.view;

import android.content.DialogInterface;

class SingleCallViewRejectShareInviteListener implements DialogInterface.OnClickListener {
   final SingleCallView view;

   SingleCallViewRejectShareInviteListener(SingleCallView view) {
      this.view = view;
   }

   /**
    * Declining the remote-control invite tells the peer in mCallToUser.
    */
   public void onClick(DialogInterface dialog, int which) {
      this.view.mRemoteControlManager.rejectInvite(this.view.mCallToUser);
   }
}
