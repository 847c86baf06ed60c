/*
 * Dialog button handler that removes the floating remote-control view, then ends sharing through
 * CallActionController with false; the dialog and button index are not used.
 */
package com.xiaomi.channel.voip.view;

import android.content.DialogInterface;

import com.xiaomi.channel.voip.controller.CallActionController;

class SingleCallViewEndControlListener implements DialogInterface.OnClickListener {
   final SingleCallView view;

   SingleCallViewEndControlListener(SingleCallView view) {
      this.view = view;
   }

   public void onClick(DialogInterface dialog, int which) {
      FloatRemoteControlWindow.getInstance().removeFloatControlView();
      CallActionController.onActionEndSharing(false);
   }
}
