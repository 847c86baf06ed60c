package com.xiaomi.channel.voip.view;

import android.content.DialogInterface;

import com.xiaomi.channel.voip.controller.CallActionController;

class SingleCallView$16 implements DialogInterface.OnClickListener {
   final SingleCallView this$0;

   SingleCallView$16(SingleCallView view) {
      this.this$0 = view;
   }

   /**
    * Removes the floating control view before ending the share so no stale overlay remains.
    */
   public void onClick(DialogInterface dialog, int which) {
      FloatRemoteControlWindow.getInstance().removeFloatControlView();
      CallActionController.onActionEndSharing(false);
   }
}
