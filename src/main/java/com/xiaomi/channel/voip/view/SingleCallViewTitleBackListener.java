package com.xiaomi.channel.voip.view;

import android.view.View;

class SingleCallViewTitleBackListener implements View.OnClickListener {
   final SingleCallView view;

   SingleCallViewTitleBackListener(SingleCallView view) {
      this.view = view;
   }

   /**
    * Opens the end-sharing dialog.
    */
   public void onClick(View v) {
      this.view.showShareEndDialog(true);
   }
}
