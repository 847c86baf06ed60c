/*
 * Screen for the message, call, broadcast and related notification switches, which hands all
 * switch state to ManagerNewMessagePresenter. onCreate inflates the layout, and initView looks up
 * every row and scales row heights by the font factor. It then wires the rows that open the system
 * or in-app sound and vibration settings and builds the presenter, which at once pushes the stored
 * values back through the IManagerNewMessageView setters. Only after that are the six switches
 * given the presenter as their change listener, so later toggles reach it while its first binding
 * does not.
 */
package com.xiaomi.channel.main.myinfo.notify;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.permission.AutoStartPermissionUtil;
import com.base.preference.Prefs;
import com.base.utils.CommonUtils;
import com.base.utils.display.FontSizeUtils;
import com.base.view.BackTitleBar;
import com.xiaomi.channel.common.controls.SwitchButton;
import com.evteria.live.common.notification.NotificationCenter;
import com.evteria.live.main.R;

import java.util.ArrayList;
import java.util.List;

public class ManagerNewMessageActivity extends BaseActivity implements IManagerNewMessageView {
    public static final int REQUEST_CODE = GlobalData.nextSequence();
    BackTitleBar mTitleBar;

    SwitchButton mInterruption;

    SwitchButton mCallNotify;

    SwitchButton mNewMessageDetail;

    SwitchButton mBroadcastNotify;

    SwitchButton mBunnyMessage;

    RelativeLayout mDisturbRoot;

    TextView mDisturbTextHint;

    private View mMessageContainer;
    private View mGreetingContainer;
    private View mBroadcastContainer;

    private View mNotificationContainer;
    private View mBunnyContainer;
    private View mCallSettingsContainer;
    private View autoStartContainer;
    private View autoStartBottomLine;
    private View mNotificationContainerLine;

    private SwitchButton mIsShowGreetBtn;

    private ManagerNewMessagePresenter mPresenter;

