/*
 * Manages one phone or e-mail external id of the user. It shows whether the id is bound and lets
 * the user add a new address, resend the bind SMS or mail, delete the stored id, or open the
 * account bind page in a web view. onCreate reads the type, the stored id, the bound and secret
 * flags and the BuddyEntry from the intent, then picks texts and wires buttons for four cases: no
 * stored id, secret and bound, bound only, and stored but not bound. Most texts branch on whether
 * the type is "PH", and anything else is worded as e-mail. The listeners lead into bindAddress
 * with a numeric request type, or into openBindPage; bindAddress validates and runs BindTask,
 * whose reply decides the result intent and the message shown.
 */
package com.xiaomi.channel.common.controls;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLUserBindHelper;
import com.xiaomi.channel.common.DimenIds;
import com.xiaomi.channel.common.DrawableIds;
import com.xiaomi.channel.common.LayoutIds;
import com.xiaomi.channel.common.ResIds;
import com.xiaomi.channel.common.StringIds;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.account.ui.WebViewActivity;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.common.dialog.AlertDialogBuilder;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.PhoneNumUtils;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BindAccessActivity extends Activity {
    /**
     * Intent keys for both directions. onCreate reads the same strings as literals, and BindTask
     * writes EXTRA_RET, EXTRA_ID and EXTRA_TYPE into the result.
     */
    public static final String EXTRA_ID = "ext_id";
    public static final String EXTRA_TYPE = "ext_type";
    public static final String EXTRA_BINDED = "ext_binded";
    public static final String EXTRA_LAST_BINDED = "ext_last_binded";
    public static final String EXTRA_ENTRY = "ext_entry";
    public static final String EXTRA_SECRET_ACCOUNT = "ext_secret_aacout";
    public static final String EXTRA_RET = "ret";
    /**
     * Request types 0 and 1, the only ones bindAddress validates and checks for duplicates.
     */
    public static final int BIND_TYPE_PHONE = 0;
    public static final int BIND_TYPE_EMAIL = 1;
    
    /**
     * The further request types must stay 2 to 5 to match the cases BindTask switches on and the
     * types isPhone lists.
     */
    private static final int STATE_ZERO = 0;
    private static final int STATE_ONE = 1;
    private static final int STATE_TWO = 2;
    private static final int STATE_THREE = 3;
    private static final int STATE_FOUR = 4;
    private static final int STATE_FIVE = 5;
    /**
     * Editable only when no id is stored. Otherwise it displays the stored id and cannot take
     * focus.
     */
    EditText inputEdit;
    BuddyEntry buddyEntry;
    String externalId;
    String bindType;
    /**
     * Whether the stored id is bound. It chooses texts in onCreate and showUnbindDialog, and the
     * wording of the delete success message.
     */
    boolean binded;
    private boolean lastBinded;
    /**
     * Selects the secret-account texts and button layout, and is passed as the replace flag to
     * openBindPage.
     */
    boolean secretAccount;

    public BindAccessActivity() {
        super();
        inputEdit = null;
    }

    // type 0 is a phone number, type 1 an e-mail address; other types are bound without checks
    private void bindAddress(String str, int i) {
        // E-mail input must be non-blank after trimming and pass isValidEmail. Each failure marks
        // the field, focuses it and returns before any request.
        if (i == 1) {
            if (TextUtils.isEmpty(str.trim())) {
                inputEdit.setError(getString(StringIds.email_empty_error));
                inputEdit.requestFocus();
                return;
            }
            if (!CommonUtils.isValidEmail(str)) {
                inputEdit.setError(getString(StringIds.email_invalid_error));
                inputEdit.requestFocus();
                return;
            }
        } else if (i == 0) {
            // The phone is replaced by its normalized form, which is what gets checked and sent.
            // An empty normalization counts as invalid.
            str = PhoneNumUtils.normalizePhone(this, str);
            if (TextUtils.isEmpty(str)) {
                inputEdit.setError(getString(StringIds.phone_invalid_error));
                inputEdit.requestFocus();
                return;
            }
        }

        // Only new addresses are checked for duplicates, under key "PH" or "EM". With no settings
        // on the entry the check is skipped; delete and resend types bypass it and go straight to
        // the task with the stored id.
        if ((i == 1) || (i == 0)) {
            BuddyEntry.ExternalIdSettings buddyExtras = buddyEntry.getExternalIdSettings();
            if (buddyExtras != null && buddyExtras.containsExternalId(i == 0 ? "PH" : "EM", str)) {
                inputEdit.setError(getString(i == 0 ? StringIds.phone_already_bound_error : StringIds.email_already_bound_error));
                this.inputEdit.requestFocus();
                return;
            }
        }

        // The task gets the possibly normalized address, so a phone reaches the server in
        // normalized form.
        new BindTask(this, i, str).execute(new Void[0]);
    }

    /**
     * Opens the account bind page in WebViewActivity, with the user's token and id set as cookies.
     * When replace is true the request is a GET whose query carries the user id, type,
     * replace=true and the encoded address. Otherwise it is a POST to a separate page whose body
     * also carries the encoded token and a replace flag taken from shouldReplace.
     */
    private void openBindPage(boolean replace, String address) {
        String xiaomiJid = XiaoMiJID.getInstance().getUserId();
        String passToken = XiaoMiJID.getInstance().getPassToken();
        Intent intent = new Intent(this, WebViewActivity.class);
        if (replace) {
            intent.setData(Uri.parse(String.format("https://account.provider.example/pass/bindAddress?userId=%s&type=%s&replace=%s&address=%s",
                    new Object[] { XiaoMiJID.getInstance().getUserId(), bindType, String.valueOf(true), URLEncoder.encode(address) })));
            intent.putExtra("method", "GET");
        } else {
            intent.setData(Uri.parse("https://account.provider.example/pass/wap/bindAddress"));
            intent.putExtra("method", "POST");
            intent.putExtra("post_params",
                    String.format("userId=%s&type=%s&replace=%s&passToken=%s&address=%s",
                            new Object[] { xiaomiJid, bindType, String.valueOf(shouldReplace()), URLEncoder.encode(passToken), URLEncoder.encode(address) }));
        }
        // The cookie list alternates names and values: the name passToken, then its value, then
        // the name userId, then its value.
        ArrayList<String> cookies = new ArrayList<String>();
        cookies.add("passToken");
        cookies.add(passToken);
        cookies.add("userId");
        cookies.add(xiaomiJid);
        intent.putExtra("setting_cookie", cookies);
        intent.putExtra("domain", "https://account.provider.example");
        startActivity(intent);
    }

    /**
     * True as soon as any stored setting of this screen's type has flag 2 set; false when none has
     * it, including for an empty list.
     */
    private boolean shouldReplace() {
    	ArrayList<BuddyEntry.ExternalIdSetting> externalIdList = buddyEntry.getExternalIdSettings().get(bindType);
    	for (BuddyEntry.ExternalIdSetting externalid : externalIdList) {
    		if (BuddyEntry.ExternalIdSetting.testFlag(2, externalid.flags)) {
    			return true;
    		}
    	}
    	return false;
    }

    /**
     * The title is confirm_default unless the account is secret, in which case it names the secret
     * phone or, for any other type, the secret e-mail. OK opens the bind page through
     * UnbindClickListener, and cancel only closes the dialog.
     */
    final void showConfirmDialog() {
        AlertDialogBuilder dialog = new AlertDialogBuilder(this);
        int i = StringIds.confirm_default;
        if (secretAccount) {
            if (!bindType.equalsIgnoreCase("PH")) {
                i = StringIds.confirm_secret_email;
            } else {
                i = StringIds.confirm_secret_phone;
            }
        }
        dialog.setTitle(i);
        dialog.setNegativeButton(StringIds.cancel, null);
        dialog.setPositiveButton(StringIds.ok, new UnbindClickListener(this));
        dialog.show();
    }

    /**
     * The title is chosen from bound or not bound and from phone or other type, four texts in all.
     * OK sends the delete request through UnbindDialogListener.
     */
    final void showUnbindDialog() {
        AlertDialogBuilder dialog = new AlertDialogBuilder(this);
        int i = -1;
        if (binded) {
            if (bindType.equalsIgnoreCase("PH")) {
                i = StringIds.unbind_bound_phone;
            } else {
                i = StringIds.unbind_bound_email;
            }
        } else {
            if (bindType.equalsIgnoreCase("PH")) {
                i = StringIds.unbind_unbound_phone;
            } else {
                i = StringIds.unbind_unbound_email;
            }
        }
        dialog.setTitle(i);
        dialog.setPositiveButton(StringIds.ok, new UnbindDialogListener(this));
        dialog.setNegativeButton(StringIds.cancel, null);
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Extras are read by literal keys that are the same strings as the EXTRA_ constants.
        bindType = intent.getStringExtra("ext_type");
        externalId = intent.getStringExtra("ext_id");
        binded = intent.getBooleanExtra("ext_binded", false);
        lastBinded = intent.getBooleanExtra("ext_last_binded", false);
        secretAccount = intent.getBooleanExtra("ext_secret_aacout", false);
        buddyEntry = ((BuddyEntry) intent.getParcelableExtra("ext_entry"));
        setContentView(LayoutIds.bind_access_activity);
        TitleBarCommon titleBar = ((TitleBarCommon) findViewById(ResIds.bind_title_bar));
        inputEdit = ((EditText) findViewById(ResIds.bind_input));
        TextView statusText = ((TextView) findViewById(ResIds.bind_status));
        TextView unboundHintText = ((TextView) findViewById(ResIds.bind_unbound_hint));
        TextView primaryButton = ((TextView) findViewById(ResIds.bind_primary_button));
        TextView secondaryButton = ((TextView) findViewById(ResIds.bind_secondary_button));
        TextView secretHintText = ((TextView) findViewById(ResIds.bind_secret_hint));
        TextView descriptionText = ((TextView) findViewById(ResIds.bind_description));
        TextView typeLabelText = ((TextView) findViewById(ResIds.bind_type_label));
        View statusDivider = findViewById(ResIds.bind_status_divider);
        // With no stored id there is nothing to report, so the status line and its divider are
        // hidden.
        if (TextUtils.isEmpty(externalId)) {
            statusText.setVisibility(View.GONE);
            statusDivider.setVisibility(View.GONE);
        } else {
            statusText.setVisibility(View.VISIBLE);
        }
        // Bound shows the bound icon and no unbound hint. Not bound shows the unbound icon and the
        // hint, with extra bottom padding under the hint when an id is stored.
        if (binded) {
            unboundHintText.setVisibility(View.GONE);
            statusText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableIds.ic_bind_bound), null, null, null);
            if (bindType.equalsIgnoreCase("PH")) {
                statusText.setText(StringIds.status_phone_bound);
            } else {
                statusText.setText(StringIds.status_email_bound);
            }
        } else {
            statusText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableIds.ic_bind_unbound), null, null, null);
            unboundHintText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(externalId)) {
                unboundHintText.setPadding(0, 0, 0, getResources().getDimensionPixelOffset(DimenIds.bind_hint_bottom_padding));
            }
            if (bindType.equalsIgnoreCase("PH")) {
                statusText.setText(StringIds.status_phone_unbound);
            } else {
                statusText.setText(StringIds.status_email_unbound);
            }
        }
        // With no stored id the field is for typing a new address and the keyboard opens; with
        // one, the field only displays it and cannot be edited or focused.
        if (TextUtils.isEmpty(externalId)) {
            inputEdit.setEnabled(true);
            // The keyboard opens with the screen.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        } else {
            inputEdit.setText(externalId);
            inputEdit.setEnabled(false);
            inputEdit.setFocusable(false);
            inputEdit.setFocusableInTouchMode(false);
        }
        // The input hint is set only when the field is editable. The title names the type in both
        // cases.
        if (bindType.equalsIgnoreCase("PH")) {
            if (TextUtils.isEmpty(externalId)) {
                inputEdit.setHint(StringIds.phone_input_hint);
            }
            titleBar.setBuddyNameResource(StringIds.title_phone);
        } else {
            if (TextUtils.isEmpty(externalId)) {
                inputEdit.setHint(StringIds.email_input_hint);
            }
            titleBar.setBuddyNameResource(StringIds.title_email);
        }
        if (bindType.equalsIgnoreCase("PH")) {
            typeLabelText.setText(StringIds.type_label_phone);
        } else {
            typeLabelText.setText(StringIds.type_label_email);
        }
        // Buttons by case. No stored id: only the primary bind button, which validates the typed
        // input. Secret and bound: only the secondary button, which opens the confirm prompt.
        // Bound and not secret: the primary button opens the confirm prompt and the secondary one
        // the delete prompt. Otherwise, stored but not bound, whether secret or not: the primary
        // button resends and the secondary one offers delete.
        if (TextUtils.isEmpty(externalId)) {
            primaryButton.setVisibility(View.VISIBLE);
            secondaryButton.setVisibility(View.GONE);
            if (bindType.equalsIgnoreCase("PH")) {
                primaryButton.setText(StringIds.bind_phone_button);
                primaryButton.setOnClickListener(new PhoneBindClickListener(this));
            } else {
                primaryButton.setText(StringIds.bind_email_button);
                primaryButton.setOnClickListener(new EmailBindClickListener(this));
            }
        } else if ((secretAccount) && (binded)) {
            primaryButton.setVisibility(View.GONE);
            secondaryButton.setVisibility(View.VISIBLE);
            secondaryButton.setText(StringIds.secret_unbind_button);
            secondaryButton.setOnClickListener(new SecretUnbindClickListener(this));
        } else if ((!secretAccount) && (binded)) {
            primaryButton.setVisibility(View.VISIBLE);
            secondaryButton.setVisibility(View.VISIBLE);
            secondaryButton.setText(StringIds.bound_secondary_button);
            secondaryButton.setOnClickListener(new ReplaceClickListener(this));
            primaryButton.setOnClickListener(new ReplaceSecondaryClickListener(this));
            if (bindType.equalsIgnoreCase("PH")) {
                primaryButton.setText(StringIds.bound_phone_primary);
            } else {
                primaryButton.setText(StringIds.bound_email_primary);
            }
        } else {
            primaryButton.setVisibility(View.VISIBLE);
            secondaryButton.setVisibility(View.VISIBLE);
            if (bindType.equalsIgnoreCase("PH")) {
                primaryButton.setText(StringIds.add_phone_primary);
                primaryButton.setOnClickListener(new PhoneAddClickListener(this));
                secondaryButton.setText(StringIds.add_phone_secondary);
            } else {
                primaryButton.setText(StringIds.add_email_primary);
                primaryButton.setOnClickListener(new EmailAddClickListener(this));
                secondaryButton.setText(StringIds.add_email_secondary);
            }
            secondaryButton.setOnClickListener(new SecondaryClickListener(this));
        }
        // Non-secret screens hide the secret hint. Secret screens leave it as laid out and choose
        // their description by whether the type is "EM", so here an unknown type gets the phone
        // text.
        if (!secretAccount) {
            secretHintText.setVisibility(View.GONE);
            if (bindType.equalsIgnoreCase("PH")) {
                descriptionText.setText(StringIds.phone_description);
            } else {
                descriptionText.setText(StringIds.email_description);
            }
        } else {
            if (bindType.equalsIgnoreCase("EM")) {
                descriptionText.setText(StringIds.secret_email_description);
            } else {
                descriptionText.setText(StringIds.secret_phone_description);
            }
        }
    }

    /** Binds the phone number typed in the input field. */
    static class PhoneBindClickListener implements View.OnClickListener {
        private final BindAccessActivity activity;

        PhoneBindClickListener(BindAccessActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The raw field text goes in, and bindAddress normalizes a phone and checks it before
            // any request is made.
            activity.bindAddress(activity.inputEdit.getText().toString(), BIND_TYPE_PHONE);
        }
    }

    /** Binds the e-mail address typed in the input field. */
    static class EmailBindClickListener implements View.OnClickListener {
        private final BindAccessActivity activity;

        EmailBindClickListener(BindAccessActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.bindAddress(activity.inputEdit.getText().toString(), BIND_TYPE_EMAIL);
        }
    }

    /** Secret account, bound: asks to change the secret account (B twin: showConfirmChangeSecretAccout). */
    static class SecretUnbindClickListener implements View.OnClickListener {
        private final BindAccessActivity activity;

        SecretUnbindClickListener(BindAccessActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.showConfirmDialog();
        }
    }

    /** Bound, not secret: the primary button asks to make it the secret account (B twin: showConfirmChangeSecretAccout). */
    static class ReplaceSecondaryClickListener implements View.OnClickListener {
        private final BindAccessActivity activity;

        ReplaceSecondaryClickListener(BindAccessActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.showConfirmDialog();
        }
    }

    /** Bound, not secret: the secondary button asks to remove the binding (B twin: showConfirmDeleteDialog). */
    static class ReplaceClickListener implements View.OnClickListener {
        private final BindAccessActivity activity;

        ReplaceClickListener(BindAccessActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.showUnbindDialog();
        }
    }

    /** Stored but not bound: the secondary button asks to remove it (B twin: showConfirmDeleteDialog). */
    static class SecondaryClickListener implements View.OnClickListener {
        private final BindAccessActivity activity;

        SecondaryClickListener(BindAccessActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.showUnbindDialog();
        }
    }

    /**
     * OK on the secret-account prompt opens the account's bind page for the stored id (the B twin
     * opens its account security page here, changeAccount(mIsSecretAccount, mId)).
     */
    static class UnbindClickListener implements android.content.DialogInterface.OnClickListener {
        private final BindAccessActivity activity;

        UnbindClickListener(BindAccessActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            // replace follows secretAccount: a secret account gets the GET page with replace=true
            // for the stored id, and the others get the POST page.
            activity.openBindPage(activity.secretAccount, activity.externalId);
        }
    }

    /**
     * OK on the remove prompt deletes the stored id, type 2 for a phone and 3 for an e-mail (the
     * B twin's showConfirmDeleteDialog sends TYPE_DELETE_PHONE / TYPE_DELETE_EMAIL, 2 and 3).
     */
    static class UnbindDialogListener implements android.content.DialogInterface.OnClickListener {
        private final BindAccessActivity activity;

        UnbindDialogListener(BindAccessActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            // The stored id, not the field text, is deleted. bindAddress skips validation and the
            // duplicate check for these types.
            activity.bindAddress(activity.externalId,
                    activity.bindType.equalsIgnoreCase("PH") ? STATE_TWO : STATE_THREE);
        }
    }

    /**
     * Stored but not bound phone: the primary button sends the bind SMS again, type 4 (the B twin
     * sends TYPE_RESEND_PHONE, 4, for the stored id).
     */
    static class PhoneAddClickListener implements View.OnClickListener {
        private final BindAccessActivity activity;

        PhoneAddClickListener(BindAccessActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The stored id goes out unchecked, since bindAddress validates only types 0 and 1.
            activity.bindAddress(activity.externalId, STATE_FOUR);
        }
    }

    /**
     * Stored but not bound e-mail: the primary button sends the bind mail again, type 5 (the B twin
     * sends TYPE_RESEND_EMAIL, 5, for the stored id).
     */
    static class EmailAddClickListener implements View.OnClickListener {
        private final BindAccessActivity activity;

        EmailAddClickListener(BindAccessActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.bindAddress(activity.externalId, STATE_FIVE);
        }
    }

    /**
     * Sends one bind request for the address: type 0/1 adds a phone/e-mail, 2/3 deletes it, 4/5
     * sends the bind SMS/mail again (as the B twin setting/activity/BindAccessActivity's
     * updateToServer does). A reply counts as success when it is JSON with "S" equal to "ok"; the
     * result intent carries "ret" 1 after an add and 0 after a delete, with the id and the type,
     * which NameCardActivity reads.
     */
    static class BindTask extends AsyncTask<Void, Void, Boolean> {
        private final BindAccessActivity activity;
        private final int type;
        private final String address;
        private ProgressDialog dialog;
        /**
         * Message shown when the task ends. It starts as the unknown error, doInBackground
         * replaces it on failure, and onPostExecute replaces it on success for every type from 0
         * to 5.
         */
        private int messageResId = R.string.err_code_unknown_msg;

        BindTask(BindAccessActivity activity, int type, String address) {
            this.activity = activity;
            this.type = type;
            this.address = address;
        }

        /**
         * Types 0, 2 and 4 concern a phone. Used only to choose the wording of the 25001 error.
         */
        private boolean isPhone() {
            return type == BIND_TYPE_PHONE || type == STATE_TWO || type == STATE_FOUR;
        }

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(activity, null, activity.getString(R.string.updating_to_server));
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String result = null;
            // A phone add and an SMS resend both call bindPhoneNum, and an e-mail add and a mail
            // resend both call bindEmail. Deletes pass the screen's own type. Any other type
            // leaves result null, which is reported as a network error.
            switch (type) {
                case BIND_TYPE_PHONE:
                case STATE_FOUR:
                    result = MLUserBindHelper.bindPhoneNum(address, activity, false);
                    break;
                case BIND_TYPE_EMAIL:
                case STATE_FIVE:
                    result = MLUserBindHelper.bindEmail(address, activity);
                    break;
                case STATE_TWO:
                case STATE_THREE:
                    result = MLUserBindHelper.deleteExternalID(address, activity.bindType, activity);
                    break;
                default:
                    break;
            }
            // A null or empty reply is treated as a network failure rather than as a server
            // refusal.
            if (TextUtils.isEmpty(result)) {
                messageResId = R.string.err_code_network_msg;
                return false;
            }
            try {
                JSONObject jb = new JSONObject(result);
                // Success needs "S" equal to "ok" in any letter case. A missing key reads as an
                // empty string and fails.
                if ("ok".equalsIgnoreCase(jb.optString("S"))) {
                    return true;
                }
                // A failed reply with "R" equal to 25001 gets the phone or e-mail message. Any
                // other code, or no "R" at all, which reads as -1, gets the unknown error.
                if (jb.optInt("R", -1) == 25001) {
                    messageResId = isPhone() ? R.string.err_code_25001_msg_phone : R.string.err_code_25001_msg_email;
                } else {
                    messageResId = R.string.err_code_unknown_msg;
                }
            } catch (JSONException e) {
                MyLog.e("cannot parse JSON", e);
                messageResId = R.string.err_code_unknown_msg;
            }
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean result) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Only adds and deletes set a result. A resend shows its message but leaves the
            // caller's result untouched.
            if (result) {
                Intent intent = new Intent();
                switch (type) {
                    case BIND_TYPE_PHONE:
                    case BIND_TYPE_EMAIL:
                        intent.putExtra(EXTRA_RET, 1);
                        intent.putExtra(EXTRA_ID, address);
                        // The result type is mapped from the request type, so an add always
                        // reports "PH" or "EM".
                        intent.putExtra(EXTRA_TYPE, type == BIND_TYPE_PHONE ? "PH" : "EM");
                        activity.setResult(Activity.RESULT_OK, intent);
                        messageResId = type == BIND_TYPE_PHONE ? R.string.add_phone_succeeded : R.string.add_email_succeeded;
                        break;
                    case STATE_TWO:
                    case STATE_THREE:
                        intent.putExtra(EXTRA_RET, 0);
                        intent.putExtra(EXTRA_ID, address);
                        // Deletes report the screen's own type string as it came in.
                        intent.putExtra(EXTRA_TYPE, activity.bindType);
                        activity.setResult(Activity.RESULT_OK, intent);
                        if (type == STATE_THREE) {
                            // The wording depends on whether the deleted id was bound.
                            messageResId = activity.binded ? R.string.delete_email_succeeded : R.string.delete_unbinded_email_succeeded;
                        } else {
                            messageResId = activity.binded ? R.string.delete_phone_succeeded : R.string.delete_unbinded_phone_succeeded;
                        }
                        break;
                    case STATE_FOUR:
                        messageResId = R.string.resend_sms_succeeded;
                        break;
                    case STATE_FIVE:
                        messageResId = R.string.resend_email_succeeded;
                        break;
                    default:
                        break;
                }
            }
            // A screen that is already finishing gets no dialog; any result set above still
            // reaches the caller.
            if (activity.isFinishing()) {
                return;
            }
            AlertDialogBuilder builder = new AlertDialogBuilder(activity);
            builder.setMessage(messageResId);
            builder.setPositiveButton(StringIds.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    // After a success the screen closes; after an error it stays for a retry.
                    if (result) {
                        activity.finish();
                    }
                }
            });
            builder.show();
        }
    }
}
