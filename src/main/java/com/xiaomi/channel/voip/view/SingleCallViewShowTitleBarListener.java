package com.xiaomi.channel.voip.view;

import android.view.View;

class SingleCallViewShowTitleBarListener implements View.OnClickListener {
   final SingleCallView view;

   SingleCallViewShowTitleBarListener(SingleCallView view) {
      this.view = view;
   }

   /**
    * Re-shows the title bar and schedules it to hide again after 3000 ms.
    */
   public void onClick(View v) {
      this.view.showTitleBar();
      this.view.mTitleBar.postDelayed(this.view.mTitleBarHiddenRunnable, 3000L);
   }
}