    /**
     * Rows whose fixed layout height is scaled once by setItemHeight at the end of initView; rows
     * left out of it, such as the divider lines, keep their layout height.
     */
    private List<View> views = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_manager_new_message);
        initView();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Must run after setContentView, because every findViewById here needs the inflated layout.
     * The presenter built near the end calls the view setters at once, so all switch and row
     * fields have to be assigned before it.
     */
    private void initView() {
        mTitleBar = (BackTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.message_notify);

        mDisturbTextHint = (TextView) findViewById(R.id.open_message_disturb_text_hint);
        mDisturbRoot = (RelativeLayout) findViewById(R.id.open_message_disturb_root);
        views.add(mDisturbRoot);
        mMessageContainer = findViewById(R.id.message_container);
        views.add(mMessageContainer);
        mBroadcastContainer = findViewById(R.id.broadcast_notify_container);
        views.add(mBroadcastContainer);
        mGreetingContainer = findViewById(R.id.greeting_container);
        views.add(mGreetingContainer);


        mInterruption = (SwitchButton) findViewById(R.id.switch_btn_open_message_disturb);
        mCallNotify = (SwitchButton) findViewById(R.id.switch_btn_open_call_notify);
        mNewMessageDetail = (SwitchButton) findViewById(R.id.switch_btn_open_message_detail);
        mBroadcastNotify = (SwitchButton) findViewById(R.id.switch_btn_broadcast_notify);
        mBunnyMessage = (SwitchButton) findViewById(R.id.switch_open_bunny_disturb);
        mIsShowGreetBtn = (SwitchButton) findViewById(R.id.switch_greeting_disturb);

        mBunnyContainer = findViewById(R.id.open_bunny_disturb_root);
        views.add(mBunnyContainer);
        mNotificationContainer = findViewById(R.id.notification_container);
        views.add(mNotificationContainer);
        mNotificationContainerLine = findViewById(R.id.notification_container_line);
        mCallSettingsContainer = findViewById(R.id.call_notification_container);
        views.add(mCallSettingsContainer);
        autoStartContainer = findViewById(R.id.auto_start_container);
        autoStartBottomLine = findViewById(R.id.auto_start_bottom_line);
        views.add(autoStartContainer);
        // The auto-start row and its divider are shown together, and only where
        // AutoStartPermissionUtil reports support; tapping the row goes to that utility's settings
        // page.
        if (AutoStartPermissionUtil.isSupport(this)) {
            autoStartContainer.setVisibility(View.VISIBLE);
            autoStartBottomLine.setVisibility(View.VISIBLE);
            autoStartContainer.setOnClickListener(v -> {
                AutoStartPermissionUtil.goToSetting(v.getContext());
            });
        } else {
            autoStartContainer.setVisibility(View.GONE);
            autoStartBottomLine.setVisibility(View.GONE);
        }

        mNotificationContainer.setOnClickListener(v -> {
            // When CommonUtils.isFastDoubleClick reports a repeat tap, the click is ignored, so
            // rapid taps do not stack several settings screens.
            if (CommonUtils.isFastDoubleClick()) {
                return;
            }
            // From Android O, notification sound and vibration belong to a channel, so the channel
            // is created first and the system channel settings page is opened; older versions use
            // the in-app screen instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationCenter.getInstance().createMiTalkChannel();
                Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                // Must match the channel id NotificationCenter creates, or the settings page has
                // no channel to show.
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, "mitalk_notification_channel");
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, GlobalData.getApplication().getPackageName());
                startActivity(intent);
            } else {
                // 1: message notification settings
                SoundAndVibrateSettingsActivity.open(ManagerNewMessageActivity.this, 1);
            }
        });

        mCallSettingsContainer.setOnClickListener(v -> {
            if (CommonUtils.isFastDoubleClick()) {
                return;
            }
            // 2: call notification settings
            SoundAndVibrateSettingsActivity.open(ManagerNewMessageActivity.this, 2);
        });

        // The back icon goes through onBackPressed so that it behaves like the system back key.
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Applied once; calling setItemHeight again on the same view would multiply its height by
        // the factor a second time.
        for (View view : views) {
            setItemHeight(view);
        }

        // The presenter is created before any listener is attached, so the setChecked calls from
        // its constructor do not reach onCheckedChanged. Listeners added from here on see every
        // later change, including the rebinding after the server sync.
        mPresenter = new ManagerNewMessagePresenter(this);
        mInterruption.setOnCheckedChangeListener(mPresenter);
        mCallNotify.setOnCheckedChangeListener(mPresenter);
        mNewMessageDetail.setOnCheckedChangeListener(mPresenter);
        mBroadcastNotify.setOnCheckedChangeListener(mPresenter);
        mBunnyMessage.setOnCheckedChangeListener(mPresenter);
        mIsShowGreetBtn.setOnCheckedChangeListener(mPresenter);

        // When no-disturb is unsupported the row is hidden and the stored flag forced to false.
        // This runs after the presenter has read prefs, so the hidden switch can keep the old
        // value; setNoDisturbChecked keeps the sound row shown all the same.
        if (!CommonUtils.isNoDisturbSupported()) {
            mDisturbRoot.setVisibility(View.GONE);
            mDisturbTextHint.setVisibility(View.GONE);
            Prefs.putBoolean2(this, "setting_noti_no_disturb", false);
        }
    }

    /**
     * Multiplies the layout height by the smallest bubble scale and truncates it to int, e.g. 96
     * px with a factor of 1.25 gives 120 px; the view then keeps the new params.
     */
    private void setItemHeight(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = (int) ((float) params.height * FontSizeUtils.getBubbleScaleSmallest(GlobalData.getApplication()));
        view.setLayoutParams(params);
    }


    /**
     * No-disturb on hides the sound and vibration row, keeping the two in step; where no-disturb
     * is unsupported the row stays shown.
     */
    @Override
    public void setNoDisturbChecked(boolean isChecked) {
        mInterruption.setChecked(isChecked);
        // E.g. checked on a device that supports no-disturb gives !true || !true = false, which
        // hides the row; unchecked gives true.
        setVibrateSoundItemVisibility(!isChecked || !CommonUtils.isNoDisturbSupported());
    }

    @Override
    public void setAggregationChecked(boolean isChecked) {
        mNewMessageDetail.setChecked(isChecked);
    }

    @Override
    public void setVoiceChecked(boolean isChecked) {
    }

    @Override
    public void setVibrateChecked(boolean isChecked) {
    }

    /**
     * Shows or hides the sound and vibration entry together with its divider line, so no divider
     * is left on its own.
     */
    @Override
    public void setVibrateSoundItemVisibility(boolean isVisible) {
        if (isVisible) {
            mNotificationContainer.setVisibility(View.VISIBLE);
            mNotificationContainerLine.setVisibility(View.VISIBLE);
        } else {
            mNotificationContainer.setVisibility(View.GONE);
            mNotificationContainerLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void setBunnyMessageChecked(boolean isChecked) {
        // Each switch setter skips a null field and otherwise mirrors the presenter's value onto
        // the switch; the presenter's listener then sees a value equal to its flag and ignores it.
        if (mBunnyMessage != null) {
            mBunnyMessage.setChecked(isChecked);
        }
    }

    @Override
    public void setGreetingOpenedChecked(boolean isChecked) {
        if (mIsShowGreetBtn != null) {
            mIsShowGreetBtn.setChecked(isChecked);
        }
    }

    @Override
    public void setCallNotifyChecked(boolean isChecked) {
        if (mCallNotify != null) {
            mCallNotify.setChecked(isChecked);
        }
    }

    @Override
    public void setCallSoundChecked(boolean isChecked) {
    }

    @Override
    public void setCallVibrateChecked(boolean isChecked) {
    }

    /**
     * Starts the screen with a plain explicit intent that carries no extras or flags.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, ManagerNewMessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void setBroadcastNotifyChecked(boolean isChecked) {
        if (mBroadcastNotify != null) {
            mBroadcastNotify.setChecked(isChecked);
        }
    }

    @Override
    public Context getViewContext() {
        return this;
    }
}
