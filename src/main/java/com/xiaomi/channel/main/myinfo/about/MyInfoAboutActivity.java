/*
 * Shows the about screen. onCreate inflates the layout, sends clicks from five rows to this
 * activity's onClick, fills the version label from the installed package's version name and sets
 * up the title bar's back button. onClick picks an action by view id: an update check, a web page
 * opened in WebViewActivity, or the logout-conditions screen.
 */
package com.xiaomi.channel.main.myinfo.about;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.view.BackTitleBar;
import com.evteria.live.main.R;
import com.xiaomi.channel.activity.WebViewActivity;
import com.xiaomi.channel.base.BaseAppActivity;
import com.xiaomi.channel.main.myinfo.logout.LogoutConditionActivity;
import com.xiaomi.channel.main.update.UpgradeController;

public class MyInfoAboutActivity extends BaseAppActivity implements View.OnClickListener{

    private BackTitleBar mTitleBar;

    private View mUpgradeView;
    private View mPrivacyView;
    private View mServiceHelpView;
    private View mContactUsView;
    private View mLogoutView;

    /** 版本信息*/
    private TextView mVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info_about);
        mVersion = (TextView) findViewById(R.id.about_version_name);
        mTitleBar = (BackTitleBar) findViewById(R.id.title_bar);

        mUpgradeView = findViewById(R.id.setting_version_update);
        mUpgradeView.setOnClickListener(this);
        mPrivacyView = findViewById(R.id.privacy_policy);
        mPrivacyView.setOnClickListener(this);
        mServiceHelpView = findViewById(R.id.setting_service_terms);
        mServiceHelpView.setOnClickListener(this);
        mContactUsView = findViewById(R.id.setting_call_us);
        mContactUsView.setOnClickListener(this);

        mLogoutView = findViewById(R.id.logout);
        mLogoutView.setOnClickListener(this);

        String formatVersionText = getString(R.string.about_version_name);
        // Starts empty, so a failed package lookup fills the format with an empty name instead of
        // null.
        String versionName = "";

        try {
            // Reads package info for the application's own package name. On NameNotFoundException
            // the trace is printed and the empty version stays.
            PackageInfo pInfo = getPackageManager().getPackageInfo(GlobalData.getApplication().getPackageName(), 16384);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The version string resource is used as a format pattern, and versionName is substituted
        // into it.
        mVersion.setText(String.format(formatVersionText, versionName));

        initTitleBar();
    }

    /**
     * Labels the back button with the about title and makes it act like the system back key.
     * onCreate calls this after mTitleBar has been found.
     */
    public void initTitleBar() {
        mTitleBar.getBackBtn().setText(R.string.miliao_about_title);
        mTitleBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Starts this screen with an explicit intent and no extras.
     */
    public static void openActivity(Context context){
        context.startActivity(new Intent(context, MyInfoAboutActivity.class));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Ids without a branch do nothing. The update check gets true and this activity.
        if (view.getId() == R.id.setting_version_update) {
            UpgradeController.getInstance().checkUpdate(true, this);
        } else if (view.getId() == R.id.privacy_policy) {
            WebViewActivity.openWithUrl(this, "http://3g.chat.example/yinsi.html");
        } else if (view.getId() == R.id.setting_service_terms) {
            WebViewActivity.openWithUrl(this, "http://m.chat.example/about/servicehelp.html");
        } else if (view.getId() == R.id.setting_call_us) {
            WebViewActivity.openWithUrl(this, "http://m.chat.example/about/contactus.html");
        } else if (view.getId() == R.id.logout) {
            LogoutConditionActivity.openActivity(this);
        }
    }
}
