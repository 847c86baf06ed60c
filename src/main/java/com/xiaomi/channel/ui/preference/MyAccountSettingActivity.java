/*
 * Shows the account settings screen. Each time the screen resumes, one of the two password items
 * is hidden, depending on the account's reset flag. Taps are dispatched by preference key. Some
 * only record a statistic. Phone and email open either an add screen or a management screen,
 * depending on whether anything is bound yet. Sina Weibo and QQ open their settings, start binding
 * or offer unbinding, but only when listed as available. Activity results are forwarded to both
 * social authorizers so that their login flows can finish.
 */
package com.xiaomi.channel.ui.preference;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.text.TextUtils;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.mucinfo.activity.AddBindAccessActivity;
import com.xiaomi.channel.namecard.utils.ProfileUtils;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.sns.SinaAuthorize;
import com.xiaomi.channel.account.sns.Sns;
import com.xiaomi.channel.common.sns.SnsBindSettingsActivity;
import com.xiaomi.channel.sns.SnsSettingsActivity;
import com.xiaomi.channel.account.sns.TencentAuthorize;
import com.xiaomi.channel.ui.base.BasePreferenceActivity;
import com.xiaomi.channel.util.MiliaoStatistic;

import java.util.List;

public class MyAccountSettingActivity extends BasePreferenceActivity {
	private static final String PASSWORD_SETTINGS = "account_security";
	private static final String PASSWORD_SETTINGS_CHANGE_PASSWORD = "pref_change_password";
	private static final String PASSWORD_SETTINGS_RESET_PASSWORD = "pref_reset_password";
	/**
	 * References are kept from onCreate because once an item is removed from its category,
	 * findPreference can no longer return it.
	 */
	private XMPreference mPreferenceChangePwd;
	private XMPreference mPreferenceResetPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText(R.string.settings_pref_item_my_account);
		addPreferencesFromResource(R.xml.my_account_setting_preferences);
		mPreferenceChangePwd = (XMPreference)findPreference(PASSWORD_SETTINGS_CHANGE_PASSWORD);
		mPreferenceResetPwd = (XMPreference)findPreference(PASSWORD_SETTINGS_RESET_PASSWORD);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to both authorizers, whatever its request code.
		SinaAuthorize.getInstance().onActivityResult(requestCode, resultCode, data);
		TencentAuthorize.getInstance(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// With reset equal to 0 the change-password item is removed and reset stays; otherwise,
		// including when there is no account, the reset item is removed. This runs on every
		// resume, and removing an item already gone just returns false.
		if (XiaoMiJID.getInstance().getXMAccount()!=null && XiaoMiJID.getInstance().getXMAccount().reset == 0) {
			((XMPreferenceCategory)findPreference(PASSWORD_SETTINGS)).removePreference(mPreferenceChangePwd);
		} else {
			((XMPreferenceCategory)findPreference(PASSWORD_SETTINGS)).removePreference(mPreferenceResetPwd);
		}
	}
	
