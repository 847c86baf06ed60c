/*
 * Shows the sign-in screen for an account whose name arrives in the fragment arguments. The user
 * can continue as that account, switch to the register-or-login screen, or open password recovery.
 * Tapping the continue label first requires a network connection, then checks stored preferences
 * for a kicked-off flag. When the kicked account matches, the password must be entered again in a
 * dialog before login; otherwise a LoginTask runs at once. setFontSize picks one of two fixed
 * text-size sets for the four labels based on TextSizeUtils' current font-size value.
 */
package com.xiaomi.channel.account.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.asynctask.LoginTask;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.passport.RetrievePasswordActivity;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.fragment.BaseFragment;
import com.xiaomi.channel.utils.FragmentNaviUtils;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.utils.ToastUtils;

public class SystemSignInFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "SystemSignInFragment";

    /**
     * Obtained once when the class loads and returned by getRequestCode, so every instance reports
     * the same code.
     */
    public static final int REQUEST_CODE = GlobalData.getRequestCode();

    public static final String KEY_ACCOUNT_NAME = "key_account_name";
    TextView loginedAccount;
    /**
     * Account name from KEY_ACCOUNT_NAME. It is shown on screen, compared with the kicked-off ID
     * and passed to LoginTask.
     */
    String accountName;

    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Left null when there are no arguments or the key is absent.
        if (bundle != null && bundle.containsKey(KEY_ACCOUNT_NAME)) {
            accountName = bundle.getString(KEY_ACCOUNT_NAME);
        }

    }

    /**
     * Font-size values 0 and 1 select the larger set: 23, 20, 17 and 20 dip for the account, go,
     * change-account and forgot-password labels. Any other value selects the smaller set: 13.33,
     * 13.33, 12 and 13.33 dip. Each view is resized only if it is found and is a TextView.
     */
    private void setFontSize(View contantView) {
        if (contantView == null) {
            MyLog.w("SystemSignInFragment setFontSize contantView == null");
            return;
        }
        TextSizeUtils.getSubjectTextSize(GlobalData.app());
        if (TextSizeUtils.sCurrentFontSize != 0 && 
                TextSizeUtils.sCurrentFontSize != 1) {
            View tmp = contantView.findViewById(R.id.logined_account);
            if (tmp != null && tmp instanceof TextView) {
                TextView textView = (TextView) tmp;
                // The dip value is converted to pixels first.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.33f));
            }
            tmp = contantView.findViewById(R.id.go);
            if (tmp != null && tmp instanceof TextView) {
                TextView textView = (TextView) tmp;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.33f));
            }
            tmp = contantView.findViewById(R.id.change_account);
            if (tmp != null && tmp instanceof TextView) {
                TextView textView = (TextView) tmp;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(12.0f));
            }
            tmp = contantView.findViewById(R.id.forgot_password);
            if (tmp != null && tmp instanceof TextView) {
                TextView textView = (TextView) tmp;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.33f));
            }
        } else {
            View tmp = contantView.findViewById(R.id.logined_account);
            if (tmp != null && tmp instanceof TextView) {
                TextView textView = (TextView) tmp;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(23.0f));
            }
            tmp = contantView.findViewById(R.id.go);
            if (tmp != null && tmp instanceof TextView) {
                TextView textView = (TextView) tmp;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(20.0f));
            }
            tmp = contantView.findViewById(R.id.change_account);
            if (tmp != null && tmp instanceof TextView) {
                TextView textView = (TextView) tmp;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(17.0f));
            }
            tmp = contantView.findViewById(R.id.forgot_password);
            if (tmp != null && tmp instanceof TextView) {
                TextView textView = (TextView) tmp;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(20.0f));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View contantView = inflater.inflate(R.layout.system_login_activity, viewGroup, false);
        MLTextView forgotPpassword = (MLTextView) contantView.findViewById(R.id.forgot_password);
        forgotPpassword.setOnClickListener(this);

        loginedAccount = (TextView) contantView.findViewById(R.id.logined_account);
        TextView changeAccount = (TextView) contantView.findViewById(R.id.change_account);
        String loginedAccountStr = getString(R.string.login_logined_account, accountName);
        // LinkMovementMethod lets clickable spans in the text respond to taps. The full string is
        // set first, then CommonUtils.highlightKeyword is given that string and the account name
        // with the login text colour.
        loginedAccount.setMovementMethod(LinkMovementMethod.getInstance());
        loginedAccount.setText(loginedAccountStr);
        CommonUtils.highlightKeyword(loginedAccount, loginedAccountStr, accountName, getResources()
                .getColor(R.color.login_text_color));
        changeAccount.setOnClickListener(this);

        TextView loginBtn = (TextView) contantView.findViewById(R.id.go);
        loginBtn.setTextColor(getResources().getColor(R.color.login_text_color));
        loginBtn.setOnClickListener(this);
        
        // Runs after all views are bound, so these sizes replace the layout's text sizes.
        setFontSize(contantView);
        return contantView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.change_account:
            MiliaoStatistic.recordEventClick("10010");
            // Switching account shows WelcomeRegisterOrLoginFragment in the login root container
            // with no arguments.
            FragmentNaviUtils.addFragmentJustLikeSingleTask(this.getActivity(), R.id.login_activity_root, WelcomeRegisterOrLoginFragment.class, null,
                    true, true, R.anim.compose_in, R.anim.compose_out);
            break;
        case R.id.forgot_password:
            Intent intent = new Intent(getActivity(), RetrievePasswordActivity.class);
            startActivity(intent);
            break;
        case R.id.go:
            MiliaoStatistic.recordAction(20150001);
            // With no network the click ends here with a toast, and no login is attempted.
            if (!Network.hasNetwork(getActivity())) {
                ToastUtils.showToast(getActivity(), R.string.ppl_complete_recording_error_msg);
                return;
            }
            // When the stored kicked-off flag is set, the kicked ID is read from preferences,
            // falling back to the current MLAccount's UUID when it is empty. A case-insensitive
            // match with accountName opens the password dialog instead, passing the stored kick
            // time and device, and skips the direct login.
            if (PreferenceUtils.getSettingBoolean(GlobalData.app(), "pref_user_isKickOff", false)) {
                String kickUid = PreferenceUtils.getSettingString(GlobalData.app(), "ext_kick_uuid", "");
                if (TextUtils.isEmpty(kickUid) && MLAccount.getInstance() != null) {
                    kickUid = MLAccount.getInstance().getUUID();
                }
                if (accountName.equalsIgnoreCase(kickUid)) {
                    String time = PreferenceUtils.getSettingString(GlobalData.app(), "ext_kick_time", "");
                    String device = PreferenceUtils.getSettingString(GlobalData.app(), "ext_kick_device", "");
                    showInputPasswordDialog(getActivity(), accountName, time, device);
                    break;
                }
            }
            
            // Direct login for every other case; showInputPasswordDialog builds the same LoginTask
            // with the same arguments after a successful password entry.
            LoginTask loginTask = new LoginTask(getActivity(), 1, accountName);
            AsyncTaskUtils.exe(1, loginTask);
            break;
        default:
            break;
        }

    }

    /**
     * Returns at once if the activity is null or finishing. Otherwise it builds a centred 18 dip
     * label with the account name highlighted and tagged under the logined_account string ID. It
     * then picks the kick-off message and hands both to MLCommonUtils.showInputPasswordDialog.
     */
    private void showInputPasswordDialog(final Activity activity, final String account, 
            String time, String devices) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        TextView loginedAccount = new TextView(activity);
        loginedAccount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
        loginedAccount.setGravity(Gravity.CENTER);
        loginedAccount.setTextColor(getResources().getColor(R.color.black));
        String loginedAccountStr = getString(R.string.logined_account, account);
        loginedAccount.setMovementMethod(LinkMovementMethod.getInstance());
        loginedAccount.setTag(R.string.logined_account, account);
        
        String message = null;
        // The detailed message needs both time and device; if either is empty, the default text is
        // used.
        if (!TextUtils.isEmpty(time) && !TextUtils.isEmpty(devices)) {
            message = getString(R.string.openapp_auth_kick_off, time, devices);
        } else {
            message = getString(R.string.openapp_auth_kick_off_default);
        }
        CommonUtils.highlightKeyword(loginedAccount, loginedAccountStr, account, getResources()
                .getColor(R.color.login_text_color));

        MLCommonUtils.showInputPasswordDialog(activity, getString(R.string.reinput_pwd_title),
                loginedAccount, message, new MLCommonUtils.SetPasswordResult() {
                    @Override
                    public void onSetPwdResult(boolean succeeded) {
                        // Only a successful password entry starts the login; a false result does
                        // nothing here.
                        if (succeeded) {
                            LoginTask loginTask = new LoginTask(activity,
                                    1, account);
                            AsyncTaskUtils.exe(1, loginTask);
                        }
                    }
                });
    }
}
