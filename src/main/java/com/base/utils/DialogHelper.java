/*
 * Builds and shows an auto-dismissing bottom MyAlertDialog from resource ids, adding each part
 * only when its id is given.
 */
package com.base.utils;

import android.content.Context;
import android.content.DialogInterface;

import com.base.dialog.MyAlertDialog;

/**
 * @desc Dialog帮助类
 */
public class DialogHelper {

    /**
     * 显示Dialog
     */
    public static void showDialog(Context context, int animto_rs, int title_res, int positive_res, int negative_res, DialogClickListener btnlistener, DialogClickListener negativeClickListener) {
        // A null context shows nothing and returns silently.
        if (context != null) {
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
            // An id of 0 or less leaves that part out; for example, negative_res 0 gives a dialog
            // with only the positive button.
            if (animto_rs > 0) builder.setMessageRes(animto_rs);
            if (title_res > 0) builder.setTitleRes(title_res);
            if (positive_res > 0)
                builder.setPositiveButtonRes(positive_res, new DialogClickForwarder(btnlistener));
            if (negative_res > 0)
                builder.setNegativeButtonRes(negative_res, new DialogClickWrapper(negativeClickListener));
            builder.setAutoDismiss(true).showBottom();
        }
    }

    /**
     * Dialog点击监听器
     */
    public interface DialogClickListener {
        /**
         * 点击事件处理
         */
        void process(DialogInterface dialog, int which);
    }
}
