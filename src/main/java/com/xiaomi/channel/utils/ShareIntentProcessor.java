/*
 * Routes share requests inside the app. Intents with the app's share action and a "share_bundle"
 * extra become ShareTask objects, which go to a recipient picker or a preview dialog depending on
 * the task's target code. startChoosePeople opens RecipientsSelectActivity under
 * REQUEST_SELECT_TO_SHARE. onActivityResult or onActivityResultWithoutMainTab then attach the
 * chosen accounts to a task and show SharePreviewDialog. The float-input path processes the task
 * directly and ends in showDialogOnShareComplete, whose buttons set an EXTRA_MODE_AFTER_SHARE
 * result that onActivityResult reads back, while status codes go out through
 * ShareTask.sendShareResultBroadcast. A few PackageManager helpers look up, check or launch other
 * installed packages.
 */
package com.xiaomi.channel.utils;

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

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.cache.UserBuddyCache;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.BuddyPair;
import com.xiaomi.channel.launch.JumpActivity;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.share.ShareTask;
import com.xiaomi.channel.share.ui.SharePreviewDialog;
import com.xiaomi.channel.control.ShareToWallActivity;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.activity.RecipientsSelectActivity;
import com.xiaomi.channel.ui.activity.XMMainTabActivity;
import com.xiaomi.channel.wall.activity.WallPublisherActivity;
import com.xiaomi.network.Network;

import java.util.List;

public class ShareIntentProcessor {

    private static final String TAG = "ShareIntentProcessor";

    public static final String EXTRA_SHARE_TARGET = "com.xiaomi.channel.extra.TARGET";

    /**
     * Result extra written by the completion dialog's buttons and read in onActivityResult. Its
     * value is one of the two MODE_ constants below; any other non-empty value triggers an error
     * broadcast with 202 and 401.
     */
    public static final String EXTRA_MODE_AFTER_SHARE = "extra_mode_after_share";

    public static final String MODE_AFTER_SHARE_GO_CALLER = "mode_after_share_goback";

    public static final String MODE_AFTER_SHARE_STAY_MITALK = "mode_after_share_stay_mitalk";

    /**
     * The three request codes are taken once at class load from Utils.getRequestCode().
     * onActivityResult tells the flows apart only by comparing against them in this order, so a
     * code equal to two of them would always take the earlier branch.
     */
    public static final int REQUEST_SELECT_TO_SHARE = Utils.getRequestCode();

    public static final int REQUEST_FLOAT_INPUT_SHARE = Utils.getRequestCode();

    public static final int REQUEST_SHARE_TO_WALL = Utils.getRequestCode();

    /**
     * Passed to the picker as ext_max_sel, the recipient limit of 20 for one share.
     */
    private static final int MAX_SHARE_FRIEND_CNT = 20;

    /**
     * Returns true only when the action is the app's share action, a share_bundle is present, and
     * the bundle's share type is one of the five listed codes. Those tasks go to shareRichTask.
     * Everything else, including a null intent or activity, returns false and is left to the
     * caller.
     */
    public static boolean onShareIntent(Intent intent, Activity act) {
        if (intent == null || act == null) {
            return false;
        }
        boolean bret = false;
        String action = intent.getAction();
        if ("com.xiaomi.channel.share".equals(action)) {
            Bundle b = intent.getBundleExtra("share_bundle");
            if (b != null) {
                ShareTask task = new ShareTask();
                task.setShareBundle(b);
                int shareType = task.getShareType();
                switch (shareType) {
                    case 100100:
                    case 100101:
                    case 100102:
                    case 100104:
                    case 100105:
                        shareRichTask(task, act);
                        bret = true;
                        break;
                    default:
                }
            }
        }
        return bret;
    }

