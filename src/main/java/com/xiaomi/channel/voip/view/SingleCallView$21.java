package com.xiaomi.channel.voip.view;

import android.view.View;

class SingleCallView$21 implements View.OnClickListener {
   final SingleCallView this$0;

   SingleCallView$21(SingleCallView view) {
      this.this$0 = view;
   }

   /**
    * Re-shows the title bar and schedules it to hide again after 3000 ms.
    */
   public void onClick(View v) {
      this.this$0.showTitleBar();
      this.this$0.mTitleBar.postDelayed(this.this$0.mTitleBarHiddenRunnable, 3000L);
   }
}
