package com.xiaomi.channel.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.utils.CommonUtils;

/**
 * Registration step that collects account, email and phone and stores them in the shared register
 * info before registering.
 */
public class InputNameEmailActivity extends Activity implements View.OnClickListener{
	EditText emailEditText;
	EditText phoneEditText;
	private EditText accountEditText;
	public static final int PLATFORM_TYPE = CommonApplication.nextRequestCode();
	boolean agreedToTerms = true;
	public TextView submitButton;

	final void registerAccount(String account, String email, String phone) {
        ProgressDialog pd = ProgressDialog.show(this, null, getResources().getText(2131496250));
		pd.setCancelable(true);
	    // The dialog is cancelable; cancelling asks the task to stop without interrupting it.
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
        // Any successful child result ends this step with success as well.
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
        // A positive value from validatePhone is the string resource of the error; 0 means the
        // phone is valid.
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
        // Any nonzero value is an error string resource.
        if ((accountErrId = CommonUtils.validateAccount(account))  != 0) {
            accountEditText.setError(getString(accountErrId));
            accountEditText.requestFocus();
            return;
        }
        
        // Stored before registering so the entered values come back if this screen is reopened.
        ChannelLauncherActivity.registerInfo.account = account;
        ChannelLauncherActivity.registerInfo.email = email;
        ChannelLauncherActivity.registerInfo.phone = phone;
        
        // When an account already exists on the device, the user must confirm first; cancelling
        // does nothing.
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
        // Marks the registration flow as being at step 3.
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
        String strTerms = getString(2131495824) + getString(2131495825);
        
        signupTerms.setText(CommonUtils.createClickableText(strTerms, getString(2131495825),
                new CustomURLSpanTip(this) {
                    @Override
                    public void onUrlClick(View textView) {
                        super.onUrlClick(textView);
                    }
                }, false, 2131296363));
        
        CheckBox checkbox =  ((CheckBox)findViewById(R.id.process_auth));
        // Submit is enabled only while the terms box is checked.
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
        
        new InputNameEmailInitTask(this).execute(new Void[0]);
        
	}
}
