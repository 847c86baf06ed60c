/*
 * Dialog button handler that asks the system for screen-capture consent so a control session can
 * start. Capture through MediaProjection needs Lollipop or later; older releases only get a toast.
 * Overlay permission is checked first, and if it is missing the user is sent to grant it and no
 * capture is requested, so the dialog action must be repeated afterwards.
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

class SingleCallViewRequestControlCaptureListener implements DialogInterface.OnClickListener {
   final SingleCallView view;

   SingleCallViewRequestControlCaptureListener(SingleCallView view) {
      this.view = view;
   }

   public void onClick(DialogInterface dialog, int which) {
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         if(!PermissionUtils.checkSystemAlertWindow(GlobalData.getApplication())) {
            // The overlay settings action exists from API 23; before that the app's own permission
            // dialog is shown instead.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
               Intent i = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
               this.view.getActivity().startActivity(i);
            } else {
               PermissionUtils.showPermissionDialog((Activity)this.view.getContext(), PermissionUtils.PermissionType.SYSTEM_ALERT_WINDOW);
            }
         } else {
            Activity activity = this.view.getActivity();
            // MediaProjectionManager is fetched from the application context by the
            // media_projection service name.
            MediaProjectionManager mediaProjectionManager = (MediaProjectionManager)GlobalData.getApplication().getSystemService("media_projection");
            // This request code is what the activity result handler must match to get the capture
            // grant.
            activity.startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), this.view.REQUEST_MEDIA_PROJECTION_CONTROL);
         }
      } else {
         ToastHelper2.showResId(R.string.third_party_system_version_error);
      }

   }
}
