package com.xiaomi.channel.voip.view;

import android.view.View;

class SingleCallView$20 implements View.OnClickListener {
   final SingleCallView this$0;

   SingleCallView$20(SingleCallView view) {
      this.this$0 = view;
   }

   /**
    * Opens the end-sharing dialog.
    */
   public void onClick(View v) {
      this.this$0.showShareEndDialog(true);
   }
}
