/*
 * Screen listing three sync entries from its XML. Tapping one opens SyncActivity with an
 * "extra_sync_type" value chosen by the row's key.
 */
package com.xiaomi.channel.ui.preference;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.xiaomi.channel.R;
import com.xiaomi.channel.setting.activity.SyncActivity;
import com.xiaomi.channel.ui.base.BasePreferenceActivity;

public class SyncContactActivity extends BasePreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.setting_sysn_list);
        addPreferencesFromResource(R.xml.sync_contact_preferences);
    }

    @Override
    @Deprecated
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // A row whose key is none of the three reports false, so the framework's own click
        // handling applies to it.
        boolean handled = true;
        // Each row tapped here must carry a key, since getKey() is called on it directly.
        if (preference.getKey().equals("pref_sync_friend")) {
            Intent intent = new Intent(this, SyncActivity.class);
            // The three branches differ only in this value, which is the only thing telling the
            // three launches apart.
            intent.putExtra("extra_sync_type", 102);
            startActivity(intent);
        } else if (preference.getKey().equals("pref_sync_subscribe")) {
            Intent intent = new Intent(this, SyncActivity.class);
            intent.putExtra("extra_sync_type", 101);
            startActivity(intent);
        } else if (preference.getKey().equals("pref_sync_muc")) {
            Intent intent = new Intent(this, SyncActivity.class);
            intent.putExtra("extra_sync_type", 100);
            startActivity(intent);
        } else {
            handled = false;
        }
        return handled;
    }

}