    /**
     * Runs task.preProcessImgFile() first, then dispatches on the target code. 100200, 100202 and
     * 100203 open the picker with that same code, and 100201 opens the preview dialog directly.
     * Any other target stops after the preprocessing, with no statistic and no error.
     */
    public static void shareRichTask(ShareTask task, final Activity act) {
        task.preProcessImgFile();
        if (task.getShareTarget() == 100200) {
            MiliaoStatistic.recordAction(11175);
            startChoosePeople(act, 100200, task.getShareBundle());
        } else if (task.getShareTarget() == 100202) {
            MiliaoStatistic.recordAction(11175);
            startChoosePeople(act, 100202, task.getShareBundle());
        } else if (task.getShareTarget() == 100201) {
            MiliaoStatistic.recordAction(11184);
            shareToWall(task, act);
        } else if (task.getShareTarget() == 100203) {
            MiliaoStatistic.recordAction(11175);
            startChoosePeople(act, task.getShareTarget(), task.getShareBundle());
        }
    }

    /**
     * No recipients are chosen on this path, and this method sets no shareTargetAccounts before
     * the dialog gets the task.
     */
    private static void shareToWall(ShareTask task, final Activity act) {
        SharePreviewDialog dialog = SharePreviewDialog.createSharePreviewDialog(act);
        dialog.setShareTask(task);
        dialog.show();
    }

    /**
     * A null bundle or activity returns silently. Otherwise WallPublisherActivity opens with fixed
     * extras (target_id "0", wall_type 4) plus the bundle.
     */
    public static void shareToWallInside(Bundle b, Activity act) {
        if (b == null || act == null) {
            return;
        }

        Intent i = new Intent(act, WallPublisherActivity.class);
        i.putExtra("title", act.getString(R.string.wall_publish_new_wall));
        i.putExtra("btn_text", act.getString(R.string.publish));
        i.putExtra("target_id", "0");
        i.putExtra("wall_type", 4);
        i.putExtra("share_bundle", b);
        act.startActivity(i);
    }

