/*
 * Shows the about screen: a version line built from the installed package info, and a set of rows
 * that each open a web page in a new web view window. onCreate does all the work in one pass. It
 * sets the title, formats the version text, sizes most link rows to the current font level, then
 * attaches one click handler per row.
 */
package com.xiaomi.channel.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.base.utils.channel.MLBuildSettings;
import com.base.log.MyLog;
import com.xiaomi.channel.ui.basev6.MLWebViewActivity;
import com.base.utils.channel.ReleaseChannelUtils;
import com.xiaomi.channel.util.SizeBaseOnFontUtils;
import com.xiaomi.channel.utils.TextSizeUtils;

public class AboutActivity extends BaseActivity {
    public static final String ACTION = "com.xiaomi.channel.ABOUT";
    private static final String TAG = "AboutActivity";
	private XMTitleBar2 mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);
        mTitleBar=(XMTitleBar2) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.settings_pref_item_about);
        TextView versionTv = (TextView) findViewById(R.id.about_version);
        // pi stays null if the package lookup throws NameNotFoundException, which sends the
        // version text down the unknown-version branch below.
        PackageInfo pi = null;
        String version = "";
        try {
            pi = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Both branches format about_message1 with two arguments: the version name (or the
        // unknown_version string) and the release channel. The channel is filled in only for debug
        // or RC builds and is empty otherwise. The final text is the app name plus a space plus
        // this version string, and the development channel picks the test app name.
        if (pi != null) {
            version = getString(R.string.about_message1,
                    pi.versionName,
                    (MLBuildSettings.IsDebugBuild||MLBuildSettings.IsRCBuild )? ReleaseChannelUtils.getReleaseChannel() : "");
        } else {
            version = getString(R.string.about_message1,
                    getString(R.string.unknown_version),
                    (MLBuildSettings.IsDebugBuild||MLBuildSettings.IsRCBuild )? ReleaseChannelUtils.getReleaseChannel() : "");
        }
        //版本号
        versionTv.setText(new StringBuilder().append(getString(ReleaseChannelUtils.isDevelopmentChannel() 
        		? R.string.app_name_miliao_test_2015 : R.string.app_name_miliao_2015)).append(" ")
                .append(version).toString());
        final View honorItem = findViewById(R.id.honor_item);
        final View privacyItem = findViewById(R.id.privacy_item);
        final View protocolItem = findViewById(R.id.protocol_item);
        final View webItem = findViewById(R.id.web_item);
        final View funcItem = findViewById(R.id.func_item);
        final View faqItem = findViewById(R.id.faq_item);
        // getSize returns a pixel value, which is why each setTextSize call below passes
        // COMPLEX_UNIT_PX. The result depends on the global TextSizeUtils.sCurrentFontSize level,
        // so every resized row shares one size.
        float textSize = SizeBaseOnFontUtils.getSize("font_size_level_1", "font_proposal_type_c",
                TextSizeUtils.sCurrentFontSize) ;
        MyLog.v(TAG + " textSize == " + textSize);
        // The instanceof checks let a row be a non-TextView container in the layout; such a row
        // keeps its layout text size. honorItem is never resized.
        if (privacyItem instanceof TextView) {
            ((TextView)privacyItem).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        if (protocolItem instanceof TextView) {
            ((TextView)protocolItem).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        if (webItem instanceof TextView) {
            ((TextView)webItem).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        if (funcItem instanceof TextView) {
            ((TextView)funcItem).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        if (faqItem instanceof TextView) {
            ((TextView) faqItem).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        // Every row opens its page through MLWebViewActivity.openNewWindowUrl with true as the
        // third argument. The honor, privacy, agreement and website URLs come from string
        // resources.
        honorItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				MLWebViewActivity.openNewWindowUrl(AboutActivity.this,
						getString(R.string.honor_url), true);
            }
        });
        privacyItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MLWebViewActivity.openNewWindowUrl(
						AboutActivity.this,
						getString(R.string.login_privacy_url),
						true);
			}
		});
        protocolItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MLWebViewActivity.openNewWindowUrl(AboutActivity.this,
						getString(R.string.user_agreement_url), true);
            }
        });
        webItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MLWebViewActivity.openNewWindowUrl(AboutActivity.this, getString(R.string.miliao_websit),
						true);
            }
        });
        funcItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The feature-intro and FAQ rows use literal URLs and the four-argument overload,
                // passing an extra true that the other rows do not.
                MLWebViewActivity.openNewWindowUrl(AboutActivity.this,
                        "http://help.example/fun_intro",
                        true, true);
            }
        });
        faqItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLWebViewActivity.openNewWindowUrl(AboutActivity.this,
                        "http://help.example/faq",
                        true, true);
            }
        });
    }

}
