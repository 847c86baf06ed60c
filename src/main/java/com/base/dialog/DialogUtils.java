package com.base.dialog;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 常用的提示与确认对话框. 资源 id 为 0 表示不要这一项 (标题或按钮).
 */
public class DialogUtils {

    public static MyAlertDialog showDialog(Activity activity, int titleId, int messageId, int positiveId, int negativeId,
                                           DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
        return showMessageDialog(activity, titleId == 0 ? null : activity.getString(titleId),
                messageId == 0 ? null : activity.getString(messageId), positiveId, negativeId, positive, negative);
    }

    /**
     * Same as {@link #showDialog(Activity, int, int, int, int, DialogInterface.OnClickListener, DialogInterface.OnClickListener)},
     * and dismiss is told when the dialog goes away by any path.
     */
    public static MyAlertDialog showDialog(Activity activity, int titleId, int messageId, int positiveId, int negativeId,
                                           DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative,
                                           DialogInterface.OnDismissListener dismiss) {
        MyAlertDialog dialog = showDialog(activity, titleId, messageId, positiveId, negativeId, positive, negative);
        if (dialog != null) {
            dialog.setOnDismissListener(dismiss);
        }
        return dialog;
    }

    public static MyAlertDialog showConfirmDialog(Activity activity, int titleId, int messageId, int positiveId, int negativeId,
                                                  DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
        return showDialog(activity, titleId, messageId, positiveId, negativeId, positive, negative);
    }

    public static MyAlertDialog showMessageDialog(Activity activity, CharSequence title, CharSequence message, int positiveId, int negativeId,
                                                  DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activity);
        if (title != null && title.length() > 0) {
            builder.setTitle2(title);
        }
        builder.setMessage(message);
        if (positiveId != 0) {
            builder.setPositiveButtonRes(positiveId, positive);
        }
        if (negativeId != 0) {
            builder.setNegativeButtonRes(negativeId, negative);
        }
        MyAlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
