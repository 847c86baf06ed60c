package com.xiaomi.channel.voip.view;

import android.content.DialogInterface;

import com.xiaomi.channel.voip.signal.RemoteControlManager;

class SingleCallView$15 implements DialogInterface.OnClickListener {
   final SingleCallView this$0;

   SingleCallView$15(SingleCallView view) {
      this.this$0 = view;
   }

   /**
    * Keeps the session alive in a floating window and sends the user to the home screen.
    */
   public void onClick(DialogInterface dialog, int which) {
      FloatRemoteControlWindow.getInstance().showFloatControlWindow();
      RemoteControlManager.toHome();
   }
}
