package com.base.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.base.dialog.MyAlertDialog;
import com.base.log.MyLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限: 检查是否已授权, 未授权时向系统申请, 结果通过 {@link IPermissionCallback} 返回;
 * 被拒绝时提示用户去设置里打开.
 */
public class PermissionUtils {
    private static final String TAG = "PermissionUtils";
    private static final String FRAGMENT_TAG = "PermissionUtils.RequestFragment";

    public enum PermissionType {
        CAMERA(Manifest.permission.CAMERA),
        RECORD_AUDIO(Manifest.permission.RECORD_AUDIO),
        WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE),
        ACCESS_FINE_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION),
        READ_CONTACTS(Manifest.permission.READ_CONTACTS),
        READ_PHONE_STATE(Manifest.permission.READ_PHONE_STATE),
        SYSTEM_ALERT_WINDOW(Manifest.permission.SYSTEM_ALERT_WINDOW);

        private final String permission;

        PermissionType(String permission) {
            this.permission = permission;
        }

        public String getPermission() {
            return permission;
        }
    }

    public interface IPermissionCallback {
        void okProcess();

        default void failProcess() {
        }
    }

    /**
     * Permissions the app asks for when it starts.
     */
    private static final PermissionType[] NECESSARY = {PermissionType.WRITE_EXTERNAL_STORAGE, PermissionType.READ_PHONE_STATE};

    public static boolean checkPermission(Context context, PermissionType type) {
        if (context == null) {
            return false;
        }
        if (type == PermissionType.SYSTEM_ALERT_WINDOW) {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
        }
        return ContextCompat.checkSelfPermission(context, type.getPermission()) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkCamera(Context context) {
        return checkPermission(context, PermissionType.CAMERA);
    }

    public static boolean checkWriteStorage(Context context) {
        return checkPermission(context, PermissionType.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean checkReadPhoneContacts(Context context) {
        return checkPermission(context, PermissionType.READ_CONTACTS);
    }

    public static boolean checkReadPhoneState(Context context) {
        return checkPermission(context, PermissionType.READ_PHONE_STATE);
    }

    public static boolean checkSystemAlertWindow(Context context) {
        return checkPermission(context, PermissionType.SYSTEM_ALERT_WINDOW);
    }

    /**
     * Runs okProcess when the permission is held; otherwise asks the system, then runs okProcess
     * or, on denial, failProcess and the hint to open the settings.
     */
    public static void checkPermissionByType(Activity activity, PermissionType type, IPermissionCallback callback) {
        checkPermissionByType(activity, type, callback, null, null, null);
    }

    /**
     * As above; on denial the hint dialog uses the given buttons (null: open the settings /
     * close) and dismiss callback.
     */
    public static void checkPermissionByType(Activity activity, PermissionType type, IPermissionCallback callback,
                                             DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative,
                                             MyAlertDialog.DismissCallback dismissCallback) {
        if (checkPermission(activity, type)) {
            if (callback != null) {
                callback.okProcess();
            }
            return;
        }
        if (activity == null || activity.isFinishing()) {
            if (callback != null) {
                callback.failProcess();
            }
            return;
        }
        if (type == PermissionType.SYSTEM_ALERT_WINDOW) {
            showPermissionDialog(activity, type, positive, negative, dismissCallback);
            if (callback != null) {
                callback.failProcess();
            }
            return;
        }
        request(activity, new String[]{type.getPermission()}, new RequestFragment.Listener() {
            @Override
            public void onResult(boolean allGranted) {
                if (allGranted) {
                    if (callback != null) {
                        callback.okProcess();
                    }
                } else {
                    if (callback != null) {
                        callback.failProcess();
                    }
                    showPermissionDialog(activity, type, positive, negative, dismissCallback);
                }
            }
        });
    }

    /**
     * Asks the system for the permission; the answer is not reported.
     */
    public static void requestPermissionDialog(Activity activity, PermissionType type) {
        checkPermissionByType(activity, type, null);
    }

    /**
     * @return 启动时需要的权限是否都有; context 是页面时, 没有的会向系统申请
     */
    public static boolean checkNecessaryPermission(Context context) {
        boolean allGranted = true;
        for (PermissionType type : NECESSARY) {
            allGranted &= checkPermission(context, type);
        }
        if (!allGranted && context instanceof Activity) {
            checkNecessaryPermission((Activity) context, null);
        }
        return allGranted;
    }

    public static void checkNecessaryPermission(Activity activity, IPermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (PermissionType type : NECESSARY) {
            if (!checkPermission(activity, type)) {
                missing.add(type.getPermission());
            }
        }
        if (missing.isEmpty() || activity == null) {
            if (callback != null) {
                callback.okProcess();
            }
            return;
        }
        request(activity, missing.toArray(new String[0]), new RequestFragment.Listener() {
            @Override
            public void onResult(boolean allGranted) {
                if (callback == null) {
                    return;
                }
                if (allGranted) {
                    callback.okProcess();
                } else {
                    callback.failProcess();
                }
            }
        });
    }

    /**
     * Tells the user the permission is off, with a button that opens the app's settings (for the
     * overlay permission, its own settings screen).
     */
    public static void showPermissionDialog(final Activity activity, PermissionType type) {
        showPermissionDialog(activity, type, null, null, null);
    }

    private static void showPermissionDialog(final Activity activity, PermissionType type,
                                             DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative,
                                             MyAlertDialog.DismissCallback dismissCallback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        CharSequence label = type.getPermission();
        try {
            label = activity.getPackageManager().getPermissionInfo(type.getPermission(), 0).loadLabel(activity.getPackageManager());
        } catch (PackageManager.NameNotFoundException e) {
            MyLog.w(TAG, e);
        }
        new MyAlertDialog.Builder(activity)
                .setMessage(label)
                .setPositiveButton(activity.getString(android.R.string.ok),
                        positive != null ? positive : type == PermissionType.SYSTEM_ALERT_WINDOW
                                ? (dialog, which) -> startOverlayPermissionManager(activity)
                                : (dialog, which) -> startPermissionManager(activity))
                .setNegativeButton(activity.getString(android.R.string.cancel), negative)
                .setDismissCallback(dismissCallback)
                .create()
                .show();
    }

    /**
     * Opens the system settings page of this app, where its permissions are switched.
     */
    public static void startPermissionManager(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            MyLog.e(TAG, "startPermissionManager", e);
        }
    }

    private static void startOverlayPermissionManager(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            MyLog.e(TAG, "startOverlayPermissionManager", e);
        }
    }

    private static void request(Activity activity, String[] permissions, RequestFragment.Listener listener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            listener.onResult(false);
            return;
        }
        FragmentManager fm = activity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        fragment.request(permissions, listener);
    }

    /**
     * Headless fragment that receives the system's answer to a permission request.
     */
    public static class RequestFragment extends Fragment {
        interface Listener {
            void onResult(boolean allGranted);
        }

        private final android.util.SparseArray<Listener> listeners = new android.util.SparseArray<>();
        private int nextRequestCode = 1;

        void request(String[] permissions, Listener listener) {
            int requestCode = nextRequestCode++ & 0xff;
            listeners.put(requestCode, listener);
            requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            Listener listener = listeners.get(requestCode);
            listeners.remove(requestCode);
            if (listener == null) {
                return;
            }
            boolean allGranted = grantResults.length > 0;
            for (int result : grantResults) {
                allGranted &= result == PackageManager.PERMISSION_GRANTED;
            }
            listener.onResult(allGranted);
        }
    }
}
