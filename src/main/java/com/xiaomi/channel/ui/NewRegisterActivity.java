/*
 * Collects a new account's phone number, password and gender, checks them on submit, and then
 * either registers at once or goes through phone verification first. saveFormState copies the form
 * into the shared ChannelLauncherActivity.registrationData. Its verifyMethod, set in onCreate and
 * adjusted by the SIM checks in onClick, picks the path: 1 leads to proceedWithRegistration and
 * RegisterTask, and any other value opens VerifyPhoneActivity for a result. On a device with two
 * ready SIM cards, the user picks one in a dialog and the choice is kept in selectedSlot. A
 * successful registration, or an OK result from verification, closes this screen with RESULT_OK,
 * while back resets the shared registration data.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.base.log.MyLog;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.account.MLAccountHelper;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.global.AppContext;
import com.xiaomi.channel.common.dialog.AlertDialogBuilder;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.tongUi.service.SimCardInfo;
import com.xiaomi.channel.tongUi.service.SimCardUtils;
import com.xiaomi.channel.util.MiliaoStatistic;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewRegisterActivity extends Activity implements TextWatcher, View.OnClickListener {

    /**
     * Read once in onCreate; onClick offers the SIM choice only when exactly two cards are listed.
     */
    List<SimCardInfo> simCards;
    private TextView submitButton;
    private EditText accountInput;
    EditText passwordInput;
    TextView femaleOption;
    TextView maleOption;
    TextView captchaInput;
    private CheckBox agreementCheckBox;
    /**
     * True means the password field shows its text (visible-password type) and the mode button
     * offers the password mode; PasswordModeToggleListener flips it.
     */
    boolean isPhoneMode = true;
    /**
     * -1 until a slot is chosen; onClick or the SIM dialog sets it to 0 or 1.
     */
    int selectedSlot = -1;
    /**
     * A fresh id from CommonApplication.generateId, taken once when the class is loaded.
     */
    public static final int APP_FLAGS = CommonApplication.generateId();

    final void saveFormState()
    {
        ChannelLauncherActivity.registrationData.account = accountInput.getText().toString();
        ChannelLauncherActivity.registrationData.password = passwordInput.getText().toString();
        ChannelLauncherActivity.registrationData.optionChecked = ((CheckBox) findViewById(R.id.checkbox)).isChecked();
        // By the time onClick calls this, exactly one gender option is enabled, so this picks the
        // gender that was tapped.
        ChannelLauncherActivity.registrationData.gender = (femaleOption.isEnabled()) ? "女" : "男";
        ChannelLauncherActivity.registrationData.saved = true;
        // verifyMethod 1 registers now, after the existing-account check. Any other value opens
        // phone verification, whose OK result onActivityResult turns into this screen's own
        // result.
        if (ChannelLauncherActivity.registrationData.verifyMethod == 1)
        {
            proceedWithRegistration();
        } else
        {
            startActivityForResult(new Intent(this, VerifyPhoneActivity.class), VerifyPhoneActivity.REQUEST_AREA_CODE);
        }
    }

    private void showSimSelectDialog(List<SimCardInfo> simCards)
    {
        // Each label goes at its card's slotIndex, so the rows follow slot order whatever order
        // simCards has; this needs every slotIndex to be below simCards.size().
        String simNames[] = new String[simCards.size()];

        for (SimCardInfo simCardInfo : simCards) {
            if (!TextUtils.isEmpty(simCardInfo.phoneNumber)) {
                simNames[simCardInfo.slotIndex] = getString(R.string.sms_sim_dialog_item_with_number_format, new Object[] {
                        simCardInfo.displayName, simCardInfo.phoneNumber
                });
                continue;
            }
            // A card with no known number is labelled with the slot text and its one-based slot
            // number; for example, slotIndex 1 gives the slot text followed by "2".
            simNames[simCardInfo.slotIndex] = getString(R.string.sms_sim_dialog_item_with_number_format, new Object[] {
                    simCardInfo.displayName, getString(R.string.sms_sim_dialog_item_slot_no_format) + String.valueOf(simCardInfo.slotIndex + 1)
            });
        }

        // The dialog opens with row 0 checked, so selectedSlot already matches if the user
        // confirms without touching the list.
        selectedSlot = 0;
        (new AlertDialogBuilder(this)).setPositiveButton(R.string.button_ok, new SimSelectConfirmListener(this)).setNegativeButton(R.string.button_cancel, new SimSelectCancelListener(this)).setTitle(R.string.sms_sim_select_dialog_title).setSingleChoiceItems(simNames, 0, new SimChoiceListener(this)).show();
    }

    private void proceedWithRegistration()
    {
        // With no account on the device, registration starts at once. Otherwise the user must
        // confirm registering another account, and declining leaves the form as it is.
        if (!XiaoMiJID.hasAccount(this))
        {
            startRegisterTask();
        } else
        {
            RegisterConfirmAction confirmAction = new RegisterConfirmAction(this);
            RegisterCancelAction cancelAction = new RegisterCancelAction(this);
            CommonUtils.showConfirmDialog(getString(R.string.registered_another_account_message), this, confirmAction, cancelAction);
        }
    }

    final void startRegisterTask()
    {
        // Cancelable: cancelling the dialog cancels the task through the listener attached below.
        ProgressDialog progressDialog = ProgressDialog.show(this, null, getResources().getText(R.string.registering_new_user_message));
        progressDialog.setCancelable(true);
        String phoneNumber = accountInput.getText().toString();
        String password = passwordInput.getText().toString();
        // The registering flag is raised before the task starts; the task lowers it in
        // onPostExecute or onCancelled.
        ChangePasswordActivity.setRegistering(true);
        // The account text is sent as the phone number, and no verification code is passed (null).
        RegisterTask registerTask = new RegisterTask(this, this, phoneNumber, null, password, progressDialog);
        AsyncTask<Void, Void, Void> task = registerTask.execute(new Void[0]);
        RegisterCancelListener cancelListener = new RegisterCancelListener(this, task);
        progressDialog.setOnCancelListener(cancelListener);
    }

    final void updateSubmitEnabled()
    {
        // Submit is enabled only while the agreement box is checked; both the text watcher and the
        // checkbox listener call this.
        if (agreementCheckBox.isChecked())
            submitButton.setEnabled(true);
        else
            submitButton.setEnabled(false);
    }

    public void afterTextChanged(Editable editable)
    {
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    protected void onActivityResult(int i, int j, Intent intent)
    {
        // The request code is not checked, so an OK result from any request finishes this screen
        // with OK; any other result leaves the form open.
        if (j != Activity.RESULT_OK)
            return;
        else
        {
            setResult(RESULT_OK);
            finish();
            return;
        }
    }

    public void onBackPressed()
    {
        // Resets the shared registration data before leaving; onCreate prefills the account from
        // that same data.
        ChannelLauncherActivity.registrationData.reset();
        super.onBackPressed();
    }

    public void onClick(View view)
    {
        // Errors from the previous attempt are cleared first, so only the first failing check
        // below shows an error.
        accountInput.setError(null);
        passwordInput.setError(null);
        captchaInput.setError(null);
        String account = accountInput.getText().toString();

        // The checks run in a fixed order and stop at the first failure, which gets an error,
        // focus and a click statistic. The statistic codes end in D or E depending on whether a
        // phone is available.
        if (TextUtils.isEmpty(account))
        {
            // account textbox is empty
            MiliaoStatistic.recordEventClick(CommonUtils.isPhoneAvailable(this) ? "20003D" : "20003E");
            accountInput.setError(getString(R.string.login_missing_account_error));
            accountInput.requestFocus();
            return;
        }

        int errorResourceId;
        // checkAccount returns 0 for a valid account; any other value is used as the id of the
        // error string.
        if ((errorResourceId = CommonUtils.checkAccount(account)) != 0)
        {
            MiliaoStatistic.recordEventClick(CommonUtils.isPhoneAvailable(this) ? "20003D" : "20003E");
            accountInput.setError(getString(errorResourceId));
            accountInput.requestFocus();
            return;
        }

        // Unlike checkAccount, only a value above 0 counts as an error id here.
        errorResourceId = CommonUtils.isValidUserPassword(passwordInput.getText().toString());
        // password format error
        if (errorResourceId > 0)
        {
            passwordInput.setError(getString(errorResourceId));
            passwordInput.requestFocus();
            MiliaoStatistic.recordEventClick(CommonUtils.isPhoneAvailable(this) ? "20002D" : "20002E");
            return;
        }

        // Both options still enabled means no gender has been picked, and the error is placed on
        // captchaInput.
        if (femaleOption.isEnabled() && maleOption.isEnabled())
        {
            captchaInput.setError(getString(R.string.add_gender));
            captchaInput.requestFocus();
            MiliaoStatistic.recordEventClick(CommonUtils.isPhoneAvailable(this) ? "20004D" : "20004E");
            return;
        }

        MiliaoStatistic.recordEventClick(CommonUtils.isPhoneAvailable(this) ? "20001D" : "20001E");

        // With two cards, readiness decides: both ready asks the user, one ready uses verifyMethod
        // 1 on that slot, and none ready switches to verifyMethod 2. For example, only slot 1
        // ready gives verifyMethod 1 and selectedSlot 1. With any other card count, the method
        // from onCreate is kept.
        if (simCards.size() == 2){
            boolean simCard1Available = SimCardUtils.isSimReady(this, 0);
            boolean simCard2Available = SimCardUtils.isSimReady(this, 1);
            if (simCard1Available && simCard2Available) {
                showSimSelectDialog(simCards);
            }else if (simCard1Available){
                ChannelLauncherActivity.registrationData.verifyMethod = 1;
                selectedSlot = 0;
                saveFormState();
            }else if (simCard2Available){
                ChannelLauncherActivity.registrationData.verifyMethod = 1;
                selectedSlot = 1;
                saveFormState();
            }else{
                ChannelLauncherActivity.registrationData.verifyMethod = 2;
                saveFormState();
            }
        }else{
            saveFormState();
        }
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mili_register_second_layout);
        // verifyMethod starts as 1 when a phone is available and 2 otherwise; it also decides
        // whether the captcha row is shown.
        if (CommonUtils.isPhoneAvailable(this))
            ChannelLauncherActivity.registrationData.verifyMethod = 1;
        else
            ChannelLauncherActivity.registrationData.verifyMethod = 2;
        simCards = SimCardUtils.getSimCards(this);
        accountInput = (EditText) findViewById(R.id.account);
        // The account field is prefilled from the shared data, so a number entered earlier
        // survives a return to this screen; the password is not prefilled.
        accountInput.setText(ChannelLauncherActivity.registrationData.account);
        passwordInput = (EditText) findViewById(R.id.password);
        submitButton = (TextView)findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        captchaInput = (TextView)findViewById(R.id.captcha);
        femaleOption = (TextView)findViewById(R.id.gender_female);
        maleOption = (TextView)findViewById(R.id.gender_male);
        // Both options start enabled, which the form reads as no gender picked.
        femaleOption.setEnabled(true);
        maleOption.setEnabled(true);
        femaleOption.setOnClickListener(new FemaleClickListener(this));
        maleOption.setOnClickListener(new MaleClickListener(this));
        if (ChannelLauncherActivity.registrationData.verifyMethod == 1)
            findViewById(R.id.captcha_layout).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.captcha_layout).setVisibility(View.GONE);
        TextView serviceAgreementText = (TextView)findViewById(R.id.agreement_text);
        serviceAgreementText.setMovementMethod(LinkMovementMethod.getInstance());
        String view_service_agreement_text_prefix = getString(R.string.agree_service_agreement_text_prefix);
        String view_service_agreement_text_suffix = getString(R.string.view_service_agreement_text);
        // The text is the prefix followed by the link text, and only the link text is clickable;
        // LinkMovementMethod above makes that span receive taps.
        CharSequence spannableString = CommonUtils.addClickableSpan(view_service_agreement_text_prefix + view_service_agreement_text_suffix, view_service_agreement_text_suffix, new AgreementLinkListener(this), false, R.color.text_black_color_selector);
        serviceAgreementText.setText(spannableString);
        agreementCheckBox = (CheckBox)findViewById(2131231714);
        agreementCheckBox.setOnCheckedChangeListener(new AgreementCheckedListener(this));
        TextView passwordModeButton = (TextView)findViewById(R.id.password_mode_button);
        // The label and input type are set here for the starting mode, phone mode, in which the
        // password field shows its text.
        passwordModeButton.setText(isPhoneMode ? R.string.registered_for_password : R.string.registered_for_phone_pin);
        if (isPhoneMode)
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        else
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordModeButton.setOnClickListener(new PasswordModeToggleListener(this, passwordModeButton));
        // Both fields report every edit to onTextChanged.
        accountInput.addTextChangedListener(this);
        passwordInput.addTextChangedListener(this);
        updateSubmitEnabled();
        // Records that the screen was opened, with the same D or E suffix rule as onClick.
        MiliaoStatistic.recordEventClick(CommonUtils.isPhoneAvailable(AppContext.get()) ? "20007D" : "20007E");

    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        // Runs for edits in either field, but the length warning concerns only the account: 21
        // characters shows the error, and 20 or fewer clear it. setError alone does not disable
        // submit.
        updateSubmitEnabled();
        if (accountInput.getText().toString().length() > 20)
            accountInput.setError(getString(R.string.account_too_long_error));
        else
            accountInput.setError(null);
    }

    /**
     * The agreement link opens the user agreement page in a browser (as the sign-up screens'
     * user-agreement links do), or says no application can open it.
     */
    static class AgreementLinkListener implements View.OnClickListener
    {
        private final NewRegisterActivity activity;

        AgreementLinkListener(NewRegisterActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View v)
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(android.net.Uri.parse(activity.getString(R.string.user_agreement_url)));
            // Checked first, so no activity-not-found error is thrown when nothing can open the
            // link.
            if (CommonUtils.isIntentAvailable(activity, intent))
                activity.startActivity(intent);
            else
                com.xiaomi.channel.utils.ToastUtils.showToast(activity, R.string.unsupported_intent);
        }
    }

    /** The agreement box gates the submit button (updateSubmitEnabled). */
    static class AgreementCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener
    {
        private final NewRegisterActivity activity;

        AgreementCheckedListener(NewRegisterActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked)
        {
            activity.updateSubmitEnabled();
        }
    }

    /**
     * Switches between the phone-PIN and the password mode: the button's label and the password field's
     * input type, set the same way onCreate sets them for the starting mode.
     */
    static class PasswordModeToggleListener implements View.OnClickListener
    {
        private final NewRegisterActivity activity;
        private final TextView modeButton;

        PasswordModeToggleListener(NewRegisterActivity activity, TextView modeButton)
        {
            this.activity = activity;
            this.modeButton = modeButton;
        }

        @Override
        public void onClick(View v)
        {
            // Flips the mode, then applies the same label and input type choice that onCreate
            // makes.
            activity.isPhoneMode = !activity.isPhoneMode;
            modeButton.setText(activity.isPhoneMode ? R.string.registered_for_password : R.string.registered_for_phone_pin);
            if (activity.isPhoneMode)
                activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            else
                activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    /** Cancelling the (cancelable) progress dialog cancels the running register task. */
    static class RegisterCancelListener implements android.content.DialogInterface.OnCancelListener
    {
        private final NewRegisterActivity activity;
        private final AsyncTask<Void, Void, Void> task;

        RegisterCancelListener(NewRegisterActivity activity, AsyncTask<Void, Void, Void> task)
        {
            this.activity = activity;
            this.task = task;
        }

        @Override
        public void onCancel(android.content.DialogInterface dialog)
        {
            // cancel(true) may interrupt the background request; onCancelled then clears the
            // registering flag in place of onPostExecute.
            if (task != null)
                task.cancel(true);
        }
    }

    /**
     * "Register another account?" confirmed: the register task starts (the same pair InputNameEmailActivity
     * hands CommonUtils.showConfirmDialog: a confirm click listener and a cancel listener).
     */
    static class RegisterConfirmAction implements android.content.DialogInterface.OnClickListener
    {
        private final NewRegisterActivity activity;

        RegisterConfirmAction(NewRegisterActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which)
        {
            activity.startRegisterTask();
        }
    }

    /** Declined: nothing is registered, the form stays. */
    static class RegisterCancelAction implements android.content.DialogInterface.OnCancelListener
    {
        private final NewRegisterActivity activity;

        RegisterCancelAction(NewRegisterActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onCancel(android.content.DialogInterface dialog)
        {
        }
    }

    /**
     * Gender pick: the choice is kept in the two options' enabled flags, as onClick (both enabled = none
     * picked yet) and saveFormState (female enabled = "女") read it.
     */
    static class FemaleClickListener implements View.OnClickListener
    {
        private final NewRegisterActivity activity;

        FemaleClickListener(NewRegisterActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View v)
        {
            activity.femaleOption.setEnabled(true);
            activity.maleOption.setEnabled(false);
        }
    }

    /**
     * Mirror of FemaleClickListener: male stays enabled and female is disabled, which
     * saveFormState reads as "男".
     */
    static class MaleClickListener implements View.OnClickListener
    {
        private final NewRegisterActivity activity;

        MaleClickListener(NewRegisterActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View v)
        {
            activity.maleOption.setEnabled(true);
            activity.femaleOption.setEnabled(false);
        }
    }

    /** The SIM row picked in the dialog (the dialog starts on slot 0, as selectedSlot does). */
    static class SimChoiceListener implements android.content.DialogInterface.OnClickListener
    {
        private final NewRegisterActivity activity;

        SimChoiceListener(NewRegisterActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which)
        {
            // The row index equals the slot index, because showSimSelectDialog placed each label
            // at its slotIndex.
            activity.selectedSlot = which;
        }
    }

    /** OK on the SIM dialog: verify by SMS on the picked slot, as onClick does when only one SIM is ready. */
    static class SimSelectConfirmListener implements android.content.DialogInterface.OnClickListener
    {
        private final NewRegisterActivity activity;

        SimSelectConfirmListener(NewRegisterActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which)
        {
            ChannelLauncherActivity.registrationData.verifyMethod = 1;
            // selectedSlot already holds the row picked in the dialog, or 0 if none was touched.
            activity.saveFormState();
        }
    }

    /** Cancel on the SIM dialog: nothing is sent, the form stays. */
    static class SimSelectCancelListener implements android.content.DialogInterface.OnClickListener
    {
        private final NewRegisterActivity activity;

        SimSelectCancelListener(NewRegisterActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which)
        {
            // Only dismisses; verifyMethod keeps its earlier value and selectedSlot stays at the
            // row last picked, or 0 if none was.
            dialog.dismiss();
        }
    }

    /**
     * Creates the account for the phone number with the password (MLAccountHelper.createAccountByPhone,
     * with the verification code given, null from this form). The reply's "code" 0 means made, with
     * the new "userId", which goes to ChannelLauncherActivity.loginState, and the screen closes
     * with RESULT_OK. Otherwise the reply's
     * "description", or the network error, is shown and the form stays.
     */
    static class RegisterTask extends AsyncTask<Void, Void, Void>
    {
        private final Context context;
        private final NewRegisterActivity activity;
        private final String phoneNumber;
        private final String verificationCode;
        private final String password;
        private final ProgressDialog progressDialog;
        /**
         * Set only by a reply with code 0; onPostExecute treats a non-empty userId as success.
         */
        private String userId;
        private String errorMessage;

        RegisterTask(Context context, NewRegisterActivity activity, String phoneNumber, String verificationCode,
                String password, ProgressDialog progressDialog)
        {
            this.context = context;
            this.activity = activity;
            this.phoneNumber = phoneNumber;
            this.verificationCode = verificationCode;
            this.password = password;
            this.progressDialog = progressDialog;
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            String response = new MLAccountHelper(context).createAccountByPhone(phoneNumber, verificationCode, password);
            // An empty or null reply counts as a network error, and no parsing is attempted.
            if (TextUtils.isEmpty(response))
            {
                errorMessage = context.getString(R.string.err_code_network_msg);
                return null;
            }
            try
            {
                JSONObject json = new JSONObject(response);
                // A reply without a code reads as -1, so it fails.
                if (json.optInt("code", -1) == 0)
                {
                    userId = json.optString("userId");
                } else
                {
                    // The server's description is shown when present, otherwise the generic
                    // unknown-error text.
                    errorMessage = json.optString("description", context.getString(R.string.err_code_unknown_msg));
                }
            } catch (JSONException e)
            {
                // A reply that is not valid JSON is logged and reported as an unknown error.
                MyLog.e("cannot parse JSON", e);
                errorMessage = context.getString(R.string.err_code_unknown_msg);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            // Cleared before the finishing check, so the flag never stays set after the task ends.
            ChangePasswordActivity.setRegistering(false);
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            // A screen that is already closing gets neither the result nor the toast.
            if (activity.isFinishing())
                return;
            if (!TextUtils.isEmpty(userId))
            {
                ChannelLauncherActivity.RegisteredAccount account = new ChannelLauncherActivity.RegisteredAccount();
                account.userId = userId;
                ChannelLauncherActivity.loginState.account = account;
                activity.setResult(RESULT_OK);
                activity.finish();
            } else
            {
                Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onCancelled()
        {
            // Runs instead of onPostExecute after cancel(true), so the flag is cleared here; the
            // progress dialog was closed by the user's cancel.
            ChangePasswordActivity.setRegistering(false);
        }
    }
}
