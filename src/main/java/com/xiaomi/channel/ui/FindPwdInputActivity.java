/*
 * Lets a user recover a password by entering either a numeric account ID or an email address,
 * chosen by the approach extra read in onCreate. For an ID, GetVerifiedPhonesAndEmailsTask fetches
 * the account's bindings in the background and opens MiidBindInfoActivity for a result, and an OK
 * result from it finishes this screen too. For an email, the static FindPwdTask sends the request,
 * maps the JSON reply to one of four outcomes and shows a matching dialog, closing the calling
 * activity only on success. A second button opens a dialog that takes an ID and launches a web
 * page built from XMConstants.PASSPORT_RETRIEVE_APPLY.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.account.BindInfo;
import com.xiaomi.channel.common.account.MLAccountHelper;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.utils.ToastUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPwdInputActivity extends BaseActivity {
    private EditText mInputField;
    private TextView mConfirmBtn;
    private TextView mRetrieveTv;
    private MLAccountHelper mHelper;

    /**
     * Request code for this activity, taken once from CommonApplication.getRequestCode() when the
     * class is initialized.
     */
    public static final int Token = CommonApplication.getRequestCode();

    /**
     * Intent extra key holding one of the APPROACH_ values; onCreate falls back to APPROACH_MIID
     * when the extra is absent.
     */
    public static final String KEY_FIND_PWD_APPROACH = "find_pwd_approach";

    /**
     * onCreate only tells APPROACH_MIID apart from the rest and treats every other value as email
     * input, while FindPwdTask accepts only APPROACH_PHONE and APPROACH_EMAIL.
     */
    public static final int APPROACH_MIID = 0;
    public static final int APPROACH_PHONE_EMAIL = 1;
    public static final int APPROACH_PHONE = 2;
    public static final int APPROACH_EMAIL = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_password_input);
        mInputField = (EditText) findViewById(R.id.input_field);

        // Declared final so the click listener below can read it; the same value picks the hint
        // and keyboard here and the validation branch on confirm.
        final int approach = getIntent().getIntExtra(KEY_FIND_PWD_APPROACH, APPROACH_MIID);
        if (approach == APPROACH_MIID) {
            mInputField.setHint(R.string.pls_input_your_reset_miid);
            mInputField.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            mInputField.setHint(R.string.pls_input_your_email);
            mInputField.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        mHelper = new MLAccountHelper(this);
        mConfirmBtn = (TextView) findViewById(R.id.confirm);
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = FindPwdInputActivity.this;
                // Checks run in order: network, empty text, then format. Each failure shows a
                // toast, and every failure past the network check also refocuses the field so the
                // user can correct it.
                if (!Network.hasNetwork(context)) {
                    Toast.makeText(FindPwdInputActivity.this, R.string.reconnection_notification, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    String input = mInputField.getText().toString();
                    if (TextUtils.isEmpty(input)) {
                        if (approach == APPROACH_MIID) {
                            ToastUtils.showToast(mContext, R.string.pls_input_valid_miid);
                        } else {
                            ToastUtils.showToast(mContext, R.string.pls_input_valid_email);
                        }
                        mInputField.requestFocus();
                    } else {
                        if (approach == APPROACH_MIID) {
                            // isDigitsOnly is the whole ID check, so any non-empty digit string,
                            // whatever its length, is sent to the server.
                            if (TextUtils.isDigitsOnly(input)) {
                                new GetVerifiedPhonesAndEmailsTask(FindPwdInputActivity.this, input)
                                        .execute();
                            } else {
                                ToastUtils.showToast(mContext, R.string.pls_input_valid_miid);
                                mInputField.requestFocus();
                            }
                        } else {
                            if (CommonUtils.isValidEmailAddress(input)) {
                                // Every non-ID approach sends APPROACH_EMAIL here, because the
                                // text was just validated as an email address.
                                new FindPwdTask(FindPwdInputActivity.this, input, APPROACH_EMAIL).execute();
                            } else {
                                ToastUtils.showToast(mContext, R.string.pls_input_valid_email);
                                mInputField.requestFocus();
                            }
                        }
                    }
                }
            }
        });

        mRetrieveTv = (TextView) findViewById(R.id.retrieve_apply_tv);
        mRetrieveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Auto-dismiss is switched off on the builder, and each button handler switches it
                // on only on the paths that should close the dialog, so an empty ID keeps the
                // dialog up and shows the hint as a toast.
                final MLAlertDialog.Builder builder = new MLAlertDialog.Builder(FindPwdInputActivity.this);
                builder.setTitle(R.string.retrieve_apply_dialog_title);
                builder.setInputView().getInputView().setHint(R.string.retrieve_apply_dialog_hint);
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        final MLAlertDialog mDialog = (MLAlertDialog) dialog;
                        String miid = mDialog.getInputView().getText().toString();
                        if (!TextUtils.isEmpty(miid)) {
                            mDialog.setAudoDismiss(true);
                            // The entered ID is substituted into the PASSPORT_RETRIEVE_APPLY
                            // format string as typed, and the resulting URL is opened through a
                            // VIEW intent.
                            String url = String.format(XMConstants.PASSPORT_RETRIEVE_APPLY, miid);
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(url);
                            intent.setData(content_url);
                            startActivity(intent);
                        } else {
                            ToastUtils.showToast(mContext, R.string.retrieve_apply_dialog_hint);
                        }
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ((MLAlertDialog) dialog).setAudoDismiss(true);
                    }
                });
                builder.setAudoDismiss(false).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When MiidBindInfoActivity, started by GetVerifiedPhonesAndEmailsTask, returns RESULT_OK,
        // this screen finishes as well; any other result leaves it open.
        if (requestCode == MiidBindInfoActivity.Token && resultCode == Activity.RESULT_OK) {
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Static so FindPwdInputFromPhoneActivity can run it too. The context must be an Activity,
     * because the success dialog casts it to finish it, and mType must be APPROACH_PHONE or
     * APPROACH_EMAIL, since every helper below throws IllegalArgumentException for other values.
     */
    static class FindPwdTask extends AsyncTask<Void, Void, Integer> {
        /**
         * Outcome codes returned by doInBackground; only their distinctness matters, as
         * onPostExecute compares the result against each one.
         */
        private static final int REQUEST_SUCCEED = 0;
        private static final int REQUEST_UNBINDED = 2;
        private static final int REQUEST_FAILED = 1;
        private static final int REQUEST_NOT_SECRET = 3;

        private final Context mContext;
        private final String mTarget;
        private final int mType;
        private MLAccountHelper mHelper;
        private MLProgressDialog mProgress;

        public FindPwdTask(Context context, String target, int type) {
            mContext = context;
            mTarget = target;
            mType = type;
            mHelper = new MLAccountHelper(mContext);
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog is cancelable, and cancelling it calls cancel(true); a cancelled
            // AsyncTask skips onPostExecute, so no outcome dialog appears.
            mProgress = MLProgressDialog.show(mContext, null, mContext.getString(R.string.requesting));
            mProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    cancel(true);
                }
            });
            mProgress.setCancelable(true);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            try {
                // The type code is "PH" or "EM" from getType(), and the reply is JSON whose "S"
                // field decides the outcome.
                String result = mHelper.getPassword(mTarget, getType(), null);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject object = new JSONObject(result);
                    String res = object.getString("S");
                    // "OK" in any case succeeds; "Err" with reason "25002" gives
                    // REQUEST_NOT_SECRET and any other reason gives REQUEST_UNBINDED; any other
                    // status fails. For example, {"S":"err","R":"25002"} yields
                    // REQUEST_NOT_SECRET.
                    if (res.equalsIgnoreCase("OK")) {
                        return REQUEST_SUCCEED;
                    } else if (res.equalsIgnoreCase("Err")) {
                        String reason = object.getString("R");
                        if ("25002".equalsIgnoreCase(reason)) {
                            return REQUEST_NOT_SECRET;
                        } else {
                            return REQUEST_UNBINDED;
                        }
                    } else {
                        return REQUEST_FAILED;
                    }
                }
            } catch (IOException e) {
                // A network error, malformed JSON or a missing "S" or "R" key all become
                // REQUEST_FAILED, as does an empty reply.
                return REQUEST_FAILED;
            } catch (JSONException e) {
                return REQUEST_FAILED;
            }

            return REQUEST_FAILED;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (mProgress != null) {
                mProgress.dismiss();
            }

            if (REQUEST_SUCCEED == result) {
                // Only the success dialog's OK button finishes the calling activity; the other
                // outcomes leave the user on the input screen to try again.
                new MLAlertDialog.Builder(mContext).setMessage(getMessageId()).setPositiveButton(R.string.ok_button,
                        new DialogInterface.OnClickListener() {
                            
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((Activity) mContext).finish();
                                
                            }
                        }).show();
            } else if (REQUEST_UNBINDED == result) {
                new MLAlertDialog.Builder(mContext).setMessage(getUnbindedMessageId()).setPositiveButton(
                        R.string.ok_button, null).show();
            } else if (REQUEST_NOT_SECRET == result) {
                new MLAlertDialog.Builder(mContext).setMessage(getNotForSecretMessageId()).setPositiveButton(
                        R.string.ok_button, null).show();
            } else {
                new MLAlertDialog.Builder(mContext).setMessage(R.string.request_failed).setPositiveButton(
                        R.string.ok_button, null).show();
            }
        }

        /**
         * This helper and the next two pick phone or email wording by mType for the unbound,
         * not-for-secret and success messages.
         */
        private int getNotForSecretMessageId() {
            switch (mType) {
            case APPROACH_PHONE:
                return R.string.phone_not_for_secret;
            case APPROACH_EMAIL:
                return R.string.email_not_for_secret;
            default:
                throw new IllegalArgumentException();
            }
        }

        private int getUnbindedMessageId() {
            switch (mType) {
            case APPROACH_PHONE:
                return R.string.phone_unbinded;
            case APPROACH_EMAIL:
                return R.string.email_unbinded;
            default:
                throw new IllegalArgumentException();
            }
        }

        private int getMessageId() {
            switch (mType) {
            case APPROACH_PHONE:
                return R.string.send_pwd_by_sms;
            case APPROACH_EMAIL:
                return R.string.send_pwd_by_email;
            default:
                throw new IllegalArgumentException();
            }
        }

        /**
         * Maps mType to the type code passed to getPassword: APPROACH_PHONE gives "PH" and
         * APPROACH_EMAIL gives "EM".
         */
        private String getType() {
            switch (mType) {
            case APPROACH_PHONE:
                return "PH";
            case APPROACH_EMAIL:
                return "EM";
            default:
                throw new IllegalArgumentException();
            }
        }
    }

    /**
     * An inner class, not a static one, because it uses the activity's mHelper and calls its
     * startActivityForResult. It requests the account's bindings with type "UID" and hands them to
     * MiidBindInfoActivity.
     */
    class GetVerifiedPhonesAndEmailsTask extends AsyncTask<Void, Void, BindInfo> {
        private final Context mContext;
        private final String mTarget;
        private MLProgressDialog mProgress;

        public GetVerifiedPhonesAndEmailsTask(Context context, String target) {
            mContext = context;
            mTarget = target;

        }

        @Override
        protected void onPreExecute() {
            mProgress = MLProgressDialog.show(mContext, null, mContext.getString(R.string.requesting));
            mProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected BindInfo doInBackground(Void... params) {
            // Returns null for an empty reply, an IOException (logged) or a JSONException
            // (dropped), and onPostExecute shows a single failure toast for all three.
            try {
                BindInfo info = new BindInfo(mTarget);
                String result = mHelper.getPassword(mTarget, "UID", null);
                if (!TextUtils.isEmpty(result)) {
                    info.parseFromJSON(result);
                    return info;
                }
            } catch (IOException e) {
                MyLog.e(e);
            } catch (JSONException e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(BindInfo result) {
            if (mProgress != null) {
                mProgress.dismiss();
            }

            if (result == null) {
                Toast.makeText(mContext, R.string.get_bind_info_failed, Toast.LENGTH_SHORT).show();
            } else if (result.getCount() == 0) {
                Toast.makeText(mContext, R.string.miid_unbinded, Toast.LENGTH_SHORT).show();
            } else {
                Intent i = new Intent(mContext, MiidBindInfoActivity.class);
                i.putExtra("bind_info", result);
                // Uses MiidBindInfoActivity.Token so onActivityResult can recognize the reply and
                // finish this screen on RESULT_OK.
                startActivityForResult(i, MiidBindInfoActivity.Token);
            }
        }
    }
}
