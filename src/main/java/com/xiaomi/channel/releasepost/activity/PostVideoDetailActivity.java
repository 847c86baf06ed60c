/*
 * Activity that hosts SelectVideoFragment, passing it the intent extras, and closes itself when a
 * CloseVideoDetailEvent arrives on the main thread. The two openers differ in whether the zone is
 * fixed: one passes a zone and disallows choosing another, the other passes no zone and allows
 * choosing.
 */
package com.xiaomi.channel.releasepost.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evteria.live.main.R;
import com.xiaomi.channel.base.BaseAppActivity;
import com.xiaomi.channel.community.zone.module.ZoneItem;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.releasepost.fragment.SelectVideoFragment;
import com.xiaomi.channel.utils.FragmentNaviUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PostVideoDetailActivity extends BaseAppActivity {

    public final static String TAG = "PostVideoDetailActivity";

    public static final String ZONE_KEY = "zone_key";
    public static final String CAN_CHOOSE_ZONE_KEY = "can_choose_zone_key";
    public static final String CHANNEL_KEY = "channel_key";
    public static final String VIDEO_INFO = "video_info";
    public static final String TEMP_THUMBNAIL_PATH = "/Xiaomi/MITALK/postvideo/thumbnail.temp/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);
        // The extras bundle is passed on to the fragment, so ZONE_KEY and CAN_CHOOSE_ZONE_KEY
        // reach it unchanged.
        FragmentNaviUtils.addFragmentBottom2Top(this, R.id.main_act_container, SelectVideoFragment.class, getIntent().getExtras(), false, true, true);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    public static void openActivity(Activity activity, ZoneItem zoneItem) {
        Intent intent = new Intent(activity, PostVideoDetailActivity.class);
        intent.putExtra(ZONE_KEY, zoneItem);
        intent.putExtra(CAN_CHOOSE_ZONE_KEY, false);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
    }

    /**
     * Unlike openActivity, no zone is put in the intent and no transition animation is set.
     */
    public static void openActivityWithoutZoneChannel(Activity activity) {
        Intent intent = new Intent(activity, PostVideoDetailActivity.class);
        intent.putExtra(CAN_CHOOSE_ZONE_KEY, true);
        activity.startActivity(intent);
    }

    /**
     * Every CloseVideoDetailEvent finishes the activity; its contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventClass.CloseVideoDetailEvent videoDetailEvent) {
        finish();
    }
}