	@Override
    @Deprecated
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {    	
        if ("bind_account".equals(preference.getKey())) {
        	// Records a statistic action before opening the binding screen with the user's own
        	// detail under the "BED" extra.
        	MiliaoStatistic.recordAction(this, 4040);
            BuddyEntryDetail myBED = WifiMessage.Buddy.getMyselfBuddyEntryDetail();
            Intent intent = new Intent(this, SnsBindSettingsActivity.class);
            intent.putExtra("BED", myBED);
            startActivity(intent);
        } else if (PASSWORD_SETTINGS_CHANGE_PASSWORD.equals(preference
                .getKey()) || PASSWORD_SETTINGS_RESET_PASSWORD.equals(preference
                        .getKey())) {
        	// Both password keys only record the same statistic here; anything further comes from
        	// the superclass call below.
        	MiliaoStatistic.recordAction(this, 4041);
        } else if ("pref_bind_phone".equals(preference.getKey())) {
        	// Phone and email share one path, told apart by the "PH" and "EM" type codes.
        	onPreferenceBindClick("PH");
        } else if ("pref_bind_email".equals(preference.getKey())) {
        	onPreferenceBindClick("EM");
        } else if ("pref_bind_sina_weibo".equals(preference.getKey())) {
        	// If Sina Weibo is not in the available map, the tap does nothing here.
        	if(Sns.SnsAvailable.containsKey("SINA_WEIBO")){
        		// An already bound account opens its settings screen; an unbound one starts the
        		// binding flow.
        		if(Sns.isExternalIdBinded(WifiMessage.Buddy.getMyselfBuddyEntryDetail(), "SINA_WEIBO")){
        			Intent intent = new Intent(this, SnsSettingsActivity.class);
                    intent.putExtra("BED", WifiMessage.Buddy.getMyselfBuddyEntryDetail());
                    intent.putExtra("SNS_TYPE", "SINA_WEIBO");
                    startActivity(intent);
        		} else {
        			ProfileUtils.BindSina(this, null);
        		}
        	}
        } else if ("pref_bind_qq".equals(preference.getKey())) {
        	// Unlike Sina Weibo, a bound QQ account offers unbinding through a confirmation dialog
        	// rather than opening settings.
        	if(Sns.SnsAvailable.containsKey("OPEN_QQ")){
        		if(Sns.isExternalIdBinded(WifiMessage.Buddy.getMyselfBuddyEntryDetail(), "OPEN_QQ")){
        			// The UUID is read before the dialog is shown and kept final for the click
        			// listener.
        			final String uuid = XiaoMiJID.getInstance().getUUID();
        			MLAlertDialog.Builder builder = new MLAlertDialog.Builder(this);
        			builder.setMessage(getString(R.string.sns_unbind));
        			builder.setNegativeButton(getString(R.string.cancel), null);
        			builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
        				@Override
        				public void onClick(DialogInterface dialog, int which) {
        					// The unbind task is created as an inner instance of the Sns singleton
        					// and only runs if the user confirms.
        					Sns.UnbindSnsTask unbindSnsTask = Sns.getInstance().new UnbindSnsTask(MyAccountSettingActivity.this, uuid, "OPEN_QQ",null);
        					AsyncTaskUtils.exe(2, unbindSnsTask, new Void[]{});
        				}
        			});
        			builder.show();
        		} else {
        			ProfileUtils.BindQQ(this, null);
        		}
        	}
        } 
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }
	
    /**
     * Returns early on an empty type or when the user's own buddy entry is missing. A type other
     * than "PH" or "EM" leaves bindList null, so it falls through to the add screen.
     */
    private void onPreferenceBindClick(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        
        BuddyEntry me = BuddyCache.getMyBuddyEntry(this);
        if (me == null) {
            return;
        }
        
        List<BuddyEntry.ExternalIdSetting> bindList = null;
        
        if (type.equals("PH")) {
            bindList = me.getPhoneList();
        } else if (type.equals("EM")) {
            bindList = me.getEmailList();
        }
        
        // A null or empty list opens the add screen, for example "PH" with no phones gives type
        // 100; one or more entries open the management screen.
        if (bindList == null || bindList.size() == 0) {
            startAddBindAccessActivity(type);
        } else {
            startBindManagerActivity(type);
        }
    }
    
    /**
     * Maps "PH" to 100 and "EM" to 101 as the bind type; any other code starts nothing.
     */
    private void startBindManagerActivity(String bt) {
        int bindValue = -1;
        if (bt.equals("PH")) {
            bindValue = 100;
        } else if (bt.equals("EM")) {
            bindValue = 101;
        }
        
        if (-1 != bindValue) {
            Intent intent = new Intent(this, BindManagerActivity.class);
            intent.putExtra(BindManagerActivity.BIND_TYPE, bindValue);
            startActivity(intent);
        }
    }
    
    /**
     * Uses the same 100 and 101 codes, but an unknown type still starts the add screen, just
     * without the extra.
     */
    private void startAddBindAccessActivity(String bt) {
        Intent intent = new Intent(this, AddBindAccessActivity.class);
        if ("PH".equals(bt)) {
            intent.putExtra("type_add_access", 100);
        } else if ("EM".equals(bt)) {
            intent.putExtra("type_add_access", 101);
        }
        startActivity(intent);
    }

}
