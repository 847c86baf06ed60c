/*
 * Lets the user edit an SMS invitation to the phone numbers passed in the launch intent, then
 * sends it in the background and finishes. The editable part starts as a message that holds the
 * user's own id, and the fixed inviteText is appended when sending. onClick refuses to send when
 * the two together exceed MAX_SMS_LENGTH, and instead shows how many characters are allowed and
 * how many are over.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.base.utils.network.NetworkUtils3;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.dialog.AlertDialogBuilder;
import com.base.preference.MLPreferenceUtils;

public class InviteSmsContentActivity extends Activity implements View.OnClickListener {

    /**
     * Limit on the edited text and inviteText taken together.
     */
    public static final int MAX_SMS_LENGTH = 64;
    public static final String PHONES_KEY = "phones";
    public static final String NAMES_KEY = "names";
    public static final int PLATFORM_TYPE = CommonApplication.nextRequestCode();
    
    String []phones;
    String []names;    
    String inviteText;
    EditText contentEditText;
    
    /**
     * Set to this activity in onCreate, then used for dialogs, toasts and preferences.
     */
    Context context;

    
    /**
     * Checks the network again and starts the task; without a network it shows a toast and sends
     * nothing.
     */
    private void sendInvites() {
        boolean valid = NetworkUtils3.isNetworkAvailable(this);
        
        if (!valid) {
            Toast.makeText(this, 2131492985, Toast.LENGTH_SHORT).show();
            return;
        }        
        
        new SendInvitesTask(this).execute(new Void[0]);
    }
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case (R.id.send_sms):
				// With a 20-character inviteText the edited part may hold 44 characters; at 50
				// characters the dialog reports 44 allowed and 6 over.
				if (contentEditText.getText().length()+inviteText.length() > MAX_SMS_LENGTH) {
					AlertDialogBuilder builder = new AlertDialogBuilder(context);
					DialogInterface.OnClickListener onPositiveBtnClickListener = new DialogInterface.OnClickListener() {
		                 public void onClick(DialogInterface dialog, int which) {
		                 }
		            };
			
		            String message = context.getString(2131495585,
		            		MAX_SMS_LENGTH-inviteText.length(), contentEditText.getText().length() - 
		            		(MAX_SMS_LENGTH-inviteText.length()));
		            
		            builder.setMessage(message)
		                    .setPositiveButton(context.getString(2131493440), onPositiveBtnClickListener).show();
					
				} else {
					// The task runs on its own, so the screen finishes right away; with no network
					// nothing is sent and the screen stays open.
					if (!NetworkUtils3.isNetworkAvailable(context)) {
						Toast.makeText(context, 2131492985, Toast.LENGTH_SHORT).show();
						break;
					}
					sendInvites();
					
					// The joined flag is stored as soon as sending starts, even though individual
					// sends may still fail.
					MLPreferenceUtils.putBoolean(context, "spread_has_joined", true);
					
		            setResult(RESULT_OK);
		            finish();
				}
				break;
		}
	}	
	
	

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
        phones = intent.getStringArrayExtra(PHONES_KEY);
        names = intent.getStringArrayExtra(NAMES_KEY);
        
        context = this;
        
        setContentView(2130903275);
        
    	inviteText = getString(2131494368);
        
        contentEditText = (EditText)this.findViewById(R.id.content);
        // Prefills the field with a string formatted with the user's own id.
        contentEditText.setText(getString(2131495355, XiaoMiJID.getInstance(this).getUserId()));
        
        findViewById(R.id.send_sms).setOnClickListener(this);		
	}    

    /**
     * Sends the invite as a text message to every phone, in the background: the edited content
     * followed by the fixed invite text (onClick keeps the two within MAX_SMS_LENGTH, one SMS).
     * The text is read when the task is made, since the screen finishes right after it starts.
     * Sent through SmsManager as RegisterPhoneService sends its SMS; a refused send is logged.
     */
    static class SendInvitesTask extends android.os.AsyncTask<Void, Void, Void> {
        private final String[] phones;
        private final String text;

        SendInvitesTask(InviteSmsContentActivity activity) {
            this.phones = activity.phones;
            this.text = activity.contentEditText.getText().toString() + activity.inviteText;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // With no phones extra, nothing is sent.
            if (phones == null) {
                return null;
            }
            android.telephony.SmsManager smsManager = android.telephony.SmsManager.getDefault();
            for (String phone : phones) {
                // Blank numbers are skipped.
                if (android.text.TextUtils.isEmpty(phone)) {
                    continue;
                }
                try {
                    // No sent or delivery intents are passed, so the outcome of each message is
                    // not reported back.
                    smsManager.sendTextMessage(phone, null, text, null, null);
                } catch (SecurityException e) {
                    com.base.log.MyLog.e(e);
                }
            }
            return null;
        }
    }
}
