/*
 * Routes share requests, carried as a "share_bundle" extra on "com.xiaomi.channel.share" intents,
 * to the screen that handles them. sendShareReq broadcasts the bundle inside the app's package;
 * processReceiveShareIntent sends wall targets to ShareToWallActivity and all others to
 * XMMainTabActivity, where onShareIntent wraps the bundle in a ShareTask and shareRichTask opens
 * either a recipient picker or a preview dialog. The task is stored on the main tab activity
 * before the picker starts, and onActivityResult reads it back through
 * XMMainTabActivity.sInstance, adds the chosen accounts or the comment text, and shows the preview
 * or the completion dialog. The other static helpers look up installed packages and launch apps.
 */
package com.xiaomi.channel.control;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.CommonApplication;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.service.receiver.XMPushBroadcastReceiver;
import com.xiaomi.channel.ui.RecipientsSelectActivity;
import com.xiaomi.channel.ui.SharePreviewDialog;
import com.xiaomi.channel.ui.XMMainTabActivity;
import com.xiaomi.channel.ui.basev6.WallPublisherActivity;
import com.xiaomi.channel.util.MiliaoStatistic;

import java.util.List;

@TargetApi(11)
public class ShareIntentProcessor {

    public static final String EXTRA_SHARE_TARGET = "com.xiaomi.channel.extra.TARGET";

    /**
     * Passed to the picker as ext_max_sel, which caps how many recipients can be chosen.
     */
    private static final int MAX_SHARE_FRIEND_CNT = 20;

    /**
     * Each code is taken from CommonApplication.getRequestCode() when the class loads;
     * onActivityResult tells requests apart only by comparing against these fields.
     */
    public static final int REQUEST_SELECT_TO_SHARE = CommonApplication.getRequestCode();
    public static final int REQUEST_FLOAT_INPUT_SHARE = CommonApplication.getRequestCode();
    public static final int REQUEST_SHARE_TO_WALL = CommonApplication.getRequestCode();

    /**
     * Returns true only for the share action with a non-null bundle whose share type is one of the
     * five listed; anything else returns false, so the caller can handle the intent another way.
     */
    public static boolean onShareIntent(Intent intent, XMMainTabActivity act) {
        boolean bret = false;
        if (intent != null && act != null) {
            String action = intent.getAction();
            if ("com.xiaomi.channel.share".equals(action)) {
                Bundle b = intent.getBundleExtra("share_bundle");
                if (b != null) {
                    ShareTask task = new ShareTask();
                    task.setShareBundle(b);
                    int shareType = task.getShareType();
                    switch (shareType) {
                        // Empty cases fall through, so all five types take the same path; 100103
                        // is not listed and returns false.
                        case 100100:
                        case 100101:

                        case 100102:
                        case 100104:
                        case 100105:
                            shareRichTask(task, act);
                            bret = true;
                            break;
                    }
                }
            }
        }
        return bret;
    }

    /**
     * The image file is prepared before any branch runs, so it happens even when the target
     * matches no branch and nothing else is done.
     */
    public static void shareRichTask(ShareTask task, XMMainTabActivity act) {
        task.preProcessImgFile();
        if (task.getShareTarget() == 100200) {
            MiliaoStatistic.recordAction(11175);
            // The task must be stored on the activity before the picker opens, because
            // onActivityResult reads it back from XMMainTabActivity.sInstance.
            act.setShareTask(task);
            startChoosePeople(act, 100200, task.getShareBundle());
        } else if (task.getShareTarget() == 100202) {
            MiliaoStatistic.recordAction(11175);
            act.setShareTask(task);
            startChoosePeople(act, 100202, task.getShareBundle());
        } else if (task.getShareTarget() == 100201) {
            MiliaoStatistic.recordAction(11184);
            // Wall shares skip the recipient picker and show the preview dialog straight away.
            act.setShareTask(task);
            shareToWall(task, act);
        } else if (task.getShareTarget() == 100203) {
            MiliaoStatistic.recordAction(11175);
            act.setShareTask(task);
            startChoosePeople(act, task.getShareTarget(), task.getShareBundle());
        }
    }

