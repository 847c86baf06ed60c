/*
 * Builds the settings screen from a preference XML, then fits it to the device and account. Some
 * items are removed by locale or launcher support, and summaries are filled from stored values.
 * Changes go through onPreferenceChange. It either just rebuilds summaries (do-not-disturb,
 * reminders) or sends the value through UserSettings, and a static listener or AsyncTask later
 * reverts the control when the reply reports failure. Taps on action items go through
 * onPreferenceTreeClick to dialogs or other screens. The account items are looked up at the end of
 * onCreate and rebuilt on every onResume, so onCreate must finish before them.
 */
package com.xiaomi.channel.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.setting.utils.FileCleaner;
import com.xiaomi.channel.util.AvatarFixer;
import com.xiaomi.channel.localcontact.utils.ContactInfoUploader;
import com.xiaomi.channel.setting.utils.UserSettings;
import com.xiaomi.network.HttpHelper;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.base.preference.MLPreferenceUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings screen: privacy options, do-not-disturb, message reminders and
 * account actions.
 */
public class PreferencesActivity extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener {

	
	/**
	 * Set to this activity in onCreate.
	 */
	Context context;
	/**
	 * Read in onCreate and compared with subScreenValue; on a match the privacy sub-screen opens
	 * at once, and closing it closes the whole activity.
	 */
	public static final String SUB_SCREEN_EXTRA = "ext_sub_scr";
	public static final String KEY_LOGOFF = "pref_logoff";

	public static final String KEY_CHANGE_PWD = "pref_change_pwd";
	public static final String KEY_QUIT_CONFIRM = "pref_quit_confirm";
	public static final String KEY_RESET_PWD = "pref_reset_pwd";
	public static final String KEY_SHOW_STAT = "pref_show_stat";
	public static final String KEY_RESTORE_BUDDIES = "restore_buddies";
	public static final String KEY_FIX_AVATARS = "fix_avatars";
	public static final String KEY_CLEAN_UP_SDCARD = "pref_clean_up_sdcard";
	public static final String KEY_USE_HELP = "pref_use_help";
	public static final String KEY_HELP_SPE_YY = "help_spe_YY";
	public static final String KEY_SET_LOCALE = "set_locale";
	
	/**
	 * Public, static and not final, so the value that triggers the privacy sub-screen is whatever
	 * this holds when onCreate runs; an intent without the extra reads -1, which does not match
	 * the initial 0.
	 */
	public static int subScreenValue = 0;

	/**
	 * Found at the end of onCreate; refreshAccountPrefs removes this item and does not add it
	 * back.
	 */
	private Preference logoffSystemAccountPref;

	private Preference logoffPref;
	private Preference changePwdPref;
	private Preference resetPwdPref;
	
	/**
	 * Parses "HH:mm" and reformats it as "hh:mma", so "13:05" becomes "01:05PM"; on a parse
	 * failure the error is logged and null is returned, which callers pass straight into
	 * summaries.
	 */
	private String formatTime(String time) {
        // Converts an "HH:mm" time to the 12-hour form; null if it can't be parsed.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        Date date;
        try {
            date = format.parse(time);
            // The same formatter is reused: after parsing with "HH:mm" its pattern is switched, so
            // format writes a 12-hour hour plus the default locale's AM/PM marker.
            format.applyPattern("hh:mma");
            String fTime = format.format(date);
            return fTime;
        } catch (ParseException e) {
            MyLog.error("时间转换失败 time = " + time);
        }
        return null;
    }
	
	/**
	 * Removes all four account items, then adds back the logoff item and exactly one password
	 * item: passwordStatus 0 shows the reset item and any other value shows the change item.
	 * Running on every resume keeps that choice in step with the current account info.
	 */
	private void refreshAccountPrefs() {
		getPreferenceScreen().removePreference(logoffSystemAccountPref);
		getPreferenceScreen().removePreference(logoffPref);
		
		getPreferenceScreen().removePreference(changePwdPref);
		getPreferenceScreen().removePreference(resetPwdPref);
		
		getPreferenceScreen().addPreference(logoffPref);
		((LogoffDialog) logoffPref).updateDialog();
		if (XiaoMiJID.getInstance(this).getAccountInfo().passwordStatus == 0) {
			getPreferenceScreen().addPreference(resetPwdPref);
		} else {
			getPreferenceScreen().addPreference(changePwdPref);
		}
		
	}
	
