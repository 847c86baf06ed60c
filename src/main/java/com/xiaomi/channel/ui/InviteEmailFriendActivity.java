/*
 * Collects a mail account and password, checks them, and starts FindExternalContactsTask to fetch
 * that account's contacts. The domain either comes from a dialog listing domains from a string
 * array, or must already appear in the typed account. A pick from the dialog is stored as
 * selectedDomain and shown in domainView2. onClick serves both the submit button and the domain
 * view, and the dialog rows and the second domain field feed back into the same fields.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.util.FindExternalContactsTask;

/**
 * An activity for inviting friends via email.
 */
public final class InviteEmailFriendActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "InviteEmailFriendActivity";

    public static final String ACCOUNT_NAME_KEY = "key_account_name";
    public static final String PASSWORD_KEY = "key_password";
    public static final String MAIN_ACTION_KEY = "key_main_action";
    public static final String SNS_TYPE_KEY = "key_sns_type";

    private EditText accountField;
    EditText passwordField;
    private Button submitButton;
    TextView domainView2;
    String[] domains;
    AlertDialog domainDialog;
    RadioButton domainRadio;
    /**
     * Index into domains, or -1 until a dialog row is picked. Once set, it stays for every later
     * submit.
     */
    int selectedDomain = -1;

    Handler handler = new Handler();

    boolean suggestionsEnabled = true;

    // Builds the list of mail domains shown in the domain dialog.
    private View createDomainView() {
        View view = getLayoutInflater().inflate(2130903161, null);
        ListView list = (ListView) view.findViewById(R.id.common_email_list);
        list.setDividerHeight(0);
        // Passing the activity lets each row write its index into selectedDomain and dismiss
        // domainDialog.
        list.setAdapter(new DomainListAdapter(this, this, 2130903162,
                R.id.domain_text, domains));
        return view;
    }

    @Override
    public void onClick(View view) {
        // The submit checks run in order: account not empty, domain, email format, password not
        // empty, then network. Each failure shows an error or toast and stops the checks.
        if (view.getId() == R.id.submit_button) {
            String account = accountField.getText().toString();
            if (TextUtils.isEmpty(account)) {
                accountField.setError(getString(2131231421));
                accountField.requestFocus();
            } else {
                // A picked domain is appended: with the account "user" and index 1, the account
                // becomes "user@" + domains[1]. Without a pick, the typed text must contain one of
                // the domains as a substring, or an error is shown.
                if (selectedDomain >= 0) {
                    account += "@" + domains[selectedDomain];
                } else {
                    boolean domainMatch = false;
                    // The loop checks every domain and does not stop at the first match; only
                    // whether any domain matched is used.
                    for (int i = 0; i < domains.length; i++) {
                        if (account.contains(domains[i])) {
                            domainMatch = true;
                        }
                    }
                    if (!domainMatch) {
                        accountField.setError(getString(2131231721));
                        accountField.requestFocus();
                        return;
                    }
                }
                if (!CommonUtils.isValidEmail(account)) {
                    accountField.setError(getString(2131231721));
                    accountField.requestFocus();
                } else {
                    String password = passwordField.getText().toString();
                    if (TextUtils.isEmpty(password)) {
                        passwordField.setError(getString(2131230830));
                        passwordField.requestFocus();
                    } else {
                        if (CommonUtils.isNetworkAvailable(this)) {
                            // The password field is cleared before the task starts, while the
                            // password already read is handed to the task.
                            passwordField.setText("");
                            new FindExternalContactsTask(this, account, password,
                                    0).execute();
                        } else {
                            Toast.makeText(this, 2131231580,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        } else if (view.getId() == R.id.domain_view) {
            // show domain dialog
            View domainListView = createDomainView();
            // A new dialog is built on every tap and kept in domainDialog, so a row tap can
            // dismiss it.
            domainDialog = new AlertDialog.Builder(this).setTitle(2131231713)
                    .setNegativeButton(2131231364,
                            new DomainDialogCancelListener(this))
                    .create();
            domainDialog.setView(domainListView);
            domainDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2130903242);
        getWindow().setFormat(PixelFormat.RGBA_8888);

        accountField = (EditText) findViewById(R.id.common_email_field);
        passwordField = (EditText) findViewById(R.id.common_password_field);
        domainView2 = (TextView) findViewById(R.id.domain_view);
        domainView2.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.submit_button);
        submitButton.setOnClickListener(this);
        submitButton.setText(2131231320);
        TextView passwordTip = (TextView) findViewById(R.id.common_email_password_tip);
        passwordTip.setText(2131231194);
        // The picked index, selectedDomain, points into this array.
        domains = getResources().getStringArray(2131492901);
        // A second domain view, found by raw id, also opens the dialog, through
        // DomainFieldClickListener.
        TextView domainView = (TextView) findViewById(2131165484);
        domainView.setOnClickListener(new DomainFieldClickListener(this, domainView));
    }

    /** The domain dialog's cancel button closes the dialog; no domain is picked. */
    static class DomainDialogCancelListener implements android.content.DialogInterface.OnClickListener {
        private final InviteEmailFriendActivity activity;

        DomainDialogCancelListener(InviteEmailFriendActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * Rows of the domain dialog, one mail domain each. Tapping a row picks that domain: the
     * domain field shows it, submit appends it to the account, and the dialog closes.
     */
    static class DomainListAdapter extends android.widget.ArrayAdapter<String> {
        private final InviteEmailFriendActivity activity;

        DomainListAdapter(InviteEmailFriendActivity activity, android.content.Context context,
                int resource, int textViewResourceId, String[] domains) {
            super(context, resource, textViewResourceId, domains);
            this.activity = activity;
        }

        @Override
        public View getView(final int position, View convertView, android.view.ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            // The listener is set again on every getView call, so a recycled row always reports
            // its current position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.selectedDomain = position;
                    activity.domainView2.setText("@" + activity.domains[position]);
                    if (activity.domainDialog != null) {
                        activity.domainDialog.dismiss();
                    }
                }
            });
            return view;
        }
    }

    /** The domain field opens the domain dialog, as a tap on the domain view does. */
    static class DomainFieldClickListener implements View.OnClickListener {
        private final InviteEmailFriendActivity activity;
        private final TextView domainView;

        DomainFieldClickListener(InviteEmailFriendActivity activity, TextView domainView) {
            this.activity = activity;
            this.domainView = domainView;
        }

        @Override
        public void onClick(View v) {
            // Calls onClick with domainView2, which takes the domain-dialog branch no matter which
            // view was tapped.
            activity.onClick(activity.domainView2);
        }
    }
}