    private static void shareToWall(ShareTask task, XMMainTabActivity act) {
        SharePreviewDialog dialog =  SharePreviewDialog.createSharePreviewDialog(act);
        dialog.setShareTask(task);
        dialog.show();
    }

    /**
     * Opens the wall publisher with a fixed title, button text, target id "0" and wall type 4; a
     * null bundle or activity does nothing.
     */
    public static void shareToWallInside(Bundle b,Activity act){
        if (b != null && act != null) {
            Intent i = new Intent(act, WallPublisherActivity.class);
            i.putExtra("title",
                    act.getString(R.string.wall_publish_new_wall));
            i.putExtra("btn_text",
                    act.getString(R.string.publish));
            i.putExtra("target_id", "0");
            i.putExtra("wall_type", 4);
            i.putExtra("share_bundle", b);
            act.startActivity(i);
        }
    }

    /**
     * Group chats map to target 100202 and everything else to 100200, the same targets
     * shareRichTask passes to the picker.
     */
    public static void shareToComposeInside(Bundle b, Activity act, boolean isMuc) {
        int target;
        if (isMuc) {
            target = 100202;
        } else {
            target = 100200;
        }
        shareToComposeInside(b, act, target);
    }

    public static void shareToComposeInside(Bundle b, Activity act, int targetType) {
        if (b != null && act != null) {
            // Changes the caller's own bundle, which is then sent to the picker as the share task.
            b.putBoolean("is_inside", true);
            startChoosePeople(act, targetType, b);
        }
    }

