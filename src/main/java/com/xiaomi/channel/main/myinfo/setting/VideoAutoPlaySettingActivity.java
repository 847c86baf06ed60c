package com.xiaomi.channel.main.myinfo.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.preference.Prefs;
import com.base.view.BackTitleBar;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.BaseAppActivity;
import com.xiaomi.channel.eventbus.EventClass;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频自动播放设置：仅 Wi-Fi（默认）、移动网络和 Wi-Fi、关闭；选中项存入 preference_wifi_auto_play
 */
public class VideoAutoPlaySettingActivity extends BaseAppActivity implements View.OnClickListener {
    public static final String PREF_KEY_AUTO_PLAY = "preference_wifi_auto_play";
    /**
     * 与播放端一致：2 关闭，3 任何网络，其他值（含默认 0）仅 Wi-Fi
     */
    public static final int AUTO_PLAY_ONLY_WIFI = 1;
    public static final int AUTO_PLAY_CLOSE = 2;
    public static final int AUTO_PLAY_DATA_WIFI = 3;

    private View mOnlyWifiCheck;
    private View mDataWifiCheck;
    private View mCloseCheck;

    public static void open(Activity activity) {
        activity.startActivity(new Intent(activity, VideoAutoPlaySettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_auto_play_setting);
        BackTitleBar titleBar = $(R.id.title_bar);
        titleBar.getBackBtn().setText(R.string.play_video_tip_title);
        titleBar.getBackBtn().setOnClickListener(v -> finish());

        initItem(R.id.only_wifi_container, R.string.only_wifi);
        initItem(R.id.data_wifi_container, R.string.data_wifi);
        initItem(R.id.close_container, R.string.close_wifi_data);
        mOnlyWifiCheck = $(R.id.only_wifi_iv);
        mDataWifiCheck = $(R.id.data_wifi_iv);
        mCloseCheck = $(R.id.close_iv);
        showSelected(Prefs.getInt(GlobalData.getApplication(), PREF_KEY_AUTO_PLAY, 0));
    }

    private void initItem(int id, int textRes) {
        TextView item = $(id);
        item.setText(textRes);
        item.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        int value;
        if (id == R.id.data_wifi_container) {
            value = AUTO_PLAY_DATA_WIFI;
        } else if (id == R.id.close_container) {
            value = AUTO_PLAY_CLOSE;
        } else {
            value = AUTO_PLAY_ONLY_WIFI;
        }
        Prefs.putInt(GlobalData.getApplication(), PREF_KEY_AUTO_PLAY, value);
        showSelected(value);
        EventBus.getDefault().post(new EventClass.VideoAutoPlaySettingEvent());
    }

    private void showSelected(int value) {
        mDataWifiCheck.setVisibility(value == AUTO_PLAY_DATA_WIFI ? View.VISIBLE : View.GONE);
        mCloseCheck.setVisibility(value == AUTO_PLAY_CLOSE ? View.VISIBLE : View.GONE);
        mOnlyWifiCheck.setVisibility(value != AUTO_PLAY_DATA_WIFI && value != AUTO_PLAY_CLOSE ? View.VISIBLE : View.GONE);
    }
}
