/*
 * Dismiss callback that resets isPermissionChecked to false after the dialog closes; the
 * before-dismiss hook is empty.
 */
package com.xiaomi.channel.voip.view;

import com.base.dialog.MyAlertDialog;

class SingleCallView$7 implements MyAlertDialog.DismissCallback {
   final SingleCallView this$0;

   SingleCallView$7(SingleCallView view) {
      this.this$0 = view;
   }

   public void afterDismissCallBack() {
      this.this$0.isPermissionChecked = false;
   }

   public void beforeDismissCallBack() {
   }
}
