/*
 * Dialog button handler that shows the floating control window, calls RemoteControlManager.toHome,
 * then clears the action-forbidden flag on ScreenControlManager; it differs from
 * SingleCallViewMinimiseSharingListener only by that last step.
 */
package com.xiaomi.channel.voip.view;

import android.content.DialogInterface;

import com.xiaomi.channel.voip.signal.RemoteControlManager;
import com.xiaomi.channel.voip.signal.ScreenControlManager;

class SingleCallViewMinimiseControlListener implements DialogInterface.OnClickListener {
   final SingleCallView view;

   SingleCallViewMinimiseControlListener(SingleCallView view) {
      this.view = view;
   }

   public void onClick(DialogInterface dialog, int which) {
      FloatRemoteControlWindow.getInstance().showFloatControlWindow();
      RemoteControlManager.toHome();
      ScreenControlManager.getsInstance().setIsActionForbidden(false);
   }
}
