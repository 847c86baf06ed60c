package com.xiaomi.channel.main.myinfo.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.Prefs;
import com.base.view.BackTitleBar;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.BaseAppActivity;
import com.xiaomi.channel.common.controls.SwitchButton;
import com.xiaomi.channel.voip.engine.EnginePluginManager;

/**
 * 插件设置：通话引擎的音频、视频 packet 插件开关；开关状态存入偏好并立即交给引擎
 */
public class PluginActivity extends BaseAppActivity implements CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "PluginActivity";

    public static final String PREF_KEY_AUDIO_PLUGIN = "pref_engine_audio_packet_plugin";
    public static final String PREF_KEY_VIDEO_PLUGIN = "pref_engine_video_packet_plugin";

    private SwitchButton mAudioPluginBtn;
    private SwitchButton mVideoPluginBtn;

    public static void openActivity(Activity activity) {
        activity.startActivity(new Intent(activity, PluginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plugin_setting);
        BackTitleBar titleBar = $(R.id.title_bar);
        titleBar.getBackBtn().setText(R.string.plugin);
        titleBar.getBackBtn().setOnClickListener(v -> finish());

        mAudioPluginBtn = $(R.id.switch_btn_audio_plugin);
        mAudioPluginBtn.setChecked(Prefs.getBoolean2(GlobalData.getApplication(), PREF_KEY_AUDIO_PLUGIN, false));
        mAudioPluginBtn.setOnCheckedChangeListener(this);
        mVideoPluginBtn = $(R.id.switch_btn_video_plugin);
        mVideoPluginBtn.setChecked(Prefs.getBoolean2(GlobalData.getApplication(), PREF_KEY_VIDEO_PLUGIN, false));
        mVideoPluginBtn.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        boolean audio = buttonView.getId() == R.id.switch_btn_audio_plugin;
        Prefs.putBoolean2(GlobalData.getApplication(), audio ? PREF_KEY_AUDIO_PLUGIN : PREF_KEY_VIDEO_PLUGIN, isChecked);
        try {
            if (audio) {
                EnginePluginManager.getInstance().setAudioPacketPluginOn(isChecked);
            } else {
                EnginePluginManager.getInstance().setVideoPacketPluginOn(isChecked);
            }
        } catch (UnsatisfiedLinkError e) {
            // 引擎库未加载时只保存设置
            MyLog.warnWithTag(TAG, "engine not loaded " + e);
        }
    }
}
