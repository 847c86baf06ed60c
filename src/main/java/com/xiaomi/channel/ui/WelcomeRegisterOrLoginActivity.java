/*
 * Entry screen offering registration, login, password recovery and two social logins, and it shows
 * the app name and version at the bottom. Register and login start child activities for a result,
 * and onActivityResult routes each result onward. The register path runs bind phone, then complete
 * info, then introduction. A plain login that returns OK closes this screen with RESULT_OK.
 * mSnsLogin is created lazily when a social option is picked while the network is up, and
 * onActivityResult checks it first whenever it exists.
 */
package com.xiaomi.channel.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.utils.SystemUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.passport.RetrievePasswordActivity;
import com.xiaomi.channel.sns.SinaAuthorize;
import com.xiaomi.channel.sns.SnsBindPhoneActivity;
import com.xiaomi.channel.sns.SnsLogin;
import com.xiaomi.channel.account.sns.TencentAuthorize;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.base.utils.channel.ReleaseChannelUtils;

public class WelcomeRegisterOrLoginActivity extends BaseActivity {
    /**
     * When true on a tablet, back moves the task to the background instead of finishing this
     * screen.
     */
    public static final String EXTRA_IS_FROM_CHANNEL = "extra_is_from_channel";
    /**
     * Request code obtained from CommonApplication when the class is loaded.
     */
    public static final int Token = CommonApplication.getRequestCode();
    public static final int RESULT_LOGIN_SINA = 2;
    public static final int RESULT_LOGIN_FACEBOOK = 3;
    public static final int RESULT_LOGIN_FACEBOOK_EXIST = 4;

    /**
     * Labels for the social-login dialog; showOptionMenuDialog matches the clicked text against
     * index 0 and index 1, so their order decides which login runs.
     */
    private String[] mAllOptionMenuItems;
    private boolean mIsFromChannel = false;