    /**
     * Maps the flag to a picker target code: true gives 100202 and false gives 100200.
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
        if (b == null || act == null) {
            return;
        }
        // Writes is_inside into the caller's own Bundle object before the picker opens, so the
        // caller sees the change too.
        b.putBoolean("is_inside", true);
        startChoosePeople(act, targetType, b);
    }

    /**
     * 处理外部其它app过来的请求分享的Intent，把分享信息转交给对应的界面。
     *
     * @param intent 请求分享的Intent
     */
    public static void processReceiveShareIntent(Intent intent, final Context context) {
        // A null intent or context, a different action, or a missing bundle all return without
        // starting anything.
        if (intent == null) {
            return;
        }
        if (context == null) {
            return;
        }
        String action = intent.getAction();
        if ("com.xiaomi.channel.share".equals(action)) {
            Bundle b = intent.getBundleExtra("share_bundle");
            if (b != null) {
                // to wall
                if (b.getInt("share_target") == 100201) {
                    Intent i = new Intent();
                    i.setClass(context, ShareToWallActivity.class);
                    i.putExtra("extra_share_bundle", b);
                    // The wall activity opens in a new task, is kept out of history, may create
                    // multiple tasks and skips the transition animation.
                    i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                            | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                            | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    context.startActivity(i);
                } else {
                    Intent i = new Intent();
                    i.setAction(action);
                    i.putExtra("share_bundle", b);
                    i.setClass(context, JumpActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is needed because context need not be an Activity,
                    // and starting an activity from a non-activity context without it throws.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            }
        }
    }

    /**
     * Sets extra_selected_types to 2 for 100200, 11 for 100202 and 13 for 100203. Any other code
     * leaves it unset, but the share flag, the 20-recipient limit and the bundle are still added.
     */
    public static void startChoosePeople(Activity act, int targetType, Bundle taskBundle) {
        Intent intent = new Intent(act, RecipientsSelectActivity.class);
        if (targetType == 100200) {
            intent.putExtra("extra_selected_types", 2);
        } else if (targetType == 100202) {
            intent.putExtra("extra_selected_types", 11);
        } else if (targetType == 100203) {
            intent.putExtra("extra_selected_types", 13);
            intent.putExtra("extra_subtitle", act.getString(R.string.lastest_contact));
            // For 100203, the buddy from this cache lookup is sent in ext_exc_lst as a one-element
            // array holding its uuid as a string. A null buddy means no ext_exc_lst extra.
            Buddy xiaoice = UserBuddyCache.getInstance().getXiaoIceUserBuddyForCache();
            if (xiaoice != null) {
                intent.putExtra("ext_exc_lst", new String[]{xiaoice.getUuid() + ""});
            }
            intent.putExtra("extra_is_show_friend_item", true);
            intent.putExtra("extra_is_show_private_muc_item", true);
            intent.putExtra("extra_is_show_muc_item", true);
        }
        intent.putExtra("extra_is_do_share", true);
        intent.putExtra("ext_max_sel", MAX_SHARE_FRIEND_CNT);

        if (taskBundle != null) {
            intent.putExtra("share_bundle", taskBundle);
        }
        // The picker always starts under REQUEST_SELECT_TO_SHARE, so the activity passed in must
        // hand its result to onActivityResult or onActivityResultWithoutMainTab.
        act.startActivityForResult(intent, REQUEST_SELECT_TO_SHARE);

    }

    /**
     * Works on a task the caller already holds instead of rebuilding one from the result. On
     * RESULT_OK with data, it attaches the ext_sel_recips accounts and shows the preview, skipping
     * the dialog when no accounts came back or task is null. Returns false only for
     * RESULT_CANCELED; every other case returns true, including RESULT_OK with null data.
     */
    public static boolean onActivityResultWithoutMainTab(Activity act, int requestCode, int resultCode, Intent data, ShareTask task) {
        if (resultCode == Activity.RESULT_OK && data != null && act != null) {
            MiliaoStatistic.recordAction(11176);
            BuddyPair[] accounts = BuddyPair.parseBuddyPairArray(data
                    .getParcelableArrayExtra("ext_sel_recips"));
            if (accounts != null && accounts.length > 0) {
                if (task != null) {
                    task.shareTargetAccounts = accounts;
                    SharePreviewDialog dialog = SharePreviewDialog.createSharePreviewDialog(act);
                    dialog.setShareTask(task);
                    dialog.show();
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            return false;
        }
        return true;
    }

    /**
     * Returns true only on the REQUEST_FLOAT_INPUT_SHARE path when the result carries a share
     * bundle. The REQUEST_SELECT_TO_SHARE path returns false even after showing a dialog or
     * broadcasting, and unknown request codes return false too.
     */
    public static boolean onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        if (act == null) {
            MyLog.w(TAG + " onActivityResult act == null");
            return false;
        }
        boolean handled = false;
        if (requestCode == REQUEST_SELECT_TO_SHARE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    MyLog.v(TAG + " onActivityResult REQUEST_SELECT_TO_SHARE RESULT_OK　data == null");
                } else {
                    MyLog.v(TAG + " onActivityResult REQUEST_SELECT_TO_SHARE RESULT_OK　data != null");
                    String modeAfterShare = data.getStringExtra(EXTRA_MODE_AFTER_SHARE);
                    // An empty mode leads to building a fresh task from the returned bundle and
                    // the chosen accounts. The two known modes each broadcast 200 with 0, and an
                    // unknown mode broadcasts 202 with 401.
                    if (TextUtils.isEmpty(modeAfterShare)) {
                        MyLog.v(TAG + " onActivityResult REQUEST_SELECT_TO_SHARE RESULT_OK　modeAfterShare is empty");
                        Bundle shareBundle = data.getBundleExtra("share_bundle");
                        if (shareBundle == null) {
                            MyLog.w(TAG + " onActivityResult null == shareBundle");
                        } else {
                            ShareTask task = new ShareTask();
                            task.setShareBundle(shareBundle);
                            MyLog.v(TAG + " onActivityResult resultCode == Activity.RESULT_OK");
                            MiliaoStatistic.recordAction(11176);
                            BuddyPair[] accounts = BuddyPair.parseBuddyPairArray(data
                                    .getParcelableArrayExtra("ext_sel_recips"));
                            if (accounts != null && accounts.length > 0) {
                                MyLog.v(TAG + " onActivityResult null != accounts && accounts.length > 0");
                                if (task != null) {
                                    task.shareTargetAccounts = accounts;
                                    SharePreviewDialog dialog = SharePreviewDialog.createSharePreviewDialog(act);
                                    dialog.setShareTask(task);
                                    dialog.show();
                                }
                            }
                        }
                    } else if (modeAfterShare.equals(MODE_AFTER_SHARE_GO_CALLER)) {
                        MyLog.v(TAG + " onActivityResult REQUEST_SELECT_TO_SHARE RESULT_OK　MODE_AFTER_SHARE_GO_CALLER");
                        ShareTask.sendShareResultBroadcast(null, 200, 0, null);
                    } else if (modeAfterShare.equals(MODE_AFTER_SHARE_STAY_MITALK)) {
                        MyLog.v(TAG + " onActivityResult REQUEST_SELECT_TO_SHARE RESULT_OK　MODE_AFTER_SHARE_STAY_MITALK");
                        ShareTask.sendShareResultBroadcast(null, 200, 0, null);
                    } else {
                        MyLog.w(TAG + " onActivityResult unknown modeAfterShare : " + modeAfterShare);
                        ShareTask.sendShareResultBroadcast(null, 202, 401, "miss mode after share");
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Cancelling the picker sends the whole task to the background and broadcasts
                // status 201 with -1.
                if (act != null) {
                    act.moveTaskToBack(true);
                }
                ShareTask.sendShareResultBroadcast(null, 201, -1, null);
            }
        } else if (requestCode == REQUEST_FLOAT_INPUT_SHARE) {
            // data may be null here because the result code is not checked first. A missing bundle
            // leaves handled false, while any result with a bundle counts as handled, even a
            // cancelled one.
            Bundle shareBundle = data == null ? null : data.getBundleExtra("share_bundle");
            if (shareBundle == null) {
                MyLog.v(TAG + " onActivityResult null == shareBundle");
            } else {
                if (resultCode == Activity.RESULT_OK) {
                    // The text returned as result_text becomes the task's comment before
                    // task.process(act) runs. The completion dialog then opens with the task's app
                    // name and package name.
                    String text = data.getStringExtra("result_text");
                    ShareTask task = new ShareTask();
                    task.setShareBundle(shareBundle);
                    if (task != null) {
                        task.shareComment = text;
                        task.process(act);
                        showDialogOnShareComplete(act, task.getAppName(), task.getPackageName());
                    }
                }
                handled = true;
            }
        } else {
            MyLog.v(TAG + " onActivityResult unknown requestCode : " + requestCode);
        }
        return handled;
    }

    /**
     * Does nothing when the package manager returns no launch intent, as for a package that is not
     * installed or has no launcher activity.
     */
    public static void startPackageName(String packageName, Context ctx) {
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            ctx.startActivity(intent);
        }
    }

    /**
     * Scans every installed package for an exact name match and returns its versionCode.
     * Integer.MAX_VALUE is returned for an empty name, a null context or no match, so the result
     * alone cannot tell a missing package from a very high version.
     */
    public static int getAppVersion(String packageName, Context context) {
        if (TextUtils.isEmpty(packageName) || context == null) {
            return Integer.MAX_VALUE;
        }
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        if (null != pinfo) {
            for (int i = 0; i < pinfo.size(); i++) {
                PackageInfo pi = pinfo.get(i);
                String installPackageName = pi.packageName;
                if (packageName.equals(installPackageName)) {
                    return pi.versionCode;
                }
            }
        }
        return Integer.MAX_VALUE;
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package; it is caught and logged,
     * and the method returns false.
     */
    public static boolean isPackageInstalled(String packageName, Context ctx) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = ctx.getPackageManager()
                    .getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Inflates ml_share_complete into a dialog with two buttons. The message is picked from
     * Network.hasNetwork when the dialog opens: the disconnected text without a network, the
     * success text otherwise.
     */
    public static void showDialogOnShareComplete(final Activity act, String appName, String packageName) {
        View view = LayoutInflater.from(act).inflate(R.layout.ml_share_complete, null);
        TextView textTv = (TextView) view.findViewById(R.id.text_tv);

        String textTips;
        if (!Network.hasNetwork(act)) {
            textTips = act.getString(R.string.network_disconnected);
        } else {
            textTips = act.getString(R.string.share_send_success);
        }

        textTv.setText(textTips);
        final TextView button1 = (TextView) view.findViewById(R.id.button_1);
        String button1Text = act.getString(R.string.share_done_back);
        // The first button names the source app only when both appName and packageName are
        // non-empty. Otherwise it keeps the generic back text.
        if (!TextUtils.isEmpty(appName) && !TextUtils.isEmpty(packageName)) {
            button1Text = act.getString(R.string.back_to_share_app, appName);
        }
        button1.setText(button1Text);

        final TextView button2 = (TextView) view.findViewById(R.id.button_2);
        button2.setText(act.getString(R.string.share_stay_in_miliao));

        // The dialog is created before the listeners so both click handlers can dismiss it through
        // this captured final reference.
        final MyAlertDialog dialog = new MyAlertDialog.Builder(act).setView(view).create();
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiliaoStatistic.recordAction(11193);
                if (dialog != null) {
                    dialog.dismiss();
                }
                // In XMMainTabActivity the first button only moves the task back and broadcasts.
                // Elsewhere it sets the go-back result, finishes, broadcasts 200 with -1, then
                // moves the task back.
                if (act != null && !act.isFinishing()) {
                    if (act instanceof XMMainTabActivity) {
                        // 如果是从主Tab里启动过来，就用moveTaskToBack
                        act.moveTaskToBack(true);
                        ShareTask.sendShareResultBroadcast(null, 200, -1, null);
                    } else {
                        // The intent built below is attached to the result, so the caller
                        // gets RESULT_OK with the go-back mode extra.
                        Intent intent = new Intent();
                        intent.putExtra(ShareIntentProcessor.EXTRA_MODE_AFTER_SHARE, ShareIntentProcessor.MODE_AFTER_SHARE_GO_CALLER);
                        // setResult has to come before finish, because a result set after the
                        // activity finishes is not delivered to the caller.
                        act.setResult(Activity.RESULT_OK, intent);
                        act.finish();
                        ShareTask.sendShareResultBroadcast(null, 200, -1, null);
                        if (act != null) {
                            act.moveTaskToBack(true);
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
                    // This button never broadcasts. Outside the main tab activity it finishes with
                    // the stay mode; inside it, it only dismisses the dialog.
                    if (act != null && !act.isFinishing()) {
                        if (!(act instanceof XMMainTabActivity)) { // 如果是miliao之内分享，就不finish
                            Intent intent = new Intent();
                            intent.putExtra(ShareIntentProcessor.EXTRA_MODE_AFTER_SHARE, ShareIntentProcessor.MODE_AFTER_SHARE_STAY_MITALK);
                            act.setResult(Activity.RESULT_OK, intent);
                            act.finish();
                        }
                    }
                }
            }
        });

        dialog.show();
    }

    /**
     * Sends the bundle as a broadcast limited to this app's own package by setPackage. It uses the
     * same action and share_bundle extra name that onShareIntent and processReceiveShareIntent
     * read.
     */
    public static void sendShareReq(Bundle b) {
        Intent intent = new Intent();
        intent.putExtra("share_bundle", b);
        intent.setAction("com.xiaomi.channel.share");
        intent.setPackage(GlobalData.app().getPackageName());
        GlobalData.app().sendBroadcast(intent);
    }

}
