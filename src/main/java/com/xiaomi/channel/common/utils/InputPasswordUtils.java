/*
 * Shows a password dialog built from a fixed layout, with a title and prompt given by the caller,
 * and reports asynchronously whether the entered password was accepted. The OK button hands the
 * typed text to PasswordConfirmListener, which starts a background verification and passes its
 * boolean outcome to the caller's SetPasswordResult. The soft keyboard is requested only after the
 * dialog has been shown.
 */
package com.xiaomi.channel.common.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.R;

import com.xiaomi.channel.common.LayoutIds;
import com.xiaomi.channel.common.ResIds;
import com.xiaomi.channel.common.StringIds;
import com.xiaomi.channel.common.dialog.AlertDialogBuilder;
import com.xiaomi.channel.utils.MLCommonUtils;

public class InputPasswordUtils {

    /**
     * Called only when a verification task finishes; cancelling the dialog or confirming an empty
     * entry never calls it.
     */
    public interface SetPasswordResult {
        void onResult(boolean isSuccess);
    }

    public static void showPasswordDialog(Activity activity, String tittle, String promt, SetPasswordResult result) {

        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(activity);

        View dialogView = LayoutInflater.from(activity).inflate(LayoutIds.input_password_dialog, null);

        dialogBuilder.setView(dialogView);
        dialogBuilder.setTitle(tittle);
        ((TextView) dialogView.findViewById(ResIds.password_prompt)).setText(promt);

        EditText etPassword = ((EditText) dialogView.findViewById(ResIds.password_input));

        dialogBuilder.setPositiveButton(StringIds.ok, new PasswordConfirmListener(etPassword, activity, result));
        // Cancel has no listener attached, so it never reaches the caller's callback.
        dialogBuilder.setNegativeButton(StringIds.cancel, null);
        dialogBuilder.show();
        
        KeyBoardUtils.showKeyBoard(activity, etPassword);
    }

    /**
     * OK listener of the password dialog, written from showPasswordDialog: as the app's verify
     * password dialog (MLCommonUtils.showVerifyPasswordDialog) does, an empty entry only shows a
     * toast; otherwise the MD5 of the entry is checked against the current account by
     * MLCommonUtils.VerifyPasswordTask, whose outcome is handed to the result callback.
     */
    static class PasswordConfirmListener implements DialogInterface.OnClickListener {
        /**
         * The listener holds this field and reads it only when OK is pressed, so it takes the text
         * as it stands at that moment.
         */
        private final EditText etPassword;
        private final Activity activity;
        private final SetPasswordResult result;

        PasswordConfirmListener(EditText etPassword, Activity activity, SetPasswordResult result) {
            this.etPassword = etPassword;
            this.activity = activity;
            this.result = result;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            String pwd = etPassword.getText().toString();
            if (TextUtils.isEmpty(pwd)) {
                Toast.makeText(activity, R.string.namecard_cannot_be_empty, Toast.LENGTH_SHORT).show();
            } else {
                String pwdMd5 = XMStringUtils.getMd5Digest(pwd);
                AsyncTaskUtils.exe(1, new MLCommonUtils.VerifyPasswordTask(activity, null, pwdMd5,
                        new MLCommonUtils.SetPasswordResult() {
                            @Override
                            public void onSetPwdResult(boolean isSetSuccess) {
                                // The caller may pass a null result; the verification still runs,
                                // but its outcome is dropped.
                                if (result != null) {
                                    result.onResult(isSetSuccess);
                                }
                            }
                        }));
            }
        }
    }
}
