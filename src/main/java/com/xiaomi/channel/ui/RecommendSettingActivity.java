/*
 * A preference screen with two recommendation checkboxes, message and alert, both loaded from
 * stored settings with a default of true. The alert box appears only while messages are enabled:
 * it is removed at start when they are off. Toggling messages uploads the choice to the server
 * behind a progress dialog, and only then is the alert box added or removed and a result toast
 * shown.
 */
package com.xiaomi.channel.ui;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.ui.base.BasePreferenceActivity;
import com.xiaomi.channel.ui.preference.XMPreferenceCategory;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.setting.utils.UserSettings;

public class RecommendSettingActivity extends BasePreferenceActivity 
	implements Preference.OnPreferenceChangeListener{
	
	private static final String REC_SETTING = "rec_setting";
    private CheckBoxPreference messageCheckBox;
    private CheckBoxPreference alertCheckBox;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText(R.string.recommend_setting_title);
		addPreferencesFromResource(R.xml.recommend_preferences);
		messageCheckBox = ((CheckBoxPreference) findPreference("rec_msg_enable"));
		messageCheckBox.setChecked(MLPreferenceUtils.getSettingBoolean(this, 
						"rec_msg_enable", true));
		messageCheckBox.setOnPreferenceChangeListener(this);
		alertCheckBox = ((CheckBoxPreference) findPreference("rec_alert_enable"));	
		alertCheckBox.setChecked(MLPreferenceUtils.getSettingBoolean(this, 
						"rec_alert_enable", true));
		alertCheckBox.setOnPreferenceChangeListener(this);
		if (!MLPreferenceUtils.getSettingBoolean(this, 
						"rec_msg_enable", true)){
			((XMPreferenceCategory) findPreference(REC_SETTING)).removePreference(alertCheckBox);
		}
	}	
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		final Boolean value = (Boolean)newValue;
		if (preference.getKey().equals("rec_msg_enable")) {
			final MLProgressDialog dlg = MLProgressDialog.show(
                    this, "", getString(R.string.updating_to_server), true);
			// The server flag is inverted: enabling uploads 0 and disabling uploads 1.
			UserSettings.syncUserSettingsUpload(
					"pushrecommendation", value ? 0 : 1,
				new UserSettings.UpdateListener() {

					@Override
					public void onUpdateDone(boolean succeeded) {
						dlg.dismiss();
						if (succeeded) {
							if (value) {
								((XMPreferenceCategory) findPreference(REC_SETTING))
								.addPreference(alertCheckBox);
								// The message box's layout resource is switched together with
								// adding or removing the alert box.
								messageCheckBox.setLayoutResource(R.layout.preference_item_top);
							} else {
								((XMPreferenceCategory) findPreference(REC_SETTING))
								.removePreference(alertCheckBox);
								messageCheckBox.setLayoutResource(R.layout.preference_item_single);
							}				
							Toast.makeText(
									RecommendSettingActivity.this,
									getString(R.string.namecard_updating_succeeded),
									Toast.LENGTH_SHORT).show();
						} else {
							// The change was already accepted when the listener returned true, so
							// this restores the previous check state after a failed upload.
							messageCheckBox.setChecked(!value);
							Toast.makeText(
									RecommendSettingActivity.this,
									getString(R.string.namecard_updating_failed),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		}
		
		// Accepts every change at once, before the upload finishes; only the failure callback
		// undoes it.
		return true;
	}

}
