/*
 * Shows the app's about screen. It builds the version line from the package manager's version name
 * and the build flags, and sizes each link row and its text from the font-size settings. Tapping a
 * row opens a web page through MLWebViewActivity. All of this runs once in onCreate, which uses
 * setHeight to resize each row.
 */
package com.xiaomi.channel.setting.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.log.MyLog;
import com.base.utils.channel.MLBuildSettings;
import com.base.utils.channel.ReleaseChannelUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.utils.SizeBaseOnFontUtils;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.webview.activity.MLWebViewActivity;

public class AboutActivity extends BaseActivity {
	private static final String TAG = "AboutActivity";
	
	public static final String ACTION = "com.xiaomi.channel.ABOUT";
	
	private XMTitleBar2 mTitleBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		mTitleBar = (XMTitleBar2)findViewById(R.id.title_bar);
		mTitleBar.setTitle(R.string.settings_pref_item_about);
		
		TextView versionTv = (TextView)findViewById(R.id.about_version);
		// info stays null when the lookup throws NameNotFoundException, which is swallowed here,
		// so the else branch shows the unknown-version label instead.
		PackageInfo info = null;
		try {
			info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
		}
		String version = "";
		// The release channel is only shown on debug and RC builds
		if(info != null){
			version = getString(R.string.about_message1, info.versionName,(((!MLBuildSettings.IsDebugBuild && !MLBuildSettings.IsRCBuild)) ? "" : ReleaseChannelUtils.getReleaseChannel()));
		}
		else{
			version = getString(R.string.about_message1, getString(R.string.unknown_version),(((!MLBuildSettings.IsDebugBuild && !MLBuildSettings.IsRCBuild)) ? "" : ReleaseChannelUtils.getReleaseChannel()));
		}
		// The prefix is one of two app-name strings, chosen by whether the release channel is a
		// development channel, followed by a space and the formatted version text.
		versionTv.setText(getString(ReleaseChannelUtils.isDevelopmentChannel() ? R.string.app_name_miliao_test_2016 : R.string.app_name_miliao_2016) + " " + version); 
		
		View honorItem=findViewById(R.id.honor_item);
		View privacyItem=findViewById(R.id.privacy_item);
		View protocolItem=findViewById(R.id.protocol_item);
		View webItem=findViewById(R.id.web_item);
		View funcItem = findViewById(R.id.func_item);
		View faqItem = findViewById(R.id.faq_item);
		// One row height is computed once from the list_height size at level 4 and applied to all
		// six rows.
		int height=(int) SizeBaseOnFontUtils.getSize("list_height", 4);
		setHeight(honorItem,height);
		setHeight(privacyItem,height);
		setHeight(protocolItem,height);
		setHeight(webItem,height);
		setHeight(funcItem,height);
		setHeight(faqItem,height);
		
		// This size is looked up for the current font level and applied in pixels. honorItem's
		// text is not resized, and each other row is only resized when the view really is a
		// TextView.
		float textSize=SizeBaseOnFontUtils.getSize("font_size_level_1","font_proposal_type_c",TextSizeUtils.sCurrentFontSize);
		MyLog.v("AboutActivity textSize == "+textSize);
		if(privacyItem instanceof TextView){
			((TextView)privacyItem).setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
		}
		if(protocolItem instanceof TextView){
			((TextView)protocolItem).setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
		}
		if(webItem instanceof TextView){
			((TextView)webItem).setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
		}
		if(funcItem instanceof TextView){
			((TextView)funcItem).setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
		}
		if(faqItem instanceof TextView){
			((TextView)faqItem).setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
		}
		
		honorItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MLWebViewActivity.openNewWindowUrl(AboutActivity.this,getString(R.string.honor_url),true);
			}
		});
		privacyItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MLWebViewActivity.openNewWindowUrl(AboutActivity.this,getString(R.string.login_privacy_url),true);
			}
		});

		protocolItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MLWebViewActivity.openNewWindowUrl(AboutActivity.this,getString(R.string.user_agreement_url),true);
			}
		});

		webItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MLWebViewActivity.openNewWindowUrl(AboutActivity.this,getString(R.string.miliao_websit),true);
			}
		});

		// Unlike the four rows above, the function-intro and FAQ rows pass a second trailing true
		// flag to openNewWindowUrl.
		funcItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MLWebViewActivity.openNewWindowUrl(AboutActivity.this,"http://static.example/apphelp/fun_intro",true,true);
			}
		});
		
		faqItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MLWebViewActivity.openNewWindowUrl(AboutActivity.this,"http://static.example/apphelp/faq",true,true);
			}
		});
	}
	/**
	 * Sets v's layout height in pixels and does nothing for a null view. Existing LinearLayout
	 * params are edited in place, which keeps their width and margins. A view without params gets
	 * new ones with MATCH_PARENT width. setLayoutParams is called afterwards so the view lays out
	 * again with the new height, since changing the field alone does not request a layout.
	 */
	public void setHeight(View v,int height){
		if(v!=null){
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)v.getLayoutParams();
			if(layoutParams!=null){
				layoutParams.height=height;
			}else{
				layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
			}
			v.setLayoutParams(layoutParams);
		}
	}
}