	/**
	 * Shows a wait dialog and uploads the mode under "confirmfriend". FriendConfirmListener
	 * dismisses the dialog and, on failure, puts oldValue back in the list. Called directly for
	 * most modes, and from VerifyPositiveListener once the user accepts the notice for mode 2.
	 */
	final void confirmFriendRequest(int result, String oldValue, final Preference preference)
    {
        ProgressDialog dialog = ProgressDialog.show(this, "",
                getString(R.string.wait), true);
        UserSettings.syncUserSettingsUpload("confirmfriend", result, new FriendConfirmListener(this, dialog, preference, oldValue));
    }
	
	/**
	 * Reached through onNewIntent. The "key" extra must name a CheckBoxPreference on this screen;
	 * its check state is set to the "success" extra (false when absent), and a toast reports which
	 * outcome occurred.
	 */
	public void applyIntentResult(Intent intent) {
	    
	    String key = intent.getStringExtra("key");
	    if(key == null) {
	        MyLog.error("key=null");
	        return;
	    }
        boolean success = intent.getBooleanExtra("success", false);
        CheckBoxPreference cp = (CheckBoxPreference) findPreference(key);
        cp.setChecked(success);
        if(success) {
            Toast.makeText(this, R.string.encrypt_enable_success, Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(this, R.string.enctypt_enable_error, Toast.LENGTH_SHORT).show();
        }
	}
    
    /**
     * Finishes the activity straight away on back.
     */
    public void onBackPressed() {
		finish();
    }
	
	@SuppressWarnings("deprecation")
    @Override
	protected void onCreate(Bundle savedInstanceState) {
       
		super.onCreate(savedInstanceState);
		         
		// Everything below looks items up by key in this XML, so it must be loaded first.
		addPreferencesFromResource(R.xml.set_preference);
		this.context = this;
		PreferenceScreen helpPreference = (PreferenceScreen) findPreference(KEY_USE_HELP);
        // The special help entry sits inside the help sub-screen rather than at the top level, so
        // it is removed through helpPreference.
        if(!CommonUtils.shouldShowSpecialHelp(this)) {
            helpPreference.removePreference(findPreference(KEY_HELP_SPE_YY));
        }
		
		// Outside a Chinese locale both the quit-confirm item and the stat item are removed from
		// the top-level screen.
		if(!CommonUtils.isChineseLocale(this)) {
            getPreferenceScreen().removePreference(findPreference(KEY_QUIT_CONFIRM));
        
        }
		
		if(!CommonUtils.isChineseLocale(this)) {
		    getPreferenceScreen().removePreference((findPreference(KEY_SHOW_STAT)));
		}
		
		findPreference("pref_fri_varify").setOnPreferenceChangeListener(this);

        // Each of the three privacy toggles takes its summary from the stored value, which
        // defaults to true when nothing is stored, and routes its changes to onPreferenceChange.
        Preference searchable = findPreference("pref_searchable");
        boolean b = MLPreferenceUtils.getSettingBoolean(this, "pref_searchable", true);
        if(b)
            searchable.setSummary(R.string.searchable);
        else
            searchable.setSummary(R.string.not_searchable);
        searchable.setOnPreferenceChangeListener(this);
        
        Preference suggestable = findPreference("pref_suggestable");
        b = MLPreferenceUtils.getSettingBoolean(this, "pref_suggestable", true);
        if(b)
            suggestable.setSummary(R.string.suggestable);
        else
            suggestable.setSummary(R.string.not_suggestable);
        suggestable.setOnPreferenceChangeListener(this);
        
        Preference matchcontacts = findPreference("pref_match_contacts");
        b = MLPreferenceUtils.getSettingBoolean(this, "pref_match_contacts", true);
        if(b)
            matchcontacts.setSummary(R.string.upload_contact_frient);
        else
            matchcontacts.setSummary(R.string.upload_contact_none);
        matchcontacts.setOnPreferenceChangeListener(this);
        
	     // 夜间免打扰
        final PreferenceScreen magDNDPref = (PreferenceScreen) findPreference("pref_no_msg");
        final Preference magDNDSwitchPref = findPreference("pref_no_message_enable");
        magDNDSwitchPref.setOnPreferenceChangeListener(this);
            
        final Preference magDNDAfterPref = findPreference("pref_no_message_start");
        magDNDAfterPref.setOnPreferenceChangeListener(this);
        // The same "01:00" and "07:00" defaults are repeated in every getSettingString call for
        // these keys, so changing one means changing all of them.
        magDNDAfterPref.setDefaultValue("01:00");
            
        final Preference magDNDEndPref = findPreference("pref_no_message_end");
        magDNDEndPref.setOnPreferenceChangeListener(this);
        magDNDEndPref.setDefaultValue("07:00");
            
        final boolean isEnable = MLPreferenceUtils.getSettingBoolean(this, "pref_no_message_enable", false);
        String startTime = MLPreferenceUtils.getSettingString(this, "pref_no_message_start", "01:00");
        String endTime = MLPreferenceUtils.getSettingString(this, "pref_no_message_end", "07:00");
            // Stored times are "HH:mm"; outside a Chinese locale they are shown in 12-hour form,
            // so the default "07:00" becomes "07:00AM".
            if(!CommonUtils.isChineseLocale(this)) {
                startTime = formatTime(startTime);
                endTime = formatTime(endTime);
            }
            magDNDAfterPref.setSummary(startTime);
            magDNDEndPref.setSummary(endTime);
    
            // With do-not-disturb off, the start and end items are disabled and the parent summary
            // is blank; onPreferenceChange applies the same rule when the switch flips.
            if(isEnable)
            {
                magDNDPref.setSummary(getString(R.string.pref_no_msg_param_tmpl, startTime, endTime));
                magDNDAfterPref.setEnabled(true);
                magDNDEndPref.setEnabled(true);
            }
            else
            {
                magDNDPref.setSummary(""); 
                magDNDAfterPref.setEnabled(false);
                magDNDEndPref.setEnabled(false);
            }
        // message reminder summary
        final PreferenceScreen magRecvMsgPref = (PreferenceScreen) findPreference("pref_accept_remind");
        final Preference magRecvMsgSIngleSwitchPref = findPreference("pref_accept_single_remind_enable");
        magRecvMsgSIngleSwitchPref.setOnPreferenceChangeListener(this);
        final Preference magRecvMsgGroupSwitchPref = findPreference("pref_accept_group_remind_enable");
        magRecvMsgGroupSwitchPref.setOnPreferenceChangeListener(this);
        // Single-chat reminders default to on and group reminders to off. The parent summary joins
        // the two texts with a space, and both reminder branches of onPreferenceChange rebuild it
        // the same way.
        final boolean singleRevEnabled = MLPreferenceUtils.getSettingBoolean(this, "pref_accept_single_remind_enable", true);
        final boolean groupRevEnabled = MLPreferenceUtils.getSettingBoolean(this, "pref_accept_group_remind_enable", false);
        
        magRecvMsgPref.setSummary((singleRevEnabled ? getString(R.string.prompt_accept) : getString(R.string.prompt_discard)) + " " 
                         + ( groupRevEnabled ? getString(R.string.prompt_accept_group) : getString(R.string.prompt_discard_group)));

		// Opens the privacy sub-screen as if it were tapped, by calling the root screen's
		// onItemClick with the privacy item's order as its position. The sub-screen's dialog
		// exists only after that call, which is why getDialog comes after it.
		if(getIntent().getIntExtra(SUB_SCREEN_EXTRA, -1) == subScreenValue) {
		    PreferenceScreen screen = (PreferenceScreen) findPreference("pref_privacy");
		    screen.setOnPreferenceChangeListener(this);
            PreferenceScreen ps = getPreferenceScreen();
            ps.onItemClick(getListView(), screen.getView(null, getListView()), screen.getOrder(), 0);
            Dialog dialog = screen.getDialog();
            // Dismissing that dialog finishes the activity, so leaving the privacy page also skips
            // the full settings list.
            dialog.setOnDismissListener(new  PrivacyDismissListener(this));
		}
		
		// On devices without launcher unread-count support, the badge toggle is removed.
		if(!MLCommonUtils.supportsLauncherUnreadCount(this)) {
		    Preference launcherBadge = findPreference("launcher_unread_count_enabled");
		    getPreferenceScreen().removePreference(launcherBadge);
		}

		// These are looked up last; onResume runs after onCreate and relies on all four fields
		// being set.
		logoffSystemAccountPref = findPreference("pref_logoff_system_account");
		logoffPref = findPreference(KEY_LOGOFF);
		changePwdPref = findPreference(KEY_CHANGE_PWD);
		resetPwdPref = findPreference(KEY_RESET_PWD);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		applyIntentResult(intent);
	}

    /**
     * Callback method for when a preference item is selected. Handles the
     * account, restore, avatar, sdcard and locale items; everything else is
     * passed on to the default handling.
     */
    @Override
    public boolean onPreferenceTreeClick(
    		PreferenceScreen preferenceScreen, Preference preference) {

    	// Opens system sync settings for the first account of the queried type. With no such
    	// account the tap does nothing but still returns true as handled.
    	if ("pref_logoff_system_account".equals(preference.getKey())) {
    		final AccountManager accountManager = AccountManager.get(this);
    		Account[] accounts = accountManager.getAccountsByType("com.miui.auth");
    		if (accounts.length > 0) {
    			Intent it = new Intent("android.settings.XIAOMI_ACCOUNT_SYNC_SETTINGS");
    			it.putExtra("account", accounts[0]);
    			startActivity(it);
    		}
    	} else if ("restore_buddies".equals(preference.getKey())) {
    		Intent i = new Intent(this, RestoreContactsActivity.class);
    		startActivity(i);
    	} else if ("fix_avatars".equalsIgnoreCase(preference.getKey())) {
    		new AlertDialog.Builder(this).setMessage(R.string.fix_avataor_msg)
			.setPositiveButton(R.string.ok, new FixAvatarsConfirmListener(this))
			.setNegativeButton(R.string.cancle, new FixAvatarsCancelListener(this))
			.create().show();
    	} else if ("pref_clean_up_sdcard".equalsIgnoreCase(preference.getKey())) {
    		new AlertDialog.Builder(this).setMessage(R.string.clean_up_sdcard_msg)
            .setPositiveButton(R.string.ok, new CleanSdcardListener(this))
			.setNegativeButton(R.string.cancle, null)
			.create().show();
    	} else {
    	    // The locale item opens the locale screen and finishes this one. Both it and the
    	    // privacy item still fall through to super, so default handling such as opening a
    	    // nested screen still happens. Every other branch returns true to mark the click
    	    // consumed.
    	    if ("set_locale".equals(preference.getKey())) {
    	        Intent i = new Intent(this, LocaleManagementActivity.class);
                startActivity(i);
                finish();
            }else if ("pref_privacy".equals(preference.getKey())) {
                Toast.makeText(this, getString(R.string.encrypt_help_toast), Toast.LENGTH_LONG).show();
            }
	        return super.onPreferenceTreeClick(preferenceScreen, preference);
        }
        return true;
    }

	@Override
	public boolean onPreferenceChange(final Preference preference, Object newValue) {
		// Returning true lets the preference store newValue at once. For server-backed items, the
		// callbacks revert the control when the upload fails. Keys not listed reach the final else
		// and are refused.
		if (preference.getKey().equals("pref_fri_varify")) {
    		// Kept so the list can be put back if the user cancels the notice or the upload fails.
    		String oldValue = MLPreferenceUtils.getSettingString(this, "pref_fri_varify", "VARIFY");
			int newMode = MLPreferenceUtils.parseVerifyMode((String)newValue);
			// 2: friend requests need verification
			if (newMode == 2) {
			    AlertDialog.Builder builder = new AlertDialog.Builder(this);
			    builder.setMessage(R.string.need_auth_description);
                builder.setPositiveButton(R.string.ok,
                        new VerifyPositiveListener(this, newMode, oldValue, preference));
                builder.setNegativeButton(R.string.cancle,
                        new VerifyNegativeListener(this, oldValue, preference));
                builder.show();
			}else {
			    confirmFriendRequest(newMode, oldValue, preference);
			}
		}else if(preference.getKey().equals("pref_searchable"))
        {
            // The server value is inverted: searchable true is sent as 0 and false as 1. The
            // "mayknow" upload below uses the same mapping, so unchecking suggestable sends 1.
            boolean b = (Boolean)newValue;
            ProgressDialog dialog = ProgressDialog.show(this, "",
                    getString(R.string.wait), true);
            UserSettings.syncUserSettingsUpload("searchable", b ? 0 : 1, new SearchableCallback(this, dialog, b, preference));
        }else if (preference.getKey().equals("pref_suggestable")) {
            boolean b = (Boolean)newValue;
            XiaoMiJID.getInstance(this).refresh();
            ProgressDialog dialog = ProgressDialog.show(this, "",
                    getString(R.string.wait), true);
            UserSettings.syncUserSettingsUpload("mayknow", !b ? 1 : 0, new SuggestableCallback(this, dialog, b, preference));
        }else if(preference.getKey().equals("pref_match_contacts")) {
            boolean b = (Boolean)newValue;
            // Turning matching on updates the summary immediately and uploads in the background
            // with nothing reverted. Turning it off waits for MatchContactsTask behind a
            // non-cancelable dialog, and the task reverts the box on failure.
            if(b) {
                preference.setSummary(R.string.upload_contact_frient);
                ChannelApplication.runInBackground(new ContactMatchCallback(this));
            }else {
                ProgressDialog dialog = ProgressDialog.show(this, "",
                        getString(R.string.wait), true);
                dialog.setCancelable(false);
                MatchContactsTask task = new MatchContactsTask(this, dialog, preference, b);
                task.execute();
            }
        }  
        else if ("pref_no_message_enable".equals(preference.getKey())) {
            final Preference magDNDAfterPref = findPreference("pref_no_message_start");
            final Preference magDNDEndPref = findPreference("pref_no_message_end");
            final PreferenceScreen magDNDPref = (PreferenceScreen) findPreference("pref_no_msg");
            
            // The stored value is not yet written while this callback runs, so the switch state
            // comes from newValue rather than from storage.
            if ((Boolean) newValue) {
                magDNDAfterPref.setEnabled(true);
                magDNDEndPref.setEnabled(true);
                
                String startTime = MLPreferenceUtils.getSettingString(this, "pref_no_message_start", "01:00");
                String endTime = MLPreferenceUtils.getSettingString(this, "pref_no_message_end", "07:00");
                if(!CommonUtils.isChineseLocale(this)) {
                    startTime = formatTime(startTime);
                    endTime = formatTime(endTime);
                }    
                magDNDPref.setSummary(getString(R.string.pref_no_msg_param_tmpl, startTime, endTime));
                
            } else {
                magDNDAfterPref.setEnabled(false);
                magDNDEndPref.setEnabled(false);
                magDNDPref.setSummary(""); 
            }
            onContentChanged();
            
        } else if ("pref_no_message_start".equals(preference.getKey())) {
            final PreferenceScreen magDNDPref = (PreferenceScreen) findPreference("pref_no_msg");
            // The new start comes from newValue because storage still holds the old one during
            // this callback; the end is read from storage. For example, picking "22:30" with a
            // stored end of "07:00" gives "10:30PM" and "07:00AM" outside a Chinese locale.
            String startTime = (String)newValue;
            String endTime =  MLPreferenceUtils.getSettingString(this, "pref_no_message_end", "07:00");
            if(!CommonUtils.isChineseLocale(this)) {
                startTime = formatTime(startTime);
                endTime = formatTime(endTime);
            } 
            // 并动态刷新是否免打扰
            magDNDPref.setSummary(getString(R.string.pref_no_msg_param_tmpl, startTime, endTime));
            getListView().invalidate();
        
            // 设置当前Preference值
            preference.setSummary(startTime);
            onContentChanged();
        } else if ("pref_no_message_end".equals(preference.getKey())) {
            // 动态刷新是否免打扰
            final PreferenceScreen magDNDPref = (PreferenceScreen) findPreference("pref_no_msg");
            String startTime = MLPreferenceUtils.getSettingString(this, "pref_no_message_start", "01:00");
            // Mirrors the start branch: the end comes from newValue and the start from storage.
            String endTime =  (String)newValue;
            if(!CommonUtils.isChineseLocale(this)) {
                startTime = formatTime(startTime);
                endTime = formatTime(endTime);
            } 
            magDNDPref.setSummary(getString(R.string.pref_no_msg_param_tmpl, startTime, endTime));
            getListView().invalidate();
        
            // 设置当前Preference值
            preference.setSummary(endTime);
            onContentChanged(); 
        } else if("pref_accept_single_remind_enable".equals(preference.getKey())) {
            final PreferenceScreen magRecvMsgPref = (PreferenceScreen) findPreference("pref_accept_remind");
            final boolean revGroupEnable = MLPreferenceUtils.getSettingBoolean(this, "pref_accept_group_remind_enable", false);
            
            // Only the changed switch's stored value is stale during the callback, so the single
            // state comes from newValue and the group state from storage; the group branch below
            // does the reverse.
            magRecvMsgPref.setSummary((((Boolean)newValue).booleanValue() ? getString(R.string.prompt_accept) : getString(R.string.prompt_discard)) + " " 
                    + ( revGroupEnable ? getString(R.string.prompt_accept_group) : getString(R.string.prompt_discard_group)));
            onContentChanged();
        } else if("pref_accept_group_remind_enable".equals(preference.getKey())) {
            final PreferenceScreen magRecvMsgPref = (PreferenceScreen) findPreference("pref_accept_remind");
            final boolean revSingleEnable = MLPreferenceUtils.getSettingBoolean(this, "pref_accept_single_remind_enable", true);
            
            magRecvMsgPref.setSummary((revSingleEnable ? getString(R.string.prompt_accept) : getString(R.string.prompt_discard)) + " " 
                            + ( ((Boolean)newValue).booleanValue() ? getString(R.string.prompt_accept_group) : getString(R.string.prompt_discard_group)));
            onContentChanged();
        } else {
		    // Keys not listed above are refused, so their stored values stay unchanged.
		    return false;
        }
		
		return true;
	}
	   
  @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the account items each time the screen returns to the foreground.
        refreshAccountPrefs();
    }

