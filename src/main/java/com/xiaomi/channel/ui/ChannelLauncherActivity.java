package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.base.log.MyLog;
import com.xiaomi.channel.account.fragment.RegisterBindPhoneFragment;
import com.xiaomi.channel.common.account.MLAccount;
import com.xiaomi.channel.launch.UserProtocalAlertActivity;
import com.xiaomi.channel.ui.activity.XMMainTabActivity;

public class ChannelLauncherActivity extends Activity{

	/**
	 * What the sign-up screens have gathered so far: the same state the registration fragment
	 * keeps.
	 */
	public static RegisterBindPhoneFragment.RegisterContainer sInputContainer = RegisterBindPhoneFragment.sInputContainer;

	/** What the sign-up form (NewRegisterActivity) has filled in so far; kept while the user moves between its steps. */
	public static final RegistrationData registrationData = new RegistrationData();

	/** The signed-in account and the profile details the social sign-in brought with it (read by SnsInfoActivity). */
	public static final LoginInfo loginInfo = new LoginInfo();

	public static class RegistrationData {
		/** How the new account is verified: 1 by SMS to this phone, 2 otherwise. */
		public int verifyMethod;
		public String account;
		public String password;
		public String gender;
		public boolean optionChecked;
		/** Whether the form state above has been saved. */
		public boolean saved;

		/** Forgets the form state, as when the user leaves the sign-up screen. */
		public void reset() {
			verifyMethod = 0;
			account = null;
			password = null;
			gender = null;
			optionChecked = false;
			saved = false;
		}
	}

	/** What the older sign-up steps (InputNameEmailActivity, SetPasswordActivity) have gathered so far; kept while the user moves between them. */
	public static final RegisterInfo registerInfo = new RegisterInfo();

	public static class RegisterInfo {
		/** The sign-up step the user is on. */
		public int step;
		public String account;
		public String email;
		public String phone;
		/** Whether the user chose to skip the SMS check (SetPasswordActivity). */
		public boolean skipSmsChecked;
		/** Whether the verification SMS has been sent. */
		public boolean smsSent;
		/** The account being registered, whose phone number SetPasswordActivity shows and texts. */
		public MLAccount registeredAccount;
	}

	/** The account the sign-up has just created, and whether the user has confirmed it (RegisterSucceedActivity). */
	public static final LoginState loginState = new LoginState();

	public static class LoginState {
		public RegisteredAccount account;
		/** Set once the user has accepted the terms on the register-succeeded screen. */
		public boolean registerConfirmed;
	}

	public static class RegisteredAccount {
		/** The new account's Xiaomi id, shown to the user and texted in the registration SMS. */
		public String userId;
	}

	/** The account whose phone number VerifyPhoneActivity checks, and where it reports back. */
	public static final PhoneVerifyInfo phoneVerifyInfo = new PhoneVerifyInfo();

	public static class PhoneVerifyInfo {
		/** The account (Xiaomi id) the phone number is bound to. */
		public String account;
		/** The account's "serviceToken,security" pair, sent with the code request and the bind request. */
		public String gatewaySvcToken;
		/** The number the phone field starts with. */
		public String phoneNumber;
		/** The country of that number; empty means the device's country. */
		public String countryIso;
		/** Which screen opened the check (2, 261 or 263 are recorded in the statistics). */
		public int source;
		/** Told when the number is bound or the user skips; the skip button shows only when it is set. */
		public PhoneVerifyListener listener;
	}

	public interface PhoneVerifyListener {
		/** The number has been bound to the account; the listener decides where the user goes next. */
		void onPhoneVerified(Activity activity, String phoneNumber);

		/** The user skipped the check. */
		void onSkipped(Activity activity);
	}

	public static class LoginInfo {
		public MLAccount account;
		public String nickname;
		public String avatarUrl;
		public boolean isMale;
		/** Whether the user has confirmed the profile built from the sign-in details. */
		public boolean profileSet;
		/** Whether this sign-in created the account. */
		public boolean isNewAccount;
	}

	/** The sign-in details, as the main tab screen reads them. */
	public static final LoginInfo launchInfo = loginInfo;

	/**
	 * Opens the main tabs once sign-in or sign-up is done.
	 */
	public static void enterMainTabActivity(Context context) {
		Intent i = new Intent(context, XMMainTabActivity.class);
		if (!(context instanceof Activity)) {
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyLog.v("ChannelLauncherActivity onCreate");
		// When the user agreement still has to be shown, this activity only finishes and opens
		// nothing; the main tab is opened only when the check returns false.
		if (UserProtocalAlertActivity.checkNeedShowUserProtocal(this)) {
			finish();
		}else{
			Intent i = new Intent(this, XMMainTabActivity.class);
	        startActivity(i);
	        finish();
		}
	}
    
}