    /**
     * Receives the broadcast from sendShareReq; FLAG_ACTIVITY_NEW_TASK is set on both paths
     * because the context here need not be an Activity.
     */
    public static void processReceiveShareIntent(Intent intent, Context context) {
        if (intent != null && context != null) {
            String action = intent.getAction();
            if ("com.xiaomi.channel.share".equals(action)) {
                Bundle b = intent.getBundleExtra("share_bundle");
                if (b != null) {
                    if (b.getInt("share_target") == 100201) {
                        Intent i = new Intent();
                        i.setClass(context, ShareToWallActivity.class);
                        i.putExtra("extra_share_bundle", b);
                        // NO_HISTORY keeps the wall activity out of the back stack, and
                        // MULTIPLE_TASK with NEW_TASK starts it in a new task each time.
                        i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                                | Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        context.startActivity(i);
                    } else {
                        // Keeps the same action and "share_bundle" key, because onShareIntent in
                        // the main tab accepts only that action and key.
                        Intent i = new Intent();
                        i.setAction(action);
                        i.putExtra("share_bundle", b);
                        i.setClass(context, XMMainTabActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                    }
                }
            }
        }
    }

    /**
     * Start a activity(RecipientsSelectActivity) to choose target to share
     *
     * @param act
     * @param targetType           action target type
     * @param taskBundle used to append to startactivity intent .
     */
    public static void startChoosePeople(Activity act,
            int targetType, Bundle taskBundle) {
        Intent intent = new Intent(act, com.xiaomi.channel.ui.RecipientsSelectActivity.class);
        // Each known target gets a one-element type filter: 2 for 100200, 11 for 100202, 13 for
        // 100203; any other target gets no filter.
        if (targetType == 100200) {
            intent.putExtra("extra_selected_types",
                    new int[]{2});
        } else if (targetType == 100202) {
            intent.putExtra("extra_selected_types", new int[]{
                    11
            });
        } else if (targetType == 100203) {
            intent.putExtra("extra_selected_types",
                    new int[]{13});

            intent.putExtra("extra_subtitle", 
                    act.getString(R.string.lastest_contact));

            // Leaves this buddy out of the list when BuddyCache returns one.
            BuddyEntry entry = BuddyCache.getXiaoIceBuddy(act);
            if (entry != null) {
                intent.putExtra("ext_exc_lst", new String[]{
                        entry.accountName
                });
            }

            intent.putExtra("extra_is_show_friend_item", true);
            intent.putExtra("extra_is_show_private_muc_item", true);
            intent.putExtra("extra_is_show_muc_item", true);

        }
        // These extras apply to every target: select-to-share mode, doing the share, and the
        // recipient cap.
        intent.putExtra("extra_is_select_to_share_mode", true);
        intent.putExtra("extra_is_do_share", true);
        intent.putExtra("ext_max_sel", MAX_SHARE_FRIEND_CNT);

        if (taskBundle != null) {
            intent.putExtra("extra_share_task", taskBundle);
        }
        
        // Always uses REQUEST_SELECT_TO_SHARE, so the result reaches that branch of
        // onActivityResult.
        act.startActivityForResult(intent, REQUEST_SELECT_TO_SHARE);
    }
    
    /**
     * For callers that keep their own task instead of the main tab: requestCode is not read, and
     * it returns false only for RESULT_CANCELED, so any other result, even OK with no accounts,
     * returns true.
     */
    public static boolean onActivityResultWithoutMainTab(Activity act, int requestCode, int resultCode,
            Intent data, ShareTask task) {
        if (resultCode == Activity.RESULT_OK && data != null && act != null) {
            MiliaoStatistic.recordAction(11176);
            String[] accounts = data.getStringArrayExtra("ext_sel_recips");
            if (accounts != null && accounts.length > 0) {
                if (task != null) {
                    task.shareTargetAccounts = accounts;

                    //preview
                    SharePreviewDialog dialog =  SharePreviewDialog.createSharePreviewDialog(act);
                    dialog.setShareTask(task);
                    dialog.show();
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            return false;

        }
        return true;
    }

    public static boolean onActivityResult(Activity act, int requestCode,
            int resultCode, Intent data) {
        boolean bret = false;
        // Without a live main tab instance there is no stored task, so the result is reported as
        // not handled.
        if (XMMainTabActivity.sInstance == null) {
            return bret;
        }
        if (requestCode == REQUEST_SELECT_TO_SHARE) {
            if (XMMainTabActivity.sInstance != null) {
                ShareTask task = XMMainTabActivity.sInstance.getShareTask();
                if (resultCode == Activity.RESULT_OK && data != null && act != null) {
                    MiliaoStatistic.recordAction(11176);
                    String[] accounts = data
                            .getStringArrayExtra("ext_sel_recips");
                    // The task is changed and previewed only when at least one account came back
                    // and a task is stored; otherwise nothing is shown.
                    if (accounts != null && accounts.length > 0) {
                        if (task != null) {
                            task.shareTargetAccounts = accounts;

                            //preview
                            SharePreviewDialog dialog = SharePreviewDialog.createSharePreviewDialog(act);
                            dialog.setShareTask(task);
                            dialog.show();
                        }
                    }
                } else if (resultCode == 0) {
                    if (task != null && !task.isInside()) {
                        XMMainTabActivity.sInstance.moveTaskToBack(true);
                        task.sendShareReqResult(false);
                    }
                }
                // Any result for this request code counts as handled, whether or not anything was
                // shown.
                bret = true;
            }
        } else if (requestCode == REQUEST_FLOAT_INPUT_SHARE) {
            if (resultCode == Activity.RESULT_OK && data != null && act != null) {
                String text = data.getStringExtra("result_text");
                // The comment text from the float input is attached and the task runs; the stored
                // task is then cleared so a later result cannot run it again.
                ShareTask task = XMMainTabActivity.sInstance.getShareTask();
                if (task != null) {
                    task.shareComment = text;
                    task.process(act);
                    XMMainTabActivity.sInstance.setShareTask(null);
                    showDialogOnShareComplete(act, task.getAppName(), task.getPackageName());
                }
            }
            bret = true;
        } else if (requestCode == REQUEST_SHARE_TO_WALL) {

        }
        return bret;
    }

    /**
     * Opens the package's launcher activity; if none is found, the call does nothing.
     */
    public static void startPackageName(String packageName, Context ctx) {
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            ctx.startActivity(intent);
        }
    }

    /**
     * Scans every installed package in a loop; an empty name, a null context or a package that is
     * not found returns Integer.MAX_VALUE, which is higher than any real version code.
     */
    public static int getAppVersion(String packageName, Context context) {
        if (!TextUtils.isEmpty(packageName) && context != null) {
            List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
            if (pinfo != null) {
                for (int i = 0; i < pinfo.size(); i++) {
                    PackageInfo pi = pinfo.get(i);
                    String installPackageName = pi.packageName;
                    if (packageName.equals(installPackageName)) {
                        return pi.versionCode;
                    }
                }
            }
        }
        return Integer.MAX_VALUE;
    }

    /**
     * A package that is not found is caught and its stack trace printed, so the method returns
     * false instead of throwing.
     */
    public static boolean isPackageInstalled(String packageName, Context ctx) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = ctx.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null ? true : false;
    }

    /**
     * process share complete,
     *  show a dialog to ask 'go to share app' or 'finish the share session'.
     *
     * @param act
     * @param appName the app name of the shared
     * @param packageName
     */
    public static void showDialogOnShareComplete(final Activity act,
            final String appName, final String packageName) {
        View view = LayoutInflater.from(act).inflate(R.layout.ml_share_complete, null);
        TextView textTv = (TextView)view.findViewById(R.id.text_tv);
        String textTips;
        // The first matching condition decides the message: multi-login, then a disconnected
        // channel, then no network, and only then success.
        if (XMPushBroadcastReceiver.isMultiLogin()) {
            textTips = act.getString(R.string.share_multi_login);
        } else if (!XMPushBroadcastReceiver.isChannelConnected()) {
            textTips = act.getString(R.string.share_unconnected);
        } else if (!Network.hasNetwork(act)) {
            textTips = act.getString(R.string.network_disconnected);
        } else {
            textTips = act.getString(R.string.share_send_success);
        }

        textTv.setText(textTips);

        final TextView button1 = (TextView) view.findViewById(R.id.button_1);
        String button1Text = act.getString(R.string.share_done_back);
        // The first button names the source app only when both the app name and the package name
        // are non-empty; otherwise it shows the generic done text.
        if (!TextUtils.isEmpty(appName) && !TextUtils.isEmpty(packageName)) {
            button1Text = act.getString(R.string.back_to_share_app, appName);
        }
        button1.setText(button1Text);

        final TextView button2 = (TextView) view.findViewById(R.id.button_2);
        button2.setText(act.getString(R.string.share_stay_in_miliao));

        final MLAlertDialog dialog = new MLAlertDialog.Builder(act)
            .setView(view)
            .create();

        button1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MiliaoStatistic.recordAction(11193);

                if (dialog != null) {
                    dialog.dismiss();
                }

                // From the main tab the whole task goes to the back; from any other activity, that
                // activity finishes with RESULT_OK and the main tab, if alive, also goes to the
                // back.
                if (act != null && !act.isFinishing()) {
                    if (act instanceof XMMainTabActivity) {
                        act.moveTaskToBack(true);
                    } else {
                        act.setResult(Activity.RESULT_OK);
                        act.finish();

                        if (XMMainTabActivity.sInstance != null) {
                            XMMainTabActivity.sInstance.moveTaskToBack(true);
                        }
                    }
                }
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MiliaoStatistic.recordAction(11192);

                if (dialog != null) {
                    dialog.dismiss();
                    // Staying finishes only a non-main activity, so the user ends up in the app;
                    // the main tab itself stays open.
                    if (act != null && !act.isFinishing()
                            && !(act instanceof XMMainTabActivity)) {
                        act.setResult(Activity.RESULT_OK);
                        act.finish();
                    }
                }
            }
        });
        dialog.show();
    }

    public static void sendShareReq(Bundle b) {
        Intent intent = new Intent();
        intent.putExtra("share_bundle", b);
        intent.setAction("com.xiaomi.channel.share");
        // setPackage limits delivery to receivers in this app, and the action and extra key are
        // the ones processReceiveShareIntent accepts.
        intent.setPackage(GlobalData.app().getPackageName());
        GlobalData.app().sendBroadcast(intent);
    }
}