    private SnsLogin mSnsLogin;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_register_or_login);

        MyLog.v("====== 50");
        MiliaoStatistic.recordEventClick("10006");

        mIsFromChannel = getIntent().getBooleanExtra(EXTRA_IS_FROM_CHANNEL, false);

        // The array holds exactly two entries filled by i++; adding an option needs a larger array
        // and a matching branch in showOptionMenuDialog.
        int i = 0;
        mAllOptionMenuItems = new String[2];
        mAllOptionMenuItems[i++] = getString(R.string.login_connect_sina);
        mAllOptionMenuItems[i++] = getString(R.string.qq_login);

        final TextView registerBtn = (TextView) findViewById(R.id.register_btn);
        registerBtn.setTextColor(getResources().getColor(R.color.login_text_color));
        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiliaoStatistic.recordAction(20150005);
                Intent intent = new Intent(WelcomeRegisterOrLoginActivity.this,RegisterBindPhoneActivity.class);
                // Using RegisterBindPhoneActivity.Token makes an OK result continue to the
                // complete-info step in onActivityResult.
                startActivityForResult(intent, RegisterBindPhoneActivity.Token);
            }
        });

        final View loginBtn = findViewById(R.id.login_btn);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiliaoStatistic.recordAction(20150003);
                Intent intent = new Intent(WelcomeRegisterOrLoginActivity.this, LoginActivity.class);
                // LoginActivity.Token matches no specific branch, so its result falls through to
                // the final else.
                startActivityForResult(intent, LoginActivity.Token);
            }
        });

        MLTextView mGetPassword = (MLTextView) findViewById(R.id.forgot_password);
        mGetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WelcomeRegisterOrLoginActivity.this, RetrievePasswordActivity.class);
                // Started without a result, so returning from password recovery routes nothing.
                startActivity(intent);
            }
        });

        MLTextView snsLogin = (MLTextView) findViewById(R.id.sns_login);
        snsLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionMenuDialog();
            }
        });

        TextView versionView = (TextView) findViewById(R.id.version_info);
        PackageInfo info = null;
        try {
            // If the package lookup fails, the exception is ignored and info stays null, which
            // selects the unknown-version text below.
            info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {

        }
        String rev;
        String ver;
        if (info != null) {
            // rev is always the empty string here; it fills the second format argument of
            // about_message1 in both branches.
            rev = "";
            ver = info.versionName;
            rev = getString(R.string.about_message1, ver, rev);
        } else {
            rev = "";
            ver = getString(R.string.unknown_version);
            rev = getString(R.string.about_message1, ver, rev);
        }
        // The app name comes from the development or release string depending on the channel,
        // followed by a space and the formatted version text.
        versionView.setText(getString(ReleaseChannelUtils.isDevelopmentChannel() ? R.string.app_name_miliao_test_2015 : R.string.app_name_miliao_2015) + " " + rev);
        
        // Colours the status bar with the friend-list background colour.
        setStatusBar(this, getResources().getColor(R.color.friend_list_bg), true);

    }

    @Override
    protected boolean isDoSetStausBar() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        MyLog.v("====== WelcomeRegisterOrLoginActivity onActivityResult " + resultCode);
        // SnsLogin gets the first chance at every result; if it consumes the result, nothing else
        // runs.
        if (mSnsLogin != null && mSnsLogin.onActivityResult(requestCode, resultCode, data)) {
            // already handled by SnsLogin
        } else if (mSnsLogin != null && mSnsLogin.isQQLoginning()) {
            // While a social login is in progress, results go to the matching authorizer
            // singleton, even for register request codes, so those codes are not routed further.
            TencentAuthorize.getInstance(this).onActivityResult(requestCode, resultCode, data);
        } else if (mSnsLogin != null && mSnsLogin.isSinaLogining()) {
            SinaAuthorize.getInstance().onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == RegisterBindPhoneActivity.Token || requestCode == SnsBindPhoneActivity.TOKEN) {
            // 注册界面
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent(this, RegisterCompleteInfoActivity.class);
                if (requestCode == SnsBindPhoneActivity.TOKEN) {
                    intent.putExtra("extra_is_sns_login", true);
                }
                startActivityForResult(intent, RegisterCompleteInfoActivity.Token);
            }

        } else if (requestCode == RegisterCompleteInfoActivity.Token) {
            if (resultCode == RESULT_OK) {
                MyLog.v("====== 5 " );
                // Passes extra_from from the returned data, or -1 when the child returned no data
                // or no such extra.
                IntroductionActivity.openIntroduction(mContext,data!=null?data.getIntExtra("extra_from", -1):-1);
            }
        } else {
            // Catches LoginActivity.Token and any other request code; only an OK result finishes
            // this screen and reports OK to its caller.
            MyLog.v("====== 8");
            if (resultCode == RESULT_OK) {
                MyLog.v("====== 9");
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Both conditions are needed: a tablet launch with EXTRA_IS_FROM_CHANNEL keeps this
        // activity alive in the background, and any other case gets normal back handling.
        if (SystemUtils.isTablet() && mIsFromChannel) {
            moveTaskToBack(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private void showOptionMenuDialog() {
        new MLAlertDialog.Builder(this).setItems(mAllOptionMenuItems, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dlg, int pos) {
                // The choice is made by comparing the displayed text case-insensitively, not by
                // position, so renamed items must still match mAllOptionMenuItems.
                String clickItem = ((MLAlertDialog) dlg).getItemTexts()[pos].toString();

                if (clickItem.equalsIgnoreCase(mAllOptionMenuItems[0])) {
                    MiliaoStatistic.recordAction(20150006);
                    // Without a network only a toast is shown, and mSnsLogin is left as it was.
                    if (Network.hasNetwork(WelcomeRegisterOrLoginActivity.this)) {
                        // One SnsLogin instance is reused across attempts, so onActivityResult
                        // queries the same object that started the login.
                        if (mSnsLogin == null) {
                            mSnsLogin = new SnsLogin(WelcomeRegisterOrLoginActivity.this);
                        }
                        mSnsLogin.loginViaSina();
                    } else {
                        Toast.makeText(WelcomeRegisterOrLoginActivity.this, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
                    }
                } else if (clickItem.equalsIgnoreCase(mAllOptionMenuItems[1])) {
                    MiliaoStatistic.recordAction(20150007);
                    if (Network.hasNetwork(WelcomeRegisterOrLoginActivity.this)) {
                        if (mSnsLogin == null) {
                            mSnsLogin = new SnsLogin(WelcomeRegisterOrLoginActivity.this);
                        }
                        mSnsLogin.loginViaQQ();
                    } else {
                        Toast.makeText(WelcomeRegisterOrLoginActivity.this, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }).show();
    }

}
