/*
 * Dialog button handler that shows the floating control window and calls
 * RemoteControlManager.toHome; unlike the control variant, it leaves ScreenControlManager's
 * action-forbidden flag untouched.
 */
package com.xiaomi.channel.voip.view;

import android.content.DialogInterface;

import com.xiaomi.channel.voip.signal.RemoteControlManager;

class SingleCallViewMinimiseSharingListener implements DialogInterface.OnClickListener {
   final SingleCallView view;

   SingleCallViewMinimiseSharingListener(SingleCallView view) {
      this.view = view;
   }

   public void onClick(DialogInterface dialog, int which) {
      FloatRemoteControlWindow.getInstance().showFloatControlWindow();
      RemoteControlManager.toHome();
   }
}