    /** "OK" in the need-verification notice: the new friend-verification mode is sent. */
    static class VerifyPositiveListener implements DialogInterface.OnClickListener {
        private final PreferencesActivity activity;
        private final int newMode;
        /**
         * The mode string stored before the change, passed on so FriendConfirmListener can restore
         * it on failure.
         */
        private final String oldValue;
        private final Preference preference;

        VerifyPositiveListener(PreferencesActivity activity, int newMode, String oldValue, Preference preference) {
            this.activity = activity;
            this.newMode = newMode;
            this.oldValue = oldValue;
            this.preference = preference;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Sends the mode only after the user accepts the verification notice.
            activity.confirmFriendRequest(newMode, oldValue, preference);
        }
    }

    /** "Cancel" in the need-verification notice: the list goes back to the old mode. */
    static class VerifyNegativeListener implements DialogInterface.OnClickListener {
        private final PreferencesActivity activity;
        private final String oldValue;
        private final Preference preference;

        VerifyNegativeListener(PreferencesActivity activity, String oldValue, Preference preference) {
            this.activity = activity;
            this.oldValue = oldValue;
            this.preference = preference;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // onPreferenceChange has already returned true, so without this reset the list would
            // keep the mode the user cancelled. Only a ListPreference is reset.
            if (preference instanceof ListPreference) {
                ((ListPreference) preference).setValue(oldValue);
            }
        }
    }

