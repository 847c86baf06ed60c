/*
 * A preference screen whose entries open SyncActivity. Clicking the entry keyed pref_sync_friend,
 * pref_sync_subscribe or pref_sync_muc starts it with the matching type extra, so one activity
 * serves all three syncs.
 */
package com.xiaomi.channel.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.xiaomi.channel.R;

public class SyncContactActivity extends BasePreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText(R.string.setting_sysn_list);
		addPreferencesFromResource(R.xml.sync_contact_preferences);
	}
	@Deprecated
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,Preference preference) {
		// Returns true for the three sync keys to mark the click consumed. Any other key returns
		// false, leaving the click to the default preference handling.
		boolean handled = true;
		if (preference.getKey().equals("pref_sync_friend")) {
			Intent intent = new Intent(this, SyncActivity.class);
			intent.putExtra(SyncActivity.EXTRA_SYNC_TYPE,
					SyncActivity.TYPE_SYNC_FRINED);
			startActivity(intent);
		} else if (preference.getKey().equals("pref_sync_subscribe")) {
			Intent intent = new Intent(this, SyncActivity.class);
			intent.putExtra(SyncActivity.EXTRA_SYNC_TYPE,
					SyncActivity.TYPE_SYNC_SUBSCRIBE);
			startActivity(intent);
		} else if (preference.getKey().equals("pref_sync_muc")) {
			Intent intent = new Intent(this, SyncActivity.class);
			intent.putExtra(SyncActivity.EXTRA_SYNC_TYPE,
					SyncActivity.TYPE_SYNC_MUC);
			startActivity(intent);
		} else {
			handled = false;
		}
		return handled;
	}
}
