package com.xiaomi.channel.voip.view;

import android.view.View;

class SingleCallView$22 implements View.OnClickListener {
   final SingleCallView this$0;

   SingleCallView$22(SingleCallView view) {
      this.this$0 = view;
   }

   /**
    * Same end-sharing dialog as the other button.
    */
   public void onClick(View v) {
      this.this$0.showShareEndDialog(true);
   }
}
