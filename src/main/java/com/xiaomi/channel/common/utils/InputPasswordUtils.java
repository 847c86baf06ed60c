package com.xiaomi.channel.common.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.xiaomi.channel.common.LayoutIds;
import com.xiaomi.channel.common.ResIds;
import com.xiaomi.channel.common.StringIds;
import com.xiaomi.channel.common.dialog.AlertDialogBuilder;

public class InputPasswordUtils {

    public interface SetPasswordResult {
        void onResult(boolean isSuccess);
    }

    /**
     * The dialog is shown first, then the keyboard is raised for the password field. The result
     * callback is handed only to the OK listener, so cancel never calls it.
     */
    public static void showPasswordDialog(Activity activity, String tittle, String promt, SetPasswordResult result) {

        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(activity);

        View dialogView = LayoutInflater.from(activity).inflate(LayoutIds.input_password_dialog, null);

        dialogBuilder.setView(dialogView);
        dialogBuilder.setTitle(tittle);
        ((TextView) dialogView.findViewById(ResIds.password_prompt)).setText(promt);

        EditText etPassword = ((EditText) dialogView.findViewById(ResIds.password_input));

        dialogBuilder.setPositiveButton(StringIds.ok, new PasswordConfirmListener(etPassword, activity, result));
        // A null listener just dismisses the dialog.
        dialogBuilder.setNegativeButton(StringIds.cancel, null);
        dialogBuilder.show();
        
        KeyBoardUtils.showKeyBoard(activity, etPassword);
    }
}
