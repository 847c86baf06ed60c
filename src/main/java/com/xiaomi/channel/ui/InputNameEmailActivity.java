/*
 * Sign-up step that collects an account name, e-mail and phone, checks them in order and stores
 * them in ChannelLauncherActivity.registerInfo. It then registers them through
 * RegisterAccountTask. The form is prefilled from registerInfo, so values survive a return to this
 * step, and InputNameEmailInitTask may fill the phone from the SIM. A successful registration, or
 * any RESULT_OK delivered to onActivityResult, ends the step with RESULT_OK.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.network.HttpClientUtils;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.utils.CommonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class InputNameEmailActivity extends Activity implements View.OnClickListener{
	EditText emailEditText;
	EditText phoneEditText;
	private EditText accountEditText;
	/**
	 * Request code taken from the app-wide counter when the class loads.
	 */
	public static final int PLATFORM_TYPE = CommonApplication.nextRequestCode();
	/**
	 * Mirrors the terms checkbox. It starts true, and its only effect is enabling or disabling the
	 * submit button.
	 */
	boolean agreedToTerms = true;
	public TextView submitButton;

	/**
	 * Shows a cancelable progress dialog and starts the task. Cancelling the dialog cancels the
	 * task without interrupting a running request; the task then skips onPostExecute, so its
	 * result is never applied.
	 */
	final void registerAccount(String account, String email, String phone) {
        ProgressDialog pd = ProgressDialog.show(this, null, getResources().getText(2131496250));
		pd.setCancelable(true);
	    // The phone and the e-mail are each passed twice, once as contact values and once as the
	    // values to bind.
	    final AsyncTask<Void, Integer, Void> task = new RegisterAccountTask(this, this, account, email, phone, phone, email, pd).execute(new Void[0]);
	    
	    pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
	        
	        @Override
	        public void onCancel(DialogInterface dialog) {
	            if (task != null) {
	                task.cancel(false);
	            }
	        }
	    });		
	}	
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }	
	
    @Override
    public void onClick(View v) {
        final String email = emailEditText.getText().toString();
        if (TextUtils.isEmpty(email)) {
            emailEditText.setError(getString(2131494239));
            emailEditText.requestFocus();
            return;
        } else if (!CommonUtils.isValidEmail(email)) {
            emailEditText.setError(getString(2131493324));
            emailEditText.requestFocus();
            return;
        }
        
        final String phone = phoneEditText.getText().toString();
        int phoneErrId = 0;
        // validatePhone returns 0 for a valid number and otherwise a string resource id for the
        // error.
        if ((phoneErrId = CommonUtils.validatePhone(phone))  > 0) {
            phoneEditText.setError(getString(phoneErrId));
            phoneEditText.requestFocus();
            return;
        }
        
        final String account = accountEditText.getText().toString();
        if (TextUtils.isEmpty(account)) {
            accountEditText.setError(getString(2131494825));
            accountEditText.requestFocus();
            return;
        }
        
        //test account
        int accountErrId = 0;
        // validateAccount also returns 0 when valid; any other value is shown as an error string.
        if ((accountErrId = CommonUtils.validateAccount(account))  != 0) {
            accountEditText.setError(getString(accountErrId));
            accountEditText.requestFocus();
            return;
        }
        
        // The values are saved before any server call, so the form keeps them if the user comes
        // back.
        ChannelLauncherActivity.registerInfo.account = account;
        ChannelLauncherActivity.registerInfo.email = email;
        ChannelLauncherActivity.registerInfo.phone = phone;
        
        // When the device already holds an account, the user must confirm first; cancelling leaves
        // the form as it was.
        if (XiaoMiJID.hasAccount(this)) {
            DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
                // continue
                public void onClick(DialogInterface dialog, int which) {
                    registerAccount(account, email, phone);
                }
            };
            
            DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                // cancel
                public void onCancel(DialogInterface dialog) {
                    
                }
            };
            
            String message = getString(2131494657);
            CommonUtils.showConfirmDialog(message, this, confirmListener, cancelListener);
            return;
        } 
        registerAccount(account, email, phone);
    }
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(2130903271);
        ChannelLauncherActivity.registerInfo.step = 3;
        accountEditText = (EditText)this.findViewById(R.id.name);
        emailEditText = (EditText) findViewById(R.id.email);
        phoneEditText = (EditText) findViewById(R.id.phone);
        
        accountEditText.setText(ChannelLauncherActivity.registerInfo.account);
        emailEditText.setText(ChannelLauncherActivity.registerInfo.email);
        phoneEditText.setText(ChannelLauncherActivity.registerInfo.phone);
        
        submitButton = (TextView)findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this);
        TextView signupTerms = ((TextView)findViewById(R.id.signup_terms));
        signupTerms.setMovementMethod(LinkMovementMethod.getInstance());
        // The terms text is two strings joined together, and only the second part is made
        // clickable.
        String strTerms = getString(2131495824) + getString(2131495825);
        
        signupTerms.setText(CommonUtils.createClickableText(strTerms, getString(2131495825),
                new CustomURLSpanTip(this) {
                    @Override
                    public void onUrlClick(View textView) {
                        super.onUrlClick(textView);
                    }
                }, false, 2131296363));
        
        CheckBox checkbox =  ((CheckBox)findViewById(R.id.process_auth));
        // The submit button follows the checkbox: it is enabled when checked and disabled when
        // unchecked.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreedToTerms = isChecked;
                if (agreedToTerms) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        });
        
        
        TextView existAccountView = (TextView) findViewById(R.id.exist_account);
        existAccountView.setOnClickListener(new ExistAccountClickListener(this, existAccountView));
        
        // Runs after the fields are filled from registerInfo, so the SIM number only fills a phone
        // field that is still empty.
        new InputNameEmailInitTask(this).execute(new Void[0]);
        
	}

	/**
	 * Registers the account name with its e-mail and phone (the contact pair and the pair to bind).
	 * The reply's "code" 0 means made, with the new "userId", which goes to
	 * ChannelLauncherActivity.loginState, and the step closes with RESULT_OK; otherwise the
	 * reply's "description", or the network error, is shown and the form stays.
	 */
	static class RegisterAccountTask extends AsyncTask<Void, Integer, Void> {
		// path of our own: the tree names none
		private static final String REGISTER_ACCOUNT_URL = XMConstants.BASE_URL + "/register_account";
		private final Context context;
		private final InputNameEmailActivity activity;
		private final String account;
		private final String email;
		private final String phone;
		private final String bindPhone;
		private final String bindEmail;
		private final ProgressDialog progressDialog;
		/**
		 * Set only on success; onPostExecute picks success over error by whether this is
		 * non-empty.
		 */
		private String userId;
		private String errorMessage;

		RegisterAccountTask(Context context, InputNameEmailActivity activity, String account, String email,
				String phone, String bindPhone, String bindEmail, ProgressDialog progressDialog) {
			this.context = context;
			this.activity = activity;
			this.account = account;
			this.email = email;
			this.phone = phone;
			this.bindPhone = bindPhone;
			this.bindEmail = bindEmail;
			this.progressDialog = progressDialog;
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<NameValuePair> postParams = new ArrayList<NameValuePair>();
			postParams.add(new BasicNameValuePair("account", account));
			postParams.add(new BasicNameValuePair("email", email));
			postParams.add(new BasicNameValuePair("phone", phone));
			postParams.add(new BasicNameValuePair("bindPhone", bindPhone));
			postParams.add(new BasicNameValuePair("bindEmail", bindEmail));
			String response = null;
			try {
				response = HttpClientUtils.requestWithContext(context, REGISTER_ACCOUNT_URL, postParams);
			} catch (IOException e) {
				MyLog.e(e);
			}
			if (TextUtils.isEmpty(response)) {
				errorMessage = context.getString(R.string.err_code_network_msg);
				return null;
			}
			try {
				JSONObject json = new JSONObject(response);
				// A missing or non-numeric "code" reads as -1 and counts as failure.
				if (json.optInt("code", -1) == 0) {
					userId = json.optString("userId");
				} else {
					errorMessage = json.optString("description", context.getString(R.string.err_code_unknown_msg));
				}
			} catch (JSONException e) {
				MyLog.e("cannot parse JSON", e);
				errorMessage = context.getString(R.string.err_code_unknown_msg);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (activity.isFinishing()) {
				return;
			}
			if (!TextUtils.isEmpty(userId)) {
				ChannelLauncherActivity.RegisteredAccount registered = new ChannelLauncherActivity.RegisteredAccount();
				registered.userId = userId;
				ChannelLauncherActivity.loginState.account = registered;
				activity.setResult(RESULT_OK);
				activity.finish();
			} else {
				Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
			}
		}
	}

	/** "I already have an account": leaves the sign-up step for the sign-in screen it came from. */
	static class ExistAccountClickListener implements View.OnClickListener {
		private final InputNameEmailActivity activity;
		private final TextView view;

		ExistAccountClickListener(InputNameEmailActivity activity, TextView view) {
			this.activity = activity;
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	/** With no phone entered yet, fills the phone field with the SIM's own number when it is known. */
	static class InputNameEmailInitTask extends AsyncTask<Void, Void, String> {
		private final InputNameEmailActivity activity;

		InputNameEmailInitTask(InputNameEmailActivity activity) {
			this.activity = activity;
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
				return tm == null ? null : tm.getLine1Number();
			} catch (SecurityException e) {
				MyLog.e(e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(String number) {
			// Fills the field only while it is empty, so a typed or restored number is kept.
			if (!TextUtils.isEmpty(number) && TextUtils.isEmpty(activity.phoneEditText.getText())) {
				activity.phoneEditText.setText(number);
			}
		}
	}
}
