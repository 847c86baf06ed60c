/*
 * Runnable, posted by ToastHelper2.postText to the main-thread handler, that shows the stored
 * message in a short custom toast and logs any exception at verbose level.
 */
package com.base.utils.toast;

import android.view.Gravity;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;

final class ShowCenteredToastTask implements Runnable {

    final String message;

    ShowCenteredToastTask(String message) {
        this.message = message;
    }

    @Override
    public void run() {
        try {
            ToastHelper2 toast = new ToastHelper2(GlobalData.getApplication(), message, Toast.LENGTH_SHORT);
            // Replaces the centred gravity that the constructor sets while the keyboard is
            // visible. The offsets are in pixels.
            toast.setGravity(Gravity.BOTTOM, 0, 360);
            toast.show();
        } catch (Exception e) {
            MyLog.verbose(e.getMessage());
        }
    }

}