    /** "Cancel" in the fix-avatars question: nothing is done. */
    static class FixAvatarsCancelListener implements DialogInterface.OnClickListener {
        private final PreferencesActivity activity;

        FixAvatarsCancelListener(PreferencesActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * "OK" in the clean-up-sdcard dialog: runs the file cleaner's task, as the accessibility
     * settings screen does for the same preference.
     */
    static class CleanSdcardListener implements DialogInterface.OnClickListener {
        private final PreferencesActivity activity;

        CleanSdcardListener(PreferencesActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The button click closes the AlertDialog by itself; this listener only starts the
            // cleaner task, with the activity as its context.
            new FileCleaner.CleanMultiTask(activity).execute();
        }
    }
    /** The friend-verification mode reply: on failure the list goes back to the old mode. */
    static class FriendConfirmListener implements UserSettings.UpdateListener {
        private final PreferencesActivity activity;
        private final ProgressDialog dialog;
        private final Preference preference;
        private final String oldValue;

        FriendConfirmListener(PreferencesActivity activity, ProgressDialog dialog, Preference preference, String oldValue) {
            this.activity = activity;
            this.dialog = dialog;
            this.preference = preference;
            this.oldValue = oldValue;
        }

        @Override
        public void onUpdateDone(boolean success) {
            // Dismissed first, so the wait dialog closes whether the upload succeeded or failed.
            dialog.dismiss();
            if (success) {
                Toast.makeText(activity, R.string.namecard_updating_succeeded, Toast.LENGTH_SHORT).show();
            } else {
                // Restores the mode that was stored before the change, undoing the value accepted
                // when onPreferenceChange returned true.
                if (preference instanceof ListPreference) {
                    ((ListPreference) preference).setValue(oldValue);
                }
                Toast.makeText(activity, R.string.namecard_updating_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** The "searchable" reply: the summary follows the new value, or the box goes back on failure. */
    static class SearchableCallback implements UserSettings.UpdateListener {
        private final PreferencesActivity activity;
        private final ProgressDialog dialog;
        /**
         * The value the user chose. On failure the box is set to its opposite, which is the state
         * before the tap.
         */
        private final boolean searchable;
        private final Preference preference;

        SearchableCallback(PreferencesActivity activity, ProgressDialog dialog, boolean searchable, Preference preference) {
            this.activity = activity;
            this.dialog = dialog;
            this.searchable = searchable;
            this.preference = preference;
        }

        @Override
        public void onUpdateDone(boolean success) {
            dialog.dismiss();
            if (success) {
                // The summary changes only on success; on failure it keeps the text for the old
                // value.
                preference.setSummary(searchable ? R.string.searchable : R.string.not_searchable);
            } else {
                if (preference instanceof CheckBoxPreference) {
                    ((CheckBoxPreference) preference).setChecked(!searchable);
                }
                Toast.makeText(activity, R.string.namecard_updating_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** The "mayknow" reply: the summary follows the new value, or the box goes back on failure. */
    static class SuggestableCallback implements UserSettings.UpdateListener {
        private final PreferencesActivity activity;
        private final ProgressDialog dialog;
        /**
         * Same role as searchable in SearchableCallback: on failure the box goes back to the
         * opposite of this value.
         */
        private final boolean suggestable;
        private final Preference preference;

        SuggestableCallback(PreferencesActivity activity, ProgressDialog dialog, boolean suggestable, Preference preference) {
            this.activity = activity;
            this.dialog = dialog;
            this.suggestable = suggestable;
            this.preference = preference;
        }

        @Override
        public void onUpdateDone(boolean success) {
            dialog.dismiss();
            if (success) {
                // The summary is updated only when the "mayknow" upload succeeds.
                preference.setSummary(suggestable ? R.string.suggestable : R.string.not_suggestable);
            } else {
                if (preference instanceof CheckBoxPreference) {
                    ((CheckBoxPreference) preference).setChecked(!suggestable);
                }
                Toast.makeText(activity, R.string.namecard_updating_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** Closing the privacy sub-screen that was opened directly also closes this screen. */
    static class PrivacyDismissListener implements DialogInterface.OnDismissListener {
        private final PreferencesActivity activity;

        PrivacyDismissListener(PreferencesActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            activity.finish();
        }
    }

    /** "OK" in the fix-avatars question: clears the avatar cache, as the cache settings screen does. */
    static class FixAvatarsConfirmListener implements DialogInterface.OnClickListener {
        private final PreferencesActivity activity;

        FixAvatarsConfirmListener(PreferencesActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The button click closes the dialog; this starts the cache-clearing task with the
            // activity as its context.
            new AvatarFixer.ClearAvatarCacheTask(activity).execute();
        }
    }

    /** Turning contact matching on: the setting is sent, then the address book is uploaded. */
    static class ContactMatchCallback implements Runnable {
        private final PreferencesActivity activity;

        ContactMatchCallback(PreferencesActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Runs on a background thread through runInBackground. The setting is sent before the
            // contacts are uploaded, and no result is checked, so nothing is reverted here.
            UserSettings.syncUserSettingsUpload(UserSettings.KEY_MATCH_PHONE, UserSettings.PHONE_ENABLED);
            ContactInfoUploader.uploadContacts(activity);
        }
    }

    /**
     * Turning contact matching off: the setting is sent, then the contacts already uploaded are
     * deleted on the server and here; on failure the box goes back on.
     */
    static class MatchContactsTask extends AsyncTask<Void, Void, Boolean> {
        private final PreferencesActivity activity;
        private final ProgressDialog dialog;
        private final Preference preference;
        /**
         * The task is only created when the box is unchecked, so this is always false here; on
         * failure the box is set back to true.
         */
        private final boolean match;

        MatchContactsTask(PreferencesActivity activity, ProgressDialog dialog, Preference preference, boolean match) {
            this.activity = activity;
            this.dialog = dialog;
            this.preference = preference;
            this.match = match;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The result of this upload is not checked; success depends only on the delete request
            // below.
            UserSettings.syncUserSettingsUpload(UserSettings.KEY_MATCH_PHONE, UserSettings.PHONE_DISABLED);
            String uuid = XiaoMiJID.getInstance(activity).getUUID();
            List<NameValuePair> nvp = new ArrayList<NameValuePair>();
            nvp.add(new BasicNameValuePair("uuid", uuid));
            // The uuid goes into both the URL and the post body.
            String url = String.format(XMConstants.DELETE_UPDATED_CONTACTS, uuid);
            try {
                String res = HttpHelper.httpRequest(GlobalData.app(), url, nvp, new HttpV3PostProcessorMilink(), true);
                // An empty or null response counts as failure.
                if (TextUtils.isEmpty(res)) {
                    return false;
                }
                // Only an "S" field equal to "ok" in any case counts as success, so {"S":"OK"}
                // succeeds while {"S":"error"} or a reply without "S" fails. Local upload records
                // are cleared only after the server confirms.
                if ("ok".equalsIgnoreCase(new JSONObject(res).optString("S"))) {
                    ContactInfoUploader.clearUploadedContacts(activity);
                    return true;
                }
            } catch (JSONException e) {
                MyLog.e(e);
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean succeeded) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Runs on the UI thread, so the summary and checkbox can be changed here.
            if (succeeded) {
                preference.setSummary(R.string.upload_contact_none);
            } else {
                if (preference instanceof CheckBoxPreference) {
                    ((CheckBoxPreference) preference).setChecked(!match);
                }
                Toast.makeText(activity, R.string.namecard_updating_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
