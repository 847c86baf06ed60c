package com.xiaomi.channel.voip.view;

import android.content.DialogInterface;

import com.xiaomi.channel.voip.controller.CallActionController;

class SingleCallView$18 implements DialogInterface.OnClickListener {
   final SingleCallView this$0;

   SingleCallView$18(SingleCallView view) {
      this.this$0 = view;
   }

   /**
    * Same end-of-sharing path: drop the floating view, then end sharing.
    */
   public void onClick(DialogInterface dialog, int which) {
      FloatRemoteControlWindow.getInstance().removeFloatControlView();
      CallActionController.onActionEndSharing(false);
   }
}
