package com.xiaomi.channel.voip.view;

import android.view.View;

class SingleCallViewRemoteControlBackListener implements View.OnClickListener {
   final SingleCallView view;

   SingleCallViewRemoteControlBackListener(SingleCallView view) {
      this.view = view;
   }

   /**
    * Same end-sharing dialog as the other button.
    */
   public void onClick(View v) {
      this.view.showShareEndDialog(true);
   }
}
