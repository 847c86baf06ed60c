package com.xiaomi.mirec.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions: whether they are granted, and a request that reports at once. Permissions
 * still missing are asked of the user from the foreground activity (when the rationale agrees)
 * and reported as denied for this call; the caller's next call sees the user's answer.
 */
public class PermissionUtils {

    public interface ShouldRequest {
        void again(boolean again);
    }

    public interface OnRationaleListener {
        void rationale(ShouldRequest shouldRequest);
    }

    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }

    private final List<String> permissions;
    private OnRationaleListener rationaleListener;
    private FullCallback callback;

    private PermissionUtils(String... permissions) {
        this.permissions = Arrays.asList(permissions);
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public static boolean isGranted(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(ApplicationStatus.getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public PermissionUtils rationale(OnRationaleListener listener) {
        rationaleListener = listener;
        return this;
    }

    public PermissionUtils callback(FullCallback callback) {
        this.callback = callback;
        return this;
    }

    public void request() {
        final List<String> granted = new ArrayList<>();
        final List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (isGranted(permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            if (callback != null) {
                callback.onGranted(granted);
            }
            return;
        }
        final Activity activity = ApplicationStatus.getLastTrackedFocusedActivity();
        if (activity != null) {
            if (rationaleListener != null) {
                rationaleListener.rationale(again -> {
                    if (again) {
                        ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), 0);
                    }
                });
            } else {
                ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), 0);
            }
        }
        if (callback != null) {
            callback.onDenied(new ArrayList<String>(), denied);
        }
    }
}
