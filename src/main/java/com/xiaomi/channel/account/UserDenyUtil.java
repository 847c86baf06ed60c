/*
 * Handles an account the server has denied. A static status field makes the non-cancellable alert
 * appear only once until a caller resets it. When the alert is dismissed, the denial web page for
 * the current account's UUID opens, unless that web activity is already in the foreground.
 * Separate helpers log off by clearing the stored password and posting a log-off event, and return
 * the short class name of the top running activity.
 */
package com.xiaomi.channel.account;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.base.app.GlobalData;
import com.base.preference.MLPreferenceUtils;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.R;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.milinkclient.MiLinkClientAdapter;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.setting.activity.SettingsActivity;
import com.xiaomi.channel.webview.activity.MLWebViewActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserDenyUtil {
    
    public final static int STATUS_NOT_SHOWN = 0;
    public final static int STATUS_TO_SHOWN = 1;
    public final static int STATUS_SHOWN = 2;
    /**
     * Process-wide and static. showUserDeniedDialog only ever sets it to STATUS_SHOWN, so the
     * dialog can appear again only after a caller passes another value to setDialogStatus.
     */
    private static int mDialogStatus = STATUS_NOT_SHOWN;
    
    public static void setDialogStatus(int status) {
        mDialogStatus = status;
    }
    public static boolean isWebViewProcess(Context context) {
        // Checks whether MLWebViewActivity is in the foreground.
        boolean isWebViewProcess = CommonUtils.isApplicationForeground(context, MLWebViewActivity.class.getName());
        
        return isWebViewProcess;
    }
    
    public static void startWebViewActivity(final Context context, final String uuid) {
        // Posted to the global UI handler so the foreground check and startActivity run on that
        // handler's thread whatever thread the caller is on.
        GlobalData.getGlobalUIHandler().post(new Runnable() {
            @Override
            public void run() {
                // Skips the launch when the web activity is already in front, so a repeated denial
                // does not stack another page. NEW_TASK is set because the context may not be an
                // Activity.
                if (!isWebViewProcess(context)) {
                    Intent intent = new Intent();
                    // The same uuid is passed as both format arguments of USER_DENIED_URL.
                    String url = String.format(XMConstants.USER_DENIED_URL, uuid, uuid);
                    intent.putExtra("extra_url", url);
                    intent.putExtra("extra_code", "405");
                    intent.putExtra("extra_no_share_menu", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(context, MLWebViewActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }
    
    public static void startLauncherActivity() {
        clearAccountInfo();
    }
    
    /*
     * logoff (but not flush the info store)
     */
    private static void clearAccountInfo() {
        MLAccountManager am = MLAccountManager.getInstance();
        // The password and the log-off flag are touched only when a manager instance exists, but
        // the LogOffEvent is posted in either case.
        if (am != null) {
            am.clearPassword();
            MLPreferenceUtils.setIsLogOff(GlobalData.app(), true);
        }
        EventBus.getDefault().post(new SettingsActivity.LogOffEvent(MiLinkClientAdapter.class.getName(), true));
    }
    
    public static void showUserDeniedDialog(final Activity context) {
        // Any status other than STATUS_SHOWN lets the dialog be built and shown.
        if (mDialogStatus != STATUS_SHOWN) {
            final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
            builder.setTitle(R.string.block_alarm);
            builder.setMessage(R.string.block_notify_summary);
            builder.setPositiveButton(R.string.ok_button, null);
            builder.setCancelable(false);
            
            builder.setDismissCallback(new MyAlertDialog.DismissCallback() {
                @Override
                public void beforeDismissCallBack() {
                }
                @Override
                public void afterDismissCallBack() {
                    // getStringNotNull turns a null UUID into a non-null string before it is put
                    // into the page URL.
                    if (MLAccount.getInstance() != null) {
                        String uuid = XMStringUtils.getStringNotNull(MLAccount.getInstance().getUUID());
                        startWebViewActivity(context, uuid);
                    }
                }
            });
            
            builder.show();
            // Set immediately after show(), not on dismiss, so calls made while the dialog is
            // still open do nothing.
            setDialogStatus(UserDenyUtil.STATUS_SHOWN);
        }
    }
    
    public static String getTopActivityName(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Requests at most one task, the most recently running one. A failure here, such as a
            // null manager or a null top activity, falls through to the catch and yields "".
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            if (!taskInfo.isEmpty()) {
                 ComponentName topActivity = taskInfo.get(0).topActivity;
                 String topActivityName = topActivity.getClassName();
                 
                 // Keeps only the text after the last dot, e.g. "a.b.FooActivity" gives
                 // "FooActivity".
                 return topActivityName.substring(topActivityName.lastIndexOf('.') + 1);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        
        return "";
    }
    
    public static String print(Context context) {
        String topActivityName = "";
        
        try {
            String temp = getTopActivityName(context);
            // The name already has no dot, so lastIndexOf returns -1 and substring(0) returns it
            // unchanged, e.g. "FooActivity" stays "FooActivity".
            topActivityName = temp.substring(temp.lastIndexOf('.') + 1);
            
        } catch(Exception e) {
            e.printStackTrace();
            
            topActivityName = "";
        }
        
        return topActivityName;
    }
    
    
}
