/*
 * Shows a shared map location in a LocationShowFragment and closes itself when a chat event says
 * the same message was recalled or its countdown ran out. onCreate copies latitude, longitude and
 * address from the intent into the fragment's arguments, and keeps address and seq to identify the
 * message. A matching ChatEventMessage is handled both when it is already posted as a sticky event
 * at creation and when it arrives later through onEvent. finishIfMatch then shows a toast and
 * finishes. The static isShowing flag is true only between onResume and onPause.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.base.activity.BaseActivity;
import com.base.event.KeyboardEvent;
import com.base.app.GlobalData;
import com.base.keyboard.KeyboardUtils;
import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.evteria.live.common.event.ChatEventMessage;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.ui.chatmessage.LocationShowFragment;
import com.evteria.live.image.FragmentUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 展示地理位置的Activity
 */
public class LocaitonShowActivity extends BaseActivity {

    public static boolean isShowing = false;
    private LocationShowFragment contentFragment;

    private Handler handler;
    private String address;
    private long seq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_location_show);

        KeyboardUtils.hideKeyboardDelayed(this);
        initBaiduSdk();
        Intent intentFromPre = getIntent();
        Bundle bundle = new Bundle();
        bundle.putString("extra_latitude", intentFromPre.getStringExtra("extra_latitude"));
        bundle.putString("extra_longitude", intentFromPre.getStringExtra("extra_longitude"));
        bundle.putString("extra_address", intentFromPre.getStringExtra("extra_address"));
        address = intentFromPre.getStringExtra("extra_address");
        // A missing seq defaults to 0, and events are then matched against 0.
        seq = intentFromPre.getLongExtra("extra_seq", 0L);
        contentFragment = (LocationShowFragment) FragmentUtils.showFragment(this, R.id.root, LocationShowFragment.class, bundle, false, false, null, true);
        ChatEventMessage stickyEvent = EventBus.getDefault().getStickyEvent(ChatEventMessage.class);
        // An event matches only when it is valid and both its address and seq equal the values
        // from the intent; equals is called on the event's address.
        if (stickyEvent != null && stickyEvent.isValid() && stickyEvent.getAddress().equals(address)
                && stickyEvent.getSeq() == seq) {
            finishIfMatch(stickyEvent);
            // Removing the consumed sticky event stops it from being delivered again to sticky
            // subscribers, this screen's onEvent included.
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShowing = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isShowing = false;
    }

    /**
     * 接收阅后即焚的消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(ChatEventMessage event) {
        if (event == null) {
            return;
        }
        if (event.isValid() && event.getAddress().equals(address) && event.getSeq() == seq) {
            finishIfMatch(event);
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    public void finishIfMatch(ChatEventMessage event) {
        if (event == null) {
            return;
        }
        int redId;
        // A recall and an ended countdown pick different strings; the toast is requested through
        // ToastHelper2 with a 2000 ms delay.
        if (event.isRecall()) {
            redId = com.live.module.common.R.string.message_recall;
        } else {
            redId = com.live.module.common.R.string.message_count_down_over;
        }
        ToastHelper2.showResIdDelayed(redId, 2000L);
        handler = new Handler(Looper.getMainLooper());
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        this.finish();
    }

    private void initBaiduSdk() {
        try {
            // Both Exception and Error are caught and only logged, so a failed map SDK setup does
            // not stop the screen from opening.
            SDKInitializer.initialize(GlobalData.getApplication());
        } catch (Exception e) {
            MyLog.error("baidu location sdk init fail");
        } catch (Error e) {
            MyLog.error("error baidu location sdk init fail");
        }
    }


    @Override
    public void onBackPressed() {
        // The fragment decides first: the default back handling runs only when it returns true.
        if (contentFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventKeyBoardHeightChange(KeyboardEvent event) {

    }

    /**
     * 直接使用这个函数
     *
     * @param activity
     * @param intent
     */
    public static void start(Activity activity, Intent intent) {
        // Starts the intent as given, so the caller must already have put in the extra_latitude,
        // extra_longitude, extra_address and extra_seq values that onCreate reads.
        activity.startActivity(intent);
    }
}
