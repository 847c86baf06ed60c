/*
 * Click handler that opens the deep link stored as a view's tag inside this app. Views without a
 * tag do nothing.
 */
package com.evteria.live.communication.notification.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.base.app.GlobalData;

class NotifyLinkClickListener implements View.OnClickListener {

    final EncryptBunnyNotifyActivity activity;

    NotifyLinkClickListener(EncryptBunnyNotifyActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            Intent intent = new Intent("mitalk.view");
            // Setting the package limits resolution to activities in this application.
            intent.setPackage(GlobalData.getApplication().getPackageName());
            // The tag must be a String, or the cast throws ClassCastException.
            intent.setData(Uri.parse((String) v.getTag()));
            // Checking resolution first means a link that no activity in this app handles is
            // dropped, so startActivity never throws ActivityNotFoundException.
            if (intent.resolveActivity(GlobalData.getApplication().getPackageManager()) != null) {
                activity.startActivity(intent);
            }
        }
    }
}
