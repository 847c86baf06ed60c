/*
 * Runnable that ToastHelper2.showText posts to the main-thread handler; run builds a short custom
 * toast for the message, shows it, and prints any exception.
 */
package com.base.utils.toast;

import android.widget.Toast;

import com.base.app.GlobalData;

final class ShowToastTask implements Runnable {

    final String message;

    ShowToastTask(String message) {
        this.message = message;
    }

    @Override
    public void run() {
        try {
            ToastHelper2.makeText(GlobalData.getApplication(), message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
