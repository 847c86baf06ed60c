package com.xiaomi.channel.discovery;

import android.app.Activity;
import android.os.Bundle;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.controls.SwitchButton;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;

public class DiscoverySettingActivity extends Activity {
    /**
     * The request code is generated at class load, so callers must compare against this field and
     * never against a fixed number.
     */
    public static final int REQUEST_CODE_SETTING = CommonApplication.generateRequestCode();
    SwitchButton switchButton = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.social_setting_activity);

        switchButton = (SwitchButton)findViewById(R.id.action_item_state);
        
        // Settings load in the background while the listener is attached right after, so the
        // switch can fire before the load ends.
        SettingLoadTask settingLoadTask = new SettingLoadTask(this);
        AsyncTaskUtils.execute(settingLoadTask);
        
        switchButton.setOnCheckedChangeListener(new SwitchCheckListener(this));
        
    }

    @Override
    protected void onDestroy() {
        // The result is always set on destroy, so the caller reloads whatever was changed here.
        setResult(-1);
        super.onDestroy();
    }
    
}
