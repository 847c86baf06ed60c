/*
 * Shows a sound switch and a vibrate switch for one of two setting groups, new-message alerts or
 * calls, chosen by the type extra that open() puts in the launching intent. initView reads that
 * type, then picks the title and row hints to match. It also makes ManagerNewMessagePresenter the
 * checked-change listener of both switches and tags each switch with the type. State comes back
 * through the IManagerNewMessageView setters, and each setter changes a switch only when its group
 * matches the current type, so values for the other group are ignored.
 */
package com.xiaomi.channel.main.myinfo.notify;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.utils.display.FontSizeUtils;
import com.base.view.BackTitleBar;
import com.xiaomi.channel.common.controls.SwitchButton;
import com.evteria.live.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 铃声和震动
 */
public class SoundAndVibrateSettingsActivity extends BaseActivity implements IManagerNewMessageView {
    /**
     * Values carried in the KEY_TYPE extra; any other value matches no case in initView, so the
     * title and hints keep their layout defaults.
     */
    public static final int TYPE_NEW_MESSAGE = 1; //新信息提示
    public static final int TYPE_CALL = 2; //通话
    private static final String KEY_TYPE = "key_type";

    /**
     * Rows whose layout height is rescaled by the font scale in initView.
     */
    private List<View> views = new ArrayList<>();
    private ManagerNewMessagePresenter mPresenter;
    /**
     * Set from the intent and defaulting to TYPE_NEW_MESSAGE; it stays 0, matching neither type,
     * only when there is no intent.
     */
    private int type;
    private TextView mSoundHint;
    private TextView mVibrateHint;
    private View mSoundContainer;
    private View mVibrateContainer;
    private View mVibrateContainerLine;
    SwitchButton mVoice;
    SwitchButton mVibrate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_sound_vibrate_settings);
        initView();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    protected void initView() {
        mVoice = findViewById(R.id.switch_btn_open_message_voice);
        mSoundContainer = findViewById(R.id.sound_container);
        mSoundHint = findViewById(R.id.sound_hint);
        views.add(mSoundContainer);

        mVibrate = findViewById(R.id.switch_btn_open_message_vibrate);
        mVibrateContainer = findViewById(R.id.vibrate_container);
        mVibrateHint = findViewById(R.id.vibrate_hint);
        views.add(mVibrateContainer);

        mVibrateContainerLine = findViewById(R.id.vibrate_container_line);

        // Scaling runs before the rows are laid out, so the first layout pass already uses the new
        // heights.
        for(View view : views) {
            setItemHeight(view);
        }

        if(getIntent() != null) {
            type = getIntent().getIntExtra(KEY_TYPE, TYPE_NEW_MESSAGE);
        }

        mPresenter = new ManagerNewMessagePresenter(this);
        // One presenter listens to both switches, so a change on either reaches the same handler.
        mVoice.setOnCheckedChangeListener(mPresenter);
        mVibrate.setOnCheckedChangeListener(mPresenter);

        // On large screens the vibrate row and its divider line are hidden together, leaving only
        // the sound switch.
        if(isTabletDevice(this)) {
            mVibrateContainer.setVisibility(View.GONE);
            mVibrateContainerLine.setVisibility(View.GONE);
        }

        // The tag carries the current type on each switch, so the shared listener can read the
        // group from the button it receives.
        mVoice.setTag(type);
        mVibrate.setTag(type);

        BackTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.getBackBtn().setOnClickListener(v -> onBackPressed());

        switch (type) {
            case TYPE_NEW_MESSAGE:
                titleBar.setTitle(R.string.sound_and_vibrate_setting);
                mSoundHint.setText(R.string.new_message_sound_tixing);
                mVibrateHint.setText(R.string.new_message_shock);
                break;
            case TYPE_CALL:
                titleBar.setTitle(R.string.call_sound_vibrate_settings);
                mSoundHint.setText(R.string.call_sound_hint);
                mVibrateHint.setText(R.string.call_vibrate_hint);
                break;
        }

    }

    private void setItemHeight(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The layout must give the row an exact pixel height; for example 48 px with a scale of
        // 1.25 becomes 60, and the int cast drops any fraction.
        layoutParams.height = (int) (layoutParams.height * FontSizeUtils.getBubbleScaleSmallest(GlobalData.app()));
        view.setLayoutParams(layoutParams);
    }

    private boolean isTabletDevice(Context activityContext) {
        // Treats screens whose size class is LARGE or bigger as tablets.
        return ((activityContext.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    /**
     * Only a new-message screen applies this value, so a call screen keeps its switch unchanged.
     */
    @Override
    public void setVoiceChecked(boolean checked) {
        if (this.type == TYPE_NEW_MESSAGE) {
            mVoice.setChecked(checked);
        }
    }

    @Override
    public void setVibrateChecked(boolean checked) {
        if (this.type == TYPE_NEW_MESSAGE) {
            mVibrate.setChecked(checked);
        }
    }

    /**
     * This screen has no such row, so the callback does nothing.
     */
    @Override
    public void setVibrateSoundItemVisibility(boolean isVisibility) {

    }

    /**
     * Only a call screen applies this value; it drives the same mVoice switch that new-message
     * screens use.
     */
    @Override
    public void setCallSoundChecked(boolean checked) {
        if (this.type == TYPE_CALL) {
            mVoice.setChecked(checked);
        }
    }

    @Override
    public void setCallVibrateChecked(boolean checked) {
        if (this.type == TYPE_CALL) {
            mVibrate.setChecked(checked);
        }
    }

    /**
     * The callbacks from here to setBroadcastNotifyChecked belong to rows this screen doesn't
     * show, so they are empty.
     */
    @Override
    public void setGreetingOpenedChecked(boolean checked) {

    }

    @Override
    public void setNoDisturbChecked(boolean checked) {

    }

    @Override
    public void setBunnyMessageChecked(boolean checked) {

    }

    @Override
    public void setCallNotifyChecked(boolean checked) {

    }

    @Override
    public void setAggregationChecked(boolean checked) {

    }

    @Override
    public void setBroadcastNotifyChecked(boolean checked) {

    }

    /**
     * Launches the screen for the given type; the caller should pass TYPE_NEW_MESSAGE or
     * TYPE_CALL.
     */
    public static void open(Context context, int type) {
        Intent intent = new Intent(context, SoundAndVibrateSettingsActivity.class);
        intent.putExtra(KEY_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    public Context getViewContext() {
        return this;
    }
}
