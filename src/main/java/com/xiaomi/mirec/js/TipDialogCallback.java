/*
 * Reports the tip dialog's result to a page function named by the caller, through the owner's
 * evaluateJs: onConfirm calls callback(true) and onClose calls callback(false).
 */
package com.xiaomi.mirec.js;

import com.xiaomi.mirec.view.dialog.CommonTipDialog;

class TipDialogCallback implements CommonTipDialog.Callback {


    final MiuiJsApiImpl owner;
    final String callback;

    TipDialogCallback(MiuiJsApiImpl owner, String callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onClose() {
        owner.evaluateJs("javascript:" + callback + "(false)", null);
    }

    @Override
    public void onConfirm() {
        owner.evaluateJs("javascript:" + callback + "(true)", null);
    }

}
