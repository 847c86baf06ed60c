/*
 * Click handler for a dialog button that starts screen sharing during a call. Below Android 5.0 it
 * only shows an error toast. Otherwise it first requires the draw-over-other-apps permission, and
 * only when that is already granted does it ask the system for screen capture consent.
 */
package com.xiaomi.channel.voip.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;

import com.base.app.GlobalData;
import com.base.permission.PermissionUtils;
import com.base.utils.toast.ToastHelper2;
import com.evteria.live.main.R;

/**
 * 5.0开启录屏权限dialog
 */
class SingleCallViewRequestShareCaptureListener
  implements DialogInterface.OnClickListener
{
  final SingleCallView callView;

  SingleCallViewRequestShareCaptureListener(SingleCallView callView) {
    this.callView = callView;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    int androidVersion = Build.VERSION.SDK_INT;
    if (androidVersion >= Build.VERSION_CODES.LOLLIPOP) {
      if (!PermissionUtils.checkSystemAlertWindow(GlobalData.app()))
      {
        // On 6.0 and later the overlay permission is granted from the system settings screen
        // opened here, while on 5.x a PermissionUtils dialog is shown instead; either way no
        // capture request is made on this click.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
          Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
          this.callView.getActivity().startActivity(intent);
        } else {
          PermissionUtils.showPermissionDialog((Activity) this.callView.getContext(), PermissionUtils.PermissionType.SYSTEM_ALERT_WINDOW);
        }
      }
      else
      {
        Object service = GlobalData.app().getSystemService("media_projection");
        Intent intent = ((MediaProjectionManager)service).createScreenCaptureIntent();
        // The user's capture consent comes back to the activity's result handler under
        // REQUEST_MEDIA_PROJECTION_SHARE.
        this.callView.getActivity().startActivityForResult(intent, this.callView.REQUEST_MEDIA_PROJECTION_SHARE);
      }
    } else {
      ToastHelper2.showResId(R.string.third_party_system_version_error);
    }
  }
}
