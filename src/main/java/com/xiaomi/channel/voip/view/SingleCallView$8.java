/*
 * Resets the call view's isPermissionChecked flag once the dialog has been dismissed; nothing is
 * done before dismissal.
 */
package com.xiaomi.channel.voip.view;

import com.base.dialog.MyAlertDialog;

class SingleCallView$8
  implements MyAlertDialog.DismissCallback
{
  final SingleCallView callView;

  SingleCallView$8(SingleCallView callView) {
    this.callView = callView;
  }
  
  @Override
  public void afterDismissCallBack()
  {
    this.callView.isPermissionChecked = false;
  }
  
  @Override
  public void beforeDismissCallBack() {}
}
