/*
 * Hosts PersonPageSettingFragment and hands it the intent extras; open is the way in and wraps a
 * DataHolder in those extras.
 */
package com.xiaomi.channel.personalpage.module.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evteria.live.main.R;
import com.xiaomi.channel.base.BaseAppActivity;
import com.xiaomi.channel.utils.FragmentNaviUtils;

public class PersonPageSettingActivity extends BaseAppActivity {

    public static String KEY_REQUEST_CODE = "key_request_code";
    public static String BUNDLE_KEY_SETTING_DATA = "key_setting_data";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_setting);
        Bundle bundle = getIntent().getExtras();
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the existing one, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            // The whole extras bundle, holding the DataHolder under BUNDLE_KEY_SETTING_DATA, is
            // handed to the fragment.
            FragmentNaviUtils.addFragment(this, R.id.root, PersonPageSettingFragment.class, bundle, false, false, true);
        }
    }

    /**
     * The DataHolder is stored as a Serializable under BUNDLE_KEY_SETTING_DATA. The context only
     * builds the intent, and the launch itself goes through fragment.startActivity.
     */
    public static void open(Fragment fragment, Context context, PersonPageSettingFragment.DataHolder bundle) {
        Intent intent = new Intent(context, PersonPageSettingActivity.class);
        Bundle data = new Bundle();
        data.putSerializable(BUNDLE_KEY_SETTING_DATA, bundle);
        intent.putExtras(data);
        fragment.startActivity(intent);
    }
}
