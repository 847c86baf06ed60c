/*
 * Shows the cache settings screen from an XML preference resource and reacts to taps on two of its
 * items. The avatar item asks for confirmation and then runs an avatar-cache clearing task. The
 * storage clean-up item asks for confirmation and then starts a clean-up service, unless one is
 * already running. Every tap, handled here or not, is still passed on to the superclass.
 */
package com.xiaomi.channel.ui.preference;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.tongUi.service.MLSdcardCleanUpService;
import com.xiaomi.channel.ui.base.BasePreferenceActivity;
import com.xiaomi.channel.util.AvatarFixer;

public class CacheSettingActivity extends BasePreferenceActivity {
    private static final String PREF_CLEAR_AVATAR_CACHE = "pref_clear_avatar";
    private static final String PREF_CLEAR_SDCARD = "pref_clean_up_sdcard";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.settings_pref_item_clear_cache);
        addPreferencesFromResource(R.xml.cache_setting_preferences);
    }
    
    @Override
	@Deprecated
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // The constant is compared against the key, so a preference without a key simply matches
        // nothing instead of throwing.
        if (PREF_CLEAR_AVATAR_CACHE.equals(preference.getKey())) {
            new MLAlertDialog.Builder(CacheSettingActivity.this)
            .setMessage(R.string.clear_avatar_cache_info)
            .setPositiveButton(
                    R.string.restore_buddies_positive,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // The task is only built and run from the positive button, so
                            // cancelling the dialog leaves the avatar cache untouched.
                            AvatarFixer.ClearAvatarCacheTask task = new AvatarFixer.ClearAvatarCacheTask(CacheSettingActivity.this);
                            task.execute();
                        }
                     }) 
            .setNegativeButton(
                    R.string.restore_buddies_negative,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Cancel only closes the dialog; no work has started at this point.
                            dialog.dismiss();                                           
                        }
                    }).show();
        } else if (PREF_CLEAR_SDCARD.equals(preference.getKey())) {
            Dialog dialog = new MLAlertDialog.Builder(this)
                .setMessage(R.string.pref_clean_up_sdcard_content)
                .setPositiveButton(R.string.restore_buddies_positive,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The running check keeps a second clean-up from being requested
                                // while one is already in progress.
                                if(!MLSdcardCleanUpService.isRunning()) {
                                    Intent service = new Intent(CacheSettingActivity.this, MLSdcardCleanUpService.class);
                                    startService(service);
                                }
                            }
                        }
                ).setNegativeButton(R.string.restore_buddies_negative, null)
                .create();
            dialog.show();
        }
    	
    	// The superclass result is returned for every item, including the two handled above, so
    	// default preference handling still applies to them.
    	return super.onPreferenceTreeClick(preferenceScreen, preference);
    }
    
}
