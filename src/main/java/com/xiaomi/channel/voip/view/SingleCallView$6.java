/*
 * Dialog dismiss callback that clears isPermissionChecked once the dialog has closed; nothing runs
 * before dismissal.
 */
package com.xiaomi.channel.voip.view;

import com.base.dialog.MyAlertDialog;

class SingleCallView$6 implements MyAlertDialog.DismissCallback {
   final SingleCallView this$0;

   SingleCallView$6(SingleCallView view) {
      this.this$0 = view;
   }

   public void afterDismissCallBack() {
      this.this$0.isPermissionChecked = false;
   }

   public void beforeDismissCallBack() {
   }
}
