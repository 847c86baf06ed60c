package com.xiaomi.mirec.utils;

import android.view.LayoutInflater;
import android.widget.Toast;

/**
 * Toasts with a layout of their own.
 */
public class ToastUtils {
    public static void showCustomLong(int layoutRes) {
        Toast toast = new Toast(ApplicationStatus.getApplicationContext());
        toast.setView(LayoutInflater.from(ApplicationStatus.getApplicationContext()).inflate(layoutRes, null));
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }
}
