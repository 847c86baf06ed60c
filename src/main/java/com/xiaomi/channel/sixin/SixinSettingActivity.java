/*
 * Shows a single list preference for private-message privacy and pushes each change to the server.
 * onCreate loads the preference screen, registers this activity as change and click listener, and
 * sets the summary from the stored value. A change is refused without a network; otherwise it is
 * uploaded while a progress dialog shows, and the callback either confirms success or writes the
 * previous value back before refreshing the summary.
 */
package com.xiaomi.channel.sixin;

import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.Preference;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.ui.base.BasePreferenceActivity;
import com.xiaomi.channel.ui.preference.XMListPreference;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.setting.utils.UserSettings;

public class SixinSettingActivity extends BasePreferenceActivity implements Preference.OnPreferenceChangeListener,
        Preference.OnPreferenceClickListener {

	/**
	 * Key shared by the XML preference, the MLPreferenceUtils reads and writes, and the summary
	 * logic.
	 */
	public static final String PREF_KEY_PRIVATE_SETTING = "sixin_private_setting";
	XMListPreference priSetting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.sixin_preferences);
		setTitleText(R.string.sixin_config);
		priSetting = (XMListPreference) findPreference(PREF_KEY_PRIVATE_SETTING);
		priSetting.setOnPreferenceChangeListener(this);
		priSetting.setOnPreferenceClickListener(this);
		
		// false keeps the tip dialog from appearing when the screen first opens.
		setPriSettingSummary(false);
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {

		// Returning false leaves click handling to the preference itself, so the list still opens.
		return false;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (preference.getKey().equals(PREF_KEY_PRIVATE_SETTING)) {
			if (!Network.hasNetwork(this)) {
				Toast.makeText(this, R.string.search_fri_failed_network, Toast.LENGTH_SHORT).show();
				// Returning false makes the preference framework reject the new value, so nothing
				// is stored.
				return false;
			}
			final String settingValue = newValue.toString();
			// Captured before accepting the change so a failed upload can restore it; "4" is used
			// when nothing is stored yet.
			final String oldValue = MLPreferenceUtils.getSettingString(this, PREF_KEY_PRIVATE_SETTING, "4");
			// Throws NumberFormatException if the list entry value is not an integer.
			int value = Integer.parseInt(settingValue);
			
			 final MLProgressDialog dlg = MLProgressDialog.show(this,"",getString(R.string.updating_to_server),true);
			 UserSettings.syncUserSettingsUpload("privatemsg", value, new UserSettings.UpdateListener()
	            {

	                @Override
	                public void onUpdateDone(boolean succeed)
	                {
	                	dlg.dismiss();
	                    if (succeed)
	                    {
	                        Toast.makeText(SixinSettingActivity.this, R.string.namecard_updating_succeeded, Toast.LENGTH_SHORT).show();
	                    }
	                    else
	                    {
	                    	// Restores the value held before the change, so the refreshed summary
	                    	// below shows the previous choice.
	                    	MLPreferenceUtils.setSettingString(SixinSettingActivity.this, PREF_KEY_PRIVATE_SETTING, oldValue);
	                        MLAlertDialog.Builder builder = new MLAlertDialog.Builder(SixinSettingActivity.this);
	                        builder.setMessage(R.string.namecard_updating_failed);
	                        builder.setPositiveButton(R.string.ok_button, null);
	                        builder.show();
	                    }
	                    
	                    setPriSettingSummary(succeed);
	                }
	            });
		}
		// Accepting lets the new value be saved at once; the upload result arrives later in the
		// callback.
		return true;
	}
	
	/**
	 * isChange is true only after a successful upload, and then any value other than "4" opens the
	 * tip dialog. The value "4" gives an empty summary and the all-allowed second line; any other
	 * value shows the tip text and the restricted second line.
	 */
	private void setPriSettingSummary(boolean isChange){
		String settingValue= MLPreferenceUtils.getSettingString(this, PREF_KEY_PRIVATE_SETTING, "4");
		if(isChange&&!settingValue.equals("4")){
			showTipDialog();
		}
		priSetting.setSummary(settingValue.equals("4")?"":getString(R.string.sixin_i_add_tips));
		priSetting.setSummary2(settingValue.equals("4")?getString(R.string.sixin_private_all):getString(R.string.sixin_i_add));
	}

	private void showTipDialog() {
		MLAlertDialog.Builder builder = new MLAlertDialog.Builder(this);

		builder.setTitle(R.string.sixin_setting_tip_title);
		builder.setMessage(R.string.sixin_setting_tip_content);

		builder.setPositiveButton(R.string.sixin_setting_tip_ok_btn, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				((MLAlertDialog) dialog).setAudoDismiss(true);
			}
		});
		// Auto-dismiss is turned off here and turned back on by the positive button handler on the
		// dialog.
		builder.setAudoDismiss(false).show();
	}
}
