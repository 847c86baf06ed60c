/*
 * Dialog button handler that removes the floating remote-control view, then ends sharing via
 * CallActionController with false; neither the dialog nor the pressed button is read.
 */
package com.xiaomi.channel.voip.view;

import android.content.DialogInterface;

import com.xiaomi.channel.voip.controller.CallActionController;

class SingleCallViewEndSharingListener implements DialogInterface.OnClickListener {
   final SingleCallView view;

   SingleCallViewEndSharingListener(SingleCallView view) {
      this.view = view;
   }

   public void onClick(DialogInterface dialog, int which) {
      FloatRemoteControlWindow.getInstance().removeFloatControlView();
      CallActionController.onActionEndSharing(false);
   }
}
